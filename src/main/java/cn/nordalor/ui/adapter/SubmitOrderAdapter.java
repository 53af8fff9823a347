/*
 * Shows an order's goods as one submitorder_item row per MSTJData, with picture, name, unit price
 * and quantity. It works as a normal RecyclerView adapter and is also driven by hand from
 * MyOrderAdapter, which calls only setData, getItemCount, onCreateViewHolder and onBindViewHolder.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.MSTJData;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 订单里的商品(图片、名称、单价、数量)，提交订单和订单详情页共用。
 */
public class SubmitOrderAdapter extends RecyclerView.Adapter<SubmitOrderAdapter.ViewHolder> {

	private ArrayList<MSTJData> mMSTJDataList = null;
	private BitmapUtils mBitmapUtils;
	private Context mContext;

	/** 条目不发消息，handler不用 */
	public SubmitOrderAdapter(Context context, Handler handler) {
		mContext = context;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		mBitmapUtils = bitmapUtils;
	}

	/** 只换引用，调用者自己notifyDataSetChanged */
	public void setData(ArrayList<MSTJData> list) {
		mMSTJDataList = list;
	}

	@Override
	public int getItemCount() {
		// A null list counts as no goods, so an order without item data renders no lines.
		return mMSTJDataList != null ? mMSTJDataList.size() : 0;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.submitorder_item,
				parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		MSTJData mstj = mMSTJDataList.get(position);
		holder.title_tv.setText(mstj.getAdesc());
		holder.price_tv.setText("￥" + mstj.getShopPrice());
		// Example: a quantity of 2 and a price of 45.00 show as "x2" and "￥45.00".
		holder.num_tv.setText("x" + mstj.getNum());
		// Without setBitmapUtils no picture is requested; the text fields are still filled.
		if (mBitmapUtils != null) {
			mBitmapUtils.display(holder.imageview, mstj.getPicUrl());
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageview;
		private TextView title_tv, price_tv, num_tv;

		public ViewHolder(View v) {
			super(v);
			imageview = (ImageView) v.findViewById(R.id.imageview);
			title_tv = (TextView) v.findViewById(R.id.title_tv);
			price_tv = (TextView) v.findViewById(R.id.price_tv);
			num_tv = (TextView) v.findViewById(R.id.num_tv);
		}
	}
}
