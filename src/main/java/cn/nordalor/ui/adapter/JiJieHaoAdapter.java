/*
 * Feeds a list view with JiJieHao rows, each showing a picture and the words of the first two
 * participants. The caller supplies the data through setList and a shared BitmapUtils through the
 * constructor. getView inflates or reuses a row, caches its child views in a ViewHolder kept as
 * the row's tag, and hands binding to setContent. setContent sets the texts and starts an
 * asynchronous image load whose callback writes the bitmap and hides the row's progress bar.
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
import cn.nordalor.ui.model.JiJieHao;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

import java.util.ArrayList;

public class JiJieHaoAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater  mLayoutInflater;
	private ArrayList<JiJieHao> lists;//数据源
	private Handler mHandler;
	private BitmapUtils mBitmapUtils = null;
	/**
	 * Clearing the shared BitmapUtils memory cache drops bitmaps already held in memory before
	 * this list starts loading its own. A null BitmapUtils is accepted here, but a non-null one is
	 * required once rows are bound, because setContent calls display on it.
	 */
	public JiJieHaoAdapter(Context context,Handler handler,BitmapUtils Utils){
		mContext = context;
		mBitmapUtils = Utils;
		if (mBitmapUtils != null) {
			mBitmapUtils.clearMemoryCache();
		}
		mHandler = handler;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	/**
	 * Only the reference is stored; a list view already showing this adapter reflects the new data
	 * only after notifyDataSetChanged.
	 */
	public void setList(ArrayList<JiJieHao> list) {
		this.lists= list;
	}
	
	@Override
	public int getCount() {
		return lists != null? lists.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return lists != null? lists.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row is available, so a new one is inflated and its
		// children are looked up once; recycled rows reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			 convertView = mLayoutInflater.inflate(R.layout.jijiehao_item, null);
			holder.jjh_iv = (ImageView) convertView.findViewById(R.id.jjh_iv);
			holder.jjh_one  = (TextView) convertView.findViewById(R.id.jjh_one);
			holder.jjh_two = (TextView) convertView.findViewById(R.id.jjh_two);
			holder.pbloading = (ProgressBar) convertView.findViewById(R.id.pbloading);
			convertView.setTag(holder);      
		}else {
			holder= (ViewHolder) convertView.getTag();
		}
		setContent(holder,position,convertView,parent);
		return convertView;
	}
	
	/**
	 * Each item must have at least two participants, since indexes 0 and 1 are read directly. The
	 * image is cleared first so a recycled row does not keep showing the previous item's picture
	 * while the new one loads.
	 */
	private void setContent(final ViewHolder holder,int position,View convertView,ViewGroup parent){
		JiJieHao jjhHao = lists.get(position);
		if (jjhHao !=null) {
			holder.jjh_iv.setImageBitmap(null);
			holder.jjh_one.setText(jjhHao.getParticipant()[0].getWords());
			holder.jjh_two.setText(jjhHao.getParticipant()[1].getWords());
			mBitmapUtils.display(holder.jjh_iv,jjhHao.getPic(),new BitmapLoadCallBack<View>(){

				@Override
				public void onLoadCompleted(View container, String uri,Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
					if (container != null) {
						((ImageView)container).setImageBitmap(bitmap);
					}
					if (holder.pbloading != null) {
						holder.pbloading.setVisibility(View.GONE);
					}
				}

				@Override
				public void onLoadFailed(View container, String uri, Drawable drawable) {
					if (holder.pbloading != null) {
						holder.pbloading.setVisibility(View.GONE);
					}
					
				}
				
			});
			
		}
	}
	
	class ViewHolder {
		
		private TextView jjh_one,jjh_two;
		private ImageView jjh_iv;
		private ProgressBar pbloading;
		
	}
	
}
