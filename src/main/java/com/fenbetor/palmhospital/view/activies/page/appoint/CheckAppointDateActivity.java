/*
 * Shows a sideways strip of appointment dates above a list of time slots, plus a dialog for
 * picking a hospital campus. initView sets up the header and both adapters, attaches the campus
 * listener, then loads the dates. Tapping a date makes it the only selected one and refills the
 * slot list. Choosing a slot opens CheckAppointResultActivity. dateList and mData are held by
 * their adapters, so they are changed in place and followed by notifyDataSetChanged. Both adapters
 * must exist before loadCanAppointDate runs, because it notifies them.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.CheckAppointDate;
import com.fenbetor.palmhospital.bean.check.CheckTimeItem;
import com.fenbetor.palmhospital.prescent.adapter.CheckAppointDateWeekAdapter;
import com.fenbetor.palmhospital.prescent.adapter.CheckAppointTimeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.HospitalAreaSelectAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckAppointDateActivity extends BaseActivity {
    @AFWInjectView(id = R.id.hospital_area_layout)
    private LinearLayout hospitalAreaLayout;
    @AFWInjectView(id = R.id.hospital_area_txt)
    private TextView hospitalAreaTxt;
    @AFWInjectView(id = R.id.recyclerview)
    private RecyclerView recyclerview;
    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    /**
     * The adapter keeps this same list object, so reassigning the field would leave the adapter
     * showing the old list; only add, clear or edit its contents.
     */
    private List<CheckAppointDate> dateList = new ArrayList<CheckAppointDate>();
    private CheckAppointDateWeekAdapter dateAdapter;

    private CheckAppointTimeAdapter mAdapter;
    private List<CheckTimeItem> mData = new ArrayList<CheckTimeItem>();

    private Dialog dialog;
    private List<String> areaList = new ArrayList<String>();
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "检查预约", R.drawable.back,
                0, new CallBackInterface<View>() {

            @Override
            public void callBack(View dt) {
                onBackPressed();
            }
        }, null));


        LinearLayoutManager manager = new LinearLayoutManager(context);
        // Horizontal orientation lets the date strip scroll sideways instead of stacking.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(manager);

        dateAdapter = new CheckAppointDateWeekAdapter(this,dateList) {
            @Override
            public void itemClick(int index) {
                // The loop keeps a single selection: tapping index 2 of 4 dates sets entry 2 to
                // true and entries 0, 1 and 3 to false.
                for(int i = 0;i < dateList.size();i++){
                    dateList.get(i).setSelected(i == index ? true : false);
                }
                dateAdapter.notifyDataSetChanged();
                // Refills the slot list after the tap; the notify above only redraws the date
                // strip.
                loadCanAppointTime(dateList.get(index));
            }
        };
        recyclerview.setAdapter(dateAdapter);

        // The callback's Integer is not passed on; every slot opens the result screen with no
        // extras.
        mAdapter = new CheckAppointTimeAdapter(context, mData, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer dt) {
                IntentUtil.startActivity(context,CheckAppointResultActivity.class,null);
            }
        });
        listview.setAdapter(mAdapter);

        // Must run before any tap so areaList is already filled when the campus dialog first
        // opens.
        listener();

        //可预约日期
        loadCanAppointDate();
    }

    /**
     * Appends four dates with the first preselected and never clears dateList, so a second call
     * would add the same four again. It then loads the slots for the first date.
     */
    public void loadCanAppointDate(){
        dateList.add(new CheckAppointDate("3.12",true));
        dateList.add(new CheckAppointDate("4.14",false));
        dateList.add(new CheckAppointDate("4.16",false));
        dateList.add(new CheckAppointDate("4.19",false));
        dateAdapter.notifyDataSetChanged();

        loadCanAppointTime(dateList.get(0));
    }
    public void loadCanAppointTime(CheckAppointDate canAppointDateEntity){
        //可预约时间
        mData.clear();
        // The clear above makes each date tap replace the five slots added here rather than append
        // to them.
        mData.add(new CheckTimeItem("09:17","10:17","am",true));
        mData.add(new CheckTimeItem("10:27","11:27","",true));
        mData.add(new CheckTimeItem("12:17","13:17","pm",true));
        mData.add(new CheckTimeItem("14:17","15:17","",false));
        mData.add(new CheckTimeItem("16:00","17:00","",true));
        mAdapter.notifyDataSetChanged();
    }
    protected void listener() {
        // The first campus is the current hospital's name, so a current hospital must already be
        // set when the screen opens.
        areaList.add(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        areaList.add("西南院区");
        areaList.add("中心院区");

        hospitalAreaLayout.setOnTouchListener(new OnTouchListenerImp( hospitalAreaLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Debounces rapid taps so one double tap cannot build two dialogs.
                if (!TouchFastUtil.isFastDoubleClick()) {
                View v = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
                ((TextView)v.findViewById(R.id.pop_title)).setText("请选择院区:");

                // This local listview and the local mAdapter below hide the fields of the same
                // names; the time-slot list and its adapter stay untouched.
                ListView listview = (ListView) v.findViewById(R.id.pull_refresh_list);
                HospitalAreaSelectAdapter mAdapter = new HospitalAreaSelectAdapter(context, areaList) {
                    @Override
                    public void itemClick(List<String> mData, int pos) {
                        // Reads the dialog field at click time, when it already holds the dialog
                        // shown below.
                        dialog.dismiss();
                        hospitalAreaTxt.setText(mData.get(pos));
                    }
                };
                listview.setAdapter(mAdapter);
                // Dismisses any earlier dialog first, so only one campus dialog is ever open.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                dialog = new Dialog(context, R.style.AppAlertDialog);
                dialog.setContentView(v);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                }
            }
        }));
    }
}
