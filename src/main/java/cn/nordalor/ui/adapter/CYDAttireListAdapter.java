/*
 * Lists outfit items with a price, a title built from type and style, and a thumbnail loaded from
 * its URL. getView reuses rows through a ViewHolder1 kept as the row tag, and setContent binds the
 * scheme at that position. setContent clears the old picture before loading, so a recycled row
 * stays blank until the new bitmap arrives. Thumbnails load only after setBitmapUtils has been
 * called. The progress bar is shown while loading and hidden on success or failure.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.AttireScheme;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 服装列表控制器
 * 
 */
public class CYDAttireListAdapter extends BaseAdapter {

	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	private boolean isMXC;

	public BitmapUtils mBitmapUtils = null;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private Handler mHandler;
	private int mPosition;
	public HashSet<String> id_set;
	public int demo_id;

	public CYDAttireListAdapter(Handler handler, Context context) {

		this.mContext = context;
		this.mHandler = handler;

		if (mLayoutInflater == null) {

			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	public void setIsMXC(boolean boo) {
		isMXC = boo;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {

		// A null argument creates a new BitmapUtils for this context, so the field is non-null
		// afterwards.
		this.mBitmapUtils = bitmapUtils == null ? new BitmapUtils(mContext,
				null) : bitmapUtils;

	}

	public void setIDSet(HashSet<String> id_Set) {

		this.id_set = id_Set;

	}

	/**
	 * The parameter shadows the field, so mPosition gets the new list's size, e.g. 8 for an
	 * eight-item list. A null list leaves mPosition as it was and makes getCount return 0.
	 */
	public void setAttireSchemeList(ArrayList<AttireScheme> mAttireSchemeList) {

		if (mAttireSchemeList != null) {

			mPosition = mAttireSchemeList.size();
		}

		this.mAttireSchemeList = mAttireSchemeList;
	}

	public int getCount() {

		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	public Object getItem(int position) {

		// Null only when no list is held; a position past the end still goes to ArrayList.get.
		return mAttireSchemeList != null ? mAttireSchemeList.get(position)
				: null;
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder1 viewHolder;

		if (convertView == null) {

			viewHolder = new ViewHolder1();

			convertView = mLayoutInflater.inflate(R.layout.item, null);

			viewHolder.gg_item_pb = (ProgressBar) convertView
					.findViewById(R.id.gg_item_pb);
			viewHolder.item_iv = (ImageView) convertView
					.findViewById(R.id.item_iv);
			viewHolder.item_title = (TextView) convertView
					.findViewById(R.id.item_title);
			viewHolder.item_price = (TextView) convertView
					.findViewById(R.id.item_price);

			// Keeping the holder in the tag lets recycled rows skip the findViewById calls.
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder1) convertView.getTag();

		}

		setContent(viewHolder, position);

		return convertView;
	}

	private void setContent(final ViewHolder1 viewHolder, final int position) {

		// Returns before touching the views, so a row past the list's end keeps its previous
		// content.
		if (mAttireSchemeList == null || mAttireSchemeList.size() <= position) {

			return;
		}

		AttireScheme as = mAttireSchemeList.get(position);

		if (as != null) {


			String mImageUrl = as.getThume();

			// String concatenation prints the price after the yuan sign, whatever its type.
			viewHolder.item_price.setText("￥" + as.getShop_price());
			// Type and style are joined by two spaces.
			viewHolder.item_title.setText(as.getTypeString() +"  "+ as.getAttire_style());
			// The previous picture is cleared so a row with no thumbnail does not keep it.
			viewHolder.item_iv.setImageBitmap(null);

			if (mImageUrl != null && !"".equals(mImageUrl)) {

				// Without BitmapUtils the row keeps its cleared image and its progress bar is left
				// as it was.
				if (mBitmapUtils != null) {

					if (viewHolder.gg_item_pb != null) {

						viewHolder.gg_item_pb.setVisibility(View.VISIBLE);

					}
					
					mBitmapUtils.display(viewHolder.item_iv, mImageUrl,
							new BitmapLoadCallBack() {

								@Override
								public void onLoadCompleted(View container,
										String uri, Bitmap bitmap,
										BitmapDisplayConfig config,
										BitmapLoadFrom from) {

									// Because a callback is given, the loaded bitmap has to be set
									// on the view here.
									if (container != null) {

										((ImageView) container)
												.setImageBitmap(bitmap);

									}

									if (viewHolder.gg_item_pb != null) {

										viewHolder.gg_item_pb
												.setVisibility(View.GONE);

									}

								}

								@Override
								public void onLoadFailed(View containers,
										String url, Drawable drawable) {

									if (viewHolder.gg_item_pb != null) {

										viewHolder.gg_item_pb
												.setVisibility(View.GONE);

									}

								}
							});

				}

			}

		}

	}

	/**
	 * Holds one row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder1 {
		private TextView item_price;
		private TextView item_title;
		public ImageView item_iv;
		private ProgressBar gg_item_pb;
	}

}
