/*
 * View contract that the record presenter drives: error text, the picked date for position 1
 * (start) or 2 (end), user and department labels with a selected flag, and pages of records.
 */
package com.dallalix.teldatro.module.cruiseshop.view2;

import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface CruiseRecordView extends MvpView {

    void showError(String msg);

    void showSelectedDate(String data,Integer position);

    void showSelectedUsers(String users,boolean isSelected);

    void showSelectedDepartment(String departmentName,boolean isSelected);

    void showRecords(List<CheckAndProblemAppData> appDatas,boolean showMore);

}
