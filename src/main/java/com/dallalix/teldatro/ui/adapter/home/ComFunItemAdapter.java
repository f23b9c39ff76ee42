/*
 * Binds each common-function entry to an icon, a name and a click action. A click posts a
 * ModuleTagInfo on the default EventBus carrying the parent row's tag type and the entry's id, and
 * leaves any handling to its subscribers.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ModuleTagInfo;
import com.dallalix.teldatro.display.ManagerMenu;
import com.dallalix.teldatro.model.ItemComFunModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ComFunItemAdapter extends CommonAdapter<ItemComFunModel> {

	/**
	 * Tag type of the parent row, sent unchanged with every click event.
	 */
	private int tagType;

	public ComFunItemAdapter(Context context, int layoutId, List<ItemComFunModel> datas, int tagType) {
		super(context, layoutId, datas);
		this.tagType = tagType;
	}

	@Override
	protected void convert(final ViewHolder holder, final ItemComFunModel itemComFunModel, int position) {
		ImageView ivIcon = holder.getView(R.id.homev2_comfun_item_iv_icon);
		LinearLayout mRoot = holder.getView(R.id.item_com_func_root);
		// A new listener is set on every bind, so a recycled view posts the id of the item it now
		// shows.
		mRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EventBus.getDefault().post(new ModuleTagInfo(tagType, itemComFunModel.getId()));
			}
		});
		// The icon resource is looked up from the item id rather than stored on the item.
		ivIcon.setImageResource(ManagerMenu.getDrawableByCode(itemComFunModel.getId()));
		holder.setText(R.id.homev2_comfun_item_tv_name, itemComFunModel.getModuleDesc());
	}
}
