/*
 * Shows one adviser's detail page for the id passed in the launching intent. initData asks
 * AdviserExec to read the detail from local storage, and the answers come back to mHandler as
 * message codes. 335 carries the Adviser in a Bundle and fills the views through setContent. 334
 * falls back to a single server request, and 333 (server success) repeats the local read. Two
 * clickable panels swap between the works pager and the datum detail, and both the back button and
 * the back key clear the bitmap memory cache before finishing.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.adapter.AdviserDetailAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.net.AdviserExec;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

public class AdviserDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read from the "adviser_id" intent extra; when it is null, no detail request is made at all.
	 */
	private String adviser_id;
	private TextView adviser_name,adviser_specialty_value,adviser_university_value,adviser_style_value,adviser_idea_value,adviser_experience_value,adviser_introduce;
	private ViewPager adviserdetail_works_hvp;
	private RelativeLayout adviser_datum_detail_rl,adviser_datum_btn;
	private ImageView adviser_head,adviser_back;
	private AdviserDetailAdapter mAdviserDetailAdapter;
	
	private BitmapUtils mBitmapUtils;
	private Context mContext = this;
	private Adviser mAdviser;
	private ProgressBar pbLoading;
	/**
	 * Set on the first 334 failure so the server is asked only once; after that, a repeated
	 * failure stops the local/server cycle instead of looping.
	 */
	private boolean mServerFetched;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.adviserdetail_layout;
	}
	
	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		adviser_back = (ImageView) findViewById(R.id.adviser_back);
		adviser_back.setOnClickListener(this);
		
		adviser_head = (ImageView) findViewById(R.id.adviser_head);
		adviser_name = (TextView) findViewById(R.id.adviser_name);
		adviser_introduce = (TextView) findViewById(R.id.adviser_introduce);
		
		adviser_datum_btn = (RelativeLayout) findViewById(R.id.adviser_datum_btn);
		adviser_datum_btn.setOnClickListener(this);
		adviser_datum_detail_rl = (RelativeLayout) findViewById(R.id.adviser_datum_detail_rl);
		adviser_datum_detail_rl.setOnClickListener(this);
		
		adviser_specialty_value = (TextView) findViewById(R.id.adviser_specialty_value);
		adviser_university_value = (TextView) findViewById(R.id.adviser_university_value);
		adviser_style_value = (TextView) findViewById(R.id.adviser_style_value);
		adviser_idea_value = (TextView) findViewById(R.id.adviser_idea_value);
		adviser_experience_value = (TextView) findViewById(R.id.adviser_experience_value);
				
		adviserdetail_works_hvp = (ViewPager) findViewById(R.id.adviserdetail_works_hvp);
		
	}
	@Override
	protected void initData() {
		initIntent();
		// Images for this screen are cached under the adviser subfolder of the photo cache folder;
		// the same BitmapUtils is later handed to the pager adapter in setContent.
		mBitmapUtils = MainApplication.getInstance(
				).getBitmapUtils(mContext, PathCommonDefines.PHOTOCACHE_FOLDER+"/adviser", true, true);
		if(adviser_id != null){
			// The two numbers are the message codes mHandler treats as success (335) and failure
			// (334) of the local read.
			AdviserExec.getInstance().getAdviserDetailFromSD(
					mHandler, adviser_id, 335, 334);
		}
	}
	
	private void initIntent() {
		Intent intent = getIntent();
		if(intent != null){
			adviser_id = intent.getStringExtra("adviser_id");
			LogUtils.e("adviser_id:"+adviser_id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the datum button hides the works pager and the button itself and reveals the
		// detail panel; tapping the panel restores both, so the two cases exactly undo each other.
		case R.id.adviser_datum_btn:
			adviserdetail_works_hvp.setVisibility(View.GONE);
			adviser_datum_btn.setVisibility(View.GONE);
			adviser_datum_detail_rl.setVisibility(View.VISIBLE);
			break;
		case R.id.adviser_datum_detail_rl:
			adviser_datum_detail_rl.setVisibility(View.GONE);
			adviserdetail_works_hvp.setVisibility(View.VISIBLE);
			adviser_datum_btn.setVisibility(View.VISIBLE);
			break;
		case R.id.adviser_back:
			if(mBitmapUtils!=null){
				mBitmapUtils.clearMemoryCache();
			}
			System.gc();
			finish();
			break;
		default:
			break;
		}
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//从服务器获取成功后,再从本地读取详情
			case 333:
				if(adviser_id != null){
					AdviserExec.getInstance().getAdviserDetailFromSD(
							mHandler, adviser_id, 335, 334);
				}
				break;
			//获取顾问详情成功
			case 335:
				Bundle adviserBun = msg.getData();
				// A message without a Bundle is ignored. A Bundle without an "adviser" parcelable
				// is treated as a failure and rerouted to 334.
				if(adviserBun != null){
					mAdviser = adviserBun.getParcelable("adviser");
					if(mAdviser != null){
						LogUtils.e("顾问详情不为空--------------------");
						setContent();
					}else{ //如果返回详情为null
						LogUtils.e("顾问详情为空--------------------");
						mHandler.sendEmptyMessage(334);
					}
				}
				break;
			//失败后从服务器获取
			case 334:
				LogUtils.e("获取顾问详情失败----------------------");
				if(mServerFetched){
					break;
				}
				mServerFetched = true;
				AdviserExec.getInstance().getAdviserDetailFromServer(
						mHandler, adviser_id, 333, 332);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Needs mAdviser non-null and the views and mBitmapUtils already set up. The works pager gets
	 * a new adapter on each call, so a second successful read replaces the pictures rather than
	 * adding to them.
	 */
	protected void setContent() {
		adviser_experience_value.setText(mAdviser.getExp());
		adviser_idea_value.setText(mAdviser.getIdea());
		adviser_style_value.setText(mAdviser.getStyle());
		adviser_university_value.setText(mAdviser.getSchool());
		adviser_specialty_value.setText(mAdviser.getMajor());
		adviser_name.setText(mAdviser.getName());
		adviser_introduce.setText(mAdviser.getIdea());
		mBitmapUtils.display(adviser_head, mAdviser.getPhotoPath());
		LogUtils.e("mAdviser.getShowpic():"+mAdviser.getShowpic().size());
		mAdviserDetailAdapter = new AdviserDetailAdapter(mContext, mBitmapUtils, mAdviser.getShowpic());
		adviserdetail_works_hvp.setAdapter(mAdviserDetailAdapter);
	}
	
	/**
	 * 物理返回键:清理图片缓存后关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Only the down event of the back key is consumed here; every other key goes to the
		// default handling.
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			if(mBitmapUtils!=null){
				mBitmapUtils.clearMemoryCache();
			}
			System.gc();
            finish();
            return true;
        }
		else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
}
