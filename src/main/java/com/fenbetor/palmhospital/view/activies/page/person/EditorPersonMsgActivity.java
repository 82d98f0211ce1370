/*
 * Builds the personal-information form: a six-row list of label/value maps shown through a
 * SimpleAdapter, a sex icon, and a submit button. Rows come from the stored UserAuth and User, or
 * from a social security card chosen in UserAuthChoiceSscardCardActivity; that choice refills the
 * rows and deliveryParams. The update flag decides what submit does. While it is false, submit
 * opens the card chooser. Once it is true (a stored UserAuth or a returned card), submit adds the
 * chosen area to deliveryParams, sends them with UserApi.editorPersonMsg, and stores the returned
 * UserAuth. The last row opens a CityProvinceView whose selection sets both the row text and
 * address.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.api.UserApi;
import com.fenbetor.palmhospital.prescent.custom.CityProvinceView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 完善个人信息
 */
public class EditorPersonMsgActivity extends BaseActivity {


    /**
     * The adapter wraps data directly, so initData and the area picker change this list in place
     * and then call notifyDataSetChanged instead of building a new adapter.
     */
    private SimpleAdapter adapter;
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.submit_btn)
    private Button submitBtn;
    @AFWInjectView(id = R.id.sex_image)
    private ImageView sexImage; //性别的图片

    /**
     * Holds the selected area in dash-separated form. It starts as the stored UserAuth area, and
     * submit refuses to send while it is null or empty.
     */
    private String address = "";
    private boolean update = false;
    /**
     * Request body for the edit call. It is built from a chosen card in onActivityResult or filled
     * from the stored UserAuth at submit time, and area is always written into it just before
     * sending.
     */
    private JSONObject deliveryParams = new JSONObject();

    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, "完善个人信息", R.drawable.back, 0,
                new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        onBackPressed();
                    }
                }, null));
        UserAuth ua = UserManager.getInstance().getUserAuth();
        if (ua != null) {
            // A stored sex equal to the string 男 selects index 0; any other value, including null,
            // selects 1. With no UserAuth the icon defaults to index 1.
            setSex("男".equals(ua.getSex()) ? 0 : 1);
            // getArea may return null or empty, in which case submit shows the choose-area toast
            // instead of sending.
            address = ua.getArea();
            update = true;
            submitBtn.setText("确认并修改");
        } else {
            setSex(1);
            update = false;
        }
        adapter = new SimpleAdapter(context, data, R.layout.person_msg_list_item,
                new String[]{"label", "value"}, new int[]{R.id.text1, R.id.text2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // Each row map carries an "aviliable" flag that initData sets true only for the
                // last row, so only that row shows the doctor_img view.
                Map<String, Object> map = (Map<String, Object>) getItem(position);
                Boolean b = (Boolean) map.get("aviliable");
                if (b) {
                    v.findViewById(R.id.doctor_img).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.doctor_img).setVisibility(View.GONE);
                }
                UserManager.getInstance().getUserAuth();
                // A row whose value is null is drawn in the lighter gray. With a stored UserAuth
                // whose field is null, SimpleAdapter shows empty text for that row.
                if(data.get(position).get("value")!=null){
                    TextView txt = (TextView) v.findViewById(R.id.text2);
                    txt.setTextColor(Color.parseColor("#333333"));
                }else{
                    TextView txt = (TextView) v.findViewById(R.id.text2);
                    txt.setTextColor(Color.parseColor("#959595"));
                }
                return v;
            }
        };
        listview.setAdapter(adapter);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Passing all nulls makes every row fall back to the stored UserAuth values, or to
        // placeholders.
        initData(null, null, null, null);
        listener();
    }

    /**
     * Index 0 shows the man drawable; every other index shows the women drawable.
     */
    public void setSex(int index){
        if(index==0){
            sexImage.setImageResource(R.drawable.man);
        }else {
            sexImage.setImageResource(R.drawable.women);
        }
    }
    /**
     * Rebuilds all six rows. A non-null argument overrides the matching field; a null argument
     * falls back to the stored UserAuth value, or to placeholder text when there is no UserAuth.
     * The phone row always comes from User, so UserManager must hold a User here. The switch cases
     * follow the label order: 0 name, 1 sex, 2 ID card, 3 social security card, 4 phone, 5 area.
     */
    private void initData(String name, String Sex, String idCard, String SsCardNo) {
        String[] str = {"姓名", "性别", "身份证", "社保卡", "手机号", "地区"};
        data.clear();
        for (int i = 0; i < str.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Only index 5, the area row, is flagged; it is the row getView decorates and the row
            // the click listener opens the picker for.
            map.put("aviliable", i == str.length - 1);
            map.put("label", str[i]);

            UserAuth ua = UserManager.getInstance().getUserAuth();
            User u = UserManager.getInstance().getUser();
            if (ua != null) {
                switch (i) {
                    case 0:
                        map.put("value", name == null ? ua.getName() : name);
                        break;
                    case 1:
                        map.put("value", Sex == null ? ua.getSex() : Sex);
                        break;
                    case 2:
                        map.put("value", idCard == null ? ua.getIdCard() : idCard);
                        break;
                    case 3:
                        map.put("value",  SsCardNo == null ? ua.getCardNo() :  SsCardNo);
                        break;
                    case 4:
                        map.put("value", u.getTelMobile());
                        break;
                    case 5:
                        map.put("value", ua.getArea());
                        break;
                }
            } else {

                switch (i) {
                    case 0:
                        map.put("value", name == null ? "未设置" : name);
                        break;
                    case 1:
                        map.put("value", Sex == null ? "未设置" : Sex);
                        break;
                    case 2:
                        map.put("value", idCard == null ? "未设置" : idCard);
                        break;
                    case 3:
                        map.put("value",  SsCardNo == null ? "未绑卡" :  SsCardNo);
                        break;
                    case 4:
                        map.put("value", u.getTelMobile());
                        break;
                    case 5:
                        map.put("value", "请选择");
                        break;
                }
            }
            data.add(map);
        }
        // The ID card row is removed when the hospital config value for SUPPORT_SHOW_IDCARD,
        // turned into a string with "" +, equals YesOrNo.NO. A missing entry becomes the string
        // null, which keeps the row. Removing index 2 leaves five rows with area still last, which
        // is why the click handler compares against data.size() - 1 rather than a fixed index.
        if (YesOrNo.NO
                .equals("" + HospitalManager.getInstance().getConfigMap().get(
                        BusinessConfigCode.SUPPORT_SHOW_IDCARD))) { // 不显示身份证
            // 需要删除
            data.remove(2);
        }
        adapter.notifyDataSetChanged();
    }

    private void listener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only the last row reacts, which is the area row in both the five-row and six-row
                // layouts. A tap that TouchFastUtil reports as a fast double click is ignored.
                if (position == data.size() - 1) {
                    if (TouchFastUtil.isFastDoubleClick()) {
                        return;
                    }
                    new CityProvinceView(context, true) {

                        // For picks A, B and C the row shows "A  B  C" (each dash replaced by two
                        // spaces) while address keeps "A-B-C". regionId is not used.
                        public void select(String firstStr,
                                           String secondStr, String thirdStr, String regionId) {
                            StringBuffer sBuffer = new StringBuffer();
                            sBuffer.append(firstStr).append("-");
                            sBuffer.append(secondStr).append("-");
                            sBuffer.append(thirdStr);
                            // position is declared final so this later callback can update the row
                            // that was tapped.
                            Map<String, Object> map = data.get(position);
                            String str = sBuffer.toString().replace("-", "  ");
                            map.put("value", str);
                            address = sBuffer.toString();
                            adapter.notifyDataSetChanged();
                        }
                    };
                }

            }
        });
        Button btn = submitBtn;
        ButtonUtil.btnEffect(btn, new CallBackInterface<View>() {

            @Override
            public void callBack(View obj) {

                if (TouchFastUtil.isFastDoubleClick()) {
                    return;
                }
                // With no UserAuth and no card chosen yet, submit only opens the card chooser; its
                // result arrives in onActivityResult.
                if(!update){
                    IntentUtil.startActivityForResult(context,
                            UserAuthChoiceSscardCardActivity.class, UserAuthChoiceSscardCardActivity.REQUEST_CODE, null);
                }else{
                    // Area is checked first, so an empty selection shows the toast and sends
                    // nothing.
                    String area = address == null ? "" : address;
                    if (area.length() < 1) {
                        ToastUtil.showToast(context, "请选择您的地区");
                        return;
                    }
                    try {
                        deliveryParams.put("area", area);
                        UserAuth ua = UserManager.getInstance().getUserAuth();
                        User u = UserManager.getInstance().getUser();
                        // With a stored UserAuth, its fields overwrite any card values placed by
                        // onActivityResult; without one, the card values stay. cardType is always
                        // the string 1.
                        if (ua != null) {
                            deliveryParams.put("userId", u.getWebUserId());
                            deliveryParams.put("userName", u.getUsername());
                            deliveryParams.put("sex", ua.getSex());
                            deliveryParams.put("idCard", ua.getIdCard());
                            deliveryParams.put("cardNo", ua.getCardNo());
                            deliveryParams.put("cardType", "1");
                            deliveryParams.put("name", ua.getName());
                        }
                        UserApi.editorPersonMsg(context, deliveryParams, new CallBackInterface<JSONObject>() {
                            @Override
                            public void callBack(JSONObject data) {
                                // A null response does nothing: no toast is shown and the page
                                // stays open.
                                if (data != null) {
                                    Gson gson = new Gson();
                                    try {
                                        // The "entity" object is turned into a UserAuth with Gson
                                        // and replaces the stored one before the page closes. A
                                        // missing entity or bad JSON shows the failure toast
                                        // instead.
                                        JSONObject json = data.getJSONObject("entity");
                                        UserAuth userAuth = gson.fromJson(json.toString(),UserAuth.class);
                                        UserManager.getInstance().setUserAuth(userAuth);
                                        ToastUtil.showToast(context, "信息提交成功");
                                        onBackPressed();
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context, "信息提交失败");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        ToastUtil.showToast(context, "信息提交失败");
                                    }
                                }
                            }
                        });
                    } catch (Exception es) {
                        // Catches a JSONException from the put calls, or any runtime error before
                        // the request, and only logs it; no toast is shown.
                        es.printStackTrace();
                    }
                }

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UserAuthChoiceSscardCardActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            // The chooser returns the card's position in CardManager's list as a string extra
            // named "result"; it is parsed and used as an index into getSsCardList.
            int index = Integer.parseInt(data.getStringExtra("result"));
            Sscard sscard = CardManager.getInstance().getSsCardList().get(index);
            submitBtn.setText("确认并修改");
            // Sex is derived from the card's ID number with IDentityUtil, not read from the card,
            // and it then drives both the icon and the sex row.
            String sex = IDentityUtil.getSexFromIDcard(sscard.getIdCard());
            setSex("男".equals(sex) ? 0 : 1);
            initData(sscard.getName(), sex, sscard.getIdCard(), sscard.getSscardNo());
            // A fresh object discards values from any earlier choice; area is added later, at
            // submit.
            deliveryParams = new JSONObject();
            try {
                User u = UserManager.getInstance().getUser();
                deliveryParams.put("userId", u.getWebUserId());
                deliveryParams.put("userName", u.getUsername());
                deliveryParams.put("sex", sex);
                deliveryParams.put("idCard", sscard.getIdCard());
                deliveryParams.put("cardNo", sscard.getSscardNo());
                deliveryParams.put("cardType", "1");
                deliveryParams.put("name", sscard.getName());
                // update is set after the puts, so if one throws, it keeps its earlier value and
                // submit still opens the chooser.
                update = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
