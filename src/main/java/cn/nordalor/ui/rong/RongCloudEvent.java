/*
 * Acts as the app's single RongIM event hub: one instance, created by init, registers itself as
 * user-info, group-info, conversation, location and push provider at construction, and as receive,
 * send, connection and unread-count listener only when setOtherListener is called. Incoming
 * messages are tallied per sender in messageMap. Unread totals are stored and forwarded to an
 * optional UnReadCountListener. User and adviser details are read from MainApplication. Most other
 * callbacks only log or return a fixed value, which leaves the outcome to RongIM's own handling.
 */
package cn.nordalor.ui.rong;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.CustomService;

import com.lidroid.xutils.util.LogUtils;
import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class RongCloudEvent
        implements RongIMClient.OnReceiveMessageListener,
        RongIM.OnSendMessageListener,
        RongIM.UserInfoProvider,
        RongIM.GroupInfoProvider,
        RongIM.ConversationBehaviorListener,
        RongIMClient.ConnectionStatusListener,
        RongIM.LocationProvider,
        RongIMClient.OnReceivePushMessageListener,
        RongIM.ConversationListBehaviorListener, ApiCallback, Handler.Callback, RongIM.OnReceiveUnreadCountChangedListener {

    private static final String TAG = RongCloudEvent.class.getSimpleName();
    private Handler mHandler;
    /**
     * Set once by init and returned by getInstance; it stays null until init has run.
     */
    private static RongCloudEvent mRongCloudInstance;
    private Context mContext;
    /**
     * Holds the last total delivered by onMessageIncreased, or whatever setUnReadCount stored
     * after it.
     */
    private int unReadCount;

    public HashMap<String, Integer> getMessageMap() {
        return messageMap;
    }

    /**
     * Replaces the tally map outright; onReceived then counts into whichever map was passed here.
     */
    public void setMessageMap(HashMap<String, Integer> messageMap) {
        this.messageMap = messageMap;
    }


    /**
     * Maps a sender user id to the number of messages received from that sender since the map was
     * created or replaced; only onReceived writes to it.
     */
    private HashMap<String, Integer> messageMap = new HashMap<String, Integer>();


    /**
     * 初始化 RongCloud.
     *
     * @param context 上下文。
     */
    public static void init(Context context) {

        // Double-checked: the unlocked test skips the lock once the instance exists, and the
        // second test inside the lock stops two racing callers from each building an instance.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }
        }
    }

    /**
     * 构造方法。
     *
     * @param context 上下文。
     */
    private RongCloudEvent(Context context) {
        mContext = context;
        initDefaultListener();
        // The Handler binds to the Looper of the thread that calls init, so init must run on a
        // thread that has one, such as the main thread.
        mHandler = new Handler(this);
    }

    /**
     * 初始化默认的Listener。
     */
    private void initDefaultListener() {

        // 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
        RongIM.setUserInfoProvider(this, true);

        // 设置群组信息提供者。
        RongIM.setGroupInfoProvider(this, true);

        // Avatar and message click callbacks come back to this class; each returns a fixed value.
        RongIM.setConversationBehaviorListener(this);

        // 设置地理位置提供者。
        RongIM.setLocationProvider(this);

        // 会话列表界面操作的监听器。
        RongIM.setConversationListBehaviorListener(this);
        // 设置消息体内是否有用户信息。
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        /**
         * 设置推送系统通知的监听器。
         */
        RongIM.setOnReceivePushMessageListener(this);
    }

    /**
     * 其他监听设置。
     */
    public void setOtherListener() {
        // 设置消息监听。
        RongIM.getInstance().getRongIMClient();
        // The receive, send, connection and unread-count listeners are set only here, not in the
        // constructor, so onReceived, onSent, onChanged and onMessageIncreased fire only after a
        // caller invokes this following init.
        RongIMClientWrapper.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);

        // 设置连接状态监听。
        RongIM.getInstance().getRongIMClient();
        RongIMClientWrapper.setConnectionStatusListener(this);
        // 未读消息监听
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(this, Conversation.ConversationType.PRIVATE);

    }

    /**
     * 接收推送过来的消息时触发。
     *
     * @param msg 消息体。
     * @return 始终返回 true。
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage msg) {
        return true;
    }

    /**
     * 获取 AppIconBitmap。
     *
     * @return
     */
    private Bitmap getAppIcon() {
        // The loaded icon is cast to BitmapDrawable, so an icon that loads as another drawable
        // type raises ClassCastException.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) RongContext.getInstance()
                .getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        Bitmap bitmap = bitmapDrawable.getBitmap();
        return bitmap;
    }

    public static RongCloudEvent getInstance() {
        // Returns null until init has been called.
        return mRongCloudInstance;
    }


    /**
     * 接收消息的监听器。
     *
     * @param message 接收到的消息的实体信息。
     * @param left    剩余未拉取消息数目。
     * @return
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int left) {
        LogUtils.e("发送消息的用户ID:" + message.getSenderUserId());

        // 按发送者统计收到的消息条数
        if (messageMap.size() > 0) {
            // Example: the first message from sender a stores a→1; a second one finds the key,
            // reads 1 and stores a→2. The empty-map branch and the missing-key branch end in the
            // same put of 1.
            if (messageMap.containsKey(message.getSenderUserId())) {
                int sum = messageMap.get(message.getSenderUserId());
                messageMap.remove(message.getSenderUserId());
                messageMap.put(message.getSenderUserId(), sum + 1);
            } else {
                messageMap.put(message.getSenderUserId(), 1);
            }
        } else {

            messageMap.put(message.getSenderUserId(), 1);
        }
        // Every received message is counted, including those delivered while left is still above
        // zero.
        return false;
    }

    @Override
    public Message onSend(Message message) {
        // Every outgoing message passes through unchanged.
        return message;
    }

    /**
     * 消息送出后的结果回调。
     *
     * @param message 被发送的消息。
     * @param sentMessageErrorCode 错误码。
     * @return 始终返回 false。
     */
    
    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {

        // The error-code branches are empty, so a failed send goes on to the same type-based
        // logging below as a successful one.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //你在他的黑名单中
            }
        }
        // The content type picks what is logged: the text body, the remote image Uri, the voice
        // Uri or the rich-content text; any other type logs a fixed line.
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {//文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            Log.d(TAG, "onSent-TextMessage:" + textMessage.getContent());
        } else if (messageContent instanceof ImageMessage) {//图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            Log.d(TAG, "onSent-ImageMessage:" + imageMessage.getRemoteUri());
        } else if (messageContent instanceof VoiceMessage) {//语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            Log.d(TAG, "onSent-voiceMessage:" + voiceMessage.getUri().toString());
        } else if (messageContent instanceof RichContentMessage) {//图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            Log.d(TAG, "onSent-RichContentMessage:" + richContentMessage.getContent());
        } else {
            Log.d(TAG, "onSent-其他消息，自己来判断处理");
        }
        return false;
    }


    /**
     * 提供指定用户的信息。
     *
     * @param userId 要提供的用户的 Id。
     * @return
     */
    @Override
    public UserInfo getUserInfo(String userId) {
        // userId must be non-null because equals is called on it. The signed-in user is built from
        // MainApplication's id, name and head Uri.
        if (userId.equals(MainApplication.getInstance().getUser_id())) {
            return new UserInfo(MainApplication.getInstance().getUser_id(), MainApplication.getInstance().getUserName(), Uri.parse(MainApplication.getInstance().getUserHead()));
        } else {
            // Otherwise the first adviser whose kfId equals userId supplies the name and photo; no
            // match, or a null or empty list, yields null.
            if (MainApplication.getInstance().getAdviserList() != null && MainApplication.getInstance().getAdviserList().size() > 0)
                for (Adviser ad : MainApplication.getInstance().getAdviserList()) {
                    if (userId.equals(ad.getKfId())) {
                        return new UserInfo(userId, ad.getName(), Uri.parse(ad.getPhotoPath()));
                    }
                }
        }
        return null;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {

        return false;
    }

    /**
     * 头像长按事件
     *
     * @param context          context
     * @param conversationType conversationType
     * @param userInfo         userInfo
     * @return 始终返回 true。
     */
    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        Log.e(TAG, "----onUserPortraitLongClick");
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    /**
     * 当点击链接消息时执行。
     *
     * @param link 被点击的链接。
     * @return 始终返回 false。
     */
    @Override
    public boolean onMessageLinkClick(String link) {
        Log.e(TAG, "----onMessageLongClick:" + link);
        return false;
    }

    /**
     * 当长按消息时执行。
     *
     * @param context 上下文。
     * @param view    触发长按的 View。
     * @param message 被长按的消息的实体信息。
     */
    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        Log.e(TAG, "----onMessageLongClick");

        return false;
    }

    /**
     * 连接状态监听。
     *
     * @param connectionStatus 网络连接状态。
     */
    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

        // Only logs the new status; no reconnect or other state change happens here.
        Log.d(TAG, "onChanged:" + connectionStatus);

        connectionStatus.getMessage().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED.getMessage());
    }

    /**
     * 调用地图组件发起位置请求。
     *
     * @param context  context。
     * @param callback 回调。
     */
    @Override
    public void onStartLocation(Context context, RongIM.LocationProvider.LocationCallback callback) {
        // Returns without starting a location request or calling callback, so the callback never
        // receives a location from this provider.
        return;
    }


    /**
     * 当点击会话后执行，在后台线程中把对应的顾问设为当前客服。
     *
     * @param context           上下文。
     * @param view              被点击的 View。
     * @param uiConversation    被点击的会话。
     * @return 始终返回 false。
     */
    @Override
    public boolean onConversationClick(Context context, View view, final UIConversation uiConversation) {
        // The adviser lookup runs on a new thread for each click while the method returns false at
        // once, so the current customer service is set asynchronously and a read right after the
        // click can still see the previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Adviser> adviserList = MainApplication.getInstance().getAdviserList();
                if (adviserList != null)
                    for (Adviser a : adviserList
                            ) {
                        // Null advisers are skipped. Each match overwrites the current customer
                        // service, so with duplicate kfIds the last one in the list wins. Example:
                        // target id k1 and an adviser with kfId k1 give a CustomService with id k1
                        // and that adviser's name and photo path.
                        if (a != null && a.getKfId().equals(uiConversation.getConversationTargetId())) {
                            CustomService customService = new CustomService();
                            customService.setId(a.getKfId());
                            customService.setName(a.getName());
                            customService.setIcon(a.getPhotoPath());
                            MainApplication.getInstance().setCustomService(customService);
                        }

                    }

            }
        }).start();
        return false;
    }

    /**
     * 当长按会话后执行。
     *
     * @param context          上下文。
     * @param view             被长按的 View。
     * @param message          被长按的会话。
     * @return 始终返回 false。
     */
    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation message) {
        return false;
    }

    /**
     * Both network callbacks are empty, so results and errors are ignored.
     */
    @Override
    public void onComplete(AbstractHttpRequest request, Object obj) {

    }

    @Override
    public void onFailure(AbstractHttpRequest request, BaseException error) {

    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Returning false lets mHandler fall through to its own handleMessage.
        return false;
    }

    @Override
    public Group getGroupInfo(String s) {
        // Supplies no group info for any group id.
        return null;
    }

    @Override
    public void onMessageIncreased(int count) {
        // Stores the total first, then notifies the listener if one is set; setOtherListener
        // registers this only for private conversations.
        LogUtils.e("未读消息个数:" + count);
        unReadCount = count;
        if (mUnReadCount != null)
            mUnReadCount.onUnReadCount(count);
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        // Overwrites the stored total without notifying the listener; the next onMessageIncreased
        // replaces it.
        this.unReadCount = unReadCount;
    }

    /**
     * At most one listener: a later setUnReadCountListener replaces the earlier one, and null
     * stops notifications.
     */
    private UnReadCountListener mUnReadCount;

    public void setUnReadCountListener(UnReadCountListener mUnReadCount) {
        this.mUnReadCount = mUnReadCount;
    }

    public interface UnReadCountListener {
        void onUnReadCount(int msgNum);
    }
}
