/*
 * Holds a page whose layout is inflated only when the application reports RongYun enabled, a user
 * id, and a phone number of exactly 11 characters. The inflated view is kept in a static field, so
 * every instance shares it. A later onCreateView detaches it from its old parent and returns it
 * again. When activity creation completes, a YiFenListener is registered through MainActivity.
 */
package cn.nordalor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.nordalor.ui.MainActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.listener.YiFenListener;

public class YiFenFragment extends BaseFragment implements View.OnClickListener{
	private static YiFenFragment mYiFenFragment=null;
	/**
	 * Static, so once inflated it is returned even if the checks in onCreateView later fail.
	 */
	private static View mYiFenView;//Fragment的布局
	private Context mContext;
	private boolean isPrepared;
	private boolean isNoMessage;
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			
			}

		}

	};
	public static YiFenFragment getInstance(){
		if(mYiFenFragment==null){
			mYiFenFragment=new YiFenFragment();
		}
		return mYiFenFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						   Bundle savedInstanceState) {
		try{
			if (mYiFenView != null) {//判断如果布局存在，则将其从ViewGroup中移除。
			          ViewGroup parent = (ViewGroup)mYiFenView.getParent();
			          if (parent != null) {
			              parent.removeView(mYiFenView);
			          }
			      }
			// Short-circuiting checks getPhoneNum for null before calling length(); a 10-digit
			// number fails the check and nothing is inflated.
			if(!MainApplication.getInstance().getRongYun()||MainApplication.getInstance().getUser_id()==null||MainApplication.getInstance().getPhoneNum()==null||MainApplication.getInstance().getPhoneNum().length()!=11){
				
			}else{
				mYiFenView=inflater.inflate(R.layout.yifen_layout, container, false);
			}

		}catch(Exception e){
			
		}
		// Stays null when the checks have never passed; Android then gives the fragment no view.
		return mYiFenView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Taken from the host activity each time the activity is created.
		mContext=getActivity();
		MainActivity.setYiFenListener(new YiFenListener() {
			
			@Override
			public void onLazyLoad() {}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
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
		if(MainApplication.getInstance().getRongYun()&&MainApplication.getInstance().getUser_id()!=null){
			if(MainApplication.getInstance().getPhoneNum()==null){
				
			}else if(MainApplication.getInstance().getPhoneNum().length()!=11){
				
			}
		}else{

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
