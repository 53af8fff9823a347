/*
 * Vertical container that hides a pull header above the content with a negative top margin and
 * appends a footer below it. Both move only through the header's top margin. When
 * isRefreshViewScroll sees a drag past the touch slop with the content at its top or bottom, it
 * sets mPullState and takes the gesture. onTouchEvent feeds damped movement into the margin,
 * updates the labels, and on release either starts a refresh and calls the listener or springs
 * back. A matching complete call must end REFRESHING, since no new pull is recognized while either
 * state is REFRESHING.
 */
package cn.nordalor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.nordalor.ui.R;

/**
 * 下拉刷新、上拉加载的容器：包住一个列表(AdapterView)或ScrollView。
 * 内容在顶部时下拉露出头部，松开后回调onHeaderRefresh；内容到底部时上拉露出底部，松开后回调onFooterRefresh。
 * 数据回来后调用onHeaderRefreshComplete()/onFooterRefreshComplete()收起。
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * States shared by header and footer: pulled but not far enough, far enough to trigger on
     * release, and refreshing until the matching complete call.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    /**
     * Values of mPullState; 0 means no pull is in progress.
     */
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mHeaderView, mFooterView;
    private TextView mHeaderArrow, mHeaderText, mFooterArrow, mFooterText;
    private ProgressBar mHeaderProgress, mFooterProgress;
    /**
     * Natural heights from an unspecified measure right after inflation; they set the hidden
     * margin and the pull thresholds.
     */
    private int mHeaderHeight, mFooterHeight;
    private AdapterView<?> mAdapterView;
    private ScrollView mScrollView;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    private int mPullState;
    /**
     * Raw screen Y of the last handled event; each move's delta is measured from it.
     */
    private int mLastMotionY;
    private int mTouchSlop;
    /**
     * Set only by setOnFooterRefreshListener and null before that call.
     */
    private String mFooterPullLabel, mFooterReleaseLabel;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Measured at inflation so the header's natural height is known before the first layout.
        mHeaderView = inflate();
        mHeaderArrow = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_arrow);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // 头部放在最上面，用负的上边距藏起来
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        params.topMargin = -mHeaderHeight;
        addView(mHeaderView, 0, params);
    }

    private View inflate() {
        // The header and the footer come from the same layout, inflated without attaching and
        // measured at natural size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pull_to_refresh_header, this, false);
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 底部放在内容下面(超出本控件的高度，平时看不见)，给定高度以免被量成0
        mFooterView = inflate();
        mFooterArrow = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_arrow);
        // The footer arrow starts rotated 180 degrees, opposite to the header's resting direction.
        mFooterArrow.setRotation(180);
        mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        mFooterHeight = mFooterView.getMeasuredHeight();
        // Added after the inflated content, so the footer is the last child.
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
        // Searches the children between the header (index 0) and the footer (last) depth first,
        // and stops at the first list or ScrollView found.
        for (int i = 1; i < getChildCount() - 1 && mAdapterView == null && mScrollView == null; i++) {
            findContent(getChildAt(i));
        }
    }

    /** 找到被包住的列表或ScrollView */
    private void findContent(View view) {
        // AdapterView is checked before ViewGroup because AdapterView is itself a ViewGroup; the
        // children of a ScrollView are not searched.
        if (view instanceof AdapterView) {
            mAdapterView = (AdapterView<?>) view;
        } else if (view instanceof ScrollView) {
            mScrollView = (ScrollView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount() && mAdapterView == null && mScrollView == null; i++) {
                findContent(group.getChildAt(i));
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            // The gesture is taken from the content only when the move counts as a pull.
            // mLastMotionY is reset so the pull is measured from here, not from the down point.
            if (isRefreshViewScroll(y - mLastMotionY)) {
                mLastMotionY = y;
                return true;
            }
            break;
        }
        return false;
    }

    /** 判断这次滑动是拉头部、拉底部，还是交给内容自己滚动 */
    private boolean isRefreshViewScroll(int deltaY) {
        // No pull starts during a refresh or load, and moves under the touch slop are left to the
        // content.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || Math.abs(deltaY) < mTouchSlop) {
            return false;
        }
        boolean atTop = false, atBottom = false;
        if (mAdapterView != null) {
            View first = mAdapterView.getChildAt(0);
            View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
            // An empty list counts as at the top. Otherwise the first item must be showing, with
            // its top not scrolled above the top padding.
            atTop = first == null || mAdapterView.getFirstVisiblePosition() == 0
                    && first.getTop() >= mAdapterView.getPaddingTop();
            // At the bottom needs a last child, the last adapter item visible, and its bottom
            // inside the bottom padding; an empty list is never at the bottom.
            atBottom = last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
                    && last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom();
        } else if (mScrollView != null) {
            View child = mScrollView.getChildAt(0);
            atTop = mScrollView.getScrollY() == 0;
            // The ScrollView is at the bottom once its visible bottom edge reaches the child's
            // measured height.
            atBottom = child != null && child.getMeasuredHeight() <= mScrollView.getHeight() + mScrollView.getScrollY();
        }
        // A direction counts only when its listener is set, so pull-up stays off until
        // setOnFooterRefreshListener is called.
        if (deltaY > 0 && atTop && mOnHeaderRefreshListener != null) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (deltaY < 0 && atBottom && mOnFooterRefreshListener != null) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 内容没有接住按下(如空白处)时由这里接住，后面的滑动再判断
            mLastMotionY = y;
            break;
        case MotionEvent.ACTION_MOVE:
            int deltaY = y - mLastMotionY;
            // If interception did not happen, for example because the content did not take the
            // down, the pull can still be recognized here on the first qualifying move.
            if (mPullState == 0 && !isRefreshViewScroll(deltaY)) {
                break;
            }
            // mLastMotionY advances only while pulling, so each move adds only the distance since
            // the previous one.
            mLastMotionY = y;
            if (mPullState == PULL_DOWN) {
                headerPrepareToRefresh(deltaY);
            } else if (mPullState == PULL_UP) {
                footerPrepareToRefresh(deltaY);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Pulling down triggers once the header is fully shown (margin >= 0). Pulling up
            // triggers once the margin reaches -(header + footer height), meaning the content
            // moved up a full footer height. With header 100 and footer 80, a margin of -180 or
            // less loads, while -150 springs back to -100.
            int topMargin = getHeaderTopMargin();
            if (mPullState == PULL_DOWN) {
                if (topMargin >= 0) {
                    headerRefreshing();
                } else {
                    setHeaderTopMargin(-mHeaderHeight);
                }
            } else if (mPullState == PULL_UP) {
                if (-topMargin >= mHeaderHeight + mFooterHeight) {
                    footerRefreshing();
                } else {
                    setHeaderTopMargin(-mHeaderHeight);
                }
            }
            // Resetting lets the next gesture be classified afresh.
            mPullState = 0;
            break;
        }
        // Always handled, including the down, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        // The label and arrow change only when the threshold is crossed, not on every move.
        if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderText.setText(R.string.pull_to_refresh_release_label);
            mHeaderArrow.setRotation(180);
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
            mHeaderText.setText(R.string.pull_to_refresh_pull_label);
            mHeaderArrow.setRotation(0);
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int topMargin = changeHeaderTopMargin(deltaY);
        // Footer threshold: the header margin has moved a full footer height past its hidden
        // position.
        if (-topMargin >= mHeaderHeight + mFooterHeight && mFooterState != RELEASE_TO_REFRESH) {
            mFooterText.setText(mFooterReleaseLabel);
            mFooterArrow.setRotation(0);
            mFooterState = RELEASE_TO_REFRESH;
        } else if (-topMargin < mHeaderHeight + mFooterHeight && mFooterState != PULL_TO_REFRESH) {
            mFooterText.setText(mFooterPullLabel);
            mFooterArrow.setRotation(180);
            mFooterState = PULL_TO_REFRESH;
        }
    }

    /** 按手指移动的距离(打个折扣)移动头部的上边距，拉下时不超过收起的位置 */
    private int changeHeaderTopMargin(int deltaY) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        // Finger movement is damped to 40%, so a 50 px drag moves the header 20 px.
        int topMargin = (int) (params.topMargin + deltaY * 0.4f);
        // Pulling down cannot push the header above its hidden position, and pulling up cannot
        // bring it below; reversing direction stops at rest instead of switching modes.
        if (mPullState == PULL_DOWN) {
            topMargin = Math.max(topMargin, -mHeaderHeight);
        } else {
            topMargin = Math.min(topMargin, -mHeaderHeight);
        }
        setHeaderTopMargin(topMargin);
        return topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        // Setting the params again triggers a new layout, which moves the header and everything
        // below it.
        mHeaderView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /** 头部全部露出，开始刷新 */
    private void headerRefreshing() {
        // A margin of 0 keeps the whole header visible while refreshing.
        mHeaderState = REFRESHING;
        setHeaderTopMargin(0);
        mHeaderArrow.setVisibility(View.GONE);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    /** 底部全部露出，开始加载 */
    public void footerRefreshing() {
        mFooterState = REFRESHING;
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        mFooterArrow.setVisibility(View.GONE);
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /** 刷新结束，收起头部 */
    public void onHeaderRefreshComplete() {
        // Restores the hidden margin. The footer moves through the same margin, so this also hides
        // it.
        setHeaderTopMargin(-mHeaderHeight);
        mHeaderArrow.setVisibility(View.VISIBLE);
        mHeaderArrow.setRotation(0);
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        mHeaderState = PULL_TO_REFRESH;
    }

    /** 加载结束，收起底部 */
    public void onFooterRefreshComplete() {
        // The footer is hidden by restoring the header margin, since only that margin moves the
        // content.
        setHeaderTopMargin(-mHeaderHeight);
        mFooterArrow.setVisibility(View.VISIBLE);
        mFooterArrow.setRotation(180);
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText(mFooterPullLabel);
        mFooterState = PULL_TO_REFRESH;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mOnHeaderRefreshListener = listener;
    }

    /**
     * @param pullLabel 上拉时的提示
     * @param releaseLabel 松开即加载时的提示
     */
    public void setOnFooterRefreshListener(OnFooterRefreshListener listener, String pullLabel, String releaseLabel) {
        mOnFooterRefreshListener = listener;
        mFooterPullLabel = pullLabel;
        mFooterReleaseLabel = releaseLabel;
        // mFooterText exists only after onFinishInflate has run, so this call has to come after
        // inflation.
        mFooterText.setText(pullLabel);
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
