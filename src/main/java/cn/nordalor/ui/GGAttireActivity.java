/*
 * Shows the attire schemes passed in through the intent as swipeable pages in a HackyViewPager,
 * with the anjd_rb progress bar tracking which one is shown, and slides in a panel of similar
 * items for one of three categories when its button is tapped. Nearly every asynchronous result
 * (SchemeExec, WardrobeExec and OrderExec calls, adapters, share callbacks) comes back as a
 * numbered message to mHandler, which updates the UI, starts DownLoadingService or
 * ImageProcessingService, or opens another activity. initView must run initIntent before initData
 * builds adapters from the list and bitmap cache it loads. The current page index, the selected
 * category, the page counter and the three category lists are shared state that every handler case
 * reads. onDestroy hands the set of viewed ids back to MainApplication.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nordalor.ui.adapter.GGAttireAdapter;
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
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.BackgroundMusic;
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
import com.lidroid.xutils.view.annotation.event.OnClick;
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
 * 单个形象的方案详情界面
 */
public class GGAttireActivity extends BaseActivity implements
		View.OnClickListener, VerticalSeekBar.OnSeekBarChangeListener {
	/**
	 * Log tag used by the Log.e calls in this class.
	 */
	private static final String TAG = GGAttireActivity.class.getSimpleName();
	/**
	 * Written in initView from the window's default display each time this activity is set up;
	 * public static so they can be read without an instance.
	 */
	public static int screenWidth;
	public static int screenHeight;
	private Context mContext = this;
	/**
	 * Replaced as a whole, first from the intent's "ggList" extra in initIntent and later from
	 * message 400, so anything holding the old reference keeps the old list.
	 */
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	private GGAttireAdapter mGGAttireAdapter;
	private IWXAPI api;
	private Boolean txzFlag;
	private ImageView back;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";
	private boolean fenxiang_flag = false;
	private static BianShenListener mBianShenListener;
	String pathname = null;
	private HackyViewPager mHackyViewPager;
	public BitmapUtils mBitmapUtils;
	/**
	 * Index into mAttireSchemeList of the page on screen; the pager callbacks write it and almost
	 * every handler case and click path reads the scheme at this index.
	 */
	private int mAttireSchemePosition = 0;
	private ImageView xsk_xyy_iv, xsk_fhdb_iv;
	private RelativeLayout fangan_kz_rl, fangan_yf_rl, fangan_xz_rl;
	private ImageView fangan_kz_rl_iv, fangan_yf_rl_iv, fangan_xz_rl_iv;
	private MultiColumnListView mMultiColumnListView;
	private ProgressBar pbLoading;
	private ProgressBar mLoadingProgressBar;
	private AttireSchemeDialog mAttireSchemeDialog;
	public static final int IMAGE = 0;
	public static final int ADVISER = 1;
	public static final int DETAIL = 2;
	public static final int GESTURE_UP = 1;
	public static final int GESTURE_DOWN = 3;
	/**
	 * Passed to SchemeExec, WardrobeExec and JiJieHaoActivity; at its value of 3 the branches
	 * below that test demo_id == 0 are not taken, and it matches the "/3/" folder used for the
	 * bitmap cache in initIntent.
	 */
	private int demo_id = 3;
	/**
	 * Forwarded unchanged to JiJieHaoActivity in message 382.
	 */
	private int fragmentPosition=1;
	private XiangSiKuanAdapter mXiangSiKuanAdapter;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	private AddShoppingCartPopupWindow mAddShoppingCartPopupWindow;
	/**
	 * Attire ids of the schemes viewed in this session: loaded per user from MainApplication,
	 * grown on page selection and by message 3, and stored back in onDestroy.
	 */
	private HashSet<String> id_set;
	@ViewInject(R.id.shoppingcart_iv)
	private ImageView shoppingcart_iv;
	@ViewInject(R.id.ggattireinfo)
	private RelativeLayout ggattireinfo;
	/**
	 * Selected similar-items category: 0 for none, 1, 2 or 3 for the yf, kz and xz panels; it
	 * decides which list a new page is appended to and which list the adapter and the item click
	 * use.
	 */
	private int mCurrrenType;
	/**
	 * Flipped by message 11 and cleared by message 22 and on page selection.
	 */
	private boolean clickFlag;
	private boolean isFirst;
	private RelativeLayout xsk_rl;
	private LinearLayout xsk_ll,xsk_ll_left,xsk_ll_right;
	/**
	 * 1-based page number for the similar-items request; reset to 1 on each category tap and page
	 * change, and incremented after every message 383.
	 */
	private int mPage = 1;
	/**
	 * Page size sent with each similar-items request.
	 */
	private int mCount = 10;
	/**
	 * Accumulated similar items for category 1; the kz and xz lists below do the same for
	 * categories 2 and 3.
	 */
	private ArrayList<XiangSiKuan> mYFXiangSiKuanList = new ArrayList<XiangSiKuan>();
	/**
	 * Search key in the form KEY:VALUE built from the current scheme in onClick; initXSK refuses
	 * any key without a colon.
	 */
	private String mKeys;
	/**
	 * Holds only the latest page from message 383 before it is appended to the category list.
	 */
	private ArrayList<XiangSiKuan> mXiangSiKuanListNew = new ArrayList<XiangSiKuan>();
	private ArrayList<XiangSiKuan> mKZXiangSiKuanList = new ArrayList<XiangSiKuan>();
	private ArrayList<XiangSiKuan> mXZXiangSiKuanList = new ArrayList<XiangSiKuan>();
	/**
	 * Base link for WeChat shares; the shared image URL is appended as a picsrc query parameter.
	 */
	protected String mTargetUrl = "http://share.example/zutils/commshare.php";
	private String contentString = "猛戳查看我的靓照->";
	String url;
	private String pic;
	private String xingxiangname;
	/**
	 * Social share controller, fetched lazily in initData and shareContent and also used by
	 * onActivityResult to finish SSO logins.
	 */
	private UMSocialService mController;
	// 相似款列表下拉时按下的纵坐标
	private float y1;
	// 上一次滑动的偏移像素
	private int lastOffsetPixels;
	/**
	 * Set when a scroll callback on the last page reports an offset equal to the previous one,
	 * which onPageScrollStateChanged takes as a swipe past the end.
	 */
	private boolean positionFlag;
	// 是否收到免费分享
	private boolean mIsMFX;
	/**
	 * Built as a field while the activity is created, so it binds to the main thread's Looper and
	 * every case runs on the UI thread. The what codes are the success and failure ids passed to
	 * the network helpers and adapters; codes with no case here are ignored.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 204:
				// 加入购物车成功
				Bundle shoppingBun = msg.getData();
				if (shoppingBun != null) {
					String recode = shoppingBun.getString("recode");
					String redesc = shoppingBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					mAddShoppingCartPopupWindow.dismiss();
				}
				break;
			case 203:
				// 加入购物车失败
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			// The popup is created once and reused; each time it is filled with the current scheme
			// and a fresh listener is attached, so a later add always refers to the scheme on
			// screen when the popup was opened.
			case 205:
				// 显示加入购物车的弹窗
				if (mAddShoppingCartPopupWindow == null) {
					mAddShoppingCartPopupWindow = new AddShoppingCartPopupWindow(
							GGAttireActivity.this);
				}
				mAddShoppingCartPopupWindow.setData(mAttireSchemeList
						.get(mAttireSchemePosition), mBitmapUtils);
				mAddShoppingCartPopupWindow.showAtLocation(ggattireinfo,
						Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
				mAddShoppingCartPopupWindow
						.setOperationListener(new AddShoppingCartPopupWindow.OperationListener() {

							@Override
							public void onOperate(int count, String size,
									String color) {
								// 加入购物车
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
													.getDesc(), count + "",
											mAttireSchemeList.get(
													mAttireSchemePosition)
													.getShopPrice(), null,
											size, color, 204, 203);
								} else {
									Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT).show();
								}

							}
						});
				break;
			case 561:
				pbLoading.setVisibility(View.GONE);
				break;
			case 562:
				LogUtils.e("点击的位置：" + mAttireSchemePosition);
				break;
			case 218:
				// 分享的失败没有链接到服务器
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有联系到服务器", Toast.LENGTH_SHORT).show();
				break;
			case 12:
				// 分享失败
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有找到图片", Toast.LENGTH_SHORT).show();
				break;
			// New scheme list read from the SD card by dowloadDemoData. The old list is emptied
			// and the new one replaces it; if the scheme at the current index has getIsBiaoZhun()
			// == 0, the whole list goes to ImageProcessingService with id 3. A missing bundle or a
			// list no longer than the current index sends 404, which matches no case here; for
			// example index 2 with a two-item list gives 2 > 2 false.
			case 400:
				// 方案的的list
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
							Intent i = new Intent(mContext, ImageProcessingService.class);
							i.putExtra("id", 3);
							i.putParcelableArrayListExtra("fanganlist", mAttireSchemeList);
							mContext.startService(i);
						}
					}else {
						Log.e(TAG, "集合为空----------------------------");
						mHandler.sendEmptyMessage(404);
					}
					
				} else {
					Log.e(TAG, "bundle为空----------------------------");
					mHandler.sendEmptyMessage(404);
				}
				// 刷新数据
				mGGAttireAdapter = new GGAttireAdapter(mHandler, mContext,
						mAttireSchemeList, mBitmapUtils, mHackyViewPager);
				mHackyViewPager.setAdapter(mGGAttireAdapter);
				mHackyViewPager.setCurrentItem(mAttireSchemePosition);
				mGGAttireAdapter.notifyDataSetChanged();
				if (mAttireSchemeList != null) {
					anjd_rb.setMax(mAttireSchemeList.size());
					anjd_rb.setProgress(mAttireSchemePosition + 1);
				}
				break;
			// Makes the current scheme's picture the head image: first copies the cached
			// 形象/<attireId>.0 file to head/xingxiang.0, and only if that copy reports failure
			// falls back to the disk-cache file for the modPic URL with "1.png" replaced by
			// "body.jpg", for example ".../1.png" becoming ".../body.jpg".
			case 5:
				// 将当前方案的图片复制为形象照
				File m = mBitmapUtils
						.getBitmapFileFromDiskCache(mAttireSchemeList.get(
								mAttireSchemePosition).getModPic()
								.replace("1.png", "body.jpg"));

				File s = new File(PathCommonDefines.PHOTOCACHE_FOLDER
						+ "/"
						+ MainApplication.getInstance().getUser_id()
						+ "/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getWardrobeId() + "/形象/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getAttireId() + ".0");
				File t = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/"
						+ MainApplication.getInstance().getUser_id() + "/"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getWardrobeId() + "/head/xingxiang.0");
				if (!FileSDCacher.fuZhiFile(s, t)) {
					if (m != null && m.exists()) {
						FileSDCacher.fuZhiFile(m, t);
					}
				}
				break;
			case 6:
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();
				break;
			case 11:
				// Equivalent to clickFlag = !clickFlag.
				if (clickFlag == false) {
					clickFlag = true;
				} else {
					clickFlag = false;
				}
				fenxiang_flag = false;
				break;
			case 1:
				// 分享 失败
				Toast.makeText(mContext, "请安装微信", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				// 提醒当前是最后一张
				Toast.makeText(mContext, "亲，已经是最后一张了", Toast.LENGTH_SHORT).show();
				break;
			case 244:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			case 245:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			case 246:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
			// Removes the current scheme and sets the same adapter again so the pager rebuilds
			// every page. For example, removing index 4 of 5 leaves 4 items; ViewPager clamps the
			// requested item to 3 and ProgressBar clamps progress 5 to the max of 4, while
			// mAttireSchemePosition itself is not adjusted here.
			case 2:
				// 删除当前的方案
				LogUtils.e("删除--------------------");
				pbLoading.setVisibility(View.VISIBLE);
				if (mAttireSchemeList != null
						&& mAttireSchemeList.size() > mAttireSchemePosition) {
					mAttireSchemeList.remove(mAttireSchemePosition);
					mHackyViewPager.setAdapter(mGGAttireAdapter);
					mHackyViewPager.setCurrentItem(mAttireSchemePosition);
					anjd_rb.setMax(mAttireSchemeList.size());
					anjd_rb.setProgress(mAttireSchemePosition + 1);
				}
				pbLoading.setVisibility(View.GONE);
				break;
			case 22:
				clickFlag = false;
				Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
				// After a successful change, DownLoadingService is started with id 5.
				Intent i = new Intent(mContext, DownLoadingService.class);
				i.putExtra("id", 5);
				startService(i);
				break;
			// Reply 19 from refresh's wardrobe download; chain: getMoreData gives 20, refresh then
			// downloads and gives 19, this reads the list from SD and gives 400, which rebuilds
			// the pager.
			case 19:
				// 下载示例数据
				dowloadDemoData();
				break;
			case 20:
				refresh();
				break;
			case 23:
				Toast.makeText(mContext, "非用户形象不能设为形象照", Toast.LENGTH_LONG).show();
				break;
			// Merges a batch of attire ids sent in the "id" string array into id_set; duplicates
			// collapse because it is a set.
			case 3:
				// 将方案id添加到集合里面
				Bundle idbun = msg.getData();
				if (idbun != null) {
					String[] ids = idbun.getStringArray("id");
					if (ids != null) {
						for (int i1 = 0; i1 < ids.length; i1++) {
							id_set.add(ids[i1]);
						}
					}
				}
				break;
			case 34:
				// 分享失败
				Toast.makeText(mContext, "分享失败，请重试!", Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);
				break;
			// Asks DownLoadingService (id 12) to act on the current scheme's attire and wardrobe
			// ids, then removes the scheme locally through message 2 without waiting for the
			// service.
			case 35:
				if (mAttireSchemeList != null
						&& mAttireSchemeList.size() > mAttireSchemePosition
						&& mAttireSchemeList.get(mAttireSchemePosition) != null) {
					
					Intent e = new Intent(mContext, DownLoadingService.class);
					e.putExtra("id", 12);
					e.putExtra("attire_id", mAttireSchemeList.get(mAttireSchemePosition).getAttireId());
					e.putExtra("xx_id",mAttireSchemeList.get(mAttireSchemePosition).getWardrobeId());
					mContext.startService(e);
					
					// 删除当前的方案
					mHandler.sendEmptyMessage(2);
				} else {
					Toast.makeText(mContext, "亲，没有找到形象，请重试", Toast.LENGTH_SHORT).show();
				}
				break;
			// Opens JiJieHaoActivity with the whole list and current index, then drops the bitmap
			// memory cache before the next screen loads its images.
			case 382:
				// 进入集结号
				if (mAttireSchemeList != null
						&& mAttireSchemeList.get(mAttireSchemePosition) != null) {
					pbLoading.setVisibility(View.VISIBLE);
					Intent xiangqing = new Intent(GGAttireActivity.this, JiJieHaoActivity.class);
					xiangqing.putExtra("demo_id",demo_id);
					xiangqing.putExtra("position", mAttireSchemePosition);
					xiangqing.putExtra("fragmentPosition",fragmentPosition);
					xiangqing.putParcelableArrayListExtra("attire_scheme_list",mAttireSchemeList);
					if(xingxiangname!=null){
						xiangqing.putExtra("xingxiangname",xingxiangname);
					}
					startActivity(xiangqing);
					overridePendingTransition(R.anim.back_enter,
							R.anim.anim_exit);
				} else {
					Toast.makeText(mContext, "没有数据,不能参加集结号", Toast.LENGTH_SHORT).show();
				}
				if (mBitmapUtils != null) {
					mBitmapUtils.clearMemoryCache();
				}
				System.gc();
				break;
			// Shares the image URL from the bundle to WeChat moments when the client is installed;
			// the link is mTargetUrl plus "?picsrc=" plus that URL. The spinner is hidden right
			// after posting, and the share listener shows and hides it again.
			case 377:
				Bundle bun1 = msg.getData();
				if (bun1 != null) {
					String url1 = bun1.getString("url");
					UMWXHandler wxCircleHandler = new UMWXHandler(mContext,
							"WX_APP_ID");
					boolean installed = wxCircleHandler.isClientInstalled();
					if (installed) {
						wxCircleHandler.setToCircle(true);
						wxCircleHandler.addToSocialSDK();
						CircleShareContent circleMedia = new CircleShareContent();
						UMImage umImage = new UMImage(mContext, url1);
						circleMedia.setShareImage(umImage);
						circleMedia.setTargetUrl(mTargetUrl + "?picsrc=" + url1);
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
									public void onComplete(SHARE_MEDIA platform,
											int eCode, SocializeEntity entity) {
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
			// Same as 377 but for a WeChat chat, with a success toast when the result code is 200.
			case 379:
				Bundle bun2 = msg.getData();
				if (bun2 != null) {
					String url2 = bun2.getString("url");
					UMWXHandler wxHandler = new UMWXHandler(mContext, "WX_APP_ID");
					boolean installed = wxHandler.isClientInstalled();
					if (installed) {
						wxHandler.addToSocialSDK();
						WeiXinShareContent weixinContent = new WeiXinShareContent();
						weixinContent.setShareContent(contentString);
						weixinContent.setTitle("我的形象——时装屋");
						UMImage umImage = new UMImage(mContext, url2);
						weixinContent.setShareImage(umImage);
						weixinContent
								.setTargetUrl(mTargetUrl + "?picsrc=" + url2);
						mController.setShareMedia(weixinContent);
						mController.postShare(mContext, SHARE_MEDIA.WEIXIN,
								new SocializeListeners.SnsPostListener() {

									@Override
									public void onStart() {
										pbLoading.setVisibility(View.VISIBLE);
									}

									@Override
									public void onComplete(SHARE_MEDIA platform,
											int eCode, SocializeEntity entity) {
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
			// A page of similar items arrived. A non-empty page is appended to the list for
			// mCurrrenType; an empty page gives one of two toasts depending on whether that list
			// already holds items. The adapter is then pointed at that list, and if it is still
			// empty the panel slides out and all lists are cleared when the animation ends. For
			// example, an empty first page for type 2 shows a toast, moves mPage from 1 to 2 and
			// closes the panel.
			case 383:
				Bundle wcXskBun = msg.getData();
				if (wcXskBun != null) {
					mXiangSiKuanListNew = wcXskBun
							.getParcelableArrayList("xsk");
					if (mXiangSiKuanListNew != null
							&& mXiangSiKuanListNew.size() > 0) {
						if (mCurrrenType == 1) {

							mYFXiangSiKuanList.addAll(mXiangSiKuanListNew);
						} else if (mCurrrenType == 2) {

							mKZXiangSiKuanList.addAll(mXiangSiKuanListNew);
						} else if (mCurrrenType == 3) {

							mXZXiangSiKuanList.addAll(mXiangSiKuanListNew);
						}
						LogUtils.e("方案的总个数：" + mYFXiangSiKuanList.size());
					} else {
						switch (mCurrrenType) {
						case 1:
							if (mYFXiangSiKuanList != null
									&& mYFXiangSiKuanList.size() != 0) {
								Toast.makeText(mContext, "暂时只有这些相似款", Toast.LENGTH_SHORT)
										.show();
								
							}else {
								Toast.makeText(mContext, "没有找到相似款", Toast.LENGTH_SHORT).show();
							}
							break;
						case 2:
							if (mKZXiangSiKuanList != null
									&& mKZXiangSiKuanList.size() != 0) {
								Toast.makeText(mContext, "暂时只有这些相似款", Toast.LENGTH_SHORT)
										.show();
								
							}else {
								Toast.makeText(mContext, "没有找到相似款", Toast.LENGTH_SHORT).show();
							}
							break;
						case 3:
							if (mXZXiangSiKuanList != null
									&& mXZXiangSiKuanList.size() != 0) {
								Toast.makeText(mContext, "暂时只有这些相似款", Toast.LENGTH_SHORT)
										.show();
								
							}else {
								Toast.makeText(mContext, "没有找到相似款", Toast.LENGTH_SHORT).show();
							}
							break;
						default:
							break;
						}
					}
				}
				LogUtils.e("页数：" + mPage);
				// Incremented even for an empty page or missing bundle, so the next request asks
				// for the following page.
				mPage++;
				LogUtils.e("页数：" + mPage);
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
				if (mCurrrenType == 1) {
					if (mYFXiangSiKuanList == null
							|| mYFXiangSiKuanList.size() == 0) {
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
			// The similar-item page was downloaded and cached; it is read again from the cache.
			case 384:
				// mPage is unchanged here, so the same page is requested again.
				initXSK(mKeys);
				break;
			// Any value other than the exact string "true" clears the flag; the result is kept in
			// mIsMFX and in shared preferences, where initIntent reads it back next time. A
			// missing bundle leaves both untouched.
			case -10:
				//获得免费天猫合影的信号
				Bundle bun = msg.getData();
				if (bun != null) {
					String isMFX = bun.getString("isMFX");
					if (isMFX != null && !"".equals(isMFX)
							&& isMFX.equals("true")) {
						mIsMFX = true;
						mSharedPreferenceUtils.setIsMianFenXiang(mContext, true);
					} else {
						mIsMFX = false;
						mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
					}
				}
				break;
			case -11:
				mIsMFX = false;
				mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				break;
			}
		}
	};
	
	/**
	 * Registers a static callback on SelectAttireSchemeActivity that opens the share dialog for a
	 * photo URL in this activity's context; each call replaces the previous registration.
	 */
	private void initListener(){
		SelectAttireSchemeActivity.setOnYuTaHeYing(new YuTaHeYingListener() {

			@Override
			public void onYTHY(String url) {
				LogUtils.e("合影的链接："+url);
				new YuTaHeYingFenXiangDialog(mContext, url).show();
			}
		});
	}
	/**
	 * Builds the similar-items adapter with no data yet; message 383 later supplies the lists.
	 * Item clicks open product details and a downward swipe from the top closes the panel.
	 */
	private void initXskData() {

		mXiangSiKuanAdapter = new XiangSiKuanAdapter(mHandler, mContext,
				mBitmapUtils);
		mMultiColumnListView.setAdapter(mXiangSiKuanAdapter);

		mMultiColumnListView
				.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(PLA_AdapterView<?> parent,
							View view, int position, long id) {
						LogUtils.e("相似款的条目索引：" + position);
						// 获取到相似款
						if (mXiangSiKuanAdapter.getItem(position) != null) {
							LogUtils.e("方案详情的链接："
									+ mAttireSchemeList.get(mAttireSchemePosition)
											.getTbkLink());
							LogUtils.e("方案ID:"
									+ mAttireSchemeList.get(mAttireSchemePosition)
											.getAttireId()+"  衣柜ID:"
									+ mAttireSchemeList.get(mAttireSchemePosition)
									.getWardrobeId());
							pbLoading.setVisibility(View.VISIBLE);
							Intent xiangqing = new Intent(mContext,
									ProductDetailActivity.class);

							xiangqing.putExtra("position", position);
							LogUtils.e("点击的位置：" + position);
							if (mCurrrenType == 1) {
								LogUtils.e("衣服相似款------------------------");
								LogUtils.e("相似款的个数："
										+ mYFXiangSiKuanList.size());
								xiangqing.putParcelableArrayListExtra("xsk",
										mYFXiangSiKuanList);
							} else if (mCurrrenType == 2) {
								LogUtils.e("裤子相似款------------------------");
								LogUtils.e("相似款的个数："
										+ mKZXiangSiKuanList.size());
								xiangqing.putParcelableArrayListExtra("xsk",
										mKZXiangSiKuanList);

							} else if (mCurrrenType == 3) {
								LogUtils.e("鞋子相似款------------------------");
								LogUtils.e("相似款的个数："
										+ mXZXiangSiKuanList.size());
								xiangqing.putParcelableArrayListExtra("xsk",
										mXZXiangSiKuanList);
							}
							mContext.startActivity(xiangqing);
							((Activity) mContext).overridePendingTransition(
									R.anim.back_enter, R.anim.anim_exit);

						} else {
							Toast.makeText(mContext, "没有详情数据", Toast.LENGTH_SHORT).show();
						}
						if (mBitmapUtils != null) {
							mBitmapUtils.clearMemoryCache();
						}
						System.gc();
					}
				});
		// Returns false so the list keeps its own scrolling and item clicks.
		mMultiColumnListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogUtils.e("ACTION_DOWN-----------------");
					y1 = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					LogUtils.e("ACTION_UP-----------------");
					float y2 = event.getY();

					// A downward move of more than 100 pixels closes the panel, and only while the
					// list is at its first item; for example down at y=200 and up at y=350 gives
					// 150 and closes it.
					if (y2 - y1 > 100) {
						if (mMultiColumnListView.getFirstVisiblePosition() == 0
								&& mMultiColumnListView.getVisibility() == View.VISIBLE) {
							Animation mAnimation = AnimationUtils
									.loadAnimation(mContext,
											ContantValue.simple[2]);
							// 保存动画结束的状态
							mAnimation.setFillAfter(true);
							xsk_rl.startAnimation(mAnimation);
							mAnimation
									.setAnimationListener(new Animation.AnimationListener() {

										@Override
										public void onAnimationStart(
												Animation arg0) {

										}

										@Override
										public void onAnimationRepeat(
												Animation arg0) {

										}

										@Override
										public void onAnimationEnd(Animation arg0) {
											xsk_rl.clearAnimation();
											xsk_rl.setVisibility(View.GONE);
											cleanXSKAllDate();
										}
									});
						}
					}

					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	// 请求相似款数据
	private void initXSK(String key) {
		// Rejects null, empty and colon-less keys; onClick already skips "null:null", but a key
		// like "null:abc" still passes. The reply is 383 with the page, or 384.
		if (key == null || "".equals(key) || !key.contains(":")) {
			return;
		}
		SchemeExec.getInstance().getWCXSKAttireSchemeList(mHandler,
				MainApplication.getInstance().getUser_id(), demo_id, key, mPage,
				mCount, 383, 384);
	}

	/**
	 * Loads the session state before any view or adapter uses it: the share flag from preferences,
	 * the user's id set, the start index (default 0) and the scheme list from the intent, and a
	 * BitmapUtils over the user's "/3/形象" cache folder. The current scheme's id is added to
	 * id_set, creating the set if MainApplication returned none.
	 */
	private void initIntent() {
		mIsMFX = mSharedPreferenceUtils.getIsMianFenXiang(mContext);
		id_set = MainApplication.getInstance().getIdData(
				MainApplication.getInstance().getUser_id());
		Intent intent = getIntent();
		if (intent != null) {
			mAttireSchemePosition = intent.getIntExtra("position", 0);
			mAttireSchemeList = intent.getParcelableArrayListExtra("ggList");
		}
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(
				mContext,
				PathCommonDefines.PHOTOCACHE_FOLDER + "/"
						+ MainApplication.getInstance().getUser_id() + "/3/形象",
				true, true);
		// 将当前的形象的id添加到集合里
		if (mAttireSchemeList != null
				&& mAttireSchemeList.size() > mAttireSchemePosition) {
			if (mAttireSchemeList.get(mAttireSchemePosition) != null) {
				if (id_set != null) {
					id_set.add(mAttireSchemeList.get(mAttireSchemePosition)
							.getAttireId());
				} else {
					id_set = new HashSet<String>();
					id_set.add(mAttireSchemeList.get(mAttireSchemePosition)
							.getAttireId());
				}
			} else {
				Log.e(TAG, "得到的方案为空------------------------");
			}
		} else {
			Log.e(TAG, "集合的个数为空----------------------------");
		}

	}

	/**
	 * Reply 20 leads to refresh; 21 has no case in the handler.
	 */
	protected void getMoreData() {
		SchemeExec.getInstance().getMoreAttireSchemeList(mHandler, demo_id, 20,
				21);
	}

	/**
	 * 点击事件
	 */
	@Override
	@OnClick({ R.id.back })
	public void onClick(View v) {
		// Back is bound through the @OnClick annotation; the other ids reach this method through
		// setOnClickListener calls in initView.
		switch (v.getId()) {
		case R.id.back:
			// Frees the bitmap memory cache before finishing; finish also stops the background
			// music.
			pbLoading.setVisibility(View.VISIBLE);
			if (mBitmapUtils != null) {
				mBitmapUtils.clearMemoryCache();
			}
			System.gc();
			finish();
			break;
		case R.id.xsk_xyy_iv:
			// Loads the next page for the current key, using the mPage that message 383 has
			// already advanced.
			initXSK(mKeys);
			break;
		case R.id.xsk_fhdb_iv:
			LogUtils.e("返回顶部----------------");
			break;
		// Resets paging and empties the two other categories' lists. If this category is already
		// selected and has items, the panel is only toggled; otherwise the key is rebuilt from the
		// scheme's SY pair and requested, or, when both halves are null, a toast is shown and an
		// open panel is closed.
		case R.id.fangan_yf_rl:
			// 方案的上衣
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mKZXiangSiKuanList != null) {
				mKZXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null) {
				mXZXiangSiKuanList.clear();
			}
			if (mYFXiangSiKuanList != null && mYFXiangSiKuanList.size()!=0&&mCurrrenType==1) {
				LogUtils.e("点击了衣服2-----------------------");
				initXSKAnimation(1);
			}else {
				LogUtils.e("点击了衣服1-----------------------");

				mKeys = mAttireSchemeList.get(mAttireSchemePosition)
						.getSY_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getSY_VALUE();
				LogUtils.e("加载衣服：" + mKeys);
				if (!mKeys.equals("null:null")) {
					initXSK(mKeys);
					initXSKAnimation(1);
				} else {
					Toast.makeText(mContext, "亲，没有找到上衣的相似款", Toast.LENGTH_SHORT).show();
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
			// Set only after initXSKAnimation, which therefore compares against the previous
			// category; the request's reply is handled on the main thread after this method
			// returns, so message 383 sees the new value.
			mCurrrenType = 1;
			pbLoading.setVisibility(View.GONE);
			break;
		// Same flow as the yf panel, using the KZ key pair and category 2.
		case R.id.fangan_kz_rl:
			// 方案的的裤子
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mYFXiangSiKuanList != null) {
				mYFXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null) {
				mXZXiangSiKuanList.clear();
			}
			
			if (mKZXiangSiKuanList != null && mKZXiangSiKuanList.size()!=0&&mCurrrenType==2) {
				initXSKAnimation(2);
			}else {
				mKeys = mAttireSchemeList.get(mAttireSchemePosition)
						.getKZ_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getKZ_VALUE();
				LogUtils.e("加载裤子：" + mKeys);
				if (!mKeys.equals("null:null")) {
					initXSK(mKeys);
					initXSKAnimation(2);
				} else {
					Toast.makeText(mContext, "亲，没有找到裤子的相似款", Toast.LENGTH_SHORT).show();
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
			mCurrrenType = 2;
			pbLoading.setVisibility(View.GONE);
			break;
		// Same flow as the yf panel, using the XZ key pair and category 3.
		case R.id.fangan_xz_rl:
			// 方案的的鞋子
			pbLoading.setVisibility(View.VISIBLE);
			mPage = 1;
			if (mYFXiangSiKuanList != null) {
				mYFXiangSiKuanList.clear();
			}
			if (mKZXiangSiKuanList != null) {
				mKZXiangSiKuanList.clear();
			}
			if (mXZXiangSiKuanList != null&& mXZXiangSiKuanList.size()!=0&&mCurrrenType==3) {
				initXSKAnimation(3);
			}else {
				mKeys = mAttireSchemeList.get(mAttireSchemePosition)
						.getXZ_KEY()
						+ ":"
						+ mAttireSchemeList.get(mAttireSchemePosition)
								.getXZ_VALUE();
				LogUtils.e("加载鞋子：" + mKeys);
				if (!mKeys.equals("null:null")) {
					initXSK(mKeys);
					initXSKAnimation(3);
				} else {
					Toast.makeText(mContext, "亲，没有找到鞋子的相似款", Toast.LENGTH_SHORT).show();
					if (xsk_rl.getVisibility() == View.VISIBLE) {
						Animation mAnimation = AnimationUtils.loadAnimation(
								mContext, ContantValue.simple[2]);
						// 保存动画结束的状态
						mAnimation.setFillAfter(true);
						xsk_rl.startAnimation(mAnimation);
						mAnimation.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation arg0) {

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {

							}

							@Override
							public void onAnimationEnd(Animation arg0) {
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
			mCurrrenType = 3;
			pbLoading.setVisibility(View.GONE);
			break;
		case R.id.shoppingcart_iv:
			// onResume hides the spinner again when the user comes back from the cart.
			pbLoading.setVisibility(View.VISIBLE);
			Intent i = new Intent(mContext, ShoppingCartActivity.class);
			mContext.startActivity(i);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter,
					R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Toggles the similar-items panel. For the same category an open panel slides out with the
	 * animation at index 2 of ContantValue.simple and all lists are cleared at its end, while a
	 * closed one slides in with index 3. For a different category an open panel replays index 2
	 * but stays visible with its lists kept, and a closed one slides in.
	 */
	private void initXSKAnimation(int type) {
		if(type ==mCurrrenType ){
			LogUtils.e("类型相同："+type);
			if (xsk_rl.getVisibility() == View.VISIBLE) {
				Animation mAnimation = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[2]);
				// 保存动画结束的状态
				mAnimation.setFillAfter(true);
				xsk_rl.startAnimation(mAnimation);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.GONE);
						cleanXSKAllDate();
					}
				});
			} else {
				Animation mAnimation = AnimationUtils.loadAnimation(
						mContext, ContantValue.simple[3]);
				// 保存动画结束的状态
				mAnimation.setFillAfter(true);
				xsk_rl.startAnimation(mAnimation);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.VISIBLE);
					}
				});
			}
		}else{
		if (xsk_rl.getVisibility() == View.VISIBLE) {
			Animation mAnimation = AnimationUtils.loadAnimation(mContext,
					ContantValue.simple[2]);
			// 保存动画结束的状态
			mAnimation.setFillAfter(true);
			xsk_rl.startAnimation(mAnimation);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					xsk_rl.clearAnimation();
					xsk_rl.setVisibility(View.VISIBLE);
				}
			});
		} else {
			Animation mAnimation = AnimationUtils.loadAnimation(
					mContext, ContantValue.simple[3]);
			// 保存动画结束的状态
			mAnimation.setFillAfter(true);
			xsk_rl.startAnimation(mAnimation);
			mAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation arg0) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation arg0) {
					xsk_rl.clearAnimation();
					xsk_rl.setVisibility(View.VISIBLE);
				}
			});
		}
		}
	}

	/**
	 * 清除数据
	 */
	protected void cleanXSKAllDate() {
		if (mYFXiangSiKuanList != null) {
			if (mYFXiangSiKuanList != null && mYFXiangSiKuanList.size() > 0) {
				mYFXiangSiKuanList.clear();
			}
		}
		if (mKZXiangSiKuanList != null) {
			if (mKZXiangSiKuanList != null && mKZXiangSiKuanList.size() > 0) {
				mKZXiangSiKuanList.clear();
			}
		}
		if (mXZXiangSiKuanList != null) {
			if (mXZXiangSiKuanList != null && mXZXiangSiKuanList.size() > 0) {
				mXZXiangSiKuanList.clear();
			}
		}
		
	}

	/**
	 * 配置各个平台分享的信息
	 * 
	 * @param platform
	 */
	private void shareContent(SHARE_MEDIA platform) {

		if (mController == null) {
			mController = UMServiceFactory
					.getUMSocialService("com.umeng.share");
		}

		if (mController != null && mAttireSchemeList != null
				&& mAttireSchemeList.size() > mAttireSchemePosition) {
			if (mAttireSchemeList.get(mAttireSchemePosition).getIsBiaoZhun() == 1) {
				url = mAttireSchemeList.get(mAttireSchemePosition).getModPic()
						.replace("1.png", "body.jpg");
				mController.setShareMedia(new UMImage(mContext, url));
			} else {

				if (demo_id != 0) {
					url = mAttireSchemeList.get(mAttireSchemePosition)
							.getPicture().get(0);
					mController.setShareMedia(new UMImage(mContext, url));
				} else {
					// 获得将要分享的图片的路径
					url = PathCommonDefines.PHOTOCACHE_FOLDER
							+ "/"
							+ MainApplication.getInstance().getUser_id()
							+ "/"
							+ mAttireSchemeList.get(mAttireSchemePosition)
									.getWardrobeId() + "/形象/"
							+ mAttireSchemeList.get(mAttireSchemePosition)
									.getAttireId() + ".0";
					File file = new File(url);
					if (file != null && file.exists()) {
						mController.setShareMedia(new UMImage(mContext, file));
					}
				}

			}
			mController.setShareContent(contentString);
			LogUtils.e("分享内容：" + contentString);
			mController.postShare(mContext, platform, new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {
					pbLoading.setVisibility(View.VISIBLE);
				}

				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					pbLoading.setVisibility(View.GONE);
				}
			});
		} else {
			mController = UMServiceFactory
					.getUMSocialService("com.umeng.share");
		}
	}

	/**
	 * 美体的回调接口
	 * 
	 * @param bianShenListener
	 */
	public static void setBianShenListener(BianShenListener bianShenListener) {
		mBianShenListener = bianShenListener;
	}

	/**
	 * Reads the scheme list from the SD card; success arrives as 400 and 326 has no case in the
	 * handler.
	 */
	private void dowloadDemoData() {
		// 拿到要参考的形象的最新的试衣间的方案列表
		Log.e(TAG, "获取点击的形象的方案----------------------");
		SchemeExec.getInstance().getAttireSchemeListFromSD(mHandler,
				MainApplication.getInstance().getUser_id(), demo_id, 400, 326);
	}

	/**
	 * Appends the current time in milliseconds to type, for example "img" at 1000 ms gives
	 * "img1000"; a null type gives just "1000".
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 刷新数据
	 */
	protected void refresh() {
		// Offline, only a toast is shown. With a user id the wardrobe download replies 19, which
		// continues into dowloadDemoData; without one 404 is sent, which matches no handler case.
		if (!HelperUtils.isConnect(mContext)) {
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();

		} else {
			if (MainApplication.getInstance().getUser_id() != null) {
				// 用户已经登录,下载用户的数据
				WardrobeExec.getInstance().downloadWardrobeData(mHandler,
						MainApplication.getInstance().getUser_id(), demo_id, 19);
			} else {
				mHandler.sendEmptyMessage(404);
			}

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 only produces a toast; every result is still passed on to the SSO handler
		// below.
		if(requestCode == 2){  
			Toast.makeText(mContext, "分享结束", Toast.LENGTH_SHORT).show();
		}  
		/**使用SSO授权必须添加如下代码 */
		if (mController != null) {
			// The share SDK finds the SSO handler by request code and finishes the login with the
			// returned data.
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
		// Many paths show pbLoading just before starting another activity; hiding it here clears
		// it when the user comes back.
		pbLoading.setVisibility(View.GONE);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the viewed-ids set back to MainApplication when the activity ends.
		MainApplication.getInstance().setIdData(id_set);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open similar-items panel and clears its lists; only when the panel
		// is hidden does it finish the activity. Returning true keeps the default back handling
		// from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			if(xsk_rl.getVisibility() == View.VISIBLE){
				Animation mAnimation = AnimationUtils.loadAnimation(mContext,
						ContantValue.simple[2]);
				// 保存动画结束的状态
				mAnimation.setFillAfter(true);
				xsk_rl.startAnimation(mAnimation);
				mAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {
						xsk_rl.clearAnimation();
						xsk_rl.setVisibility(View.GONE);
						cleanXSKAllDate();
					}
				});
				LogUtils.e("隐藏---------------");
				pbLoading.setVisibility(View.GONE);
			}else{
				LogUtils.e("关闭---------------");
				finish();
			}
			return true;
		}
		// Every other key goes to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onProgressChanged(VerticalSeekBar arg0, int arg1, boolean arg2) {

	}



	@Override
	public void onStartTrackingTouch(VerticalSeekBar arg0) {
		LogUtils.e("onStartTrackingTouch-------------");
	}

	@Override
	public void onStopTrackingTouch(VerticalSeekBar arg0) {
		LogUtils.e("onStopTrackingTouch-------------");
		// Shows the spinner when a drag on the vertical seek bar ends; onResume or a later handler
		// case hides it again.
		pbLoading.setVisibility(View.VISIBLE);
		switch (arg0.getId()) {
		}

	}

	@Override
	public void finish() {
		super.finish();
		switch (BackgroundMusic.getInstance(mContext)
				.isBackgroundMusicPlaying()) {
		case 1:
			BackgroundMusic.getInstance(mContext).stopBackgroundMusic();
			BackgroundMusic.getInstance(mContext).end();
			break;
		case 2:
			BackgroundMusic.getInstance(mContext).stopBackgroundMusic();
			BackgroundMusic.getInstance(mContext).end();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the 1-based index of the current scheme against the list size, for example index 0 of
	 * 5 schemes shows 1 of 5.
	 */
	private ProgressBar anjd_rb;

	@Override
	protected int setContentViewResId() {
		return R.layout.ggattire_layout;
	}

	@Override
	protected void initView() {
		// The first-entry flag is read and then cleared, so it is true only on the first visit.
		isFirst = mSharedPreferenceUtils.getFirstGetIntoFangAn(mContext);
		LogUtils.e("是否第一次进来：" + isFirst);
		if (isFirst) {
			mSharedPreferenceUtils.setFirstGetIntoFangAn(mContext, false);
		}
		// Must run before the progress bar below and the adapter are set up, because the adapter takes the list and the bitmap
		// cache that initIntent sets up.
		initIntent();

		xsk_xyy_iv = (ImageView) findViewById(R.id.xsk_xyy_iv);
		xsk_xyy_iv.setOnClickListener(this);
		xsk_fhdb_iv = (ImageView) findViewById(R.id.xsk_fhdb_iv);
		xsk_fhdb_iv.setOnClickListener(this);
		
		xsk_rl = (RelativeLayout) findViewById(R.id.xsk_rl);
		mMultiColumnListView = (MultiColumnListView) findViewById(R.id.xsk_pbl);
		anjd_rb = (ProgressBar) findViewById(R.id.anjd_rb);
		// Message 400 sets the bar again for a new list.
		if (mAttireSchemeList != null) {
			anjd_rb.setMax(mAttireSchemeList.size());
			anjd_rb.setProgress(mAttireSchemePosition + 1);
		}
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		screenWidth = this.getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = this.getWindow().getWindowManager().getDefaultDisplay()
				.getHeight();
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// 方案衣服
		fangan_yf_rl_iv = (ImageView) findViewById(R.id.fangan_yf_rl_iv);
		fangan_yf_rl = (RelativeLayout) findViewById(R.id.fangan_yf_rl);
		fangan_yf_rl.setOnClickListener(this);
		// 方案裤子
		fangan_kz_rl_iv = (ImageView) findViewById(R.id.fangan_kz_rl_iv);
		fangan_kz_rl = (RelativeLayout) findViewById(R.id.fangan_kz_rl);
		fangan_kz_rl.setOnClickListener(this);
		// 方案鞋子
		fangan_xz_rl_iv = (ImageView) findViewById(R.id.fangan_xz_rl_iv);
		fangan_xz_rl = (RelativeLayout) findViewById(R.id.fangan_xz_rl);
		fangan_xz_rl.setOnClickListener(this);

		mHackyViewPager = (HackyViewPager) findViewById(R.id.pic_gallery);

	}

	@Override
	protected void initData() {
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID", true);
		api.registerApp("WX_APP_ID");
		initXskData();
		initListener();

		if (mController == null) {
			mController = UMServiceFactory
					.getUMSocialService("com.umeng.share");
		}

		mGGAttireAdapter = new GGAttireAdapter(mHandler, mContext,
				mAttireSchemeList, mBitmapUtils, mHackyViewPager);
		mHackyViewPager.setAdapter(mGGAttireAdapter);
		mHackyViewPager.setCurrentItem(mAttireSchemePosition);
		// A tap on the adviser opens AdviserDetailActivity with the current scheme's adviser id,
		// frees the bitmap memory cache and finishes this activity.
		mGGAttireAdapter
				.setListenter(new cn.nordalor.ui.adapter.GGAttireAdapter.OnClickSJSTX() {

					@Override
					public void setOnClickTX() {
						Intent i = new Intent(mContext,
								AdviserDetailActivity.class);
						if (mAttireSchemeList != null) {
							i.putExtra("adviser_id", mAttireSchemeList.get(
									mAttireSchemePosition).getAdviserId());
							LogUtils.e("mAttireSchemeList.get(mAttireSchemePosition).getAdviserId():"+mAttireSchemeList.get(
									mAttireSchemePosition).getAdviserId());
						}
						mContext.startActivity(i);
						((Activity) mContext).overridePendingTransition(
								R.anim.anim_enter, R.anim.anim_exit);
						if (mBitmapUtils != null) {
							mBitmapUtils.clearMemoryCache();
						}
						System.gc();
						finish();
					}
				});

		mHackyViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
						// A new page resets everything tied to the previous scheme: its
						// similar-items lists, the page counter, the category icons, and
						// mCurrrenType to 0 so the next category tap sends a fresh request.
						mAttireSchemePosition = position;

						clickFlag = false;
						fenxiang_flag = false;

						// 方案进度条
						anjd_rb.setProgress(mAttireSchemePosition + 1);
						// Adds the newly viewed scheme to id_set, which onDestroy hands back to
						// MainApplication.
						if (id_set != null) {
							id_set.add(mAttireSchemeList.get(
									mAttireSchemePosition).getAttireId());
						}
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
						fangan_yf_rl_iv
								.setImageResource(R.drawable.xsk_y_unselect);
						fangan_kz_rl_iv
								.setImageResource(R.drawable.xsk_k_unselect);
						fangan_xz_rl_iv
								.setImageResource(R.drawable.xsk_x_unselect);
						mCurrrenType = 0;
					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
						// position是位置offset是偏移量0-1,positionOffsetPixels是偏移像素
						mAttireSchemePosition = position;
						// Any change in the pixel offset records it and clears positionFlag; an
						// unchanged offset on the last page sets it. For example, dragging past
						// the end of a five-item list at index 4 keeps reporting offset 0, so the
						// repeated 0 sets the flag.
						int offsetPixels = positionOffsetPixels;
						if (offsetPixels > lastOffsetPixels
								|| offsetPixels < lastOffsetPixels) {
							lastOffsetPixels = positionOffsetPixels;
							positionFlag = false;
						} else if (offsetPixels == lastOffsetPixels) {
							if (position == mAttireSchemeList.size() - 1) {
								positionFlag = true;
							}
						}
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// When the pager comes to rest on the last page after such a drag, a toast
						// says it is the last one; with demo_id 0 and the share flag set it also
						// fetches more schemes through getMoreData, otherwise it shows a "loaded"
						// toast.
						if (mAttireSchemePosition == mAttireSchemeList.size()
								- 1 && state == ViewPager.SCROLL_STATE_IDLE
								&& positionFlag == true) {
							// 超过最后一个
							Toast.makeText(mContext, "亲，已经是最后一张了", Toast.LENGTH_SHORT).show();
							if (demo_id == 0) {
								if (mIsMFX) {
									Toast.makeText(mContext, "正在获取更多数据，请稍后", Toast.LENGTH_LONG).show();
									getMoreData();
								}else {
									Toast.makeText(mContext, "亲，加载完了", Toast.LENGTH_LONG).show();
								}
								
							}
						}
					}
				});

	}

}
