/*
 * EditText that shows a clear icon in the right compound-drawable slot only while it holds text. A
 * touch released over that icon empties the field. onTextChanged keeps the icon in step with the
 * content.
 */
package com.ixsazo.iot.ch.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixsazo.iot.ch.R;

/**
 * 有内容时右侧显示清除图标，点击图标清空内容。
 */
public class ClearableEditText extends AppCompatEditText {

    private Drawable mClear;

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mClear = getResources().getDrawable(R.drawable.edit_ic_clear);
        // setCompoundDrawables does not size drawables the way the WithIntrinsicBounds variant
        // does, so the bounds are set here explicitly.
        mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
        updateClear();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (mClear != null) { // 父类构造时已会回调，此时图标尚未创建
            updateClear();
        }
    }

    private void updateClear() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables as they are and changes only the right slot.
        setCompoundDrawables(d[0], d[1], length() > 0 ? mClear : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone runs from the icon's left edge to the view's right edge, right padding
        // included. For example, width 300, padding 16 and icon 48 give x ≥ 236. Returning true
        // consumes the release.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - mClear.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
