/*
 * Lets the user pick an appointment date within an allowed range and passes it to the next booking
 * step. initView builds the header and reads the earlier steps' parameters and ksType from the
 * intent, then runs initData, listener and loadData in that order. initData seeds today's date and
 * a default range from today to one month ahead, and loadData later replaces that range with the
 * server's. Tapping the year, month or day row opens a bounded DatePickerDialog whose confirm
 * button writes back into mYear, mMonth and mDay. The confirm button adds the date as yyyyMMdd to
 * lastPageParam and hands it to AppointController.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 日期选择界面
 */
public class AppointDateActivity extends BaseActivity {

	/**
	 * The month is held 1-based (January is 1), unlike Calendar, so every hand-off to Calendar or
	 * DatePicker subtracts 1.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * These yyyyMMdd strings bound the picker; they keep initData's defaults until loadData's
	 * callback overwrites them.
	 */
	private String mStartDate;
	private String mEndDate;
	/**
	 * Holds the parameters gathered by earlier steps; it is replaced by the intent's map when one
	 * is passed, and appointmentDate is added on confirm.
	 */
	private Map<String,String> lastPageParam=new HashMap<String,String>();
	
	/**
	 * Sent to getAppointDateScope to choose which date range the server returns.
	 */
	private String ksType;
	private AppointProtectedView appointProtectedView;
	
	@AFWInjectView(id = R.id.ll_year)
	private LinearLayout mLLYear;
	
	@AFWInjectView(id = R.id.ll_month)
	private LinearLayout mLLMonth;
	
	@AFWInjectView(id = R.id.ll_day)
	private LinearLayout mLLDay;
	
	@AFWInjectView(id = R.id.tv_year)
	private TextView mTvYear;
	
	@AFWInjectView(id = R.id.tv_month)
	private TextView mTvMonth;
	
	@AFWInjectView(id = R.id.tv_day)
	private TextView mTvDay;
	
	@AFWInjectView(id = R.id.tv_day_of_week)
	private TextView mTvDayOfWeek;
	
	@AFWInjectView(id = R.id.btn_confirm)
	private Button mBtnConfirm;
	
	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		HeaderViewBar headerViewBar = new HeaderViewBar(this.context);
		
		headerViewBar.addLeftView(
				HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				});
		String stepIndex=getIntent().getStringExtra("stepIndex");
		headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, stepIndex, null);
				
		headerViewBar.setTitleTxt("时间选择");
		addHeader(headerViewBar);
		
		// The extra is expected to be a Serializable map of string pairs; the unchecked cast
		// relies on that shape.
		Serializable serializable=getIntent().getSerializableExtra("lastPageParam");
		if(null!=serializable){
			lastPageParam=(Map<String,String>)serializable;
		}
		
        // The protected view's dialogClose does nothing here, so loading does not wait for its
        // dialog.
        if(getIntent().getStringExtra("showProtected")!=null){
        	
        	this.appointProtectedView=new AppointProtectedView(context) {
				
				@Override
				public void dialogClose() {
				}
			};
		}
        if(getIntent().hasExtra("ksType")){
        	this.ksType=getIntent().getStringExtra("ksType");
        }else{
        	// With no ksType extra, the value depends on whether the current hospital's id equals
        	// this one code: "1" if it does, otherwise "2".
        	if(HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("510101")){
        		this.ksType="1";
        	}else{
        		this.ksType="2";
        	}
        }
		// initData must run before loadData so that the server range overwrites the default and
		// not the other way round.
		initData();
		
		listener();
		
		loadData();
		
	}
	
	private void initData(){
		
		Calendar calendar = Calendar.getInstance();	
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH) + 1;
		mDay = calendar.get(Calendar.DATE);
		mStartDate=DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		// The default end is one calendar month after today, for example the 15th of one month to
		// the 15th of the next.
		calendar.add(Calendar.MONTH, 1);
		mEndDate=DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
		
        setData();
		
	}
	
	private void loadData(){
		
		// The call is asynchronous, so a picker opened before it returns uses the default range.
		// If a key is missing, optString yields an empty string, which then fails to parse in
		// showDatePicker.
		AppointPageOperator.getAppointDateScope(this, ksType, new CallBackInterface<JSONObject>() {
			
			@Override
			public void callBack(JSONObject obj) {
				
				  mStartDate=obj.optString("startDate");
				  mEndDate=obj.optString("endDate");
			}
		});
	}
	
	private void listener(){
		
		mLLYear.setOnTouchListener(new OnTouchListenerImp(mLLYear, new CallBackInterface<View>() {
			
			@Override
			public void callBack(View obj) {
		    	
		    	// The fields are read at tap time, so the dialog reopens on the last chosen date
		    	// and uses the latest range.
		    	showDatePicker(mYear,mMonth,mDay,mStartDate,mEndDate);
		    }
		}));
		
		mLLMonth.setOnTouchListener(new OnTouchListenerImp(mLLMonth, new CallBackInterface<View>() {
			
			@Override
			public void callBack(View obj) {
		    	
				showDatePicker(mYear,mMonth,mDay,mStartDate,mEndDate);
		    }
		}));
		
		mLLDay.setOnTouchListener(new OnTouchListenerImp(mLLDay, new CallBackInterface<View>() {
			
			@Override
			public void callBack(View obj) {
		    	
				showDatePicker(mYear,mMonth,mDay,mStartDate,mEndDate);
		    }
		}));
		
		mBtnConfirm.setOnTouchListener(new OnTouchListenerImp(mBtnConfirm, new CallBackInterface<View>() {
			
			@Override
			public void callBack(View obj) {
				// Zero-pads the date to eight digits; for example, month 3 and day 7 become "03"
				// and "07" after the four-digit year.
				lastPageParam.put("appointmentDate",String.format("%04d%02d%02d" ,mYear,mMonth,mDay));
				Intent intent=new Intent();
				// A fresh intent carries the map, and AppointController decides which step comes
				// next.
				intent.putExtra("lastPageParam",(Serializable)lastPageParam);
				AppointController.goToNexStep(context, intent);
				
		    }
		}));
	}

	public void setData(){
		Calendar calendar =Calendar.getInstance();
		calendar.set(calendar.YEAR, mYear);
		calendar.set(calendar.MONTH, mMonth - 1);
		calendar.set(calendar.DAY_OF_MONTH, mDay);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the
		// Sunday-first week array; a Monday gives 2 and shows week[1].
		int dayFlag = calendar.get(Calendar.DAY_OF_WEEK);
		String week[] = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

		mTvYear.setText(""+mYear);
		mTvMonth.setText(""+mMonth);
		mTvDay.setText(""+mDay);
		mTvDayOfWeek.setText(""+week[dayFlag - 1]);
	}
	public void showDatePicker(final int year, final int month,
			final int day, final String startTime, final String endTime) {
		// The date listener passed to the constructor is null; instead the positive button reads
		// the date from the picker and converts the month back from 0-based.
		final DatePickerDialog mDialog = new DatePickerDialog(AppointDateActivity.this,
				AlertDialog.THEME_HOLO_LIGHT, null, year, month - 1,
				day);
		mDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						DatePicker datePicker = mDialog.getDatePicker();
						mYear =datePicker.getYear();
						mMonth = datePicker.getMonth() + 1;
						mDay = datePicker.getDayOfMonth();
						setData();
						mDialog.dismiss();
					}
				});
		mDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.dismiss();
					}
				});
		Calendar calendar = Calendar.getInstance();
		try {
			// The minimum is moved to the start of the start day so that day itself stays
			// selectable.
			calendar.setTime(DateUtil.dateFormat(startTime, "yyyyMMdd"));
			calendar.set(calendar.HOUR, 0);
			calendar.set(calendar.MINUTE, 0);
			calendar.set(calendar.SECOND, 0);
			calendar.set(calendar.MILLISECOND, 0);
			mDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
			calendar.setTime(DateUtil.dateFormat(endTime, "yyyyMMdd"));
			mDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			mDialog.setCancelable(false);
			mDialog.show();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
