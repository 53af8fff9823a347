/*
 * Pages through the attire schemes stored for one image, identified by xingxiang_id, and passes
 * the chosen one on. initData reads the Intent extras, shows pbLoading and asks SchemeExec for the
 * list with reply code 400. The handler then installs the list, sizes the anjd_rb counter and
 * gives the pager a SelectAttireAdapter that shares mHandler. The page listener keeps
 * mAttireSchemePosition current and warns at the last page. On message 1 the selected scheme
 * either goes to FenXiangExec when mType is "ythy", with the picture URL delivered through a
 * static listener, or is stored in MainApplication before JiJieHaoActivity opens.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.SelectAttireAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.YuTaHeYingListener;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.net.FenXiangExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.view.HackyViewPager;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class SelectAttireSchemeActivity extends BaseActivity{
	private static final String TAG = SelectAttireSchemeActivity.class
			.getSimpleName();
	private Context mContext = this;
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();// 从
																						// SD
																						// 卡获取的搭配方案数据集合
	private HackyViewPager mHackyViewPager;
	/**
	 * Index of the scheme shown; page callbacks keep it current, and message 1 and the back key
	 * read it.
	 */
	private int mAttireSchemePosition = 0;// 启动时显示的搭配方案的位置
	private String mType = null; // 表示从本地，或者从规划与搭配分享而来
	private String mxAttire = null;// 表示当前取至何处
	private int xingxiang_id;// 形象id
	/**
	 * Static, so one listener serves every instance until replaced; it is called only when code
	 * 381 arrives.
	 */
	private static YuTaHeYingListener mYuTaHeYingListener;
	private ProgressBar pbLoading;
	private SelectAttireAdapter mSelectAttireAdapter;
	private ProgressBar anjd_rb;
	public static final String SCOPE = "all";
	public BitmapUtils mBitmapUtils;
	public static int screenWidth, screenHeight;
	/**
	 * lastOffsetPixels and positionFlag let onPageScrolled tell a drag that moves the page from
	 * one held still at the last page.
	 */
	private int lastOffsetPixels;
	private boolean positionFlag;
	public static final int IMAGE = 0, ADVISER = 1, DETAIL = 2,BOTTOMFLAG=1234;
	private String xingxiangname;
	private TextView scheme_title_text;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 218:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有联系到服务器", Toast.LENGTH_SHORT).show();
				break;
			case 400:
				Bundle attireSchemeBundle = msg.getData();
				if (attireSchemeBundle != null) {

					if (mAttireSchemeList != null) {
						mAttireSchemeList.clear();
					}

					// The field now points at the reply's list, which is null when the Bundle
					// lacks the key; the check below covers that.
					mAttireSchemeList = attireSchemeBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mAttireSchemeList != null
							&& mAttireSchemeList.size() > 0) {
						// For 5 schemes at position 0 the counter gets max 5 and progress 1, so it
						// reads as page 1 of 5.
						anjd_rb.setMax(mAttireSchemeList.size());
						anjd_rb.setProgress(mAttireSchemePosition + 1);

						// The adapter receives mHandler, so messages it sends land in this switch.
						mSelectAttireAdapter = new SelectAttireAdapter(
								mHandler, mContext, mAttireSchemeList,
								mBitmapUtils);
						mHackyViewPager.setAdapter(mSelectAttireAdapter);
					} else {
						Log.e(TAG, "为空---------------");
					}
				}
				pbLoading.setVisibility(View.GONE);
				break;
			case 1:// 从滑动界面跳到确定界面
				pbLoading.setVisibility(View.VISIBLE);
				if (mType != null && mType.equals("ythy")) {
					// For user 7, wardrobe 3 and attire 12 the path is
					// PHOTOCACHE_FOLDER/7/3/形象/12.0.
					String picUrl = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ mAttireSchemeList.get(mAttireSchemePosition).getWardrobeId()
							+ "/形象/" + mAttireSchemeList.get(mAttireSchemePosition).getAttireId()
							+ ".0";

					FenXiangExec.getInstance().yuTaHeYing(mHandler,
							MainApplication.getInstance().getUser_id(),
							mAttireSchemeList.get(mAttireSchemePosition).getAttireId(),
							mxAttire, picUrl,
							381,
							380);
				} else {
					// 选中的方案和它的图交给发起、参与集结号页
					AttireScheme as = mAttireSchemeList.get(mAttireSchemePosition);
					// Integer.parseInt throws NumberFormatException if the attire id is not a
					// decimal integer.
					MainApplication.getInstance().setAttire_id(Integer.parseInt(as.getAttireId()));
					MainApplication.getInstance().setAttire_urlString(PathCommonDefines.PHOTOCACHE_FOLDER + "/"
							+ MainApplication.getInstance().getUser_id() + "/" + as.getWardrobeId() + "/形象/"
							+ as.getAttireId() + ".0");
					Intent intent = new Intent(mContext,
							JiJieHaoActivity.class);
					intent.putParcelableArrayListExtra("attire_scheme_list",
							mAttireSchemeList);
					intent.putExtra("position", mAttireSchemePosition);
					intent.putExtra("xingxiang_id", xingxiang_id);
					intent.putExtra("xingxiangname", xingxiangname);
					startActivity(intent);
					overridePendingTransition(R.anim.back_enter,
							R.anim.anim_exit);
					// 释放资源
					System.gc();
					// Finishing after the launch removes this screen, so back from
					// JiJieHaoActivity does not return here.
					finish();
				}
				break;
			case 381:// 合影成功
				Bundle bun1 = msg.getData();
				if (bun1 != null) {
					String picUrl = bun1.getString("picUrl");

					if (mYuTaHeYingListener != null) {
						mYuTaHeYingListener.onYTHY(picUrl);
					}
				}
				// The screen closes after a successful reply whether or not a listener was
				// registered.
				finish();
				break;
			case 380:
				Toast.makeText(mContext, "合影失败", Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 12:// 显示0张搭配
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有找到图片", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(mContext, "亲，已经是最后一张了",
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void initIntent() {
		Intent intent = getIntent();
		mType = intent.getStringExtra("type");
		mxAttire = intent.getStringExtra("mxAttire");
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");

		// Created here, before the list request in initData, so the adapter built on code 400 gets
		// a ready loader.
		mBitmapUtils = new BitmapUtils(mContext, null);
	}
	private int moren_id,jjh_position, demo_id,flag;
	private ArrayList<JiJieHao> lists;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is consumed: it relaunches SelectXingXiangActivity with the list, position and
			// ids, frees the image memory cache and finishes this screen.
			pbLoading.setVisibility(View.VISIBLE);
			Intent xzxx = new Intent(this, SelectXingXiangActivity.class);
			xzxx.putExtra("attire_scheme_list", mAttireSchemeList);
			xzxx.putExtra("xingxiang_id", xingxiang_id);
			xzxx.putExtra("moren_id", moren_id);
			xzxx.putExtra("demo_id", demo_id);
			if (xingxiangname != null) {
				xzxx.putExtra("xingxiangname", xingxiangname);
			}
			xzxx.putExtra("position", mAttireSchemePosition);
			xzxx.putExtra("flag", flag);
			xzxx.putExtra("jjh_position", jjh_position);
			xzxx.putExtra("jjhao_list", lists);
			startActivity(xzxx);

			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);

			mBitmapUtils.clearMemoryCache();
			System.gc();
			finish();
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}

	public static void setOnYuTaHeYing(YuTaHeYingListener yuTaHeYingListener) {
		mYuTaHeYingListener = yuTaHeYingListener;
	}

	/**
	 * 界面恢复的时候取消进度条
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// This also clears the spinner that message 1 or a back press showed before leaving.
		pbLoading.setVisibility(View.GONE);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.selectattire_layout;
	}

	@Override
	protected void initView() {
		anjd_rb = (ProgressBar) findViewById(R.id.anjd_rb);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		// Pixel size of the default display, kept in public static fields.
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		scheme_title_text = (TextView) findViewById(R.id.scheme_title_text);
		mHackyViewPager = (HackyViewPager) findViewById(R.id.pic_gallery);
		mHackyViewPager.setCurrentItem(mAttireSchemePosition);

		mHackyViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						mAttireSchemePosition = position;
						anjd_rb.setProgress(mAttireSchemePosition + 1);
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// During a drag, position is the left-hand page, so the index follows the
						// finger before onPageSelected settles it.
						mAttireSchemePosition = position;
						// A changed offset means the page is moving, so the last-page flag is
						// cleared.
						if (positionOffsetPixels > lastOffsetPixels
								|| positionOffsetPixels < lastOffsetPixels) {
							lastOffsetPixels = positionOffsetPixels;
							positionFlag = false;
						} else if (positionOffsetPixels == lastOffsetPixels
								&& position == mAttireSchemeList.size() - 1) {
							// An unchanged offset on the last page, such as index 4 of 5 held at
							// its edge, marks an attempt to drag past the end.
							positionFlag = true;
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {

						// State 0 is ViewPager.SCROLL_STATE_IDLE, so the toast shows once the drag
						// past the last page has stopped.
						if (mAttireSchemePosition == mAttireSchemeList.size() - 1
								&& state == 0 && positionFlag) {
							Toast.makeText(mContext, "亲，已经是最后一张了",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	@Override
	protected void initData() {

		initIntent();
		scheme_title_text.setText(xingxiangname);
		pbLoading.setVisibility(View.VISIBLE);
		// Code 400 carries the list back into the handler.
		SchemeExec.getInstance().getAttireSchemeListFromSD(mHandler,
				MainApplication.getInstance().getUser_id(), xingxiang_id,
				400,
				326);

	}
}
