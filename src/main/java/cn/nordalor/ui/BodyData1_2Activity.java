/*
 * Lets the user pick one of three leg lengths, short, standard or long (mTuiChang -1, 0, 1), on an
 * illustration set chosen by the stored sex, then hands the choice to the next body-data step.
 * onCreate runs initIntent before initView because setShap, called at the end of initView, reads
 * sex and mTuiChang. Each option has a text button and an image, and both go through onClick to
 * the same value and a redraw by setShap. The choice is shared through MainApplication: setShap
 * copies it into the edited wardrobe when one exists, and the finish button stores it with
 * setTuiChang before starting BodyData2Activity.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.umeng.message.UmengRegistrar;

public class BodyData1_2Activity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = BodyData1_2Activity.class.getSimpleName();

	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	
	private TextView title_wancheng_btn;//保存并完成按钮
	private Button duan_tv;//短腿文字
	private ImageView duan_iv;//短腿图片
	private Button biaozhuntui_tv;//标准腿文字
	private ImageView biaozhuntui_iv;//标准腿图片
	private Button changtui_tv;//长腿文字
	private ImageView changtui_iv;//长腿图片
	
	private Context mContext = this;
	
	private Wardrobe mWardrobe = new Wardrobe();
	
	/**
	 * Starts at 0 (standard). In edit mode initIntent replaces it with the wardrobe's stored value
	 * before the first redraw.
	 */
	private int mTuiChang = 0;//腿长
	
	/**
	 * Only the value 1 is tested: 1 picks the _nan drawables and any other value picks the _nv
	 * drawables. initIntent overwrites the default from preferences.
	 */
	private int sex = 1;//性别
	
	private ProgressBar pbLoading;//完成按钮进度条

	private String sheBeiHao;
	private RotateAnimation mRotateAnimation;
	
	/**
	 * Read from the "bianji" extra. True means an existing wardrobe is being edited, which changes
	 * the start values and lets the back key leave the screen.
	 */
	private boolean bianji;
	
	/**
	 * Read from the "tiaoguo" extra and only passed on unchanged to BodyData2Activity.
	 */
	private boolean isTiaoGuo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuichang_layout);
		initIntent();
		initView();
	}
	
	private void initIntent(){
		sex = mSharedUtils.getCreateImageSex(mContext);
		sheBeiHao = MainApplication.getInstance().getSheBeiHao();
		// When the application holds no device number, the Umeng registration id is used instead
		// and saved to preferences, but only if it is non-empty; otherwise sheBeiHao stays null.
		if(sheBeiHao == null){
			String sheBei = UmengRegistrar.getRegistrationId(this);
			if(sheBei != null && !"".equals(sheBei)){
				sheBeiHao = sheBei;
			}
			if(sheBeiHao != null && !"".equals(sheBeiHao)){
				mSharedUtils.setSheBeiHao(mContext, sheBeiHao);
			}
		}
		
		Intent intent = getIntent();
		bianji = intent.getBooleanExtra("bianji", false);
		isTiaoGuo = intent.getBooleanExtra("tiaoguo", false);
		// In edit mode the sex and leg length from the edited wardrobe override the defaults. If
		// getWardrobe2() returns null, the preference value is kept and mWardrobe becomes null.
		if(bianji){
			mWardrobe = MainApplication.getInstance().getWardrobe2();
			if(mWardrobe != null){
				sex = mWardrobe.getSex();
				mTuiChang = mWardrobe.getTuiChang();
			}
		}
	}
	
	@Override
	protected void initView(){
		title_wancheng_btn = (TextView) findViewById(R.id.title_wancheng_btn);
		title_wancheng_btn.setOnClickListener(this);
		
		duan_tv = (Button) findViewById(R.id.duan_tv);
		duan_tv.setOnClickListener(this);
		duan_iv = (ImageView) findViewById(R.id.duan_iv);
		duan_iv.setOnClickListener(this);
		
		biaozhuntui_tv = (Button) findViewById(R.id.biaozhuntui_tv);
		biaozhuntui_tv.setOnClickListener(this);
		biaozhuntui_iv = (ImageView) findViewById(R.id.biaozhuntui_iv);
		biaozhuntui_iv.setOnClickListener(this);
		
		changtui_tv = (Button) findViewById(R.id.changtui_tv);
		changtui_tv.setOnClickListener(this);
		changtui_iv = (ImageView) findViewById(R.id.changtui_iv);
		changtui_iv.setOnClickListener(this);
		
		//设置图片
		setShap();
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stores the leg length in MainApplication before leaving, then forwards both flags so the
		// next step keeps the same edit and skip mode; finish removes this screen from the back
		// stack.
		case R.id.title_wancheng_btn://保存并完成按钮
			pbLoading.setVisibility(View.VISIBLE);
			MainApplication.getInstance().setTuiChang(mTuiChang);
			Intent intent = new Intent(mContext,BodyData2Activity.class);
			intent.putExtra("bianji", bianji);
			intent.putExtra("tiaoguo", isTiaoGuo);
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			finish();
			System.gc();
			break;
		// The image and the text for one option set the same value, so the six cases fold into
		// three states: -1, 0 and 1.
		case R.id.duan_iv://短腿图片
			mTuiChang = -1;
			setShap();
			break;
		case R.id.duan_tv://短腿文字
			mTuiChang = -1;
			setShap();
			break;
		case R.id.biaozhuntui_tv://标准腿文字
			mTuiChang = 0;
			setShap();
			break;
		case R.id.biaozhuntui_iv://标准腿图片
			mTuiChang = 0;
			setShap();
			break;
		case R.id.changtui_tv://长腿文字
			mTuiChang = 1;
			setShap();
			break;
		case R.id.changtui_iv://长腿图片
			mTuiChang = 1;
			setShap();
			break;
		}
	}
	
	/**
	 * 设置图片样式
	 */
	private void setShap(){
		// Redraws all three options so exactly one is highlighted: the chosen text button gets the
		// highlight background, the other two lose theirs, and each image shows its selected or
		// unselected drawable. A value outside -1..1 changes none of the views. Example: sex 2
		// with mTuiChang 1 shows changtui_nv_selected, with the other two _nv images unselected.
		if(sex == 1){
			if(mTuiChang == -1){
				duan_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				biaozhuntui_tv.setBackgroundDrawable(null);
				changtui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nan_selected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nan_unselected);
				changtui_iv.setImageResource(R.drawable.changtui_nan_unselected);
			}else if(mTuiChang == 0){
				biaozhuntui_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				duan_tv.setBackgroundDrawable(null);
				changtui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nan_unselected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nan_selected);
				changtui_iv.setImageResource(R.drawable.changtui_nan_unselected);
			}else if(mTuiChang == 1){
				changtui_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				duan_tv.setBackgroundDrawable(null);
				biaozhuntui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nan_unselected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nan_unselected);
				changtui_iv.setImageResource(R.drawable.changtui_nan_selected);
			}
		}else{
			if(mTuiChang == -1){
				duan_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				biaozhuntui_tv.setBackgroundDrawable(null);
				changtui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nv_selected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nv_unselected);
				changtui_iv.setImageResource(R.drawable.changtui_nv_unselected);
			}else if(mTuiChang == 0){
				biaozhuntui_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				duan_tv.setBackgroundDrawable(null);
				changtui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nv_unselected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nv_selected);
				changtui_iv.setImageResource(R.drawable.changtui_nv_unselected);
			}else if(mTuiChang == 1){
				changtui_tv.setBackgroundResource(R.drawable.bt_anniu_xuanzetixing);
				duan_tv.setBackgroundDrawable(null);
				biaozhuntui_tv.setBackgroundDrawable(null);
				duan_iv.setImageResource(R.drawable.duantui_nv_unselected);
				biaozhuntui_iv.setImageResource(R.drawable.bianzhuntui_nv_unselected);
				changtui_iv.setImageResource(R.drawable.changtui_nv_selected);
			}
		}
		// Writes the current choice back into the shared edited wardrobe on every redraw,
		// including the first one from initView, so that object follows the screen before the
		// finish button is pressed.
		if(MainApplication.getInstance().getWardrobe2() != null){
			MainApplication.getInstance().getWardrobe2().setTuiChang(mTuiChang);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// In edit mode a back-key press opens BianJiXingXiangActivity and finishes this screen,
		// and the event still goes to super. Outside edit mode every key, not only back, shows a
		// toast saying the user cannot go back and returns false without calling super.
		if(bianji){
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
					startActivity(new Intent(BodyData1_2Activity.this, BianJiXingXiangActivity.class));
					overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
					System.gc();
					finish();
			}
			flag= super.onKeyDown(keyCode, event);
		}else{
			flag = false;
			Toast.makeText(mContext, "亲,不能回头,请大胆的往前走", Toast.LENGTH_LONG).show();
		}
		return flag;
	}
	
}
