/*
 * Shows AttireScheme thumbnails in list rows. Each row has a progress bar that is visible while
 * the image loads and hidden when the load completes or fails. setBitmapUtils has to be called
 * before rows are bound: until then mBitmapUtils is null and setContent skips the load.
 * setAttireSchemeList records the previous list's size in mPosition before taking the new list,
 * and setDeleteView can overwrite that value.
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
import android.widget.RelativeLayout;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.AttireScheme;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;
import java.util.HashSet;

public class MXCAttireListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mLayoutInflater;

	/**
	 * Starting with an empty list rather than null makes the first setAttireSchemeList record
	 * mPosition as 0.
	 */
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();

	private Handler mHandler;

	public HashSet<String> id_set;

	public int demo_id;

	public BitmapUtils mBitmapUtils = null;

	// MXC和衣服的类型
	private boolean isMXC;
	private String[] idArr;
	private int mPosition;

	public MXCAttireListAdapter(Handler handler, Context context) {

		mContext = context;
		mHandler = handler;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

	}

	public void setIsMXC(boolean boo) {
		this.isMXC = boo;
	}

	/**
	 * A null argument is replaced with a fresh BitmapUtils that gets a null second argument;
	 * otherwise the caller's instance is shared.
	 */
	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		if (bitmapUtils == null) {
			mBitmapUtils = new BitmapUtils(mContext, null);
		} else {
			this.mBitmapUtils = bitmapUtils;
		}
	}

	public void setIDSet(HashSet<String> id_Set) {
		this.id_set = id_Set;
	}

	/**
	 * The old size is captured before the reference is replaced; going from 10 items to 15 leaves
	 * mPosition at 10. If the current list is null, mPosition keeps its earlier value.
	 */
	public void setAttireSchemeList(ArrayList<AttireScheme> wardrobeList) {
		if (mAttireSchemeList != null)
			mPosition = mAttireSchemeList.size();
		this.mAttireSchemeList = wardrobeList;
	}

	@Override
	public int getCount() {
		return mAttireSchemeList != null ? mAttireSchemeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mAttireSchemeList != null ? mAttireSchemeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder1();
			convertView = mLayoutInflater.inflate(R.layout.mxc_item, null);
			viewHolder.pbLoading = (ProgressBar) convertView.findViewById(R.id.pbLoading);
			viewHolder.mxc_iv = (ImageView) convertView.findViewById(R.id.mxc_iv);
			viewHolder.yifu_ts = (ImageView) convertView.findViewById(R.id.yifu_ts);
			viewHolder.cyd_wc_item = (RelativeLayout) convertView.findViewById(R.id.cyd_wc_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder1) convertView.getTag();
		}
		setContent(viewHolder, position);
		return convertView;
	}

	/**
	 * Binding happens only for an in-range, non-null scheme; otherwise the recycled row keeps
	 * whatever it showed before.
	 */
	private void setContent(final ViewHolder1 viewHolder, int position) {

		if ((mAttireSchemeList != null) && (mAttireSchemeList.size() > position)) {
			final AttireScheme as = mAttireSchemeList.get(position);
			if (as != null) {
				String mImageUrl = as.getThume();
				// The previous picture is cleared so a row with no thumbnail does not keep it.
				viewHolder.mxc_iv.setImageBitmap(null);
				if ((mImageUrl != null) && !"".equals(mImageUrl) && (mBitmapUtils != null)) {

					if (viewHolder.pbLoading != null) {
						// The progress bar is shown before the request starts, so a recycled row
						// whose bar was hidden by an earlier load shows it again.
						viewHolder.pbLoading.setVisibility(View.VISIBLE);
					}
					mBitmapUtils.display(viewHolder.mxc_iv, mImageUrl, new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
							if (container != null) {
								((ImageView) container).setImageBitmap(bitmap);
							}
							if (viewHolder.pbLoading != null) {
								viewHolder.pbLoading.setVisibility(View.GONE);
							}
						}

						@Override
						public void onLoadFailed(View container, String uri, Drawable drawable) {
							if (viewHolder.pbLoading != null) {
								viewHolder.pbLoading.setVisibility(View.GONE);
							}
						}

					});
				}
			}
		}
	}

	public void setID(int demo_id) {
		this.demo_id = demo_id;
	}

	/**
	 * Public so code outside the adapter can refer to the holder type; only mxc_iv is reachable
	 * from other classes, and the other views are private.
	 */
	public class ViewHolder1 {
		public ImageView mxc_iv;
		private ImageView yifu_ts;
		private ProgressBar pbLoading;
		private RelativeLayout cyd_wc_item;
	}

	/**
	 * Overwrites the position recorded by setAttireSchemeList with the caller's value.
	 */
	public void setDeleteView(int position) {
		this.mPosition = position;
	}

	public void setAttireIdData(String[] idArr) {

		this.idArr = idArr;
	}
}
