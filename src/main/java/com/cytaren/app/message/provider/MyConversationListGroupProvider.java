/*
 * Renders each group-conversation row in the IM kit's conversation list and supplies group titles
 * and portraits. newView inflates the row and stores a ViewHolder as the view's tag. bindView
 * reads that holder back, fills title and time, picks the content line from mention, draft or
 * ordinary message, then sets send-state icons. When the current activity is MainActivity,
 * bindView also requests order history for the conversation; on success it updates the online,
 * order-status and do-not-disturb indicators, but only if the row still shows that conversation.
 * getTitle and getPortraitUri check the app's group map before the IM kit's cache.
 */
package com.cytaren.app.message.provider;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.cytaren.app.R;
import com.cytaren.app.app.Config;
import com.cytaren.app.base.BaseActivity;
import com.cytaren.app.main.view.a.MainActivity;
import com.cytaren.app.message.bean.ImHistoryOrderBean;
import com.cytaren.app.message.bean.MessageEvent;
import com.cytaren.app.message.model.MessageModel;
import com.cytaren.app.network.OnSuccessAndFaultListener;
import com.cytaren.app.network.OnSuccessAndFaultSub;
import com.cytaren.app.network.Parms;
import com.cytaren.app.utils.PreferencesUtil;

import io.rong.common.RLog;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.emoticon.AndroidEmoji;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 群组会话列表item，显示会话名称、icon和时间
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class MyConversationListGroupProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {
    /**
     * Cached child views of one row, created once in newView and reused on every bindView of that
     * recycled view.
     */
    public static class ViewHolder {
        public TextView time;
        public TextView title;
        public TextView content;
        public ImageView readStatus;
        public ImageView notificationBlockImage;
        public ImageView online;
        public ImageView OrderStatus;
        /**
         * Target id of the conversation this row was last bound to; the order-history callback
         * compares against it and exits when the row has since been rebound.
         */
        public String boundTargetId;

    }

    public MyConversationListGroupProvider() {
    }

    public Spannable getSummary(UIConversation data) {
        return null;
    }

    /**
     * Inflates the row without a parent and attaches the holder as the tag, which bindView casts
     * back, so every view passed to bindView must come from here.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        View result = LayoutInflater.from(context).inflate(R.layout.item_private_conversation_provider, null);
        MyConversationListGroupProvider.ViewHolder holder = new MyConversationListGroupProvider.ViewHolder();
        holder.title = result.findViewById(R.id.rc_conversation_title);
        holder.time = result.findViewById(R.id.rc_conversation_time);
        holder.content = result.findViewById(R.id.rc_conversation_content);
        holder.notificationBlockImage = result.findViewById(R.id.rc_conversation_msg_block);
        holder.readStatus = result.findViewById(R.id.rc_conversation_status);
        holder.online = result.findViewById(R.id.online);
        holder.OrderStatus = result.findViewById(R.id.status);
        result.setTag(holder);
        return result;
    }

    /**
     * 处理@消息的布局内容
     */
    private void handleMentionedContent(final MyConversationListGroupProvider.ViewHolder holder, final View v, final UIConversation data) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        final String mentionedContentString = v.getContext().getString(R.string.rc_message_content_mentioned);
        // A width of 60 or less (for example 0 before the first layout) cannot be ellipsized
        // usefully, so the work is deferred to the else branch.
        if (holder.content.getWidth() > 60) {
            // The prefix and content are shortened to the view width less 60, with an ellipsis at
            // the end.
            CharSequence cutStr = TextUtils.ellipsize(mentionedContentString + " " + data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
            SpannableString spannableString = new SpannableString(cutStr);
            // The colour span stops at whichever is shorter, so it never runs past a truncated
            // string; with a 6-character prefix cut to 4 characters, the span covers 0 to 4.
            int end = mentionedContentString.length() > cutStr.length() ? cutStr.length() : mentionedContentString.length();
            spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
            AndroidEmoji.ensure(ssb);
            holder.content.setText(ssb, TextView.BufferType.SPANNABLE);
        } else {
            // Posting runs this after pending layout, when the width is usually known; if it is
            // still 60 or less, the untruncated text is shown.
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.content.getWidth() > 60) {
                        CharSequence cutStr = TextUtils.ellipsize(mentionedContentString + " " + data.getConversationContent(), holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
                        SpannableString spannableString = new SpannableString(cutStr);
                        int end = mentionedContentString.length() > cutStr.length() ? cutStr.length() : mentionedContentString.length();
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString);
                    } else {
                        String mentionedContent = mentionedContentString + " " + data.getConversationContent();
                        SpannableString spannableString = new SpannableString(mentionedContent);
                        // Here the text is not truncated, so the span can cover the whole prefix.
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_mentioned_color)), 0, mentionedContentString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString);
                    }
                    AndroidEmoji.ensure(ssb);
                    holder.content.setText(ssb, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }

    /**
     * 处理草稿消息的布局内容
     */
    private void handleDraftContent(final MyConversationListGroupProvider.ViewHolder holder, final View v, final UIConversation data) {
        final SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (holder.content.getWidth() > 60) {
            // The draft is shown with a fixed prefix and shortened to the view width less 60.
            CharSequence cutStr = TextUtils.ellipsize("草稿: " + data.getDraft(), holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
            SpannableString spannableString = new SpannableString(cutStr);
            // Only the first 3 characters, the prefix and its colon, are coloured, capped at the
            // truncated length so setSpan stays in range.
            int end = 3 > cutStr.length() ? cutStr.length() : 3;
            spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(spannableString);
            AndroidEmoji.ensure(ssb);
            holder.content.setText(ssb, TextView.BufferType.SPANNABLE);
        } else {
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.content.getWidth() > 60) {
                        CharSequence cutStr = TextUtils.ellipsize("草稿: " + data.getDraft(), holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
                        SpannableString spannableString = new SpannableString(cutStr);
                        int end = 3 > cutStr.length() ? cutStr.length() : 3;
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString);
                    } else {
                        String mentionedContent = "草稿: " + data.getDraft();
                        SpannableString spannableString = new SpannableString(mentionedContent);
                        // The untruncated string always has at least 4 characters, so a fixed end
                        // of 3 is in range.
                        spannableString.setSpan(new ForegroundColorSpan(v.getContext().getResources().getColor(R.color.rc_draft_color)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.append(spannableString);
                    }
                    AndroidEmoji.ensure(ssb);
                    holder.content.setText(ssb, TextView.BufferType.SPANNABLE);
                }
            });
        }
    }

    /**
     * 其它消息的布局内容
     */
    private void handleCommonContent(final MyConversationListGroupProvider.ViewHolder holder, UIConversation data) {
        Log.d("ActivityManager: START", "handleCommonContent--1");
        //替换掉收到的消息的名字 (on a copy, so binding the row again strips nothing more)
        CharSequence shown = data.getConversationContent();
        // The check needs a non-empty part after a colon, because split drops trailing empty
        // strings; "Alice:" yields one part and is left whole.
        if (shown != null && shown.toString().split(":").length > 1) {
            // Only the text after the first colon is kept, later colons included: "Alice: a:b"
            // becomes " a:b". The result is a new Spannable built from the plain string.
            shown = Spannable.Factory.getInstance().newSpannable(shown.toString().split(":", 2)[1]);
        }
        Log.d("ActivityManager: START", "handleCommonContent--2");
        // A null content or a narrow view skips ellipsizing here; the posted runnable retries
        // after layout.
        if (holder.content.getWidth() > 60 && shown != null) {
            CharSequence cutStr = TextUtils.ellipsize(shown, holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
            holder.content.setText(cutStr, TextView.BufferType.SPANNABLE);
        } else {
            final CharSequence cutStr = shown;
            holder.content.post(new Runnable() {
                @Override
                public void run() {
                    if (holder.content.getWidth() > 60 && cutStr != null) {
                        CharSequence cutStr1 = TextUtils.ellipsize(cutStr, holder.content.getPaint(), holder.content.getWidth() - 60, TextUtils.TruncateAt.END);
                        holder.content.setText(cutStr1, TextView.BufferType.SPANNABLE);
                    } else {
                        // Reached when the width is still 60 or less or the content is null, so
                        // the text is set untruncated, or cleared when null.
                        holder.content.setText(cutStr);
                    }
                    Log.d("ActivityManager: START", "handleCommonContent--3");

                }
            });
        }
    }

    @Override
    public void bindView(View v, int position, UIConversation data) {
        // The holder was attached by newView; a null UIConversation clears only the three text
        // fields and leaves icons as they were.
        MyConversationListGroupProvider.ViewHolder holder = (MyConversationListGroupProvider.ViewHolder) v.getTag();
        if (data == null) {
            holder.title.setText(null);
            holder.time.setText(null);
            holder.content.setText(null);
        } else {
            // Hidden first, so it stays hidden unless the read-receipt branch below turns it on.
            holder.readStatus.setVisibility(View.GONE);
            holder.title.setText(data.getUIConversationTitle());
            String date = RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext());
            holder.time.setText(date);
            // Mention takes priority over draft; either one replaces the normal content line and
            // hides the read marker.
            if (!TextUtils.isEmpty(data.getDraft()) || data.getMentionedFlag()) {
                if (data.getMentionedFlag()) {
                    handleMentionedContent(holder, v, data);
                } else {
                    handleDraftContent(holder, v, data);
                }
                holder.readStatus.setVisibility(View.GONE);
            } else {
                boolean showReadState = false;
                try {
                    // Read markers appear only when the rc_read_receipt boolean resource is true;
                    // a missing resource is logged and treated as false.
                    showReadState = v.getResources().getBoolean(R.bool.rc_read_receipt);
                } catch (Resources.NotFoundException e) {
                    RLog.e("MyConversationListProvider", "rc_read_receipt not configure in rc_config.xml");
                    e.printStackTrace();
                }
                if (showReadState) {
                    // The marker appears only for the current user's own last message, marked
                    // READ, and not replaced by a recall notice.
                    if (data.getSentStatus() == Message.SentStatus.READ && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId()) && !(data.getMessageContent() instanceof RecallNotificationMessage)) {
                        holder.readStatus.setVisibility(View.VISIBLE);
                    } else {
                        holder.readStatus.setVisibility(View.GONE);
                    }
                }
                handleCommonContent(holder, data);
            }
            // The tag is null when there is no IM context or no message content, and a null tag
            // disables the warning icon below.
            ProviderTag tag = RongContext.getInstance() != null && data.getMessageContent() != null ? RongContext.getInstance().getMessageProviderTag(data.getMessageContent().getClass()) : null;
            // A failed or sending icon applies only to the current user's own message whose
            // provider tag asks for warnings; otherwise all compound drawables are cleared.
            if (data.getSentStatus() != null && (data.getSentStatus() == Message.SentStatus.FAILED || data.getSentStatus() == Message.SentStatus.SENDING) && tag != null && tag.showWarning() && data.getConversationSenderId() != null && data.getConversationSenderId().equals(RongIM.getInstance().getCurrentUserId())) {
                Drawable drawable = null;
                // Both icons are drawn as a square whose side is the decoded width of the failure
                // bitmap.
                int msgFailSize = BitmapFactory.decodeResource(v.getResources(), R.drawable.rc_conversation_list_msg_send_failure).getWidth();
                // When a draft is present, no drawable is chosen and the content keeps the
                // compound drawables it already had.
                if (data.getSentStatus() == Message.SentStatus.FAILED && TextUtils.isEmpty(data.getDraft())) {
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_send_failure);
                } else if (data.getSentStatus() == Message.SentStatus.SENDING && TextUtils.isEmpty(data.getDraft())) {
                    drawable = v.getContext().getResources().getDrawable(R.drawable.rc_conversation_list_msg_sending);
                }
                if (drawable != null) {
                    drawable.setBounds(0, 0, msgFailSize, msgFailSize);
                    holder.content.setCompoundDrawablePadding(10);
                    holder.content.setCompoundDrawables(drawable, null, null, null);
                }
            } else {
                holder.content.setCompoundDrawables(null, null, null, null);
            }
            // Set before the request starts so the callback can tell whether this row was rebound
            // while waiting.
            holder.boundTargetId = data.getConversationTargetId();
            if (BaseActivity.Companion.getActivity() instanceof MainActivity) {//获取是否在主页面
                // The user id is read from preferences, with 0 as the default.
                String uid = "" + PreferencesUtil.INSTANCE.getValue("UID", 0).toString();
                int userType = PreferencesUtil.INSTANCE.getInt(Config.INSTANCE.getUSER_TYPE(), 0);
                Parms parms = Parms.Companion.getInstant();
                // A group id of the form a~b~c is split into buyer uid, seller lawyer id and
                // seller uid; with "b1~L9~s7" and user type 2, target and buyer are b1, seller is
                // the current user and the lawyer id is L9.
                if (data.getConversationType() == Conversation.ConversationType.GROUP && data.getConversationTargetId().contains("~")) {
                    String seller_lawyer_id = data.getConversationTargetId().split("~")[1];
                    if (userType == 2) {
                        String buyer_uid = data.getConversationTargetId().split("~")[0];
                        parms.put("target_uid", buyer_uid);
                        parms.put("buyer_uid", buyer_uid);
                        parms.put("seller_uid", uid);
                        parms.put("seller_lawyer_id", seller_lawyer_id);
                    } else {
                        // For other user types, the third part is the seller and the current user
                        // is the buyer: target and seller are s7, buyer is the current user.
                        String seller_uid = data.getConversationTargetId().split("~")[2];
                        parms.put("seller_lawyer_id", seller_lawyer_id);
                        parms.put("target_uid", seller_uid);
                        parms.put("buyer_uid", uid);
                        parms.put("seller_uid", seller_uid);
                    }
                } else {
                    // Without a ~, the whole target id is the other party, and user type 2 puts
                    // the current user on the seller side.
                    String uid1 = data.getConversationTargetId();
                    if (userType == 2) {
                        parms.put("target_uid", uid1);
                        parms.put("buyer_uid", uid1);
                        parms.put("seller_uid", uid);
                    } else {
                        parms.put("target_uid", uid1);
                        parms.put("buyer_uid", uid);
                        parms.put("seller_uid", uid1);
                    }
                }
                MessageModel.INSTANCE.loadImHistoryOrder(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onOtherFault(Object objects) {
                    }

                    @Override
                    public void onSuccess(Object objects) {
                        // Drops the reply when the recycled row now shows another conversation, so
                        // indicators do not appear on the wrong row.
                        if (!TextUtils.equals(data.getConversationTargetId(), holder.boundTargetId)) return;
                        ImHistoryOrderBean historyOrderBean = (ImHistoryOrderBean) objects;
                        if (ObjectUtils.isNotEmpty(historyOrderBean)) {
                            // The online dot shows when the bean reports online 1, or for user
                            // type 1 when the status is 0.
                            if (historyOrderBean.getOnline() == 1 || (userType == 1 && historyOrderBean.getStatus() == 0))
                                holder.online.setVisibility(View.VISIBLE);
                            else holder.online.setVisibility(View.GONE);
                            // Statuses 1 and 3 share one background, 2 has its own, and any other
                            // status clears the background.
                            if (historyOrderBean.getStatus() == 1 || historyOrderBean.getStatus() == 3)
                                holder.OrderStatus.setBackgroundResource(R.drawable.pay);
                            else if (historyOrderBean.getStatus() == 2) {
                                holder.OrderStatus.setBackgroundResource(R.drawable.paypast);
                                // The showMark event is posted at most once, because M_SHOW
                                // (default true) is set false first and it is skipped whenever
                                // IS_SHOW_MARK is true.
                                if (!PreferencesUtil.INSTANCE.getBoolean(Config.INSTANCE.getIS_SHOW_MARK(), false) && PreferencesUtil.INSTANCE.getBoolean(Config.INSTANCE.getM_SHOW(), true)) {
                                    PreferencesUtil.INSTANCE.saveValue(Config.INSTANCE.getM_SHOW(), false);
                                    EventBus.getDefault().post(new MessageEvent("showMark"));

                                }
                            } else
                                holder.OrderStatus.setBackgroundResource(0);

                            // Only user type 2 changes the notification setting: statuses 0 and 2
                            // mute the group and post the conversation on EventBus, and other
                            // statuses restore notifications.
                            if (userType == 2) {
                                if (historyOrderBean.getStatus() == 0 || historyOrderBean.getStatus() == 2) {
                                    holder.notificationBlockImage.setVisibility(View.VISIBLE);
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, data.getConversationTargetId(), Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, null);
                                    EventBus.getDefault().post(data);
                                } else {
                                    RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, data.getConversationTargetId(), Conversation.ConversationNotificationStatus.NOTIFY, null);
                                    holder.notificationBlockImage.setVisibility(View.GONE);
                                }

                            }
                        }


                    }

                    @Override
                    public void onFault(String s) {

                    }
                }, BaseActivity.Companion.getActivity(), false), parms.getMap(true), parms.getSign());
            }

            // Set synchronously from the bound data, where a null status counts as muted; for user
            // type 2 the order-history callback may change it later.
            Conversation.ConversationNotificationStatus notificationStatus = data.getNotificationStatus();
            if (notificationStatus != null && notificationStatus.equals(Conversation.ConversationNotificationStatus.NOTIFY)) {
                holder.notificationBlockImage.setVisibility(View.GONE);
            } else {
                holder.notificationBlockImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String getTitle(String groupId) {
        Log.i("RongLog", "group getTitle: " + groupId);
        if (Config.INSTANCE.getGroupIdSet().get(groupId) != null) {
            return Config.INSTANCE.getGroupIdSet().get(groupId).getName();
        } else {
            return RongUserInfoManager.getInstance().getGroupInfo(groupId) == null ? "" : RongUserInfoManager.getInstance().getGroupInfo(groupId).getName();
        }
    }

    @Override
    public Uri getPortraitUri(String groupId) {
        if (Config.INSTANCE.getGroupIdSet().get(groupId) != null)
            return Config.INSTANCE.getGroupIdSet().get(groupId).getPortraitUri();
        else
            return RongUserInfoManager.getInstance().getGroupInfo(groupId) == null ? null : RongUserInfoManager.getInstance().getGroupInfo(groupId).getPortraitUri();
    }
}
