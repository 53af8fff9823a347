/*
 * Shows the signed-in user's items in a grid loaded ten per page, with pull-down to reload and
 * pull-up for more. One inflated layout is kept in mMyJJHView and handed back on each
 * onCreateView. lazyLoad looks up the views, binds listeners and a new adapter, then requests page
 * 1. Replies come to mHandler as message 280 or 281, which appends items, refreshes the adapter
 * and ends the pull indicators. The inherited mHasLoadedOnce becomes true only while the list
 * holds items, so an empty or failed load lets the next lazyLoad try again.
 */
package cn.nordalor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import cn.nordalor.ui.JJHInformationActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.JiJieHaoAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.net.JiJieHaoExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.view.PullToRefreshView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * getInstance hands out the page made last, the one the rally screen shows; its fields and its
 * list outlive each view and each attach.
 */
public class MyJJHFragment extends BaseFragment{
	private static MyJJHFragment mMyJJHFragment=null;
	/**
	 * Kept after onDestroyView, so a later onCreateView returns this same view tree instead of
	 * inflating again.
	 */
	private View mMyJJHView;//Fragment的布局
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	private boolean isPrepared;
	/**
	 * True while a request is out; lazyLoad will not start another, and both reply cases set it
	 * back to false.
	 */
	private boolean mIsLoading;
	private JiJieHaoAdapter mJiJieHaoAdapter;
	private PullToRefreshView mPullToRefreshView;
	private ArrayList<JiJieHao> mAllJJHList=new ArrayList<JiJieHao>();
	private ArrayList<JiJieHao> mNewJJHList;
	private int page_num=1;
	private int page_size=10;
	private ProgressBar pbLoading;
	private GridView myjjh_mgv;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 280:// 获取我的集结号列表成功回应
				
				Bundle jjhList = msg.getData();
				if (jjhList != null) {
					mNewJJHList = jjhList
							.getParcelableArrayList("jjhList");
					if(mNewJJHList!=null&&mNewJJHList.size()>0){
						mAllJJHList.addAll(mNewJJHList);
						mJiJieHaoAdapter.setList(mAllJJHList);
						mJiJieHaoAdapter.notifyDataSetChanged();
					}

				}
				mIsLoading=false;
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// For example, if page 1 comes back empty the list stays at 0 items, the flag
				// stays false, and the page loads again the next time it is shown.
				if(mAllJJHList==null||mAllJJHList.size()==0){
					mHasLoadedOnce=false;
				}else{
					mHasLoadedOnce=true;
				}
				break;
			case 281:// 获取我的集结号列表失败回应
				mIsLoading=false;
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if(mAllJJHList==null||mAllJJHList.size()==0){
					mHasLoadedOnce=false;
				}else{
					mHasLoadedOnce=true;
				}
				break;
			}

		}

	};
	public MyJJHFragment() {
		mMyJJHFragment = this;// getInstance hands out the page made last, the one shown
	}

	public static MyJJHFragment getInstance(){
		if(mMyJJHFragment==null){
			mMyJJHFragment=new MyJJHFragment();
		}
		return mMyJJHFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		try{
		// Android will not add a view that already has a parent, so the kept view is detached from
		// the previous container first.
		if (mMyJJHView != null) {//判断如果布局存在，则将其从ViewGroup中移除。
		          ViewGroup parent = (ViewGroup)mMyJJHView.getParent();
		          if (parent != null) {
		              parent.removeView(mMyJJHView);
		          }
		      }
		if(mMyJJHView==null){
			mMyJJHView=inflater.inflate(R.layout.myjjh_layout, container, false);
			isPrepared=true;
		}else{
			isPrepared=false;
		}
		}catch(Exception e){
			
		}

		return mMyJJHView;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Turned to after ChuiQi marked it stale: loads again (a detached page loads when its view
		// is made again).
		if (isVisibleToUser && isResumed()) {
			lazyLoad();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped when items are already listed, so coming back to an attached page does not fetch
		// again.
		if(!mHasLoadedOnce){
			lazyLoad();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mBitmapUtils=MainApplication.getInstance().getBitmapUtils(mContext, PathCommonDefines.PHOTOCACHE_FOLDER+"/jjh", true, true);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Emptying the list before fetching page 1 makes the first page replace the old
				// items instead of being appended to them.
				mAllJJHList.clear();
				mJiJieHaoAdapter.setList(mAllJJHList);
				mJiJieHaoAdapter.notifyDataSetChanged();
				page_num=1;
				getJJHData();

			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// After pages 1 and 2 this requests page 3, whose items mHandler appends to the
				// end.
				page_num+=1;
				getJJHData();
			}
		}, "松开后加载更多", "向上拉动加载更多");
		myjjh_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent jjhInfor=new Intent(mContext,JJHInformationActivity.class);
				// position matches the index in mAllJJHList because the adapter is given that
				// list; the tapped item goes to the detail screen as extra "jjh".
				jjhInfor.putExtra("jjh", (Parcelable) mAllJJHList.get(position));
				startActivity(jjhInfor);
				((Activity)mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			}
		});
		mJiJieHaoAdapter=new JiJieHaoAdapter(mContext,mHandler,mBitmapUtils);
		myjjh_mgv.setAdapter(mJiJieHaoAdapter);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		pbLoading=(ProgressBar) mMyJJHView.findViewById(R.id.pbLoading);
		myjjh_mgv=(GridView) mMyJJHView.findViewById(R.id.myjjh_mgv);
		mPullToRefreshView=(PullToRefreshView)mMyJJHView.findViewById(R.id.refresh_view);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void lazyLoad() {
		// When the guard passes, the views are looked up and the listeners rebound onto the reused
		// layout before page 1 is requested.
		if(!mHasLoadedOnce&&!mIsLoading&&mMyJJHView!=null){
			if(mAllJJHList!=null&&mAllJJHList.size()>0){
				mAllJJHList.clear();
			}
			mContext=getActivity();
			initView();
			initData();
			page_num=1;
			getJJHData();
		}
	}
	
	private void getJJHData(){
		// With no user id no request is made, the spinner stays hidden and mIsLoading is
		// unchanged.
		if(MainApplication.getInstance().getUser_id()==null){
			return;
		}
		// Offline, HttpParam sends nothing and no 280/281 comes back.
		mIsLoading=HelperUtils.isConnect(MainApplication.getInstance());
		pbLoading.setVisibility(View.VISIBLE);
		JiJieHaoExec.getInstance().getMyJJHList(mHandler, MainApplication.getInstance().getUser_id(), page_num, page_size, 280, 281);
	}
	  
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(mBitmapUtils!=null){
			mBitmapUtils.clearMemoryCache();
		}
		// Cleared so that onActivityCreated after the next onCreateView loads the list again.
		mHasLoadedOnce=false;
	}
}
