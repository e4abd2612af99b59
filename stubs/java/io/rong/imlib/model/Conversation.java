// Stand-in for the RongCloud IM SDK (not the real one): conversation types; the lower-case name is
// the conversation URI's last path segment (rong://<package>/conversation/private?targetId=...).
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType { PRIVATE, DISCUSSION, GROUP, CHATROOM, SYSTEM }
}
