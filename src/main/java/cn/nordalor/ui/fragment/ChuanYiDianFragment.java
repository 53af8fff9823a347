/*
 * Drives one screen with three panes chosen by mDaoHang (0 WC, 1 MXC, 2 GG), each showing
 * AttireScheme lists that the Exec singletons and services load and hand back to mHandler as
 * Message codes. The handler then updates the lists, adapters and views. The WC pane splits a
 * look's schemes into those whose composed image is already in the SD cache and those still
 * missing. It shows the cached ones ten at a time and passes the missing ones to
 * ImageProcessingService. The MXC pane pages its list twenty at a time, and the GG pane lays items
 * out six per page in two alternating columns. The top bar is one adapter that switches between
 * the look list and the star list, and the selected look id and column are written to
 * MainApplication after each switch, with mRefreshAllKeyWord notified.
 */
package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.dialog.FenXiangDialog;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.KeywordList;
import cn.nordalor.ui.model.PriceKeyword;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;
import cn.nordalor.ui.view.ViewFlow;

import com.lidroid.xutils.BitmapUtils;
import java.util.ArrayList;
import java.util.HashSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView;
import android.widget.Toast;
import cn.nordalor.ui.AttireSchemeActivity;
import cn.nordalor.ui.GGAttireActivity;
import cn.nordalor.ui.GGShiPinActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.PaiZhaoYinDaoActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.SlidingMenuActivity;
import cn.nordalor.ui.adapter.ImageAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.DeleteXingXiangDialog;
import cn.nordalor.ui.model.TPLB;
import cn.nordalor.ui.net.MingXingChuanExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.ShiPinExec;
import cn.nordalor.ui.net.TPLBExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.DialogUtil;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.ToastUtils;
import cn.nordalor.ui.view.CircleFlowIndicator;
import cn.nordalor.ui.view.FlowView;
import cn.nordalor.ui.view.MyScrollView.ScrollListener;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.util.LogUtils;
import java.io.File;

/**
 * Outfit-dressing screen with its wardrobe, image-hall and shopping lists,
 * its image loaders and its layout views.
 */
@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

	/**
	 * The two GG waterfall columns and their container. initGGPuBuLiuView looks each up once and
	 * keeps it, and every rebuild first empties both columns with removeAllViewsInLayout.
	 */
	private LinearLayout mLeftLinearLayout,mRightLinearLayout,mAllLinearLayout;
	private RelativeLayout title_cyd_rl,cyd_gg_top_right_rl,title_wc_rl,cyd_menu_content_rl,cyd_gg_content_rl,title_mxc_rl,cyd_xx_dpjy_rl;
	/**
	 * Index into mMingXingList of the star last tapped in the top bar. It starts at 0. Case 388,
	 * getMXCJsonData and the MXC title click first check that the list is longer than this index.
	 */
	private int mMXCHEADPosition;
	private LinearLayout cyd_fl_ll;
	private HorizontalListView cyd_menu_content_hlv;
	/**
	 * Grid position handed to AttireSchemeActivity. getData takes it from the "position" argument,
	 * each WC grid click replaces it, and case 400 scrolls wc_mgv to it once a scheme list
	 * arrives.
	 */
	private int mActivePosition = 0;
	/**
	 * Kept in a static field, so the listener set through setOnSlidingMenuKaiGuan is shared by
	 * every instance and is not tied to one fragment's lifetime.
	 */
	private static SlidingMenuKaiGuan mSlidingMenuKaiGuan;
	/**
	 * Shared by the WC and MXC grid clicks. A click that opens AttireSchemeActivity sets it to
	 * true, and the next click on either grid only clears it instead of opening anything, so each
	 * opening is followed by one ignored tap.
	 */
	private boolean clickFlag;
	/**
	 * Copy of the shared-preference flag that getData reads. Messages -10 and -11 rewrite this
	 * field and the preference together, so the two stay equal.
	 */
	private boolean mIsMFX;
	/**
	 * Callback type stored by setOnSlidingMenuKaiGuan. onClick receives a single boolean click
	 * flag.
	 */
	public static interface SlidingMenuKaiGuan{
		public void onClick(boolean isClickFlag);
	}
	private ArrayList<String> mArrayList1=new ArrayList<String>(); //新人或男或女
	private ArrayList<String> mArrayList2=new ArrayList<String>(); //场景或季节
	private ArrayList<String> mArrayList3 = new ArrayList<String>();//风格或特征
	/**
	 * Price ranges used by type 3 searches in every pane. Each entry pairs a keyword with a
	 * minimum and a maximum price. searchKeyWord replaces the list only when it is given a
	 * non-null one, so otherwise the earlier ranges stay in force.
	 */
	private ArrayList<PriceKeyword> mKeywordList3 = new ArrayList<PriceKeyword>();//风格列表
	/**
	 * Id of the selected look, where 0 means none. getAttireListData, refresh, setID, getMoreData
	 * and handler cases 12 and 13 each skip their request, or the extra they would send, while it
	 * is 0.
	 */
	private int xingxiang_id = 0;//形象id
	private ImageView cyd_wc_cjxx_gnts,cjxx_ts_iv,shipin_iv,xuxian_iv;//衣橱顶部提示
	public int mType=1,max=0,min=0;
	private TextView title_wc_tv,title_cyd_tv,title_mxc_tv,cyd_nan_tv,cyd_nv_tv,cyd_qb_tv,cyd_wc_position_tv;
	private TextView cyd_xx_dpjy_sg_value,cyd_xx_dpjy_kz_value,cyd_xx_dpjy_tx_value,cyd_xx_dpjy_nl_value,cyd_xx_dpjy_tz_value,cyd_xx_dpjy_yf_value,cyd_xx_dpjy_dpjy_value;
	private ImageButton cyd_wc_xyb,cyd_wc_fhdb;
	/**
	 * Share dialogs for the WC scroll positions 99 and 199. Each is built on first use and then
	 * reused, and it is shown only when it is not already showing.
	 */
	private FenXiangDialog fx1=null,fx2=null;
	/**
	 * Case 219 builds contentUrl2 from this value and a wardrobe photo path. While contentUrl1 is
	 * null that case leaves contentUrl2 untouched.
	 */
	private String contentUrl1=null;
	private String contentUrl2=null;
	/**
	 * Active pane: 0 WC, 1 MXC, 2 GG. It starts at 2, so the GG pane comes first. It decides what
	 * a top-bar position indexes, which view the back-to-top button scrolls, and which filter
	 * searchKeyWord runs.
	 */
	private int mDaoHang = 2;//导航位置
	//////////////////////////衣橱////////////////////////
	private MyScrollView wc_content_sv,mxc_content_sv,mGGScrollView;
	/**
	 * Grid of the WC pane. Its adapter is normally given mWCCZAttireSchemeList's shown slice,
	 * mWCCZCurrAttireSchemeList. Case 391 instead clears the adapter by setting its list to null.
	 */
	private MyGridView wc_mgv = null;
	private ViewFlow mViewFlow;
	/**
	 * mWCBitmapUtils loads the top-bar images in WC mode; initWCView turns its disk cache off.
	 * mWCAttireListBitmapUtils is created in getData and feeds both the WC grid adapter and its
	 * PauseOnScrollListener.
	 */
	public BitmapUtils mWCBitmapUtils, mWCAttireListBitmapUtils;
	private AttireImageGrideAdapter mWCAttireAdapter = null;
	private WardrobeListAdapter mWCWardrobeListAdapter;
	/**
	 * Look list behind the top bar in WC mode. After cases 399 and 393, index 0 holds a
	 * placeholder entry that points at an asset image, so real looks start at index 1. Tapping
	 * position 0 opens PaiZhaoYinDaoActivity instead of selecting a look.
	 */
	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();// 衣橱列表
	private Wardrobe mWardrobe;
	/**
	 * Every scheme of the selected look, as delivered in message 400. The CZ and BCZ lists are
	 * split from it, keyword searches filter it, and the cyd_wc_xyb logic compares counts against
	 * it.
	 */
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();// 衣橱衣服图片列表
	/**
	 * Schemes whose composed image file already exists in the look's cache folder. The field is
	 * static and exposed through a static getter and setter, so a list swapped in through the
	 * setter is the one this fragment's handler and clicks fill from then on.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Schemes whose image file is still missing. This list is sent to ImageProcessingService under
	 * "fanganlist", and cyd_wc_xyb checks it again, moving out each scheme whose file has appeared
	 * since.
	 */
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Part of the CZ list currently in the grid. It starts with the first ten entries and grows by
	 * up to ten per cyd_wc_xyb press. It is also the list handed to AttireSchemeActivity on a grid
	 * click, so the click position indexes it directly.
	 */
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	/**
	 * Index in mWCWardrobeList of the highlighted look. It defaults to 1, the first real look
	 * after the placeholder, and initDaPeiJianYiData falls back to it when no entry carries the
	 * current id.
	 */
	private int mWardrobePosition = 1;//衣橱衣柜位置
	
	private int mWCCount = 10;
	private int mWCPage = 1;
	/**
	 * Page size used when a WC search rebuilds the shown slice. Each look switch and each search
	 * resets it to 10 and mWCPage to 1.
	 */
	private int mWCAllItem = 10;
	private Context mContext;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	/**
	 * Height of the WC scroll view, read when the view stops at the bottom. After more items are
	 * appended, the view scrolls on by this amount.
	 */
	private int mWCHeight;
	/**
	 * True only on the first visit recorded in shared preferences. initCYDView shows the hint once
	 * and then stores false at once.
	 */
	private boolean isFirstCYD;//穿衣点第一次上场dialog
	////////////////////////形象馆////////////////////////
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	/**
	 * The MXC data passes through three lists: the full list from message 388, a filtered list
	 * that searches rebuild, and the page bound to the grid, which grows by mMXCCount per scroll
	 * to the bottom.
	 */
	private ArrayList<AttireScheme> mMXCAttireSchemeList = new ArrayList<AttireScheme>();// 衣橱衣服图片列表
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();// 当前衣橱衣服图片列表
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();// 当前分页的衣橱衣服图片列表
	private AttireImageGrideAdapter mMXCAttireAdapter = null;
	private int mMXCKeyType = 1;//关键词类型
	private ArrayList<String> mMXCArrayList1 = new ArrayList<String>();
	private ArrayList<String> mMXCArrayList2 = new ArrayList<String>();
	private ArrayList<String> mMXCArrayList3 = new ArrayList<String>();
	private KeywordList mKeywordList,mMXCKeywordList,mGGKeywordList;
	private MyGridView mxc_mgv;
	private BitmapUtils  mMXCTXBitmapUtils,mMXCAttireListBitmapUtils;
	/**
	 * MXC paging uses pages of 20. Each appended page sets mMXCAllItem to mMXCPage times
	 * mMXCCount. Picking another star resets the pair to 20 and 1.
	 */
	private int mMXCCount = 20;
	private int mMXCPage = 1;
	private int mMXCAllItem = 20;
	private int mMXCHeight;
	/**
	 * Guard for the WC fallback in onScrollChanged. It is set to true before the fallback rebuilds
	 * the lists, so the fallback runs once, and case 400 sets it back to false at its end.
	 */
	private boolean isScroll;//形象馆是否滚动
	/**
	 * Time of the last accepted look switch or cyd_wc_xyb press. Both checks read this one field,
	 * so either action blocks the other for 3000 ms.
	 */
	private long mXYYTime1;//形象馆item点击
	/**
	 * Sent to getJingPinGuanData, and stored as the keyWardrobe whenever the GG pane becomes the
	 * active column.
	 */
	private int demo_id = 3;
	/**
	 * Static listener told onRefresh(true) after each change of column or keyWardrobe. It is set
	 * through setRefreshKeyWord and shared by every instance.
	 */
	private static RefreshAllKeyWord mRefreshAllKeyWord;
	////////////////////////形象馆////////////////////////
	////////////////////////购物管///////////////////////
	private int mGGCount  = 6;
	private int mGGPage = 1;
	/**
	 * Set to the time of a long press on the WC grid, and cleared by the next item click. While it
	 * is non-zero, that click opens nothing.
	 */
	private long mTime1;
	/**
	 * 0 keeps every item, 1 and 2 keep the two mid ranges. The filter buttons and the keyword
	 * searches both read this flag, so a search keeps the sex chosen earlier.
	 */
	protected int mGGSexFlag;//购物馆性别
	private int mGGAllItem;
	private int mGGKeyType = 1;//关键词类型
	private ArrayList<String> mGGArrayList1=new ArrayList<String>(); //类别
	private ArrayList<String> mGGArrayList2=new ArrayList<String>(); //价格
	private ArrayList<String> mGGArrayList3 = new ArrayList<String>();//风格
	private BitmapUtils mGGBitmapUtils;
	/**
	 * mGGItemWidth is half the display width. initGGPuBuLiu sets it before the columns are sized
	 * to it.
	 */
	private int mGGHeight,mGGItemWidth;
	private String mGGKeyWord,mMXCKeyWord;
	public int mKeyWordPosition;
	/**
	 * Full GG result from message 500. mGGCurrentList is the filtered copy that the waterfall and
	 * GGAttireActivity use, and the index tags on item views point into that copy.
	 */
	private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
	/** 逛逛数据为空时已经重新请求过一次 */
	private boolean mGGAgain = false;
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
	/**
	 * Keyword from the last searchKeyWord call. Case 8 shows it in its toast, and WC searches
	 * match schemes against it.
	 */
	private String mKeyWord;
	//卓装指南
	private ZhuoZhuangZhiNan mZhuoZhuangZhiNan;
	/**
	 * Video entry from message 370. It is passed to GGShiPinActivity as it is, which means null
	 * when no reply has arrived yet.
	 */
	private ShiPin mShiPin;
	/**
	 * Sent to AttireSchemeActivity under "xingxiangname", only when it is non-null.
	 */
	private String mXingXiangName;
	private Display mDisplay;
	/**
	 * Id set that MainApplication holds for the current user. Case 400 refreshes it and hands it
	 * to the WC adapter.
	 */
	private HashSet<String> id_set;
	/**
	 * Position of the look long-pressed for deletion. Case 391 removes that index from
	 * mWCWardrobeList, but only while the index is still in range.
	 */
	private int mDeleteWardrobePosition;
	/**
	 * Spinner that the handler and most actions show while they work and hide when they finish.
	 */
	private ProgressBar pbLoading;
	public int fanganflag;


	// Handler
	private Handler mHandler = new Handler() {

		// Asynchronous results arrive here. The Exec singletons and services are given mHandler
		// together with one or two reply codes, and each case below updates lists, adapters and
		// views. Because the Handler is created in a field initializer, it runs on the Looper of
		// the thread that constructs the fragment.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 顾问师正在搭配方案的提示
			case -1:
				Toast.makeText(mContext,
						"亲,顾问师们正在为您搭配合身服装方案,请耐心等待",
						Toast.LENGTH_SHORT).show();
				break;
			// 重新获取方案列表
			case 1:
				// Code 1 is the reply code passed to getAttireSchemeList and downloadWardrobeData,
				// so receiving it requests the scheme list again.
				LogUtils.e("重新加载方案列表-------------------");
				getAttireListData();
				break;
			// 当前形象没有该关键字的方案
			case 8:
				// Only when a keyword is set does this clear the WC scheme list and the grid, and
				// then name that keyword in the toast.
				pbLoading.setVisibility(View.GONE);
				if (mKeyWord != null) {
					mWCAttireSchemeList.clear();
					mWCAttireAdapter.notifyDataSetChanged();
					Toast.makeText(mContext,
							"亲，此形象没有'" + mKeyWord + "'类型的方案",
							Toast.LENGTH_LONG).show();
				}
				break;
			// 20 is the first code passed to getMoreAttireSchemeList; receiving it leads to
			// refresh().
			case 20:
				refresh();
				break;
			// 35 shows the spinner. 15, 385, 239 and 14 hide it, and 239 and 14 also show a toast.
			case 35:
				pbLoading.setVisibility(View.VISIBLE);
				break;
			case 15:
				pbLoading.setVisibility(View.GONE);
				break;
			case 385:
				pbLoading.setVisibility(View.GONE);
				break;

			case 239:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT).show();
				break;
			case 14:
				Toast.makeText(mContext, "获取更多形象数据失败", Toast.LENGTH_SHORT)
						.show();
				pbLoading.setVisibility(View.GONE);
				break;

			// 重新获得自己穿衣点形象数据
			case 13:
				// Asks dingGouXX for this user's look data, replying to this handler, but only
				// when a look is selected. The spinner stays on until a later message hides it.
				pbLoading.setVisibility(View.VISIBLE);
				if (xingxiang_id != 0) {
					WardrobeExec.getInstance().dingGouXX(this,
							MainApplication.getInstance().getUser_id(),
							xingxiang_id);

				}
				break;
			case 19:

				// The wardrobe list is read from local storage; the list comes back as 219.
				WardrobeExec.getInstance().getWardrobeListFromSD(this,
						MainApplication.getInstance().getUser_id(),
						219, 15);

				break;
			// 加载穿衣点形象列表成功
			case 219:
				// Looks for the wardrobe whose id equals the wardrobe id of the first cached
				// scheme. When contentUrl1 and that photo are both set, the photo path goes after
				// "?picsrc=". The part kept starts at the length of a fixed leading string, so the
				// photo must begin with exactly that many characters.
				Bundle wardrobeBundle = msg.getData();
				if (wardrobeBundle != null) {
					ArrayList<Wardrobe> wardrobeList = wardrobeBundle
							.getParcelableArrayList("wardrobe_list");
					if (wardrobeList != null && wardrobeList.size() > 0
							&& mWCCZAttireSchemeList != null
							&& mWCCZAttireSchemeList.size() > 0) {
						for (Wardrobe w : wardrobeList) {
							if (w.getWardrobeId() == mWCCZAttireSchemeList
									.get(0).getWardrobeId()) {
								if (contentUrl1 != null && w.getPhoto() != null
										&& !"".equals(w.getPhoto())) {
									contentUrl2 = new StringBuilder()
											.append(contentUrl1)
											.append("?picsrc=")
											.append(w.getPhoto()
													.substring(
															"http://203.0.113.30"
																	.length(),
															w.getPhoto()
																	.length()))
											.toString();
								}

							}

						}

					}

				}
				break;
			// 加载形象列表并刷新方案
			case 399:
				// 399 carries the look list read from SD. Running compose tasks are stopped, and
				// both executors and the thread list are set to null in MainApplication before the
				// list is replaced.
				MainApplication.getInstance().getExecutorService().shutdownNow();
				LogUtils.e("暂停合成任务--------------------");
				MainApplication.getInstance().setExecutorService(null);
				MainApplication.getInstance().getExecutorService2()
						.shutdownNow();
				MainApplication.getInstance().setExecutorService2(null);
				MainApplication.getInstance().setThreads(null);
				Bundle wardrobeBundle1 = msg.getData();
				if (wardrobeBundle1 != null) {
					if (mWCWardrobeList != null) {
						mWCWardrobeList.clear();
					}
					// The bundle's list replaces the field. The old list object was cleared first,
					// so any other holder of that object also sees it empty.
					mWCWardrobeList = wardrobeBundle1
							.getParcelableArrayList("wardrobe_list");
					if (mWCWardrobeList != null && mWCWardrobeList.size() >= 1) {
						// The selected id comes from MainApplication when it is stored there,
						// otherwise from the first look, so an id already stored is kept across a
						// reload.
						xingxiang_id = MainApplication.getInstance()
								.getWardrobeId();
						if (xingxiang_id == 0) {
							xingxiang_id = mWCWardrobeList.get(0)
									.getWardrobeId();
						}
						cjxx_ts_iv.setVisibility(View.GONE);
					} else {
						LogUtils.e("衣柜列表为空-----------------------");
						// With no looks, the selection, the suggestion panel, the dotted line and
						// the cached list are reset, and the cjxx_ts_iv hint is shown.
						mWardrobePosition = 1;
						mWCWardrobeList = new ArrayList<Wardrobe>();
						xingxiang_id = 0;
						cyd_xx_dpjy_rl.setVisibility(View.GONE);
						xuxian_iv.setVisibility(View.GONE);
						cjxx_ts_iv.setVisibility(View.VISIBLE);
						if (mWCCZAttireSchemeList != null) {
							mWCCZAttireSchemeList.clear();
						}
					}
					// 列表首位放置新建形象的入口
					Wardrobe addWardrobe = new Wardrobe();
					// Index 0 is kept for this placeholder. Position 0 in the top bar opens the
					// create flow, long-press deletion skips it, and initDaPeiJianYiData only
					// picks a look when the list holds more than this one entry.
					addWardrobe.setPhoto("assets/image/cyd_cjxx6.png");
					mWCWardrobeList.add(0, addWardrobe);
					if (mRefreshAllKeyWord != null) {
						mRefreshAllKeyWord.onRefresh(true);
					}
				} else {
					// Without a bundle the id is zeroed and only the placeholder is left in the
					// list.
					xingxiang_id = 0;
					if (mWCWardrobeList != null) {
						mWCWardrobeList.clear();
					}
					Wardrobe addWardrobe = new Wardrobe();
					addWardrobe.setPhoto("assets/image/cyd_cjxx6.png");
					mWCWardrobeList.add(0, addWardrobe);
					if (mWCCZAttireSchemeList != null) {
						mWCCZAttireSchemeList.clear();
					}
				}
				// After either branch the id is stored and the top bar rebound. DownLoadingService
				// starts with id 14 and the list, and then the scheme list and the suggestion for
				// the chosen id are requested; their replies are 400 and 398.
				MainApplication.getInstance().setWardrobeId(xingxiang_id);
				mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
				mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
				mWCWardrobeListAdapter.notifyDataSetChanged();
				Intent wardrobeService = new Intent(mContext,
						DownLoadingService.class);
				wardrobeService.putExtra("id", 14);
				wardrobeService.putExtra("wardrobe_list", mWCWardrobeList);
				mContext.startService(wardrobeService);
				MainApplication.getInstance().setIsOpenedState(11);
				getAttireListData();
				initDaPeiJianYiData();
				pbLoading.setVisibility(View.GONE);
				break;
			// 390 is the first code passed by refreshWardrobeListData. It reloads the list from
			// SD, and that reply comes as 399.
			case 390:
				initWCWardrobeListData();
				break;
			/**
			 * 获取形象列表数据失败
			 **/
			case 393:
				// 393 means there is no list, so the top bar keeps only the placeholder.
				LogUtils.e("没有获取到衣柜列表数据------------------");
				if (mWCWardrobeList != null) {
					mWCWardrobeList.clear();
				}
				Wardrobe wardrobe = new Wardrobe();
				wardrobe.setPhoto("assets/image/cyd_cjxx6.png");
				mWCWardrobeList.add(0, wardrobe);
				mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
				mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
				mWCWardrobeListAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			case 398:
				Bundle bun1 = msg.getData();
				if (bun1 != null) {
					// 398 answers getUserZhiNan. Age, height, build and weight are read from
					// mWardrobe, so initDaPeiJianYiData must have set mWardrobe before this reply
					// arrives.
					mZhuoZhuangZhiNan = bun1.getParcelable("zzzn");// 获取穿衣指南
					if (mZhuoZhuangZhiNan != null) {
						cyd_xx_dpjy_yf_value.setText(mZhuoZhuangZhiNan
								.getShangYi());// 上衣
						cyd_xx_dpjy_kz_value.setText(mZhuoZhuangZhiNan
								.getXiaZhuang());// 下装
						cyd_xx_dpjy_dpjy_value.setText(mZhuoZhuangZhiNan
								.getDaPeiJianYi());// 整体
						cyd_xx_dpjy_nl_value.setText(mWardrobe.getAge() + "");// 年龄
						cyd_xx_dpjy_sg_value.setText(mWardrobe.getHeight() + "");// 身高
						cyd_xx_dpjy_tx_value.setText(mWardrobe.getMidName());// 体型
						cyd_xx_dpjy_tz_value.setText(mWardrobe.getWeight() + "");// 体重
						cyd_xx_dpjy_rl.invalidate();
					}

				}
				break;
			/**
			 * 重新加载所有形象
			 **/
			case 391:

				// 391 follows a look deletion. The entry at mDeleteWardrobePosition is removed
				// locally first. DownLoadingService then gets id 9 with the bundle's
				// "xingxiangid", composing is stopped, every WC scheme list and the grid are
				// cleared, and the look list is fetched again.
				mWardrobePosition = 1;
				cyd_xx_dpjy_rl.setVisibility(View.GONE);
				if (mWCWardrobeList != null
						&& mWCWardrobeList.size() > mDeleteWardrobePosition) {
					mWCWardrobeList.remove(mDeleteWardrobePosition);
				}
				mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
				mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
				mWCWardrobeListAdapter.notifyDataSetChanged();

				Bundle deleteWardrobeBundle = msg.getData();
				if (deleteWardrobeBundle != null) {
					int xingxiangid1 = deleteWardrobeBundle.getInt("xingxiangid");
					Intent service2 = new Intent(mContext,
							DownLoadingService.class);
					service2.putExtra("id", 9);
					service2.putExtra("xx_id", xingxiangid1);
					mContext.startService(service2);
				}

				MainApplication.getInstance().getExecutorService().shutdownNow();
				LogUtils.e("暂停合成任务--------------------");
				MainApplication.getInstance().setExecutorService(null);
				MainApplication.getInstance().setThreads(null);
				MainApplication.getInstance().getExecutorService2()
						.shutdownNow();
				MainApplication.getInstance().setExecutorService2(null);

				if (mWCCZAttireSchemeList != null) {
					mWCCZAttireSchemeList.clear();
				}
				if (mWCAttireSchemeList != null) {
					mWCAttireSchemeList.clear();
				}
				if (mWCCZCurrAttireSchemeList != null) {
					mWCCZCurrAttireSchemeList.clear();
				}
				if (mWCBCZAttireSchemeList != null) {
					mWCBCZAttireSchemeList.clear();
				}
				mWCAttireAdapter.setAttireSchemeList(null);
				mWCAttireAdapter.notifyDataSetChanged();
				cyd_wc_position_tv.setText("");
				cyd_wc_position_tv.setVisibility(View.GONE);
				// The reload goes through downloadWardrobeList, then code 390, then the SD read,
				// and ends in 399, which restores the placeholder and the selection.
				refreshWardrobeListData();
				break;
			case 392:

				// 392 clears the full and cached scheme lists and fetches the look list again,
				// leaving the top bar as it is until 399 replaces it.
				mWardrobePosition = 1;
				if (mWCCZAttireSchemeList != null) {
					mWCCZAttireSchemeList.clear();
				}
				if (mWCAttireSchemeList != null) {
					mWCAttireSchemeList.clear();
				}

				refreshWardrobeListData();
				break;

			case 394:
				// 394: the bundle's "tag" is the item index that addGGItemViewToLinearLayout
				// stores on each FlowView. It picks the item, and GGAttireActivity receives that
				// position together with the whole current list.
				Bundle ggItemBundle = msg.getData();
				if (ggItemBundle != null) {
					pbLoading.setVisibility(View.VISIBLE);
					int tag = ggItemBundle.getInt("tag");
					if (mGGCurrentList != null && mGGCurrentList.get(tag) != null) {
						LogUtils.e("点击的位置：" + tag);
						LogUtils.e("点击的图片："
								+ mGGCurrentList.get(tag).getModPic()
										.replace("1.jpg", "1s.jpg"));
						LogUtils.e("点击的图片的淘宝客链接："
								+ mGGCurrentList.get(tag).getTbkLink()
										.replace("1.jpg", "1s.jpg"));
						Intent intent = new Intent(mContext, GGAttireActivity.class);
						intent.putExtra("position", tag);
						intent.putParcelableArrayListExtra("ggList", mGGCurrentList);
						startActivity(intent);
						((Activity) mContext).overridePendingTransition(
								R.anim.back_enter, R.anim.anim_exit);
					} else {
						Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT).show();
					}
					System.gc();

				} else {
					Toast.makeText(mContext, "没有搜索到数据...", Toast.LENGTH_SHORT)
							.show();
				}

				pbLoading.setVisibility(View.GONE);
				break;
			/** 穿衣点方案 **/
			case 12:
				pbLoading.setVisibility(View.GONE);
				// 12 starts DownLoadingService with id 4 and adds "xx_id" only when a look is
				// selected.
				Intent serviceIntent = new Intent(mContext,
						DownLoadingService.class);
				serviceIntent.putExtra("id", 4);
				if (xingxiang_id != 0) {
					serviceIntent.putExtra("xx_id", xingxiang_id);
				}
				mContext.startService(serviceIntent);

				break;

			case 22:
				// 当前大小
				if (mWCCZAttireSchemeList != null) {
					int size = mWCCZAttireSchemeList.size();
				}
				mWCAttireAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			case 33:
				// 当前大小
				if (mWCCZAttireSchemeList != null) {
					int size = mWCCZAttireSchemeList.size();
				}
				mWCAttireAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			case 500:

				Bundle ggBundle = msg.getData();
				if (ggBundle != null) {
					if (mGGAllList != null) {
						mGGAllList.clear();
					}
					// The old list is cleared before being replaced. If the new result is empty,
					// the data is requested once more, and the current list keeps its previous items.
					mGGAllList = ggBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mGGAllList != null && mGGAllList.size() > 0) {
						if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						mGGCurrentList.addAll(mGGAllList);
					} else if (!mGGAgain) {
						LogUtils.e("逛逛中没有数据===================================");
						mGGAgain = true;
						getGuangGuangData();
					}
				}
				pbLoading.setVisibility(View.GONE);
				if (mLeftLinearLayout != null) {
					mLeftLinearLayout.removeAllViewsInLayout();
				}
				if (mRightLinearLayout != null) {
					mRightLinearLayout.removeAllViewsInLayout();
				}
				// Every 500 reply, empty or not, rebuilds the waterfall from page 1 at item 0. An
				// empty reply also triggers one more request at most, tracked by mGGAgain.
				mGGAllItem = 0;
				mGGPage = 1;
				initGGPuBuLiu();
				break;
			case 375:
				getGuangGuangData();
				break;
			case 368:
				// 368 carries the carousel items for initTPLBView; a missing bundle leaves the
				// carousel as it was.
				Bundle bund = msg.getData();
				if (bund != null) {
					ArrayList<TPLB> list = bund.getParcelableArrayList("tplb");
					initTPLBView(list);
				}
				break;
			// 视频缩略图
			case 370:
				// 370 carries the video entry, and its thumbnail is shown through the GG image
				// loader.
				Bundle shipinBun = msg.getData();
				if (shipinBun != null) {
					mShiPin = shipinBun.getParcelable("sp");
					if (mGGBitmapUtils != null && mShiPin != null) {
						LogUtils.e("视频链接：" + mShiPin.getThumb());
						mGGBitmapUtils.display(shipin_iv, mShiPin.getThumb());
					}
				}
				break;

			/** 穿衣点方案end **/

			case 400:
				// 400 carries the look's schemes. Each scheme is sorted by whether its composed
				// image exists as attireId plus "s.0" under PHOTOCACHE_FOLDER/user/lookId/形象:
				// present goes to CZ, missing goes to BCZ. The first ten CZ entries become the
				// shown slice, and BCZ is sent to ImageProcessingService with id 3.
				Bundle wcBundle = msg.getData();
				if (wcBundle != null) {
					if (mWCAttireSchemeList != null) {
						mWCAttireSchemeList.clear();
					}
					mWCAttireSchemeList = wcBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mWCAttireSchemeList != null
							&& mWCAttireSchemeList.size() > 0) {
						if (mWCCZAttireSchemeList != null) {
							mWCCZAttireSchemeList.clear();
						}
						if (mWCCZCurrAttireSchemeList != null) {
							mWCCZCurrAttireSchemeList.clear();
						}
						if (mWCBCZAttireSchemeList != null) {
							mWCBCZAttireSchemeList.clear();
						}
						// The folder is built from the first scheme's wardrobe id and used for
						// every scheme, so the list is taken to belong to one look. mkdirs creates
						// the path when it is missing.
						int xingxiangid = mWCAttireSchemeList.get(0)
								.getWardrobeId();
						// 创建形象文件夹
						File wardrobe_xx_file = new File(
								PathCommonDefines.PHOTOCACHE_FOLDER
										+ "/"
										+ MainApplication.getInstance()
												.getUser_id() + "/" + xingxiangid
										+ "/形象");
						if (!wardrobe_xx_file.exists()) {
							wardrobe_xx_file.mkdirs();
						}
						for (AttireScheme as : mWCAttireSchemeList) {
							String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
									+ "/"
									+ MainApplication.getInstance()
											.getUser_id()
									+ "/"
									+ xingxiangid
									+ "/形象/"
									+ as.getAttireId()
									+ "s.0";
							File itemFile = new File(imageUrl);
							if (!itemFile.exists()) {
								mWCBCZAttireSchemeList.add(as);
							} else {
								mWCCZAttireSchemeList.add(as);
							}
						}
						LogUtils.e("所有方案个数："
								+ mWCAttireSchemeList.size());
						LogUtils.e("不存在的方案个数："
								+ mWCBCZAttireSchemeList.size());
						LogUtils.e("存在的方案个数："
								+ mWCCZAttireSchemeList.size());

						// The first page holds at most ten. With 14 cached schemes, indices 0 to 9
						// are shown; with 6, all six are.
						if (mWCCZAttireSchemeList.size() >= 10) {
							for (int i = 0; i < 10; i++) {
								mWCCZCurrAttireSchemeList
										.add(mWCCZAttireSchemeList.get(i));
							}
						} else {
							for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
								mWCCZCurrAttireSchemeList
										.add(mWCCZAttireSchemeList.get(i));
							}
						}
						LogUtils.e("开始检查合成-------------------");
						Intent service = new Intent(mContext,
								ImageProcessingService.class);
						service.putExtra("id", 3);
						service.putParcelableArrayListExtra("fanganlist",
								mWCBCZAttireSchemeList);
						mContext.startService(service);
					} else {
						// A missing or empty list goes to 404, which rebinds whatever slice is
						// current and shows a toast.
						mHandler.sendEmptyMessage(404);
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}
				wc_mgv.setSelection(mActivePosition);
				// id.txt under JSON_FOLDER/user holds a comma-separated list that is passed to the
				// adapter. A missing or empty file skips that call.
				String ids = FileSDCacher
						.ReadData(new File(
								PathCommonDefines.JSON_FOLDER
										+ "/"
										+ MainApplication.getInstance()
												.getUser_id() + "/id.txt"));
				if (ids != null && !"".equals(ids)) {
					String[] idArr = ids.split(",");
					mWCAttireAdapter.setAttireIdData(idArr);

				}
				id_set = MainApplication.getInstance().getIdData(
						MainApplication.getInstance().getUser_id());

				mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
				mWCAttireAdapter.setIDSet(id_set);
				mWCAttireAdapter.notifyDataSetChanged();
				// cyd_wc_xyb appears as soon as anything is shown, and the back-to-top button only
				// once more than four items are shown.
				if ( mWCCZCurrAttireSchemeList.size() > 0) {
					cyd_wc_xyb.setVisibility(View.VISIBLE);

					if ( mWCCZCurrAttireSchemeList.size() > 4) {
						cyd_wc_fhdb.setVisibility(View.VISIBLE);
					}
				} else {
					cyd_wc_xyb.setVisibility(View.GONE);
					cyd_wc_fhdb.setVisibility(View.GONE);
				}

				// The WC column and its look id are stored before the keyword listener is
				// notified.
				MainApplication.getInstance().setKeyWardrobe(
						String.valueOf(xingxiang_id));
				MainApplication.getInstance().setColumn(0);
				MainApplication.getInstance().setWardrobeId(xingxiang_id);
				if (mRefreshAllKeyWord != null) {
					mRefreshAllKeyWord.onRefresh(true);
				}

				// Setting isScroll back to false lets the onScrollChanged fallback run again the
				// next time the shown slice is empty.
				isScroll = false;
				pbLoading.setVisibility(View.GONE);
				break;
			case 404:
				// 404 rebinds mWCCZCurrAttireSchemeList as it stands, which the caller may already
				// have cleared, and reports that nothing was found.
				mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
				mWCAttireAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "亲，没有找到服装形象", Toast.LENGTH_SHORT)
						.show();
				break;

			/**
			 * 明星照
			 **/
			case 388:
				// 388 carries one star's schemes read from SD. The full list is copied into the
				// filter list, and its first mMXCCount (20) entries go into the shown page.
				Bundle mxcBundle = msg.getData();
				if (mxcBundle != null) {
					if (mMXCAttireSchemeList != null) {
						mMXCAttireSchemeList.clear();
					}

					mMXCAttireSchemeList = mxcBundle.getParcelableArrayList(
							"mxc");
					if (mMXCAttireSchemeList != null
							&& mMXCAttireSchemeList.size() > 0) {
						LogUtils.e("明星照方案列表不为空-----------------------");
						if (mMXCCurrentAttireSchemeList != null) {
							mMXCCurrentAttireSchemeList.clear();
						}
						if (mMXCCurrentAttireSchemeList2 != null) {
							mMXCCurrentAttireSchemeList2.clear();
						}
						mMXCCurrentAttireSchemeList.addAll(mMXCAttireSchemeList);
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

				// The image loader is rebuilt for the folder MINGXINGZHAO/sex+index/形象 of the
				// current star, the same folder getMXCJsonData uses, with sizes of 24 and 10 times
				// 1024 times 1024 bytes.
				if (mMingXingList.size() > mMXCHEADPosition) {
					String fileName = PathCommonDefines.MINGXINGZHAO
							+ "/"
							+ mMingXingList.get(mMXCHEADPosition).getMXZSex()
							+ mMingXingList.get(mMXCHEADPosition).getWardrobeId()
							+ "/形象";

					mMXCAttireListBitmapUtils = MainApplication.getInstance()
							.getmBitmapUtils(mContext, fileName, 24 * 1024
									* 1024, 10 * 1024 * 1024);
					mMXCAttireAdapter
							.setBitmapUtils(mMXCAttireListBitmapUtils);
					mMXCAttireAdapter.setIsMXC(true);

				}
				// Back-to-top shows only when the page holds more than four items.
				if (mMXCCurrentAttireSchemeList2.size() > 4) {
					cyd_wc_fhdb.setVisibility(View.VISIBLE);
				} else {
					cyd_wc_fhdb.setVisibility(View.GONE);
				}
				mMXCAttireAdapter.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
				mMXCAttireAdapter.notifyDataSetChanged();
				break;
			case 387:
				// 387 is the second code passed to getMXCJsonDataFromSD; receiving it simply
				// repeats the read.
				getMXCJsonData();
				break;
			/**
			 * 明星照
			 **/
			case -10:
				// Only the exact text "true" under "isMFX" sets the flag, and the break inside
				// that branch skips the reset below. Null, empty or any other text stores false.
				Bundle mfxBund = msg.getData();
				if (mfxBund != null) {
					String isMFX = mfxBund.getString("isMFX");
					if (isMFX != null && !"".equals(isMFX)) {
						if (isMFX.equals("true")) {
							mIsMFX = true;
							mSharedPreferenceUtils.setIsMianFenXiang(mContext,
									true);
							break;
						}
					}
					mIsMFX = false;
					mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				}
				break;
			case -11:
				// -11 clears the flag and the stored preference together.
				mIsMFX = false;
				mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				break;

			default:
				break;
			}
		}
	};

    /**
     * Builds the star list from the f and m counts in MainApplication. It walks 1 up to the larger
     * count, adds f then m for each index both sexes have, and then only the sex that remains.
     * With 2 f and 3 m the order is f1, m1, f2, m2, m3. Each entry's head image link is built from
     * the sex letter and the index.
     */
    private void initMXCData() {

        // Star heads load through a shared loader for MINGXINGZHAO with disk caching on. The
        // memory cache is cleared each time this runs, including the rebuild triggered by the MXC
        // title click.
        mMXCTXBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, PathCommonDefines.MINGXINGZHAO, 24 * 1024 * 1024, 50 * 1024 * 1024);
        if (mMXCTXBitmapUtils != null) {
            mMXCTXBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true); // 是否开启或者关闭磁盘缓存
            mMXCTXBitmapUtils.clearMemoryCache(); // 清理缓存
        }
        int f_size = MainApplication.getInstance().getMingXingSizeF();
        int m_size = MainApplication.getInstance().getMingXingSizeM();
        if (f_size <= m_size) {
            mMingXingList.clear();
            for (int i = 1; i <= m_size; i++) {
                if (i <= f_size) {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                } else {
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                }
            }
        } else {
            mMingXingList.clear();
            for (int i = 1; i <= f_size; i++) {
                if (i <= m_size) {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                    mMingXingList.add(new Wardrobe("m", i, "http://203.0.113.10/data/userhead/star/" + "m" + i + "/"
                        + "1s.jpg"));
                } else {
                    mMingXingList.add(new Wardrobe("f", i, "http://203.0.113.10/data/userhead/star/" + "f" + i + "/" + "1s.jpg"));
                }

            }
        }

    }

	@SuppressLint("NewApi")
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Only inflates the layout. The view lookups wait for onActivityCreated because they go
		// through getView().
		return inflater.inflate(R.layout.attire_scheme_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// mContext is the host activity, and the code casts it to Activity for transitions,
		// runOnUiThread and the window display.
		mContext = getActivity();

		// getData must come first, because it sets xingxiang_id and creates
		// mWCAttireListBitmapUtils, which initWCData hands to the WC grid.
		getData();

		// initCYDView finds pbLoading and wc_mgv, which the later init methods and the handler
		// use, so it has to run before them.
		initCYDView();// 衣橱店部分
		initGGView();// 广告部分
		initWCView();// 完草/搭部分
		initMXCView();// 明星装部分

		// The slide-menu listener and the offline toast come last because they touch views found
		// above.
		initListener();
		initToast();

	}

	private void initMXCView() {

		mxc_content_sv = (MyScrollView) getView().findViewById(R.id.mxc_content_sv);

		mxc_mgv = (MyGridView) getView().findViewById(R.id.mxc_mgv);

		// The MXC grid uses the same adapter class as the WC grid, also given mHandler.
		mMXCAttireAdapter = new AttireImageGrideAdapter(mHandler, mContext);
        mxc_mgv.setAdapter(mMXCAttireAdapter);

		mxc_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			    
				LogUtils.e("点击的位置：" + position);

				// clickFlag alternates. A click while it is false opens the detail screen and sets
				// it, and the next click only clears it.
				if (!clickFlag) {

					// setID stores the WC look id in MainApplication before opening, even though
					// this is the MXC pane.
					setID();

					pbLoading.setVisibility(View.VISIBLE);
					// Is this attire scheme has data?
					if (mMXCCurrentAttireSchemeList.size() >= 0) {
						// 防止快速点击屏幕
						clickFlag = true;

						Intent detailAttireScheme = new Intent(mContext,
								AttireSchemeActivity.class);

						detailAttireScheme.putExtra("position", position);

						// "mxc_id" is the sex letter plus the star index, the same string the MXC
						// column stores as keyWardrobe. "xingxiang_id" is read from the tapped
						// scheme.
						detailAttireScheme.putExtra("mxc_id",
								(mMingXingList.get(mMXCHEADPosition)
										.getMXZSex() + mMingXingList.get(
										mMXCHEADPosition).getWardrobeId()));

						detailAttireScheme.putExtra("xingxiang_id",
								mMXCCurrentAttireSchemeList.get(position)
										.getWardrobeId());
	
						
			            if (mXingXiangName != null) {
			                detailAttireScheme.putExtra("xingxiangname", mXingXiangName);
			            }
			            
						detailAttireScheme.putExtra("column", "mxc");

						// The detail screen gets the whole filtered list, not the shown page.
						// Because the page is a prefix of that list, the position means the same
						// item in both.
						detailAttireScheme.putParcelableArrayListExtra(
								"attire_scheme_list",
								mMXCCurrentAttireSchemeList);
						detailAttireScheme.putExtra("fragmentPosition", 1);
						startActivity(detailAttireScheme);
						((Activity) mContext).overridePendingTransition(
								R.anim.back_enter, R.anim.anim_exit);
						System.gc();
						pbLoading.setVisibility(View.GONE);
					} else {

						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲,没有形象,查看不了", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					clickFlag = false;
				}
			}
		});
		title_mxc_tv = (TextView) getView().findViewById(R.id.title_mxc_tv);

		// 滚动
		mxc_content_sv.setOnScrollListener(new MyScrollView.ScrollListener() {

			// At the bottom, the next mMXCCount items are appended. With 45 schemes, 20 are shown
			// at first. The first stop at the bottom adds 20 to 39. The second stop sets
			// mMXCAllItem to 60, which exceeds 45, so it adds 40 to 44. The third stop finds 60 >=
			// 45 and only shows the end toast.
			@Override
			public void onScrollStopped() {

				if (mxc_content_sv.isAtBottom()) {

					try {
						if (mxc_content_sv != null) {
							mMXCHeight = mxc_content_sv.getHeight();
						}
						if (mMXCAllItem >= mMXCCurrentAttireSchemeList.size()) {
							Toast.makeText(mContext, "亲已经加载完了",
									Toast.LENGTH_SHORT).show();
						} else {

							mMXCPage++;
							mMXCAllItem = mMXCPage * mMXCCount;

							if (mMXCCurrentAttireSchemeList2.size() < mMXCCurrentAttireSchemeList
									.size()
									&& mMXCCurrentAttireSchemeList2.size() < mMXCAllItem) {

								Toast.makeText(mContext, "正在加载刷新",
										Toast.LENGTH_SHORT).show();

								if (mMXCAllItem <= mMXCCurrentAttireSchemeList
										.size()) {

									for (int i = mMXCCurrentAttireSchemeList2
											.size(); i < mMXCAllItem; i++) {
										mMXCCurrentAttireSchemeList2
												.add(mMXCCurrentAttireSchemeList
														.get(i));
									}
								} else {
									for (int i = mMXCCurrentAttireSchemeList2
											.size(); i < mMXCCurrentAttireSchemeList
											.size(); i++) {
										mMXCCurrentAttireSchemeList2
												.add(mMXCCurrentAttireSchemeList
														.get(i));
									}
								}

								mMXCAttireAdapter
										.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
								mMXCAttireAdapter.notifyDataSetChanged();
							} else {
								Toast.makeText(mContext, "亲，已经加载完了",
										Toast.LENGTH_SHORT).show();
							}

						}
						// After a stop at the bottom the view scrolls on by one view height and
						// back-to-top is shown, even when nothing was appended.
						if (mxc_content_sv != null) {
							mxc_content_sv.scrollBy(0, mMXCHeight);

							cyd_wc_fhdb.setVisibility(View.VISIBLE);

						}
					} catch (Exception e) {

					}
				} else if (mxc_content_sv.isAtTop()) {//判断是否是顶部,如果是隐藏回到顶部的按钮

					// At the top, back-to-top is hidden.
					cyd_wc_fhdb.setVisibility(View.GONE);

				}
			}

			@Override
			public void onScrolling() {

			}


			@Override
			public void onScrolling2() {
			   
			    // While the MXC pane scrolls, the suggestion panel and the whole top bar are
			    // hidden.
			    cyd_xx_dpjy_rl.setVisibility(View.GONE);
				cyd_menu_content_hlv.setVisibility(View.GONE);
				cyd_menu_content_rl.setVisibility(View.GONE);

			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}

		});

		// The star list is built last, once the adapter and listeners exist.
		initMXCData();
	}//长按删除形象的位置
	
	private void initWCView() {
		
		cyd_wc_position_tv=(TextView) getView().findViewById(R.id.cyd_wc_position_tv);
		cyd_wc_fhdb=(ImageButton) getView().findViewById(R.id.cyd_wc_fhdb);
		cyd_wc_fhdb.setOnClickListener(this);
		cyd_wc_xyb=(ImageButton) getView().findViewById(R.id.cyd_wc_xyb);
		cyd_wc_xyb.setOnClickListener(this);
		cjxx_ts_iv=(ImageView) getView().findViewById(R.id.cjxx_ts_iv);
		
		title_wc_tv=(TextView) getView().findViewById(R.id.title_wc_tv);
		
		//形象导航栏列表
		cyd_menu_content_hlv=(HorizontalListView) getView().findViewById(R.id.cyd_menu_content_hlv);
		// Top-bar taps. The one adapter holds either mWCWardrobeList or mMingXingList, so mDaoHang
		// decides what the position indexes.
		cyd_menu_content_hlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
			
				pbLoading.setVisibility(View.VISIBLE);
				switch (mDaoHang) {
				case 0:
					cyd_wc_position_tv.setVisibility(View.GONE);
					
					// In WC mode position 0 is the placeholder, which starts the create flow
					// instead of selecting a look.
					switch (position) {
					case 0:
						
						mWardrobePosition=position;
						
						if(HelperUtils.isConnect(mContext)){
							// DownLoadingService id 13 receives the look list before the SheBeiHao
							// check, so it starts even when that value is missing.
							Intent service=new Intent(mContext, DownLoadingService.class);
							service.putExtra("id", 13);
							service.putParcelableArrayListExtra("xx_list", mWCWardrobeList);
							mContext.startService(service);
							
							// Opening PaiZhaoYinDaoActivity needs a non-empty SheBeiHao from
							// MainApplication, and compose tasks are stopped before the activity
							// starts.
							if(MainApplication.getInstance().getSheBeiHao()!=null&&!"".equals(MainApplication.getInstance().getSheBeiHao())){
								//暂停合成任务
								MainApplication.getInstance().getExecutorService().shutdownNow();
								MainApplication.getInstance().setExecutorService(null);
								MainApplication.getInstance().getExecutorService2().shutdownNow();
								MainApplication.getInstance().setExecutorService2(null);
								MainApplication.getInstance().setThreads(null);
								LogUtils.e("暂停合成任务--------------------");
								Intent intent=new Intent(mContext, PaiZhaoYinDaoActivity.class);
								mContext.startActivity(intent);
								
								((Activity)mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
								System.gc();
								pbLoading.setVisibility(View.GONE);
							}else{
								Toast.makeText(mContext, "亲，手机网速不好，请稍后重试", Toast.LENGTH_SHORT).show();
							}
						}else{
							pbLoading.setVisibility(View.GONE);
							Toast.makeText(mContext, "亲，连上网络才能创建形象", Toast.LENGTH_SHORT).show();
						}
						
						break;

					default:
						// Any other position switches the look, at most once per 3000 ms counted
						// from mXYYTime1. A tap inside that window only shows a toast.
						if(System.currentTimeMillis()-mXYYTime1>3000){
							cyd_menu_content_hlv.setVisibility(View.VISIBLE);
							cyd_menu_content_rl.setVisibility(View.VISIBLE);
							
							cyd_xx_dpjy_rl.setVisibility(View.VISIBLE);
							
							// The old highlight at mWardrobePosition is set back to beijing_2 and
							// the tapped view gets beijing_1. Both lookups are null-checked
							// because either child may be absent.
							View view1=cyd_menu_content_hlv.getChildAt(mWardrobePosition);
							if (view1!= null) {
								RelativeLayout rl1=(RelativeLayout)view1.findViewById(R.id.xingxiang_rl);
								if(rl1!=null){
									rl1.setBackgroundResource(R.drawable.beijing_2);
								}
							}
							if (view != null) {
							    RelativeLayout rl2=(RelativeLayout)view.findViewById(R.id.xingxiang_rl);
							    if(rl2!=null){
									rl2.setBackgroundResource(R.drawable.beijing_1);
								}
							}

							mXYYTime1=System.currentTimeMillis();
							
							// Paging and scroll are reset, and compose tasks for the old look are
							// stopped, before the new id is taken.
							mWCAllItem=10;
							mWCPage=1;
							wc_content_sv.scrollTo(0, 0);
							
							//暂停合成任务
							MainApplication.getInstance().getExecutorService().shutdownNow();
							LogUtils.e("暂停合成任务--------------------");
							MainApplication.getInstance().setExecutorService(null);

							MainApplication.getInstance().getExecutorService2().shutdownNow();
							MainApplication.getInstance().setExecutorService2(null);
							MainApplication.getInstance().setThreads(null);
							
							// The new id is stored in MainApplication before getData runs, because
							// getData reads xingxiang_id back from there. Reversing the order
							// would bring back the old id.
							mWardrobe =mWCWardrobeList.get(position);
							xingxiang_id=mWardrobe.getWardrobeId();
							MainApplication.getInstance().setWardrobeId(xingxiang_id);//设置衣柜ID
							
							MainApplication.getInstance().setColumn(0);//设置导航栏为形象
							MainApplication.getInstance().setWardrobeId(xingxiang_id);//设置衣柜ID
							xuxian_iv.setVisibility(View.VISIBLE);
							
							mWardrobePosition=position;
							// getData, then the suggestion, then the scheme list; their replies
							// arrive as 398 and 400.
							getData();
							initDaPeiJianYiData();//获取搭配建议
							getAttireListData();//获取衣柜内所有方案
						}else{
							Toast.makeText(mContext, "亲，我正在寻找数据，请2秒后点我", Toast.LENGTH_SHORT).show();
						}
						
						pbLoading.setVisibility(View.GONE);
						break;
					}
					
					break;
				case 1:
					// In MXC mode a tap picks a star, resets paging to 20 and 1, and scrolls the
					// pane to the top.
					cyd_menu_content_hlv.setVisibility(View.VISIBLE);
					cyd_menu_content_rl.setVisibility(View.VISIBLE);
					
					cyd_xx_dpjy_rl.setVisibility(View.GONE);
					
					LogUtils.e("view1的索引："+mWardrobePosition);
					// The old highlight here is read from mMXCHEADPosition, not mWardrobePosition,
					// so the index is updated only after the old highlight is cleared.
					View view1=cyd_menu_content_hlv.getChildAt(mMXCHEADPosition);
					if (view1!= null) {
						LogUtils.e("view1不为空---------------------");
						RelativeLayout rl1=(RelativeLayout)view1.findViewById(R.id.xingxiang_rl);
						if(rl1!=null){
							LogUtils.e("rl1不为空---------------------");
							rl1.setBackgroundResource(R.drawable.beijing_2);
						}
					}
					LogUtils.e("view2的索引："+position);
					if (view != null) {
						LogUtils.e("view2不为空---------------------");
					    RelativeLayout rl2=(RelativeLayout)view.findViewById(R.id.xingxiang_rl);
					    if(rl2!=null){
							LogUtils.e("rl2不为空---------------------");
							rl2.setBackgroundResource(R.drawable.beijing_1);
						}
					}
					mMXCHEADPosition=position;
					
					mMXCAllItem=20;
					mMXCPage=1;
					mxc_content_sv.scrollTo(0, 0);
					
					// Only when online: reads the star's schemes (reply 388), stores its
					// sex-plus-index key with column 1, and notifies the keyword listener.
					if (HelperUtils.isConnect(mContext)) {
						Toast.makeText(mContext, "正在获取数据", Toast.LENGTH_SHORT).show();
						getMXCJsonData();
						
						MainApplication.getInstance().setKeyWardrobe(String.valueOf(mMingXingList.get(mMXCHEADPosition).getMXZSex())+mMingXingList.get(mMXCHEADPosition).getWardrobeId());
						MainApplication.getInstance().setColumn(1);
						
						//关键字发生变化
						if (mRefreshAllKeyWord != null) {
							mRefreshAllKeyWord.onRefresh(true);
						}
					}else{
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲，连上网络才能创建明星形象", Toast.LENGTH_SHORT).show();
					}
					
					pbLoading.setVisibility(View.GONE);
					break;

				default:
					break;
				}
				
				
			}
		});
		
		/**
		 * 长按形象删除形象
		 */
		cyd_menu_content_hlv.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.e("长按衣柜条目===================");
				// Deletion is offered only for real looks in WC mode. Offline, the
				// network-settings dialog opens with codes -5 and -6, which reach mHandler's
				// default branch. Returning false leaves the long press unconsumed.
				if(position!=0&&mDaoHang==0){
					mDeleteWardrobePosition=position;
					Wardrobe w=mWCWardrobeList.get(mDeleteWardrobePosition);
					if (!HelperUtils.isConnect(mContext)) {
						DialogUtil.getInstance(mContext).openNetworkSettings(mContext,mHandler,-5,-6);
		            }else{
						DeleteXingXiangDialog delete=new DeleteXingXiangDialog(mContext, mHandler, w.getWardrobeId());
						delete.show();
		            }
				}
				return false;
			}
		});
		
		// The WC pane starts hidden, and the title_wc_rl click shows it.
		wc_content_sv=(MyScrollView) getView().findViewById(R.id.wc_content_sv);
		wc_content_sv.setVisibility(View.GONE);
		wc_content_sv.setOnScrollListener(new ScrollListener() {

			@Override
			public void onScrollStopped() {
				// At the bottom, both buttons follow whether anything is shown, and a toast
				// appears once the slice is as long as the full list. The count label shows the
				// slice size and becomes visible only above four.
				if (wc_content_sv.isAtBottom()) {
						cyd_wc_xyb.setVisibility(View.VISIBLE);
					
					try {
						LogUtils.e("所有的方案个数："+mWCAttireSchemeList.size());
						LogUtils.e("存在的方案个数："+mWCCZAttireSchemeList.size());
						mWCHeight=wc_content_sv.getHeight();
						if (mWCCZCurrAttireSchemeList.size()>0) {
							LogUtils.e("显示按钮--------------------");
							cyd_wc_xyb.setVisibility(View.VISIBLE);
							cyd_wc_fhdb.setVisibility(View.VISIBLE);
						}else{
							LogUtils.e("隐藏按钮--------------------");
							cyd_wc_xyb.setVisibility(View.GONE);
							cyd_wc_fhdb.setVisibility(View.GONE);
						 }
						if (mWCCZCurrAttireSchemeList.size()>=mWCAttireSchemeList.size()) {
							Toast.makeText(mContext, "亲,已经加载完了", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
					if(mWCCZCurrAttireSchemeList.size()>0){
						cyd_wc_position_tv.setText(mWCCZCurrAttireSchemeList.size()+"");
						if(mWCCZCurrAttireSchemeList.size()>4){
							cyd_wc_position_tv.setVisibility(View.VISIBLE);
						}
					}else{
						cyd_wc_position_tv.setVisibility(View.INVISIBLE);
					}
				}else if(wc_content_sv.isAtTop()){
					if(mWCCZCurrAttireSchemeList.size()>0){
						// At the top, with items shown, the label and back-to-top are hidden.
						cyd_wc_position_tv.setText("2");
						cyd_wc_position_tv.setVisibility(View.GONE);
						cyd_wc_fhdb.setVisibility(View.GONE);
					}else{
						cyd_wc_position_tv.setVisibility(View.INVISIBLE);
					}
				}

				// The count label is hidden one second after every stop, whatever branch ran.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						cyd_wc_position_tv.setVisibility(View.GONE);
					}
				}, 1000);
			}

			@Override
			public void onScrolling() {

			}

			@SuppressLint("NewApi")
			@Override
			public void onScrolling2() {
				// While the WC pane scrolls, the top bar is hidden.
				cyd_menu_content_hlv.setVisibility(View.GONE);
				cyd_menu_content_rl.setVisibility(View.GONE);
			}

			@Override
			public void onScrollChanged(final int x, final int y, int oldX, int oldY) {
				
				((Activity) (mContext)).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						if(cyd_menu_content_hlv.getVisibility()==View.GONE){
							cyd_wc_cjxx_gnts.setVisibility(View.GONE);
						}
						if (mWCCZCurrAttireSchemeList.size() > 0) {
							// The scroll offset becomes an item number as (int)(y / (grid height -
							// 160) * shown count) + 2. With y 400, a grid 1160 px high and 10
							// shown, 400/1000*10 = 4, plus 2 gives 6. The label appears because 6
							// is above 4.
							float y1= y;
							float y2=wc_mgv.getHeight()-160;
							
							int position=(int)(y1/y2*mWCCZCurrAttireSchemeList.size())+2;
							cyd_wc_position_tv.setText(position+"");
							if (position > 4) {
								cyd_wc_position_tv.setVisibility(View.VISIBLE);
							}
							// Exactly 99 and 199 open the first and second share dialog. Both
							// dialogs are given 385, the code that hides the spinner.
							if (position == 99) {
								if (fx1 == null) {
									fx1 = new FenXiangDialog(mContext, mHandler, 385,1);
								}
								if (!fx1.isShowing()) {
									fx1.show();
								}
									
							} else if (position == 199) {
								if (fx2 == null) {
									fx2 = new FenXiangDialog(mContext, mHandler,385, 2);
								}
								if (!fx2.isShowing()) {
									fx2.show();
								}
								
							}

						} else {
							cyd_wc_position_tv.setVisibility(View.INVISIBLE);
							// With nothing shown, the split into cached and missing is rebuilt
							// once from the full list, the first ten are taken and 400 is sent.
							// With no full list the schemes are requested again.
							if(!isScroll){
								isScroll=true;
									if(mWCAttireSchemeList != null&&mWCAttireSchemeList.size()>0){
										LogUtils.e("方案不为空---------------------");
										if(mWCCZAttireSchemeList != null){
											mWCCZAttireSchemeList.clear();
										}
										if(mWCCZCurrAttireSchemeList != null){
											mWCCZCurrAttireSchemeList.clear();
										}
										if(mWCBCZAttireSchemeList != null){
											mWCBCZAttireSchemeList.clear();
										}
										
										int xingxiangid=mWCAttireSchemeList.get(0).getWardrobeId();
										File wardrobe_xx_file=new File(PathCommonDefines.PHOTOCACHE_FOLDER+"/"+MainApplication.getInstance().getUser_id()+"/"+xingxiangid+"/形象");
										if(!wardrobe_xx_file.exists()){
											wardrobe_xx_file.mkdirs();
										}
										for(AttireScheme as:mWCAttireSchemeList){
											String imageUrl=PathCommonDefines.PHOTOCACHE_FOLDER+"/"+MainApplication.getInstance().getUser_id()+"/"+xingxiangid+"/形象/"+as.getAttireId()+"s.0";
											File s_pngFile=new File(imageUrl);
											if(!s_pngFile.exists()){
												mWCBCZAttireSchemeList.add(as);
											}else{
												mWCCZAttireSchemeList.add(as);
											}
										}
										if(mWCCZAttireSchemeList.size()>=10){
											for (int i = 0; i < 10; i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										}else{
											for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										}
										
										mHandler.sendEmptyMessage(400);
									}else{
										LogUtils.e("方案为空---------------------");
										getAttireListData();
									}
									
								}
							
						}
						
					}
				});
				
				
			}
		});
		
		// The top-bar loader keeps images in memory only: disk caching is off and the memory cache
		// is cleared once it is created.
		mWCBitmapUtils = new BitmapUtils(mContext,null);
		if(mWCBitmapUtils != null){
		  /**
			 * 对BitmapUtil 全局设置
			 */
			mWCBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(false);
			mWCBitmapUtils.clearMemoryCache();
		}
		// One adapter serves both top-bar modes, and the title clicks swap its list, loader and
		// MXZ flag.
		mWCWardrobeListAdapter=new WardrobeListAdapter(mContext, mHandler,cyd_menu_content_hlv);
		mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
		cyd_menu_content_hlv.setAdapter(mWCWardrobeListAdapter);
		
		// Its reply, 399 or 393, is handled later by mHandler, after initDaPeiJianYiView and
		// initWCData have set up the views and adapter that reply touches.
		initWCWardrobeListData();//获取衣柜形象列表
		initDaPeiJianYiView();//搭配建议
		initWCData();//初始化穿衣殿
		
	}
	
	/**
	 * Points the MXC grid's loader at the current star's folder and reads that star's schemes from
	 * SD, with replies 388, or 387 to retry. Nothing happens when mMXCHEADPosition is out of
	 * range.
	 */
	private void getMXCJsonData(){
		if(mMingXingList.size()>mMXCHEADPosition){
			String path = PathCommonDefines.MINGXINGZHAO+"/" + mMingXingList.get(mMXCHEADPosition).getMXZSex() +
					mMingXingList.get(mMXCHEADPosition).getWardrobeId()+"/形象";
			mMXCAttireListBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, path, 24 * 1024* 1024, 10 * 1024* 1024);
			mMXCAttireAdapter.setBitmapUtils(mMXCAttireListBitmapUtils);
			mMXCAttireAdapter.setIsMXC(true);
			MingXingChuanExec.getInstance().getMXCJsonDataFromSD(mHandler,mMingXingList.get(mMXCHEADPosition).getMXZSex(),mMingXingList.get(mMXCHEADPosition).getWardrobeId(),388,387);
		}
	}

	private void initDaPeiJianYiData() {
		// mWardrobe is picked on every call from the look whose id is current, falling back to
		// index mWardrobePosition (1 by default), and only when the list holds more than one entry.
		if(mWCWardrobeList.size()>1){
			mWardrobe = null;
			for (Wardrobe w : mWCWardrobeList) {
				if (w.getWardrobeId() == xingxiang_id) {
					mWardrobe = w;
					break;
				}
			}
			if(mWardrobe == null){
				mWardrobe = mWCWardrobeList.get(mWardrobePosition);
			}
		}
		// The request uses mWardrobe's id, not xingxiang_id. With a list of one entry or fewer,
		// mWardrobe keeps whatever it held before.
		if(xingxiang_id!=0){
			WardrobeExec.getInstance().getUserZhiNan(mHandler, mWardrobe.getWardrobeId(), 398, 397);
		}
	}

	private void initDaPeiJianYiView() {
		cyd_xx_dpjy_rl = (RelativeLayout) getView().findViewById(R.id.cyd_xx_dpjy_rl);
		cyd_xx_dpjy_rl.setOnClickListener(this);
		cyd_xx_dpjy_yf_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_yf_value);
		cyd_xx_dpjy_kz_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_kz_value);
		cyd_xx_dpjy_nl_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_nl_value);
		cyd_xx_dpjy_sg_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_sg_value);
		cyd_xx_dpjy_tx_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_tx_value);
		cyd_xx_dpjy_tz_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_tz_value);
		cyd_xx_dpjy_dpjy_value = (TextView) getView().findViewById(R.id.cyd_xx_dpjy_dpjy_value);
	}
	
	private void initWCWardrobeListData() {
		// Only a user id reads the list from SD, with the result as message 399 (393 when there
		// is none). Otherwise message 393 reports that there is no user.
		if(MainApplication.getInstance().getUser_id()!=null){
			WardrobeExec.getInstance().getWardrobeListFromSD(mHandler,MainApplication.getInstance().getUser_id(),399,393);
		}else{
			LogUtils.e("没有用户ID-------------------------");
			mHandler.sendEmptyMessage(393);
		}
	}
	
	

	/**
	 * 广广的控件的创建
	 * */
	private void initGGView() {
		// Sets up the video panel, the three filter buttons and the GG image loader with disk
		// caching on. The loader must exist before any 368, 370 or 500 reply uses it.
		shipin_iv = (ImageView) getView().findViewById(R.id.shipin_iv);
		cyd_gg_top_right_rl = (RelativeLayout) getView().findViewById(R.id.cyd_gg_top_right_rl);
		cyd_gg_top_right_rl.setOnClickListener(this);
		title_cyd_tv = (TextView) getView().findViewById(R.id.title_cyd_tv);
		cyd_gg_content_rl = (RelativeLayout) getView().findViewById(R.id.cyd_gg_content_rl);
		cyd_fl_ll = (LinearLayout) getView().findViewById(R.id.cyd_fl_ll);
		cyd_nan_tv = (TextView) getView().findViewById(R.id.cyd_nan_tv);
		cyd_nan_tv.setOnClickListener(this);
		cyd_nv_tv = (TextView) getView().findViewById(R.id.cyd_nv_tv);
		cyd_nv_tv.setOnClickListener(this);
		cyd_qb_tv = (TextView) getView().findViewById(R.id.cyd_qb_tv);
		cyd_qb_tv.setOnClickListener(this);
		String path = PathCommonDefines.PHOTOCACHE_FOLDER+"/3";
		//每个模块的广告图
		mGGBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext,path, 50* 1024* 1024, 500* 1024* 1024);
		if(mGGBitmapUtils!=null){
			mGGBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);
			mGGBitmapUtils.clearMemoryCache();
		}
		//得到图片轮播的商品
		initTPLB();
		//得到视频相关图
		initShiPinData();
		//得到广广的JSON数据
		getGuangGuangData();
		// The GG column is stored as active at start, matching mDaoHang's initial value of 2.
		MainApplication.getInstance().setKeyWardrobe(demo_id+"");
		MainApplication.getInstance().setColumn(2);
		if(mRefreshAllKeyWord!=null){
			mRefreshAllKeyWord.onRefresh(true);
		}
	}
	//初始化图片的轮播的数据
	private void initTPLB() {
		//得到图片轮播的数据
		TPLBExec.getInstance().getGGTPLB(mHandler, 368, 367);
	}
	
	private void initShiPinData() {
		// Reply 370 carries the video entry; 369 falls to the handler's default branch.
		ShiPinExec.getInstance().getNewShiPin(mHandler, 370, 369);
	}
	
	/**
	 * 初始化主界面的图片renwu轮播
	 * */
	private void initTPLBView(ArrayList<TPLB> mTPLBList) {
		// Only a non-empty list sets up the carousel, with one side buffer per image, starting at
		// selection 1 and moving on automatically every 3000 ms.
		if(mTPLBList!=null&&mTPLBList.size()>0){
			LogUtils.e("图片轮播的个数："+mTPLBList.size());
			mViewFlow = (ViewFlow)getView().findViewById(R.id.viewflow);
			ImageAdapter ia=new ImageAdapter(mContext);
			ia.setArrayList(mTPLBList);
			ia.setBitmapUtils(mGGBitmapUtils);
			ia.setIsOnclick(false);
			mViewFlow.setAdapter(ia);
			mViewFlow.setmSideBuffer(mTPLBList.size());
			CircleFlowIndicator indic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
			mViewFlow.setFlowIndicator(indic);
			mViewFlow.setTimeSpan(3000L); 
			mViewFlow.setSelection(1);
			mViewFlow.startAutoFlowTimer();
		}
	}
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	/**
	 *显示和隐藏的的回调 ,有忽略onCreate()时的第一次call
	 * */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LogUtils.e("是否隐藏："+hidden);
		// When shown, the look id is read back from MainApplication. When hidden, the id is stored
		// there and an offline toast may appear, so this fragment and MainApplication hold the
		// same id across switches.
		if(!hidden){
			xingxiang_id = MainApplication.getInstance().getWardrobeId();
		}else{
			MainApplication.getInstance().setWardrobeId(xingxiang_id);
			initToast();
		}
	}

	private void initToast() {
		// The custom toast is shown only when there is no connection.
		if(!HelperUtils.isConnect(mContext)){
			ToastUtils.getInstance().showToast(mContext,(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					R.drawable.q81,"亲，没有连接网络，~~~~(>_<)~~~~ ",
					mContext.getResources().getColor(R.color.touming),
					mContext.getResources().getColor(R.color.lanse1),true);
		}
	}
	
	private void initListener() {
		// When the slide-menu button reports, the suggestion panel, dotted line and top bar are
		// hidden and the opened state is set to 1.
		SlidingMenuActivity.setOnSlideMenuButtonLisenter(new SlidingMenuActivity.SlideMenuButtonLisenter(){
			@Override
			public void isRefreshView(boolean isRefresh) {
				cyd_xx_dpjy_rl.setVisibility(View.GONE);
				xuxian_iv.setVisibility(View.GONE);
				//形象菜单内容区域
				cyd_menu_content_rl.setVisibility(View.GONE);
				cyd_menu_content_hlv.setVisibility(View.GONE);
				MainApplication.getInstance().setIsOpenedState(1);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * 获得传过来的Activity的position
	 * 
	 * **/
	private void getData() {
		// Reads the share flag, then the "position" argument (0 when the key is absent), then the
		// stored look id. Each call also creates a new WC grid loader object.
		mIsMFX = mSharedPreferenceUtils.getIsMianFenXiang(mContext);
		if (getArguments() != null) {  
            mActivePosition = getArguments().getInt("position");  
        }  
		xingxiang_id = MainApplication.getInstance().getWardrobeId();
		mWCAttireListBitmapUtils = new BitmapUtils(mContext,null);
	}
	
	/**
	 * 穿衣园的界面初始化创建
	 * 
	 * */
	private void initCYDView() {
		cyd_menu_content_rl = (RelativeLayout) getView().findViewById(R.id.cyd_menu_content_rl);
		//我的形象标题
		title_wc_rl = (RelativeLayout) getView().findViewById(R.id.title_wc_rl);
		title_wc_rl.setOnClickListener(this);
		
		//名星照标题
		title_mxc_rl = (RelativeLayout) getView().findViewById(R.id.title_mxc_rl);
		title_mxc_rl.setOnClickListener(this);
		
		//展示那个界面的标题
		title_cyd_rl = (RelativeLayout) getView().findViewById(R.id.title_cyd_rl);
		title_cyd_rl.setOnClickListener(this);
		xuxian_iv = (ImageView) getView().findViewById(R.id.xuxian_iv);
		
		//首次进入时显示的功能提示
		cyd_wc_cjxx_gnts = (ImageView) getView().findViewById(R.id.cyd_wc_cjxx_gnts);
		cyd_wc_cjxx_gnts.setOnClickListener(this);
		// The hint shows on the first entry only, because the preference is set to false right
		// away.
		isFirstCYD = mSharedPreferenceUtils.getFirstGetIntoCYD(mContext);
		if(isFirstCYD){
			cyd_wc_cjxx_gnts.setVisibility(View.VISIBLE);
			mSharedPreferenceUtils.setFirstGetIntoCYD(mContext, false);
		}else{
			cyd_wc_cjxx_gnts.setVisibility(View.GONE);
		}
		pbLoading = (ProgressBar) getView().findViewById(R.id.pbLoading);
		wc_mgv = (MyGridView) getView().findViewById(R.id.wc_mgv);
	}
	
	
	/**
	 * 得到形象列表
	 * 
	 * */
	private void getAttireListData() {
		pbLoading.setVisibility(View.VISIBLE);
		// Uses | rather than ||, so both sides are always evaluated. Either a missing user id or
		// a zero image id ends in message 404 instead of a request.
		if (MainApplication.getInstance().getUser_id() == null|xingxiang_id==0) {
			mHandler.sendEmptyMessage(404);
		}else{
			LogUtils.e("xingxiang_id:"+xingxiang_id);
			// Reply codes 400 and 1. Case 1 calls this method again, so a 1 reply repeats the
			// request.
			SchemeExec.getInstance().getAttireSchemeList(mHandler,
					MainApplication.getInstance().getUser_id(), 
					xingxiang_id,400,1);
		}
	}
	
	/**
	 * 初始化用户形象列表数据
	 * 用户替换所有的用户形象数据
	 * */
	private void initWCData() {
		mWCAttireAdapter = new AttireImageGrideAdapter(mHandler,mContext);
		// The WC adapter reuses the loader from getData. PauseOnScrollListener gets that same
		// loader with both pause options false, so loading goes on while the grid scrolls.
		mWCAttireAdapter.setBitmapUtils(mWCAttireListBitmapUtils);
		wc_mgv.setAdapter(mWCAttireAdapter);
		wc_mgv.setOnScrollListener(new PauseOnScrollListener(mWCAttireListBitmapUtils,false , false));
		wc_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pbLoading.setVisibility(View.VISIBLE);
				// 长按之后的这次点击不打开形象
				if (mTime1 == 0) {
					// A click right after a long press (mTime1 non-zero) opens nothing and only
					// resets mTime1. Otherwise clickFlag alternates as in the MXC grid.
					if(!clickFlag){
						mActivePosition = position;
						setID();
						if(mWCCZCurrAttireSchemeList.size()>=1){
							clickFlag = true;
							Intent wcIntent = new Intent(
									mContext,
									AttireSchemeActivity.class);
							wcIntent.putExtra("position",
									mActivePosition);
							wcIntent.putExtra("xingxiang_id",
									xingxiang_id);
							wcIntent.putExtra("column", "wc");
							if(mXingXiangName!=null){
								wcIntent.putExtra("xingxiangname", mXingXiangName);
							}
							// The detail screen gets the shown slice, so the click position
							// indexes it directly.
							wcIntent.putParcelableArrayListExtra("attire_scheme_list", mWCCZCurrAttireSchemeList);
							wcIntent.putExtra("fragmentPosition", 1);
							startActivity(wcIntent);
							((Activity)mContext).overridePendingTransition(R.anim.back_enter,R.anim.anim_exit);
							System.gc();
						}else{
							Toast.makeText(mContext, "亲,暂时没有找到形象,请稍后在看", Toast.LENGTH_SHORT).show();
						}
					}else{
						clickFlag = false;
					}
				}
				mTime1 = 0;
				pbLoading.setVisibility(View.GONE);
			}
		});
		wc_mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the long press for the click that follows and asks the adapter to show its
				// delete view at that position.
				mTime1 = System.currentTimeMillis();
				mWCAttireAdapter.setDeleteView(position);
				return false;
			}
		});
	}

	/**
	 * 当有网络的时候 此方法是用来实时刷新页面显示数据
	 * */
	protected void refresh() {
		// Offline, this only shows a toast. Online, the full and cached lists are cleared, the
		// keyword listener is notified, and with a user and a look the look's data is downloaded
		// with reply code 1, which re-requests the scheme list.
		if(!HelperUtils.isConnect(mContext)){
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
		}else{
			if(mWCAttireSchemeList!=null){
				mWCAttireSchemeList.clear();
			}
			if(mWCCZAttireSchemeList!=null){
				mWCCZAttireSchemeList.clear();
			}
			pbLoading.setVisibility(View.VISIBLE);
			if(mRefreshAllKeyWord!=null){
				mRefreshAllKeyWord.onRefresh(true);
			}
			// A download starts only with a user id and a nonzero image id. A missing user id
			// sends 404.
			if (MainApplication.getInstance().getUser_id() !=null) {
				if(xingxiang_id!=0){
					//形象下载执行，得到形象的状态
					WardrobeExec.getInstance().downloadWardrobeData(mHandler,MainApplication.getInstance().getUser_id(), xingxiang_id,1);
				}else if(xingxiang_id!=0&&xingxiang_id==0){
					mHandler.sendEmptyMessage(404);
				}
			} else{
				mHandler.sendEmptyMessage(404);
			}
		}
		pbLoading.setVisibility(View.GONE);
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		// Each handled id shows the spinner and hides the first-visit hint on entry, and hides the
		// spinner again before it finishes.
		pbLoading.setVisibility(View.VISIBLE);
		cyd_wc_cjxx_gnts.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.cyd_gg_top_right_rl://跳转视频页面
			pbLoading.setVisibility(View.VISIBLE);
			Intent intent = new Intent(mContext,GGShiPinActivity.class);
			// mShiPin stays null until reply 370 arrives, and it is passed on either way.
			intent.putExtra("sp", mShiPin);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;
		// WC title: shows the WC pane, puts the look list back into the shared top-bar adapter,
		// and reloads the look list when it holds fewer than two entries, that is, nothing beyond
		// the placeholder.
		case R.id.title_wc_rl:
			mDaoHang = 0;
			MainApplication.getInstance().setColumn(0);//设置穿衣点索引
			MainApplication.getInstance().setWardrobeId(xingxiang_id);
			wc_content_sv.setVisibility(View.VISIBLE);
			cyd_gg_content_rl.setVisibility(View.GONE);
			mxc_content_sv.setVisibility(View.GONE);
			title_wc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
			title_mxc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			title_cyd_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			cyd_menu_content_hlv.setVisibility(View.VISIBLE);
			cyd_menu_content_rl.setVisibility(View.VISIBLE);
			xuxian_iv.setVisibility(View.GONE);
			MainApplication.getInstance().setIsOpenedState(11);//衣柜
			mWCWardrobeListAdapter.setIsMXZ(false);
			mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
			mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
			mWCWardrobeListAdapter.notifyDataSetChanged();

			if(mWCWardrobeList == null ||mWCWardrobeList.size() <2){//形象少于两个时显示提示
				cjxx_ts_iv.setVisibility(View.VISIBLE);
				LogUtils.e("显示提示---------------");
				initWCWardrobeListData();
			}else {
				LogUtils.e("隐藏提示---------------");
				cjxx_ts_iv.setVisibility(View.GONE);
			}

			// Back-to-top appears only with more than ten items shown.
			if(mWCCZCurrAttireSchemeList.size()>10){
				cyd_wc_fhdb.setVisibility(View.VISIBLE);
			}else {
				cyd_wc_fhdb.setVisibility(View.GONE);
			}
			pbLoading.setVisibility(View.GONE);

			break;
		// MXC title: stores the star key and column 1, swaps the top-bar adapter to mMingXingList
		// with the star loader, and rebuilds the star list when no page is loaded yet.
		case R.id.title_mxc_rl:
			mDaoHang = 1;
			if(mMingXingList!=null && mMingXingList.size()>mMXCHEADPosition){
				MainApplication.getInstance().setKeyWardrobe(String.valueOf(mMingXingList.get(mMXCHEADPosition).getMXZSex()) + mMingXingList.get(mMXCHEADPosition).getWardrobeId());
			}
			MainApplication.getInstance().setColumn(1);
			if(mRefreshAllKeyWord!=null){
				mRefreshAllKeyWord.onRefresh(true);
			}
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			title_wc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			title_mxc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
			title_cyd_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			cyd_menu_content_hlv.setVisibility(View.VISIBLE);
			cyd_menu_content_rl.setVisibility(View.VISIBLE);
			xuxian_iv.setVisibility(View.GONE);
			MainApplication.getInstance().setIsOpenedState(12);//明星装
			mWCWardrobeListAdapter.setBitmapUtils(mMXCTXBitmapUtils);
			mWCWardrobeListAdapter.setIsMXZ(true);
			mWCWardrobeListAdapter.setWardrobeListList(mMingXingList);
			mWCWardrobeListAdapter.notifyDataSetChanged();

			
			mxc_content_sv.setVisibility(View.VISIBLE);
			wc_content_sv.setVisibility(View.GONE);
			cyd_gg_content_rl.setVisibility(View.GONE);
			if(mMXCCurrentAttireSchemeList2.size()>10){
				cyd_wc_fhdb.setVisibility(View.VISIBLE);
			}else {
				cyd_wc_fhdb.setVisibility(View.GONE);
			}
			cyd_wc_position_tv.setVisibility(View.INVISIBLE);
			pbLoading.setVisibility(View.GONE);
			if(mMXCCurrentAttireSchemeList2 == null || mMXCCurrentAttireSchemeList2.size() == 0){
				initMXCData();
			}
			break;
		// GG title: stores demo_id with column 2, shows the waterfall pane, and fetches GG data
		// when the current list is empty.
		case R.id.title_cyd_rl:
			cjxx_ts_iv.setVisibility(View.GONE);
			mDaoHang = 2;
			MainApplication.getInstance().setKeyWardrobe(demo_id + "");
			MainApplication.getInstance().setColumn(2);//设置穿衣点索引
			if(mRefreshAllKeyWord !=null){
				mRefreshAllKeyWord.onRefresh(true);
			}
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			mxc_content_sv.setVisibility(View.GONE);
			wc_content_sv.setVisibility(View.GONE);
			cyd_gg_content_rl.setVisibility(View.VISIBLE);
			title_cyd_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
			title_mxc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			title_wc_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_unselected));
			cyd_menu_content_hlv.setVisibility(View.GONE);
			cyd_menu_content_rl.setVisibility(View.GONE);
			MainApplication.getInstance().setIsOpenedState(1);
			if(mGGCurrentList.size()>10){
				cyd_wc_fhdb.setVisibility(View.VISIBLE);
			}else {
				cyd_wc_fhdb.setVisibility(View.GONE);
			}
			cyd_wc_position_tv.setVisibility(View.INVISIBLE);
			pbLoading.setVisibility(View.GONE);
			LogUtils.e("逛逛集合元素个数："+mGGCurrentList.size());
			if(mGGCurrentList==null||mGGCurrentList.size()==0){
				getGuangGuangData();
			}
			break;
		// Tapping the suggestion panel hides it and the top bar.
		case R.id.cyd_xx_dpjy_rl:
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			cyd_menu_content_hlv.setVisibility(View.GONE);
			cyd_menu_content_rl.setVisibility(View.GONE);
			pbLoading.setVisibility(View.GONE);
			break;
		// Back-to-top scrolls whichever pane mDaoHang names. A pane whose scroll view is not set
		// up yet is skipped.
		case R.id.cyd_wc_fhdb:
			switch (mDaoHang) {
			case 0:
				if(wc_content_sv!=null){
					wc_content_sv.smoothScrollTo(0, 0);
				}
				break;
			case 1:
				if(mxc_content_sv!=null){
					mxc_content_sv.smoothScrollTo(0, 0);
				}
				break;
			case 2:
				if(mGGScrollView!=null){
					mGGScrollView.smoothScrollTo(0, 0);
				}
				break;
			}
			pbLoading.setVisibility(View.GONE);
			break;
		// The three filter buttons rebuild mGGCurrentList from mGGAllList, reset paging to page 1
		// at item 0 and lay the columns out again. runOnUiThread runs the work at once because
		// clicks arrive on the UI thread.
		case R.id.cyd_qb_tv:
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pbLoading.setVisibility(View.VISIBLE);
					// 集合全部清空
					if (mLeftLinearLayout != null) {
						mLeftLinearLayout.removeAllViewsInLayout();
					}
					if (mRightLinearLayout != null) {
						mRightLinearLayout.removeAllViewsInLayout();
					}
					mGGAllItem = 0;
					mGGPage = 1;
					if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
						mGGCurrentList.clear();
					}
					// 重新做数据的传递
					if (mGGAllList != null) {
						mGGCurrentList.addAll(mGGAllList);
					}
					// Flag 0 keeps the whole list and is also stored in MainApplication.
					mGGSexFlag = 0;// 全部
					MainApplication.getInstance().setSexFlag(mGGSexFlag);
					initGGPuBuLiuData();
					cyd_nan_tv.setBackground(null);
					cyd_nan_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					cyd_qb_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
					cyd_qb_tv.setTextColor(mContext.getResources().getColor(R.color.white));
					cyd_nv_tv.setBackground(null);
					cyd_nv_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					if (mGGScrollView != null) {
						mGGScrollView.scrollTo(0, 0);
					}
					pbLoading.setVisibility(View.GONE);
				}
			});

			break;
		case R.id.cyd_nan_tv:
			((Activity) mContext).runOnUiThread(new Runnable() {

				@SuppressLint("NewApi")
				@Override
				public void run() {
					pbLoading.setVisibility(View.VISIBLE);
					// 集合全部清空
					if (mLeftLinearLayout != null) {
						mLeftLinearLayout.removeAllViewsInLayout();
					}
					if (mRightLinearLayout != null) {
						mRightLinearLayout.removeAllViewsInLayout();
					}
					mGGAllItem = 0;
					mGGPage = 1;
					if (mGGCurrentList.size() > 0) {
						mGGCurrentList.clear();

					}
					// 重新做数据的传递

					for (int i = 0; mGGAllList != null && i < mGGAllList.size(); i++) {
						// This button keeps items whose mid is from 1 to 19.
						if (mGGAllList.get(i).getMid() > 0
								&& mGGAllList.get(i).getMid() < 20) {
							mGGCurrentList.add(mGGAllList.get(i));
						}

					}
					mGGSexFlag = 1;// 男
					MainApplication.getInstance().setSexFlag(mGGSexFlag);
					initGGPuBuLiuData();
					cyd_nan_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
					cyd_nan_tv.setTextColor(mContext.getResources().getColor(R.color.white));
					cyd_qb_tv.setBackground(null);
					cyd_qb_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					cyd_nv_tv.setBackground(null);
					cyd_nv_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					if (mGGScrollView != null) {
						mGGScrollView.scrollTo(0, 0);
					}

					pbLoading.setVisibility(View.GONE);
				}
			});
			break;
		case R.id.cyd_nv_tv:
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pbLoading.setVisibility(View.VISIBLE);
					// 集合全部清空
					if (mLeftLinearLayout != null) {
						mLeftLinearLayout.removeAllViewsInLayout();
					}
					if (mRightLinearLayout != null) {
						mRightLinearLayout.removeAllViewsInLayout();
					}
					mGGAllItem = 0;
					mGGPage = 1;
					if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
						mGGCurrentList.clear();
					}
					// 重新做数据的传递

					if (mGGAllList != null) {
						for (int i = 0; i < mGGAllList.size(); i++) {
							// This button keeps items whose mid is above 20, so an item with mid
							// 20 matches neither button. With no full list, flag and layout are
							// left untouched.
							if (mGGAllList.get(i).getMid() > 20) {
								mGGCurrentList.add(mGGAllList.get(i));
							}
						}
						mGGSexFlag = 2;// 女
						MainApplication.getInstance().setSexFlag(mGGSexFlag);
						initGGPuBuLiuData();
						pbLoading.setVisibility(View.GONE);
					}
					cyd_nan_tv.setBackground(null);
					cyd_nan_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					cyd_qb_tv.setBackground(null);
					cyd_qb_tv.setTextColor(mContext.getResources().getColor(R.color.zhuye_selected));
					cyd_nv_tv.setBackgroundResource(R.drawable.cyd_fl_xz_bg);
					cyd_nv_tv.setTextColor(mContext.getResources().getColor(R.color.white));

					if (mGGScrollView != null) {
						mGGScrollView.scrollTo(0, 0);
					}
					pbLoading.setVisibility(View.GONE);
				}
			});
			break;
		case R.id.cyd_wc_xyb:
			try {
				// Loads the next WC slice. The mXYYTime1 guard refuses it for 3000 ms after a
				// press or a look switch, and any exception inside is dropped.
				if (System.currentTimeMillis() - mXYYTime1 > 3000) {
					mXYYTime1 = System.currentTimeMillis();
					((Activity) mContext).runOnUiThread(new Runnable() {
						@SuppressLint("WrongCall")
						@Override
						public void run() {
							switch (mDaoHang) {
							case 0://我穿

								mWCHeight = wc_content_sv.getHeight();
								// Works only in WC mode and only when the full list has schemes.
								// Compose tasks are stopped before the cache files are checked.
								if(mWCAttireSchemeList !=null && mWCAttireSchemeList.size()>0){
									MainApplication.getInstance().getExecutorService().shutdownNow();
									LogUtils.e("暂停合成任务--------------------");
									MainApplication.getInstance().setExecutorService(null);
									MainApplication.getInstance().setThreads(null);
									MainApplication.getInstance().getExecutorService2().shutdownNow();
									MainApplication.getInstance().setExecutorService2(null);
									// wcAllList is a working copy. Once the shown slice is removed
									// from it, it holds the candidates for the next slice.
									ArrayList<AttireScheme> wcAllList = new ArrayList<AttireScheme>();
									wcAllList.addAll(mWCAttireSchemeList);
									if (mWCCZAttireSchemeList.size() < wcAllList.size()) {//如果mWCCZAttireSchemeList现在已存在的集合没所有的集合大，直接处理
										// 已存在的集合个数小于总个数
										LogUtils.e("当前显示的方案个数：" + mWCCZCurrAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-存在的方案个数：" + mWCCZAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-所有的方案个数："+ mWCAttireSchemeList.size());
										LogUtils.e("正在合成的方案个数：" + mWCBCZAttireSchemeList.size());
										// When removing the shown slice changes nothing in the
										// copy, the lists are left as they were.
										if (wcAllList.removeAll(mWCCZCurrAttireSchemeList)) {// 移除正在显示的数据，并去查看不存在的集合还有多少
											// With schemes still pending, each one is checked
											// again. A scheme whose file now exists leaves BCZ and
											// stays in the copy. A scheme still missing is dropped
											// from the copy and stays in BCZ.
											if (mWCBCZAttireSchemeList.size() > 0) {// 不存在的集合大于0，判断是不是真的重新合成好了
												int xingxiangid = mWCBCZAttireSchemeList.get(0).getWardrobeId();
												File wardrobe_xx_file = new File(
														PathCommonDefines.PHOTOCACHE_FOLDER
																+ "/"
																+ MainApplication
																		.getInstance()
																		.getUser_id()
																+ "/"
																+ xingxiangid	+ "/形象");
												if (!wardrobe_xx_file.exists()) {
													wardrobe_xx_file.mkdirs();
												}
												// i moves on only when nothing was removed from BCZ,
												// because a removal shifts the next scheme into
												// index i.
												for (int i = 0; i < mWCBCZAttireSchemeList.size();) {// 逐个检查待合成的方案是否已合成
													AttireScheme as = mWCBCZAttireSchemeList.get(i);
													String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
															+ "/"
															+ MainApplication.getInstance()
																	.getUser_id()
															+ "/"
															+ xingxiangid
															+ "/形象/"
															+ as.getAttireId()
															+ "s"
															+ "."
															+ 0;
													File s_pngFile = new File(
															imageUrl);
													if (!s_pngFile.exists()) {// 如果在手机里没有找到方案
														wcAllList.remove(as);// 移除尚未合成的方案
														LogUtils.e("移除一个不存在的方案-剩余的方案个数："+ wcAllList.size());
														i++;
													}else {
														mWCBCZAttireSchemeList.remove(i);//找到一个合成了
													}
												}
												// The cached list becomes the shown slice followed
												// by the remaining candidates.
												// ImageProcessingService id 3 then receives the
												// schemes still pending.
												mWCCZAttireSchemeList.clear();
												mWCCZAttireSchemeList.addAll(mWCCZCurrAttireSchemeList);
												mWCCZAttireSchemeList.addAll(wcAllList);
												LogUtils.e("合成任务结束开始检查合成---------------------------");
												Intent in = new Intent(
														mContext,
														ImageProcessingService.class);
												in.putExtra("id", 3);
												LogUtils.e("审核状态："
														+ mWardrobe.getStatus());
												in.putParcelableArrayListExtra(
														"fanganlist",
														mWCBCZAttireSchemeList);
												mContext.startService(in);
											} else {
												LogUtils.e("没有正在合成的方案---------------------------");
												LogUtils.e("没有正在合成的方案-存在的方案个数："
														+ mWCCZAttireSchemeList
																.size());
												LogUtils.e("没有正在合成的方案-所有的方案个数："
														+ mWCAttireSchemeList
																.size());
												LogUtils.e("没有正在合成的方案-不存在的方案个数："
														+ mWCBCZAttireSchemeList
																.size());
												// With nothing pending and the cached count
												// different from the full count, every candidate is
												// checked, and any whose file is missing moves from
												// the copy to BCZ.
												if (mWCCZAttireSchemeList.size() != mWCAttireSchemeList.size()) {//查看已存在方案是不是等于所有方案
													// 在去查看方案是否有不存在的方案
													// 办法是拿所有方案去对比
													int xingxiangid = wcAllList.get(0)
															.getWardrobeId();//拿到形象id
													File wardrobe_xx_file = new File(
															PathCommonDefines.PHOTOCACHE_FOLDER
																	+ "/"
																	+ MainApplication
																			.getInstance()
																			.getUser_id()
																	+ "/"
																	+ xingxiangid
																	+ "/形象");
													if (!wardrobe_xx_file
															.exists()) {
														wardrobe_xx_file
																.mkdirs();
													}
													for (int i = 0; i < wcAllList
															.size();) {//判断sd中是否存在剩余的不存在的方案
														AttireScheme as = wcAllList
																.get(i);
														String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
																+ "/"
																+ MainApplication
																		.getInstance()
																		.getUser_id()
																+ "/"
																+ xingxiangid
																+ "/形象/"
																+ as.getAttireId()
																+ "s"
																+ "."
																+ 0;
														File s_pngFile = new File(
																imageUrl);
														// continue skips i++ because the removal shifted the
														// next candidate into index i.
														if (!s_pngFile.exists()) {//不存在
															wcAllList
																	.remove(as);//移除了一个不存在的方案
															mWCBCZAttireSchemeList
																	.add(as);//添加了一个待合成的方案
															LogUtils.e("所有的方案个数：" + mWCAttireSchemeList.size());
															continue;
														}
														i++;
													}

												}
												// As above, the cached list is rebuilt as the shown
												// slice plus the candidates that have files.
												mWCCZAttireSchemeList.clear();
												mWCCZAttireSchemeList.addAll(mWCCZCurrAttireSchemeList);
												mWCCZAttireSchemeList.addAll(wcAllList);
											}
										}

									} else {
										LogUtils.e("wcAllList:" + wcAllList.size());
										LogUtils.e("当前显示的方案个数：" + mWCCZCurrAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-存在的方案个数：" + mWCCZAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-所有的方案个数："+ mWCAttireSchemeList.size());
										LogUtils.e("正在合成的方案个数：" + mWCBCZAttireSchemeList.size());
									}



									// Appends up to ten more cached schemes. With 10 shown and 14
									// cached, number is 20, which is more than 14, so items 10 to
									// 13 are added. Then the view scrolls on by one screen.
									if (mWCCZCurrAttireSchemeList.size() < mWCCZAttireSchemeList.size()) {// 还有已合成但未显示的方案
										int number = mWCCZCurrAttireSchemeList.size() + 10;
										if (number <= mWCCZAttireSchemeList.size()) {
											for (int i = mWCCZCurrAttireSchemeList.size(); i < number; i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										} else {
											for (int i = mWCCZCurrAttireSchemeList.size(); i < mWCCZAttireSchemeList.size(); i++) {
												mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
											}
										}
										if (wc_content_sv != null) {

											wc_content_sv.scrollBy(0, mWCHeight);
										}
										mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
										mWCAttireAdapter.notifyDataSetInvalidated();
										
										LogUtils.e("适配器的view个数：" + mWCCZCurrAttireSchemeList.size());
										LogUtils.e("我穿的子View:"+wc_mgv.getChildCount());
									} else if (mWCCZCurrAttireSchemeList.size() < mWCAttireSchemeList.size()) {
										// Nothing more is cached but fewer are shown than the full
										// list holds, so composing is requested again for BCZ.
										Intent in = new Intent(mContext,ImageProcessingService.class);
										in.putExtra("id", 3);
										in.putParcelableArrayListExtra("fanganlist", mWCBCZAttireSchemeList);
										mContext.startService(in);
										Toast.makeText(mContext, "亲，顾问师正在筛选，请稍后重试", Toast.LENGTH_SHORT).show();
									} else {
                                        Toast.makeText(mContext, "亲，今天的服装形象加载完了", Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(mContext, "亲，正在处理，请耐心等待", Toast.LENGTH_SHORT).show();
									for (AttireScheme as : mWCAttireSchemeList) {
										String imageUrl = PathCommonDefines.PHOTOCACHE_FOLDER
												+ "/"
												+ MainApplication
														.getInstance()
														.getUser_id()
												+ "/"
												+ as.getWardrobeId()
												+ "/形象/"
												+ as.getAttireId() + "s" + "."
												+ 0;
										// 判断服装形象是否存在
										File s_pngFile = new File(imageUrl);
										if (!s_pngFile.exists()) {
											mWCBCZAttireSchemeList.add(as);
										} else {
											mWCCZAttireSchemeList.add(as);
										}
										Intent in = new Intent(mContext,ImageProcessingService.class);
										in.putExtra("id", 3);
										in.putParcelableArrayListExtra("fanganlist",mWCBCZAttireSchemeList);
										mContext.startService(in);
									}
								}

								break;
							}
						}
					});
				} else {
					Toast.makeText(mContext, "亲，点的太快了，请2秒后点我",
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}
			pbLoading.setVisibility(View.GONE);
			break;
		}
	}

	private void getGuangGuangData() {
		// GG request with replies 500, and 375 to retry; case 375 calls this method again.
		SchemeExec.getInstance().getJingPinGuanData(mHandler,"0", demo_id, 500 ,375);
	}

	protected void refreshWardrobeListData() {
		try {
			// Reply 390 reloads the list from SD and 393 marks failure. An exception is printed
			// and the call ends.
			WardrobeExec.getInstance().downloadWardrobeList(mHandler,MainApplication.getInstance().getUser_id(), 390, 393);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	private void initGGPuBuLiu() {
		mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		// The column width is half the display width, set before the columns are sized and the
		// first page is laid out.
		mGGItemWidth = mDisplay.getWidth()/2;
		initGGPuBuLiuView();
		initGGPuBuLiuData();
	}


	private void initGGPuBuLiuData() {

		int j = 0;
		// Lays out items from mGGAllItem up to page times 6, or to the list end if that comes
		// first, alternating left and right. j restarts at 0 on each call. With 10 items, page 1
		// adds 0 to 5. Page 2 needs 12, which is more than 10, so it adds 6 to 9. Either way
		// mGGAllItem becomes page times 6.
		if(mGGPage*mGGCount <= mGGCurrentList.size()){
			if(mGGCurrentList != null && mGGCurrentList.size() > 0){
				for (int i = mGGAllItem; i < mGGPage*mGGCount; i++) {
					addGGItemViewToLinearLayout(j,i);
					j++;
					if (j >= 2) {	//交叉显示
						j = 0;
					}
				}
			}
		}else{
			if(mGGCurrentList != null && mGGCurrentList.size() > 0){
				for (int i = mGGAllItem; i < mGGCurrentList.size(); i++) {
					addGGItemViewToLinearLayout(j,i);
					j++;
					if (j >= 2) {	//交叉显示
						j = 0;
					}
				}
			}
		}

		mGGAllItem = mGGPage*mGGCount;
	}

	private void addGGItemViewToLinearLayout(int j,final int i) {

		// Each item view is inflated without a parent and then added to the column that j selects.
		final RelativeLayout lv= (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.item, null);
		if(j == 0){
			mLeftLinearLayout.addView(lv);
		}else if (j == 1) {
			mRightLinearLayout.addView(lv);
		}

		final FlowView im = (FlowView) lv.findViewById(R.id.item_iv);
		final ProgressBar pb = (ProgressBar) lv.findViewById(R.id.gg_item_pb);
		// The progress bar is tagged with the item's small-image URL, where "1.jpg" becomes
		// "1s.jpg", and both callbacks find the bar again by that tag. Image, title and price are
		// filled only when loading succeeds.
		if(im != null && mGGCurrentList.size() > i){
			im.setHandler(mHandler);
			im.setTag(i);
			pb.setTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
			pb.setVisibility(View.VISIBLE);
			mGGBitmapUtils.display(im, mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"),new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					LogUtils.e("加载成功:"+uri);
					if(lv != null && mGGCurrentList.size() > i){
						ProgressBar pb = (ProgressBar) lv.findViewWithTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
						if(pb != null){
							pb.setVisibility(View.GONE);
						}
					}

					im.setImageBitmap(bitmap);

					// The title is the type text plus the style. The price appears only when it is
					// non-zero.
					if(mGGCurrentList.size() > i && mGGCurrentList.get(i).getTypeString() != null){
						TextView title = (TextView) lv.findViewById(R.id.item_title);
						title.setTag(i);
						title.setText( mGGCurrentList.get(i).getTypeString()+"  "+
								mGGCurrentList.get(i).getAttire_style());
					}

					if(mGGCurrentList.size() > i && mGGCurrentList.get(i).getShop_price() != 0){
						TextView price = (TextView) lv.findViewById(R.id.item_price);
						price.setTag(i);
						price.setText("￥"+mGGCurrentList.get(i).getShop_price());
					}
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					LogUtils.e("加载失败:"+uri);
					// Like onLoadCompleted, the index is checked against the list size before
					// mGGCurrentList.get(i) is read.
					if(lv != null && mGGCurrentList.size() > i){
						LogUtils.e("加载失败:逛逛图片地址："+mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
						ProgressBar pb = (ProgressBar) lv.findViewWithTag(mGGCurrentList.get(i).getModPic().replace("1.jpg", "1s.jpg"));
						if(pb != null){
							pb.setVisibility(View.GONE);
						}
					}
				}
			});
		}

	}

	/*
	 * 初始化瀑布流的View
	 */
	private void initGGPuBuLiuView() {
		LogUtils.e("initGGPuBuLiuView-------------------------------");
		// The container is looked up only once.
		if(mAllLinearLayout == null){
			mAllLinearLayout = (LinearLayout) getView().findViewById(R.id.llCcasecade);
		}
		mGGScrollView = (MyScrollView) getView().findViewById(R.id.gg_pbl_sv);
		mGGScrollView.setOnScrollListener(new MyScrollView.ScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
			}
			@Override
			public void onScrolling() {
			}
			@Override
			public void onScrolling2() {
			}

			@Override
			public void onScrollStopped() {

				// At the bottom the next page is laid out unless mGGAllItem already exceeds the
				// list size. The check is strict: with 12 items, page 3 adds nothing, and only the
				// stop after that reports the end.
				pbLoading.setVisibility(View.VISIBLE);

				if (mGGScrollView.isAtTop()) {
					cyd_wc_fhdb.setVisibility(View.GONE);
				}else if (mGGScrollView.isAtBottom()){
					try {
						// 刷新UI
						if (mGGScrollView != null) {
							mGGHeight = mGGScrollView.getHeight();
						}
						if (mGGAllItem>mGGCurrentList.size()) {
							Toast.makeText(mContext,"亲已经加载完了", Toast.LENGTH_SHORT).show();
						}else {

							mGGPage++;
							((Activity) mContext).runOnUiThread(new Runnable() {

								@Override
								public void run() {
									initGGPuBuLiuData();
								}
							});
						}

						if (mGGScrollView != null) {
							mGGScrollView.scrollBy(0, mGGHeight);
							cyd_wc_fhdb.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				} 
				pbLoading.setVisibility(View.GONE);
			}
		});
		// Each column is looked up and sized to mGGItemWidth only the first time.
		if(mLeftLinearLayout == null){
			mLeftLinearLayout = (LinearLayout) getView().findViewById(R.id.casecade1);
			ViewGroup.LayoutParams layoutParam = mLeftLinearLayout.getLayoutParams();
			layoutParam.width = mGGItemWidth;
			mLeftLinearLayout.setLayoutParams(layoutParam);
		}
		if(mRightLinearLayout == null){
			mRightLinearLayout = (LinearLayout) getView().findViewById(R.id.casecade2);
			ViewGroup.LayoutParams layoutParam = mRightLinearLayout.getLayoutParams();
			layoutParam.width = mGGItemWidth;
			mRightLinearLayout.setLayoutParams(layoutParam);
		}
	}

	/**
	 * While MainApplication reports running threads, the WC grid is refreshed now and again every
	 * 10 seconds. Once there are none, it refreshes one last time and stops rescheduling.
	 */
	protected void refreshAdapter() {
		if(MainApplication.getInstance().getThreads()!= null &&
				MainApplication.getInstance().getThreads().size()>0){
			mWCAttireAdapter.notifyDataSetChanged();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					refreshAdapter();
				}
			}, 10000);
		}else{
			mWCAttireAdapter.notifyDataSetChanged();
		}
	}

	protected void getMoreData() {
		// With a look selected, asks for more schemes. Reply 20 calls refresh and 14 shows a
		// failure toast.
		if(xingxiang_id !=0){
			SchemeExec.getInstance().
			getMoreAttireSchemeList(mHandler,xingxiang_id, 20, 14);
		}
	}

	public void setID(){
		// A zero id leaves the XXID already stored in MainApplication unchanged.
		if(xingxiang_id!=0){
			MainApplication.getInstance().setXXID(xingxiang_id);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtils.e("穿衣典界面------onDestroyView-----------------");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.e("穿衣典界面------onDestroy-----------------");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.e("穿衣典界面------onDetach-----------------");
	}

	/**
	 * Static setter, so the listener is shared by every instance.
	 */
	public static void setRefreshKeyWord(RefreshAllKeyWord refreshAllKeyWord) {
		mRefreshAllKeyWord = refreshAllKeyWord;
	}

	/**
	 * Rebuilds the current scheme list on the UI thread by style (1), occasion (2)
	 * or price range (3), then clears the layouts and reloads the data.
	 */
	protected void initGGSearchKeyWords(final int type) {
		((Activity) mContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Type 1 compares style, 2 occasion and 3 price range. In each type, flag 1 keeps
				// mid below 20, flag 2 keeps mid above 20, and flag 0 keeps all. The keyword "全部"
				// keeps every item of the chosen sex, and other keywords only have to be contained
				// in the field.
				switch (type) {
				case 1:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
	                if (mGGAllList != null) {
	                    for (int i = 0; i < mGGAllList.size(); i++) {
	                    	if (mGGSexFlag == 1) {
	                    		if (mGGAllList.get(i).getMid() < 20) {
	        						if ("全部".equals(mGGKeyWord)) {
	        							mGGCurrentList.add(mGGAllList.get(i));
	        						} else {
	        							if (mGGAllList.get(i).getAttire_style() != null
	        									&& mGGAllList.get(i).getAttire_style()
	        											.contains(mGGKeyWord)) {
	        								mGGCurrentList.add(mGGAllList.get(i));
	        							}
	        						}
	    						}
	                    	} else if (mGGSexFlag == 2) {
	                    		if (mGGAllList.get(i).getMid() > 20) {
	        						if ("全部".equals(mGGKeyWord)) {
	        							mGGCurrentList.add(mGGAllList.get(i));
	        						} else {
	        							if (mGGAllList.get(i).getAttire_style() != null
	        									&& mGGAllList.get(i).getAttire_style()
	        											.contains(mGGKeyWord)) {
	        								mGGCurrentList.add(mGGAllList.get(i));
	        							}
	        						}
	    						}
	                    	} else if (mGGSexFlag == 0) {
	                    		if ("全部".equals(mGGKeyWord)) {
	    							mGGCurrentList.add(mGGAllList.get(i));
	    						} else if (mKeyWord != null && !"".equals(mGGKeyWord)) {
	    							if (mGGAllList.get(i).getAttire_style() != null
	    									&& mGGAllList.get(i).getAttire_style()
	    											.contains(mGGKeyWord)) {
	    								mGGCurrentList.add(mGGAllList.get(i));
	    							}
	    						}
	                    	}
	                    }
	                }
	                break;
				case 2:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
					for (int i = 0; i < mGGAllList.size(); i++) {
						if (mGGSexFlag == 1) {
	                		if (mGGAllList.get(i).getMid() < 20) {
	                			if ("全部".equals(mGGKeyWord)) {
	                				mGGCurrentList.add(mGGAllList.get(i)) ;
	                			} else {
	                				if (mGGAllList.get(i).getAttire_occasion() != null
	                						&& mGGAllList.get(i).
	                						getAttire_occasion().contains(mGGKeyWord)) {
	                					mGGCurrentList.add(mGGAllList.get(i)) ;
		                			}
	                			}
							}
	                	} else if (mGGSexFlag == 2) {
	                		if (mGGAllList.get(i).getMid() > 20) {
	                			if ("全部".equals(mGGKeyWord)) {
	                				mGGCurrentList.add(mGGAllList.get(i)) ;
	                			} else {
	                				if (mGGAllList.get(i).getAttire_occasion() != null
	                						&& mGGAllList.get(i).
	                						getAttire_occasion().contains(mGGKeyWord)) {
	                					mGGCurrentList.add(mGGAllList.get(i)) ;
		                			}
	                			}
							}
	                	} else if (mGGSexFlag == 0) {
	                		if ("全部".equals(mGGKeyWord)) {
		                		mGGCurrentList.add(mGGAllList.get(i)) ;
		                	} else if (mGGAllList != null) {
		                		if (mGGAllList.get(i).getAttire_occasion() != null
		                				&& mGGAllList.get(i).
		                				getAttire_occasion().contains(mGGKeyWord)) {
		                			mGGCurrentList.add(mGGAllList.get(i)) ;
			                	}
		                	}
	                	}
					}
					break;
				case 3:
	                if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
	                    mGGCurrentList.clear();
	                }
	                if (mKeywordList3 != null && mKeywordList3.size() > 0) {
						for (int m = 0; m < mKeywordList3.size(); m++) {
							// Finds the price entry whose keyword equals mGGKeyWord. A scheme
							// qualifies when its price is non-zero and lies within min to max, or,
							// when max is 0, when it is at least min. For min 200 and max 0, a
							// price of 150 fails and 250 passes; a price of 0 never passes.
							if (mGGKeyWord.equals(mKeywordList3.get(m)
									.getpriceKeyWord())) {
								int min = mKeywordList3.get(m).getprice_min() ;
								int max = mKeywordList3.get(m).getprice_max() ;
								for (int j = 0; j < mGGAllList.size(); j++) {
                                    if (mGGSexFlag == 1) {
                                        if (mGGAllList.get(j).getMid() < 20) {
                                            if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            } else if (mGGAllList.get(j)
                                                    .getShop_price() != 0 && max == 0) {
                                                if (min <= mGGAllList.get(j)
                                                        .getShop_price()) {
                                                    mGGCurrentList.add(mGGAllList.get(j)) ;
                                                }
                                            }
                                        }
                                    } else if (mGGSexFlag == 2) {
                                        if (mGGAllList.get(j).getMid() > 20) {
                                            if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            } else if (mGGAllList.get(j)
                                                    .getShop_price() != 0 && max == 0) {
                                                if (min <= mGGAllList.get(j)
                                                        .getShop_price()) {
                                                    mGGCurrentList.add(mGGAllList.get(j)) ;
                                                }
                                            }
                                        }
                                    } else if (mGGSexFlag == 0) {
                                        if (mGGAllList.get(j)
                                                .getShop_price() != 0
                                                && max != 0
                                                && min <= mGGAllList
                                                    .get(j)
                                                    .getShop_price()
                                                && mGGAllList.get(j)
                                                    .getShop_price() <= max) {
                                            mGGCurrentList.add(mGGAllList.get(j)) ;
                                        } else if (mGGAllList.get(j)
                                                .getShop_price() != 0 && max == 0) {
                                            if (min <= mGGAllList.get(j)
                                                    .getShop_price()) {
                                                mGGCurrentList.add(mGGAllList.get(j)) ;
                                            }
                                        }
                                    }
								}
							} else if ("全部".equals(mGGKeyWord)) {
								// "全部" adds every item of the chosen sex once and then leaves the
								// loop over price entries.
								for (int i = 0; i < mGGAllList.size(); i++) {
									if (mGGSexFlag == 1) {
										if (mGGAllList.get(i).getMid() < 20) {
	                                        mGGCurrentList.add(mGGAllList.get(i)) ;
	                                    }
									} else if (mGGSexFlag == 2) {
	                                    if (mGGAllList.get(i).getMid() > 20) {
	                                        if ("全部".equals(mGGKeyWord)) {
	                                            mGGCurrentList.add(mGGAllList.get(i)) ;
	                                        } 
	                                    }
	                                } else if (mGGSexFlag == 0) {
	                                	 if ("全部".equals(mGGKeyWord)) {
	                                         mGGCurrentList.add(mGGAllList.get(i)) ;
	                                     }
	                                }
								}
								break;
							}
						}
					}
					break;
				default:
					break;
				}
				// After any type, the columns are emptied and the waterfall is laid out again from
				// page 1.
				if (mLeftLinearLayout != null) {
	                mLeftLinearLayout.removeAllViewsInLayout() ;
	            }
	            if (mRightLinearLayout != null) {
	                mRightLinearLayout.removeAllViewsInLayout() ;
	            }
	            mGGAllItem = 0;
	            mGGPage = 1;
	            initGGPuBuLiuData();
	            pbLoading.setVisibility(View.GONE);
			}
		}) ;
	}

    /**
     * 设置menu开关
     *
     * @param smkg
     * @return
     */
    public static SlidingMenuKaiGuan setOnSlidingMenuKaiGuan(SlidingMenuKaiGuan smkg) {
        // Stores the listener statically and returns that same object.
        mSlidingMenuKaiGuan = smkg;
        return mSlidingMenuKaiGuan;
    }

    /**
     * 左侧菜单选中的关键字：按当前页（我的衣橱、明星穿、逛逛）和类别（1风格 2场合 3价格）筛选方案
     */
    public void searchKeyWord(int type, String keyWord, ArrayList<PriceKeyword> prices) {
        // One keyword feeds all three panes, and the type picks which field is compared.
        mKeyWord = keyWord;
        mMXCKeyWord = keyWord;
        mGGKeyWord = keyWord;
        if (prices != null) {
            mKeywordList3 = prices;
        }
        // mDaoHang picks the pane: 0 WC, 1 MXC, and any other value GG.
        switch (mDaoHang) {
            case 0:
                initSearchAttireSchemeList(type);
                break;
            case 1:
                initMXCSearchKeyWords(type);
                break;
            default:
                initGGSearchKeyWords(type);
                break;
        }
    }

    /**
     * @param searchInt 穿衣点搜索标识（时尚，日常，舒适。。。）
     */
    protected void initSearchAttireSchemeList(int searchInt) {
        Thread search = null;
        // Each filter runs on its own thread, but the caller waits in joinSearch, so the method
        // returns with the lists already filled.
        switch (searchInt) {
            case 1:
                // Each case filters on a new thread; the code after the switch waits for it.
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0)
                            mWCCZAttireSchemeList.clear();
                        if (mWCAttireSchemeList != null) {
                            for (int i = 0; i < mWCAttireSchemeList.size(); i++) {
                                // "全部" matches every scheme; null and the empty string match none.
                                // The style text only has to contain the keyword, not equal it.
                                if ("全部".equals(mKeyWord) || mKeyWord != null && !"".equals(mKeyWord)
                                        && mWCAttireSchemeList.get(i).getAttire_style() != null
                                        && ((mWCAttireSchemeList.get(i).getAttire_style()).contains(mKeyWord))) {
                                    mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(i));
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                });
                search.start();

                break;
            case 2:
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0) {
                            mWCCZAttireSchemeList.clear();
                        }
                        for (int i = 0; i < mWCAttireSchemeList.size(); i++) {
                            if ("全部".equals(mKeyWord) || mWCAttireSchemeList != null
                                    && mWCAttireSchemeList.get(i).getAttire_occasion() != null
                                    && ((mWCAttireSchemeList.get(i).getAttire_occasion()).contains(mKeyWord))) {
                                mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(i));
                            } else {
                                continue;
                            }
                        }
                    }
                });
                search.start();
                break;
            case 3:
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mWCCZAttireSchemeList != null && mWCCZAttireSchemeList.size() > 0)
                            mWCCZAttireSchemeList.clear();
                        // Type 3 uses the same price rule as the GG search, without the sex split.
                        // With no price list the cached list stays cleared.
                        if (mKeywordList3 != null && mKeywordList3.size() > 0) {
                            for (int m = 0; m < mKeywordList3.size(); m++) {
                                if (mKeyWord.equals(mKeywordList3.get(m).getpriceKeyWord())) {
                                    int min = mKeywordList3.get(m).getprice_min();
                                    int max = mKeywordList3.get(m).getprice_max();
                                    for (int j = 0; j < mWCAttireSchemeList.size(); j++) {
                                        if (mWCAttireSchemeList.get(j).getShop_price() != 0 && max != 0 && min <= mWCAttireSchemeList.get(j).getShop_price() && mWCAttireSchemeList.get(j).getShop_price() <= max) {
                                            mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(j));
                                        } else if (mWCAttireSchemeList.get(j).getShop_price() != 0 && max == 0 && min <= mWCAttireSchemeList.get(j).getShop_price()) {
                                            mWCCZAttireSchemeList.add(mWCAttireSchemeList.get(j));
                                        }
                                    }
                                } else if ("全部".equals(mKeyWord) && mWCCZAttireSchemeList != null) {
                                    mWCCZAttireSchemeList.addAll(mWCAttireSchemeList);
                                    // 全部: once, not once per price range
                                    break;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                });
                search.start();
                break;
            default:
                break;
        }

        joinSearch(search);
        if (mWCAttireAdapter != null) {
            // The cached list now holds the matches, and the first ten (mWCAllItem) become the
            // shown slice. With 15 matches, 0 to 9 are shown; with 4, all four are.
            mWCAllItem = 10;
            mWCPage = 1;
            wc_content_sv.scrollTo(0, 0);

            // With no results the grid shows nothing.
            mWCCZCurrAttireSchemeList.clear();
            if (mWCCZAttireSchemeList.size() > 0) {
                if (mWCAllItem < mWCCZAttireSchemeList.size()) {
                    //全屏幕的item创建
                    for (int i = 0; i < mWCAllItem; i++) {
                        if (mWCCZAttireSchemeList.size() > i) {
                            mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i < mWCCZAttireSchemeList.size(); i++) {
                        if (mWCCZAttireSchemeList.size() > i) {
                            mWCCZCurrAttireSchemeList.add(mWCCZAttireSchemeList.get(i));
                        }

                    }
                }
            }
            mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
            mWCAttireAdapter.notifyDataSetChanged();
        }
        pbLoading.setVisibility(View.GONE);

    }

    protected void initMXCSearchKeyWords(int searchInt) {
        Thread search = null;
        switch (searchInt) {
            case 1:
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0)
                            mMXCCurrentAttireSchemeList.clear();
                        // Uses the same style, occasion and price rules as the WC search, but
                        // tests "全部" first. The result goes to the grid without paging.
                        if (mMXCAttireSchemeList != null) {
                            for (int i = 0; i < mMXCAttireSchemeList.size(); i++) {
                                if ("全部".equals(mMXCKeyWord)) {
                                    mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                                } else if (mMXCKeyWord != null && !"".equals(mMXCKeyWord)
                                        && mMXCAttireSchemeList.get(i).getAttire_style() != null
                                        && ((mMXCAttireSchemeList.get(i).getAttire_style()).contains(mMXCKeyWord))) {
                                    mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            return;
                        }
                    }
                });
                search.start();

                break;
            case 2:
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0)
                            mMXCCurrentAttireSchemeList.clear();
                        for (int i = 0; i < mMXCAttireSchemeList.size(); i++) {
                            if ("全部".equals(mMXCKeyWord)) {
                                mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                            } else if (mMXCAttireSchemeList != null && mMXCAttireSchemeList.get(i).getAttire_occasion() != null
                                    && ((mMXCAttireSchemeList.get(i).getAttire_occasion()).contains(mMXCKeyWord))) {
                                mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(i));
                            } else {
                                continue;
                            }
                        }
                    }
                });
                search.start();
                break;
            case 3:
                search = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (mMXCCurrentAttireSchemeList != null && mMXCCurrentAttireSchemeList.size() > 0) {
                            mMXCCurrentAttireSchemeList.clear();
                        }

                        if (mKeywordList3 != null && mKeywordList3.size() > 0) {
                            for (int m = 0; m < mKeywordList3.size(); m++) {
                                if (mMXCKeyWord.equals(mKeywordList3.get(m).getpriceKeyWord())) {
                                    int min = mKeywordList3.get(m).getprice_min();
                                    int max = mKeywordList3.get(m).getprice_max();
                                    for (int j = 0; j < mMXCAttireSchemeList.size(); j++) {
                                        if (mMXCAttireSchemeList.get(j).getShop_price() != 0 && max != 0 && min <= mMXCAttireSchemeList.get(j).getShop_price() && mMXCAttireSchemeList.get(j).getShop_price() <= max) {
                                            mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(j));
                                        } else if (mMXCAttireSchemeList.get(j).getShop_price() != 0 && max == 0 && min <= mMXCAttireSchemeList.get(j).getShop_price()) {
                                            mMXCCurrentAttireSchemeList.add(mMXCAttireSchemeList.get(j));
                                        }
                                    }
                                } else if ("全部".equals(mMXCKeyWord) && mMXCCurrentAttireSchemeList != null) {
                                    mMXCCurrentAttireSchemeList.addAll(mMXCAttireSchemeList);
                                    break;
                                } else {
                                    continue;
                                }
                            }
                        }
                    }
                });
                search.start();
                break;
            default:
                break;
        }
        joinSearch(search);
        LogUtils.e("符合明星穿的关键的方案个数：" + mMXCCurrentAttireSchemeList.size());
        // The adapter gets the whole filtered list, not a page, and mMXCCurrentAttireSchemeList2
        // is left as it was.
        mMXCAttireAdapter.setAttireSchemeList(mMXCCurrentAttireSchemeList);
        mMXCAttireAdapter.notifyDataSetChanged();
        pbLoading.setVisibility(View.GONE);

    }

    /** 等筛选线程做完，再把结果交给列表 */
    static void joinSearch(Thread search) {
        // A null thread, from an unknown type, is skipped. If the wait is interrupted, the
        // interrupt flag is set again on the current thread and the method returns.
        if (search != null) {
            try {
                search.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Static accessor for the cached list. The handler, the clicks and the searches fill the list
     * object that this field holds.
     */
    public static ArrayList<AttireScheme> getWCCZAttireSchemeList() {
        return mWCCZAttireSchemeList;
    }

    /**
     * Replaces the static cached list. The handler and click code use the new object from then on,
     * for every instance.
     */
    public static void setWCCZAttireSchemeList(ArrayList<AttireScheme> mWCCZAttireSchemeList) {
        ChuanYiDianFragment.mWCCZAttireSchemeList = mWCCZAttireSchemeList;
    }

    public static ArrayList<AttireScheme> getWCBCZAttireSchemeList() {
        return mWCBCZAttireSchemeList;
    }

    /**
     * Replaces the static pending list, which is sent to ImageProcessingService the next time
     * composing is requested.
     */
    public static void setWCBCZAttireSchemeList(ArrayList<AttireScheme> mWCBCZAttireSchemeList) {
        ChuanYiDianFragment.mWCBCZAttireSchemeList = mWCBCZAttireSchemeList;
    }
}
