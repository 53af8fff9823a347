/*
 * Shares a rally (集结号) page to WeChat through the Umeng social SDK. A tap on either share label
 * calls share with its target, friend or Moments, and every tap, cancel included, then closes the
 * dialog. share checks that the WeChat client is installed, registers a WeChat handler for that
 * target, builds the matching content with a link carrying the rally id, and posts it. The outcome
 * comes back later as a toast. The service controller is created on the first share and reused
 * after that.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 集结号分享对话框：把集结号的分享页分享给微信好友或朋友圈。
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private Context mContext;
    private String mJJHId;
    private UMSocialService mController;

    public ShareDialog2(Context context, String jjhId) {
        super(context, R.style.MyDialogStyle);
        this.setCanceledOnTouchOutside(true);
        mContext = context;
        mJJHId = jjhId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share2_dialog);
        ((TextView) findViewById(R.id.share2_wx_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.share2_pyq_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.share2_qx_tv)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.share2_wx_tv:
            share(false);
            break;
        case R.id.share2_pyq_tv:
            share(true);
            break;
        }
        // Runs once share has only started posting, so the dialog closes before the share result
        // arrives; the result toast uses mContext, not the dialog.
        dismiss();
    }

    /** 分享到微信好友(toCircle为false)或朋友圈 */
    private void share(boolean toCircle) {
        // A new WeChat handler is made per call, so each share sets its own target before
        // addToSocialSDK registers it.
        UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WX_APP_ID");
        if (!wxHandler.isClientInstalled()) {
            Toast.makeText(mContext, "请安装微信", Toast.LENGTH_LONG).show();
            // Returns before anything is registered; onClick still dismisses the dialog
            // afterwards.
            return;
        }
        wxHandler.setToCircle(toCircle);
        wxHandler.addToSocialSDK();
        BaseShareContent content = toCircle ? new CircleShareContent() : new WeiXinShareContent();
        content.setTitle("穿衣典集结号");
        content.setShareContent("集结号已吹响，快来看看我们的合影吧！");
        content.setTargetUrl("http://admin.share.example/zutils/sharepage.php?jjh_id=" + mJJHId);
        if (mController == null) {
            mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        }
        mController.setShareMedia(content);
        mController.postShare(mContext, toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        // Only code 200 counts as success; any other code shows the failure toast.
                        Toast.makeText(mContext, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
