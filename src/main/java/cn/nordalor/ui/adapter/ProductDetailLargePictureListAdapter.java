/*
 * Pages through product images in a ViewPager, showing one full-size PhotoView for each Image in
 * the list given to setImageList. instantiateItem creates a view, starts loading the large image
 * URL into it, adds it to the container, and returns the view itself as the page key. destroyItem
 * removes that view, and isViewFromObject matches pages by identity.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.view.PhotoView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class ProductDetailLargePictureListAdapter extends PagerAdapter{
	private MainApplication mMainApplication = null;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Image> mImageList;
	public BitmapUtils mBitmapUtils;
	public ProductDetailLargePictureListAdapter(Context context,BitmapUtils bitmapUtils){
		mContext = context;
		mBitmapUtils = bitmapUtils;
		
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	/**
	 * This must be set before the pager asks for pages; until then getCount returns 0.
	 */
	public void setImageList(ArrayList<Image> imageList){
		this.mImageList = imageList;
	}
	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		Image image = mImageList.get(position);
		PhotoView mPhotoView = new PhotoView(container.getContext());
		if (mPhotoView != null) {
			mBitmapUtils.display(mPhotoView, image.getImageLargeUrl());
			container.addView(mPhotoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return mPhotoView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the page view itself, so removing it from the container is enough to discard
		// the page.
		container.removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the view itself as the key.
		return view == object ? true : false;
	}
	
	@Override
	public int getCount() {
		return mImageList == null ? 0 :  mImageList.size();
	}

}
