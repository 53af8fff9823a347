/*
 * Shows a paged list of the current user's expense records and lets the user refresh it by pulling
 * down or load more by pulling up. lazyLoad binds the views, sets the listeners and adapter, then
 * requests page one through YBJExec. Results come back to mHandler as message 263 (data) or 264
 * (failure). The handler appends to mButtonList, ends both refresh animations and sets the
 * inherited mHasLoadedOnce flag, which decides whether lazyLoad fetches again. page_num is shared
 * by both pull listeners and the handler.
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

import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class ButtonFragment extends BaseFragment {
	private static ButtonFragment mButtonFragment;
	private Context mContext;
	/**
	 * 上下拉刷新view
	 */
	private PullToRefreshView mPullToRefreshView;
	/**
	 * 加载view
	 */
	private ProgressBar pbLoading;
	/**
	 * listview
	 */
	private ListView listview;
	/**
	 * 适配器
	 */
	private YBJAdapter mYBJAdapter;
	/**
	 * 列表集合
	 */
	private ArrayList<YBJ> mButtonList = new ArrayList<YBJ>();
	
	/**
	 * 新加载的数据集合
	 */
	private ArrayList<YBJ> mNewJJHList;
	
	/**
	 * 当前请求的页数
	 */
	private int page_num = 1;
	/**
	 * 每页请求数
	 */
	private int page_size = 10;
	/**
	 * 提醒
	 */
	private TextView button_hint;

	/**
	 * 创建当前类对象 单例模式
	 */
	public static ButtonFragment getInstance() {
		// The first call creates the instance and later calls return that same object, so its
		// list, page number and view carry over.
		if (mButtonFragment == null)
			mButtonFragment = new ButtonFragment();
		return mButtonFragment;
	}

	private View mButtonView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		try {
			// A reused view still attached to an old container is detached first, because a view
			// with a parent cannot be added to another one.
			if (mButtonView != null) {
				ViewGroup parent = (ViewGroup) mButtonView.getParent();
				if (parent != null) {
					parent.removeView(mButtonView);
				}
			}
			if (mButtonView == null) {
				mButtonView = inflater.inflate(R.layout.buttom_layout, container, false);
				isPrepared = true;
			} else {
				isPrepared = false;
			}
		} catch (Exception e) {
		}
		return mButtonView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
	}

	private boolean isPrepared;
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// 上下拉刷新加载
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// A pull-down clears the list and resets to page 1, so the handler's append
				// rebuilds the list from the start.
				mButtonList.clear();
				page_num = 1;
				getButtonData();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// The page is advanced before the request, and message 264 rolls it back if the
				// request fails.
				page_num++;
				getButtonData();
			}
		}, "松开后加载更多", "向上拉动加载更多");
		// 条目的点击事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
			}
		});
		// 初始化适配器
		mYBJAdapter = new YBJAdapter(mContext, mHandler);
		listview.setAdapter(mYBJAdapter);
	}
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// A non-empty page is appended to the list, and the full list is handed back to the
			// adapter.
			case 263:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					mNewJJHList = bundle.getParcelableArrayList("ybjList");
					if (mNewJJHList != null && mNewJJHList.size()>0) {
						mButtonList.addAll(mNewJJHList);
						mYBJAdapter.setList(mButtonList);
						mYBJAdapter.notifyDataSetChanged();
						button_hint.setVisibility(View.GONE); 
					} else {
						button_hint.setVisibility(View.VISIBLE);
					}
				}
				// Both refresh animations are ended whichever pull started the request.
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				// The flag is true only while the list holds items, so an empty result lets the
				// next lazyLoad fetch again.
				if (mButtonList != null && mButtonList.size() != 0) {
					mHasLoadedOnce = true;
				} else {
					mHasLoadedOnce = false;
				}
				break;
			case 264:
				// This undoes a failed pull-up, never going below 1. For example, if page 3 fails,
				// page_num goes back to 2 and the next pull-up asks for 3 again.
				if (page_num > 1) {
					page_num -= 1;
				}
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				if (mButtonList != null && mButtonList.size() != 0) {
					mHasLoadedOnce = true;
				} else {
					mHasLoadedOnce = false;
				}
				if (mButtonList != null && mButtonList.size()>0) {
					mYBJAdapter.setList(mButtonList);
					mYBJAdapter.notifyDataSetChanged();
					button_hint.setVisibility(View.GONE); 
				} else {
					button_hint.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 初始化view
	 */
	private void initView() {
		// The views must be looked up before initData and getButtonData, which use them.
		pbLoading = (ProgressBar) mButtonView.findViewById(R.id.pbLoading);
		listview = (ListView) mButtonView.findViewById(R.id.listview);
		mPullToRefreshView = (PullToRefreshView) mButtonView
				.findViewById(R.id.refresh_view);
		button_hint = (TextView) mButtonView.findViewById(R.id.button_hint);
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
		// The load runs only once per view life, and only after a view exists; stale data is
		// cleared before the fresh request.
		if (!mHasLoadedOnce && mButtonView != null) {
			if(mButtonList!=null && mButtonList.size()>0){
				mButtonList.clear();
			}
			if(mNewJJHList!=null && mNewJJHList.size()>0){
				mNewJJHList.clear();
			}
			mContext = getActivity();
			initView();
			initData();
			getButtonData();
			// The flag is set at once to block repeat loads, and the handler overwrites it when
			// the response arrives.
			mHasLoadedOnce = true;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The flag is reset so the retained view is reloaded when the activity is created again.
		mHasLoadedOnce = false;		
	}

	/**
	 * 获取衣扣消费记录
	 */
	private void getButtonData() {
		// The spinner shown here is hidden by the handler on both success and failure.
		pbLoading.setVisibility(View.VISIBLE);
		LogUtils.e("获取衣扣消费记录------------");
		// Requests the current page and size for the logged-in user, with 263 and 264 as the
		// result codes.
		YBJExec.getInstance(). getExpenseRecord(mHandler, MainApplication.getInstance().getUser_id(), "yq", 
				page_num, page_size,
				263, 264);
	}
}
