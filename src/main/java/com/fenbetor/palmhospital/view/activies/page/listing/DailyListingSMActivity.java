/*
 * Shows a patient's itemised daily hospital bill for one day at a time, grouped by outpatient or
 * inpatient record, inside an expandable list under a header with card, hospital and balance
 * details. On start it fetches a map from day keys to bill heads and sorts the keys. It then loads
 * the newest day, queueing one detail request per head. When the queue finishes, the heads that
 * returned data become groups and every group is expanded. For the "hospital" category a header
 * toggle switches to a summary mode, which loads only the newest day's first head through the
 * summary request variant.
 */
package com.fenbetor.palmhospital.view.activies.page.listing;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fenbetor.palmhospital.bean.DailyListingBase;
import com.fenbetor.palmhospital.bean.DailyListingSM;
import com.fenbetor.palmhospital.bean.DailyListingSMMenZhen;
import com.fenbetor.palmhospital.bean.DailyListingZhuYuan;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.DailyTypeAdapter;
import com.fenbetor.palmhospital.prescent.custom.DatePopupWindow;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.WaveView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the loaders and the inner adapter; every reload clears
 * the maps and sets a fresh adapter before new results are filled in.
 */
public class DailyListingSMActivity extends BaseActivity{
    private HeaderViewBar headerViewBar; // 头部
    @AFWInjectView(id = R.id.swipe_target)
    private ExpandableListView swipeTarget;
    // 入住信息
    private LinearLayout ybLayout;
    private TextView yiBaoMoneyTxt; //医保账户金额
    private TextView yuJiaoJinMoneyTxt; //预缴金余额
    private TextView hospitalNameTxt; //医院名称
    private ImageView headIcon;//用户头像
    private TextView cardNoTxt; //卡号
    private TextView userNameTxt; //姓名
    private TextView timeFrameTxt; //时间段

    private TextView dateTxt; //顶部日历
    private View rili; //日历

    private WaveView daylistHeader; //半年记录

    private DatePopupWindow mDatePop;//日历控件


    /**
     * Day key to the bill heads recorded on that day, as returned by the half-year query; its keys
     * feed the date picker.
     */
    private Map<String, List<DailyListingSM>> yearMonthDataHead = new HashMap<>(); //最近半年的日历抬头
    /**
     * Keys of yearMonthDataHead in ascending string order; the last entry is the one loaded first
     * and used by summary mode.
     */
    private List<String> dailyListingDateList = new ArrayList<>(); //排好序的日历抬头

    // 列表不定类型数据
    private Map<DailyListingSM, List<DailyListingBase>> listingHeadListMap = new HashMap<>();
    /**
     * Group order for the list, rebuilt from listingHeadListMap's key set in createDataView, so it
     * follows HashMap iteration order rather than request order.
     */
    private List<DailyListingSM> headList = new ArrayList<>();

    /**
     * Remembered so leaving summary mode can reload the same day the user had picked.
     */
    private String currentSelectTime; //当前选中的时间

    /**
     * Read from the launching intent; it is passed to the record requests and decides whether the
     * summary toggle is offered.
     */
    private String categoryTag; //用来区分接口类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the flag is already true during the base class's
        // creation steps.
        needShowCardStatusTip = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // Only the value "hospital" adds the summary toggle below; other values still drive the
        // requests.
        categoryTag = getIntent().getStringExtra("categoryTag");

        headerViewBar = new HeaderViewBar(context);
        headerViewBar.setTitleTxt(receiveTitle);

        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>(){
            @Override
            public void callBack(View returnData) {
                onBackPressed();
            }
        });
        // Every screen starts in per-day mode; the toggle flips this flag, and loadZhuYuan and the
        // group holders read it.
        isHz = false;
        if (categoryTag.equals("hospital")){
            headerViewBar.addRightView(HeaderViewBar.ViewType.image, R.drawable.daily_hz , "", new CallBackInterface<View>(){
                @Override
                public void callBack(View returnData) {
                    // Summary mode hides the calendar, balance row and wave header and shows the
                    // stay period instead; per-day mode restores them and reloads the remembered
                    // day.
                    isHz = !isHz;
                    if (isHz) {
                        headerViewBar.setRightIcon(0,R.drawable.daily_list);
                        rili.setVisibility(View.GONE);
                        timeFrameTxt.setVisibility(View.VISIBLE);
                        timeFrameTxt.setText("");
                        ybLayout.setVisibility(View.GONE);
                        daylistHeader.setVisibility(View.GONE);
                        loadDate();
                    } else {
                        headerViewBar.setRightIcon(0,R.drawable.daily_hz);
                        daylistHeader.setVisibility(View.VISIBLE);
                        rili.setVisibility(View.VISIBLE);
                        timeFrameTxt.setVisibility(View.GONE);
                        ybLayout.setVisibility(View.VISIBLE);
                        // Skipped when no day has been loaded yet, such as when the half-year
                        // query returned nothing.
                        if (dailyListingDateList.size()>0 && currentSelectTime != null)
                        loadDateData(currentSelectTime);
                    }
                }
            });
        }

        addHeader(headerViewBar);

        View bHeadView = LayoutInflater.from(this).inflate(R.layout.daily_listing_s_m_header,null);
        // The header is attached before setAdapter, as older ListView versions require for header
        // views.
        swipeTarget.addHeaderView(bHeadView);
        // Returning true consumes every group tap, so groups expanded in createDataView cannot be
        // collapsed by the user.
        swipeTarget.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // An empty adapter is set first; the real one replaces it once record requests finish.
        swipeTarget.setAdapter(new InnerAdapter());

        rili = bHeadView.findViewById(R.id.rili);
        dateTxt = (TextView) bHeadView.findViewById(R.id.date_txt);

        timeFrameTxt =  (TextView) bHeadView.findViewById(R.id.time_frame_txt);



        hospitalNameTxt = (TextView) bHeadView.findViewById(R.id.hospital_name_txt);
        userNameTxt = (TextView) bHeadView.findViewById(R.id.user_name_txt);
        headIcon = (ImageView) bHeadView.findViewById(R.id.head_icon);
        cardNoTxt = (TextView) bHeadView.findViewById(R.id.card_no_txt);
        ybLayout = (LinearLayout) bHeadView.findViewById(R.id.yb_layout);
        yiBaoMoneyTxt = (TextView) bHeadView.findViewById(R.id.yi_bao_money_txt);
        yuJiaoJinMoneyTxt = (TextView) bHeadView.findViewById(R.id.yu_jiao_jin_money_txt);

        daylistHeader = (WaveView) bHeadView.findViewById(R.id.daylist_header);

        yiBaoMoneyTxt.setText("获取中..");
        yuJiaoJinMoneyTxt.setText("获取中..");

        // Header card details come from the current hospital and default card; a missing one
        // leaves the text fields empty.
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        if(hospital != null){
            hospitalNameTxt.setText(hospital.getHospitalName());
        }else{
            hospitalNameTxt.setText("");
        }
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if(defaultCard != null){
            cardNoTxt.setText(defaultCard.getCardNo());
            userNameTxt.setText(defaultCard.getName());

            // The avatar follows the sex taken from the ID number; any result other than "女",
            // including no result, shows the male icon.
            if( "女".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard())) ){
                headIcon.setImageResource(R.drawable.women);
            }else{
                headIcon.setImageResource(R.drawable.man);
            }

        }else{
            cardNoTxt.setText("");
            userNameTxt.setText("");
        }

        listener();

        // Records are loaded only when the card-status tip exists and is hidden; otherwise the
        // no-data view is shown and nothing is requested.
        if(cardStatusTipView != null && cardStatusTipView.getVisibility()==View.GONE){
            loadHalfYearRecord();
        }else{
            showNOData(R.drawable.no_daily_listing, "");
        }

    }
    /**
     * True while the hospital summary view is active; it selects the "hz" request variant and the
     * summary layout of inpatient groups.
     */
    private boolean isHz = false;

    private void listener(){
        rili.setOnTouchListener(new OnTouchListenerImp(rili, new CallBackInterface<View>() {
            @Override
            public void callBack(View returnData) {
                // The calendar view is disabled while the picker is open and re-enabled by the
                // picker's dismiss callback, which, with the fast-click guard, keeps it from
                // opening twice; mDatePop exists only after the half-year data arrived non-empty.
                if (!TouchFastUtil.isFastDoubleClick()){
                    rili.setEnabled(false);
                    mDatePop.showPop(getHeader());
                }
            }
        }));
    }

    /**
     * Fills the balance row and then the day list; the two balance requests and the half-year
     * query run independently and each updates its own views when it returns.
     */
    private void loadHalfYearRecord() {
        showLoadDialog();
        //当前默认卡号
        final DefaultCard currentDefCard = CardManager.getInstance().getDefaultCard();
        //获取住院预缴金
        if (currentDefCard != null) {
            CardPageOperator.getCardBaseInfo(context, currentDefCard.getCardNo(), currentDefCard.getCardtype(), currentDefCard.getName(), null, false, new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo returnData) {
                    if (returnData != null) {
                        // The prepay string is parsed and shown with two decimals, for example
                        // "1234.5" shows as "￥1234.50".
                        yuJiaoJinMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(returnData.getPrepay())));
                    } else {
                        yuJiaoJinMoneyTxt.setText("获取失败");
                    }
                }
            });

            //获取医保账户余额
            if (!currentDefCard.getCardtype().equals("1")) {
                // Card types other than "1" have no insurance account, so a zero balance is shown
                // without a request.
                yiBaoMoneyTxt.setText("￥0.00");
            } else {
                Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
                // The insurance balance request uses the current hospital's area code together
                // with the card number and holder name.
                CardPageOperator.getSscardInSuredInfo(context, currentDefCard.getCardNo(), hospital.getAreaCode(), currentDefCard.getName(), false, new CallBackInterface<InSureInfo>() {
                    @Override
                    public void callBack(InSureInfo returnData) {
                        if (returnData != null) {
                            yiBaoMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat(returnData.getPersonAccount())));
                        } else {
                            yiBaoMoneyTxt.setText("获取失败");
                        }
                    }
                });
            }
        }

        // The half-year query returns day keys mapped to bill heads for this category; it drives
        // the date picker and the first load.
        DailyListingPageOperator.getHalfYearRecordSM(context, categoryTag, new CallBackInterface<Map<String, List<DailyListingSM>>>() {
            @Override
            public void callBack(Map<String, List<DailyListingSM>> returnData) {
                // The map is replaced wholesale, so stale days from an earlier load do not remain.
                yearMonthDataHead.clear();
                yearMonthDataHead.putAll(returnData);
                // With no days, the loading dialog is hidden here because no record requests will
                // follow to end it.
                if (yearMonthDataHead.isEmpty()) {
                    showNOData(R.drawable.no_daily_listing, "");
                    hideLoadDialog();
                } else {
                    showBodyView(BodyView.CONTENT_VIEW);
                    Set<String> keys1 = yearMonthDataHead.keySet();
                    // Plain string comparison orders the keys; for example keys "a", "c", "b"
                    // become "a", "b", "c", and "c" is then loaded by default.
                    dailyListingDateList.addAll(keys1);

                    Collections.sort(dailyListingDateList, new Comparator<String>() {
                        @Override
                        public int compare(String obj1, String obj2) {
                            return obj1.compareTo(obj2);
                        }
                    });

                    LoggorUtil.v("daylistArray ", "日期" + dailyListingDateList.size());

                    // The picker gets the sorted day list; its dismiss callback re-enables the
                    // calendar view that listener() disabled.
                    mDatePop = new DatePopupWindow(context, dailyListingDateList, new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean returnData) {
                            rili.setEnabled(true);
                        }
                    }) {
                        // Besides the base behaviour, the chosen day is echoed into the header
                        // with its Chinese weekday name.
                        @Override
                        public void setTitleData(String string) {
                            super.setTitleData(string);
                            dateTxt.setText(string + " " + DateUtil.getChinaDayOfWeek(string));
                        }
                    };

                    // The picker's selected index is mapped back through dailyListingDateList to
                    // get the day key to load.
                    mDatePop.onSelectItem(new CallBackInterface<String>() {
                        @Override
                        public void callBack(String returnData) {
                            loadDateData(dailyListingDateList.get(mDatePop.getSelectDay()));
                        }
                    });

                    // Opens on the last, newest day in the sorted list.
                    if (dailyListingDateList.size() > 0) {
                        loadDateData(dailyListingDateList.get(dailyListingDateList.size() - 1));
                    }
                }
            }
        });
    }

    /**
     * Summary-mode load: only the first head of the newest day is requested, and the stay period
     * is read from that head's raw JSON.
     */
    public void loadDate() {
        cancleAllCancle();
        listingHeadListMap.clear();
        headList.clear();
        swipeTarget.setAdapter(new InnerAdapter());
        if (!dailyListingDateList.isEmpty()) {
            // The newest day is the last key in the sorted list, the same day per-day mode opens
            // on.
            List<DailyListingSM> currentList = yearMonthDataHead.get(dailyListingDateList.get(dailyListingDateList.size() - 1));
            if (!currentList.isEmpty()) {
                try {
                    // rydate and cydate in the raw JSON are normalised, then reformatted from
                    // yyyyMMdd to yyyy.MM.dd and joined with "～"; a parse failure only logs and
                    // leaves the text empty.
                    JSONObject jsonObject=new JSONObject(currentList.get(0).getOriginJson());

                    timeFrameTxt.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(jsonObject.optString("rydate")), "yyyyMMdd", "yyyy.MM.dd") + "～"
                    + DateUtil.dateFormat2Format(DateUtil.dateNoFormat(jsonObject.optString("cydate")), "yyyyMMdd", "yyyy.MM.dd"));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With isHz already true, loadZhuYuan queues the summary variant of the inpatient
                // request; dequeAllRequest then runs the queue.
                loadZhuYuan(currentList.get(0));
                dequeAllRequest(true);
            } else {
                showToast("暂无数据");
            }
        } else {
            showToast("暂无数据");
        }
    }

    /**
     * Per-day load: lists are reset and any queued or running requests dropped before one request
     * per head of that day is queued.
     */
    public void loadDateData(String dailyDate) {
        currentSelectTime = dailyDate;//记录当前的日期

        listingHeadListMap.clear();
        headList.clear();
        swipeTarget.setAdapter(new InnerAdapter());

        // The queue is cleared and in-flight requests cancelled so late results from a previous
        // day cannot enter the freshly cleared map.
        clearQueue();
        cancleAllCancle();

        List<DailyListingSM> currentList = yearMonthDataHead.get(dailyDate);

        // Heads typed "outpatient" get the outpatient request; every other type is treated as
        // inpatient.
        for (DailyListingSM head : currentList) {
            if (head.getType().equals("outpatient")) {
                loadMenZhen(head);
            } else {
                loadZhuYuan(head);
            }
        }
        // Starts all queued requests together; requestFinishCallBack fires when they are done and
        // builds the list.
        dequeAllRequest(true);
    }

    /**
     * Queues one outpatient detail request; a non-empty result is stored under its head, so heads
     * with no items get no group.
     */
    public void loadMenZhen(final DailyListingSM head) {
        addRequest(DailyListingPageOperator.getMenZhenSMRecord(context, head, new CallBackInterface<List<DailyListingSMMenZhen>>() {
            @Override
            public void callBack(List<DailyListingSMMenZhen> list) {
                List<DailyListingBase> data = new ArrayList<>();
                data.addAll(list);
                // The result is copied into a DailyListingBase list so outpatient and inpatient
                // data share one map.
                if (!data.isEmpty()) {
                    listingHeadListMap.put(head, data);
                }
            }
        }));
    }

    /**
     * Queues one inpatient request, using the category with "hz" appended while in summary mode;
     * each result item is one record of the stay whose detail lines become the group's children.
     */
    public void loadZhuYuan(final DailyListingSM head) {
        addRequest(DailyListingPageOperator.getZhuYuanRecordSM(context, isHz?categoryTag+"hz":categoryTag, head, new CallBackInterface<List<DailyListingZhuYuan>>() {
            @Override
            public void callBack(List<DailyListingZhuYuan> list) {
                List<DailyListingBase> data = new ArrayList<>();
                data.addAll(list);
                if (!data.isEmpty()) {
                    listingHeadListMap.put(head, data);
                }
            }
        }));
    }

    @Override
    public void requestFinishCallBack() {
        super.requestFinishCallBack();
        // createDataView runs 20 ms after the last request finishes, then reads whatever results
        // have been stored in listingHeadListMap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                createDataView();
            }
        }, 20);

    }

    /**
     * Adapter over headList and listingHeadListMap; a new instance is made on each rebuild,
     * because its per-group selected-record state is built only in the constructor.
     */
    class InnerAdapter extends BaseExpandableListAdapter {

        /**
         * For each inpatient head, the index of the record currently shown as its children, chosen
         * in the group's horizontal picker.
         */
        private HashMap<DailyListingSM, Integer> zhuYuanIndex;

        /**
         * Every inpatient head present at construction starts on its first record, index 0.
         */
        public InnerAdapter() {
            zhuYuanIndex = new HashMap<>();

            for (DailyListingSM head : listingHeadListMap.keySet()) {
                if (!"outpatient".equals(head.getType())) {
                    zhuYuanIndex.put(head, 0);
                }
            }
        }

        @Override
        public int getGroupCount() {
            return headList.size();
        }

        /**
         * Outpatient groups show one child per item; inpatient groups show the detail lines of the
         * selected record only, so the count changes when another record is picked.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            DailyListingSM head = getGroup(groupPosition);
            if ("outpatient".equals(head.getType())) {
                return listingHeadListMap.get(head).size();
            } else {
                DailyListingZhuYuan zhuYuan = (DailyListingZhuYuan) listingHeadListMap.get(head).get(zhuYuanIndex.get(head));
                return zhuYuan.getDetailList().size();
            }
        }

        @Override
        public DailyListingSM getGroup(int groupPosition) {
            return headList.get(groupPosition);
        }

        /**
         * Same split as getChildrenCount: an outpatient child is an item from the map, and an
         * inpatient child is a detail line of the selected record.
         */
        @Override
        public DailyListingBase getChild(int groupPosition, int childPosition) {
            DailyListingSM head = getGroup(groupPosition);
            if ("outpatient".equals(head.getType())) {
                return listingHeadListMap.get(head).get(childPosition);
            } else {
                DailyListingZhuYuan zhuYuan = (DailyListingZhuYuan) listingHeadListMap.get(head).get(zhuYuanIndex.get(head));
                return zhuYuan.getDetailList().get(childPosition);
            }
        }

        /**
         * Ids are constant zeros and hasStableIds is false, so the list cannot rely on ids to
         * track rows.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Group rows are recycled through the view tag, so a GroupHolder may be bound to a
         * different head each time setData runs.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.daily_group_view, null);
                holder = new GroupHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.setData(getGroup(groupPosition));
            return convertView;
        }

        /**
         * Child rows reuse their tagged ChildHolder; setData needs the positions to decide the
         * divider lines.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.daily_listing_inner_listview_item, null);
                holder = new ChildHolder(convertView);
                convertView.setTag(holder);
            }
            // The holder is read back from the tag on both paths, including right after a new row
            // was inflated and tagged.
            holder = (ChildHolder) convertView.getTag();
            holder.setData(groupPosition, childPosition, getChild(groupPosition, childPosition));
            return convertView;
        }

        /**
         * Rows are display-only; tapping a child does nothing.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        /**
         * Binds one group row: a two-bar chart and totals for outpatient heads, and for inpatient
         * heads a horizontal record picker whose selection decides the children below.
         */
        class GroupHolder {
            @AFWInjectView(id = R.id.sum_money_layout)
            private LinearLayout sumMoneyLayout;
            @AFWInjectView(id = R.id.bar_chat_layout)
            private LinearLayout barChatLayout;
            @AFWInjectView(id = R.id.office_layout)
            private LinearLayout officeLayout;
            @AFWInjectView(id = R.id.doctor_layout)
            private LinearLayout doctorLayout;
            @AFWInjectView(id = R.id.sum_money_txt)
            private TextView sumMoneyTxt;
            @AFWInjectView(id = R.id.doctor_name_txt)
            private TextView doctorNameTxt;
            @AFWInjectView(id = R.id.office_txt)
            private TextView officeTxt;
            @AFWInjectView(id = R.id.list_type_txt)
            private TextView lisTypeTxt;
            @AFWInjectView(id = R.id.recyclerview)
            private RecyclerView recyclerview;
            @AFWInjectView(id = R.id.hj_layout)
            private LinearLayout hjLayout; //合计
            @AFWInjectView(id = R.id.hj_sum_money)
            private TextView hjSumMoney; //合计费用
            @AFWInjectView(id = R.id.percent_layout)
            private RelativeLayout percentLayout; //自付比例布局


            /**
             * Head last bound to this holder; the picker callback uses it to know which group to
             * refresh.
             */
            private DailyListingSM dailyListingSM;
            private DailyTypeAdapter mAdapter;
            private BarChat chat;

            /**
             * Backing list handed to DailyTypeAdapter; it is refilled in place on bind so the
             * adapter keeps the same list object.
             */
            private List<DailyListingBase> mData = new ArrayList<>();


            /**
             * Fields are injected from the row view first, because the chart and picker setup
             * below use them.
             */
            public GroupHolder(View itemView) {
                AFWInjector.getInstance().injectView(this, itemView);

                // The chart starts at zero for both bars, labelled "医保" and "自费", and is inserted
                // first in its layout with 30 dp right padding.
                chat = new BarChat(context, new double[]{0, 0}, new String[]{"医保", "自费"});
                chat.setPadding(0, 0, DensityUtil.dip2px(context, 30), 0);

                barChatLayout.addView(chat, 0);  //添加柱状图

                officeLayout.setVisibility(View.GONE);
                doctorLayout.setVisibility(View.GONE);


                // Picking another record stores its index for this head, then collapses and
                // re-expands the group so the list asks again for the new record's detail lines.
                mAdapter = new DailyTypeAdapter(context, mData, 0, new CallBackInterface<Integer>() {
                    @Override
                    public void callBack(Integer returnData) {
                        zhuYuanIndex.put(dailyListingSM, returnData);
                        mAdapter.setSelectIndex(returnData);
                        //刷新数据
                        swipeTarget.collapseGroup(headList.indexOf(dailyListingSM));
                        swipeTarget.expandGroup(headList.indexOf(dailyListingSM));
                    }
                });
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerview.setLayoutManager(linearLayoutManager);
                recyclerview.setAdapter(mAdapter);
            }

            /**
             * Outpatient heads fill the chart and a total; inpatient heads fill the record picker
             * and the sum over records, plus in summary mode a chart, department and doctor.
             */
            public void setData(DailyListingSM head) {
                this.dailyListingSM = head;

                if ("outpatient".equals(head.getType())) {//门诊
                    // The first bar, "医保", receives getYbTotal and the second, "自费", receives
                    // getSelfTotal; for example 30 and 12.5 give a total of "￥42.50".
                    double ybMoney = Double.parseDouble(head.getSelfTotal());
                    double selfMoney = Double.parseDouble(head.getYbTotal());
                    sumMoneyTxt.setText("￥" + String.format("%.02f", ybMoney + selfMoney));

                    chat.set(new double[]{selfMoney, ybMoney});

                    lisTypeTxt.setText("门诊");
                    percentLayout.setVisibility(View.GONE);
                    barChatLayout.setVisibility(View.VISIBLE);
                    hjLayout.setVisibility(View.GONE);
                    officeLayout.setVisibility(View.GONE);
                    doctorLayout.setVisibility(View.GONE);

                } else {   //住院
                    percentLayout.setVisibility(View.VISIBLE);

                    // The inpatient chart layout is used only in summary mode and when the config
                    // entry is not NO; string concatenation turns a missing entry into "null"
                    // instead of throwing.
                    if (isHz&&!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DAYLIST_YBZF_TOTAL))){
                        // The chart receives getTotalMedMoney first and getTotalSelfMoney second;
                        // their sum is the shown total, and empty department or doctor names fall
                        // back to placeholder texts.
                        double ybMoney = Double.parseDouble(head.getTotalSelfMoney());
                        double selfMoney = Double.parseDouble(head.getTotalMedMoney());
                        sumMoneyTxt.setText("￥" + String.format("%.02f", ybMoney + selfMoney));
                        chat.set(new double[]{selfMoney, ybMoney});
                        hjLayout.setVisibility(View.GONE);
                        barChatLayout.setVisibility(View.VISIBLE);

                        officeTxt.setText(CharacterUtil.isNullOrEmpty(head.getOfficeName()) ? "暂无科室" : head.getOfficeName());
                        officeLayout.setVisibility(View.VISIBLE);
                        doctorLayout.setVisibility(View.VISIBLE);
                        doctorNameTxt.setText(CharacterUtil.isNullOrEmpty(head.getDoctorName()) ? "值班医生" : head.getDoctorName());
                    }else {
                        barChatLayout.setVisibility(View.GONE);
                        hjLayout.setVisibility(View.VISIBLE);
                    }
                    lisTypeTxt.setText("住院");


                    // Every record of an inpatient head is cast to DailyListingZhuYuan and its
                    // total summed; for example totals "10.5" and "20" give "￥30.50".
                    List<DailyListingBase> data = listingHeadListMap.get(head);

                    double sumMoney = 0;
                    for (int i = 0; i<data.size();i++){
                        DailyListingBase base =  data.get(i);
                       DailyListingZhuYuan zhuYuan = (DailyListingZhuYuan) base;
                        sumMoney += Float.parseFloat(zhuYuan.getTotal());
                    }
                    hjSumMoney.setText("￥"+String.format("%.02f", sumMoney));
                    // The picker is refilled, told the selected index and the sum, then scrolled
                    // so the selected record is visible after the row is recycled.
                    mData.clear();
                    mData.addAll(data);
                    mAdapter.setSelectIndex(zhuYuanIndex.get(head));
                    mAdapter.setmMumMoney(sumMoney);
                    mAdapter.notifyDataSetChanged();
                    recyclerview.scrollToPosition(zhuYuanIndex.get(head));
                }
            }
        }

        /**
         * Binds one bill line; the top and bottom divider views mark the first and last line of a
         * group.
         */
        class ChildHolder {
            @AFWInjectView(id = R.id.top_view)
            View topView;
            @AFWInjectView(id = R.id.item_name_txt)
            TextView itemNameTxt;
            @AFWInjectView(id = R.id.item_desc_txt)
            TextView itemDescTxt;
            @AFWInjectView(id = R.id.item_money_txt)
            TextView itemMoneyTxt;
            @AFWInjectView(id = R.id.bottom_view)
            View bottomView;

            public ChildHolder(View itemView) {
                AFWInjector.getInstance().injectView(this, itemView);
            }

            public void setData(int gPsition, int cPosition, DailyListingBase dailyListingBase) {
                // The top divider is hidden on the first line only.
                if (cPosition == 0) {
                    topView.setVisibility(View.GONE);
                } else {
                    topView.setVisibility(View.VISIBLE);
                }

                // The bottom divider shows only on the last line; for example with three lines,
                // only position 2 shows it.
                if (cPosition == getChildrenCount(gPsition) - 1) {
                    bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                }

                // Outpatient items always show a code line, with the spec line only when present;
                // the unit price uses four decimals and ignores sign, so -2.5 shows as "￥2.5000".
                if (dailyListingBase instanceof DailyListingSMMenZhen) {
                    DailyListingSMMenZhen menzhen = (DailyListingSMMenZhen) dailyListingBase;
                    StringBuffer sb = new StringBuffer();

                    if(!CharacterUtil.isNullOrEmpty(menzhen.getItemUnit())) {
                        sb.append("规格: ").append("" + menzhen.getItemUnit()).append("\n");
                    }
                    sb.append("编码: ").append("" + menzhen.getYpdm()).append("\n");
                    sb.append("数量/单位: ").append(menzhen.getItemAmount()).append(CharacterUtil.isNullOrEmpty(menzhen.getMxdw()) ? "" : "/"+menzhen.getMxdw()).append("\n");
                    sb.append("单价: ").append(String.format("￥%.04f", Math.abs(Float.parseFloat("" + menzhen.getItemUnitPrice()))));

                    itemNameTxt.setText("" + menzhen.getItemName());
                    itemDescTxt.setText(sb.toString());
                    itemMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat("" + menzhen.getTotalCharge())));

                } else if (dailyListingBase instanceof DailyListingZhuYuan.ZhuYuanDetail) {
                    // Inpatient detail lines skip an empty spec or code, and fall back to the raw
                    // text when the price or amount cannot be parsed as a number.
                    DailyListingZhuYuan.ZhuYuanDetail zhuYuanDetail = (DailyListingZhuYuan.ZhuYuanDetail) dailyListingBase;
                    StringBuffer sb = new StringBuffer();

                    if(!CharacterUtil.isNullOrEmpty(zhuYuanDetail.getItemUnit())) {
                        sb.append("规格: ").append("" + zhuYuanDetail.getItemUnit()).append("\n");
                    }
                    if(!CharacterUtil.isNullOrEmpty(zhuYuanDetail.getYpdm())) {
                        sb.append("编码: ").append("" + zhuYuanDetail.getYpdm()).append("\n");
                    }
                    sb.append("数量/单位: ").append(zhuYuanDetail.getAmount()).append(CharacterUtil.isNullOrEmpty(zhuYuanDetail.getMxdw()) ? "" : "/"+zhuYuanDetail.getMxdw()).append("\n");
                    sb.append("单价: ");
                    try {
                        sb.append(String.format("￥%.04f", Math.abs(Float.parseFloat("" + zhuYuanDetail.getUnitPrice()))));
                    } catch (Exception e) {
                        sb.append("" + zhuYuanDetail.getUnitPrice());
                    }

                    itemNameTxt.setText("" + zhuYuanDetail.getItemName());
                    itemDescTxt.setText(sb.toString());
                    // The line amount uses two decimals, for example "8" shows as "￥8.00", or the
                    // raw value if parsing fails.
                    try {
                        itemMoneyTxt.setText(String.format("￥%.02f", Float.parseFloat("" + zhuYuanDetail.getSumMoney())));
                    } catch (Exception e) {
                        itemMoneyTxt.setText("" + zhuYuanDetail.getSumMoney());
                    }
                }
            }
        }
    }

    /**
     * 创建数据view
     */
    public void createDataView() {
        // Groups come from the heads whose requests returned data; the list gets a new adapter so
        // its selected-record indexes start at 0 for the current heads.
        headList.clear();
        headList.addAll(listingHeadListMap.keySet());
        swipeTarget.setAdapter(new InnerAdapter());
        // Every group is expanded so all lines show at once; group taps are consumed, so they stay
        // open.
        for (int i = 0; i < listingHeadListMap.size(); i++) {
            swipeTarget.expandGroup(i);
        }

        if (!headList.isEmpty()) {
            showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
        }
    }

}
