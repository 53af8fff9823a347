/*
 * Shows the signed-in user's phone number, alipay account and name, user name and user id, all
 * read from the MainApplication singleton, and opens the matching edit screen when a row is
 * tapped. initData fills the views from the cached values and then asks UserExec for fresh alipay
 * details. Those details come back to mHandler, which writes them into MainApplication and reads
 * them back into the views. onResume re-reads the cache so edits made on other screens show up on
 * return. Logout clears every cached user field and the RongIM state.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.rong.RongCloudEvent;

import io.rong.imkit.RongIM;

/**
 * The activity is its own click listener, so the single onClick below serves every row registered
 * in initView.
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Used as the source context for every Intent this screen starts.
	 */
	private Context mContext = MyAccountActivity.this;
	private ImageView back;
	private RelativeLayout dlmm_rl;
	private RelativeLayout name_rl;
	private RelativeLayout zfbname_rl;
	private RelativeLayout invite_rl;

	private TextView zfb_value, logout_tv;
	private TextView zfbname_value;
	private TextView phone_value;
	private TextView name_value;
	private RelativeLayout shdz_rl;
	private RelativeLayout zfb_rl;
	//服务器加载
	private ProgressBar pbLoading;
	//手机号
	private String mPhoneNumber;
	//支付宝账号
	private String mZFBAccount;
	//支付宝姓名
	private String mZFBName;
	//邀请码
	private TextView invite_value;


	/**
	 * The Handler is built without a Looper argument while the activity is constructed, so it
	 * binds to the main thread and handleMessage may touch views directly.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// 259 is the success code passed to getUserAlipayInfo in initData; the payload uses
			// the keys mobile_phone, alipay and alipay_name.
			case 259:
				Bundle zfbInfo = msg.getData();
				// The values go into MainApplication first and are then read back, so the views
				// show exactly what initData and onResume would read later.
				if(zfbInfo!=null){
					//存储手机号
					MainApplication.getInstance().setPhoneNum(zfbInfo.getString("mobile_phone"));
					//存储支付宝账号
					MainApplication.getInstance().setZFBAccount(zfbInfo.getString("alipay"));
					//存储支付宝名字
					MainApplication.getInstance().setZFBName(zfbInfo.getString("alipay_name"));
					//手机号
					mPhoneNumber = MainApplication.getInstance().getPhoneNum();
					// If the stored value comes back null, the view keeps whatever text it showed
					// before.
					if (mPhoneNumber !=null){
						phone_value.setText(mPhoneNumber);
					}

					//支付宝账号
					mZFBAccount = MainApplication.getInstance().getZFBAccount();
					if (mZFBAccount !=null){
						zfb_value.setText(mZFBAccount);
					}
					//支付宝名字
					mZFBName = MainApplication.getInstance().getZFBName();
					if (mZFBName !=null){
						zfbname_value.setText(mZFBName);
					}
				}


				break;

			// Any other code, including 260 from initData, is ignored here.
			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Ids without a case below fall through, so taps on them do nothing.
		switch (v.getId()) {

		case R.id.back: // 返回
			finish();
			break;
		case R.id.name_rl: // 修改姓名
			Intent editNameActivity = new Intent(mContext,EditNameActivity.class);
			startActivity(editNameActivity);
			// Called right after startActivity so these enter and exit animations replace the
			// default transition.
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.zfb_rl: // 修改支付宝账号
			Intent editZFBAccountActivity = new Intent(mContext,EditZFBAccountActivity.class);
			startActivity(editZFBAccountActivity);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.zfbname_rl: // 修改支付宝姓名
			Intent editZFBNameActivity = new Intent(mContext,EditZFBNameActivity.class);
			startActivity(editZFBNameActivity);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.invite_rl: // 邀请好友
			Intent inviteNumberActivity = new Intent(mContext,InviteNumberActivity.class);
			startActivity(inviteNumberActivity);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.shdz_rl: // 地址管理
			Intent manageAddress = new Intent(mContext,ManageAddress.class);
			startActivity(manageAddress);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.dlmm_rl: // 修改登陆密码
			Intent editPasswordActivity = new Intent(mContext,EditPasswordActivity.class);
			startActivity(editPasswordActivity);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		// Every cached user field is set to null, so the other screens read this as no user.
		case R.id.logout_tv: // 退出登录

			MainApplication.getInstance().setPhoneNum(null);
			MainApplication.getInstance().setZFBAccount(null);
			MainApplication.getInstance().setZFBName(null);
			MainApplication.getInstance().setUser_id(null);
			MainApplication.getInstance().setUserName(null);
			MainApplication.getInstance().setUserHead(null);
			//断开和融云的连接
			RongIM.getInstance().disconnect();
			//清空融云token
			MainApplication.getInstance().setToken(null);
			//清空融云连接状态
			MainApplication.getInstance().setRongYun(false);
			//清空融云事件管理类的消息集合
			RongCloudEvent.getInstance().setMessageMap(null);
			//清空融云未读信息数目
			RongCloudEvent.getInstance().setUnReadCount(0);
			// Finish only closes this screen; no login screen is started from here.
			finish();
			break;
		}
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the ACTION_DOWN half of a back press finishes the activity, and the event still
		// goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int setContentViewResId() {
		// initView looks up its views in this layout, so each id it uses must exist here.
		return R.layout.myaccount_layout;
	}

	@Override
	protected void initView() {
		logout_tv = (TextView) findViewById(R.id.logout_tv);
		logout_tv.setOnClickListener(this);
		pbLoading = (ProgressBar)findViewById(R.id.pbLoading);
		//返回
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		//支付宝账号
		zfb_value = (TextView) findViewById(R.id.zfb_value);
		//支付宝姓名
		zfbname_value = (TextView) findViewById(R.id.zfbname_value);
		//手机号
		phone_value = (TextView) findViewById(R.id.phone_value);
		//支付宝账号
		zfb_value = (TextView) findViewById(R.id.zfb_value);
		name_rl = (RelativeLayout) findViewById(R.id.name_rl);
		name_rl.setOnClickListener(this);
		invite_rl = (RelativeLayout) findViewById(R.id.invite_rl);
		invite_rl.setOnClickListener(this);
		//用户名
		name_value = (TextView) findViewById(R.id.name_value);
		zfb_rl = (RelativeLayout) findViewById(R.id.zfb_rl);
		zfb_rl.setOnClickListener(this);
		zfbname_rl = (RelativeLayout)findViewById(R.id.zfbname_rl);
		zfbname_rl.setOnClickListener(this);
		dlmm_rl = (RelativeLayout) findViewById(R.id.dlmm_rl);
		dlmm_rl.setOnClickListener(this);
		//邀请码
		invite_value = (TextView) findViewById(R.id.invite_value);
		invite_value.setOnClickListener(this);
		shdz_rl = (RelativeLayout) findViewById(R.id.shdz_rl);
		shdz_rl.setOnClickListener(this);

	}

	/**
	 * The views must already exist, so this relies on initView having run first.
	 */
	@Override
	protected void initData() {
        //手机号
		mPhoneNumber = MainApplication.getInstance().getPhoneNum();
		if (mPhoneNumber !=null){
			phone_value.setText(mPhoneNumber);
		}
        //支付宝账号
		mZFBAccount = MainApplication.getInstance().getZFBAccount();
		if (mZFBAccount !=null){
			zfb_value.setText(mZFBAccount);
		}
        //支付宝姓名
		mZFBName = MainApplication.getInstance().getZFBName();
		if (mZFBName !=null){
			zfbname_value.setText(mZFBName);
		}
        //访问网络获得支付宝信息
		UserExec.getInstance().getUserAlipayInfo(mHandler, MainApplication.getInstance().getUser_id(),
				259, 260);


	}

	@Override
	protected void onResume() {
		super.onResume();
		//支付宝账户
		mZFBAccount = MainApplication.getInstance().getZFBAccount();
		if (mZFBAccount !=null){
			zfb_value.setText(mZFBAccount);
		}
		//支付宝姓名
		mZFBName = MainApplication.getInstance().getZFBName();
		if (mZFBName !=null){
			zfbname_value.setText(mZFBName);
		}
		//用户名
		if (name_value != null){
			if (MainApplication.getInstance().getUserName()!= null){
				name_value.setText(MainApplication.getInstance().getUserName());
			}
		}
		//推荐码
		if (invite_value != null) {
			if (MainApplication.getInstance().getUser_id()!= null) {
				// The invite row shows the user id itself.
				invite_value.setText(MainApplication.getInstance().getUser_id());
			}
		}

	}

}
