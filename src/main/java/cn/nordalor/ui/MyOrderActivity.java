/*
 * Shows the signed-in user's orders in a list, with tabs that filter the list by order state, and
 * handles paying for, confirming and deleting orders. onResume asks OrderExec for the full list.
 * The reply arrives on mHandler as message 202, which stores it in orderlist and shows the "all"
 * tab. Each tab click goes through selectData: clearData resets the colours and empties
 * orderlist2, then getData refills orderlist2 from orderlist before the adapter is handed the
 * list. Payment starts on message 182 and its result comes back as 183; success is reported to the
 * server, and the server replies lead to a list reload.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.MyOrderAdapter;
import cn.nordalor.ui.alipay.AlipayUtils;
import cn.nordalor.ui.alipay.PayResult;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.CustomService;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.net.OrderExec;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class MyOrderActivity extends BaseActivity {

	//后退
	@ViewInject(R.id.back)
	private ImageView back;

	//所有订单
	@ViewInject(R.id.all_rl)
	private RelativeLayout all_rl;
	//所有订单
	@ViewInject(R.id.all_tv)
	private TextView all_tv;
	//送货中
	@ViewInject(R.id.shz_rl)
	private RelativeLayout shz_rl;
	//送货中
	@ViewInject(R.id.shz_tv)
	private TextView shz_tv;
	
	//待付款
	@ViewInject(R.id.dfk_rl)
	private RelativeLayout dfk_rl;
	//待付款
	@ViewInject(R.id.dfk_tv)
	private TextView dfk_tv;
	
	//更多
	@ViewInject(R.id.more_rl)
	private RelativeLayout more_rl;
	//更多
	@ViewInject(R.id.more_tv)
	private TextView more_tv;
	
	/**
	 * 订单列表
	 */
	@ViewInject(R.id.recyclerview)
	private RecyclerView recyclerview;
	
	/**
	 * Holds the activity itself, used for toasts, the layout manager and the bitmap cache.
	 */
	private Context mContext = this;
	
	/**
	 * The "more" popup holds three extra state tabs. Their views come from the popup layout rather
	 * than injection, so initView wires them with setOnClickListener(this), and they reach the
	 * same onClick.
	 */
	private PopupWindow mPopupWindow;
	private TextView dgz_tv;
	private TextView yfh_tv;
	private TextView ywc_tv;
	
	
	private BitmapUtils mBitmapUtils;
	
	private MyOrderAdapter mMyOrderAdapter;
	/**
	 * 订单列表
	 */
	private ArrayList<OrderForm> orderlist;
	
	/**
	 * Filtered subset shown by every tab except "all". The same instance is cleared and refilled
	 * on each selection, so the adapter always holds this one list.
	 */
	private ArrayList<OrderForm> orderlist2 = new ArrayList<OrderForm>();
	/**
	 * 被点击的订单
	 */
	private OrderForm mOrderForm;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.myorder;
	}

	@Override
	protected void initView() {
		View mView = getLayoutInflater().inflate(R.layout.popup_window, null);
		// -2 is WRAP_CONTENT for both width and height, so the popup sizes itself to its content.
		mPopupWindow = new PopupWindow(mView, -2, -2);
		mPopupWindow.setOutsideTouchable(true);
		//待归整
		dgz_tv = (TextView) mView.findViewById(R.id.dgz_tv);
		dgz_tv.setOnClickListener(this);;
		//已返还
		yfh_tv = (TextView) mView.findViewById(R.id.yfh_tv);
		yfh_tv.setOnClickListener(this);;
		//已完成
		ywc_tv = (TextView) mView.findViewById(R.id.ywc_tv);
		ywc_tv.setOnClickListener(this);;
		
	}

	@Override
	protected void initData() throws Exception {
		// Image cache path is per user, for example PHOTOCACHE_FOLDER/<user id>/order.
		String suffix = PathCommonDefines.PHOTOCACHE_FOLDER	+"/"+MainApplication.getInstance().getUser_id() + "/order";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext, suffix, true, true);
		
		// The adapter gets mHandler so that row actions such as paying can come back as messages
		// to the handler below.
		mMyOrderAdapter = new MyOrderAdapter(this, mHandler);
		mMyOrderAdapter.setBitmapUtils(mBitmapUtils);
		recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerview.setAdapter(mMyOrderAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every return to the foreground, so order changes made elsewhere show up; case
		// 202 handles the resulting list.
		OrderExec.getInstance().getOrderList(mHandler,MainApplication.getInstance().getUser_id(), "0", 202, 201);
	}

	@Override
	@OnClick({R.id.back,R.id.all_rl,R.id.shz_rl,
		R.id.dfk_rl,R.id.more_rl})
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//后退
		case R.id.back:
			finish();
			break;
			
		//所有订单
		case R.id.all_rl:
			selectData(0);
			break;
		//送货中
		case R.id.shz_rl:
			selectData(1);
			break;
		//待付款
		case R.id.dfk_rl:
			selectData(2);
			break;
		//更多
		case R.id.more_rl:
			// Toggles the popup and highlights "more"; selectData(3) only recolours the tabs and
			// gives the adapter no new data.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}else{
				mPopupWindow.showAsDropDown(v);
			}
			selectData(3);
			break;
		//待归整
		case R.id.dgz_tv:
			// Each popup item closes the popup before filtering, so the list is visible again.
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			selectData(4);
			break;
		//已返还
		case R.id.yfh_tv:
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			selectData(5);
			break;
		//已完成
		case R.id.ywc_tv:
			if(mPopupWindow.isShowing()){
				mPopupWindow.dismiss();
			}
			selectData(6);
			break;
		
		default:
			break;
		}
	}
	
	//事件响应
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			
			/**
			 * 订单列表
			 */
			case 202:
			{
				Bundle bun = msg.getData();
				if(bun != null){
					// Replaces the cached full list, then forces the "all" tab, so any filter
					// chosen before a refresh is dropped.
					orderlist = bun.getParcelableArrayList("orderlist");
					mMyOrderAdapter.setData(orderlist);
					mMyOrderAdapter.notifyDataSetChanged();
					selectData(0);
				}
				break;
			}
				
			/**
			 * 支付宝支付
			 */
			case 182:
			{
				Bundle payBun = msg.getData();
				if(payBun != null){
					// Keeps the tapped order so the 183 result can report payment for the same
					// order id. The pay call builds its text from the order id and the item count
					// from getOrderAttite, and charges getPriceTotal.
					mOrderForm = mMyOrderAdapter.getItem(payBun.getInt("position"));
					LogUtils.e("付款信息:"+mOrderForm.getId() + "  总价:"+mOrderForm.getPriceTotal());
					AlipayUtils.getInstance(MyOrderActivity.this,mHandler).pay("订单号:"+mOrderForm.getId(), "支付"+mOrderForm.getOrderAttite().size()+"件商品", mOrderForm.getPriceTotal());
				}
				
				break;
			}
			
			/**
			 * 支付宝支付结果处理
			 */
			case 183:
			{
				// msg.obj must be the raw result String for this case; another type would fail the
				// cast.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功",
							Toast.LENGTH_SHORT).show(); 
					// 通知服务端订单已付款
					OrderExec.getInstance().paymentSuccess(mHandler, MainApplication.getInstance().getUser_id(), mOrderForm.getId(), 181, 180);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(mContext, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(mContext, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			// Shows whatever text msg.obj carries.
			case 184:
			{
				Toast.makeText(mContext, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			/**
			 * 订单付款回调
			 */
			case 181:
			{
				Bundle paymentBun = msg.getData();
				if(paymentBun != null){
					String recode = paymentBun.getString("recode");
					String redesc = paymentBun.getString("redesc");
					// The list is reloaded whatever recode says, so the shown states always come
					// from the server.
					OrderExec.getInstance().getOrderList(mHandler, MainApplication.getInstance().getUser_id(), "0", 202, 201);
				}
				break;
			}
			// 刷新订单列表
			case 180:
				// 180 is the second code passed to paymentSuccess; it also reloads the list.
				OrderExec.getInstance().getOrderList(mHandler, MainApplication.getInstance().getUser_id(), "0", 202, 201);
				break;
				
			/**
			 * 确认收货
			 */
			case 186:
			{
				Bundle receiptBun = msg.getData();
				if(receiptBun != null){
					String recode = receiptBun.getString("recode");
					String redesc = receiptBun.getString("redesc");
					// Shows the server's description, then reloads so the confirmed order moves to
					// its new state tab.
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					OrderExec.getInstance().getOrderList(mHandler, MainApplication.getInstance().getUser_id(), "0", 202, 201);
				}
				break;
			}
			case 185:
				Toast.makeText(mContext, "订单操作失败", Toast.LENGTH_SHORT).show();
				break;
				
			/**
			 * 删除订单
			 */
			case 189:
			{
				Bundle deleteBun = msg.getData();
				if(deleteBun != null){
					String recode = deleteBun.getString("recode");
					String redesc = deleteBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					// Reloads so the deleted order leaves both orderlist and the tabs.
					OrderExec.getInstance().getOrderList(mHandler, MainApplication.getInstance().getUser_id(), "0", 202, 201);
				}
				break;
			}
			case 188:
				Toast.makeText(mContext, "订单操作失败", Toast.LENGTH_SHORT).show();
				break;
				
			// 联系客服
			case 348:
				// Acts only when logged in. If RongYun is not ready, it is initialised and no chat
				// opens, so the user has to trigger this again. Without a configured service, a
				// toast is shown instead.
				CustomService cs = MainApplication.getInstance().getCustomService();
				if(MainApplication.getInstance().isLogin()){
					if(MainApplication.getInstance().getRongYun()){
						if(cs != null){
							RongIM.getInstance().startPrivateChat(mContext, cs.getId(), null);
						}else{
							Toast.makeText(mContext, "暂无客服", Toast.LENGTH_LONG).show();
						}
					}else{
						MainApplication.getInstance().initRongYun();
					}
				}
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 根据选择的按钮加载数据
	 */
	private void selectData(int i){
		
		// Must run first: without clearing, orderlist2 would keep orders from the previous tab and
		// filters would pile up.
		clearData();
		switch (i) {
		//所有订单
		case 0:
			all_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			// "All" passes the cached list itself, which is still null before the first 202 reply.
			mMyOrderAdapter.setData(orderlist);
			mMyOrderAdapter.notifyDataSetChanged();
			break;
			
		//送货中
		case 1:
			// getData fills orderlist2 before setData and notify, so the adapter shows the new
			// contents of the shared list.
			getData("2");
			shz_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			mMyOrderAdapter.setData(orderlist2);
			mMyOrderAdapter.notifyDataSetChanged();
			break;
			
		//待付款
		case 2:
			getData("3");
			dfk_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			mMyOrderAdapter.setData(orderlist2);
			mMyOrderAdapter.notifyDataSetChanged();
			break;
			
		//更多
		case 3:
			more_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			break;
		
		//待归整
		case 4:
			getData("6");
			dgz_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			mMyOrderAdapter.setData(orderlist2);
			mMyOrderAdapter.notifyDataSetChanged();
			break;
			
		//已返还
		case 5:
			getData("7");
			yfh_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			mMyOrderAdapter.setData(orderlist2);
			mMyOrderAdapter.notifyDataSetChanged();
			break;
			
		//已完成
		case 6:
			getData("8");
			ywc_tv.setTextColor(getResources().getColor(R.color.zhuye_selected));
			mMyOrderAdapter.setData(orderlist2);
			mMyOrderAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}
	
	/*
	 *处理数据 
	 */
	private void getData(String i){
		// A null orderlist leaves orderlist2 empty, so filtered tabs show no rows until the list
		// loads.
		if(orderlist != null){
			for (OrderForm of : orderlist) {
				// Filter "8" stands for all completed orders: an order in state "10" passes here,
				// while filter "6" matches only state "6". Both branches call equals on the filter
				// or a literal, so a null state never matches and never throws.
				if(i.equals("8")){
					//8,9,10,11,12 都算作已完成的订单
					if(i.equals(of.getState())|| "9".equals(of.getState())|| "10".equals(of.getState())||"11".equals(of.getState())||"12".equals(of.getState())){
						orderlist2.add(of);
					}
					
				}else{
					if(i.equals(of.getState())){
						orderlist2.add(of);
					}
				}
				
			}
		}
	}
	
	/**
	 * 还原所有按钮
	 */
	private void clearData(){
		// Every tab text, popup items included, goes back to the unselected colour; selectData
		// then colours only the chosen one.
		orderlist2.clear();
		all_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		shz_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		dfk_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		more_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		dgz_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		yfh_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
		ywc_tv.setTextColor(getResources().getColor(R.color.zhuye_unselected));
	}

}
