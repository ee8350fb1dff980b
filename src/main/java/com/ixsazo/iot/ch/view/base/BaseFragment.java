/*
 * Fragment counterpart of BaseActivity, with the same fields and the same loading and relogin
 * behaviour. Both dialogs go through BaseActivity's static helpers, using the host activity as the
 * context. mContext and mActivity are set only in onAttach, so addLoad and relogin need the
 * fragment to be attached first.
 */
package com.ixsazo.iot.ch.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.ixsazo.iot.ch.network.okhttp.OkHttpHelper;
import com.ixsazo.iot.ch.view.activity.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {

    protected Context mContext;
    protected Activity mActivity;
    protected OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
    protected Map<String, String> paramsMap = new HashMap<>();
    protected Map<String, Object> paramsObjectMap = new HashMap<>();
    private ProgressDialog loadDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = mActivity;
    }

    public void addLoad() {
        // Stores the returned dialog so that later calls reuse it and removeLoad can dismiss it.
        loadDialog = BaseActivity.showLoad(mContext, loadDialog);
    }

    public void removeLoad() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public void relogin() {
        BaseActivity.showRelogin(mContext);
    }
}
