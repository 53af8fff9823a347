/*
 * Shows one product's detail screen: it reads the launching intent, picks either a designer outfit
 * scheme or a similar-style item, and, if that choice carries a link, loads the link into an
 * embedded WebView. initData builds a per-user image cache and then calls initIntent, which fills
 * the selection fields and only then calls initView, because initView branches on them. The
 * progress bar doubles as a busy flag: while it is visible, isClick blocks the back button and the
 * back key. A Handler receives load results by message code, and code 3 feeds setJianQian, which
 * fills in the total and savings figures.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.Product;
import cn.nordalor.ui.model.Products;
import cn.nordalor.ui.model.XiangSiKuan;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	public BitmapUtils mBitmapUtils;
	public boolean gouwuche;
	private Context mContext = this;
	private RelativeLayout tbk_rl;
	private WebView tbk_wv;
	private String urlString;
	private String urlString3;
	private RelativeLayout tbk_rl_title;
	/**
	 * Finger Y position recorded on ACTION_DOWN; y2 is compared against it on each ACTION_MOVE to
	 * detect a downward drag.
	 */
	private float y1;
	private float y2;
	/**
	 * Stays true until a finished page URL differs from urlString, and while true each finished
	 * page's URL is copied into urlString3.
	 */
	private boolean urlflag = true;

	private ArrayList<AttireScheme> mAttireSchemeList;
	private ArrayList<XiangSiKuan> mXiangSiKuanList;
	private XiangSiKuan mXiangSiKuan;
	private TextView zongjine_value;
	private TextView jiesheng_value;
	private RelativeLayout danpin_jiage_rl;
	private ImageView danpin_back_btn;
	private Product mProduct;
	private int product_id;
	// 形象id
	private int xingxiang_id;
	// 形象名字
	private String xingxiangname;
	// 模板id
	private int moren_id;
	// testid
	private int demo_id;
	// 方案id
	private String fangan_id;
	// 加入设置类，单品数据
	private Products mProducts;
	private ArrayList<Product> mProductList = null;
	private ProgressBar pbLoading;
	private int flag = 0;
	private AttireScheme att; // 设计师的套餐
	private RelativeLayout jiaru_rl;
	/**
	 * Index from the intent's "position" extra, applied to both the similar-style list and the
	 * outfit-scheme list.
	 */
	private int mAttireSchemePosition = 0;
	/**
	 * Every listed code except 246 hides the spinner, which re-enables clicks through isClick.
	 * Codes 4 and 218 also show a no-data toast, and 246 only stores a single product.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				Bundle bundle = msg.getData();
				if (bundle != null) {
					// mProducts is replaced wholesale on each code-3 message, so the totals always
					// reflect the latest list.
					mProducts = bundle.getParcelable("products");
					mProductList = mProducts.getGoods_list();
					if (mProductList != null && mProductList.size() > 0) {
						setJianQian();
					} else {
						Toast.makeText(mContext, "没有商品数据", Toast.LENGTH_SHORT).show();
					}
				}
				pbLoading.setVisibility(View.GONE);
				break;
			case 4:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有商品数据", Toast.LENGTH_SHORT).show();
				break;
			case 38:
				pbLoading.setVisibility(View.GONE);
				break;
			case 39:
				pbLoading.setVisibility(View.GONE);
				break;
			case 41:
				pbLoading.setVisibility(View.GONE);
				break;
			case 47:
				pbLoading.setVisibility(View.GONE);
				break;
			case 49:
				pbLoading.setVisibility(View.GONE);
				break;
			case 62:
				pbLoading.setVisibility(View.GONE);
				break;
			case 218:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "没有商品数据", Toast.LENGTH_SHORT).show();
				break;
			case 244:
				pbLoading.setVisibility(View.GONE);
				break;
			case 245:
				pbLoading.setVisibility(View.GONE);
				break;
			case 246:
				Bundle productBundle = msg.getData();
				if (productBundle != null) {
					mProduct = productBundle.getParcelable("product");
				}
				break;
			}
		}
	};
	private int fragmentPosition = 1;
	private long exitTime = 0;

	@Override
	public void onClick(View v) {
		// Clicks are ignored while pbLoading is visible.
		if (isClick()) {
			switch (v.getId()) {
			case R.id.danpin_back_btn:// 返回按钮
				goBack();
				break;
			}
		}
	}

	/**
	 * 计算并显示总金额和节省金额
	 */
	private void setJianQian() {
		// Sums current prices into the total, and market minus current into the saving, skipping
		// null entries. Example: items at 100/150 and 80/80 (current/market) give total 180 and
		// saving 50. An empty or null list shows 0 and 0.
		int main_jiage = 0;
		int jiesheng_jiage = 0;
		if (mProductList != null && mProductList.size() > 0) {
			for (int i = 0; i < mProductList.size(); i++) {
				Product product = mProductList.get(i);
				if (product != null) {
					main_jiage += product.getProductCurrentPrice();
					jiesheng_jiage += product.getProductMarketPrice()
							- product.getProductCurrentPrice();
				}
			}

		}
		zongjine_value.setText(main_jiage + "");
		jiesheng_value.setText(jiesheng_jiage + "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Whether or not goBack ran, the event is still passed to super, and its result is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isClick()) {
				goBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回操作
	 */
	private void goBack() {
		// Clears this screen's in-memory bitmap cache before finishing, so decoded images are not
		// kept after leaving.
		if (mBitmapUtils != null) {
			mBitmapUtils.clearMemoryCache();
		}
		finish();
	}

	@Override
	protected int setContentViewResId() {
		return R.layout.danpinxiangqing;
	}

	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		danpin_back_btn = (ImageView) findViewById(R.id.danpin_back_btn);
		danpin_back_btn.setOnClickListener(this);
		/**
		 * 淘彩库连接进先判断是设计师的套餐还是风格库的
		 */
		if (att != null) {// 设计师的套餐
			if (att.getTbkLink() == null || "".equals(att.getTbkLink())) {

			} else {
				tbk_rl = (RelativeLayout) findViewById(R.id.tbk_rl);
				tbk_rl.setVisibility(View.VISIBLE);
				tbk_rl_title = (RelativeLayout) findViewById(R.id.tbk_rl_title);
				// The title bar starts hidden and is revealed only by the touch listener below.
				tbk_rl_title.setVisibility(View.GONE);
				tbk_wv = (WebView) findViewById(R.id.tbk_wv);
				tbk_wv.setVisibility(View.VISIBLE);
				tbk_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
				WebSettings mWebSettings = tbk_wv.getSettings();
				mWebSettings.setJavaScriptEnabled(true);
				mWebSettings.setSupportZoom(true); // -->希望能够整体缩放
				mWebSettings.setDomStorageEnabled(true);
				mWebSettings.setUseWideViewPort(true); // -->自适应屏幕，这种方法是为了防止加载的页面太宽
				mWebSettings.setLoadWithOverviewMode(true);
				mWebSettings.setDefaultTextEncodingName("UTF-8"); // -->设置编码格式
				mWebSettings.setLoadsImagesAutomatically(true);
				mWebSettings.setSupportZoom(true);
				mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
				mWebSettings.setBuiltInZoomControls(true); // -->放大或这缩小时，显示界面的缩放按钮
				urlString = att.getTbkLink();
				LogUtils.e("淘宝连接:" + urlString);
				tbk_wv.loadUrl(urlString);
				// 当滑动上去的时候,title显示
				tbk_wv.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							y1 = event.getY();
							break;
						case MotionEvent.ACTION_MOVE:
							y2 = event.getY();
							// Negative difference means an upward drag and is ignored, while a
							// positive one (finger moved down) shows the title bar. Returning
							// false leaves the event to the WebView so scrolling still works.
							if (y2 - y1 < 0) {
							} else if (y2 - y1 > 0) {
								tbk_rl_title.setVisibility(View.VISIBLE);
							}
							break;
						}
						return false;
					}
				});
				tbk_wv.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageStarted(WebView view, String url,
							Bitmap favicon) {
						super.onPageStarted(view, url, favicon);
						// Each page start shows the spinner, which also blocks back navigation
						// until the page finishes.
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
						Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onPageFinished(WebView view, String url) {
						// Zero content height skips URL tracking but still hides the spinner.
						// Example: loading A records A and keeps urlflag true, a redirect to B
						// records B and clears urlflag, and later pages are not recorded.
						if (tbk_wv.getContentHeight() != 0) {
							if (urlflag == true) {// 只把一开始的页面地址保存
								urlString3 = url;
								if (!url.equals(urlString)) {
									urlflag = false;
								}
							}
							pbLoading.setVisibility(View.GONE);
						} else {
							pbLoading.setVisibility(View.GONE);
						}
					}
				});
			}
		} else {// 风格库的热卖和为你推荐
			// Copied into a final local so the anonymous listeners below can capture it.
			if (mXiangSiKuan != null) {
				final XiangSiKuan mXiangSiKuan2 = mXiangSiKuan;
				if (mXiangSiKuan2.getTbklink() == null
						|| "".equals(mXiangSiKuan2.getTbklink())) {

				} else {
					tbk_rl = (RelativeLayout) findViewById(R.id.tbk_rl);
					tbk_rl.setVisibility(View.VISIBLE);
					tbk_rl_title = (RelativeLayout) findViewById(R.id.tbk_rl_title);
					tbk_rl_title.setVisibility(View.GONE);
					tbk_wv = (WebView) findViewById(R.id.tbk_wv);
					tbk_wv.setVisibility(View.VISIBLE);
					tbk_wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
					WebSettings mWebSettings = tbk_wv.getSettings();
					mWebSettings.setJavaScriptEnabled(true);
					mWebSettings.setSupportZoom(true); // -->希望能够整体缩放
					mWebSettings.setDomStorageEnabled(true);
					mWebSettings.setUseWideViewPort(true); // -->自适应屏幕，这种方法是为了防止加载的页面太宽
					mWebSettings.setLoadWithOverviewMode(true);
					mWebSettings.setDefaultTextEncodingName("UTF-8"); // -->设置编码格式
					mWebSettings.setLoadsImagesAutomatically(true);
					mWebSettings.setSupportZoom(true);
					mWebSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
					mWebSettings.setBuiltInZoomControls(true); // -->放大或这缩小时，显示界面的缩放按钮
					urlString = mXiangSiKuan2.getTbklink();
					tbk_wv.loadUrl(urlString);
					tbk_wv.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN:
								y1 = event.getY();
								break;
							case MotionEvent.ACTION_MOVE:
								y2 = event.getY();
								if (y2 - y1 < 0) {
								} else if (y2 - y1 > 0) {
									tbk_rl_title.setVisibility(View.VISIBLE);
								}
								break;
							}
							return false;
						}
					});
					tbk_wv.setWebViewClient(new WebViewClient() {
						@Override
						public void onPageStarted(WebView view, String url,
								Bitmap favicon) {
							super.onPageStarted(view, url, favicon);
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
							Toast.makeText(mContext, "加载失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onPageFinished(WebView view, String url) {
							if (tbk_wv.getContentHeight() != 0) {
								if (urlflag == true) {// 只把一开始的页面地址保存
									urlString3 = url;
									if (!url.equals(urlString)) {
										urlflag = false;
									}
								}
								pbLoading.setVisibility(View.GONE);
							} else {
								pbLoading.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		}
	}

	@Override
	protected void initData() {
		String user_id = MainApplication.getInstance().getUser_id();
		// Cache directory is per user: PHOTOCACHE_FOLDER/<user_id>/spxq.
		String bitmapUtilsPath = PathCommonDefines.PHOTOCACHE_FOLDER
				+ File.separator + user_id + File.separator + "spxq";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				bitmapUtilsPath, true, true);
		// Must follow the cache setup; initIntent ends by building the views.
		initIntent();
	}

	/**
	 * 获得页面传递的Intent
	 */
	private void initIntent() {
		Intent intent = getIntent();
		fragmentPosition = intent.getIntExtra("fragmentPosition", 1);
		mAttireSchemePosition = intent.getIntExtra("position", 0);
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		mXiangSiKuanList = intent.getParcelableArrayListExtra("xsk");
		mAttireSchemeList = intent.getParcelableArrayListExtra("attire_scheme_list");
		// Similar-style item is taken only when the list is long enough for the index.
		if (mXiangSiKuanList != null && mXiangSiKuanList.size() > mAttireSchemePosition) {
			mXiangSiKuan = mXiangSiKuanList.get(mAttireSchemePosition);
		}
		if (mAttireSchemeList != null) {
			fangan_id = mAttireSchemeList.get(mAttireSchemePosition).getAttireId();
			att = mAttireSchemeList.get(mAttireSchemePosition);
		}
		// Called last so initView sees att and mXiangSiKuan already set.
		initView();
	}

	/**
	 * 判断是否执行点击事件
	 */
	private boolean isClick() {
		// The spinner's visibility is the only busy state: GONE means idle.
		return pbLoading.getVisibility() == View.GONE;
	}
}
