/*
 * Builds the home screen, with six tiles and a three-page banner that advances on its own in a
 * ViewPager. The tiles and the first banner page report a view id to one static
 * OnHomePageClickListener; the other two banner pages start activities. The pager reports
 * Integer.MAX_VALUE pages and starts at mCurPosition 300, and each position maps to a banner by
 * position % 3. lazyLoad posts mRunnable, which bumps mCurPosition and sends message 230, and
 * mHandler then moves the pager. Hiding the fragment or destroying its view removes that callback.
 * mHandler also takes message 329, which hides the progress bar, shows a toast and clears the
 * loaded flag of three other fragments.
 */
package cn.nordalor.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nordalor.ui.AiXinActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.YBJActivity;
import cn.nordalor.ui.listener.DepthPageTransformer;
import cn.nordalor.ui.utils.ScreenUtil;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 首页
 * 
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	private Context mContext;

	private SharedPreferenceUtils mSharedPreferenceUtils;

	private RelativeLayout bwm_rl, zgw_rl, ktj_rl, zzcs_rl, sc_rl, dzfz_bg_rl;
	private ImageView hint_1, hint_2, hint_3;
	private ViewPager viewpager;
	private List<ImageView> mImageViewList;
	private int mHeight;
	private int mWidth;

	public HomePageFragment() {
		mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	}

	/**
	 * Static, so one listener serves every instance; while it is null, clicks that forward an id
	 * do nothing.
	 */
	private static OnHomePageClickListener mOnHomePageClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.homepage_layout, container, false);
		return rootView;
	}

	@Override
	public View getView() {
		return super.getView();
	}

	public int getChildViewHeight(int position) {

		return 0;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// 轮播图宽高比 2.4:1
		mWidth = ScreenUtil.getScreenWidthPix(getActivity());
		// Height follows width: a screen 1080 pixels wide gives 1080 / 2.4 = 450 pixels.
		mHeight = (int) (mWidth / 2.4);

		initView();
	}

	private void initView() {
		// Needs getView(), so it must run from onActivityCreated, after onCreateView has returned
		// the layout.
		pbLoading = ((ProgressBar) getView().findViewById(R.id.pbLoading));
		bwm_rl = (RelativeLayout) getView().findViewById(R.id.bwm_rl);
		bwm_rl.setOnClickListener(this);
		zgw_rl = (RelativeLayout) getView().findViewById(R.id.zgw_rl);
		zgw_rl.setOnClickListener(this);
		ktj_rl = (RelativeLayout) getView().findViewById(R.id.ktj_rl);
		ktj_rl.setOnClickListener(this);
		zzcs_rl = (RelativeLayout) getView().findViewById(R.id.zzcs_rl);
		zzcs_rl.setOnClickListener(this);
		sc_rl = (RelativeLayout) getView().findViewById(R.id.sc_rl);
		sc_rl.setOnClickListener(this);
		dzfz_bg_rl = (RelativeLayout) getView().findViewById(R.id.dzfz_bg_rl);
		dzfz_bg_rl.setOnClickListener(this);

		viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
		hint_1 = (ImageView) getView().findViewById(R.id.hint_1);
		hint_2 = (ImageView) getView().findViewById(R.id.hint_2);
		hint_3 = (ImageView) getView().findViewById(R.id.hint_3);

		// Only the size of this list (3) is read afterwards, as the modulus for pages and dots;
		// the pages themselves are inflated from layouts in ImageViewAdapter.
		mImageViewList = new ArrayList<ImageView>();
		ImageView view1 = new ImageView(getActivity());
		view1.setImageResource(R.drawable.buyser_hint_bg);
		mImageViewList.add(view1);

		ImageView view3 = new ImageView(getActivity());
		view3.setImageResource(R.drawable.aixin_hint_bg);
		mImageViewList.add(view3);
		
		ImageView view2 = new ImageView(getActivity());
		view2.setImageResource(R.drawable.ybj_hint_bg);
		mImageViewList.add(view2);

		// The adapter reads mContext in its constructor, which onActivityCreated sets before
		// calling initView.
		viewpager.setAdapter(new ImageViewAdapter());

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewpager.getLayoutParams();
		params.width = mWidth;
		params.height = mHeight;
		viewpager.setLayoutParams(params);

		viewpager.setPageTransformer(true, new DepthPageTransformer());

		try {
			/*
			 * 修改滑动速度
			 */
			Field mScroller = null;
			// Replaces ViewPager's private mScroller by reflection with a FixedSpeedScroller using
			// an accelerating interpolator and a duration of 300; if the field is missing or
			// cannot be written, the exception is printed and the default scroller stays.
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(getActivity(), new AccelerateInterpolator());
			mScroller.set(viewpager, scroller);

			scroller.setmDuration(300);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Keeps up to three pages on each side of the current one attached instead of rebuilding
		// them.
		viewpager.setOffscreenPageLimit(3);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mCurPosition = position;

				// Maps the unbounded position onto the three dots: position 301 gives 301 % 3 = 1,
				// which lights hint_2. Storing the position in mCurPosition lets auto-advance
				// continue from a page the user swiped to.
				switch (position % mImageViewList.size()) {
				case 0:
					hint_1.setBackgroundResource(R.drawable.image_selected);
					hint_2.setBackgroundResource(R.drawable.image_unselected);
					hint_3.setBackgroundResource(R.drawable.image_unselected);
					break;
				case 1:
					hint_1.setBackgroundResource(R.drawable.image_unselected);
					hint_2.setBackgroundResource(R.drawable.image_selected);
					hint_3.setBackgroundResource(R.drawable.image_unselected);

					break;
				case 2:
					hint_1.setBackgroundResource(R.drawable.image_unselected);
					hint_2.setBackgroundResource(R.drawable.image_unselected);
					hint_3.setBackgroundResource(R.drawable.image_selected);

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

		// Starts at 300, and 300 % 3 = 0 selects the first banner, leaving 300 pages of room to
		// swipe back.
		viewpager.setCurrentItem(mCurPosition);
	};

	/**
	 * 轮播图切换延时
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Advances one page, asks the handler to show it, then reschedules itself every 4000
			// ms until removed when the fragment is hidden or its view is destroyed.
			mCurPosition++;
			mHandler.sendEmptyMessage(230);
			mHandler.postDelayed(mRunnable, 4000);
		}
	};

	/**
	 * Shared by the swipe listener, mRunnable and message 230.
	 */
	protected int mCurPosition = 300;

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (hidden) {
			// Only stops the rotation; showing the fragment again does not restart it here.
			mHandler.removeCallbacks(mRunnable);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		mHandler.removeCallbacks(mRunnable);
		// Also drops a 230 message already queued, so the handler does not move a pager whose view
		// is gone.
		mHandler.removeMessages(230);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		// Each tile forwards its own id, and with no listener set the click is ignored.
		switch (v.getId()) {
		case R.id.bwm_rl:

			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.bwm_rl);
			}
			break;
		case R.id.zgw_rl:
			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.zgw_rl);
			}
			break;
		case R.id.ktj_rl:

			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.ktj_rl);
			}
			break;
		case R.id.zzcs_rl:

			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.zzcs_rl);
			}
			break;
		case R.id.sc_rl:

			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.sc_rl);
			}
			break;
		case R.id.dzfz_bg_rl:

			if (mOnHomePageClickListener != null) {
				mOnHomePageClickListener.setOnClick(R.id.dzfz_bg_rl);
			}
			break;
		}
	}

	public interface OnHomePageClickListener {
		public void setOnClick(int viewId);
	}

	public interface AboutUsOnClickListener {
		public void onClick(Dialog dialog);
	}

	/**
	 * Each position gets a new view inflated from one of three layouts, chosen by position % 3.
	 */
	public class ImageViewAdapter extends PagerAdapter {

		private LayoutInflater mLayoutInflater;

		public ImageViewAdapter() {
			if (null == mLayoutInflater) {
				mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}
		}

		public int getCount() {
			// Integer.MAX_VALUE makes the banner seem endless in both directions from its start at
			// 300.
			return Integer.MAX_VALUE;
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {

		}

		@Override
		public Object instantiateItem(View container, int position) {
			try {
				final View rootView;
				// Page 0 forwards bwm_rl just as the matching tile does, page 1 opens
				// AiXinActivity and page 2 opens YBJActivity. Each view is added to the pager and
				// also returned as the key that isViewFromObject compares.
				if (position % mImageViewList.size() == 0) {
					rootView = mLayoutInflater.inflate(R.layout.buyser_hint, null);
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (mOnHomePageClickListener != null) {
								mOnHomePageClickListener.setOnClick(R.id.bwm_rl);
							}

						}

					});
					((ViewPager) container).addView(rootView);
					return rootView;
				} else if (position % mImageViewList.size() == 1) {
					rootView = mLayoutInflater.inflate(R.layout.aixin_hint, null);
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(getActivity(), AiXinActivity.class);
							startActivity(intent);

						}
					});
					((ViewPager) container).addView(rootView);
					return rootView;
				} else if (position % mImageViewList.size() == 2) {
					rootView = mLayoutInflater.inflate(R.layout.ybj_hint, null);
					rootView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(getActivity(), YBJActivity.class);
							startActivity(intent);

						}
					});
					((ViewPager) container).addView(rootView);
					return rootView;
				}
			} catch (Exception e) {

			}

			// Reached only if inflating or adding throws, since a non-negative position % 3 always
			// matches one of the three branches.
			return null;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

	}

	private ProgressBar pbLoading;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 230:
				// Moves the pager to the position mRunnable has just advanced to.
				viewpager.setCurrentItem(mCurPosition);
				break;
			case 329:
				pbLoading.setVisibility(View.GONE);
				// 清除缓存完毕
				Toast.makeText(mContext, "缓存清理完毕", Toast.LENGTH_SHORT).show();

				// 并且更新所有数据
				WCFragment.getInstance().setHasLoadedOnce(false);
				MXCFragment.getInstance().setHasLoadedOnce(false);
				CYDFragment.getInstance().setHasLoadedOnce(false);
				return;
			}

		}
	};

	/**
	 * The first page change comes 3000 ms after this call, and mRunnable then repeats every 4000
	 * ms.
	 */
	@Override
	protected void lazyLoad() {
		// 开启轮播
		mHandler.postDelayed(mRunnable, 3000);
	}

	/**
	 * Replaces any earlier listener for every instance.
	 */
	public static void setOnHomePageClickListener(OnHomePageClickListener homePageClickListener) {
		mOnHomePageClickListener = homePageClickListener;
	}

}
