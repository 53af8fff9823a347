/*
 * Keeps the user's delivery addresses in mAddressList, shown by AddressAdapter, plus one edit form
 * whose target is mEditAddress. Every server call goes through ShouHuoXinXiExec with mHandler, and
 * the reply codes drive what happens next: list replies refill the adapter, save, delete and
 * default replies reload the list, and region replies fill a wheel. Region wheels cascade: each
 * region reply fills one level and, while an address is being edited, requests the next level
 * under the selected entry. mRegionType records which level is in flight so a shared failure code
 * can be told apart.
 */
package cn.nordalor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.model.AddressHolder;
import cn.nordalor.ui.model.Regions;
import cn.nordalor.ui.model.ShouHuoXinXi;
import cn.nordalor.ui.net.ShouHuoXinXiExec;
import cn.nordalor.ui.view.SelectAddressPopupWindow;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 收货地址管理：列表、新增、编辑、删除、设为默认；省市区在SelectAddressPopupWindow里的三个滚轮中选，
 * 地区列表逐级从服务器取(省 type 1 / parent 1，市 type 2，区 type 3)。
 */
public class ManageAddress extends BaseActivity implements NumberPicker.OnValueChangeListener {
	private Context mContext = this;
	@ViewInject(R.id.listview)
	private ListView listview;
	@ViewInject(R.id.empty_tv)
	private TextView empty_tv;
	// 编辑地址
	@ViewInject(R.id.edit_sv)
	private ScrollView edit_sv;
	@ViewInject(R.id.consignee_et)
	private EditText consignee_et;
	@ViewInject(R.id.mobile_et)
	private EditText mobile_et;
	@ViewInject(R.id.region_tv)
	private TextView region_tv;
	@ViewInject(R.id.address_et)
	private EditText address_et;
	@ViewInject(R.id.pbLoading)
	private ProgressBar pbLoading;

	/**
	 * Replaced as a whole by the handler rather than cleared, and the adapter reads it through the
	 * field, so it always shows the current list.
	 */
	private ArrayList<ShouHuoXinXi> mAddressList = new ArrayList<ShouHuoXinXi>();
	private AddressAdapter mAddressAdapter = new AddressAdapter();
	// 正在新增(id为0)或编辑的地址
	private ShouHuoXinXi mEditAddress;

	private SelectAddressPopupWindow mSelectAddressPopupWindow;
	/**
	 * Province, city and district wheels, indexed by region level minus one; mRegionLists uses the
	 * same indexing.
	 */
	private NumberPicker[] mPickers;
	// 省、市、区列表
	private ArrayList<Regions>[] mRegionLists;
	// 正在取的地区级别 1-3，0表示没有在取
	private int mRegionType;

	@Override
	protected int setContentViewResId() {
		return R.layout.manageaddress;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		listview.setEmptyView(empty_tv);
		listview.setAdapter(mAddressAdapter);
		mSelectAddressPopupWindow = new SelectAddressPopupWindow(this, this);
		View content = mSelectAddressPopupWindow.getContentView();
		mPickers = new NumberPicker[] { (NumberPicker) content.findViewById(R.id.province_np),
				(NumberPicker) content.findViewById(R.id.city_np),
				(NumberPicker) content.findViewById(R.id.district_np) };
		// Java cannot create a generic array, hence the raw array and the unchecked suppression;
		// each wheel starts with an empty list so getSelectedRegion finds an empty list rather
		// than null.
		mRegionLists = new ArrayList[3];
		for (int i = 0; i < 3; i++) {
			mPickers[i].setOnValueChangedListener(this);
			setRegions(i + 1, new ArrayList<Regions>(), 0);
		}
	}

	@Override
	protected void initData() {
		getAddressList();
	}

	/**
	 * parseLong throws NumberFormatException for a null or non-numeric id, so this is only
	 * meaningful once a user is logged in.
	 */
	private long getLoginUserId() {
		return Long.parseLong(MainApplication.getInstance().getUser_id());
	}

	private void getAddressList() {
		if (!MainApplication.getInstance().isLogin()) {
			Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT).show();
			return;
		}
		pbLoading.setVisibility(View.VISIBLE);
		ShouHuoXinXiExec.getInstance().getAddressList(mHandler, getLoginUserId());
	}

	/** 取某一级的地区，name为要选中的地区名 */
	private void getRegions(int type, int parent, String name) {
		// Set before sending so that a failure reply (35 or 100) knows which wheels to clear; the
		// reply's regions_position later becomes the selected index.
		mRegionType = type;
		ShouHuoXinXiExec.getInstance().getRegionAddressList(mHandler, type, parent, name);
	}

	/** 填一个滚轮；没有地区时显示空白 */
	private void setRegions(int type, ArrayList<Regions> list, int position) {
		mRegionLists[type - 1] = list;
		// NumberPicker needs at least one displayed value, so an empty list yields a single blank
		// entry, and with a non-empty list the blank at index 0 is overwritten. Example: 3 regions
		// give 3 names and the range 0..2; no regions give 1 blank name and the range 0..0.
		String[] names = new String[Math.max(list.size(), 1)];
		names[0] = "";
		for (int i = 0; i < list.size(); i++) {
			names[i] = list.get(i).getName();
		}
		NumberPicker np = mPickers[type - 1];
		// Displayed values are cleared before the range changes so the picker never pairs the new
		// range with the old, shorter array; they are set again once the range matches the new
		// names.
		np.setDisplayedValues(null);
		np.setMinValue(0);
		np.setMaxValue(names.length - 1);
		np.setDisplayedValues(names);
		np.setValue(position);
	}

	/** 选中的地区，没有时为null */
	private Regions getSelectedRegion(int type) {
		ArrayList<Regions> list = mRegionLists[type - 1];
		// Null only for an empty level; otherwise the wheel value indexes the list directly, which
		// holds because setRegions keeps exactly one displayed name per entry.
		return list.isEmpty() ? null : list.get(mPickers[type - 1].getValue());
	}

	/** 用户转动省或市的滚轮：重新取下一级 */
	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// The district wheel maps to 3 and has no level below it, so turning it only changes the
		// selection read later by ok_tv.
		int type = picker == mPickers[0] ? 1 : picker == mPickers[1] ? 2 : 3;
		Regions regions = getSelectedRegion(type);
		if (type < 3 && regions != null) {
			// Passing null gives no name to select at this level; the reply handler still
			// continues to the level below using the edited address's saved names.
			getRegions(type + 1, regions.getPcode(), null);
		}
	}

	private void showEdit(ShouHuoXinXi address) {
		mEditAddress = address;
		consignee_et.setText(address.getReceipteName());
		mobile_et.setText(address.getReceipteMobilePhone());
		address_et.setText(address.getReceipteAddress());
		// A province id of 0 is treated as no region chosen: the text shows the prompt and save_tv
		// refuses to send.
		region_tv.setText(address.getShengfen_id() == 0 ? "选择省市区" : address.getShengfen_name()
				+ address.getChengshi_name() + address.getDiqu_name());
		edit_sv.setVisibility(View.VISIBLE);
	}

	/** 收起编辑，重新取列表(放弃未保存的地区修改) */
	private void hideEdit() {
		edit_sv.setVisibility(View.GONE);
		mEditAddress = null;
		// Clearing mEditAddress also stops the region cascade in the handler from asking for
		// further levels.
		getAddressList();
	}

	@Override
	public void onBackPressed() {
		if (edit_sv.getVisibility() == View.VISIBLE) {
			hideEdit();
		} else {
			super.onBackPressed();
		}
	}

	@OnClick({ R.id.back, R.id.add_tv, R.id.region_tv, R.id.save_tv })
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 列表条目上的按钮，tag是位置
		final ShouHuoXinXi address = v.getTag() instanceof Integer ? mAddressList
				.get((Integer) v.getTag()) : null;
		// Only row views carry an Integer tag, set in getView, so address is null for the header,
		// save and popup buttons and is used only in the row cases.
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.add_tv:
			// save_tv tells an add from an update by a receipte id of 0, so a fresh object leads
			// to addAddress.
			showEdit(new ShouHuoXinXi());
			break;
		// The row ids here arrive through the listeners set in getView, not through the OnClick
		// annotation.
		case R.id.info_rl:
			showEdit(address);
			break;
		case R.id.default_iv:
			pbLoading.setVisibility(View.VISIBLE);
			ShouHuoXinXiExec.getInstance().getAcquiesceAddress(mHandler, getLoginUserId(),
					address.getReceipteId());
			break;
		case R.id.delete_iv:
			// Deletion asks for confirmation first; the dialog keeps the address taken from the
			// row at click time.
			new AlertDialog.Builder(mContext).setMessage("确定删除该地址?")
					.setPositiveButton("删除", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							pbLoading.setVisibility(View.VISIBLE);
							ShouHuoXinXiExec.getInstance().deleteAddress(mHandler, getLoginUserId(),
									address.getReceipteId());
						}
					}).setNegativeButton("取消", null).show();
			break;
		// 选地区
		case R.id.region_tv:
			// Opening the popup starts the cascade from the provinces (type 1, parent 1) with the
			// edited address's province name; the handler then loads city and district under it.
			mSelectAddressPopupWindow.showAtLocation(edit_sv, Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			getRegions(1, 1, mEditAddress.getShengfen_name());
			break;
		case R.id.ok_tv:
			// City and district may be null when their wheels are empty; only a missing province
			// blocks the choice, and missing lower levels are stored as id 0 and an empty name.
			Regions[] r = { getSelectedRegion(1), getSelectedRegion(2), getSelectedRegion(3) };
			if (r[0] == null) {
				Toast.makeText(mContext, "请选择地区", Toast.LENGTH_SHORT).show();
				break;
			}
			mEditAddress.setShengfen_id(r[0].getPcode());
			mEditAddress.setShengfen_name(r[0].getName());
			mEditAddress.setChengshi_id(r[1] == null ? 0 : r[1].getPcode());
			mEditAddress.setChengshi_name(r[1] == null ? "" : r[1].getName());
			mEditAddress.setDiqu_id(r[2] == null ? 0 : r[2].getPcode());
			mEditAddress.setDiqu_name(r[2] == null ? "" : r[2].getName());
			region_tv.setText(mEditAddress.getShengfen_name() + mEditAddress.getChengshi_name()
					+ mEditAddress.getDiqu_name());
			mSelectAddressPopupWindow.dismiss();
			break;
		case R.id.cancle_tv:
			mSelectAddressPopupWindow.dismiss();
			break;
		case R.id.save_tv:
			if (!MainApplication.getInstance().isLogin()) {
				Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT).show();
				break;
			}
			String name = consignee_et.getText().toString().trim();
			String mobile = mobile_et.getText().toString().trim();
			String detail = address_et.getText().toString().trim();
			// Checks run in order (name and detail, then an 11-character mobile, then a region),
			// and each stops at the first failure with its own notice.
			if (name.length() == 0 || detail.length() == 0) {
				Toast.makeText(mContext, "请填写收货人和详细地址", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mobile.length() != 11) {
				Toast.makeText(mContext, "请输入11位手机号", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mEditAddress.getShengfen_id() == 0) {
				Toast.makeText(mContext, "请选择地区", Toast.LENGTH_SHORT).show();
				break;
			}
			mEditAddress.setUserId(getLoginUserId());
			mEditAddress.setReceipteName(name);
			mEditAddress.setReceipteMobilePhone(mobile);
			mEditAddress.setReceipteAddress(detail);
			// Email and zip code are always sent empty because the form has no fields for them.
			mEditAddress.setReceipteEmail("");
			mEditAddress.setReceipteZipCode("");
			pbLoading.setVisibility(View.VISIBLE);
			// A receipte id of 0 means the address has not been stored yet, so it is added; any
			// other id updates that record.
			if (mEditAddress.getReceipteId() == 0) {
				ShouHuoXinXiExec.getInstance().addAddress(mHandler, mEditAddress);
			} else {
				ShouHuoXinXiExec.getInstance().updateAddress(mHandler, mEditAddress);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Every ShouHuoXinXiExec reply lands here on the main thread. Region replies and the shared
	 * failure codes are interpreted through mRegionType, and list replies refill the adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 地址列表
			case 32:
				mAddressList = msg.getData().getParcelableArrayList("address_product_list");
				mAddressAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			// 没有地址
			case 33:
				mAddressList = new ArrayList<ShouHuoXinXi>();
				mAddressAdapter.notifyDataSetChanged();
				pbLoading.setVisibility(View.GONE);
				break;
			// 地区列表: 填滚轮，再取下一级
			case 101:
				Bundle bun = msg.getData();
				int type = bun.getInt("regions_type");
				int position = bun.getInt("regions_position");
				ArrayList<Regions> list = bun.getParcelableArrayList("regions_list");
				setRegions(type, list, position);
				// Cleared before any follow-up request, so that when none follows, a later failure
				// code is read as a list failure; getRegions sets it again when the cascade
				// continues.
				mRegionType = 0;
				// Each region reply selects regions_position and, while editing, requests the next
				// level under that entry with the saved city or district name, so one popup
				// opening chains up to three requests.
				if (type < 3 && mEditAddress != null) {
					getRegions(type + 1, list.get(position).getPcode(),
							type == 1 ? mEditAddress.getChengshi_name() : mEditAddress.getDiqu_name());
				}
				break;
			// 失败: 在取地区时清空这一级及以下，否则是取地址列表失败
			case 35:
			case 100:
				// Example: a failed city request (mRegionType 2) empties the city and district
				// wheels and leaves the provinces as they were; with no request in flight the code
				// counts as a failed address list.
				if (mRegionType > 0) {
					for (int t = mRegionType; t <= 3; t++) {
						setRegions(t, new ArrayList<Regions>(), 0);
					}
					mRegionType = 0;
				} else {
					pbLoading.setVisibility(View.GONE);
					Toast.makeText(mContext, "获取地址失败", Toast.LENGTH_SHORT).show();
				}
				break;
			// 保存、删除、设为默认成功
			case 67:
				Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
				// hideEdit also clears mEditAddress and reloads the list, so the saved address
				// appears without another request.
				hideEdit();
				break;
			case 70:
			case 105:
				// These successes only reload the list; the progress bar shown by the request
				// stays up until the list reply hides it.
				getAddressList();
				break;
			case 34:
			case 68:
			case 69:
			case 71:
			case 72:
			case 103:
				// Failures of save, delete or default leave the edit form open, so the user can
				// retry without retyping.
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	private class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAddressList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAddressList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AddressHolder holder;
			// Row views are recycled with their AddressHolder kept in the tag, so the findViewById
			// lookups run once per inflated view.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.manageaddress_item, parent,
						false);
				holder = new AddressHolder();
				holder.mAddressNameTextView = (TextView) convertView.findViewById(R.id.name_tv);
				holder.mPhoneNumTextView = (TextView) convertView.findViewById(R.id.phone_tv);
				holder.mMeilijieAddressTextView = (TextView) convertView
						.findViewById(R.id.address_tv);
				holder.mAddressInfoRelativeLayout = (RelativeLayout) convertView
						.findViewById(R.id.info_rl);
				holder.mIsChooseImageView = (ImageView) convertView.findViewById(R.id.default_iv);
				holder.mAddressDeleteImageView = (ImageView) convertView
						.findViewById(R.id.delete_iv);
				convertView.setTag(holder);
			} else {
				holder = (AddressHolder) convertView.getTag();
			}
			ShouHuoXinXi address = mAddressList.get(position);
			holder.mAddressNameTextView.setText(address.getReceipteName());
			holder.mPhoneNumTextView.setText(address.getReceipteMobilePhone());
			holder.mMeilijieAddressTextView.setText(address.getShengfen_name()
					+ address.getChengshi_name() + address.getDiqu_name()
					+ address.getReceipteAddress());
			// isDefault 1 marks the default address; the selected state lets the image's drawable
			// show it.
			holder.mIsChooseImageView.setSelected(address.isDefault() == 1);
			// Each bind tags the three clickable views with the current position, so a recycled
			// view never reports its previous row.
			for (View v : new View[] { holder.mAddressInfoRelativeLayout,
					holder.mIsChooseImageView, holder.mAddressDeleteImageView }) {
				v.setTag(position);
				v.setOnClickListener(ManageAddress.this);
			}
			return convertView;
		}
	}
}
