/*
 * Shows a patient's medical-imaging reports for the last six months as a strip of six month tiles
 * (oldest first, current month last) above a 42-cell calendar grid of six weeks. createMonth
 * builds the month list, its tile views and blank day cells. loadYearMonthData then fetches the
 * reports once and sorts them into their month. After that, clicking a month tile runs
 * resetDayData to relabel the grid and loadMonthData to put that month's reports into their day
 * cells. monthData and monthListView are parallel lists that share the same index. hasLoadOver
 * keeps month clicks from filling days before the fetch has finished.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ReportAdapter;
import com.fenbetor.palmhospital.prescent.adapter.ReportSelectAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MedicalImageActivity extends BaseActivity {

	@AFWInjectView(id = R.id.monthGallery)
	private GalleyScrollView monthGallery;

	@AFWInjectView(id = R.id.go_to_other_month)
	private TextView goToOtherMonth;
	/**
	 * Six month grids, filled in order by createMonth; index 5 is the current month, and each
	 * index matches the same index in monthListView.
	 */
	private List<DateGrid<Report>> monthData = new ArrayList<DateGrid<Report>>();
	private List<View> monthListView = new ArrayList<View>();

	private ReportAdapter mAdapter; // 日数据适配

	/**
	 * Fixed pool of 42 day cells (6 rows of 7). resetDayData relabels these cells in place and
	 * never adds or removes any.
	 */
	private List<DateGrid<Report>> mData = new ArrayList<DateGrid<Report>>();

	@AFWInjectView(id = R.id.dateGridView)
	private MesureGridView dateGridView;

	@AFWInjectView(id = R.id.dateLayout)
	private RelativeLayout dateLayout;

	@AFWInjectView(id = R.id.rlyt_recent)
	private RelativeLayout rlytRecent;

	@AFWInjectView(id = R.id.no_medical_layout)
	private LinearLayout noMedicalLayout;

	private ExceptionView noMedicalView;

	private Dialog dialog;
	/**
	 * Set only after the report fetch returns; loadMonthData does nothing until then.
	 */
	private boolean hasLoadOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base class's
		// creation code runs.
		needShowCardStatusTip = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(context, "EnterImage");
	}

	@Override
	protected void initView() {

		addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back,
				R.drawable.time_list, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						onBackPressed();
					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						Intent intent = new Intent();
						intent.setClass(context, ReportListActivity.class);
						// The ArrayList is cast to Serializable so the whole month list, with its
						// grouped reports, can go into the extra.
						intent.putExtra("monthData",
								(Serializable) monthData);
						intent.putExtra("receiveTitle",
								receiveTitle);
						intent.putExtra("type", "medical");
						IntentUtil.startActivity(context, intent, null);
					}
				}));
		noMedicalView = new ExceptionView(noMedicalLayout,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						// Retry action of the empty/error view: it hands any queued requests back
						// to dequeAllRequest.
						dequeAllRequest();
					}
				});
		int width = DensityUtil.getDisplayPoint(context).x;
		// Six of the seven column widths plus a small margin. For example, with a width of 1080
		// and 6dp = 18px, (1080-18)/7 = 151 under integer division, so 151*6 + 15 = 921px.
		int dateWidth = (width - DensityUtil.dip2px(context, 6)) / 7 * 6
				+ DensityUtil.dip2px(context, 5);

		RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) dateLayout
				.getLayoutParams();
		rl.height = dateWidth;
		dateLayout.setLayoutParams(rl);

		mAdapter = new ReportAdapter(context, mData);
		dateGridView.setAdapter(mAdapter);

		rlytRecent.setVisibility(View.GONE);

		createMonth();

		// Reports are fetched only when the card-status tip exists and is hidden; in every other
		// case the content is shown empty.
		if (cardStatusTipView != null
				&& cardStatusTipView.getVisibility() == View.GONE) {
			loadYearMonthData();
		} else {
			showBodyView(BodyView.CONTENT_VIEW);
		}

	}

	private void loadYearMonthData() {
		// 最近六个月
		Calendar calendar = Calendar.getInstance();
		String endDate = DateUtil.getDateByFormat(calendar.getTime(),
				"yyyyMMdd");
		// Goes back six months, and the yyyyMM01 pattern moves the start to day 1 of that month.
		// The end is today.
		calendar.add(Calendar.MONTH, -6);
		String startDate = DateUtil.getDateByFormat(calendar.getTime(),
				"yyyyMM01");

		ReportPageOperator.getMedicalImageList(context, startDate, endDate,
				true, new CallBackInterface<List<Report>>() {

					@Override
					public void callBack(List<Report> reports) {
						for (Report report : reports) {
							String imageCheckDate = DateUtil
									.dateNoFormat(report.getImageCheckDate());
							// A report whose date can't be cut to a yyyyMM prefix, or whose month
							// has no grid, is silently skipped.
							try {
								DateGrid<Report> dateGrid = findDateGridByTime(
										monthData, imageCheckDate.substring(0,
												6));
								if (dateGrid != null) {
									dateGrid.getData().add(report);
								}
							} catch (Exception e) {
							}
						}
						// Walks from the newest month back to find the latest month with reports.
						// If that is the current month, no shortcut is shown. Otherwise rlytRecent
						// shows that month, and its index is stored as the view tag for the click
						// handler.
						for (int i = monthData.size() - 1; i > -1; i--) {
							if (monthData.get(i).getAmount() > 0) {
								if (i == monthData.size() - 1) {
									break;
								}
								rlytRecent.setVisibility(View.VISIBLE);
								rlytRecent.setTag(i);
								goToOtherMonth.setText(monthData.get(i)
										.getMonth()
										+ "月\n有"
										+ monthData.get(i).getAmount()
										+ "份报告");
								break;
							}
						}
						listener();
						showBodyView(BodyView.CONTENT_VIEW);
						hasLoadOver = true;
						// Tile amounts are redrawn only after every report has been grouped into
						// monthData.
						flushMonth();
					}
				});
	}

	/**
	 * Linear scan that returns the first grid whose getDate() equals time, or null if none does.
	 */
	public static DateGrid findDateGridByTime(List<DateGrid<Report>> list,
			String time) {
		DateGrid<Report> result = null;
		for (DateGrid<Report> report : list) {
			if (report.getDate().equals(time)) {
				result = report;
				break;
			}
		}
		return result;
	}

	public void loadMonthData(DateGrid monthGrid) {
		// Ignores clicks that arrive before the fetch has filled monthData.
		if (!hasLoadOver) {
			return;
		}
		rlytRecent.setVisibility(View.GONE);
		noMedicalView.showContent();
		List<Report> list = monthGrid.getData();
		for (Report report : list) {
			// Looks for the day cell whose date matches the report's unformatted check date. If no
			// cell matches, or the cell's list is null, the report is dropped.
			List<Report> temp = getDayReportList(mData,
					DateUtil.dateNoFormat(report.getImageCheckDate()));
			if (temp != null) {
				temp.add(report);
			}
		}

		mAdapter.notifyDataSetChanged();

	}

	private List<Report> getDayReportList(List<DateGrid<Report>> list,
			String time) {
		List<Report> report = null;
		for (DateGrid<Report> dateGrid : list) {
			if (dateGrid.getDate().equals(time)) {
				report = dateGrid.getData();
				break;
			}
		}
		return report;
	}

	private void listener() {

		rlytRecent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The tag is the month index stored by the fetch callback, so this jumps the
				// gallery to that month.
				monthGallery.setSelectItem((Integer) view.getTag());
			}
		});

		// 月切换
		monthGallery.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clicked view's position in monthListView is also its index in monthData.
				int position = monthListView.indexOf(v);
				// Relabels the grid for the new month first, so loadMonthData can match reports
				// against the new day dates.
				resetDayData(monthData.get(position));

				if (monthData.get(position).getAmount() < 1) {
					noMedicalView.showNoData(R.drawable.no_medical_image, "暂无医疗影像");
				} else {
					noMedicalView.showContent();
					loadMonthData(monthData.get(position));
				}
			}
		});

		dateGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						final DateGrid<Report> dateGrid = mData.get(i);
						// Days with no reports don't respond to taps.
						if (dateGrid.getData() == null
								|| dateGrid.getData().isEmpty()) {
							return;
						}
						// A single report opens directly at position "0". With several reports, a
						// chooser dialog opens instead, and the tapped row's index is passed as a
						// string.
						if (dateGrid.getData().size() == 1) {
							Intent intent = new Intent();
							intent.setClass(context,
									ReportShowActivity.class);
							intent.putExtra("dateGrid", dateGrid);
							intent.putExtra("receiveTitle",
									receiveTitle);
							intent.putExtra("position", "0");
							IntentUtil
									.startActivity(context, intent, null);

						} else {
							View view1 = LayoutInflater.from(context).inflate(
									R.layout.popwindow_listview, null);
							TextView popTitle = (TextView) view1
									.findViewById(R.id.pop_title);
							popTitle.setText("您本日共有"+dateGrid.getData().size()+"份报告,请选择:");
							ListView listview = (ListView) view1
									.findViewById(R.id.pull_refresh_list);
							// With more than five reports, the list is capped at half the screen
							// height.
							if (dateGrid.getData().size()>5) {
								LinearLayout.LayoutParams ll = (android.widget.LinearLayout.LayoutParams) listview.getLayoutParams();
								ll.height = DensityUtil.getDisplayPoint(context).y/2;
								listview.setLayoutParams(ll);
							}
							ReportSelectAdapter mAdapter = new ReportSelectAdapter(
									context, dateGrid.getData()) {
								@Override
								public void itemClick(List<Report> mData,
										int position) {
									if (dialog != null) {
										dialog.dismiss();
										dialog = null;
									}
									Intent intent = new Intent();
									intent.setClass(context,
											ReportShowActivity.class);
									intent.putExtra("dateGrid", dateGrid);
									intent.putExtra("receiveTitle",
											receiveTitle);
									intent.putExtra("position", position + "");
									IntentUtil.startActivity(
											MedicalImageActivity.this, intent,
											null);
								}
							};
							listview.setAdapter(mAdapter);
							// Closes any dialog still open so only one chooser exists at a time.
							if (dialog != null) {
								dialog.dismiss();
								dialog = null;
							}
							dialog = new Dialog(context,
									R.style.TransparentMyDialog);
							dialog.setContentView(view1);
							dialog.setCanceledOnTouchOutside(true);
							dialog.setCancelable(true);
							dialog.show();
						}

					}
				});

	}

	// 创建月
	private void createMonth() {
		// The gallery stays dimmed here; nothing in this class raises the alpha again.
		monthGallery.setAlpha(0.3f);
		String year = DateUtil.getDateByFormat(new Date(), "yyyy");
		// The current month's MM marks the current tile. Comparing MM alone is enough because six
		// consecutive months never repeat a month number.
		final String month = DateUtil.getDateByFormat(new Date(), "MM");
		String monthTemp = DateUtil.getDateByFormat(new Date(), "MM");
		monthData.clear();

		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -6);

		// Starts six months back and adds one month before each grid, so the grids run from five
		// months ago up to the current month.
		for (int i = 0; i < 6; i++) {
			calendar.add(Calendar.MONTH, +1);
			int amount = 0;
			String yearTemp = DateUtil.getDateByFormat(calendar.getTime(),
					"yyyy");
			monthTemp = DateUtil.getDateByFormat(calendar.getTime(), "MM");

			DateGrid<Report> dateGrid = new DateGrid<Report>(yearTemp,
					monthTemp, "", month.equals(monthTemp), amount);
			monthData.add(dateGrid);
		}
		monthListView.clear();
		for (int i = 0; i < monthData.size(); i++) {
			DateGrid dateGrid = monthData.get(i);

			View view1 = LayoutInflater.from(context).inflate(
					R.layout.gallery_amount_item, null);
			TextView yearTxt = (TextView) view1.findViewById(R.id.year);
			TextView monthTxt = (TextView) view1.findViewById(R.id.month);
			TextView amountTxt = (TextView) view1.findViewById(R.id.amount);
			TextView typeTxt = (TextView) view1.findViewById(R.id.type_txt);
			yearTxt.setText(dateGrid.getYear() + "年");
			monthTxt.setText(dateGrid.getMonth());
			amountTxt.setText(dateGrid.getAmount() + "份");
			typeTxt.setText("报告");

			monthListView.add(view1);
		}
		monthGallery.addViewToScrollView(monthListView);

		// 初始化日
		mData.clear();
		// 42 placeholder cells, enough for any month across six week rows. resetDayData later
		// gives them real dates.
		for (int i = 0; i < 42; i++) {
			mData.add(new DateGrid(i + ""));
		}
		mAdapter.notifyDataSetChanged();
		// Selects the last tile, which is the current month.
		monthGallery.setSelectItem(monthListView.size() - 1);
	}

	// 刷新月
	public void flushMonth() {
		// Rewrites each tile's texts from monthData after loading, so the amounts now show the
		// fetched counts.
		for (int i = 0; i < monthListView.size(); i++) {
			DateGrid dateGrid = monthData.get(i);
			View view1 = monthListView.get(i);
			TextView yearTxt = (TextView) view1.findViewById(R.id.year);
			TextView monthTxt = (TextView) view1.findViewById(R.id.month);
			TextView amountTxt = (TextView) view1.findViewById(R.id.amount);

			yearTxt.setText(dateGrid.getYear());
			monthTxt.setText(dateGrid.getMonth());
			amountTxt.setText(dateGrid.getAmount() + "");

		}
		monthGallery.setSelectItem(monthListView.size() - 1);

	}

	// 重新填充日期
	public void resetDayData(DateGrid monthGrid) {

		// 本月第一天在本周中是第几天
		int indexOfWeek = DateUtil.getDayOfWeek(monthGrid.getYear(),
				monthGrid.getMonth(), "01");
		// Year and month of the previous month; January wraps to 12 of the previous year.
		int lastMonthYear = Integer.parseInt(monthGrid.getMonth()) - 1 > 0 ? Integer
				.parseInt(monthGrid.getYear()) : (Integer.parseInt(monthGrid
				.getYear()) - 1);
		int lastMonthMonth = Integer.parseInt(monthGrid.getMonth()) - 1 > 0 ? Integer
				.parseInt(monthGrid.getMonth()) - 1 : 12;

		// 上月开始时间
		int lastDayOfLastMonth = DateUtil.getLastDayOfLastMonth(
				Integer.parseInt(monthGrid.getYear()),
				Integer.parseInt(monthGrid.getMonth()));
		// The first leading cell's day number. For example, with indexOfWeek 4 and a previous
		// month ending on the 30th, this gives 30 - 3 + 1 = 28, so cells 0 to 2 become days 28, 29
		// and 30.
		int lastMonthBeginDay = lastDayOfLastMonth - (indexOfWeek - 1) + 1;

		// 读取当前月前应该展示的天数
		for (int i = 0; i < indexOfWeek - 1; i++) {

			// Leading cells from the previous month are marked false and emptied.
			mData.get(i).set(
					lastMonthYear + "",
					String.format("%02d", lastMonthMonth),
					String.format("%02d", lastMonthBeginDay + i), false, 0)
					.setData(null);
		}

		// 获取当月天数
		int maxDayOfMonth = DateUtil.getMaxMonthDay(monthGrid.getYear(),
				monthGrid.getMonth());
		// For example, a 31-day month starting at indexOfWeek 4 fills cells 3 to 33 with days 01
		// to 31.
		for (int i = 0; i < maxDayOfMonth; i++) {
			mData.get(indexOfWeek - 1 + i).set(monthGrid.getYear(),
					monthGrid.getMonth(), String.format("%02d", (i + 1)), true,
					0).setData(null);
		}

		// 下个月开始天数
		int nextMonthYear = Integer.parseInt(monthGrid.getMonth()) + 1 <= 12 ? Integer
				.parseInt(monthGrid.getYear()) : (Integer.parseInt(monthGrid
				.getYear()) + 1);
		// Month after this one; December wraps to 1 of the next year.
		int nextMonthMonth = Integer.parseInt(monthGrid.getMonth()) + 1 <= 12 ? Integer
				.parseInt(monthGrid.getMonth()) + 1 : 1;

		int beginDay = 1;
		// The remaining cells take days of the next month counting up from 1. In the example
		// above, cells 34 to 41 become days 1 to 8.
		for (int i = indexOfWeek - 1 + maxDayOfMonth; i < mData.size(); i++) {
			mData.get(i)
					.set(nextMonthYear + "",
							String.format("%02d", nextMonthMonth),
							String.format("%02d", beginDay++), false, 0)
					.setData(null);
		}

		// 刷新期间暂时取消焦点
		dateGridView.setFocusable(false);
		mAdapter.notifyDataSetChanged();
		dateGridView.setFocusable(true);
	}

	@Override
	protected void onDestroy() {
		// Dismisses any open chooser before the activity is torn down.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		super.onDestroy();
	}
}
