/*
 * Shows the photos of one report in a grid and opens a full-screen browser on tap. The report
 * comes in through the "report" intent extra, and its photo list is fetched once through
 * ReportPageOperator. The callback replaces mData with the fetched list. Tapping a photo passes
 * the URLs of every loaded photo, plus the tapped position, to PhotoBrowerDialog.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.bean.ReportMedicalPhoto;
import com.fenbetor.palmhospital.prescent.adapter.MedicalImagePhotoAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.PhotoBrowerDialog;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MedicalImagePhotoActivity extends BaseActivity {

	@AFWInjectView(id = R.id.grid_view)
	private GridView gridView;

	private List<ReportMedicalPhoto> mData = new ArrayList<ReportMedicalPhoto>();

	private MedicalImagePhotoAdapter mAdapter;

	private Report report;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "查看影片图像", R.drawable.back,
				R.drawable.home_f, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						onBackPressed();
					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						HomeUtils.goHome(context);
					}
				}));

		// Must be read before loadData, which sends this report in the request.
		report = (Report) getIntent().getSerializableExtra("report");

		mAdapter = new MedicalImagePhotoAdapter(context, mData);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The dialog gets every photo's URL, so the user can swipe through all of them
				// starting from the tapped index i.
				List<String> list = new ArrayList<String>();
				for (ReportMedicalPhoto mp : mData) {
					list.add(mp.getUrl());
				}
				new PhotoBrowerDialog(context, list, i);
			}
		});

		loadData();
	}

	private void loadData() {
		ReportPageOperator.getMedicalPhotoList(context, report,
				new CallBackInterface<List<ReportMedicalPhoto>>() {
					@Override
					public void callBack(List<ReportMedicalPhoto> reportMedicalPhotos) {
						// Clearing first keeps a repeated callback from appending duplicate
						// photos.
						mData.clear();
						mData.addAll(reportMedicalPhotos);
						mAdapter.notifyDataSetChanged();
					}
				});
	}
}
