/*
 * Shows medical-insurance transfer records for the Card passed in the "card" extra. initView fills
 * the holder's name and number, hides the user block and the "more" link, and calls load(false)
 * for the last six months. The link calls load(true) for twelve months. Each reply replaces the
 * list, sorts it newest first and switches between the record list with user info and an
 * empty-state view.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.bean.YbIncome;
import com.fenbetor.palmhospital.prescent.adapter.YbIncomeAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YbIncomeActivity extends BaseActivity {
	
	private Card card;
	
	@AFWInjectView(id = R.id.name_txt)
	private TextView nameTxt;
	
	@AFWInjectView(id = R.id.card_no_txt)
	private TextView cardNoTxt;
	
	@AFWInjectView(id = R.id.listview)
	private ListView listView;
	private YbIncomeAdapter mAdapter;
	private List<YbIncome> mData = new ArrayList<YbIncome>();
	
	@AFWInjectView(id = R.id.more_record_txt)
	private TextView moreRecordTxt;

	@AFWInjectView(id = R.id.no_record_layout)
	private LinearLayout noRecordLayout;
	private ExceptionView exceptionView;
	
	@AFWInjectView(id = R.id.user_info_layout)
	private LinearLayout userInfoLayout;
	
	@Override
	protected void initView() {
		
		// The "card" extra must be present, because its fields are read immediately below.
		card = (Card)getIntent().getSerializableExtra("card");
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "医保划拨", 
				R.drawable.back, 0, 
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}, null));
		
		nameTxt.setText(""+ card.getName());
		cardNoTxt.setText(""+card.getCardNo());
		
		mAdapter = new YbIncomeAdapter(context, mData);
		listView.setAdapter(mAdapter);
		moreRecordTxt.setOnTouchListener(new OnTouchListenerImp(moreRecordTxt, new CallBackInterface<View>() {
			@Override
			public void callBack(View param) {
				// The fast-click guard stops a double tap from sending two overlapping
				// twelve-month queries.
				if (!TouchFastUtil.isFastDoubleClick()) {
					load(true);
				}
			}
		}));
		
		// 空状态
		exceptionView = new ExceptionView(noRecordLayout, new CallBackInterface<View>() {
			@Override
			public void callBack(View param) {
				// The empty-state view's callback only cancels queued requests; it does not start
				// a new load.
				dequeAllRequest();
			}
		});

		moreRecordTxt.setVisibility(View.GONE);
		userInfoLayout.setVisibility(View.GONE);
		load(false);
	}

	public void load(final boolean more) {
		// endDate is the current month as yyyyMM, and startDate moves 6 or 12 months back.
		// Calendar is lenient, so month index 2 minus 6 gives -4, which becomes index 8 of the
		// previous year.
		Calendar nowTime = Calendar.getInstance();
		String endDate = DateUtil.getDateByFormat(nowTime.getTime(), "yyyyMM");
		
		String startDate;
		
		if ( more )
		{
			nowTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH) - 12);
			startDate = DateUtil.getDateByFormat(nowTime.getTime(), "yyyyMM");
			
		}
		else
		{
			nowTime.set(Calendar.MONTH, nowTime.get(Calendar.MONTH) - 6);
			startDate = DateUtil.getDateByFormat(nowTime.getTime(), "yyyyMM");
		}
		
		OtherPageOperator.queryYbIncome(context, card, startDate, endDate, new CallBackInterface<List<YbIncome>>() {
			@Override
			public void callBack(List<YbIncome> param) {
				
				// Replace rather than append, because the twelve-month range already covers the
				// six-month one.
				mData.clear();
				mData.addAll(param);
				
				// 按划拨时间倒序排序
						Collections.sort(mData, new Comparator<YbIncome>() {
							public int compare(YbIncome s1, YbIncome s2) {

								// The swapped arguments give descending order. Plain string
								// comparison matches time order only if every transfer date has
								// the same fixed-width format.
								String str1 = s2.getTransferDate();
								String str2 = s1.getTransferDate();
								return str1.compareTo(str2);
							}
						});
				mAdapter.notifyDataSetChanged();
				// After a twelve-month load the link is hidden for good; after a six-month load it
				// is shown even if no records came back.
				if ( more )
				{
					moreRecordTxt.setVisibility(View.GONE);
				}
				else
				{
					moreRecordTxt.setVisibility(View.VISIBLE);
				}
				
				if( mData.isEmpty()){
					userInfoLayout.setVisibility(View.GONE);
					exceptionView.showNoData(R.drawable.pre_pay_failed, "暂无医保缴费记录");
				}else{
					userInfoLayout.setVisibility(View.VISIBLE);
					exceptionView.showContent();
				}
			}
		});
	}
}
