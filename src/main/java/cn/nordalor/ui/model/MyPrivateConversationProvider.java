package cn.nordalor.ui.model;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.util.LogUtils;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.PrivateConversationProvider;

/**
 * 单聊模版，在默认实现上增加日志输出。
 */
@ConversationProviderTag(conversationType = "private", portraitPosition = 1)
public class MyPrivateConversationProvider extends PrivateConversationProvider {

    /**
     * Single-chat template that adds log output to the default implementation.
     */
    public MyPrivateConversationProvider() {
    }

    /**
     * 绑定单聊的 View 模版。
     *
     * @param v    View.
     * @param position    ListView 的 position
     * @param uiConversation 会话
     */
    @Override
    public void bindView(View v, int position, UIConversation uiConversation) {
        // Only logs before delegating; the binding itself comes from the superclass.
        LogUtils.e("arg1:" + position);
        super.bindView(v, position, uiConversation);
    }

    /**
     * 获取用户头像的uri。
     *
     * @param      userId  ID
     * @return 头像的uri。
     */
    @Override
    public Uri getPortraitUri(String userId) {
        LogUtils.e("portraitUri:" + userId);
        return super.getPortraitUri(userId);
    }

    /**
     * 获取会话消息的内容。
     *
     * @param uiConversation 会话
     * @return 会话消息内容的文字。
     */
    @Override
    public Spannable getSummary(UIConversation uiConversation) {
        // Passes straight through; overridden only to keep every hook in one place.
        return super.getSummary(uiConversation);
    }

    /**
     * 获取会话的标题。
     *
     * @return 标题。
     */
    @Override
    public String getTitle(String userId) {
        LogUtils.e("arg0:" + userId);
        return super.getTitle(userId);
    }

    /**
     * 创建新的模版 View.
     *
     * @param context 系统应用上下文。
     * @param group   ListView 的布局。
     * @return View.
     */
    @Override
    public View newView(Context context, ViewGroup group) {
        return super.newView(context, group);
    }
}
