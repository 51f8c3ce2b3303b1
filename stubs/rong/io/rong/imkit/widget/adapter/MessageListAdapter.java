// Stand-in for RongCloud IMKit's MessageListAdapter (not served by any registry here): one row per message, drawn by
// the provider registered for its type (plain text bubbles for the built-in types), with portrait and send state.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> list = new ArrayList<>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(UIMessage message) {
        list.add(message);
    }

    public void removeAll() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getMessage().getMessageId();
    }

    private int dp(int v) {
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage ui = getItem(position);
        final Message message = ui.getMessage();
        final MessageContent content = ui.getContent();
        final IContainerItemProvider.MessageProvider provider = RongContext.getMessageTemplate(content == null ? null : content.getClass());
        ProviderTag tag = provider == null ? null : provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null && tag.hide()) return new View(context);
        boolean send = ui.getMessageDirection() == Message.MessageDirection.SEND;
        boolean center = tag != null && tag.centerInHorizontal();

        LinearLayout row = new LinearLayout(context);
        row.setPadding(dp(8), dp(6), dp(8), dp(6));
        FrameLayout box = new FrameLayout(context);
        View body;
        if (provider != null) {
            body = provider.newView(context, box);
            provider.bindView(body, position, ui);
        } else {
            TextView text = new TextView(context);
            text.setText(RongContext.getContentSummary(content));
            text.setPadding(dp(10), dp(8), dp(10), dp(8));
            text.setBackgroundColor(send ? 0xFF9FE658 : Color.WHITE);
            body = text;
        }
        FrameLayout.LayoutParams lp = body.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) body.getLayoutParams()
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = center ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START;
        box.addView(body, lp);
        body.setOnClickListener(v -> {
            RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
            if ((l == null || !l.onMessageClick(v.getContext(), v, message)) && provider != null) {
                provider.onItemClick(v, position, content, ui);
            }
        });
        body.setOnLongClickListener(v -> {
            RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
            return l != null && l.onMessageLongClick(v.getContext(), v, message);
        });

        TextView state = new TextView(context);
        // Sending and failed states show only as plain "…" and red "!" text in this stub, where
        // IMKit draws a progress spinner and a warning icon that resends the message when tapped.
        if (send && message.getSentStatus() == Message.SentStatus.SENDING && (tag == null || tag.showProgress())) state.setText("…");
        if (send && message.getSentStatus() == Message.SentStatus.FAILED && (tag == null || tag.showWarning())) {
            state.setText("!");
            state.setTextColor(Color.RED);
        }
        View portrait = center || (tag != null && !tag.showPortrait()) ? null : portrait(ui, send);
        if (!send && portrait != null) row.addView(portrait, new LinearLayout.LayoutParams(dp(40), dp(40)));
        if (send) row.addView(state);
        row.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (!send) row.addView(state);
        if (send && portrait != null) row.addView(portrait, new LinearLayout.LayoutParams(dp(40), dp(40)));
        return row;
    }

    private View portrait(final UIMessage ui, boolean send) {
        String sender = ui.getSenderUserId();
        UserInfo info = ui.getContent() == null ? null : ui.getContent().getUserInfo();
        if (info == null) info = RongUserInfoManager.getInstance().getUserInfo(sender);
        final UserInfo user = info != null ? info : new UserInfo(sender == null ? "" : sender, sender, null);
        AsyncImageView view = new AsyncImageView(context);
        String pkg = context.getPackageName();
        int id = context.getResources().getIdentifier(send ? "rc_right" : "rc_left", "id", pkg);
        if (id != 0) view.setId(id);
        view.setAvatar(user.getPortraitUri() == null ? null : user.getPortraitUri().toString(),
                context.getResources().getIdentifier("rc_default_portrait", "drawable", pkg));
        view.setOnClickListener(v -> {
            RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
            if (l != null) l.onUserPortraitClick(v.getContext(), ui.getConversationType(), user, ui.getTargetId());
        });
        view.setOnLongClickListener(v -> {
            RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
            return l != null && l.onUserPortraitLongClick(v.getContext(), ui.getConversationType(), user, ui.getTargetId());
        });
        return view;
    }
}
