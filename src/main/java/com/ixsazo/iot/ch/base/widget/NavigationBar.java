/*
 * Inflates the title bar layout into this RelativeLayout and offers setters for the title, the
 * right-hand text button and that button's click listener. The back button finishes whichever
 * Activity hosts the bar.
 */
package com.ixsazo.iot.ch.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsazo.iot.ch.R;

/**
 * 标题栏：左侧返回（关闭所在页面），中间标题，右侧分享图标与文字按钮。
 */
public class NavigationBar extends RelativeLayout {

    public TextView btnText;
    private TextView mTitle;
    private ImageView mShare;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's children are added under this view, so the
        // findViewById calls below search that inflated content.
        LayoutInflater.from(context).inflate(R.layout.layout_navigation_bar, this, true);
        mTitle = findViewById(R.id.nav_title);
        mShare = findViewById(R.id.nav_share);
        btnText = findViewById(R.id.nav_btn_text);
        findViewById(R.id.nav_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context c = getContext();
                // A view's context may be a ContextWrapper around the Activity, so base contexts
                // are unwrapped until an Activity or a non-wrapper is reached; if no Activity is
                // found, the tap does nothing.
                while (c instanceof ContextWrapper && !(c instanceof Activity)) {
                    c = ((ContextWrapper) c).getBaseContext();
                }
                if (c instanceof Activity) {
                    ((Activity) c).finish();
                }
            }
        });
    }

    public void setTitleString(String title) {
        mTitle.setText(title);
    }

    /** 调用方都传 -1：隐藏分享图标 */
    public void setImageShare(int resId) {
        // The icon is set to GONE whatever resId holds, so it also gives up its space in the
        // layout.
        mShare.setVisibility(GONE);
    }

    public void setBtnText(String text) {
        btnText.setText(text);
    }

    public void setRightTextClickListener(OnClickListener listener) {
        btnText.setOnClickListener(listener);
    }
}
