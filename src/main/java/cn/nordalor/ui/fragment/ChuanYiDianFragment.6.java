package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.nordalor.ui.GGShiPinActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.adapter.WardrobeListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.ShiPin;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.MyScrollView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener {

	private static RefreshAllKeyWord mRefreshAllKeyWord = null;
	private int mMXCHEADPosition;

	private RelativeLayout cyd_gg_top_right_rl;
	private int mDaoHang = 2;
	private ImageButton cyd_wc_fhdb ;
	private TextView cyd_wc_position_tv;
	private MyScrollView wc_content_sv;
	private HorizontalListView cyd_menu_content_hlv;
	private RelativeLayout cyd_menu_content_rl;
	private MyScrollView mxc_content_sv;
	private RelativeLayout cyd_gg_content_rl;
	private LinearLayout mRightLinearLayout;
	private LinearLayout mLeftLinearLayout;
	private MyScrollView mGGScrollView;
	private RelativeLayout cyd_xx_dpjy_rl;
	private RelativeLayout title_wc_rl;
	private RelativeLayout title_mxc_rl;
	private RelativeLayout title_cyd_rl;
	private TextView title_wc_tv;
	private TextView title_mxc_tv;
	private TextView title_cyd_tv;
	private ImageView cyd_wc_cjxx_gnts;
	private ProgressBar pbLoading;
    private ImageButton cyd_wc_xyb;

	private MyGridView wc_mgv = null;
	private AttireImageGrideAdapter mWCAttireAdapter = null;
	private WardrobeListAdapter mWCWardrobeListAdapter;
	private ArrayList<Wardrobe> mWCWardrobeList  = new ArrayList<Wardrobe>();
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	/** 位图加载器 **/

	private BitmapUtils mMXCTXBitmapUtils;
	public BitmapUtils mWCBitmapUtils;
	private Context mContext;
	/**
	 * These lists are static, so their contents are shared by every instance of this fragment and
	 * outlive any one of them. mWCCZAttireSchemeList holds schemes whose images exist, and
	 * mWCBCZAttireSchemeList holds those still waiting to be composed.
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();
	private static ArrayList<AttireScheme> mWCBCZAttireSchemeList = new ArrayList<AttireScheme>();


	private  ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	/**
	 * 明星当前场景
	 */

	private ArrayList<AttireScheme> mMXCCurrentAttireSchemeList2 = new ArrayList<AttireScheme>();
	private TextView cyd_qb_tv;
	private TextView cyd_nan_tv;
	private TextView cyd_nv_tv;
	private long mXYYTime1;
    private ImageView cjxx_ts_iv;
	private int mGGAllItem;
	protected int mGGSexFlag;
	private ShiPin mShiPin;
	private int mWCHeight;
	private Wardrobe mWardrobe;
	private ImageView xuxian_iv;
	private int xingxiang_id = 0;
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();
	private int demo_id = 3;
	private int mGGPage = 1;
	private ArrayList<AttireScheme> mGGAllList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mGGCurrentList = new ArrayList<AttireScheme>();
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {

		// The progress bar is shown before any branch runs, and every branch hides it again when
		// it finishes. The branches that post a Runnable also hide it inside the Runnable.
		pbLoading.setVisibility(View.VISIBLE);
		cyd_wc_cjxx_gnts.setVisibility(View.GONE);
		switch (v.getId()) {
		case R.id.cyd_gg_top_right_rl://跳转视频页面
			pbLoading.setVisibility(View.VISIBLE);
			Intent intent = new Intent(mContext,GGShiPinActivity.class);
			intent.putExtra("sp", mShiPin);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;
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

			// With fewer than two images, the creation hint stays visible and the wardrobe list is
			// reloaded.
			if(mWCWardrobeList == null ||mWCWardrobeList.size() <2){//形象少于两个时显示提示
				cjxx_ts_iv.setVisibility(View.VISIBLE);
				LogUtils.e("显示提示---------------");
				initWCWardrobeListData();
			}else {
				LogUtils.e("隐藏提示---------------");
				cjxx_ts_iv.setVisibility(View.GONE);
			}

			// The back-to-top button appears only when more than ten items are shown. The same
			// threshold of ten is used on every tab.
			if(mWCCZCurrAttireSchemeList.size()>10){
				cyd_wc_fhdb.setVisibility(View.VISIBLE);
			}else {
				cyd_wc_fhdb.setVisibility(View.GONE);
			}
			pbLoading.setVisibility(View.GONE);

			break;
		case R.id.title_mxc_rl:
			mDaoHang = 1;
			// The key is built from the sex value followed by the wardrobe id, and it is set only
			// when the remembered position lies inside the star list.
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
			// One adapter serves both the wardrobe tab and the star tab. Its bitmap loader, mode
			// flag and list are swapped on every tab change, so all three must be set before
			// notifyDataSetChanged.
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
			// Star data is loaded only the first time, while the current list is still empty.
			// After that, switching back to this tab reuses the cached list.
			if(mMXCCurrentAttireSchemeList2 == null || mMXCCurrentAttireSchemeList2.size() == 0){
				initMXCData();
			}
			break;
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
			// Browse data is fetched only while the current list is empty.
			if(mGGCurrentList==null||mGGCurrentList.size()==0){
				getGuangGuangData();
			}
			break;
		case R.id.cyd_xx_dpjy_rl:
			cyd_xx_dpjy_rl.setVisibility(View.GONE);
			cyd_menu_content_hlv.setVisibility(View.GONE);
			cyd_menu_content_rl.setVisibility(View.GONE);
			pbLoading.setVisibility(View.GONE);
			break;
		case R.id.cyd_wc_fhdb:
			// mDaoHang records the current tab: 0 for the wardrobe tab, 1 for the star tab and 2
			// for the browse tab. It decides which scroll view is returned to the top.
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
		case R.id.cyd_qb_tv:
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pbLoading.setVisibility(View.VISIBLE);
					// 集合全部清空
					if (mLeftLinearLayout != null) {
						// Both waterfall columns are emptied and the item counter and page are
						// reset, so the filtered list is laid out again from the first page.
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
						// The "all" filter copies every browse item back into the current list.
						mGGCurrentList.addAll(mGGAllList);
					}
					mGGSexFlag = 0;// 全部
					// The sex flag is stored in the application before the waterfall is rebuilt,
					// so that the rebuild sees the new filter.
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

					for (int i = 0; i < mGGAllList.size(); i++) {
						// The male filter keeps items whose mid is strictly between 0 and 20.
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
							// The female filter keeps items whose mid is greater than 20.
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
				// Clicks within 3000 ms of the last accepted click are rejected. The timestamp is
				// updated only when a click is accepted, so repeated fast taps do not extend the
				// wait.
				if (System.currentTimeMillis() - mXYYTime1 > 3000) {
					mXYYTime1 = System.currentTimeMillis();
					((Activity) mContext).runOnUiThread(new Runnable() {
						@SuppressLint("WrongCall")
						@Override
						public void run() {
							switch (mDaoHang) {
							case 0://我穿

								mWCHeight = wc_content_sv.getHeight();
								if(mWCAttireSchemeList !=null && mWCAttireSchemeList.size()>0){
									// Both executors are shut down and their references cleared
									// before the lists are rebuilt, so background composition
									// cannot change the scheme lists while they are being
									// recomputed here. The application fields are left null after
									// this.
									MainApplication.getInstance().getExecutorService().shutdownNow();
									LogUtils.e("暂停合成任务--------------------");
									MainApplication.getInstance().setExecutorService(null);
									MainApplication.getInstance().setThreads(null);
									MainApplication.getInstance().getExecutorService2().shutdownNow();
									MainApplication.getInstance().setExecutorService2(null);
									ArrayList<AttireScheme> wcAllList = new ArrayList<AttireScheme>();
									wcAllList.addAll(mWCAttireSchemeList);
									// The check runs only while fewer schemes are known to exist
									// than there are schemes in total. Otherwise nothing is
									// recomputed, and only the counts are logged.
									if (mWCCZAttireSchemeList.size() < wcAllList.size()) {//如果mWCCZAttireSchemeList现在已存在的集合没所有的集合大，直接处理
										// 已存在的集合个数小于总个数
										LogUtils.e("当前显示的方案个数：" + mWCCZCurrAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-存在的方案个数：" + mWCCZAttireSchemeList.size());
										LogUtils.e("有正在合成的方案-所有的方案个数："+ mWCAttireSchemeList.size());
										LogUtils.e("正在合成的方案个数：" + mWCBCZAttireSchemeList.size());
										// After this removal, wcAllList holds only the schemes not
										// yet displayed. removeAll returns false when nothing was
										// removed, and then the whole recheck is skipped.
										if (wcAllList.removeAll(mWCCZCurrAttireSchemeList)) {// 移除正在显示的数据，并去查看不存在的集合还有多少
											if (mWCBCZAttireSchemeList.size() > 0) {// 不存在的集合大于0，判断是不是真的重新合成好了
												// The image directory is keyed by the wardrobe id of
												// the first pending scheme. Every pending scheme is
												// checked under that single directory.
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
												// The index only advances when the image is still
												// missing; when it exists, remove(i) shifts the next
												// entry into slot i, so incrementing there too would
												// skip one. When the loop ends,
												// mWCBCZAttireSchemeList holds only the schemes
												// whose image file is still absent.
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
												// The list of existing schemes is rebuilt in display
												// order: schemes already shown first, then those
												// that remain. The paging step below reads from it
												// by index.
												mWCCZAttireSchemeList.clear();
												mWCCZAttireSchemeList.addAll(mWCCZCurrAttireSchemeList);
												mWCCZAttireSchemeList.addAll(wcAllList);
												LogUtils.e("合成任务结束开始检查合成---------------------------");
												Intent in = new Intent(
														mContext,
														ImageProcessingService.class);
												// Id 3 with the pending list asks the processing
												// service to compose the schemes whose images are
												// still missing.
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
													// This uses the same index rule as the loop above. A
													// missing scheme is removed from wcAllList, so the
													// continue stays on the same i. Only found schemes
													// move i forward. Each missing scheme is moved into
													// mWCBCZAttireSchemeList, the list handed to the
													// processing service.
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



									if (mWCCZCurrAttireSchemeList.size() < mWCCZAttireSchemeList.size()) {// 还有已合成但未显示的方案
										// Results are shown ten at a time. For example, with 20
										// shown and 35 ready, number is 30 and entries 20 to 29
										// are added. With 30 shown and 35 ready, number is 40,
										// which is over 35, so only entries 30 to 34 are added.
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

											// The content is scrolled down by one viewport height
											// so that the newly added page comes into view.
											wc_content_sv.scrollBy(0, mWCHeight);
										}
										mWCAttireAdapter.setAttireSchemeList(mWCCZCurrAttireSchemeList);
										mWCAttireAdapter.notifyDataSetInvalidated();
										
										LogUtils.e("适配器的view个数：" + mWCCZCurrAttireSchemeList.size());
										LogUtils.e("我穿的子View:"+wc_mgv.getChildCount());
									} else if (mWCCZCurrAttireSchemeList.size() < mWCAttireSchemeList.size()) {
										Intent in = new Intent(mContext,ImageProcessingService.class);
										in.putExtra("id", 3);
										in.putParcelableArrayListExtra("fanganlist", mWCBCZAttireSchemeList);
										mContext.startService(in);
										Toast.makeText(mContext, "亲，顾问师正在筛选，请稍后重试", Toast.LENGTH_SHORT).show();
									} else {
                                        Toast.makeText(mContext, "亲，今天的服装形象加载完了", Toast.LENGTH_SHORT).show();
									}
								}else {
									// No schemes exist yet. Each scheme is sorted into the
									// existing or the pending list according to whether its image
									// file is present, and the service is started again after each
									// scheme with the pending list as it stands so far.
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


}
