package cn.nordalor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.AttireSchemeActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.SlidingMenuActivity;
import cn.nordalor.ui.adapter.AttireImageGrideAdapter;
import cn.nordalor.ui.adapter.ImageAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.RefreshAllKeyWord;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.TPLB;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.MingXingChuanExec;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.net.ShiPinExec;
import cn.nordalor.ui.net.TPLBExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.utils.ToastUtils;
import cn.nordalor.ui.view.CircleFlowIndicator;
import cn.nordalor.ui.view.HorizontalListView;
import cn.nordalor.ui.view.MyGridView;
import cn.nordalor.ui.view.ViewFlow;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.util.LogUtils;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChuanYiDianFragment extends Fragment implements View.OnClickListener{

	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private Context mContext;
	private int mActivePosition = 0;  
	// 要返回的形像Id 
	private int xingxiang_id = 0; 
	private MyGridView wc_mgv = null;//列出形象列表
	/**********************使用衣橱首次引导****************************/
	private boolean isFirstCYD = false;
	private ImageView cyd_wc_cjxx_gnts;
	/**************************************************/
	private static RefreshAllKeyWord mRefreshAllKeyWord;
	private ProgressBar pbLoading;//打开形象的进度条
	private boolean mIsMFX;
	private long mTime1;
	public BitmapUtils mWCAttireListBitmapUtils;
	private AttireImageGrideAdapter mWCAttireAdapter = null;
	/**
	 * 用于获取形象数据
	 */
	private ArrayList<Wardrobe> mWCWardrobeList = new ArrayList<Wardrobe>();
	/**
	 * 用于记录形象数据,用于穿衣园界面
	 */
	private static ArrayList<AttireScheme> mWCCZAttireSchemeList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mWCCZCurrAttireSchemeList = new ArrayList<AttireScheme>();
	private ArrayList<AttireScheme> mWCAttireSchemeList = new ArrayList<AttireScheme>();
	private int mWardrobePosition = 1;
	
	/**
	 * 名星照
	 */
	private ArrayList<Wardrobe> mMingXingList = new ArrayList<Wardrobe>();
	private BitmapUtils mMXCAttireListBitmapUtils;
	private AttireImageGrideAdapter mMXCAttireAdapter = null;
	private int mMXCHEADPosition;
	private String mXingXiangName;
	
	private void getMXCJsonData(){
		// Only load when mMXCHEADPosition points inside mMingXingList. An empty or shorter list
		// does nothing.
		if(mMingXingList.size()>mMXCHEADPosition){
			// The folder name is the sex value followed directly by the wardrobe id, with no
			// separator, then "/形象". For example, sex "1" and id 25 give ".../125/形象".
			String path = PathCommonDefines.MINGXINGZHAO+"/" + mMingXingList.get(mMXCHEADPosition).getMXZSex() +
					mMingXingList.get(mMXCHEADPosition).getWardrobeId()+"/形象";
			// The memory and disk cache sizes are 24 MB and 10 MB. The adapter must get these
			// BitmapUtils before the SD read below posts its result.
			mMXCAttireListBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, path, 24 * 1024* 1024, 10 * 1024* 1024);
			mMXCAttireAdapter.setBitmapUtils(mMXCAttireListBitmapUtils);
			mMXCAttireAdapter.setIsMXC(true);
			// The result comes back on mHandler as message 388 or 387.
			MingXingChuanExec.getInstance().getMXCJsonDataFromSD(mHandler,mMingXingList.get(mMXCHEADPosition).getMXZSex(),mMingXingList.get(mMXCHEADPosition).getWardrobeId(),388,387);
		}
	}
	
	/**
	 * 穿衣园的顶部标题
	 * */
	private RelativeLayout title_cyd_rl;
	private TextView title_cyd_tv;
	/**
	 * 穿衣园标题左边的标题
	 * */
	private RelativeLayout title_mxc_rl;
	/**
	 * 穿衣园标题右边的标题
	 * */
	private RelativeLayout title_wc_rl;
	/**
	 * 穿衣园修饰两边的线
	 * */
	private ImageView xuxian_iv;
	
	/****************************************形象菜单*************************************************/
	/**
	 * 形象菜单内容
	 */
	private RelativeLayout cyd_menu_content_rl;
	private HorizontalListView cyd_menu_content_hlv;
	
	/**
	 * 大配建议界面开关
	 * */
	private RelativeLayout cyd_xx_dpjy_rl;
	
	/**
	 * 大配建议详情
	 * */
	private TextView cyd_xx_dpjy_yf_value;
	private TextView cyd_xx_dpjy_kz_value;
	private TextView cyd_xx_dpjy_nl_value;
	private TextView cyd_xx_dpjy_sg_value;
	private TextView cyd_xx_dpjy_tx_value;
	private TextView cyd_xx_dpjy_tz_value;
	private TextView cyd_xx_dpjy_dpjy_value;
	/**
	 * 广广页面
	 * */
	//广广右上方的view控制开
	private RelativeLayout cyd_gg_top_right_rl;
	//控制界面的关闭和开启
	private RelativeLayout cyd_gg_content_rl;
	//控制分类选择全班，男和女
	private LinearLayout cyd_fl_ll;
	private TextView cyd_nan_tv;
	private TextView cyd_nv_tv;
	private TextView cyd_qb_tv;
	//展示广告图的bitmapUtils
	private BitmapUtils mGGBitmapUtils;
	//轮播图容器
	private ViewFlow mViewFlow;

	
	/***************************商品演示***********************************/
	private int demo_id = 3;
	private ImageView shipin_iv;
	private boolean clickFlag;
	
	private Wardrobe mWardrobe;

	private void initDaPeiJianYiData() {
		// mWardrobe is picked only once, and only when the list holds more than one entry, so that
		// index mWardrobePosition (1 by default) exists.
		if(mWardrobe == null&&mWCWardrobeList.size()>1){
			mWardrobe = mWCWardrobeList.get(mWardrobePosition);
		}
		// The guide request runs only when an image id is set. It reads mWardrobe, so the block
		// above must have filled it first.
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
		// Only a positive user id reads the list from SD, with the result as message 390.
		// Otherwise message 393 reports that there is no user.
		if(MainApplication.getInstance().getUser_id()>0){
			WardrobeExec.getInstance().getWardrobeListFromSD(mHandler,MainApplication.getInstance().getUser_id(),390);
		}else{
			LogUtils.e("没有用户ID-------------------------");
			mHandler.sendEmptyMessage(393);
		}
	}
	
	

	/**
	 * 广广的控件的创建
	 * */
	private void initGGView() {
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
		// demo_id (3) and column 2 are published as the current keyword context before listeners
		// are told to refresh.
		MainApplication.getInstance().setKeyWardrobe(demo_id+"");
		MainApplication.getInstance().setColumn(2);
		// The listener is static and may be unset; refresh only when one is registered.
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
		ShiPinExec.getInstance().getNewShiPin(mHandler, 370, 369);
	}
	
	/**
	 * 初始化主界面的图片renwu轮播
	 * */
	private void initTPLBView(ArrayList<TPLB> mTPLBList) {
		if(mTPLBList!=null&&mTPLBList.size()>0){
			LogUtils.e("图片轮播的个数："+mTPLBList.size());
			mViewFlow = (ViewFlow)getView().findViewById(R.id.viewflow);
			ImageAdapter ia=new ImageAdapter(mContext);
			ia.setArrayList(mTPLBList);
			ia.setBitmapUtils(mGGBitmapUtils);
			ia.setIsOnclick(false);
			mViewFlow.setAdapter(ia);
			// The side buffer equals the item count, so every carousel image stays loaded.
			mViewFlow.setmSideBuffer(mTPLBList.size());
			CircleFlowIndicator indic = (CircleFlowIndicator) getView().findViewById(R.id.viewflowindic);
			mViewFlow.setFlowIndicator(indic);
			mViewFlow.setTimeSpan(3000L); 
			// The carousel starts at position 1 and advances every 3000 ms. An empty or null list
			// leaves the carousel untouched.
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
		if(!hidden){
			xingxiang_id = MainApplication.getInstance().getWardrobeId();
		}else{
			MainApplication.getInstance().setWardrobeId(xingxiang_id);
			initToast();
		}
	}

	private void initToast() {
		if(!HelperUtils.isConnect(mContext)){
			ToastUtils.getInstance().showToast(mContext,(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					R.drawable.q81,"亲，没有连接网络，~~~~(>_<)~~~~ ",
					mContext.getResources().getColor(R.color.touming),
					mContext.getResources().getColor(R.color.lanse1),true);
		}
	}
	
	private void initListener() {
		// The slide-menu callback is static, so the most recently registered fragment receives it.
		// It collapses the suggestion, divider and image-menu views and records open state 1.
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
		mIsMFX = mSharedPreferenceUtils.getIsMianFenXiang(mContext);
		// Without arguments, mActivePosition keeps its current value, which starts at 0.
		if (getArguments() != null) {  
            mActivePosition = getArguments().getInt("position");  
        }  
		// Start from the image id shared through MainApplication. onHiddenChanged keeps it in sync
		// later.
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
		// The first-visit flag is cleared as soon as it is read, so the hint image shows on one
		// visit only.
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
		// Uses | rather than ||, so both sides are always evaluated. Either a negative user id or
		// a zero image id ends in message 404 instead of a request.
		if (MainApplication.getInstance().getUser_id() < 0|xingxiang_id==0) {
			mHandler.sendEmptyMessage(404);
		}else{
			LogUtils.e("xingxiang_id:"+xingxiang_id);
			SchemeExec.getInstance().getAttireSchemeList(mHandler,
					MainApplication.getInstance().getUser_id(), 
					xingxiang_id,1);
		}
	}
	
	/**
	 * 初始化用户形象列表数据
	 * 用户替换所有的用户形象数据
	 * */
	private void initWCData() {
		mWCAttireAdapter = new AttireImageGrideAdapter(mHandler,mContext);
		mWCAttireAdapter.setBitmapUtils(mWCAttireListBitmapUtils);
		wc_mgv.setAdapter(mWCAttireAdapter);
		// Image loading pauses while the grid scrolls.
		wc_mgv.setOnScrollListener(new PauseOnScrollListener(mWCAttireListBitmapUtils,false , false));
		wc_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pbLoading.setVisibility(View.VISIBLE);
				// 长按之后的这次点击不打开形象
				if (mTime1 == 0) {
					// clickFlag alternates. A click that opens the screen sets it, and the next
					// click only clears it without opening anything.
					if(!clickFlag){
						mActivePosition = position;
						setID();
						// The scheme screen opens only if the current list has at least one
						// scheme. Otherwise a toast is shown.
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
				// Reset after every click, so only the single click right after a long press is
				// ignored.
				mTime1 = 0;
				pbLoading.setVisibility(View.GONE);
			}
		});
		wc_mgv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mTime1 = System.currentTimeMillis();
				mWCAttireAdapter.setDeleteView(position);
				// Returning false lets the click event through; see the mTime1 check in
				// onItemClick.
				return false;
			}
		});
	}

	/**
	 * 当有网络的时候 此方法是用来实时刷新页面显示数据
	 * */
	protected void refresh() {
		if(!HelperUtils.isConnect(mContext)){
			Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
		}else{
			if(mWCAttireSchemeList!=null){
				// Both lists are emptied before reloading. mWCCZAttireSchemeList is static, so
				// this also clears it for every instance of this fragment.
				mWCAttireSchemeList.clear();
			}
			if(mWCCZAttireSchemeList!=null){
				mWCCZAttireSchemeList.clear();
			}
			pbLoading.setVisibility(View.VISIBLE);
			if(mRefreshAllKeyWord!=null){
				mRefreshAllKeyWord.onRefresh(true);
			}
			// A download starts only with a nonzero user id and a nonzero image id. A zero user id
			// sends 404.
			if (MainApplication.getInstance().getUser_id() !=0) {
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
		// This runs right after the request is posted, so the bar is hidden before any
		// asynchronous result arrives.
		pbLoading.setVisibility(View.GONE);
	}
}
