/*
 * Shows one rally (JiJieHao) taken from the intent's list, or, when there is none, the title,
 * description and initiator kept in MainApplication, and lets the user type a name and join.
 * onCreate must run initIntent, then initData, then initView: the first picks jjhHao, the second
 * turns it into display strings and ids, and the third puts them on screen. The finish button
 * checks the inputs and sends the join request through JiJieHaoExec with mHandler, which moves on
 * when the reply arrives. The attire-scheme extras are passed on unchanged to whichever screen
 * opens next, and every finish starts DownLoadingService.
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
import android.view.inputmethod.InputMethodManager;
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

import java.io.File;
import java.util.ArrayList;

public class CanYuActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = CanYuActivity.class.getSimpleName();
	private ImageButton fqjj_back_btn;
	private TextView fqjj_wc;
	private TextView fqjj_bt_value;//标题
	private ImageView fqjj_xx_value;
	private TextView fqjj_ms_value;//描述
	private TextView fqjj_fq_value;//发起人
	private TextView fqjj_cy_value;//参与人
	private TextView fqjj_sj_value;//创建时间
	
	private JiJieHao jjhHao;
	EditText fqjj_wdmz_value;//我的名字，参与人列表人的名字
	private ProgressBar pbLoading;
	
	/**
	 * The whole rally list is kept so it can be sent to SelectXingXiangActivity with jjh_position
	 * and brought back here.
	 */
	private ArrayList<JiJieHao> lists;
    private int jjh_position;
    
	private String biaotiString;//标题
	private String miaoshu;//描述
	private String cjsj;//创建时间
	private String faqiren;//发起人
	private String wdmz;//我的名字
	private String canyuren;//参与人
	private String phoneNum;//手机号
	
	private String attire_urlString;//形象图片地址
	
	private int attire_id;//形象id
	public BitmapUtils mBitmapUtils;
	private String user_id;
	
	/**
	 * Along with the three lines below, these extras are only carried through: initIntent receives
	 * them and they go unchanged to JiJieHaoActivity, SelectXingXiangActivity or
	 * YaoQingCanYuJJHActivity.
	 */
	ArrayList<AttireScheme> mAttireSchemeList;
	int xingxiang_id,moren_id,demo_id;
	String xingxiangname = null;
	int mAttireSchemePosition = 0;
	
	/**
	 * Both stay 0 when no rally was found, and jjh_id 0 makes the finish button report that the
	 * rally does not exist.
	 */
	int jjh_id,cyrxl;
	private int jmember_id;
	
	/**
	 * Blocks a second join request while one is pending. It is cleared just before canYuJJH is
	 * called and set again by mHandler on any reply.
	 */
	boolean clickFlag = true;
	
	//输入法管理器
    InputMethodManager imm;
	
    Context mContext = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canyu_layout);
		PushAgent.getInstance(this).onAppStart();
		MainApplication.getInstance().addActivity(this);
		user_id = MainApplication.getInstance().getUser_id();
		// Images for this screen are cached in a per-user "cyjj" subfolder of the photo cache
		// folder; the two sizes passed are 6 MB (6291456 bytes) and 4 MB.
		String sdPath = PathCommonDefines.PHOTOCACHE_FOLDER+File.separator+user_id+File.separator+"cyjj";
    	mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, sdPath, 1024*1024*6, 1024*1024*4);
		initIntent();
		initData();
		initView();
	}
	
	private void initData() {
		
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if(jjhHao != null){
		Log.e(TAG, "集结号不为空---------------------");
		biaotiString = jjhHao.getBiaoti();//标题
		miaoshu = jjhHao.getMiaoshu();//描述
		faqiren = jjhHao.getFaQiRen();//发起人
		canyuren = jjhHao.getCanYueRen();//参与人
		cjsj = jjhHao.getCjsj();//创建时间
		jjh_id = jjhHao.getJjh_id();
		// jmember_id and cyrxl both take getCyrxlh(). A value of 0 means the user is not yet a
		// member; cyrxl 0 later routes to YaoQingCanYuJJHActivity (inviting friends).
		jmember_id = jjhHao.getCyrxlh();
		cyrxl = jjhHao.getCyrxlh();
		wdmz = jjhHao.getWdmz();
		}else {
			Log.e(TAG, "集结号为空---------------------");
            biaotiString = MainApplication.getInstance().getBiaoti();
            miaoshu = MainApplication.getInstance().getMiaoshu();
            faqiren = MainApplication.getInstance().getFaqiren();
            phoneNum = MainApplication.getInstance().getPhoneNum();
		}
        // An empty name from the rally, or no rally at all, falls back to the name saved in
        // MainApplication. The image click stores that name before leaving, so a typed name
        // survives the trip to SelectXingXiangActivity.
        if(wdmz == null || "".equals(wdmz)){
        wdmz = MainApplication.getInstance().getWdmz();//我的名字
        }
        attire_urlString = MainApplication.getInstance().getAttire_urlString();//形象地址
        attire_id = MainApplication.getInstance().getAttire_id();//形象id
	}

	private void initIntent() {
		Intent intent = getIntent();
		mAttireSchemeList = intent.getParcelableArrayListExtra("attire_scheme_list");
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id =intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		mAttireSchemePosition = intent.getIntExtra("position", 0);
		
		jjh_position = intent.getIntExtra("jjh_position", 0);
		lists = intent.getParcelableArrayListExtra("jjhao_list");
		// Without a list the rally stays null, and initData then uses the MainApplication
		// fallback.
		if(lists != null && lists.get(jjh_position) != null){
		jjhHao = lists.get(jjh_position);
		}else{
			Log.e(TAG, "集合为空---------------------");
		}
	}

	private void initView() {
		
		fqjj_xx_value = (ImageView) findViewById(R.id.fqjj_xx_value);
		fqjj_xx_value.setOnClickListener(this);
		// The image is loaded only when an address is known; otherwise the ImageView keeps its
		// layout content.
		if(attire_urlString != null && !"".equals(attire_urlString)  ){
		mBitmapUtils.display(fqjj_xx_value, attire_urlString);
		}
		fqjj_sj_value = (TextView) findViewById(R.id.fqjj_sj_value);
		fqjj_cy_value = (TextView) findViewById(R.id.fqjj_cy_value);
		fqjj_back_btn = (ImageButton) findViewById(R.id.fqjj_back_btn);
		fqjj_back_btn.setOnClickListener(this);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		fqjj_wc = (TextView) findViewById(R.id.fqjj_wc);
		fqjj_wc.setOnClickListener(this);
		
		fqjj_bt_value = (TextView) findViewById(R.id.fqjj_bt_value);
		fqjj_wdmz_value = (EditText) findViewById(R.id.fqjj_wdmz_value);
		
		fqjj_ms_value = (TextView) findViewById(R.id.fqjj_ms_value);
		fqjj_fq_value = (TextView) findViewById(R.id.fqjj_fq_value);
		fqjj_bt_value.setText(biaotiString);
		fqjj_ms_value.setText(miaoshu);
		fqjj_fq_value.setText(faqiren);
		fqjj_cy_value.setText(canyuren);
		fqjj_wdmz_value.setText(wdmz);
		fqjj_sj_value.setText(cjsj);
		
		// Gaining focus clears the hint and forces the soft keyboard open; losing focus hides the
		// keyboard.
		fqjj_wdmz_value.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					fqjj_wdmz_value.setHint("");
					imm.showSoftInput(fqjj_wdmz_value, InputMethodManager.SHOW_FORCED);
				}else{
					imm.hideSoftInputFromWindow(
							fqjj_wdmz_value.getWindowToken(), 0); 
				}
			}
		});
		
		fqjj_wdmz_value.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fqjj_wdmz_value.setFocusable(true);
				fqjj_wdmz_value.setFocusableInTouchMode(true);
				fqjj_wdmz_value.requestFocus();
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fqjj_back_btn:
			pbLoading.setVisibility(View.VISIBLE);
			// With no scheme list the rally list screen opens with no extras.
			if(mAttireSchemeList!=null){
				Intent intent = new Intent(mContext, JiJieHaoActivity.class);
				intent.putExtra("attire_scheme_list",mAttireSchemeList);
				intent.putExtra("xingxiang_id", xingxiang_id);
				intent.putExtra("moren_id", moren_id);
				intent.putExtra("demo_id",demo_id);
				if(xingxiangname != null){
				intent.putExtra("xingxiangname", xingxiangname);
				}
				intent.putExtra("position", mAttireSchemePosition);
				startActivity(intent);
			}else {
				startActivity(new Intent(mContext, JiJieHaoActivity.class));
			}
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			break;
		case R.id.fqjj_wc:
			if(clickFlag){
			pbLoading.setVisibility(View.VISIBLE);
			// The name is read fresh from the field and stored with setCanyu before it is checked,
			// so an empty name is stored too. Checks run in order: empty name, rally id 0, then
			// attire id 0, but only for a user whose member number is 0. Each failure hides the
			// progress bar and shows a toast without sending anything.
			wdmz = fqjj_wdmz_value.getText().toString();
			phoneNum = MainApplication.getInstance().getPhoneNum();
			attire_id = MainApplication.getInstance().getAttire_id();
			MainApplication.getInstance().setCanyu(wdmz);
			if(wdmz == null || "".equals(wdmz)){
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "请填写您的名字", Toast.LENGTH_SHORT).show();
				return;
			}
		if(jjh_id == 0){
			pbLoading.setVisibility(View.GONE);
			Toast.makeText(mContext, "集结号不存在", Toast.LENGTH_SHORT).show();
			return;
		}else if(jmember_id == 0){
			if(attire_id == 0){
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "请添加形象", Toast.LENGTH_SHORT).show();
				return;
			}
		}
			clickFlag=false;
			// 到服务器参与集结号，成功时回复1
			JiJieHaoExec.getInstance().canYuJJH(mHandler, jjh_id, user_id, phoneNum, wdmz, attire_id, 1, 0);
		}else {
			Toast.makeText(mContext, "数据正在提交，请稍后", Toast.LENGTH_SHORT).show();
		}
			break;
		case R.id.fqjj_xx_value://形象编辑
			pbLoading.setVisibility(View.VISIBLE);
			// Saves the typed name before leaving, and sends flag 2 with the rally position and
			// list so the image picker can return to this rally.
			wdmz = fqjj_wdmz_value.getText().toString();
			MainApplication.getInstance().setWdmz(wdmz);
			Intent intent = new Intent(mContext,SelectXingXiangActivity.class);
			intent.putExtra("attire_scheme_list",mAttireSchemeList);
			intent.putExtra("xingxiang_id", xingxiang_id);
			intent.putExtra("moren_id", moren_id);
			intent.putExtra("demo_id",demo_id);
			if(xingxiangname != null){
			intent.putExtra("xingxiangname", xingxiangname);
			}
			intent.putExtra("position", mAttireSchemePosition);
			intent.putExtra("flag", 2);
			intent.putExtra("jjh_position", jjh_position);
			intent.putExtra("jjhao_list", lists);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			finish();
			break;
		}

	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any reply enables the finish button again. On what 1, a user whose member number was
			// 0 goes to YaoQingCanYuJJHActivity with the rally id and flag 3, and anyone else goes
			// to JiJieHaoActivity with selectFlag false. Any other what hides the progress bar and
			// shows a failure toast so the user can retry.
			clickFlag = true;
			switch (msg.what) {
			case 1:
				if(cyrxl == 0){
					Intent intent = new Intent(mContext, YaoQingCanYuJJHActivity.class);
					intent.putExtra("attire_scheme_list", mAttireSchemeList);
					intent.putExtra("xingxiang_id", xingxiang_id);
					intent.putExtra("moren_id", moren_id);
					intent.putExtra("demo_id",demo_id);
					intent.putExtra("jjh_id", jjh_id);
					if(xingxiangname != null){
					intent.putExtra("xingxiangname", xingxiangname);
					}
					intent.putExtra("position", mAttireSchemePosition);
					intent.putExtra("flag", 3);
					startActivity(intent);
				}else {
					Intent intent2 = new Intent(mContext, JiJieHaoActivity.class);
					intent2.putExtra("selectFlag", false);
					startActivity(intent2);
				}
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				System.gc();
				finish();
				break;
			default:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "参与失败，请重试", Toast.LENGTH_SHORT).show();
				break;
		}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key on its way down does what the back button does and returns true to consume
		// the event; all other keys go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			if(mAttireSchemeList!=null){
				Intent intent = new Intent(mContext, JiJieHaoActivity.class);
				intent.putExtra("attire_scheme_list",mAttireSchemeList);
				intent.putExtra("xingxiang_id", xingxiang_id);
				intent.putExtra("moren_id", moren_id);
				intent.putExtra("demo_id",demo_id);
				if(xingxiangname != null){
				intent.putExtra("xingxiangname", xingxiangname);
				}
				intent.putExtra("position", mAttireSchemePosition);
				startActivity(intent);
			}else {
				startActivity(new Intent(mContext, JiJieHaoActivity.class));
			}
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			finish();
			flag = true;
		}else{
			flag = super.onKeyDown(keyCode, event);
		}
		
		return flag;
	}
	
	@Override
	public void finish() {
		// Runs on every exit path: it hides the keyboard when initData has set imm, then starts
		// DownLoadingService with id 11.
		super.finish();
		if(imm != null){
			imm.hideSoftInputFromWindow(fqjj_wdmz_value.getWindowToken(), 0);
		}
		Intent intent3 = new Intent(mContext,DownLoadingService.class);
    	intent3.putExtra("id",11);
    	startService(intent3);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

}
