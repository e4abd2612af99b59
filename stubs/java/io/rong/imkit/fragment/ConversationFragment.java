// Stand-in for the RongCloud IM kit (not the real one): the conversation of the host's data URI
// (rong://<package>/conversation/<type>?targetId=<id>) in a ListView (R.id.rc_list, getItem(i) a
// UIMessage) above the input bar (R.id.rc_extension). A row is a FrameLayout holding its type's
// provider view (one view type per provider; types without one are left out), right when sent.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;

import java.util.*;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider.MessageProvider;
import io.rong.imlib.model.*;

/**
 * Rows show only each provider's view, with no sender portrait beside it as the kit's own
 * conversation list draws.
 */
public class ConversationFragment extends Fragment implements RongIM.OnMessageKeptListener {
    private String targetId;
    private Conversation.ConversationType type;
    private ListView listView;
    private final Map<Class<?>, MessageProvider<?>> byType = RongIM.getInstance().getMessageProviders();
    private final List<MessageProvider<?>> providers = new ArrayList<>(byType.values());
    private final List<Message> messages = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() { return messages.size(); }

        public UIMessage getItem(int i) { return UIMessage.obtain(messages.get(i)); }

        public long getItemId(int i) { return i; }

        public int getViewTypeCount() { return Math.max(1, providers.size()); }

        public int getItemViewType(int i) { return providers.indexOf(byType.get(messages.get(i).getContent().getClass())); }

        public View getView(int i, View row, ViewGroup parent) {
            MessageProvider<?> p = providers.get(getItemViewType(i));
            FrameLayout frame = (FrameLayout) row;
            if (frame == null) {
                frame = new FrameLayout(parent.getContext());
                frame.setPadding(16, 8, 16, 8);
                frame.addView(p.newView(parent.getContext(), frame), new FrameLayout.LayoutParams(-2, -2));
            }
            boolean sent = messages.get(i).getMessageDirection() == Message.MessageDirection.SEND;
            frame.getChildAt(0).setLayoutParams(new FrameLayout.LayoutParams(-2, -2, sent ? Gravity.RIGHT : Gravity.LEFT));
            p.bindView(frame.getChildAt(0), i, getItem(i));
            return frame;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        Uri uri = getActivity().getIntent().getData();
        for (Conversation.ConversationType t : Conversation.ConversationType.values())
            if (uri != null && t.name().equalsIgnoreCase(uri.getLastPathSegment())) type = t;
        targetId = uri == null ? null : uri.getQueryParameter("targetId");
        listView = (ListView) view.findViewById(R.id.rc_list);
        listView.setAdapter(adapter);
        RongIM.getInstance().addOnMessageKeptListener(this);
        onMessageKept(null);
        return view;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeOnMessageKeptListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMessageKept(Message m) { // null: reload anyway
        if (m != null && (m.getConversationType() != type || !String.valueOf(targetId).equals(m.getTargetId()))) return;
        messages.clear();
        for (Message k : RongIM.getInstance().getMessages(type, targetId))
            if (byType.containsKey(k.getContent().getClass())) messages.add(k);
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }
}
