/*
 * Shows one member's half-year attendance as a bar chart. initData reads the member passed in the
 * intent, or closes the screen when there is none. It then posts a request keyed by that member's
 * face set detail id. The JSON reply is unwrapped through two data layers into an
 * XYStatisticalChartVo. The chart title and the bar chart are filled from it. Failures leave the
 * chart as it was.
 */
package com.dallalix.teldatro.membership.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.membership.MembershipChartHelper;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.XYStatisticalChartVo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

import java.lang.reflect.Type;

public class MemberShipAttendChartActivity extends ToolbarActivity {

	@Bind(R.id.membership_detail_chart_title)
	TextView membershipDetailChartTitle;
	@Bind(R.id.membership_detail_chart)
	BarChart membershipDetailChart;
	@Bind(R.id.membership_detail_chart_layout)
	LinearLayout membershipDetailChartLayout;
	@Bind(R.id.membership_detail_attend_layout)
	LinearLayout membershipDetailAttendLayout;
	private VipBo member;
	/**
	 * Passed to MembershipChartHelper.setupXYBarChart together with the chart data.
	 */
	private int dayCount = 7;

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.membership_attend_time));
		enableSwipeBack(true);
		// The member must be sent under the "SELECTED_MEMBER" extra. Without it there is no face
		// set detail id to request, so the screen finishes.
		member = (VipBo) this.getIntent().getSerializableExtra("SELECTED_MEMBER");
		if (member == null) {
			finish();
			return;
		}
		loadAttendChart();
	}


	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_attend_chart;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigns the @Bind fields. They stay null until this call.
		ButterKnife.bind(this);
	}


	// Loads the member's half-year attendance chart
	private void loadAttendChart() {
		RequestParams params = new RequestParams(this);
		// A member with a null face set detail id throws here and no request is sent.
		params.put("facesetDetailId", member.getFaceSetDetailId().intValue());
		// The token is added only when a user is logged in.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		params.put("containDevice", 0);
		HttpClient.post(false, "getFaceCustomerHalfYearChart2.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object content) {
				parseChartData((String) content);
			}

			protected void parseChartData(String content) {
				// The raw reply is handed to the base handler before parsing.
				super.onSuccess(content);
				Gson gson = new Gson();
				Type type = new TypeToken<BaseNetData<BaseNetEntityData<XYStatisticalChartVo>>>() {
				}.getType();
				// Gson returns null for empty content, and then nothing is shown.
				BaseNetData<BaseNetEntityData<XYStatisticalChartVo>> baseNetData = gson.fromJson(content, type);
				if (baseNetData != null) {
					try {
						// A missing inner data object or a null field makes the catch below
						// swallow the error, so the title and chart stay unchanged.
						XYStatisticalChartVo xyVo = baseNetData.getData().getData();
						membershipDetailChartTitle.setText(xyVo.getTitle());
						MembershipChartHelper
								.setupXYBarChart(xyVo, membershipDetailChart, MemberShipAttendChartActivity.this, dayCount);
						// A null description removes the chart's description label.
						membershipDetailChart.setDescription(null);
						// The chart is redrawn with the new data.
						membershipDetailChart.invalidate();
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Failures are only passed to the base handler; the screen does not change.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

}
