// Stand-in for RongCloud IMKit's ConversationListFragment (not served by any registry here): the conversation list,
// built in code. Rows use the provider registered for the conversation type (RongIM.registerConversationTemplate),
// else title, time, summary and unread count; a click opens the conversation unless the behaviour listener takes it.
package io.rong.imkit.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListFragment extends Fragment {
    private final List<UIConversation> items = new ArrayList<>();
    private final Runnable refresh = this::refresh;
    private BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public UIConversation getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public View getView(int position, View convertView, ViewGroup parent) {
                UIConversation ui = items.get(position);
                IContainerItemProvider.ConversationProvider provider = RongContext.getConversationTemplate(ui.getConversationType());
                if (provider != null) {
                    View v = provider.newView(parent.getContext(), parent);
                    provider.bindView(v, position, ui);
                    return v;
                }
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                TextView title = new TextView(parent.getContext());
                title.setTypeface(Typeface.DEFAULT_BOLD);
                String time = RongDateUtils.getConversationListFormatDate(ui.getUIConversationTime(), parent.getContext());
                title.setText(ui.getUIConversationTitle() + (time.isEmpty() ? "" : "  " + time));
                TextView content = new TextView(parent.getContext());
                int unread = ui.getUnReadMessageCount();
                content.setText(unread > 0 ? "(" + unread + ") " + ui.getConversationContent() : ui.getConversationContent());
                content.setSingleLine(true);
                row.addView(title);
                row.addView(content);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            UIConversation ui = items.get(position);
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            if (l == null || !l.onConversationClick(view.getContext(), view, ui)) {
                RongIM.getInstance().startConversation(view.getContext(), ui.getConversationType(), ui.getConversationTargetId(), ui.getUIConversationTitle());
            }
        });
        // With no behaviour listener, or one that returns false, a long press does nothing in this
        // stub; IMKit instead offers its own options for the pressed conversation.
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
            return l != null && l.onConversationLongClick(view.getContext(), view, items.get(position));
        });
        return list;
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

    private static String titleOf(Conversation c) {
        IContainerItemProvider.ConversationProvider<?> provider = RongContext.getConversationTemplate(c.getConversationType());
        String title = provider == null ? null : provider.getTitle(c.getTargetId());
        if (TextUtils.isEmpty(title)) title = c.getConversationTitle();
        if (TextUtils.isEmpty(title)) {
            Group g = RongUserInfoManager.getInstance().getGroupInfo(c.getTargetId());
            UserInfo u = RongUserInfoManager.getInstance().getUserInfo(c.getTargetId());
            title = c.getConversationType() == Conversation.ConversationType.GROUP ? (g == null ? null : g.getName()) : (u == null ? null : u.getName());
        }
        return TextUtils.isEmpty(title) ? c.getTargetId() : title;
    }

    private void refresh() {
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                items.clear();
                for (Conversation c : conversations) {
                    items.add(new UIConversation(c, titleOf(c), RongContext.getContentSummary(c.getLatestMessage())));
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
