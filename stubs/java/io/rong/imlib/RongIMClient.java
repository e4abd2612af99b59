// Stand-in for the RongCloud IM SDK (not the real one): the send errors.
package io.rong.imlib;

public class RongIMClient {
    public enum ErrorCode {
        /** no chat user connected */ IPC_DISCONNECT,
        /** no message or content, or a content type not registered */ PARAMETER_ERROR
    }
}
