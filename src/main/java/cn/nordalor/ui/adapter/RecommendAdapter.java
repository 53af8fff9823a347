/*
 * Binds a list of MSTJData entries to RecyclerView rows. Each row has a checkbox, a description, a
 * price, optional postage text, an image and two action texts. setData supplies the entries and a
 * state string, and setBitmapUtils must be called before any row is bound because binding calls
 * display on it unconditionally. Checkbox changes keep the list returned by getData in step with
 * the getSaid ids of checked rows. The detail and add actions either start RecomendProductActivity
 * or send what codes 244 and 205 to the Handler given in the constructor.
 */
package cn.nordalor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.RecomendProductActivity;
import cn.nordalor.ui.listener.OnItemClickListener;
import cn.nordalor.ui.listener.OnItemLongClickListener;
import cn.nordalor.ui.model.MSTJData;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class RecommendAdapter extends
		RecyclerView.Adapter<RecommendAdapter.ViewHolder> {

	/**
	 * Rows to show, held by reference from setData, so item count and binding read whatever the
	 * caller's list holds at that moment.
	 */
	private ArrayList<MSTJData> mMSTJDataList = null;
	public BitmapUtils mBitmapUtils = null;
	private OnItemClickListener mOnItemClickListener;
	private OnItemLongClickListener mOnItemLongClickListener;
	private Context mContext;
	/**
	 * Receives 244 when a row with a null tbklink is tapped, and 205 with a "position" extra when
	 * the add action passes the login check.
	 */
	private Handler mHandler;
	// 拿到复选框选中的数据集合
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * State string from setData; the values "7" through "12" disable the checkbox on every row
	 * bound while it is set.
	 */
	private String state;

	public RecommendAdapter(Context mContext, Handler mHandler) {
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	/**
	 * Returns the live selection list itself, so callers see later checkbox changes and any change
	 * they make is seen by the listeners.
	 */
	public ArrayList<String> getData() {
		return  list;
	}

	@Override
	public int getItemCount() {
		// Zero until setData supplies a non-null list.
		return mMSTJDataList != null ? mMSTJDataList.size() : 0;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
		setContent(viewHolder, position);
	}

	private void setContent(final ViewHolder viewHolder, final int position) {
		// A position past the end of the list, or a null entry, leaves the recycled view showing
		// whatever it last displayed.
		if (mMSTJDataList != null && mMSTJDataList.size() > position) {
			// 拿到数据的实体类
			final MSTJData mstjData = mMSTJDataList.get(position);
			
			if (mstjData != null) {
				// 设置复选框的状态监听
				viewHolder.image1
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									// An id already in the list is not added again, so remove()
									// clears it fully.
									if (!list.contains(mstjData.getSaid())) {
										list.add(mstjData.getSaid());
									}
								} else {
									list.remove(mstjData.getSaid());
								}
							}
						});
				
				viewHolder.info_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only null falls back to message 244; an empty link string still starts
						// the activity.
						if(mstjData.getTbklink() != null){
							Intent ecomendProductActivity = new Intent(mContext,RecomendProductActivity.class);
							ecomendProductActivity.putExtra("tblink", mstjData.getTbklink());
							// The cast that follows needs mContext to be an Activity; any other
							// Context throws ClassCastException there.
							mContext.startActivity(ecomendProductActivity);
							((Activity)mContext).overridePendingTransition(R.anim.back_enter, R.anim.anim_exit);
						}else{
							mHandler.sendEmptyMessage(244);
						}
					}
				});
				
				// 添加按钮的监听事件
				viewHolder.add_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mMSTJDataList != null) {
							// The add action counts as logged in only with a non-null user id and
							// an 11-character phone number. A 10-character number, for example,
							// shows the login toast instead.
							if (MainApplication.getInstance().getUser_id() != null
									&& MainApplication.getInstance()
											.getPhoneNum() != null
									&& MainApplication.getInstance()
											.getPhoneNum().length() == 11) {
								// 将单个商品的位置传给handler
								Message msg = new Message();
								Bundle data = new Bundle();
								// This is the position captured at bind time, so the Handler gets
								// the index this row had when it was last bound.
								data.putInt("position", position);
								msg.setData(data);
								msg.what = 205;
								mHandler.sendMessage(msg);
							} else {
								Toast.makeText(mContext, "请登陆", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(mContext, "加入失败,商品数据有误",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
				});

				// The checkbox listener is attached before this call, so setChecked fires it
				// whenever the checked state changes. Binding a state "1" row onto an unchecked
				// view adds its id to the selection list, and binding any other row onto a checked
				// view removes its id.
				if("1".equals(mstjData.getState())){
					viewHolder.image1.setChecked(true);
				}else{
					viewHolder.image1.setChecked(false);
				}
				
				// Only the enabled flag depends on the adapter state; the checked flag still
				// follows each entry's own getState.
				if("7".equals(state) || "8".equals(state) 
						|| "9".equals(state) || "10".equals(state) || "11".equals(state) || "12".equals(state)){
					viewHolder.image1.setEnabled(false);
				}else{
					viewHolder.image1.setEnabled(true);
				}

				viewHolder.desc_value.setText(mstjData.getAdesc());
				// The price is prefixed with the ￥ sign, so a shop price of 99 shows as ￥99.
				viewHolder.price_value.setText("￥" + mstjData.getShopPrice());

				// 设置邮费不是0的就显示
				if ("0".equals(mstjData.getYk())) {
					// Only the exact string "0" hides the postage text; any other value, such as
					// "0.00", is shown as is.
					viewHolder.yk_value.setVisibility(View.GONE);
				} else {
					viewHolder.yk_value.setVisibility(View.VISIBLE);
					viewHolder.yk_value.setText(mstjData.getYk());
				}
				// 加载图片
				mBitmapUtils.display(viewHolder.image, mstjData.getPicUrl());
			}
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view is inflated with the parent for its layout params but not attached, because
		// RecyclerView adds it itself.
		View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.recomend_item, parent, false);
		// The listeners are read at this point, so setters called after a holder exists do not
		// reach that holder.
		ViewHolder vh = new ViewHolder(v, mOnItemClickListener,
				mOnItemLongClickListener);
		return vh;
	}

	/**
	 * Caches one row's views and forwards whole-row clicks and long clicks, with the holder's
	 * position, to the listeners it was built with.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		private CheckBox image1;
		private ImageView image;
		private TextView desc_value;
		private TextView price_value;
		private TextView yk_value;
		private TextView info_tv;
		private TextView add_tv;
		private OnItemClickListener mOnItemClickListener;
		private OnItemLongClickListener mOnItemLongClickListener;
		private ProgressBar pbLoading;
		
		public ViewHolder(View v, OnItemClickListener itemClick,
				OnItemLongClickListener itemLongClick) {
			super(v);

			mOnItemClickListener = itemClick;
			mOnItemLongClickListener = itemLongClick;

			image1 = (CheckBox) v.findViewById(R.id.image1);
			image = (ImageView) v.findViewById(R.id.image);
			desc_value = (TextView) v.findViewById(R.id.desc_value);
			price_value = (TextView) v.findViewById(R.id.price_value);
			yk_value = (TextView) v.findViewById(R.id.yk_value);
			info_tv = (TextView) v.findViewById(R.id.info_tv);
			add_tv = (TextView) v.findViewById(R.id.add_tv);

			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
		}

		@Override
		public boolean onLongClick(View v) {
			if (mOnItemLongClickListener != null) {
				mOnItemLongClickListener.onItemLongClick(v, getPosition());
			}
			// Returning true consumes every long click, even with no listener set, so no ordinary
			// click follows it.
			return true;
		}

		@Override
		public void onClick(View v) {
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(v, getPosition());
			}
		}
	}

	public void setBitmapUtils(BitmapUtils bitmapUtils) {
		this.mBitmapUtils = bitmapUtils;
	}

	/**
	 * Replaces the rows and the state without requesting a refresh, so visible rows change only
	 * after the adapter is notified.
	 */
	public void setData(ArrayList<MSTJData> mMSTJDataList, String state) {
		this.mMSTJDataList = mMSTJDataList;
		this.state = state;
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public void setOnItemLongClickListener(
			OnItemLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}
}
