/*
 * ListView with a pull-to-refresh text row at position 0 and a load-more text row at the end. Each
 * row is a TextView wrapped in a LinearLayout and added as a non-selectable header or footer.
 * onTouchEvent measures drag distance from ACTION_DOWN and starts a refresh when a release at the
 * top exceeds the header height. onScroll starts a load when scrolling nears the end, and tapping
 * the footer also starts one. The listener's work must finish with stopRefresh or stopLoadMore,
 * which clear the busy flags and reset the labels.
 */
package com.ixsazo.iot.ch.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsazo.iot.ch.R;

/**
 * 下拉刷新、上拉加载更多的列表：位置 0 是刷新头，最后一行是加载更多。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private TextView mHeaderText;
    private TextView mFooterText;
    private boolean mPullLoadEnable = false;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mPulling;
    /**
     * How close to the last adapter position, counted in rows, a scroll must reach before
     * load-more fires.
     */
    private int mFetchMore = 1;
    private int mScrollState = SCROLL_STATE_IDLE;
    /**
     * -1 means no gesture start has been recorded.
     */
    private float mDownY = -1;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp converted to pixels. At density 2.0 this gives 24px of vertical padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mHeaderText = makeRow(context, pad, R.string.xlist_pull_refresh);
        mFooterText = makeRow(context, pad, R.string.xlist_load_more);
        // The footer text stays hidden until setPullLoadEnable(true) is called.
        mFooterText.setVisibility(GONE);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // getParent() returns the LinearLayout built in makeRow. Because the header is added here,
        // adapter position 0 is always the header.
        addHeaderView((View) mHeaderText.getParent(), null, false);
        addFooterView((View) mFooterText.getParent(), null, false);
        // ListView keeps a single scroll listener, so a later setOnScrollListener call on this
        // view would replace this one and stop automatic load-more.
        super.setOnScrollListener(this);
    }

    /**
     * Returns the TextView, not its wrapper. Callers reach the wrapper through getParent().
     */
    private static TextView makeRow(Context context, int pad, int text) {
        LinearLayout box = new LinearLayout(context);
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, pad, 0, pad);
        tv.setText(text);
        box.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /** 距离末尾还有几行时自动加载更多 */
    public void setFetchMore(int count) {
        mFetchMore = count;
    }

    /** 调用方都传 true：刷新头始终可用 */
    public void setPullRefreshEnable(boolean enable) {
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Only the text's visibility changes; the wrapper row stays in the list as the footer.
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * While mRefreshing stays true, pulls are ignored and startLoadMore refuses, so every refresh
     * must end with this call.
     */
    public void stopRefresh() {
        mRefreshing = false;
        mHeaderText.setText(R.string.xlist_pull_refresh);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterText.setText(R.string.xlist_load_more);
    }

    /** 立即刷新 */
    public void firstLoad() {
        startRefresh();
    }

    private void startRefresh() {
        mRefreshing = true;
        mHeaderText.setText(R.string.xlist_refreshing);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // At most one load-more runs at a time, and none starts during a refresh.
        if (!mPullLoadEnable || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooterText.setText(R.string.xlist_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getRawY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that arrives with no recorded DOWN uses its own position as the start, so
                // dy begins at 0.
                if (mDownY < 0) {
                    mDownY = ev.getRawY();
                }
                float dy = ev.getRawY() - mDownY;
                // Pull state is updated only at the top and while idle. With a 48px header, a drag
                // of dy = 60 shows the release label, and moving back to dy = 30 reverts it.
                if (!mRefreshing && getFirstVisiblePosition() == 0) {
                    mPulling = dy > mHeaderText.getHeight();
                    mHeaderText.setText(mPulling ? R.string.xlist_release_refresh : R.string.xlist_pull_refresh);
                }
                break;
            // Covers UP, CANCEL and any other action. Only UP starts a refresh; CANCEL just
            // restores the pull label.
            default:
                mDownY = -1;
                if (mPulling) {
                    mPulling = false;
                    if (ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mHeaderText.setText(R.string.xlist_pull_refresh);
                    }
                }
                break;
        }
        // Every event still reaches ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts data rows without header and footer. With total 12, the condition is first +
        // visible ≥ 11 when mFetchMore is 1, meaning the footer at position 11 is in view. Idle
        // state and empty lists never trigger a load.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (mScrollState != SCROLL_STATE_IDLE && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - mFetchMore) {
            startLoadMore();
        }
    }
}
