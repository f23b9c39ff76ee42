/*
 * Row view for a goods list: it inflates view_goodlist into itself, binds its text views, and
 * setData fills the type label with the item's category name or a no-data string.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodInfo;

public class PosListAdapterGoodView extends LinearLayout {
	@Bind(R.id.tv_goodtype)
	TextView tvType;
    @Bind(R.id.tv_goodprice)
	TextView tvPrice;
	
    private Context context;
    
    public PosListAdapterGoodView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout before ButterKnife.bind, which
        // needs the child views to exist.
        View.inflate(context, R.layout.view_goodlist, this);
        ButterKnife.bind(this);
    }

	public void setData(GoodInfo goodinfo){
		// A null item and a null category name get the same no-data text and color.
		if(goodinfo!=null){
			if(goodinfo.getCategoryName() == null){
				tvType.setText(context.getResources().getString(R.string.pos_entry_nodata));
				tvType.setTextColor(context.getResources().getColor(R.color.pos_entry_nodata));
			}else{
				tvType.setText(goodinfo.getCategoryName());
			}
		} else {
			tvType.setText(context.getResources().getString(R.string.pos_entry_nodata));
			tvType.setTextColor(context.getResources().getColor(R.color.pos_entry_nodata));
		}
	}

}
