/*
 * Lists the recommended products handed over in the launching Intent and lets the user add one to
 * the shopping cart. initData reads the list and state from the Intent and builds a
 * RecommendAdapter that shares mHandler, with product images loaded through a per-user cache
 * folder. A message with code 205 carries a list position. The handler then fills the reused popup
 * with that product, and when the user confirms it sends an add-to-cart request whose replies come
 * back as 204 or 203. The list header also gets mHandler, and the shopping-cart icon opens
 * ShoppingCartActivity.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.nordalor.ui.adapter.RecommendAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.net.OrderExec;
import cn.nordalor.ui.view.AddShoppingCartPopupWindow;
import cn.nordalor.ui.view.RecomendViewHeader;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class RecommendActivity extends BaseActivity{
	/**
	 * Anchor view the add-to-cart popup is shown against, docked to the bottom centre.
	 */
	@ViewInject(R.id.rl)
	private RelativeLayout rl;
	@ViewInject(R.id.shoppingcart_iv)
	private ImageView shoppingcart_iv;
	private Context mContext=this;
	private ImageView back;                // 返回
	private RecyclerView recyclerview;
	private ProgressBar pbLoading;
	private String state;
	private ArrayList<MSTJData> mstjList;
	private RecommendAdapter mRecommendAdapter;
	private BitmapUtils mBitmapUtils; // 加载商品图片
	private AddShoppingCartPopupWindow mAddShoppingCartPopupWindow;
	private String id;
	@Override
	protected int setContentViewResId() {
		return R.layout.recommend_layout;
	}

	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		recyclerview=(RecyclerView) findViewById(R.id.recyclerview);
		recyclerview.setHasFixedSize(true); 
		LinearLayoutManager layout=new LinearLayoutManager(mContext);
		recyclerview.setLayoutManager(layout);
		RecomendViewHeader rvh = RecomendViewHeader.fromXml(mContext, R.layout.recomendviewheader);
		rvh.attachTo(recyclerview);
		// mHandler is a field initializer, so it already exists when initView runs even though it
		// is declared below.
		rvh.setContent(mContext,mHandler);
		
	}
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 处理添加到购物车
			case 204:
				Bundle shoppingBun = msg.getData();
				if (shoppingBun != null) {
					String recode = shoppingBun.getString("recode");
					String redesc = shoppingBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					// Code 204 only follows a request made from the popup's listener, so the popup
					// already exists when it is dismissed here.
					mAddShoppingCartPopupWindow.dismiss();
				}
				break;
			case 203:
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			case 205:
				Bundle addBundle = msg.getData();
				if(addBundle!=null){
					// position indexes mstjList; Bundle.getInt returns 0 when the key is absent,
					// which would pick the first product.
					final int position =addBundle.getInt("position");
					// The popup is built once and reused; setData2 and setOperationListener run on
					// every 205, so the listener's captured position always matches the product
					// now shown.
					if (mAddShoppingCartPopupWindow == null) {
						mAddShoppingCartPopupWindow = new AddShoppingCartPopupWindow(
								RecommendActivity.this);
					}
					mAddShoppingCartPopupWindow
					.setData2(
							mstjList.get(position),
							mBitmapUtils);
					mAddShoppingCartPopupWindow.showAtLocation(
							rl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					mAddShoppingCartPopupWindow
					.setOperationListener(new AddShoppingCartPopupWindow.OperationListener() {

						@Override
						public void onOperate(int num,
								String size,
								String mAttributes) {
							// Only a logged-in user gets a request; the quantity goes as a string,
							// so num 2 is sent as "2", together with the product's shop price and
							// the chosen size and attributes.
							if (MainApplication.getInstance()
									.isLogin()) {
								OrderExec.getInstance()
								.addShoppingCart(
										mHandler,
										MainApplication
										.getInstance()
										.getUser_id(),
										mstjList
										.get(position)
										.getAtid(),
										mstjList
										.get(position)
										.getAdesc(),
										num + "",
										mstjList
										.get(position)
										.getShopPrice(),
										null,
										size,
										mAttributes,
										204,
										203);
							} else {
								Toast.makeText(
										mContext,
										"请登陆",
										Toast.LENGTH_SHORT)
										.show();
							}
						}
					});
				}
				break;

			case 242:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(
						mContext,
						"操作成功",
						Toast.LENGTH_SHORT)
						.show();
				break;
			case 243:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(
						mContext,
						"操作失败",
						Toast.LENGTH_SHORT)
						.show();
				break;
				// 处理没有商品详情的情况
			case 244:
				Toast.makeText(mContext, "该商品没有详情",
						Toast.LENGTH_SHORT)
				.show();
				break;
			}
		};
	};
	@Override
	protected void initData()throws Exception {
		initIntent();
		mRecommendAdapter=new RecommendAdapter(mContext,mHandler);
		// mstjList and state stay null when the Intent carries no such extras.
		mRecommendAdapter.setData(mstjList,state);
		// 加载商品图片
		String suffixUri = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				+ MainApplication.getInstance().getUser_id()
				+ "/requirement";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(
				mContext, suffixUri, true, true);
		// The image loader is handed over before the adapter is attached, so the first bind
		// already has it.
		mRecommendAdapter.setBitmapUtils(mBitmapUtils);
		recyclerview.setAdapter(mRecommendAdapter);
	
	}
	private void initIntent() {
		Intent intent=getIntent();
		if(intent!=null){
			mstjList= intent.getParcelableArrayListExtra("mstjlist");
			id=intent.getStringExtra("id");
			state=intent.getStringExtra("state");
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			// Back is consumed here and not passed to the superclass.
			handle = true;
		} else {
			handle = super.onKeyDown(keyCode, event);
		}
		return handle;
	}
	@OnClick(R.id.shoppingcart_iv)
	@Override
	public void onClick(View v) {
		// The base class handles the click first; back reaches this method through the listener
		// set in initView, and the cart icon through the @OnClick binding.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shoppingcart_iv:
			pbLoading.setVisibility(View.VISIBLE);
			Intent shoppingCartActivity = new Intent(
					mContext,
					ShoppingCartActivity.class);
			mContext.startActivity(shoppingCartActivity);
			((Activity) mContext)
			.overridePendingTransition(
					R.anim.back_enter,
					R.anim.anim_exit);
			pbLoading.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private boolean isClick() {
		return pbLoading.getVisibility()==View.GONE;
	}
}
