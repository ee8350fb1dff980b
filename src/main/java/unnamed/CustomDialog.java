package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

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
        private boolean mWrapInScrollView;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(View view, boolean wrapInScrollView) {
            mView = view;
            mWrapInScrollView = wrapInScrollView;
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(mContext);
            View content = mView;
            if (mWrapInScrollView) {
                ScrollView scrollView = new ScrollView(mContext);
                scrollView.addView(mView);
                content = scrollView;
            }
            dialog.setContentView(content);
            return dialog;
        }
    }
}
