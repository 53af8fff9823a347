/*
 * Lets the user choose a body shape and a leg-proportion option for a figure, then passes the
 * choice to an image-processing service and the next screen. initData reads the sex and default
 * shape, or takes both from the look being edited, resolves a device id, and draws the current
 * selection. Clicks on the shape and proportion views update mShap, mSTBL and mTuiChang, and
 * setShap and setSTBL redraw the screen from them. The finish button saves the choices and posts
 * message 0 to mHandler. The handler then starts the service, opens BodyData2Activity and closes
 * this screen; its other messages lead back to the camera or on to ShowPicActivity.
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
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.umeng.message.UmengRegistrar;

import java.io.File;

public class BodyData1Activity extends BaseActivity implements View.OnClickListener{

	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	private ImageView ssjc_iv;
	private ImageView xsjc_iv;
	private Context mContext = BodyData1Activity.this;
	private TextView title_wancheng_btn;
	private String sheBeiHao;
	/**
	 * Index of the proportion option that setSTBL draws: 0 for zcbl, 1 for xsjc, 2 for ssjc. It
	 * starts at 0, so the first draw marks zcbl as selected.
	 */
	private int mSTBL;
	private ImageView zcbl_iv;
	/**
	 * Leg value paired with mSTBL (-1 for ssjc, 0 for zcbl, 1 for xsjc). It is stored in
	 * MainApplication only when the finish button is pressed.
	 */
	private int mTuiChang;
	private int mSex;
	private boolean bianji;
	/**
	 * Shape code: the tens digit is 1 when mSex is 1 and 2 otherwise, and the units digit is 2, 3
	 * or 4 for slim, standard and plump. For example, 24 is the plump shape for a non-1 sex.
	 */
	private int mShap = 13/*标准*/;
	private ImageView stbl_rl_iv;
	private ImageView pianpang_tv;
	private ImageView pianpang_iv;
	private ImageView biaozhun_tv;
	private ImageView biaozhun_iv;
	private ImageView pianshou_tv;
	private ImageView pianshou_iv;

	/**
	 * When the app's cut-out result is nonzero, it reports the failure and returns to the camera
	 * screen. finish removes this runnable from mHandler's queue.
	 */
	private Runnable run = new Runnable() {
		
		@Override
		public void run() {
			if(MainApplication.getInstance().getKouTouResult() != 0) {
				Toast.makeText(mContext, "头像质量有问题,处理失败", Toast.LENGTH_LONG).show(); 
				Intent intent = new Intent(mContext,SystemCameraActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
				System.gc();
				finish();
			}
		}
	};

	/**
	 * Sets the sex and default shape from preferences, so sex 1 gives 13 and any other value gives
	 * 23. The edit branch replaces both, but only when the extra is true and the wardrobe item
	 * exists, so getWardrobe2 is never read while null.
	 */
	private void initIntent() {
		mSex = mSharedUtils.getCreateImageSex(mContext);
		if(mSex == 1 ) {
			mShap = 13;
		} else {
			mShap = 23;
		}
		// 度身(编辑形象)：性别和体型取自正在编辑的形象
		bianji = getIntent().getBooleanExtra("bianji", false) && MainApplication.getInstance().getWardrobe2() != null;
		if (bianji) {
			mSex = MainApplication.getInstance().getWardrobe2().getSex();
			mShap = MainApplication.getInstance().getWardrobe2().getShap();
		}
		
		sheBeiHao = MainApplication.getInstance().getSheBeiHao();
		// A device id is looked up only when MainApplication has none. The Umeng registration id
		// is used, and it is saved to preferences only when it is non-empty.
		if(sheBeiHao == null){
			String code = UmengRegistrar.getRegistrationId(this);
			if(code != null && !"".equals(code)){
				sheBeiHao = code;
			}
			if(sheBeiHao != null && !"".equals(sheBeiHao)){
				mSharedUtils.setSheBeiHao(mContext, sheBeiHao);
			}
		}
	}

	/**
	 * Runs on the main looper and drives navigation by message code. 0 means submit, 3 means
	 * failure, 5 means show the picture and 6 means re-enable the finish button.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = null;
			switch (msg.what) {
			case 0:
				title_wancheng_btn.setEnabled(true);
				// The service receives id 4 and the chosen shape code. bianji is forwarded so
				// BodyData2Activity keeps the edit mode.
				intent = new Intent(mContext, ImageProcessingService.class);
				intent.putExtra("id", 4);
				intent.putExtra("shap", mShap);
				startService(intent); 
				Intent bodyData2intent = new Intent(mContext,BodyData2Activity.class);
				bodyData2intent.putExtra("bianji", bianji);
				startActivity(bodyData2intent);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				finish();
				System.gc();
				break;
			case 3:
				Toast.makeText(mContext, "合成形象失败", Toast.LENGTH_LONG).show();
				Intent came = new Intent(mContext,SystemCameraActivity.class);
				startActivity(came);
				overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
				System.gc();
				finish();
				break;
			case 5:
				goToShowPicActivity();
				break;
			case 6:
				title_wancheng_btn.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};


 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_wancheng_btn:
			// initIntent sets 13 or 23, so 0 can only arrive from an edited look whose stored
			// shape is 0.
			if(mShap == 0){
				Toast.makeText(mContext, "请选择体型", Toast.LENGTH_LONG).show();
				return; 
			}
			// The button stays disabled until the handler processes the message, which stops a
			// second tap from starting the service twice.
			title_wancheng_btn.setEnabled(false);
			MainApplication.getInstance().setTuiChang(mTuiChang);
			// The shape is saved before the service is started from the handler; an edited look
			// takes it itself.
			mSharedUtils.setCreateImageShap(mContext, mShap);
			if (bianji) {
				MainApplication.getInstance().getWardrobe2().setShap(mShap);
			}
			// Posting the message defers the service start and navigation until after this click
			// handler returns.
			mHandler.sendEmptyMessage(0);
			return;
		// The text and image views of each option map to the same code. For example, with mSex 2,
		// tapping pianpang_tv or pianpang_iv sets 24.
		case R.id.pianpang_tv://偏胖
			if(mSex == 1) {
				mShap = 14;
			} else {
				mShap = 24;
			}
			setShap();
			return;
		case R.id.pianpang_iv://偏胖
			if(mSex == 1) {
				mShap = 14;
			} else {
				mShap = 24;
			}
			setShap();
			return;
		case R.id.biaozhun_tv:
			if(mSex == 1) {
				mShap = 13;
			} else {
				mShap = 23;
			}
			setShap();
			return;
		case R.id.biaozhun_iv:
			if(mSex == 1) {
				mShap = 13;
			} else {
				mShap = 23;
			}
			setShap();
			return;
		case R.id.pianshou_tv://偏瘦
			if(mSex == 1) {
				mShap = 12;
			} else {
				mShap = 22;
			}
			setShap();
			break;
		case R.id.pianshou_iv://偏瘦
			if(mSex == 1) {
				mShap = 12;
			} else {
				mShap = 22;
			}
			setShap();
			break;
		// Each proportion view sets both the drawing index and the leg value. For example, ssjc
		// gives mSTBL 2 and mTuiChang -1.
		case R.id.ssjc_iv:
			mSTBL = 2;
			mTuiChang = -1;
			setSTBL();
			return;
		case R.id.zcbl_iv:
			mSTBL = 0;
			mTuiChang = 0;
			setSTBL();
			return;
		case R.id.xsjc_iv:
			mSTBL = 1;
			mTuiChang = 1;
			setSTBL();
			return;
		default:
			return;
		}
	}

	/**
	 * Picks the figure drawable from the sex and mSTBL, then marks exactly one of the three
	 * proportion buttons as selected. A value outside 0 to 2 leaves the images unchanged.
	 */
	private void setSTBL() {
		if(mSex == 1) {
			switch (mSTBL) {
			case 0:
				stbl_rl_iv.setImageResource(R.drawable.nan_zc);
				break;
			case 1:
				stbl_rl_iv.setImageResource(R.drawable.nan_xcsd);
				break;
			case 2:
				stbl_rl_iv.setImageResource(R.drawable.nan_scxd);
				break;
			default:
				break;
			}
		} else {
			switch (mSTBL) {
			case 0:
				stbl_rl_iv.setImageResource(R.drawable.nv_zc);
				break;
			case 1:
				stbl_rl_iv.setImageResource(R.drawable.nv_xcsd);
				break;
			case 2:
				stbl_rl_iv.setImageResource(R.drawable.nv_scxd);
				break;
			default:
				break;
			}
		}

		switch (mSTBL) {
		case 0:
			xsjc_iv.setImageResource(R.drawable.xsjc_unselect);	
			zcbl_iv.setImageResource(R.drawable.zcbl_select);
			ssjc_iv.setImageResource(R.drawable.ssjc_unselect);
			break;
		case 1:
			xsjc_iv.setImageResource(R.drawable.xsjc_select);	
			zcbl_iv.setImageResource(R.drawable.zcbl_unselect);
			ssjc_iv.setImageResource(R.drawable.ssjc_unselect);
			break;
		case 2:
			xsjc_iv.setImageResource(R.drawable.xsjc_unselect);	
			zcbl_iv.setImageResource(R.drawable.zcbl_unselect);
			ssjc_iv.setImageResource(R.drawable.ssjc_select);
			break;
		default:
			break;
		}
	}

	/**
	 * Redraws the six shape views for the current code. For example, 23 selects yunchen and
	 * nv_biaozhun and unselects the rest. A code outside 12–14 and 22–24 leaves them unchanged.
	 * setSTBL runs at the end so the figure image follows the sex as well.
	 */
	private void setShap() {
		if(mShap == 12) {
			biaozhun_tv.setBackgroundResource(R.drawable.biaozhun_unselect);
			pianpang_tv.setBackgroundResource(R.drawable.pianpang_unselect);
			pianshou_tv.setBackgroundResource(R.drawable.pianshou_select);

			pianpang_iv.setImageResource(R.drawable.nan_pianpang_unselect);
			biaozhun_iv.setImageResource(R.drawable.nan_biaozhun_unselect);
			pianshou_iv.setImageResource(R.drawable.nan_pianshou_select);
		} else if(mShap == 13) {
			biaozhun_tv.setBackgroundResource(R.drawable.biaozhun_select);
			pianpang_tv.setBackgroundResource(R.drawable.pianpang_unselect);
			pianshou_tv.setBackgroundResource(R.drawable.pianshou_unselect);

			pianpang_iv.setImageResource(R.drawable.nan_pianpang_unselect);
			biaozhun_iv.setImageResource(R.drawable.nan_biaozhun_select);
			pianshou_iv.setImageResource(R.drawable.nan_pianshou_unselect);
		} else if(mShap == 14) {
			biaozhun_tv.setBackgroundResource(R.drawable.biaozhun_unselect);
			pianpang_tv.setBackgroundResource(R.drawable.pianpang_select);
			pianshou_tv.setBackgroundResource(R.drawable.pianshou_unselect);

			pianpang_iv.setImageResource(R.drawable.nan_pianpang_select);
			biaozhun_iv.setImageResource(R.drawable.nan_biaozhun_unselect);
			pianshou_iv.setImageResource(R.drawable.nan_pianshou_unselect);
		} else if(mShap == 22){
			biaozhun_tv.setBackgroundResource(R.drawable.yunchen_unselect);
			pianpang_tv.setBackgroundResource(R.drawable.fengyu_unselect);
			pianshou_tv.setBackgroundResource(R.drawable.xitiao_select);

			pianpang_iv.setImageResource(R.drawable.nv_pianpang_unselect);
			biaozhun_iv.setImageResource(R.drawable.nv_biaozhun_unselect);
			pianshou_iv.setImageResource(R.drawable.nv_pianshou_select);
		} else if(mShap == 23) {
			biaozhun_tv.setBackgroundResource(R.drawable.yunchen_select);
			pianpang_tv.setBackgroundResource(R.drawable.fengyu_unselect);
			pianshou_tv.setBackgroundResource(R.drawable.xitiao_unselect);

			pianpang_iv.setImageResource(R.drawable.nv_pianpang_unselect);
			pianshou_iv.setImageResource(R.drawable.nv_pianshou_unselect);
			biaozhun_iv.setImageResource(R.drawable.nv_biaozhun_select);
		} else if(mShap == 24) {
			biaozhun_tv.setBackgroundResource(R.drawable.yunchen_unselect);
			pianpang_tv.setBackgroundResource(R.drawable.fengyu_select);
			pianshou_tv.setBackgroundResource(R.drawable.xitiao_unselect);

			biaozhun_iv.setImageResource(R.drawable.nv_biaozhun_unselect);
			pianshou_iv.setImageResource(R.drawable.nv_pianshou_unselect);
			pianpang_iv.setImageResource(R.drawable.nv_pianpang_select);
		}
		setSTBL();
	}

	/**
	 * Every key press shows this toast and returns false without calling the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Toast.makeText(mContext, "亲,不能回头,请大胆的往前走", Toast.LENGTH_LONG).show();
		return false;
	}


	/**
	 * Opens ShowPicActivity and closes this screen. It is reached through handler message 5.
	 */
	protected void goToShowPicActivity() {
		Intent intent = new Intent(mContext, ShowPicActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
		finish();
		System.gc();
	}

	@Override
	public void finish() {
		super.finish();
		// Removing run here keeps a pending check from firing after the screen is gone.
		mHandler.removeCallbacks(run);
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.improvedata_layout;
	}

	@Override
	protected void initView() {
		stbl_rl_iv = (ImageView) findViewById(R.id.stbl_rl_iv);
		ssjc_iv = (ImageView) findViewById(R.id.ssjc_iv);
		ssjc_iv.setOnClickListener(this);
		zcbl_iv = (ImageView) findViewById(R.id.zcbl_iv);
		zcbl_iv.setOnClickListener(this);
		xsjc_iv = (ImageView) findViewById(R.id.xsjc_iv);
		xsjc_iv.setOnClickListener(this);
		title_wancheng_btn = (TextView) findViewById(R.id.title_wancheng_btn);
		title_wancheng_btn.setOnClickListener(this);

		pianpang_tv = (ImageView) findViewById(R.id.pianpang_tv);
		pianpang_tv.setOnClickListener(this);
		pianpang_iv = (ImageView) findViewById(R.id.pianpang_iv);
		pianpang_iv.setOnClickListener(this);
		biaozhun_tv = (ImageView) findViewById(R.id.biaozhun_tv);
		biaozhun_tv.setOnClickListener(this);
		biaozhun_iv = (ImageView) findViewById(R.id.biaozhun_iv);
		biaozhun_iv.setOnClickListener(this);
		pianshou_tv = (ImageView) findViewById(R.id.pianshou_tv);
		pianshou_tv.setOnClickListener(this);
		pianshou_iv = (ImageView) findViewById(R.id.pianshou_iv);
		pianshou_iv.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// initIntent must run first, because setShap and setSTBL draw from the mSex and mShap
		// values it sets.
		initIntent();
		setShap();
		
		// Creates the mote folder under the app folder, including any missing parents, if it does
		// not already exist.
		File file = new File(PathCommonDefines.APP_FOLDER_ON_SD+"/mote");
		if(!file.exists()) {
			file.mkdirs();
		}
	}
}
