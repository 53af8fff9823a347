/*
 * Shows a grid of attire schemes that can be filtered into all, men's and women's views and
 * extended ten items at a time. onCreateView inflates the root view once and caches it. lazyLoad
 * then wires the views, builds the adapter and requests the scheme list, and mHandler receives the
 * reply as message 500. Filter clicks rebuild mGGCurrentList on the handler's queue and dispatch
 * 285, 286 or 287 to restyle the tabs. The "next page" button appends from whichever list
 * mCurrentType selects. pbLoading's visibility doubles as a busy flag that isOnClick checks before
 * acting on a click.
 */
package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.GGAttireActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.ShoppingCartActivity;
import cn.nordalor.ui.adapter.CYDAttireListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.ShiPinExec;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 穿衣典界面
 */
public class CYDFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared instance handed out by getInstance; onDestroy clears it only while it still refers to
	 * the fragment being destroyed.
	 */
	private static CYDFragment mCYDFragment;

	private MyScrollView mGGScrollView;

	public int mType = 1;

	// 购物车
	@ViewInject(R.id.shoppingcart)
	private ImageView shoppingcart;

	public int max = 0;
	public int min = 0;
	// 标示
	public int mKeyWordPosition;
	// 标示----界面标示
	public int fanganflag;

	/**
	 * Passed as the id argument of every scheme request made by getGuangGuangData.
	 */
	private int demo_id = 3;

	/**
	 * mGGCount, mGGPage and mGGAllItem are read only by initGGPuBuLiuData, which sets mGGAllItem
	 * to mGGPage * mGGCount, i.e. 1 * 6 = 6 with the defaults.
	 */
	private int mGGCount = 6;
	private int mGGPage = 1;
	private int mGGAllItem;
	private Display mDisplay;
	private int mGGHeight;
	private int mGGItemWidth;
	/**
	 * Built in initCYDData from a cache folder suffix and given to the adapter, which uses it for
	 * the grid's images.
	 */
	private BitmapUtils mGGBitmapUtils;
	protected int mCurrentXXID;
	protected int mGGSexFlag;

	// 全部衣服
	private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
	/** 逛逛数据为空时已经重新请求过一次 */
	private boolean mGGAgain = false;
	// 男性
	private ArrayList<AttireScheme> mManAttireList = new ArrayList<AttireScheme>();
	// 女性
	private ArrayList<AttireScheme> mWomanAttireList = new ArrayList<AttireScheme>();
	// 当前显示的数据
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();

	/* View */
	private ImageView cyd_fhdb, cyd_nextpage;
	/**
	 * Bound by findViewById in initGGView rather than by annotation, so these stay null until
	 * lazyLoad has run.
	 */
	private MyGridView cyd_mgv;
	private TextView cyd_nan_tv, cyd_nv_tv, cyd_qb_tv;
	// gridview 适配器
	private CYDAttireListAdapter mCYDAttireListAdapter;
	private Context mContext;

	private View mCYDView;
	/**
	 * True only when onCreateView inflated a new view on that call; a reused cached view sets it
	 * back to false.
	 */
	private boolean isPrepared;
	/**
	 * Which list "next page" extends: 0 for all, 1 for men, 2 for women, set by the 285, 287 and
	 * 286 messages.
	 */
	private int mCurrentType;
	/**
	 * Besides showing progress, its visibility gates clicks: isOnClick answers true only while it
	 * is GONE.
	 */
	private ProgressBar pbLoading;
	private ShiPin mShiPin;
	private LinearLayout mLeftLinearLayout;
	private LinearLayout mRightLinearLayout;
	private LinearLayout mAllLinearLayout;
	private boolean mIsMFX;

	/**
	 * 得到实例
	 */
	public static CYDFragment getInstance() {
		// Created lazily on first call and again after the previous one is destroyed, so every
		// caller gets the live fragment and its cached view and data.
		if (mCYDFragment == null) {
			mCYDFragment = new CYDFragment();
		}
		return mCYDFragment;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {

			// The cached view survives onDestroyView, so a second onCreateView returns the same
			// tree with its adapter and data intact.
			if (mCYDView != null) {
				// 缓存的rootView需要判断是否已经被加过parent，
				// 如果有parent需要从parent删除，
				// 要不然会发生这个rootview已经有parent的错误。
				ViewGroup parent = (ViewGroup) mCYDView.getParent();
				if (parent != null) {
					LogUtils.e("移除View----------------------------");
					parent.removeView(mCYDView);
				}
			}
			if (mCYDView == null) {
				LogUtils.e("View为空----------------------------");
				mCYDView = inflater.inflate(R.layout.cyd_layout, container,
						false);
				// Binds the @ViewInject field and the @OnClick handler, which is how the shopping
				// cart image reaches onClick.
				ViewUtils.inject(this, mCYDView);

				// 标示已经初始化完成
				isPrepared = true;
			} else {
				isPrepared = false;
			}
		} catch (Exception e) {
		}
		return mCYDView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		// mHasLoadedOnce comes from BaseFragment; once it is set, later view creations skip the
		// setup and the data request.
		if (!mHasLoadedOnce) {
			lazyLoad();
		}

	}

	/**
	 * 初始化广广视图
	 */
	private void initGGView() {

		// Must run before initCYDData and before any handler message arrives, since both use
		// pbLoading, the tabs and the grid looked up here.
		pbLoading = (ProgressBar) mCYDView.findViewById(R.id.pbLoading);
		cyd_nan_tv = (TextView) mCYDView.findViewById(R.id.cyd_nan_tv);
		cyd_nan_tv.setOnClickListener(this);

		cyd_nv_tv = (TextView) mCYDView.findViewById(R.id.cyd_nv_tv);
		cyd_nv_tv.setOnClickListener(this);

		cyd_qb_tv = (TextView) mCYDView.findViewById(R.id.cyd_qb_tv);
		cyd_qb_tv.setOnClickListener(this);

		cyd_mgv = (MyGridView) mCYDView.findViewById(R.id.cyd_mgv);

		cyd_fhdb = (ImageView) mCYDView.findViewById(R.id.cyd_fhdb);
		cyd_fhdb.setOnClickListener(this);
		cyd_nextpage = (ImageView) mCYDView.findViewById(R.id.cyd_nextpage);
		cyd_nextpage.setOnClickListener(this);

		mGGScrollView = (MyScrollView) mCYDView
				.findViewById(R.id.gg_pbl_sv);
		// While scrolling, the back-to-top button shows and next page hides. When scrolling stops,
		// reaching the top hides both buttons and reaching the bottom shows next page.
		mGGScrollView.setOnScrollListener(new MyScrollView.ScrollListener() {

			@Override
			public void onScrolling2() {

			}

			@Override
			public void onScrollStopped() {

				// Shown and hidden again within the same callback, so the click guard is never
				// left blocked by scrolling.
				pbLoading.setVisibility(View.VISIBLE);

				if (mGGScrollView.isAtTop()) {
					cyd_nextpage.setVisibility(View.GONE);
					cyd_fhdb.setVisibility(View.GONE);
				} else if (mGGScrollView.isAtBottom()) {
					try {
						cyd_nextpage.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}

				pbLoading.setVisibility(View.GONE);

			}

			@Override
			public void onScrolling() {
				cyd_fhdb.setVisibility(View.VISIBLE);
				cyd_nextpage.setVisibility(View.GONE);
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {

			}

		});

	}

	/**
	 * 初始化视频数据
	 */
	private void initShiPinData() {

		ShiPinExec.getInstance().getNewShiPin(mHandler, 370, 369);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("是否隐藏：" + hidden);
	}

	private Handler mHandler = new Handler() {
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Message codes: 500 delivers the scheme list, 375 asks for it again, and 285/286/287
			// end a switch to all/women/men after mGGCurrentList has been rebuilt.
			switch (msg.what) {
			case 368:
				Bundle tplbBun = msg.getData();
				if (tplbBun != null) {
					@SuppressWarnings("unused")
					ArrayList<ShiPin> spList = tplbBun
							.getParcelableArrayList("tplb");
				}
				break;

			// 广广管理器重新加载数据
			case 375:
				getGuangGuangData();
				break;

			case 500:
				Bundle ggBundle = msg.getData();
				if (ggBundle != null) {
					if (mGGAllList != null) {
						mGGAllList.clear();
					}
					// The old list is cleared before the field is replaced by the bundle's list,
					// which may be null; every click path checks for that null before touching
					// mGGAllList.
					mGGAllList = ggBundle
							.getParcelableArrayList("attire_scheme_list");

					if (mGGAllList != null && mGGAllList.size() > 0) {
						if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						// The first page holds at most ten schemes: with 23 loaded, mGGCurrentList
						// gets items 0 to 9.
						for (int i = 0; i < 10 && i < mGGAllList.size(); i++) {
							mGGCurrentList.add(mGGAllList.get(i));
						}
					} else {
						// An empty or missing list shows a toast and requests the data once more.
						Toast.makeText(mContext, "没有找到数据", Toast.LENGTH_LONG)
								.show();
						// mGGAgain is never reset, so an empty reply triggers at most one extra
						// request over the fragment's lifetime.
						if (!mGGAgain) {
							mGGAgain = true;
							getGuangGuangData();
						}
					}
				}
				// Runs even when the bundle is null, so the grid always redraws from
				// mGGCurrentList and the loading bar is released.
				mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
				mCYDAttireListAdapter.notifyDataSetChanged();

				pbLoading.setVisibility(View.GONE);

				break;
			// 全部
			case 285:
				// Each of the three tab cases restyles the tabs, redraws the grid and hides
				// pbLoading. Hiding pbLoading is what lets the next click through.
				mCurrentType = 0;
				mCYDAttireListAdapter.notifyDataSetChanged();
				cyd_nan_tv.setBackground(null);
				cyd_nan_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				cyd_qb_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
				cyd_qb_tv.setTextColor(mContext.getResources().getColor(
						R.color.white));

				cyd_nv_tv.setBackground(null);
				cyd_nv_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				if (mGGScrollView != null) {
					mGGScrollView.scrollTo(0, 0);
				}

				pbLoading.setVisibility(View.GONE);
				break;

			// 女性
			case 286:
				mCurrentType = 2;
				mCYDAttireListAdapter.notifyDataSetChanged();
				cyd_nan_tv.setBackground(null);
				cyd_nan_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				cyd_qb_tv.setBackground(null);
				cyd_qb_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				cyd_nv_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
				cyd_nv_tv.setTextColor(mContext.getResources().getColor(
						R.color.white));

				if (mGGScrollView != null) {
					mGGScrollView.scrollTo(0, 0);
				}

				pbLoading.setVisibility(View.GONE);
				break;

			// 男性
			case 287:
				mCurrentType = 1;
				mCYDAttireListAdapter.notifyDataSetChanged();
				cyd_nan_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
				cyd_nan_tv.setTextColor(mContext.getResources().getColor(
						R.color.white));

				cyd_qb_tv.setBackground(null);
				cyd_qb_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				cyd_nv_tv.setBackground(null);
				cyd_nv_tv.setTextColor(mContext.getResources().getColor(
						R.color.zhuye_selected));

				pbLoading.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	@OnClick({ R.id.shoppingcart })
	public void onClick(View v) {
		switch (v.getId()) {
		// 女性
		case R.id.cyd_nv_tv:
			// pbLoading stays visible from here until the 286 case hides it, so repeated taps are
			// ignored while the list is rebuilt.
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				if (mGGAllList == null) {
					pbLoading.setVisibility(View.GONE);
					return;
				}
				// The rebuild runs later on the handler's queue. dispatchMessage then handles 286
				// synchronously inside the same run, after the list has been refilled.
				mHandler.post(new Runnable() {
					@Override
					public void run() {

						if (mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						mWomanAttireList.clear();

						for (int i = 0; i < mGGAllList.size(); i++) {
							// Women are schemes with mid above 20, men those with mid from 1 to
							// 19. A scheme with mid 20 or mid 0 or below appears only under "all".
							if (20 < mGGAllList.get(i).getMid()) {
								mWomanAttireList.add(mGGAllList.get(i));
							}
						}

						// Like the initial load, a filter switch shows at most the first ten
						// matches. mWomanAttireList keeps every match so next page can continue
						// from it.
						if (mWomanAttireList.size() > 10) {
							for (int j = 0; j < 10; j++) {
								mGGCurrentList.add(mWomanAttireList.get(j));
							}
						} else {
							for (int j = 0; j < mWomanAttireList.size(); j++) {
								mGGCurrentList.add(mWomanAttireList.get(j));
							}
						}

						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mHandler.dispatchMessage(mHandler.obtainMessage(286));

					}
				});

			}
			break;
			// 全部
		case R.id.cyd_qb_tv:
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				if (mGGAllList == null) {
					pbLoading.setVisibility(View.GONE);
					return;
				}
				mHandler.post(new Runnable() {
					public void run() {

						if (mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						if (mGGAllList.size() > 10) {
							for (int j = 0; j < 10; j++) {
								mGGCurrentList.add(mGGAllList.get(j));
							}
						} else {
							for (int j = 0; j < mGGAllList.size(); j++) {
								mGGCurrentList.add(mGGAllList.get(j));
							}
						}

						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mHandler.dispatchMessage(mHandler.obtainMessage(285));

					}
				});

			}
			break;
			// 男性
		case R.id.cyd_nan_tv:
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				if (mGGAllList == null) {
					pbLoading.setVisibility(View.GONE);
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						// Rebuilt from mGGAllList on every switch, so the men's list always
						// reflects the most recently delivered data.
						mManAttireList.clear();

						for (int i = 0; i < mGGAllList.size(); i++) {
							if (mGGAllList.get(i).getMid() > 0
									&& mGGAllList.get(i).getMid() < 20) {
								mManAttireList.add(mGGAllList.get(i));
							}
						}

						if (mManAttireList.size() > 10) {
							for (int j = 0; j < 10; j++) {
								mGGCurrentList.add(mManAttireList.get(j));
							}
						} else {
							for (int j = 0; j < mManAttireList.size(); j++) {
								mGGCurrentList.add(mManAttireList.get(j));
							}
						}

						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mHandler.dispatchMessage(mHandler.obtainMessage(287));

					}
				});

			}
			break;
		case R.id.cyd_fhdb:// 返回顶部
			// smoothScrollTo animates to the top; the button is hidden at once rather than waiting
			// for onScrollStopped.
			if (mGGScrollView != null) {
				mGGScrollView.smoothScrollTo(0, 0);
			}
			cyd_fhdb.setVisibility(View.GONE);

			break;
		case R.id.cyd_nextpage:// 加载更多
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				if (mGGAllList == null) {
					pbLoading.setVisibility(View.GONE);
					return;
				}

				// Appends from index j = current size, at most ten items. With 23 men and 10
				// shown, one click adds items 10 to 19; the next finds 20 + 10 >= 23 and adds 20
				// to 22; later clicks add nothing.
				switch (mCurrentType) {
				// 全部
				case 0:
					if (mGGCurrentList.size() < mGGAllList.size()) {
						int j = mGGCurrentList.size();
						if (j + 10 >= mGGAllList.size()) {
							for (int i = j; i < mGGAllList.size(); i++) {
								mGGCurrentList.add(mGGAllList.get(i));
							}
						} else {
							for (int i = j; i < j + 10; i++) {
								mGGCurrentList.add(mGGAllList.get(i));
							}
						}
						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mCYDAttireListAdapter.notifyDataSetChanged();

					}
					break;
				// 男性
				case 1:
					if (mGGCurrentList.size() < mManAttireList.size()) {
						int j = mGGCurrentList.size();
						if (j + 10 >= mManAttireList.size()) {
							for (int i = j; i < mManAttireList.size(); i++) {
								mGGCurrentList.add(mManAttireList.get(i));
							}
						} else {
							for (int i = j; i < j + 10; i++) {
								mGGCurrentList.add(mManAttireList.get(i));
							}
						}
						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mCYDAttireListAdapter.notifyDataSetChanged();

					}
					break;
				// 女性
				case 2:
					if (mGGCurrentList.size() < mWomanAttireList.size()) {
						int j = mGGCurrentList.size();
						if (j + 10 >= mWomanAttireList.size()) {
							for (int i = j; i < mWomanAttireList.size(); i++) {
								mGGCurrentList.add(mWomanAttireList.get(i));
							}
						} else {
							for (int i = j; i < j + 10; i++) {
								mGGCurrentList.add(mWomanAttireList.get(i));
							}
						}
						mCYDAttireListAdapter.setAttireSchemeList(mGGCurrentList);
						mCYDAttireListAdapter.notifyDataSetChanged();

					}
					break;

				default:
					break;
				}

				// Unlike the filter tabs, paging runs synchronously, so pbLoading is shown and
				// hidden again within this click.
				pbLoading.setVisibility(View.GONE);
			}
			break;
			// 购物车
		case R.id.shoppingcart:
			pbLoading.setVisibility(View.VISIBLE);
			// mContext is the hosting activity, set in onActivityCreated and lazyLoad; the cast to
			// Activity relies on that.
			Intent shoppingCartActivity =new Intent(mContext, ShoppingCartActivity.class);
			mContext.startActivity(shoppingCartActivity);
			((Activity)mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);

			break;

		}
	}

	/**
	 * 获取广广管理器里面的数据
	 */
	private void getGuangGuangData() {

		// Both reply codes come back to mHandler: 500 carries the list under "attire_scheme_list"
		// and 375 asks for the request to be made again.
		SchemeExec.getInstance().getCYDAttireListFromSD(mHandler, demo_id,
				500, 375);

	}

	/**
	 * 初始化瀑布流
	 */
	private void initGGPuBuLiu() {
		LogUtils.e("initGGPuBuLiu-------------------------------");

		mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		// Half the display width: a 1080-pixel-wide screen gives items 540 pixels wide.
		mGGItemWidth = mDisplay.getWidth() / 2;
	}

	/**
	 * 添加瀑布流子项的数据
	 */
	@SuppressWarnings("deprecation")
	private void initGGPuBuLiuData() {

		LogUtils.e("initGGPuBuLiuData-------------------------------");
		int i = 0;
		int j = 0;

		LogUtils.e("mGGAllItem:" + mGGAllItem);
		LogUtils.e("mGGCurrentList.size():" + mGGCurrentList.size());
		// Both loops only toggle j between 0 and 1 for each index from mGGAllItem up to the bound.
		// For example, with mGGAllItem 0 and ten current items the first branch walks i from 0 to
		// 5 and j ends at 0.
		if (mGGAllItem <= mGGCurrentList.size()) {
			if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
				LogUtils.e("mGGPage * mGGCount:" + mGGPage * mGGCount);
				for (i = mGGAllItem; i < mGGPage * mGGCount; i++) {
					j++;
					if (j >= 2) {
						j = 0;
					}
				}
			}
		} else {
			if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
				for (i = mGGAllItem; i < mGGCurrentList.size(); i++) {
					j++;
					if (j >= 2) {
						j = 0;
					}
				}
			}
		}
		mGGAllItem = mGGPage * mGGCount;

	}

	/**
	 * 加载
	 */
	@Override
	protected void lazyLoad() {
		// If the view is not yet inflated, nothing runs and mHasLoadedOnce stays false, so a later
		// call can still do the setup.
		if (mHasLoadedOnce) {
			LogUtils.e("不加载------------------------");
		} else {
			if (mCYDView != null) {
				LogUtils.e("加载----------------------");
				mContext = getActivity();
				// 初始化广广界面
				initGGView();
				initCYDData();

				// Requested only after initCYDData has created the adapter, because the 500
				// message writes straight into it.
				getGuangGuangData();

				mHasLoadedOnce = true;
			}
		}

	}

	/**
	 * 初始化穿衣典数据
	 */
	private void initCYDData() {
		// The cache folder is PHOTOCACHE_FOLDER plus "/3", e.g. "cache" becomes "cache/3".
		String suffix = PathCommonDefines.PHOTOCACHE_FOLDER + "/" + 3;
		mGGBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				suffix, true, true);

		// The adapter receives mHandler, so it can post messages that this handler's switch
		// receives.
		mCYDAttireListAdapter = new CYDAttireListAdapter(mHandler, mContext);
		mCYDAttireListAdapter.setBitmapUtils(mGGBitmapUtils);

		cyd_mgv.setAdapter(mCYDAttireListAdapter);

		cyd_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				pbLoading.setVisibility(View.VISIBLE);
				Intent ggAttireIntent = new Intent(mContext,
						GGAttireActivity.class);
				
				// The clicked position is sent with the whole visible list, so it indexes into
				// exactly the items shown in the grid.
				ggAttireIntent.putExtra("position", position);
				ggAttireIntent.putParcelableArrayListExtra("ggList",
						mGGCurrentList);
				startActivity(ggAttireIntent);
				((Activity) mContext).overridePendingTransition(R.anim.back_enter,
						R.anim.anim_exit);
				System.gc();
				pbLoading.setVisibility(View.GONE);

			}

		});

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.e("穿衣典界面------onDestroyView-----------------");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The identity check keeps a newer instance, created by getInstance after this one, from
		// being dropped.
		if (mCYDFragment == this) {
			mCYDFragment = null;
		}
		LogUtils.e("穿衣典界面------onDestroy-----------------");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.e("穿衣典界面------onDetach-----------------");
	}
	
	/**
	 * 是否响应点击
	 */
	private boolean isOnClick() {
		// GONE means no load or list switch is in progress. VISIBLE and INVISIBLE both block the
		// click.
		if (pbLoading.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

}
