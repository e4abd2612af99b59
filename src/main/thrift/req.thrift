namespace java com.niox.api1.tf.req

include "base.thrift"

struct SignInReq {
  1: base.ReqHeader header,
  2: string phoneNo,
  3: string password,
  4: i32 signInMode,
  5: string authCode,
  6: i32 hospId,
}

struct GetPatientsReq {
  1: base.ReqHeader header,
  2: i64 patientId,
  3: string name,
  4: string phoneNo,
  5: i32 hospId,
}

// bornDate: yyyy-MM-dd
struct AddPatientReq {
  1: base.ReqHeader header,
  2: string name,
  3: string gender,
  4: string bornDate,
  5: string cardNo,
  6: i32 relationId,
}

// a time of day, HH:mm
struct PlanPushTimeDto {
  1: string pushTime,
}

// startDate, endDate: yyyyMMddHHmmss
struct AddPharmacyPlanReq {
  1: base.ReqHeader header,
  2: i64 patientId,
  3: string patientName,
  4: string startDate,
  5: string endDate,
  6: string drugName,
  7: string dose,
  8: string doseUnit,
  9: string frequency,
  10: string remark,
  11: list<PlanPushTimeDto> planPushTimeDtos,
  12: binary pic,
}

struct UpdPharmacyPlanReq {
  1: base.ReqHeader header,
  2: i64 planId,
  3: i64 accountId,
  4: i64 patientId,
  5: string patientName,
  6: string startDate,
  7: string endDate,
  8: string drugName,
  9: string dose,
  10: string doseUnit,
  11: string frequency,
  12: string remark,
  13: list<PlanPushTimeDto> planPushTimeDtos,
  14: binary pic,
}

struct DelPharmacyPlanReq {
  1: base.ReqHeader header,
  2: i64 planId,
}

struct GetPharmacyPlanReq {
  1: base.ReqHeader header,
  2: i64 planId,
}

struct GetPharmacyPlansReq {
  1: base.ReqHeader header,
}

struct UpdPharmacyStatusReq {
  1: base.ReqHeader header,
  2: i64 planId,
}

struct GetRecentlyPharmacyReq {
  1: base.ReqHeader header,
  2: i32 hospitalId,
  3: i64 patientId,
}

struct GetPharmacyNoticeReq {
  1: base.ReqHeader header,
}

// no remark: the dose is taken now; a remark: the dose's note
struct UpdPharmacyNoticeReq {
  1: base.ReqHeader header,
  2: i64 extPlanId,
  3: string remark,
}

// searchType: 0 days in [startDate, endDate], 1 days up to today newest first by page, 2 by drug
struct GetPharmacyPlanRecordsReq {
  1: base.ReqHeader header,
  2: i32 searchType,
  3: string startDate,
  4: string endDate,
  5: base.Page page,
}

struct GetNewsReq {
  1: base.ReqHeader header,
  2: i32 hospId,
  3: string newsType,
  4: string subNewsType,
  5: base.Page page,
}
