/*
 * Supplies UpScrollView with its notices. setDatas replaces the whole list, getCount reports its
 * size, and getView builds a single-line TextView for one notice's title, cut with an ellipsis at
 * the end. UpScrollView reads pageSize to group consecutive notices into pages, so both setters
 * must run before startScroll.
 */
package com.evmetec.wxhfds.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmetec.wxhfds.VOModel.VOAdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The notices of an UpScrollView. pageSize is how many notices one page of the ticker shows.
 */
public class MyLimitScrollAdapter {
    public final Context context;
    public List<VOAdResponse.VOAd> datas = new ArrayList<>();
    public int pageSize = 1;

    public MyLimitScrollAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<VOAdResponse.VOAd> datas) {
        this.datas = datas;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCount() {
        return datas.size();
    }

    public View getView(int index) {
        // A new view is built on every call and nothing is recycled, so each startScroll creates
        // every row again.
        TextView textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(datas.get(index).title);
        return textView;
    }
}
