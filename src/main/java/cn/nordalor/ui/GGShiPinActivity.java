/*
 * Plays the video whose link arrives in the parcelable extra "sp", in a VideoView with a custom
 * media controller. A missing extra or empty link only shows a toast and leaves the player without
 * a source.
 */
package cn.nordalor.ui;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import android.widget.VideoView;

import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.view.MediaController;

/**
 * 逛逛视频：播放传过来的视频(extra "sp")
 */
public class GGShiPinActivity extends BaseActivity {

	private VideoView mVideoView;
	private MediaController mController;
	private ShiPin mShiPin;

	@Override
	protected int setContentViewResId() {
		return R.layout.ggshipin_layout;
	}

	@Override
	protected void initView() {
		findViewById(R.id.ggsp_back_iv).setOnClickListener(this);
		mVideoView = (VideoView) findViewById(R.id.ggsp_videoview);
	}

	@Override
	protected void initData() {
		mShiPin = getIntent().getParcelableExtra("sp");
		if (mShiPin == null || mShiPin.getVlink() == null || "".equals(mShiPin.getVlink())) {
			Toast.makeText(this, "亲，暂时没有视频", Toast.LENGTH_SHORT).show();
			return;
		}
		mController = new MediaController(this);
		mVideoView.setMediaController(mController);
		mVideoView.setVideoURI(Uri.parse(mShiPin.getVlink()));
		mVideoView.requestFocus();
		// Playback is requested as soon as the URI is set, without waiting for a prepared
		// callback.
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ggsp_back_iv:
			finish();
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses whenever the page goes to the background, whether or not a video was set.
		mVideoView.pause();
	}
}
