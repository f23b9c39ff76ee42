/*
 * Shows user search results from the base list mList, colouring the matched part of each name
 * through an HTML font tag. It keeps no selection of its own. The checkbox reflects
 * User.isSelected, and a tap only reports the user's dbid and the opposite of that flag to
 * ContactSearchListener, so the owner must update the users and refresh the list. setKeyword and
 * setEnableMine change how rows render but do not trigger a redraw.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;

import java.util.regex.Pattern;

public class ContactSearchAdapter extends BaseRecyclerAdapter<User> {
	
	private String type;
	/**
	 * May be null or empty, in which case names are only escaped.
	 */
	private String keyword;
	
	private ContactSearchListener callback;
	
	private boolean enableMine = false;
	
	public ContactSearchAdapter(Activity activity, String type ,ContactSearchListener callback) {
		super(activity);
		this.type = type;
		this.callback = callback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
		return new ContactViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final ContactViewHolder holder = (ContactViewHolder) viewHolder;
		final User user = mList.get(position);
		
		// Only one of the photo and the letter avatar is visible, chosen by whether a thumb URL
		// exists.
		if(!StringUtils.isEmpty(user.getThumbUrl())) {
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.avatarText.setVisibility(View.GONE);
			ImageLoader.loadRoundedCornerImage(mActivity, user.getThumbUrl(), holder.avatarImage);
		} else {
			holder.avatarImage.setVisibility(View.GONE);
			holder.avatarText.setVisibility(View.VISIBLE);
			holder.avatarText.setText(user.getShortName());
			holder.avatarText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
		}

		// The name is escaped and marked up as HTML, then parsed by Html.fromHtml so the font tag
		// shows as colour.
		holder.nameText.setText(Html.fromHtml(highlightKeyword(keyword, !StringUtils.isEmpty(user.getShowName()) ? user.getShowName() : user.getUserName())));

		// Here WORK_CIRCLE_AT shows the checkbox, unlike in ContactListAdapter2.
		switch(type) {
			case "CONTACT_NORMAL":
				holder.selectImage.setVisibility(View.GONE);
				break;
			case "WORK_CIRCLE_SORT":
				holder.selectImage.setVisibility(View.GONE);
				break;
			default:
				holder.selectImage.setVisibility(View.VISIBLE);
				break;
		}
		
		if((enableMine && user.isMyself()) || user.isUnClick()) {
			holder.selectImage.setImageResource(R.drawable.checkbox_disabled);
		} else {
			holder.selectImage.setImageResource(user.isSelected() ? R.drawable.checkbox_selected : R.drawable.checkbox);
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!(enableMine && user.isMyself()) && !user.isUnClick()) {
					if(callback != null) {
						// Sends dbid, not the id used for the avatar colour; the row changes only
						// when the owner updates the user and rebinds it.
						callback.onSelectChanged(user.getDbid(), !user.isSelected());
					}
				}
			}
		});
		
	}

	// wraps the first occurrence of the keyword in a coloured font tag
	private String highlightKeyword(String keyWord , String name) {
		// A null or empty keyword returns the name escaped, with no highlight.
		if (!TextUtils.isEmpty(keyWord)) {
			StringBuilder stringBuilder = new StringBuilder();
			// An exact, case-sensitive match colours the whole name.
			if (name.equals(keyWord)) {
				stringBuilder
						.append("<font color=\"#04BBFF\">")
						.append(TextUtils.htmlEncode(keyWord))
						.append("</font>");
				name = stringBuilder.toString();
			} else {
				String [] a = null;
				// A lone dot is matched literally by escaping it.
				if (keyWord.equals(".")){
					a = name.split("\\" + "." ,2);
				}else {
					// Limit 2 splits at the first match only and keeps a trailing empty part. For
					// example, name "Anna Lee" with keyword "lee" gives ["Anna ", ""], and the
					// substring(5, 8) below picks "Lee" in the name's own case.
					a = name.split("(?iu)" + Pattern.quote(keyWord) ,2);
				}
				// Case is ignored as the search's filter does, and the name's own letters are coloured.
				stringBuilder.append(TextUtils.htmlEncode(a[0]))
						.append("<font color=\"#04BBFF\">")
						.append(TextUtils.htmlEncode(name.substring(a[0].length(), name.length() - (a.length > 1 ? a[1].length() : 0))))
						.append("</font>");
				// If the keyword is absent, a holds only the whole name, so the coloured part is
				// empty and nothing follows it.
				if (a.length > 1) {
					stringBuilder.append(TextUtils.htmlEncode(a[1]));
				}
				name = stringBuilder.toString();
			}
		} else {
			name = TextUtils.htmlEncode(name);
		}
		return name;
	}
	
	public void setEnableMine(boolean enableMine) {
	    this.enableMine = enableMine;
    }

	public void setKeyword(String keyword) {
		// Takes effect only on rows bound after this call.
		this.keyword = keyword;
	}

	private class ContactViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout itemLayout;
		private RoundTextView avatarText;
		private ImageView avatarImage;
		private ImageView selectImage;
		private TextView nameText;
		
		ContactViewHolder(View itemView) {
			super(itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_layout);
			selectImage = (ImageView) itemView.findViewById(R.id.item_contact_select);
			avatarImage = (ImageView) itemView.findViewById(R.id.civ_avatar);
			avatarText = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
			nameText = (TextView) itemView.findViewById(R.id.item_contact_name);
		}
	}
	
	public interface ContactSearchListener {
		void onSelectChanged(int dbid, boolean isChecked);
	}

}
