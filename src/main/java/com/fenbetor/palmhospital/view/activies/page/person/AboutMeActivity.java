/*
 * Shows the hospital's about page: a header with a back action, the app version, and hospital
 * details fetched through OtherPageOperator. When the response holds an "entity" object, data
 * fills the name and intro, loads the image, and stores the phone number and website as view tags.
 * Otherwise a default logo takes the place of the image, name and intro. The two click listeners
 * read those tags only when tapped, so a tap before the response arrives, or with the field
 * missing, finds no tag and does nothing.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;

public class AboutMeActivity extends BaseActivity{

    @AFWInjectView(id = R.id.version_tv)
    private TextView versionTV = null;
    @AFWInjectView(id = R.id.we_txt)
    private TextView weTxt = null;
    @AFWInjectView(id = R.id.we_site_txt)
    private TextView weSiteTxt = null;
    @AFWInjectView(id = R.id.hospital_intro)
    private TextView hospitalIntro = null;
    @AFWInjectView(id = R.id.hospital_name)
    private TextView hospitalName = null;
    @AFWInjectView(id = R.id.hospital_image)
    private ImageView hospitalImage = null;
    @AFWInjectView(id = R.id.default_logo)
    private ImageView defaultLogo=null;
    @AFWInjectView(id = R.id.default_about_layout)
    private LinearLayout defaultAboutLayout = null;

    @Override
    protected void initView() {


        addHeader(new HeaderViewBar(context, "关于我们", R.drawable.back, 0,
                new CallBackInterface<View>() {

					@Override
					public void callBack(View obj) {
						onBackPressed();
					}
				}, null));
        // The version text is the letter V followed by GloableConfig.AppVersionName, with no
        // separator.
        versionTV.setText("V" + GloableConfig.AppVersionName);
        //拨打电话
        weTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = weTxt.getTag();
                // A missing tag becomes an empty string, and trimming makes a whitespace-only tag
                // count as empty, so the dial intent is built only for a non-blank number.
                String tel = tag == null ? "" : tag.toString().trim();
                if(tel != null && !"".equals(tel)){
                    // ACTION_DIAL opens the dialer with the number filled in; it does not place
                    // the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+tel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        //打开官方网站
        weSiteTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = weSiteTxt.getTag();
                String web = tag == null ? "" : tag.toString().trim();
                if(web != null && !"".equals(web)) {
                    // Uri.parse adds no scheme, so the address is passed on exactly as it was
                    // stored.
                    Uri uri = Uri.parse(web);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        // If no app can handle the URI, startActivity throws
                        // ActivityNotFoundException; it is caught here, so the tap simply has no
                        // effect.
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app can open this address
                    }
                }
            }
        });
        OtherPageOperator.getHospitalAbout(context, new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject data) {
                // A null response, or one without an "entity" object, takes the fallback branch,
                // which still switches to the content view.
                if(data != null && data.optJSONObject("entity") != null){
                    JSONObject jsonObject = data.optJSONObject("entity");
                    data(jsonObject);
                }else{
                    showBodyView(BodyView.CONTENT_VIEW);
                    defaultLogo.setVisibility(View.VISIBLE);
                    hospitalImage.setVisibility(View.GONE);
                    hospitalIntro.setVisibility(View.GONE);
                    hospitalName.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Applies one "entity" object to the views. Each field is written only when its key exists, so
     * an absent key leaves the view as it was. The phone number and website become tags for the
     * click listeners, not visible text, and they are not trimmed here because the listeners trim
     * when tapped.
     */
    public void data(JSONObject jsonObject){
        /***
         *   介绍
         */
        if(jsonObject.has("content")){
            hospitalIntro.setText(jsonObject.optString("content").toString().trim());
        }
        /**
         * 名字
         */
        if(jsonObject.has("mainTitle")){
            hospitalName.setText(jsonObject.optString("mainTitle").toString().trim());
        }
        /**
         * 电话
         */
        if(jsonObject.has("telus")){
            weTxt.setTag(jsonObject.optString("telus").toString());
        }
        /**
         * 网站
         */
        if(jsonObject.has("officialWebsite")){
            weSiteTxt.setTag(jsonObject.optString("officialWebsite").toString());
        }
        /**
         * 设置图片
         */
        if(jsonObject.has("image")&&jsonObject.optString("image").toString().length()>0){
            hospitalImage.setVisibility(View.VISIBLE);
            // The same default drawable is passed for both drawable arguments of
            // NetImageUtils.loadImage.
            NetImageUtils.loadImage(context, hospitalImage, "" + jsonObject.optString("image").toString(),
                    R.drawable.syshospital_default,
                    R.drawable.syshospital_default);
        }else{
            hospitalImage.setVisibility(View.GONE);
        }

        // These visibility changes run on every call, so name and intro are shown even when their
        // keys were missing, and the default logo from the fallback path is hidden.
        showBodyView(BodyView.CONTENT_VIEW);
        defaultLogo.setVisibility(View.GONE);
        hospitalIntro.setVisibility(View.VISIBLE);
        hospitalName.setVisibility(View.VISIBLE);
    }


}
