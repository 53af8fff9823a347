/*
 * Lets the user pick a gender before moving on in the body data flow. Tapping either image sets
 * sex to 1 or 2 and swaps both icons. The finish button refuses to proceed while sex is still 0;
 * otherwise it saves the choice in shared preferences and posts message 0 to mHandler. The handler
 * continues to BodyData1Activity only if the camerahead.0 photo exists in the capture folder, and
 * it closes this screen either way.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.message.UmengRegistrar;

import java.io.File;

/**
 * 
 * 选择性别
 */
public class BodyData0Activity extends BaseActivity implements View.OnClickListener {
	
	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	private Context mContext = this;
	private TextView title_wancheng_btn;
	private ImageView sex_nan,sex_nv;
	/**
	 * 0 means nothing chosen yet; 1 is set by the sex_nan image and 2 by sex_nv.
	 */
	private int sex = 0;
	private String sheBeiHao;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.xingbie_layout;
	}

	@Override
	protected void initView() {
		sex_nan = (ImageView) findViewById(R.id.sex_nan);
		sex_nan.setOnClickListener(this);
		sex_nv = (ImageView) findViewById(R.id.sex_nv);
		sex_nv.setOnClickListener(this);
		title_wancheng_btn = (TextView) findViewById(R.id.title_wancheng_btn);
		title_wancheng_btn.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		initIntent();
		// Makes sure the "mote" folder exists under the app folder on the SD card; mkdirs also
		// creates any missing parent folders.
		File imageFolder = new File(PathCommonDefines.APP_FOLDER_ON_SD+"/mote");
		if(!imageFolder.exists()){
			imageFolder.mkdirs();
		}
	}
	
	private void initIntent() {
		// The Umeng registration id is used only when the application has no device id, and it is
		// stored in shared preferences only if it is non-empty.
		sheBeiHao = MainApplication.getInstance().getSheBeiHao();
		if(sheBeiHao == null){
			String code = UmengRegistrar.getRegistrationId(this);
			LogUtils.e("设备号："+code);
			if(code !=null && !"".equals(code)){
				sheBeiHao = code;
			}
			if(sheBeiHao !=null && !"".equals(sheBeiHao)){
				mSharedUtils.setSheBeiHao(mContext, sheBeiHao);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_wancheng_btn:
			if(sex == 0){
				Toast.makeText(mContext, "请选择性别", Toast.LENGTH_LONG).show();
				return;
			}
			// Disabled so repeated taps cannot post several messages before the handler runs; the
			// handler turns it back on.
			title_wancheng_btn.setEnabled(false);
			mSharedUtils.setCreateImageSex(mContext, sex);
			mHandler.sendEmptyMessage(0);
			break;
		case R.id.sex_nan:
			sex = 1;
			sex_nan.setImageResource(R.drawable.nan_selected);
			sex_nv.setImageResource(R.drawable.nv_unselected);
			break;
		case R.id.sex_nv:
			sex = 2;
			sex_nan.setImageResource(R.drawable.nan_unselected);
			sex_nv.setImageResource(R.drawable.nv_selected);
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				title_wancheng_btn.setEnabled(true);
				File file = new File(PathCommonDefines.PAIZHAO+"/camerahead.0");
				// A missing photo file sends the user back with a toast instead of continuing
				// without a head image.
				if(!file.exists()){//如果文件不存在,则本地保存失败,返回上一页
					Toast.makeText(mContext, "头像处理失败,请重新拍照", Toast.LENGTH_SHORT).show();
		    		finish();
				}else{
					Intent bodyData1intent = new Intent(mContext, BodyData1Activity.class);
			    	startActivity(bodyData1intent);
			    	overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			    	finish();
			    	System.gc();
				}
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press only shows this toast. super.onKeyDown is never called, so the default
		// key handling, back included, is skipped.
		Toast.makeText(mContext, "亲,不能回头,请大胆的往前走", Toast.LENGTH_LONG).show();
		return false;    
    }
	
}
