package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.nordalor.ui.GGAttireActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.model.TPLB;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.DownLoadingService;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.FileSDCacher;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MyGridView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {
	
	// 属性集合，穿衣点中我的衣柜，明星照，逛逛类的方法中用到的属性

	private Context mContext;

	/**
	 * Static fields are shared by every instance of this fragment and outlive it. Clearing them
	 * here also clears them for any other instance.
	 */
	private static RefreshAllKeyWord mRefreshAllKeyWord;

	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();// 定义SharedPreferenceUtils类对象
	private boolean mIsMFX;// 是否是免费享


	private int mActivePosition = 0;// 形象激活的位置
	private int xingxiang_id = 0;// 当前形象id

	private MyGridView wc_mgv = null;// 我的衣柜衣服形象图片数据展示的网格视图
	private AttireImageGrideAdapter mWCAttireAdapter = null;// 方案列表数据适配器

	/**
	 * Cached schemes for the current look. Item 0's wardrobe id is used by case 219 to match the
	 * look.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();// 集合变量
	/**
	 * Schemes whose cached image is missing. The same list instance is handed to
	 * ImageProcessingService.
	 */
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();// 集合变量

	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();// 当前方案列表数据
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();// 全部方案列表数据

	private WardrobeListAdapter mWCWardrobeListAdapter;// 我的穿着穿搭的衣柜列表数据的适配器

	public BitmapUtils mWCBitmapUtils;// 我的穿搭的衣柜的图片数据的BitmapUtils对象

	/**
	 * Position of the look after a reload. It starts at 1 because index 0 is the create-look
	 * placeholder.
	 */
	private int mWardrobePosition = 1;// 重新加载成功后的形象位置

	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();// 明星照列表
	private ArrayList<AttireScheme> mMXCAttireSchemeList = new ArrayList<AttireScheme>();// 全部方案列表数据
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList = new ArrayList<AttireScheme>();// 当前方案列表数据
	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();// 当前方案列表数据
	private AttireImageGrideAdapter mMXCAttireAdapter = null;// 方案列表数据适配器
	/**
	 * Upper limit on how many star-photo schemes are shown at once.
	 */
	private int mMXCCount = 20;
	private BitmapUtils mMXCAttireListBitmapUtils;
	private int mMXCHEADPosition;
	private int mDeleteWardrobePosition;

	private String mKeyWord;// 关键字

	private BitmapUtils mGGBitmapUtils;

	private String contentUrl1;

	private String contentUrl2;

	private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
	private ShiPin mShiPin;

	private ZhuoZhuangZhiNan mZhuoZhuangZhiNan;

	private Wardrobe mWardrobe;

	private HashSet<String> id_set;
	// 穿衣点点击的控件
	private ImageView xuxian_iv;// 虚线布局滚动栏
	private ImageButton cyd_wc_fhdb;// 方案列表返回添加按钮
	private ImageButton cyd_wc_xyb;// 方案列表下一步按钮

	private TextView cyd_wc_position_tv;// 形象索引展示控件
	private TextView cyd_xx_dpjy_yf_value, cyd_xx_dpjy_kz_value,
			cyd_xx_dpjy_dpjy_value, cyd_xx_dpjy_nl_value,
			cyd_xx_dpjy_sg_value, cyd_xx_dpjy_tx_value, cyd_xx_dpjy_tz_value;// 形象穿搭建议值
	private RelativeLayout cyd_xx_dpjy_rl;// 形象穿搭建议布局组件
	private ImageView cjxx_ts_iv;// 新建形象提示按钮
	private ImageView shipin_iv;
	private ProgressBar pbLoading;

	private boolean isScroll;

	// Handler
	private Handler mHandler = new Handler() {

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
				LogUtils.e("重新加载方案列表-------------------");
				getAttireListData();
				break;
			// 当前形象没有该关键字的方案
			case 8:
				pbLoading.setVisibility(View.GONE);
				// The list is cleared and the toast shown only while a keyword filter is set.
				// Otherwise this message just hides the spinner.
				if (mKeyWord != null) {
					mWCAttireSchemeList.clear();
					mWCAttireAdapter.notifyDataSetChanged();
					Toast.makeText(mContext,
							"亲，此形象没有'" + mKeyWord + "'类型的方案",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 20:
				refresh();
				break;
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
				pbLoading.setVisibility(View.VISIBLE);
				// The look is re-requested only for a real look id. An id of 0 means no look is
				// selected.
				if (xingxiang_id != 0) {
					WardrobeExec.getInstance().dingGouXX(this,
							MainApplication.getInstance().getUser_id(),
							xingxiang_id);

				}
				break;
			case 19:

				// The wardrobe list is read from local storage, and 19 is passed as the reply
				// code.
				WardrobeExec.getInstance().getWardrobeListFromSD(this,
						MainApplication.getInstance().getUser_id(),
						19);

				break;
			// 加载穿衣点形象列表成功
			case 219:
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
				// Running composition tasks are stopped and both executors dropped before the list
				// is replaced, so no task keeps writing for a look that is no longer current.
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
					mWCWardrobeList = wardrobeBundle1
							.getParcelableArrayList("wardrobe_list");
					if (mWCWardrobeList != null && mWCWardrobeList.size() >= 1) {
						// The app-wide wardrobe id is kept when it is set. When it is 0, the first
						// look in the new list is used.
						xingxiang_id = MainApplication.getInstance()
								.getWardrobeId();
						if (xingxiang_id == 0) {
							xingxiang_id = mWCWardrobeList.get(0)
									.getWardrobeId();
						}
						cjxx_ts_iv.setVisibility(View.GONE);
					} else {
						LogUtils.e("衣柜列表为空-----------------------");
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
					addWardrobe.setPhoto("assets/image/cyd_cjxx6.png");
					mWCWardrobeList.add(0, addWardrobe);
					if (mRefreshAllKeyWord != null) {
						mRefreshAllKeyWord.onRefresh(true);
					}
				} else {
					// When no bundle arrives, only the placeholder remains and the current look id
					// is reset to 0.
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
				MainApplication.getInstance().setWardrobeId(xingxiang_id);
				mWCWardrobeListAdapter.setBitmapUtils(mWCBitmapUtils);
				mWCWardrobeListAdapter.setWardrobeListList(mWCWardrobeList);
				mWCWardrobeListAdapter.notifyDataSetChanged();
				Intent wardrobeService = new Intent(mContext,
						DownLoadingService.class);
				// The download service (id 14) receives the list including the placeholder at
				// index 0.
				wardrobeService.putExtra("id", 14);
				wardrobeService.putExtra("wardrobe_list", mWCWardrobeList);
				mContext.startService(wardrobeService);
				MainApplication.getInstance().setIsOpenedState(11);
				getAttireListData();
				initDaPeiJianYiData();
				pbLoading.setVisibility(View.GONE);
				break;
			case 390:
				initWCWardrobeListData();
				break;
			/**
			 * 获取形象列表数据失败
			 **/
			case 393:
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
					mZhuoZhuangZhiNan = bun1.getParcelable("zzzn");// 获取穿衣指南
					if (mZhuoZhuangZhiNan != null) {
						cyd_xx_dpjy_yf_value.setText(mZhuoZhuangZhiNan
								.getShangYi());// 上衣
						cyd_xx_dpjy_kz_value.setText(mZhuoZhuangZhiNan
								.getXiaZhuang());// 下装
						cyd_xx_dpjy_dpjy_value.setText(mZhuoZhuangZhiNan
								.getDaPeiJianYi());// 整体
						// The profile values come from mWardrobe, which must be set before this
						// guide arrives.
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

				mWardrobePosition = 1;
				// The deleted entry is removed locally at mDeleteWardrobePosition, and only when
				// that index exists. The service is then told (id 9) to remove the look's data.
				cyd_xx_dpjy_rl.setVisibility(8);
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

				// Composition is stopped and every scheme list is cleared before the reload, so
				// nothing from the deleted look is shown or processed.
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
				// Passing null empties the grid until the reload delivers new data.
				mWCAttireAdapter.setAttireSchemeList(null);
				mWCAttireAdapter.notifyDataSetChanged();
				cyd_wc_position_tv.setText("");
				cyd_wc_position_tv.setVisibility(8);
				refreshWardrobeListData();
				break;
			case 392:

				// Unlike 391, this reload keeps the wardrobe list and executors and only drops the
				// scheme lists.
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
				Bundle ggItemBundle = msg.getData();
				if (ggItemBundle != null) {
					pbLoading.setVisibility(View.VISIBLE);
					int tag = ggItemBundle.getInt("tag");
					// Results for the current look. The list is split by whether each scheme's
					// cached image "<attireId>s.0" already exists under
					// PHOTOCACHE_FOLDER/<user>/<wardrobeId>/形象. Cached schemes are shown at once.
					// Uncached ones go to ImageProcessingService (id 3) to be built. The folder's
					// wardrobe id comes from the first scheme, so every scheme in one result is
					// taken to share it.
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
					// A collection is requested after starting the detail screen, whether or not
					// the item had data.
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
				Intent serviceIntent = new Intent(mContext,
						DownLoadingService.class);
				serviceIntent.putExtra("id", 4);
				// Without a look id, the service is started with no xx_id extra.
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
					// the data is requested again, and the current list keeps its previous items.
					mGGAllList = ggBundle
							.getParcelableArrayList("attire_scheme_list");
					if (mGGAllList != null && mGGAllList.size() > 0) {
						// The current list is refilled in place rather than reassigned, so any
						// adapter holding this instance sees the change.
						if (mGGCurrentList != null && mGGCurrentList.size() > 0) {
							mGGCurrentList.clear();
						}
						mGGCurrentList.addAll(mGGAllList);
					} else {
						LogUtils.e("逛逛中没有数据===================================");
						getGuangGuangData();
					}
				}
				pbLoading.setVisibility(View.GONE);
				initGGPuBuLiu();
				break;
			case 375:
				getGuangGuangData();
				break;
			case 368:
				Bundle bund = msg.getData();
				if (bund != null) {
					ArrayList<TPLB> list = bund.getParcelableArrayList("tplb");
					initTPLBView(list);
				}
				break;
			// 视频缩略图
			case 370:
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
						// The folder is created before the loop so that the image service has a
						// place to write the schemes missing from it.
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

						// Only the first 10 cached schemes go to the visible list. With 25 cached,
						// 10 are shown; with 4, all 4 are shown.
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
						// An empty or missing result falls through to 404, which rebinds whatever
						// current list is left and shows a toast.
						mHandler.sendEmptyMessage(404);
					}
				} else {
					mHandler.sendEmptyMessage(404);
				}
				// These steps run even on the 404 path, so the grid and the shared wardrobe/column
				// state are refreshed in both cases.
				wc_mgv.setSelection(mActivePosition);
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
				// The id set is read again on every load so that the adapter marks schemes against
				// the user's latest ids.
				id_set = MainApplication.getInstance().getIdData(
						MainApplication.getInstance().getUser_id());

				mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
				mWCAttireAdapter.setIDSet(id_set);
				mWCAttireAdapter.notifyDataSetChanged();
				if ( mWCCZCurrAttireSchemeList.size() > 0) {
					cyd_wc_xyb.setVisibility(View.VISIBLE);

					// The back button appears only when more than 4 schemes are shown. The
					// next-step button appears for any non-empty list.
					if ( mWCCZCurrAttireSchemeList.size() > 4) {
						cyd_wc_fhdb.setVisibility(View.VISIBLE);
					}
				} else {
					cyd_wc_xyb.setVisibility(View.GONE);
					cyd_wc_fhdb.setVisibility(View.GONE);
				}

				MainApplication.getInstance().setKeyWardrobe(
						String.valueOf(xingxiang_id));
				MainApplication.getInstance().setColumn(0);
				MainApplication.getInstance().setWardrobeId(xingxiang_id);
				if (mRefreshAllKeyWord != null) {
					mRefreshAllKeyWord.onRefresh(true);
				}

				isScroll = false;
				pbLoading.setVisibility(View.GONE);
				break;
			case 404:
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
						// At most mMXCCount (20) star-photo schemes are shown. With 35 received,
						// items 0 to 19 are listed.
						for (int i = 0; i < mMXCCount
								&& i < mMXCCurrentAttireSchemeList.size(); i++) {
							mMXCCurrentAttireSchemeList2
									.add(mMXCCurrentAttireSchemeList.get(i));
						}

					} else {
						LogUtils.e("明星照方案列表为空-----------------------");
					}
				} else {
					// A missing bundle shows the 404 toast, and the code below still runs against
					// the previous lists.
					mHandler.sendEmptyMessage(404);
				}

				// The star-photo image cache is taken from the folder of the selected star, keyed
				// by sex plus wardrobe id. The two sizes are 24 MB and 10 MB.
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
				if (mMXCCurrentAttireSchemeList2.size() > 4) {
					cyd_wc_fhdb.setVisibility(View.VISIBLE);
				} else {
					cyd_wc_fhdb.setVisibility(View.GONE);
				}
				mMXCAttireAdapter.setAttireSchemeList(mMXCCurrentAttireSchemeList2);
				mMXCAttireAdapter.notifyDataSetChanged();
				break;
			case 387:
				getMXCJsonData();
				break;
			/**
			 * 明星照
			 **/
			case -10:
				Bundle mfxBund = msg.getData();
				if (mfxBund != null) {
					String isMFX = mfxBund.getString("isMFX");
					if (isMFX != null && !"".equals(isMFX)) {
						if (isMFX.equals("true")) {
							mIsMFX = true;
							mSharedPreferenceUtils.setIsMianFenXiang(mContext,
									true);
							// This break leaves the whole switch, so the false assignment below
							// runs only when isMFX is missing, empty or not "true".
							break;
						}
					}
					// Any value other than exactly "true" counts as not free and is stored as
					// such.
					mIsMFX = false;
					mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				}
				break;
			case -11:
				mIsMFX = false;
				mSharedPreferenceUtils.setIsMianFenXiang(mContext, false);
				break;

			default:
				break;
			}
		}
	};

}
