/*
 * Runs the charity invite campaign. At start it loads the phone's contacts into a checkable list
 * and asks for the campaign configuration. When the user id is numeric, it also asks for the
 * user's own invite record and the current single-item campaign. Every network reply comes back to
 * mHandler, which stores the configuration or outreach objects in fields and updates the screen.
 * invite() works only after the configuration has arrived: it fills an SMS template, texts each
 * checked number, and reports the comma-joined numbers to the server. The sign-up button posts the
 * name, note and address for the item campaign held in mItemOutreach.
 */
package cn.nordalor.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.TongXunLuAdapter;
import cn.nordalor.ui.model.ActiveConfiguration;
import cn.nordalor.ui.model.HaoYou;
import cn.nordalor.ui.model.LoveOutreach;
import cn.nordalor.ui.net.ActiveExec;
import cn.nordalor.ui.net.CommonExec;
import cn.nordalor.ui.view.QuickAlphabeticBar;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 爱心代购：活动说明(活动配置的文字)、我的爱心邀请记录、正在进行的单品活动和报名；
 * 勾选通讯录里的好友，用活动配置的短信模板发短信邀请，邀请和报名都记到服务器。
 */
public class AiXinActivity extends BaseActivity {

	private Context mContext = this;
	private ProgressBar pbLoading;
	private TextView aixin_desc_tv, aixin_state_tv, aixin_item_desc_tv;
	private View aixin_item_ll;
	private ImageView aixin_item_iv;
	private EditText aixin_name_et, aixin_word_et, aixin_address_et;
	private ListView txl_lv;
	private QuickAlphabeticBar alpha;
	private TongXunLuAdapter mTongXunLuAdapter;

	private ActiveConfiguration mActiveConfiguration;
	/** 我的爱心邀请记录 */
	private LoveOutreach mLoveOutreach;
	/** 正在进行的单品活动，没有活动时为空 */
	private LoveOutreach mItemOutreach;
	/**
	 * Set by isLogin() as a side effect and 0 until a login check passes. Each network call reads
	 * it only after such a check.
	 */
	private int mUserId;
	/** 刚邀请的好友个数 */
	private int mInviteCount;

	@Override
	protected int setContentViewResId() {
		return R.layout.aixin_layout;
	}

	@Override
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		aixin_desc_tv = (TextView) findViewById(R.id.aixin_desc_tv);
		aixin_state_tv = (TextView) findViewById(R.id.aixin_state_tv);
		aixin_item_ll = findViewById(R.id.aixin_item_ll);
		aixin_item_iv = (ImageView) findViewById(R.id.aixin_item_iv);
		aixin_item_desc_tv = (TextView) findViewById(R.id.aixin_item_desc_tv);
		aixin_name_et = (EditText) findViewById(R.id.aixin_name_et);
		aixin_word_et = (EditText) findViewById(R.id.aixin_word_et);
		aixin_address_et = (EditText) findViewById(R.id.aixin_address_et);
		txl_lv = (ListView) findViewById(R.id.txl_lv);
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		findViewById(R.id.aixin_back_btn).setOnClickListener(this);
		findViewById(R.id.aixin_love_btn).setOnClickListener(this);
		findViewById(R.id.aixin_item_btn).setOnClickListener(this);
		findViewById(R.id.aixin_join_btn).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		queryTXL();
		// 活动配置的文字(221)
		ActiveExec.getInstance(mContext).execActiveConfig(mHandler, true);
		// Only the configuration request runs without login. The two record requests need mUserId,
		// which isLogin sets, so a guest gets the login toast as soon as the page opens.
		if (isLogin()) {
			String phone = MainApplication.getInstance().getPhoneNum();
			CommonExec.getInstance().postLove(mHandler, mUserId, phone);
			CommonExec.getInstance().postItemaAtivity(mHandler, mUserId, phone);
		}
	}

	/** 登录用户的id放进mUserId；没登录时提示 */
	private boolean isLogin() {
		String userId = MainApplication.getInstance().getUser_id();
		// Only an all-digit id counts: null, empty or "abc" fail and show the toast, while "123"
		// sets mUserId to 123. Integer.parseInt throws for a digit string beyond int range.
		if (userId != null && userId.matches("\\d+")) {
			mUserId = Integer.parseInt(userId);
			return true;
		}
		Toast.makeText(mContext, "亲，请先登录", Toast.LENGTH_SHORT).show();
		return false;
	}

	/** 通讯录里的联系人，一个联系人只取第一个号码 */
	private void queryTXL() {
		ArrayList<HaoYou> list = new ArrayList<HaoYou>();
		HashSet<Integer> contactIds = new HashSet<Integer>();
		// The query returns one row per phone number, not per contact, sorted by the localized
		// sort key. The adapter and the alphabetic bar receive the list in that order.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
						ContactsContract.CommonDataKinds.Phone.NUMBER,
						ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID },
				null, null, "sort_key COLLATE LOCALIZED asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// HashSet.add returns false for a contact id already seen, so a contact with three
				// numbers keeps only its first row in sort order. Columns are read by their
				// projection index, 0 to 3.
				if (contactIds.add(cursor.getInt(3))) {
					HaoYou haoYou = new HaoYou();
					haoYou.setDisplayName(cursor.getString(0));
					haoYou.setPhoneNum(cursor.getString(1));
					haoYou.setSortKey(cursor.getString(2));
					list.add(haoYou);
				}
			}
			cursor.close();
		}
		// The adapter holds the set of checked numbers, which invite() reads later through
		// getList().
		mTongXunLuAdapter = new TongXunLuAdapter(mContext, list, alpha, null);
		txl_lv.setAdapter(mTongXunLuAdapter);
		alpha.init(this);
		alpha.setListView(txl_lv);
		alpha.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aixin_back_btn:
			finish();
			break;
		case R.id.aixin_love_btn:
			invite(false);
			break;
		case R.id.aixin_item_btn:
			invite(true);
			break;
		case R.id.aixin_join_btn:
			String name = aixin_name_et.getText().toString().trim();
			String address = aixin_address_et.getText().toString().trim();
			// Both fields are trimmed first, so whitespace-only input counts as empty. The note
			// field is not checked.
			if ("".equals(name) || "".equals(address)) {
				Toast.makeText(mContext, "请填写姓名和收货地址", Toast.LENGTH_SHORT).show();
			} else if (isLogin()) {
				pbLoading.setVisibility(View.VISIBLE);
				// Uses the activity id from mItemOutreach, which is set only by a reply with code
				// 288.
				CommonExec.getInstance().addItemActivity(mHandler, mUserId, mItemOutreach.getActivityId(),
						MainApplication.getInstance().getPhoneNum(), name,
						aixin_word_et.getText().toString().trim(), address);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 给勾选的好友发邀请短信(爱心活动或单品活动的模板)，再把邀请记到服务器
	 */
	private void invite(boolean item) {
		HashSet<String> numbers = mTongXunLuAdapter.getList();
		// Checks run in order: a selection, then the configuration reply, then login. No SMS goes
		// out until all three hold.
		if (numbers.isEmpty()) {
			Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
			return;
		}
		if (mActiveConfiguration == null) {
			Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isLogin()) {
			return;
		}
		// For an item invite, the {item} placeholder takes the campaign text. Otherwise {n} takes
		// the count of selected numbers, so 3 friends turn "invite {n}" into "invite 3".
		String content = item ? mActiveConfiguration.getItemTemplate().replace("{item}", mItemOutreach.getDesc())
				: mActiveConfiguration.getLoveTemplate().replace("{n}", String.valueOf(numbers.size()));
		SmsManager smsManager = SmsManager.getDefault();
		StringBuilder mobile = new StringBuilder();
		for (String number : numbers) {
			// Spaces are stripped before sending and before the number joins the report string, so
			// "1 2 3" is both sent and logged as "123".
			number = number.replaceAll(" ", "");
			// 超过70个字会被分为多条短信发出
			if (content.length() > 70) {
				smsManager.sendMultipartTextMessage(number, null, smsManager.divideMessage(content), null, null);
			} else {
				smsManager.sendTextMessage(number, null, content, null, null);
			}
			// Builds a comma-separated list with no leading comma: numbers a, b and c give
			// "a,b,c".
			mobile.append(mobile.length() > 0 ? "," : "").append(number);
		}
		// Kept for the reply with code 270, which puts this count into the end template.
		mInviteCount = numbers.size();
		pbLoading.setVisibility(View.VISIBLE);
		String phone = MainApplication.getInstance().getPhoneNum();
		if (item) {
			CommonExec.getInstance().invitItem(mHandler, mUserId, mItemOutreach.getActivityId(), phone,
					mobile.toString(), content);
		} else {
			CommonExec.getInstance().inviteLove(mHandler, mUserId, phone, mobile.toString(), content);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply, success or failure, hides the spinner before it is handled.
			pbLoading.setVisibility(View.GONE);
			switch (msg.what) {
			// 活动配置
			case 221:
				// Stored so that invite() can build messages. Until this arrives, invite() stops
				// with the network toast.
				mActiveConfiguration = msg.getData().getParcelable(ActiveConfiguration.ACTIVE_CONFIGURATION);
				aixin_desc_tv.setText(mActiveConfiguration.getLoveDesc());
				aixin_item_desc_tv.setText(mActiveConfiguration.getItemDesc());
				new BitmapUtils(mContext, null).display(aixin_item_iv, mActiveConfiguration.getItemPicture());
				break;
			// 我的爱心邀请记录
			case 278:
				mLoveOutreach = msg.getData().getParcelable("love_outreach");
				aixin_state_tv.setText("已邀请" + mLoveOutreach.getInvitedNumber() + "位好友，"
						+ mLoveOutreach.getJoinNumber() + "位已参加");
				break;
			// 正在进行的单品活动
			case 288:
				// The item section becomes visible only once this reply has set mItemOutreach.
				mItemOutreach = msg.getData().getParcelable("love_outreach");
				aixin_item_ll.setVisibility(View.VISIBLE);
				break;
			// 爱心邀请已记录
			case 270:
				Toast.makeText(mContext, "邀请成功", Toast.LENGTH_SHORT).show();
				aixin_state_tv.setText(mActiveConfiguration.getLoveEndTemplate().replace("{n}",
						String.valueOf(mInviteCount)));
				break;
			// 单品活动邀请已记录
			case 284:
				Toast.makeText(mContext, "邀请成功", Toast.LENGTH_SHORT).show();
				break;
			case 281:
				Toast.makeText(mContext, "报名成功", Toast.LENGTH_SHORT).show();
				break;
			case 280:
				Toast.makeText(mContext, "报名失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			case 269:
			case 283:
				Toast.makeText(mContext, "邀请失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			// These codes share the network toast. Codes not listed only hide the spinner.
			case 62:
			case 409:
			case 272:
			case 286:
				Toast.makeText(mContext, "亲，网络不给力啊", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}
