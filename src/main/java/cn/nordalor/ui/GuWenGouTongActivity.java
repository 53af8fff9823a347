/*
 * Adviser chat screen. onCreate picks a greeting by the hour, builds a per-user image cache and
 * then calls initIntent, which reads the extras and then runs initView and initData in that order.
 * initData shows the spinner, schedules the first poll on uiHandler after 5 seconds and fetches
 * messages at once. Fetch and send results both return through mHandler to ChatMessageHandler,
 * which fills the adapter. The back button and the hardware back key both reopen
 * AttireSchemeActivity with the same extras, and onDestroy sets paused so the poll stops
 * reposting.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.nordalor.ui.adapter.AdviserChatAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.LianXiKeFuDialog;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.net.SchemeExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 顾问沟通
 */
public class GuWenGouTongActivity extends Activity implements OnClickListener {

	static final String TAG = GuWenGouTongActivity.class.getSimpleName();

	private Context mContext = this;

	private ImageButton guwengoutong_title_wancheng_btn,guwengoutong_back_btn;
	ProgressBar pbLoading;
	private Button guwengoutong_fasong_btn;
	private EditText guwengoutong_fasong_content_et;

	ListView mAdviserChatListView;

	/**
	 * Shared with ClockHandler; when true, the next poll tick does not post another.
	 */
	boolean paused = false;


	private String mAttireId  = null;
	private String mUserId = null;
	private int mAttireSchemePosition = 0;

	AdviserChatAdapter mAdviserChatAdapter = null;

	private AdviserMessage mAdviserMessage = null;

	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();

	private int fragmentPosition = 1;
	private  String user_id;

	private ArrayList<AttireScheme> mAttireSchemeList;
	private String gwstx,xingxiangname;
	public BitmapUtils mBitmapUtils;
	/**
	 * uiHandler runs the periodic poll, and mHandler receives server replies; both hold this
	 * activity.
	 */
	Handler uiHandler = new ClockHandler(this);
	private Handler mHandler = new ChatMessageHandler(this);

	/**
	 * Greeting that ChatMessageHandler inserts when the server returns no messages.
	 */
	String mFirstMsg; 

	//当前的小时
	private int mCurrHour;
	/**
	 * xx_id is derived in initIntent from the other three ids and is sent with each new message.
	 */
	private int xingxiang_id,moren_id,demo_id,xx_id;
	private boolean xingxiangguan;
	private String mAdviserAutoLogo;//顾问头像		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.guwengoutong_layout);

		MainApplication.getInstance().addActivity(this);//把当前activity放入list统一管理
		PushAgent.getInstance(this).onAppStart();// 友盟消息推送
		user_id=MainApplication.getInstance().getUser_id();

		//获取当前的时间
		Time time =new Time();
		// 取得系统时间。
		time.setToNow(); 
		mCurrHour = time.hour;
		Log.e(TAG,"现在几点了："+ mCurrHour);
		// Time.hour runs 0–23 and both bounds are inclusive, so 18:59 still gets the reply-hours
		// notice and 19:00 gets the general greeting.
		if(mCurrHour>=9 && mCurrHour<=18)
		{
			mFirstMsg = "穿衣典用户您好，顾问师回复时间为【09:00—18:00】，请留言";
		}else
		{
			mFirstMsg = "您好，请问有什么需要帮助的吗？";
		}
		// One cache folder per user, PHOTOCACHE_FOLDER/<user_id>/gwgt.
		String cache_str=PathCommonDefines.PHOTOCACHE_FOLDER+File.separator+user_id+File.separator+"gwgt";
		// Passes 24 MiB (25,165,824 bytes) and 10 MiB (10,485,760 bytes) as the two size
		// arguments.
		mBitmapUtils =MainApplication.getInstance().getmBitmapUtils(mContext, cache_str, 1024 * 1024 * 24, 1024 * 1024 * 10);	
		// This must follow the mBitmapUtils assignment, because initView hands it to the adapter.
		initIntent();
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 初始化传递过来的数据
	 */
	private void initIntent(){
		Intent intent = getIntent();

		fragmentPosition = intent.getIntExtra("fragmentPosition", 1);
		mAttireSchemeList = intent.getParcelableArrayListExtra("attire_scheme_list");

		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		// First nonzero id wins, checked in the order xingxiang_id, moren_id, demo_id;
		// if all three ids are 0, xx_id keeps its default of 0.
		if(xingxiang_id!=0)	
			xx_id=xingxiang_id; 
		else if(moren_id!=0)
			xx_id=moren_id;
		else if(demo_id!=0)
			xx_id=demo_id;
		mAttireSchemePosition = intent.getIntExtra("position", 0);

		mAdviserMessage = (AdviserMessage) intent.getParcelableExtra("message");
		// With no scheme list, the attire id comes from the "message" extra, so that extra must be
		// present on this path; gwstx and mAdviserAutoLogo then stay null.
		if(mAttireSchemeList== null ||mAttireSchemeList.size()<=0){
			mAttireId = mAdviserMessage.getAttireId();
		}else{
			// "position" must be a valid index into the scheme list.
			mAttireId = mAttireSchemeList.get(mAttireSchemePosition).getAttireId();
			mAdviserAutoLogo= mAttireSchemeList.get(mAttireSchemePosition).getAutographLogo();
			Log.i(TAG, "mAdviserAutoLogo："+mAdviserAutoLogo);
			gwstx=mAttireSchemeList.get(mAttireSchemePosition).getAutographPath();

		}


		mUserId = mSharedPreferenceUtils.getUserId(mContext);

		//获取顾问消息链表
		initView();
		initData();
	}


	/**
	 * 初始化
	 */
	private void initData(){
		//显示正在加载
		pbLoading.setVisibility(View.VISIBLE);
		//5s后开始循环读取服务器的消息
		uiHandler.sendEmptyMessageDelayed(1,
				5 * 1000);
		// Loads the history right away, without waiting for the first poll.
		updateClockUI();

	}


	private void initView() {

		guwengoutong_title_wancheng_btn = (ImageButton) findViewById(R.id.guwengoutong_title_wancheng_btn);
		guwengoutong_title_wancheng_btn.setOnClickListener(this);

		guwengoutong_back_btn=(ImageButton)findViewById(R.id.guwengoutong_back_btn);
		guwengoutong_back_btn.setOnClickListener(this);

		//显示正在加载
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);  

		guwengoutong_fasong_btn = (Button) findViewById(R.id.guwengoutong_fasong_btn);
		guwengoutong_fasong_btn.setOnClickListener(this);

		guwengoutong_fasong_content_et= (EditText) findViewById(R.id.guwengoutong_fasong_content_et);

		mAdviserChatListView = (ListView) findViewById(R.id.guwengoutong_lv);
		// Passing mHandler means anything the adapter posts is also handled by ChatMessageHandler.
		mAdviserChatAdapter = new AdviserChatAdapter(mContext,gwstx,xingxiangname,mBitmapUtils,mAdviserChatListView,mHandler);
		mAdviserChatListView.setAdapter(mAdviserChatAdapter);


	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.guwengoutong_title_wancheng_btn://联系客服
			new LianXiKeFuDialog(mContext).show();
			break;
		case R.id.guwengoutong_back_btn://返回		
			// Returns to the scheme screen with the extras it was opened with; onKeyDown repeats
			// this for the hardware back key.
			intent = new Intent(mContext,AttireSchemeActivity.class);
			intent.putExtra("xingxiang_id",xingxiang_id);
			intent.putExtra("moren_id", moren_id);
			intent.putExtra("demo_id",demo_id);
			if(xingxiangname!=null)
				intent.putExtra("xingxiangname",xingxiangname);
			intent.putExtra("position", mAttireSchemePosition);
			intent.putExtra("fragmentPosition", fragmentPosition);
			intent.putExtra("attire_scheme_list", mAttireSchemeList);	
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			// Drops decoded bitmaps from memory before finishing.
			mBitmapUtils.clearMemoryCache();
			System.gc();			
			finish();
			break;

		case R.id.guwengoutong_fasong_btn://发送	
			// null means there is no logged-in user id in the shared preferences.
			if(mUserId==null){
				Toast.makeText(mContext, "请登录", Toast.LENGTH_LONG).show();
				return;
			}

			String content=guwengoutong_fasong_content_et.getText().toString();
			// Only the exact empty string is rejected; text made only of spaces is sent.
			if(content == null||content.equals("")){
				HelperUtils.getInstance().showToast(mContext,"请输入问题!");
				return;
			}	
			pbLoading.setVisibility(View.VISIBLE);	
			Log.e(TAG,"发送消息，xx_id："+xx_id+"   mAttireId:"+mAttireId+"   mUserId:"+mUserId);
			// The reply goes to mHandler, which hides the spinner; the input is cleared right
			// away, before that reply arrives.
			SchemeExec.getInstance().addMessage(mHandler, xx_id,mAttireId, mUserId, content,xingxiangguan);
			guwengoutong_fasong_content_et.setText("");
			break;
		}

	}

	/**
	 * 获取顾问消息
	 */
	final void updateClockUI() {
		// Both the poll and the initial load use this call; the result comes back to
		// ChatMessageHandler as code 249.
		SchemeExec.getInstance().execGetMessage(mHandler,mAttireId, mUserId, 0, 0,xingxiangguan);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.w(TAG,"顾问沟通界面销毁了------------------");
		// A tick that is already queued still arrives once but does not post another.
		paused = true;
	}




	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key so that it navigates explicitly instead of doing the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.e(TAG, "xingxiang_id:"+xingxiang_id);
			Log.e(TAG, "moren_id:"+moren_id);
			Log.e(TAG, "demo_id:"+demo_id);
			Intent intent = new Intent(mContext,AttireSchemeActivity.class);
			intent.putExtra("xingxiang_id",xingxiang_id);
			intent.putExtra("moren_id", moren_id);
			intent.putExtra("demo_id",demo_id);
			if(xingxiangname!=null)
				intent.putExtra("xingxiangname",xingxiangname);
			intent.putExtra("position", mAttireSchemePosition);
			intent.putExtra("fragmentPosition", fragmentPosition);
			intent.putExtra("attire_scheme_list", mAttireSchemeList);	
			startActivity(intent);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			mBitmapUtils.clearMemoryCache();
			System.gc();			
			finish();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
}
