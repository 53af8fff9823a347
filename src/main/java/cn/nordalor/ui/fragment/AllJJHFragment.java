/*
 * Shows every JiJieHao entry in a paged pull-to-refresh GridView, page_size 10, and opens
 * JJHInformationActivity for a tapped cell. lazyLoad does a full first load: it looks up the
 * views, wires listeners and a new adapter, and asks JiJieHaoExec for page 1, with replies
 * arriving on mHandler as 280 or 281. Pull-down clears the list and restarts at page 1; pull-up
 * moves to the next page and appends. mIsLoading and mHasLoadedOnce decide whether lazyLoad may
 * run, and every reply recomputes them.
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

public class AllJJHFragment extends BaseFragment {
	private View mAllJJHView;
	private PullToRefreshView mPullToRefreshView;
	private GridView alljjh_mgv;
	private ProgressBar pbLoading;
	private Context mContext;
	private ArrayList<JiJieHao> mNewJJHList;
	private ArrayList<JiJieHao> mAllJJHList = new ArrayList<JiJieHao>();
	private JiJieHaoAdapter mJiJieHaoAdapter;
	private BitmapUtils mBitmapUtils;
	private int page_num = 1;
	private int page_size = 10;
	private static AllJJHFragment mAllJJHFragment;
	private boolean isPrepared;
	private boolean mIsLoading;

	public AllJJHFragment() {
		mAllJJHFragment = this;// getInstance hands out the page made last, the one shown
	}

	public static AllJJHFragment getInstance() {
		if (mAllJJHFragment == null) {
			mAllJJHFragment = new AllJJHFragment();
		}
		return mAllJJHFragment;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 获取成功
				case 280 :
					Bundle jjhList = msg.getData();
					if (jjhList != null) {
						mNewJJHList = jjhList.getParcelableArrayList("jjhList");
						// An empty or missing page leaves the grid as it was and steps page_num
						// back from a pull-up.
						if (mNewJJHList != null && mNewJJHList.size() > 0) {
							// Each page is appended, so pages add up in mAllJJHList until a
							// pull-down clears it.
							mAllJJHList.addAll(mNewJJHList);
							mJiJieHaoAdapter.setList(mAllJJHList);
							mJiJieHaoAdapter.notifyDataSetChanged();
						} else if (page_num > 1) {
							page_num--;
						}
					}
					// Cleared on every reply so lazyLoad is no longer blocked.
					mIsLoading = false;
					pbLoading.setVisibility(View.GONE);
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					// mHasLoadedOnce follows whether the grid holds anything, so an empty or
					// failed first load lets the next lazyLoad try again.
					if (mAllJJHList == null || mAllJJHList.size() == 0) {
						mHasLoadedOnce = false;
					} else {
						mHasLoadedOnce = true;
					}
					break;
				// 获取失败
				case 281 :
					// Undoes the page step of a failed pull-up; page 1 stays at 1.
					if (page_num > 1) {
						page_num--;
					}
					mIsLoading = false;
					pbLoading.setVisibility(View.GONE);
					mPullToRefreshView.onHeaderRefreshComplete();
					mPullToRefreshView.onFooterRefreshComplete();
					if (mAllJJHList == null || mAllJJHList.size() == 0) {
						mHasLoadedOnce = false;
					} else {
						mHasLoadedOnce = true;
					}
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates once and returns the same view after detaching it from its old parent;
		// isPrepared is true only on the call that inflated. Any exception is swallowed, and the
		// view stays null if nothing was inflated.
		try {
			if (mAllJJHView != null) {
				ViewGroup parent = (ViewGroup) mAllJJHView.getParent();
				if (parent != null) {
					parent.removeView(mAllJJHView);
				}
			}
			if (mAllJJHView == null) {
				mAllJJHView = inflater.inflate(R.layout.alljjh_layout, container, false);
				// 当前页面已经被实例化
				isPrepared = true;
			} else {
				isPrepared = false;
			}
		} catch (Exception e) {
		}
		return mAllJJHView;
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
		// Loads when the activity is created unless data is already shown, so a page visible from
		// the start loads without waiting for setUserVisibleHint.
		if (!mHasLoadedOnce) {
			lazyLoad();
		}
	}

	/**
	 * Needs the views from initView. Each call fetches a BitmapUtils, re-registers the pull and
	 * tap listeners and sets a new adapter on the grid, so the grid shows nothing until the next
	 * 280 fills it.
	 */
	private void initData() {

		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				PathCommonDefines.PHOTOCACHE_FOLDER + "/jjh", true, true);
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// Empties the grid at once and restarts at page 1 before the new request.
				mAllJJHList.clear();
				mJiJieHaoAdapter.setList(mAllJJHList);
				mJiJieHaoAdapter.notifyDataSetChanged();
				page_num = 1;
				getJJHData();
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				// Example: with pages 1 and 2 shown, page_num is 2; a pull asks for page 3, and an
				// empty 280 or a 281 puts it back to 2, so the next pull asks for 3 again.
				page_num++;
				getJJHData();
			}
		}, "松开后加载更多", "向上拉动加载更多");
		alljjh_mgv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent jjhInfor = new Intent(mContext, JJHInformationActivity.class);
				// The cast picks the Parcelable overload of putExtra; a JiJieHao that is not
				// Parcelable would throw ClassCastException here.
				jjhInfor.putExtra("jjh", (Parcelable) mAllJJHList.get(position));
				startActivity(jjhInfor);
				((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			}
		});
		mJiJieHaoAdapter = new JiJieHaoAdapter(mContext, mHandler, mBitmapUtils);
		alljjh_mgv.setAdapter(mJiJieHaoAdapter);
	}

	private void initView() {
		pbLoading = (ProgressBar) mAllJJHView.findViewById(R.id.pbLoading);
		alljjh_mgv = (GridView) mAllJJHView.findViewById(R.id.alljjh_mgv);
		mPullToRefreshView = (PullToRefreshView) mAllJJHView.findViewById(R.id.refresh_view);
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
		// Skips when data is already shown or loading, or before onCreateView has produced the view.
		if (mHasLoadedOnce || mIsLoading || mAllJJHView == null) {
			return;
		}
		if (mAllJJHList != null && mAllJJHList.size() > 0) {
			mAllJJHList.clear();
		}
		page_num = 1;
		mContext = getActivity();
		// Runs in this order because initData registers listeners on the views initView finds, and
		// getJJHData shows pbLoading.
		initView();
		initData();
		getJJHData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Frees cached bitmaps in memory along with the view; the reset makes the next lazyLoad
		// fetch page 1 again.
		if (mBitmapUtils != null) {
			mBitmapUtils.clearMemoryCache();
		}
		mHasLoadedOnce = false;
	}

	/**
	 * 分页获取全部集结号列表
	 * */
	private void getJJHData() {
		// Codes 280 and 281 are the success and failure messages handled in mHandler.
		// Offline, HttpParam sends nothing and no 280/281 comes back.
		mIsLoading = HelperUtils.isConnect(MainApplication.getInstance());
		pbLoading.setVisibility(View.VISIBLE);
		JiJieHaoExec.getInstance().getAllJJHList(mHandler, page_num, page_size, 280, 281);
	}
}
