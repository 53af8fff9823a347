/*
 * Offers actions on one outfit image. It previews the image and turns each button into messages on
 * the page's Handler, or into an upload through FenXiangExec when sharing a local file. setData
 * must be called before show, because onStart reads the image and column on every show; the dialog
 * can therefore be reused with new data. Every button closes the dialog after its action.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.net.FenXiangExec;

import com.lidroid.xutils.BitmapUtils;

/**
 * 方案操作对话框：预览当前方案图，分享到微信朋友圈/好友，设为形象照，删除方案（只有我的衣柜），用这套方案参加集结号。
 * 操作交给页面的Handler：377/379 分享（"url"），12 没有图片（分享、设为形象照），34 上传失败，5+22 设为形象照，
 * 23 非用户形象，35 删除当前方案，382 集结号。
 */
public class AttireSchemeDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private Handler mHandler;
	/** 方案图：我的衣柜是本地文件，明星穿是网络地址 */
	private String mUrl;
	/** "wc" 我的衣柜，"mxc" 明星穿 */
	private String mColumn;
	private BitmapUtils mBitmapUtils;
	private ImageView asd_pic_iv;

	public AttireSchemeDialog(Context context, Handler handler) {
		super(context, R.style.MyDialogStyle);
		setCanceledOnTouchOutside(true);
		mContext = context;
		mHandler = handler;
	}

	/**
	 * Only stores the data; the views are updated in onStart.
	 */
	public void setData(String url, String column, BitmapUtils bitmapUtils) {
		mUrl = url;
		mColumn = column;
		mBitmapUtils = bitmapUtils;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attirescheme_dialog);
		asd_pic_iv = (ImageView) findViewById(R.id.asd_pic_iv);
		findViewById(R.id.asd_pyq_tv).setOnClickListener(this);
		findViewById(R.id.asd_hy_tv).setOnClickListener(this);
		findViewById(R.id.asd_xxz_tv).setOnClickListener(this);
		findViewById(R.id.asd_sc_tv).setOnClickListener(this);
		findViewById(R.id.asd_jjh_tv).setOnClickListener(this);
		// The cancel button has no case in onClick and simply reaches dismiss.
		findViewById(R.id.asd_qx_tv).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Delete is offered only in the "wc" column; this is rechecked on every show.
		findViewById(R.id.asd_sc_tv).setVisibility("wc".equals(mColumn) ? View.VISIBLE : View.GONE);
		if (mBitmapUtils != null) {
			mBitmapUtils.display(asd_pic_iv, mUrl);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.asd_pyq_tv:// 分享到朋友圈
			share(377);
			break;
		case R.id.asd_hy_tv:// 分享给微信好友
			share(379);
			break;
		case R.id.asd_xxz_tv:// 设为形象照
			// Example: column "wc" with no image sends 12; "wc" with an image sends 5 then 22, in
			// that order; any other column, including null, sends 23.
			if ("wc".equals(mColumn) && mUrl == null) {
				mHandler.sendEmptyMessage(12);
			} else if ("wc".equals(mColumn)) {
				mHandler.sendEmptyMessage(5);
				mHandler.sendEmptyMessage(22);
			} else {
				mHandler.sendEmptyMessage(23);
			}
			break;
		case R.id.asd_sc_tv:// 删除方案
			mHandler.sendEmptyMessage(35);
			break;
		case R.id.asd_jjh_tv:// 集结号
			mHandler.sendEmptyMessage(382);
			break;
		}
		// Runs for every button, including those with no action of their own.
		dismiss();
	}

	/** 网络图片直接分享，本地图片先上传，拿到网络地址后再分享 */
	private void share(int what) {
		// Example: an address starting with "http" is shared at once as message what with key
		// "url". A local path such as "/sdcard/x.jpg" is uploaded first, and the result comes back
		// later as what or 34.
		if (mUrl == null) {
			mHandler.sendEmptyMessage(12);
		} else if (mUrl.startsWith("http")) {
			Message msg = mHandler.obtainMessage(what);
			Bundle bundle = new Bundle();
			bundle.putString("url", mUrl);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} else {
			FenXiangExec.getInstance().sharePicUpload(mHandler,
					MainApplication.getInstance().getUser_id(), mUrl, what, 34);
		}
	}
}
