/*
 * Lists the phone's contacts with numbers in an alphabetic list, lets the user pick some, and
 * invites them by SMS to join with the jjh_id, with a WeChat share as a second route. onCreate
 * registers the SMS result receiver, reads the extras, which also build the message texts and
 * share link and open the invite dialog, then starts an asynchronous contacts query whose callback
 * fills the adapter. The dialog, the server calls and the SMS receiver all report through mHandler
 * by message code, and the handler runs sendSMS, the WeChat share or the navigation away. Back, by
 * button or key, and the success codes leave to the menu, the scheme screen or the JiJieHao
 * screen, depending on flag and on whether a scheme list was passed in.
 */
package cn.nordalor.ui;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.adapter.TongXunLuAdapter;
import cn.nordalor.ui.dialog.YaoQingCanYuJJHDialog;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.model.AttireScheme;
import cn.nordalor.ui.model.HaoYou;
import cn.nordalor.ui.net.UserExec;
import cn.nordalor.ui.utils.Threads;
import cn.nordalor.ui.view.QuickAlphabeticBar;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 邀请好友参与集结号 通讯录
 *
 */
public class YaoQingCanYuJJHActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 1 means the screen was opened from the side menu to invite contacts to register, so back
	 * returns to its fragment 5. 3 sends
	 * selectFlag=false to JiJieHaoActivity after a send. Any other value goes back to the scheme
	 * or JiJieHao screen.
	 */
	int flag;
	
	private TextView txl_wc_btn;
	private ListView txl_lv;
	
	ProgressBar pbLoading ;
	
	/**
	 * Letter index bar beside the list; it is linked to txl_lv only once contacts arrive, in
	 * setAdapter.
	 */
	private QuickAlphabeticBar alpha;
	TongXunLuAdapter mTongXunLuAdapter;

	/**
	 * Created in initData on the main thread, so onQueryComplete also runs there and may touch
	 * views directly.
	 */
	private AsyncQueryHandler asyncQuery;
	
	/**
	 * One entry per contact id, in the query's sort_key order; stays null when the query returns
	 * no rows.
	 */
	private ArrayList<HaoYou> list;
	/**
	 * Keyed by contact id so a contact with several numbers is listed once, with the first number
	 * the cursor returns for it.
	 */
	private Map<Integer, HaoYou> contactIdMap = null;
	
	Context mContext = this;
	
	private AdviserMessage mAdviserMessage = null;  //获取 来自添加好友发送的数据
	private String mName; //接收昵称传入name
	
	/**
	 * Defaults to 0 when the extra is absent; it is written into both message texts and the share
	 * link.
	 */
	private int jjh_id;
	private String jjh_image;
	
	//短信群发
	public static final Uri SMS_URI = Uri.parse("content://sms/");
	/**
	 * Replaced by the adapter's selection on each send click; being a set, an equal number string
	 * appears once.
	 */
	private HashSet<String> phoneNumber = new HashSet<String>();
	/**
	 * Selected numbers joined by commas with spaces removed, built in onClick and passed to the
	 * server for flag 1; sendSMS resets it to empty when done.
	 */
	private String phoneString = "";
	/**
	 * SMS body; for flag 1, code 6 replaces it with the server's text before sendSMS reads it.
	 */
	private String contentString1;
	/**
	 * Body for the WeChat share only; SMS never uses it.
	 */
	private String contentString2;
	
	private ImageButton txl_back_btn;
	
	int xingxiang_id;
	int moren_id;
	int demo_id;
	String xingxiangname;
	
	/**
	 * Returned unchanged to AttireSchemeActivity with the position, so that screen can restore its
	 * list and selection.
	 */
	ArrayList<AttireScheme> mAttireSchemeList;
	int mAttireSchemePosition;
	
	private String user_id;
	private String gwstx;
	private String sjh;
	
	private UMSocialService mController;
	private String mShareUrl;
	
	/**
	 * xUtils加载图片工具类
	 */
	public BitmapUtils mBitmapUtils;

	/**
	 * The receiver is registered before any send can start, and initView runs before initData so
	 * pbLoading and the list exist when the query callback fires.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.tongxunlu_layout);
	
		initBroadcastReceiver();
		
		mBitmapUtils = new BitmapUtils(mContext, null);
		if (mBitmapUtils != null) {
			// With the disk cache off and the memory cache cleared, contact photos loaded through
			// the adapter are held in memory alone.
			mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(false);
			mBitmapUtils.clearMemoryCache();
		}
		
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		
		initIntent();
		
		initView();
		initData();
		
		
	}
	
	
	
	/**
	 * Listens for the two private actions that sendSMS's PendingIntents broadcast; onDestroy
	 * unregisters, so results arriving after that are not handled here.
	 */
	private void initBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction(SMS_SEND_ACTIOIN);
		intentFilter.addAction(SMS_DELIVERED_ACTION);

		intentFilter.setPriority(Integer.MAX_VALUE);
		registerReceiver(SMSBroadcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(SMSBroadcastReceiver);
	}
	
	/**
	 * Reads every extra with a default of 0 or null, shows the invite dialog with mHandler so its
	 * choices come back as handler codes, then builds both texts and the share link from jjh_id
	 * and the picture name. Example: jjh_id 42 puts 【42】 into both texts and jjh_id=42&picsrc=
	 * plus the picture name into the link.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		mAttireSchemeList = intent.getParcelableArrayListExtra("attire_scheme_list");
		xingxiang_id = intent.getIntExtra("xingxiang_id", 0);
		moren_id = intent.getIntExtra("moren_id", 0);
		demo_id = intent.getIntExtra("demo_id", 0);
		xingxiangname = intent.getStringExtra("xingxiangname");
		mAttireSchemePosition = intent.getIntExtra("position", 0);
		
		mAdviserMessage = intent.getParcelableExtra("message");
		mName = intent.getStringExtra("name");
		flag = intent.getIntExtra("flag", 0);
		
		jjh_id = intent.getIntExtra("jjh_id", 0);
		jjh_image = intent.getStringExtra("fullPicName");
		
		LogUtils.d("集结号ID："+jjh_id);
		LogUtils.d("集结号图片："+jjh_image);
		
		YaoQingCanYuJJHDialog dialog = new YaoQingCanYuJJHDialog(mContext, mHandler, jjh_id, jjh_image);
		dialog.show();
		
		
		 contentString1 = "点击http://www.download.example/app/client.apk  下载穿衣典，然后进入，输入集结号【" + jjh_id + "】与我合影!我们有日子不见，我邀请你参加我们的主题合影。明月几时有，把酒问青天！但愿人长久，千里共婵娟！----集结号已吹响！ ";
         contentString2 = "输入集结号 【" + jjh_id + "】与我合影!我们有日子不见，我邀请你参加我们的主题合影。明月几时有，把酒问青天！但愿人长久，千里共婵娟！----集结号已吹响！ " + "点击http://www.download.example/app/client.apk  下载穿衣典APP";
         
         mShareUrl = "http://admin.share.example/zutils/sharepage.php?jjh_id=" + jjh_id + "&picsrc=" + jjh_image;
	}

	protected void initData() {
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		queryTXL();
		
		// Read after the query starts; only the flag 1 server call uses it.
		user_id = MainApplication.getInstance().getUser_id();
	}
	
	
	/**
	 * Asks for one row per phone number, sorted by sort_key with the locale's collation;
	 * onQueryComplete reads columns by index 0 to 6, so the projection order must stay as it is.
	 */
	private void queryTXL() {
		Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		String[] projection = { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY };
		asyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");
	}
	
	
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// With no cursor or no rows, list stays null, no adapter is set and the spinner keeps
			// showing.
			if (cursor != null && cursor.getCount() > 0) {
				contactIdMap = new HashMap<Integer, HaoYou>();
				list = new ArrayList<HaoYou>();
				cursor.moveToFirst(); // 游标移动到第一项
				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					
					Long photoId = cursor.getLong(5);
					String lookUpKey = cursor.getString(6);

					// Later rows of an already seen contact are skipped. Example: contact 7 with
					// numbers A then B gives one entry holding A.
					if (!contactIdMap.containsKey(contactId)) {

						HaoYou haoYou = new HaoYou();
						haoYou.setDisplayName(name);
						haoYou.setPhoneNum(number);
						haoYou.setSortKey(sortKey);
						haoYou.setContactId(contactId);
						haoYou.setPhotoId(photoId);
						haoYou.setLookUpKey(lookUpKey);

						list.add(haoYou);
						contactIdMap.put(contactId, haoYou);
					} 
				}
				if (list.size() > 0) {
					setAdapter(list);
				}

				pbLoading.setVisibility(View.GONE);
			}
		}

	}
	
	/**
	 * The spinner shows from here until the contacts query callback hides it.
	 */
	protected void initView() {
		pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
		pbLoading.setVisibility(View.VISIBLE);
		
		txl_wc_btn = (TextView) findViewById(R.id.txl_wc_btn);
		txl_wc_btn.setOnClickListener(this);
		
		txl_lv = (ListView) findViewById(R.id.txl_lv);
		alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
		
		txl_back_btn = (ImageButton) findViewById(R.id.txl_back_btn);
		txl_back_btn.setOnClickListener(this);
	}
	
	/**
	 * Hands the adapter the letter bar and bitmap loader, then ties the bar to the list and sizes
	 * it from its current height for fast scrolling.
	 */
	private void setAdapter(ArrayList<HaoYou> list) {
		mTongXunLuAdapter = new TongXunLuAdapter(mContext, list, alpha, mBitmapUtils);
		txl_lv.setAdapter(mTongXunLuAdapter);
		
		alpha.init(this);
		alpha.setListView(txl_lv);
		alpha.setHight(alpha.getHeight());
		alpha.setVisibility(View.VISIBLE);
		txl_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			/**
			 * 点击某个联系人条目时调用该方法
			 * @param parent 表示AdapterView
			 * @param view 表示条目的view对象
			 * @param position 表示当前条目的索引值
			 * @param id 表示当前条目的行id
			 */
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Selection is not tracked here; onClick later reads the chosen numbers from the
				// adapter's getList.
				HaoYou haoYou = (HaoYou) mTongXunLuAdapter.getItem(position);
			}
		});
	}

	

	/**
	 * The back branch repeats onKeyDown's routing; the send branch checks the selection and then
	 * starts either the flag 1 server path or a direct SMS send.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txl_back_btn:
			pbLoading.setVisibility(View.VISIBLE);
			if (flag == 1) {
				Intent intent = new Intent(mContext, SlidingMenuActivity.class);
				intent.putExtra("fragmentPosition", 5);
				startActivity(intent);
			} else {
				
				if(mAttireSchemeList != null){
					pbLoading.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext, AttireSchemeActivity.class);
					intent.putExtra("attire_scheme_list", mAttireSchemeList);
					intent.putExtra("xingxiang_id", xingxiang_id);
					intent.putExtra("moren_id", moren_id);
					intent.putExtra("demo_id", demo_id);
					if (xingxiangname != null) {
						intent.putExtra("xingxiangname", xingxiangname);
					}
					intent.putExtra("position", mAttireSchemePosition);
					startActivity(intent);
				} else {
					pbLoading.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext, JiJieHaoActivity.class);
					startActivity(intent);
				}
			} 
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			System.gc();
			finish();
			break;

		case R.id.txl_wc_btn:
			// Disabled for the length of this call and re-enabled at its end; the server reply and
			// SMS results arrive later through the handler and receiver.
			txl_wc_btn.setEnabled(false);
			pbLoading.setVisibility(View.VISIBLE);
			
			if (mTongXunLuAdapter != null) {
				phoneNumber = mTongXunLuAdapter.getList();
			}
			
			if (mTongXunLuAdapter != null && phoneNumber != null) {
				
				if (phoneNumber != null && phoneNumber.size() > 0) {
					// Numbers join in set order, each followed by a comma. Example: "138 0000" and
					// "139" give "138 0000,139," and then "1380000,139" after spaces and the last
					// comma are removed.
					StringBuilder builder = new StringBuilder();
					for (String number : phoneNumber) {
						if (number != null && !"".equals(number)) {
							builder.append(number + ",");
						}
					}
					phoneString = builder.toString();
					
					// If every number was null or empty the string stays empty and the trim is
					// skipped, which avoids substring on an empty string.
					if (phoneString != null && !"".equals(phoneString)) {
						phoneString = phoneString.replaceAll(" ","");  //过滤空格
						phoneString = phoneString.substring(0, phoneString.length() - 1);
						LogUtils.d("phoneString:" +phoneString);
					}
					
					
					// Flag 1 invites to register: the server's invite text comes first (6).
					// 0 is getIntExtra's default, so 0 means no jjh_id was passed in.
					if (flag == 1) {
						// The server's invite text comes back as code 6, under the key
						// sms_content.
						UserExec.getInstance().getDXNR(mHandler);
					} else if (jjh_id != 0) {
						sendSMS ();
					} else {
						pbLoading.setVisibility(View.GONE);
						Toast.makeText(mContext, "邀请失败,请重新选择集结号", Toast.LENGTH_LONG).show();
					}
					
				} else {
					Toast.makeText(mContext, "请选择好友", Toast.LENGTH_SHORT).show();
					pbLoading.setVisibility(View.GONE);
				}

			} else {
				Toast.makeText(mContext, "没有获取到好友手机号，请重试", Toast.LENGTH_SHORT).show();
			}
			txl_wc_btn.setEnabled(true);
			break;

		default:
			break;
		}
	}
	

	/**
	 * 发送短信
	 */
	final void sendSMS() {

		// 1. smsmanager.sendTextMessage(收件人, 服务中心地址, 短信息内容，PendingIntent，PendingIntent) 
		// 2. 超过70个字会被分为多条短信发出
		// 3. PendingIntent用于获取短信发送的成功或失败
		SmsManager smsManager = SmsManager.getDefault();

		// 创建发送短信Intent
		Intent sentIntent = new Intent(SMS_SEND_ACTIOIN);
		// Every part of every message carries these same two PendingIntents, so
		// SMSBroadcastReceiver gets one sent result and one delivery result per part.
		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, sentIntent, 0);
		
		//创建发送回执Intent
		Intent deliverIntent = new Intent(SMS_DELIVERED_ACTION);
		PendingIntent deliverPI = PendingIntent.getBroadcast(this, 0,deliverIntent, 0);

		// ===== 发送短信
		
		long threadId = Threads.getOrCreateThreadId(YaoQingCanYuJJHActivity.this, phoneNumber);
		
		// One ContentValues is reused; each put overwrites the previous recipient's fields before
		// the next insert.
		ContentValues values = new ContentValues();
		
		for (String number : phoneNumber) {
			
			// A body over 70 characters, the capacity of one UCS-2 SMS, is split by divideMessage
			// and each part is sent separately, each firing its own result broadcasts.
			if (contentString1.length() > 70) {
				List<String> msgs = smsManager.divideMessage(contentString1);
				for (String msg : msgs) {
					smsManager.sendTextMessage(number, null, msg, sentPI, deliverPI);
				}
			} else {
				phoneString = phoneString + number + ",";
				smsManager.sendTextMessage(number, null, contentString1, sentPI, deliverPI);
			}
			// Records the full body in the SMS provider as type 2, a sent message, under one
			// thread shared by all recipients, so it appears in the phone's conversation list.
			values.put("thread_id", threadId);
			values.put("date", System.currentTimeMillis());
			values.put("body", contentString1);
			values.put("read", 0);
			values.put("type", 2);
			values.put("address", number);
			getContentResolver().insert(SMS_URI, values);
		}
		// Reset so the next send rebuilds the list from scratch.
		phoneString ="";
	}
	
	
		


	/**
	 * 创建短信发送，发送状态和回执Receiver
	 */
	String SMS_SEND_ACTIOIN = "SMS_SEND_ACTIOIN";
	String SMS_DELIVERED_ACTION = "SMS_DELIVERED_ACTION";

	/**
	 * Runs on the main thread, so it may change views; any sent result hides the spinner whatever
	 * its code.
	 */
	private BroadcastReceiver SMSBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.d("短信监听广播："+intent.getAction());
			try {
				if (intent.getAction().equals(SMS_SEND_ACTIOIN)) {
					
					pbLoading.setVisibility(View.GONE);
					
					// The result code is the one the platform set on the sent PendingIntent
					// broadcast for this part.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						// 短信发送成功
						Toast.makeText(mContext, "邀请成功", Toast.LENGTH_LONG).show();
						// Each RESULT_OK posts code 5, but for flag 1, whose server reply 2 leaves.
						// The first one to arrive navigates away and finishes the activity; the
						// rest find it finishing.
						if (flag != 1) {
							mHandler.sendEmptyMessage(5);
						}
						LogUtils.d("----发送短信成功0---------------------------");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						// A generic failure is reported to the user as a permission problem; the
						// other sent failures are only logged.
						Toast.makeText(mContext, "亲,请去设置中允许穿衣典的操作权限", Toast.LENGTH_LONG).show();
						LogUtils.d("----发送短信失败1---------------------------");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						LogUtils.d("----发送短信失败2---------------------------");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						// 短信发送失败
						LogUtils.d("----发送短信失败3---------------------------");
						break;
					}
				} else if (intent.getAction().equals(SMS_DELIVERED_ACTION)) {
					// Delivery reports change nothing on screen; they are only logged.
					switch (getResultCode()) {
					case Activity.RESULT_OK:
						// 短信发送知情成功
						LogUtils.d("----发送短信成功2---------------------------");
						break;
					case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
						LogUtils.d("----发送短信失败4---------------------------");
						break;
					case SmsManager.RESULT_ERROR_RADIO_OFF:
						LogUtils.d("----发送短信失败5---------------------------");
						break;
					case SmsManager.RESULT_ERROR_NULL_PDU:
						LogUtils.d("----发送短信失败6---------------------------");
						break;
					}
				}
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	};

	

	/**
	 * The codes are shared with YaoQingCanYuJJHDialog and the SMS receiver. 0 cancel, 1 send SMS,
	 * 2 done to menu, 3 login needed, 4 failure, 5 leave after success, 6 invite text (flag 1), -1
	 * back to schemes, -2 WeChat then leave, -3 WeChat and stay.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "邀请已取消", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// The dialog's confirm sends at once with the body built in initIntent.
				pbLoading.setVisibility(View.VISIBLE);
				sendSMS();
				
				break;
			case 2:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "邀请已发出", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(mContext, SlidingMenuActivity.class);
				intent.putExtra("fragmentPosition", 5);
				startActivity(intent);
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				System.gc();
				finish();
				break;
				
			case 3:
				pbLoading.setVisibility(View.GONE);
				LogUtils.d("请重新登陆-------------------");
				break;
			
			case 4:
				pbLoading.setVisibility(View.GONE);
				Toast.makeText(mContext, "邀请失败", Toast.LENGTH_LONG).show();
				LogUtils.d("邀请发送失败-------------------");
				break;
				
			case 6:// 邀请注册：记下邀请的手机号(回应2/3/4)，再发短信
				// The server text replaces the body before sendSMS reads it; yaoQingZhuCe runs
				// alongside, and its reply (2, 3 or 4) decides what happens next, since the
				// receiver posts no 5 for flag 1.
				contentString1 = msg.getData().getString("sms_content");
				UserExec.getInstance().yaoQingZhuCe(mHandler, user_id, phoneString);
				sendSMS();
				break;

			case 5:
				// 多个收件人或长短信会有多个发送成功，只离开一次
				if (isFinishing()) {
					break;
				}
				pbLoading.setVisibility(View.VISIBLE);
				
				// Same destinations as the back button, except the JiJieHao screen also gets
				// selectFlag, false for flag 3 and true otherwise.
				if(mAttireSchemeList != null){
					Intent intentAttireScheme = new Intent(mContext, AttireSchemeActivity.class);
					intentAttireScheme.putExtra("attire_scheme_list", mAttireSchemeList);
					intentAttireScheme.putExtra("xingxiang_id", xingxiang_id);
					intentAttireScheme.putExtra("moren_id", moren_id);
					intentAttireScheme.putExtra("demo_id", demo_id);
					if (xingxiangname != null) {
						intentAttireScheme.putExtra("xingxiangname", xingxiangname);
					}
					intentAttireScheme.putExtra("position", mAttireSchemePosition);
					startActivity(intentAttireScheme);
				} else {	
					Intent intentJiJieHao = new Intent(mContext, JiJieHaoActivity.class);
					if (flag == 3) {
						intentJiJieHao.putExtra("selectFlag", false);
					} else {
						intentJiJieHao.putExtra("selectFlag", true);
					}
					startActivity(intentJiJieHao);
				}
				overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
				System.gc();
				finish();
				break;
				
				
			// Assumes a scheme list was passed in; it is forwarded without a null check.
			case -1:
				Intent intentAttireScheme = new Intent(mContext, AttireSchemeActivity.class);
				intentAttireScheme.putExtra("attire_scheme_list", mAttireSchemeList);
				intentAttireScheme.putExtra("xingxiang_id", xingxiang_id);
				intentAttireScheme.putExtra("moren_id", moren_id);
				intentAttireScheme.putExtra("demo_id", demo_id);
				if (xingxiangname != null) {
					intentAttireScheme.putExtra("xingxiangname", xingxiangname);
				}
				intentAttireScheme.putExtra("position", mAttireSchemePosition);
				startActivity(intentAttireScheme);
				overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
				System.gc();
				finish();
				
				break;
				
			case -2:
				// The share starts and code 5 is queued right away, so leaving does not wait for
				// the share listener's result.
				weiXinYaoQin();
				mHandler.sendEmptyMessage(5);
				break;
			
			case -3:
				weiXinYaoQin();
				break;
			default:
				break;
			}
		}
		
		
	};
	
	/**
	 * Consumes the back key-down and runs the same routing as the back button; other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			pbLoading.setVisibility(View.VISIBLE);
			if (flag == 1) {
				Intent intent = new Intent(mContext, SlidingMenuActivity.class);
				intent.putExtra("fragmentPosition", 5);
				startActivity(intent);
			} else {
				
				if(mAttireSchemeList != null){
					pbLoading.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext, AttireSchemeActivity.class);
					intent.putExtra("attire_scheme_list", mAttireSchemeList);
					intent.putExtra("xingxiang_id", xingxiang_id);
					intent.putExtra("moren_id", moren_id);
					intent.putExtra("demo_id", demo_id);
					if (xingxiangname != null) {
						intent.putExtra("xingxiangname", xingxiangname);
					}
					intent.putExtra("position", mAttireSchemePosition);
					startActivity(intent);
				} else {
					pbLoading.setVisibility(View.VISIBLE);
					Intent intent = new Intent(mContext, JiJieHaoActivity.class);
					startActivity(intent);
				}
			} 
			overridePendingTransition(R.anim.anim_enter, R.anim.back_exit);
			System.gc();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}




	/**
	 * 微信邀请 
	 */
	protected void weiXinYaoQin()  {
		
		// Shares only when the WeChat client is installed; otherwise nothing happens and no
		// message is shown.
		if (mController == null) {
			mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		}
		
		UMWXHandler weixinHandler = new  UMWXHandler(mContext, "YOUR_WEIXIN_APP_ID");
		
		boolean isAuthorized = weixinHandler.isClientInstalled();
		if (isAuthorized) {
			weixinHandler.addToSocialSDK();
		
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			
			weixinContent.setShareContent(contentString2);
			weixinContent.setTitle("穿衣典");
			
			weixinContent.setTargetUrl(mShareUrl);
			// The share image address is the picture name received in the extras, appended to a
			// fixed host.
			weixinContent.setShareImage(new UMImage(mContext, "http://203.0.113.3"+jjh_image));
	        //设置分享内容
	        mController.setShareMedia(weixinContent);
	        
	        mController.postShare(mContext, SHARE_MEDIA.WEIXIN , new SocializeListeners.SnsPostListener() {

	            @Override
	            public void onStart() {
	                Toast.makeText(mContext, "开始分享", Toast.LENGTH_LONG ).show();
	            }

	            @Override
	            public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {

	                // The listener treats code 200 as success; any other code shows the failure
	                // toast.
	                if (eCode == 200) {
	                    Toast.makeText(mContext, "邀请完成", Toast.LENGTH_LONG ).show();
	                } else {
	                    Toast.makeText(mContext,"分享失败", Toast.LENGTH_LONG ).show();
	                }
	            }
	        });
		}
	}
	
}
