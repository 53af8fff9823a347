/*
 * Buyer recommendation page: onActivityCreated finds the views, sets up the list adapter and
 * registers a listener with MainActivity, so the pager can call lazyLoad when this page is shown.
 * lazyLoad shows the spinner and requests the list from the server. The reply comes back to
 * mHandler as 346, with the list and a description, or as 347 on failure. mHasLoadedOnce becomes
 * true only after a non-empty list, so an empty or failed result is requested again the next time
 * the page is shown.
 */
package cn.nordalor.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.nordalor.ui.MainActivity;
import cn.nordalor.ui.MainApplication;
import cn.nordalor.ui.R;
import cn.nordalor.ui.adapter.MaiShouTuiJianAdapter;
import cn.nordalor.ui.common.PathCommonDefines;
import cn.nordalor.ui.listener.BuyerListener;
import cn.nordalor.ui.model.MSTJData;
import cn.nordalor.ui.net.MaiShouTuiJianExec;

import java.util.ArrayList;

/**
 * 买手推荐页（顾问师页的第三页）：显示时从服务器获取买手推荐的衣服列表。
 */
public class BuyerFragment extends BaseFragment {
    private View mBuyerView;
    private ListView buyer_lv;
    private TextView buyer_reqdesc_tv;
    private ProgressBar pbLoading;
    private MaiShouTuiJianAdapter mMaiShouTuiJianAdapter;
    private Context mContext;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The spinner is hidden for every message, success or failure.
            pbLoading.setVisibility(View.GONE);
            switch (msg.what) {
            // 获取成功
            case 346:
                ArrayList<MSTJData> mstjList = msg.getData().getParcelableArrayList("mstj");
                if (mstjList != null) {
                    mMaiShouTuiJianAdapter.setAttireSchemeList(mstjList);
                    mMaiShouTuiJianAdapter.notifyDataSetChanged();
                    mHasLoadedOnce = mstjList.size() > 0;
                }
                // The description is shown even when the list is missing.
                buyer_reqdesc_tv.setText(msg.getData().getString("reqDesc"));
                break;
            // 获取失败
            case 347:
                Toast.makeText(mContext, "获取买手推荐失败", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBuyerView = inflater.inflate(R.layout.buyer_layout, container, false);
        return mBuyerView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        pbLoading = (ProgressBar) mBuyerView.findViewById(R.id.pbLoading);
        buyer_reqdesc_tv = (TextView) mBuyerView.findViewById(R.id.buyer_reqdesc_tv);
        buyer_lv = (ListView) mBuyerView.findViewById(R.id.buyer_lv);
        // The adapter gets mHandler too, so any messages it sends arrive in this same handler;
        // only 346 and 347 are acted on here.
        mMaiShouTuiJianAdapter = new MaiShouTuiJianAdapter(mHandler, mContext, MainApplication.getInstance()
                .getBitmapUtils(mContext, PathCommonDefines.PHOTOCACHE_FOLDER + "/mstj", true, true), buyer_lv);
        buyer_lv.setAdapter(mMaiShouTuiJianAdapter);
        // Registered only after the views exist, so a lazyLoad that comes through this listener
        // finds pbLoading set.
        MainActivity.setBuyerListener(new BuyerListener() {

            @Override
            public void onLazyLoad() {
                lazyLoad();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // pbLoading is null before onActivityCreated, so an early call does nothing and is not
        // queued for later.
        if (!mHasLoadedOnce && pbLoading != null) {
            pbLoading.setVisibility(View.VISIBLE);
            // 游客的用户id为0
            String user_id = MainApplication.getInstance().getUser_id();
            MaiShouTuiJianExec.getInstance().getMSTJData(mHandler,
                    user_id == null ? 0 : Integer.parseInt(user_id), 346, 347);
        }
    }
}
