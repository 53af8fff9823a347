/*
 * Shows the logged-in user's cart as stored on the server, and lets the user change quantities,
 * select items and delete them. Each change is sent through OrderExec with mHandler. Whether the
 * change succeeds or fails, it ends in refresh(), which reloads the whole cart; the handler then
 * replaces mCartList, redraws the rows and recomputes the footer. Row buttons carry their list
 * position as a view tag, so the shared onClick can find the item they act on. Checkout passes
 * only items in state "1", together with the order_id and yqTotal from the last load, to
 * SubmitOrderActivity.
 */
package cn.nordalor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.model.ShopCartProductItemHolder;
import cn.nordalor.ui.model.ShopCartProductTotalHolder;
import cn.nordalor.ui.net.OrderExec;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 购物车：服务器上的购物车条目，可改数量、删除、选中(全选)，底部是选中商品的件数和总价；
 * 结算把选中的条目和order_id、yqTotal(本单最多可用衣扣)、priceTotal交给SubmitOrderActivity。
 */
public class ShoppingCartActivity extends BaseActivity {
	private Context mContext = this;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.empty_tv)
	private TextView empty_tv;
	// 全选
	@ViewInject(R.id.all_cb)
	private CheckBox all_cb;
	@ViewInject(R.id.pbLoading)
	private ProgressBar pbLoading;
	/**
	 * Holds the footer's count and price views; initView wires them and setTotal fills them.
	 */
	private ShopCartProductTotalHolder mTotalHolder = new ShopCartProductTotalHolder();
	/**
	 * Each successful cart load (code 202) replaces this list. The adapter, getSelected and
	 * onClick all index into it, so a row's tagged position refers to an entry here.
	 */
	private ArrayList<MSTJData> mCartList = new ArrayList<MSTJData>();
	/**
	 * Set from the latest cart load and forwarded unchanged at checkout; yqTotal stays "0" until a
	 * load arrives.
	 */
	private String order_id;
	private String yqTotal = "0";
	/**
	 * Created in initData and used by getView to load each row's picture.
	 */
	private BitmapUtils mBitmapUtils;
	private CartAdapter mCartAdapter = new CartAdapter();

	@Override
	protected int setContentViewResId() {
		return R.layout.shoppingcart;
	}

	@Override
	protected void initView() {
		mTotalHolder.mTotalCountTextView = (TextView) findViewById(R.id.total_num_tv);
		mTotalHolder.mTotalPriceTextView = (TextView) findViewById(R.id.total_value);
		listview.setEmptyView(empty_tv);
		listview.setAdapter(mCartAdapter);
	}

	@Override
	protected void initData() {
		// Keeps cart images in a folder for each user, e.g. PHOTOCACHE_FOLDER/<user_id>/order.
		String suffix = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				+ MainApplication.getInstance().getUser_id() + "/order";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext, suffix, true, true);
	}

	/** 每次回到页面(比如提交订单后)都重新取购物车 */
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	private void refresh() {
		// Without a login no request is sent, and the list keeps whatever it already shows.
		if (!MainApplication.getInstance().isLogin()) {
			Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		pbLoading.setVisibility(View.VISIBLE);
		// The handler treats code 202 as a loaded cart and 201 as a failed load.
		OrderExec.getInstance().getShoppingCartInfo(mHandler,
				MainApplication.getInstance().getUser_id(), "0", 202, 201);
	}

	/**
	 * Sends the item's said with the new quantity as text and the selection state. The reply is
	 * 207 for success or 206 for failure, and both lead to a full refresh, so mCartList is not
	 * edited locally before the server answers.
	 */
	private void update(MSTJData mstj, int num, String state) {
		pbLoading.setVisibility(View.VISIBLE);
		OrderExec.getInstance().updateShoppingCart(mHandler,
				MainApplication.getInstance().getUser_id(), mstj.getSaid(), num + "", state, 207,
				206);
	}

	@OnClick({ R.id.back, R.id.all_cb, R.id.ok_tv })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 条目上的按钮，tag是位置
		final MSTJData mstj = v.getTag() instanceof Integer ? mCartList.get((Integer) v.getTag())
				: null;
		// Footer buttons carry no Integer tag, so mstj is null for them. Only the row buttons
		// tagged in getView (choose_cb, add_iv, sub_iv, delete_iv) use it.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.all_cb:
			// Sends one update for each item whose state differs from the box. For example, with
			// states 1, 0, 0 and the box ticked, two requests go out, and each reply triggers its
			// own refresh.
			String state = all_cb.isChecked() ? "1" : "0";
			for (MSTJData m : mCartList) {
				if (!state.equals(m.getState())) {
					update(m, getNum(m), state);
				}
			}
			break;
		// 结算
		case R.id.ok_tv:
			ArrayList<MSTJData> selected = getSelected();
			// Checkout is blocked until at least one item is selected.
			if (selected.isEmpty()) {
				Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(mContext, SubmitOrderActivity.class);
			intent.putParcelableArrayListExtra("mstjList", selected);
			intent.putExtra("order_id", order_id);
			intent.putExtra("yqTotal", yqTotal);
			// The total covers only the selected items, not the whole cart.
			intent.putExtra("priceTotal", getPriceTotal(selected));
			startActivity(intent);
			overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
			break;
		case R.id.choose_cb:
			// The row box already shows its new state; the request keeps the quantity and only
			// changes the state.
			update(mstj, getNum(mstj), ((CheckBox) v).isChecked() ? "1" : "0");
			break;
		case R.id.add_iv:
			update(mstj, getNum(mstj) + 1, mstj.getState());
			break;
		case R.id.sub_iv:
			// This button never takes the quantity below 1; removing an item goes through
			// delete_iv.
			if (getNum(mstj) > 1) {
				update(mstj, getNum(mstj) - 1, mstj.getState());
			}
			break;
		case R.id.delete_iv:
			// mstj is final so the dialog callback can still use it after onClick returns; the
			// delete request is sent only once the user confirms.
			new AlertDialog.Builder(mContext).setMessage("确定删除该商品?")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pbLoading.setVisibility(View.VISIBLE);
							OrderExec.getInstance().deleteShoppingCart(mHandler,
									MainApplication.getInstance().getUser_id(),
									mstj.getSaid(), 209, 208);
						}
					}).setNegativeButton("取消", null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Created while the activity is being built, so it handles messages on the UI thread and can
	 * touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 购物车
			case 202:
				pbLoading.setVisibility(View.GONE);
				Bundle bun = msg.getData();
				order_id = bun.getString("order_id");
				yqTotal = bun.getString("yqTotal");
				// The adapter reads mCartList on every call, so swapping the reference and calling
				// notifyDataSetChanged is enough to redraw.
				mCartList = bun.getParcelableArrayList("list");
				mCartAdapter.notifyDataSetChanged();
				// Runs after the list swap so the footer matches the new rows.
				setTotal();
				break;
			case 201:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "获取购物车失败", Toast.LENGTH_SHORT).show();
				break;
			// 改数量、选中、删除
			case 207:
			case 209:
				refresh();
				break;
			// A failed change still refreshes, so the rows return to the server's state; for
			// example, a box the user ticked is shown unticked again.
			case 206:
			case 208:
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				refresh();
				break;
			default:
				break;
			}
		}
	};

	/** 底部：选中商品的件数和总价，全选框 */
	private void setTotal() {
		// Count adds up quantities, not rows: selected items with quantities 2 and 3 show 共5件.
		ArrayList<MSTJData> selected = getSelected();
		int count = 0;
		for (MSTJData m : selected) {
			count += getNum(m);
		}
		mTotalHolder.mTotalCountTextView.setText("共" + count + "件");
		mTotalHolder.mTotalPriceTextView.setText("￥" + getPriceTotal(selected));
		// setChecked does not go through onClick, so syncing the select-all box here sends no
		// requests.
		all_cb.setChecked(!mCartList.isEmpty() && selected.size() == mCartList.size());
	}

	private ArrayList<MSTJData> getSelected() {
		ArrayList<MSTJData> selected = new ArrayList<MSTJData>();
		for (MSTJData m : mCartList) {
			// Only state "1" counts as selected; any other value, null included, does not.
			if ("1".equals(m.getState())) {
				selected.add(m);
			}
		}
		return selected;
	}

	private static int getNum(MSTJData m) {
		// MSTJData stores the quantity as text, so it is parsed on every use.
		return Integer.parseInt(m.getNum());
	}

	/** 单价×数量之和，如 12.5×2 + 30×1 = 55.0 */
	private static String getPriceTotal(ArrayList<MSTJData> list) {
		// Building BigDecimal from the price strings keeps their exact decimal digits, and
		// toPlainString prints the sum without exponent notation.
		BigDecimal sum = BigDecimal.ZERO;
		for (MSTJData m : list) {
			sum = sum.add(new BigDecimal(m.getShopPrice()).multiply(new BigDecimal(getNum(m))));
		}
		return sum.toPlainString();
	}

	/**
	 * Reads mCartList live and recycles rows through the ShopCartProductItemHolder stored as the
	 * row's tag.
	 */
	private class CartAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mCartList.size();
		}

		@Override
		public Object getItem(int position) {
			return mCartList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShopCartProductItemHolder holder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.shoppingcart_item, parent,
						false);
				holder = new ShopCartProductItemHolder();
				holder.mChooseCheckBox = (CheckBox) convertView.findViewById(R.id.choose_cb);
				holder.mProductPictureImageView = (ImageView) convertView
						.findViewById(R.id.imageview);
				holder.mProductNameTextView = (TextView) convertView.findViewById(R.id.title_tv);
				holder.mProductCurrentPriceTextView = (TextView) convertView
						.findViewById(R.id.price_tv);
				holder.mProductNumTextView = (TextView) convertView.findViewById(R.id.num_tv);
				convertView.setTag(holder);
			} else {
				holder = (ShopCartProductItemHolder) convertView.getTag();
			}
			MSTJData mstj = mCartList.get(position);
			// The box is set from the model on every bind, so a recycled row does not keep the
			// previous item's state.
			holder.mChooseCheckBox.setChecked("1".equals(mstj.getState()));
			holder.mProductNameTextView.setText(mstj.getAdesc());
			holder.mProductCurrentPriceTextView.setText("￥" + mstj.getShopPrice());
			holder.mProductNumTextView.setText(mstj.getNum());
			mBitmapUtils.display(holder.mProductPictureImageView, mstj.getPicUrl());
			// Tags are set again on every bind because a recycled row may have shown another
			// position; each button routes to the activity's onClick, which reads the tag back.
			for (int id : new int[] { R.id.choose_cb, R.id.add_iv, R.id.sub_iv, R.id.delete_iv }) {
				View v = convertView.findViewById(id);
				v.setTag(position);
				v.setOnClickListener(ShoppingCartActivity.this);
			}
			return convertView;
		}
	}
}
