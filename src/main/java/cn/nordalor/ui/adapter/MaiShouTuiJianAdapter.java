/*
 * Holds MSTJData items for a list view, along with a ZanHeGuanZhu listener that the owner
 * registers through setListener. getView inflates or reuses the row layout, keeps its image and
 * four text views in a ViewHolder stored as the row's tag, and clears the image drawable. The most
 * recently bound holder is also exposed through the public viewHolder field.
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
import cn.nordalor.ui.model.MSTJData;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class MaiShouTuiJianAdapter  extends BaseAdapter{
	private Handler mHandler;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<MSTJData> mmstjList;
	private ListView mGridView;
	public BitmapUtils mBitmapUtils = null;
	/**
	 * Every getView call overwrites this field, so after a layout pass it refers to whichever row
	 * was bound last.
	 */
	public  ViewHolder viewHolder = null;
	public String mUrl;
	public boolean flag;
	public ZanHeGuanZhu mZanHeGuanZhu;
	public boolean mZan;
	/**
	 * The passed ListView is kept in mGridView; the handler, context and BitmapUtils are stored as
	 * given.
	 */
	public MaiShouTuiJianAdapter(Handler handler, Context context, BitmapUtils bitmapUtils ,ListView gFlagVIew) {
		mHandler = handler;
		mContext = context;
		mBitmapUtils = bitmapUtils;
		mGridView = gFlagVIew;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	/**
	 * The reference is stored as given; a null list makes getCount return 0.
	 */
	public void setAttireSchemeList(ArrayList<MSTJData> mstj){
		this.mmstjList = mstj;
	}
	@Override
	public int getCount() {
		return mmstjList != null ? mmstjList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mmstjList != null ? mmstjList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The shared field is reset and then set in both branches, so it never keeps a holder from
		// an earlier call.
		viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.mstj_item_layout, null);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.mstj_item_image);
			viewHolder.mstj_mingzi = (TextView) convertView.findViewById(R.id.mstj_mingzi);
			viewHolder.mstj_sj = (TextView) convertView.findViewById(R.id.mstj_sj);
			viewHolder.mstj_yj = (TextView) convertView.findViewById(R.id.mstj_yj);
			viewHolder.mstj_yrgm = (TextView) convertView.findViewById(R.id.mstj_yrgm);
			convertView.setTag(viewHolder);
			} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	
		// Clearing the drawable stops a recycled row from showing an image left by its earlier
		// position.
		viewHolder.img.setImageDrawable(null);
		
		return convertView;
	}
	
	class ViewHolder {
		private ImageView img;
		private TextView mstj_mingzi,mstj_sj,mstj_yj,mstj_yrgm;
	}

	 /**
	  * Replaces any listener set earlier; null is stored as given.
	  */
	 public void setListener(ZanHeGuanZhu zanHeGuanZhu) {
		this.mZanHeGuanZhu = zanHeGuanZhu;
	 }
	
	
	/**
	 * setZan receives a position together with an ImageView and a TextView, and setGuanZu receives
	 * a position together with an ImageView.
	 */
	public interface ZanHeGuanZhu {
		public void setZan(int position, ImageView brandTextView , TextView mPraise);
		public void setGuanZu(int position, ImageView mAttention);
	}
	
}
