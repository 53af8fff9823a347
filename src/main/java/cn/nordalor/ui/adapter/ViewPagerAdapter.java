/*
 * Supplies pages for a ViewPager, one PhotoView per image URL in the list given to setData.
 * instantiateItem builds a new view for each page, starts the image load through the shared
 * BitmapUtils, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject then compares by identity, and destroyItem removes that same view.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private static final String TAG = ViewPagerAdapter.class.getSimpleName();

	private ArrayList<String> shejishiimageList = null;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;

	/*
	 * Bitmap载入类
	 */
	public BitmapUtils mBitmapUtils = null;

	public ViewPagerAdapter(Handler handler, Context context,
			BitmapUtils bitmapUtils) {

		this.mBitmapUtils = bitmapUtils;
		this.mHandler = handler;
		if (null == mLayoutInflater) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setData(ArrayList<String> list) {
		this.shejishiimageList = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages.
		return shejishiimageList != null ? shejishiimageList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view as the key, so a page matches only its own view.
		return view == object;
	}

	/**
	 * 此函数用来实例化view，fill it with appropriate data, and return the object
	 * representing the new page.
	 */
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = null;
		photoView = new PhotoView(container.getContext());
		if (photoView != null) {
			LogUtils.e("作品图片：" + shejishiimageList.get(position));
			// The URL for this position is logged and handed to the loader before the view is
			// attached.
			mBitmapUtils.display(photoView, shejishiimageList.get(position));
			// Match parent in both directions so each page fills the pager.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			photoView = null;
		}

		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the PhotoView returned by instantiateItem, so it is cast and removed from
		// the container.
		container.removeView((View) object);
	}
}
