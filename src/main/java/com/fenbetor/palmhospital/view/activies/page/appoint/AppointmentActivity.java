/*
 * Lists the offices a patient can book at the current hospital, lets the user filter them by name
 * or pinyin initials, and passes the chosen office's JSON on to the next booking step. initView
 * sets up the header and search box, picks ksType, picks up the previous page's parameters, then
 * either loads the list at once or waits for the protection dialog to close. initData requests
 * offices with the parameters built by getRequestParam. Its callback fills mData and mDataOri,
 * numbers each office and rebuilds the search index. The click handler later reads each office's
 * raw JSON from jsonData by that number, so filtering never loses the link to the loaded entry.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.common.PinYin4jUtil;
import com.fenbetor.palmhospital.prescent.adapter.AppointOfficeAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:科室列表<br/>
 */

public class AppointmentActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    private AppointOfficeAdapter mAdapter;

    /**
     * Raw JSON of each office, passed to getOffice; the click handler reads it at
     * AppointOffice.getIndex(), so it must stay in the same order as the list the callback
     * receives.
     */
    private List<String> jsonData = new ArrayList<>();
    private List<AppointOffice> mDataOri = new ArrayList<>();//原始数据
    /**
     * mData and mDataOri hold the same AppointOffice objects, so an index set through mData is
     * also seen through mDataOri and the search results.
     */
    private List<AppointOffice> mData = new ArrayList<>();//检索后的数据

    @AFWInjectView(id = R.id.search_view)
    private SearchView searchView = null;
    /**
     * Search index from a key (an office name's pinyin initials, or the name itself) to the
     * offices that have it; rebuilt after each load.
     */
    private Map<String, List<AppointOffice>> retrieveMap = new HashMap<>();

    /**
     * Parameters carried from earlier booking steps; values are JSON object strings except
     * flowType, appointmentDate and ghyylx, which getRequestParam copies as plain text.
     */
    private Map<String, String> lastPageParam = new HashMap<>();
    /**
     * "1" lists departments and "2" lists clinics, going by the comments where it is set; sent to
     * getOffice and checked in the click handler.
     */
    private String ksType = "1";
    /**
     * Created only when loading is deferred; its dialogClose starts initData, and onDestroy closes
     * it.
     */
    private AppointProtectedView appointProtectedView;

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        });
        // Step label from the caller, such as "2/5", shown on the right of the header; null when
        // the caller passes none.
        String stepIndex = getIntent().getStringExtra("stepIndex");
        headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, stepIndex, null);
        // Title depends on whether the controller's ghyylx value is "Y".
        headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("Y") ? "预约科室" : "挂号科室");
        addHeader(headerViewBar);

        noDataResId = R.drawable.no_office;

        //searchview初始化
        searchView.setQueryHint(Html.fromHtml("<font color = #bfbfbf>输入科室名称</font>"));  //设置提示内容
        searchView.setIconifiedByDefault(true);//设置放大镜是否显示在输入框内
        // Expanded at once so the input box shows, then focus is cleared so the keyboard does not
        // pop up on entry.
        searchView.setIconified(false);
        searchView.clearFocus(); //不获取焦点
        try {
            // mSearchPlate is a private SearchView field read by reflection to restyle the input
            // background; if it can't be read, the exception is caught and the default look stays.
            Field searchFieldField = searchView.getClass().getDeclaredField("mSearchPlate");
            searchFieldField.setAccessible(true);
            ((View) searchFieldField.get(searchView)).setBackgroundResource(R.drawable.input_et_);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener();

        // An explicit ksType extra wins; otherwise the two listed hospital ids get "1" and every
        // other hospital "2".
        if(getIntent().hasExtra("ksType")){
            ksType = getIntent().getStringExtra("ksType");
        }else if (Arrays.asList("510101","130821").contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            ksType = "1";//科室
        } else {
            ksType = "2";//门诊
        }
        // Earlier steps' parameters arrive as a Serializable map; without them the empty map
        // created above is kept.
        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null) {
            lastPageParam = (Map<String, String>) serializable;
        }

        // For this hospital the ghyylx value is also added, and getRequestParam copies it as plain
        // text.
        if (HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("130000")) {
            lastPageParam.put("ghyylx",AppointController.getGhyylx());
        }

        // && binds tighter than ||: the list loads now when there is no showProtected extra and
        // the hospital is not 510101, or whenever hasChild is set; otherwise initData waits until
        // the AppointProtectedView dialog closes.
        if ((getIntent().getStringExtra("showProtected") == null
                && !"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId()) || getIntent().getBooleanExtra("hasChild",false))){
            initData();
        } else {
            appointProtectedView = new AppointProtectedView(context) {
                @Override
                public void dialogClose() {
                    AppointmentActivity.this.initData();
                }
            };
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event each time the screen comes to the front.
        MobclickAgent.onEvent(context, "EnterAppointment");
    }

    private void initData() {
        // The adapter is bound to mData itself, so the load and search callbacks only change that
        // list and notify.
        mAdapter = new AppointOfficeAdapter(context, mData);
        listview.setAdapter(mAdapter);
        // An office chosen on a previous level of this screen is sent under "office", or null on
        // the first level; jsonData is passed so the click handler can later read each office's
        // JSON from it.
        AppointPageOperator.getOffice(context, getRequestParam(), ksType,
                lastPageParam.containsKey("office") ? lastPageParam.get("office") : null, jsonData, new CallBackInterface<List<AppointOffice>>() {
                    @Override
                    public void callBack(List<AppointOffice> pageBean) {
                        mData.clear();
                        mData.addAll(pageBean);
                        int size = mData.size();
                        // Each office records its position in the loaded list; e.g. if a search
                        // leaves the sixth office at position 0, getIndex still returns 5 and
                        // finds its JSON in jsonData.
                        for (int i = 0; i < size; i++) {
                            mData.get(i).setIndex(i);
                        }
                        mDataOri.clear();
                        mDataOri.addAll(pageBean);
                        mAdapter.notifyDataSetChanged();

                        // The index has to be rebuilt after mDataOri changes, or searches would
                        // return offices from the previous load.
                        generatorRetrieveList();//生成检索列表

                        if (mData.isEmpty()) {
                            showNOData(R.drawable.no_office, "暂无科室列表");
                        } else {
                            showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
                        }
                    }
                });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                /** 预约规则：
                 * 1、判断患者是男性还是女性，不能预约与患者性别不符的科室。
                 * 2、判断患者的大概年龄，14岁以上的不能预约儿科。
                 */
                //判断性别
                if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    // Only for hospital 130000: sex and birth date come from the default card's ID
                    // number, and the office JSON's isFk, isNk and isEk flags decide whether a
                    // toast blocks the choice.
                    DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                    String sexName = IDentityUtil.getSexFromIDcard(defaultCard.getCardNo());
                    try {
                        // getBoolean throws if a flag is missing; the outer catch then skips the
                        // remaining checks and the selection goes on.
                        JSONObject jsonObject = new JSONObject(jsonData.get(mData.get(position).getIndex()));

                        if (jsonObject.getBoolean("isFk") && "男".equals(sexName)){
                            ToastUtil.showToast(context, "对不起，您不能预约妇科。");
                            return;
                        }
                        if (jsonObject.getBoolean("isNk") && "女".equals(sexName)){
                            ToastUtil.showToast(context, "对不起，您不能预约男科。");
                            return;
                        }

                        String birthDay = IDentityUtil.getBirthFromIDcard(defaultCard.getCardNo());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                        Calendar cal = Calendar.getInstance();
                        // The cutoff is today minus 14 years; a birth date before it means the
                        // patient is over 14, e.g. someone born 15 years ago is refused
                        // paediatrics, someone born 10 years ago is not.
                        cal.add(Calendar.YEAR, -14);
                        if (jsonObject.getBoolean("isEk")) {
                            // A birth date not in yyyy.MM.dd form throws ParseException, which is
                            // caught, so the age check is skipped.
                            try {
                                if (sdf.parse(birthDay).before(cal.getTime())){
                                    ToastUtil.showToast(context, "对不起，您不能预约儿科。");
                                    return;
                                }
                            } catch (ParseException e) {
                            }
                        }

                    } catch (JSONException e) {

                    }
                }

                //向下一个页面传递参数
                if ("1".equals(ksType)) {
                    try {
                        // For department lists, DeptType "0" means a clinic still has to be chosen
                        // under this department.
                        JSONObject json = new JSONObject(jsonData.get(mData.get(position).getIndex()));
                        if(json.has("DeptType") && "0".equals(json.optString("DeptType"))){
                            //选择门诊
                            if("4".equals(AppointController.getFlowType())){
                                lastPageParam.put("office", jsonData.get(mData.get(position).getIndex()));
                                Intent intent = new Intent(context, AppointmentActivity.class);
                                intent.putExtra("ksType", "2");
                                intent.putExtra("stepIndex","2/5");
                                intent.putExtra("lastPageParam", (Serializable) lastPageParam);
                                intent.putExtra("hasChild", true);
                                IntentUtil.startActivity(context, intent, null);
                            } else {
                                if ("4".equals(AppointController.getFlowType())) {
                                    lastPageParam.put("officeChild", jsonData.get(mData.get(position).getIndex()));
                                } else {
                                    lastPageParam.put("office", jsonData.get(mData.get(position).getIndex()));
                                }
                                Intent intent = new Intent();
                                intent.putExtra("lastPageParam", (Serializable) lastPageParam);
                                AppointController.goToNexStep(context, intent);
                            }
                        } else {
                            if(json.has("DeptType")){
                                // Other departments are booked directly: DeptType is copied to
                                // outpatientCode before the JSON is stored as the chosen office.
                                json.putOpt("outpatientCode",json.optString("DeptType") + "");
                            }
                            lastPageParam.put("office",json.toString());
                            Intent intent = new Intent();
                            intent.putExtra("lastPageParam", (Serializable) lastPageParam);
                            AppointController.goToNexStep(context, intent);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On the clinic level of flow type 4 the clinic goes under "officeChild", so
                    // the department saved under "office" on the level before is kept.
                    if ("4".equals(AppointController.getFlowType())) {
                        lastPageParam.put("officeChild", jsonData.get(mData.get(position).getIndex()));
                    } else {
                        lastPageParam.put("office", jsonData.get(mData.get(position).getIndex()));
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lastPageParam", (Serializable) lastPageParam);
                    AppointController.goToNexStep(context, intent);
                }
            }
        });
    }

    /**
     * 科室检索事件
     */
    public void listener() {
        // Returning true tells SearchView the close is handled, so its default close behaviour
        // (clearing the query and collapsing) does not run.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            public boolean onClose() {
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {//输入改变触发
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke rebuilds mData in place from the index; returning false leaves
                // default handling to SearchView.
                mData.clear();
                mData.addAll(retrieveKey(newText));
                mAdapter.notifyDataSetChanged();
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
            }
        });

    }

    /**
     * 生成检索列表
     */
    public void generatorRetrieveList() {
        retrieveMap.clear();
        int size = mDataOri.size();
        for (int i = 0; i < size; i++) {
            AppointOffice office = mDataOri.get(i);

            // Concatenating with "" turns a null name into the text "null" instead of passing null
            // to the pinyin helper.
            String outpatientOfficeName = "" + office.getOutpatientOfficeName();//取拼音首字母
            // First key: the name's pinyin initials, so typed Latin letters can find Chinese
            // names.
            String key = PinYin4jUtil.lineCharacterGetHead(outpatientOfficeName);

            if (!retrieveMap.containsKey(key)) {
                retrieveMap.put(key, new ArrayList<AppointOffice>());
            }

            // An office is added to a key's list once, even if the same office object shows up
            // twice in mDataOri.
            if (!retrieveMap.get(key).contains(office)) {
                retrieveMap.get(key).add(office);
            }

            //取原名
            key = office.getOutpatientOfficeName();
            // Second key: the name itself, skipped when null or empty.
            if (!CharacterUtil.isNullOrEmpty(key)) {
                if (!retrieveMap.containsKey(key)) {
                    retrieveMap.put(key, new ArrayList<AppointOffice>());
                }

                if (!retrieveMap.get(key).contains(office)) {
                    retrieveMap.get(key).add(office);
                }
            }
        }

    }

    /**
     * 按关键字检索科室，关键字为空时返回全部科室
     */
    public List<AppointOffice> retrieveKey(String key) {
        List<AppointOffice> list = new ArrayList<>();
        // A null or empty query restores the full list in load order.
        if (CharacterUtil.isNullOrEmpty(key)) {
            list.addAll(mDataOri);
        } else {
            Set<String> keys = retrieveMap.keySet();
            for (String temp : keys) {
                // Substring match against every key; an office found under both its initials and
                // its name is kept once, and results follow HashMap iteration order, not load
                // order.
                if (temp.contains(key)) {
                    List<AppointOffice> offices = retrieveMap.get(temp);
                    for (AppointOffice off : offices) {
                        if (!list.contains(off)) {
                            list.add(off);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取请求参数，在界面跳转间传递的数据都被封装到请求参数中
     */
    private JSONObject getRequestParam() {
        //请求参数
        JSONObject param = new JSONObject();
        try {
            // Base fields sent with every office request.
            param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            param.put("flowType", AppointController.getFlowType());
            param.put("userId", UserManager.getInstance().getUser().getWebUserId());
            param.put("platform", "app");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //添加上一个参数到param
        Set<String> keys = lastPageParam.keySet();
        // Earlier-step values are added after the base fields, so a flowType from lastPageParam
        // replaces the controller's flowType.
        for (String key : keys) {
            try {
                if ("flowType".equals(key)) {
                    param.put(key, lastPageParam.get(key));
                    continue;
                }
                if ("appointmentDate".equals(key)) {
                    param.put(key, lastPageParam.get(key));
                    continue;
                }
                if("ghyylx".equals(key)) {
                    param.put(key, lastPageParam.get(key));
                    continue;
                }

                // Any other value must be a JSON object string; its fields go into param through a
                // map, and a value that isn't valid JSON throws and is skipped.
                JSONObject jsonObject = new JSONObject(lastPageParam.get(key));
                Map<String, Object> map = new HashMap<>();
                JsonObjectUtil.putJson2Map(jsonObject, map);
                JsonObjectUtil.putMap2Json(map, param);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return param;
    }

    @Override
    protected void onDestroy() {
        if(appointProtectedView!=null){
            // The protection view is closed before destruction in case the screen is left while
            // its dialog is still showing.
            appointProtectedView.close();
        }
        super.onDestroy();
    }
}
