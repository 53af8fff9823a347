/*
 * Shows wardrobe head images in a horizontal list. On each bind, setContent picks a bitmap loader
 * for the item. It uses the application's loader for the user's cache folder or for the
 * MINGXINGZHAO folder when mIsMXZ is set, and a plain loader for wardrobe id 0. It then shows the
 * remote photo for id 0, and otherwise the cached head/xingxiang.0 when present. If that file is
 * missing, it shows the remote photo and, outside mIsMXZ mode, starts ImageProcessingService.
 * Binding position 0 also saves that wardrobe's name and id to shared preferences as the default.
 */
package cn.nordalor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.SharedPreferenceUtils;
import cn.nordalor.ui.view.HorizontalListView;

import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 形象列表的适配器
 * 
 */
public class WardrobeListAdapter extends BaseAdapter {

	private static final String TAG = WardrobeListAdapter.class.getSimpleName();
	/**
	 * Shared preferences helper that stores the default wardrobe name and id.
	 */
	private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils.getInstance();
	private Context mContext = null;
	// 形象的集合
	private ArrayList<Wardrobe> mWardrobeList = new ArrayList<Wardrobe>();
	private LayoutInflater mLayoutInflater;
	private HorizontalListView mListView;
	private Handler mHandler;

	private int mPosition = 0;
	private boolean mIsMXZ;
	
	/**
	 * Reassigned inside every setContent call, so a loader passed to setBitmapUtils only lasts
	 * until the next bind.
	 */
	public BitmapUtils mBitmapUtils;
	
	public WardrobeListAdapter(Context context, Handler handler,
			HorizontalListView listView) {
		this.mContext = context;
		this.mHandler = handler;
		this.mListView = listView;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	/**
	 * The loader's memory cache is cleared before it is kept; a null argument becomes a new
	 * loader.
	 */
	public void setBitmapUtils(BitmapUtils bitmapUtils){
		if(bitmapUtils == null){
			bitmapUtils = new BitmapUtils(mContext, null);
		}
		bitmapUtils.clearMemoryCache();
		this.mBitmapUtils = bitmapUtils;
	}
	
	/**
	 * Makes setContent use the MINGXINGZHAO folder and stops it from starting
	 * ImageProcessingService.
	 */
	public void setIsMXZ(boolean boo) {
		this.mIsMXZ = boo;
	}

	/**
	 * 更新形象集合
	 * 
	 * @param wardrobeList
	 *            形象集合
	 */
	public void setWardrobeListList(ArrayList<Wardrobe> wardrobeList) {
		// Stores the reference only; callers must notify the adapter themselves.
		this.mWardrobeList = wardrobeList;
	}

	@Override
	public int getCount() {
		if (mWardrobeList != null) {
			return mWardrobeList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mWardrobeList != null) {
			return mWardrobeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A fresh cell keeps its holder in its tag so recycled cells reuse the looked-up views.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.xingxiangguan_item_layout, null);
			viewHolder.xingxiang_rl = (RelativeLayout) convertView
					.findViewById(R.id.xingxiang_rl);
			viewHolder.xingxiang_xingxiangtupian = (ImageView) convertView
					.findViewById(R.id.xingxiang_xingxiangtupian);

			convertView.setTag(viewHolder);
		} else {
		
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setContent(viewHolder, position);

		return convertView;
	}

	class ViewHolder {
		private RelativeLayout xingxiang_rl;
		private ImageView xingxiang_xingxiangtupian;
	}

	/**
	 * 设置内容
	 * 
	 * @param viewHolder
	 *            控件组
	 * @param position
	 *            位置
	 */
	@SuppressLint("NewApi")
	private void setContent(final ViewHolder viewHolder, int position) {
		// A null or empty list leaves the cell untouched.
		if (mWardrobeList == null || mWardrobeList.size() <= 0) {
			return;
		}
		Wardrobe wardrobe = mWardrobeList.get(position);

		String imageFileName  = null;
		String url = null;
		
		if (wardrobe == null) {
			return;
		}
		
		//默认形象名称
		if(position == 0){
			// This runs each time position 0 is bound, including rebinds while scrolling, so the
			// saved default tracks whatever wardrobe is first.
			mSharedUtils.setMoRenXXM(mContext, wardrobe.getName());
			mSharedUtils.setMoRenXXID(mContext, wardrobe.getWardrobeId());
		}

		if (!mIsMXZ) {
			// Example: id 7 gives a loader for PHOTOCACHE_FOLDER/<user id>/7/head and the
			// beijing_2 background. Id 0 has no cache folder, so it gets a plain loader and no
			// background.
			if (wardrobe.getWardrobeId() != 0) {
				imageFileName = PathCommonDefines.PHOTOCACHE_FOLDER 
						+"/"
						+ MainApplication.getInstance().getUser_id() 
						+"/" 
						+wardrobe.getWardrobeId()
						+"/head";
				mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext,
						imageFileName, true,false);
				viewHolder.xingxiang_rl.setBackgroundResource(R.drawable.beijing_2);
			} else {
				mBitmapUtils = new BitmapUtils(mContext, null);
				// setBackground needs API 16, which is why the method carries the NewApi
				// suppression.
				viewHolder.xingxiang_rl.setBackground(null);
			}

		} else {
			// getMXZSex() is joined directly to the id with no separator. In this mode the
			// background is not reset, so a recycled cell keeps its old one.
			imageFileName = PathCommonDefines.MINGXINGZHAO + "/" + wardrobe.getMXZSex() + wardrobe.getWardrobeId() + "/head";
			mBitmapUtils = MainApplication.getInstance().getBitmapUtils(mContext, imageFileName, true, true);
		}
		
        if (wardrobe.getWardrobeId() == 0) {
        	url = wardrobe.getPhoto();
        	mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);  
        } else {
        	// Even in mIsMXZ mode, the cached file is looked up under the user's PHOTOCACHE_FOLDER
        	// path, not the MINGXINGZHAO folder.
        	imageFileName = PathCommonDefines.PHOTOCACHE_FOLDER 
    				+"/"
    				+ MainApplication.getInstance().getUser_id() 
    				+"/" 
    				+wardrobe.getWardrobeId()
    				+"/head/xingxiang.0";
        	
        	File file = new File(imageFileName);
        	if (file.exists()) {
        		mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, imageFileName); 
        	} else {
				url = wardrobe.getPhoto();
				
				// With no photo URL, the image view is left unchanged and may still show a
				// recycled picture.
				if (url != null && !"".equals(url)) {
					if (!mIsMXZ) {
						// The service receives id 1, the wardrobe id and its head image. It is
						// started on every bind while the cached file is missing, so scrolling can
						// start it repeatedly.
						Intent intent = new Intent(mContext, ImageProcessingService.class);
						
						intent.putExtra("id", 1);
				        intent.putExtra("xingxiang_id", wardrobe.getWardrobeId());
				        intent.putExtra("headimage", wardrobe.getHeadImage());
				        
				        mContext.startService(intent);
					}
					
			        // The remote photo is displayed at once, while the cached file is still
			        // missing.
			        mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);
				}
        	}

        }

	}
}
