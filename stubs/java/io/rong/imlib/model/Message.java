// Stand-in for the RongCloud IM SDK (not the real one): a message of one conversation.
package io.rong.imlib.model;

/**
 * Only target, conversation type, content and direction are kept; the SDK's Message also carries a
 * message id, sender and sent time.
 */
public class Message {
    public enum MessageDirection { SEND, RECEIVE }

    private String targetId;
    private Conversation.ConversationType conversationType;
    private MessageContent content;
    private MessageDirection messageDirection = MessageDirection.SEND;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message m = new Message();
        m.targetId = targetId;
        m.conversationType = type;
        m.content = content;
        return m;
    }

    public String getTargetId() { return targetId; }

    public Conversation.ConversationType getConversationType() { return conversationType; }

    public MessageContent getContent() { return content; }

    public MessageDirection getMessageDirection() { return messageDirection; }

    public void setMessageDirection(MessageDirection d) { messageDirection = d; }
}
