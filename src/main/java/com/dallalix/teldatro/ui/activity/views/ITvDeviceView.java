/*
 * MVP view contract that receives a list of TvDeviceModel items together with a flag telling
 * whether more exist.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.TvDeviceModel;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface ITvDeviceView extends MvpView {
    void showTvDevices(boolean hasMore, List<TvDeviceModel> tvDeviceModels);
}
