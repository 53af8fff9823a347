/*
 * Shows one designer's detail screen: a swipeable pager of work images and a profile panel that
 * can be expanded or collapsed. onCreate reads the launching Intent and requests the designer's
 * details from SheJiShiExec. It then builds the views and the pager adapter. Results come back to
 * mHandler as numeric message codes: case 401 fills the profile fields and the image list, and
 * compares the Intent's updatetime with stored timestamps to decide whether to request a download.
 * Clicks toggle the panel, send a like, or finish the screen after clearing the bitmap memory
 * cache.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.ViewPagerAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.net.SheJiShiExec;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.HackyViewPager;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 设计师详情页面
 * 
 */
public class SheJiShiZhanShiActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = SheJiShiZhanShiActivity.class.getSimpleName();
	private Context mContext = this;
	private ArrayList<String> mImageList = new ArrayList<String>();
	/** 传递的形象ID*/
	private int xingxiang_id;
	/** 默认状态形象参数*/
	private int moren_id;
	/** demo  状态形象参数*/
	private int demo_id;
	/** 人群名字*/
	private String xingxiangname;
	/** 当前选择的形象索引*/
	private int mAttireSchemePosition = 0;
	/** 当前用户*/
	private String user_id;
	/** 当前设计师作品ID*/
	private int sjszp_id;
	/** 设计师的性別*/
	private int sex;
	/** 设计师ID*/
	private int shejishi_id;
	/** 上次的更新时间*/
	private long updatetime;
	/**
	 * updatetime1 holds the timestamp from the latest details result (401) and updatetime2 the one
	 * from the latest summary result (405). Both start at 0, so any positive updatetime passed in
	 * the Intent counts as newer the first time.
	 */
	private long updatetime1;
	private long updatetime2;
	/** 底部的标示*/
	public static final int BOTTOMFLAG = 1234;
	/** 左右滑动获取到的位置*/
	public static final int GET_POSITION = 0x01;
	/** 上下滑动获取到的位置*/
	public static final int GESTURE_DOWN = 0x03;
	public static final int IMAGE = 0x00;
	/** 设计师简介参数*/
	public static final int ADVISER = 0x01;
	public static final int DETAIL = 0x02;
	public static final String SCOPE = "all";
	/** 简单的判断是否登陆的参数*/
	@SuppressWarnings("unused")
	private boolean gzFlag;
	/** 简单的判断是否有的赞的参数*/
	private boolean zanFlag;
	/** 当前用户ID*/
	private String mUser_id;
	private ImageButton shejishi_zhanshi_back_btn, shejishi_zhanshi_zhankai;
	public BitmapUtils mBitmapUtils;
	private HackyViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private ImageView ivAdviserHead,zhanshi_zan_iv;
	private TextView shejishi_name_value,shejishi_zhuanye_value,shejishi_xuexiao_value,shejishi_shejijingyan_value,shejishi_fengge_value,shejishi_shejilinian_value;
	private ProgressBar mLoadingProgressBar;
	/** 进度条*/
	private ProgressBar pbLoading;
	/** 上次滑动时的偏移像素*/
	private int lastOffsetPixels;
	private boolean positionFlag;
	private Adviser mAdviser;
	private RelativeLayout shejishi_xinxi_content_2;
	String SENT_SMS_ACTION = "SENT_SMS_ACTION";  
	String DELIVERED_SMS_ACTION = "DELIVERED_SMS_ACTION";  
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();
	/** 设计师信息面板是否展开*/
	private boolean open = false;
	/** 上个页面传递过来的值*/
	private ArrayList<AttireScheme> mAttireList = new ArrayList<AttireScheme>();
	/** 传递过来的fragment位置*/
	private int fragmentPosition = 4;
	
	/**
	 * Receives SheJiShiExec results and adapter messages, keyed by msg.what.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Code 1 repeats the details request for the same designer.
				SheJiShiExec.getInstance().getSheJiShiXiangQing(mHandler, shejishi_id, ADVISER);
				break;
			
			case 2:
				Toast.makeText(mContext, "赞了一下", Toast.LENGTH_SHORT).show();
				// A successful like swaps the icon to its selected state.
				zhanshi_zan_iv.setImageResource(R.drawable.anniu_zan_select);
				break;
				
			case 10:
				Toast.makeText(mContext, "亲，已经是最后一张了", Toast.LENGTH_SHORT).show();
				break;

			case 244:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;

			case 245:
				mLoadingProgressBar.setVisibility(View.GONE);
				break;
				
				//获取到设计师详情
			case 401:
				Bundle listBundle = msg.getData();
				if(listBundle != null){
					mAdviser = listBundle.getParcelable("shejishi");
					
					// The image list is replaced only when an adviser was parsed; otherwise the
					// adapter is handed the previous list.
					if(mAdviser != null)mImageList =  mAdviser.getList();
					updatetime1 = listBundle.getLong("updatetime");
					if(mAdviser != null){
						shejishi_name_value.setText("\t\t" + mAdviser.getName());
						// Each optional field whose value is null or empty has its view hidden
						// rather than showing blank text. Nothing in this class makes a hidden
						// view visible again.
						if (mAdviser.getSchool() != null && !"".equals(mAdviser.getSchool())) {
							shejishi_xuexiao_value.setText(mAdviser.getSchool() + "");
						}else {
							shejishi_xuexiao_value.setVisibility(View.GONE);
						}
						if (mAdviser.getExp() != null && !"".equals(mAdviser.getExp())) {
							shejishi_shejijingyan_value.setText(mAdviser.getExp() + "");
						}else {
							shejishi_shejijingyan_value.setVisibility(View.GONE);
						}
						if (mAdviser.getStyle() != null && !"".equals(mAdviser.getStyle())) {
							shejishi_fengge_value.setText(mAdviser.getStyle() + "");
						}else {
							shejishi_fengge_value.setVisibility(View.GONE);
						}
						if (mAdviser.getIdea() != null && !"".equals(mAdviser.getIdea())) {
							shejishi_shejilinian_value.setText(mAdviser.getIdea() + "");
						}else {
							shejishi_shejilinian_value.setVisibility(View.GONE);
						}
						if (mAdviser.getMajor() != null && !"".equals(mAdviser.getMajor())) {
							shejishi_zhuanye_value.setText(mAdviser.getMajor() + "");
						}else {
							shejishi_zhuanye_value.setVisibility(View.GONE);
						}
						if (mAdviser.getPhotoPath() != null && !"".equals(mAdviser.getPhotoPath())) {
							mBitmapUtils.display(ivAdviserHead, mAdviser.getPhotoPath());
						}else {
							ivAdviserHead.setVisibility(View.GONE);
						}
						// Example: an Intent updatetime of 5 against updatetime2 still at 0
						// requests the summary download. Once a 405 result has stored 5 or more,
						// the spinner is hidden instead.
						if(updatetime > updatetime2){
							SheJiShiExec.getInstance().downSheJiShiJianJie(mHandler, shejishi_id,ADVISER );
						}else{
							pbLoading.setVisibility(View.GONE);
						}
					}
					mViewPagerAdapter.setData(mImageList);
					mViewPagerAdapter.notifyDataSetChanged();
					// updatetime1 was just read from this bundle, and getLong gives 0 when the key
					// is absent. In that case any positive Intent updatetime triggers a details
					// download.
					if(updatetime > updatetime1){
						SheJiShiExec.getInstance().downSheJiShiXiangQing(mHandler, shejishi_id,ADVISER );
					}else{
						pbLoading.setVisibility(View.GONE);
					}
				}else{
					pbLoading.setVisibility(View.GONE);
				}
				break;
			case 403:
				Toast.makeText(mContext, "没有获取到数据", Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);
				break;
				//获取到设计师的简介
			case 405:
				Bundle jianJieBundle = msg.getData();
				if(jianJieBundle != null){
					// The summary result only stores its timestamp and adviser and refreshes no
					// views. Its timestamp is what the next 401 compares against.
					updatetime2 = jianJieBundle.getLong("updatetime");
					mAdviser = jianJieBundle.getParcelable("adviser");
				}else{
					pbLoading.setVisibility(View.GONE);
				}
				break;
			default:
				break;

			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shejishi_zhanshi_layout);
		user_id = MainApplication.getInstance().getUser_id();;
		String fileName = PathCommonDefines.PHOTOCACHE_FOLDER + File.separator + user_id + File.separator + "sjszs";
		// Images are cached in a per-user folder, so different users get separate caches.
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, fileName, 24 *1024 * 1024, 10 * 1024 * 1024);
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		mUser_id = mSharedPreferenceUtils.getUserId(mContext);
		Intent intent = getIntent();
		fragmentPosition = intent.getIntExtra("fragmentPosition", 4);
		// Position defaults to 1000. It is only used below, to index mAttireList when no designer
		// id was passed.
		mAttireSchemePosition = intent.getIntExtra("position", 1000);
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		shejishi_id = intent.getIntExtra("shejishi_id", 0);
		sjszp_id = intent.getIntExtra("sjszp_id", 0);
		Log.e(TAG, "sjszp_id:" + sjszp_id);
		shejishi_id = intent.getIntExtra("shejishi_id", 0);
		sex = intent.getIntExtra("sex", 0);
		Log.i(TAG, "sex:" + sex);
		updatetime = intent.getLongExtra("updatetime", 0);
		mAttireList = intent.getParcelableArrayListExtra("attire_scheme_list");
		if(shejishi_id == 0 && mAttireList != null && mAttireList.size() > 0){
			// Fallback: the designer id is taken from the scheme at the given position, and its
			// adviser id string is parsed as an int.
			shejishi_id = Integer.parseInt(mAttireList.get(mAttireSchemePosition).getAdviserId());
		}
		// The details request is issued here, before initView and initData have created the views
		// and adapter that the 401 case uses.
		SheJiShiExec.getInstance().getSheJiShiXiangQing(mHandler, shejishi_id, ADVISER);

	}
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		// The spinner stays visible until one of the handler's result paths hides it.
		pbLoading.setVisibility(View.VISIBLE);
		shejishi_xinxi_content_2 = (RelativeLayout) findViewById(R.id.shejishi_xinxi_content_2);
		shejishi_xinxi_content_2.setVisibility(View.GONE);
		shejishi_name_value = (TextView) findViewById(R.id.shejishi_name_value);
		shejishi_zhuanye_value = (TextView) findViewById(R.id.shejishi_zhuanye_value);
		shejishi_xuexiao_value = (TextView) findViewById(R.id.shejishi_xuexiao_value);
		shejishi_shejijingyan_value = (TextView) findViewById(R.id.shejishi_shejijingyan_value);
		shejishi_fengge_value = (TextView)findViewById(R.id.shejishi_fengge_value);
		shejishi_shejilinian_value = (TextView) findViewById(R.id.shejishi_shejilinian_value);
		ivAdviserHead = (ImageView) findViewById(R.id.ivAdviserHead);
		shejishi_zhanshi_back_btn = (ImageButton)findViewById(R.id.shejishi_zhanshi_back_btn);
		shejishi_zhanshi_back_btn.setOnClickListener(this);
		shejishi_zhanshi_zhankai = (ImageButton) findViewById(R.id.shejishi_zhanshi_zhankai);
		shejishi_zhanshi_zhankai.setOnClickListener(this);
		mViewPager = (HackyViewPager)findViewById(R.id.shijishi_zhanshi_zg);
		zhanshi_zan_iv = (ImageView) findViewById(R.id.zhanshi_zan_iv);
		zhanshi_zan_iv.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				Log.e(TAG, "onPageSelected----------------arg0:" + arg0);
				// sjszp_id is reused to hold the current page index, replacing the work id read
				// from the Intent.
				sjszp_id = arg0;
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				/**
				 * 滑到尽头时再滑的时候的提示信息
				 */
				sjszp_id = arg0;
				if(mImageList != null && mImageList.size() > 0){
					int offsetPixels = arg2;
					// Both comparisons together mean offsetPixels equals lastOffsetPixels. On the
					// last page, a drag that cannot move leaves the offset unchanged, which sets
					// positionFlag. Any real movement records the new offset and clears the flag.
					if (offsetPixels <= lastOffsetPixels && offsetPixels >= lastOffsetPixels) {
						if (offsetPixels == lastOffsetPixels
								&& arg0 == mImageList.size() - 1) {
							positionFlag = true;
						}
					} else {
						lastOffsetPixels = arg2;
						positionFlag = false;
					}
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// State 0 is ViewPager's idle state. The toast appears only when scrolling settles
				// on the last page after a drag that produced no movement.
				if (mImageList != null && mImageList.size() > 0 && sjszp_id == mImageList.size() - 1
						&& arg0 == 0 && positionFlag) {
					Toast.makeText(mContext, "亲，已经是最后一张了", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	
	protected void initData() {
		mViewPagerAdapter = new ViewPagerAdapter(mHandler, mContext, mBitmapUtils);		
		mViewPager.setAdapter(mViewPagerAdapter);
		// The starting page comes from the Intent's sjszp_id, but the adapter has no data until
		// the 401 result arrives.
		mViewPager.setCurrentItem(sjszp_id, true);		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回按钮
		case R.id.shejishi_zhanshi_back_btn:
			// Like the back key in onKeyDown, this clears the bitmap memory cache before
			// finishing.
			if(mBitmapUtils != null)mBitmapUtils.clearMemoryCache();
			System.gc();
			finish();
			break;
		case R.id.shejishi_zhanshi_zhankai:
			// open tracks the panel state. The icon shows collapse while open and expand while
			// closed.
			if(open){
				shejishi_zhanshi_zhankai.setImageResource(R.drawable.sl_xiala);
				shejishi_xinxi_content_2.setVisibility(View.GONE);
				open = false;
			}else{
				open = true;
				shejishi_zhanshi_zhankai.setImageResource(R.drawable.sl_shouqi);
				shejishi_xinxi_content_2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.zhanshi_zan_iv:
			// null means no stored user, and it is replaced with "-1". The like request below sends
			// user_id, not this value.
			if(mUser_id == null)mUser_id = "-1";
			// zanFlag alternates with each tap. The first tap sends a like, the second shows the
			// only-once toast and clears the flag, and a third sends again. The flag is set even
			// when no device number is available and nothing is sent.
			if(!zanFlag){
				zanFlag = true;
				
				String shebeihao = MainApplication.getInstance().getSheBeiHao();
				// A like is sent only when the application holds a non-empty device number.
				// Otherwise the user is told to bind a phone number. The like result returns to
				// the handler's case 2.
				if (shebeihao != null && !"".equals(shebeihao)) {
					
					Toast.makeText(mContext, "点赞中...", Toast.LENGTH_SHORT).show();
					SheJiShiExec.getInstance().zanSheJiShi(mHandler, shejishi_id, user_id,shebeihao, 2);
				}else{
					Toast.makeText(mContext,"没有获取到用户信息，请去个人中心绑定手机号", Toast.LENGTH_LONG).show();
				}
				
			}else{
				zanFlag = false;
				Toast.makeText(mContext, "亲，只能赞一次", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false; 
		// Only a back key-down is consumed here; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { 
			if(mBitmapUtils != null)mBitmapUtils.clearMemoryCache();
			System.gc();
			finish();

			consumed = true;
		} else { 
			consumed = super.onKeyDown(keyCode, event); 
		}      
		return consumed; 
	} 
}
