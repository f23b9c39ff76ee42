/*
 * Item delegate for PercentVo rows in a multi-type RecyclerView adapter; as written it returns
 * layout id 0, claims no item as its type and binds nothing.
 */
package com.dallalix.teldatro.membership.customview;

import com.dallalix.teldatro.membership.model.PercentVo;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PercentItemDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<PercentVo> {


    @Override
    public int getItemViewLayoutId() {
        return 0;
    }

    @Override
    public boolean isForViewType(PercentVo vo, int pos) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, PercentVo vo, int pos) {

    }
}
