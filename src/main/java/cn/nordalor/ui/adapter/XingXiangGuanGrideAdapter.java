/*
 * Binds a list of Wardrobe records to the rows of a ListView. Each row shows a name, weight, age,
 * height, a shape label and a picture, and the code picks where that picture comes from. Every
 * bind goes from getView into setContent, which also writes the first record's name and id into
 * SharedPreferenceUtils and replaces the shared BitmapUtils with one for that record's cache
 * folder. Rows are found again later only through tags set during binding, so the select click
 * handler can reach the views of any row still attached to the ListView. The edit and delete
 * buttons check connectivity first, then either hand the record and a copy of it to
 * MainApplication or open a DeleteXingXiangDialog with the shared Handler.
 */
package cn.nordalor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.dialog.DeleteXingXiangDialog;
import cn.nordalor.ui.model.Wardrobe;
import cn.nordalor.ui.service.ImageProcessingService;
import cn.nordalor.ui.utils.DialogUtil;
import cn.nordalor.ui.utils.HelperUtils;
import cn.nordalor.ui.utils.SharedPreferenceUtils;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * How a row looks depends on both its position and the list size: the last item is drawn as a bare
 * picture with no name or buttons, and a one-item list hides the select and delete controls.
 */
public class XingXiangGuanGrideAdapter extends BaseAdapter {

    private static final String TAG = XingXiangGuanGrideAdapter.class
            .getSimpleName();

    /**
     * Shared singleton; setContent uses it to store the row-0 record's name and id each time that
     * row is bound.
     */
    private SharedPreferenceUtils mSharedUtils = SharedPreferenceUtils
            .getInstance();
    private Context mContext = null;
    /**
     * Replaced on every bind by the instance MainApplication returns for the bound record's cache
     * folder, so the constructor argument is used only until the first row is drawn, and outside
     * readers see whichever instance was fetched last.
     */
    public BitmapUtils mBitmapUtils;
    private LayoutInflater mLayoutInflater;

    /**
     * setWardrobeListList copies the callers' items into this list rather than keeping the
     * callers' list, and the click handlers write each record's selected flag back into these same
     * objects.
     */
    private ArrayList<Wardrobe> mWardrobeList = new ArrayList<Wardrobe>();
    private int mPosition = 0; // 被选中的行
    /**
     * Searched with findViewWithTag by the select click handler to reach views in rows other than
     * the clicked one; only rows currently attached can be found.
     */
    private ListView mGridView;
    /**
     * Passed unchanged to DialogUtil.openNetworkSettings and to DeleteXingXiangDialog; this
     * adapter never posts to it itself.
     */
    private Handler mHandler;

    public XingXiangGuanGrideAdapter(Context context, Handler hander,
            BitmapUtils bitmapUtils, ListView gridview) {
        mContext = context;
        this.mHandler = hander;
        this.mBitmapUtils = bitmapUtils;
        this.mGridView = gridview;
        // mLayoutInflater has no initializer, so it is always null here and the inflater is always
        // fetched from the context's system service.
        if(mLayoutInflater == null){
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        }
    }

    /**
     * Resets the remembered clicked row to 0 and replaces the contents with the given items; a
     * null argument throws from addAll. Observers are not notified here, so the caller must call
     * notifyDataSetChanged before the ListView shows the new data.
     */
    public void setWardrobeListList(List<Wardrobe> WardrobeList) {
        mPosition = 0;
        // A null or empty list is replaced with a new ArrayList; a non-empty one is cleared in
        // place, keeping the same list object.
        if (mWardrobeList != null && mWardrobeList.size() > 0) {
            mWardrobeList.clear();
        } else {
            mWardrobeList = new ArrayList<Wardrobe>();
        }
        mWardrobeList.addAll(WardrobeList);

    }

    @Override
    public int getCount() {
        return mWardrobeList != null ? mWardrobeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws IndexOutOfBoundsException from ArrayList.get; null comes
        // back only when the list itself is null.
        return mWardrobeList != null ? mWardrobeList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are inserted or removed and do not
        // identify a Wardrobe.
        return position;
    }

    /**
     * Reuses a recycled row when one is passed in and reads its ViewHolder from the tag to skip
     * repeated findViewById calls. The row is always rebound through setContent, because a
     * recycled row still shows the data of the position it last held.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder = null;
         if (view == null) {
            viewHolder = new ViewHolder();
            // Inflated with a null parent, so layout attributes on the item layout's root are not
            // resolved against the list.
            view = mLayoutInflater.inflate(R.layout.xingxiangguan_item_layout, null);
            viewHolder.xingxiang_xingxiangtupian = (ImageView) view
                    .findViewById(R.id.xingxiang_xingxiangtupian);
            viewHolder.mName = (TextView) view
                    .findViewById(R.id.xingxiangmingzi);
            viewHolder.xingxiang_caozuo = (ImageView) view
                    .findViewById(R.id.xingxiang_caozuo);
            viewHolder.xxgl_item_gw_rl = (RelativeLayout) view.findViewById(R.id.xxgl_item_gw_rl);
            viewHolder.xingxiang_shuxing = (RelativeLayout) view.findViewById(R.id.xingxiang_shuxing);
            viewHolder.xingxiang_shuxing_weight_value = (TextView) view.findViewById(R.id.xingxiang_shuxing_weight_value);
            viewHolder.xingxiang_shuxing_age_value = (TextView) view.findViewById(R.id.xingxiang_shuxing_age_value);
            viewHolder.xingxiang_shuxing_height_value = (TextView) view.findViewById(R.id.xingxiang_shuxing_height_value);
            viewHolder.xingxiang_shuxing_shap_value = (TextView) view.findViewById(R.id.xingxiang_shuxing_shap_value);
            viewHolder.xingxiang_bottom_btn = (RelativeLayout) view.findViewById(R.id.xingxiang_bottom_btn);
            viewHolder.xingxiang_bianji = (TextView) view.findViewById(R.id.xingxiang_bianji);
            viewHolder.xingxiang_shanchu = (TextView) view.findViewById(R.id.xingxiang_shanchu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setContent(viewHolder, position);
        return view;
    }

    /**
     * Fills one row and wires its three click handlers. Each handler captures this call's
     * viewHolder, position and wardrobe, so when a row is rebound to another position, new
     * listeners replace the old ones.
     */
    @SuppressLint("NewApi")
    private void setContent(ViewHolder viewHolder, int position) {
        if ((mWardrobeList != null) && (mWardrobeList.size() > 0)) {

            Wardrobe wardrobe = mWardrobeList.get(position);

            if (wardrobe != null) {
                // Each bind of row 0 stores that record through setMoRenXXM and setMoRenXXID, so
                // whichever record is first in the list is written to shared preferences as soon
                // as it is drawn.
                if(position == 0){
                    mSharedUtils.setMoRenXXM(mContext, wardrobe.getName());
                    mSharedUtils.setMoRenXXID(mContext, wardrobe.getWardrobeId());
                }
                
                // 体重年龄身高
                viewHolder.xingxiang_shuxing_weight_value.setText(wardrobe
                        .getWeight() + "");
                viewHolder.xingxiang_shuxing_age_value.setText(wardrobe.getAge()
                        + "");
                viewHolder.xingxiang_shuxing_height_value.setText(wardrobe
                        .getHeight() + "");
                // 体型
                if (wardrobe.getShap() == 11 || wardrobe.getShap() == 21) {
                    // Shape codes come in pairs ten apart (11 and 21, 12 and 22, up to 15 and 25),
                    // and both codes of a pair get the same label. Any other code leaves this
                    // TextView with whatever text a recycled row last held.
                    viewHolder.xingxiang_shuxing_shap_value.setText("瘦");
                } else if (wardrobe.getShap() == 12 || wardrobe.getShap() == 22) {
                    viewHolder.xingxiang_shuxing_shap_value.setText("偏瘦");
                } else if (wardrobe.getShap() == 13 || wardrobe.getShap() == 23) {
                    viewHolder.xingxiang_shuxing_shap_value.setText("标准");
                } else if (wardrobe.getShap() == 14 || wardrobe.getShap() == 24) {
                    viewHolder.xingxiang_shuxing_shap_value.setText("偏胖");
                } else if (wardrobe.getShap() == 15 || wardrobe.getShap() == 25) {
                    viewHolder.xingxiang_shuxing_shap_value.setText("胖");
                }

                viewHolder.mName.setText(wardrobe.getName() + "");
                // 判断当前条目是否是最后一个条目
                if (position == (mWardrobeList.size() - 1)) {
                    // The final position shows only its picture: the select button, button bar,
                    // attribute panel, name and xxgl_item_gw_rl container are all hidden. In a
                    // 4-item list this applies to position 3.
                    viewHolder.xingxiang_caozuo.setVisibility(View.GONE);
                    viewHolder.xingxiang_bottom_btn.setVisibility(View.GONE);
                    viewHolder.xingxiang_shuxing.setVisibility(View.GONE);
                    viewHolder.mName.setVisibility(View.GONE);
                    viewHolder.xxgl_item_gw_rl.setVisibility(View.GONE);

                } else {
                    // Other rows always start collapsed with the unselected icon, whatever their
                    // record's selected flag says. A row scrolled away and back is therefore drawn
                    // collapsed even if its model still holds selected = 1.
                    viewHolder.xingxiang_bottom_btn.setVisibility(View.GONE);
                    viewHolder.xingxiang_shuxing.setVisibility(View.GONE);
                    viewHolder.xingxiang_caozuo.setVisibility(View.VISIBLE);

                    viewHolder.mName.setVisibility(View.VISIBLE);
                    viewHolder.xingxiang_caozuo
                            .setImageResource(R.drawable.weixuanzaduixiang);
                    viewHolder.xxgl_item_gw_rl.setVisibility(View.VISIBLE);

                }

                // Per-record folder under PHOTOCACHE_FOLDER, keyed by the current user id and the
                // record id; for example, user 7 and record 12 give PHOTOCACHE_FOLDER/7/12/head.
                String cacheDir = PathCommonDefines.PHOTOCACHE_FOLDER
                        + File.separator
                        + MainApplication.getInstance().getUser_id() + "/"
                        + wardrobe.getWardrobeId() + "/head";

                // The two size arguments are 3 << 23 = 25,165,824 (24 MiB) and 10 << 20 =
                // 10,485,760 (10 MiB).
                mBitmapUtils = MainApplication.getInstance()
                        .getmBitmapUtils(mContext, cacheDir, 3 << 23, 10 << 20);
                // 设置形象图像的显示
                String url = "";
                // A record id of 0 skips the local file check and displays the record's photo
                // value directly.
                if(wardrobe.getWardrobeId() == 0){
                    url = wardrobe.getPhoto();
                    mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);
                }else{
                    // The same folder as cacheDir with the fixed file name xingxiang.0 appended;
                    // when this file exists it is shown instead of the record's photo value.
                    url = PathCommonDefines.PHOTOCACHE_FOLDER
                            + "/"
                            + MainApplication.getInstance().getUser_id() + "/"
                            + wardrobe.getWardrobeId() + "/head"
                            + "/xingxiang.0"; 
                    File fileTouXiang = new File(url);
                    if(fileTouXiang.exists()){
                        // This flag lives on the BitmapUtils global config, so it stays off for
                        // later displays until another branch turns it back on.
                        mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(false);
                        mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);
                    }else{
                        // With no local file, a record whose isBiaoZhun is 1 shows its photo value
                        // as is. If that value is null or empty, the cache flag keeps whatever the
                        // last bind set, and display is still called with it.
                        if(wardrobe.getIsBiaoZhun() == 1){
                            url = wardrobe.getPhoto(); 
                            if (url != null && !"".equals(url)) {
                                mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);
                                
                            }
                            mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);
                        }else{
                          // Other records with a non-empty photo start ImageProcessingService and
                          // show the photo in the meantime. With an empty photo nothing is
                          // displayed, so a recycled row keeps its previous picture.
                          url = wardrobe.getPhoto();
                          if (url != null && !"".equals(url)) {
                              LogUtils.e("服务端形象照：" + url);
                              // The service gets the fixed extra id = 1 plus the record id and its
                              // head image value. It is started again on every bind of such a row
                              // for as long as the local xingxiang.0 file is missing.
                              Intent intent = new Intent(mContext, ImageProcessingService.class);
                              intent.putExtra("id", 1);
                              intent.putExtra("xingxiang_id", wardrobe.getWardrobeId());
                              intent.putExtra("headimage", wardrobe.getHeadImage());
                              mContext.startService(intent);
                              
                              mBitmapUtils.getBitmapGlobalConfig().setDiskCacheEnabled(true);                          
                              
                              mBitmapUtils.display(viewHolder.xingxiang_xingxiangtupian, url);
                          }
                        }
                    }

                }

                // The picture keeps the url chosen above as its tag.
                viewHolder.xingxiang_xingxiangtupian.setTag(url);
                // These tags are built from the position so the select handler can find this row's
                // views later. For position 3 they are Integer 3, "3bottom" and "3shuxing";
                // findViewWithTag compares with equals, so the Integer tag never matches either
                // string tag.
                viewHolder.xingxiang_caozuo.setTag(position);
                viewHolder.xingxiang_bottom_btn.setTag(position + "bottom");
                viewHolder.xingxiang_shuxing.setTag(position + "shuxing");
                // 操作按钮：切换选中状态
                viewHolder.xingxiang_caozuo.setOnClickListener(new View.OnClickListener() {

                    // If the clicked record has selected = 1, the row goes back to the unselected
                    // icon with its panels hidden; otherwise the selected icon is shown and the
                    // panels opened. Then every other record is cleared, both in the model and in
                    // any of its views still attached.
                    @Override
                    public void onClick(View v) {
                        // The position is read from the button's tag rather than the captured
                        // position, and is also stored in mPosition.
                        int index = (Integer) v.getTag();
                        mPosition = index;
                        if (mWardrobeList != null) {
                            int isSelected = mWardrobeList.get(mPosition)
                                    .getSelected();
                            // These lookups search only rows currently attached to the ListView
                            // and return null for any other row.
                            ImageView caozuo = (ImageView) mGridView
                                    .findViewWithTag(index);
                            RelativeLayout bottom = (RelativeLayout) mGridView
                                    .findViewWithTag(index + "bottom");
                            RelativeLayout shuxing = (RelativeLayout) mGridView
                                    .findViewWithTag(index + "shuxing");
                            if (isSelected == 1) {
                                caozuo.setImageResource(R.drawable.weixuanzaduixiang);
                                bottom.setVisibility(View.GONE);
                                shuxing.setVisibility(View.GONE);
                                mWardrobeList.get(mPosition).setSelected(0);

                            } else {
                                caozuo.setImageResource(R.drawable.xianzeduixiang);
                                if (bottom != null) {
                                    bottom.setVisibility(View.VISIBLE);
                                }
                                if (shuxing != null) {
                                    shuxing.setVisibility(View.VISIBLE);
                                }

                                mWardrobeList.get(mPosition).setSelected(1);
                            }

                            // 其他设置为未点击
                            for (int j = 0; j < mWardrobeList.size(); j++) {
                                // Every other record is reset in the model even when its row is
                                // off screen, so after a click at most one record holds selected =
                                // 1. For example, clicking row 2 while row 5 was open clears row
                                // 5's flag, and hides its panels if that row is attached.
                                if (j != index) {
                                    mWardrobeList.get(j).setSelected(0);
                                    ImageView caozuo2 = (ImageView) mGridView
                                            .findViewWithTag(j);
                                    if (caozuo2 != null) {
                                        caozuo2.setImageResource(R.drawable.weixuanzaduixiang);
                                    }

                                    RelativeLayout bottom2 = (RelativeLayout) mGridView
                                            .findViewWithTag(j + "bottom");
                                    if (bottom2 != null) {
                                        bottom2.setVisibility(View.GONE);
                                    }
                                    RelativeLayout shuxing2 = (RelativeLayout) mGridView
                                            .findViewWithTag(j + "shuxing");
                                    if (shuxing2 != null) {
                                        shuxing2.setVisibility(View.GONE);
                                    }
                                }
                            }

                        }
                    }
                });
                // 编辑
                viewHolder.xingxiang_bianji
                        .setOnClickListener(new View.OnClickListener() {

                            // Offline, it opens the network settings dialog with -3 and -4 and
                            // stops. Online, it collapses this row and hands the record to
                            // MainApplication twice: once as the live object and once as a copy.
                            @Override
                            public void onClick(View v) {
                                if (!HelperUtils
                                        .isConnect(mContext)) {
                                    DialogUtil
                                            .getInstance(mContext)
                                            .openNetworkSettings(
                                                    mContext,
                                                    mHandler,
                                                    -3,
                                                    -4);
                                    return;
                                } else {
                                    viewHolder.xingxiang_caozuo
                                            .setImageResource(R.drawable.weixuanzaduixiang);
                                    viewHolder.xingxiang_shuxing
                                            .setVisibility(View.GONE);
                                    viewHolder.xingxiang_bottom_btn
                                            .setVisibility(View.GONE);
                                    // Uses the position captured at bind time, not the button's
                                    // tag.
                                    Wardrobe mWardrobe = mWardrobeList
                                            .get(position);

                                    // setWardrobe1 receives the same object held in this adapter's
                                    // list, so changes made through it also change this row's
                                    // data.
                                    MainApplication.getInstance().setWardrobe1(mWardrobe);

                                    // 复制一份形象数据
                                    Wardrobe mWardrobe2 = new Wardrobe();
                                    // The copy is made field by field, and only the fields set
                                    // here reach mWardrobe2, so neither the selected flag nor the
                                    // head image value is copied. Any field added to Wardrobe must
                                    // also be set here to appear in the copy.
                                    mWardrobe2.setWardrobeId(mWardrobe.getWardrobeId());
                                    mWardrobe2.setSex(mWardrobe.getSex());
                                    mWardrobe2.setName(mWardrobe.getName());
                                    mWardrobe2.setShap(mWardrobe.getShap());
                                    mWardrobe2.setAge(mWardrobe.getAge());
                                    mWardrobe2.setHeight(mWardrobe
                                            .getHeight());
                                    mWardrobe2.setWeight(mWardrobe
                                            .getWeight());
                                    mWardrobe2.setChest(mWardrobe.getChest());
                                    mWardrobe2.setWaistline(mWardrobe
                                            .getWaistline());
                                    mWardrobe2.setHipline(mWardrobe
                                            .getHipline());
                                    mWardrobe2.setJingwei(mWardrobe.getJingwei());
                                    mWardrobe2.setWanwei(mWardrobe.getWanwei());
                                    mWardrobe2.setBichang(mWardrobe.getBichang());
                                    mWardrobe2.setJiankuan(mWardrobe.getJiankuan());
                                    mWardrobe2.setIsPaiZhao(mWardrobe
                                            .getIsPaiZhao());
                                    mWardrobe2.setPhoto(mWardrobe.getPhoto());
                                    mWardrobe2.setIsBiaoZhun(mWardrobe.getIsBiaoZhun());
                                    MainApplication.getInstance().setWardrobe2(mWardrobe2);
                                }

                            }
                        });
                // 删除
                viewHolder.xingxiang_shanchu
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!HelperUtils
                                        .isConnect(mContext)) {
                                    // Same dialog helper as the edit button, but with -5 and -6.
                                    DialogUtil
                                            .getInstance(mContext)
                                            .openNetworkSettings(
                                                    mContext,
                                                    mHandler,
                                                    -5,
                                                    -6);
                                    return;
                                } else {
                                    // 弹出删除Dialog
                                    DeleteXingXiangDialog dialog = new DeleteXingXiangDialog(
                                            mContext, mHandler, wardrobe.getWardrobeId());
                                    // The dialog gets the record id and the shared Handler. The
                                    // row is collapsed right after show() returns, without waiting
                                    // for the dialog, and nothing here removes the record from
                                    // mWardrobeList.
                                    dialog.show();
                                    // 重置操作按钮状态
                                    viewHolder.xingxiang_caozuo
                                            .setImageResource(R.drawable.weixuanzaduixiang);
                                    viewHolder.xingxiang_shuxing
                                            .setVisibility(View.GONE);
                                    viewHolder.xingxiang_bottom_btn
                                            .setVisibility(View.GONE);
                                }

                            }
                        });

                // This runs after the last-item branch. In a one-item list the only row is also
                // the last, so its name and picture container are already hidden along with these
                // controls.
                if (mWardrobeList.size() == 1) {
                    viewHolder.xingxiang_caozuo.setVisibility(View.GONE);
                    viewHolder.xingxiang_shanchu.setVisibility(View.GONE);
                    viewHolder.xingxiang_shuxing.setVisibility(View.GONE);
                    viewHolder.xingxiang_bottom_btn.setVisibility(View.GONE);
                }
            }
        }

    }

    
    /**
     * Holds the row's views so rebinding skips findViewById; getView attaches each instance to its
     * inflated row with setTag and reads it back from recycled rows.
     */
    class ViewHolder{
        private ImageView xingxiang_xingxiangtupian;
        private TextView mName;
        private ImageView xingxiang_caozuo;

        private RelativeLayout xxgl_item_left;
        private RelativeLayout xxgl_item_gw_rl;

        private RelativeLayout xingxiang_shuxing;
        private TextView xingxiang_shuxing_weight_value;
        private TextView xingxiang_shuxing_age_value;
        private TextView xingxiang_shuxing_height_value;
        private TextView xingxiang_shuxing_shap_value;

        private RelativeLayout xingxiang_bottom_btn;
        
        private TextView xingxiang_bianji;
        private TextView xingxiang_shanchu;

    }

}
