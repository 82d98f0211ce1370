/*
 * Shows a hospital's floor index: a horizontal gallery of buildings above a list of floors, plus a
 * keyword search. The first request fills floorGuide, the building list and the floor list.
 * Picking a building requests its floors and reloads the list from floorGuide. A search replaces
 * the list with the returned floors and hides the header layout, and cancelling the search
 * restores the floors from floorGuide and shows the header again. Tapping a floor opens a photo
 * browser over every floor that has a navigation picture.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.FloorGuide;
import com.fenbetor.palmhospital.prescent.adapter.FloorConstructionAdapter;
import com.fenbetor.palmhospital.prescent.adapter.FloorGuideAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.PhotoBrowerDialog;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼层索引
 * 
 */
public class FloorGuideActivity extends BaseActivity{

	/** 搜索输入框 */
	@AFWInjectView(id = R.id.search_et)
	private EditText searchET ;
	/** 取消按钮 */
	@AFWInjectView(id = R.id.tv_cancle)
	private TextView tvCancle ;
	/** 搜索按钮 */
	@AFWInjectView(id = R.id.tv_search)
	private TextView tvSearch ;
	/** 展示列表 */
	@AFWInjectView(id = R.id.floor_list_view)
	private ListView floorListView = null;
	/** 初始数据 */
	private FloorGuide floorGuide;
	/** 列表数据 */
	private List<FloorGuide.ConstructionFloor> mData = new ArrayList<FloorGuide.ConstructionFloor>();
	/**
	 * Horizontal strip of buildings. Each Construction carries its own selected flag, which is
	 * changed before the adapter is notified.
	 */
	@AFWInjectView(id = R.id.construction_gallery)
	private Gallery constructionGallery = null;
	private List<FloorGuide.Construction> constructionList = new ArrayList<FloorGuide.Construction>();
	/** 适配器 */
	private FloorGuideAdapter mAdapter;
	private FloorConstructionAdapter constructionAdapter;
	/** 搜索框容器 */
	@AFWInjectView(id = R.id.rlyt_search)
	private RelativeLayout rlyt_search = null;
	@AFWInjectView(id = R.id.content_head_layout)
	private LinearLayout contentHeadLayout;
	
	@Override
	protected void initView() {


		addHeader(new HeaderViewBar(context, "楼层索引", R.drawable.back, 0,
				new CallBackInterface<View>() {

					@Override
					public void callBack(View t) {
						onBackPressed();
					}
				}, null));

		mAdapter = new FloorGuideAdapter(context, mData, new CallBackInterface<Integer>() {

			@Override
			public void callBack(Integer t) {
				// A floor without a navigation picture only gets a toast. Otherwise the browser
				// list holds only floors that have a picture, so the start index is the clicked
				// floor's position in that filtered list. For example, with pictures [a, none, c]
				// and a tap on the third row, the list is [a, c] and currentIndex is 1.
				if(!CharacterUtil.isNullOrEmpty(mData.get(t).getNavPic())) {
					List<String> list = new ArrayList<String>();
					int currentIndex = 0;
					for(int i=0;i<mData.size();i++){
						FloorGuide.ConstructionFloor con = mData.get(i);
						if(!CharacterUtil.isNullOrEmpty(con.getNavPic())) {
							list.add(con.getNavPic());
						}
						if(t==i){
							currentIndex = list.size()-1;
						}
					}
					new PhotoBrowerDialog(context,list,currentIndex);
				} else {
					showToast("暂无该楼层地图");
				}
			}
		});
		floorListView.setAdapter(mAdapter);

		constructionAdapter = new FloorConstructionAdapter(context,constructionList);
		constructionGallery.setAdapter(constructionAdapter);
		// Item callbacks are not delivered while the gallery is flinging, only once it settles.
		constructionGallery.setCallbackDuringFling(false);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) constructionGallery.getLayoutParams();
		// Shifts the gallery left by half the screen width plus half of 100dp, and keeps the other
		// margins. For example, a 1080px-wide screen where 100dp is 300px gives a left margin of
		// -(540 + 150) = -690px.
		mlp.setMargins(-(DensityUtil.getDisplayPoint(context).x/2+DensityUtil.dip2px(context,100.0F)/2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		constructionGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Afterwards exactly one building, the tapped one, is marked selected.
				for(int i=0;i<constructionList.size();i++){
					constructionList.get(i).setSelected(i==position);
				}
				constructionAdapter.notifyDataSetChanged();
				cancleAllCancle();
				// The Boolean result is ignored. The list is refilled from the same floorGuide
				// instance passed to the request, and the header layout is shown again in case a
				// search had hidden it.
				OtherPageOperator.getFloorGuideByConstructionId(context,floorGuide,constructionList.get(position).getConstructionId(),new CallBackInterface<Boolean>() {
					@Override
					public void callBack(Boolean t) {
						mData.clear();
						mData.addAll(floorGuide.getFirstConstructionFloor());
						mAdapter.notifyDataSetChanged();
						contentHeadLayout.setVisibility(View.VISIBLE);
					}
				});
			}
		});

		OtherPageOperator.initFloorGuide(context,new CallBackInterface<FloorGuide>() {

			@Override
			public void callBack(FloorGuide t) {
                // floorGuide is assigned only here, and the building-click and cancel handlers
                // read it. A null result shows the no-data view. An empty building list also shows
                // that view but still refills the floor list from getFirstConstructionFloor().
                if (t != null) {
                    floorGuide = t;
            		showBodyView(BodyView.CONTENT_VIEW);
					constructionList.clear();
					constructionList.addAll(floorGuide.getConstruction());
					if(!constructionList.isEmpty()){
						constructionList.get(0).setSelected(true);
					} else {
						showNOData(R.drawable.no_floor_search, "暂无楼层索引");
					}
					constructionAdapter.notifyDataSetChanged();
					mData.clear();
					mData.addAll(floorGuide.getFirstConstructionFloor());
					mAdapter.notifyDataSetChanged();
                } else {
					showNOData(R.drawable.no_floor_search, "暂无楼层索引");
				}
			}
		});
		listener();
	}

	/** 设置监听 */
	private void listener() {
		// The condition guards only the next statement. The search container's listener is
		// attached only when the cancel button starts out GONE, while the listeners after it are
		// always attached.
		if(tvCancle.getVisibility() == View.GONE)
		rlyt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tvCancle.setVisibility(View.VISIBLE);
				tvSearch.setVisibility(View.GONE);
				searchET.setVisibility(View.VISIBLE);
				searchET.requestFocus();
				searchET.setFocusable(true);
				searchET.setClickable(true);
				InputMethodManager m = (InputMethodManager) searchET.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard, which shows it when it is hidden after the field has
				// just taken focus.
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});

		tvCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tvCancle.setVisibility(View.GONE);
				tvSearch.setVisibility(View.VISIBLE);
				searchET.setVisibility(View.GONE);
				searchET.setText("");
				searchET.clearFocus();
				SoftInputUtil.hidSoftInputByView(context, searchET);
				//move to originally state
				mData.clear();
				mData.addAll(floorGuide.getFirstConstructionFloor());
				mAdapter.notifyDataSetChanged();
				contentHeadLayout.setVisibility(View.VISIBLE);
			}
		});

		searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled and consumed; any other action
				// returns false so default handling goes on. A key that is empty after trimming
				// shows a toast instead of sending a request.
				if (actionId==EditorInfo.IME_ACTION_SEARCH){
					String key=searchET.getText().toString().trim();
					if(key.length()>0){
						//收起键盘
						InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(searchET.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
						//request to search
						OtherPageOperator.getFloorGuideByKey(context, key, new CallBackInterface<List<FloorGuide.ConstructionFloor>>() {
							@Override
							public void callBack(List<FloorGuide.ConstructionFloor> t) {
								// Search results replace the whole list. The header layout stays
								// hidden until cancel or a building tap shows it again.
								mData.clear();
								mData.addAll(t);
								mAdapter.notifyDataSetChanged();
								contentHeadLayout.setVisibility(View.GONE);
							}
						});
					} else {
						showToast("请输入你要查询的内容");
					}
					return true;
				}
				return false;
			}
		});
	}

}
