/*
 * Lists the social-security cards held by CardManager, lets the user highlight one row and hands
 * the chosen row index back to the screen that opened it. Each card becomes a map with label1,
 * label2 and a hasSelected flag. The SimpleAdapter binds the labels and restyles each row from
 * that flag. onResume runs loadData, which rebuilds both lists, resets the choice to row 0 and
 * disables the next button. A row click marks exactly that row and enables the button, which
 * stores the index as the "result" extra with RESULT_OK before going back.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAuthChoiceSscardCardActivity extends BaseActivity {
	
	/**
	 * Public request code that callers can pass when starting this screen for a result; this class
	 * never reads it itself.
	 */
	public static final int REQUEST_CODE = 301;
	
	@AFWInjectView(id = R.id.tip_txt)
	private TextView tipTxt;
	
	@AFWInjectView(id = R.id.next_step_btn)
	private Button nextStepBtn;

	/**
	 * Kept in the same order as dataList, so row i in the ListView is card i here.
	 */
	private List<Sscard> list = new ArrayList<Sscard>();
	
	@AFWInjectView(id = R.id.listview)
	private ListView listView = null;
	private List<Map<String, Object>> dataList = null;
	private SimpleAdapter adapter = null;
	/**
	 * Index into dataList; it stays 0 until a row is clicked, and loadData resets it to 0 on every
	 * resume.
	 */
	private int selectPosition = 0;

	@Override
	protected void initView() {

		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context, "选择社保卡", R.drawable.back, R.drawable.add_alarm, 
				new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						onBackPressed();
					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View param) {
						
						Map<String, Object> parms = new HashMap<String, Object>();
						// The plus button opens the card-binding screen limited to social-security
						// cards; when the user comes back, onResume reloads the list so a newly
						// added card shows up.
						parms.put("supportCardType", "sscard");
						IntentUtil.startActivity(context,RelativeCardActivity.class, parms);
					}
				}));
		
		dataList = new ArrayList<Map<String,Object>>();
		adapter = new SimpleAdapter(context, 
				dataList,
				R.layout.choice_sscard_list_item,
				new String[] { "label1", "label2" }, 
				new int[] { R.id.label1, R.id.label2 }){

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						
						// super binds the two label texts, then the flag drives colours and the
						// tick image. Both branches must set every property because row views are
						// recycled, otherwise a reused row would keep the highlighted look.
						View view = super.getView(position, convertView, parent);
						Map<String, Object> data = (Map<String, Object>)getItem(position);
						// loadData writes false for every row, so this unboxing only sees a null
						// if a map is built elsewhere without the key.
						Boolean hasSelected = (Boolean)data.get("hasSelected");
						if (hasSelected)
						{
							view.setBackgroundColor(Color.parseColor("#DAFADA"));
							
							TextView label1 = (TextView)view.findViewById(R.id.label1);
							label1.setTextColor(Color.parseColor("#459660"));
							
							TextView label2 = (TextView)view.findViewById(R.id.label2);
							label2.setTextColor(Color.parseColor("#459660"));
							
							view.findViewById(R.id.select_img).setVisibility(View.VISIBLE);
						}
						else
						{
							view.setBackgroundColor(Color.WHITE);
							
							TextView label1 = (TextView)view.findViewById(R.id.label1);
							label1.setTextColor(Color.parseColor("#333333"));
							
							TextView label2 = (TextView)view.findViewById(R.id.label2);
							label2.setTextColor(Color.parseColor("#959595"));
							
							view.findViewById(R.id.select_img).setVisibility(View.GONE);
						}
						
						return view;
					}
		};
		listView.setAdapter(adapter);
		
		listener();
	}

	public void listener() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Clearing every flag first keeps at most one highlighted row.
				for (int i=0; i<dataList.size(); i++)
				{
					Map<String, Object> item = dataList.get(i);
					item.put("hasSelected", false);
				}
				
				Map<String, Object> item = dataList.get(position);
				item.put("hasSelected", true);
				// Makes the ListView call getView again so the new flags are repainted.
				adapter.notifyDataSetChanged();
				
				setCanClickable(true);
				
				selectPosition = position;
			}
		});
		
		ButtonUtil.btnEffect(nextStepBtn, new CallBackInterface<View>() {
			@Override 
			public void callBack(View param) {
				
				Intent intent =  getIntent();  
				// The index is sent as text, e.g. the third row gives "2"; the caller must parse
				// it and read it against the same CardManager list order.
				intent.putExtra("result", "" + selectPosition);  
				setResult(RESULT_OK, intent); 
				onBackPressed();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		loadData();
	}
	
	private void loadData()
	{
		list.clear();
		dataList.clear();
		
		list.addAll(CardManager.getInstance().getSsCardList());
		
		// Together with the disabled button, this keeps a reloaded list from returning row 0
		// before the user has picked anything.
		selectPosition = 0;
		
		setCanClickable(false);
		
		for (int i=0; i<list.size(); i++)
		{
			Sscard item = list.get(i);
			
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("label1", item.getName());
			map.put("label2", item.getSscardNo());
			map.put("hasSelected", false);
			dataList.add(map); 
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * true shows the tip and makes the button green and enabled; false greys and disables it but
	 * leaves the tip text as it was.
	 */
	public void setCanClickable(boolean aviliable)
	{
		if (aviliable)
		{
			tipTxt.setText("绑定后不可变更");
			
			Drawable drawable2 = GradientDrawableUtil.getBorderGradientDrawable("#62c082", 
					"#62c082", 10);
			nextStepBtn.setBackgroundDrawable(drawable2);
			nextStepBtn.setEnabled(true);
		}
		else
		{
			Drawable drawable2 = GradientDrawableUtil.getBorderGradientDrawable("#D5D5D5", 
					"#D5D5D5", 10);
			nextStepBtn.setBackgroundDrawable(drawable2);
			nextStepBtn.setEnabled(false);
		}
	}
}
