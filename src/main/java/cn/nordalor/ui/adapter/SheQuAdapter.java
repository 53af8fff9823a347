/*
 * Shows a list of SheQu entries, each as a row with an icon taken from a drawable resource id, a
 * title, a count and a description. getView inflates a row only when no recycled view is offered,
 * builds its holder through getViewHolder and stores it as the view's tag. setContentView then
 * writes the entry's values into that holder. setSheQuList keeps the caller's list by reference,
 * so later changes to it appear once the list view refreshes.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.SheQu;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 社区适配器
 */
public class SheQuAdapter extends BaseAdapter {

	private static final String TAG = SheQuAdapter.class.getSimpleName();
	private Context mContext = null;
	public BitmapUtils mBitmapUtils;
	// 社区数据列表
	private List<SheQu> mSheQuList = null;
	private LayoutInflater mLayoutInflater;

	public SheQuAdapter(Context context, BitmapUtils bitmapUtils) {
		this.mContext = context;
		this.mBitmapUtils = bitmapUtils;
		if (null == mLayoutInflater) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public void setSheQuList(List<SheQu> data) {
		this.mSheQuList = data;
	}

	@Override
	public int getCount() {
		return mSheQuList != null ? mSheQuList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// get throws IndexOutOfBoundsException for a position outside the list.
		return mSheQuList != null ? mSheQuList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SheQuContent mSheQuContent;
		// Without a recycled view a row is inflated and given a new holder; otherwise the holder
		// stored as its tag is reused.
		if (convertView == null) {
			convertView = mLayoutInflater
					.inflate(R.layout.shequ_item_layout, null);
			mSheQuContent = getViewHolder(convertView);
			convertView.setTag(mSheQuContent);
		} else {
			mSheQuContent = (SheQuContent) convertView.getTag();
		}
		setContentView(mSheQuContent, position);
		return convertView;
	}

	private void setContentView(SheQuContent mSheQuContent, int position) {
		// Only emptiness is checked; the position comes from the list view and stays below
		// getCount.
		if (mSheQuList != null && mSheQuList.size() > 0) {
			SheQu mSheQu = mSheQuList.get(position);
			// A null entry leaves a recycled row showing its old values. Otherwise the count is
			// wrapped in parentheses, so "12" shows as "(12)". getmImageUrl must be a drawable
			// resource id, because getDrawable throws Resources.NotFoundException for any other
			// value.
			if (mSheQu != null) {
				// 获取图片资源
				int imageResId = mSheQu.getmImageUrl();
				// 获取标题
				String title = mSheQu.getmTitle();
				// 获取数量
				String number = mSheQu.getmNumber();
				// 获取描述
				String miaoShu = mSheQu.getMiaoShu();
				// 设置标题
				mSheQuContent.mTitle.setText(title);
				// 设置数量
				mSheQuContent.mNumber.setText("(" + number + ")");
				// 设置描述
				mSheQuContent.shequ_item_miaoshu.setText(miaoShu);
				// 设置图片
				mSheQuContent.mImage.setImageDrawable(mContext.getResources()
						.getDrawable(imageResId));
			}

		}
	}

	/**
	 * Looks up the four row views once per inflated row, so later binds skip findViewById.
	 */
	private SheQuContent getViewHolder(View convertView) {
		SheQuContent mSheQuContent = new SheQuContent();
		mSheQuContent.mImage = (ImageView) convertView
				.findViewById(R.id.shequ_item_iv);
		mSheQuContent.mTitle = (TextView) convertView
				.findViewById(R.id.shequ_item_title);
		mSheQuContent.mNumber = (TextView) convertView
				.findViewById(R.id.shequ_item_number);
		mSheQuContent.shequ_item_miaoshu = (TextView) convertView
				.findViewById(R.id.shequ_item_miaoshu);
		return mSheQuContent;
	}

	class SheQuContent {
		private ImageView mImage;
		private TextView mTitle;
		private TextView mNumber;
		private TextView shequ_item_miaoshu;
	}
}
