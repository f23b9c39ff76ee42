/*
 * Connects the store home layout to its activity. bind looks up each required view by resource ID,
 * casts it to the type of the matching target field and stores it there. It also attaches a
 * debounced click listener that passes the clicked view to the target's single doClick handler.
 * Six views get both a field and a listener, nine get only a listener, and the rest only a field.
 * unbind must come after bind: it clears the seventeen stored fields and leaves the listeners on
 * the views.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;

/**
 * Typed on the activity or a subclass so it can assign the activity's package-private fields; it
 * must stay in the activity's package for that to compile.
 */
public class StoreHomeActivity$$ViewBinder<T extends com.dallalix.teldatro.ui.activity.StoreHomeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout missing any of these IDs makes the finder throw, and the
   * quoted description names the field or method that needed the view.
   */
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached before the next
    // lookup reassigns view, or it would go on the wrong widget.
    View view;
    view = finder.findRequiredView(source, R.id.store_home_rcy_devices, "field 'rcyDevices'");
    // castView takes its target type from the field being assigned, so changing a field's declared
    // type in the activity changes the cast here; a mismatch fails at bind time using the
    // description.
    target.rcyDevices = finder.castView(view, R.id.store_home_rcy_devices, "field 'rcyDevices'");
    view = finder.findRequiredView(source, R.id.store_home_tv_storename, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.store_home_tv_storename, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.store_home_tv_du, "field 'tvWeatherContent'");
    target.tvWeatherContent = finder.castView(view, R.id.store_home_tv_du, "field 'tvWeatherContent'");
    view = finder.findRequiredView(source, R.id.store_home_rntv_flownum, "field 'rntvFlowNum'");
    target.rntvFlowNum = finder.castView(view, R.id.store_home_rntv_flownum, "field 'rntvFlowNum'");
    // The description names both a field and a method because this view is stored and also made
    // clickable.
    view = finder.findRequiredView(source, R.id.store_home_ll_people, "field 'llFlowNum' and method 'doClick'");
    target.llFlowNum = finder.castView(view, R.id.store_home_ll_people, "field 'llFlowNum'");
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, then calls doClick with the clicked view; target is final so the anonymous
    // class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_ll_kls, "field 'llFlowNoPrivileges' and method 'doClick'");
    target.llFlowNoPrivileges = finder.castView(view, R.id.store_home_ll_kls, "field 'llFlowNoPrivileges'");
    // Same forwarding; the activity tells these clicks apart only by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_rntv_sales, "field 'rntvSales'");
    target.rntvSales = finder.castView(view, R.id.store_home_rntv_sales, "field 'rntvSales'");
    view = finder.findRequiredView(source, R.id.store_home_ll_sale, "field 'llSales' and method 'doClick'");
    target.llSales = finder.castView(view, R.id.store_home_ll_sale, "field 'llSales'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_ll_xses, "field 'llSalesNoPrivileges' and method 'doClick'");
    target.llSalesNoPrivileges = finder.castView(view, R.id.store_home_ll_xses, "field 'llSalesNoPrivileges'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_ll_nodevice, "field 'llNoDevice'");
    target.llNoDevice = finder.castView(view, R.id.store_home_ll_nodevice, "field 'llNoDevice'");
    // The call widget is stored so the activity can set its caption, and is also routed to
    // doClick.
    view = finder.findRequiredView(source, R.id.store_home_mendian_call, "field 'dtCallShop' and method 'doClick'");
    target.dtCallShop = finder.castView(view, R.id.store_home_mendian_call, "field 'dtCallShop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_tv_socre, "field 'rntvScore'");
    target.rntvScore = finder.castView(view, R.id.store_home_tv_socre, "field 'rntvScore'");
    view = finder.findRequiredView(source, R.id.store_home_tv_rc, "field 'tvRc'");
    target.tvRc = finder.castView(view, R.id.store_home_tv_rc, "field 'tvRc'");
    view = finder.findRequiredView(source, R.id.store_home_tv_yuan, "field 'tvYuan'");
    target.tvYuan = finder.castView(view, R.id.store_home_tv_yuan, "field 'tvYuan'");
    view = finder.findRequiredView(source, R.id.store_home_iv_weatherbg, "field 'ivWeather'");
    target.ivWeather = finder.castView(view, R.id.store_home_iv_weatherbg, "field 'ivWeather'");
    view = finder.findRequiredView(source, R.id.store_home_sv, "field 'reboundScrollView'");
    target.reboundScrollView = finder.castView(view, R.id.store_home_sv, "field 'reboundScrollView'");
    view = finder.findRequiredView(source, R.id.store_home_iv_all_device, "field 'ivAllDevice' and method 'doClick'");
    target.ivAllDevice = finder.castView(view, R.id.store_home_iv_all_device, "field 'ivAllDevice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // From here on the views are only wired for clicks and get no field, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.store_home_dt_xcxd, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_device_manager, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_hot, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_member, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_pic_center, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_picture_snapshot, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_pos, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.store_home_dt_project, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // Last of the fifteen views routed into doClick; an ID only does something there if the switch
    // has a case for it.
    view = finder.findRequiredView(source, R.id.store_home_rtv_adddevice, "method 'doClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned; the listeners stay on the views and still hold the
   * target.
   */
  @Override
  public void unbind(T target) {
    target.rcyDevices = null;
    target.tvShopName = null;
    target.tvWeatherContent = null;
    target.rntvFlowNum = null;
    target.llFlowNum = null;
    target.llFlowNoPrivileges = null;
    target.rntvSales = null;
    target.llSales = null;
    target.llSalesNoPrivileges = null;
    target.llNoDevice = null;
    target.dtCallShop = null;
    target.rntvScore = null;
    target.tvRc = null;
    target.tvYuan = null;
    target.ivWeather = null;
    target.reboundScrollView = null;
    target.ivAllDevice = null;
  }
}
