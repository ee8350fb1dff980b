package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 锚定在某个 View 上的弹出菜单：position 为 1 时显示在锚点下方，否则在上方；点外面消失。
 */
public class ActionPopup {

    private final PopupWindow mPopup;
    private int mPosition;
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

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    /** 在锚点处显示 */
    public void setAnchorView(View anchor) {
        int y = mOffset;
        if (mPosition != 1) {
            View content = mPopup.getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            y = -anchor.getHeight() - content.getMeasuredHeight() - mOffset;
        }
        mPopup.showAsDropDown(anchor, 0, y, Gravity.END);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mPopup.setOnDismissListener(listener);
    }

    public void dismiss() {
        mPopup.dismiss();
    }
}
