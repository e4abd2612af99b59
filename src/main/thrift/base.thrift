namespace java com.niox.api1.tf.base

struct ReqHeader {
  1: string token,
}

// status: 0 success, 1 refused (msg says why), 2 no valid token, negative: the server failed
struct RespHeader {
  1: i32 status,
  2: string msg,
}

struct Page {
  1: i32 pageNo,
  2: i32 pageSize,
}
