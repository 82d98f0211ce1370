/*
 * Shows a card's prepayment top-up records for the last six months, grouped by month. initView
 * builds six month cells, each a DateGrid, in a Gallery ending on the current month, then requests
 * records from the first day of the month six months back up to today. The callback files each
 * record into the cell for its month and hints at the most recent earlier month with records when
 * the current month has none. It then wires the listeners and loads the current month. loadData
 * refills the shared mData list that the list adapter displays.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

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
import com.fenbetor.palmhospital.bean.PrePayRecord;
import com.fenbetor.palmhospital.prescent.adapter.GalleryMonthAdapter;
import com.fenbetor.palmhospital.prescent.adapter.PrepaymentRecordAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 预充值记录
 * 
 */
public class PrePaymentRecordActivity extends BaseActivity {

	@AFWInjectView(id = R.id.gallery)
	private Gallery gallery;
	private GalleryMonthAdapter monthAdapter;//月份头
	/**
	 * Holds six entries, oldest first, so the last index is always the current month.
	 */
	private List<DateGrid> monthList = new ArrayList<DateGrid>();
	private PrepaymentRecordAdapter mAdapter;
	/**
	 * The same list object is passed to the adapter, so loadData changes it in place and then
	 * calls notifyDataSetChanged.
	 */
	private List<PrePayRecord> mData = new ArrayList<PrePayRecord>();
	@AFWInjectView(id = R.id.listview)
	private ListView listView;
	@AFWInjectView(id = R.id.no_prepayment_layout)
	private LinearLayout norepaymentLayout;
	private ExceptionView noRecordView;// 无充值记录时显示的view
	@AFWInjectView(id = R.id.layout_count)
	private LinearLayout layoutCount;
	@AFWInjectView(id = R.id.total_textview)
	private TextView totalTextview;
	@AFWInjectView(id = R.id.rlyt_recent)
	private RelativeLayout rlytRecent;
	@AFWInjectView(id = R.id.go_to_other_month)
	private TextView goToOtherMonth;
	private Card card;

	@Override
	protected void initView() {
		card = (Card) this.getIntent().getSerializableExtra("card");
		this.addHeader(new HeaderViewBar(context, "预交金充值记录", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View paramT) {
				onBackPressed();
			}
		}, null));
		noRecordView = new ExceptionView(norepaymentLayout, new CallBackInterface<View>() {

			@Override
			public void callBack(View paramT) {
				dequeAllRequest();
			}
		});
		mAdapter = new PrepaymentRecordAdapter(context, mData);
		listView.setAdapter(mAdapter);
		rlytRecent.setVisibility(View.GONE);
		createMonth();
		Calendar calendar = Calendar.getInstance();
		String endDate = DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		calendar.add(Calendar.MONTH, -6);
		// The request starts on day 01 of the month six months back, but createMonth only builds
		// cells for the five months after it plus the current one. Records from that earliest
		// month find no cell and are skipped.
		String startDate = DateUtil.getDateByFormat(calendar.getTime(), "yyyyMM01");
		PrePayPageOperator.getPrePayRecordList(context, card, startDate, endDate, new CallBackInterface<List<PrePayRecord>>() {

			@Override
			public void callBack(List<PrePayRecord> paramT) {
				showBodyView(BodyView.CONTENT_VIEW);
				for (PrePayRecord prePayRecord : paramT) {
					String data = DateUtil.dateNoFormat(prePayRecord.getCreateTime());
					try {
						// The first six characters of the converted create time are matched
						// against each cell's date. A null result or an exception such as a
						// too-short string drops that record without notice.
						DateGrid dateGrid = PrePaymentRecordActivity.findDateGridByTime(monthList, data.substring(0, 6));
						if (dateGrid != null) {
							dateGrid.getData().add(prePayRecord);
						}
					} catch (Exception e) {
					}
				}
				monthAdapter.notifyDataSetChanged();
				// 当前月有记录时不提示，否则提示最近有记录的月份
				for (int i = monthList.size() - 1; i > -1
						&& !(monthList.get(i).getAmount() > 0 && i == monthList.size() - 1); i--) {
					if (monthList.get(i).getAmount() > 0) {
						rlytRecent.setVisibility(View.VISIBLE);
						rlytRecent.setTag(i);
						goToOtherMonth.setText(monthList.get(i).getMonth() + "月\n有" + monthList.get(i).getAmount() + "份记录");
						break;
					}
				}
				// Listeners are attached only after the records are filed. loadData is then called
				// directly for the current month.
				listener();
				loadData(monthList.get(monthList.size() - 1));
			}
		});
	}

	/**
	 * Linear search by exact string match, returning the first match or null.
	 */
	public static DateGrid findDateGridByTime(List<DateGrid> list,String date) {
		for (DateGrid report : list) {
			if (report.getDate().equals(date)) {
				return report;
			}
		}
		return null;
	}

	private void createMonth() {
		String todayMonth = DateUtil.getDateByFormat(new Date(), "MM");// 今天的月份
		monthList.clear();
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -6);
		// The calendar starts six months back and is advanced before each read. The six cells
		// therefore run from five months ago through the current month.
		for (int i = 0; i < 6; i++) {
			calendar.add(Calendar.MONTH, 1);
			String year = DateUtil.getDateByFormat(calendar.getTime(), "yyyy");
			String tempMonth = DateUtil.getDateByFormat(calendar.getTime(), "MM");
			int amount = 0;
			// The flag compares only month numbers. Within this six-month window no two cells
			// share a month number.
			DateGrid dateGrid = new DateGrid(year, tempMonth, "", Integer.parseInt(todayMonth) == Integer.parseInt(tempMonth), amount);
			monthList.add(dateGrid);
		}
		monthAdapter = new GalleryMonthAdapter(context, monthList);
		gallery.setAdapter(monthAdapter);
		gallery.setCallbackDuringFling(false);
		gallery.setSelection(monthList.size() - 1);
	}

	public void loadData(DateGrid dateGrid) {
		// 初始化准备
		mData.clear();
		mAdapter.notifyDataSetChanged();
		// The view is reset to its empty state first, then switched to the no-data or content
		// state by the record count.
		noRecordView.showEmpty();
		if (dateGrid.getAmount() < 1) {
			this.noRecordView.showNoData(R.drawable.no_topup_record, "暂无充值记录");
			layoutCount.setVisibility(View.GONE);
		} else {
			this.noRecordView.showContent();
			mData.clear();
			mData.addAll(dateGrid.getData());
			mAdapter.notifyDataSetChanged();
			totalTextview.setText("" + dateGrid.getAmount());
			layoutCount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 事件监听
	 */
	public void listener() {
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int selectP, long arg3) {
				// The tag is turned into a string before the emptiness test. When the test passes,
				// any gallery selection hides the hint.
				if (!CharacterUtil.isNullOrEmpty("" + rlytRecent.getTag())) {
					rlytRecent.setVisibility(View.GONE);
				}
				loadData(monthList.get(selectP));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		layoutCount.setVisibility(View.VISIBLE);
		rlytRecent.setOnTouchListener(new OnTouchListenerImp(rlytRecent, new CallBackInterface<View>() {
			@Override
			public void callBack(View paramT) {
				// Fast repeat taps are ignored. Selecting the position stored in the tag triggers
				// onItemSelected, which loads that month.
				if (!TouchFastUtil.isFastDoubleClick()) {
					rlytRecent.setVisibility(View.INVISIBLE);
					gallery.setSelection((Integer) (paramT.getTag()));
				}
			}
		}));
	}
}
