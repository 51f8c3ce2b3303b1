// Stand-in for RongCloud IMKit's UnknownMessageItemProvider (not served by any registry here): draws a body of an
// unregistered type as a short notice.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UnknownMessage;

@ProviderTag(messageContent = UnknownMessage.class, showPortrait = false, centerInHorizontal = true)
public class UnknownMessageItemProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
    @Override
    public View newView(Context context, ViewGroup group) {
        // This builds a bare TextView, where IMKit's provider inflates a notification layout
        // resource.
        return new TextView(context);
    }

    @Override
    public void bindView(View v, int position, MessageContent content, UIMessage message) {
        ((TextView) v).setText(getContentSummary(content));
    }

    @Override
    public Spannable getContentSummary(MessageContent data) {
        return new SpannableString("[当前版本不支持此消息]");
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
