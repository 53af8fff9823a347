/*
 * Shows the adviser list in a pull-to-refresh ListView and opens AdviserDetailActivity for a
 * tapped row. Loading runs as a chain of messages on mHandler: each server request passes 339 and
 * 338 as its reply codes, 339 leads to reading the list from the SD card with 341 and 340, 341
 * fills the adapter, and 340 goes back to the server. The handler uses views and the adapter made
 * in initView, so replies are expected only after onActivityCreated.
 */
package cn.nordalor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.nordalor.ui.AdviserDetailActivity;
import cn.nordalor.ui.LoginActivity;
import cn.nordalor.ui.MainActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.AdviserListAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.AdviserListener;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.net.AdviserExec;
import cn.nordalor.ui.view.PullToRefreshView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class AdviserFragment extends BaseFragment {
	private View mAdviserView;
	private PullToRefreshView mPullToRefreshView;
	private ListView adviser_lv;
	private ProgressBar pbLoading;
	private ArrayList<Adviser> mAdviserList;
	private AdviserListAdapter mAdviserListAdapter;

	private Context mContext;
	private BitmapUtils mBitmapUtils;

	/**
	 * One fragment is kept in this static field; getInstance creates it on the first call and
	 * returns the same object after that, so the same view and list are reused.
	 */
	private static AdviserFragment mAdviserFragment;

	public static AdviserFragment getInstance() {
		if (mAdviserFragment == null) {
			mAdviserFragment = new AdviserFragment();
		}
		return mAdviserFragment;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 服务器获取失败
				case 338 :
					LogUtils.e("没有获取到顾问师列表----------------------");
					if (mPullToRefreshView != null) {
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
					pbLoading.setVisibility(View.GONE);
					break;
				// 去SD卡获取
				case 339 :
					LogUtils.e("去SD卡获取顾问数据------------------");
					AdviserExec.getInstance().getAdviserListFromSD(mHandler, 341, 340);
					break;
				// SD卡获取成功
				case 341 :
					LogUtils.e("从SD卡获取到了数据------------");
					Bundle adviserListBun_sd = msg.getData();
					if (adviserListBun_sd != null) {
						// An existing but empty list is replaced rather than cleared; either way
						// it is empty before addAll.
						if(mAdviserList!=null &&mAdviserList.size()>0){
							mAdviserList.clear();
						}else{
							mAdviserList = new ArrayList<Adviser>();
						}
						ArrayList<Adviser> adviserList_sd = adviserListBun_sd
								.getParcelableArrayList("adviserList");
						// A bundle without the list sends a new server request, whose 339 reply
						// comes back here through another SD read.
						if(adviserList_sd ==null){
							AdviserExec.getInstance().getAdviserListFromServer(mHandler, 339, 338);
						}else{
							mAdviserList.addAll(adviserList_sd);
							MainApplication.getInstance().setAdviserList(mAdviserList);
							mAdviserListAdapter.setAttireSchemeList(mAdviserList);
							mAdviserListAdapter.notifyDataSetChanged();

							// 停止下拉滚动事件
							if (mPullToRefreshView != null) {
								mPullToRefreshView.onHeaderRefreshComplete();
								mPullToRefreshView.onFooterRefreshComplete();
							}
						}
					}
					// Also runs when the bundle is null, so the spinner hides after every 341.
					pbLoading.setVisibility(View.GONE);
					break;
				// 去服务器获取
				case 340 :
					pbLoading.setVisibility(View.VISIBLE);
					AdviserExec.getInstance().getAdviserListFromServer(mHandler, 339, 338);
					break;
				// 需要重新登录
				case 258 :
					// Uses mContext, so this branch expects initView to have run; it casts
					// mContext to Activity for the transition.
					Intent loginActivity = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(loginActivity);
					((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates once and reuses the view on later calls, detaching it from its old parent first
		// because a View can have only one parent; an InflateException is swallowed, and null is
		// returned if nothing was inflated.
		try {
			if (mAdviserView != null) {
				ViewGroup parent = (ViewGroup) mAdviserView.getParent();
				if (parent != null) {
					parent.removeView(mAdviserView);
				}
			}
			if (mAdviserView == null) {
				mAdviserView = inflater.inflate(R.layout.adviser_layout, container, false);
			}
		} catch (InflateException e) {
		}
		return mAdviserView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView finds children of mAdviserView, so it needs the view from onCreateView.
		initView();
		// Gives MainActivity's static setter a listener whose onLazyLoad runs this fragment's
		// lazyLoad.
		MainActivity.setAdviserListener(new AdviserListener() {

			@Override
			public void onLazyLoad() {
				lazyLoad();
			}
		});
	}

	private void initView() {
		// Set only once, so a reused fragment keeps the first activity it was attached to.
		if (mContext == null) {
			mContext = getActivity();
		}
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				PathCommonDefines.PHOTOCACHE_FOLDER + "/adviser", true, true);
		pbLoading = (ProgressBar) mAdviserView.findViewById(R.id.pbLoading);
		mPullToRefreshView = (PullToRefreshView) mAdviserView.findViewById(R.id.refresh_view);
		// Pull-down and pull-up both refetch the whole list from the server; there is no paging.
		mPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(PullToRefreshView view) {
				// 去服务器端获取数据---下拉刷新
				AdviserExec.getInstance().getAdviserListFromServer(mHandler, 339, 338);
			}
		});
		mPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

			@Override
			public void onFooterRefresh(PullToRefreshView view) {
				AdviserExec.getInstance().getAdviserListFromServer(mHandler, 339, 338);
			}
		}, "向上拉动可刷新数据", "松开后刷新数据");
		adviser_lv = (ListView) mAdviserView.findViewById(R.id.adviser_lv);
		mAdviserListAdapter = new AdviserListAdapter(mHandler, mContext, mBitmapUtils, adviser_lv);
		adviser_lv.setAdapter(mAdviserListAdapter);
		adviser_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 跳转到顾问师详情页面
				Intent intent = new Intent(mContext, AdviserDetailActivity.class);
				// With no list, or a position past its end, the detail screen starts without an
				// adviser_id extra.
				if(mAdviserList!=null &&mAdviserList.size()>position){
					intent.putExtra("adviser_id", String.valueOf(mAdviserList.get(position).getAdviserId()));
				}
				AdviserFragment.this.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				// Only a hint to the runtime to collect garbage after the screen switch.
				System.gc();
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Does nothing until onCreateView has produced the view; otherwise every call fetches from
		// the server, even when a list is already shown.
		if (mAdviserView != null) {
			AdviserExec.getInstance().getAdviserListFromServer(mHandler, 339, 338);
		}
	}
}
