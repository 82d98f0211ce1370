/*
 * Lists the doctors for the chosen department and moves the booking on when one is tapped.
 * initView sets the header title by appointment type and takes lastPageParam from the intent;
 * initData then runs either at once or only after the protected-view dialog closes. initData shows
 * the department name, binds the adapter and calls getDoctor with a request that getRequestParam
 * builds from fixed fields plus every earlier step's parameter. The raw doctor JSON strings land
 * in jsonData, which the tap handler reads by row position.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.prescent.adapter.AppointDoctorAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生选择列表
 */

public class AppointDoctorActivity extends BaseActivity {
	
	private AppointProtectedView appointProtectedView;
	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	private AppointDoctorAdapter mAdapter;
	private List<AppointDoctor> mData =new ArrayList<AppointDoctor>();
	/**
	 * Handed to getDoctor along with the callback; the tap handler reads the raw doctor string at
	 * the same index as the tapped row.
	 */
	private List<String> jsonData =new ArrayList<String>(); 
	private Map<String, String> lastPageParam=new HashMap<String,String>();
	@AFWInjectView(id = R.id.list_title)
	private TextView listTitle;
	
	@Override
	protected void initView() {
		
		HeaderViewBar headerViewBar = new HeaderViewBar(this.context);
		
		headerViewBar.addLeftView(
				HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				});
		String stepIndex = getIntent().getStringExtra("stepIndex");
		headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, stepIndex, null);

		String title = "预约医生";
		// The title uses the registration wording when getGhyylx() returns "G" and the booking
		// wording otherwise.
		if (AppointController.getGhyylx().equals("G")) {
			title = "挂号医生";
		}
		headerViewBar.setTitleTxt(title);
		addHeader(headerViewBar);
		
		Serializable serializable=getIntent().getSerializableExtra("lastPageParam");
		if(null!=serializable){
			lastPageParam=(Map<String,String>)serializable;
		}
		
		if(getIntent().getStringExtra("showProtected")!=null){
			
			// When the protected view is requested, the data loads only once its dialog closes;
			// otherwise initData runs right away.
			this.appointProtectedView=new AppointProtectedView(context) {
				
				@Override
				public void dialogClose() {
					
					initData();
				}
			};
		}else{
			
			initData();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
		super.onSaveInstanceState(outState);
		// Stored under the same key that initView reads from the intent.
		outState.putSerializable("lastPageParam",(Serializable)lastPageParam);
	}
	
	private void initData(){
		
		try {
			// The office entry holds a JSON string. The title is set only if it has
			// outpatientOfficeName, and a parse failure leaves the title unchanged.
			JSONObject jsStr=new JSONObject(lastPageParam.get("office"));
			if(jsStr.has("outpatientOfficeName")){
				listTitle.setText(""+jsStr.getString("outpatientOfficeName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		mAdapter=new AppointDoctorAdapter(this.context,mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Works on a copy, so the doctor added for the next step never alters this
				// screen's own map if the user comes back and picks another.
				Map<String, String> lastPageParams =new HashMap<String,String>();
				lastPageParams.putAll(lastPageParam);
				lastPageParams.put("doctor", jsonData.get(position));
				Intent intent =new Intent();
				intent.putExtra("lastPageParam",(Serializable)lastPageParams);
				AppointController.goToNexStep(context,intent);
			}
		});
		
		AppointPageOperator.getDoctor(context, getRequestParam(), jsonData ,new CallBackInterface<List<AppointDoctor>>() {

			@Override
			public void callBack(List<AppointDoctor> obj) {

				mData.clear();
				mData.addAll(obj);
				mAdapter.notifyDataSetChanged();
				
				// The content view appears only after the response arrives; an empty list shows
				// the no-schedule placeholder instead.
				if (mData.isEmpty()) {
					showNOData(R.drawable.no_appoint, "暂无医生排班");
				} else {
					showBodyView(BodyView.CONTENT_VIEW);
				}
			}
		});	
	}
	
	private JSONObject getRequestParam(){
		
		JSONObject jsonObject =new JSONObject();
		try {
			jsonObject.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
			jsonObject.put("userId", UserManager.getInstance().getUser().getWebUserId());
			// This default flowType is overwritten by the loop below when the earlier steps
			// supplied their own.
			jsonObject.put("flowType", AppointController.getFlowType());
			jsonObject.put("platform", "app");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Set<String> keys=lastPageParam.keySet();
		for(String key:keys){
			
			try {
				// flowType, appointmentDate and ghyylx are plain strings and go in as they are.
				// Every other entry is parsed as a JSON object, and its fields are merged into the
				// request through a map.
				if("flowType".equals(key)){
					jsonObject.put(key, lastPageParam.get(key));
				}else if("appointmentDate".equals(key)){
			    	jsonObject.put(key, lastPageParam.get(key));
				}else if("ghyylx".equals(key)){
					jsonObject.put(key, lastPageParam.get(key));
				}else{
					JSONObject jsonObj=new JSONObject(lastPageParam.get(key));
					Map<String,Object> mapObj=new HashMap<String,Object>();
					JsonObjectUtil.putJson2Map(jsonObj, mapObj);
					JsonObjectUtil.putMap2Json(mapObj, jsonObject);
				}	
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		return jsonObject;
	}
	
}
