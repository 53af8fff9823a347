/*
 * Binds comment entries (JiJieHaoPL) to list rows showing a user name, the content and a time.
 * setList supplies the data, getView reuses rows through a ViewHolder tag, and setContent copies
 * the three text fields into the row.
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
import cn.nordalor.ui.model.JiJieHaoPL;

import java.util.ArrayList;

public class JiJieHaoXQAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	
	private ArrayList<JiJieHaoPL> jjhList;
	/**
	 * Only the inflater is kept; neither the context nor the handler is stored.
	 */
	public JiJieHaoXQAdapter(Context context, Handler mHandler) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * The reference is stored as given; a null list makes getCount return 0.
	 */
	public void setList(ArrayList<JiJieHaoPL> jjhList){
		this.jjhList = jjhList;
	}
	@Override
	public int getCount() {
		return jjhList != null? jjhList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return jjhList != null? jjhList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when there is no recycled view to reuse, and its three text
		// views are looked up once and kept in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jijiehaoxq_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.jjhxq_name);
			holder.content = (TextView) convertView.findViewById(R.id.jjhxq_content);
			holder.time = (TextView) convertView.findViewById(R.id.jjhxq_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		setContent(holder, position);
		return convertView;
	}

	private void setContent(ViewHolder holder,int position){
		// The bounds check makes a position past the end leave the row's previous text in place
		// instead of throwing.
		if (jjhList != null && jjhList.size() > position) {
			JiJieHaoPL jjhPl =  jjhList.get(position);
			holder.name.setText(jjhPl.getUserName());
			holder.content.setText(jjhPl.getContent());
			holder.time.setText(jjhPl.getMctime());
			
		}
	}
	class ViewHolder{
		TextView name ;//用户名
		TextView content ;//评论内容
		TextView time ;
	}
}
