/*
 * Shows a paged list of YBJ records for the current user in a pull-to-refresh ListView, with one
 * shared instance kept in a static field. lazyLoad binds the views and listeners and asks YBJExec
 * for the current page. Replies arrive on mHandler as message 263 or 264. A 263 reply carries a
 * "ybjList" bundle, which is appended to mCapitalList and pushed to YBJAdapter. A 264 reply only
 * ends the refresh and steps the page back. Pulling down clears the list and restarts at page 1,
 * and pulling up asks for the next page; mHasLoadedOnce records whether the list holds rows.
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

/**
 * 
 * 资金账户
 * 
 */
public class CapitalFragment extends BaseFragment {

	private ListView listview;
	private PullToRefreshView mPullToRefreshView;
	private View mCapitalView;// 总布局view
	private Context mContext;

	private ArrayList<YBJ> mCapitalList = new ArrayList<YBJ>();
	private YBJAdapter mYBJAdapter;

	private int page_num = 1;
	private int page_size = 10;

	private ProgressBar pbLoading;
	private TextView capital_hint;
	private ArrayList<YBJ> mNewJJHList;
	private boolean isPrepared;
	private static CapitalFragment mCapitalFragment;

	/**
	 * Bound to the looper of the thread that builds the fragment, so both reply paths touch the
	 * list, adapter and hint views directly; the codes are the two passed in getCapitalData.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 263:

				Bundle jjhList = msg.getData();
				if (jjhList != null) {
					mNewJJHList = jjhList.getParcelableArrayList("ybjList");
					// An empty or missing page leaves mCapitalList as it was and shows
					// capital_hint.
					if (mNewJJHList != null && mNewJJHList.size() > 0) {
						// Pages are appended, and only a header refresh or lazyLoad empties the
						// list first.
						mCapitalList.addAll(mNewJJHList);

						mYBJAdapter.setList(mCapitalList);
						mYBJAdapter.notifyDataSetChanged();
						capital_hint.setVisibility(View.GONE);

					}else{
						capital_hint.setVisibility(View.VISIBLE);
					}
				}
				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				
			// 集合中有数据则视为已加载
			if (mCapitalList == null || mCapitalList.size() == 0) {
				// Only a non-empty list counts as loaded, so an empty first reply lets a later
				// onActivityCreated try again.
				mHasLoadedOnce = false;
			} else {
				mHasLoadedOnce = true;
			}
				break;
			case 264:

				pbLoading.setVisibility(View.GONE);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
				
			// 集合中有数据则视为已加载
			if (mCapitalList == null || mCapitalList.size() == 0) {
				mHasLoadedOnce = false;
			} else {
				mHasLoadedOnce = true;
			}
			
			if (page_num > 1) {
				// Undoes the increment made by a footer pull: page_num 3 goes back to 2, so the
				// next pull asks for page 3 again; page 1 is never lowered.
				page_num -= 1;
			}
			
			if (mCapitalList != null && mCapitalList.size() > 0) {
				mYBJAdapter.setList(mCapitalList);
				mYBJAdapter.notifyDataSetChanged();
				capital_hint.setVisibility(View.GONE);

			}else{
				capital_hint.setVisibility(View.VISIBLE);
			}
				break;
			}
		};
	};
	
	/**
	 * Returns one shared instance, created on first call and again after the previous one is destroyed.
	 */
	public static CapitalFragment getInstance() {
		if (mCapitalFragment == null) {
			mCapitalFragment = new CapitalFragment();
		}
		return mCapitalFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		try {
			// The inflated view is kept after its view is destroyed, so before it is returned
			// again it must leave its old parent, because Android refuses to add a view that
			// already has one.
			if (mCapitalView != null) {
				ViewGroup parent = (ViewGroup) mCapitalView.getParent();
				if (parent != null) {
					parent.removeView(mCapitalView);
				}
			}
			if (mCapitalView == null) {
				mCapitalView = inflater.inflate(R.layout.capital_layout, container, false);
				isPrepared = true;
			} else {
				isPrepared = false;
			}
			
		} catch (Exception e) {
		}
		return mCapitalView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!mHasLoadedOnce) {// 只加载一次
			this.lazyLoad();
		}
	}

	private void initData() {
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Clearing before resetting the page keeps the coming reply from being appended to
				// old rows.
				mCapitalList.clear();
				page_num = 1;
				getCapitalData();

			}
		});

		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				page_num += 1;
				getCapitalData();
			}
		}, "松开后加载更多", "向上拉动加载更多");

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});

		mYBJAdapter = new YBJAdapter(mContext, mHandler);
		listview.setAdapter(mYBJAdapter);
	}

	private void initView() {
		pbLoading = (ProgressBar) mCapitalView.findViewById(R.id.pbLoading);
		listview = (ListView) mCapitalView.findViewById(R.id.listview);
		mPullToRefreshView = (PullToRefreshView) mCapitalView.findViewById(R.id.refresh_view);
		capital_hint = (TextView) mCapitalView.findViewById(R.id.capital_hint);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the instance held in the static field clears it, so getInstance builds a new one on
		// its next call.
		if (mCapitalFragment == this) {
			mCapitalFragment = null;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	protected void lazyLoad() {
		// Each pass finds the views again, rebinds the listeners, creates a new adapter and
		// requests the current page_num.
		if (!mHasLoadedOnce && mCapitalView != null) {
			// 视图已创建且尚未加载时才初始化并请求数据
			if (mCapitalList != null && mCapitalList.size() > 0) {
				mCapitalList.clear();
			}
			mContext = getActivity();
			initView();
			initData();
			getCapitalData();

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Lets the next onActivityCreated run lazyLoad again, so the reused view gets its data
		// fetched again.
		mHasLoadedOnce = false;
	}
	
	private void getCapitalData() {
		// The spinner stays visible until mHandler receives 263 or 264, the two codes this request
		// is given.
		pbLoading.setVisibility(View.VISIBLE);
		YBJExec.getInstance().getExpenseRecord(mHandler, MainApplication.getInstance().getUser_id(), "ybbase", page_num,
				page_size, 263, 264);
	}

}
