/*
 * Lists contacts from a HaoYou list and gives each a letter section taken from its sort key. The
 * constructor hands the index of each section's first contact to the QuickAlphabeticBar once.
 * getView shows a letter header only where the section changes. A row click toggles that contact's
 * phone number in a selection set. Checkbox state is re-read from the set on every bind, so it
 * survives row recycling, and getList exposes that same set to the caller.
 */
package cn.nordalor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.HaoYou;
import cn.nordalor.ui.view.QuickAlphabeticBar;

import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 通讯录列表适配器：按排序字母分组显示联系人，点一行勾选/取消要邀请的人。
 * 把各字母第一个联系人的位置交给字母索引条。
 */
public class TongXunLuAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Sections are computed once from this list, so the list must not change after construction or
     * mSections and the indexer fall out of step.
     */
    private ArrayList<HaoYou> mList;
    /** 每个联系人所属的字母 */
    private String[] mSections;
    /** 勾选的手机号 */
    private HashSet<String> mSelected = new HashSet<String>();

    /**
     * @param bitmapUtils 联系人头像是content://地址，这里不用它加载
     */
    public TongXunLuAdapter(Context context, ArrayList<HaoYou> list, QuickAlphabeticBar alpha,
            BitmapUtils bitmapUtils) {
        mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        mSections = new String[list.size()];
        // Maps each section letter to its first index; later occurrences are skipped. Example:
        // sort keys "an", "Bo", "bai", "3x" give sections A, B, B, # and the map {A=0, B=1, #=3}.
        HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
        for (int i = 0; i < list.size(); i++) {
            mSections[i] = getAlpha(list.get(i).getSortKey());
            if (!alphaIndexer.containsKey(mSections[i])) {
                alphaIndexer.put(mSections[i], i);
            }
        }
        alpha.setAlphaIndexer(alphaIndexer);
    }

    /** 排序字段的首字母，不是字母的归到"#" */
    private static String getAlpha(String sortKey) {
        if (sortKey == null || sortKey.trim().length() == 0) {
            return "#";
        }
        // The key is trimmed first, so " bob" files under B; digits and non-Latin characters land
        // in "#".
        char c = Character.toUpperCase(sortKey.trim().charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    /** 勾选的手机号 */
    public HashSet<String> getList() {
        // Returns the adapter's own set, not a copy. Entries are phone numbers, so two contacts
        // sharing a number are checked and unchecked together.
        return mSelected;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // On first inflate the holder is stored as the view's tag; on reuse it is read back from
        // the tag.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tongxunlu_item, parent, false);
            holder = new ViewHolder();
            holder.txl_item_alpha = (TextView) convertView.findViewById(R.id.txl_item_alpha);
            holder.txl_item_name = (TextView) convertView.findViewById(R.id.txl_item_name);
            holder.txl_item_number = (TextView) convertView.findViewById(R.id.txl_item_number);
            holder.txl_item_cb = (CheckBox) convertView.findViewById(R.id.txl_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final HaoYou haoYou = mList.get(position);
        // 每组第一个联系人上面显示字母
        boolean first = position == 0 || !mSections[position].equals(mSections[position - 1]);
        holder.txl_item_alpha.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.txl_item_alpha.setText(mSections[position]);
        holder.txl_item_name.setText(haoYou.getDisplayName());
        holder.txl_item_number.setText(haoYou.getPhoneNum());
        // A recycled row gets its check state reset from the set, so it never keeps the previous
        // contact's mark.
        holder.txl_item_cb.setChecked(mSelected.contains(haoYou.getPhoneNum()));
        final CheckBox cb = holder.txl_item_cb;
        // The listener is replaced on every bind, so a recycled row toggles the contact it now
        // shows, not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the number was not selected, and it is then added, so
                // one click always flips the state.
                if (!mSelected.remove(haoYou.getPhoneNum())) {
                    mSelected.add(haoYou.getPhoneNum());
                }
                cb.setChecked(mSelected.contains(haoYou.getPhoneNum()));
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView txl_item_alpha, txl_item_name, txl_item_number;
        CheckBox txl_item_cb;
    }
}
