/*
 * Binds a list of Adviser objects to rows that show an image, a name and an idea text, loading
 * each image from its autograph path through the shared BitmapUtils. Rows are recycled through a
 * ViewHolder kept in the view tag, and the holder bound last is also left in the public viewHolder
 * field. The two text views of each row are tagged with strings built from that row's URL.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.Adviser;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class SheJiShiGridViewAdapter extends BaseAdapter {
	private static final String TAG = SheJiShiGridViewAdapter.class
			.getSimpleName();

	private Handler mHandler = null;
	private Context mContext = null;
	/**
	 * 布局填充
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * 数据集合
	 */
	private ArrayList<Adviser> mSheJiShiList;
	/*
	 * Bitmap载入类
	 */
	public BitmapUtils mBitmapUtils = null;
	public String mUrl;
	public ViewHolder viewHolder = null;
	private ListView mGridView;
	public ZanHeGuanZhu mZanHeGuanZhu;
	public boolean flag;
	public boolean mZan;

	public SheJiShiGridViewAdapter(Handler handler, Context context,
			BitmapUtils bitmapUtils, ListView gallery) {
		this.mHandler = handler;
		this.mContext = context;
		this.mBitmapUtils = bitmapUtils;
		this.mGridView = gallery;
		// mLayoutInflater is always null in a new instance, so the inflater is always fetched from
		// the context.
		if (null == mLayoutInflater) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * 设置数据
	 * 
	 * @param shejishi
	 */
	public void setAttireSchemeList(ArrayList<Adviser> shejishi) {
		// The list is kept by reference and read again on each getCount and getView call.
		this.mSheJiShiList = shejishi;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so getView is reached only after a list has been set.
		return mSheJiShiList != null ? mSheJiShiList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mSheJiShiList != null ? mSheJiShiList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The field is reset and then refilled, so after each call it holds the holder of the row
		// just bound.
		viewHolder = null;
		// No recycled row: inflate the layout once and cache its three child views on the tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.shejishi_gridview_item, null);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.shejishi_item_image);
			viewHolder.shejishi_miaoshu = (TextView) convertView
					.findViewById(R.id.shejishi_miaoshu);
			viewHolder.shejishi_mingzi = (TextView) convertView
					.findViewById(R.id.shejishi_mingzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Clearing the image first stops a recycled row from showing the previous adviser's
		// picture while the new one loads.
		viewHolder.img.setImageDrawable(null);
		String url = mSheJiShiList.get(position).getAutographPath();
		String name = mSheJiShiList.get(position).getName();
		String linian = mSheJiShiList.get(position).getIdea();
		// The shared loader fills the image view from the autograph path.
		mBitmapUtils.display(viewHolder.img, url);
		viewHolder.shejishi_mingzi.setText(name);
		viewHolder.shejishi_miaoshu.setText(linian);
		// Tags are the URL plus "zanNumber" and the URL plus "zan"; for path "a.jpg" they become
		// "a.jpgzanNumber" and "a.jpgzan", and a null path gives "nullzanNumber" by string
		// concatenation.
		viewHolder.shejishi_mingzi.setTag(url + "zanNumber");
		viewHolder.shejishi_miaoshu.setTag(url + "zan");
		mSheJiShiList.get(position).getIsZan();
		return convertView;
	}

	public void setListener(ZanHeGuanZhu ZanHeGuanZhu) {
		this.mZanHeGuanZhu = ZanHeGuanZhu;
	}

	/**
	 * Callback taking a row position and the views to update: setZan gets the image and count
	 * text, setGuanZu gets the image.
	 */
	public interface ZanHeGuanZhu {
		public void setZan(int position, ImageView img, TextView zanNumber);

		public void setGuanZu(int position, ImageView img);
	}

	/**
	 * Caches one row's image and two text views, so rebinding skips findViewById.
	 */
	class ViewHolder {
		private ImageView img;
		private TextView shejishi_mingzi;
		private TextView shejishi_miaoshu;
	}
}
