/*
 * Shows a dialog listing strings that the user can narrow by typing in a search field, and reports
 * the tapped entry through itemClick, which subclasses override. The constructor copies the data
 * into mDataOrigin and the displayed list mData and builds keyMap. It then wires the list and
 * search view, sizes the window and shows it, so creating the dialog is enough to display it. Each
 * valid text change goes to filterData, which refills mData from keyMap matches and refreshes the
 * adapter that shares mData.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.PinYin4jUtil;
import com.fenbetor.palmhospital.prescent.adapter.DoctorScheduleSearchAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoctorScheduleSearchDialog extends Dialog{
	/**
	 * Full list as given. mData is the filtered subset the adapter shows and the list that item
	 * taps index into.
	 */
	private List<String> mDataOrigin = new ArrayList<>();
	private List<String> mData = new ArrayList<>();
	/**
	 * Maps each search key to the texts it finds; each text is filed under the key PinYin4jUtil
	 * returns for it and under the text itself.
	 */
	private Map<String,List<String>> keyMap = new HashMap<>();
	@AFWInjectView(id = R.id.search_view)
	private SearchView searchView;
	private String tip;
	@AFWInjectView(id = R.id.listview)
	private ListView listview;
	@AFWInjectView(id = R.id.dialog_title)
	private TextView dialogTitle;
	@AFWInjectView(id = R.id.left_menu_layout)
	private LinearLayout leftMenuLayout;
	@AFWInjectView(id = R.id.right_menu_layout)
	private LinearLayout rightMenuLayout;
	private DoctorScheduleSearchAdapter mAdapter;
	public DoctorScheduleSearchDialog(final Context context,String title,String searchHintText,String tip,List<String> data) {
		super(context, R.style.TransparentMyDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.choice_listview_dialog, null);
		this.tip = tip;
		// Any touch on the dialog body hides the soft keyboard; returning false lets the touch
		// continue to child views.
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				SoftInputUtil.hidSoftInputByView(context, view);
				return false;
			}
		});
		dialogTitle = (TextView) view.findViewById(R.id.dialog_title);
		leftMenuLayout = (LinearLayout) view.findViewById(R.id.left_menu_layout);
		rightMenuLayout = (LinearLayout) view.findViewById(R.id.right_menu_layout);
		searchView = (SearchView) view.findViewById(R.id.search_view);
		listview = (ListView) view.findViewById(R.id.listview);
		dialogTitle.setText(title);
		mDataOrigin.addAll(data);
		mData.addAll(data);
		generatorKey(keyMap, mDataOrigin);
		mAdapter =new DoctorScheduleSearchAdapter(context, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				dismiss();
				itemClick(mData.get(arg2));
			}
		});
		searchView.setIconifiedByDefault(true);
		searchView.setIconified(false);
		searchView.clearFocus();
		searchView.setQueryHint(Html.fromHtml("<font color = #bfbfbf>"+searchHintText+"</font>"));
		// Returning true consumes the close action, so the search view skips its default
		// clear-and-collapse behavior.
		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
			
			@Override
			public boolean onClose() {
				
				return true;
			}
		});
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}
			
			@Override
			public boolean onQueryTextChange(String arg0) {
				String regx = "^[a-zA-Z\u4e00-\u9fa5]+$";
				if(arg0.matches(regx)||arg0.equals("")){
					filterData(arg0);
				}else{
					ToastUtil.showToast(context, "输入格式错误");
					// Rejected text loses its last character and is set back, which fires
					// onQueryTextChange again. Trailing characters are therefore dropped until the
					// rest is valid, with a toast each time; for example, a1b becomes a1 and then
					// a.
					searchView.setQuery(arg0.substring(0,arg0.length()-1), true);
				}
				return false;
			}
		});
		// Reads SearchView's private mSearchPlate field by reflection to restyle the input area;
		// if the lookup fails, the exception is printed and the default look stays.
		try {
			Field ownField = searchView.getClass().getDeclaredField("mSearchPlate");  
	        ownField.setAccessible(true);  
	        View mView = (View) ownField.get(searchView);  
	        mView.setBackgroundResource(R.drawable.input_et_); 
	        
		} catch (Exception e) {
			e.printStackTrace();
		}
		setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Width is the screen width less 40dp; height is 80% of the screen height.
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.width = DensityUtil.getDisplayPoint(context).x - DensityUtil.dip2px(context, 40);
		wl.height = (int) (DensityUtil.getDisplayPoint(context).y*0.8);
		getWindow().setAttributes(wl);
		// show() runs inside the constructor, so listener() wires the close buttons after the
		// dialog is already visible.
		show();
		listener();
	}
	private void listener() {
		leftMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		rightMenuLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	public void itemClick(String text){
		
	}
	/**
	 * An empty key restores the full list. Otherwise, every key that contains the query as a
	 * substring contributes its texts, each added only once. The results follow HashMap key order,
	 * not the original order.
	 */
	public void filterData(String key){
		mData.clear();
		List<String> list = new ArrayList<>();
		if(CharacterUtil.isNullOrEmpty(key)){
			list.addAll(mDataOrigin);
		}else{
			Set<String> keys = keyMap.keySet();
			for(String temp :keys){
				if(temp.contains(key)){
					List<String> tempList = keyMap.get(temp);
					for(String off:tempList){
						if(!list.contains(off)){
							list.add(off);
						}
					}
				}
			}
		}
		mData.addAll(list);
		mAdapter.notifyDataSetChanged();
		// An empty result shows a toast built from tip and leaves the list empty.
		if(mData.isEmpty()){
			ToastUtil.showToast(getContext(), "查无此"+tip);
		}
	}
	/**
	 * Rebuilds keyMap from the given list, skipping duplicate texts under a key, so a query can
	 * match either a text's PinYin4jUtil key or the text itself. The text key is added only when
	 * the text is non-empty.
	 */
	public void generatorKey(Map<String,List<String>> keyMap,List<String> mData){
		keyMap.clear();
		int size = mData.size();
		for(int i=0;i<size;i++){
			String text = mData.get(i);
			String key = PinYin4jUtil.lineCharacterGetHead(""+text);
			if(!keyMap.containsKey(key)){
				keyMap.put(key, new ArrayList<String>());
			}
			if(!keyMap.get(key).contains(text)){
				keyMap.get(key).add(text);
			}
			key = text;
			if(!CharacterUtil.isNullOrEmpty(key)){
				if(!keyMap.containsKey(key)){
					keyMap.put(key, new ArrayList<String>());
				}
				if(!keyMap.get(key).contains(text)){
					keyMap.get(key).add(text);
				}
			}
		}
	}
}
