/*
 * Shows the current patient's pending outpatient charges for the current hospital and takes them
 * to payment. Payment can settle directly from the card's prepaid balance, top up that balance
 * through a chosen pay platform first, or, for hospital 450401, run an insurance settlement in a
 * web page. Two async loads feed the shared state: getSettleDetail fills detailList, dataChanage
 * groups it into full backup lists and visible lists, and calcMoney sums allNeedPayMoney, while
 * onResume loads prePayMoney from a card query. Both loads end in setData, which derives
 * needPayMoney and enables the pay button only once both amounts are known (not -1). The pay
 * button then goes through check() or submitPrePay, which store settlement parameters via
 * getSettleParam before starting settlement or a PayController, and many steps branch on exact
 * hospital ids.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.bean.SettlementDetail;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.SettlementGroupChildAdapter;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费
 */
public class SettlementActivity extends BaseActivity {
    // 支付后后台生成的订单信息
    private JSONObject orderForm;
    /**
     * These labels live in the inflated list header layout, so initView looks them up there
     * instead of using injection.
     */
    private TextView hospitalNameLabel;
    private TextView hasMoneyLabel;
    private TextView settleMoneyLabel;
    private TextView needMoneyLabel;
    /**
     * Hint above the pay-type list in the footer; setData shows it together with that list only
     * when a top-up is needed.
     */
    private TextView payTypeTip;

    @AFWInjectView(id = R.id.pay_btn)
    private Button payBtn;
    @AFWInjectView(id = R.id.real_pay_label)
    private TextView realPayLabel;
    /**
     * Hosts the header (hospital name, amounts, detail toggle), the settlement groups as its rows,
     * and the footer holding the pay-type list, so the whole page scrolls as one list.
     */
    @AFWInjectView(id = R.id.expandablelistview)
    private ExpandableListView expandablelistview;
    /**
     * Created only after a self-pay top-up order succeeds in submitPrePay; onActivityResult checks
     * it for null before asking it for the charge state.
     */
    private PayController payController;
    private View listViewHead;
    private View listViewFooter;
    private ListView listview;
    // 预缴金
    private double prePayMoney = -1;
    // 待充值
    private double needPayMoney = -1;
    // 需缴费
    private double allNeedPayMoney = -1;
    // 支付方式
    private List<PayType> mData = new ArrayList<>();
    /**
     * Adapter over mData; loadConfig and the item click listener change mData in place and then
     * notify this adapter.
     */
    private PayTypeAdapter mAdapter = null;
    private RelativeLayout settlementDetailLayout;
    private ImageView settlementDetailStatus;
    private List<SettlementDetail> detailList = new ArrayList<SettlementDetail>();
    private SettlementGroupChildAdapter detailAdapter;
    /**
     * Set by listener() from the hospital id and read by dataChanage to decide whether the groups
     * start copied into the visible lists or hidden.
     */
    private boolean showDetail = false;

    /**
     * Lists the expandable list shows; the detail toggle empties or refills them, so they can be
     * empty while settlement data exists.
     */
    private List<SettlementDetail> groupList = new ArrayList<>();
    private Map<String, List<SettlementDetail>> childMapList = new HashMap<>();

    /**
     * Full grouped data kept whatever is visible; calcMoney, submitPrePay and executeSettlement
     * read these, so totals don't depend on whether details are shown, and the toggle restores
     * from them.
     */
    private List<SettlementDetail> groupListBak = new ArrayList<>();
    private Map<String, List<SettlementDetail>> childMapListBak = new HashMap<>();

    @Override
    protected void initView() {
        // Header bar titled with receiveTitle; its back icon only calls onBackPressed.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {
                onBackPressed();
            }
        }, null));

        // Header and footer are inflated separately and attached to the expandable list so they
        // scroll with the settlement groups.
        listViewHead = View.inflate(this, R.layout.settlement_listview_head, null);
        hospitalNameLabel = (TextView) listViewHead.findViewById(R.id.hospital_name_label);
        settleMoneyLabel = (TextView) listViewHead.findViewById(R.id.settle_money_label);
        hasMoneyLabel = (TextView) listViewHead.findViewById(R.id.has_money_label);
        needMoneyLabel = (TextView) listViewHead.findViewById(R.id.need_money_label);
        settlementDetailLayout = (RelativeLayout) listViewHead.findViewById(R.id.settlement_detail_layout);
        settlementDetailStatus = (ImageView) listViewHead.findViewById(R.id.settlement_detail_status);

        expandablelistview.addHeaderView(listViewHead);

        listViewFooter = View.inflate(this, R.layout.settlement_listview_footer, null);
        payTypeTip = (TextView) listViewFooter.findViewById(R.id.pay_type_tip);
        listview = (ListView) listViewFooter.findViewById(R.id.listview);
        expandablelistview.addFooterView(listViewFooter);

        mAdapter = new PayTypeAdapter(context, mData);
        listview.setAdapter(mAdapter);

        // Single choice with toggle-off: every other item is deselected, then the tapped one
        // flips, so tapping the already selected item leaves none selected, which submitPrePay
        // refuses for self-pay with a toast.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mData.size(); i++) {
                    if (position != i) {
                        mData.get(i).setSelected(false);
                    }
                }
                mData.get(position).setSelected(!mData.get(position).isSelected());
                mAdapter.notifyDataSetChanged();
            }
        });

        // Built on groupList and childMapList; dataChanage and the detail toggle change these same
        // lists in place and then notify the adapter.
        detailAdapter = new SettlementGroupChildAdapter(groupList, childMapList);
        // Only hospital 450401 turns on single-choice checkboxes; each change of choice reruns
        // calcMoney, because for that hospital the total counts only chosen groups.
        if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            detailAdapter.setShowChoice(true);
            detailAdapter.setSingleChoice(true);
            detailAdapter.setChoiceCallBack(new CallBackInterface() {
                @Override
                public void callBack(Object o) {
                    calcMoney();
                }
            });
        }
        expandablelistview.setAdapter(detailAdapter);
        expandablelistview.setGroupIndicator(null);
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false lets the default expand or collapse still happen after the
                // adapter records which group was clicked.
                detailAdapter.setClick(groupPosition);
                return false;
            }
        });
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other group keeps at most one group expanded at a time.
                int len = groupList.size();
                for (int i = 0; i < len; i++) {
                    if(i!=groupPosition){
                        expandablelistview.collapseGroup(i);
                    }
                }
            }
        });

        // Hidden until setData finds a positive shortfall to top up.
        payTypeTip.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        // All amounts are still -1 here, so setData only shows the hospital name and leaves the
        // pay button disabled; loadConfig starts the async loads whose callbacks call setData
        // again.
        setData();
        loadConfig();
        listener();
    }

    /**
     * Rebuilds both the backup and the visible group lists from detailList. The backups always get
     * the full data; the visible lists are emptied afterwards when showDetail is false, so details
     * stay hidden until the toggle copies the backups back.
     */
    public void dataChanage() {
        groupList.clear();
        childMapList.clear();

        groupListBak.clear();
        childMapListBak.clear();

        if (!detailList.isEmpty()) {
            // For 450401 each detail is its own group, keyed by outpatientOffice, with children
            // parsed from the "itemDetail" array of its originJson. A detail whose JSON fails to
            // parse keeps its group but gets no child entry, and a later detail with the same
            // office replaces the earlier child list. groupListBak ends up in the same order as
            // detailList, one entry each.
            if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                for (SettlementDetail dd : detailList) {
                    groupList.add(dd);
                    JSONArray jj = null;
                    try {
                        jj = new JSONObject(dd.getOriginJson()).getJSONArray("itemDetail");
                        List<SettlementDetail> temp = new Gson().fromJson(jj.toString(), new TypeToken<List<SettlementDetail>>() {
                        }.getType());
                        childMapList.put(dd.getOutpatientOffice(), temp);
                    } catch (JSONException e1) {
                    }
                }
                groupListBak.addAll(groupList);
                childMapListBak.putAll(childMapList);

                // 默认不显示明细
                if (!showDetail) {
                    groupList.clear();
                    childMapList.clear();
                }
            } else {
                // 同一个科室的合并为一组
                Map<String, List<SettlementDetail>> officeMap = new LinkedHashMap<>();
                for (SettlementDetail dd : detailList) {
                    if (!officeMap.containsKey(dd.getOutpatientOffice())) {
                        officeMap.put(dd.getOutpatientOffice(), new ArrayList<SettlementDetail>());
                    }
                    officeMap.get(dd.getOutpatientOffice()).add(dd);
                }
                for (Map.Entry<String, List<SettlementDetail>> ds : officeMap.entrySet()) {
                    if (ds.getValue().size() > 0) {
                        SettlementDetail dd = new SettlementDetail();
                        dd.setOutpatientOffice(ds.getValue().get(0).getOutpatientOffice());
                        double money = 0;
                        String origin = "";

                        // Matched exactly, so only hospital 350402 takes this branch.
                        if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            // For 350402 the group's total, ysje and zhye are copied from the
                            // first detail of the office only.
                            dd.setPayTotalMoney(Float.parseFloat(ds.getValue().get(0).getYsje()) + "");
                            dd.setYsje(ds.getValue().get(0).getYsje());
                            dd.setZhye(ds.getValue().get(0).getZhye());
                        } else if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            for (SettlementDetail q : ds.getValue()) {
                                money = Float.parseFloat(q.getPayTotalMoney());
                                origin = q.getOriginJson();
                                dd.setMxfyze(q.getMxfyze());
                            }
                            dd.setOriginJson(origin);
                            dd.setPayTotalMoney(money + "");
                        } else {

                            // Other hospitals sum prescriptionPrice as floats and keep the last
                            // detail's originJson, e.g. prices "10.5" and "4.5" give payTotalMoney
                            // "15.0".
                            for (SettlementDetail q : ds.getValue()) {
                                money += Float.parseFloat(q.getPrescriptionPrice());
                                origin = q.getOriginJson();
                            }

                            dd.setOriginJson(origin);
                            dd.setPayTotalMoney(money + "");
                        }
                        childMapList.put(dd.getOutpatientOffice(), ds.getValue());
                        groupList.add(dd);
                    }
                }
                groupListBak.addAll(groupList);
                childMapListBak.putAll(childMapList);

                // 默认不显示明细
                if (!showDetail) {
                    groupList.clear();
                    childMapList.clear();
                }

                // Only this branch notifies here; for 450401, getSettleDetail's callback notifies
                // the adapter right after calling dataChanage.
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    private void listener() {
        // On a 450401 tap, a total of zero or -1 means no group is chosen, so the tap only shows a
        // toast. Otherwise 450401 asks for insurance or self-pay settlement, while every other
        // hospital goes straight to check().
        ButtonUtil.btnEffect(payBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View param) {
                MobclickAgent.onEvent(context, "OutpatientPaymentButton");
                if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                        && allNeedPayMoney <= 0) {
                    ToastUtil.showToast(context, "请选择结算项目");
                } else {
                    boolean isyb = true;
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).isSelected()) {
                            isyb = false;
                            break;
                        }
                    }

                    if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        // The confirm button, labelled insurance settlement, runs
                        // submitPrePay(true); the cancel button, labelled self-pay, runs the same
                        // check() used by other hospitals.
                        final AlertDialogMsg dialogMsg = new AlertDialogMsg(context, "结算方式", "请选择您需要的结算方式") {
                            @Override
                            public void confirmListener(View v) {
                                submitPrePay(true);
                            }

                            @Override
                            public void cancleListener(View v) {
                                check();
                            }
                        };
                        dialogMsg.setConfirmText("医保结算");
                        dialogMsg.setCancleText("自费结算");
                        dialogMsg.show();
                    } else {
                        check();
                    }
                }
            }

            // Chooses between direct settlement and a top-up, and does nothing when
            // allNeedPayMoney is not positive. A shortfall of zero or less means the balance
            // covers the charges, so settlement runs at once. Otherwise the hospital config picks
            // one of three outcomes: a toast to top up at the hospital, a jump to
            // PrePaymentActivity prefilled with the shortfall, or an in-page top-up through
            // submitPrePay(false).
            public void check() {
                // 需要缴费（元）
                if (allNeedPayMoney > 0) {
                    // 无需充值
                    if (needPayMoney <= 0) {
                        executeSettlement();
                    } else {
                        // Config values are joined with "" so a missing entry becomes the text
                        // "null". That text matches neither YesOrNo.NO nor "2", so a missing entry
                        // falls through to submitPrePay(false).
                        if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ) + "")) {
                            ToastUtil.showLongToast(context, "余额不足，请前往医院相关地点充值");
                        } else if ("2".equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.DIRECT_JUMP_SETTLEMENT) + "")) {
                            new AlertDialogMsg(context, "温馨提示", "您当前可用余额不足，请先充值预交金") {
                                @Override
                                public void confirmListener(View v) {
                                    Map<String, Object> param = new HashMap<String, Object>();
                                    param.put("receiveTitle", "预交金充值");
                                    // The shortfall is passed as text with two decimals, e.g.
                                    // 20.456 is formatted as "20.46".
                                    param.put("money", String.format("%.02f", needPayMoney));
                                    IntentUtil.startActivity(context, PrePaymentActivity.class, param);
                                }

                                @Override
                                public void cancleListener(View v) {
                                }
                            }.show();
                        } else {
                            submitPrePay(false);
                        }
                    }
                }
            }
        });
        // Stays disabled until setData has both the total and the prepaid balance.
        ButtonUtil.setEnable(payBtn, false);


        String hospitalId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
        // String.contains does a substring search of the hospital id in this comma-joined text.
        // Only showDetail depends on the result, since the next step shows the toggle layout for
        // every hospital.
        if ("450101,130601,350101,450401,130000".contains(hospitalId)) {
            settlementDetailLayout.setVisibility(View.VISIBLE);
            showDetail = true;
        } else {
            settlementDetailLayout.setVisibility(View.GONE);
            showDetail = false;
        }

        settlementDetailLayout.setVisibility(View.VISIBLE);
        // An empty visible list is refilled from the backups; otherwise it is cleared. The arrow
        // icon then follows whether any group is shown.
        settlementDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupList.isEmpty()) {
                    // 展开明细
                    groupList.addAll(groupListBak);
                    childMapList.putAll(childMapListBak);

                } else {
                    groupList.clear();
                    childMapList.clear();
                }
                detailAdapter.notifyDataSetChanged();
                if (!groupList.isEmpty()) {
                    settlementDetailStatus.setImageResource(R.drawable.v_up_arraw);
                } else {
                    settlementDetailStatus.setImageResource(R.drawable.v_down_arraw);
                }
            }
        });
    }


    /**
     * Recomputes the derived amounts and the pay button state. It is called from both async loads
     * and from calcMoney, and it works in any order because it acts only on amounts that are no
     * longer -1.
     */
    public void setData() {
        Hospital ho = HospitalManager.getInstance().getCurrentHospital();
        hospitalNameLabel.setText(ho.getHospitalName());
// 结算项
        if (allNeedPayMoney != -1) {
            BigDecimal b = new BigDecimal(allNeedPayMoney);
            allNeedPayMoney = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            settleMoneyLabel.setText(String.format("￥%.02f", allNeedPayMoney));
            //预交金
            if (!"350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) && prePayMoney != -1) {
                BigDecimal b2 = new BigDecimal(prePayMoney);
                needPayMoney = b.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }
// 待充值
        if (needPayMoney != -1) {
            if (needPayMoney > 0) {
                needMoneyLabel.setText(String.format("￥%.02f", needPayMoney));
            } else {
                needMoneyLabel.setText(String.format("￥%.02f", 0.00));
            }
            realPayLabel.setText(String.format("￥%.02f", allNeedPayMoney));
        }

        String[] canSupportSscardPrepay = {"450401", "350601"};
        // 预交金
        if (allNeedPayMoney != -1 && prePayMoney != -1) {
            if ("1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && !Arrays.asList(canSupportSscardPrepay).contains(ho.getHospitalId())) {
                ButtonUtil.setEnable(payBtn, false);
                payBtn.setText("不支持社保卡结算");
            } else {
                ButtonUtil.setEnable(payBtn, true);
            }
            // The pay-type list is shown only when there is a shortfall to top up, and never for
            // 350402.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                payTypeTip.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
            } else {
                if (needPayMoney > 0) {
                    payTypeTip.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                } else {
                    payTypeTip.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                }
            }
        } else {
            // With either amount still unknown the button stays disabled on both paths; card type
            // "1" outside the list also gets the explanatory text.
            if ("1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && !Arrays.asList(canSupportSscardPrepay).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                ButtonUtil.setEnable(payBtn, false);
                payBtn.setText("不支持社保卡结算");
            } else {
                ButtonUtil.setEnable(payBtn, false);
            }
        }
    }

    /**
     * Loads the hospital's pay platforms and, except for 350402, the settlement details; 350402
     * loads its details from onResume instead.
     */
    private void loadConfig() {
        // 加载记录所支持的支付方式
        PrePayPageOperator.loadPayPlatform(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), new CallBackInterface<List<PayType>>() {
            @Override
            public void callBack(List<PayType> param) {
                // mData is refilled in place because the adapter and the item click listener read
                // this same list.
                mData.clear();
                mData.addAll(param);
                if (!mData.isEmpty()) {
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        if (!"350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            getSettleDetail();
        }
    }

    private void getSettleDetail() {

        // Reset to -1 so setData treats the totals as unknown and keeps the pay button disabled
        // until the new list has been summed.
        allNeedPayMoney = -1;
        needPayMoney = -1;

        // The empty view shows while loading; the callback switches to the content or the no-data
        // view.
        showBodyView(BodyView.EMPTY_VIEW);
        // 加载就诊人待结算项
        SettlementPageOperator.getSettlementList(context,
                CardManager.getInstance().getDefaultCard(),
                new CallBackInterface<List<SettlementDetail>>() {
                    @Override
                    public void callBack(List<SettlementDetail> param) {
                        detailList.clear();
                        detailList.addAll(param);

                        // For 450401 each detail's payTotalMoney is taken from
                        // outpatientTotalMoney and its checkbox turned on, so calcMoney can sum
                        // that value for the chosen groups.
                        if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            int i = 1;
                            for (SettlementDetail d : detailList) {
                                d.setOutpatientOffice(d.getOutpatientOffice());
                                d.setPayTotalMoney(d.getOutpatientTotalMoney());
                                d.setShowCheckbox(true);
                                i++;
                            }
                        }
                        dataChanage();


                        detailAdapter.notifyDataSetChanged();
                        if (!detailList.isEmpty()) {
                            showBodyView(BodyView.CONTENT_VIEW);
                        } else {
                            showNOData(R.drawable.no_settlement, "暂无需结算项");
                        }
                        // For 450401 the total depends on the user's choice, so only setData runs
                        // now and the choice callback set in initView calls calcMoney later; every
                        // other hospital is summed at once.
                        if (!"450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            calcMoney();
                        } else {
                            setData();
                        }
                    }
                });
    }

    /**
     * 计算总金额
     */
    protected void calcMoney() {

        // Reads groupListBak, so hidden groups still count. 450401 sums payTotalMoney of the
        // positions present in the choice map. 350402 takes ysje as the amount due and zhye as the
        // balance, stopping at the first group with a positive ysje. 130000 keeps the last group's
        // payTotalMoney, and other hospitals sum every group, e.g. "30.00" and "12.50" give 42.5.
        // A group whose values throw is skipped.
        double money = 0f;
        SettlementDetail detail;
        int size = groupListBak.size();
        // Keys are group positions; containsKey counts a position whatever its Boolean value is.
        Map<Integer, Boolean> checkMap = detailAdapter.getChoiceMap();
        for (int i = 0; i < size; i++) {
            try {
                detail = groupListBak.get(i);
                if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    if (checkMap.containsKey(i)) {
                        money += Float.parseFloat(detail.getPayTotalMoney());
                    }
                } else if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    needPayMoney = Float.parseFloat(detail.getYsje());
                    prePayMoney = Float.parseFloat(detail.getZhye());
                    hasMoneyLabel.setText(String.format("￥%.02f", prePayMoney));
                    money = needPayMoney;
                    if (money > 0) {
                        break;
                    }
                } else if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    money = Float.parseFloat(detail.getPayTotalMoney());

                } else {
                    money += Float.parseFloat(detail.getPayTotalMoney());
                }

            } catch (Exception e) {
            }
        }

        // Stored unrounded; setData rounds it to cents and refreshes the labels and the button.
        allNeedPayMoney = money;
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(context, "OutpatientPayment");
        // Except for 350402, each resume re-queries the default card's balance, so a top-up made
        // on another page shows on return. 350402 instead reloads the settlement details, whose
        // zhye supplies the balance.
        if (!"350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            // 查询当前就诊卡的余额数据
            DefaultCard dc = CardManager.getInstance().getDefaultCard();
            CardPageOperator.getCardBaseInfo(context,
                    dc.getCardNo(),
                    dc.getCardtype(),
                    dc.getName(),
                    null,
                    false,
                    new CallBackInterface<PatientBaseInfo>() {

                        @Override
                        public void callBack(PatientBaseInfo param) {
                            if (param != null) {
                                try {
                                    // The balance is rounded half-up to cents. If parsing throws,
                                    // prePayMoney keeps its earlier value, and finally still shows
                                    // whatever that value is.
                                    prePayMoney = new BigDecimal(param.getPrepay()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    hasMoneyLabel.setText(String.format("￥%.02f", prePayMoney));
                                }
                            } else {
                                // A null result puts failure text on the balance label and the
                                // button, and leaves prePayMoney unchanged.
                                hasMoneyLabel.setText("获取失败");
                                payBtn.setText("余额获取失败");
                            }
                            // Runs on both paths so this balance is paired with whatever total has
                            // loaded so far.
                            setData();
                        }
                    });
        } else {
            getSettleDetail();
        }
    }

    /**
     * 预缴
     */
    private void submitPrePay(final boolean yb) {
        // 充值金额计算
        final double f1 = new BigDecimal(needPayMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // f1 is the shortfall rounded to cents, used only for the self-pay minimum check. The
        // amount sent is the total for insurance and the shortfall for self-pay, except that
        // 130000 always sends the total.
        String tempMoney;
        if (yb) {
            tempMoney = String.format("%.02f", allNeedPayMoney);
        } else {
            tempMoney = String.format("%.02f", needPayMoney);
        }
        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            tempMoney = String.format("%.02f", allNeedPayMoney);
        }
        final String money = tempMoney;
        // Checks run in this order: a self-pay shortfall of at least 0.01, an insurance total of
        // at least 0.01, then for self-pay loaded pay types and a selected one. Each failure shows
        // a toast and returns before any order is created.
        if (!yb && f1 < 0.01f) {
            showToast("充值金额要大于0.01");
            return;
        }
        if (yb && allNeedPayMoney < 0.01f) {
            showToast("结算金额必须大于0.01");
            return;
        }
        if (!yb && mData.isEmpty()) {
            showToast("未获取到该医院支持的支付方式，\n请退出重进!");
            return;
        }
        int selected = -1;
        if (!yb) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).isSelected()) {
                    selected = i;
                    break;
                }
            }
            if (selected == -1) {
                showToast("请选择支付方式");
                return;
            }
        }

        // Insurance uses the fixed platform code "GXYBJS"; self-pay uses the selected type's
        // payPlatform.
        String payPlatform;
        if (yb) {
            payPlatform = "GXYBJS";
        } else {
            payPlatform = mData.get(selected).getPayPlatform();
        }
        final String tradeType = "1";
        // yb is only true from the 450401 dialog. Positions of chosen groups (value true) index
        // detailList directly, because for that hospital the groups match the details one to one,
        // and their AcsBizId values are stored comma-joined as "YBJS". Self-pay removes any stored
        // "YBJS".
        if (yb) {
            StringBuffer acsBizId = new StringBuffer();
            for (Map.Entry<Integer, Boolean> entry : detailAdapter.getChoiceMap().entrySet()) {
                if (entry.getValue()) {
                    if (acsBizId.length() > 0) {
                        acsBizId.append(",");
                    }
                    acsBizId.append(detailList.get(entry.getKey()).getAcsBizId());
                }
            }
            SharedPreferencesUtil.add("YBJS", acsBizId.toString());
        } else {
            SharedPreferencesUtil.delete("YBJS");
        }

        // Copied into a final variable so the callback can capture it, since payPlatform is
        // assigned on two paths.
        final String s = payPlatform;
        PrePayPageOperator.addPayOrder(context, money, tradeType, payPlatform, false, new CallBackInterface<JSONObject>() {

            @Override
            public void callBack(JSONObject jo) {
                hideLoadDialog();
                // 添加预交金成功
                if (jo != null) {
                    // An order counts as created only when the reply has "entity"; a reply without
                    // it, or a null reply, shows a failure dialog.
                    if (jo.has("entity")) {
                        // For a 450401 insurance settlement, the entity's payParam is handed to a
                        // local HTML page in WebContentActivity with a custom user agent; if
                        // payParam can't be read, "" is passed.
                        if (yb && "450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                            String json = "";
                            try {
                                json = jo.getJSONObject("entity").getString("payParam");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(getContext(), WebContentActivity.class);
                            intent.putExtra("json", json);
                            intent.putExtra("onlyBack", "true");
                            LoggorUtil.i("NoHttp结算", json);
                            intent.putExtra("url", "file:///android_asset/html/wzyb.html");
                            intent.putExtra("UserAgentString", "AppYibao");
                            startActivity(intent);
                        } else {
                            try {

                                // For self-pay, the entity plus payPlatform is saved as LAST_ORDER
                                // and the settlement parameters are stored by getSettleParam.
                                // After 200 ms a PayController is started for the order, and a
                                // true result starts settlement at once; onActivityResult later
                                // asks it for the charge state.
                                orderForm = jo.getJSONObject("entity");
                                orderForm.put("payPlatform", s);
                                SharedPreferencesUtil.add("LAST_ORDER", orderForm.toString());

                                getSettleParam(groupListBak, detailAdapter.getChoiceMap(), allNeedPayMoney);

                                    payBtn.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            payController = new PayController(context, orderForm, new CallBackInterface<Boolean>() {
                                                @Override
                                                public void callBack(Boolean param) {
                                                    if (param) {
                                                        SettlementPageOperator.excuteSettlement(context, true);
                                                    }


                                                }
                                            });
                                        }
                                    }, 200l);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                        dialog.oneButton("确定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View param) {
                                dialog.dismiss();
                            }
                        });
                    }

                } else {
                    final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                    dialog.oneButton("确定", new CallBackInterface<View>() {
                        @Override
                        public void callBack(View param) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the settlement request from the default card and the current hospital, saves it under
     * "JSXX" and returns it; callers here rely only on the saved copy. payTotalMoney is the double
     * as text, e.g. 42.5 gives "42.5". An exception stops filling, but the fields already added
     * are still saved.
     */
    public static JSONObject getSettleParam(List<SettlementDetail> detailList, Map<Integer, Boolean> checkMap, double allNeedPayMoney) {
        // 未支付的处方
        JSONObject param = new JSONObject();
        try {
            DefaultCard dc = CardManager.getInstance().getDefaultCard();
            Hospital h = HospitalManager.getInstance().getCurrentHospital();
            param.put("hospitalId", h.getHospitalId());
            param.put("cardNo", dc.getCardNo());
            // 350601 always sends card type "0" instead of the card's own type.
            if ("350601".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                param.put("cardtype", "0");
            } else {

                param.put("cardtype", dc.getCardtype());
            }
            param.put("hospitalCode", h.getHospitalCode());
            param.put("payTotalMoney", allNeedPayMoney + "");
            // For 450401, AcsBizId and money of the chosen groups are built in the same loop, so
            // the two comma-joined lists line up position by position.
            if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                StringBuffer acsBizId = new StringBuffer();
                StringBuffer money = new StringBuffer();
                for (Map.Entry<Integer, Boolean> entry : checkMap.entrySet()) {
                    if (entry.getValue()) {
                        if (acsBizId.length() > 0) {
                            acsBizId.append(",");
                        }
                        if (money.length() > 0) {
                            money.append(",");
                        }
                        acsBizId.append(detailList.get(entry.getKey()).getAcsBizId());
                        money.append(detailList.get(entry.getKey()).getPayTotalMoney());
                    }
                }
                param.put("AcsBizId", acsBizId.toString());
                param.put("money", money.toString());
            } else {
                // Other hospitals copy every key of each detail's originJson into param, later
                // details overwriting the same keys, and collect the distinct AcsBizId values. A
                // leading comma on both sides makes the check match whole entries, so with "12,"
                // collected, "2," is not taken as present. E.g. A1, B2, A1 give "A1,B2,", trimmed
                // to "A1,B2", which replaces the single value copied from originJson.
                String AcsBizId = "";
                for (SettlementDetail s : detailList) {
                    if (s.getOriginJson() != null) {
                        JSONObject jo2 = new JSONObject(s.getOriginJson());
                        for (Iterator iterator = jo2.keys(); iterator.hasNext(); ) {
                            String key = (String) iterator.next();
                            param.put(key, jo2.get(key));
                            String result = jo2.get(key) + ",";
                            if (key.equals("AcsBizId")) {
                                if (!("," + AcsBizId).contains("," + result)) {
                                    AcsBizId += result;
                                }

                            }
                        }
                    }
                }
                if (AcsBizId.length() > 0) {
                    param.put("AcsBizId", AcsBizId.subSequence(0, AcsBizId.length() - 1));
                }
            }
        } catch (Exception e) {

        }
        SharedPreferencesUtil.add("JSXX", param.toString());
        return param;
    }

    /**
     * Used when the balance covers the total: the button is disabled against repeat taps, the
     * parameters are saved, and settlement starts without a payment order.
     */
    public void executeSettlement() {
        ButtonUtil.setEnable(payBtn, false);
        getSettleParam(groupListBak, detailAdapter.getChoiceMap(), allNeedPayMoney);
        SettlementPageOperator.excuteSettlement(context, true);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Handles the payment page's result. "cancel" in any letter case re-enables the pay
        // button; any other result asks payController, if an order was created, to check the
        // charge state. Null data is ignored.
        if (data != null) {
            String payResult = data.getExtras().getString("pay_result");
            if (payResult.equalsIgnoreCase("cancel")) {
                payBtn.setEnabled(true);
            } else {
                if (payController != null) {

                    payController.checkChargeState();
                }
            }
        }
    }

}
