/*
 * Fills a ListView with advisers. Each row shows a head photo, up to two work pictures, a name, an
 * idea text and an online icon that opens a private chat when tapped. getView reuses rows through
 * a ViewHolder kept as the row tag, and setContent binds the adviser at that position. The list is
 * held by reference, so the caller must call notifyDataSetChanged after changing it. A chat tap
 * needs login data in MainApplication and a live IM connection. Without login it sends message 258
 * to the given Handler; without a connection it starts a reconnect.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.model.Adviser;
import cn.nordalor.ui.model.CustomService;

import com.lidroid.xutils.BitmapUtils;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 顾问列表控制器
 *
 */
public class AdviserListAdapter extends BaseAdapter {

	private ArrayList<Adviser> mAdviserList;
	private LayoutInflater mLayoutInflater;
	public BitmapUtils mBitmapUtils = null;
	public String mUrl;
	public boolean mZan;
	public boolean flag;
	/**
	 * Receives message 258 when a chat is tapped without a logged-in user.
	 */
	private Handler mHandler;
	private Context mContext;
	/**
	 * Searched by tag in the click handler to find the tapped row's online icon.
	 */
	private ListView mListView;

	public AdviserListAdapter(Handler handler, Context context,
			BitmapUtils bitmapUtils, ListView listView) {
		
		this.mListView = listView;
		this.mHandler = handler;
		this.mContext = context;
		this.mBitmapUtils = bitmapUtils;
		if (mLayoutInflater == null) {

			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * Stores the reference only; the list view is not refreshed here.
	 */
	public void setAttireSchemeList(ArrayList<Adviser> shejishi) {
		
		mAdviserList = shejishi;
	}

	public int getCount() {

		return mAdviserList != null ? mAdviserList.size() : 0;
	}

	public Object getItem(int position) {

		// Null only when no list is set; a position past the end still goes to ArrayList.get.
		return mAdviserList != null ? mAdviserList.get(position) : null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder();

			convertView = mLayoutInflater.inflate(R.layout.adviser_item, null);
			// 设计师头像
			viewHolder.adviser_head = (ImageView) convertView
					.findViewById(R.id.adviser_head);
			// 设计师的作品 最多两条 也可能是一条
			viewHolder.adviser_works_one = (ImageView) convertView
					.findViewById(R.id.adviser_works_one);
			viewHolder.adviser_works_two = (ImageView) convertView
					.findViewById(R.id.adviser_works_two);
			// 设计师姓名
			viewHolder.adviser_name = (TextView) convertView
					.findViewById(R.id.adviser_name);
			// 设计师的想法
			viewHolder.adviser_introduce = (TextView) convertView
					.findViewById(R.id.adviser_introduce);
			// 聊天点击框
			viewHolder.adviser_online = (ImageView) convertView
					.findViewById(R.id.adviser_online);

			// Keeping the holder in the tag lets recycled rows skip the findViewById calls.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}

		// Runs for new and recycled rows alike, so the views are rebound with this position's
		// data.
		setContent(convertView, viewHolder, position);
		
		return convertView;
	}

	private void setContent(View convertView, ViewHolder viewHolder,
			final int position) {

		// Rows with no adviser return early.
		if (mAdviserList == null || mAdviserList.size() == 0
				|| mAdviserList.get(position) == null) {

			return;
		}

		ArrayList<String> picList = mAdviserList.get(position).getShowpic();
		
		// One picture fills only the first slot and clears the second; no pictures clear both.
		// Three or more pictures show just the first two.
		if (picList == null || picList.size() == 0) {

			viewHolder.adviser_works_one.setImageDrawable(null);
			viewHolder.adviser_works_two.setImageDrawable(null);

		} else if (picList.size() == 2) {

			mBitmapUtils.display(viewHolder.adviser_works_one, picList.get(0));
			mBitmapUtils.display(viewHolder.adviser_works_two, picList.get(1));

		} else if (picList.size() == 1) {

			mBitmapUtils.display(viewHolder.adviser_works_one, picList.get(0));
			viewHolder.adviser_works_two.setImageDrawable(null);

		} else {

			mBitmapUtils.display(viewHolder.adviser_works_one, picList.get(0));
			mBitmapUtils.display(viewHolder.adviser_works_two, picList.get(1));

		}

		mBitmapUtils.display(viewHolder.adviser_head, mAdviserList.get(position).getPhotoPath());
		viewHolder.adviser_name.setText(mAdviserList.get(position).getName());
		viewHolder.adviser_introduce.setText(mAdviserList.get(position).getIdea());
		// Only "yes" shows the online icon; "no" and any other value show the offline one.
		if (mAdviserList.get(position).getOnline().equals("no")) {

			viewHolder.adviser_online.setImageResource(R.drawable.adviser_online_n);

		} else if (mAdviserList.get(position).getOnline().equals("yes")) {

			viewHolder.adviser_online.setImageResource(R.drawable.adviser_online_y);

		} else {

			viewHolder.adviser_online.setImageResource(R.drawable.adviser_online_n);

		}

		// Tagging with the service id lets the click handler find this icon again through
		// findViewWithTag.
		viewHolder.adviser_online.setTag(mAdviserList.get(position).getKfId());
		viewHolder.adviser_online.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Treated as logged in only when a user id exists and the phone number is exactly
				// 11 characters.
				if (MainApplication.getInstance().getUser_id() != null && MainApplication.getInstance().getPhoneNum() != null && MainApplication.getInstance().getPhoneNum().length() == 11) {

					
					if(MainApplication.getInstance().getRongYun()){//如果连接上融云的IM服务器

						// Returns null when no visible row carries this id, and then the tap does
						// nothing.
						ImageView online = (ImageView) mListView.findViewWithTag(mAdviserList.get(position).getKfId());
						
						if (online != null) {
							CustomService cs = new CustomService();
							cs.setName(mAdviserList.get(position).getName());
							cs.setId(mAdviserList.get(position).getKfId());
							cs.setOnline(mAdviserList.get(position).getOnline());
							cs.setIcon(mAdviserList.get(position).getPhotoPath());
							// Stored in the application singleton before the chat is opened.
							MainApplication.getInstance().setCustomService(cs);
							
							//融云
							RongIM.getInstance().startPrivateChat(
									mContext,
									mAdviserList.get(position).getKfId(),
									null);
							
						}
						
					}else{
						
						// This tap only starts the connection; the user must tap again once it is
						// connected to open the chat.
						Toast.makeText(mContext,"正在连接顾问,请耐心等等", Toast.LENGTH_SHORT).show();
						MainApplication.getInstance().connectRongYun();
					}
					
				} else {

					// 未登录，通知去登录
					mHandler.sendEmptyMessage(258);
				}

			}
		});

	}

	/**
	 * Holds one row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		
		public ImageView adviser_head;
		public ImageView adviser_works_one;
		public ImageView adviser_works_two;
		public TextView adviser_name;
		public TextView adviser_introduce;
		public ImageView adviser_online;

	}

}
