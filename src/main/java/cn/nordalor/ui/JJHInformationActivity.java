/*
 * Shows one JiJieHao, taken from the launching intent's "jjh" extra, as a picture with the words
 * of two participants in a left and a right panel. initData needs initView to have run first,
 * because the image-load callback writes into the bound views. The panel texts are filled and the
 * panels shown only once the picture has loaded. Clicks close the screen, open a share dialog
 * built once and reused, re-show both panels, or toggle a single panel.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.ShareDialog2;
import cn.nordalor.ui.model.JiJieHao;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.umeng.socialize.controller.UMSocialService;

public class JJHInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private Context mContext = this;
	private JiJieHao mJiJieHao;
	private ImageView jjhinfo_iv;
	private BitmapUtils mBitmapUtils;
	private ImageView back;
	private ShareDialog2 mShareDialog2;
	private UMSocialService mController;
	private TextView jjhinfo_share;
	private ProgressBar pbLoading;
	private TextView jjhinfo_right_tv, jjhinfo_left_tv;
	private RelativeLayout jjhinfo_left_rl, jjhinfo_right_rl;

	/**
	 * If the extra is missing, getParcelableExtra returns null and initData then fails on
	 * mJiJieHao.getPic().
	 */
	private void initIntent() {
		Intent intent = getIntent();
		mJiJieHao = (JiJieHao) intent.getParcelableExtra("jjh");
	}

	@Override
	protected void initView() {
		jjhinfo_share = (TextView) findViewById(R.id.jjhinfo_share);
		jjhinfo_share.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		jjhinfo_left_tv = (TextView) findViewById(R.id.jjhinfo_left_tv);
		jjhinfo_right_tv = (TextView) findViewById(R.id.jjhinfo_right_tv);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		jjhinfo_iv = (ImageView) findViewById(R.id.jjhinfo_iv);
		jjhinfo_iv.setOnClickListener(this);
		jjhinfo_left_rl = (RelativeLayout) findViewById(R.id.jjhinfo_left_rl);
		jjhinfo_left_rl.setOnClickListener(this);
		jjhinfo_right_rl = (RelativeLayout) findViewById(R.id.jjhinfo_right_rl);
		jjhinfo_right_rl.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		initIntent();
		// Images are cached under the photo cache folder plus "/jjh". The two boolean flags are
		// passed through to getBitmapUtils as given.
		mBitmapUtils = MainApplication.getInstance()
				.getBitmapUtils(
						mContext,
						PathCommonDefines.PHOTOCACHE_FOLDER + "/" + "jjh",
						true, true);
		// With a custom callback, the bitmap must be put on the view by hand in onLoadCompleted. A
		// failed load runs the empty onLoadFailed, so the panel texts are never filled.
		mBitmapUtils.display(jjhinfo_iv, mJiJieHao.getPic(),
				new BitmapLoadCallBack<View>() {

					@Override
					public void onLoadCompleted(View container, String uri,
							Bitmap bitmap, BitmapDisplayConfig config,
							BitmapLoadFrom from) {

						ImageView iv = (ImageView) container;
						if (iv != null) {
							iv.setImageBitmap(bitmap);
							// the sponsor's words go on the left
							if (mJiJieHao.getParticipant()[0].getSponsor()
									.endsWith("true")) {
								// The participant array must hold at least two entries. The
								// sponsor flag is a string checked with endsWith("true"), so when
								// participant 0 is not flagged, participant 1's words go on the
								// left.
								jjhinfo_left_tv.setText(mJiJieHao
										.getParticipant()[0].getWords());
								jjhinfo_right_tv.setText(mJiJieHao
										.getParticipant()[1].getWords());
							} else {
								jjhinfo_left_tv.setText(mJiJieHao
										.getParticipant()[1].getWords());
								jjhinfo_right_tv.setText(mJiJieHao
										.getParticipant()[0].getWords());
							}
							jjhinfo_right_rl.setVisibility(View.VISIBLE);
							jjhinfo_left_rl.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onLoadFailed(View container, String uri,
							Drawable drawable) {

					}

				});

	  };
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The dialog is created on the first tap with this item's id and reused on later taps.
		case R.id.jjhinfo_share:
			if (mShareDialog2 == null)
				mShareDialog2 = new ShareDialog2(mContext, mJiJieHao.getId());
			mShareDialog2.show();
			break;
		// Tapping the picture only shows both panels again. Hiding is done by tapping each panel.
		case R.id.jjhinfo_iv:
			jjhinfo_right_rl.setVisibility(View.VISIBLE);
			jjhinfo_left_rl.setVisibility(View.VISIBLE);
			break;
		// Toggles between VISIBLE and INVISIBLE, so a hidden panel still keeps its space in the
		// layout.
		case R.id.jjhinfo_left_rl:
			if (jjhinfo_left_rl.getVisibility() == View.VISIBLE)
				jjhinfo_left_rl.setVisibility(View.INVISIBLE);
			else
				jjhinfo_left_rl.setVisibility(View.VISIBLE);
			break;
		case R.id.jjhinfo_right_rl:
			if (jjhinfo_right_rl.getVisibility() == View.VISIBLE)
				jjhinfo_right_rl.setVisibility(View.INVISIBLE);
			else
				jjhinfo_right_rl.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * A back key-down finishes the screen and the event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.jijiehaotp_layout;
	}
}
