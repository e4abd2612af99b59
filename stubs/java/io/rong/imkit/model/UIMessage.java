// Stand-in for the RongCloud IM kit (not the real one): a kept message as the chat list shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIMessage {
    private final Message message;

    private UIMessage(Message message) { this.message = message; }

    public static UIMessage obtain(Message message) { return new UIMessage(message); }

    public Message getMessage() { return message; }

    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }

    public MessageContent getContent() { return message.getContent(); }
}
