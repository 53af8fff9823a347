/*
 * Shows a user's wardrobes as a header grid and, for the selected wardrobe, a paged grid of attire
 * schemes whose thumbnail files already exist on disk. Nearly all loading goes through mHandler:
 * lazyLoad binds the views and requests the wardrobe list, case 399 puts a create tile at index 0
 * and selects index 1, and case 284 then requests that wardrobe's scheme list and guide data.
 * Schemes are spread over four lists (full, with image, waiting for image, shown);
 * checkWCAttireSchemeList fills them and nextPageList grows the shown page ten at a time, and both
 * end with message 325 to rebind the adapter. Whether pbLoading is visible doubles as a busy flag
 * through isOnClick, so a path that shows it must hide it again or clicks stay blocked.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.AttireSchemeActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.PaiZhaoYinDaoActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.ShoppingCartActivity;
import cn.nordalor.ui.adapter.WCAttireListAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.DeleteXingXiangDialog;
import cn.nordalor.ui.dialog.FenXiangDialog;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;
import cn.nordalor.ui.view.PullToRefreshView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * mHasLoadedOnce and lazyLoad are inherited from BaseFragment; here lazyLoad does nothing until a
 * view exists and sets mHasLoadedOnce when it finishes.
 */
public class WCFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Wardrobe id of the current selection, with 0 meaning none; getAttireListData,
	 * initDaPeiJianYiData, getMoreData, setID and handler cases 13 and 326 do nothing while it is
	 * 0, and case 12 then omits the "xx_id" extra.
	 */
	protected int mCurrentXXID;
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static WCFragment mWCFragment;
	private ImageView wc_hint;
	/**
	 * Read from preferences in initWCView to decide whether the hint overlay starts visible.
	 */
	private boolean isShow;
	@ViewInject(R.id.shoppingcart)
	private ImageView shoppingcart;

	/**
	 * Set after AttireSchemeActivity is launched; while it is true the next accepted item click
	 * only clears it, so the click right after a launch does not open the activity a second time.
	 */
	private boolean clickFlag;
	private RelativeLayout head_dapei_rl;
	private ProgressBar pbLoading;
	private TextView cyd_wc_position_tv;
	private ImageView wc_fhdb; // 返回顶部
	private ImageView wc_nextpage;
	private MyScrollView wc_msv;
	private GridView wc_head_gv;
	private MyGridView wc_content_gv;
	private TextView cyd_xx_dpjy_yf_value;
	private TextView cyd_xx_dpjy_kz_value;
	private TextView cyd_xx_dpjy_nl_value;
	private TextView cyd_xx_dpjy_sg_value;
	private TextView cyd_xx_dpjy_tx_value;
	private TextView cyd_xx_dpjy_tz_value;
	private TextView cyd_xx_dpjy_dpjy_value;
	private ZhuoZhuangZhiNan mZhuoZhuangZhiNan;
	private String contentUrl1;

	public int fanganflag;
	public int mKeyWordPosition;

	/**
	 * True only when this onCreateView call inflated a new view; false when the cached view was
	 * handed back.
	 */
	private boolean isPrepared;
	/**
	 * Inflated once and returned again by later onCreateView calls; lazyLoad returns early while
	 * it is null.
	 */
	private View mWCView;
	private WardrobeListAdapter mWCWardrobeListAdapter;

	private Context mContext;

	private PullToRefreshView mPullToRefreshView;

	/**
	 * Mirrors a preference value, loaded in getData and rewritten by handler cases -10 and -11.
	 */
	private boolean mIsMFX;

	/**
	 * Static, so it is shared by every instance of the class; holds schemes whose thumbnail file
	 * exists, in the order the shown page is taken from.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();

	/**
	 * Static like the list above; holds schemes with no thumbnail file yet and is the list handed
	 * to ImageProcessingService with id 323.
	 */
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();
	private ImageView xian;
	private Wardrobe mWardrobe;
	private FenXiangDialog fx2;
	private FenXiangDialog fx1;
	/**
	 * Loader for the header tiles; its memory cache is cleared before the photo-guide activity
	 * opens.
	 */
	public BitmapUtils mWCBitmapUtils;
	/**
	 * Loader for the scheme grid; PauseOnScrollListener pauses it while that grid scrolls.
	 */
	public BitmapUtils mWCAttireListBitmapUtils;
	protected int mGGSexFlag;
	private long mXYYTime1;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	/**
	 * Position in the scheme grid to pass on and scroll to; comes from the "position" argument or
	 * the last clicked item, and case 325 calls setSelection with it.
	 */
	private int mActivePosition = 0;
	public int mType = 1;
	public int max = 0;
	public int min = 0;
	/**
	 * Set to the current time by a long press on a scheme item; the click that follows sees it
	 * nonzero and does not open the scheme, and every click resets it to 0.
	 */
	private long mTime1;

	private int mDaoHang = 2;

	private WCAttireListAdapter mWCAttireAdapter = null;
	private RelativeLayout cyd_xx_dpjy_rl;
	/**
	 * Filled from MainApplication.getIdData at the end of checkWCAttireSchemeList and given to the
	 * adapter in case 325.
	 */
	private HashSet<String> id_set;

	/**
	 * After case 399, index 0 is the placeholder create tile with no wardrobe id and real
	 * wardrobes start at index 1, so header grid positions index straight into this list.
	 */
	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();

	private String mXingXiangName;
	/**
	 * The page the scheme grid shows and the list passed to AttireSchemeActivity;
	 * checkWCAttireSchemeList and nextPageList build it as a prefix of mWCCZAttireSchemeList.
	 */
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Full scheme list for the selected wardrobe; case 400 replaces the reference with the list
	 * from the message bundle.
	 */
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Header index of the highlighted wardrobe; it starts at 1, the first real wardrobe after the
	 * placeholder.
	 */
	private int mWardrobePosition = 1;
	private DeleteXingXiangDialog mDeleteXingXiangDialog;
	/**
	 * Id and position are captured on long press and used later when case 328 performs the delete.
	 */
	private int mDeleteWardrobeId;
	private int mDeleteWardrobePosition;

	public static WCFragment getInstance() {
		if (mWCFragment == null) {
			mWCFragment = new WCFragment();
		}
		return mWCFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// A View can have only one parent, so the cached view is detached from its old
			// container before being returned; otherwise adding it again would throw
			// IllegalStateException.
			if (mWCView != null) {
				ViewGroup parent = (ViewGroup) mWCView.getParent();
				if (parent != null) {
					parent.removeView(mWCView);
				}
			}

			if (mWCView == null) {
				mWCView = inflater.inflate(R.layout.wc_layout, container,
						false);
				// Binds the @ViewInject field and the @OnClick method for the cart image; it needs
				// the freshly inflated view, so it runs right after inflate.
				ViewUtils.inject(this, mWCView);
				isPrepared = true;
			} else {
				isPrepared = false;
			}
		} catch (Exception e) {
		}

		return mWCView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// mContext must be set before lazyLoad because most of its steps use it; the
		// mHasLoadedOnce check stops a second build when the activity is recreated around the
		// cached view.
		mContext = getActivity();
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
	}

	/**
	 * Binds the header and scroll views and their listeners; it must run before initWCData, which
	 * sets adapters on wc_head_gv and wc_content_gv.
	 */
	private void initWCView() {
		wc_hint = (ImageView) mWCView.findViewById(R.id.wc_hint);
		wc_hint.setOnClickListener(this);
		isShow = mSharedPreferenceUtils.getWCShow(mContext);
		if (isShow) {
			wc_hint.setVisibility(View.VISIBLE);
		} else {
			wc_hint.setVisibility(View.GONE);
		}

		head_dapei_rl = (RelativeLayout) mWCView
				.findViewById(R.id.head_dapei_rl);
		xian = (ImageView) mWCView.findViewById(R.id.xian);
		pbLoading = (ProgressBar) mWCView.findViewById(R.id.pbLoading);
		cyd_wc_position_tv = (TextView) mWCView
				.findViewById(R.id.cyd_wc_position_tv);
		wc_fhdb = (ImageView) mWCView.findViewById(R.id.wc_fhdb);
		wc_fhdb.setOnClickListener(this);

		wc_nextpage = (ImageView) mWCView.findViewById(R.id.wc_nextpage);
		wc_nextpage.setOnClickListener(this);

		wc_head_gv = (GridView) mWCView.findViewById(R.id.wc_head_gv);
		wc_content_gv = (MyGridView) mWCView.findViewById(R.id.wc_content_gv);
		wc_msv = (MyScrollView) mWCView.findViewById(R.id.wc_msv);
		wc_msv.setOnScrollListener(new MyScrollView.ScrollListener() {

			@Override
			public void onScrolling2() {

			}

			// While the content scrolls, the header panels and next-page button are hidden and the
			// back-to-top button is shown.
			@Override
			public void onScrolling() {
				wc_fhdb.setVisibility(View.VISIBLE);
				wc_nextpage.setVisibility(View.GONE);
				cyd_xx_dpjy_rl.setVisibility(View.GONE);
				head_dapei_rl.setVisibility(View.GONE);
				xian.setVisibility(View.GONE);
			}

			// At the top the header panel comes back; at the bottom the next-page button appears;
			// anywhere in between the state set by onScrolling stays.
			@Override
			public void onScrollStopped() {
				pbLoading.setVisibility(View.VISIBLE);
				if (wc_msv.isAtTop()) {
					wc_nextpage.setVisibility(View.GONE);
					wc_fhdb.setVisibility(View.GONE);
					head_dapei_rl.setVisibility(View.VISIBLE);
					xian.setVisibility(View.GONE);
				} else if (wc_msv.isAtBottom()) {
					try {
						wc_nextpage.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}
				pbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onScrollChanged(int x, int y, int oldx, int oldy) {
			}
		});

		wc_head_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					final int position, long arg3) {
				// Switching is allowed only when no load is running and MainApplication.getIsRun()
				// is true; the running compose task is stopped before the selection changes.
				if (isOnClick() && MainApplication.getInstance().getIsRun()) {
					pbLoading.setVisibility(View.VISIBLE);
					LogUtils.e("暂停合成任务--------------------");
					(MainApplication.getInstance()).stopTask();
					// Position 0 is the placeholder tile added in case 399 and opens photo
					// capture; other positions select the wardrobe at that index.
					if (position != 0) {
						head_dapei_rl.setVisibility(View.VISIBLE);
						xian.setVisibility(View.VISIBLE);
						cyd_xx_dpjy_rl.setVisibility(View.VISIBLE);
						// Un-highlights the tile at the old selection's child index and highlights
						// the clicked tile.
						View view1 = wc_head_gv
								.getChildAt(mWardrobePosition);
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
						// The new id is stored in MainApplication and the column reset to 0 before
						// the guide data and scheme list for this wardrobe are requested.
						mWardrobe = mWCWardrobeList.get(position);
						mCurrentXXID = mWardrobe.getWardrobeId();
						MainApplication.getInstance().setWardrobeId(
								mCurrentXXID);
						MainApplication.getInstance().setColumn(0);
						MainApplication.getInstance().setWardrobeId(
								mCurrentXXID);
						mWardrobePosition = position;
						initDaPeiJianYiData();
						getAttireListData();
					} else {
						// Storing 0 means the next wardrobe selection resets the background of
						// child 0.
						mWardrobePosition = position;
						if (!HelperUtils.isConnect(mContext)) {
							pbLoading.setVisibility(View.GONE);
							Toast.makeText(mContext, "亲，连上网络才能创建形象",
									Toast.LENGTH_SHORT).show();
						} else {
							// Capture needs a non-null, non-empty device id from MainApplication;
							// without one only a toast is shown.
							if (!(MainApplication.getInstance().getSheBeiHao() != null && !""
									.equals(MainApplication.getInstance()
											.getSheBeiHao()))) {
								Toast.makeText(mContext, "亲，手机网速不好，请稍后重试",
										Toast.LENGTH_SHORT).show();
							} else {
								// Frees decoded tile bitmaps before the capture activity starts;
								// an exception while clearing is ignored.
								if (mWCBitmapUtils != null) {
									try {
										mWCBitmapUtils.clearMemoryCache();
									} catch (Exception e) {
									}
								}
								pbLoading.setVisibility(View.VISIBLE);
								Intent paizhao = new Intent(mContext,
										PaiZhaoYinDaoActivity.class);
								mContext.startActivity(paizhao);
								((Activity) mContext).overridePendingTransition(
										R.anim.back_enter, R.anim.anim_exit);
								System.gc();
								pbLoading.setVisibility(View.GONE);
							}
						}
					}
				} else {
					Toast.makeText(mContext, "正在处理,请稍后操作...",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		wc_head_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// Only real wardrobes with a nonzero id and an active network open the delete
				// dialog; the dialog is built once with mHandler, and case 328 dismisses it and
				// sends the delete.
				if (isOnClick()) {
					if (position != 0) {
						mDeleteWardrobePosition = position;
						Wardrobe w = mWCWardrobeList
								.get(mDeleteWardrobePosition);
						if (w != null) {
							mDeleteWardrobeId = w.getWardrobeId();
						}
						if (mDeleteWardrobeId != 0) {
							if (!HelperUtils.isConnect(mContext)) {
								Toast.makeText(mContext, "删除形象需要打开网络",
										Toast.LENGTH_LONG).show();
							} else {
								if (mDeleteXingXiangDialog == null) {
									mDeleteXingXiangDialog = new DeleteXingXiangDialog(
											mContext, mHandler);
								}
								mDeleteXingXiangDialog.show();
								// The spinner stays up, which blocks header clicks until case 391
								// or 392 hides it.
								pbLoading.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				return false;
			}
		});

	}

	/**
	 * When nothing is selected yet but real wardrobes exist, falls back to the wardrobe at
	 * mWardrobePosition; case 398 later reads the fields of mWardrobe, so it must be set when that
	 * reply comes.
	 */
	private void initDaPeiJianYiData() {
		if (mWardrobe == null && mWCWardrobeList.size() > 1) {
			mWardrobe = mWCWardrobeList.get(mWardrobePosition);
		}
		if (mCurrentXXID != 0) {
			WardrobeExec.getInstance().getUserZhiNan(mHandler,
					mWardrobe.getWardrobeId(), 398, 397);
		}
	}

	/**
	 * Binds the guide panel whose text views case 398 fills.
	 */
	private void initDaPeiJianYiView() {
		cyd_xx_dpjy_rl = (RelativeLayout) mWCView
				.findViewById(R.id.cyd_xx_dpjy_rl);
		cyd_xx_dpjy_rl.setOnClickListener(this);
		cyd_xx_dpjy_yf_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_yf_value);
		cyd_xx_dpjy_kz_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_kz_value);
		cyd_xx_dpjy_nl_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_nl_value);
		cyd_xx_dpjy_sg_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_sg_value);
		cyd_xx_dpjy_tx_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_tx_value);
		cyd_xx_dpjy_tz_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_tz_value);
		cyd_xx_dpjy_dpjy_value = (TextView) mWCView
				.findViewById(R.id.cyd_xx_dpjy_dpjy_value);
	}

	private void getWardrobeList() {
		// The user id must be non-null and not the text "null"; otherwise an empty 399 is sent, so
		// the header still gets the placeholder tile and no wardrobe is selected.
		if (MainApplication.getInstance().getUser_id() != null
				&& !"null".equals(MainApplication.getInstance().getUser_id())) {
			WardrobeExec.getInstance().getWardrobeListFromSD(mHandler,
					MainApplication.getInstance().getUser_id(), 399, 393);
		} else {
			mHandler.sendEmptyMessage(399);
		}
	}

	@Override
	public View getView() {
		return super.getView();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("是否隐藏：" + hidden);
		if (!hidden) {
			mCurrentXXID = MainApplication.getInstance().getWardrobeId();
		} else {
			MainApplication.getInstance().setWardrobeId(mCurrentXXID);
		}
	}

	/**
	 * Creates the scheme grid's bitmap loader, which initWCData then passes to the adapter, so
	 * this must run first.
	 */
	private void getData() {
		mIsMFX = mSharedPreferenceUtils.getIsMianFenXiang(mContext);
		if (getArguments() != null) {
			mActivePosition = getArguments().getInt("position");
		}
		mWCAttireListBitmapUtils = new BitmapUtils(mContext, null);
	}

	private void getAttireListData() {
		pbLoading.setVisibility(View.VISIBLE);
		LogUtils.e("getAttireListData---------------------");
		// With no user or no selection, message 404 empties the grid; otherwise the local list
		// comes back as 400 or 326, and 326 falls through to a server request.
		if (MainApplication.getInstance().getUser_id() != null
				&& mCurrentXXID != 0) {
			LogUtils.e("mCurrentXXID:" + mCurrentXXID);
			SchemeExec.getInstance().getAttireSchemeListFromSD(mHandler,
					MainApplication.getInstance().getUser_id(), mCurrentXXID,
					400, 326);
		} else {
			mHandler.sendEmptyMessage(404);
		}
	}

	/**
	 * Both adapters take mHandler, and the scheme grid gets a PauseOnScrollListener built from the
	 * same loader its adapter uses.
	 */
	private void initWCData() {
		mWCBitmapUtils = new BitmapUtils(mContext, null);
		mWCWardrobeListAdapter = new WardrobeListAdapter(mContext, mHandler,
				null);
		mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
		wc_head_gv.setAdapter(mWCWardrobeListAdapter);

		mWCAttireAdapter = new WCAttireListAdapter(mHandler, mContext);
		mWCAttireAdapter.setBitmapUtils(mWCAttireListBitmapUtils);
		wc_content_gv.setAdapter(mWCAttireAdapter);
		wc_content_gv.setOnScrollListener(new PauseOnScrollListener(
				mWCAttireListBitmapUtils, false, false));
		wc_content_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				pbLoading.setVisibility(View.VISIBLE);
				// A nonzero mTime1 means this click came after a long press on an item, so the
				// scheme does not open.
				if (mTime1 == 0) {
					if (!clickFlag) {
						mActivePosition = position;
						setID();
						// Opens the scheme activity only when the shown page has at least one
						// entry, passing that page and the clicked position.
						if (mWCCZCurrAttireSchemeList.size() >= 1) {
							clickFlag = true;
							Intent attire = new Intent(mContext,
									AttireSchemeActivity.class);
							attire.putExtra("position", mActivePosition);
							attire.putExtra("mCurrentXXID", mCurrentXXID);
							attire.putExtra("column", "wc");
							if (mXingXiangName != null) {
								attire.putExtra("xingxiangname", mXingXiangName);
							}
							attire.putParcelableArrayListExtra(
									"attire_scheme_list",
									mWCCZCurrAttireSchemeList);
							attire.putExtra("fragmentPosition", 1);
							startActivity(attire);
							((Activity) mContext).overridePendingTransition(
									R.anim.back_enter, R.anim.anim_exit);
							System.gc();
						} else {
							Toast.makeText(mContext, "亲,暂时没有找到形象,请稍后在看",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						clickFlag = false;
					}
				}
				mTime1 = 0;
				pbLoading.setVisibility(View.GONE);
			}
		});
		wc_content_gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false lets AdapterView still deliver the click when the finger lifts;
				// the timestamp makes that click skip opening the scheme.
				mTime1 = System.currentTimeMillis();
				mWCAttireAdapter.setDeleteView(position);
				return false;
			}
		});
	}

	/**
	 * The annotation routes the injected cart image here; the other views register this fragment
	 * with setOnClickListener in initWCView and initDaPeiJianYiView. Any click hides the hint.
	 */
	@OnClick(R.id.shoppingcart)
	@Override
	public void onClick(View v) {
		wc_hint.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.cyd_xx_dpjy_rl:
			head_dapei_rl.setVisibility(View.GONE);
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			xian.setVisibility(View.GONE);
			pbLoading.setVisibility(View.GONE);
			break;

		case R.id.shoppingcart:
			pbLoading.setVisibility(View.VISIBLE);
			Intent shoppingCartActivity = new Intent(mContext,
					ShoppingCartActivity.class);
			mContext.startActivity(shoppingCartActivity);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter,
					R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;

		case R.id.wc_hint:
			// Stores false, so initWCView hides the hint on later loads.
			mSharedPreferenceUtils.setWCShow(mContext, false);
			break;

		case R.id.wc_fhdb:
			if (wc_msv != null) {
				wc_msv.smoothScrollTo(0, 0);
			}
			wc_fhdb.setVisibility(View.GONE);
			break;

		case R.id.wc_nextpage:
			// The busy check stops a second paging thread from starting while one runs; case 325
			// hides the spinner when the thread finishes.
			if (isOnClick()) {
				pbLoading.setVisibility(View.VISIBLE);
				nextPageList();
			}
			break;
		default:
			break;
		}
	}

	// Toasts from the worker thread are shown on the UI thread
	private void postToast(final String text) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * This runs on a worker thread and moves schemes between lists. mWCAttireSchemeList is the
	 * full list and mWCCZAttireSchemeList holds schemes whose image exists. mWCBCZAttireSchemeList
	 * holds schemes still waiting for an image, and mWCCZCurrAttireSchemeList is what is shown.
	 * The method then appends the next page of up to 10 and posts 325 to redraw on the UI thread.
	 * If an exception is thrown, 325 is still posted so the spinner set by the caller is hidden.
	 */
	private void nextPageList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mWCAttireSchemeList != null
							&& mWCAttireSchemeList.size() > 0) {
						ArrayList<AttireScheme> wcAllList = new ArrayList<AttireScheme>();
						wcAllList.addAll(mWCAttireSchemeList);

						// Reconciles only while some schemes are not yet known to have an image
						// file.
						if (mWCCZAttireSchemeList.size() < wcAllList.size()) {
							// After removeAll, wcAllList holds the schemes not yet shown; if
							// nothing was removed (for example an empty shown page),
							// reconciliation is skipped.
							if (wcAllList.removeAll(mWCCZCurrAttireSchemeList)) {
								if (mWCBCZAttireSchemeList.size() > 0) {
									// Both the directory and each file path use the wardrobe id of
									// the first waiting scheme.
									int xingxiangid = mWCBCZAttireSchemeList
											.get(0).getWardrobeId();
									File wardrobe_xx_file = new File(
											PathCommonDefines.PHOTOCACHE_FOLDER
													+ "/"
													+ MainApplication
															.getInstance()
															.getUser_id()
													+ "/"
													+ xingxiangid + "/形象");
									if (!wardrobe_xx_file.exists()) {
										wardrobe_xx_file.mkdirs();
									}

									// The index moves only when a scheme is still missing its
									// file; one whose file now exists leaves the waiting list, and
									// the next item slides into slot i. Example: waiting [A no
									// file, B file] ends as [A], and B stays in wcAllList.
									for (int i = 0; i < mWCBCZAttireSchemeList
											.size();) {
										AttireScheme as = mWCBCZAttireSchemeList
												.get(i);
										String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
												+ "/"
												+ MainApplication.getInstance()
														.getUser_id()
												+ "/"
												+ xingxiangid
												+ "/形象/"
												+ as.getAttireId() + "s.0";
										File s_pngFile = new File(imageUrl);
										if (!s_pngFile.exists()) {
											wcAllList.remove(as);
											i++;
										} else {
											mWCBCZAttireSchemeList.remove(i);
										}
									}
									// Rebuilt with the shown page first, so the shown page stays a
									// prefix and the append below continues from its end.
									mWCCZAttireSchemeList.clear();
									mWCCZAttireSchemeList
											.addAll(mWCCZCurrAttireSchemeList);
									mWCCZAttireSchemeList.addAll(wcAllList);

									Intent service = new Intent(mContext,
											ImageProcessingService.class);
									service.putExtra("id", 323);
									service.putParcelableArrayListExtra(
											"fanganlist",
											mWCBCZAttireSchemeList);
									mContext.startService(service);
								} else {
									// No waiting schemes are recorded, so the not-yet-shown ones
									// are checked for missing files instead.
									if (mWCCZAttireSchemeList.size() != mWCAttireSchemeList
											.size()) {
										int xingxiangid = wcAllList.get(0)
												.getWardrobeId();
										File wardrobe_xx_file = new File(
												PathCommonDefines.PHOTOCACHE_FOLDER
														+ "/"
														+ MainApplication
																.getInstance()
																.getUser_id()
														+ "/" + xingxiangid
														+ "/形象");
										if (!wardrobe_xx_file.exists()) {
											wardrobe_xx_file.mkdirs();
										}

										// remove shifts later items down, so i advances only when
										// the file exists.
										for (int i = 0; i < wcAllList.size();) {
											AttireScheme as = wcAllList.get(i);
											String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
													+ "/"
													+ MainApplication
															.getInstance()
															.getUser_id()
													+ "/"
													+ xingxiangid
													+ "/形象/"
													+ as.getAttireId()
													+ "s.0";
											File s_pngFile = new File(imageUrl);
											if (!s_pngFile.exists()) {
												wcAllList.remove(as);
												mWCBCZAttireSchemeList.add(as);
												LogUtils.e("所有的方案个数："
														+ mWCAttireSchemeList
																.size());
											} else {
												i++;
											}
										}
									}
									mWCCZAttireSchemeList.clear();
									mWCCZAttireSchemeList
											.addAll(mWCCZCurrAttireSchemeList);
									mWCCZAttireSchemeList.addAll(wcAllList);
								}
							}
						}

						// Appends up to ten more. Example: 10 shown and 23 with image gives number
						// 20, copying indices 10 to 19; the next call gives 30 > 23 and copies 20
						// to 22.
						if (mWCCZCurrAttireSchemeList.size() < mWCCZAttireSchemeList
								.size()) {
							int number = mWCCZCurrAttireSchemeList.size() + 10;
							if (number <= mWCCZAttireSchemeList.size()) {
								for (int i = mWCCZCurrAttireSchemeList.size(); i < number; i++) {
									mWCCZCurrAttireSchemeList
											.add(mWCCZAttireSchemeList.get(i));
								}
							} else {
								for (int i = mWCCZCurrAttireSchemeList.size(); i < mWCCZAttireSchemeList
										.size(); i++) {
									mWCCZCurrAttireSchemeList
											.add(mWCCZAttireSchemeList.get(i));
								}
							}
						} else {
							// Nothing more with an image: if the full list is still longer than
							// the shown page, image processing is requested for the waiting list;
							// otherwise a toast says everything is loaded.
							if (mWCCZCurrAttireSchemeList.size() < mWCAttireSchemeList
									.size()) {
								Intent service = new Intent(mContext,
										ImageProcessingService.class);
								service.putExtra("id", 323);
								service.putParcelableArrayListExtra("fanganlist",
										mWCBCZAttireSchemeList);
								mContext.startService(service);
								postToast("亲，顾问师正在筛选，请稍后重试");
							} else {
								postToast("亲，今天的服装形象加载完了");
							}
						}
					} else {
						// Reached when the full list is null or empty.
						postToast("亲，正在处理，请耐心等待");

						for (AttireScheme as : mWCAttireSchemeList) {
							String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
									+ "/"
									+ MainApplication.getInstance().getUser_id()
									+ "/" + as.getWardrobeId() + "/形象/"
									+ as.getAttireId() + "s.0";
							File s_pngFile = new File(imageUrl);
							if (!s_pngFile.exists()) {
								mWCBCZAttireSchemeList.add(as);
							} else {
								mWCCZAttireSchemeList.add(as);
							}

							Intent service = new Intent(mContext,
									ImageProcessingService.class);
							service.putExtra("id", 323);
							service.putParcelableArrayListExtra("fanganlist",
									mWCBCZAttireSchemeList);
							mContext.startService(service);
						}
					}

					// Iterates a copy so that removing from the shown page does not throw
					// ConcurrentModificationException; schemes with demo "3" are dropped from it.
					ArrayList<AttireScheme> list = new ArrayList<AttireScheme>();
					list.addAll(mWCCZCurrAttireSchemeList);
					for (AttireScheme as : list) {
						if (as.getDemo().equals("3")) {
							LogUtils.e("移除-----------------");
							mWCCZCurrAttireSchemeList.remove(as);
						}
					}
					mHandler.sendEmptyMessage(325);
				} catch (Exception e) {
					mHandler.sendEmptyMessage(325);
				}
			}
		}).start();
	}

	/**
	 * Passes codes 390 and 327; case 390 reloads the list through getWardrobeList. Exceptions from
	 * the call are only printed.
	 */
	protected void downloadWardrobeList() {
		if (MainApplication.getInstance().getUser_id() != null
				&& !"null".equals(MainApplication.getInstance().getUser_id())) {
			try {
				WardrobeExec.getInstance().downloadWardrobeList(
						mHandler,
						MainApplication.getInstance().getUser_id(),
						390,
						327);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the worker thread started by case 400 and needs a non-empty mWCAttireSchemeList
	 * because of get(0); every path is built from that first scheme's wardrobe id.
	 */
	public void checkWCAttireSchemeList() {
		int xingxiangid = mWCAttireSchemeList.get(0).getWardrobeId();
		File wardrobe_xx_file = new File(PathCommonDefines.PHOTOCACHE_FOLDER
				+ "/" + MainApplication.getInstance().getUser_id() + "/"
				+ xingxiangid + "/形象");
		if (!wardrobe_xx_file.exists()) {
			wardrobe_xx_file.mkdirs();
		}

		for (AttireScheme as : mWCAttireSchemeList) {
			String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
					+ "/"
					+ MainApplication.getInstance().getUser_id()
					+ "/"
					+ xingxiangid
					+ "/形象/" + as.getAttireId() + "s.0";
			File s_pngFile = new File(imageUrl);
			// A missing file puts the scheme in the waiting list whatever its demo value; schemes
			// with demo "3" that have a file are left out.
			if (!s_pngFile.exists()) {
				mWCBCZAttireSchemeList.add(as);
			} else {
				if (!"3".equals(as.getDemo())) {
					mWCCZAttireSchemeList.add(as);
				}
			}
		}

		// First page of up to ten. Example: 14 with image shows indices 0 to 9; 6 shows all six
		// and sends 273 to reveal the next-page button.
		if (mWCCZAttireSchemeList.size() >= 10) {
			for (int i = 0; i < 10; i++) {
				mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
			}
		} else {
			for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
				mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
			}
			mHandler.sendEmptyMessage(273);
		}

		if (mWCBCZAttireSchemeList.size() > 0) {
			Intent service = new Intent(mContext, ImageProcessingService.class);
			service.putExtra("id", 323);
			service.putParcelableArrayListExtra("fanganlist",
					mWCBCZAttireSchemeList);
			mContext.startService(service);
		}

		// id.txt holds comma-separated attire ids for the adapter; when it reads as null or empty,
		// the ids held by the adapter are left as they were.
		String ids = FileSDCacher.ReadData(new File(
				PathCommonDefines.JSON_FOLDER + "/"
						+ MainApplication.getInstance().getUser_id()
						+ "/id.txt"));

		if (ids != null && !"".equals(ids)) {
			String[] idArr = ids.split(",");
			mWCAttireAdapter.setAttireIdData(idArr);
		}
		id_set = MainApplication.getInstance().getIdData(
				MainApplication.getInstance().getUser_id());
	}

	/**
	 * Clears the four lists in place rather than replacing them.
	 */
	protected void clearWCAttireSchemeList() {
		if (mWCAttireSchemeList != null) {
			mWCAttireSchemeList.clear();
		}
		if (mWCCZAttireSchemeList != null) {
			mWCCZAttireSchemeList.clear();
		}
		if (mWCCZCurrAttireSchemeList != null) {
			mWCCZCurrAttireSchemeList.clear();
		}
		if (mWCBCZAttireSchemeList != null) {
			mWCBCZAttireSchemeList.clear();
		}
	}

	/**
	 * While MainApplication reports running threads, refreshes the grid and schedules itself again
	 * in 10 seconds; the first call with no threads refreshes once and stops.
	 */
	protected void refreshAdapter() {
		if (MainApplication.getInstance().getThreads() != null
				&& MainApplication.getInstance().getThreads().size() > 0) {
			mWCAttireAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshAdapter();
				}
			}, 10 * 1000);
		} else {
			mWCAttireAdapter.notifyDataSetChanged();
		}
	}

	protected void getMoreData() {
		// Passes codes 20 and 14; case 14 shows a failure toast and hides the spinner.
		if (mCurrentXXID != 0) {
			SchemeExec.getInstance().getMoreAttireSchemeList(mHandler,
					mCurrentXXID, 20, 14);
		}
	}

	public void setID() {
		if (mCurrentXXID != 0) {
			MainApplication.getInstance().setXXID(mCurrentXXID);
		}
	}

	@Override
	protected void lazyLoad() {
		if (mWCView == null) {
			return;
		}
		mContext = getActivity();
		getData();
		initWCView();
		initWCData();
		getWardrobeList();
		initDaPeiJianYiView();
		mHasLoadedOnce = true;
	}

	/**
	 * pbLoading visibility is the only busy flag the click handlers check.
	 */
	private boolean isOnClick() {
		return pbLoading.getVisibility() == View.GONE;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before the reload so the next onStart does not reload again.
		if (MainApplication.getInstance().getIsCreateImage()) {
			MainApplication.getInstance().setIsCreateImage(false);
			if (mWCView != null) {
				getWardrobeList();
				initDaPeiJianYiView();
				mHasLoadedOnce = true;
			}
		}
	}

	/**
	 * The no-argument Handler uses the looper of the thread that builds the fragment, so worker
	 * threads send messages here to update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 390:
				getWardrobeList();
				break;

			case 324:
				getAttireListData();
				break;

			case 404:
				// Empties the shown page and the adapter's id data, refreshes the grid and hides
				// the spinner.
				if (mWCCZCurrAttireSchemeList != null) {
					mWCCZCurrAttireSchemeList.clear();
				}
				mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
				mWCAttireAdapter.setAttireIdData(null);
				mWCAttireAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;

			// No local list: the server is asked next, and its 324 reply runs getAttireListData
			// again to read the list it stored.
			case 326:
				pbLoading.setVisibility(View.GONE);
				if (mCurrentXXID != 0) {
					SchemeExec.getInstance().getAttireSchemeListFromServer(
							mHandler,
							MainApplication.getInstance().getUser_id(),
							mCurrentXXID,
							324,
							323);
				}
				break;

			case -1:
				Toast.makeText(mContext, "亲,顾问师们正在为您搭配合身服装方案,请耐心等待",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				LogUtils.e("重新加载方案列表-------------------");
				getAttireListData();
				break;

			// Starts DownLoadingService with id 4, adding the wardrobe id only when one is
			// selected.
			case 12: {
				pbLoading.setVisibility(View.GONE);
				Intent serviceIntent = new Intent(mContext,
						DownLoadingService.class);
				serviceIntent.putExtra("id", 4);
				if (mCurrentXXID != 0) {
					serviceIntent.putExtra("xx_id", mCurrentXXID);
				}
				mContext.startService(serviceIntent);
			}
				break;

			case 13:
				pbLoading.setVisibility(View.VISIBLE);
				if (mCurrentXXID != 0) {
					WardrobeExec.getInstance().dingGouXX(mHandler,
							MainApplication.getInstance().getUser_id(),
							mCurrentXXID);
				}
				break;

			case 19:
				downloadWardrobeList();
				break;

			case 22:
			case 33:
				if (mWCCZAttireSchemeList != null) {
					mWCCZAttireSchemeList.size();
				}
				mWCAttireAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;

			case 239:

				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT).show();
				break;

			case 14:
				Toast.makeText(mContext, "获取更多形象数据失败",
						Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);

				break;

			case 15:
				pbLoading.setVisibility(View.GONE);

				break;

			case 273:
				wc_nextpage.setVisibility(View.VISIBLE);
				break;

			// Rebinds the shown page and id set; with fewer than 4 items the grid cannot scroll to
			// its bottom, so the next-page button is shown directly.
			case 325:
				wc_content_gv.setSelection(mActivePosition);
				mWCAttireAdapter.setIDSet(id_set);
				mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
				mWCAttireAdapter.notifyDataSetChanged();
				if (mWCCZCurrAttireSchemeList.size() < 4) {
					wc_fhdb.setVisibility(View.GONE);
					wc_nextpage.setVisibility(View.VISIBLE);
				}
				pbLoading.setVisibility(View.GONE);
				break;

			case 385:
				pbLoading.setVisibility(View.GONE);
				break;

			// The local wardrobe list could not be read, so it is downloaded; case 390 then reads
			// it again.
			case 393:
				pbLoading.setVisibility(View.GONE);
				downloadWardrobeList();
				break;

			case -10:
				// Only the exact string "true" turns the flag on; any other value or a missing key
				// turns it off.
				Bundle mfxBund = msg.getData();
				if (mfxBund != null) {
					String isMFX = mfxBund.getString("isMFX");
					if (isMFX != null && !"".equals(isMFX)
							&& isMFX.equals("true")) {
						mIsMFX = true;
						mSharedPreferenceUtils.setIsMianFenXiang(mContext, true);
					} else {
						mIsMFX = false;
						mSharedPreferenceUtils
								.setIsMianFenXiang(mContext, false);
					}
				}
				break;

			case -11:
				mIsMFX = false;
				mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				break;

			case 219: {
				Bundle wardrobeBundle = msg.getData();
				if (wardrobeBundle != null) {
					ArrayList<Wardrobe> mWCWardrobeList = wardrobeBundle
							.getParcelableArrayList("wardrobe_list");
					if (mWCWardrobeList != null && mWCWardrobeList.size() > 0
							&& mWCCZAttireSchemeList != null
							&& mWCCZAttireSchemeList.size() > 0) {
						for (Wardrobe w : mWCWardrobeList) {
							if (w.getWardrobeId() == mWCCZAttireSchemeList.get(
									0).getWardrobeId()) {
								if (contentUrl1 != null
										&& w.getPhoto() != null
										&& !"".equals(w.getPhoto())) {
								}
							}
						}
					}
				}
			}
				break;

			// Stops the running compose task before deleting; the delete replies with 391 or 392.
			case 328: {
				pbLoading.setVisibility(View.VISIBLE);
				if (mDeleteXingXiangDialog != null) {
					mDeleteXingXiangDialog.dismiss();
				}
				LogUtils.e("暂停合成任务---------------------");
				(MainApplication.getInstance()).stopTask();
				try {
					WardrobeExec.getInstance().deleteWardrobe(
							mHandler,
							mDeleteWardrobeId,
							391,
							392);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				break;

			case 392:
				pbLoading.setVisibility(View.GONE);
				break;

			// After a delete, DownLoadingService gets id 9 with the deleted id after 10 seconds,
			// the wardrobe list is downloaded again and the scheme lists and guide panel are
			// cleared.
			case 391: {
				pbLoading.setVisibility(View.GONE);
				Bundle deleteWardrobeBundle = msg.getData();
				if (deleteWardrobeBundle != null) {
					final int deleteWardrobeId = deleteWardrobeBundle
							.getInt("xingxiangid");
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent deleteIntent = new Intent(mContext,
									DownLoadingService.class);
							deleteIntent.putExtra("id", 9);
							deleteIntent.putExtra("xx_id", deleteWardrobeId);
							mContext.startService(deleteIntent);
						}
					}, 10 * 1000);
				}
				downloadWardrobeList();
				clearWCAttireSchemeList();
				mWCAttireAdapter.notifyDataSetChanged();
				cyd_xx_dpjy_rl.setVisibility(View.GONE);
				xian.setVisibility(View.GONE);
			}
				break;
			// Fills the guide panel from the "zzzn" parcel and from mWardrobe, which must be
			// non-null here.
			case 398: {
				Bundle bun = msg.getData();
				if (bun != null) {
					mZhuoZhuangZhiNan = bun.getParcelable("zzzn");
					if (mZhuoZhuangZhiNan != null) {
						cyd_xx_dpjy_yf_value
								.setText(mZhuoZhuangZhiNan.getShangYi());
						cyd_xx_dpjy_kz_value.setText(mZhuoZhuangZhiNan
								.getXiaZhuang());
						cyd_xx_dpjy_dpjy_value.setText(mZhuoZhuangZhiNan
								.getDaPeiJianYi());
						cyd_xx_dpjy_nl_value.setText(mWardrobe.getAge() + "");
						cyd_xx_dpjy_sg_value.setText(mWardrobe.getHeight()
								+ "");
						cyd_xx_dpjy_tx_value.setText(mWardrobe.getMidName());
						cyd_xx_dpjy_tz_value.setText(mWardrobe.getWeight()
								+ "");
						cyd_xx_dpjy_rl.invalidate();
					}
				}
			}
				break;

			// Sent at the end of case 399 so the scheme list and guide data load for the wardrobe
			// chosen there.
			case 284:
				getAttireListData();
				initDaPeiJianYiData();
				pbLoading.setVisibility(View.GONE);
				break;

			// Example: a bundle with [W1, W2] becomes [placeholder, W1, W2], W1 at index 1 is
			// selected and the list goes to ImageProcessingService with id 299; an empty message
			// leaves only the placeholder and clears the selection.
			case 399: {
				if (mWCWardrobeList != null) {
					mWCWardrobeList.clear();
				}
				Bundle wardrobeBundle = msg.getData();
				if (wardrobeBundle != null) {
					mWCWardrobeList = wardrobeBundle
							.getParcelableArrayList("wardrobe_list");
					if (mWCWardrobeList != null && mWCWardrobeList.size() >= 1) {
					} else {
						mWCWardrobeList = new ArrayList<Wardrobe>();
					}
				}
				Wardrobe wardrobe = new Wardrobe();
				wardrobe.setPhoto("assets/image/cyd_cjxx6.png");
				mWCWardrobeList.add(0, wardrobe);
				mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
				mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
				mWCWardrobeListAdapter.notifyDataSetChanged();
				if (mWCWardrobeList.size() > 1) {
					mCurrentXXID = mWCWardrobeList.get(1).getWardrobeId();
					mWardrobe = mWCWardrobeList.get(1);
					mWardrobePosition = 1;
					Intent wardrobeService = new Intent(mContext,
							ImageProcessingService.class);
					wardrobeService.putExtra("id", 299);
					wardrobeService.putExtra("wardrobeList", mWCWardrobeList);
					mContext.startService(wardrobeService);
				} else {
					mCurrentXXID = 0;
					mWardrobe = null;
				}
				pbLoading.setVisibility(View.GONE);
				mHandler.sendEmptyMessage(284);
			}
				break;

			// All four lists are cleared first so the rebuild does not append to the previous
			// wardrobe's schemes; the file checks then run off the UI thread before 325 redraws.
			case 400: {
				clearWCAttireSchemeList();
				Bundle attireListBun = msg.getData();
				if (attireListBun != null) {
					mWCAttireSchemeList = attireListBun
							.getParcelableArrayList("attire_scheme_list");
					if (mWCAttireSchemeList != null
							&& mWCAttireSchemeList.size() > 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								checkWCAttireSchemeList();
								mHandler.sendEmptyMessage(325);
							}
						}).start();
					} else {
						wc_nextpage.setVisibility(View.VISIBLE);
						Toast.makeText(mContext, "您的穿衣形象正在生成中，请稍后再次点击形象封面照进行刷新查看",
								Toast.LENGTH_LONG).show();
						mHandler.sendEmptyMessage(404);
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}

			}
				break;

			default:
				break;
			}
		}
	};

}
