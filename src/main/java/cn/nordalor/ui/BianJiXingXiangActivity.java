/*
 * Lets the user edit a stored figure profile and routes each edit to the right next step. onCreate
 * binds the views, then loads two Wardrobe objects and the device number from MainApplication. The
 * edit rows each open another editor and close this screen. The done button sends message 1 to
 * mHandler, which compares every field of the two Wardrobe objects. Depending on the difference,
 * it saves directly, checks for a processed head image and opens ShowPicActivity, or returns to
 * the management page. Every exit path calls finish(), so this screen never stays on the back
 * stack.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.service.ImageProcessingService;

import com.lidroid.xutils.util.LogUtils;

import java.io.File;

public class BianJiXingXiangActivity extends BaseActivity implements View.OnClickListener{
	Context mContext = this;
	private static final String TAG = BianJiXingXiangActivity.class.getSimpleName();
	
	/**
	 * Device number read in initIntent; the save paths read it again from MainApplication instead
	 * of using this copy.
	 */
	private String mSheBeiHao ;
	
	/**
	 * Compared field by field against mWardrobe2 when the done button is pressed; both come from
	 * MainApplication, not from the launching Intent.
	 */
	Wardrobe mWardrobe1;
	Wardrobe mWardrobe2;
	private RelativeLayout xingxiang_bianji_chongxinpaizhao_rl;
	private RelativeLayout xingxiang_bianji_chongxinliangti_rl;
	private RelativeLayout xingxiang_bianji_xiugaimingcheng_rl;
	TextView bianjixingxiang_title_wancheng_btn;
	private ImageButton bianjixingxiang_back_btn;
	ProgressBar pbLoading;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bianjixingxiang_layout);
		// initView must run before initIntent, because initIntent can call xingXiangGuanLi, which
		// touches pbLoading.
		initView();
		initIntent();
	}
	
	private void initIntent(){
		mSheBeiHao = MainApplication.getInstance().getSheBeiHao();
		mWardrobe2 = MainApplication.getInstance().getWardrobe2();
		mWardrobe1 = MainApplication.getInstance().getWardrobe1();
		// Only mWardrobe2 is checked here; when it is null, the screen leaves at once for the
		// management page.
		if(mWardrobe2==null){
			Toast.makeText(mContext, "数据为空,请重新选择形象", Toast.LENGTH_SHORT).show();
			xingXiangGuanLi();
		}
	}
	
	@Override
	protected void initView(){
		xingxiang_bianji_chongxinpaizhao_rl=(RelativeLayout)findViewById(R.id.xingxiang_bianji_chongxinpaizhao_rl);
		xingxiang_bianji_chongxinpaizhao_rl.setOnClickListener(this);
		xingxiang_bianji_chongxinliangti_rl=(RelativeLayout)findViewById(R.id.xingxiang_bianji_chongxinliangti_rl);
		xingxiang_bianji_chongxinliangti_rl.setOnClickListener(this);
		xingxiang_bianji_xiugaimingcheng_rl=(RelativeLayout)findViewById(R.id.xingxiang_bianji_xiugaimingcheng_rl);
		xingxiang_bianji_xiugaimingcheng_rl.setOnClickListener(this);
		bianjixingxiang_title_wancheng_btn = (TextView)findViewById(R.id.bianjixingxiang_title_wancheng_btn);
		bianjixingxiang_title_wancheng_btn.setOnClickListener(this);
		//------------返回按钮---------------
		bianjixingxiang_back_btn = (ImageButton)findViewById(R.id.bianjixingxiang_back_btn);
		bianjixingxiang_back_btn.setOnClickListener(this);
		pbLoading = (ProgressBar)findViewById(R.id.pbLoading);
	}
	@Override
	public void onClick(View v) {
		// Each navigating branch shows the spinner and disables the tapped row before leaving, so
		// a second tap cannot start the target twice. It passes "bianji" as true so the target
		// opens in edit mode.
		switch (v.getId()) {
		case R.id.bianjixingxiang_back_btn:
			back();
			break;
		case R.id.xingxiang_bianji_chongxinpaizhao_rl:
			// A status of 1 blocks the retaking of the photo and shows a toast; any other status
			// opens the camera.
			if(mWardrobe2.getStatus()!=1){
				pbLoading.setVisibility(View.VISIBLE);
				xingxiang_bianji_chongxinpaizhao_rl.setEnabled(false);
				Intent intent=new Intent(mContext, CameraActivity.class);
				intent.putExtra("bianji", true);
				startActivity(intent);
				this.overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				System.gc();
				finish();
			}else{
				Toast.makeText(mContext, "您的形象正在定制中，不能更换形象照", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.xingxiang_bianji_chongxinliangti_rl:
			pbLoading.setVisibility(View.VISIBLE);
			xingxiang_bianji_chongxinliangti_rl.setEnabled(false);
			Intent intent=new Intent(mContext, BodyData1Activity.class);
			intent.putExtra("bianji", true);
			startActivity(intent);
			this.overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			finish();
			break;
		case R.id.xingxiang_bianji_xiugaimingcheng_rl:
			
			pbLoading.setVisibility(View.VISIBLE);
			xingxiang_bianji_xiugaimingcheng_rl.setEnabled(false);
			Intent intent1=new Intent(mContext, XingXiangNameActivity.class);
			intent1.putExtra("bianji", true);
			startActivity(intent1);
			this.overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			System.gc();
			finish();
			break;
		case R.id.bianjixingxiang_title_wancheng_btn:
			pbLoading.setVisibility(View.VISIBLE);
			bianjixingxiang_title_wancheng_btn.setEnabled(false);
			// The comparison runs on the handler rather than inline, sharing the same message
			// switch as the network replies.
			mHandler.sendEmptyMessage(1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Clears both Wardrobe objects held by MainApplication before returning to SlidingMenuActivity
	 * at fragment position 1. The next edit must set them again.
	 */
	final void back(){
		pbLoading.setVisibility(View.VISIBLE);
		MainApplication.getInstance().setWardrobe1(null);
		MainApplication.getInstance().setWardrobe2(null);
		bianjixingxiang_back_btn.setEnabled(true);
		Intent intent = new Intent(mContext,SlidingMenuActivity.class);
		intent.putExtra("fragmentPosition", 1);
    	startActivity(intent);
    	this.overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
    	System.gc();
    	finish();
	}
	/**
	 * Hides the spinner and re-enables the done button before opening ShowPicActivity, which
	 * receives the branch code as "bianjiflag" (1, 2 or 3 from the comparison).
	 */
	final void goToShowPicActivity(int bianjiflag){
		pbLoading.setVisibility(View.GONE);
		bianjixingxiang_title_wancheng_btn.setEnabled(true);
		LogUtils.d("bianjiflag="+bianjiflag);
		Intent intent = new Intent(mContext, ShowPicActivity.class);
		intent.putExtra("bianji", true);
		intent.putExtra("bianjiflag", bianjiflag);
		startActivity(intent);
		this.overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
		System.gc();
		finish();
	}
	int camerahead = 0;
	/**
	 * Serves both as the dispatcher for the done button (code 1) and as the reply target for
	 * WardrobeExec calls (codes 4 and 3). Code 409 shows a failure toast and returns to
	 * management.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4:
				// This is reached only as the reply to xiuGaiWardrobe. The list reply uses code 3,
				// whether it arrives or not, so that the screen closes after the list is refreshed.
				try {
					WardrobeExec.getInstance().downloadWardrobeList(mHandler, MainApplication.getInstance().getUser_id(), 3, 3);
				} catch (Exception e) {
					back();
				}
				break;
			case 3:
				pbLoading.setVisibility(View.GONE);
				bianjixingxiang_title_wancheng_btn.setEnabled(true);
				back();
				break;
			case 1:
				pbLoading.setVisibility(View.VISIBLE);
				
				// The branches below are tried in order; together they cover every combination
				// once mWardrobe2 is non-null. Sex, shap and age decide the first split, then the
				// photo flag, the standard flag and the remaining fields.
				if(mWardrobe2!=null){
					// All fields equal: nothing to save, so it returns to management without
					// touching the server.
					if(mWardrobe1.getName().equals(mWardrobe2.getName())&&
							mWardrobe1.getIsBiaoZhun()==mWardrobe2.getIsBiaoZhun()&&mWardrobe1.getIsPaiZhao()==mWardrobe2.getIsPaiZhao()&&
							mWardrobe1.getSex() == mWardrobe2.getSex()&&
							mWardrobe1.getShap() == mWardrobe2.getShap()&&
							mWardrobe1.getAge()==mWardrobe2.getAge()&&
							mWardrobe1.getHeight() == mWardrobe2.getHeight()&&
							mWardrobe1.getWeight() == mWardrobe2.getWeight()&&
							mWardrobe1.getChest() == mWardrobe2.getChest()&&
							mWardrobe1.getWaistline() == mWardrobe2.getWaistline()&&
							mWardrobe1.getHipline() == mWardrobe2.getHipline()&&
							mWardrobe1.getJingwei() == mWardrobe2.getJingwei()&&
							mWardrobe1.getWanwei() == mWardrobe2.getWanwei()&&
							mWardrobe1.getBichang() == mWardrobe2.getBichang()&&
							mWardrobe1.getJiankuan() == mWardrobe2.getJiankuan()){
							LogUtils.d("没有修改形象参数-----------------------");
							xingXiangGuanLi();
					}else if(mWardrobe1.getSex() == mWardrobe2.getSex()&&
							mWardrobe1.getShap() == mWardrobe2.getShap()&&
							mWardrobe1.getAge()==mWardrobe2.getAge()&&
							mWardrobe1.getIsPaiZhao()==mWardrobe2.getIsPaiZhao()&&mWardrobe1.getIsBiaoZhun()==mWardrobe2.getIsBiaoZhun()&&
							((!mWardrobe1.getName().equals(mWardrobe2.getName()))||mWardrobe1.getHeight() != mWardrobe2.getHeight()||
							mWardrobe1.getWeight() != mWardrobe2.getWeight()||
							mWardrobe1.getChest() != mWardrobe2.getChest()||
							mWardrobe1.getWaistline() != mWardrobe2.getWaistline()||
							mWardrobe1.getHipline() != mWardrobe2.getHipline()||
							mWardrobe1.getJingwei() != mWardrobe2.getJingwei()||
							mWardrobe1.getWanwei() != mWardrobe2.getWanwei()||
							mWardrobe1.getBichang() != mWardrobe2.getBichang()||
							mWardrobe1.getJiankuan() != mWardrobe2.getJiankuan()))
					{
						// Same sex, shap, age, photo flag and standard flag, but the name or a
						// body measurement differs. For example, only a new name: the profile is
						// saved directly, and the reply arrives as message 4.
						LogUtils.d("性别体型年龄没有修改,也没有拍照,修改不涉及度身的数据-----------------------");
						// Every save path needs the same three conditions: a user id, a non-null
						// device number and a non-zero wardrobe id. If any is
						// missing, the edit ends with a failure toast and a return to management.
						if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
							WardrobeExec.getInstance().xiuGaiWardrobe(mHandler, MainApplication.getInstance().getUser_id(), MainApplication.getInstance().getSheBeiHao(), MainApplication.getInstance().getWardrobe2(), "yes", 4);						
						}else{
							Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
							xingXiangGuanLi();
						}
					}else if(mWardrobe1.getSex() == mWardrobe2.getSex()&&
							mWardrobe1.getShap() == mWardrobe2.getShap()&&
							mWardrobe1.getAge()==mWardrobe2.getAge()&&
							mWardrobe1.getIsPaiZhao()!=mWardrobe2.getIsPaiZhao()&&
							(!mWardrobe1.getName().equals(mWardrobe2.getName())||mWardrobe1.getHeight() != mWardrobe2.getHeight()||
							mWardrobe1.getWeight() != mWardrobe2.getWeight()||
							mWardrobe1.getChest() != mWardrobe2.getChest()||
							mWardrobe1.getWaistline() != mWardrobe2.getWaistline()||
							mWardrobe1.getHipline() != mWardrobe2.getHipline()||
							mWardrobe1.getJingwei() != mWardrobe2.getJingwei()||
							mWardrobe1.getWanwei() != mWardrobe2.getWanwei()||
							mWardrobe1.getBichang() != mWardrobe2.getBichang()||
							mWardrobe1.getJiankuan() != mWardrobe2.getJiankuan())){
						// Photo flag changed together with the name or a measurement, sex, shap
						// and age unchanged: branch code 1, so a processed head image is required.
						LogUtils.d("拍照了也修改不涉及度身的数据，但，性别体型年龄没有修改-----------------------");
						if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
							jianChaXingXiang(1);
						}else{
							Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
							xingXiangGuanLi();
						}
					}else if(mWardrobe1.getSex() == mWardrobe2.getSex()&&
							mWardrobe1.getShap() == mWardrobe2.getShap()&&
							mWardrobe1.getAge()==mWardrobe2.getAge()&&
							mWardrobe1.getIsPaiZhao()!=mWardrobe2.getIsPaiZhao()&&
							(mWardrobe1.getName().equals(mWardrobe2.getName())&&mWardrobe1.getHeight() == mWardrobe2.getHeight()&&
							mWardrobe1.getWeight() == mWardrobe2.getWeight()&&
							mWardrobe1.getChest() == mWardrobe2.getChest()&&
							mWardrobe1.getWaistline() == mWardrobe2.getWaistline()&&
							mWardrobe1.getHipline() == mWardrobe2.getHipline()&&
							mWardrobe1.getJingwei() == mWardrobe2.getJingwei()&&
							mWardrobe1.getWanwei() == mWardrobe2.getWanwei()&&
							mWardrobe1.getBichang() == mWardrobe2.getBichang()&&
							mWardrobe1.getJiankuan() == mWardrobe2.getJiankuan())){
						// Only the photo flag changed: branch code 3, which also needs the head
						// image but retries sooner.
						LogUtils.d("只拍照了，其他数据没有修改-----------------------");
						if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
							jianChaXingXiang(3);
						}else{
							Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
							xingXiangGuanLi();
						}
					}else if((mWardrobe1.getSex() == mWardrobe2.getSex()&&mWardrobe1.getShap() == mWardrobe2.getShap()&&
							mWardrobe1.getAge()==mWardrobe2.getAge())){
						// Reached only when sex, shap, age and photo flag all match but the
						// standard flag differs. That case is not saved and simply returns to
						// management.
						LogUtils.d("都不是-------------------------");
						xingXiangGuanLi();
					}else if(((mWardrobe1.getSex() != mWardrobe2.getSex()||
							mWardrobe1.getShap() != mWardrobe2.getShap()||
							mWardrobe1.getAge()!=mWardrobe2.getAge())&&
							mWardrobe1.getIsPaiZhao()!=mWardrobe2.getIsPaiZhao())){
						// Sex, shap or age changed and a new photo was taken: handled like branch
						// code 1.
						LogUtils.d("修改性别体型年龄，也拍照了(修改或不修改不涉及度身的数据)-----------------------");
						if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
							jianChaXingXiang(1);
						}else{
							Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
							xingXiangGuanLi();
						}
					}else if((mWardrobe1.getSex() != mWardrobe2.getSex()||
							mWardrobe1.getShap() != mWardrobe2.getShap()||
							mWardrobe1.getAge()!=mWardrobe2.getAge())&&
							mWardrobe1.getIsPaiZhao()==mWardrobe2.getIsPaiZhao()){
						LogUtils.d("修改性别体型年龄，但没有拍照(修改或不修改不涉及度身的数据)-----------------------");
						if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
							// With a standard flag of 0, the check goes through jianChaXingXiang.
							// Any other value skips it and opens ShowPicActivity directly with
							// code 2.
							if(mWardrobe2.getIsBiaoZhun()==0){
								jianChaXingXiang(2);
							}else{
								goToShowPicActivity(2);
							}
						}else{
							Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
							xingXiangGuanLi();
						}
					}
				}else{
					LogUtils.d("形象为空------------------------");
				}
				break;
			case 6:
				jianChaXingXiang(6);
				break;
			case 7:
				jianChaXingXiang(7);
				break;
			case 409:
				Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
				xingXiangGuanLi();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Acts only when MainApplication reports a head-processing result of 0 and mWardrobe2 is set;
	 * otherwise it returns without navigating. Codes 1 and 3 wait for the head file; code 2 needs
	 * only the user id, device number and wardrobe id checks. Other codes do nothing here.
	 */
	protected void  jianChaXingXiang(final int bianjiflag){
		if(MainApplication.getInstance().getKouTouResult()==0&&MainApplication.getInstance().getWardrobe2()!=null){
			// The existence of this file is taken as the sign that head processing has finished.
			File mKouTouFile = new File(PathCommonDefines.APP_FOLDER_ON_SD+"/paizhao/"+"camerahead.0.xml");
			File mFile = new File(PathCommonDefines.APP_FOLDER_ON_SD+"/xingxiang/"+"xingxiang.jpeg");
			if(bianjiflag==3||bianjiflag==1){
				if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
					if(mKouTouFile!=null&&mKouTouFile.exists()){
						// Starts ImageProcessingService with task id 4 and the new shap, then
						// leaves for ShowPicActivity without waiting for the service.
						Intent intent =new Intent(mContext, ImageProcessingService.class);
						intent.putExtra("id", 4);
						intent.putExtra("shap", MainApplication.getInstance().getWardrobe2().getShap());
						startService(intent);
						goToShowPicActivity(bianjiflag);
					}else {
						Toast.makeText(mContext, "我们正在拼命处理头像,请稍后", Toast.LENGTH_LONG).show();
						// retry once the head image has been processed
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								jianChaXingXiang(bianjiflag);
							}
						}, bianjiflag==3 ? 3000 : 4000);
					}
				}else{
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
					xingXiangGuanLi();
				}
			}
			
			if(bianjiflag==2){
				if(MainApplication.getInstance().getUser_id()!=null&&MainApplication.getInstance().getSheBeiHao()!=null&&MainApplication.getInstance().getWardrobe2().getWardrobeId() != 0){
					goToShowPicActivity(bianjiflag);
				}else{
					Toast.makeText(mContext, "修改失败", Toast.LENGTH_LONG).show();
					xingXiangGuanLi();
				}
			}
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Both the hardware back key and the back button end in back(), so either one clears the
	    // Wardrobe objects.
	    if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN){
	    	back();
	    	return true; 
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	/**
	 * Returns to the same management page as back(), but keeps the Wardrobe objects in
	 * MainApplication and uses a different transition animation.
	 */
	protected void xingXiangGuanLi(){
		pbLoading.setVisibility(View.GONE);
		Intent intent = new Intent(mContext,SlidingMenuActivity.class);
		intent.putExtra("fragmentPosition", 1);
    	startActivity(intent);
    	this.overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
    	System.gc();
    	finish();
	}
	
}
