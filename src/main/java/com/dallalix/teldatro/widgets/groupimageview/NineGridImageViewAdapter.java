package com.dallalix.teldatro.widgets.groupimageview;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Makes and fills the tiles of a NineGridImageView: generateItemView builds the tile for an
 * index, onDisplayImage shows one item in it.
 */
public abstract class NineGridImageViewAdapter<T> {

    protected abstract void onDisplayImage(Context context, View itemView, T t);

    protected abstract View generateItemView(Context context, List<T> list, int index);
}
