/*
 * Drives an order-confirmation screen whose network results all arrive as Messages on mHandler,
 * keyed by the numeric codes passed to each request. Item data comes either from launch extras or,
 * when the list or order id is missing, from a shopping-cart request answered with code 202. Every
 * onResume re-reads the stored payment choice and re-requests the default address, so edits made
 * in ManageAddress or the payment dialog show up on return. Tapping ok_tv validates the yk amount,
 * the password and the address before submitting, and a 193 reply opens OrderInfoActivity for the
 * same order_id.
 */
package cn.nordalor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.SubmitOrderAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Address;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.model.OrderForm;
import cn.nordalor.ui.model.Pay;
import cn.nordalor.ui.net.AddressExec;
import cn.nordalor.ui.net.OrderExec;
import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.utils.DataUtils;
import cn.nordalor.ui.utils.MD5Utils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.MyLinearLayoutManager;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SubmitOrderActivity extends BaseActivity {
	private Context mContext = SubmitOrderActivity.this;
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();
	/**
	 * Stays null until initIntent finds the extra or a 202 reply fills it.
	 */
	private ArrayList<MSTJData> mstjList = null;
	@ViewInject(R.id.shoppingaddress_rl)
	private RelativeLayout shoppingaddress_rl;
	@ViewInject(R.id.recyclerview)
	private RecyclerView recyclerview;
	@ViewInject(R.id.payment_rl)
	private RelativeLayout payment_rl;
	@ViewInject(R.id.password_rl)
	private RelativeLayout password_rl;

	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.ok_tv)
	private TextView ok_tv;
	@ViewInject(R.id.name_tv)
	private TextView name_tv;
	@ViewInject(R.id.phone_tv)
	private TextView phone_tv;
	@ViewInject(R.id.address_tv)
	private TextView address_tv;
	@ViewInject(R.id.payment_tv)
	private TextView payment_tv;
	@ViewInject(R.id.remark_et)
	private TextView remark_et;
	@ViewInject(R.id.password_et)
	private TextView password_et;
	@ViewInject(R.id.allyk_tv)
	private TextView allyk_tv;
	@ViewInject(R.id.total_value)
	private TextView total_value;
	@ViewInject(R.id.pbLoading)
	private ProgressBar pbLoading;
	@ViewInject(R.id.line_2)
	private ImageView line_2;
	@ViewInject(R.id.line_1)
	private ImageView line_1;
	@ViewInject(R.id.yk_rl)
	private RelativeLayout yk_rl;
	@ViewInject(R.id.yk_et)
	private EditText yk_et;

	private SubmitOrderAdapter mSubmitOrderAdapter;
	private BitmapUtils mBitmapUtils;
	/**
	 * Only an initial value: onResume overwrites it from SharedPreferenceUtils before the user can
	 * tap anything.
	 */
	private String defaultPayment = "支付宝";
	/**
	 * Set only from the launch intent; the cart path shows the computed sum instead.
	 */
	private String priceTotal;
	private float sum;
	/**
	 * initIntent replaces this "0" with null when the extra is absent, which is why the submit
	 * path checks for null again.
	 */
	private String yqTotal = "0";
	private Address mAddress;
	/**
	 * Comes from the intent or the 202 reply and is sent with submitOrder and passed on to
	 * OrderInfoActivity.
	 */
	private String order_id;
	private OrderForm mOrderForm;

	@Override
	protected int setContentViewResId() {
		return R.layout.submitorder;
	}

	@Override
	protected void initView() {
		recyclerview.setHasFixedSize(true);
		// 通用Vertical方式
		MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(
				mContext);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerview.setLayoutManager(linearLayoutManager);

	}

	@Override
	protected void initData() throws Exception {
		// Must run before the branch below, which decides between extras and a cart request by
		// testing the fields initIntent sets.
		initIntent();
		mSubmitOrderAdapter = new SubmitOrderAdapter(mContext, mHandler);

		// Keeps order images in a cache folder per user id.
		String suffix = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				+ MainApplication.getInstance().getUser_id() + "/order";
		mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
				suffix, true, true);
		mSubmitOrderAdapter.setBitmapUtils(mBitmapUtils);
		recyclerview.setAdapter(mSubmitOrderAdapter);

		// Both values are needed; a list without an order id still triggers the cart request.
		if (mstjList != null && order_id != null) {
			LogUtils.e("订单不为空-----------------");
			mSubmitOrderAdapter.setData(mstjList);
			mSubmitOrderAdapter.notifyDataSetChanged();
			total_value.setText("￥" + priceTotal);
			yk_et.setHint("本单最多使用" + yqTotal + "个衣扣");
			LogUtils.e("yqTotal:" + yqTotal);
			// Only the exact string "0" hides the yk and password rows; a null yqTotal takes the
			// else branch and shows them.
			if ("0".equals(yqTotal)) {
				line_1.setVisibility(View.GONE);
				line_2.setVisibility(View.GONE);
				password_rl.setVisibility(View.GONE);
				yk_rl.setVisibility(View.GONE);
			} else {
				line_1.setVisibility(View.VISIBLE);
				line_2.setVisibility(View.VISIBLE);
				password_rl.setVisibility(View.VISIBLE);
				yk_rl.setVisibility(View.VISIBLE);
			}
		} else {
			LogUtils.e("订单为空-----------------");
			// Replies 202 on success and 201 on failure; 201 has no case in mHandler, so it falls
			// to the default branch.
			OrderExec.getInstance().getShoppingCartInfo(mHandler,
					MainApplication.getInstance().getUser_id(), "1",
					202,
					201);
		}

		// Its 268 reply fills allyk_tv; 267 has no case.
		UserExec.getInstance().getUserProperty(
				mHandler,
				MainApplication.getInstance().getUser_id(),
				268,
				267);

	}

	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// getStringExtra gives null for a missing key, so each field is overwritten even when
			// the intent lacks that extra.
			mstjList = intent.getParcelableArrayListExtra("mstjList");
			order_id = intent.getStringExtra("order_id");
			yqTotal = intent.getStringExtra("yqTotal");
			priceTotal = intent.getStringExtra("priceTotal");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		defaultPayment = mSharedPreferenceUtils.getDefaultPayment(mContext);
		payment_tv.setText(defaultPayment);

		// Its 195 reply sets mAddress, which ok_tv requires before submitting.
		AddressExec
				.getInstance()
				.getDefaultAddress(
						mHandler,
						MainApplication.getInstance().getUser_id(),
						"1",
						195,
						194);
	}

	@OnClick({ R.id.back, R.id.shoppingaddress_rl, R.id.ok_tv, R.id.payment_rl })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ok_tv:
			// Stays null for any payment name other than the two matched here.
			String pay_mode = null;
			if ("衣保金".equals(defaultPayment)) {
				pay_mode = "5";
			} else if ("支付宝".equals(defaultPayment)) {
				pay_mode = "1";
			}
			String yk = yk_et.getText().toString();
			String password = password_et.getText().toString();
			// The hash is computed even for an empty password; it is only required when yk is not
			// "0".
			String md5 = MD5Utils.getMD5String(password);
			String mes_user = remark_et.getText().toString();
			if (yk == null || "".equals(yk)) {
				yk = "0";
			}
			LogUtils.e("yqTotal:" + yqTotal);
			if (yqTotal == null) {
				yqTotal = "0";
			}
			// Example: yqTotal "3" with yk "5" shows the limit toast and stops before any request.
			if (Integer.parseInt(yqTotal) < Integer.parseInt(yk)) {
				Toast.makeText(mContext, "最多使用" + yqTotal + "个衣扣", Toast.LENGTH_SHORT)
						.show();
				break;
			}

			// Compares text, so "00" is not treated as zero and still needs a 6-16 character
			// password.
			if (!"0".equals(yk)
					&& (password == null || password.length() < 6 || password
							.length() > 16)) {
				Toast.makeText(mContext, "请输入密码,密码为6-16位数字或字母",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (mAddress == null) {
				Toast.makeText(mContext, "收货信息不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Hidden again by the 193 or 192 reply.
			pbLoading.setVisibility(View.VISIBLE);
			OrderExec.getInstance().submitOrder(
					mHandler,
					MainApplication.getInstance().getUser_id(),
					mAddress.getId(),
					order_id,
					pay_mode,
					yk,
					md5,
					mes_user,
					193,
					192);
			break;
		// 选支付方式, 记为默认
		case R.id.payment_rl:
			ArrayList<Pay> payList = DataUtils.getPayList();
			final String[] payNames = new String[payList.size()];
			for (int i = 0; i < payNames.length; i++) {
				payNames[i] = payList.get(i).getPayName();
			}
			new AlertDialog.Builder(mContext).setItems(payNames, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Saved so the choice survives the next onResume, which reloads it from
					// preferences.
					defaultPayment = payNames[which];
					payment_tv.setText(defaultPayment);
					mSharedPreferenceUtils.setDefaultPayment(mContext, defaultPayment);
				}
			}).show();
			break;
		case R.id.shoppingaddress_rl:
			Intent manageAddress = new Intent(mContext, ManageAddress.class);
			startActivity(manageAddress);
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument Handler constructor during activity construction, so replies are
	 * handled on the main thread and can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 193:
				Bundle orderBun = msg.getData();
				if (orderBun != null) {
					String redesc = orderBun.getString("redesc");
					Toast.makeText(mContext, redesc, Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(mContext,
							OrderInfoActivity.class);
					intent.putExtra("order_id", order_id);
					startActivity(intent);
					finish();
				}
				// Runs whether or not a bundle was present.
				pbLoading.setVisibility(View.GONE);
				break;
			// 提交失败: 服务器的说明, 如密码错误、衣扣不足
			case 192:
				// Falls back to the fixed text when the reply has no redesc.
				Toast.makeText(mContext, msg.getData().getString("redesc", "提交失败"),
						Toast.LENGTH_SHORT).show();
				pbLoading.setVisibility(View.GONE);
				break;
			case 202:
				Bundle bun = msg.getData();
				if (bun != null) {
					order_id = bun.getString("order_id");
					yqTotal = bun.getString("yqTotal");
					mstjList = bun.getParcelableArrayList("list");
					mSubmitOrderAdapter.setData(mstjList);
					mSubmitOrderAdapter.notifyDataSetChanged();
					// Reset first so a repeated 202 reply does not add to the old total. Example:
					// items priced "12.5" x "2" and "3.0" x "1" give 28.0, shown as "￥28.0".
					sum = 0;
					if (mstjList != null && mstjList.size() > 0) {
						for (MSTJData mstj : mstjList) {
							sum += Float.parseFloat(mstj.getShopPrice())
									* Integer.parseInt(mstj.getNum());
						}
					}
					total_value.setText("￥" + sum);
					yk_et.setHint("本单最多使用" + yqTotal + "个衣扣");
					LogUtils.e("yqTotal:" + yqTotal);
					if ("0".equals(yqTotal)) {
						line_1.setVisibility(View.GONE);
						line_2.setVisibility(View.GONE);
						password_rl.setVisibility(View.GONE);
						yk_rl.setVisibility(View.GONE);
					} else {
						line_1.setVisibility(View.VISIBLE);
						line_2.setVisibility(View.VISIBLE);
						password_rl.setVisibility(View.VISIBLE);
						yk_rl.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 195:
				Bundle addressBun = msg.getData();
				if (addressBun != null) {
					// A null address restores the placeholder texts, and mAddress stays null,
					// which blocks ok_tv.
					mAddress = addressBun.getParcelable("address");
					if (mAddress != null) {
						name_tv.setText(mAddress.getConsignee());
						phone_tv.setText(mAddress.getMobile());
						address_tv.setText(mAddress.getProvince()
								+ mAddress.getCity() + mAddress.getDistrict()
								+ mAddress.getAddress());
					} else {
						name_tv.setText("收货人名字");
						phone_tv.setText("收货人手机号");
						address_tv.setText("收货地址");
					}
				}
				break;
			case 268:
				Bundle propertyBun = msg.getData();
				if (propertyBun != null) {
					String yq_points = propertyBun.getString("yq_points");
                    propertyBun.getString("yb_base_points");
                    propertyBun.getString("yb_points");
                    // The server value may be null, empty or the literal text "null"; all three
                    // display as 0.
                    if(yq_points==null||"".equals(yq_points)||"null".equals(yq_points)){
                    	yq_points="0";
                    }
					allyk_tv.setText("共" + yq_points + "个");
				}
				break;
			default:
				break;
			}
		};
	};
}
