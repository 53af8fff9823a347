/*
 * Shows one order by asking OrderExec for the user's order list and picking the entry whose id
 * matches the order_id extra. The list reply fills the status, total and item adapter, and shows
 * the pay button only for state 3. Payment goes through AlipayUtils with the same handler; a 9000
 * result triggers paymentSuccess, and either reply to that reloads the order, so the screen shows
 * whatever state the server reports afterwards.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.SubmitOrderAdapter;
import cn.nordalor.ui.alipay.AlipayUtils;
import cn.nordalor.ui.alipay.PayResult;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.net.OrderExec;
import cn.nordalor.ui.view.MyLinearLayoutManager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 订单详情(extra order_id)：订单号、状态、商品、总价；待付款的订单用支付宝付款，付款成功后通知服务器。
 */
public class OrderInfoActivity extends BaseActivity {
	private Context mContext = this;
	@ViewInject(R.id.order_id_tv)
	private TextView order_id_tv;
	@ViewInject(R.id.state_tv)
	private TextView state_tv;
	@ViewInject(R.id.recyclerview)
	private RecyclerView recyclerview;
	@ViewInject(R.id.total_value)
	private TextView total_value;
	// 付款
	@ViewInject(R.id.pay_tv)
	private TextView pay_tv;
	@ViewInject(R.id.pbLoading)
	private ProgressBar pbLoading;

	private String order_id;
	private OrderForm mOrderForm;
	private SubmitOrderAdapter mSubmitOrderAdapter;

	@Override
	protected int setContentViewResId() {
		return R.layout.orderinfo;
	}

	@Override
	protected void initView() {
		recyclerview.setLayoutManager(new MyLinearLayoutManager(mContext));
	}

	@Override
	protected void initData() {
		order_id = getIntent().getStringExtra("order_id");
		order_id_tv.setText("订单号:" + order_id);
		mSubmitOrderAdapter = new SubmitOrderAdapter(mContext, mHandler);
		// Item images are cached under a per-user order folder inside the photo cache.
		String suffix = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				+ MainApplication.getInstance().getUser_id() + "/order";
		mSubmitOrderAdapter.setBitmapUtils(MainApplication.getInstance().getBitmapUtils(mContext,
				suffix, true, true));
		recyclerview.setAdapter(mSubmitOrderAdapter);
		getOrder();
	}

	/** 从订单列表里找这个订单 */
	private void getOrder() {
		pbLoading.setVisibility(View.VISIBLE);
		// 202 and 201 are the success and failure codes the handler switches on for this request.
		OrderExec.getInstance().getOrderList(mHandler,
				MainApplication.getInstance().getUser_id(), "0", 202, 201);
	}

	@OnClick({ R.id.back, R.id.pay_tv })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.pay_tv:
			// Nothing happens until the list reply has found the order; the subject, body and
			// amount all come from that order, e.g. 3 items give the body text for 3 items.
			if (mOrderForm != null) {
				AlipayUtils.getInstance(this, mHandler).pay("订单号:" + mOrderForm.getId(),
						"支付" + mOrderForm.getOrderAttite().size() + "件商品",
						mOrderForm.getPriceTotal());
			}
			break;
		default:
			break;
		}
	}

	/** 订单状态，同我的订单里的分类 */
	public static String getStateName(String state) {
		if ("2".equals(state)) {
			return "送货中";
		} else if ("3".equals(state)) {
			return "待付款";
		} else if ("6".equals(state)) {
			return "待归整";
		} else if ("7".equals(state)) {
			return "已返还";
		} else if ("8".equals(state) || "9".equals(state) || "10".equals(state)
				|| "11".equals(state) || "12".equals(state)) {
			return "已完成";
		}
		return state;
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 订单列表
			case 202:
				pbLoading.setVisibility(View.GONE);
				ArrayList<OrderForm> orderlist = msg.getData().getParcelableArrayList("orderlist");
				mOrderForm = null;
				// The id is compared as text, so it must match the extra exactly; if several
				// entries match, the last one wins.
				for (OrderForm of : orderlist) {
					if ((of.getId() + "").equals(order_id)) {
						mOrderForm = of;
					}
				}
				// When nothing matches, the earlier status, total and pay button stay as they
				// were, and pay does nothing because mOrderForm is null.
				if (mOrderForm == null) {
					Toast.makeText(mContext, "没有找到订单", Toast.LENGTH_SHORT).show();
					break;
				}
				state_tv.setText(getStateName(mOrderForm.getState()));
				total_value.setText("￥" + mOrderForm.getPriceTotal());
				mSubmitOrderAdapter.setData(mOrderForm.getOrderAttite());
				mSubmitOrderAdapter.notifyDataSetChanged();
				// Only state 3, the one shown as awaiting payment, offers the pay button.
				pay_tv.setVisibility("3".equals(mOrderForm.getState()) ? View.VISIBLE : View.GONE);
				break;
			case 201:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "获取订单失败", Toast.LENGTH_SHORT).show();
				break;
			// 支付宝支付结果
			case AlipayUtils.SDK_PAY_FLAG:
				// 9000 is treated as paid, 8000 as still being confirmed, and anything else as
				// failed; only 9000 tells the server.
				String resultStatus = new PayResult((String) msg.obj).getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
					// 通知服务端订单已付款
					pbLoading.setVisibility(View.VISIBLE);
					// mOrderForm is the order just paid for, since pay_tv only starts a payment
					// while it is set.
					OrderExec.getInstance().paymentSuccess(mHandler,
							MainApplication.getInstance().getUser_id(), mOrderForm.getId(), 181,
							180);
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// 通知付款之后刷新订单
			case 181:
			// Both the success and failure replies of paymentSuccess reload the order, so the
			// shown state always comes from the server.
			case 180:
				getOrder();
				break;
			default:
				break;
			}
		}
	};
}
