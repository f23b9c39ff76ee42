/*
 * Holds strings as RecyclerView data but binds nothing to the row, so every row shows its layout
 * as inflated.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;

import java.util.List;

public class StringAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<String> {

    public StringAdapter(Context context, int layoutId, List<String> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String s, int position) {

    }
}
