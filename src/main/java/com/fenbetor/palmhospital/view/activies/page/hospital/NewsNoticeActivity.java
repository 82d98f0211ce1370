/*
 * Shows a tabbed screen of hospital notices, news and 停诊 (stop) entries, backed by two server
 * lists. initView binds the adapters to shared lists and queues two requests. Their callbacks fill
 * hospitalNewList and hospitalNewStopList, and dequeAllRequest then starts the requests. The list
 * view shows mData, a filtered copy that switchGG (items whose type contains "公告") or switchDT
 * (all others) rebuilds. The grid view shows the stop list unfiltered. Each tab's touch handler
 * restyles the three labels and shows one of the two views.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.bean.HospitalNewStop;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.prescent.adapter.NewsNoticeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.NewsNoticeStopAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsNoticeActivity extends BaseActivity{

	@AFWInjectView(id = R.id.listview)
	ListView listview;
	@AFWInjectView(id = R.id.notice_layout)
	LinearLayout mNotice_ll;//公告
	@AFWInjectView(id = R.id.new_layout)
	LinearLayout mNew_ll;//新闻
	@AFWInjectView(id = R.id.notice_txt)
	TextView mNotice_txt;
	@AFWInjectView(id = R.id.new_txt)
	TextView mNew_txt;
	@AFWInjectView(id = R.id.gridview)
	GridView mGridview;
	@AFWInjectView(id = R.id.stop_layout)
	LinearLayout mStop_ll;//停诊
	@AFWInjectView(id = R.id.stop_txt)
	TextView mStop_txt;

	/**
	 * mAdapter is constructed with mData and mGAdapter with hospitalNewStopList. The code
	 * therefore refills those same list objects in place and calls notifyDataSetChanged, rather
	 * than assigning new lists.
	 */
	private NewsNoticeAdapter mAdapter;
	private NewsNoticeStopAdapter mGAdapter;

	/**
	 * Holds only the entries of the current tab, so list positions in the click handler index into
	 * this list and not the full response.
	 */
	private List<HospitalNew> mData = new ArrayList<>();
	/**
	 * Keeps the full news response so that switching between the notice and news tabs can
	 * re-filter without a new request.
	 */
	private List<HospitalNew> hospitalNewList = new ArrayList<>();
	private List<HospitalNewStop> hospitalNewStopList = new ArrayList<>();
	@Override
	protected void initView() {
		addHeader(new HeaderViewBar(context, "新闻公告", R.drawable.back, 0, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				NewsNoticeActivity.this.onBackPressed();
			}
		}, null));
		mData.clear();
		mAdapter = new NewsNoticeAdapter(context, mData);
		listview.setAdapter(mAdapter);
		mGAdapter = new NewsNoticeStopAdapter(context, hospitalNewStopList);
		mGridview.setAdapter(mGAdapter);
		// The callback always applies the notice filter, so after loading the list holds notices
		// whichever tab is highlighted.
		addRequest(OtherPageOperator.getHospitalNews(context, new CallBackInterface<List<HospitalNew>>() {
			@Override
			public void callBack(List<HospitalNew> hospitalNews) {
				hospitalNewList.clear();
				hospitalNewList.addAll(hospitalNews);
				switchGG();
			}
		}));
		addRequest(OtherPageOperator.getHospitalNewsStop(context, new CallBackInterface<List<HospitalNewStop>>() {
			@Override
			public void callBack(List<HospitalNewStop> hospitalNewStops) {
				hospitalNewStopList.clear();
				hospitalNewStopList.addAll(hospitalNewStops);
				mGAdapter.notifyDataSetChanged();
			}
		}));
		// addRequest only queues the two requests; this call starts them, and
		// requestFinishCallBack then reveals the content.
		dequeAllRequest(true);
		listener();
	}

	@Override
	public void requestFinishCallBack() {
		super.requestFinishCallBack();
		// Switches from the base class's loading state to the content body once the request-finish
		// callback fires.
		showBodyView(BodyView.CONTENT_VIEW);
	}

	/**
	 * Each tab handler makes its own label white with the week_date_bg background and turns the
	 * other two grey and transparent. The stop tab runs no filter because the grid reads
	 * hospitalNewStopList directly.
	 */
	public void listener() {
		// 公告
		mNotice_ll.setOnTouchListener(new OnTouchListenerImp(mNotice_ll, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				mNotice_txt.setTextColor(Color.WHITE);
				mStop_txt.setTextColor(Color.parseColor("#959595"));
				mNew_txt.setTextColor(Color.parseColor("#959595"));
				mNotice_txt.setBackgroundResource(R.drawable.week_date_bg);
				mStop_txt.setBackgroundColor(Color.TRANSPARENT);
				mNew_txt.setBackgroundColor(Color.TRANSPARENT);
				// Padding is set after setBackgroundResource, which can replace a view's padding
				// with the drawable's own. This gives 30 scaled width units on each side of the
				// selected label.
				mNotice_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
				// view.GONE and view.VISIBLE are the static View constants reached through the
				// instance.
				mGridview.setVisibility(view.GONE);
				listview.setVisibility(view.VISIBLE);
				switchGG();
			}
		}));
		// 停诊
		mStop_ll.setOnTouchListener(new OnTouchListenerImp(mStop_ll, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				mNotice_txt.setTextColor(Color.parseColor("#959595"));
				mStop_txt.setTextColor(Color.WHITE);
				mNew_txt.setTextColor(Color.parseColor("#959595"));
				mStop_txt.setBackgroundResource(R.drawable.week_date_bg);
				mNotice_txt.setBackgroundColor(Color.TRANSPARENT);
				mNew_txt.setBackgroundColor(Color.TRANSPARENT);
				mStop_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
				listview.setVisibility(view.GONE);
				mGridview.setVisibility(view.VISIBLE);
			}
		}));
		// 新闻
		mNew_ll.setOnTouchListener(new OnTouchListenerImp(mNew_ll, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				mNotice_txt.setTextColor(Color.parseColor("#959595"));
				mStop_txt.setTextColor(Color.parseColor("#959595"));
				mNew_txt.setTextColor(Color.WHITE);
				mNotice_txt.setBackgroundColor(Color.TRANSPARENT);
				mStop_txt.setBackgroundColor(Color.TRANSPARENT);
				mNew_txt.setBackgroundResource(R.drawable.week_date_bg);
				mNew_txt.setPadding(DensityUtil.getWidth(context, 30), 0, DensityUtil.getWidth(context, 30), 0);
				mGridview.setVisibility(view.GONE);
				listview.setVisibility(view.VISIBLE);
				switchDT();
			}
		}));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position refers to mData, the filtered list, so the opened item is the one shown
				// in the current tab.
				HospitalNew hospitalNew = mData.get(position);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", "新闻公告");
				// Builds the detail page address from the item id. For example, id 12 gives
				// SERVICE_BASE_URL + "rest/news/view.json?id=12", opened in WebContentActivity
				// with the title "新闻公告".
				map.put("url", Urls.SERVICE_BASE_URL + "rest/news/view.json?id=" + hospitalNew.getId());
				IntentUtil.startActivity(context, WebContentActivity.class, map);
			}
		});
	}
	//切换成公告内容
	public void switchGG() {
		// Rebuilds mData from the full list. For example, an item whose type is "医院公告" contains
		// "公告" and is kept; a null type would throw here.
		mData.clear();
		for (HospitalNew hospitalNew:hospitalNewList){
			if (hospitalNew.getNewstype().contains("公告")){
				mData.add(hospitalNew);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
	//切换成新闻内容
	public void switchDT() {
		mData.clear();
		for (HospitalNew hospitalNew:hospitalNewList){
			// Exact complement of switchGG's test, so each item of hospitalNewList appears in
			// exactly one of the two list tabs.
			if (!hospitalNew.getNewstype().contains("公告")) {
				mData.add(hospitalNew);
			}
		}
		mAdapter.notifyDataSetChanged();
	}
}
