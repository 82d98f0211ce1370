/*
 * Shows the current card holder's itemised hospital charges for one chosen day, split into
 * outpatient and inpatient records, in a pull-to-refresh expandable list under a calendar header.
 * initView fills the card and hospital details and calls loadHalfYearRecord, which fetches a map
 * of date keys to day summaries, builds the date popup and loads the latest date. loadDateData
 * queues one detail request per day summary head, and the results collect in listingHeadListMap.
 * Once every queued request has finished, requestFinishCallBack rebuilds headList and a fresh
 * InnerAdapter and expands each group. The maps and lists held as fields are shared by the
 * adapter, its holders and the request callbacks, so they must be cleared and refilled before a
 * new adapter is set.
 */
package com.fenbetor.palmhospital.view.activies.page.listing;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DailyListing;
import com.fenbetor.palmhospital.bean.DailyListingBase;
import com.fenbetor.palmhospital.bean.DailyListingMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.DailyTypeAdapter;
import com.fenbetor.palmhospital.prescent.custom.DatePopupWindow;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.dailylisting.BarChat;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.DailyListingPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is its own refresh listener, but a pull only ends the refresh animation; data is
 * loaded only at start-up and when a date is picked in the popup.
 */
public class DailyListingActivity extends BaseActivity implements OnRefreshListener{
    @AFWInjectView(id = R.id.swipeToLoadLayout)
    private SwipeToLoadLayout swipeToLoadLayout;

    @AFWInjectView(id = R.id.swipe_target)
    private ExpandableListView swipeTarget;

    @AFWInjectView(id = R.id.head_icon)
    private ImageView headIcon;
    @AFWInjectView(id = R.id.hospital_name_txt)
    private TextView hospitalNameTxt;
    @AFWInjectView(id = R.id.card_no_txt)
    private TextView cardNoTxt;
    @AFWInjectView(id = R.id.user_name_txt)
    private TextView userNameTxt;


    @AFWInjectView(id = R.id.yi_bao_money_txt)
    private TextView yiBaoMoneyTxt;
    @AFWInjectView(id = R.id.yu_jiao_jin_money_txt)
    private TextView yuJiaoJinMoneyTxt;

    private TextView dateTxt;
    /**
     * Holds the half-year result keyed by date string; loadDateData looks up the chosen key here
     * to get the day's list of record heads.
     */
    private Map<String, DailyListing> yearMonthDataHead = new HashMap<>();
    private DatePopupWindow mDatePop;
    /**
     * Sorted ascending once the half-year data arrives, so the last element is the greatest key
     * and the popup's selected index maps back to a key through this list.
     */
    private List<String> dailyListingDateList = new ArrayList<>();

    /**
     * Collects request results per record head; a head with an empty result is never put here, so
     * it gets no group in the list.
     */
    private Map<DailyListing.DailyListingHead,List<DailyListingBase>> listingHeadListMap = new HashMap<>();

    /**
     * The calendar area inside the list header; tapping it opens the date popup, and it stays
     * disabled while the popup is open.
     */
    private View rili;
    private View riliHead;
    /**
     * Group order for the adapter, copied from listingHeadListMap's key set in createDataView; the
     * order follows the HashMap, not time.
     */
    private List<DailyListing.DailyListingHead> headList = new ArrayList<>();

    /**
     * Nothing is reloaded here; the refresh indicator is simply switched off at once.
     */
    @Override
    public void onRefresh() {
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds true while the base class's
        // onCreate runs.
        needShowCardStatusTip = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Moves the shared empty-state layout below the calendar header when on, so the header stays
     * visible over a "no data" view; when off, the layout goes back to zero margins.
     */
    private void setEmptyBelowRili(boolean on){
        if(on){
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();//获取当前控件的布局对象
            // measure(0,0) passes UNSPECIFIED specs, so the header reports its natural height even
            // before it has been laid out; a 300 px header gives a top margin of 320 px.
            riliHead.measure(0,0);
            rl.setMargins(0,riliHead.getMeasuredHeight()+20,0,0);//设置左上右下的距离
        }else{
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();//获取当前控件的布局对象
            rl.setMargins(0,0,0,0);//设置左上右下的距离
        }

    }
    @Override
    protected void initView() {
        //设置头部
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View view) {onBackPressed();}
                },null));


        //添加日历
        riliHead = LayoutInflater.from(this).inflate(R.layout.daily_listing_extend,null);
        // The header is inflated with a null parent, so it has no layout params of its own;
        // ListView headers need AbsListView params set before addHeaderView.
        riliHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        swipeTarget.addHeaderView(riliHead);

        // Returning true consumes group clicks, so the user cannot collapse a group; groups are
        // only expanded in code by createDataView and the record picker.
        swipeTarget.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        rili = riliHead.findViewById(R.id.rili);
        dateTxt = (TextView) rili.findViewById(R.id.date_txt);

        //指定医院显示选择日期的提示
        if("350801".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
            TextView markTxt = (TextView) rili.findViewById(R.id.mark_txt);
            markTxt.setVisibility(View.VISIBLE);
            markTxt.setText("查询其他的数据请点击这里选择日期");
        }

        //初始化日历展示
        dateTxt.setText(DateUtil.getDateByFormat(new Date(),"yyyy年MM月"));
        swipeToLoadLayout.setRefreshEnabled(true);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        // Starts with an adapter over the empty headList, so the list has no groups before data
        // arrives.
        swipeTarget.setAdapter(new InnerAdapter());

        //加载费用信息
        yiBaoMoneyTxt.setText("获取中..");
        yuJiaoJinMoneyTxt.setText("获取中..");


        //填充界面基本信息
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        if(hospital != null){
            hospitalNameTxt.setText(hospital.getHospitalName());
        }else{
            hospitalNameTxt.setText("");
        }

        DefaultCard card = CardManager.getInstance().getDefaultCard();
        if(card != null){
            cardNoTxt.setText(card.getCardNo());
            userNameTxt.setText(card.getName());

            // The gender read from the ID card number only picks the avatar; any value other than
            // the female marker gets the male icon.
            if("女".equals(IDentityUtil.getSexFromIDcard(card.getIdCard()))){
                headIcon.setImageResource(R.drawable.women);
            }else{
                headIcon.setImageResource(R.drawable.man);
            }

        }else{
            cardNoTxt.setText("");
            userNameTxt.setText("");
        }

        listener();

        // Records are fetched only when the card-status tip view exists and is hidden; in every
        // other case the empty state is shown and nothing is requested.
        if (cardStatusTipView != null && cardStatusTipView.getVisibility() == View.GONE) {
            loadHalfYearRecord();
        } else {
            showNOData(R.drawable.no_daily_listing,"");
        }

    }

    private void listener() {

        rili.setOnTouchListener(new OnTouchListenerImp(rili, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // mDatePop is null until the half-year data has arrived, so early taps do nothing;
                // fast double taps are dropped as well.
                if(!TouchFastUtil.isFastDoubleClick() && mDatePop != null){
                    mDatePop.showPop(getHeader());
                    // Disabling the calendar stops a second popup; the popup's callback, set in
                    // loadHalfYearRecord, enables it again.
                    rili.setEnabled(false);
                }
            }
        }));
    }

    /**
     * Starts three independent requests: prepay balance, insurance account balance, and the
     * half-year date index that drives the rest of the screen. Only the last one shows the loading
     * dialog and goes on to load a day.
     */
    private void loadHalfYearRecord() {
        Hospital hospital = null;
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        //查询预缴金
        if(defaultCard != null){
            // The config value is joined to an empty string, so a missing entry becomes "null",
            // does not equal NO, and the prepay query still runs.
            if (YesOrNo.NO.equals(""+HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_PREPAY))) {
                yuJiaoJinMoneyTxt.setText("暂无数据");
            } else {
                CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), categoryTag, false, new CallBackInterface<PatientBaseInfo>() {
                    @Override
                    public void callBack(PatientBaseInfo patientBaseInfo) {
                        if (patientBaseInfo != null) {
                            // Prepay is shown as a yuan amount with two decimals, for example
                            // "12.5" becomes ￥12.50.
                            yuJiaoJinMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(patientBaseInfo.getPrepay())));
                        } else {
                            yuJiaoJinMoneyTxt.setText("获取失败");
                        }
                    }
                });
            }
            //查询医保账号余额

            if (!defaultCard.getCardtype().equals("1")) {
                yiBaoMoneyTxt.setText("暂无数据");
            } else {
                hospital = HospitalManager.getInstance().getCurrentHospital();
                CardPageOperator.getSscardInSuredInfo(context, defaultCard.getCardNo(), hospital.getAreaCode(),
                        defaultCard.getName(),
                        false, new CallBackInterface<InSureInfo>() {
                            @Override
                            public void callBack(InSureInfo inSureInfo) {
                                if (inSureInfo != null) {
                                    yiBaoMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(inSureInfo.getPersonAccount())));
                                } else {
                                    yiBaoMoneyTxt.setText("获取失败");
                                }
                            }
                        });
            }
        }



        showLoadDialog();
        setEmptyBelowRili(false);
        // The callback replaces yearMonthDataHead as a whole; an empty map means no records, and
        // the loading dialog is hidden at that point.
        DailyListingPageOperator.getHalfYearRecord(context,  categoryTag,new CallBackInterface<Map<String, DailyListing>>() {
            @Override
            public void callBack(Map<String, DailyListing> stringListMap) {
                yearMonthDataHead.clear();
                yearMonthDataHead.putAll(stringListMap);

                if(yearMonthDataHead.isEmpty()){
                    showNOData(R.drawable.no_daily_listing,"");
                    hideLoadDialog();
                }else{
                    setEmptyBelowRili(true);
                    showBodyView(BodyView.CONTENT_VIEW);
                    Set<String> keys = yearMonthDataHead.keySet();
                    dailyListingDateList.addAll(keys);
                    // Plain string order; the last element, the greatest key, is loaded by default
                    // below.
                    Collections.sort(dailyListingDateList, new Comparator<String>() {
                        @Override
                        public int compare(String o1, String o2) {
                            return o1.compareTo(o2);
                        }
                    });

                    // The popup lists the sorted keys; its close callback enables the calendar
                    // again, matching the disable in listener.
                    mDatePop = new DatePopupWindow(context, dailyListingDateList, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean isEnabled) {
                            rili.setEnabled(true);
                        }
                    }){
                        @Override
                        public void setTitleData(String date) {
                            super.setTitleData(date);
                            if(!CharacterUtil.isNullOrEmpty(date)){
                                dateTxt.setText(date+" "+ DateUtil.getChinaDayOfWeek(date));
                            }
                        }
                    };
                    // The string passed to the callback is not used; the key is taken from
                    // dailyListingDateList at the popup's selected index.
                    mDatePop.onSelectItem(new CallBackInterface<String>() {
                        @Override
                        public void callBack(String date) {
                            loadDateData(dailyListingDateList.get(mDatePop.getSelectDay()));
                        }
                    });

                    if(dailyListingDateList.size() > 0){
                        // For this one hospital id, the newest day is loaded only when it lies in
                        // the current month. If the newest key's first six digits (yyyyMM, after
                        // dateNoFormat) name the month before the current one, the header goes
                        // back to the current month and the empty state is shown instead.
                        if("350801".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                            //仅当最新的日期在当前月时才加载，否则显示无数据
                            String selectDay = dailyListingDateList.get(dailyListingDateList.size()-1);
                            if(DateUtil.getDateByFormat(new Date(), "yyyyMM").equals(DateUtil.dateNoFormat(selectDay).substring(0,6))){
                                loadDateData(dailyListingDateList.get(dailyListingDateList.size()-1));
                            }else{
                                dateTxt.setText(DateUtil.getDateByFormat(new Date(),"yyyy年MM月"));
                                showNOData(R.drawable.no_daily_listing,"");
                                hideLoadDialog();
                            }
                        }else{
                            loadDateData(dailyListingDateList.get(dailyListingDateList.size()-1));
                        }
                    }
                }
            }
        });
    }


    /**
     * Precondition: date must be a key of yearMonthDataHead. The method clears the old results,
     * sets an empty adapter so no group reads cleared data, drops queued and running requests,
     * then queues one detail request per record head and starts them together.
     */
    public void loadDateData(String date){
        listingHeadListMap.clear();
        headList.clear();
        swipeTarget.setAdapter(new InnerAdapter());
        clearQueue();
        cancleAllCancle();
        showLoadDialog();
        for (DailyListing.DailyListingHead listingHead : yearMonthDataHead.get(date).getDaylist()) {
            // Heads typed "outpatient" load outpatient items; every other type is handled as an
            // inpatient record.
            if("outpatient".equals(listingHead.getType())){ //门诊

                loadMenZhenData(listingHead);
            }else{//住院
                loadZhuYuan(listingHead);
            }
        }
        // Starts the queued requests; requestFinishCallBack fires once they have all finished, and
        // only then is the list built.
        dequeAllRequest(true);
    }
    
    /**
     * The callback copies the items into a base-typed list, so both record kinds share one map
     * type; an empty result leaves the head out of the map.
     */
    public void loadMenZhenData(final DailyListing.DailyListingHead listingHead){
        addRequest(DailyListingPageOperator.getMenZhenRecord(context, listingHead, new CallBackInterface<List<DailyListingMenZhen>>() {
            @Override
            public void callBack(List<DailyListingMenZhen> dailyListingMenZhens) {
                List<DailyListingBase> list = new ArrayList<DailyListingBase>();
                list.addAll(dailyListingMenZhens);
                if(!list.isEmpty()){
                    listingHeadListMap.put(listingHead,list);
                }
            }
        }));
    }

    /**
     * Stores the inpatient records for this head; each record carries its own detail list, and the
     * adapter shows one record's details at a time.
     */
    public void loadZhuYuan(final DailyListing.DailyListingHead listingHead){
        addRequest(DailyListingPageOperator.getZhuYuanRecord(context, listingHead, new CallBackInterface<List<DailyListingZhuYuan>>() {
            @Override
            public void callBack(List<DailyListingZhuYuan> dailyListingZhuYuenList) {
                List<DailyListingBase> list = new ArrayList<DailyListingBase>();
                list.addAll(dailyListingZhuYuenList);
                if(!list.isEmpty()){
                    listingHeadListMap.put(listingHead,list);
                }
            }
        }));
    }

    //全部请求完成后刷新列表
    @Override
    public void requestFinishCallBack() {
        super.requestFinishCallBack();
        // The Handler is bound to the looper of the calling thread, and createDataView runs 20 ms
        // later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createDataView();
            }
        },20);

    }

    /**
     * headList must be filled before the adapter is built, because the InnerAdapter constructor
     * reads listingHeadListMap to seed each inpatient head's selection at 0.
     */
    public void createDataView(){

        headList.clear();
        headList.addAll(listingHeadListMap.keySet());
        swipeTarget.setAdapter(new InnerAdapter());
        // The map size equals headList's size, so every group is expanded by index.
        for (int i=0;i<listingHeadListMap.size();i++){
            swipeTarget.expandGroup(i);
        }
        if(!headList.isEmpty()){
            showBodyView(BodyView.CONTENT_VIEW);
        }

    }

    /**
     * Groups are record heads in headList. An outpatient group's children are its items; an
     * inpatient group's children are the details of the one record selected in its horizontal
     * picker.
     */
    class InnerAdapter extends BaseExpandableListAdapter{
        /**
         * Maps each inpatient head to the index of its selected record in that head's list. It is
         * seeded with 0 in the constructor and updated by GroupHolder when the user picks a
         * record.
         */
        private HashMap<DailyListing.DailyListingHead,Integer> zhuYuanIndex = new HashMap<>();

        public InnerAdapter(){
            for(DailyListing.DailyListingHead head : listingHeadListMap.keySet()){
                if(!"outpatient".equals(head.getType())){
                    zhuYuanIndex.put(head,0);
                }
            }
        }

        @Override
        public int getGroupCount() {
            return headList.size();
        }

        @Override
        public int getChildrenCount(int i) {
            // For an inpatient head with three records and index 1 stored, the count is the size
            // of the second record's detail list.
            int count = 0;
            DailyListing.DailyListingHead head = getGroup(i);
            if("outpatient".equals(head.getType())){
                count = listingHeadListMap.get(head).size();
            }else{
                // Relies on the constructor having seeded this head, which holds because the
                // adapter is rebuilt after listingHeadListMap is filled.
                int inx = zhuYuanIndex.get(head);
                DailyListingZhuYuan zhuyuan = (DailyListingZhuYuan) listingHeadListMap.get(head).get(inx);
                count = zhuyuan.getDetailList().size();
            }
            return count;
        }

        @Override
        public DailyListing.DailyListingHead getGroup(int i) {
            return headList.get(i);
        }

        /**
         * Uses the same branch as getChildrenCount, so positions index the outpatient items or the
         * selected record's details.
         */
        @Override
        public DailyListingBase getChild(int i, int i1) {
            DailyListingBase item = null;
            DailyListing.DailyListingHead head = getGroup(i);
            if("outpatient".equals(head.getType())){
                item = listingHeadListMap.get(head).get(i1);
            }else{
                int inx = zhuYuanIndex.get(head);
                DailyListingZhuYuan zhuyuan = (DailyListingZhuYuan) listingHeadListMap.get(head).get(inx);
                item = zhuyuan.getDetailList().get(i1);
            }
            return item;
        }


        /**
         * Every group and child id is 0 and stable ids are turned off, so the list cannot use ids
         * to tell rows apart.
         */
        @Override
        public long getGroupId(int i) {
            return 0;
        }

        @Override
        public long getChildId(int i, int i1) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
            // The holder is stored in the view's tag; a reused view keeps its chart, picker and
            // adapter, and only setData rebinds the content.
            GroupHolder groupHolder = null;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.daily_group_view,null);
                groupHolder = new GroupHolder(view);
                view.setTag(groupHolder);
            }else{
                groupHolder = (GroupHolder) view.getTag();
            }

            groupHolder.setData(getGroup(i));
            return view;
        }

        @Override
        public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
            ChildHolder childHolder = null;
            if(view == null){
                view = LayoutInflater.from(context).inflate(R.layout.daily_listing_inner_listview_item,null);
                childHolder = new ChildHolder(view);
                view.setTag(childHolder);
            }
            // The holder is always read back from the tag, including the view just inflated above.
            childHolder = (ChildHolder) view.getTag();
            childHolder.setData(i,i1, getChild(i,i1));
            return view;
        }

        /**
         * Binds one charge line: name, a description of several lines, amount, and divider lines
         * that mark the first and last child of a group.
         */
        class ChildHolder {
            @AFWInjectView(id = R.id.top_view)
            View topView;                //顶部背景线
            @AFWInjectView(id = R.id.item_name_txt)
            TextView itemNameTxt;        //名称
            @AFWInjectView(id = R.id.item_desc_txt)
            TextView itemDescTxt;        //描述
            @AFWInjectView(id = R.id.item_money_txt)
            TextView itemMoneyTxt;        //金额
            @AFWInjectView(id = R.id.bottom_view)
            View bottomView;            //底部背景线

            public ChildHolder(View view) {
                AFWInjector.getInstance().injectView(this, view);
            }

            public void setData(int index,int position, DailyListingBase dailyListingBase) {

                // With three children, position 0 hides the top line, positions 1 and 2 show it,
                // and only position 2 shows the bottom line.
                if(position == 0){
                    topView.setVisibility(View.GONE);
                }else{
                    topView.setVisibility(View.VISIBLE);
                }

                // index is the group position, passed so the last child can be found from the
                // adapter's current child count.
                if(position == getChildrenCount(index)-1){
                    bottomView.setVisibility(View.VISIBLE);
                }else{
                    bottomView.setVisibility(View.GONE);
                }

                if(dailyListingBase instanceof DailyListingMenZhen){
                    DailyListingMenZhen dailyListingMenZhen = (DailyListingMenZhen) dailyListingBase;
                    StringBuffer sb = new StringBuffer();
                    sb.append("数量/单位: ").append(dailyListingMenZhen.getItemAmount()+"/"+dailyListingMenZhen.getItemUnit()).append("\n");
                    sb.append("单价: ");
                    try {
                        // The unit price is shown as an absolute value with four decimals, so
                        // "-1.5" shows as ￥1.5000; text that cannot be parsed is shown as it
                        // stands.
                        sb.append(String.format("￥%.04f",Math.abs(Float.parseFloat(""+dailyListingMenZhen.getItemUnitPrice()))));
                    }catch (Exception e){
                        sb.append(""+dailyListingMenZhen.getItemUnitPrice());
                    }

                    itemNameTxt.setText(""+dailyListingMenZhen.getItemName());
                    itemDescTxt.setText(sb.toString());
                    // The outpatient total has two decimals and no fallback, unlike the inpatient
                    // amount below.
                    itemMoneyTxt.setText(String.format("￥%.02f",Float.parseFloat(""+dailyListingMenZhen.getTotalCharge())));
                }else if(dailyListingBase instanceof DailyListingZhuYuan.ZhuYuanDetail){
                    DailyListingZhuYuan.ZhuYuanDetail zhuYuanDetail = (DailyListingZhuYuan.ZhuYuanDetail) dailyListingBase;
                    StringBuffer sb = new StringBuffer();
                    // The spec and code lines are added only when they have a value, so the
                    // description can be one to four lines long.
                    if(!CharacterUtil.isNullOrEmpty(zhuYuanDetail.getItemUnit())){
                        sb.append("规格: ").append(""+zhuYuanDetail.getItemUnit()).append("\n");
                    }

                    if(!CharacterUtil.isNullOrEmpty(zhuYuanDetail.getYpdm())){
                        sb.append("编码: ").append(""+zhuYuanDetail.getYpdm()).append("\n");
                    }

                    // The unit is appended after a slash only when present; with no unit, only the
                    // amount is shown.
                    sb.append("数量/单位: ").append(zhuYuanDetail.getAmount()).append(CharacterUtil.isNullOrEmpty(zhuYuanDetail.getMxdw()) ? "":"/"+zhuYuanDetail.getMxdw()).append("\n");
                    // This has the same absolute-value formatting as the outpatient price, with the
                    // same fallback to the raw value when parsing fails.
                    sb.append("单价: ");
                    try {
                        sb.append(String.format("￥%.04f",Math.abs(Float.parseFloat(""+zhuYuanDetail.getUnitPrice()))));
                    }catch (Exception e){
                        sb.append(""+zhuYuanDetail.getUnitPrice());
                    }
                    itemNameTxt.setText(""+zhuYuanDetail.getItemName());
                    itemDescTxt.setText(sb.toString());
                    try {
                        // An inpatient amount that cannot be parsed as a number is shown as raw
                        // text.
                        itemMoneyTxt.setText(String.format("￥%.02f",Float.parseFloat(""+zhuYuanDetail.getSumMoney())));
                    }catch (Exception e){
                        itemMoneyTxt.setText(""+zhuYuanDetail.getSumMoney());
                    }
                }
            }
        }

        @Override
        public boolean isChildSelectable(int i, int i1) {
            return false;
        }

        /**
         * Binds a group header: record type, time, office, doctor, totals, a two-value bar chart
         * of insured and self-paid shares, and, for inpatient heads, a horizontal picker of that
         * head's records.
         */
        class GroupHolder {
            @AFWInjectView(id = R.id.create_date)
            private TextView createDate;            //结算时间
            @AFWInjectView(id = R.id.list_type_txt)
            private TextView lisTypeTxt;            //门诊或者住院标签
            @AFWInjectView(id = R.id.doctor_name_txt)
            private TextView doctorNameTxt;            //医生姓名
            @AFWInjectView(id = R.id.sum_money_txt)
            private TextView sumMoneyTxt;            //钱数


            @AFWInjectView(id = R.id.hj_sum_money)
            private TextView hjSumMoney;                //合计金额

            @AFWInjectView(id = R.id.office_txt)
            private TextView officeTxt;                    //科室
            @AFWInjectView(id = R.id.office_label)
            private TextView officeLabel;

            @AFWInjectView(id = R.id.bar_chat_layout)
            private LinearLayout barChatLayout;            //动态比例图区域

            @AFWInjectView(id = R.id.hj_layout)
            private LinearLayout hjLayout;                //合计区域

            @AFWInjectView(id = R.id.doctor_layout)
            private LinearLayout doctorLayout;            //负责医生区域

            @AFWInjectView(id = R.id.office_layout)
            private LinearLayout officeLayout;            //科室区域

            @AFWInjectView(id = R.id.recyclerview)
            private RecyclerView recyclerview;

            @AFWInjectView(id = R.id.percent_layout)
            private RelativeLayout percentLayout;            //比例区域

            @AFWInjectView(id = R.id.create_date_layout)
            private LinearLayout createDateLayout;            //结算时间区域

            /**
             * The list given to DailyTypeAdapter; setData refills it in place for inpatient heads
             * and then notifies the adapter.
             */
            private List<DailyListingBase> mData = new ArrayList<>();
            private DailyTypeAdapter mAdapter;
            private BarChat chat;
            /**
             * The head bound most recently; holders are reused, so the picker callback must read
             * this field rather than a value fixed at creation.
             */
            private DailyListing.DailyListingHead head;


            public GroupHolder(View view) {
                AFWInjector.getInstance().injectView(this, view);
                // The chart starts with two zero values and their two labels, and is placed first
                // in its layout; setData replaces the values on every bind.
                chat = new BarChat(context, new double[]{0.0, 0.0}, new String[]{"医保","自费"});
                chat.setPadding(0, 0, DensityUtil.dip2px(context, 30), 0);
                barChatLayout.addView(chat, 0);
                officeLayout.setVisibility(View.VISIBLE);
                doctorLayout.setVisibility(View.VISIBLE);

                // When a record is picked, its index is stored for the bound head. The group is
                // then collapsed and expanded again, so the list asks the adapter again and shows
                // the new record's details.
                mAdapter = new DailyTypeAdapter(context, mData, 0.0, new CallBackInterface<Integer>() {
                    @Override
                    public void callBack(Integer integer) {
                        zhuYuanIndex.put(head,integer);
                        mAdapter.setSelectIndex(integer);
                        swipeTarget.collapseGroup(headList.indexOf(head));
                        swipeTarget.expandGroup(headList.indexOf(head));

                    }
                });

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerview.setLayoutManager(linearLayoutManager);
                recyclerview.setAdapter(mAdapter);
            }

            /**
             * Rebinds all views for head; every branch sets each view that the other branch
             * changes, because the holder may last have shown the other record type.
             */
            public void setData(DailyListing.DailyListingHead head) {
                this.head = head;
                //医院支持显示结算时间
                if(YesOrNo.YES.equals(""+HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_SETTLEMENTTIME))){
                    createDateLayout.setVisibility(View.VISIBLE);
                    try {
                        // The sort time is normalised by dateNoFormat, cut to 14 characters
                        // (yyyyMMddHHmmss) and shown as HH:mm; a ParseException leaves the field
                        // blank.
                        createDate.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(head.getSortTime()).substring(0,14),"yyyyMMddHHmmss", "HH:mm"));
                    } catch (ParseException e) {
                        createDate.setText("");
                    }
                }else{
                    createDateLayout.setVisibility(View.GONE);
                }


                officeLabel.setText("科室");
                if ("outpatient".equals(head.getType())){ //门诊

                    lisTypeTxt.setText("门诊");
                    doctorNameTxt.setText(CharacterUtil.isNullOrEmpty(head.getDoctorName()) ? "值班医生" : head.getDoctorName());
                    officeTxt.setText(CharacterUtil.isNullOrEmpty(head.getOutpatientOfficeName()) ? "暂无科室":head.getOutpatientOfficeName());

                    // yf is the total charge and zf the self-paid part, each line's charge times
                    // its self-paid proportion. Lines of 100 at 0.2 and 50 at 1.0 give yf 150, zf
                    // 70, and the chart gets [80, 70].
                    double yf = 0 ;
                    double zf = 0 ;
                    // This local list shadows the mData field, so the picker's data is left
                    // unchanged for outpatient heads; the picker area is hidden just below.
                    List<DailyListingBase> mData = listingHeadListMap.get(head);
                    for(DailyListingBase base : mData){
                        DailyListingMenZhen menZhen = (DailyListingMenZhen)base;
                        yf+=Double.parseDouble(menZhen.getTotalCharge());
                        zf+=Double.parseDouble(menZhen.getTotalCharge())*Double.parseDouble(menZhen.getSelfProportion());
                    }

                    //动态条形图数据控制
                    chat.set(new double[]{yf-zf,zf});
                    sumMoneyTxt.setText("￥"+String.format("%.02f",yf));
                    hjSumMoney.setText("￥"+String.format("%.02f",yf));

                    percentLayout.setVisibility(View.GONE);
                }else{
                    //住院数据显示
                    percentLayout.setVisibility(View.VISIBLE);
                    lisTypeTxt.setText("住院");
                    officeTxt.setText(CharacterUtil.isNullOrEmpty(head.getOfficeName()) ? "暂无科室":head.getOfficeName());
                    sumMoneyTxt.setText("￥0");
                    doctorNameTxt.setText("值班医生");

                    // For this hospital id only, the office label gets a different text.
                    if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                        officeLabel.setText("病区");
                    }
                    chat.set(new double[]{0.0,0.0});
                    //住院各次消费的合计
                    List<DailyListingBase> data = listingHeadListMap.get(head);
                    // Sum of every record's total for this head; it is handed to the picker
                    // adapter as the overall amount.
                    double zybizong=0;
                    for(DailyListingBase dailyListingBase : data){
                        DailyListingZhuYuan  dailyListingZhuYuan = (DailyListingZhuYuan) dailyListingBase;
                        zybizong += Double.parseDouble(dailyListingZhuYuan.getTotal());
                    }

                    double yf = 0 ;
                    double zf = 0 ;
                    // The insured and self-paid split covers every detail of every record under
                    // the head, not only the selected record, so the header totals stay the same
                    // when the user switches records.
                    for(int i=0;i<data.size();i++){
                        DailyListingBase dailyListingBase = data.get(i);
                        DailyListingZhuYuan  dailyListingZhuYuan = (DailyListingZhuYuan) dailyListingBase;
                        for(DailyListingZhuYuan.ZhuYuanDetail detail : dailyListingZhuYuan.getDetailList()){
                            yf+=Double.parseDouble(detail.getSumMoney());
                            zf+=Double.parseDouble(detail.getSumMoney())*Double.parseDouble(detail.getSelfProportion());//自费
                        }
                    }


                    //动态条形图数据控制
                    chat.set(new double[]{yf-zf,zf});
                    sumMoneyTxt.setText("￥"+String.format("%.02f",yf));
                    hjSumMoney.setText("￥"+String.format("%.02f",yf));

                    mData.clear();
                    mData.addAll(data);
                    mAdapter.setmMumMoney(zybizong);
                    // The picker highlights the stored index for this head and scrolls to it, so a
                    // reused holder shows the right selection.
                    mAdapter.setSelectIndex(zhuYuanIndex.get(head));
                    mAdapter.notifyDataSetChanged();
                    recyclerview.scrollToPosition(zhuYuanIndex.get(head));
                }

                //根据配置显示比例图或合计区域
                if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DAYLIST_YBZF_TOTAL))) {
                    hjLayout.setVisibility(View.GONE);
                    barChatLayout.setVisibility(View.VISIBLE);
                } else {
                    barChatLayout.setVisibility(View.GONE);
                    hjLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
