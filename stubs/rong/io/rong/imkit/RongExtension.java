// Stand-in for RongCloud IMKit's RongExtension (not served by any registry here): the chat input bar, built in code:
// a text field, a "+" that opens the extension modules' plugins, and a send button that sends a TextMessage.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private final LinearLayout board;
    private final HorizontalScrollView boardScroll;
    private final List<IPluginModule> plugins = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IExtensionClickListener listener;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button plus = new Button(context);
        plus.setText("+");
        bar.addView(plus);
        Button send = new Button(context);
        send.setText("发送");
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        board = new LinearLayout(context);
        boardScroll = new HorizontalScrollView(context);
        boardScroll.addView(board);
        boardScroll.setVisibility(GONE);
        addView(boardScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (listener != null) listener.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) listener.afterTextChanged(s);
            }
        });
        input.setOnClickListener(v -> {
            if (listener != null) listener.onEditTextClick(input);
        });
        input.setOnKeyListener((v, keyCode, event) -> listener != null && listener.onKey(v, keyCode, event));
        plus.setOnClickListener(v -> {
            if (listener != null) listener.onPluginToggleClick(v, this);
            showBoard(boardScroll.getVisibility() != VISIBLE);
        });
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (TextUtils.isEmpty(text.trim()) || targetId == null) return;
            if (listener != null) listener.onSendToggleClick(v, text);
            // In IMKit the bar only calls onSendToggleClick and leaves sending to the conversation
            // fragment; this stub also sends the TextMessage here, so a listener that sends it as
            // well sends it twice.
            RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
            input.setText("");
        });
    }

    /** Ties the bar to a conversation and the fragment plugins start activities from; modules hear onAttachedToExtension. */
    public void bind(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onAttachedToExtension(this);
    }

    public void unbind() {
        for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) m.onDetachedFromExtension();
    }

    private void showBoard(boolean show) {
        if (show) {
            board.removeAllViews();
            plugins.clear();
            for (IExtensionModule m : RongExtensionManager.getInstance().getExtensionModules()) {
                List<IPluginModule> list = m.getPluginModules(conversationType);
                if (list != null) plugins.addAll(list);
            }
            for (int i = 0; i < plugins.size(); i++) {
                final IPluginModule plugin = plugins.get(i);
                final int position = i;
                Button b = new Button(getContext());
                b.setText(plugin.obtainTitle(getContext()));
                b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                b.setOnClickListener(v -> {
                    showBoard(false);
                    if (listener != null) listener.onPluginClicked(plugin, position);
                    if (fragment != null) plugin.onClick(fragment, this);
                });
                board.addView(b);
            }
        }
        boardScroll.setVisibility(show ? VISIBLE : GONE);
        if (listener == null) return;
        if (show) listener.onExtensionExpanded(boardScroll.getHeight());
        else listener.onExtensionCollapsed();
    }

    /** Hands an activity result to every plugin shown (never a null Intent). */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IPluginModule p : new ArrayList<>(plugins)) p.onActivityResult(requestCode, resultCode, data == null ? new Intent() : data);
    }

    public EditText getInputEditText() {
        return input;
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setExtensionClickListener(IExtensionClickListener listener) {
        this.listener = listener;
    }
}
