/*
 * Draws a column of 27 index letters, "#" then A to Z, spaced evenly down the view, and turns
 * touches on it into list jumps. A caller hands in the list with setListView, a letter-to-position
 * map with setAlphaIndexer and, through init, the activity holding the fast_position text view.
 * Each of these is null-checked at touch time, so any may be left unset. onSizeChanged keeps
 * mHeight equal to the laid-out height, and onTouchEvent maps the finger's y against it to a
 * letter, shows that letter while the finger is down and hides it on release or cancel.
 */
package cn.nordalor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.nordalor.ui.R;

import java.util.HashMap;

/**
 * 通讯录右侧的字母索引条：按住或滑到某个字母，列表跳到该字母开头的第一个联系人，
 * 屏幕中间(布局里的fast_position)显示当前字母。
 */
public class QuickAlphabeticBar extends View {
    /**
     * The array order is the top-to-bottom order that both onDraw and onTouchEvent rely on; index
     * 0, "#", sits at the top.
     */
    private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    private ListView mList;
    private TextView mDialogText;
    /**
     * Keys must match the strings in LETTERS exactly; a letter with no key leaves the list where
     * it is.
     */
    private HashMap<String, Integer> mAlphaIndexer;
    private int mHeight;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 找到显示当前字母的控件 */
    public void init(Activity activity) {
        mDialogText = (TextView) activity.findViewById(R.id.fast_position);
    }

    public void setListView(ListView list) {
        mList = list;
    }

    /** 字母到列表位置的对照 */
    public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
        mAlphaIndexer = alphaIndexer;
    }

    /**
     * onSizeChanged also writes mHeight, so a value set here is replaced when the view's size next
     * changes.
     */
    public void setHight(int height) {
        mHeight = height;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets an equal slot: a 540 px tall bar gives 540 / 27 = 20 px per letter, and
        // the text size is 80% of the smaller of slot height and bar width.
        float itemHeight = (float) getHeight() / LETTERS.length;
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits 0.8 of the way down slot i so the glyph stays inside its slot; x
            // is the centre because the paint is centre-aligned.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.8f), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With mHeight 540, a touch at y = 100 gives (int) (100 / 540 * 27) = 5, the letter "E".
        // Before the first size change mHeight is 0 and the index falls back to 0.
        int index = mHeight > 0 ? (int) (event.getY() / mHeight * LETTERS.length) : 0;
        // A finger dragged above or below the bar gives an index outside 0..26; clamping pins it
        // to "#" or "Z" instead of overrunning the array.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        String letter = LETTERS[index];
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            if (mDialogText != null) {
                mDialogText.setText(letter);
                mDialogText.setVisibility(View.VISIBLE);
            }
            if (mList != null && mAlphaIndexer != null && mAlphaIndexer.containsKey(letter)) {
                mList.setSelection(mAlphaIndexer.get(letter));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDialogText != null) {
                mDialogText.setVisibility(View.GONE);
            }
            break;
        }
        // Every action is consumed, so the moves and the release of a gesture keep arriving here
        // after its down event.
        return true;
    }
}
