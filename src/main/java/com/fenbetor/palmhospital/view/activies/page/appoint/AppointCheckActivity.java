/*
 * Shows the list of physical-exam appointments. initView shows the content view, adds a header
 * with a back button, binds an AppointCheckAdapter to mData and then asks OtherPageOperator for
 * the list. The callback replaces the contents of mData in place and notifies the adapter, so the
 * adapter and the activity keep sharing one list instance.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.check.AppointCheck;
import com.fenbetor.palmhospital.prescent.adapter.AppointCheckAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检预约
 */
public class AppointCheckActivity extends BaseActivity{
	
	/**
	 * Shared with mAdapter, so it is only cleared and refilled, never reassigned; a new list would
	 * leave the adapter showing the old one.
	 */
	private List<AppointCheck> mData =new ArrayList<AppointCheck>();
	private AppointCheckAdapter mAdapter;
	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	
	@Override
	protected void initView() {
		
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(this.context, receiveTitle,
				R.drawable.back, 0, new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						AppointCheckActivity.this.onBackPressed();
					}
				}, null));
		
		mAdapter=new AppointCheckAdapter(this.context,mData);
		listview.setAdapter(mAdapter);
		
		OtherPageOperator.getAppointCheckList(context, new CallBackInterface<List<AppointCheck>>() {
			
			@Override
			public void callBack(List<AppointCheck> obj) {
				// Clearing first means a repeated callback replaces the rows instead of appending
				// to them.
				mData.clear();
				mData.addAll(obj);
				mAdapter.notifyDataSetChanged();
			}
		});
		
	}
}
