// Stand-in for the RongCloud IM kit (not the real one), in memory: a sent or received message is
// encoded with encode() and rebuilt through its registered (@MessageTag) type's byte[] constructor,
// as a receiver would, then kept in its conversation for ConversationFragment to draw with the
// provider registered (@ProviderTag) for that type. Call it on the main thread; callbacks and
// listeners run at once, before the call returns.
package io.rong.imkit;

import android.content.Context;

import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.IRongCallback.ISendMessageCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.*;
import io.rong.imlib.model.Conversation.ConversationType;

public class RongIM {
    public interface OnMessageKeptListener { void onMessageKept(Message message); }

    private static RongIM instance = new RongIM();
    private final Set<Class<?>> types = new HashSet<>();
    private final Map<Class<?>, MessageProvider<?>> providers = new LinkedHashMap<>();
    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final List<OnMessageKeptListener> listeners = new CopyOnWriteArrayList<>(); // may change while told
    private String token;

    public static RongIM getInstance() { return instance; }

    /** Starts afresh: nothing registered, kept or connected. */
    public static void init(Context context) { instance = new RongIM(); }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        if (type.getAnnotation(MessageTag.class) == null) throw new IllegalArgumentException(type + ": no @MessageTag");
        instance.types.add(type);
    }

    /** A null or empty token leaves no chat user connected. */
    public static void connect(String token) { instance.token = token == null || token.isEmpty() ? null : token; }

    public void registerMessageTemplate(MessageProvider<?> provider) {
        providers.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    /** Keeps the message (SEND) and answers onAttached, onSuccess; or keeps nothing and answers onError:
     *  IPC_DISCONNECT with no user connected, PARAMETER_ERROR for an unregistered content type. */
    public void sendMessage(final Message message, String pushContent, String pushData, final ISendMessageCallback callback) {
        Message kept = token == null || message == null ? null
                : keep(message.getTargetId(), message.getConversationType(), message.getContent(), Message.MessageDirection.SEND);
        if (callback == null) return;
        if (kept == null) {
            callback.onError(message, token == null ? ErrorCode.IPC_DISCONNECT : ErrorCode.PARAMETER_ERROR);
        } else {
            callback.onAttached(kept);
            callback.onSuccess(kept);
        }
    }

    /** A message from the other side (e.g. the doctor's card), kept with RECEIVE direction. */
    public Message receiveMessage(String targetId, ConversationType type, MessageContent content) {
        Message kept = keep(targetId, type, content, Message.MessageDirection.RECEIVE);
        if (kept == null) throw new IllegalArgumentException("type not registered: " + content);
        return kept;
    }

    /** A copy of the messages kept in one conversation, oldest first. */
    public List<Message> getMessages(ConversationType type, String targetId) {
        List<Message> list = conversations.get(type + "/" + targetId);
        return list == null ? new ArrayList<Message>() : new ArrayList<>(list);
    }

    /** A copy of the providers by content type, in registration order. */
    public Map<Class<?>, MessageProvider<?>> getMessageProviders() { return new LinkedHashMap<>(providers); }

    public void addOnMessageKeptListener(OnMessageKeptListener l) { listeners.add(l); }

    public void removeOnMessageKeptListener(OnMessageKeptListener l) { listeners.remove(l); }

    /** Rebuilds the content as a receiver would, keeps it in its conversation and tells the listeners;
     *  null (nothing kept) for an unregistered type. */
    private Message keep(String targetId, ConversationType type, MessageContent content, Message.MessageDirection dir) {
        if (content == null || !types.contains(content.getClass())) return null;
        Message m;
        try {
            m = Message.obtain(targetId, type, content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode()));
        } catch (Exception e) {
            throw new IllegalStateException("cannot rebuild " + content.getClass(), e);
        }
        m.setMessageDirection(dir);
        String key = type + "/" + targetId;
        if (!conversations.containsKey(key)) conversations.put(key, new ArrayList<Message>());
        conversations.get(key).add(m);
        for (OnMessageKeptListener l : listeners) l.onMessageKept(m);
        return m;
    }
}
