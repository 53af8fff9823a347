/*
 * Shows a list of strings in a ListView, one text row each, with a highlight background behind the
 * row whose index equals the stored selected position and a transparent one behind the others. The
 * caller supplies the list with setList and the selection with setPosition or SetSelectedPosition,
 * both of which write the same field. The adapter never refreshes itself, so the caller must ask
 * the list to redraw.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalor.ui.R;

import java.util.ArrayList;

/**
 * 分类的适配器
 */
public class CategoryGridAdapter extends BaseAdapter {
	private ArrayList<String> mArrayList;

	private Context mContext;
	private int mPosition;
	private static final String TAG = CategoryGridAdapter.class.getSimpleName();
	private LayoutInflater mLayoutInflater;

	private ListView mCategoryGridView;

	public CategoryGridAdapter(Context context, ListView categoryGridView) {
		super();
		mContext = context;
		if (mLayoutInflater == null) {
			mLayoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		mCategoryGridView = categoryGridView;
	}

	public void setList(ArrayList<String> arrayList) {
		mArrayList = arrayList;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

	@Override
	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mArrayList != null ? mArrayList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		Log.i(TAG, "点击的position：" + position);
		return position;
	}

	public void SetSelectedPosition(int position) {
		mPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recycled rows are reused; since every call resets both text and background, a reused row
		// keeps no highlight from its previous position.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.category_grid_item_layout, null);
		}

		TextView categoryTextView = (TextView) convertView
				.findViewById(R.id.category_list_item);
		categoryTextView.setText(mArrayList.get(position));
		// mPosition starts at 0, so the first row is highlighted until another position is set.
		if (mPosition == position) {

			categoryTextView.setBackgroundResource(R.drawable.guanjianzi_bg);

		} else {
			categoryTextView
					.setBackgroundColor(Color.parseColor("#00000000"));
		}

		return convertView;
	}

}
