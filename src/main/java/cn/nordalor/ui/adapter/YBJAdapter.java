/*
 * Fills one ybj_item row per YBJ record with its time, description and points, and colours the
 * points by sign. The list is supplied later through setList and read on each getView; a null list
 * yields no rows.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.YBJ;

import java.util.ArrayList;

/**
 * 消费记录列表：每行一笔记录的时间、说明和数额(收入和支出颜色不同)
 */
public class YBJAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<YBJ> mYBJList;

	/**
	 * The handler is not stored; only the context, used for colours, and an inflater are kept.
	 */
	public YBJAdapter(Context context, Handler handler) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/** 保存调用者的列表(不复制)，调用者随后notifyDataSetChanged */
	public void setList(ArrayList<YBJ> list) {
		mYBJList = list;
	}

	@Override
	public int getCount() {
		return mYBJList == null ? 0 : mYBJList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws if setList has not yet been given a list.
		return mYBJList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so the views are found by id on every bind.
			convertView = mLayoutInflater.inflate(R.layout.ybj_item, parent, false);
		}
		YBJ ybj = mYBJList.get(position);
		((TextView) convertView.findViewById(R.id.ybj_item_time)).setText(ybj.getChangeTime());
		((TextView) convertView.findViewById(R.id.ybj_item_desc)).setText(ybj.getChangeDesc());
		TextView points = (TextView) convertView.findViewById(R.id.ybj_item_points);
		points.setText(ybj.getPoints());
		// Points are text. A leading "-" picks ybj_out; anything else, including null or "+20",
		// picks ybj_in. Example: "-15" is drawn in the out colour.
		points.setTextColor(mContext.getResources().getColor(
				ybj.getPoints() != null && ybj.getPoints().startsWith("-") ? R.color.ybj_out : R.color.ybj_in));
		return convertView;
	}
}
