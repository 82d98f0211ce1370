/*
 * Runs a screen for rating outpatient visits. A header button opens a popup of visit dates;
 * picking a date loads that date's evaluation types as a row of tabs; picking a tab loads that
 * type's rating questions as stacked EvaluationPage views. The field jiuZhenEvaluation holds the
 * date list, the type list and the current question config, and only the initView callback creates
 * it, so every later step reads it from there. mData holds the shown questions in the same order
 * as contentLayout's children. Calls flow initView → loadDateByTime → createTypeView, then tab
 * click → loadDateByType → createEvaluationItemView, and commitEvaluation removes the finished
 * type or date and re-enters that chain.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.JiuZhenEvaluation;
import com.fenbetor.palmhospital.prescent.adapter.JiuZhenEvaluationPopView;
import com.fenbetor.palmhospital.prescent.custom.EvaluationPage;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.EvaluationPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 就诊评价
 */
public class JiuZhenEvaluationActivity extends BaseActivity {

	/**
	 * Holds one EvaluationPage per entry of mData, in the same order; the "good" handler casts
	 * child i and feeds it mData.get(i), so both must be built together.
	 */
	@AFWInjectView(id = R.id.content_layout)
	private LinearLayout contentLayout = null;

	@AFWInjectView(id = R.id.time_label)
	private TextView timeLabel;

	@AFWInjectView(id = R.id.type_label)
	private TextView typeLabel;

	@AFWInjectView(id = R.id.office_label)
	private TextView officeLabel;

	@AFWInjectView(id = R.id.good_layout)
	private LinearLayout goodLayout;

	/**
	 * Items of the selected type. Each option's result is a numeric string, where "0" means
	 * unrated; createEvaluationItemView resets results to "0" and the "good" handler raises them.
	 */
	private List<JiuZhenEvaluation.JiuZhenEvaluationItem> mData = new ArrayList<>();

	@AFWInjectView(id = R.id.submit_btn)
	private Button submitBtn;

	@AFWInjectView(id = R.id.scrollView)
	private ScrollView scrollView;

	@AFWInjectView(id = R.id.comment_et)
	private EditText commentEt = null;

	@AFWInjectView(id = R.id.arrow_layout)
	private RelativeLayout arrowLayout;

	private PopupWindow popupWindow;

	private JiuZhenEvaluation jiuZhenEvaluation;

	/**
	 * Sorted copy of jiuZhenEvaluation's dates, latest first. timeIndex indexes this copy, not the
	 * object's own list, whose order may differ.
	 */
	private List<DateGrid> dateList = new ArrayList<>();

	@AFWInjectView(id = R.id.galleyScrollView)
	private GalleyScrollView galleyScrollView;

	/**
	 * One LinearLayout per type tab, each holding a single TextView as child 0; galleryListener
	 * relies on that shape when restyling.
	 */
	private List<View> scrollViewList = new ArrayList<>();
	// 选择时间角标
	private int timeIndex = 0;
	/**
	 * Index of the selected tab in getEvaluateItemList(); createTypeView resets it to 0 whenever
	 * the tabs are rebuilt.
	 */
	private int typeIndex = 0;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		this.addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back,
				R.drawable.rating_date, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						onBackPressed();
					}
				}, new CallBackInterface<View>() {
					@Override
					public void callBack(View view) {
						showChoiceView();
					}
				}));
		// Details, buttons and the comment box stay hidden until a type's questions arrive in
		// createEvaluationItemView.
		typeLabel.setVisibility(View.GONE);
		officeLabel.setVisibility(View.GONE);
		goodLayout.setVisibility(View.GONE);
		submitBtn.setVisibility(View.GONE);
		commentEt.setVisibility(View.GONE);
		// A null result and an empty date list both lead to the empty-state view; otherwise the
		// date at timeIndex, still 0 here and so the latest date, is loaded.
		EvaluationPageOperator.getJiuZhenEvaluationInitList(context,
				categoryTag, new CallBackInterface<JiuZhenEvaluation>() {
					@Override
					public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
						JiuZhenEvaluationActivity.this.jiuZhenEvaluation = jiuZhenEvaluation;

						if (jiuZhenEvaluation == null) {
							showNOData(R.drawable.no_evaluate, "暂无评价");
						} else {
							dateList.clear();
							dateList.addAll(JiuZhenEvaluationActivity.this.jiuZhenEvaluation.getDateList());
							// 排序
							Collections.sort(dateList, new Comparator<DateGrid>() {
								@Override
								public int compare(DateGrid dateGrid, DateGrid t1) {
									// Comparing t1 to dateGrid, rather than the reverse, sorts
									// larger dates first, so index 0 is the latest date.
									return t1.getDate().compareTo(dateGrid.getDate());
								}
							});
							if (dateList.isEmpty()) {
								showNOData(R.drawable.no_evaluate, "暂无评价");
							} else {
								showBodyView(BodyView.CONTENT_VIEW);
								loadDateByTime(dateList.get(timeIndex));
							}
						}

					}
				});
		// Listeners are attached right away, but tabs only exist after the fetch callback has
		// filled jiuZhenEvaluation and run createTypeView, so the tab listener never sees a null
		// object.
		galleryListener();
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends an analytics event on every resume, not only on first entry.
		MobclickAgent.onEvent(context, "EnterOutpatientAssess");

	}

	/**
	 * 显示时间选择
	 */
	private void showChoiceView() {
		// Rebuilt from the shared object on every open, so dates removed by commitEvaluation
		// disappear; a null object or list leaves it empty and no popup appears.
		dateList.clear();
		if (jiuZhenEvaluation != null && jiuZhenEvaluation.getDateList() != null) {
			dateList.addAll(jiuZhenEvaluation.getDateList());
		}
		// 排序
		Collections.sort(dateList, new Comparator<DateGrid>() {
			@Override
			public int compare(DateGrid dateGrid, DateGrid t1) {
				return t1.getDate().compareTo(dateGrid.getDate());
			}
		});
		if (!dateList.isEmpty()) {
			View popView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view, null);
			popView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			popView.setOnTouchListener(new OnTouchListenerImp(popView, null));
			popView.setBackgroundResource(R.drawable.popupw_bg);
			ListView listview = (ListView) popView.findViewById(R.id.listview);
			listview.setDividerHeight(DensityUtil.dip2px(context, 1));
			listview.setDivider(getResources().getDrawable(R.drawable.dash_line));
			JiuZhenEvaluationPopView adapter = new JiuZhenEvaluationPopView(context, dateList, timeIndex);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Rows follow the sorted dateList order, so the clicked position becomes
					// timeIndex directly.
					popupWindow.dismiss();
					timeIndex = position;
					loadDateByTime(dateList.get(timeIndex));
				}
			});
			// An earlier popup is dismissed first; its dismiss listener restores full alpha before
			// the new popup dims the window again.
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			popupWindow = new PopupWindow(popView);
			popupWindow.setFocusable(true);
			//设置点击外部区域直接消失
			popupWindow.setOutsideTouchable(true);
			//设置背景，配合点击外部区域消失
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			Point point = DensityUtil.getDisplayPoint(context);
			// measure(0, 0) measures with unspecified constraints to get the inflated view's
			// natural height. The popup height is that height times min(count, 5): 3 dates give
			// 3×, and 8 dates give 5× while the list scrolls.
			popView.measure(0, 0);
			popupWindow.setWidth(DensityUtil.getWidth(context, 320));
			popupWindow.setHeight(popView.getMeasuredHeight() * (dateList.size() >= 5 ? 5 : dateList.size()));
			// Right-aligns the popup with a 15px margin; on a 1080px-wide screen with an 800px
			// popup, xpos = 1080 − 800 − 15 = 265.
			int xpos = point.x - popupWindow.getWidth() - 15;
			// Dims the window to 30% while the popup is open; the dismiss listener sets it back to
			// 1.
			backgroundAlpha(0.3f);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					backgroundAlpha(1f);
				}
			});
			//设置位置
			popupWindow.showAtLocation(
					getRootView(), Gravity.TOP | Gravity.LEFT, xpos,
					DensityUtil.getHeight(context, 130));
		}
	}

	private void listener() {
		submitBtn.setOnTouchListener(new OnTouchListenerImp(submitBtn, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				// Ignores rapid repeat taps so one evaluation is not submitted twice.
				if (!TouchFastUtil.isFastDoubleClick()) {
					commitEvaluation();
				}
			}
		}));
		// Rates every option at its top value. That value is the number of comma-separated entries
		// in choiceDesc, so "a,b,c" sets result "3". Each page then redraws from its item.
		goodLayout.setOnTouchListener(new OnTouchListenerImp(goodLayout, new CallBackInterface<View>() {
			@Override
			public void callBack(View view) {
				if (!TouchFastUtil.isFastDoubleClick()) {
					// 处理数据
					for (int i = 0; i < mData.size(); i++) {
						JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhen = mData.get(i);
						List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> detailList = jiuZhen.getOptions();
						for (int j = 0; j < detailList.size(); j++) {
							JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = detailList.get(j);
							int maxValue = (detail.getChoiceDesc().split(",")).length;
							detail.setResult(String.valueOf(maxValue));
						}
					}

					// Pairs child i with mData.get(i); this only holds because
					// createEvaluationItemView adds one page per item in mData order.
					for (int i = 0; i < contentLayout.getChildCount(); i++) {
						EvaluationPage evaluationPage = (EvaluationPage) contentLayout.getChildAt(i);
						evaluationPage.flushData(mData.get(i));
					}
				}
			}
		}));
	}

	/**
	 * The click's view tag is the tab index. Every tab is restyled green or gray against it, then
	 * the selected type's questions are loaded.
	 */
	public void galleryListener() {
		galleyScrollView.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// createTypeView tags each TextView with its Integer index i.
				int index = (Integer) v.getTag();
				typeIndex = index;
				for (int i = 0; i < scrollViewList.size(); i++) {
					View view = scrollViewList.get(i);
					TextView txt = (TextView) ((LinearLayout) view).getChildAt(0);
					if (typeIndex == i) {
						txt.setBackgroundResource(R.drawable.grade_label_green);
						txt.setTextColor(getResources().getColor(R.color.theme_color));
					} else {
						txt.setBackgroundResource(R.drawable.grade_label_gray);
						txt.setTextColor(Color.parseColor("#959595"));

					}
				}
				loadDateByType(jiuZhenEvaluation.getEvaluateItemList().get(typeIndex));
			}
		});

	}

	public void loadDateByTime(DateGrid dateGrid) {
		EvaluationPageOperator.getJiuZhenEvaluationListByTime(context, categoryTag, dateGrid.getDate(), new CallBackInterface<JiuZhenEvaluation>() {
			@Override
			public void callBack(JiuZhenEvaluation jiuZhenEvaluation) {
				if (jiuZhenEvaluation != null) {
					// Only the type list and page config are replaced; the date list stays as it
					// was. Null results are ignored; tabs are rebuilt when types exist, else hidden.
					JiuZhenEvaluationActivity.this.jiuZhenEvaluation.setEvaluateItemList(jiuZhenEvaluation.getEvaluateItemList());
					JiuZhenEvaluationActivity.this.jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluation.getFirstEvaluatePageConfig());
					if (!JiuZhenEvaluationActivity.this.jiuZhenEvaluation.getEvaluateItemList().isEmpty()) {
						// createTypeView rebuilds the tabs and resets typeIndex to 0; questions
						// load only when a tab is clicked.
						createTypeView();
					} else {
						// With no types left, questions and mData are cleared too, so nothing from
						// the previous date can be rated or submitted.
						scrollViewList.clear();
						galleyScrollView.setVisibility(View.GONE);
						arrowLayout.setVisibility(View.GONE);
						contentLayout.removeAllViews();
						mData.clear();
						goodLayout.setVisibility(View.GONE);
						submitBtn.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	/**
	 * 根据类型去加载数据 当前得到数据和重载所有数据
	 */
	public void loadDateByType(JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluationType) {
		// INVISIBLE keeps the layout space while loading. mData is cleared before the request, so
		// a submit tapped meanwhile finds no items and shows the "evaluate at least one" toast.
		typeLabel.setVisibility(View.INVISIBLE);
		officeLabel.setVisibility(View.INVISIBLE);
		goodLayout.setVisibility(View.INVISIBLE);
		submitBtn.setVisibility(View.INVISIBLE);
		commentEt.setVisibility(View.INVISIBLE);
		contentLayout.removeAllViews();
		mData.clear();
		EvaluationPageOperator.getJiuZhenEvaluationListByType(context, categoryTag, jiuZhenEvaluationType.getType(), new CallBackInterface<List<JiuZhenEvaluation.JiuZhenEvaluationItem>>() {
			@Override
			public void callBack(List<JiuZhenEvaluation.JiuZhenEvaluationItem> jiuZhenEvaluationItems) {
				List<JiuZhenEvaluation.JiuZhenEvaluationType> types = JiuZhenEvaluationActivity.this.jiuZhenEvaluation.getEvaluateItemList();
				// Drops stale replies. If the tab changed or tabs were rebuilt while the request
				// was in flight, the type at typeIndex is no longer this same object: tapping tab
				// 1 then tab 2 leaves typeIndex 2, so tab 1's reply is ignored.
				if (typeIndex >= types.size() || types.get(typeIndex) != jiuZhenEvaluationType) {
					return;
				}
				// Stored as the page config, which createEvaluationItemView copies into mData.
				JiuZhenEvaluationActivity.this.jiuZhenEvaluation.setFirstEvaluatePageConfig(jiuZhenEvaluationItems);
				createEvaluationItemView(jiuZhenEvaluationType);
			}
		});
	}

	/**
	 * Each tab is one fifth of the display width, so about five tabs fit across. On a 1080px
	 * screen a tab is 216px, and its text is 216px minus 15dp, capped at 216px.
	 */
	public void createTypeView() {
		typeIndex = 0;
		Point point = DensityUtil.getDisplayPoint(context);
		int width = point.x / 5;
		scrollViewList.clear();
		for (int i = 0; i < jiuZhenEvaluation.getEvaluateItemList().size(); i++) {
			JiuZhenEvaluation.JiuZhenEvaluationType itemType = jiuZhenEvaluation.getEvaluateItemList().get(i);
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setGravity(Gravity.CENTER);
			TextView txt = new TextView(context);
			txt.setTag(i);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setSingleLine();
			txt.setMaxWidth(width);
			txt.setText(itemType.getTypeName() + "");
			if (typeIndex == i) {
				txt.setBackgroundResource(R.drawable.grade_label_green);
				txt.setTextColor(getResources().getColor(R.color.theme_color));
			} else {
				txt.setTextColor(Color.parseColor("#959595"));
				txt.setBackgroundResource(R.drawable.grade_label_gray);
			}
			layout.addView(txt, new LinearLayout.LayoutParams(width - DensityUtil.dip2px(context, 15), LinearLayout.LayoutParams.WRAP_CONTENT));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);
			scrollViewList.add(layout);
		}
		// Item 0 is chosen to match typeIndex, which was just reset to 0.
		galleyScrollView.setAutoLoc(false);
		galleyScrollView.addViewToScrollView(scrollViewList);
		galleyScrollView.setDefaultItem(0, false);

		// The tab row and its arrow show only when at least one type exists.
		if (scrollViewList.isEmpty()) {
			galleyScrollView.setVisibility(View.GONE);
			arrowLayout.setVisibility(View.GONE);
		} else {
			galleyScrollView.setVisibility(View.VISIBLE);
			arrowLayout.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 创建就诊内容详情
	 */
	public void createEvaluationItemView(JiuZhenEvaluation.JiuZhenEvaluationType jiuZhenEvaluationType) {
		// Every option is reset to "0", so commitEvaluation rejects a type until some item is
		// fully rated. Pages are added in mData order to keep the index pairing.
		contentLayout.removeAllViews();
		mData.clear();
		mData.addAll(jiuZhenEvaluation.getFirstEvaluatePageConfig());
		for (int i = 0; i < mData.size(); i++) {
			JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhen = mData.get(i);
			List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> detailList = jiuZhen.getOptions();
			for (int j = 0; j < detailList.size(); j++) {
				JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = detailList.get(j);
				int maxValue = 0;
				detail.setResult("" + maxValue);
			}
			EvaluationPage evaluationPage = new EvaluationPage(context);
			contentLayout.addView(evaluationPage);
			evaluationPage.setData(jiuZhen);
		}
		try {
			// Takes the selected date, keeps the first 8 characters of dateNoFormat's result as
			// yyyyMMdd and shows them as yyyy-MM-dd; on ParseException the label keeps its old
			// text.
			timeLabel.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateList.get(timeIndex).getDate()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		typeLabel.setText(jiuZhenEvaluationType.getDoctorName() + "");
		officeLabel.setText(jiuZhenEvaluationType.getOfficeName());
		goodLayout.setVisibility(View.VISIBLE);
		commentEt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#959595", 10));
		commentEt.setText("");
		commentEt.clearFocus();
		typeLabel.setVisibility(View.VISIBLE);
		officeLabel.setVisibility(View.VISIBLE);
		goodLayout.setVisibility(View.VISIBLE);
		submitBtn.setVisibility(View.VISIBLE);
		commentEt.setVisibility(View.VISIBLE);
		// Posted so the scroll to the top runs after the newly added pages are laid out.
		commentEt.post(new Runnable() {
			@Override
			public void run() {
				scrollView.scrollTo(0, 0);
			}
		});
	}

	/**
	 * Submission needs at least one item whose options are all rated 1 or more. With item A at (2,
	 * 0) and item B at (3, 1), A fails and B passes, so the form can be sent. Every item, unrated
	 * ones included, goes into the payload.
	 */
	public void commitEvaluation() {
		// 验证提交
		boolean canSubmit = false;
		for (int i = 0; i < mData.size(); i++) {
			JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhen = mData.get(i);
			List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> detailList = jiuZhen.getOptions();
			boolean canSubmitTemp = true;
			for (int j = 0; j < detailList.size(); j++) {
				JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = detailList.get(j);
				if (Integer.parseInt(detail.getResult()) < 1) {
					canSubmitTemp = false;
				}
			}
			if (canSubmitTemp) {
				canSubmit = true;
				break;
			}
		}
		if (!canSubmit) {
			showToast("您至少需要评价完一项才可提交哦");
		} else {
			// One JSON entry per option, holding the item's titleId, the optionId and the result
			// as a string.
			JSONArray inResultDetail = new JSONArray();
			for (int i = 0; i < mData.size(); i++) {
				JiuZhenEvaluation.JiuZhenEvaluationItem jiuZhen = mData.get(i);
				List<JiuZhenEvaluation.JiuZhenEvaluationItemDetail> detailList = jiuZhen.getOptions();
				for (int j = 0; j < detailList.size(); j++) {
					JiuZhenEvaluation.JiuZhenEvaluationItemDetail detail = detailList.get(j);
					JSONObject json = new JSONObject();
					try {
						json.put("titleId", jiuZhen.getTitleId());
						json.put("optionId", detail.getOptionId());
						json.put("result", detail.getResult() + "");
						inResultDetail.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// Sends the selected type, the comment text and the per-option results.
			EvaluationPageOperator.submitJiuZhenEvaluation(context, categoryTag, jiuZhenEvaluation.getEvaluateItemList().get(typeIndex), commentEt.getText().toString(), inResultDetail, new CallBackInterface<Boolean>() {
				@Override
				public void callBack(Boolean aBoolean) {
					if (aBoolean) {
						showToast("评价成功");
						// If more than one type remains, the rated type is dropped and the tabs
						// are rebuilt from index 0. Otherwise, if more than one date remains, the
						// current date is dropped and the latest remaining date loads. With
						// nothing left, the screen closes.
						if (jiuZhenEvaluation.getEvaluateItemList().size() > 1) {
							jiuZhenEvaluation.getEvaluateItemList().remove(typeIndex);
							typeIndex = 0;
							createTypeView();
						} else {
							// 重新刷数据
							if (jiuZhenEvaluation.getDateList().size() > 1) {
								// dateList.remove(int) returns the removed DateGrid, which is then
								// removed by equality from the object's own list; indices can't be
								// shared because that list is unsorted.
								jiuZhenEvaluation.getDateList().remove(dateList.remove(timeIndex));
								timeIndex = 0;
								loadDateByTime(dateList.get(timeIndex));
							} else {
								onBackPressed();
							}
						}
					} else {
						// On failure nothing changes, so the same ratings can be submitted again.
						showToast("评价失败");
					}
				}
			});
		}
	}
}
