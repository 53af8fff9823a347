/*
 * Shows the dressing guide for one wardrobe profile passed in the launching intent, along with the
 * profile's age, shape, height and weight, and lets the user share to the WeChat Moments circle so
 * that a color test result becomes visible. onCreate reads the intent first, then binds the views,
 * then starts two asynchronous requests whose replies come back through mHandler: what 1 carries
 * the share text and link, and what 2 carries the guide. After a confirmed share, the server is
 * told about it, and case 3 deletes the stored guide file and requests the guide again. The back
 * button, the Back key and a 404 message each leave for the sliding menu at position 1.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.model.ZhuoZhuangZhiNan;
import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.net.WardrobeExec;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;

/**
 * Implements OnClickListener so the back button and the share prompt both go through onClick.
 */
public class ZhuoZhuangZhiNanActivity extends BaseActivity implements View.OnClickListener{

	/**着装指南和搭配建议的text内容*/
	TextView xxyd_shangyi_value,xxyd_xiazhuang_value,xxyd_dapei_value;
	/**
	 * Filled from the "xingxiang" intent extra. initView and the bitmap setup in initData read it
	 * with no null check, so the launching intent must carry it.
	 */
	Wardrobe mWardrobe;
	/**
	 * Holds the latest guide received in case 2 and stays null until then.
	 */
	ZhuoZhuangZhiNan mZhuoZhuangZhiNan;
	Context mContext = this;
	
	private int mHeight;
	private int mShap;

	private WebView zzzn_csjg_rl_wv;
	private TextView zzzn_csjg_rl_tv,mybody_age_value,mybody_shap_value,mybody_height_value,mybody_weight_value;
	private ImageButton xxyd_back_btn;
	ProgressBar pbLoading;
	private PhotoView zzzn_csjg_rl_iv;
	private TextView zzzn_ceshi;
	private RelativeLayout zzzn_bottom_rl,zzzn_csjg_rl;

	BitmapUtils mBitmapUtils;
	/**
	 * Copied from the guide and decides whether the color result or the share prompt is shown.
	 */
	int mState;
	/**
	 * 色彩评价
	 */
	String mColorResultType;
	/**
	 * 衣柜分享
	 */
	private UMSocialService mController;
	SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils.getInstance();

	/**
	 * Share link and text set by case 1. weiXinQuanZi reads them, so they are still null if the
	 * user shares before that reply arrives.
	 */
	String contentUrl;
	String contentString;
	String mDaPeiJianYi;
	String mColorResult;
	
	/**
	 * Created as a field, so it is bound to the main thread's looper and can update views
	 * directly; replies are told apart by msg.what.
	 */
	Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			// When both text and url are present, they are saved to shared preferences. If either
			// one is missing, the last saved pair is loaded instead, with index 0 as the url and
			// index 1 as the text.
			case 1:
				Bundle bundle = msg.getData();
				if(bundle != null) {
					contentString = bundle.getString("text");
					contentUrl    = bundle.getString("url");
					if(contentString != null && contentUrl != null) {
						mSharedPreferenceUtils.setFenXiangContent(mContext, contentString, contentUrl);
					} else {
						String[] contentArray = mSharedPreferenceUtils.getFenXiangContent(mContext);
						contentString = contentArray[1];
						contentUrl    = contentArray[0];
					}
				}
				break;
				
			case 2:
				LogUtils.d("获取到着装指南--------------------");
				bundle = msg.getData();
				if(bundle != null) {
					mZhuoZhuangZhiNan = bundle.getParcelable("zzzn");
					// Each reply whose bundle holds no "zzzn" guide sends another guide request to
					// this same handler.
					if(mZhuoZhuangZhiNan != null) {
						xxyd_shangyi_value.setText(mZhuoZhuangZhiNan.getShangYi());
						xxyd_xiazhuang_value.setText(mZhuoZhuangZhiNan.getXiaZhuang());
						mDaPeiJianYi =mZhuoZhuangZhiNan.getDaPeiJianYi();

						xxyd_dapei_value.setText(mDaPeiJianYi);
						mColorResult = mZhuoZhuangZhiNan.getColorResult();
						mState=mZhuoZhuangZhiNan.getState();
						mColorResultType = mZhuoZhuangZhiNan.getColorResultType();
						// 测过色彩(state 1)的显示测试结果，没测过的可以分享到朋友圈去测
						zzzn_csjg_rl_tv.setText(mState == 1 ? "测试结果：" + mColorResultType + "，" + mColorResult : "测试结果：分享后可查看");
						zzzn_ceshi.setVisibility(mState == 1 ? View.GONE : View.VISIBLE);
					} else {
						WardrobeExec.getInstance().getUserZhiNan(mHandler, mWardrobe.getWardrobeId(), 2, -2);
					}
				}
				break;
				
			case 3:/**提交分享成功然后刷新着装指南*/
				// Builds the same stored-guide path that initData clears on Wi-Fi,
				// JSON_FOLDER/userId/wardrobeId/zzzn_<wardrobeId>_.txt, and deletes that file
				// before asking for the guide again.
				File jsonFil = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id() + "/" + mWardrobe.getWardrobeId() + "/zzzn_"+mWardrobe.getWardrobeId()+"_.txt");
	            if(jsonFil.exists()) {
	            	jsonFil.delete();
	            }
	            WardrobeExec.getInstance().getUserZhiNan(mHandler, mWardrobe.getWardrobeId(), 2, 3);
	            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
				break;
				
			// Profile creation failed. The handler hides the spinner, clears the bitmap memory
			// cache, returns to the menu with the back_enter/anim_exit transition and finishes.
			case 404:
				Toast.makeText(mContext, "形象创建失败，请重新创建", Toast.LENGTH_LONG).show();
				pbLoading.setVisibility(View.GONE);
				Intent mIntent = new Intent(mContext, SlidingMenuActivity.class);
				mIntent.putExtra("fragmentPosition", 1);
				startActivity(mIntent);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				if(mBitmapUtils != null) {
					mBitmapUtils.clearMemoryCache();
				}
				Runtime.getRuntime().gc();
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuozhuangzhinan_layout);
		initIntent();
		initView();
		initData();
	}
	
	/**
	 * Must run before initView and initData, since both read mWardrobe.
	 */
	private void initIntent() {
		mWardrobe = getIntent().getParcelableExtra("xingxiang");
	}
	
	protected void initData() {
		// The bitmap cache folder is scoped per user and per wardrobe under "zzgw", and both size
		// arguments are 4 * 1024 * 1024 = 4194304.
		mBitmapUtils = MainApplication.getInstance().getmBitmapUtils(mContext, PathCommonDefines.PHOTOCACHE_FOLDER 
				+ "/" + MainApplication.getInstance().getUser_id() + "/" + mWardrobe.getWardrobeId() + "/zzgw", 4 * 1024 * 1024, 4 * 1024 * 1024);

		if(mController == null){
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		
		if(mWardrobe != null) {
			 
			// The stored guide file is deleted only on Wi-Fi. On other networks it is left in
			// place before the request.
			if(HelperUtils.isConnectWIFI(mContext)) {
				File jsonFile = new File(PathCommonDefines.JSON_FOLDER + "/" + MainApplication.getInstance().getUser_id() + "/" + mWardrobe.getWardrobeId() + "/zzzn_"+mWardrobe.getWardrobeId()+"_.txt");
				if(jsonFile.exists()) {
					jsonFile.delete();
				}
				 
			}
			WardrobeExec.getInstance().getUserZhiNan(mHandler, mWardrobe.getWardrobeId(), 2, 3);
		}
        /**
		 * 获取分享文字
		 */
		UserExec.getInstance().shareContent(mHandler, 1);
		
	}
	
	protected void initView() {
		zzzn_bottom_rl = (RelativeLayout) findViewById(R.id.zzzn_bottom_rl);
		zzzn_csjg_rl = (RelativeLayout) findViewById(R.id.zzzn_csjg_rl);
		zzzn_csjg_rl_wv = (WebView) findViewById(R.id.zzzn_csjg_rl_wv);
		zzzn_csjg_rl_tv = (TextView) findViewById(R.id.zzzn_csjg_rl_tv);
		zzzn_csjg_rl_iv = (PhotoView) findViewById(R.id.zzzn_csjg_rl_iv);
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		zzzn_ceshi = (TextView) findViewById(R.id.zzzn_ceshi);
		zzzn_ceshi.setOnClickListener(this);
		xxyd_shangyi_value = (TextView) findViewById(R.id.xxyd_shangyi_value);
		xxyd_xiazhuang_value = (TextView) findViewById(R.id.xxyd_xiazhuang_value);
        xxyd_dapei_value = (TextView) findViewById(R.id.xxyd_dapei_value);
		xxyd_back_btn = (ImageButton) findViewById(R.id.xxyd_back_btn);
		xxyd_back_btn.setOnClickListener(this);
		
		mybody_age_value = (TextView) findViewById(R.id.mybody_age_value);
		mybody_age_value.setText(mWardrobe.getAge()+"");
	 
		
		mybody_shap_value = (TextView) findViewById(R.id.mybody_shap_value);
	 
		
		// Codes 11–15 and 21–25 share five labels keyed by the last digit, so 23 maps to 标准 just
		// like 13. Any other code leaves shap null, and setText(null) shows empty text.
		String shap = null;
		if(mWardrobe.getShap() == 11 || mWardrobe.getShap() == 21) {
			shap = "瘦";
		} else if(mWardrobe.getShap() == 12 || mWardrobe.getShap() == 22) {
			shap = "偏瘦";
		} else if(mWardrobe.getShap() == 13 || mWardrobe.getShap() == 23) {
			shap = "标准";
		} else if(mWardrobe.getShap() == 14 || mWardrobe.getShap() == 24) {
			shap = "偏胖";
		} else if(mWardrobe.getShap() == 15 || mWardrobe.getShap() == 25) {
			shap = "胖";
		}
		mybody_shap_value.setText(shap);
		
		mybody_height_value = (TextView) findViewById(R.id.mybody_height_value);
		// Height is shown as a bare number, while weight gets a "kg" suffix.
		mybody_height_value.setText(mWardrobe.getHeight()+"");
		
		mybody_weight_value = (TextView) findViewById(R.id.mybody_weight_value);
		mybody_weight_value.setText(mWardrobe.getWeight()+"kg");
		
		zzzn_csjg_rl_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		WebSettings settings = zzzn_csjg_rl_wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		// getSettings returns the same settings object again, so the zoom support set above is
		// simply set a second time.
		WebSettings localWebSettings = zzzn_csjg_rl_wv.getSettings();
		localWebSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		localWebSettings.setDefaultTextEncodingName("UTF-8");
		localWebSettings.setLoadsImagesAutomatically(true);
		localWebSettings.setSupportZoom(true);
		localWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		localWebSettings.setBuiltInZoomControls(true);
		zzzn_csjg_rl_wv
				.loadUrl(null);
		// The client ties the spinner to page loading: it is shown when a page starts and hidden
		// when the page finishes or fails.
		zzzn_csjg_rl_wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
				super.onPageStarted(webView, url, bitmap);
				pbLoading.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				LogUtils.d("description:" + description);
				LogUtils.d("failingUrl:" + failingUrl);
				LogUtils.d("errorCode:" + errorCode);
				
				Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
				pbLoading.setVisibility(View.GONE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				pbLoading.setVisibility(View.GONE);
			}
		});
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves the same way as the Back key, with the anim_enter/back_exit transition. Unlike
		// case 404, it does not clear the bitmap cache.
		case R.id.xxyd_back_btn:
			Intent mIntent = new Intent(mContext, SlidingMenuActivity.class);
			mIntent.putExtra("fragmentPosition", 1);
			startActivity(mIntent);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			Runtime.getRuntime().gc();
			finish();
			break;
		// The share prompt is visible only while mState is not 1.
		case R.id.zzzn_ceshi:
			weiXinQuanZi();
			break;

		default:
			break;
		}
	}

	/**
	 * 微信二次分享
	 */
	private void weiXinQuanZi(){

		// Recreated here in case initData has not set it yet.
		if(mController == null){
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		
		//添加微信朋友圈
		String appId = "YOUR_WEIXIN_APP_ID";
		
		UMWXHandler wxHandler2 = new UMWXHandler(mContext,appId);
		// The share is attempted only when the WeChat client is installed. Otherwise the user is
		// asked to install it.
		if(wxHandler2.isClientInstalled()){
			wxHandler2.setToCircle(true);
			wxHandler2.addToSocialSDK();
			
			CircleShareContent circleContent = new CircleShareContent();

			circleContent.setShareImage(new UMImage(mContext, R.drawable.logo4));
			circleContent.setTargetUrl(contentUrl);
			circleContent.setTitle("穿衣典");
			circleContent.setShareContent(contentString);
			mController.setShareMedia(circleContent);
			
			mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					pbLoading.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
					pbLoading.setVisibility(View.GONE);
					// Only eCode 200 counts as success. The share is then reported with the user
					// id through mHandler, and case 3 reloads the guide so the test result can
					// show.
					if (eCode == 200) {
						WardrobeExec.getInstance().tiJiaoFenXiang(mHandler, MainApplication.getInstance().getUser_id(), 3, -3);
					} else {
						Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
			
		}else{
			Toast.makeText(mContext, "请安装微信", Toast.LENGTH_LONG).show();
		}	
		
	}
	
	/**
	 * Back leads to the sliding menu at position 1 like the back button. Every other key goes to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the down event of Back is consumed. Returning true skips the default handling, so
		// the menu transition and finish run here instead.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent(mContext, SlidingMenuActivity.class);
			mIntent.putExtra("fragmentPosition", 1);
			startActivity(mIntent);
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			Runtime.getRuntime().gc();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


}
