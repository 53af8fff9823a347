/*
 * Shows a two-column waterfall of outfit schemes for one fixed demo id, with buttons that filter
 * the schemes by their mid value and a keyword search driven from SlidingMenuActivity. Downloads
 * run through SchemeExec and WardrobeExec and report back to mHandler, whose message cases refill
 * the lists, draw the columns, load a cached background image or open the detail screen.
 * mAttireSchemeList holds the schemes last received, and mCurrentAttireSchemeList holds the subset
 * that finaview draws. Paging takes the first mPage times mCount items of the current list, and
 * each redraw rebuilds both columns from index 0. onActivityCreated sets up views and listeners
 * before starting the first download, so mBitmapUtils and the views already exist when results
 * come in.
 */
package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.ProductDetailActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.SlidingMenuActivity;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.CategoryListener2;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.OccasionKeyWord;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.model.StytleKeyWord;
import cn.nordalor.ui.net.ImageExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.ToastUtils;
import cn.nordalor.ui.view.FlowView;
import cn.nordalor.ui.view.MyScrollView;
import cn.nordalor.ui.view.MyScrollView.ScrollListener;
import cn.nordalor.ui.view.PullToRefreshView;
import cn.nordalor.ui.view.PullToRefreshView.OnFooterRefreshListener;
import cn.nordalor.ui.view.PullToRefreshView.OnHeaderRefreshListener;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * 逛逛
 */

public class GuangGuangFragment extends Fragment implements OnClickListener {
	static final String TAG = GuangGuangFragment.class.getSimpleName();
	private static final int TIME = 30000;
	private static FragmentManager mFragmentManager;
	Context mContext;

	private boolean clickFlag;
	private Display display; // 屏幕
	/**
	 * Half the display width, recomputed on every initPuBuLiu call, but written into the column
	 * layout params only the first time each column is looked up.
	 */
	private int casecadeWidth;// 图片的宽
	private LinearLayout lvCasecade1;
	private LinearLayout lvCasecade2;
	private LinearLayout llCcasecade;
	/**
	 * Becomes true 3000 ms after message 17, and only when demo_id is non-zero.
	 */
	boolean sfhl;
	/**
	 * Item count asked for by the last redraw (mPage * mCount); footer refresh compares it with
	 * the current list size to decide whether another page exists.
	 */
	int mAll;
	/**
	 * Scroll view height read just before a footer-driven redraw and used to scroll by that much
	 * afterwards.
	 */
	int mHeight;
	private RelativeLayout jpg_nannv_rl;
	ImageView jpg_nannv_nan_iv, jpg_nannv_nv_iv, jpg_nannv_quanbu_iv, gv_iv;

	PullToRefreshView mPullToRefreshView;
	MyScrollView mScrollView;

	boolean isItem;
	/**
	 * Schemes from the last download; the gender buttons, message 44 and every keyword search
	 * filter from this list.
	 */
	ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Only ever cleared, by message 44.
	 */
	ArrayList<AttireScheme> mIntentSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Read by finaview and by the image-load callbacks, which use an item's index to reach it.
	 */
	ArrayList<AttireScheme> mCurrentAttireSchemeList = new ArrayList<AttireScheme>(); // 当前显示的方案

	/**
	 * Filter mode: 0 keeps every scheme, 1 keeps schemes whose getMid() is 1 to 19 in the buttons
	 * and message 44 but any value below 20 in keyword searches, and 2 keeps those above 20. A mid
	 * of exactly 20 is kept only in mode 0.
	 */
	int sexFlag;
	public int fanganflag;
	int mActivePosition = 0;
	private ArrayList<String> mArrayList = new ArrayList<String>();

	/**
	 * Keyword texts built by onSetKeywordList for style, occasion and price. Each list starts with
	 * the same string that the searches treat as "match everything".
	 */
	ArrayList<String> mArrayList1 = new ArrayList<String>();
	ArrayList<String> mArrayList2 = new ArrayList<String>();
	ArrayList<String> mArrayList3 = new ArrayList<String>();

	/**
	 * Price keywords whose getprice_min and getprice_max bound the price search; it is replaced on
	 * every onSetKeywordList call, even by null.
	 */
	ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>();

	ProgressBar pbLoading;
	KeywordList mKeywordList;

	/**
	 * 精品馆的Demo_id=3
	 */
	int demo_id = 3;
	private boolean xxglFlag;
	private String xingxiangname;
	private boolean wFlag;
	private boolean sjsFlag;
	private boolean isOpened = false;
	/**
	 * Filled from MainApplication for user_id whenever message 55 runs.
	 */
	HashSet<String> id_set;
	private int status;
	/** 判断是否登录过 */
	private boolean isLogin = false;
	/** 记录登录用户id,用与记录用户喜好数据 */
	public String user_id;
	/** BitmapUtils工具类 */
	public BitmapUtils mBitmapUtils = null;
	/**
	 * 选择的关键字类型： 1：风格 2：场景 3：价格
	 */
	public int mType = 1;
	/**
	 * Last keyword text received from onSetData3; the searches match against it with contains or
	 * equals.
	 */
	String mKeyWord;

	public int mKeyWordPosition;

	public int max = 0; // 最大值
	public int min = 0; // 最小值

	private boolean msgFlag = true;

	/**
	 * Same cache path that initData and message 16 build locally for their BitmapUtils.
	 */
	private String fileName2 = PathCommonDefines.PHOTOCACHE_FOLDER
			+ File.separator + 3;

	/**
	 * Pages shown so far, each mCount items. Reset to 1 by header refresh and by hiding for any
	 * screen other than the detail screen.
	 */
	int mPage = 1;
	private int mCount = 10;

	/**
	 * Static, so one listener is shared by every instance of this fragment; message 1 calls
	 * onRefresh(true) on it when it is set.
	 */
	public static void setRefreshKeyWord(RefreshAllKeyWord refreshAllKeyWord) {
		mRefreshAllKeyWord = refreshAllKeyWord;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding for any other screen resets to page 1 and rebuilds. Hiding to open a detail
		// screen, where case 394 sets isItem, keeps the current page and only clears the flag.
		if (hidden) {
			if (!isItem) {
				LogUtils.d("跳转到其他界面，隐藏了---------------------");
				mActivePosition = 0;
				mPage = 1;
				initPuBuLiu();
				mScrollView.scrollBy(0, 0);
			} else {
				LogUtils.d("跳转到详情界面，隐藏了---------------------");
				isItem = false;
			}
		} else {
			LogUtils.d("出来了---------------------");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later step casts or uses mContext as the hosting Activity. The fragment lifecycle
		// calls onCreateView before onActivityCreated, so it is set before any of them run.
		mContext = getActivity();
		return inflater.inflate(R.layout.guangguang_layout, container, false);
	}

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reads the "position" argument and the saved sexFlag before any view work, so the filter
		// mode survives a new fragment instance.
		getData();
		initView();
		initData();
		// Must follow initView, because it shows pbLoading, and initData, which creates the
		// mBitmapUtils that finaview uses once results arrive.
		dowloadDemoData();
		initListener();
		initToast();
	}

	
	static RefreshAllKeyWord mRefreshAllKeyWord;

	/**
	 * Needs mContext to be an Activity, because it reads the window's default display.
	 */
	final void initPuBuLiu() {
		display = ((Activity) mContext).getWindowManager()
				.getDefaultDisplay();
		casecadeWidth = display.getWidth() / 2;
		finaview();
	
	}

	/**
	 * Rebuilds both columns from scratch. It empties them, finds views that are not yet known,
	 * registers the scroll listener again, then adds items 0 up to min(mAll, list size) - 1 in
	 * turn. Example: mPage 2 and mCount 10 give mAll 20; with 25 schemes, items 0 to 19 are drawn,
	 * even indices going to the first column and odd ones to the second. With 13 schemes the else
	 * branch draws all 13.
	 */
	@SuppressLint("NewApi")
	private void finaview() {
		// 清除上一次的所有View
		if (lvCasecade1 != null) {
			// Clears earlier items so a redraw does not stack a second copy below the first.
			lvCasecade1.removeAllViewsInLayout();
		}
		if (lvCasecade2 != null) {
			lvCasecade2.removeAllViewsInLayout();
		}
		// 两条瀑布流的父布局
		if (llCcasecade == null) {
			llCcasecade = (LinearLayout) getView().findViewById(
					R.id.llCcasecade);
		}
		mScrollView = (MyScrollView) getView().findViewById(R.id.gg_pbl_sv);

		// Only onScrollStopped acts. A stop at the bottom triggers the footer refresh, which loads
		// the next page, unless the view is also at the top, as when all content fits on one
		// screen.
		mScrollView.setOnScrollListener(new ScrollListener() {
			@Override
			public void onScrolling2() {
			}

			@Override
			public void onScrolling() {
			}

			@Override
			public void onScrollStopped() {
				if (!mScrollView.isAtTop()) {
					if (mScrollView.isAtBottom()) {
						mPullToRefreshView.footerRefreshing();
					}
				}
			}

			@Override
			public void onScrollChanged(int arg0, int top, int arg2, int arg3) {
			}
		});

		// 第一条瀑布流
		if (lvCasecade1 == null) {
			lvCasecade1 = (LinearLayout) getView().findViewById(R.id.casecade1);
			ViewGroup.LayoutParams lvCasecade1Params = lvCasecade1
					.getLayoutParams();
			lvCasecade1Params.width = casecadeWidth;
			lvCasecade1.setLayoutParams(lvCasecade1Params);
		}
		// 第二条瀑布流
		if (lvCasecade2 == null) {
			lvCasecade2 = (LinearLayout) getView().findViewById(R.id.casecade2);
			ViewGroup.LayoutParams lvCasecade2Params = lvCasecade2
					.getLayoutParams();
			lvCasecade2Params.width = casecadeWidth;
			lvCasecade2.setLayoutParams(lvCasecade2Params);
		}

		mAll = mPage * mCount;
		// When the list holds at least mAll items, only the first mAll are drawn; otherwise every
		// item is drawn.
		if (mAll <= mCurrentAttireSchemeList.size()) {
			if (mCurrentAttireSchemeList != null
					&& mCurrentAttireSchemeList.size() > 0) {
				int i = 0;
				for (int p = 0; p < mAll; p++) {
					addImgToCasecade(i, p);

					i++;
					// Flips the column index 0, 1, 0, 1, so consecutive items alternate between
					// the two columns.
					if (i >= 2) {
						i = 0;
					}
				}
			}
		} else {
			if (mCurrentAttireSchemeList != null
					&& mCurrentAttireSchemeList.size() > 0) {
				int i = 0;
				for (int p = 0; p < mCurrentAttireSchemeList.size(); p++) {
					addImgToCasecade(i, p);

					i++;
					if (i >= 2) {
						i = 0;
					}
				}
			}
		}

	}

	/**
	 * 向指定的瀑布流添加一个方案条目
	 */
	private void addImgToCasecade(int position, final int index) {
		final RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.item, null);
		if (position == 0) {
			lvCasecade1.addView(layout);
		} else if (position == 1) {
			lvCasecade2.addView(layout);
		}

		final FlowView flowView = (FlowView) layout.findViewById(R.id.item_iv);
		flowView.setHandler(mHandler);
		final ProgressBar bar = (ProgressBar) layout
				.findViewById(R.id.gg_item_pb);

		if (flowView != null && mCurrentAttireSchemeList.size() > index) {
			// The tag stores the item's index in mCurrentAttireSchemeList.
			flowView.setTag(Integer.valueOf(index));

			// The progress bar is tagged with the small-image URL so the load callbacks can find
			// it again with findViewWithTag. The URL replaces every "1.jpg" in getModPic with
			// "1s.jpg", so ".../1.jpg" becomes ".../1s.jpg", and a path without "1.jpg" is used
			// unchanged.
			bar.setTag(mCurrentAttireSchemeList
					.get(index).getModPic().replace("1.jpg", "1s.jpg"));

			bar.setVisibility(View.VISIBLE);

			// 加载图片
			mBitmapUtils.display(flowView,
					mCurrentAttireSchemeList
							.get(index).getModPic().replace("1.jpg", "1s.jpg"),
					new BitmapLoadCallBack<View>() {
						// Runs after the load completes, by which time a filter or refresh may
						// have shrunk mCurrentAttireSchemeList. Each step therefore checks the
						// index against the current size before reading the item.
						@Override
						public void onLoadCompleted(View container,
								String uri, Bitmap bitmap,
								BitmapDisplayConfig options, BitmapLoadFrom from) {

							if (layout != null
									&& mCurrentAttireSchemeList.size() > index) {
								ProgressBar bar = (ProgressBar) layout
										.findViewWithTag(mCurrentAttireSchemeList.get(index)
												.getModPic()
												.replace("1.jpg", "1s.jpg"));
								if (bar != null) {
									bar.setVisibility(View.GONE);
								}
							}
							flowView.setImageBitmap(bitmap);
							if (mCurrentAttireSchemeList.size() > index
									&& mCurrentAttireSchemeList.get(index)
											.getTypeString() != null) {
								// Title reads getTypeString, then " #", then getAttire_style, and
								// is written only when getTypeString is non-null.
								TextView titleTv = (TextView) layout
										.findViewById(R.id.item_title);
								titleTv.setTag(Integer.valueOf(index));
								titleTv.setText(mCurrentAttireSchemeList
										.get(index).getTypeString()
										+ " #"
										+ mCurrentAttireSchemeList
												.get(index).getAttire_style());
							}

							// A price of 0 leaves the price view as it was inflated.
							if (mCurrentAttireSchemeList.size() > index
									&& mCurrentAttireSchemeList.get(index)
											.getShop_price() != 0) {
								TextView priceTv = (TextView) layout
										.findViewById(R.id.item_price);
								priceTv.setTag(Integer.valueOf(index));
								priceTv.setText("￥"
										+ mCurrentAttireSchemeList.get(index)
												.getShop_price());
							}

						}

						// A failed load only hides the progress bar; the view keeps whatever the
						// layout gave it.
						@Override
						public void onLoadFailed(View container,
								String uri, Drawable drawable) {
							LogUtils.d("加载失败========================");
							if (layout != null
									&& mCurrentAttireSchemeList.size() > index) {

								ProgressBar bar = (ProgressBar) layout
										.findViewWithTag(mCurrentAttireSchemeList
												.get(index).getModPic()
												.replace("1.jpg", "1s.jpg"));
								
								if (bar != null) {

									bar.setVisibility(View.GONE);
								}
							}
						}
					});
		}
	}

	/**
	 * 初始化Toast
	 */
	private void initToast() {
		// Shows a custom toast only when HelperUtils reports no connection; it does not stop the
		// download that onActivityCreated has already started.
		if (!HelperUtils.isConnect(mContext)) {
			ToastUtils.getInstance().showToast(
					mContext,
					(LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					R.drawable.q81, "亲，没有连接网络，~~~~(>_<)~~~~ ",
					mContext.getResources().getColor(R.color.touming),
					mContext.getResources().getColor(R.color.lanse1), true);
		}
	}

	/**
	 * 得到数据
	 */
	private void getData() {
		if (getArguments() != null) {
			mActivePosition = getArguments().getInt("position");

		}
		sexFlag = MainApplication.getInstance().getSexFlag();

	}

	
	
	
	
	/**
	 * 初始化监听
	 */
	private void initListener() {
		// 得到传过来的关键字集合,筛选商品
		SlidingMenuActivity
				.setOnCategoryListener2(new CategoryListener2() {
					@Override
					public void onSetData1(int type) {
						mType = type;
						Log.e(TAG, "选择的关键字类型：" + mType);
					}

					@Override
					public void onSetData3(String keywrodString) {
						mKeyWord = keywrodString;
						Log.e(TAG, "选择的关键字：" + mKeyWord);
						// 更新数据
						initSearchAttireSchemeList(mType);
					}

					@Override
					public void onSetKeywordList(KeywordList keywordList) {
						// Each keyword list is rebuilt only when its source list is non-empty; an
						// empty or null source leaves the previous contents in place.
						mKeywordList = keywordList;
						if (mKeywordList != null) {

							ArrayList<StytleKeyWord> mStylekeyWordList = mKeywordList
									.getStytleKeyWord();
							if (mStylekeyWordList != null
									&& mStylekeyWordList.size() > 0) {
								mArrayList1.clear();
								mArrayList1.add("全部");
								for (StytleKeyWord strings : mStylekeyWordList) {
									mArrayList1.add(strings.getStylekeyWord());
								}
							}
							ArrayList<OccasionKeyWord> mOccasionKeyWordList = mKeywordList
									.getOccasionKeyWord();
							if (mOccasionKeyWordList != null
									&& mOccasionKeyWordList.size() > 0) {
								mArrayList2.clear();
								mArrayList2.add("全部");
								for (OccasionKeyWord strings : mOccasionKeyWordList) {

									mArrayList2.add(strings
											.getOccasionKeyWord());
								}
							}

							mKeywordList3 = mKeywordList
									.getPriceKeyword();
							if (mKeywordList3 != null) {
								for (PriceKeyword PriceKeyword : mKeywordList3) {
									Log.e(TAG, "价格关键字：" + PriceKeyword.getpriceKeyWord());
								}
							}
							if (mKeywordList3 != null && mKeywordList3.size() > 0) {
								mArrayList3.clear();
								mArrayList3.add("全部");
								for (PriceKeyword strings : mKeywordList3) {

									mArrayList3.add(strings.getpriceKeyWord());
								}
							}

						} else {
							Log.e(TAG, "没有关键字---------------------------");
						}
					}
				});
	}

	/**
	 * Must run before initData and dowloadDemoData, which use pbLoading and mPullToRefreshView
	 * found here; the three buttons route their clicks to onClick.
	 */
	private void initView() {

		gv_iv = (ImageView) getView().findViewById(R.id.gv_iv);
		jpg_nannv_rl = (RelativeLayout) getView().findViewById(
				R.id.jpg_nannv_rl);
		jpg_nannv_nan_iv = (ImageView) getView().findViewById(
				R.id.jpg_nannv_nan_iv);
		jpg_nannv_nan_iv.setOnClickListener(this);
		jpg_nannv_nv_iv = (ImageView) getView().findViewById(
				R.id.jpg_nannv_nv_iv);
		jpg_nannv_nv_iv.setOnClickListener(this);
		jpg_nannv_quanbu_iv = (ImageView) getView().findViewById(
				R.id.jpg_nannv_quanbu_iv);
		jpg_nannv_quanbu_iv.setOnClickListener(this);
		pbLoading = (ProgressBar) getView().findViewById(R.id.pbLoading);
		mPullToRefreshView = (PullToRefreshView) getView().findViewById(
				R.id.refresh_view);
	}

	/**
	 * 下载精品馆数据
	 */
	final void dowloadDemoData() {
		pbLoading.setVisibility(View.VISIBLE);

		user_id = MainApplication.getInstance().getUser_id();

		SchemeExec.getInstance().getJingPinGuanData(mHandler, "0", demo_id, 500, 1); // 进精品馆

	}

	private void initData() {
		Calendar c = Calendar.getInstance();
		int yy = c.get(Calendar.YEAR);
		int mm = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DAY_OF_MONTH);
		// 上拉下拉的监听
		mPullToRefreshView
				.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
					// When offline, it completes the header refresh at once so the pull indicator
					// does not stay open. Otherwise it empties both lists and returns to page 1
					// before asking for the data again.
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {

						Log.e(TAG, "下拉刷新-----------------------------");
						if (!HelperUtils.isConnect(mContext)) {
							Toast.makeText(mContext, "亲，打开网络有惊喜哦",
									Toast.LENGTH_SHORT).show();
							mPullToRefreshView.onHeaderRefreshComplete();
							return;
						}
						mActivePosition = 0;
						if (mCurrentAttireSchemeList != null) {
							mCurrentAttireSchemeList.clear();
						}

						pbLoading.setVisibility(View.VISIBLE);
						mAttireSchemeList.clear();
						mPage = 1;
						WardrobeExec.getInstance().downloadJingPinGuanData(
								mHandler, "0", demo_id,1);
					}
				});
		mPullToRefreshView
				.setOnFooterRefreshListener(
						new OnFooterRefreshListener() {
							// Shows one more page of what is already loaded, without downloading.
							// Example: with 25 schemes and mPage 2, mAll is 20, which is not above
							// 25, so mPage becomes 3 and the redraw shows all 25. The next pull
							// finds mAll 30 above 25 and only shows the toast.
							@Override
							public void onFooterRefresh(
									PullToRefreshView view) {
								try {
									pbLoading.setVisibility(View.VISIBLE);
									if (mScrollView != null) {
										// Height is read before the redraw so the view can scroll
										// down by one viewport afterwards, past the items already
										// seen.
										mHeight = mScrollView.getHeight();
									} // 获取到的高度

									if (mAll > mCurrentAttireSchemeList.size()) {
										Toast.makeText(mContext, "亲已经加载完了", Toast.LENGTH_SHORT)
												.show();
									} else {
										mActivePosition = mCurrentAttireSchemeList.size() -1;
										mPage = mPage + 1;
										initPuBuLiu();
									}
									mPullToRefreshView
											.onFooterRefreshComplete();
									if (mScrollView != null) {
										mScrollView.scrollBy(0, mHeight);
									}
								} catch (Exception e) {
									mPullToRefreshView
											.onFooterRefreshComplete();
								}
								pbLoading.setVisibility(View.GONE);
							}
						}, "向上拉动加载更多", "松开后刷新");
		// 初始化BitmapUtils
		String fileName2 = PathCommonDefines.PHOTOCACHE_FOLDER
				+ File.separator + 3;
		// Creates the shared BitmapUtils for the same cache folder, with sizes of 50 MiB and 500
		// MiB, enables the disk cache and empties the memory cache.
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(
				mContext, fileName2, 50 * 1024 * 1024,
				500 * 1024 * 1024);
		if (mBitmapUtils != null) {
			mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);
			mBitmapUtils.clearMemoryCache();
		}
	}

	/**
	 * Created when the fragment object is constructed, so it is bound to that thread's looper.
	 * Every message hides pbLoading first, which is why case 13 has to show it again.
	 */
	public Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			// Refreshes the keyword lists through the static listener when one is set, then
			// downloads the scheme data again.
			case 1:
				LogUtils.d("case 1:-----------------------");
				if (mRefreshAllKeyWord != null) {
					// 刷新关键字
					mRefreshAllKeyWord.onRefresh(true);
				}
				dowloadDemoData();
				break;
			// Empties mAttireSchemeList only when a keyword is set, and leaves the drawn columns
			// as they are.
			case 8:
				pbLoading.setVisibility(View.GONE);
				if (mKeyWord != null) {
					mAttireSchemeList.clear();
					Toast.makeText(mContext, "亲，此形象没有'" + mKeyWord
							+ "'类型的方案", Toast.LENGTH_LONG).show();
				}
				break;
			case 12:
				pbLoading.setVisibility(View.GONE);
				break;
			case 13:
				pbLoading.setVisibility(View.VISIBLE);
				break;
			case 15:
				pbLoading.setVisibility(View.GONE);
				break;
			// Replaces mAttireSchemeList with the bundle's "attire_scheme_list". When that list is
			// non-empty, it copies the list into mCurrentAttireSchemeList, stores it in
			// MainApplication for message 394 and closes both refresh indicators. The buttons then
			// show the "all" state and the columns are redrawn, but sexFlag keeps its value.
			case 500:
				LogUtils.d("获取到精品馆数据-----------------------");
				Bundle notifyBundle11 = msg.getData();
				if (notifyBundle11 != null) {
					if (mAttireSchemeList != null) {
						mAttireSchemeList.clear();
					}
					mAttireSchemeList = notifyBundle11
							.getParcelableArrayList("attire_scheme_list");
					if (mAttireSchemeList != null
							&& mAttireSchemeList.size() > 0) {
						Log.e(TAG, "方案不为空--------------------------------");
						if (mCurrentAttireSchemeList != null
								&& mCurrentAttireSchemeList.size() > 0) {
							mCurrentAttireSchemeList.clear();
						}
						mCurrentAttireSchemeList.addAll(mAttireSchemeList);
						MainApplication.getInstance().setJingPinGuanList(
								mCurrentAttireSchemeList);
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						mPullToRefreshView.setBackgroundColor(mContext
								.getResources().getColor(R.color.touming));
					}
				}
				pbLoading.setVisibility(View.GONE);
				jpg_nannv_nan_iv
						.setImageResource(R.drawable.nanzhuanganniu_unselect);
				jpg_nannv_quanbu_iv
						.setImageResource(R.drawable.quanbuanniu_);

				jpg_nannv_nv_iv
						.setImageResource(R.drawable.nvzhuanganniu_unselect);
				initPuBuLiu();
				break;
			// Shows the background from bg.png when bg.png.txt holds that file's length as text.
			// Example: a text of "20480" with a 20480-byte file displays it, while a 20000-byte
			// file, or a missing file, downloads it again to the same folder.
			case 16:// 背景图片
				Bundle notifyBundle11_1 = msg.getData();
				if (notifyBundle11_1 != null) {
					String imageUrl11 = notifyBundle11_1
							.getString("image_url");
					Log.e(TAG, "背景图片的背景：http://203.0.113.10/" + imageUrl11);
					// 加载背景
					if (mBitmapUtils == null) {
						String fileName2 = PathCommonDefines.PHOTOCACHE_FOLDER
								+ File.separator + 3;
						mBitmapUtils = MainApplication.getInstance()
								.getmBitmapUtils(mContext,
										fileName2, 24 * 1024 * 1024,
										200 * 1024 * 1024);
						mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(
								true);
					}

					boolean isNetFile = true;

					File isExitF1 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id()
							+ "/0/image/" + "bg.png");
					File isExitF2 = new File(PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id()
							+ "/0/image/" + "bg.png.txt");
					String netSize = FileSDCacher.ReadData(isExitF2);
					if (isExitF2 != null && isExitF2.exists()
							&& isExitF1 != null && isExitF1.exists()) {
						if (isExitF2.exists() && isExitF1.exists()) {
							isNetFile = true;
							if (!netSize.equals(isExitF1.length() + "")) {
								isNetFile = false;
							}
						}
						if (isNetFile) {
							if (mBitmapUtils != null) {
								Log.e(TAG, "加载背景图----------------------");
								mBitmapUtils.display(
										gv_iv,
										PathCommonDefines.PHOTOCACHE_FOLDER
												+ "/"
												+ MainApplication
														.getInstance()
														.getUser_id()
												+ "/0/image/" + "bg.png");
							} else {
								Log.e(TAG, "bitmaputils为空----------------------");
							}
						} else {
							Log.e(TAG, "文件破损重新下载----------------------");
							ImageExec.getInstance()
									.downloadMoTePNG4(
											mHandler,
											"http://203.0.113.10/" + imageUrl11,
											PathCommonDefines.PHOTOCACHE_FOLDER
													+ "/"
													+ MainApplication
															.getInstance()
															.getUser_id()
													+ "/0/image", "bg.png",
											100, 100, 100);
						}
					} else {
						Log.e(TAG, "文件不存在重新下载----------------------");
						ImageExec.getInstance().downloadMoTePNG4(
								mHandler,
								"http://203.0.113.10/" + imageUrl11,
								PathCommonDefines.PHOTOCACHE_FOLDER
										+ "/"
										+ MainApplication
												.getInstance().getUser_id()
										+ "/0/image", "bg.png", 100, 100,
								100);
					}
				}
				break;
			case 17:

				// Waits 3000 ms before setting sfhl on the handler's own thread.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (demo_id != 0) {
								sfhl = true;
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(TAG, "对话框出异常了------------------");
						}
					}
				}, 3000L);

				break;
			// Applies the stored sexFlag to mAttireSchemeList. Modes 1 and 2 filter on a worker
			// thread and then post 55, mode 0 copies every scheme inline, and any other value
			// posts 55 directly. The button images are switched to match right away.
			case 44:
				if (mIntentSchemeList != null && mIntentSchemeList.size() > 0) {
					mIntentSchemeList.clear();
				}
				if (sexFlag == 1) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							if (mCurrentAttireSchemeList != null
									&& mCurrentAttireSchemeList.size() > 0) {
								mCurrentAttireSchemeList.clear();
							}
							for (int i = 0; i < mAttireSchemeList
									.size(); i++) {
								if (mAttireSchemeList.get(i).getMid() > 0
										&& mAttireSchemeList.get(i).getMid() < 20) {
									mCurrentAttireSchemeList
											.add(mAttireSchemeList.get(i));
								}
							}
							mHandler.sendEmptyMessage(55);
						}
					}).start();
					jpg_nannv_nan_iv
							.setImageResource(R.drawable.nanzhuanganniu_);
					jpg_nannv_quanbu_iv
							.setImageResource(R.drawable.quanbuanniu_unselect);
					jpg_nannv_nv_iv
							.setImageResource(R.drawable.nvzhuanganniu_unselect);
				} else if (sexFlag == 2) {
					new Thread(new Runnable() {
						@Override
						public void run() {

							if (mCurrentAttireSchemeList != null
									&& mCurrentAttireSchemeList.size() > 0) {
								mCurrentAttireSchemeList.clear();
							}
							for (int i = 0; i < mAttireSchemeList
									.size(); i++) {
								if (mAttireSchemeList.get(i).getMid() > 20) {
									mCurrentAttireSchemeList
											.add(mAttireSchemeList.get(i));
								}
							}
							mHandler.sendEmptyMessage(55);
						}
					}).start();
					jpg_nannv_nan_iv
							.setImageResource(R.drawable.nanzhuanganniu_unselect);
					jpg_nannv_quanbu_iv
							.setImageResource(R.drawable.quanbuanniu_unselect);
					jpg_nannv_nv_iv.setImageResource(R.drawable.nvzhuanganniu_);
				} else if (sexFlag == 0) {
					if (mCurrentAttireSchemeList != null
							&& mCurrentAttireSchemeList.size() > 0) {
						mCurrentAttireSchemeList.clear();
					}

					mCurrentAttireSchemeList.addAll(mAttireSchemeList);
					jpg_nannv_nan_iv
							.setImageResource(R.drawable.nanzhuanganniu_unselect);
					jpg_nannv_quanbu_iv
							.setImageResource(R.drawable.quanbuanniu_);
					jpg_nannv_nv_iv
							.setImageResource(R.drawable.nvzhuanganniu_unselect);
					sexFlag = 0;
					mHandler.sendEmptyMessage(55);
				} else {
					mHandler.sendEmptyMessage(55);
				}
				break;
			// Both branches make the list view visible. It then reloads id_set for user_id and
			// chains to message 17.
			case 55:
				Log.e(TAG, "55-----------------------------");
				if (mCurrentAttireSchemeList.size() > 0) {
					mPullToRefreshView.setVisibility(View.VISIBLE);
				} else {
					mPullToRefreshView.setVisibility(View.VISIBLE);
				}

				id_set = MainApplication.getInstance().getIdData(user_id);

				pbLoading.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(17);

				break;
			case 239:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT)
						.show();
				break;
			// Only stops the spinner and both refresh indicators.
			case 409:
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				break;
			// 没找到搜索结果
			case 404:
				Log.e(TAG, "404-------------------------------");
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				Toast.makeText(mContext, "亲，没有找到数据",
						Toast.LENGTH_SHORT).show();
				break;
			// The bundle's int "tag" indexes the list stored by message 500, and the whole list
			// goes to ProductDetailActivity with that index as "position". isItem is set first so
			// that onHiddenChanged keeps the current page when this fragment is hidden.
			case 394:// 跳转到详情
				Bundle mNotifyBundle = msg.getData();
				if (mNotifyBundle != null) {
					isItem = true;
					// 获取某个方案在当前集合中的索引
					int userId = mNotifyBundle.getInt("tag");
					Toast.makeText(mContext, "正在搜索...",
							Toast.LENGTH_SHORT).show();
					ArrayList<AttireScheme> mLastList = null;

					mLastList = MainApplication.getInstance()
							.getJingPinGuanList();
					if (mLastList != null && mLastList.get(userId) != null) {
						Intent intent = new Intent(
								(Activity) mContext,
								ProductDetailActivity.class);
						intent.putExtra("demo_id", demo_id);
						intent.putExtra("position", userId);
						intent.putParcelableArrayListExtra(
								"attire_scheme_list", mLastList);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(
								R.anim.back_enter, R.anim.anim_exit);
					} else {
						Toast.makeText(mContext, "没有详情数据",
								Toast.LENGTH_SHORT).show();
					}
					System.gc();
				} else {
					Toast.makeText(mContext, "没有搜索到数据...",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * The male and female buttons filter mAttireSchemeList into a local list on a worker thread.
	 * The swap into mCurrentAttireSchemeList and the redraw are then posted to the UI thread.
	 * Example: mids 5, 20, 25 and 0 give [5] for the first button and [25] for the third. Every
	 * button saves its sexFlag in MainApplication and switches the three button images at once,
	 * before filtering finishes.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jpg_nannv_nan_iv:
			pbLoading.setVisibility(View.VISIBLE);
			mActivePosition = 0;

			final ArrayList<AttireScheme> filtered = new ArrayList<AttireScheme>();
			new Thread(new Runnable() {
				@Override
				public void run() {

					if (mAttireSchemeList != null) {
						for (int i = 0; i < mAttireSchemeList
								.size(); i++) {
							if (mAttireSchemeList.get(i).getMid() > 0
									&& mAttireSchemeList.get(i).getMid() < 20) {
								filtered
										.add(mAttireSchemeList.get(i));
							}
						}
						sexFlag = 1;
						MainApplication.getInstance().setSexFlag(sexFlag);
						((Activity) mContext)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mCurrentAttireSchemeList != null
												&& mCurrentAttireSchemeList.size() > 0) {
											mCurrentAttireSchemeList.clear();
										}
										mCurrentAttireSchemeList.addAll(filtered);
										initPuBuLiu();
										pbLoading
												.setVisibility(View.GONE);
									}
								});
					}
				}
			}).start();

			jpg_nannv_nan_iv.setImageResource(R.drawable.nanzhuanganniu_);
			jpg_nannv_quanbu_iv
					.setImageResource(R.drawable.quanbuanniu_unselect);
			jpg_nannv_nv_iv.setImageResource(R.drawable.nvzhuanganniu_unselect);
			break;
		// No filtering is needed, but it still goes through a thread and runOnUiThread. When
		// mAttireSchemeList is null or empty, the columns are redrawn empty.
		case R.id.jpg_nannv_quanbu_iv:
			pbLoading.setVisibility(View.VISIBLE);
			mActivePosition = 0;
			new Thread(new Runnable() {
				@Override
				public void run() {
					sexFlag = 0;
					MainApplication.getInstance().setSexFlag(sexFlag);
					((Activity) mContext)
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mCurrentAttireSchemeList != null
											&& mCurrentAttireSchemeList.size() > 0) {
										mCurrentAttireSchemeList.clear();
									}
									if (mAttireSchemeList != null
											&& mAttireSchemeList.size() > 0) {
										mCurrentAttireSchemeList.addAll(mAttireSchemeList);
									}
									 initPuBuLiu();
									pbLoading.setVisibility(View.GONE);
								}
							});
				}
			}).start();
			jpg_nannv_nan_iv
					.setImageResource(R.drawable.nanzhuanganniu_unselect);
			jpg_nannv_quanbu_iv.setImageResource(R.drawable.quanbuanniu_);
			jpg_nannv_nv_iv.setImageResource(R.drawable.nvzhuanganniu_unselect);
			break;
		case R.id.jpg_nannv_nv_iv:
			pbLoading.setVisibility(View.VISIBLE);
			mActivePosition = 0;
			final ArrayList<AttireScheme> female = new ArrayList<AttireScheme>();
			new Thread(new Runnable() {
				@Override
				public void run() {

					if (mAttireSchemeList != null) {
						for (int i = 0; i < mAttireSchemeList
								.size(); i++) {
							if (mAttireSchemeList.get(i).getMid() > 20) {
								female
										.add(mAttireSchemeList.get(i));
							}
						}
						sexFlag = 2;
						MainApplication.getInstance().setSexFlag(sexFlag);
						((Activity) mContext)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mCurrentAttireSchemeList != null
												&& mCurrentAttireSchemeList.size() > 0) {
											mCurrentAttireSchemeList.clear();
										}
										mCurrentAttireSchemeList.addAll(female);
										initPuBuLiu();
										pbLoading
												.setVisibility(View.GONE);
									}
								});
					}
				}
			}).start();
			jpg_nannv_nan_iv
					.setImageResource(R.drawable.nanzhuanganniu_unselect);
			jpg_nannv_quanbu_iv
					.setImageResource(R.drawable.quanbuanniu_unselect);
			jpg_nannv_nv_iv.setImageResource(R.drawable.nvzhuanganniu_);
			break;

		default:
			break;
		}
	}

	/**
	 * position is the keyword type set by onSetData1: 1 is style, 2 is occasion, 3 is price. Each
	 * case rebuilds mCurrentAttireSchemeList from mAttireSchemeList on a worker thread, using
	 * sexFlag and mKeyWord, and the waterfall is redrawn once it is done. Any other value starts no thread.
	 */
	protected void initSearchAttireSchemeList(int position) {
		Thread search = null;
		switch (position) {
		// Style search is a substring match on getAttire_style: keyword "A" matches style "AB".
		// The "all" keyword keeps every scheme allowed by sexFlag. In mode 0, a null or empty
		// keyword adds nothing, and a sexFlag outside 0 to 2 adds nothing.
		case 1:// 风格
			search = new Thread(new Runnable() {
				@Override
				public void run() {

					if (mCurrentAttireSchemeList != null
							&& mCurrentAttireSchemeList.size() > 0) {
						mCurrentAttireSchemeList.clear();
					}
					if (mAttireSchemeList != null) {
						for (int i = 0; i < mAttireSchemeList
								.size(); i++) {
							if (sexFlag == 1) {
								if (mAttireSchemeList.get(i).getMid() < 20) {
									if ("全部".equals(mKeyWord)) {
										mCurrentAttireSchemeList
												.add(mAttireSchemeList.get(i));
									} else {
										if (mAttireSchemeList.get(i)
												.getAttire_style() != null
												&& mAttireSchemeList
														.get(i)
														.getAttire_style()
														.contains(mKeyWord)) {
											mCurrentAttireSchemeList
													.add(mAttireSchemeList
															.get(i));
										}
									}

								}
							} else if (sexFlag == 2) {
								if (mAttireSchemeList.get(i).getMid() > 20) {
									if ("全部".equals(mKeyWord)) {
										mCurrentAttireSchemeList
												.add(mAttireSchemeList.get(i));
									} else {
										if (mAttireSchemeList.get(i)
												.getAttire_style() != null
												&& mAttireSchemeList
														.get(i)
														.getAttire_style()
														.contains(mKeyWord)) {
											mCurrentAttireSchemeList
													.add(mAttireSchemeList
															.get(i));
										}
									}

								}
							} else if (sexFlag == 0) {
								if ("全部".equals(mKeyWord)) {
									mCurrentAttireSchemeList
											.add(mAttireSchemeList.get(i));
								} else {
									if (mKeyWord != null
											&& !"".equals(mKeyWord)) {
										if (mAttireSchemeList.get(i)
												.getAttire_style() != null
												&& mAttireSchemeList
														.get(i)
														.getAttire_style()
														.contains(mKeyWord)) {
											mCurrentAttireSchemeList
													.add(mAttireSchemeList
															.get(i));
										}
									}
								}
							}
						}

					}
				}
			});
			search.start();
			break;
		// Same rules as the style search, matched against getAttire_occasion instead.
		case 2:// 场景
			search = new Thread(new Runnable() {
				@Override
				public void run() {

					if (mCurrentAttireSchemeList != null
							&& mCurrentAttireSchemeList.size() > 0) {
						mCurrentAttireSchemeList.clear();
					}
					for (int i = 0; i < mAttireSchemeList.size(); i++) {
						if (sexFlag == 1) {
							if (mAttireSchemeList.get(i).getMid() < 20) {
								if ("全部".equals(mKeyWord)) {
									mCurrentAttireSchemeList
											.add(mAttireSchemeList.get(i));
								} else {
									if (mAttireSchemeList.get(i)
											.getAttire_occasion() != null
											&& mAttireSchemeList
													.get(i)
													.getAttire_occasion()
													.contains(mKeyWord)) {
										mCurrentAttireSchemeList
												.add(mAttireSchemeList.get(i));
									}

								}

							}
						} else if (sexFlag == 2) {
							if (mAttireSchemeList.get(i).getMid() > 20) {
								if ("全部".equals(mKeyWord)) {
									mCurrentAttireSchemeList
											.add(mAttireSchemeList.get(i));
								} else {
									if (mAttireSchemeList.get(i)
											.getAttire_occasion() != null
											&& mAttireSchemeList
													.get(i)
													.getAttire_occasion()
													.contains(mKeyWord)) {
										mCurrentAttireSchemeList
												.add(mAttireSchemeList.get(i));
									}

								}

							}
						} else if (sexFlag == 0) {

							if ("全部".equals(mKeyWord)) {
								mCurrentAttireSchemeList.add(mAttireSchemeList
										.get(i));
							} else {
								if (mAttireSchemeList != null) {
									if (mAttireSchemeList.get(i)
											.getAttire_occasion() != null
											&& mAttireSchemeList
													.get(i)
													.getAttire_occasion()
													.contains(mKeyWord)) {
										mCurrentAttireSchemeList
												.add(mAttireSchemeList.get(i));
									}
								}
							}

						}
					}
				}
			});
			search.start();
			break;
		// Finds the price keyword whose text equals mKeyWord and keeps schemes with a non-zero
		// price from min to max inclusive. A max of 0 means no upper limit. Example: min 100 and
		// max 300 keep prices 100 and 300 but not 301, while min 500 and max 0 keep 800.
		case 3:// 价格
			search = new Thread(new Runnable() {
				@Override
				public void run() {

					if (mCurrentAttireSchemeList != null
							&& mCurrentAttireSchemeList.size() > 0) {
						mCurrentAttireSchemeList.clear();
					}
					if (mKeywordList3 != null && mKeywordList3.size() > 0) {
						for (int op = 0; op < mKeywordList3.size(); op++) {
							if (mKeyWord.equals(mKeywordList3.get(op)
									.getpriceKeyWord())) {
								int min = mKeywordList3.get(op).getprice_min();
								int max = mKeywordList3.get(op).getprice_max();
								Log.e(TAG, "价格区间：min=" + min+"   max="+max);
								for (int i = 0; i < mAttireSchemeList.size(); i++) {

									if (sexFlag == 1) {
										if (mAttireSchemeList.get(i).getMid() < 20) {
											if (mAttireSchemeList.get(i)
													.getShop_price() != 0
													&& max != 0
													&& min <= mAttireSchemeList
															.get(i)
															.getShop_price()
													&& mAttireSchemeList
															.get(i)
															.getShop_price() <= max) {

												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											} else if (mAttireSchemeList.get(i)
													.getShop_price() != 0
													&& max == 0
													&& min <= mAttireSchemeList
															.get(i)
															.getShop_price()) {
												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											}
										}
									} else if (sexFlag == 2) {
										if (mAttireSchemeList.get(i).getMid() > 20) {
											if (mAttireSchemeList.get(i)
													.getShop_price() != 0
													&& max != 0
													&& min <= mAttireSchemeList
															.get(i)
															.getShop_price()
													&& mAttireSchemeList
															.get(i)
															.getShop_price() <= max) {

												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											} else if (mAttireSchemeList.get(i)
													.getShop_price() != 0
													&& max == 0
													&& min <= mAttireSchemeList
															.get(i)
															.getShop_price()) {
												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											}
										}
									} else if (sexFlag == 0) {
										if (mAttireSchemeList.get(i)
												.getShop_price() != 0
												&& max != 0
												&& min <= mAttireSchemeList
														.get(i).getShop_price()
												&& mAttireSchemeList.get(i)
														.getShop_price() <= max) {

											mCurrentAttireSchemeList
													.add(mAttireSchemeList
															.get(i));
										} else if (mAttireSchemeList.get(i)
												.getShop_price() != 0
												&& max == 0
												&& min <= mAttireSchemeList
														.get(i).getShop_price()) {
											mCurrentAttireSchemeList
													.add(mAttireSchemeList
															.get(i));
										}

									}

								}

							} else {
								// Reached for the first price keyword whose text differs from
								// mKeyWord. When mKeyWord is the "all" string, this adds every
								// scheme allowed by sexFlag and leaves the loop.
								if ("全部".equals(mKeyWord)) {

									for (int i = 0; i < mAttireSchemeList.size(); i++) {
										if (sexFlag == 1) {
											if (mAttireSchemeList.get(i)
													.getMid() < 20) {
												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											}
										} else if (sexFlag == 2) {
											if (mAttireSchemeList.get(i)
													.getMid() > 20) {
												if ("全部".equals(mKeyWord)) {
													mCurrentAttireSchemeList
															.add(mAttireSchemeList
																	.get(i));
												}

											}
										} else if (sexFlag == 0) {
											if ("全部".equals(mKeyWord)) {
												mCurrentAttireSchemeList
														.add(mAttireSchemeList
																.get(i));
											}
										}
									}
									// 全部方案只需添加一次
									break;
								}

							}
						}
						// Returns after the keyword loop, so the log below runs only when there
						// are no price keywords, and then mCurrentAttireSchemeList stays cleared.
						return;
					}
					Log.e(TAG, "\u4ef7\u683c\u5173\u952e\u5b57\u96c6\u5408\u4e3a\u7a7a\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014--");
				}
			});
			search.start();
			break;
		}
		// search is still null when position is not 1, 2 or 3.
		ChuanYiDianFragment.joinSearch(search);
		pbLoading.setVisibility(View.GONE);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initPuBuLiu();
				pbLoading.setVisibility(View.GONE);
			}
		});
	}
}
