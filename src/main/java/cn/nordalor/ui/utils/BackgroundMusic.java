/*
 * Keeps one shared MediaPlayer and a state code. Every play call releases the previous player
 * first. Pause, resume and stop act only from the states that allow them.
 */
package cn.nordalor.ui.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.lidroid.xutils.util.LogUtils;

/**
 * 背景音乐：播放assets里的音乐文件，可暂停、继续、停止和释放。
 * isBackgroundMusicPlaying()返回状态：0 没有播放，1 正在播放，2 已暂停。
 */
public class BackgroundMusic {

	private static BackgroundMusic mInstance;
	private Context mContext;
	private MediaPlayer mMediaPlayer;
	private int mState;

	private BackgroundMusic(Context context) {
		// The application context is kept because the single instance outlives the component that
		// first asked for it.
		mContext = context.getApplicationContext();
	}

	public static BackgroundMusic getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new BackgroundMusic(context);
		}
		return mInstance;
	}

	public int isBackgroundMusicPlaying() {
		return mState;
	}

	/** 播放assets下的文件，isLoop为循环播放 */
	public void playBackgroundMusic(String path, boolean isLoop) {
		end();
		try {
			AssetFileDescriptor fd = mContext.getAssets().openFd(path);
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			// MediaPlayer holds its own reference after setDataSource, so the asset descriptor can
			// be closed here.
			fd.close();
			mMediaPlayer.setLooping(isLoop);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mState = 1;
		} catch (Exception e) {
			LogUtils.e("背景音乐播放失败：" + path, e);
			// A failure releases the half-built player and leaves state 0.
			end();
		}
	}

	public void pauseBackgroundMusic() {
		if (mMediaPlayer != null && mState == 1) {
			mMediaPlayer.pause();
			mState = 2;
		}
	}

	public void resumeBackgroundMusic() {
		if (mMediaPlayer != null && mState == 2) {
			mMediaPlayer.start();
			mState = 1;
		}
	}

	public void stopBackgroundMusic() {
		if (mMediaPlayer != null && mState != 0) {
			// A stopped player stays allocated, but state 0 makes resume ignore it, so only a new
			// play call restarts music.
			mMediaPlayer.stop();
		}
		mState = 0;
	}

	/** 释放播放器 */
	public void end() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mState = 0;
	}
}
