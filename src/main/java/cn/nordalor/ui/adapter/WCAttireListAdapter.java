/*
 * Shows attire schemes in a grid whose cells are built from files cached on local storage under
 * the current user's folder. getView inflates a cell or reuses a recycled one with its
 * ViewHolder1, then setContent fills it. setContent shows the scheme's cached image through
 * mBitmapUtils and shows or hides the yifu_ts marker using a companion .txt file and id_set. The
 * list, loader and id set come in through setters and are read on every bind, so they should be
 * set before the list asks for cells. setAttireSchemeList only swaps the list reference and does
 * not notify observers.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.model.AttireScheme;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * 方案列表的适配器
 */
public class WCAttireListAdapter extends BaseAdapter {
	// 方案的集合
	private ArrayList<AttireScheme> mAttireSchemeList = new ArrayList<AttireScheme>();
	// 上下文
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	// 删除的点击位置
	private int mPosition;
	/**
	 * When this stays null, a cell whose cached image exists gets a cleared image and a hidden
	 * marker instead of a load.
	 */
	public BitmapUtils mBitmapUtils = null;
	/**
	 * Attire ids whose marker is hidden even when their .txt file is missing; null skips that
	 * check.
	 */
	public HashSet<String> id_set;
	public int demo_id;
	private String[] idArr;
	private boolean isMXC;
	
	public WCAttireListAdapter(Handler handler, Context context) {
		this.mContext = context;
		mHandler = handler;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setIsMXC(boolean boo){
		isMXC = boo;
	}
	
	/**
	 * A null argument is replaced by a new BitmapUtils built on this adapter's context, so
	 * mBitmapUtils is non-null after this call.
	 */
	public void setBitmapUtils(BitmapUtils bitmapUtils){
		if(bitmapUtils == null){
			bitmapUtils = new BitmapUtils(mContext, null);
		}
		this.mBitmapUtils = bitmapUtils;
	}
	
	public void setIDSet(HashSet<String> id_Set) {
		this.id_set = id_Set;

	}
	/**
	 * 更新方案集合
	 * 
	 * @param wardrobeList
	 *            方案集合
	 */
	public void setAttireSchemeList(ArrayList<AttireScheme> wardrobeList) {
		// Saves the old list's size in mPosition before the swap; the null check covers an earlier
		// call that stored null. The new list is kept by reference, so later changes by the caller
		// show up on the next bind.
		if (mAttireSchemeList != null) {
			mPosition = mAttireSchemeList.size();
		}
		mAttireSchemeList = wardrobeList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing is drawn.
		if (mAttireSchemeList != null) {
			return mAttireSchemeList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (mAttireSchemeList != null) {
			return mAttireSchemeList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder1 viewHolder1 = null;

		// A fresh cell keeps its holder in the view tag, so recycled cells skip the findViewById
		// lookups.
		if (convertView == null) {
			viewHolder1 = new ViewHolder1();
			convertView = mLayoutInflater.inflate(R.layout.attire_gridview_item,
					null);
			viewHolder1.fa_item_pb = (ProgressBar) convertView.findViewById(R.id.fa_item_pb);
			viewHolder1.img = (ImageView) convertView
					.findViewById(R.id.jingpinguan_item_image);
			viewHolder1.yifu_ts = (ImageView) convertView.findViewById(R.id.yifu_ts);
			viewHolder1.cyd_wc_item = (RelativeLayout) convertView
					.findViewById(R.id.cyd_wc_item);

			convertView.setTag(viewHolder1);

		} else {
			viewHolder1 = (ViewHolder1) convertView.getTag();
		}

		// Every bind, new or recycled, rewrites the image and marker so a reused cell does not
		// keep another scheme's state.
		setContent(viewHolder1, position);

		return convertView;
	}

	public class ViewHolder1 {
		public ImageView img;
		private ImageView yifu_ts;
		private RelativeLayout cyd_wc_item;
		private ProgressBar fa_item_pb;
	}
	/**
	 * 设置内容
	 * 
	 * @param viewHolder
	 *            控件组
	 * @param position
	 *            位置
	 */
	private void setContent(final ViewHolder1 viewHolder, int position) {
		// An out-of-range position leaves the cell exactly as it was recycled.
		if (mAttireSchemeList != null && mAttireSchemeList.size() > position ) {
			AttireScheme as = mAttireSchemeList.get(position);
			
			if (as != null) {
				// Cached scheme image path, e.g. wardrobe 12 and attire 345 give
				// PHOTOCACHE_FOLDER/<user id>/12/形象/345s.0. img is cleared when this file
				// is missing.
				String mImageUrl = PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				          + MainApplication.getInstance().getUser_id()
				          + "/"	+ as.getWardrobeId() + "/形象/" + as.getAttireId() + "s.0";
				
				File file = new File(mImageUrl);
				// There are three outcomes: the file exists and a loader is set, so it loads; the
				// file exists with no loader, so the image is cleared; the file is missing, so the
				// image is cleared.
				if (file.exists()) {
					if(mBitmapUtils != null){
					    mBitmapUtils.display(viewHolder.img, mImageUrl);
					}else{
						viewHolder.img.setImageDrawable(null);
						viewHolder.yifu_ts.setVisibility(View.GONE); 
					}
				} else {
					viewHolder.img.setImageDrawable(null);
				}
				
				//判断衣服是否存在
				File f = new File(PathCommonDefines.PHOTOCACHE_FOLDER + "/"
				          + MainApplication.getInstance().getUser_id()
				          + "/" + as.getWardrobeId() + "/形象/" + as.getAttireId() + ".txt");
				// The marker is shown only when the scheme's .txt file is absent.
				if(f!=null&&f.exists()){
					viewHolder.yifu_ts.setVisibility(View.GONE);
				}else{
					viewHolder.yifu_ts.setVisibility(View.VISIBLE);
				}
				// This check runs last so it overrides the .txt result: an id found in id_set
				// always ends with the marker hidden.
				if(id_set != null){
					if(this.id_set.contains(as.getAttireId())){
						viewHolder.yifu_ts.setVisibility(View.GONE);
					}
				}
			} else {
				LogUtils.e("方案为空--------------------------");
			}
		}
	}
	
	public void setID(int demo_id) {
		this.demo_id = demo_id;
	}
	
	public void setDeleteView(int position) {
		mPosition = position;

	}

	public void setAttireIdData(String[] idArr) {

		this.idArr = idArr;
	}
}
