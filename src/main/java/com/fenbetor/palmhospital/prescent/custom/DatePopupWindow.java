/*
 * Shows a full-screen popup calendar for picking one date from a given list, browsing month by
 * month; dates are matched as yyyy.MM.dd strings. The constructor works out how many months to
 * offer (maxMonth) and which one to show (index) from the list. It then runs initView, initDate
 * and listener in that order, because each needs the views or data set up by the one before.
 * monthDataList holds the browsable months, oldest first and ending at the current month;
 * createMonthDayDate fills dateGridDataList for the month in year/month, and CalendarAdapter draws
 * those cells. Tapping a listed day reports it through the callback set by onSelectItem and
 * dismisses the popup, which fires the dismiss callback.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期选择弹窗
 */
public class DatePopupWindow extends PopupWindow{
	private View contentView;
	private TextView mDate_txt;
	private GridView mGridView;
    private LinearLayout mYesterday;
    private LinearLayout mTomorrow;
    private Context context;
    /**
     * Browsable months as maps holding year and month strings, oldest first; its positions are the
     * values index takes.
     */
    private List<Map<String,Object>> monthDataList = null;
    /**
     * Cells of the shown month's grid: padding cells carry noThisMonth, day cells carry day and
     * optionally hasData and click. The same list object is handed to CalendarAdapter.
     */
    private List<Map<String,Object>> dateGridDataList = null;
    private List<String> dateStrList;
    private SimpleAdapter dateGridViewAdapter = null;
    /**
     * Position in monthDataList of the month on screen, kept within 0..maxMonth-1 by the month
     * buttons.
     */
    private int index = 5;
    /**
     * Number of browsable months, ending at the current month and never fewer than 6.
     */
    private int maxMonth = 6;
    private String year;
    private String month;
    /**
     * Selected date in yyyy.MM.dd form, or null when nothing is selected.
     */
    private String selectDate = null;
    private View bottomTouchView;
    private CallBackInterface<String> callback;
	
    public DatePopupWindow(Context context,List<String> dateStrList,final CallBackInterface<Boolean> dismissCallBack){
    	this.context = context;
    	this.dateStrList = dateStrList;
    	// With no dates, six months ending at the current one are offered, the current month is
    	// shown and nothing is selected.
    	if(dateStrList.isEmpty()){
    		maxMonth = 6;
    		index = maxMonth-1;
    	}else{
	    	// The first entry is treated as the earliest date; its year and month come from the
	    	// first six characters of DateUtil.dateNoFormat.
	    	int startYear = Integer.parseInt(DateUtil.dateNoFormat(dateStrList.get(0)).substring(0,4));
	    	int startMonth = Integer.parseInt(DateUtil.dateNoFormat(dateStrList.get(0)).substring(4,6));
	    	String curDate = DateUtil.getDateByFormat(new Date(),"yyyyMM");
	    	int curYear = Integer.parseInt(curDate.substring(0,4));
	    	int curMonth = Integer.parseInt(curDate.substring(4,6));
	    	if(curYear==startYear){
	    		// Same year: start month 4 and current month 6 give 3 months, which the check
	    		// below raises to 6.
	    		maxMonth = (curMonth-startMonth)+1;
	    	}else{
	    		// Across years, e.g. start month 3 of the previous year and current month 2:
	    		// (0*12)+2+(12-3)+1 = 12 months, covering months 3..12 and then 1..2.
	    		maxMonth = ((curYear-startYear-1)*12)+curMonth+(12-startMonth)+1;
	    	}
	    	if(maxMonth<6){
	    		maxMonth = 6;
	    	}
	    	index = maxMonth-1;
	    	// The last entry becomes the default selection, and index moves back from the current
	    	// month by the months between them. For example, with maxMonth 6 and the selection two
	    	// months back, index becomes 5-2 = 3.
	    	selectDate = dateStrList.get(dateStrList.size()-1);
	    	int selectYear = Integer.parseInt(DateUtil.dateNoFormat(selectDate).substring(0,4));
	    	int selectMonth = Integer.parseInt(DateUtil.dateNoFormat(selectDate).substring(4,6));
	    	int temp;
	    	if(curYear==selectYear){
	    		temp = curMonth - selectMonth;
	    		index = index - temp;
	    	}else{
	    		temp = (curYear-selectYear)*12 + curMonth - selectMonth;
	    		index = index - temp;
	    	}
    	}
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.daily_listing_pop_date, null);
		contentView.setFocusable(true);
		setContentView(contentView);
    	setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
    	setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    	setFocusable(true);
    	setOutsideTouchable(true);
    	setBackgroundDrawable(new BitmapDrawable());
    	// Any dismissal, whether from a day tap, the bottom area or an outside touch, reports true
    	// to dismissCallBack.
    	setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				dismissCallBack.callBack(true);
			}
		});
    	// initDate fills the grid with the current month, marking the selection only if it falls
    	// in that month; the block below may then switch months.
    	initView();
        initDate();
        listener();
        
        //该医院在选中日期不属于本月时，默认显示本月且不选中日期
        if("350801".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
        	if(selectDate!=null && !DateUtil.getDateByFormat(new Date(),"yyyyMM").equals(DateUtil.dateNoFormat(selectDate).substring(0,6))){
        		selectDate = null;
        		index = maxMonth-1;
        		mDate_txt.setText(DateUtil.getDateByFormat(new Date(),"yyyy年MM月"));
        	}
        }
        // With a selection, the title shows the date and weekday, and the grid is rebuilt for the
        // selected month at index.
        if(selectDate!=null){
        	setTitleData(selectDate);
        	monthSelectItem(index);
        }
    }
    /**
     * Writes the date and its Chinese weekday from DateUtil. The guard tests the field selectDate
     * rather than the argument, so nothing is written while no date is selected.
     */
    public void setTitleData(String date){
    	if(!CharacterUtil.isNullOrEmpty(selectDate)){
			mDate_txt.setText(date+" "+DateUtil.getChinaDayOfWeek(date));
		}
    }
    /** 初始化数据 **/
    private void initDate() {
        monthDataList = new ArrayList<Map<String, Object>>();
        dateGridDataList = new ArrayList<Map<String, Object>>();
        initMonth();
        dateGridViewAdapter = new CalendarAdapter(
                context,
                dateGridDataList,
                R.layout.daily_listing_date_grid_item,
                new String[]{"day"},
                new int[]{R.id.day});
        mGridView.setAdapter(dateGridViewAdapter);
    }

    /** 初始化控件 **/
    private void initView() {
        mGridView = (GridView) contentView.findViewById(R.id.dateGridView);
        mYesterday = (LinearLayout) contentView.findViewById(R.id.yesterday);
        mYesterday.setClickable(true);
        mTomorrow = (LinearLayout) contentView.findViewById(R.id.tomorrow);
        mTomorrow.setClickable(true);
        mDate_txt = (TextView) contentView.findViewById(R.id.date_txt);
        bottomTouchView = contentView.findViewById(R.id.bottom_touch_view);
        bottomTouchView.setClickable(true);
        // Tapping the bottom area closes the popup, which also fires the constructor's dismiss
        // callback.
        bottomTouchView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
    }

    /** 监听 **/
    private void listener() {
        mYesterday.setOnTouchListener(new OnTouchListenerImp(mYesterday, new CallBackInterface<View>() {

            @Override
            public void callBack(View parm) {
                goBeforeMonth();
            }
        }));
        mTomorrow.setOnTouchListener(new OnTouchListenerImp(mTomorrow, new CallBackInterface<View>() {

            @Override
            public void callBack(View parm) {
                goNextMonth();
            }
        }));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Clears the highlight on every day with data before marking the tapped one, so at
                // most one day carries click=true. Taps on padding cells or on days without data
                // go no further, and the popup stays open.
                for(Map<String, Object> mp:dateGridDataList){					 
					if(mp.containsKey("hasData")){
						mp.put("click", false);
					 }
				 }
                if(dateGridDataList.get(arg2).containsKey("hasData")){
                    dateGridDataList.get(arg2).put("click", true);
                    // Rebuilt from the shown month and the zero-padded day so it has the same
                    // yyyy.MM.dd form as the entries in dateStrList.
                    selectDate = year+"."+month+"."+dateGridDataList.get(arg2).get("day");
                    dateGridViewAdapter.notifyDataSetChanged();
                    String date = dateStrList.get(getSelectDay());
                    setTitleData(date);
                    // callback is used without a null check, so onSelectItem must be called before
                    // the user can tap a day.
                    callback.callBack(date);
                    dismiss();
                }
            }
        });
    }
    
    
    /*****************
     * 日历
     **************/
    /**
     * 计算月份
     */
    private void initMonth() {
        // Resets the shown month to the current one and builds monthDataList. A Calendar steps
        // back maxMonth months and then forward one month per entry, so entry 0 is maxMonth-1
        // months ago and the last entry is the current month. With maxMonth 6 and current month 2,
        // the entries are months 9, 10, 11, 12, 1, 2, each with its own year.
        year = DateUtil.getDateByFormat(new Date(), "yyyy");
        month = DateUtil.getDateByFormat(new Date(), "MM");
        monthDataList.clear();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.MONTH, -maxMonth);
        for (int i = 0; i < maxMonth; i++) {
        	startCalendar.add(Calendar.MONTH, 1);
            Map<String, Object> monthAmount = new HashMap<>();
            String thisYear = DateUtil.getDateByFormat(startCalendar.getTime(), "yyyy");
        	String thisMonth = DateUtil.getDateByFormat(startCalendar.getTime(), "MM");
            monthAmount.put("year", thisYear);
            monthAmount.put("month", thisMonth);
            monthDataList.add(monthAmount);
        }
        createMonthDayDate();
    }
    private void createMonthDayDate(){
        try {
            //得到指定月的第一天是星期几
            int indexOfWeek = DateUtil.getDayOfWeek(year, month, "01");
            for (int i = 0; i < indexOfWeek - 1; i++) {
                Map<String, Object> dayMap = new HashMap<>();
                dayMap.put("day", "");
                dayMap.put("noThisMonth",true);
                dateGridDataList.add(dayMap);
            }
            //得到这个月的最大天数
            int maxDayOfMonth = DateUtil.getMaxMonthDay(year, month);
            for (int i = 1; i <= maxDayOfMonth; i++) {
                Map<String, Object> dayMap = new HashMap<>();
                String day;
                if(i<10){
                	day = "0"+i;
                }else{
                	day = ""+i;
                }
                dayMap.put("day", day);
                String date = year+"."+month+"."+day;
                // Only days found in dateStrList get hasData, and only the one equal to selectDate
                // also gets click; CalendarAdapter chooses each cell's look from these flags.
                if(dateStrList.contains(date)){
                    dayMap.put("hasData",true);
                    if(date.equals(selectDate)){
                        dayMap.put("click",true);
                    }
                }
                dateGridDataList.add(dayMap);
            }
            // Pads the last row with blank cells. For example, 4 leading blanks plus 30 days make
            // 34 cells, and 7-(34%7) = 1 blank is added.
            int nextMonthDays = 7-(dateGridDataList.size()%7);
            for (int i = 1; i <= nextMonthDays; i++) {
            	String day;
            	if(i<10){
                	day = "0"+i;
                }else{
                	day = ""+i;
                }
            	day = "";
                Map<String, Object> dayMap = new HashMap<>();
                dayMap.put("day", day);
                dayMap.put("noThisMonth",true);
                dateGridDataList.add(dayMap);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 选择指定月份
     *
     * @param position
     */
    public void monthSelectItem(int position) {
        // Switches to the month at position and rebuilds the cells in the same list object, so the
        // adapter sees them on notifyDataSetChanged. Positions at or past the end are ignored.
        if(monthDataList.size()>position){
            Map<String, Object> monthAmount = monthDataList.get(position);
            month = (String) monthAmount.get("month");
            year = (String) monthAmount.get("year");
            mDate_txt.setText(year+"年"+month+"月");
            dateGridDataList.clear();
            createMonthDayDate();
            dateGridViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear search for selectDate in dateStrList; returns the first matching position, or -1 when
     * it is absent.
     */
    public int getSelectDay() {
        int position = -1;
        for (int i = 0; i < dateStrList.size(); i++) {
            if (dateStrList.get(i).equals(selectDate)) {
                position = i;
                break;
            }
        }
        return position;
    }

    public void goNextMonth() {
        // Moves one month later and stops at the last entry, the current month; goBeforeMonth
        // likewise stops at entry 0.
        if (index < maxMonth - 1) {
            index++;
            monthSelectItem(index);
        }
    }

    public void goBeforeMonth() {
        if (index > 0) {
            index--;
            monthSelectItem(index);
        }
    }
    /**
     * Draws one calendar cell. A cell defaults to date_state1 with theme-colored text at the top
     * left; a day with data uses date_state2 with centered text, and the selected day uses
     * date_state3 with white centered text. Each property is reset on every call because a
     * recycled convertView keeps the previous cell's settings.
     */
    public class CalendarAdapter extends SimpleAdapter{
    	private List<Map<String, Object>> datas = null;
    	private Activity context;
		public CalendarAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource, String[] from,
				int[] to) {
			super(context, data, resource, from, to);
			datas = (List<Map<String, Object>>) data;
			// The context must be an Activity, or this cast throws ClassCastException;
			// DatePopupWindow passes its own constructor context.
			this.context = (Activity) context;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			Point point = DensityUtil.getDisplayPoint(context);
			int space = DensityUtil.dip2px(context, 40);
			// Row height is (screen width - 40dp)/7. For example, a 1080px-wide screen at density
			// 3 gives (1080-120)/7 = 137px.
			view.getLayoutParams().height  = (point.x-space)/7;
			Map<String, Object> data = datas.get(position);
			TextView dayTextView = (TextView) view.findViewById(R.id.day);
			ImageView dayImageView = (ImageView) view.findViewById(R.id.day_bg);
			dayTextView.setTextColor(context.getResources().getColorStateList(R.color.theme_color));
			dayImageView.setImageResource(R.drawable.date_state1);
			dayTextView.setGravity(Gravity.LEFT|Gravity.TOP);
			if(data.containsKey("hasData")){
				if((Boolean) data.get("hasData")){
					dayTextView.setGravity(Gravity.CENTER);
					dayImageView.setImageResource(R.drawable.date_state2);
				}else{
					dayImageView.setImageResource(R.drawable.date_state1);
				}
				if(data.containsKey("click")){
					if((Boolean) data.get("click")){
						dayImageView.setImageResource(R.drawable.date_state3);
						dayTextView.setTextColor(context.getResources().getColorStateList(R.color.white));
						dayTextView.setGravity(Gravity.CENTER);
					}else{
						dayImageView.setImageResource(R.drawable.date_state2);
					}
				}
			}else{
				dayImageView.setImageResource(R.drawable.date_state1);
			}
			return view;
		}
    	
    }
    /**
     * Registers the receiver of the picked date string; it must be set before a day is tapped.
     */
    public void onSelectItem(CallBackInterface<String> callback){
    	this.callback = callback;
    }
    public void showPop(View v){
    	showAsDropDown(v);
    }
}
