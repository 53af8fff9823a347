package cn.nordalor.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.BangDingPhoneActivity;
import cn.nordalor.ui.JiJieHaoActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.PaiZhaoGongLueActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.SelectXingXiangActivity;
import cn.nordalor.ui.XiaoXiZXActivity;
import cn.nordalor.ui.YaoQingCanYuJJHActivity;
import cn.nordalor.ui.dialog.AboutUsDialog;
import cn.nordalor.ui.dialog.XiuGaiUserName;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.utils.ToastUtils;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class GeRenZXFragment extends Fragment implements View.OnClickListener {
	private static final String TAG=GeRenZXFragment.class.getSimpleName();
	private Context mContext;
	private RelativeLayout grzx_xxzx_rl;
	private RelativeLayout grzx_pzgl_rl;
	private RelativeLayout grzx_jcgx_rl;
	private RelativeLayout grzx_gywm_rl;
	private TextView grzx_user_tv;
	private int mJiFen;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	private TextView xxzx_tv;
	private XiuGaiUserName mXiuGaiUserName;
	private ProgressBar pbLoading;
	public interface GoToXXGLFragmentListener{
		void goTo(boolean flag);//设置显示消息管理Fragment或者个人中心Fragment
	}
	private static GoToXXGLFragmentListener mGoToXXGLFragmentListener;
	private RelativeLayout jjh_rl;//集结号
	private RelativeLayout yaoqingzhuce_rl;//邀请注册
	private RelativeLayout bdsj_rl;//绑定手机
	private RelativeLayout grzx_fzcs_rl;//搭配测试
	private int xxgs=0;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.individualcenter_layout, container,false);
	}
	
	@Override
	public View getView() {
		return super.getView();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();		
		initIntent();
		initReceiver();
		initToast();
	}
	
	private void initReceiver() {
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("GRZX_XX");
		// Priority only orders delivery of ordered broadcasts; for normal broadcasts it has no
		// effect.
		mIntentFilter.setPriority(Integer.MAX_VALUE);
		mContext.registerReceiver(individualRecever, mIntentFilter );
	}
	
	/**
	 * Only warns when there is no connection; it is called on creation and on every hide/show
	 * change.
	 */
	private void initToast() {
		if(!HelperUtils.isConnect(mContext)){
			ToastUtils.getInstance().showToast(mContext,
					(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE),
					R.drawable.q81,
					"亲，没有连接网络，~~~~(>_<)~~~~ ",
					mContext.getResources().getColor(R.color.touming),
					mContext.getResources().getColor(R.color.lanse1),true);
			return;
		}
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDestroyView() {
		mContext.unregisterReceiver(individualRecever);
		super.onDestroyView();
	}
	
	/**
	 * Zero points is treated as "not loaded yet", so a real balance of zero is re-read from
	 * preferences every time visibility changes.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(mJiFen==0){	
			mJiFen=mSharedPreferenceUtils.getJiFen(mContext);
		}
		initToast();
		
	}
	
	private void initView() {
		pbLoading = (ProgressBar) getView().findViewById(R.id.pbLoading);
		
		//用户名
		grzx_user_tv = (TextView) this.getView().findViewById(R.id.grzx_user_tv);
		grzx_user_tv.setOnClickListener(this);
		LogUtils.e("用户名："+MainApplication.getInstance().getUserName());
		// The stored name can be null, empty or the literal text "null"; all three fall back to
		// the default display name.
		if(MainApplication.getInstance().getUserName()==null||"".equals(MainApplication.getInstance().getUserName())||MainApplication.getInstance().getUserName().equals("null")){
			grzx_user_tv.setText("穿衣典用户");
		}else{
			grzx_user_tv.setText(MainApplication.getInstance().getUserName());
		}
		
		//集结号
		jjh_rl = (RelativeLayout) this.getView().findViewById(R.id.jjh_rl);
		jjh_rl.setOnClickListener(this);
		//邀请注册
		yaoqingzhuce_rl = (RelativeLayout) this.getView().findViewById(R.id.yaoqingzhuce_rl);
		yaoqingzhuce_rl.setOnClickListener(this);
		//绑定手机
		bdsj_rl = (RelativeLayout) this.getView().findViewById(R.id.bdsj_rl);
		bdsj_rl.setOnClickListener(this);
		//搭配测试
		grzx_fzcs_rl = (RelativeLayout) this.getView().findViewById(R.id.grzx_fzcs_rl);
		grzx_fzcs_rl.setOnClickListener(this);
		
		//消息个数
		xxzx_tv = (TextView) this.getView().findViewById(R.id.grzx_xxzx_rl_tv);
		if(xxgs==0){
			xxzx_tv.setVisibility(View.GONE);
		}else{
			xxzx_tv.setVisibility(View.VISIBLE);
			xxzx_tv.setText(String.valueOf(xxgs));
		}
	    
//		消息中心
		grzx_xxzx_rl = (RelativeLayout) getView().findViewById(R.id.grzx_xxzx_rl);
		grzx_xxzx_rl.setOnClickListener(this);
		grzx_fzcs_rl = (RelativeLayout) getView().findViewById(R.id.grzx_fzcs_rl);
		grzx_fzcs_rl.setOnClickListener(this);
//		摄影指南
		grzx_pzgl_rl = (RelativeLayout) getView().findViewById(R.id.grzx_pzgl_rl);
		grzx_pzgl_rl.setOnClickListener(this);
//		检查更新
		grzx_jcgx_rl = (RelativeLayout) getView().findViewById(R.id.grzx_jcgx_rl);
		grzx_jcgx_rl.setOnClickListener(this);
//		关于我们
		grzx_gywm_rl = (RelativeLayout) getView().findViewById(R.id.grzx_gywm_rl);
		grzx_gywm_rl.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		//修改昵称
		case R.id.grzx_user_tv:
			// The dialog is created once and reused, and it keeps mHandler for its result
			// messages. Tapping the name while the dialog is showing closes it.
			if(mXiuGaiUserName==null){
				mXiuGaiUserName = new XiuGaiUserName(mContext, mHandler);
				mXiuGaiUserName.show();
			}else if(mXiuGaiUserName.isShowing()){
				mXiuGaiUserName.dismiss();
			}else{
				mXiuGaiUserName.show();
			}
			break;
		//集结号
		case R.id.jjh_rl:
			Intent jjh = new Intent(mContext, JiJieHaoActivity.class);
			jjh.putExtra("jjhflag", 1);
			startActivity(jjh);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		//邀请注册（通讯录）
		case R.id.yaoqingzhuce_rl:
			pbLoading.setVisibility(View.VISIBLE);
			Intent txl = new Intent(mContext, YaoQingCanYuJJHActivity.class);
			txl.putExtra("flag", 1);
			startActivity(txl);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			pbLoading.setVisibility(View.GONE);
			break;
		//绑定手机
		case R.id.bdsj_rl:
			pbLoading.setVisibility(View.VISIBLE);
			Intent bangding = new Intent(mContext, BangDingPhoneActivity.class);
			// 5 is passed as "fragmentPosition" for the opened screen to read.
			bangding.putExtra("fragmentPosition", 5);
			startActivity(bangding);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			pbLoading.setVisibility(View.GONE);
			break;
		//搭配测试
		case R.id.grzx_fzcs_rl:
			pbLoading.setVisibility(View.VISIBLE);
			// 先选形象，选中的形象的着装测试(SelectXingXiangActivity 的 flag 5)
			Intent selectWardrobe = new Intent(mContext, SelectXingXiangActivity.class);
			selectWardrobe.putExtra("flag", 5);
			startActivity(selectWardrobe);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			pbLoading.setVisibility(View.GONE);
			break;
			//消息中心
		case R.id.grzx_xxzx_rl:
			Intent grzx = new Intent(mContext, XiaoXiZXActivity.class);
			startActivity(grzx);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			break;
			//摄影指南
		case R.id.grzx_pzgl_rl:
			Intent pzgl = new Intent(mContext, PaiZhaoGongLueActivity.class);
			startActivity(pzgl);
			((Activity) mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			break;
			//检查更新
		case R.id.grzx_jcgx_rl:
			pbLoading.setVisibility(View.VISIBLE);
			updateVersion();
			break;
			//关于我们
		case R.id.grzx_gywm_rl:
			
			AboutUsDialog aboutUsDialog = new AboutUsDialog(mContext, new AboutUsOnClickListener() {
				@Override
				public void onClick(Dialog dialog) {
					dialog.cancel();
				}
			});
			aboutUsDialog.show();
			break;
		default:
			break;
		}
	}

	
	/**
	 * The check runs over mobile data as well as Wi-Fi. Every status branch hides the progress bar
	 * shown by the click handler.
	 */
	private void updateVersion() {
		
		Log.i(TAG, "版本更新————————————————————————————————————");
		UmengUpdateAgent.setUpdateOnlyWifi(false);

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				// Status 0 hands the server response to the SDK's own update dialog.
				case 0: 
					pbLoading.setVisibility(View.GONE);
					
					UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
					break;
				case 1:
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
					
					break;
				case 2:
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "没有wifi连接", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "更新超时", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					pbLoading.setVisibility(View.GONE);
					Log.i(TAG, "返回结果码："+updateStatus);
					Toast.makeText(mContext, "正在下载更新...", Toast.LENGTH_SHORT).show();
					break;
				}

			}

		});
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {

			@Override
			public void onClick(int status) {
				switch (status) {
				default:
					break;
				}

			}
		});
		// Starts the check on demand from this button; the result comes back through the listener
		// set above.
		UmengUpdateAgent.forceUpdate(mContext);
	}
	
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pbLoading.setVisibility(View.GONE);
				break;
			// Posted by the GRZX_XX receiver. The count is re-read from the application rather
			// than carried in the message, so the badge always shows the latest stored value.
			case 2:
				Log.e(TAG, "获取到了消息-----------------------------------");
				xxgs = MainApplication.getInstance().getXxgs();
				// The broadcast can arrive before initView has run, so the badge view is looked up
				// here if it has not been bound yet.
				if (xxzx_tv==null) {
					xxzx_tv =  (TextView) getView().findViewById(R.id.grzx_xxzx_rl_tv);
				}
				// A count of zero hides the badge; any other value, including a negative one, is
				// shown as text.
				if(xxgs==0){
					xxzx_tv.setVisibility(View.GONE);
				}else {
					xxzx_tv.setVisibility(View.VISIBLE);
					xxzx_tv.setText(xxgs+"");
				}
				
				break;
			// Reloads the data and rebinds every view and click listener, the same as the first
			// setup in onActivityCreated.
			case 3:
				initIntent();
				break;
			// 204 and 205 close the nickname dialog. 205 also shows the new name, read back from
			// the application object.
			case 204:
				pbLoading.setVisibility(View.GONE);
				mXiuGaiUserName.dismiss();
				Toast.makeText(mContext, "昵称修改失败", Toast.LENGTH_LONG).show();
				break;
				
			case 205:
				pbLoading.setVisibility(View.GONE);
				mXiuGaiUserName.dismiss();
				grzx_user_tv.setText(MainApplication.getInstance().getUserName());
				break;
			}
		};
	};
	
	
	/**
	 * Only forwards to the handler, so the badge update always runs on the main thread that owns
	 * the views.
	 */
	private BroadcastReceiver individualRecever = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context , Intent intent) {
			Log.e(TAG, "GRZX_XX:"+intent.getAction());
			if("GRZX_XX".equals(intent.getAction())) {
				mHandler.sendEmptyMessage(2);
			}			
		}
	};
	
	
	/**
	 * Static, so the listener outlives any one fragment instance; the last caller wins.
	 */
	public static void setOnGoToXXGLFragmentListener(GoToXXGLFragmentListener goToXXGLFragmentListener){
		mGoToXXGLFragmentListener = goToXXGLFragmentListener;
	}
	
	
	public interface AboutUsOnClickListener{
		void onClick(Dialog dialog);
	}
	/**
	 * Data must load before views: initView reads xxgs to decide whether the unread badge is
	 * shown.
	 */
	private void initIntent() {
		initData();
		initView();
	}
	/**
	 * Caches the unread message count and points from the application object; the badge and
	 * onHiddenChanged read these fields.
	 */
	private void initData() {
		xxgs = MainApplication.getInstance().getXxgs();
		mJiFen = MainApplication.getInstance().getJiFen();
	}
	
	
	
	
}
