/*
 * Shows a form for a JiJieHao's title, description and initiator and sends a new one through
 * JiJieHaoExec.faQiJJH, whose reply arrives on mHandler. onCreate runs initIntent, initData and
 * initView in that order. The form is prefilled either from an entry in a passed "jjhao_list" or
 * from text held in MainApplication. The image tap, the back button and the back key each save or
 * forward state, open another screen and call finish(). Every finish() then starts
 * DownLoadingService with "id" 10.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.JiJieHao;
import cn.nordalor.ui.net.JiJieHaoExec;
import cn.nordalor.ui.service.DownLoadingService;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class FaQiActivity extends Activity implements View.OnClickListener {

	static final String TAG = FaQiActivity.class.getSimpleName() ;

	private ImageView fqjj_xx_value;
	private ImageButton fqjj_back_btn;
	private TextView fqjj_wc;
	private EditText fqjj_bt_value;
	private EditText fqjj_ms_value;
	private String phoneNum;
	private EditText fqjj_fq_value;
	private String biaotiString;
	private String miaoshu;
	private String faqiren;

	private String attire_urlString;
	/**
	 * Initialised when the object is built, so mHandler and every Intent here can use it as their
	 * Context.
	 */
	Context mContext = this;
	/**
	 * These extras are read from the starting Intent and forwarded unchanged to each screen this
	 * one opens.
	 */
	int xingxiang_id;
	int moren_id;
	int demo_id;
	ArrayList<AttireScheme> mAttireSchemeList;
	String xingxiangname;
	int mAttireSchemePosition = 0;
	/**
	 * 0 means a new entry. initData copies a nonzero id from jjhHao, and onClick then refuses to
	 * submit.
	 */
	int jjh_id = 0;

	public BitmapUtils mBitmapUtils;
	private int attire_id;
	private String mUserId;
	private ProgressBar pbLoading;
	private JiJieHao jjhHao;
	private int jjh_position;
	/**
	 * Sent with jjh_position to SelectXingXiangActivity, so that screen gets the same list and
	 * index this one used.
	 */
	private ArrayList<JiJieHao> lists;

	/**
	 * Message 1 is success, any other a failure. Message 1's data bundle must carry "jjh_id" and
	 * "fq_id"; a missing key reads as 0.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Starts the same service with the same extra that finish() sends a few lines
				// later.
				Intent inte = new Intent(mContext,DownLoadingService.class);
				inte.putExtra("id", 10);
				startService(inte);
				Bundle data = msg.getData();
				int intExtra = data.getInt("jjh_id");
				int fq_id = data.getInt("fq_id");
				Log.e(TAG, "jjh_id:"+intExtra);
				Log.e(TAG, "fq_id:"+fq_id);
				// Tests the field, not the id in the reply. The reply's jjh_id and fq_id are
				// forwarded only to YaoQingCanYuJJHActivity.
				if(jjh_id == 0){
					Intent intent = new Intent(mContext, YaoQingCanYuJJHActivity.class);
					intent.putExtra("attire_scheme_list", mAttireSchemeList);
					intent.putExtra("xingxiang_id", xingxiang_id);
					intent.putExtra("moren_id", moren_id);
					intent.putExtra("demo_id", demo_id);
					intent.putExtra("jjh_id", intExtra);
					intent.putExtra("fq_id", fq_id);
					if (xingxiangname != null) {
						intent.putExtra("xingxiangname", xingxiangname);
					}
					intent.putExtra("position", mAttireSchemePosition);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, JiJieHaoActivity.class);
					intent.putExtra("selectFlag", true);
					startActivity(intent);
				}
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				System.gc();
				finish();
				break;

			default:
				// Hides the spinner and keeps all typed text and fields, so the user can press the
				// finish button again.
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "发起失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqi_layout);
		// 统计应用启动数据
		PushAgent.getInstance(this).onAppStart();
		MainApplication.getInstance().addActivity(this);
		mUserId = MainApplication.getInstance().getUser_id();
		// Order matters: initIntent sets jjhHao and mBitmapUtils, initData reads jjhHao, and
		// initView shows the strings from initData using mBitmapUtils.
		initIntent();
		initData();
		initView();
	}

	/**
	 * 初始化
	 */
	private void initData() {
		// A passed entry wins. Otherwise the text saved by the image-tap branch of onClick is
		// restored from MainApplication.
		if (jjhHao != null) {
			jjh_id = jjhHao.getJjh_id();
			biaotiString = jjhHao.getBiaoti();
			miaoshu = jjhHao.getMiaoshu();
			faqiren = jjhHao.getFaQiRen();
			Log.e(TAG, jjhHao.toString());
		} else {
			biaotiString = MainApplication.getInstance().getBiaoti();
			miaoshu = MainApplication.getInstance().getMiaoshu();
			faqiren = MainApplication.getInstance().getFaqiren();
		}
		attire_urlString = MainApplication.getInstance().getAttire_urlString();
		// Resetting attire_id to 0 makes the finish button show the add-image toast until an image
		// URL exists.
		if (attire_urlString == null || "".equals(attire_urlString)) {// 如果没有形象头像照路径，则将attire_id设置为0
			MainApplication.getInstance().setAttire_id(0);
		}
		phoneNum = MainApplication.getInstance().getPhoneNum();
	}

	private void initIntent() {
		Intent intent = getIntent();
		mAttireSchemeList = intent
				.getParcelableArrayListExtra("attire_scheme_list");
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		mAttireSchemePosition = intent.getIntExtra("position", 0);
		jjh_position = intent.getIntExtra("jjh_position", 0);
		lists = intent.getParcelableArrayListExtra("jjhao_list");
		// When no list is passed, jjhHao stays null, so initData falls back to MainApplication and
		// jjh_id stays 0.
		if (lists != null && lists.get(jjh_position) != null) {
			jjhHao = lists.get(jjh_position);
		} else {
			Log.e(TAG, "集结号为空--------------------------");
		}
		// The cache folder is per user and per xingxiang_id. For example, user "42" with id 3
		// gives PHOTOCACHE_FOLDER + "/42/3/形象", and a null user gives a "null" segment. The two
		// sizes are 6,291,456 and 209,715,200 bytes.
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext,
				PathCommonDefines.PHOTOCACHE_FOLDER + "/" + mUserId + "/"
						+ xingxiang_id + "/" + "形象", 1024 * 1024 * 6,
				1024 * 1024 * 200);
		mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);
	}

	private void initView() {
		fqjj_xx_value = (ImageView) findViewById(R.id.fqjj_xx_value);
		fqjj_xx_value.setOnClickListener(this);
		// With no URL, the ImageView keeps its layout image.
		if (attire_urlString != null && !"".equals(attire_urlString)) {
			mBitmapUtils.display(fqjj_xx_value, attire_urlString);// 显示形象头像图片
		}
		fqjj_back_btn = (ImageButton) findViewById(R.id.fqjj_back_btn);
		fqjj_back_btn.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		fqjj_wc = (TextView) findViewById(R.id.fqjj_wc);
		fqjj_wc.setOnClickListener(this);
		fqjj_bt_value = (EditText) findViewById(R.id.fqjj_bt_value);
		fqjj_ms_value = (EditText) findViewById(R.id.fqjj_ms_value);
		fqjj_fq_value = (EditText) findViewById(R.id.fqjj_fq_value);
		fqjj_bt_value.setText(biaotiString);
		fqjj_ms_value.setText(miaoshu);
		fqjj_fq_value.setText(faqiren);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fqjj_back_btn:// 返回集结号页
			// The scheme extras go back to JiJieHaoActivity only when a scheme list came in;
			// otherwise it opens with no extras.
			pbLoading.setVisibility(View.VISIBLE);
			if (mAttireSchemeList != null) {
				Intent intent = new Intent(mContext, JiJieHaoActivity.class);
				intent.putExtra("attire_scheme_list", mAttireSchemeList);
				intent.putExtra("xingxiang_id", xingxiang_id);
				intent.putExtra("moren_id", moren_id);
				intent.putExtra("demo_id", demo_id);
				if (xingxiangname != null) {
					intent.putExtra("xingxiangname", xingxiangname);
				}
				intent.putExtra("position", mAttireSchemePosition);
				startActivity(intent);
			} else {
				startActivity(new Intent(mContext, JiJieHaoActivity.class));
			}
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			break;
		case R.id.fqjj_xx_value:// 发起集结号页更换形象
			pbLoading.setVisibility(View.VISIBLE);
			// This screen finishes here, so the typed text is saved into MainApplication for
			// initData to restore when no entry is passed.
			biaotiString = fqjj_bt_value.getText().toString();
			miaoshu = fqjj_ms_value.getText().toString();
			faqiren = fqjj_fq_value.getText().toString();

			MainApplication.getInstance().setBiaoti(biaotiString);
			MainApplication.getInstance().setMiaoshu(miaoshu);
			// Writes back the phone number read in initData, unchanged.
			MainApplication.getInstance().setPhoneNum(phoneNum);
			MainApplication.getInstance().setFaqiren(faqiren);
			Intent intent = new Intent(mContext, SelectXingXiangActivity.class);
			intent.putExtra("attire_scheme_list", mAttireSchemeList);
			intent.putExtra("xingxiang_id", xingxiang_id);
			intent.putExtra("moren_id", moren_id);
			intent.putExtra("demo_id", demo_id);
			if (xingxiangname != null) {
				intent.putExtra("xingxiangname", xingxiangname);
			}
			intent.putExtra("position", mAttireSchemePosition);
			intent.putExtra("jjh_position", jjh_position);
			intent.putExtra("jjhao_list", lists);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			finish();
			break;
		case R.id.fqjj_wc:// 发起完成
			pbLoading.setVisibility(View.VISIBLE);
			biaotiString = fqjj_bt_value.getText().toString();
			miaoshu = fqjj_ms_value.getText().toString();
			faqiren = fqjj_fq_value.getText().toString();
			// Reads the current app-wide values instead of the ones captured in initData, so a
			// newly chosen image's attire_id counts.
			phoneNum = MainApplication.getInstance().getPhoneNum();
			attire_id = MainApplication.getInstance().getAttire_id();
			// The checks run title, description, then initiator. Only the first empty one is
			// reported, and each hides the spinner and returns before any request.
			if (biaotiString == null || "".equals(biaotiString)) {
				Toast.makeText(mContext, "集结号标题不能为空", Toast.LENGTH_SHORT)
						.show();
				pbLoading.setVisibility(View.GONE);
				return;
			}
			if (miaoshu == null || "".equals(miaoshu)) {
				Toast.makeText(mContext, "集结号描述不能为空", Toast.LENGTH_SHORT)
						.show();
				pbLoading.setVisibility(View.GONE);
				return;
			}
			if (faqiren == null || "".equals(faqiren)) {
				Toast.makeText(mContext, "集结号发起人不能为空", Toast.LENGTH_SHORT)
						.show();
				pbLoading.setVisibility(View.GONE);
				return;
			}
			Log.e(TAG, "用户ID:" + mUserId);

			// An existing rally stops here (JiJieHaoExec has no request to edit one). It shows only the
			// login warning when there is no user.
			if(jjh_id != 0){// 如果集结号ID不为0
				if (mUserId == null) {
					Toast.makeText(mContext, "用户信息已过期，请重新登陆",
							Toast.LENGTH_LONG).show();
				}
				pbLoading.setVisibility(View.GONE);
				return;
			}
			// With attire_id 0 no request is made, and the spinner is hidden here.
			if (attire_id == 0) {
				Toast.makeText(mContext, "请添加形象照", Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);
			} else {
				// With no user ID no request is sent, and the spinner stays visible.
				if (mUserId == null) {
					Toast.makeText(mContext, "用户信息已过期，请重新登陆",
							Toast.LENGTH_LONG).show();
				} else {
					// 到服务器发起集结号，成功时回复1
					JiJieHaoExec.getInstance().faQiJJH(mHandler, mUserId, phoneNum,
							biaotiString, miaoshu, faqiren, attire_id, 1, 0);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		Intent in = new Intent(mContext,DownLoadingService.class);
		in.putExtra("id", 10);
		startService(in);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled, the same way as the on-screen back button.
		// Returning true stops the default back handling from also closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			if (mAttireSchemeList != null) {
				Intent intent = new Intent(mContext, JiJieHaoActivity.class);
				intent.putExtra("attire_scheme_list", mAttireSchemeList);
				intent.putExtra("xingxiang_id", xingxiang_id);
				intent.putExtra("moren_id", moren_id);
				intent.putExtra("demo_id", demo_id);
				if (xingxiangname != null) {
					intent.putExtra("xingxiangname", xingxiangname);
				}
				intent.putExtra("position", mAttireSchemePosition);
				startActivity(intent);
			} else {
				startActivity(new Intent(mContext, JiJieHaoActivity.class));
			}
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
