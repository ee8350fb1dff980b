/*
 * Abstract list screen built on an XListView with an empty-state tip. onCreateView inflates the
 * layout, then has the subclass assign mListAdapter in initAdapterURL before the adapter is
 * attached. It wires pull-to-refresh to onQuery(true) and load-more to onQuery(false). Only the
 * first view creation for a fragment instance starts a refresh. Subclasses own the page counter
 * and must end each query by calling the list's stopRefresh or stopLoadMore.
 */
package com.ixsazo.iot.ch.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsazo.iot.ch.R;
import com.ixsazo.iot.ch.view.base.BaseFragment;
import com.ixsazo.iot.ch.view.widget.XListView;

/**
 * 带下拉刷新和加载更多的列表页；分页（page）由子类在 onQuery 中处理。
 */
public abstract class ListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected XListView mListView;
    protected BaseAdapter mListAdapter;
    protected TextView nullTip;
    protected int page = 1;
    private boolean loaded;

    public abstract void initAdapterURL();

    public abstract void onQuery(boolean refresh);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_base_list, container, false);
        mListView = (XListView) v.findViewById(R.id.list);
        nullTip = v.findViewById(R.id.null_tip);
        // mListAdapter must be assigned here, because setAdapter on the next line uses it.
        initAdapterURL();
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                onQuery(true);
            }

            @Override
            public void onLoadMore() {
                onQuery(false);
            }
        });
        // loaded lives on the fragment rather than the view, so a view recreated for the same
        // fragment does not refresh automatically.
        if (!loaded) {
            loaded = true;
            mListView.firstLoad();
        }
        return v;
    }

    /**
     * Does nothing by default. Because XListView adds a header row, position counts that header:
     * data item i arrives as position i + 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Exactly one of the tip and the list is visible after each call.
     */
    public void showNull(boolean isNull) {
        nullTip.setVisibility(isNull ? View.VISIBLE : View.GONE);
        mListView.setVisibility(isNull ? View.GONE : View.VISIBLE);
    }
}
