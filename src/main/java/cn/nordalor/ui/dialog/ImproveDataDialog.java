/*
 * Lets the user set eight body measurements with seek bars, each mapped onto a centimetre range
 * from MIN and MAX. Values start from the given Wardrobe and are held in mValues while the bars
 * move. On the finish button they are written back to the Wardrobe and passed to the MoreData
 * callback set through getData. MIN, MAX, SEEKBAR_IDS, CONTENT_IDS, mValues, mSeekBars and
 * mContents share one index order, so a new measurement must take the same position in each.
 */
package cn.nordalor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.nordalor.ui.R;
import cn.nordalor.ui.model.Wardrobe;

/**
 * 完善身体数据对话框：胸围、腰围、臀围、肩宽、腰围高、臂长、颈围、腕围(厘米)。
 * 每条的进度0表示未填(值0)，其余为 最小值+进度-1。初值取自传入的形象；点"完成"时写回形象并交给 MoreData。
 */
public class ImproveDataDialog extends Dialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** 完成时得到8项数据，未填的为0 */
    public static interface MoreData {
        void getMoreData(int xiongwei, int yaowei, int tunwei, int jiankuan, int yaoweigao, int bichang, int jingwei,
                int wanwei);
    }

    /** 胸围、腰围、臀围、肩宽、腰围高、臂长、颈围、腕围的取值范围(厘米) */
    private static final int[] MIN = {60, 50, 60, 30, 80, 40, 25, 12};
    /**
     * Example: chest allows 60 to 130, so its bar has 72 positions: 0 for unset, and 1 to 71 for
     * 60 to 130 cm.
     */
    private static final int[] MAX = {130, 120, 130, 60, 120, 80, 50, 25};
    private static final int[] SEEKBAR_IDS = {R.id.xiongwei_seekbar, R.id.yaowei_seekbar, R.id.tunwei_seekbar,
            R.id.jiankuan_seekbar, R.id.yaoweigao_seekbar, R.id.bichang_seekbar, R.id.jingwei_seekbar,
            R.id.wanwei_seekbar};
    private static final int[] CONTENT_IDS = {R.id.xiongwei_tv_content, R.id.yaowei_tv_content,
            R.id.tunwei_tv_content, R.id.jiankuan_tv_content, R.id.yaoweigao_tv_content, R.id.bichang_tv_content,
            R.id.jingwei_tv_content, R.id.wanwei_tv_content};

    private Wardrobe mWardrobe;
    private MoreData mMoreData;
    /**
     * Stays all zeros, meaning all unset, when no Wardrobe is given.
     */
    private int[] mValues = new int[8];
    private SeekBar[] mSeekBars = new SeekBar[8];
    private TextView[] mContents = new TextView[8];

    public ImproveDataDialog(Context context, Wardrobe wardrobe) {
        super(context, R.style.MyDialogStyle);
        this.setCanceledOnTouchOutside(true);
        mWardrobe = wardrobe;
        if (wardrobe != null) {
            mValues = new int[] {wardrobe.getChest(), wardrobe.getWaistline(), wardrobe.getHipline(),
                    wardrobe.getJiankuan(), wardrobe.getYaoweigao(), wardrobe.getBichang(), wardrobe.getJingwei(),
                    wardrobe.getWanwei()};
        }
    }

    /**
     * Only stores the callback; it must be set before the finish button is pressed for the values
     * to be delivered.
     */
    public void getData(MoreData moreData) {
        mMoreData = moreData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.improvedata_dialog);
        for (int i = 0; i < 8; i++) {
            mContents[i] = (TextView) findViewById(CONTENT_IDS[i]);
            mSeekBars[i] = (SeekBar) findViewById(SEEKBAR_IDS[i]);
            // The range gets one extra step so that progress 0 can mean unset.
            mSeekBars[i].setMax(MAX[i] - MIN[i] + 1);
            int value = mValues[i];
            // Example for chest: 75 gives 75-60+1 = 16; 200 is capped to 130, giving 71; 40 is
            // raised to position 1; 0 stays at 0.
            mSeekBars[i].setProgress(value == 0 ? 0 : Math.max(1, Math.min(MAX[i], value) - MIN[i] + 1));
            // The listener is attached after setProgress, so the initial progress does not rewrite
            // mValues; showValue then shows the stored number even when it lies outside the range.
            mSeekBars[i].setOnSeekBarChangeListener(this);
            showValue(i);
        }
        ((TextView) findViewById(R.id.improvedata_wancheng)).setOnClickListener(this);
    }

    private void showValue(int i) {
        mContents[i].setText(mValues[i] == 0 ? "未填" : mValues[i] + "cm");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        for (int i = 0; i < 8; i++) {
            // Bars are matched by identity, so one callback serves all eight.
            if (mSeekBars[i] == seekBar) {
                // Inverse of the onCreate mapping: progress 16 on the chest bar gives 60+16-1 =
                // 75.
                mValues[i] = progress == 0 ? 0 : MIN[i] + progress - 1;
                showValue(i);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.improvedata_wancheng) {
            // Without a Wardrobe, only the callback receives the values.
            if (mWardrobe != null) {
                mWardrobe.setChest(mValues[0]);
                mWardrobe.setWaistline(mValues[1]);
                mWardrobe.setHipline(mValues[2]);
                mWardrobe.setJiankuan(mValues[3]);
                mWardrobe.setYaoweigao(mValues[4]);
                mWardrobe.setBichang(mValues[5]);
                mWardrobe.setJingwei(mValues[6]);
                mWardrobe.setWanwei(mValues[7]);
            }
            if (mMoreData != null) {
                mMoreData.getMoreData(mValues[0], mValues[1], mValues[2], mValues[3], mValues[4], mValues[5],
                        mValues[6], mValues[7]);
            }
            // Closing by touching outside skips both the Wardrobe write and the callback.
            dismiss();
        }
    }
}
