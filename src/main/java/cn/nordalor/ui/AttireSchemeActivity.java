/*
 * Shows a list of outfit schemes as swipeable pages, tracks the current page, and opens sliding
 * panels of similar tops, trousers or shoes that load page by page. initIntent reads the scheme
 * list, the position, the image ids, the column and the bitmap cache from the launching intent.
 * initData builds the pager adapter, the similar-item adapter and the page listeners, using views
 * that initView looks up. Network and service results come back as Message codes on mHandler,
 * which replaces lists, advances paging, shows toasts and starts other screens or services. Scheme
 * ids the user has viewed collect in id_set, and onDestroy hands that set back to the application.
 */
package cn.nordalor.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.FangAnAdapter;
import cn.nordalor.ui.adapter.XiangSiKuanAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.AttireSchemeDialog;
import cn.nordalor.ui.dialog.YuTaHeYingFenXiangDialog;
import cn.nordalor.ui.listener.BianShenListener;
import cn.nordalor.ui.listener.YuTaHeYingListener;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.XiangSiKuan;
import cn.nordalor.ui.net.OrderExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.ContantValue;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.AddShoppingCartPopupWindow;
import cn.nordalor.ui.view.HackyViewPager;
import cn.nordalor.ui.view.MultiColumnListView;
import cn.nordalor.ui.view.PLA_AdapterView;
import cn.nordalor.ui.view.VerticalSeekBar;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 方案（套方案）页面（轮播图）
 * 
 */
public class AttireSchemeActivity extends BaseActivity implements
		View.OnClickListener, VerticalSeekBar.OnSeekBarChangeListener {

	public static final int ADVISER = 1;
	public static final int DETAIL = 2;
	public static final int IMAGE = 0;
	public static final int GESTURE_UP = 1;// 向上滑动
	public static final int GESTURE_DOWN = 3;// 向下滑动

	/**
	 * Read from preferences in initView, which then writes false back, so only the very first
	 * entry ever sees true. It controls whether the body-change hint image is shown.
	 */
	private boolean isFirst; // 是否第一次进入该页面
	/**
	 * The first three layouts are the top, trousers and shoes tabs. xsk_rl is the similar-item
	 * panel, which slides in and out by animation and ends VISIBLE or GONE.
	 */
	private RelativeLayout fangan_xz_rl, fangan_kz_rl, fangan_yf_rl,
			xsk_rl;
	private FangAnAdapter mFangAnAdapter;
	private XiangSiKuanAdapter mXiangSiKuanAdapter;
	/**
	 * Chosen in initIntent from mColumn and the image id, so each image has its own cache folder.
	 * It is shared with the pager adapter, the similar-item adapter, the share dialog and the cart
	 * popup. Its memory cache is cleared before leaving for another screen.
	 */
	public BitmapUtils mBitmapUtils;
	private ImageView back, scheme_fenxiang_btn, fangan_bs_ts_iv,
			fangan_xz_rl_iv, fangan_kz_rl_iv, fangan_yf_rl_iv;
	/**
	 * anjd_rb shows where the user is among the schemes: max is the list size and progress is
	 * position + 1. For example, 5 schemes at position 2 show 3 of 5. pbLoading is the shared
	 * loading spinner.
	 */
	private ProgressBar anjd_rb, pbLoading;
	/**
	 * Flipped by message 11, and set back to false by message 22 and on every page change.
	 */
	private boolean clickFlag;// 小号点击标示
	private boolean fenxiang_flag = false;
	/**
	 * Static and public, and written in initView from the default display's size.
	 */
	public static int screenHeight, screenWidth;
	/**
	 * Taken from the intent, with 0 when absent. A nonzero value makes shareContent use the
	 * scheme's first remote picture, and stops the last-page handler from asking for more schemes.
	 */
	private int demo_id;// 色设计地址标示
	private AttireSchemeDialog mAttireSchemeDialog;// 分享
	/**
	 * Static, so the listener is held by the class rather than by one activity instance. It is
	 * assigned only through setBianShenListener.
	 */
	private static BianShenListener mBianShenListener;
	// 存储数据,传递到详情
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	/**
	 * Image id from the intent, with 0 meaning not set. dowloadDemoData and refresh use it before
	 * moren_id, and initXSK sends no request in the "wc" column when it is 0.
	 */
	private int xingxiang_id; // 形象更换成功加载固定方案使用
	/**
	 * Fallback image id. getMoreData checks it before xingxiang_id; dowloadDemoData and refresh
	 * use it only when xingxiang_id is 0. For example, xingxiang_id 0 and moren_id 7 makes all
	 * three load with 7.
	 */
	private int moren_id;// 默认形象加载方案的时候
	/**
	 * Filled from the application for the current user, then given the entry scheme's id, each
	 * selected page's id and any ids sent in message 3. Being a set, repeated ids are stored once.
	 * onDestroy stores it back in the application.
	 */
	private HashSet<String> id_set;// 滑动过的单品所对应的形象的方案集合
	private String xingxiangname;// 套相应，更换形象，和更多关联传过来的形象名字
	private Boolean txzFlag;
	String pathname = null;
	/**
	 * Index of the current scheme, read by nearly every handler. onPageSelected and onPageScrolled
	 * both write it, so during a drag it follows the page being scrolled.
	 */
	private int mAttireSchemePosition = 0;// 方案页面的位置
	/**
	 * Forwarded unchanged to the detail activity in message 382, with 1 when the intent has none.
	 */
	private int fragmentPosition = 1;// fragment的位置，防止详情返回再去做是否详情返回的判断，来区别进入详情的条目，是衣柜联动、明星联动、更多、首页、商城头条

	/** 相似款 */
	private TextView scheme_title_text; // 最上层标题
	private HackyViewPager mHackyViewPager; // 轮播图控件
	private ImageView xsk_xyy_iv;// 下一页控件
	private ImageView xsk_fhdb_iv;// 返回顶部控件
	private ProgressBar mLoadingProgressBar;// 相似款首次加载的菊花
	private AddShoppingCartPopupWindow mAddShoppingCartPopupWindow;// 套相应点商品时显示的那个添加购物车对话框
	/**
	 * 0 means no category, 1 top, 2 trousers and 3 shoes. It decides which list message 383 fills
	 * and which list the item click sends to the product detail screen.
	 */
	private int mCurrrenType; // 相似款类型
	/**
	 * Starts from preferences and is changed by messages -10 and -11, which also write it back. At
	 * the last page, only a true value triggers getMoreData.
	 */
	private boolean mIsMFX; // 是否开启免费享功能
	/**
	 * "wc" or "mxc". It selects the cache folder, the title, the similar-item request and the
	 * picture given to the share dialog.
	 */
	private String mColumn; // 标示明星还是衣柜
	private String mMXCId; // 明星的形象ID
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	/**
	 * Page requested next by initXSK. It is reset to 1 on each tab click and page change, and
	 * raised by one after every result in message 383.
	 */
	private int mPage = 1; // 页
	private int mCount = 10; // 每页加载的条数
	private MultiColumnListView mMultiColumnListView; // 相似款瀑布流控件
	/**
	 * Each category keeps its own accumulated list. mXiangSiKuanListNew holds only the latest
	 * batch and is merged into the current category's list.
	 */
	private ArrayList<XiangSiKuan> mYFXiangSiKuanList = new ArrayList<XiangSiKuan>(); // 衣服相似款列集合
	private ArrayList<XiangSiKuan> mXiangSiKuanListNew = new ArrayList<XiangSiKuan>(); // 新加载的相似款
	private ArrayList<XiangSiKuan> mKZXiangSiKuanList = new ArrayList<XiangSiKuan>(); // 裤子相似款列集合
	private ArrayList<XiangSiKuan> mXZXiangSiKuanList = new ArrayList<XiangSiKuan>(); // 鞋子相似款列集合
	private IWXAPI api; // 微信分享的api

	private UMSocialService mController;
	protected String mTargetUrl = "http://admin.app.example/zutils/commshare.php";
	private String contentString = "猛戳查看我的靓照->"; // 分享内容

	/**
	 * True only when onPageScrolled, at the last index, reports the same pixel offset twice in a
	 * row. That happens when the user drags past the final page and it does not move.
	 */
	private boolean positionFlag = false; // 位置标示（主要用于判断是否滑到最后一页）
	/**
	 * Offset from the previous onPageScrolled call, compared with the next one to set
	 * positionFlag.
	 */
	private int lastPageOffsetPixels; // 记录上次viewpager偏移值
	/**
	 * Key and value of the current item joined as "KEY:VALUE". initXSK ignores any key without a
	 * colon, and the next-page button sends the same key again.
	 */
	private String mKeys; // 相似款关键字
	/**
	 * Written by shareContent with the picture it shares. The two WeChat cases use their own local
	 * url taken from the message.
	 */
	String url; // 分享的图片地址

	@ViewInject(R.id.rl)
	private RelativeLayout rl;

	/**
	 * Always this activity, used as the Context for toasts, intents, services and dialogs.
	 */
	private Context mContext = this;
	public static final String SCOPE = "all";

	/**
	 * Y position at ACTION_DOWN on the similar-item list, compared at ACTION_UP to detect a
	 * downward swipe.
	 */
	private float y1;

	/**
	 * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
	 * creates the activity and runs messages on the UI thread. Message codes are the success and
	 * failure codes this class gives its callers. initXSK gives 383 and 384, dowloadDemoData 400,
	 * refresh 19, getMoreData 20 and the cart call 204 and 203.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 删除
			case 2:
				// Removes the current scheme from the local list and sets the adapter again so the
				// pager rebuilds. Keeping the same position lets the next scheme take its place.
				// For example, removing index 1 of 4 leaves 3 schemes with progress 2 of 3.
				LogUtils.e("删除--------------------");
				pbLoading.setVisibility(View.VISIBLE);
				if (mAttireSchemeList != null
						&& mAttireSchemeList.size() > mAttireSchemePosition) {
					mAttireSchemeList.remove(mAttireSchemePosition);
					mHackyViewPager.setAdapter(mFangAnAdapter);
					mHackyViewPager.setCurrentItem(mAttireSchemePosition);
					anjd_rb.setMax(mAttireSchemeList.size());
					anjd_rb.setProgress(mAttireSchemePosition + 1);
				}
				pbLoading.setVisibility(View.GONE);
				break;
			// 已经是最后一张
			case 0:
				// Toast shown when this message reports that the user is on the last scheme.
				Toast.makeText(mContext, "亲，已经是最后一张了",
						Toast.LENGTH_SHORT).show();
				break;
			// 记录id
			case 3:
				// Adds every id in the bundle's "id" string array to id_set. A missing bundle or
				// array adds nothing.
				Bundle idbun = msg.getData();
				if (idbun != null) {
					String[] ids = idbun.getStringArray("id");
					if (ids != null) {
						for (int i = 0; i < ids.length; i++) {
							id_set.add(ids[i]);
						}
					}
				}

				break;
			// 请安装微信
			case 1:
				Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
				break;
			// 套装，网络数据刷新
			case 19:
				// 19 is the success code refresh passes when it downloads wardrobe data, so the
				// scheme list is reloaded next.
				dowloadDemoData();
				break;
			// 数据刷新
			case 20:
				// 20 is the success code getMoreData passes, so a finished load-more leads into
				// refresh and then into message 19.
				refresh();
				break;
			// Resets the adapter's image-view visibility, the same call onPageSelected makes.
			case 562:
				LogUtils.e("点击的位置："+mAttireSchemePosition);
				mFangAnAdapter.setImageViewVisibility();
				break;
			case 13:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有找到图片", Toast.LENGTH_SHORT).show();
				break;
			case 34:
				Toast.makeText(mContext, "分享失败，请重试!", Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);
				break;
			// 删除当前方案
			case 35:
				// Asks DownLoadingService (id 12) to delete the current scheme by its attire and
				// wardrobe ids. It then sends message 2 at once, so the page is removed locally
				// without waiting for the service.
				if (mAttireSchemeList != null
						&& mAttireSchemeList.size() > mAttireSchemePosition
						&& mAttireSchemeList.get(mAttireSchemePosition) != null) {
					Intent deleteService = new Intent(mContext,
							DownLoadingService.class);
					deleteService.putExtra("id", 12);
					deleteService.putExtra("attire_id", mAttireSchemeList
							.get(mAttireSchemePosition).getAttireId());
					deleteService.putExtra("xx_id", mAttireSchemeList
							.get(mAttireSchemePosition).getWardrobeId());
					mContext.startService(deleteService);
					mHandler.sendEmptyMessage(2);
				} else {
					Toast.makeText(mContext, "亲，没有找到形象，请重试",
							Toast.LENGTH_SHORT).show();
				}
				break;
			// Flips clickFlag and clears fenxiang_flag.
			case 11:
				if (!clickFlag) {
					clickFlag = true;
				} else {
					clickFlag = false;
				}
				fenxiang_flag = false;
				break;

			// 修改成功，启动下载服务
			case 22:
				// Clears clickFlag and starts DownLoadingService with id 5.
				clickFlag = false;
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(mContext, DownLoadingService.class);
				intent.putExtra("id", 5);
				startService(intent);

				break;
			// 非用户不能设置形象照
			case 23:
				// Toast saying that a non-user image cannot be set as the profile photo.
				Toast.makeText(mContext, "非用户形象不能设为形象照",
						Toast.LENGTH_LONG).show();
				break;

			// 跳转到详情
			case 382:
				// Opens the detail activity with both image ids, demo_id, the position,
				// fragmentPosition and the whole list, so the detail screen can page through the
				// same schemes. The bitmap memory cache is cleared on both branches, after the
				// start call.
				if (mAttireSchemeList != null
						&& mAttireSchemeList.get(mAttireSchemePosition) != null) {
					pbLoading.setVisibility(View.VISIBLE);
					Intent xiangqing = new Intent(AttireSchemeActivity.this,
							JiJieHaoActivity.class);
					xiangqing.putExtra("xingxiang_id", xingxiang_id);
					xiangqing.putExtra("moren_id", moren_id);
					xiangqing.putExtra("demo_id", demo_id);
					xiangqing.putExtra("position", mAttireSchemePosition);
					xiangqing.putExtra("fragmentPosition", fragmentPosition);
					xiangqing.putParcelableArrayListExtra(
							"attire_scheme_list", mAttireSchemeList);
					if (xingxiangname != null) {
						xiangqing.putExtra("xingxiangname", xingxiangname);
					}
					startActivity(xiangqing);
					overridePendingTransition(R.anim.back_enter,
							R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有数据,不能参加集结号",
							Toast.LENGTH_SHORT).show();
				}
				if (AttireSchemeActivity.this.mBitmapUtils != null) {
					AttireSchemeActivity.this.mBitmapUtils.clearMemoryCache();
				}
				System.gc();
				break;

			// 获取网络方案列表
			case 400:
				// 400 is the success code dowloadDemoData passes. The list from the bundle
				// replaces the current one. When the current scheme's getIsBiaoZhun() is 0,
				// ImageProcessingService is started (id 3) with the whole list. A missing bundle
				// or too short a list sends 404 instead.
				Bundle attireSchemeBundle = msg.getData();
				if (attireSchemeBundle != null) {
					if (mAttireSchemeList != null) {
						mAttireSchemeList.clear();
					}
					mAttireSchemeList = attireSchemeBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mAttireSchemeList != null
							&& mAttireSchemeList.size() > mAttireSchemePosition) {
						if (mAttireSchemeList.get(mAttireSchemePosition)
								.getIsBiaoZhun() == 0) {
							Intent service = new Intent(mContext,
									ImageProcessingService.class);
							service.putExtra("id", 3);
							service.putParcelableArrayListExtra("fanganlist",
									mAttireSchemeList);
							mContext.startService(service);
						}
					} else {
						mHandler.sendEmptyMessage(404);
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}
				// A new adapter is built and set even when the list is null or short, so the pager
				// always shows the latest result. The progress bar is updated only when a list
				// exists.
				mFangAnAdapter = new FangAnAdapter(mHandler, mContext,
						mAttireSchemeList, mBitmapUtils, mHackyViewPager);
				mHackyViewPager.setAdapter(mFangAnAdapter);
				mHackyViewPager.setCurrentItem(mAttireSchemePosition);
				mFangAnAdapter.notifyDataSetChanged();
				if (mAttireSchemeList != null) {
					anjd_rb.setMax(mAttireSchemeList.size());
					anjd_rb.setProgress(mAttireSchemePosition + 1);
				}
				break;
			// 218 reports that the server could not be reached and hides the spinner.
			case 218:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有联系到服务器", Toast.LENGTH_SHORT)
						.show();
				break;
			case 561:
				pbLoading.setVisibility(View.GONE);
				break;
			// 244, 245 and 246 all hide only the similar-item loading spinner.
			case 245:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;

			case 246:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			case 244:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			// 商品加入购物车
			case 203:
				// 203 is the failure code given to addShoppingCart in the popup listener.
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			// 商品加入购物车
			case 204:
				// 204 is that call's success code. The server's "redesc" text is shown and the
				// popup closed. The "recode" value is read but not kept.
				Bundle shoppingBun = msg.getData();
				if (shoppingBun != null) {
					shoppingBun.getString("recode");
					String redesc = shoppingBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					mAddShoppingCartPopupWindow.dismiss();
				}
				break;
			// 显示添加到购物车对话框
			case 205:
				// The popup is created once and reused. Each time it gets the current scheme, is
				// anchored at the bottom centre of rl, and has its listener set again.
				if (mAddShoppingCartPopupWindow == null) {
					mAddShoppingCartPopupWindow = new AddShoppingCartPopupWindow(
							AttireSchemeActivity.this);
				}
				mAddShoppingCartPopupWindow.setData(mAttireSchemeList
						.get(mAttireSchemePosition), mBitmapUtils);
				mAddShoppingCartPopupWindow.showAtLocation(rl,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				mAddShoppingCartPopupWindow
						.setOperationListener(new AddShoppingCartPopupWindow.OperationListener() {

							@Override
							public void onOperate(int num, String size,
									String color) {
								// Adding to the cart needs a logged-in user. The request sends the
								// scheme's real attire id, description, the quantity as a string,
								// the shop price, size and colour.
								if (MainApplication.getInstance().isLogin()) {

									OrderExec.getInstance().addShoppingCart(
											mHandler,
											MainApplication.getInstance()
													.getUser_id(),
											mAttireSchemeList.get(
													mAttireSchemePosition)
													.getAttire_id_real(),
											mAttireSchemeList.get(
													mAttireSchemePosition)
													.getDesc(), num + "",
											mAttireSchemeList.get(
													mAttireSchemePosition)
													.getShopPrice(), null,
											size, color, 204, 203);
								} else {
									Toast.makeText(mContext, "请登陆",
											Toast.LENGTH_SHORT).show();
								}

							}
						});
				break;
			// 相似款切换成功，获取集合数据
			case 383:
				// 383 is initXSK's success code. A non-empty batch is appended to the list for
				// mCurrrenType. An empty batch gives "not found" when that list is still empty and
				// "only these so far" otherwise. The category is read when the result arrives, not
				// when the request was made.
				Bundle wcXskBun = msg.getData();
				if (wcXskBun != null) {
					mXiangSiKuanListNew = wcXskBun
							.getParcelableArrayList("xsk");
					if (mXiangSiKuanListNew != null
							&& mXiangSiKuanListNew.size() > 0) {
						switch (mCurrrenType) {
						case 1:
							mYFXiangSiKuanList.addAll(mXiangSiKuanListNew);
							break;
						case 2:
							mKZXiangSiKuanList.addAll(mXiangSiKuanListNew);
							break;
						case 3:
							mXZXiangSiKuanList.addAll(mXiangSiKuanListNew);
							break;
						}
						LogUtils.e("方案的总个数：" + mYFXiangSiKuanList.size());
					} else {
						switch (mCurrrenType) {
						case 1:
							if (mYFXiangSiKuanList == null
									|| mYFXiangSiKuanList.size() == 0) {
								Toast.makeText(mContext, "没有找到相似款",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "暂时只有这些相似款",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							if (mKZXiangSiKuanList == null
									|| mKZXiangSiKuanList.size() == 0) {
								Toast.makeText(mContext, "没有找到相似款",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "暂时只有这些相似款",
										Toast.LENGTH_SHORT).show();
							}
							break;
						case 3:
							if (mXZXiangSiKuanList == null
									|| mXZXiangSiKuanList.size() == 0) {
								Toast.makeText(mContext, "没有找到相似款",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext, "暂时只有这些相似款",
										Toast.LENGTH_SHORT).show();
							}
							break;
						}

					}
				}
				// 页数递加
				LogUtils.e("页数：" + mPage);
				// The page advances even after an empty batch. For example, page 1 returns 10 tops
				// and mPage becomes 2; page 2 returns none, the toast says there are only these,
				// and mPage becomes 3.
				mPage++;
				LogUtils.e("页数：" + mPage);
				// Points the adapter at the accumulated list for the current category. With type 0
				// the adapter keeps its previous list.
				if (mCurrrenType == 1) {
					mXiangSiKuanAdapter
							.setmXiangSiKuanListList(mYFXiangSiKuanList);
				} else if (mCurrrenType == 2) {
					mXiangSiKuanAdapter
							.setmXiangSiKuanListList(mKZXiangSiKuanList);
				} else if (mCurrrenType == 3) {
					mXiangSiKuanAdapter
							.setmXiangSiKuanListList(mXZXiangSiKuanList);
				}
				mXiangSiKuanAdapter.notifyDataSetChanged();
				// When the category still has no items after this result, the panel slides out
				// with simple[2]. At the end of the animation it is hidden and all three lists are
				// cleared.
				if (mCurrrenType == 1) {
					if (mYFXiangSiKuanList == null
							|| mYFXiangSiKuanList.size() == 0) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
						LogUtils.e("隐藏---------------");
						pbLoading.setVisibility(View.GONE);
					}
				} else if (mCurrrenType == 2) {
					if (mKZXiangSiKuanList == null
							|| mKZXiangSiKuanList.size() == 0) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
						LogUtils.e("隐藏---------------");
						pbLoading.setVisibility(View.GONE);
					}
				} else if (mCurrrenType == 3) {
					if (mXZXiangSiKuanList == null
							|| mXZXiangSiKuanList.size() == 0) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
						LogUtils.e("隐藏---------------");
						pbLoading.setVisibility(View.GONE);
					}
				}
				break;
			// 384 is initXSK's failure code. It sends the same request again with the current key
			// and page.
			case 384:
				initXSK(mKeys);
				break;
			// 分享到微信朋友圈
			case 377:
				// Shares the image URL from the bundle to WeChat Moments. The same URL becomes the
				// image and the picsrc query parameter of the target link. With no client
				// installed, only a toast is shown.
				Bundle bun1 = msg.getData();
				if (bun1 != null) {
					String url = bun1.getString("url");
					UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
							"YOUR_WX_APP_ID");
					if (wxCircleHandler.isClientInstalled()) {
						wxCircleHandler.setToCircle(true);
						wxCircleHandler.addToSocialSDK();

						CircleShareContent circleMedia = new CircleShareContent();
						UMImage image = new UMImage(mContext, url);
						circleMedia.setShareImage(image);
						// The target link is mTargetUrl followed by "?picsrc=" and the image URL
						// as given, with no encoding.
						circleMedia.setTargetUrl(mTargetUrl + "?picsrc=" + url); // 数据传递
						circleMedia.setShareContent(contentString);
						circleMedia.setTitle(contentString);
						mController.setShareMedia(circleMedia);
						mController.postShare(mContext,
								SHARE_MEDIA.WEIXIN_CIRCLE,
								new SocializeListeners.SnsPostListener() {
									@Override
									public void onStart() {
										pbLoading.setVisibility(View.VISIBLE);
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {
										pbLoading.setVisibility(View.GONE);
									}
								});
					} else {
						Toast.makeText(mContext, "请安装微信", Toast.LENGTH_LONG)
								.show();
					}
				}
				// The spinner is hidden as soon as the share is posted. The listener's onStart may
				// show it again, and onComplete hides it.
				pbLoading.setVisibility(View.GONE);
				break;
			// 分享到微信好友
			case 379:
				// Same flow as Moments, but shares to a WeChat friend with its own title. A
				// success toast is shown only when onComplete reports code 200.
				Bundle bun2 = msg.getData();
				if (bun2 != null) {
					String url = bun2.getString("url");
					UMWXHandler wxHandler = new UMWXHandler(mContext,
							"YOUR_WX_APP_ID");
					if (wxHandler.isClientInstalled()) {

						wxHandler.addToSocialSDK();
						WeiXinShareContent weixinContent = new WeiXinShareContent();
						weixinContent.setShareContent(contentString);
						weixinContent.setTitle("我的形象——穿衣典");
						UMImage image = new UMImage(mContext, url);
						weixinContent.setShareImage(image);
						weixinContent.setTargetUrl(mTargetUrl + "?picsrc="
								+ url);
						mController.setShareMedia(weixinContent);
						mController.postShare(mContext, SHARE_MEDIA.WEIXIN,
								new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
										pbLoading.setVisibility(View.VISIBLE);
									}

									@Override
									public void onComplete(
											SHARE_MEDIA platform, int eCode,
											SocializeEntity entity) {

										if (eCode == 200) {
											Toast.makeText(mContext, "分享成功",
													Toast.LENGTH_SHORT).show();
										}

										pbLoading.setVisibility(View.GONE);
									}
								});
					} else {
						Toast.makeText(mContext, "请安装微信", Toast.LENGTH_LONG)
								.show();
					}
				}
				pbLoading.setVisibility(View.GONE);
				break;
			// Copies the current scheme's rendered image, <wardrobe>/形象/<attire>.0 under the
			// user's cache folder, to <wardrobe>/head/xingxiang.0. When that copy returns false,
			// the disk-cache file for the model picture, with "1.png" swapped for "body.jpg", is
			// copied instead if it exists.
			case 5:
				File file = mBitmapUtils.getBitmapFileFromDiskCache(mAttireSchemeList
						.get(mAttireSchemePosition).getModPic()
						.replace("1.png", "body.jpg"));
				File source = new File(PathCommonDefines.PHOTOCACHE_FOLDER
						+ "/" + MainApplication.getInstance().getUser_id()
						+ "/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getWardrobeId() + "/形象/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getAttireId() + ".0");
				File target = new File(PathCommonDefines.PHOTOCACHE_FOLDER
						+ "/" + MainApplication.getInstance().getUser_id()
						+ "/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getWardrobeId() + "/head/xingxiang.0");
				if (!FileSDCacher.fuZhiFile(source, target) && file != null
						&& file.exists()) {
					FileSDCacher.fuZhiFile(file, target);
				}
				break;
			case 6:
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();
				break;
			// 设置明星是否开启了免费享功能
			case -10:
				// Only the exact string "true" turns the feature on. Null, empty or any other
				// value turns it off. Either way the result is also written to preferences.
				Bundle mfxBund = msg.getData();
				if (mfxBund != null) {
					String isMFX = mfxBund.getString("isMFX");
					if (isMFX != null && !"".equals(isMFX)
							&& isMFX.equals("true")) {
						mIsMFX = true;
						mSharedPreferenceUtils.setIsMianFenXiang(mContext,
								true);
					} else {
						mIsMFX = false;
						mSharedPreferenceUtils.setIsMianFenXiang(mContext,
								false);
					}
				}
				break;
			// -11 turns the feature off both in the field and in preferences.
			case -11:
				mIsMFX = false;
				mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 初始化事件
	 */
	private void initListener() {
		// Registers a static callback on SelectAttireSchemeActivity that opens a share dialog for
		// the returned group-photo URL. The callback holds mContext, which is this activity.
		SelectAttireSchemeActivity
				.setOnYuTaHeYing(new YuTaHeYingListener() {

					@Override
					public void onYTHY(String url) {

						LogUtils.e("合影的链接：" + url);
						new YuTaHeYingFenXiangDialog(mContext, url)
								.show();
					}
				});
	}

	/**
	 * 相似款数据初始化
	 */
	private void initXskData() {
		// The adapter starts with no items, and message 383 gives it a list later. List clicks and
		// touches are handled below.
		mXiangSiKuanAdapter = new XiangSiKuanAdapter(mHandler, mContext,
				mBitmapUtils);
		mMultiColumnListView.setAdapter(mXiangSiKuanAdapter);
		// Hides the panel, then opens the product detail screen with the clicked position and the
		// list for mCurrrenType. With type 0 no list is attached. The memory cache is cleared
		// whether or not the item existed.
		mMultiColumnListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				LogUtils.e("相似款的条目索引：" + position);
				xsk_rl.setVisibility(View.GONE);
				if (mXiangSiKuanAdapter.getItem(position) != null) {
					pbLoading.setVisibility(View.VISIBLE);
					Intent xiangqing = new Intent(mContext,
							ProductDetailActivity.class);
					xiangqing.putExtra("position", position);
					LogUtils.e("点击的位置：" + position);
					if (mCurrrenType == 1 && mYFXiangSiKuanList != null) {
						xiangqing.putParcelableArrayListExtra("xsk",
								mYFXiangSiKuanList);
					} else if (mCurrrenType == 2 && mKZXiangSiKuanList != null) {
						xiangqing.putParcelableArrayListExtra("xsk",
								mKZXiangSiKuanList);
					} else if (mCurrrenType == 3 && mXZXiangSiKuanList != null) {
						xiangqing.putParcelableArrayListExtra("xsk",
								mXZXiangSiKuanList);
					}
					mContext.startActivity(xiangqing);
					((Activity) mContext).overridePendingTransition(
							R.anim.back_enter, R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT)
							.show();
				}
				if (AttireSchemeActivity.this.mBitmapUtils != null) {
					AttireSchemeActivity.this.mBitmapUtils.clearMemoryCache();
				}
				System.gc();
			}
		});
		// Tracks a vertical swipe on the waterfall list. Returning false lets the list still
		// receive and scroll with the same events.
		mMultiColumnListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e("ACTION_DOWN-----------------");
					y1 = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					LogUtils.e("ACTION_UP-----------------");
					// For example, a press at y1 = 200 and a release at y2 = 350 gives 150, which
					// is over 100. If the first visible item is 0, the panel slides out and all
					// lists are cleared. An upward swipe gives a negative difference and does
					// nothing.
					float y2 = event.getY();
					// 列表在顶部时下滑超过100像素则收起相似款
					if ((y2 - y1) > 100
							&& mMultiColumnListView.getFirstVisiblePosition() == 0
							&& mMultiColumnListView.getVisibility() == View.VISIBLE) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
					}
					break;
				}
				return false;
			}
		});

	};

	/**
	 * Requests one page of similar items for a "KEY:VALUE" key, using the current mPage and
	 * mCount. Results come back as 383 and failures as 384.
	 */
	private void initXSK(String key) {
		// Null, empty or colon-free keys send no request, so the spinner and panel state stay as
		// the caller left them.
		if (key == null || "".equals(key) || (!key.contains(":"))) {
			return;
		}
		// The user's own outfits need a user id and a positive xingxiang_id; moren_id is not used
		// here. Any other column asks for star items by the current scheme's MX id.
		if ("wc".equals(mColumn)) {
			if (MainApplication.getInstance().getUser_id() != null
					&& xingxiang_id > 0) {
				LogUtils.e("页数：" + mPage);
				LogUtils.e("key:" + key);
				SchemeExec.getInstance().getWCXSKAttireSchemeList(mHandler,
						MainApplication.getInstance().getUser_id(),
						xingxiang_id, key, mPage, mCount, 383, 384);
			}
		} else {
			LogUtils.e("开始加载明星相似款-------------------");
			SchemeExec.getInstance().getMXXSKAttireSchemeList(mHandler,
					mAttireSchemeList.get(mAttireSchemePosition).getMXId(),
					key, mPage, mCount, 383, 384);
		}
	}

	/**
	 * 初始化Intent数据
	 */
	private void initIntent() {
		// mIsMFX and id_set are loaded before the intent is read. So they are set even if the
		// intent is null.
		mIsMFX = mSharedPreferenceUtils.getIsMianFenXiang(mContext);
		id_set = MainApplication.getInstance().getIdData(
				MainApplication.getInstance().getUser_id());
		Intent intent = getIntent();
		if (intent != null) {
			// Defaults: position 0, both image ids 0, column "wc". Later code treats id 0 as "not
			// set" when choosing which id to load with.
			mAttireSchemePosition = intent.getIntExtra("position", 0); // 方案索引
			// the main screen's first tab sends "xingxiang_id", its split-up fragments "mCurrentXXID"
			xingxiang_id = intent.getIntExtra("mCurrentXXID", intent.getIntExtra("xingxiang_id", 0));
			moren_id = intent.getIntExtra("moren_id", 0);
			demo_id = intent.getIntExtra("demo_id", 0);
			txzFlag = intent.getBooleanExtra("txzFlag", false);
			xingxiangname = intent.getStringExtra("xingxiangname");
			// The list may arrive null. Later code guards many uses with null and size checks.
			mAttireSchemeList = intent
					.getParcelableArrayListExtra("attire_scheme_list");
			fragmentPosition = intent.getIntExtra("fragmentPosition", 1);
			// the message centre, the adviser chat and the rally invitation send none: the user's own outfits
			mColumn = intent.hasExtra("column") ? intent.getStringExtra("column") : "wc";
			mMXCId = intent.getStringExtra("mxc_id");
			LogUtils.e("集合size:" + mAttireSchemeList.size());
			LogUtils.e("mAttireSchemePosition:" + mAttireSchemePosition);
		}
		
		// The cache folder depends on the column. "wc" uses <user>/<xingxiang_id>/形象 under the
		// photo cache; "mxc" uses <mMXCId>//形象 under the star folder, with a double slash as
		// built. Any other column leaves mBitmapUtils null.
		if ("wc".equals(mColumn)) {
			mBitmapUtils = MainApplication.getInstance().getBitmapUtils(
					mContext,
					PathCommonDefines.PHOTOCACHE_FOLDER + "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ xingxiang_id + "/形象", false, true);
		} else if ("mxc".equals(mColumn)) {
			mBitmapUtils = MainApplication.getInstance().getBitmapUtils(
					mContext,
					PathCommonDefines.MINGXINGZHAO + "/" + mMXCId + "/" + "/形象",
					true, true);
		}
		// The scheme shown first counts as viewed. When the application returned no set, a new one
		// is created so this id is not lost.
		if (mAttireSchemeList != null
				&& mAttireSchemeList.size() > mAttireSchemePosition
				&& mAttireSchemeList.get(mAttireSchemePosition) != null) {
			if (id_set != null) {
				id_set.add(mAttireSchemeList.get(mAttireSchemePosition)
						.getAttireId());
			} else {
				id_set = new HashSet<String>();
				id_set.add(mAttireSchemeList.get(mAttireSchemePosition)
						.getAttireId());
			}
		}
	}

	/**
	 * 更多历史为加载的数据
	 */
	protected void getMoreData() {
		// moren_id is checked before xingxiang_id, the reverse of dowloadDemoData and refresh.
		// With both 0, no request is made. The success code 20 leads into refresh.
		if (moren_id != 0) {
			SchemeExec.getInstance().getMoreAttireSchemeList(mHandler,
					moren_id, 20, 21);
		} else if (xingxiang_id != 0) {
			SchemeExec.getInstance().getMoreAttireSchemeList(mHandler,
					xingxiang_id, 20, 21);
		}

	}

	/**
	 * 瀑布流数据初始化
	 */
	private void initPuBuLiuData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Hides the panel and clears the bitmap memory cache before finishing. The spinner is
		// shown first.
		case R.id.back: // 返回键
			pbLoading.setVisibility(View.VISIBLE);
			xsk_rl.setVisibility(View.GONE);
			if (AttireSchemeActivity.this.mBitmapUtils != null) {
				AttireSchemeActivity.this.mBitmapUtils.clearMemoryCache();
			}
			System.gc();
			finish();
			break;
		// The dialog is created once and reused. For "wc", the picture is the local rendered
		// image. For other columns it is the scheme's first picture URL.
		case R.id.scheme_fenxiang_btn:
			if (mAttireSchemeDialog == null) {
				mAttireSchemeDialog = new AttireSchemeDialog(mContext, mHandler);
			}
			if (mAttireSchemeDialog != null) {
				if ("wc".equals(mColumn)) {
					int mHeight = 0, mFat = 0;
					File f = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/"
							+ MainApplication.getInstance().getUser_id() + "/"
							+ mAttireSchemeList.get(mAttireSchemePosition)
									.getWardrobeId() + "/形象/"
							+ mAttireSchemeList.get(mAttireSchemePosition)
									.getAttireId() + ".0.bs");
					// The ".0.bs" marker file holds "height,fat". Both numbers are parsed from the
					// text split on commas.
					if (f.exists()) {
						LogUtils.e("变身标记存在：" + f.getAbsolutePath());
						String[] strs = null;
						strs = FileSDCacher.ReadData(f).split(",");
						if (strs != null) {
							mHeight = Integer.parseInt(strs[0]);
							mFat = Integer.parseInt(strs[1]);
							LogUtils.e("height:" + mHeight + "   fat:" + mFat);
						}

					}
					String mUrl;
					File file;
					// With no marker, or "0,0", the plain ".0" image is used. Otherwise the file
					// name gets the two numbers: for example, "3,2" selects "<attire>.0.3_2".
					if (mHeight == 0 && mFat == 0) {
						mUrl = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
								+ MainApplication.getInstance().getUser_id()
								+ "/"
								+ mAttireSchemeList.get(mAttireSchemePosition)
										.getWardrobeId()
								+ "/形象/"
								+ mAttireSchemeList.get(mAttireSchemePosition)
										.getAttireId() + ".0";
						file = new File(mUrl);
					} else {
						mUrl = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
								+ MainApplication.getInstance().getUser_id()
								+ "/"
								+ mAttireSchemeList.get(mAttireSchemePosition)
										.getWardrobeId()
								+ "/形象/"
								+ mAttireSchemeList.get(mAttireSchemePosition)
										.getAttireId() + ".0."
								+ mHeight + "_" + mFat;
						file = new File(mUrl);
					}
					// The dialog gets no picture when the chosen image file is not on disk yet.
					mAttireSchemeDialog.setData(file.exists() ? mUrl : null,
							mColumn, mBitmapUtils);
				} else {
					LogUtils.e("明星穿-----------------");
					mAttireSchemeDialog.setData(mAttireSchemeList
							.get(mAttireSchemePosition).getPicture().get(0),
							mColumn, mBitmapUtils);
				}
				mAttireSchemeDialog.show();
			}
			break;
		// Asks for the next page with the same key. mPage has already moved forward after the last
		// 383 result.
		case R.id.xsk_xyy_iv:

			initXSK(mKeys);
			break;

		case R.id.xsk_fhdb_iv:
			LogUtils.e("返回顶部----------------");
			break;
		// 衣服
		case R.id.fangan_yf_rl:
			// Shows or loads similar tops. mPage goes back to 1 and the other two lists are
			// emptied.
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mKZXiangSiKuanList != null) {
				mKZXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null) {
				mXZXiangSiKuanList.clear();
			}
			// When tops are already the category and already loaded, only the panel is toggled.
			// initXSKAnimation sees the same type and slides an open panel out.
			if (mYFXiangSiKuanList != null && mYFXiangSiKuanList.size() != 0
					&& mCurrrenType == 1) {
				LogUtils.e("点击了衣服2-----------------------");
				initXSKAnimation(1);
			} else {
				LogUtils.e("点击了衣服1-----------------------");
				// Concatenating two null parts gives "null:null", which is refused below. One null
				// part, such as "abc:null", still passes and is sent.
				String mSY_KEY = mAttireSchemeList.get(mAttireSchemePosition)
						.getSY_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getSY_VALUE();
				mKeys = mSY_KEY;
				if (!mKeys.equals("null:null")) {
					initXSK(mKeys);
					initXSKAnimation(1);
				} else {
					Toast.makeText(mContext, "亲，没有找到上衣的相似款",
							Toast.LENGTH_SHORT).show();
					// With no key, an open panel slides out and all lists are cleared. A closed
					// panel stays closed.
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
					}
				}
			}
			fangan_yf_rl_iv.setImageResource(R.drawable.xsk_y_select);
			fangan_kz_rl_iv.setImageResource(R.drawable.xsk_k_unselect);
			fangan_xz_rl_iv.setImageResource(R.drawable.xsk_x_unselect);
			// Set after initXSKAnimation on purpose: that method compares the new type with the
			// previous one to choose between toggling and opening. The request is asynchronous, so
			// message 383 reads this new value when the result comes back.
			mCurrrenType = 1;
			pbLoading.setVisibility(View.GONE);
			break;
		// 裤子
		case R.id.fangan_kz_rl:
			// Same flow as the top tab, for trousers (type 2), with the other two lists emptied.
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mYFXiangSiKuanList != null) {
				mYFXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null) {
				mXZXiangSiKuanList.clear();
			}
			// Already showing loaded trousers: only the panel is toggled.
			if (mKZXiangSiKuanList != null && mKZXiangSiKuanList.size() != 0
					&& mCurrrenType == 2) {
				initXSKAnimation(2);
			} else {
				String mKZ_KEY = mAttireSchemeList.get(mAttireSchemePosition)
						.getKZ_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getKZ_VALUE();
				mKeys = mKZ_KEY;
				LogUtils.e("加载裤子：" + mKeys);
				// "null:null" means the scheme has no trousers key, so no request is sent.
				if (!mKeys.equals("null:null")) {
					initXSK(mKeys);
					initXSKAnimation(2);
				} else {
					Toast.makeText(mContext, "亲，没有找到裤子的相似款",
							Toast.LENGTH_SHORT).show();
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
					}
				}
			}
			fangan_yf_rl_iv.setImageResource(R.drawable.xsk_y_unselect);
			fangan_kz_rl_iv.setImageResource(R.drawable.xsk_k_select);
			fangan_xz_rl_iv.setImageResource(R.drawable.xsk_x_unselect);
			// Set after the animation choice, as with the top tab.
			mCurrrenType = 2;
			pbLoading.setVisibility(View.GONE);
			break;
		// 鞋子
		case R.id.fangan_xz_rl:
			// Same flow as the top tab, for shoes (type 3).
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mYFXiangSiKuanList != null) {
				mYFXiangSiKuanList.clear();
			}
			if (mKZXiangSiKuanList != null) {
				mKZXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null && mXZXiangSiKuanList.size() != 0
					&& mCurrrenType == 3) {
				initXSKAnimation(3);
			} else {
				String mXZ_KEY = mAttireSchemeList.get(mAttireSchemePosition)
						.getXZ_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getXZ_VALUE();
				mKeys = mXZ_KEY;
				// "null:null" means the scheme has no shoes key, so no request is sent.
				if (!mKeys.equals("null:null")) {
					LogUtils.e("加载鞋子：" + mKeys);
					initXSK(mKeys);
					initXSKAnimation(3);
				} else {
					Toast.makeText(mContext, "亲，没有找到鞋子的相似款",
							Toast.LENGTH_SHORT).show();
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						// 创建动画
						Animation anim = AnimationUtils.loadAnimation(mContext,
								ContantValue.simple[2]);
						anim.setFillAfter(true);
						xsk_rl.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								xsk_rl.clearAnimation();
								xsk_rl.setVisibility(View.GONE);
								cleanXSKAllDate();
							}
						});
					}
				}
			}
			fangan_yf_rl_iv.setImageResource(R.drawable.xsk_y_unselect);
			fangan_kz_rl_iv.setImageResource(R.drawable.xsk_k_unselect);
			fangan_xz_rl_iv.setImageResource(R.drawable.xsk_x_select);
			// Set after the animation choice, as with the top tab.
			mCurrrenType = 3;
			pbLoading.setVisibility(View.GONE);
			break;
		// Tapping the first-visit hint hides it.
		case R.id.fangan_bs_ts_iv:
			fangan_bs_ts_iv.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * 加载相似款列表动画
	 * 
	 * @param type
	 */
	@SuppressLint("NewApi")
	private void initXSKAnimation(int type) {
		// Same type as the current one: an open panel slides out (simple[2]) and the lists are
		// cleared, while a closed panel slides in (simple[3]). A different type always leaves the
		// panel VISIBLE. setFillAfter holds the last frame until clearAnimation in onAnimationEnd.
		if (type == mCurrrenType) {
			LogUtils.e("类型相同：" + type);
			if (xsk_rl.getVisibility() == View.VISIBLE) {
				// 创建动画
				Animation anim = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[2]);
				anim.setFillAfter(true);
				xsk_rl.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.GONE);
						cleanXSKAllDate();
					}
				});

			} else {
				// 创建动画
				Animation anim = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[3]);
				anim.setFillAfter(true);
				xsk_rl.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.VISIBLE);
					}
				});

			}
		} else {
			// Switching category with the panel open plays the out animation but ends VISIBLE
			// without clearing. So the panel stays up for the new category's data.
			if (xsk_rl.getVisibility() == View.VISIBLE) {
				// 创建动画
				Animation anim = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[2]);
				anim.setFillAfter(true);
				xsk_rl.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.VISIBLE);
					}
				});

			} else {
				// 创建动画
				Animation anim = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[3]);
				anim.setFillAfter(true);
				xsk_rl.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.VISIBLE);
					}
				});
			}

		}

	}

	/**
	 * 清空三个列表
	 */
	protected void cleanXSKAllDate() {
		// Empties the three category lists but leaves mPage and mCurrrenType unchanged.
		if (mYFXiangSiKuanList != null && mYFXiangSiKuanList.size() > 0) {
			mYFXiangSiKuanList.clear();
		}
		if (mKZXiangSiKuanList != null && mKZXiangSiKuanList.size() > 0) {
			mKZXiangSiKuanList.clear();
		}
		if (mXZXiangSiKuanList != null && mXZXiangSiKuanList.size() > 0) {
			mXZXiangSiKuanList.clear();
		}
	}

	/**
	 * Picks the picture for the chosen platform and posts the share with the fixed text. When the
	 * controller is missing or the position is outside the list, it only fetches the controller
	 * again.
	 */
	private void shareContent(SHARE_MEDIA type) {
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		if (mController != null && mAttireSchemeList != null
				&& mAttireSchemeList.size() > mAttireSchemePosition) {
			// For standard schemes, every "1.png" in the model picture URL becomes "body.jpg". For
			// example, "x/1.png" becomes "x/body.jpg".
			if (mAttireSchemeList.get(mAttireSchemePosition).getIsBiaoZhun() == 1) {
				url = mAttireSchemeList.get(mAttireSchemePosition).getModPic()
						.replace("1.png", "body.jpg");
				mController.setShareMedia(new UMImage(mContext, url));
			} else if (demo_id != 0) {
				// With a demo id, the first remote picture of the scheme is shared.
				url = mAttireSchemeList.get(mAttireSchemePosition).getPicture()
						.get(0);
				mController.setShareMedia(new UMImage(mContext, url));
			} else {
				// Otherwise the local rendered ".0" image is shared. If that file is missing, no
				// picture is set and the controller keeps whatever media it already had.
				url = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
						+ MainApplication.getInstance().getUser_id() + "/"
						+ mAttireSchemeList.get(mAttireSchemePosition).getWardrobeId()
						+ "/形象/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getAttireId() + ".0";
				File file = new File(url);
				if (file != null && file.exists()) {
					mController.setShareMedia(new UMImage(mContext, file));
				}
			}
			mController.setShareContent(contentString);
			LogUtils.e("分享内容："+contentString);
			mController.postShare(mContext, type,
					new SocializeListeners.SnsPostListener() {
						@Override
						public void onStart() {
							pbLoading.setVisibility(View.VISIBLE);
						}

						@Override
						public void onComplete(SHARE_MEDIA platform,
								int eCode, SocializeEntity entity) {
							pbLoading.setVisibility(View.GONE);
						}
					});
		} else {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
	}

	/**
	 * 变身回调接口
	 * 
	 * @param bianShenListener
	 */
	public static void setBianShenListener(BianShenListener bianShenListener) {
		// Replaces the class-wide listener. The last caller wins.
		mBianShenListener = bianShenListener;
	}

	/**
	 * 套装，网络数据刷新
	 */
	private void dowloadDemoData() {
		// Loads the scheme list from storage for the image id, with 400 as the success code.
		// xingxiang_id takes precedence and moren_id is the fallback. With no user or no id, 404
		// is sent.
		if (MainApplication.getInstance().getUser_id() != null) {
			if (xingxiang_id == 0) {
				if (moren_id != 0) {
					SchemeExec.getInstance().getAttireSchemeListFromSD(
							mHandler,
							MainApplication.getInstance().getUser_id(),
							moren_id, 400, 326);
				} else if (moren_id == 0) {
					mHandler.sendEmptyMessage(404);
				}
			} else {
				SchemeExec.getInstance().getAttireSchemeListFromSD(mHandler,
						MainApplication.getInstance().getUser_id(),
						xingxiang_id, 400, 326);
			}

		} else {
			mHandler.sendEmptyMessage(404);
		}

	}

	/**
	 * 构建微信请求的唯一标示
	 * 
	 * @param type
	 * @return
	 */
	private String buildTransaction(final String type) {
		// Joins the type and the current time in milliseconds, for example "img" and 12345 give
		// "img12345". A null type gives just the time.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 套相应刷新数据
	 */
	protected void refresh() {
		// Checks the connection first and shows a toast when offline. Then it downloads wardrobe
		// data for xingxiang_id, or moren_id when that is 0. Success code 19 runs dowloadDemoData,
		// whose 400 rebuilds the pager.
		if (!HelperUtils.isConnect(mContext)) {
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
		} else if (MainApplication.getInstance().getUser_id() != null) {
			if (xingxiang_id != 0) {
				WardrobeExec.getInstance().downloadWardrobeData(mHandler,
						MainApplication.getInstance().getUser_id(),
						xingxiang_id, 19);
			} else if (xingxiang_id == 0 && moren_id != 0) {
				WardrobeExec.getInstance().downloadWardrobeData(mHandler,
						MainApplication.getInstance().getUser_id(), moren_id,
						19);
			} else if (xingxiang_id == 0 && moren_id == 0) {
				mHandler.sendEmptyMessage(404);
			}
		} else {
			mHandler.sendEmptyMessage(404);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 shows a "share finished" toast. Every result is also passed to the share
		// controller's SSO handler for that code, if one exists, so login-based sharing can
		// finish.
		if (requestCode == 2) {
			Toast.makeText(mContext, "分享结束", Toast.LENGTH_SHORT).show();
		}
		if (mController != null) {
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
					requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hides the spinner that was shown before opening another screen, such as the detail or
		// product screens.
		pbLoading.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hands the viewed-id set back to the application so it survives this screen.
		MainApplication.getInstance().setIdData(id_set);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open similar-item panel. Only a second back finishes the activity.
		// Returning true consumes the back key, so the default back handling never runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// In the panel branch the spinner is shown and hidden again straight away, while the
			// slide-out animation carries on.
			pbLoading.setVisibility(View.VISIBLE);
			if (xsk_rl.getVisibility() == View.VISIBLE) {
				// 创建动画
				Animation anim = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[2]);
				anim.setFillAfter(true);
				xsk_rl.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.GONE);
						cleanXSKAllDate();
					}
				});
				LogUtils.e("隐藏---------------");
				pbLoading.setVisibility(View.GONE);
			} else {
				LogUtils.e("关闭---------------");
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(VerticalSeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(VerticalSeekBar seekBar) {
		LogUtils.e("onStartTrackingTouch-------------");
	}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar seekBar) {
		LogUtils.e("onStopTrackingTouch-------------");
		// Shows the spinner when a drag ends. The switch has only a default branch, which returns.
		pbLoading.setVisibility(View.VISIBLE);
		switch (seekBar.getId()) {
		default:
			return;
		}
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.attirescheme_dange_layout;
	}

	@Override
	protected void initView() {
		// The preference is cleared on the first visit, so isFirst is true only during that single
		// entry.
		isFirst = mSharedPreferenceUtils.getFirstGetIntoFangAn(mContext);
		LogUtils.e("是否第一次进来：" + isFirst);
		if (isFirst) {
			mSharedPreferenceUtils.setFirstGetIntoFangAn(mContext, false);
		}
		// initIntent must run before the views below and the adapters are built, because it supplies the scheme list,
		// the position and mBitmapUtils.
		initIntent();
		xsk_xyy_iv = (ImageView) findViewById(R.id.xsk_xyy_iv);
		xsk_xyy_iv.setOnClickListener(this);
		xsk_fhdb_iv = (ImageView) findViewById(R.id.xsk_fhdb_iv);
		xsk_fhdb_iv.setOnClickListener(this);
		xsk_rl = (RelativeLayout) findViewById(R.id.xsk_rl);
		mMultiColumnListView = (MultiColumnListView) findViewById(R.id.xsk_pbl);
		fangan_bs_ts_iv = (ImageView) findViewById(R.id.fangan_bs_ts_iv);
		fangan_bs_ts_iv.setOnClickListener(this);
		// isFirst is set above, before this check. The body-change hint shows only on the
		// first visit ever.
		if (isFirst) {
			LogUtils.e("显示变身提示------------------------");
			fangan_bs_ts_iv.setVisibility(View.VISIBLE);
		} else {
			LogUtils.e("隐藏变身提示------------------------");
			fangan_bs_ts_iv.setVisibility(View.GONE);
		}
		anjd_rb = (ProgressBar) findViewById(R.id.anjd_rb);
		// Progress shows position + 1 out of the list size. It is skipped when the intent had no
		// list.
		if (mAttireSchemeList != null) {
			anjd_rb.setMax(mAttireSchemeList.size());
			anjd_rb.setProgress(mAttireSchemePosition + 1);
		}
		scheme_title_text = (TextView) findViewById(R.id.scheme_title_text);
		// Only "mxc" gets the star title; "wc" and any other column get the user's title.
		if ("mxc".equals(mColumn)) {
			scheme_title_text.setText("明星方案");
		} else {
			scheme_title_text.setText("我的方案");
		}
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		scheme_fenxiang_btn = (ImageView) findViewById(R.id.scheme_fenxiang_btn);
		scheme_fenxiang_btn.setOnClickListener(this);
		// Stored in the static screenWidth and screenHeight fields.
		screenWidth = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		fangan_yf_rl_iv = (ImageView) findViewById(R.id.fangan_yf_rl_iv);
		fangan_yf_rl = (RelativeLayout) findViewById(R.id.fangan_yf_rl);
		fangan_yf_rl.setOnClickListener(this);
		fangan_kz_rl_iv = (ImageView) findViewById(R.id.fangan_kz_rl_iv);
		fangan_kz_rl = (RelativeLayout) findViewById(R.id.fangan_kz_rl);
		fangan_kz_rl.setOnClickListener(this);

		fangan_xz_rl_iv = (ImageView) findViewById(R.id.fangan_xz_rl_iv);
		fangan_xz_rl = (RelativeLayout) findViewById(R.id.fangan_xz_rl);
		fangan_xz_rl.setOnClickListener(this);

		mHackyViewPager = (HackyViewPager) findViewById(R.id.pic_gallery);
	}

	@Override
	protected void initData() {
		
		// Creates the share controller only if none exists yet. shareContent and onActivityResult
		// use the same instance.
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		// 设置分享内容
		UserExec.getInstance().shareContent(mHandler, 14);
		// Registers the app with the WeChat API under the same id the share handlers use.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");


		// The similar-item adapter and the group-photo callback are set up before the pager
		// adapter.
		initXskData();
		initListener();
		// Unlike the adapter built in message 400, this one is given mColumn.
		mFangAnAdapter = new FangAnAdapter(mHandler, mContext,
				mAttireSchemeList, mBitmapUtils, mHackyViewPager);
		mFangAnAdapter.setColumn(mColumn);
		mHackyViewPager.setAdapter(mFangAnAdapter);
		mHackyViewPager.setCurrentItem(mAttireSchemePosition);

		mFangAnAdapter.setListenter(new FangAnAdapter.OnClickSJSTX() {
			// 设计师条目的点击事件
			@Override
			public void setOnClickTX() {
				// Opens the adviser screen for the current scheme's adviser. Then it clears the
				// memory cache and finishes this activity, so going back does not return here.
				Intent shejishi = new Intent(mContext,
						AdviserDetailActivity.class);
				if (mAttireSchemeList != null) {
					shejishi.putExtra("adviser_id",
							mAttireSchemeList.get(mAttireSchemePosition)
									.getAdviserId());
					LogUtils.e("mAttireSchemeList.get(mAttireSchemePosition).getAdviserId():"
									+ (mAttireSchemeList.get(mAttireSchemePosition)
											.getAdviserId()));
				}
				mContext.startActivity(shejishi);
				((Activity) mContext).overridePendingTransition(
						R.anim.anim_enter, R.anim.anim_exit);
				if (AttireSchemeActivity.this.mBitmapUtils != null) {
					AttireSchemeActivity.this.mBitmapUtils.clearMemoryCache();
				}
				System.gc();
				finish();
			}

		});

		// 监听
		mHackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				// A newly selected page resets the similar-item state: all three tab icons
				// unselected, mPage 1, the lists emptied and the category 0. The panel's
				// visibility is left as it was.
				mFangAnAdapter.setImageViewVisibility();
				mAttireSchemePosition = position;
				clickFlag = false;
				fenxiang_flag = false;
				anjd_rb.setProgress(mAttireSchemePosition + 1);
				// The newly shown scheme's id is marked as viewed.
				if (id_set != null) {
					id_set.add(mAttireSchemeList.get(mAttireSchemePosition).getAttireId());
				}
				fangan_yf_rl_iv.setImageResource(R.drawable.xsk_y_unselect);
				fangan_kz_rl_iv.setImageResource(R.drawable.xsk_k_unselect);
				fangan_xz_rl_iv.setImageResource(R.drawable.xsk_x_unselect);
				mPage = 1;
				if (mYFXiangSiKuanList != null) {
					mYFXiangSiKuanList.clear();
				}
				if (mKZXiangSiKuanList != null) {
					mKZXiangSiKuanList.clear();
				}
				if (mXZXiangSiKuanList != null) {
					mXZXiangSiKuanList.clear();
				}
				// 装展类别归零
				mCurrrenType = 0;
			}

			// 普通的监听切换条目
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// For example, with 5 schemes the user drags past index 4. The pager keeps
				// reporting offset 0, equal to the previous 0, so positionFlag becomes true. Any
				// change in offset stores the new value and clears the flag.
				mAttireSchemePosition = position;
				int offsetPixels = positionOffsetPixels;
				if (offsetPixels == lastPageOffsetPixels) {
					if (position == mAttireSchemeList.size() - 1) {
						positionFlag = true;
					}
				} else {
					// 记录上次偏移值
					lastPageOffsetPixels = positionOffsetPixels;
					positionFlag = false;
				}
			}
			// 滑动更多数据的监听回调
			@Override
			public void onPageScrollStateChanged(int state) {
				// Runs when scrolling stops on the last index after such a stuck drag. The user is
				// told this is the last scheme. With no demo id, more schemes load only when
				// mIsMFX is true.
				if (mAttireSchemePosition == mAttireSchemeList.size() - 1
						&& state == ViewPager.SCROLL_STATE_IDLE
						&& positionFlag) {
					Toast.makeText(mContext, "亲，已经是最后一张了",
							Toast.LENGTH_SHORT).show();
					if (demo_id == 0) {
						if (mIsMFX) {
							Toast.makeText(mContext, "正在获取更多数据，请稍后",
									Toast.LENGTH_LONG).show();
							getMoreData();
						} else {
							Toast.makeText(mContext, "亲，加载完了", Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			}
		});
	}
}
