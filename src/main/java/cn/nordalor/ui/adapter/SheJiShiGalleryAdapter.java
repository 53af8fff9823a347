/*
 * Supplies gallery items, each a zoomable image with a loading spinner, from a list of image URL
 * strings given through setData. getView reuses recycled rows through a ViewHolder kept in the
 * view tag, then setContentView asks the shared BitmapUtils to load the URL into the image. The
 * progress bar is shown when loading starts and hidden when it completes or fails. With no list
 * set the gallery sees zero items.
 */
package cn.nordalor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import cn.nordalor.ui.R;
import cn.nordalor.ui.view.ZoomImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

/**
 * 设计师图片 Gallery 适配器
 * 
 */
@SuppressLint("NewApi")
public class SheJiShiGalleryAdapter extends BaseAdapter {
	private static final String TAG = SheJiShiGalleryAdapter.class
			.getSimpleName();
	/**
	 * 布局填充
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * 数据集合
	 */
	private ArrayList<String> shejishiimageList = null;

	/*
	 * Bitmap载入类
	 */
	public BitmapUtils mBitmapUtils = null;

	/**
	 * 初始化
	 * 
	 * @param handler
	 * @param context
	 * @param bitmapUtils
	 */
	public SheJiShiGalleryAdapter(Handler handler, Context context,
			BitmapUtils bitmapUtils) {
		// The loader comes from the caller; this adapter only calls display on it.
		this.mBitmapUtils = bitmapUtils;
		// mLayoutInflater is always null in a new instance, so the inflater is always fetched from
		// the context here.
		if (null == mLayoutInflater) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param imagelist
	 */
	public void setData(ArrayList<String> imagelist) {
		// The list is kept by reference, and getCount and getView read it on each call.
		this.shejishiimageList = imagelist;
	}

	@Override
	public int getCount() {

		// A null list gives zero items, so no views are requested before setData.
		return shejishiimageList != null ? shejishiimageList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		// The position goes straight to the list, so an index outside 0 to size minus 1 throws
		// IndexOutOfBoundsException.
		return shejishiimageList != null ? shejishiimageList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		Log.i(TAG, "getItemId=" + position);
		// The position doubles as the id, so ids follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "进入getView，position：" + position);
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// two child views are cached on the tag for later reuse.
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(
					R.layout.shejishi_gallery_item_layout, null);
			holder = new ViewHolder();
			holder.mImageViewTouch = (ZoomImageView) convertView
					.findViewById(R.id.ivt_scanImage);
			holder.pbLoading = (ProgressBar) convertView
					.findViewById(R.id.pbLoading);
			convertView.setTag(holder);
		} else {
			// The cast assumes a recycled row was built by this adapter.
			holder = (ViewHolder) convertView.getTag();
		}
		// Loading runs on every bind, recycled rows included, so the image view receives the URL
		// for the current position.
		setContentView(holder, position);
		return convertView;
	}

	/**
	 * 更新图片
	 * 
	 * @param holder
	 * @param position
	 */
	private void setContentView(final ViewHolder holder, final int position) {
		// Nothing is loaded for an empty list or a null holder.
		if ((shejishiimageList != null) && (shejishiimageList.size() > 0)
				&& (holder != null)) {
			final String url = shejishiimageList.get(position);
			Log.e(TAG, "Position:" + position + "url:" + url);
			// Null or empty URLs skip the load, so the progress bar keeps whatever state it had.
			if ((null != url) && (!"".equals(url))) {
				mBitmapUtils.display(holder.mImageViewTouch, url,
						new BitmapLoadCallBack<View>() {

							@Override
							public void onLoadStarted(View container, String uri,
									BitmapDisplayConfig config) {
								super.onLoadStarted(container, uri, config);
								// The holder is captured as final, so the callback updates the
								// progress bar of the row it was bound to.
								holder.pbLoading.setVisibility(View.VISIBLE);
							}

							@Override
							public void onLoadCompleted(View container, String uri,
									Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
								// The container is the view passed to display, so it is cast back
								// to ZoomImageView; a null bitmap leaves the image unchanged, but
								// the spinner is still hidden.
								if (container != null && bitmap != null) {
									((ZoomImageView) container).setImageBitmap(bitmap);
								}
								holder.pbLoading.setVisibility(View.GONE);
							}

							@Override
							public void onLoadFailed(View container, String uri,
					            Drawable drawable) {
								// On failure only the spinner is hidden; no error image is set
								// here.
								holder.pbLoading.setVisibility(View.GONE);
							}
						});
			}
		}
	}

	/**
	 * Holds the two child views of a row, so rebinding a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public ZoomImageView mImageViewTouch;
		public ProgressBar pbLoading;
	}

}
