/*
 * Shows the medication entries for the current card and lets the user open any entry's
 * prescription detail. It can also fetch a further list to show on a record screen. initView
 * builds the header and binds the adapter to the shared mData list. It then either shows the empty
 * layout straight away or runs getPresceiptionIllnessList with flag true to fill mData. The more
 * layout and the more text each run the same query with flag false and pass the result to
 * MedicalRecordActivity as a Serializable extra. Only the first query writes mData, and the item
 * click listener reads it by position.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.prescent.adapter.MedicalAlarmAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.MedicalAlarmPopwindow;
import com.fenbetor.palmhospital.prescent.operator.MedicalPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MedicalAlarmActivity extends BaseActivity{
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.more_txt)
    private TextView moreTxt;
    @AFWInjectView(id = R.id.load_more_txt)
    private TextView loadMoreTxt;
    @AFWInjectView(id = R.id.more_layout)
    private LinearLayout moreLayout;
    @AFWInjectView(id = R.id.no_medical_layout)
    private LinearLayout noMedicalLayout;

    /**
     * Backing list of the adapter built in initView. It is cleared and refilled in place rather
     * than replaced, so the adapter keeps seeing the current items and click positions index
     * straight into it.
     */
    private List<MedicalAlarm.Medical> mData = new ArrayList<MedicalAlarm.Medical>();
    private MedicalAlarmAdapter mAdapter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the value is already set while the base class's
        // onCreate runs.
        needShowCardStatusTip = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires on every resume, so returning from the detail or record screen counts again, not
        // just the first entry.
        MobclickAgent.onEvent(context, "EnterPillRemind");
    }

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "用药提醒", R.drawable.back, R.drawable.alarm_more, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // The double-tap guard keeps one quick burst of taps from opening several popups
                // over the header.
                if (!TouchFastUtil.isFastDoubleClick()){
                    new MedicalAlarmPopwindow(view, context);
                }
            }
        }));
        mAdapter = new MedicalAlarmAdapter(context, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MedicalAlarmActivity.this.context, MedicalAlarmPrescriptionActivity.class);
                // The position is valid for mData because the adapter wraps this same list. The
                // entry goes out under the "medical" key, which MedicalAlarmPrescriptionActivity
                // reads with getSerializableExtra.
                intent.putExtra("medical", mData.get(position));
                IntentUtil.startActivity(MedicalAlarmActivity.this, intent, null);
            }
        });
        // Hidden until a query returns at least one entry, so the link never shows over an empty
        // list.
        moreTxt.setVisibility(View.GONE);
        // The list is loaded only when a card-status tip view exists and is GONE. If it is null or
        // visible, the query is skipped and the empty layout is shown instead.
        if (cardStatusTipView == null || cardStatusTipView.getVisibility()!= View.GONE){
            noMedicalLayout.setVisibility(View.VISIBLE);
            moreTxt.setVisibility(View.GONE);
        }else {
            MedicalPageOperator.getPresceiptionIllnessList(context, true, new CallBackInterface<List<com.fenbetor.palmhospital.bean.MedicalAlarm>>() {
                @Override
                public void callBack(List<MedicalAlarm> data) {
                    mData.clear();
                    // Only the group list of the first MedicalAlarm is used. For example, if two
                    // objects come back, entries of the second are never shown. An empty response
                    // leaves mData empty.
                    if (data.size()>0) {
                        mData.addAll(data.get(0).getGroupList());
                    }
                    // The content view is switched in before the empty check, so an empty result
                    // shows noMedicalLayout inside the content rather than a base no-data view.
                    showBodyView(BodyView.CONTENT_VIEW);
                    mAdapter.notifyDataSetChanged();
                    if (mData.isEmpty()) {
                        noMedicalLayout.setVisibility(View.VISIBLE);
                        moreTxt.setVisibility(View.GONE);
                    } else {
                        noMedicalLayout.setVisibility(View.GONE);
                        moreTxt.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        moreLayout.setOnTouchListener(new OnTouchListenerImp(moreLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    // Disabled until the callback re-enables it, so a second request cannot start
                    // while one is pending.
                    moreLayout.setEnabled(false);
                    MedicalPageOperator.getPresceiptionIllnessList(context, false, new CallBackInterface<List<com.fenbetor.palmhospital.bean.MedicalAlarm>>() {
                        @Override
                        public void callBack(List<MedicalAlarm> data) {
                            moreLayout.setEnabled(true);
                            // An empty result only shows a toast, and the record screen is not
                            // opened.
                            if (data.isEmpty()) {
                                showToast("没有更多数据");
                            } else {
                                Intent intent = new Intent(context, MedicalRecordActivity.class);
                                // The whole response list is passed under "medicalAlarms" for
                                // MedicalRecordActivity.
                                intent.putExtra("medicalAlarms", (Serializable) data);
                                IntentUtil.startActivity(context, intent, null);
                            }
                        }
                    });
                }

            }
        }));
        // Paint.setFlags replaces every existing flag with the underline flag alone, so
        // anti-aliasing has to be switched back on by the next line.
        loadMoreTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loadMoreTxt.getPaint().setAntiAlias(true);
        moreTxt.setOnTouchListener(new OnTouchListenerImp(moreTxt, new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    moreTxt.setEnabled(false);
                    // Unlike the more layout, this path opens the record screen even when the
                    // response list is empty.
                    MedicalPageOperator.getPresceiptionIllnessList(context, false, new CallBackInterface<List<com.fenbetor.palmhospital.bean.MedicalAlarm>>() {
                        @Override
                        public void callBack(List<MedicalAlarm> data) {
                            moreTxt.setEnabled(true);
                            Intent intent = new Intent(context, MedicalRecordActivity.class);
                            intent.putExtra("medicalAlarms", (Serializable) data);
                            IntentUtil.startActivity(context, intent, null);
                        }
                    });
                }
            }
        }));
    }

}
