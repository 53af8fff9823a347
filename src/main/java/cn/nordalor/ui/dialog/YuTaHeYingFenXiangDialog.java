/*
 * Shows a photo with a star, loaded from mUrl, and shares it to WeChat Moments or to a WeChat
 * friend through the Umeng social SDK. A share tap calls share with the platform. share checks for
 * the WeChat client, registers a handler for that target, builds content holding the photo and a
 * link to a share page carrying the photo address, and posts it. The dialog closes only after a
 * successful share or on cancel, so a failed share leaves it open for a retry.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.nordalor.ui.R;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 与TA合影的分享对话框：显示和明星的合影，分享到微信朋友圈或微信好友。
 */
public class YuTaHeYingFenXiangDialog extends Dialog implements View.OnClickListener {

	private static final String TARGET_URL = "http://admin.app.example/zutils/commshare.php";
	private Context mContext;
	/** 合影图片的网络地址 */
	private String mUrl;

	public YuTaHeYingFenXiangDialog(Context context, String url) {
		super(context, R.style.MyDialogStyle);
		setCanceledOnTouchOutside(true);
		mContext = context;
		mUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yutaheying_dialog);
		new BitmapUtils(mContext, null).display((ImageView) findViewById(R.id.ythy_pic_iv), mUrl);
		findViewById(R.id.ythy_pyq_tv).setOnClickListener(this);
		findViewById(R.id.ythy_hy_tv).setOnClickListener(this);
		findViewById(R.id.ythy_qx_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ythy_pyq_tv:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.ythy_hy_tv:
			share(SHARE_MEDIA.WEIXIN);
			break;
		// Only the cancel label reaches here; the share taps keep the dialog open until
		// onComplete.
		default:
			dismiss();
			break;
		}
	}

	private void share(SHARE_MEDIA platform) {
		UMWXHandler wxHandler = new UMWXHandler(mContext, "YOUR_WX_APP_ID");
		if (!wxHandler.isClientInstalled()) {
			// Returns without sharing, and the dialog stays open.
			Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
			return;
		}
		// The circle flag and the content class both follow the platform, so Moments gets
		// CircleShareContent and a friend gets WeiXinShareContent.
		wxHandler.setToCircle(platform == SHARE_MEDIA.WEIXIN_CIRCLE);
		wxHandler.addToSocialSDK();
		BaseShareContent content = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? new CircleShareContent()
				: new WeiXinShareContent();
		content.setShareImage(new UMImage(mContext, mUrl));
		content.setTargetUrl(TARGET_URL + "?picsrc=" + mUrl);
		content.setTitle("我和明星的合影——穿衣典");
		content.setShareContent("猛戳查看我和明星的合影->");
		// A controller is fetched on each share instead of being kept in a field.
		UMSocialService controller = UMServiceFactory.getUMSocialService("com.umeng.share");
		controller.setShareMedia(content);
		controller.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA p, int eCode, SocializeEntity entity) {
				Toast.makeText(mContext, eCode == 200 ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
				if (eCode == 200) {
					dismiss();
				}
			}
		});
	}
}
