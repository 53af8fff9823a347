/*
 * Shows a grid of star headshots and, for the one selected, a paged grid of that star's attire
 * schemes; tapping a scheme opens AttireSchemeActivity with the current list. The view is inflated
 * once and kept across onCreateView calls, and lazyLoad must run initMXCView before initMXCData,
 * because the data step fills and wires mxc_head_gv, which initMXCView looks up. Selecting a
 * headshot calls getMXCJsonData, which hands mHandler and two message codes to MingXingChuanExec;
 * the scheme list later arrives on mHandler under code 388, is copied into
 * mMXCCurrentAttireSchemeList, and its first mMXCCount entries go to the adapter, with each
 * next-page tap appending up to 10 more. The progress bar's visibility serves as a busy flag
 * shared by the click handlers through isOnClick.
 */
package cn.nordalor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nordalor.ui.AttireSchemeActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.ShoppingCartActivity;
import cn.nordalor.ui.adapter.MXCAttireListAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.MingXingChuanExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 
 * @Description: 明星穿衣
 */
public class MXCFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Process-wide single instance handed out by getInstance; it is kept for as long as the class
	 * stays loaded.
	 */
	private static MXCFragment mMXCFragment = null;
	/**
	 * Root view cached across onCreateView calls so the grids, adapters and lists survive
	 * re-creation.
	 */
	private View mMXCView = null;
	private Context mContext = null;
	/** 明星照拖拽头像的序号 */
	private int mMXCHEADPosition = 0;

	/** 明星照显示图片 */
	private GridView mxc_head_gv = null;
	private MyScrollView mxc_content_sv = null;
	private MyGridView mxc_mgv = null;
	private ImageView mxc_nextpage = null;
	private ImageView mxc_fhdb = null;
	private ProgressBar pbLoading;
	private ImageView mxc_hint;
	private ImageView cyd_wc_cjxx_gnts;
	@ViewInject(R.id.shoppingcart)
	private ImageView shoppingcart;
	private boolean isShow;// 是否显示提示页面
	/**
	 * True only on the call that first inflated the view; false when the cached view is returned
	 * again.
	 */
	private boolean isPrepared;
	public BitmapUtils mWCAttireListBitmapUtils = null;
	public BitmapUtils mWCBitmapUtils = null;
	/** 为自己获取SharencePreference实例 */
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	public int mType = 1;
	/** 明星 */
	private String mXingXiangName;
	/** 明星图片 */
	private BitmapUtils mMXCTXBitmapUtils = null;
	private BitmapUtils mMXCAttireListBitmapUtils = null;

	public int max = 0;
	public int min = 0;
	public int fanganflag;
	private int mMXCHeight;
	public int mKeyWordPosition;
	private MyScrollView wc_content_sv;
	/**
	 * Headshot entries built by initMXCData; mMXCHEADPosition indexes into this list.
	 */
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	/**
	 * Full scheme list as received in the last 388 message; it is replaced by the list taken from
	 * that message's bundle.
	 */
	private ArrayList<AttireScheme> mMXCAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Copy of the full scheme list that item clicks and paging read from.
	 */
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * The shown page: a prefix of mMXCCurrentAttireSchemeList, grown by the next-page button.
	 */
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();

	/** 明星照 Adapter */
	private MXCAttireListAdapter mMXCAttireListAdapter = null;
	/**
	 * Size of the first page shown after a load; later pages add 10 each.
	 */
	private int mMXCCount = 20;
	private int mMXCPage = 1;
	private int mMXCAllItem = mMXCCount;// 默认总数
	protected int mCurrentXXID;
	private WardrobeListAdapter mMXCHeadListAdapter;
	private boolean clickFlag;

	/**
	 * Lazily creates the single instance; there is no locking, so it assumes calls come from one
	 * thread.
	 */
	public static MXCFragment getInstance() {
		if (mMXCFragment == null) {
			mMXCFragment = new MXCFragment();
		}
		return mMXCFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			ViewGroup parent = null;
			// A cached view may still be attached to the container of an earlier call, and it has
			// to be detached before it is returned again.
			if (mMXCView != null) {
				parent = (ViewGroup) mMXCView.getParent();
				if (parent != null) {
					parent.removeView(mMXCView);
				}
			}
			if (mMXCView == null) {
				mMXCView = inflater.inflate(R.layout.mxc_layout, container,
						false);
				// view注解绑定
				ViewUtils.inject(this, mMXCView);
				isPrepared = true;
			} else {
				isPrepared = false;
			}
		} catch (Exception e) {
		}
		return mMXCView;
	}

	/**
	 * The context is set here because initMXCView and initMXCData use mContext, and lazyLoad runs
	 * only if mHasLoadedOnce is still false.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
	}

	// 明星 初始化
	private void initMXCView() {
		mxc_hint = (ImageView) mMXCView.findViewById(R.id.mxc_hint);
		mxc_hint.setOnClickListener(this);
		// The hint overlay shows while the saved flag is true; a tap on it stores false through
		// onClick, so it stays hidden on later loads.
		isShow = mSharedPreferenceUtils.getMXCShow(mContext);
		if (isShow) {
			mxc_hint.setVisibility(View.VISIBLE);
		} else {
			mxc_hint.setVisibility(View.GONE);
		}
		mxc_fhdb = (ImageView) mMXCView.findViewById(R.id.mxc_fhdb);
		mxc_fhdb.setOnClickListener(this);
		mxc_nextpage = (ImageView) mMXCView.findViewById(R.id.mxc_nextpage);
		mxc_nextpage.setOnClickListener(this);
		pbLoading = (ProgressBar) mMXCView.findViewById(R.id.pbLoading);
		mxc_content_sv = (MyScrollView) mMXCView
				.findViewById(R.id.mxc_content_sv);
		mxc_mgv = (MyGridView) mMXCView.findViewById(R.id.mxc_mgv);
		mMXCAttireListAdapter = new MXCAttireListAdapter(mHandler, mContext);
		mxc_mgv.setAdapter(mMXCAttireListAdapter);
		mxc_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.e("点击的位置：" + position);
				// A click is ignored while pbLoading is visible, which stops double taps during
				// another action.
				if (isOnClick()) {
					pbLoading.setVisibility(View.VISIBLE);
					if (mMXCCurrentAttireSchemeList.size() >= 0) {
						clickFlag = true;
						Intent attire = new Intent(mContext,
								AttireSchemeActivity.class);
						attire.putExtra("position", position);
						// Identifies the selected star as sex followed by id, e.g. "f" and 2 give
						// "f2".
						attire.putExtra("mxc_id",
								mMingXingList.get(mMXCHEADPosition).getMXZSex()
										+ mMingXingList.get(mMXCHEADPosition)
												.getWardrobeId() + "");
						// The wardrobe id is read at the tapped position of the full list, which
						// only works because the grid shows a prefix of that list, so grid
						// positions match list indexes.
						attire.putExtra("mCurrentXXID",
								mMXCCurrentAttireSchemeList.get(position)
										.getWardrobeId());
						if (mXingXiangName != null) {
							attire.putExtra("xingxiangname", mXingXiangName);
						}
						attire.putExtra("column", "mxc");
						// The whole current list is passed, not just the shown page, together with
						// the tapped position.
						attire.putParcelableArrayListExtra("attire_scheme_list",
								mMXCCurrentAttireSchemeList);
						attire.putExtra("fragmentPosition", 1);
						startActivity(attire);
						((Activity) mContext).overridePendingTransition(
								R.anim.back_enter, R.anim.anim_exit);
						System.gc();
						pbLoading.setVisibility(View.GONE);
					} else {
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲,没有形象,查看不了", Toast.LENGTH_SHORT)
								.show();
					}
				}

			}
		});
		mxc_head_gv = (GridView) mMXCView.findViewById(R.id.mxc_head_gv);
		mxc_head_gv.setVisibility(View.VISIBLE);

		mxc_content_sv.setOnScrollListener(new MyScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(int x, int y, int old_x, int old_y) {
				// 可以监听竖直方向滚动

			}

			@Override
			public void onScrollStopped() {
				// When scrolling stops at the bottom, the back-to-top and next-page buttons
				// appear; at the top, the headshot grid comes back and both buttons are hidden.
				if (mxc_content_sv.isAtBottom()) {
					mxc_fhdb.setVisibility(View.VISIBLE);
					mxc_nextpage.setVisibility(View.VISIBLE);
				} else if (mxc_content_sv.isAtTop()) {
					mxc_head_gv.setVisibility(View.VISIBLE);
					mxc_fhdb.setVisibility(View.GONE);
					mxc_nextpage.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrolling() {
				try {
					mxc_head_gv.setVisibility(View.GONE);
					mxc_fhdb.setVisibility(View.VISIBLE);
					mxc_nextpage.setVisibility(View.GONE);
					// While the user scrolls, any running background jobs registered in
					// MainApplication are cancelled by shutting down its executor and calling
					// stopTask.
					if (MainApplication.getInstance().getThreads().size() > 0) {
						MainApplication.getInstance().getExecutorService()
								.shutdownNow();
						LogUtils.e("暂停合成任务--------------------");
						MainApplication.getInstance().stopTask();
					}

				} catch (Exception e) {
				}
			}

			@Override
			public void onScrolling2() {

			}
		});
	}

	// 明星 初始化
	private void initMXCData() {
		// 头像
		mMXCTXBitmapUtils = MainApplication.getInstance().getBitmapUtils(
				mContext, PathCommonDefines.MINGXINGZHAO, true, true);
		// Builds the headshot list from the female and male counts, interleaving them while both
		// last and then appending the rest of the longer side; e.g. sizef=2, sizem=3 gives f1, m1,
		// f2, m2, m3.
		int sizef = MainApplication.getInstance().getMingXingSizeF();
		int sizem = MainApplication.getInstance().getMingXingSizeM();
		if (sizef <= sizem) {
		    mMingXingList.clear();
			for (int i = 1; i <= sizem; i++) {
				if (i <= sizef) {
					mMingXingList.add(new Wardrobe("f", i,
							"http://203.0.113.10/data/userhead/star/f" + i
									+ "/1s.jpg"));
					mMingXingList.add(new Wardrobe("m", i,
							"http://203.0.113.10/data/userhead/star/m" + i
									+ "/1s.jpg"));
				} else {
					mMingXingList.add(new Wardrobe("m", i,
							"http://203.0.113.10/data/userhead/star/m" + i
									+ "/1s.jpg"));
				}

			}
		} else {
		    mMingXingList.clear();
			for (int i = 1; i <= sizef; i++) {
				if (i <= sizem) {
					mMingXingList.add(new Wardrobe("f", i,
							"http://203.0.113.10/data/userhead/star/f" + i
									+ "/1s.jpg"));
					mMingXingList.add(new Wardrobe("m", i,
							"http://203.0.113.10/data/userhead/star/m" + i
									+ "/1s.jpg"));
				} else {
					mMingXingList.add(new Wardrobe("f", i,
							"http://203.0.113.10/data/userhead/star/f" + i
									+ "/1s.jpg"));
				}
			}
		}
		// The head adapter gets the bitmap loader for the headshot folder and is switched into its
		// star mode before the list is set and the grid is refreshed.
		mMXCHeadListAdapter = new WardrobeListAdapter(mContext, mHandler, null);
		mxc_head_gv.setAdapter(mMXCHeadListAdapter);
		mMXCHeadListAdapter.setBitmapUtils(mMXCTXBitmapUtils);
		mMXCHeadListAdapter.setIsMXZ(true);
		mMXCHeadListAdapter.setWardrobeListList(mMingXingList);
		mMXCHeadListAdapter.notifyDataSetChanged();
		mxc_head_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pbLoading.setVisibility(View.VISIBLE);
				// getChildAt indexes the grid's currently attached children, so the old highlight
				// is reset only if that child is found there; the tapped view is then highlighted.
				View view1 = mxc_head_gv.getChildAt(mMXCHEADPosition);
				if (view1 != null) {
					RelativeLayout rl1 = (RelativeLayout) view1
							.findViewById(R.id.xingxiang_rl);
					if (rl1 != null) {
						rl1.setBackgroundResource(R.drawable.beijing_2);
					}
				}
				if (view != null) {
					RelativeLayout rl2 = (RelativeLayout) view
							.findViewById(R.id.xingxiang_rl);
					if (rl2 != null) {
						rl2.setBackgroundResource(R.drawable.beijing_1);
					}
				}
				// The new selection is stored before getMXCJsonData, which reads mMXCHEADPosition
				// to choose the star.
				mMXCHEADPosition = position;
				mxc_content_sv.scrollTo(0, 0);
				// Without a network connection nothing is requested and the shown schemes stay as
				// they were.
				if (!HelperUtils.isConnect(mContext)) {
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "亲，连上网络才能创建明星形象",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "正在获取数据", Toast.LENGTH_SHORT)
							.show();
					getMXCJsonData();
				}
				// The bar is hidden right after the request is issued, without waiting for the 388
				// result, so isOnClick allows taps again at once.
				pbLoading.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * 获取明星Json数据
	 * 
	 */
	private void getMXCJsonData() {
		// The bounds check skips the request if the selection is outside the headshot list.
		if (mMingXingList.size() > mMXCHEADPosition) {
			String fileName = PathCommonDefines.MINGXINGZHAO
					+ "/"
					+ mMingXingList.get(mMXCHEADPosition).getMXZSex()
					+ mMingXingList.get(mMXCHEADPosition).getWardrobeId()
					+ "/形象";
			mMXCAttireListBitmapUtils = MainApplication.getInstance()
					.getBitmapUtils(mContext, fileName, true, true);
			mMXCAttireListAdapter.setBitmapUtils(mMXCAttireListBitmapUtils);
			mMXCAttireListAdapter.setIsMXC(true);
			// The request carries the star's sex and id, and the two codes that mHandler switches
			// on: 388 delivers results and 387 makes it call this method again.
			MingXingChuanExec.getInstance().getMXCJsonDataFromSD(mHandler,
					mMingXingList.get(mMXCHEADPosition).getMXZSex(),
					mMingXingList.get(mMXCHEADPosition).getWardrobeId(), 388,
					387);
		}
	}

	/**
	 * Handles results on the main thread; the adapters receive this handler, and so does
	 * MingXingChuanExec.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 368:
				Bundle tplbBun = msg.getData();// 获取数据容器
				if (tplbBun != null) {
					/* 穿衣主题列表 */
					tplbBun.getParcelableArrayList("tplb");
				}
				break;
			// Message 387 repeats the request for the star currently selected.
			case 387:
				getMXCJsonData();
				break;
			case 388:
				Bundle mxcBundle = msg.getData();// 获取数据容器
				if (mxcBundle != null) {
					if (mMXCAttireSchemeList != null) {
						mMXCAttireSchemeList.clear();
					}
					// The field now refers to the list taken from the bundle, which may be null;
					// the following check covers both null and empty.
					mMXCAttireSchemeList = mxcBundle
							.getParcelableArrayList("mxc");
					if (mMXCAttireSchemeList != null
							&& mMXCAttireSchemeList.size() > 0) {
						LogUtils.e("明星照方案列表不为空-----------------------");
						if (mMXCCurrentAttireSchemeList != null) {
							mMXCCurrentAttireSchemeList.clear();
						}
						if (mMXCCurrentAttireSchemeList2 != null) {
							mMXCCurrentAttireSchemeList2.clear();
						}
						mMXCCurrentAttireSchemeList
								.addAll(mMXCAttireSchemeList);
						// Seeds the first page with at most mMXCCount entries; e.g. 35 schemes
						// give a page of 20, and 8 schemes give all 8.
						for (int i = 0; i < mMXCCount
								&& i < mMXCCurrentAttireSchemeList.size(); i++) {
							mMXCCurrentAttireSchemeList2
									.add(mMXCCurrentAttireSchemeList.get(i));
						}
					} else {
						LogUtils.e("明星照方案列表为空-----------------------");
						mMXCCurrentAttireSchemeList.clear();
						mMXCCurrentAttireSchemeList2.clear();
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}
				// The image loader is rebuilt for the selected star's scheme folder, so images
				// match whichever star is selected when the result arrives.
				if (mMingXingList.size() > mMXCHEADPosition) {
					String fileName = PathCommonDefines.MINGXINGZHAO
							+ "/"
							+ mMingXingList.get(mMXCHEADPosition).getMXZSex()
							+ mMingXingList.get(mMXCHEADPosition)
									.getWardrobeId() + "/形象";
					mMXCAttireListBitmapUtils = MainApplication.getInstance()
							.getBitmapUtils(mContext, fileName, true, true);
					mMXCAttireListAdapter
							.setBitmapUtils(mMXCAttireListBitmapUtils);
					mMXCAttireListAdapter.setIsMXC(true);
				}
				// The adapter always gets mMXCCurrentAttireSchemeList2, the paged subset, not the
				// full list; an empty result clears that list, so the grid shows nothing.
				mMXCAttireListAdapter
						.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
				mMXCAttireListAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only logs the change; no data is reloaded when the fragment is shown or hidden again.
		super.onHiddenChanged(hidden);
		LogUtils.e("是否隐藏：" + hidden);
	}

	@Override
	@OnClick({ R.id.shoppingcart })
	public void onClick(View v) {
		// Any click handled here hides the hint overlay first, whichever view was clicked.
		mxc_hint.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.shoppingcart:
			pbLoading.setVisibility(View.VISIBLE);
			Intent shoppingCartActivity = new Intent(mContext,
					ShoppingCartActivity.class);
			mContext.startActivity(shoppingCartActivity);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter,
					R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;
		case R.id.mxc_fhdb:// 返回头顶
			if (mxc_content_sv != null) {
				// Scrolls smoothly back to the top and shows the headshot grid again.
				mxc_content_sv.smoothScrollTo(0, 0);
			}
			mxc_head_gv.setVisibility(View.VISIBLE);
			break;
		case R.id.mxc_nextpage:
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				if (mMingXingList == null) {
					pbLoading.setVisibility(View.GONE);
					return;
				}
				// Adds up to 10 more schemes to the shown page; e.g. with 35 in total and 20
				// shown, j=20 and 30<35, so indexes 20–29 are added; the next tap sees j=30 and
				// 40>=35, so 30–34 are added.
				if (mMXCCurrentAttireSchemeList2.size() < mMXCCurrentAttireSchemeList
						.size()) {
					int j = mMXCCurrentAttireSchemeList2.size();
					if ((j + 10) >= mMXCCurrentAttireSchemeList.size()) {
						for (int i = j; i < mMXCCurrentAttireSchemeList.size(); i++) {
							mMXCCurrentAttireSchemeList2
									.add(mMXCCurrentAttireSchemeList.get(i));
						}
					} else {
						for (int i = j; i < j + 10; i++) {
							mMXCCurrentAttireSchemeList2
									.add(mMXCCurrentAttireSchemeList.get(i));
						}
					}
					mMXCAttireListAdapter
							.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
					mMXCAttireListAdapter.notifyDataSetChanged();
				} else {
					// Once the whole list is shown, a further tap hides the next-page button.
					mxc_nextpage.setVisibility(View.GONE);
				}
				pbLoading.setVisibility(View.GONE);
			}
			break;
		case R.id.mxc_hint:
			mSharedPreferenceUtils.setMXCShow(mContext, false);
			break;
		default:
			break;
		}
	}

	/**
	 * The busy flag used by the click handlers: true only while pbLoading is GONE, so INVISIBLE
	 * also counts as busy.
	 */
	private boolean isOnClick() {
		if (pbLoading.getVisibility() == View.GONE) {
			return true;
		}
		return false;
	}

	/**
	 * Runs once: mHasLoadedOnce is set between initMXCView and initMXCData, so the setup is not
	 * repeated when lazyLoad is called again.
	 */
	@Override
	protected void lazyLoad() {
		if (mHasLoadedOnce) {
			LogUtils.e("不加载------------------------");
			return;
		}
		// Initialization is skipped when onCreateView has not produced the view, because both init
		// steps look up views inside it.
		if (mMXCView != null) {
			mContext = getActivity();
			// 明星 初始化
			initMXCView();
			mHasLoadedOnce = true;

			initMXCData();
		}
	}
}
