/*
 * Shows the user's wardrobes in a grid and passes the one tapped to the next screen. initData
 * reads the launch extras and loads the list from local storage; pulling the grid down or up
 * fetches it again from the network instead. Every result is posted to mHandler, which fills the
 * adapter and stops the spinner and pull views. A tap either opens SelectAttireSchemeActivity or,
 * when flag is 5, goes to ZhuoZhuangZhiNanActivity, in some paths after a guide request answered
 * as what 5. Both routes clear the bitmap memory cache and finish this activity.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.adapter.SelectXingXiangGuanAdapter;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.PullToRefreshView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 选择形象
 */
public class SelectXingXiangActivity extends BaseActivity {

	private static final String TAG = SelectXingXiangActivity.class.getSimpleName();
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private Context mContext = this;
	/** 调起界面的来源标识，5 = 转换着装形象 */
	private int flag;
	/** 记录着装方案列表中的位置 */
	private int mAttireSchemePosition = 0;
	/** 选择形象标识，"ythy" 时直接进入选择着装方案 */
	private String mType = null;
	/**  所有着装方案*/
	private ArrayList<AttireScheme> mAttireSchemeList ;
	/** 形象馆列表 */
	private ArrayList<Wardrobe> mWardrobeList ;
	/** 指定形象  */
	private Wardrobe mWardrobe ;

	/** 搭配方案id */
	private String mxAttire;
	/** 形象馆 */
	private GridView xingxiangguan_gv;
	/** 用户形象馆适配器 */
	private SelectXingXiangGuanAdapter mUserWardrobeAdapter;
	/** 形象馆--下拉刷新页面容器 */
	private PullToRefreshView mPullToRefreshView;
	/** Bitmap工具类 */
	public BitmapUtils mBitmapUtils;
	/** 着装指南 */
	private ZhuoZhuangZhiNan mZhuoZhuangZhiNan;
	/** 进度条 */
	private ProgressBar pbLoading;
	/** 记录下角标 */
	private int mPosition;
	private int jjh_position;
	/***
	 * 标识形象的id
	 */
	private int xingxiang_id;
	/**
	 * 默认id
	 */
	private int moren_id;
	/**
	 * demo_id
	 */
	private int demo_id;
	/**
	 * 形象名字
	 */
	private String xingxiangname;
	private ArrayList<JiJieHao> lists; 
	/**
	 * All messages from WardrobeExec and the adapter arrive here on the main thread; the what
	 * codes (215, 1, 399, 393/409, 5) must match the ones passed to the download and guide requests
	 * below.
	 */
	private  Handler mHandler = new Handler(){
		@SuppressWarnings("static-access")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			
			// Connection failure only hides the spinner and warns; the list shown stays as it was.
			case 215:
				/** 关闭进度条 */
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "连接服务器失败", Toast.LENGTH_SHORT).show();
				break;
			/** 点击形象 */
			case 1:
				// The tapped index from the adapter goes into mPosition, so selectAttire and the
				// range check below read the same value.
				Bundle bundle = msg.getData();
				mPosition = bundle.getInt("xx_position");
				if(flag == 5){ 	//转换着装形象
					// The size and null checks stop a stale index from throwing once a refresh has
					// cleared or replaced the list.
					if(mWardrobeList != null && mWardrobeList.size() > mPosition && mWardrobeList.get(mPosition) != null){
						mWardrobe = mWardrobeList.get(mPosition);
						// The guide request stores nothing; its reply comes back as what 5, where
						// the mWardrobe set just above is put on the guide screen's intent.
						WardrobeExec.getInstance().getUserZhiNan(mHandler,mWardrobe.getWardrobeId(), 
								5, -5);
					}
				}else{
					selectAttire();
				}
				
				
				break;
			/***********************************动态加载*********************************************/
					/** 形象馆 */
					case 399:
						//*************下载形象馆成功**************************
						Bundle wardrobeBundle = msg.getData();
						// 刷新时下载好的列表只写在本地文件里，再从本地读出来
						if (!wardrobeBundle.containsKey("wardrobe_list")) {
							// The download left the list only in local storage, so it is read back
							// from there with the same 399/393 codes and the reply is handled
							// again by these cases.
							WardrobeExec.getInstance().getWardrobeListFromSD(mHandler,
									MainApplication.getInstance().getUser_id(), 399, 393);
							break;
						}
						if (wardrobeBundle != null) {
							Log.i(TAG, "形象馆bundle不为空-----------------");
							if(mWardrobeList != null){
								// The old list is emptied before the field is pointed at the list
								// from the bundle.
								mWardrobeList.clear();
							}
							mWardrobeList = wardrobeBundle.getParcelableArrayList("wardrobe_list");
							if(mWardrobeList != null && mWardrobeList.size() > 0){
								Log.i(TAG, "形象馆集合不为空-----------------");
								mUserWardrobeAdapter.setWardrobeListList(mWardrobeList);
								mUserWardrobeAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(mContext,"没有找到形象，请创建新形象", Toast.LENGTH_LONG).show();
							}
						}
						//*************下载形象馆成功**************************
						/** 关闭进度条 */
						pbLoading.setVisibility(View.GONE);
						// 载入形象馆 
						mUserWardrobeAdapter.notifyDataSetChanged();
						// 关闭下拉刷新 
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						break;
					
					// Both codes are treated as no data: the list is reset to a single placeholder
					// so the grid is never blank.
					case 393:
					case 409:
						/** 关闭进度条 */
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "亲，没有找到数据", Toast.LENGTH_SHORT).show();
						if(mWardrobeList != null){
							mWardrobeList.clear();
						}else{
							mWardrobeList = new ArrayList<Wardrobe>();
						}
						/**  调用适配器添加数据 刷新适配器*/
						Wardrobe wardrobe = new Wardrobe();
						// The placeholder has only a photo path, an assets image, and no other
						// fields set, so it shows as one tile.
						wardrobe.setPhoto("assets/xingxiangguan_qinpengxingxiang.png");
						mWardrobeList.add(wardrobe);
						mUserWardrobeAdapter.setWardrobeListList(mWardrobeList);
						mUserWardrobeAdapter.notifyDataSetChanged();
						// 关闭下拉刷新 
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
						break;
					/***********************************动态加载*********************************************/
					 /**  获取到着装指南，进入着装试搭页面*/
					case 5:
						LogUtils.e("获取到着装指南--------------------");
						// With a guide in the bundle, the guide screen gets both the chosen
						// wardrobe and the guide, then this screen clears its image cache and
						// closes.
						Bundle bun = msg.getData();
						if (bun != null) {
							/** 着装指南 */
							mZhuoZhuangZhiNan = bun.getParcelable("zzzn");
							if(mZhuoZhuangZhiNan != null ){
								
								Intent intent = new Intent(mContext, ZhuoZhuangZhiNanActivity.class);
								intent.putExtra("xingxiang", mWardrobe);
								intent.putExtra("zzzn",  mZhuoZhuangZhiNan);
								mContext.startActivity(intent);
								overridePendingTransition(R.anim.back_enter,
										R.anim.anim_exit);
								// 清除缓存图片
								if (mBitmapUtils != null) {
									mBitmapUtils.clearMemoryCache();
								}
								/** 关闭进度条 */
								pbLoading.setVisibility(View.GONE);
								finish();
							}else{//着装指南为空，重新获取
								// A null guide sends the same request again, so this repeats until
								// a reply carries a guide.
								WardrobeExec.getInstance().getUserZhiNan(mHandler,mWardrobe.getWardrobeId(),
										5,-5);
							}
						}
						break;
			}
		}
	};
	
	@SuppressWarnings("unchecked")
	private void initIntent(){
		// Extras that are absent come back as 0 for ints and null for strings and lists; a missing
		// flag of 0 therefore sends taps down the attire-scheme route.
		Intent intent = getIntent();

		mType = intent.getStringExtra("type");
		mxAttire = intent.getStringExtra("mxAttire");
		mAttireSchemeList = intent
				.getParcelableArrayListExtra("attire_scheme_list");
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		mAttireSchemePosition = intent.getIntExtra("position", 0);
		flag = intent.getIntExtra("flag", 0);
		jjh_position = intent.getIntExtra("jjh_position", 0);
		lists = intent.getParcelableArrayListExtra("jjhao_list");
		if(mAttireSchemeList != null)
			LogUtils.e("方案列表不为空--------------------");
		
	}
	/**
	 * Opens scheme selection for the wardrobe at mPosition, passing on type and mxAttire with the
	 * wardrobe's id and name. If mPosition is not below the list size, nothing is opened and the
	 * activity stays.
	 */
	private void selectAttire() {
		if (mWardrobeList != null && mWardrobeList.size() > mPosition) {
			mWardrobe = mWardrobeList.get(mPosition);
			Intent intent = new Intent(mContext,
					SelectAttireSchemeActivity.class);
			intent.putExtra("type", mType);
			intent.putExtra("mxAttire", mxAttire);
			if (mWardrobe != null){
				intent.putExtra("xingxiang_id", mWardrobe.getWardrobeId());
				intent.putExtra("xingxiangname", mWardrobe.getName());
			}
			mContext.startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			// 清除缓存图片
			if (mBitmapUtils != null) {
				mBitmapUtils.clearMemoryCache();
			}
			/** 关闭进度条 */
			pbLoading.setVisibility(View.GONE);
			finish();
		}
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key down just closes the activity and consumes the event, so the superclass does
		// not handle it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	protected int setContentViewResId() {
		return R.layout.selectxingxiang_layout;
	}

	
	@Override
	protected void initView() {
		/** 进度条 */
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);

		/** 形象馆 */
		xingxiangguan_gv = (GridView) findViewById(R.id.xingxiangguan_gv);

		// 下拉刷新
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.xingxiangguan_refresh_view);

		// 初始化 用户形象馆适配器
		mUserWardrobeAdapter = new SelectXingXiangGuanAdapter(mContext,mHandler,
				mBitmapUtils);
		// 配置形象馆
		xingxiangguan_gv.setAdapter(mUserWardrobeAdapter);
		/** 设置下拉刷新 */
		mPullToRefreshView
				.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

					// Without a network the pull is stopped at once; otherwise the grid is emptied
					// and the list is fetched, and the reply arrives in mHandler as 399 or 393.
					@Override
					public void onHeaderRefresh(PullToRefreshView view) {
						/** 启动进度条 */
						pbLoading.setVisibility(View.VISIBLE);
						// 检查网络状况
						if (!HelperUtils.isConnect(mContext)) {
							Toast.makeText(mContext, "亲，打开网络又惊喜哦", Toast.LENGTH_SHORT).show();
							mPullToRefreshView.onHeaderRefreshComplete();
							pbLoading.setVisibility(View.GONE);
						} else {
							// Clearing before the download empties the grid while the new list
							// loads.
							if (mWardrobeList != null) {
								mWardrobeList.clear();
								mUserWardrobeAdapter.notifyDataSetChanged();
							}
							if (MainApplication.getInstance().getUser_id() != null) {
								/** 刷新形象馆 */
								try {
									WardrobeExec.getInstance().downloadWardrobeList(
											mHandler, MainApplication.getInstance()
													.getUser_id(),
											399,
											393);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {//用户没有登录
								Log.e(TAG, "用户没有登录--------------------");
								 
								// For a user who is not logged in, the list that was cleared
								// above, or a new empty one, is handed to the adapter, so the grid
								// stays empty.
								if(mWardrobeList == null ){
									 mWardrobeList = new ArrayList<Wardrobe>();
								 }
								/**  调用适配器添加数据 刷新适配器*/
								mUserWardrobeAdapter.setWardrobeListList(mWardrobeList);
								mUserWardrobeAdapter.notifyDataSetChanged();
								/** 结束下拉 */
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
								/** 关闭进度条 */
								pbLoading.setVisibility(View.GONE);
								mPullToRefreshView.onHeaderRefreshComplete();
								
							}
						}

					}
				});
		/** 设置上拉刷新 */
		mPullToRefreshView.setOnFooterRefreshListener(
				new PullToRefreshView.OnFooterRefreshListener() {

					// Works like the header refresh, but when no user is logged in it only stops
					// the spinner and the footer and leaves the adapter alone.
					@Override
					public void onFooterRefresh(PullToRefreshView view) {
						/** 启动进度条 */
						pbLoading.setVisibility(View.VISIBLE);
						// 检查网络状况
						if (!HelperUtils.isConnect(mContext)) {
							Toast.makeText(mContext, "亲，打开网络又惊喜哦", Toast.LENGTH_SHORT)
									.show();
							mPullToRefreshView.onFooterRefreshComplete();
							/** 关闭进度条 */
							pbLoading.setVisibility(View.GONE);

						} else {
							if (mWardrobeList != null) {
								mWardrobeList.clear();
								mUserWardrobeAdapter.notifyDataSetChanged();
							}
							if (MainApplication.getInstance().getUser_id() != null) {
								/** 刷新形象馆 */
								try {
									WardrobeExec.getInstance().downloadWardrobeList(
											mHandler, MainApplication.getInstance()
													.getUser_id(),
											399,
											393);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								/** 关闭进度条 */
								pbLoading.setVisibility(View.GONE);
								/** 关闭上拉刷新 */
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}
					}
				}, "向上拉动刷新", // 上拉提示
				"松开后刷新"); // 释放提示
	}

	
	@Override
	protected void initData() {
		// 初始化bitmapUtils
		mBitmapUtils = new BitmapUtils(mContext, null);
		//如果，形象馆的图片缓存到内存，请求图片时清除缓存
		if (mBitmapUtils != null) {
			mBitmapUtils.clearMemoryCache();
		}
		// The extras must be read here, before the click listener below is set, because taps
		// branch on flag and mType.
		initIntent();
		/** 启动进度条 */
		pbLoading.setVisibility(View.VISIBLE);
	
		/** 载入形象馆 */
		if (MainApplication.getInstance().getUser_id() != null) {
			// The first load reads the list saved on the device rather than the network; only a
			// pull-to-refresh downloads it again.
			WardrobeExec.getInstance().getWardrobeListFromSD(
					mHandler,
					MainApplication.getInstance().getUser_id(),
					399,
					393);
			

		}else {
			 Toast.makeText(mContext, "亲，请先创建形象", Toast.LENGTH_SHORT).show();
		}

		// 给形象馆设置滑动监听，提高加载速度，监听是否在滑动 如果在滑动停止加载图片
		xingxiangguan_gv.setOnScrollListener(new PauseOnScrollListener(
				mBitmapUtils, true, false));
		// 形象馆点击事件
		xingxiangguan_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				/** 启动进度条 */
				pbLoading.setVisibility(View.VISIBLE);
				// Every tap needs a network, even the routes that only start another activity, so
				// offline taps do nothing but show a toast.
				if (!HelperUtils.isConnect(mContext)) {
					/** 关闭进度条 */
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "亲，打开网络有惊喜哦", Toast.LENGTH_SHORT).show();
				} else {
					// A type of "ythy" always goes to scheme selection, whatever flag holds.
					if (mType != null && mType.equals("ythy")) {
						mPosition = position;
						selectAttire();
					} else {
						if (flag == 5) {// 转换着装形象
							// A flag 5 grid tap opens the guide screen directly, with only the
							// wardrobe and no guide; if the index is out of range the screen opens
							// with no wardrobe either. Taps reported by the adapter as what 1
							// fetch the guide first.
							Intent intent = new Intent(mContext,
									ZhuoZhuangZhiNanActivity.class);
							if (mWardrobeList != null
									&& mWardrobeList.size() > position
									&& mWardrobeList.get(position) != null) {
								mWardrobe = mWardrobeList.get(position);
								intent.putExtra("xingxiang", mWardrobe);
							}
							mContext.startActivity(intent);
							overridePendingTransition(R.anim.back_enter,
									R.anim.anim_exit);
							// 清除缓存图片
							if (mBitmapUtils != null) {
								mBitmapUtils.clearMemoryCache();
							}
							/** 关闭进度条 */
							pbLoading.setVisibility(View.GONE);
							finish();
						}else{
							// mPosition must be set before selectAttire, which reads the index
							// only from that field.
							mPosition = position;
							selectAttire();
						}
					}

				}

			}
		});

	}

	
}
