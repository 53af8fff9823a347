/*
 * Shows a prompt inviting the user to share to WeChat Moments through the Umeng social SDK.
 * Sharing starts from the positive button, and its outcome only appears as a toast; it is not
 * passed to the handler. The caller's message is sent whenever the dialog goes away.
 */
package cn.nordalor.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Toast;

import cn.nordalor.ui.R;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

/**
 * 分享提示：看到第100套(type 1)或第200套(type 2)服装形象时，请用户把穿衣典分享到微信朋友圈。
 * 对话框关上时向handler发what。
 */
public class FenXiangDialog extends AlertDialog {

	private static final String TARGET_URL = "http://admin.app.example/zutils/commshare.php";
	/**
	 * Kept for share, which runs after the constructor.
	 */
	private Context mContext;

	public FenXiangDialog(Context context, final Handler handler, final int what, int type) {
		super(context);
		mContext = context;
		setTitle("分享");
		// Example: type 2 reads "200套"; type is used only for this number.
		setMessage("亲，你已经看了" + type * 100 + "套服装形象，分享到朋友圈让朋友们也来看看吧");
		setButton(BUTTON_POSITIVE, "分享到朋友圈", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				share();
			}
		});
		setButton(BUTTON_NEGATIVE, "以后再说", (DialogInterface.OnClickListener) null);
		// Fires once per dismissal, whether the user shared, declined or pressed back, so the
		// caller always gets its message.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.sendEmptyMessage(what);
			}
		});
	}

	private void share() {
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, "YOUR_WX_APP_ID");
		// Without WeChat installed, only a toast is shown and nothing is shared.
		if (!wxCircleHandler.isClientInstalled()) {
			Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		wxCircleHandler.setToCircle(true);
		// Registered as a Moments handler before postShare uses it.
		wxCircleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareImage(new UMImage(mContext, R.drawable.logo4));
		circleMedia.setTargetUrl(TARGET_URL);
		circleMedia.setTitle("穿衣典");
		circleMedia.setShareContent("我在穿衣典试穿了好多服装形象，快来看看->");
		// The content is set on the shared service before posting.
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareMedia(circleMedia);
		controller.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				// Code 200 counts as success; any other code shows failure.
				Toast.makeText(mContext, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
