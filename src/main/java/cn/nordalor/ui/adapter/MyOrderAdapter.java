/*
 * Binds each OrderForm to a myorder_item row and builds that order's goods lines inside it by
 * driving a SubmitOrderAdapter by hand. The state string alone decides which action buttons show.
 * Clicks become either Handler messages for the hosting screen or OrderExec requests that reply to
 * the same Handler. setData only swaps the list reference, so the caller must notify the adapter
 * itself. The position sent with the pay message is the bind-time index, which the receiver
 * resolves through getItem.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.OrderInfoActivity;
import cn.nordalor.ui.R;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.net.OrderExec;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 我的订单：订单号、状态、商品、总价和操作按钮。待付款的可付款(消息182，带position)和删除，
 * 送货中的可确认收货(回186/185)，已完成的可删除(回189/188)，都可联系客服(消息348)。
 */
public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {

	/**
	 * Null until setData is called; getItemCount treats null as an empty list.
	 */
	private ArrayList<OrderForm> mOrderList = null;
	private BitmapUtils mBitmapUtils;
	private Context mContext;
	/**
	 * Receives every message this adapter sends, and is also the reply target handed to OrderExec.
	 */
	private Handler mHandler;

	public MyOrderAdapter(Context context, Handler handler) {
		mContext = context;
		mHandler = handler;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		mBitmapUtils = bitmapUtils;
	}

	/** 只换引用，调用者自己notifyDataSetChanged */
	public void setData(ArrayList<OrderForm> list) {
		mOrderList = list;
	}

	/** 显示的第position条订单 */
	public OrderForm getItem(int position) {
		// Throws if setData was never called or if position is outside the current list.
		return mOrderList.get(position);
	}

	@Override
	public int getItemCount() {
		return mOrderList != null ? mOrderList.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.myorder_item,
				parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		final OrderForm of = mOrderList.get(position);
		String state = of.getState();
		// States "8" to "12" count as finished; together with "3" below, they decide whether
		// delete is shown.
		boolean done = "8".equals(state) || "9".equals(state) || "10".equals(state)
				|| "11".equals(state) || "12".equals(state);
		holder.order_id_tv.setText("订单号:" + of.getId());
		holder.state_tv.setText(OrderInfoActivity.getStateName(state));
		holder.total_value.setText("￥" + of.getPriceTotal());
		// 订单里的商品，同提交订单页的条目
		holder.goods_ll.removeAllViews();
		// Rows are recycled, so goods_ll was emptied above before rebuilding. A throwaway
		// SubmitOrderAdapter only inflates and binds its rows, which are then added as plain child
		// views: an order with three goods gets three static rows and no nested RecyclerView.
		SubmitOrderAdapter goods = new SubmitOrderAdapter(mContext, mHandler);
		goods.setBitmapUtils(mBitmapUtils);
		goods.setData(of.getOrderAttite());
		for (int i = 0; i < goods.getItemCount(); i++) {
			// Inflating against goods_ll gives the child correct layout params without attaching
			// it; addView attaches it next.
			SubmitOrderAdapter.ViewHolder vh = goods.onCreateViewHolder(holder.goods_ll, 0);
			goods.onBindViewHolder(vh, i);
			holder.goods_ll.addView(vh.itemView);
		}
		// Example: state "3" shows pay and delete, "2" shows only confirm receipt, "10" shows only
		// delete, and any other state, such as "1", hides all three.
		holder.pay_tv.setVisibility("3".equals(state) ? View.VISIBLE : View.GONE);
		holder.receipt_tv.setVisibility("2".equals(state) ? View.VISIBLE : View.GONE);
		holder.delete_tv.setVisibility("3".equals(state) || done ? View.VISIBLE : View.GONE);
		holder.pay_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message carries only the position fixed at bind time; the receiver looks the
				// order up from it.
				Message msg = new Message();
				msg.what = 182;
				Bundle data = new Bundle();
				data.putInt("position", position);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		});
		holder.receipt_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the current user's id and this order's id; the reply arrives later on
				// mHandler as 186 or 185.
				OrderExec.getInstance().confirmReceipt(mHandler,
						MainApplication.getInstance().getUser_id(), of.getId(), 186, 185);
			}
		});
		holder.delete_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same pattern as confirm receipt, with 189 or 188 as the reply codes.
				OrderExec.getInstance().deleteOrder(mHandler,
						MainApplication.getInstance().getUser_id(), of.getId(), 189, 188);
			}
		});
		holder.kefu_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Carries no order data, so every row triggers the same action.
				mHandler.sendEmptyMessage(348);
			}
		});
	}

	/**
	 * Looks each row's views up once at creation so that binding does no repeated findViewById
	 * calls.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder {
		private TextView order_id_tv, state_tv, total_value, pay_tv, receipt_tv, delete_tv,
				kefu_tv;
		private LinearLayout goods_ll;

		public ViewHolder(View v) {
			super(v);
			order_id_tv = (TextView) v.findViewById(R.id.order_id_tv);
			state_tv = (TextView) v.findViewById(R.id.state_tv);
			total_value = (TextView) v.findViewById(R.id.total_value);
			goods_ll = (LinearLayout) v.findViewById(R.id.goods_ll);
			pay_tv = (TextView) v.findViewById(R.id.pay_tv);
			receipt_tv = (TextView) v.findViewById(R.id.receipt_tv);
			delete_tv = (TextView) v.findViewById(R.id.delete_tv);
			kefu_tv = (TextView) v.findViewById(R.id.kefu_tv);
		}
	}
}
