package com.cytaren.app.message.view.f;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytaren.app.R;
import com.cytaren.app.message.adapter.AutoThinkListAdapter;
import com.cytaren.app.message.adapter.AutoTipsListAdapter;

import java.util.ArrayList;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.AutoRefreshListView;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * The chat of ConversationActivity: the IM kit's conversation with a strip of recommended phrases
 * (adapter, shown in constraintLayout) and a list of keyword tips (getmTipsRecycler) above the
 * input bar. The lawyer's portrait and name, once known, are shown on the lawyer's messages.
 */
public class MyConversationFragment extends ConversationFragment {
    private final AutoThinkListAdapter adapter = new AutoThinkListAdapter(R.layout.item_auto_think, new ArrayList<>());
    private final AutoTipsListAdapter mTipsAdapter = new AutoTipsListAdapter(R.layout.item_auto_think, new ArrayList<>());
    private RecyclerView mTipsRecycler;
    private ConstraintLayout constraintLayout;

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new LawyerMessageListAdapter(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        Context context = inflater.getContext();
        mTipsRecycler = new RecyclerView(context);
        mTipsRecycler.setLayoutManager(new LinearLayoutManager(context));
        mTipsRecycler.setAdapter(mTipsAdapter);
        mTipsRecycler.setVisibility(View.GONE);
        constraintLayout = new ConstraintLayout(context);
        RecyclerView phrases = new RecyclerView(context);
        phrases.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        phrases.setAdapter(adapter);
        constraintLayout.addView(phrases, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int input = root.indexOfChild(mRongExtension);
        root.addView(mTipsRecycler, input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(constraintLayout, input + 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    public AutoThinkListAdapter getAdapter() {
        return adapter;
    }

    public AutoTipsListAdapter getmTipsAdapter() {
        return mTipsAdapter;
    }

    public RecyclerView getmTipsRecycler() {
        return mTipsRecycler;
    }

    public ConstraintLayout getConstraintLayout() {
        return constraintLayout;
    }

    public AutoRefreshListView getAutoRefreshListView() {
        return mList;
    }

    public LawyerMessageListAdapter getMessageListAdapter() {
        return (LawyerMessageListAdapter) mListAdapter;
    }

    /** The message list, showing lawyerAvatar on the messages it receives once it is set. */
    public static class LawyerMessageListAdapter extends MessageListAdapter {
        public String lawyerAvatar = "";
        public String lawyerName;

        public LawyerMessageListAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            View portrait = row.findViewById(R.id.rc_left);
            if (portrait instanceof AsyncImageView && !lawyerAvatar.isEmpty()) {
                ((AsyncImageView) portrait).setAvatar(lawyerAvatar, R.drawable.rc_default_portrait);
                portrait.setContentDescription(lawyerName);
            }
            return row;
        }
    }
}
