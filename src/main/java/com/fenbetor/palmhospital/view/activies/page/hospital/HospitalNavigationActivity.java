/*
 * Shows the current hospital's name, address, icon and contact rows, and launches directions to
 * it. Name, address and icon come from the cached current hospital at once. The contact rows and
 * the destination coordinates come from a request by hospital id, which fills dslat and dslon.
 * Tapping the hospital block or the map icon calls go2, which first tries an amap route URI; if
 * starting it throws, it gets the device location and opens Baidu's web directions instead. The
 * phone icon opens the dialer with the number shown.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.common.LoctionUtils;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

/**
 * 医院导航
 *
 */
public class HospitalNavigationActivity extends BaseActivity {

    /** 跳转百度导航用户位置 */
    private static double longitude = 0;
    /**
     * Both fields are static, so the last location found by go2's fallback is kept across
     * instances and reused as the start of later amap routes. They stay 0 until a location
     * arrives.
     */
    private static double latitude = 0;
    /** 医院信息 */
    @AFWInjectView(id = R.id.hospital_layout)
    private LinearLayout hospitalLayout = null;
    @AFWInjectView(id = R.id.hospital_iv)
    private ImageView hospitalIV = null;
    @AFWInjectView(id = R.id.geo_tv)
    private ImageView geoTV = null;
    /** 地图 */
    private boolean mapViewFlag = false;
    /** 医院名称 */
    @AFWInjectView(id = R.id.hospital_name_tv)
    private TextView hospitalNameTV = null;
    /** 医院地址 */
    @AFWInjectView(id = R.id.hospital_addr_tv)
    private TextView hospitalAddrTV = null;
    @AFWInjectView(id=R.id.telephone_imageview)
    private ImageView telephoneImageview = null;
    @AFWInjectView(id = R.id.tel_tv)
    private TextView telTV = null;
    @AFWInjectView(id = R.id.nearbus_tv)
    private TextView nearBusTV = null;
    @AFWInjectView(id = R.id.email_tv)
    private TextView emailTV = null;
    @AFWInjectView(id = R.id.fax_tv)
    private TextView faxTV = null;
    @AFWInjectView(id = R.id.web_link)
    private TextView webLink = null;
    @AFWInjectView(id = R.id.nearbus_layout)
    private LinearLayout nearBusLayout = null;
    @AFWInjectView(id = R.id.tel_layout)
    private LinearLayout telLayout = null;
    @AFWInjectView(id = R.id.fax_layout)
    private LinearLayout faxLayout = null;
    @AFWInjectView(id = R.id.web_layout)
    private LinearLayout webLayout = null;
    @AFWInjectView(id = R.id.email_layout)
    private LinearLayout emailLayout = null;
    /**
     * Address of the cached hospital. It is URL-encoded as the destination of the Baidu fallback.
     */
    private String address = "";

    /**
     * Destination latitude and longitude as strings, empty until the hospital request returns. go2
     * inserts them unchanged into the amap URI.
     */
    private String dslat = "";

    private String dslon = "";

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "医院导航", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View t) {
                onBackPressed();
            }
        }, null));

        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();

        hospitalNameTV.setText(hospital.getHospitalName());
        address = hospital.getAddress();
        hospitalAddrTV.setText(address);
        // 设置图标
        NetImageUtils.loadImage(context, hospitalIV, hospital.getIconUrl(), R.drawable.syshospital_default,
                R.drawable.syshospital_default);
        // INVISIBLE keeps the rows' space while loading. Once the request returns, each row
        // becomes GONE or VISIBLE depending on whether its value is empty.
        nearBusLayout.setVisibility(View.INVISIBLE);
        telLayout.setVisibility(View.INVISIBLE);
        emailLayout.setVisibility(View.INVISIBLE);
        faxLayout.setVisibility(View.INVISIBLE);
        webLayout.setVisibility(View.INVISIBLE);

        listener();

        showLoadDialog();

        IndexPageOperator.getHospitalById(context, hospital.getHospitalId(), new CallBackInterface<Hospital>() {
            @Override
            public void callBack(Hospital t) {
                // The dialog opened before the request is hidden on every result. This includes
                // null, which leaves all rows invisible.
                hideLoadDialog();
                if (t != null) {
                    if (CharacterUtil.isNullOrEmpty(t.getTrafficroutes())) {
                        nearBusLayout.setVisibility(View.GONE);
                    } else {
                        nearBusLayout.setVisibility(View.VISIBLE);
                    }
                    // String concatenation turns a null value into the text "null", but in that
                    // case the row is already GONE.
                    nearBusTV.setText(t.getTrafficroutes() + "");

                    if (CharacterUtil.isNullOrEmpty(t.getTel())) {
                        telLayout.setVisibility(View.GONE);
                    } else {
                        telLayout.setVisibility(View.VISIBLE);
                    }
                    telTV.setText(t.getTel() + "");

                    if (t.getEmail() != null && !"".equals(t.getEmail())) {
                        emailLayout.setVisibility(View.VISIBLE);
                    } else {
                        emailLayout.setVisibility(View.GONE);
                    }
                    emailTV.setText(t.getEmail());

                    if (t.getFax() != null && !"".equals(t.getFax())) {
                        faxLayout.setVisibility(View.VISIBLE);
                    } else {
                        faxLayout.setVisibility(View.GONE);
                    }
                    faxTV.setText(t.getFax());

                    if (CharacterUtil.isNullOrEmpty(t.getWebUrl())) {
                        webLayout.setVisibility(View.GONE);
                    } else {
                        webLayout.setVisibility(View.VISIBLE);
                    }
                    webLink.setText(t.getWebUrl() + "");

                    dslat = t.getLatitude();
                    dslon = t.getLongitude();
                    // For one fixed hospital id, the response coordinates are replaced by
                    // constants. The id is read from the cached current hospital, not from the
                    // response.
                    if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        dslat = "43.8768800000";
                        dslon = "125.3074100000";
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same event key is logged on every resume and on each tap that starts navigation.
        MobclickAgent.onEvent(context, "HospitalNavigationMap");
    }

    private void go2() {
        // startActivity throws when no app handles the androidamap scheme, which sends control to
        // the location fallback below.
        try {
            String url = "androidamap://route?sourceApplication=amap&slat=" + longitude + "&slon=" + latitude
                    + "&sname=我的位置&dlat=" + dslat + "&dlon=" + dslon + "&dev=0&t=1";
            Uri uri = Uri.parse(url);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(mIntent);
        } catch (Exception e) {

            // The location arrives as an array read as longitude at index 0 and latitude at index
            // 1. A null result skips the browser and only hides the load dialog.
            new LoctionUtils(context, new CallBackInterface<double[]>() {

                @Override
                public void callBack(double[] t) {
                    if (t != null) {
                        longitude = t[0];
                        latitude = t[1];

                        StringBuffer sb = new StringBuffer();
                        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
                        // The destination is the encoded address rather than coordinates, and the
                        // region is the cached hospital's city.
                        sb.append("http://api.map.baidu.com/direction?origin=latlng:" + longitude + "," + latitude
                                + "|name:当前位置&destination=" + Uri.encode(address) + "&mode=driving&region="
                                + hospital.getCity() + "&mode=walking&output=html");
                        Uri uri = Uri.parse(sb.toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                    hideLoadDialog();
                }
            });
        }
    }

    /**
     * 设置监听
     */
    private void listener() {
        geoTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "HospitalNavigationMap");
                go2();
            }
        });

        hospitalLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(context, "HospitalNavigationMap");
                go2();
            }
        });

        telephoneImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The number is taken from the displayed text, so it is whatever the request set.
                // An empty number does nothing, and ACTION_DIAL only fills in the dialer without
                // placing a call.
                String tel = telTV.getText().toString().trim();

                if(tel!=null&&!"".equals(tel)){
                    Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                    // NEW_TASK starts the dialer in its own task.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent2);
                }
            }
        });

    }
}
