/*
 * Lists the user's expense records of type "yb" ten per page, with pull-down to reload, pull-up
 * for more and a hint text when a page brings nothing. One inflated layout is kept and re-parented
 * on each onCreateView. onActivityCreated calls lazyLoad while nothing is shown; lazyLoad looks up
 * the views, binds listeners and a new adapter and requests the page in page_num. Replies reach
 * mHandler as 263 or 264, and an empty or failed page steps page_num back by one. The inherited
 * mHasLoadedOnce is true only while records are listed and is cleared in onDestroyView.
 */
package cn.nordalor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.YBJAdapter;
import cn.nordalor.ui.model.YBJ;
import cn.nordalor.ui.net.YBJExec;
import cn.nordalor.ui.view.PullToRefreshView;

import java.util.ArrayList;

public class YBJFragment extends BaseFragment{
	/**
	 * Never set by a constructor, so getInstance keeps returning the first instance it created.
	 */
	private static YBJFragment mYBJFragment=null;
	private View mYBJView;//Fragment的布局
	private Context mContext;
	private boolean isPrepared;
	private YBJAdapter mYBJAdapter;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Grows by each page received; cleared by a header pull and by lazyLoad.
	 */
	private ArrayList<YBJ> mYBJList=new ArrayList<YBJ>();
	private ArrayList<YBJ> mNewJJHList;
	private int page_num=1;
	private int page_size=10;
	private ProgressBar pbLoading;
	private ListView listview;
	private TextView ybj_hint;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 263:// 获取消费记录请求成功回应
				Bundle jjhList = msg.getData();
				if (jjhList != null) {
					mNewJJHList = jjhList
							.getParcelableArrayList("ybjList");
					if(mNewJJHList!=null&&mNewJJHList.size()>0){
						mYBJList.addAll(mNewJJHList);
						mYBJAdapter.setList(mYBJList);
						mYBJAdapter.notifyDataSetChanged();
						ybj_hint.setVisibility(View.GONE);
					}else{
						// For example, if page 3 comes back empty, page_num drops to 2, so the
						// next footer pull asks for page 3 again; page 1 is never lowered.
						ybj_hint.setVisibility(View.VISIBLE);
						if(page_num>1){
							page_num-=1;
						}
					}

				}
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if(mYBJList==null||mYBJList.size()==0){
					mHasLoadedOnce=false;
				}else{
					mHasLoadedOnce=true;
				}
				break;
			case 264:// 获取消费记录请求失败回应
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if(mYBJList==null||mYBJList.size()==0){
					mHasLoadedOnce=false;
				}else{
					mHasLoadedOnce=true;
				}
				if(page_num>1){
					page_num-=1;
				}
				// After a failure the items already listed are kept as they are.
				if(mYBJList!=null&&mYBJList.size()>0){
					mYBJAdapter.setList(mYBJList);
					mYBJAdapter.notifyDataSetChanged();
					ybj_hint.setVisibility(View.GONE);
				}else{
					ybj_hint.setVisibility(View.VISIBLE);
				}
				break;
			}

		}

	};
	public static YBJFragment getInstance(){
		if(mYBJFragment==null){
			mYBJFragment=new YBJFragment();
		}
		return mYBJFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		try{
		// Android will not add a view that already has a parent, so the kept view is detached
		// first.
		if (mYBJView != null) {//判断如果布局存在，则将其从ViewGroup中移除。
		          ViewGroup parent = (ViewGroup)mYBJView.getParent();
		          if (parent != null) {
		              parent.removeView(mYBJView);
		          }
		      }
		if(mYBJView==null){
			mYBJView=inflater.inflate(R.layout.ybj_layout, container, false);
			isPrepared=true;
		}else{
			isPrepared=false;
		}
		}catch(Exception e){
			
		}

		return mYBJView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(!mHasLoadedOnce){
			lazyLoad();
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// The adapter is not notified here, only when the reply arrives.
				mYBJList.clear();
				page_num=1;
				getYBJData();

			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Nothing here stops paging past the end; a failed or empty page is rolled back in mHandler.
				page_num+=1;
				getYBJData();
			}
		}, "松开后加载更多", "向上拉动加载更多");
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Each initData call builds a new adapter and rebinds the pull listeners on the kept
		// views.
		mYBJAdapter=new YBJAdapter(mContext,mHandler);
		listview.setAdapter(mYBJAdapter);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		pbLoading=(ProgressBar) mYBJView.findViewById(R.id.pbLoading);
		listview=(ListView) mYBJView.findViewById(R.id.listview);
		mPullToRefreshView=(PullToRefreshView)mYBJView.findViewById(R.id.refresh_view);
		ybj_hint = (TextView) mYBJView.findViewById(R.id.ybj_hint);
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
		// There is no in-flight check here, and page_num is not reset, so the request after
		// clearing uses whatever page was last asked for.
		if(!mHasLoadedOnce&&mYBJView!=null){
			if(mYBJList!=null&&mYBJList.size()>0){
				mYBJList.clear();
			}
			mContext=getActivity();
			initView();
			initData();
			getYBJData();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Cleared so that onActivityCreated after the next onCreateView loads the records again.
		mHasLoadedOnce=false;
	}
	private void getYBJData(){
		pbLoading.setVisibility(View.VISIBLE);
		// Asks for page page_num of page_size (10) records; 263 and 264 are the reply codes
		// mHandler switches on.
		YBJExec.getInstance().getExpenseRecord(mHandler, MainApplication.getInstance().getUser_id(), "yb", page_num, page_size, 263, 264);
	}
}
