/*
 * Hosts three JiJieHao pages in a ViewPager under a tab bar of three labels and a sliding
 * indicator image. onCreate sets the layout, then initView binds views and click handlers, and
 * initData sets up the pager. Tab taps only move the pager. The pager's page-selected callback
 * then recolours the labels and moves the indicator, so taps and swipes both go through
 * selectJJHNavigation. A Handler reacts to numeric message codes by hiding the progress bar and
 * showing toasts, or by rerunning initData.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.JJHFragmentAdapter;
import cn.nordalor.ui.fragment.AllJJHFragment;
import cn.nordalor.ui.fragment.ChuiQiJJHFragment;
import cn.nordalor.ui.fragment.MyJJHFragment;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

public class JiJieHaoActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Static and public, so it is shared by every instance. Only selectJJHNavigation sets it: true
	 * for page 2, false for pages 0 and 1.
	 */
	public static boolean isShake = false;
	private Context mContext = this;
	private ViewPager jjh_viewpager;
	private TextView jjh_cq_tv, jjh_my_tv, jjh_jjh_tv;
	private ImageView back;
	private ArrayList<Fragment> mJJHFragmentList;
	private JJHFragmentAdapter mJJHFragmentAdapter;
	private RelativeLayout jjh_cq_rl;
	private RelativeLayout jjh_my_rl;
	private RelativeLayout jjh_jjh_rl;
	/**
	 * One third of jjh_ll's width, set on the first layout pass. Until then it is 0, so a page
	 * selected before layout leaves the indicator at the left edge.
	 */
	private int indicatorWidth;
	private UMSocialService mController;
	private LinearLayout jjh_ll;
	private ProgressBar pbLoading;
	private ImageView jjh_switch_img;

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Tab-to-position mapping must match selectJJHNavigation: jjh_jjh_rl is 0, jjh_my_rl is 1,
		// jjh_cq_rl is 2.
		switch (v.getId()) {
		case R.id.back:
			// Shows the progress bar while finishing, then requests a garbage collection.
			pbLoading.setVisibility(View.VISIBLE);
			finish();
			System.gc();
			break;
		case R.id.jjh_jjh_rl:
			jjh_viewpager.setCurrentItem(0);
			break;
		case R.id.jjh_my_rl:
			jjh_viewpager.setCurrentItem(1);
			break;
		case R.id.jjh_cq_rl:
			jjh_viewpager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * A back key-down is consumed here by returning true, so the superclass never receives it. All
	 * other keys pass through.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			finish();
			System.gc();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The no-argument Handler binds to the looper of the thread creating the activity, its main
	 * thread, so messages from other threads are handled where views may be changed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Code -111 hides the progress bar and shows a fixed failure toast.
			case -111:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "吹起集结号失败", Toast.LENGTH_LONG)
						.show();
				break;
			// Code 407 toasts the Bundle's "str" value only when it is neither null nor empty.
			case 407:
				pbLoading.setVisibility(View.GONE);
				Bundle bundle = msg.getData();
				if (bundle != null) {
					String str = bundle.getString("str");
					if (str != null && !"".equals(str))
						Toast.makeText(mContext, str, Toast.LENGTH_LONG)
								.show();
				}
				break;
			// Code 2 only hides the progress bar.
			case 2:
				pbLoading.setVisibility(View.GONE);
				bundle = msg.getData();
				break;
			// Code 5 reruns initData, which adds a new layout listener and builds a new fragment
			// list and adapter.
			case 5:
				initData();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jijiehao_layout);
		initView();
		initData();
	}

	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		jjh_viewpager = (ViewPager) findViewById(R.id.jjh_viewpager);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		jjh_cq_tv = (TextView) findViewById(R.id.jjh_cq_tv);
		jjh_cq_rl = (RelativeLayout) findViewById(R.id.jjh_cq_rl);
		jjh_cq_rl.setOnClickListener(this);
		jjh_my_rl = (RelativeLayout) findViewById(R.id.jjh_my_rl);
		jjh_my_rl.setOnClickListener(this);
		jjh_my_tv = (TextView) findViewById(R.id.jjh_my_tv);
		jjh_jjh_rl = (RelativeLayout) findViewById(R.id.jjh_jjh_rl);
		jjh_jjh_rl.setOnClickListener(this);
		jjh_jjh_tv = (TextView) findViewById(R.id.jjh_jjh_tv);
		jjh_switch_img = (ImageView) findViewById(R.id.jjh_switch_img);
		jjh_ll = (LinearLayout) findViewById(R.id.jjh_ll);
	}

	protected void initData() {
		// The share service is fetched only once, even when initData runs again.
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		// indicator width is a third of the tab bar, known only after layout
		jjh_ll.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// For example, a 1080-pixel-wide bar gives 360, so page 1's indicator sits
						// at 360 and page 2's at 720. Removing the listener stops later layouts
						// from recomputing the value.
						indicatorWidth = jjh_ll.getWidth() / 3;
						jjh_ll.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		// List order matches the pager positions: all at 0, mine at 1, ChuiQi at 2.
		mJJHFragmentList = new ArrayList<Fragment>();
		mJJHFragmentList.add(AllJJHFragment.getInstance());
		mJJHFragmentList.add(MyJJHFragment.getInstance());
		mJJHFragmentList.add(ChuiQiJJHFragment.getInstance());
		mJJHFragmentAdapter = new JJHFragmentAdapter(
				getSupportFragmentManager());
		jjh_viewpager.setAdapter(mJJHFragmentAdapter);
		jjh_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

				// Positions other than 0 to 2 leave the tab bar unchanged.
				switch (arg0) {
				case 0:
					selectJJHNavigation(0);
					break;
				case 1:
					selectJJHNavigation(1);
					break;
				case 2:
					selectJJHNavigation(2);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	protected void selectJJHNavigation(int i) {
		// Clears every label first, so only the chosen one ends up highlighted.
		clearJJHSelection();
		TranslateAnimation animation = null;
		switch (i) {
		case 0:
			jjh_jjh_tv.setTextColor(getResources().getColor(
					R.color.zhuye_selected));
			// The start and end X are equal, so the indicator jumps to its offset (0 here) instead
			// of sliding. setFillAfter keeps it there after the 100 ms run.
			animation = new TranslateAnimation(0, 0, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			jjh_switch_img.startAnimation(animation);
			isShake = false;
			break;
		case 1:
			jjh_my_tv.setTextColor(getResources().getColor(
					R.color.zhuye_selected));
			// An offset of one indicator width, for example 360 for a 1080-pixel bar.
			animation = new TranslateAnimation(indicatorWidth, indicatorWidth,
					0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			jjh_switch_img.startAnimation(animation);
			isShake = false;
			break;
		case 2:
			jjh_cq_tv.setTextColor(getResources().getColor(
					R.color.zhuye_selected));
			// An offset of two indicator widths, for example 720 for a 1080-pixel bar. This is the
			// only page that sets isShake.
			animation = new TranslateAnimation(indicatorWidth * 2,
					indicatorWidth * 2, 0, 0);
			animation.setInterpolator(new LinearInterpolator());
			animation.setDuration(100);
			animation.setFillAfter(true);
			jjh_switch_img.startAnimation(animation);
			isShake = true;
			break;
		}
	}

	/**
	 * Resets all three labels to the unselected colour. It is called before each new selection is
	 * applied.
	 */
	private void clearJJHSelection() {
		jjh_jjh_tv.setTextColor(getResources().getColor(
				R.color.zhuye_unselected));
		jjh_my_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		jjh_cq_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
	}
}
