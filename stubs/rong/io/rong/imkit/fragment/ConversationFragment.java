// Stand-in for RongCloud IMKit's ConversationFragment (not served by any registry here): one chat, built in code:
// the message list over the input bar. The conversation comes from the host activity's
// rong://<package>/conversation/<type>?targetId=…&title=… address; the list follows the store and clears unread.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class ConversationFragment extends Fragment {
    public RongExtension mRongExtension;
    protected AutoRefreshListView mList;
    protected MessageListAdapter mListAdapter;
    protected Conversation.ConversationType mConversationType;
    protected String mTargetId;
    private final Runnable refresh = this::refresh;

    /** The adapter for the message list; override to use a subclass. */
    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri data = getActivity() == null ? null : getActivity().getIntent().getData();
        if (data != null) {
            mTargetId = data.getQueryParameter("targetId");
            try {
                mConversationType = Conversation.ConversationType.valueOf(String.valueOf(data.getLastPathSegment()).toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
            }
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new AutoRefreshListView(context);
        mList.setDivider(null);
        mList.setTranscriptMode(AutoRefreshListView.TRANSCRIPT_MODE_NORMAL);
        mListAdapter = onResolveAdapter(context);
        mList.setAdapter(mListAdapter);
        root.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        mRongExtension = new RongExtension(context);
        mRongExtension.bind(this, mConversationType, mTargetId);
        root.addView(mRongExtension, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().addObserver(refresh);
        refresh();
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().removeObserver(refresh);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mRongExtension != null) mRongExtension.unbind();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRongExtension != null) mRongExtension.onActivityResult(requestCode, resultCode, data);
    }

    /** Reloads the newest 200 messages, oldest first, and marks the conversation read. */
    private void refresh() {
        if (mConversationType == null || mTargetId == null || mListAdapter == null) return;
        RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId, null);
        // Each refresh reloads only the newest 200 messages and rebuilds the whole list; this stub
        // cannot load older history, unlike IMKit's list, which fetches earlier messages when
        // pulled down.
        RongIMClient.getInstance().getLatestMessages(mConversationType, mTargetId, 200, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (mListAdapter == null || getView() == null) return;
                mListAdapter.removeAll();
                for (int i = messages.size() - 1; i >= 0; i--) mListAdapter.add(new UIMessage(messages.get(i)));
                mListAdapter.notifyDataSetChanged();
                mList.setSelection(mListAdapter.getCount() - 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
