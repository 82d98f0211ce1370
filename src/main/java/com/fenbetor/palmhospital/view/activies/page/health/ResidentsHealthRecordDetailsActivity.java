/*
 * Shows the details of one resident's visit record. The record arrives as a serialized intent
 * extra. A list header shows the default card's name, masked card number, an optional masked ID
 * number, a sex icon and the visit date range. HealthPageOperator is then asked for the record's
 * document types, and each type becomes a tab in the header's container. Choosing a tab (the first
 * one at start) calls loadData, which picks a fetch call by the type's seq code; its callback
 * refills mData and sets a fresh adapter on the list.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.HealthRecord;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthDocType;
import com.fenbetor.palmhospital.bean.healthdoc.HealthJsjl;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzExamReport;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzJbZlXx;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzYy;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyBa;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCqyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyJbZlXx;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyLsyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyYy;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaJiuZhenAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaMzCheckAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaMzExamAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaMzFymxAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaMzYyAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaZybaAdapter;
import com.fenbetor.palmhospital.prescent.adapter.JmjkdaZyyzAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 居民就诊记录明细
 */
public class ResidentsHealthRecordDetailsActivity extends BaseActivity{
	/*业务相关*/
	private HealthRecord.HealthRecordDetail healthRecordDetail;//居民就诊信息
	/**
	 * Document types from the operator, in tab order; index i here matches index i in viewList.
	 */
	private List<HealthDocType> healthDocTypes = new ArrayList<>();
	/**
	 * Tab views in the order they were added, so the touch handler can use viewList.indexOf to
	 * find the matching entry in healthDocTypes.
	 */
	private List<View> viewList = new ArrayList<>();
	/**
	 * Index of the highlighted tab; createScrollData resets it to 0 so the first load uses the
	 * first type.
	 */
	private int selected = 0;

	/**
	 * One backing list shared by every adapter this screen creates; loadData clears it before each
	 * request so rows from the previous type disappear.
	 */
	private List<Health> mData = new ArrayList<>();
	/*页面布局*/
	@AFWInjectView(id=R.id.listview)
	private ListView listview;

	private TextView createDate;//创建日期
	private ImageView showImage;//性别图片
	private TextView nameText;//姓名
	private TextView cardnoText;//卡号
	private TextView savenoText;//身份证
	private LinearLayout container;//功能项集合
	/**
	 * Null until the first fetch callback runs; replaced with a new adapter on every load, because
	 * the adapter class depends on the type.
	 */
	private ListAdapter adapter;
	/**
	 * Background turns gray_f6 for seq 0211 and white for every other type.
	 */
	private RelativeLayout moreLayout;

	@Override
	protected void initView() {
		showBodyView(BodyView.CONTENT_VIEW);
		addHeader(new HeaderViewBar(context,  "居民健康档案",
				R.drawable.back, R.drawable.home_f,
				new CallBackInterface<View>() {
					@Override
					public void callBack(View v) {
						onBackPressed();
					}
				},
				new CallBackInterface<View>() {
					@Override
					public void callBack(View v) {
						HomeUtils.goHome(context);
					}
				}));

		// Must be set before loadHealthType and the date code below, since both dereference it.
		healthRecordDetail = (HealthRecord.HealthRecordDetail) getIntent().getSerializableExtra("healthRecordDetail");

		// Must run before the card fields are filled, because it assigns the TextViews and
		// ImageView used below.
		initHeaderView();

		//初始化卡片信息
		DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
		if (defaultCard != null) {
			nameText.setText(defaultCard.getName());
			// Masks the card number with "*" through CharacterUtil (arguments 4 and 3), then adds
			// a tab and "(社)" when the card type is "1", or "(诊)" for any other type.
			cardnoText
					.setText(CharacterUtil.characterReplace(
							defaultCard.getCardNo(), 4, 3, "*")
							+ "\t"
							+ (defaultCard.getCardtype().equals("1") ? "(社)"
							: "(诊)"));
			// Adding "" turns the config value into a String, so a missing entry becomes "null".
			// Only an exact match with YesOrNo.NO blanks the ID field; otherwise the ID number is
			// shown masked.
			if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap()
					.get(BusinessConfigCode.SUPPORT_SHOW_IDCARD)
					+ "")) {
				savenoText.setText("");
			} else {
				savenoText.setText(CharacterUtil.characterReplace(
								defaultCard.getIdCard(), 8, 6, "*"));
			}

			// The women icon is used only when the sex read from the ID card is "女"; any other
			// result shows the man icon.
			if ("女".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard()))) {
				showImage.setBackgroundResource(R.drawable.women);
			} else {
				showImage.setBackgroundResource(R.drawable.man);
			}
		}

		// Any exception thrown while reading or converting the dates leaves the date text empty
		// instead of ending the screen.
		try {
			// Equal start and end dates show one date. Otherwise the text is "start~end". In both
			// cases each value from dateNoFormat is converted from yyyyMMdd to yyyy.MM.dd.
			if(healthRecordDetail.getJiuzhenDate().equals(healthRecordDetail.getJiuzhenEndDate())) {
				createDate.setText(DateUtil.dateFormat2Format(DateUtil
						.dateNoFormat(healthRecordDetail.getJiuzhenDate()), "yyyyMMdd", "yyyy.MM.dd"));
			} else {
				createDate.setText(DateUtil.dateFormat2Format(DateUtil
						.dateNoFormat(healthRecordDetail.getJiuzhenDate()), "yyyyMMdd", "yyyy.MM.dd") + "~"
						+ DateUtil.dateFormat2Format(DateUtil
						.dateNoFormat(healthRecordDetail.getJiuzhenEndDate()), "yyyyMMdd", "yyyy.MM.dd"));
			}
		} catch (Exception e) {
			createDate.setText("");
		}

		// Called last because its callback adds tabs to container, which initHeaderView assigns.
		loadHealthType();
	}

	/**
	 * Inflates the header, caches its widgets in fields and attaches it to the list. It runs
	 * before any adapter is set, because older Android versions throw when addHeaderView follows
	 * setAdapter.
	 */
	public void initHeaderView() {
		View headView = LayoutInflater.from(context).inflate(R.layout.residents_heath_record_header, null);

		// 初始化控件
		createDate = (TextView)headView.findViewById(R.id.create_date);
		showImage = (ImageView)headView.findViewById(R.id.show_image);
		nameText = (TextView)headView.findViewById(R.id.name_text);
		cardnoText = (TextView)headView.findViewById(R.id.cardno_text);
		savenoText = (TextView)headView.findViewById(R.id.saveno_text);
		container = (LinearLayout)headView.findViewById(R.id.container);
		moreLayout = (RelativeLayout)headView.findViewById(R.id.more_layout);

		listview.setHeaderDividersEnabled(true);
		listview.addHeaderView(headView);
	}

	/**
	 * Shows the loading dialog. createScrollData hides it only when no types arrive; otherwise it
	 * stays up while the first loadData request runs.
	 */
	private void loadHealthType() {
		showLoadDialog();
		HealthPageOperator.getHealthDocTypeList(context, healthRecordDetail, new CallBackInterface<List<HealthDocType>>() {
			@Override
			public void callBack(List<HealthDocType> typeList) {
				// Replaces the old type list rather than appending to it, so tab indices start at
				// 0.
				healthDocTypes.clear();
				healthDocTypes.addAll(typeList);
				createScrollData();
			}
		});
	}

	/**
	 * With 2 to 4 types, the screen width is split evenly between them: a 1080-pixel screen with 3
	 * types gives 360 each. With 1 type or with 5 or more, each tab gets a quarter of the width,
	 * so 6 types take 6 × 270 = 1620 pixels. All tabs share one params object.
	 */
	private void createScrollData() {
		final int size = healthDocTypes.size();
		int width = 0;
		if (size > 1 && size < 5) {
			width = DensityUtil.getDisplayPoint(context).x / size;
		} else {
			width = DensityUtil.getDisplayPoint(context).x / 4;
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				width, LinearLayout.LayoutParams.MATCH_PARENT);

		for (int i = 0; i < size; i++) {
			final HealthDocType healthDocType = healthDocTypes.get(i);
			View view = LayoutInflater.from(context).inflate(R.layout.health_record_function_item, null);
			view.setLayoutParams(params);
			ImageView imageView = (ImageView) view.findViewById(R.id.function_image);
			TextView txtView = (TextView)view.findViewById(R.id.function_txt);
			// The codes 0101/0201, 0102/0202, 0141/0241, 0131/0231 and 0121/0221 share the same
			// labels. The codes 0214, 0215 and 0211 appear only in the second group. Any other
			// code leaves the label empty.
			String label = "";
			if ("0101".equals(healthDocType.getSeq())) {
				label = "诊疗信息";
			} else if ("0102".equals(healthDocType.getSeq())) {
				label = "费用明细";
			} else if ("0141".equals(healthDocType.getSeq())) {
				label = "用药记录";
			} else if ("0131".equals(healthDocType.getSeq())) {
				label = "检查报告";
			} else if ("0121".equals(healthDocType.getSeq())) {
				label = "检验报告";
			} else if ("0201".equals(healthDocType.getSeq())) {
				label = "诊疗信息";
			} else if ("0202".equals(healthDocType.getSeq())) {
				label = "费用明细";
			} else if ("0241".equals(healthDocType.getSeq())) {
				label = "用药记录";
			} else if ("0231".equals(healthDocType.getSeq())) {
				label = "检查报告";
			} else if ("0221".equals(healthDocType.getSeq())) {
				label = "检验报告";
			} else if ("0214".equals(healthDocType.getSeq())) {
				label = "长期医嘱";
			} else if ("0215".equals(healthDocType.getSeq())) {
				label = "临时医嘱";
			} else if ("0211".equals(healthDocType.getSeq())) {
				label = "住院病案";
			}
			txtView.setText(label);
			// The first tab gets the drawable whose name ends in "_", the variant the touch
			// handler uses for the chosen tab. Every other tab gets the plain name and hides its
			// left_view.
			if (i == 0) {
				imageView.setImageResource(ResourceHelper.getInstance().getResourceId(
						ResourceHelper.mDrawable,
						"jkda_" + healthDocType.getSeq() + "_"));
				selected = 0;
			} else {
				imageView.setImageResource(ResourceHelper.getInstance().getResourceId(
						ResourceHelper.mDrawable,
						"jkda_" + healthDocType.getSeq()));
				view.findViewById(R.id.left_view).setVisibility(View.INVISIBLE);
			}

			// The tab is added to the header strip and to viewList in the same step, which keeps
			// the two lists' indices aligned.
			container.addView(view);
			viewList.add(view);

			// The callback uses indexOf(v), so it relies on receiving the tab view itself.
			view.setOnTouchListener(new OnTouchListenerImp(view, new CallBackInterface<View>() {
				@Override
				public void callBack(View v) {
					int index = viewList.indexOf(v);
					HealthDocType healthDocType = healthDocTypes.get(index);
					// Every tab is first reset to gray text and the plain drawable; then only the
					// tapped tab is highlighted.
					for (int i = 0; i < viewList.size(); i++) {
						View view = viewList.get(i);
						ImageView imageView = (ImageView) view.findViewById(R.id.function_image);
						TextView txtView = (TextView) view.findViewById(R.id.function_txt);
						txtView.setTextColor(getResources().getColor(R.color.gray));
						imageView.setImageResource(ResourceHelper.getInstance().getResourceId(
								ResourceHelper.mDrawable,
								"jkda_" + healthDocTypes.get(i).getSeq()));
					}
					// Finds the image by the id name "function_image" through ResourceHelper
					// rather than through R.id.
					ImageView imageView = (ImageView) v.findViewById(ResourceHelper.getInstance().getResourceId(
							ResourceHelper.mID,
							"function_image"));
					imageView.setImageResource(ResourceHelper.getInstance().getResourceId(
							ResourceHelper.mDrawable,
							"jkda_" + healthDocType.getSeq() + "_"));

					TextView txtView = (TextView) v.findViewById(R.id.function_txt);
					txtView.setTextColor(getResources().getColor(R.color.theme_color));

					// The selection is updated before loading so that selected and the displayed
					// data agree.
					selected = index;

					loadData(healthDocTypes.get(selected));
				}
			}));
		}
		// With at least one type, the first tab's data is loaded. With none, nothing will fetch,
		// so the dialog is closed here.
		if (size > 0) {//加载到第一个
			loadData(healthDocTypes.get(selected));
		} else {
			hideLoadDialog();
		}
	}

	/**
	 * Empties the shared list and, when an adapter already exists, notifies it, so the old rows
	 * vanish at once while the new request runs. Focus is turned off during that refresh and back
	 * on afterwards.
	 */
	public void loadData(HealthDocType healthDocType) {
		mData.clear();
		if (adapter != null) {
			listview.setFocusable(false);
			adapter.notifyDataSetChanged();
			listview.setFocusable(true);
		}

		if ("0211".equals(healthDocType.getSeq())) {
			moreLayout.setBackgroundColor(getResources().getColor(R.color.gray_f6));
		} else {
			moreLayout.setBackgroundColor(getResources().getColor(R.color.white));
		}

		cancleAllCancle();

		// Each seq code maps to its own fetch call. An unknown code starts no request and leaves
		// the list empty. Most calls pass the visit's menzhen/hospital code; 0131 and 0121 pass
		// only the type.
		if ("0101".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthMzClintCalandDiagnosisList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthMzJbZlXx>>() {
				@Override
				public void callBack(List<HealthMzJbZlXx> healthMzJbZlXxes) {
					// Cleared again inside the callback, because mData is shared and another
					// callback may already have filled it.
					mData.clear();
					mData.addAll(healthMzJbZlXxes);
					// A new adapter is set instead of notifying the old one, because each type may
					// need a different adapter class.
					adapter = new JmjkdaJiuZhenAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0102".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthChargeList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthJsjl>>() {
				@Override
				public void callBack(List<HealthJsjl> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzFymxAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0141".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthFindMzInfoAndMerecordList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthMzYy>>() {
				@Override
				public void callBack(List<HealthMzYy> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzYyAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0131".equals(healthDocType.getSeq())) {
			// Unlike the neighbouring branches, this call gets no menzhen/hospital code.
			HealthPageOperator.getHealthFindMzExamreportList(context,
					healthDocType, new CallBackInterface<List<HealthMzExamReport>>() {
				@Override
				public void callBack(List<HealthMzExamReport> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzExamAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0121".equals(healthDocType.getSeq())) {
			// This call also gets only the type.
			HealthPageOperator.getHealthFindMzCheckList(context,
					healthDocType, new CallBackInterface<List<HealthMzCheck>>() {
				@Override
				public void callBack(List<HealthMzCheck> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzCheckAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0201".equals(healthDocType.getSeq())) {
			// The 02xx branches reuse the same adapters as their 01xx counterparts; 0201 uses the
			// same visit adapter as 0101.
			HealthPageOperator.getHealthFindZyBaseInfoList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyJbZlXx>>() {
				@Override
				public void callBack(List<HealthZyJbZlXx> healthMzJbZlXxes) {
					mData.clear();
					mData.addAll(healthMzJbZlXxes);
					adapter = new JmjkdaJiuZhenAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0202".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthFindZyInfoAndFeeSettleList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthJsjl>>() {
				@Override
				public void callBack(List<HealthJsjl> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzFymxAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0241".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthFindZyInfoAndMedreCordList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyYy>>() {
				@Override
				public void callBack(List<HealthZyYy> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzYyAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0231".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthFindZyExamreportList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthMzExamReport>>() {
				@Override
				public void callBack(List<HealthMzExamReport> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzExamAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0221".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthFindZyCheckList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyCheck>>() {
				@Override
				public void callBack(List<HealthZyCheck> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaMzCheckAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0214".equals(healthDocType.getSeq())) {
			// Codes 0214 and 0215 share JmjkdaZyyzAdapter, although their callbacks return
			// different element types.
			HealthPageOperator.getHealthZyInfoAndHldaList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyCqyz>>() {
				@Override
				public void callBack(List<HealthZyCqyz> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaZyyzAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0215".equals(healthDocType.getSeq())) {
			HealthPageOperator.getHealthZyInfoAndHtdaList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyLsyz>>() {
				@Override
				public void callBack(List<HealthZyLsyz> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaZyyzAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		} else if ("0211".equals(healthDocType.getSeq())) {
			// This is the only code that uses JmjkdaZybaAdapter. It also matches the gray_f6
			// background set earlier in this method.
			HealthPageOperator.getHealthFindHospMedicalList(context,
					healthDocType, healthRecordDetail.getMenzhenOrhospitalCode(), new CallBackInterface<List<HealthZyBa>>() {
				@Override
				public void callBack(List<HealthZyBa> list) {
					mData.clear();
					mData.addAll(list);
					adapter = new JmjkdaZybaAdapter(context, mData);
					listview.setAdapter(adapter);
				}
			});
		}
	}
}
