/*
 * Feeds a carousel one ImageView per TPLB item, loading each picture through xUtils BitmapUtils.
 * Callers set the list, the loader and clickability before binding. A null list becomes empty and
 * a null loader a new default one, while a loader never set leaves images unloaded.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.nordalor.ui.model.TPLB;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

/**
 * 图片轮播的适配器：每页一张TPLB图片；允许点击时，点图片用浏览器打开它的链接。
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<TPLB> mArrayList = new ArrayList<TPLB>();
	private BitmapUtils mBitmapUtils;
	private boolean mIsOnclick;

	public ImageAdapter(Context context) {
		mContext = context;
	}

	public void setArrayList(ArrayList<TPLB> arrayList) {
		mArrayList = arrayList == null ? new ArrayList<TPLB>() : arrayList;
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		mBitmapUtils = bitmapUtils == null ? new BitmapUtils(mContext, null) : bitmapUtils;
	}

	public void setIsOnclick(boolean isOnclick) {
		mIsOnclick = isOnclick;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only an ImageView from the recycler is reused; any other view is replaced with a new
		// ImageView.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		final TPLB tplb = mArrayList.get(position);
		if (mBitmapUtils != null) {
			mBitmapUtils.display(imageView, tplb.getPic());
		}
		// The listener is set or cleared on every bind because views are recycled; a reused view
		// would otherwise keep the previous item's link.
		if (mIsOnclick && tplb.getUrl() != null && !"".equals(tplb.getUrl())) {
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the link with whichever installed app handles ACTION_VIEW for that
					// URI.
					mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tplb.getUrl())));
				}
			});
		} else {
			imageView.setOnClickListener(null);
			imageView.setClickable(false);
		}
		return imageView;
	}
}
