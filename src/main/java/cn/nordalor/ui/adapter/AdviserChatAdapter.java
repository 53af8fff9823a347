/*
 * Binds a list of AdviserMessage objects to chat rows in a ListView. getView drives each row:
 * getConvertView inflates one of three layouts from the message type, getViewHolder finds that
 * layout's child views, and one of three setters copies time, text and avatar in. setMessageList
 * must be called before the list asks for rows. System notice rows sit in a HorizontalScrollView
 * tagged with their position, and the touch listener, RecoveryView and the shared field x use that
 * tag to coordinate swipes across rows. Taps and deletes go to the Handler as messages with what
 * -2 and -1 and a "position" extra.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.AdviserMessage;
import cn.nordalor.ui.utils.ScreenUtil;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 顾问对话的适配器
 */
public class AdviserChatAdapter extends BaseAdapter {

	/**
	 * Chat list adapter with three row layouts, chosen per message by gettype(): 0 = own message,
	 * 1 = adviser message, 2 = system notice that can be swiped aside to show a delete button;
	 * a rally notice (3) shows as a system notice.
	 */
	private static final String TAG = AdviserChatAdapter.class.getSimpleName();

	private Context mContext = null;

	private ArrayList<AdviserMessage> mMessageList = null;

	/**
	 * Searched by tag in the touch listener and in RecoveryView to find each notice row's
	 * HorizontalScrollView.
	 */
	private ListView xxzx_lv;

	private LayoutInflater mLayoutInflater = null;

	/**
	 * Loads the gwstx image into avatar views, so it must be non-null whenever gwstx is non-null.
	 */
	public BitmapUtils mBitmapUtils = null;

	public static final int OWNER_TYPE = 0;

	public static final int ADVISER_TYPE = 1;

	public static final int XTTZ = 2;

	private static final int TYPE_COUNT = 1;

	/**
	 * Image address shown as the avatar on adviser and system notice rows; when it is null, no
	 * image is loaded.
	 */
	private String gwstx;

	/**
	 * Text put in the avatar slot of the user's own rows.
	 */
	private String xingxiangname;

	/**
	 * 调用首选项的工具类
	 */
	private SharedPreferenceUtils mSharedPreferenceUtils = SharedPreferenceUtils
			.getInstance();

	/**
	 * 顾问自动生成的头像
	 */
	private String mAdviserAutoLogo;

	/**
	 * Receives what -1 when delete is tapped and what -2 when a row is tapped, with the row index
	 * under "position"; it must be non-null before a notice row is touched.
	 */
	private Handler mHandler;

	public AdviserChatAdapter(Context context, String gwstx,
			String xingxiangname, BitmapUtils bitmapUtils, ListView lv,
			Handler handler) {
		super();
		this.mHandler = handler;
		this.xxzx_lv = lv;
		this.gwstx = gwstx;
		this.xingxiangname = xingxiangname;
		mContext = context;
		this.mBitmapUtils = bitmapUtils;

		// Always true here, since the field starts null, so the inflater is fetched once per
		// adapter.
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Keeps a reference to the caller's list, not a copy, so later changes to that list show up in
	 * the rows.
	 */
	public void setMessageList(ArrayList<AdviserMessage> adviserMessageList) {
		mMessageList = adviserMessageList;
	}

	@Override
	public int getCount() {
		// Returns zero while no list is set, so the ListView asks for no rows.
		return mMessageList != null ? mMessageList.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Throws if setMessageList has not been called while getCount is non-zero. A rally notice
		// (type 3) is a system notice row; any other value makes getConvertView return null.
		LogUtils.e("type:" + mMessageList.get(position).gettype());
		int type = mMessageList.get(position).gettype();
		return type == 3 ? XTTZ : type;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return mMessageList != null ? mMessageList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled view is replaced by a freshly inflated row, so each row gets a new holder
		// stored in its tag.
		convertView = getConvertView(convertView, position);
		Object objHolder = getViewHolder(convertView, position);
		convertView.setTag(objHolder);
		switch (getItemViewType(position)) {
		case OWNER_TYPE:
			setOwnerContentView(objHolder, position);
			break;
		case ADVISER_TYPE:
			setAdviserContentView(objHolder, position);
			break;
		case XTTZ:
			setXTTZContentView(objHolder, position);
		}
		return convertView;
	}

	/**
	 * 设置 系统通知 的View 内容
	 * 
	 * @param objHolder
	 */
	private void setXTTZContentView(Object objHolder, final int position) {
		if (mMessageList != null && mMessageList.size() > 0) {
			final XTTZHolder adviserHolder = (XTTZHolder) objHolder;
			AdviserMessage adviserMessage = mMessageList.get(position);
			if (adviserMessage != null) {
				// The position tag lets the touch listener and RecoveryView find this row among
				// attached rows; rows not attached to the list are not found.
				adviserHolder.xxzx_xxtz_hsv.setTag(position);
				String messageTime = adviserMessage.messageTime;
				Log.i(TAG, "顾问师发送消息的时间：" + messageTime);
				adviserHolder.mTimeTextView.setText(messageTime);

				String messageContent = adviserMessage.messageContent;
				Log.i(TAG, "顾问师发送的消息：" + messageContent);
				adviserHolder.mAdviserChatTextView.setText(messageContent);

				if (gwstx != null) {
					mBitmapUtils.display(adviserHolder.mAdviserAvatarImageView,
							gwstx);
				}
				adviserHolder.xxzx_xxtz_hsv
						.setOnTouchListener(new View.OnTouchListener() {

							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Looked up by tag on every event. When no view is found, DOWN and
								// UP change nothing, but UP is still consumed.
								HorizontalScrollView hsv = null;

								if (xxzx_lv != null) {

									Log.e(TAG, "ListView不为空--------------------");

									hsv = (HorizontalScrollView) xxzx_lv
											.findViewWithTag(position);
								}

								switch (event.getAction()) {
								case MotionEvent.ACTION_DOWN:// 按下
									// 记录横向坐标点
									if (hsv != null) {
										Log.e(TAG, "hsv不为空--------------------");
										// The scroll offset at press time is stored in the
										// adapter-wide field x and compared on release to tell a
										// tap from a swipe.
										x = hsv.getScrollX();
									}
									break;

								case MotionEvent.ACTION_UP:// 抬起
									if (hsv != null) {

										int actionX = hsv.getScrollX();

										int wightDelete = adviserHolder.xxzx_xxtz__delete
												.getWidth();

										// A release past half the delete button's width opens it.
										// Example: with a 200-pixel button, a release at scroll 99
										// springs back to 0, and a release at 100 scrolls to 200.
										if (actionX < wightDelete / 2) {
											Log.e(TAG,
													"hsv滑动失败--------------------");
											// 滑动不明显的话，弹回原来位置
											hsv.smoothScrollTo(0, 0);
										} else {
											Log.e(TAG,
													"hsv滑动--------------------");
											// 滑动明显的话，显示删除按钮
											hsv.smoothScrollTo(wightDelete, 0);

											// Closes the delete button of every other notice row
											// it finds, so only this one stays open.
											RecoveryView(position);
										}

										// An unchanged offset between press and release counts as
										// a tap: the row springs shut and the Handler gets what -2
										// with this position.
										if (x == actionX) {
											// 单击时弹回并通知item的点击事件
											adviserHolder.xxzx_xxtz_hsv
													.smoothScrollTo(0, 0);
											Bundle bun = new Bundle();
											Message msg = new Message();
											bun.putInt("position", position);
											msg.setData(bun);
											msg.what = -2;

											mHandler.sendMessage(msg);
										}

									}
									// Returning true means the scroll view's own handling never
									// sees ACTION_UP; other actions return false and reach it, so
									// dragging still scrolls.
									return true;

								default:
									break;
								}

								return false;
							}
						});

				adviserHolder.xxzx_xxtz__delete
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Log.e(TAG,
										"点击删除集结号\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
								// Closes the row before reporting, then sends what -1 with the
								// index; removing the item is left to the Handler.
								adviserHolder.xxzx_xxtz_hsv.smoothScrollTo(0, 0);
								Bundle bun = new Bundle();
								Message msg = new Message();
								bun.putInt("position", position);
								msg.setData(bun);
								msg.what = -1;

								mHandler.sendMessage(msg);

							}
						});

			}
		}
	}

	/**
	 * 恢复隐藏的view
	 * 
	 * @param position
	 */
	protected void RecoveryView(int position) {
		Log.e(TAG, "RecoveryView--------------------");
		if (xxzx_lv != null) {

			if (mMessageList != null && mMessageList.size() > 0) {
				// 关闭其他Item的删除View
				for (int i = 0; i < mMessageList.size(); i++) {
					if (i != position) {
						HorizontalScrollView hsv = (HorizontalScrollView) xxzx_lv.findViewWithTag(i);

						if (hsv != null) {
							Log.e(TAG, "hsv隐藏--------------------");
							hsv.smoothScrollTo(0, 0);
						}
					}
				}

			}
		}
	}

	/**
	 * 设置顾问的聊天内容
	 * 
	 * @param objHolder
	 */
	private void setAdviserContentView(Object objHolder, int position) {
		if (mMessageList != null && mMessageList.size() > 0) {
			AdviserHolder adviserHolder = (AdviserHolder) objHolder;
			AdviserMessage adviserMessage = mMessageList.get(position);
			if (adviserMessage != null) {
				String messageTime = adviserMessage.messageTime;
				adviserHolder.mTimeTextView.setText(messageTime);

				String messageContent = adviserMessage.messageContent;
				adviserHolder.mAdviserChatTextView.setText(messageContent);

				if (gwstx != null) {
					mBitmapUtils.display(adviserHolder.mAdviserAvatarImageView,
							gwstx);
				}
			}
		}
	}

	/**
	 * 设置自己的聊天内容
	 * 
	 * @param objHolder
	 */
	private void setOwnerContentView(Object objHolder, int position) {
		if (mMessageList != null && mMessageList.size() > 0) {
			OwnerHolder ownHolder = (OwnerHolder) objHolder;
			AdviserMessage ownerMessage = mMessageList.get(position);
			if (ownerMessage != null) {
				String myMessageTime = ownerMessage.messageTime;
				Log.i(TAG, "用户发送消息的时间：" + myMessageTime);
				ownHolder.mTimeTextView.setText(myMessageTime);

				String myMessageContent = ownerMessage.messageContent;
				Log.i(TAG, "顾问师发送的消息：" + myMessageContent);
				ownHolder.mOwnerChatTextView.setText(myMessageContent);

				/**
				 * 获得保存的登录用户头像
				 */
				String yonghutouxiang = mSharedPreferenceUtils
						.getUserAvatar(mContext);
				ownHolder.mOwnerAvatarImageView.setText(xingxiangname);
				if (yonghutouxiang != null) {
					Log.i(TAG, "用户头像的url:" + mAdviserAutoLogo);
				}
			}
		}
	}

	/**
	 * The passed-in view is not reused. The layout for the row type is inflated with no parent,
	 * and any other type value gives null.
	 */
	private View getConvertView(View convertView, int position) {
		switch (getItemViewType(position)) {
		case OWNER_TYPE:
			convertView = mLayoutInflater.inflate(
					R.layout.adviser_chat_list_owner_item, null);
			break;
		case ADVISER_TYPE:
			convertView = mLayoutInflater.inflate(
					R.layout.adviser_chat_list_adviser_item, null);
			break;
		case XTTZ:
			convertView = mLayoutInflater.inflate(R.layout.xxzx_xttz_layout,
					null);
			break;
		default:
			convertView = null;
			break;
		}
		return convertView;
	}

	/**
	 * Builds a holder of child views for the row type; a type outside 0 to 2 gives a null holder.
	 */
	private Object getViewHolder(View convertView, int position) {
		Object object = null;
		switch (getItemViewType(position)) {
		case OWNER_TYPE:
			OwnerHolder ownerHolder = new OwnerHolder();
			ownerHolder.mOwnerAvatarImageView = (TextView) convertView
					.findViewById(R.id.guwenshi_yonghu_touxiang_iv);
			ownerHolder.mOwnerChatTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_yonghu_content);
			ownerHolder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_yonghu_time);
			object = ownerHolder;
			break;
		case ADVISER_TYPE:
			AdviserHolder adviserHolder = new AdviserHolder();
			adviserHolder.mAdviserAvatarImageView = (ImageView) convertView
					.findViewById(R.id.guwenshi_touxiang_iv);
			adviserHolder.mAdviserChatTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_content);
			adviserHolder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_time_tv);
			object = adviserHolder;
			break;
		case XTTZ:
			XTTZHolder holder = new XTTZHolder();
			holder.mAdviserAvatarImageView = (ImageView) convertView
					.findViewById(R.id.guwenshi_touxiang_iv);
			holder.mAdviserChatTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_content);
			holder.mTimeTextView = (TextView) convertView
					.findViewById(R.id.guwenshi_time_tv);
			holder.xxzx_xxtz_hsv = (HorizontalScrollView) convertView
					.findViewById(R.id.xxzx_xxtz_hsv);
			holder.xxzx_xxtz__delete = (TextView) convertView
					.findViewById(R.id.xxzx_xxtz__delete);
			holder.xxzx_xxtz_content_rl = (RelativeLayout) convertView
					.findViewById(R.id.xxzx_xxtz_content_rl);
			// The cast requires the content area's parent in the notice layout to be a
			// LinearLayout; the area's width is then set to the screen width in pixels.
			LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) holder.xxzx_xxtz_content_rl
					.getLayoutParams();
			laParams.width = ScreenUtil.getScreenWidthPix(mContext);
			holder.xxzx_xxtz_content_rl.setLayoutParams(laParams);
			object = holder;
			break;
		}
		return object;
	}

	/**
	 * 存放顾问会话内容的控件缓存
	 */
	public class AdviserHolder {
		public TextView mAdviserChatTextView;
		public ImageView mAdviserAvatarImageView;
		/**
		 * 消息发送的时间
		 */
		public TextView mTimeTextView;
	}

	/**
	 * 存放用户自己会话内容的控件缓存
	 */
	public class OwnerHolder {
		public TextView mOwnerChatTextView;
		public TextView mOwnerAvatarImageView;
		/**
		 * 消息发送的时间
		 */
		public TextView mTimeTextView;
	}

	/**
	 * 系统通知的 内容缓存
	 *
	 */
	public class XTTZHolder {
		public TextView mAdviserChatTextView;
		public ImageView mAdviserAvatarImageView;
		/**
		 * 消息发送的时间
		 */
		public TextView mTimeTextView;

		public HorizontalScrollView xxzx_xxtz_hsv;

		public TextView xxzx_xxtz__delete;

		private RelativeLayout xxzx_xxtz_content_rl;
	}

	/**
	 * x holds the scroll offset recorded at the last ACTION_DOWN on any notice row; all rows share
	 * it, and it is read on ACTION_UP.
	 */
	private float x, y;
}
