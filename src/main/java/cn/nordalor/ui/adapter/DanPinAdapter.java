/*
 * Feeds a Gallery with square image tiles built from a list of Image models, loading each tile's
 * middle-size picture through the BitmapUtils passed to the constructor. The list arrives later
 * through setImageList, and until then getCount reports zero.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import cn.nordalor.ui.model.Image;
import cn.nordalor.ui.view.SingleItemImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class DanPinAdapter extends BaseAdapter {
	private static final String TAG = DanPinAdapter.class.getSimpleName();
	private Context mContext;

	private ArrayList<Image> mImageList = null;

	
	int mGalleryItemBackground;
	private BitmapUtils mBitmapUtil;

	public int getCount() {
		return mImageList!=null?mImageList.size():0;
	}
	/**
	 * Replaces the list and logs every entry; passing a null list throws inside the loop.
	 */
	public void setImageList(ArrayList<Image> mList) {
		this.mImageList = mList;
		for (Image image : mImageList) {
			Log.i(TAG, "image:"+image.toString());
		}
	}

	/**
	 * Wraps the position by the list size, so position 5 on a three-item list returns index 2;
	 * with no list it returns the Integer 0.
	 */
	public Object getItem(int position) {
		return mImageList!=null?mImageList.get(position % mImageList.size()):0;
	}

	public long getItemId(int position) {
		return position;
	}

	public DanPinAdapter(Context c,BitmapUtils mBitmapUtils) {
		mContext = c;
		this.mBitmapUtil = mBitmapUtils;
	}

	private int  selectItem;  
	
	/**
	 * Only a changed value triggers notifyDataSetChanged, so selecting the same index again causes
	 * no redraw.
	 */
	public void setSelectItem(int selectItem) {  
        if (this.selectItem != selectItem) {  
            this.selectItem = selectItem;  
            notifyDataSetChanged();  
        }  
    }
	
	/**
	 * Builds a fresh 206 by 206 tile on every call without reusing convertView, and indexes the
	 * list directly by position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		SingleItemImageView i = new SingleItemImageView(mContext);
		i.setLayoutParams(new Gallery.LayoutParams(206,206));
		Log.i(TAG, "商品的详细信息中图片url:"+mImageList.get(position).getImageMiddleUrl());
		
		// A null middle URL leaves the tile blank instead of handing null to BitmapUtils.
		if (mImageList.get(position).getImageMiddleUrl()!=null) {
			mBitmapUtil.display(i, mImageList.get(position).getImageMiddleUrl());
		}
		return i;
	}
}
