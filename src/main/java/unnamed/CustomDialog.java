/*
 * Title-less Dialog whose content is a single caller-supplied view. The Builder only stores that
 * view, and create() builds the dialog and sets the view as its content. The no-title feature is
 * requested in the constructor, before setContentView, because window features must be requested
 * before content is added.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 无标题、内容为自定义 View 的对话框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {

        private final Context mContext;
        private View mView;

        public Builder(Context context) {
            mContext = context;
        }

        /** 不支持包进 ScrollView：调用方都传 false */
        public Builder setView(View view, boolean wrapInScrollView) {
            mView = view;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            dialog.setContentView(mView);
            return dialog;
        }
    }
}
