/*
 * Feeds a ViewPager with one page per image URL in the given list. Each page inflates the works
 * item layout, has the shared BitmapUtils load the URL for that position into its ImageView, and
 * is added to the container. The view itself is the page key, so destroyItem removes it and
 * isViewFromObject compares by identity. A null list gives zero pages.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.nordalor.ui.R;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;

/**
 * 顾问作品控制器
 *
 */
public class AdviserDetailAdapter extends PagerAdapter{
	
	private ArrayList<String> mAdviserWorksList = null;
	private LayoutInflater mLayoutInflater;
	public BitmapUtils mBitmapUtils = null;
	
	public AdviserDetailAdapter(Context context, BitmapUtils bitmapUtils, ArrayList<String> adviserWorksList){
		
		this.mBitmapUtils = bitmapUtils;
		this.mAdviserWorksList = adviserWorksList;
		if(mLayoutInflater == null){
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public int getCount() {
		
		return mAdviserWorksList != null ? mAdviserWorksList.size() : 0;
	}

	public View instantiateItem(ViewGroup container, int position) {
		
		// Inflated without a parent, so the layout params come from the addView call below.
		View view = mLayoutInflater.inflate(R.layout.adviser_works_item, null);
		
		ImageView works = (ImageView) view.findViewById(R.id.adviserworks_iv);
		
		// getCount is 0 for a null list, so this branch only logs when the list is null.
		if(mAdviserWorksList != null){
			
			LogUtils.e("作品:"+mAdviserWorksList.get(position));
			
			mBitmapUtils.display(works, mAdviserWorksList.get(position));
			
		}else{
			
			LogUtils.e("作品为空--------------");
			
		}
		
		container.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		
		// The object is the view returned by instantiateItem, so this cast always matches.
		container.removeView((View)object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
		return view == object;
	}

}
