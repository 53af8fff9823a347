/*
 * Stand-in for RongCloud IMKit's RongIM, which no registry serves. There is no IM server: connect
 * succeeds at once (on the main thread) and the chat calls open the app's own conversation screen
 * by an implicit intent, rong://<package>/conversation/<type>?targetId=<id>&title=<title>.
 * Providers and listeners are only kept.
 */
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.notification.PushNotificationMessage;

/**
 * Keeps one instance plus static providers and listeners. Connect answers from the token alone,
 * and the chat calls only fire an intent.
 */
public class RongIM {

    private static final RongIM mInstance = new RongIM();
    private static UserInfoProvider mUserInfoProvider;
    private static GroupInfoProvider mGroupInfoProvider;
    private static ConversationBehaviorListener mConversationBehaviorListener;
    private static ConversationListBehaviorListener mConversationListBehaviorListener;
    private static LocationProvider mLocationProvider;
    private static RongIMClient.OnReceivePushMessageListener mPushMessageListener;
    private OnSendMessageListener mSendMessageListener;
    private OnReceiveUnreadCountChangedListener mUnreadCountListener;
    private boolean mMessageAttachedUserInfo;

    private RongIM() {
    }

    public static RongIM getInstance() {
        return mInstance;
    }

    public static void init(Context context) {
        RongContext.init(context);
    }

    // userId 取 token 中 ':' 之前的部分(没有 ':' 时为整个 token)
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.length() == 0) {
                callback.onTokenIncorrect();
            } else {
                int i = token.indexOf(':');
                callback.onSuccess(i > 0 ? token.substring(0, i) : token);
            }
        });
    }

    /**
     * Does nothing here, unlike IMKit, which closes the server connection.
     */
    public void disconnect() {
    }

    public RongIMClientWrapper getRongIMClient() {
        return RongIMClientWrapper.mInstance;
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, "private", targetId, title);
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        startConversation(context, "customer_service", customerServiceId, title);
    }

    private static void startConversation(Context context, String type, String targetId, String title) {
        Uri.Builder uri = Uri.parse("rong://" + context.getPackageName() + "/conversation/" + type)
                .buildUpon().appendQueryParameter("targetId", targetId);
        if (title != null) {
            uri.appendQueryParameter("title", title);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * isCacheUserInfo is ignored here, while IMKit uses it to decide whether fetched user info is
     * cached.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        mUserInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        mGroupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        mConversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        mConversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        mLocationProvider = provider;
    }

    public static void setOnReceivePushMessageListener(RongIMClient.OnReceivePushMessageListener listener) {
        mPushMessageListener = listener;
    }

    public void setMessageAttachedUserInfo(boolean attached) {
        mMessageAttachedUserInfo = attached;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        mSendMessageListener = listener;
    }

    /**
     * The types are ignored here, while IMKit counts unread messages only in the conversation
     * types given.
     */
    public void setOnReceiveUnreadCountChangedListener(OnReceiveUnreadCountChangedListener listener,
            Conversation.ConversationType... types) {
        mUnreadCountListener = listener;
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationClick(Context context, View view, UIConversation conversation);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
        }
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OnReceiveUnreadCountChangedListener {
        void onMessageIncreased(int count);
    }

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, NOT_IN_GROUP, NOT_IN_CHATROOM, REJECTED_BY_BLACKLIST
    }
}
