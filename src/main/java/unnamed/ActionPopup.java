/*
 * Fixed-size PopupWindow that is focusable, touchable from outside and given a transparent
 * background, so a tap outside closes it. setOffset must be called before setAnchorView, which is
 * the call that actually shows the popup. setPosition ignores its argument.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 锚定在某个 View 上的弹出菜单，显示在锚点下方；点外面消失。
 */
public class ActionPopup {

    private final PopupWindow mPopup;
    private int mOffset;

    public ActionPopup(Context context, int width, int height) {
        mPopup = new PopupWindow(width, height);
        mPopup.setFocusable(true);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(View view) {
        mPopup.setContentView(view);
    }

    /** 只支持 1（锚点下方） */
    public void setPosition(int position) {
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /** 在锚点处显示 */
    public void setAnchorView(View anchor) {
        // Shows the popup immediately below the anchor, end-aligned, moved down by mOffset pixels.
        mPopup.showAsDropDown(anchor, 0, mOffset, Gravity.END);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
