/*
 * Lists the appointment records of one patient card and lets the user cancel an appointment or go
 * on to pay for it. initView picks the card and builds the header, an ExceptionView with a retry
 * callback, and an adapter whose cancel and pay callbacks are defined inline, then calls loadData.
 * Two lists are kept side by side: mData holds the AppointRecord beans shown in the list, and
 * lists holds JSONObjects handed to getAppointRecord. Both handlers index them by the same row
 * position. The ExceptionView switches between its empty, no-data and content states as requests
 * finish.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.prescent.adapter.AppointRecordAdapter;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约记录界面
 */
public class AppointRecordActivity extends BaseActivity {
    @AFWInjectView(id = R.id.tv_name)
    private TextView tvName;
    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    private List<AppointRecord> mData=new ArrayList<>();
    /**
     * Holds the raw JSON per record and is passed to AppointPageOperator.getAppointRecord. Cancel
     * sends lists.get(position) as its payload, and the pay path for hospital "130000" builds its
     * parameters from it, so its order must match mData.
     */
    private List<JSONObject> lists=new ArrayList<>();

    private AppointRecordAdapter mAdapter;
    // 当前查询的卡,来自传入的卡或默认卡
    private Card card;

    @AFWInjectView(id = R.id.no_appoint_record)
    private LinearLayout noAppointRecord;//无预约
    private ExceptionView noAppointRecordView;
    
    @AFWInjectView(id = R.id.duration_date_txt)
    private TextView durationDateTxt;
    
    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "预约记录",
                R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View data) {
                        onBackPressed();
                    }
                }, null));

        // A card passed in the "card" extra takes precedence. Without that extra, the default card
        // from CardManager is used, and card.getName() below needs the result to be non-null.
        Serializable serializable=getIntent().getSerializableExtra("card");
        if(serializable != null){
            card= (Card) serializable;
        }else{
            card=CardManager.getInstance().getDefaultCard();
        }
        tvName.setText("患者:"+card.getName());
        // Only hospital "350402" gets the 60-day note on durationDateTxt; for other hospitals the
        // text is not set here.
        if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
        	durationDateTxt.setText("以下为60天内信息");
        }
        noAppointRecordView = new ExceptionView(noAppointRecord,
        		new CallBackInterface<View>(){

					@Override
					public void callBack(View data) {
						dequeAllRequest();
					}
			});
        
        mAdapter = new AppointRecordAdapter(context, mData) {
            @Override
            public void cancleItemRecord(AppointRecord record, final int position) {
                // 提示是否取消预约

                new AlertDialogMsg(context, "温馨提示", "确定取消预约吗?") {
                    @Override
                    public void confirmListener(View v) {
                        cancleAllCancle();
                        // 调用取消预约的接口
                        AppointPageOperator.cancleAppoint(AppointRecordActivity.this, card, lists.get(position), new CallBackInterface<Boolean>() {
                            @Override
                            public void callBack(Boolean data) {
                                if (data) {
                                    AppointRecordActivity.this.showToast("取消成功");
                                    // Both lists are removed from at the same position so that
                                    // later taps still pair mData with lists. For example,
                                    // cancelling row 1 of three leaves the old rows 0 and 2 as the
                                    // new rows 0 and 1 in both lists.
                                    mData.remove(position);
                                    lists.remove(position);
                                    notifyDataSetChanged();
                                    // Cancelling the last record switches the screen to the
                                    // no-appointment image and text instead of leaving an empty
                                    // list.
                                    if(mData.isEmpty()){
                                    	noAppointRecordView.showNoData(R.drawable.no_appoint, "暂无预约记录");
                                    }else{
                                    	noAppointRecordView.showContent();
                                    }
                                }
                            }
                        });
                    }
                    
                    @Override
                    public void cancleListener(View v) {
                    	
                    }
                }.show();
            }

            @Override
            public void payItemRecord(AppointRecord record, int position) {
                // 跳转到缴费界面,占用号源超过半小时的不能缴费
                if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    Gson gson = new Gson();
                    Map<String, Object> params = gson.fromJson(lists.get(position).toString(), Map.class);
                    params.put("phone", UserManager.getInstance().getUser().getUsername());
                    params.put("ghyylx", "Y");
                    params.put("hospitalCode", HospitalManager.getInstance().getCurrentHospital().getHospitalCode());
                    Intent intent = new Intent(context, RegistrationPayActivity.class);
                    intent.putExtra("lastPageParam", (Serializable) params);
                    IntentUtil.startActivity(AppointRecordActivity.this, intent, null);
                } else {
                    // Other hospitals first check how long the slot has been held. occupationTime
                    // is parsed with the pattern "yyyy/MM/dd HH:mm:ss", and DateUtil.getSubMinute
                    // gives the minute difference to now.
                    String string = mData.get(position).getOccupationTime();
                    int subM = 0;
                    try {
                        Date dateNow = new Date();
                        Date dateBefore = DateUtil.dateFormat(string, "yyyy/MM/dd HH:mm:ss");
                        subM = DateUtil.getSubMinute(dateNow, dateBefore);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A difference of 20 minutes continues to payment; 31 or more shows the toast
                    // below instead.
                    if (subM <= 30) {      //占用号源在半小时内
                        Log.e("mData.toString()", mData.get(position).toString() + "");
                        // The payment page receives this record as a JSON string under "jsonStr".
                        // Some keys carry other fields: rowId holds the doctor name, shiftName
                        // holds the commend time, and doctID is sent empty.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("queueNo", mData.get(position).getWaitNumber() + "");
                            jsonObject.put("rowId", mData.get(position).getDoctorName() + "");
                            jsonObject.put("shiftName", mData.get(position).getCommendTime() + "");
                            jsonObject.put("amount", mData.get(position).getAmount() + "");
                            jsonObject.put("doctID", "");
                            jsonObject.put("userName", mData.get(position).getName() + "");
                            jsonObject.put("type", "appointment");
                            jsonObject.put("occupationTime", mData.get(position).getOccupationTime() + "");
                            jsonObject.put("visitDate",mData.get(position).getAppointmentDate()+"");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!CharacterUtil.isNullOrEmpty(jsonObject.toString())) {
                            Map<String, Object> tempMap = new HashMap<>();
                            tempMap.put("jsonStr", jsonObject.toString());
                            tempMap.put("KFJE", mData.get(position).getAmount() + "");
                            Intent intent = null;
                            intent = new Intent(context, RegistrationPayActivity.class);
                            intent.putExtra("lastPageParam", (Serializable) tempMap);
                            IntentUtil.startActivity(AppointRecordActivity.this, intent, null);
                        }
                    } else {
                        ToastUtil.showToast(context, "占用号源已超过半小时，不能缴费");
                    }
                }
            }
        };
        listview.setAdapter(mAdapter);
        loadData();
    }
    private void loadData() {
    	// Clearing mData and notifying the adapter removes stale rows while the request runs. The
    	// exception view is put into its showEmpty state before any result arrives.
    	mData.clear();
    	mAdapter.notifyDataSetChanged();
    	noAppointRecordView.showEmpty();
        // The card number, card type and ID card of the chosen card select the records. lists is
        // passed in together with the callback that receives the parsed beans.
        AppointPageOperator.getAppointRecord(context,card.getCardNo(),card.getCardtype(),card.getIdCard(), lists,new CallBackInterface<List<AppointRecord>>() {
            @Override
            public void callBack(List<AppointRecord> data) {
                // The result replaces mData as a whole, so repeated loads never duplicate rows. An
                // empty result shows the no-appointment view.
                mData.clear();
                mData.addAll(data);
                mAdapter.notifyDataSetChanged();
                
                if(mData.isEmpty()){
                	noAppointRecordView.showNoData(R.drawable.no_appoint, "暂无预约记录");
                }else{
                	noAppointRecordView.showContent();
                }
            }
        });
    }
}
