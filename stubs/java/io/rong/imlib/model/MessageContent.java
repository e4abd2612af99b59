// Stand-in for the RongCloud IM SDK (not the real one): a message content carries @MessageTag,
// encodes itself with encode() and is rebuilt through its byte[] constructor.
package io.rong.imlib.model;

public abstract class MessageContent implements android.os.Parcelable {
    public abstract byte[] encode();
}
