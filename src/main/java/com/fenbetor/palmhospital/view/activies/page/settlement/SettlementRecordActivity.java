/*
 * Shows a patient's visit records grouped into the last six months, with a month picker across the
 * top. initView builds the month grids and requests records for the card passed in the intent. It
 * files each record into the grid whose year and month match its charge date. When the current
 * month is empty, a hint points to the most recent earlier month that has records. Selecting a
 * month, either in the gallery or through the hint, calls loadData to show that grid's records.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.SettlementRecord;
import com.fenbetor.palmhospital.prescent.adapter.GalleryMonthAdapter;
import com.fenbetor.palmhospital.prescent.adapter.SettlementRecordAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 就诊记录界面
 */
public class SettlementRecordActivity extends BaseActivity {

	@AFWInjectView(id = R.id.listview)
	private ListView listView;
	@AFWInjectView(id = R.id.gallery)
	private Gallery gallery;

	@AFWInjectView(id = R.id.no_prepayment_layout)
	private LinearLayout norepaymentLayout;
	@AFWInjectView(id = R.id.total_textview)
	private TextView totalTextview;

	@AFWInjectView(id = R.id.layout_count)
	private LinearLayout layoutCount;
	@AFWInjectView(id = R.id.rlyt_recent)
	private RelativeLayout rlytRecent;// 最近有记录月份
	@AFWInjectView(id = R.id.go_to_other_month)
	private TextView goToOtherMonth;// 最近有记录月份

	private SettlementRecordAdapter mAdapter;// 就诊记录
	private GalleryMonthAdapter monthAdapter;// 月份选择
	private ExceptionView noRecordView;

	private Card card;

	private List<DateGrid> monthList = new ArrayList<DateGrid>();
	private List<SettlementRecord> mData = new ArrayList<SettlementRecord>();

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// The card arrives as a Serializable extra under "card" and is passed to the record
		// request.
		card = (Card) intent.getSerializableExtra("card");
		addHeader(new HeaderViewBar(context, "就诊记录", R.drawable.back, 0,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, null));
		noRecordView = new ExceptionView(norepaymentLayout,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View t) {
						dequeAllRequest();
					}
				});
		mAdapter = new SettlementRecordAdapter(context, mData);
		listView.setAdapter(mAdapter);
		rlytRecent.setVisibility(View.GONE);
		// The month grids must exist before the request returns, because the callback files
		// records into them.
		createMonth();
		Calendar calendar = Calendar.getInstance();
		String endDate = DateUtil
				.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		// The request starts at the first day of the month six months back. The grids cover only
		// the last six months, so records from that earliest month match no grid: if the current
		// month is 08, grids hold 03 to 08, and records from 02 are dropped.
		calendar.add(Calendar.MONTH, -6);
		String startDate = DateUtil.getDateByFormat(calendar.getTime(),
				"yyyyMM01");
		SettlementPageOperator.getSettlementRecordList(context, card,
				startDate, endDate,
				new CallBackInterface<List<SettlementRecord>>() {
					@Override
					public void callBack(
							List<SettlementRecord> prePayRecords) {
						showBodyView(BodyView.CONTENT_VIEW);
						// A charge date that fails to normalize or is shorter than six characters
						// throws, and that record is skipped silently.
						for (SettlementRecord report : prePayRecords) {
							String imageCheckDate = DateUtil
									.dateNoFormat(report.getChargeDate());
							try {
								// The lookup uses the year and month part of the date (its first
								// six characters).
								DateGrid<SettlementRecord> dateGrid = findDateGridByTime(
										monthList, imageCheckDate.substring(0,
												6));
								if (dateGrid != null) {
									dateGrid.getData().add(report);
								}
							} catch (Exception e) {

							}
						}
						monthAdapter.notifyDataSetChanged();

						// The loop walks from the current month, the last grid, backwards.
						for (int i = monthList.size() - 1; i > -1; i--) {
							// 当前月有记录时不提示其他月份
							if (monthList.get(i).getAmount() > 0
									&& i == monthList.size() - 1) {
								break;
							}
							// The first earlier month with records fills the hint, and its gallery
							// index is stored in the hint's tag for the tap handler.
							if (monthList.get(i).getAmount() > 0) {
								rlytRecent.setVisibility(View.VISIBLE);
								rlytRecent.setTag(i);
								goToOtherMonth.setText(monthList.get(i)
										.getMonth()
										+ "月\n有"
										+ monthList.get(i).getAmount()
										+ "份记录");
								break;
							}
						}
						// Listeners are attached only after the data arrives, so the gallery's
						// initial selection does not load empty grids.
						listener();
						// The current month is loaded directly, because no selection event has
						// fired since the listener was attached.
						loadData(monthList.get(monthList.size() - 1));
					}
				});
	}

	/**
	 * Returns the first grid whose getDate() equals the given text, or null when none matches.
	 */
	public static DateGrid findDateGridByTime(List<DateGrid> list, String time) {
		for (DateGrid dateGrid : list) {
			if (dateGrid.getDate().equals(time)) {
				return dateGrid;
			}
		}
		return null;
	}

	/**
	 * 生成最近六个月的月份
	 */
	private void createMonth() {
		// Only the month number is compared when flagging the current month. Six consecutive
		// months never repeat a number, so exactly one grid is flagged.
		String month = DateUtil.getDateByFormat(new Date(), "MM");
		monthList.clear();
		Calendar startCalendar = Calendar.getInstance();
		// Starting six months back and adding one month before each grid yields the five previous
		// months and then the current one, oldest first.
		startCalendar.add(Calendar.MONTH, -6);

		for (int i = 0; i < 6; i++) {
			startCalendar.add(Calendar.MONTH, 1);

			String yearTemp = DateUtil.getDateByFormat(
					startCalendar.getTime(), "yyyy");
			String monthTemp = DateUtil.getDateByFormat(
					startCalendar.getTime(), "MM");
			DateGrid dateGrid = new DateGrid<SettlementRecord>(yearTemp,
					monthTemp, "", month.equals(monthTemp), 0);
			monthList.add(dateGrid);

		}
		monthAdapter = new GalleryMonthAdapter(context, monthList);
		gallery.setAdapter(monthAdapter);
		// Fling callbacks are off, so selection events fire only after the gallery settles.
		gallery.setCallbackDuringFling(false);
		// Selects the last grid, which is the current month.
		gallery.setSelection(monthList.size() - 1);
	}

	/**
	 * Clears the list first, so the old month's rows do not remain visible while the new month's
	 * state is set.
	 */
	public void loadData(DateGrid dateGrid) {
		mData.clear();
		mAdapter.notifyDataSetChanged();
		noRecordView.showEmpty();
		// A grid with no records shows the "暂无就诊记录" placeholder and hides the count.
		if (dateGrid.getAmount() < 1) {
			noRecordView.showNoData(R.drawable.no_settlement, "暂无就诊记录");
			layoutCount.setVisibility(View.GONE);
		} else {
			noRecordView.showContent();
			mData.clear();
			mData.addAll(dateGrid.getData());
			mAdapter.notifyDataSetChanged();
			totalTextview.setText("" + dateGrid.getAmount());
			layoutCount.setVisibility(View.VISIBLE);
		}
	}

	public void listener() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Once a hint has been filled and its tag set, any month selection hides it.
				if (!CharacterUtil.isNullOrEmpty(""
						+ rlytRecent.getTag())) {
					rlytRecent.setVisibility(View.GONE);
				}
				// The gallery position indexes monthList directly, because the adapter was built
				// from that list.
				loadData(monthList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		layoutCount.setVisibility(View.VISIBLE);
		rlytRecent.setOnTouchListener(new OnTouchListenerImp(rlytRecent,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View v) {
						// Fast repeated taps are ignored. Selecting the stored month fires
						// onItemSelected, which loads it.
						if (!TouchFastUtil.isFastDoubleClick()) {
							gallery.setSelection((Integer) v.getTag());
						}
					}
				}));
	}
}
