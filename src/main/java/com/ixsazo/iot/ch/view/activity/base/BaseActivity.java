/*
 * Base activity that gives subclasses a context, the shared OkHttpHelper, two reusable
 * request-parameter maps and one non-cancelable loading dialog. onCreate fills mContext and
 * mOkHttpHelper, so both stay null until a subclass has called super.onCreate. addLoad and
 * removeLoad reuse a single ProgressDialog across calls. The static helpers showLoad and
 * showRelogin do the dialog work and are also called by BaseFragment with its host activity as the
 * context.
 */
package com.ixsazo.iot.ch.view.activity.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.network.okhttp.OkHttpHelper;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected OkHttpHelper mOkHttpHelper;
    protected Map<String, String> paramsMap = new HashMap<>();
    protected Map<String, Object> paramsObjectMap = new HashMap<>();
    private ProgressDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mOkHttpHelper = OkHttpHelper.getInstance();
    }

    public void addLoad() {
        // showLoad creates the dialog only on the first call and returns that same instance
        // afterwards, so repeated addLoad calls never stack dialogs.
        loadDialog = showLoad(this, loadDialog);
    }

    public void removeLoad() {
        // Covers both a dialog that was never created and one that is already dismissed.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void relogin() {
        showRelogin(this);
    }

    /**
     * A non-null dialog is returned unchanged and is only shown if it is hidden. Callers must keep
     * the result, because a new dialog is created whenever null is passed in.
     */
    public static ProgressDialog showLoad(Context context, ProgressDialog dialog) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(context.getString(R.string.base_loading));
            dialog.setCancelable(false);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void showRelogin(Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.base_login_expired)
                .setPositiveButton(R.string.base_ok, null)
                .show();
    }

    /**
     * Keeps only the night bits of uiMode. UI_MODE_NIGHT_YES gives true; UI_MODE_NIGHT_NO and
     * UI_MODE_NIGHT_UNDEFINED give false.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
