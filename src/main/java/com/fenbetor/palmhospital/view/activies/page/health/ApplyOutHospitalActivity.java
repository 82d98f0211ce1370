/*
 * Shows the default card holder's discharge-application progress and queue position, using
 * BaseActivity's initView hook. initView sets up the header, binds the adapter to mData, and fills
 * the name and sex views from the default card. It then calls loadData, which fetches the
 * application info once, appends three ApplyStep rows that share one status code, and shows or
 * hides the queue notice. The refresh button calls flush, which refetches only the queue fields
 * and toggles the same notice, leaving the step list untouched. Because both callbacks write the
 * same views, the notice reflects whichever reply arrives last.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ApplyStep;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.adapter.ApplyOutHospitalAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.operator.HealthPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyOutHospitalActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    @AFWInjectView(id = R.id.apply_btn)
    private TextView applyBtn;

    @AFWInjectView(id = R.id.sex_image)
    private ImageView sexImage;

    @AFWInjectView(id = R.id.name_txt)
    private TextView nameTxt;

    @AFWInjectView(id = R.id.people_txt)
    private TextView peopleTxt;

    @AFWInjectView(id = R.id.number_txt)
    private TextView numberTxt;

    @AFWInjectView(id = R.id.flush_btn)
    private TextView flushBtn;

    @AFWInjectView(id = R.id.notice_layout)
    private LinearLayout noticeLayout;

    private ApplyOutHospitalAdapter mAdapter;

    /**
     * Backing list shared with mAdapter. loadData appends to it and then calls
     * notifyDataSetChanged so the ListView redraws. Nothing in this class clears it, so each
     * loadData reply adds three more rows.
     */
    private List<ApplyStep> mData = new ArrayList<>();

    @Override
    protected void initView() {
        // The header's left action calls onBackPressed, so tapping it behaves like the system back
        // key.
        addHeader(new HeaderViewBar(context, "申请出院", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View para) {
                onBackPressed();
            }
        }, null));
        mAdapter = new ApplyOutHospitalAdapter(context, mData);
        listview.setAdapter(mAdapter);
        setCanApply(true);
        // The queue notice starts hidden. Only a reply whose wait number or wait people field is
        // non-empty makes it visible.
        noticeLayout.setVisibility(View.GONE);
        setCanApply(false);
        // Header info comes from the card manager's default card. With no default card, the name
        // and sex views keep their layout defaults.
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        if (defaultCard != null) {
            nameTxt.setText(defaultCard.getName() + "");
            // IDentityUtil derives the sex from the ID card number. Only an exact "女" result picks
            // the women icon; any other value, including null, shows the man icon.
            if ("女".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard()))) {
                sexImage.setImageResource(R.drawable.sex_women);
            } else {
                sexImage.setImageResource(R.drawable.sex_man);
            }
        }
        loadData();
        listener();
    }

    private void loadData() {
        HealthPageOperator.getApplyOutHospitalInfo(this, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject para) {
                // A null reply leaves the body view unchanged and adds no rows.
                if (para != null) {
                    showBodyView(BodyView.CONTENT_VIEW);
                    JSONObject json = para.optJSONObject("entity");
                    String status = json.optString("status");
                    String sltime = json.optString("sltime");
                    String sqtime = json.optString("sqtime");
                    String shtgtime = json.optString("shtgtime");
                    String waitNumber = json.optString("waitNumber");
                    String waitPeople = json.optString("waitPeople");
                    setCanApply(false);
                    // Each step gets its own timestamp (apply, accept, approve) plus the same
                    // parsed status value. This leaves ApplyStep and the adapter to decide which
                    // steps count as reached.
                    mData.add(new ApplyStep("申请中", sqtime, Integer.parseInt(status)));
                    mData.add(new ApplyStep("已受理", sltime, Integer.parseInt(status)));
                    mData.add(new ApplyStep("审核通过", shtgtime, Integer.parseInt(status)));
                    mAdapter.notifyDataSetChanged();
                    // The notice is hidden only when both fields are null or empty. If either is
                    // present, both labels are set, so a missing one shows as just its unit
                    // suffix. For example, waitPeople "" and waitNumber "5" give "人" and "5号".
                    if (CharacterUtil.isNullOrEmpty(waitNumber) && CharacterUtil.isNullOrEmpty(waitPeople)) {
                        //没有排号、排队信息
                        noticeLayout.setVisibility(View.GONE);
                    } else {
                        numberTxt.setText(waitPeople + "人");
                        peopleTxt.setText(waitNumber + "号");
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Refresh path for the queue position only. It repeats loadData's empty check and label
     * formatting but leaves mData and the body view state alone.
     */
    private void flush() {
        HealthPageOperator.getApplyOutHospitalInfoFlush(this, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject para) {
                if (para != null) {
                    JSONObject json = para.optJSONObject("entity");
                    String waitNumber = json.optString("waitNumber");
                    String waitPeople = json.optString("waitPeople");
                    if (CharacterUtil.isNullOrEmpty(waitNumber) && CharacterUtil.isNullOrEmpty(waitPeople)) {
                        //没有排号、排队信息
                        noticeLayout.setVisibility(View.GONE);
                    } else {
                        numberTxt.setText(waitPeople + "人");
                        peopleTxt.setText(waitNumber + "号");
                        noticeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    private void listener() {
        applyBtn.setOnTouchListener(new OnTouchListenerImp(applyBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View para) {
            }
        }));

        // Each refresh press calls flush, which re-requests only the queue fields.
        flushBtn.setOnTouchListener(new OnTouchListenerImp(flushBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View para) {
                flush();
            }
        }));
    }

    /**
     * 设置按钮能不能点击状态
     *
     * @param flag
     */
    private void setCanApply(boolean flag) {
        // Enabled state and background colour are always set together. The button shows gray
        // exactly when it is disabled and the theme colour when it is enabled.
        if (flag) {
            applyBtn.setEnabled(true);
            applyBtn.setBackgroundColor(getResources().getColor(R.color.theme_color));
        } else {
            applyBtn.setEnabled(false);
            applyBtn.setBackgroundColor(getResources().getColor(R.color.gray_bc));
        }
    }

}
