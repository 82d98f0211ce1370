/*
 * Shows one doctor's profile (photo, name, a department and title line, speciality and
 * introduction) built from JSON strings in the "lastPageParam" map carried by the intent. Three
 * sources are checked in turn: "doctor" (with an optional "office"), "doctorSchedule", and
 * "professor". The first two are rendered at once, while "professor" only supplies an id whose
 * full record is fetched through OtherPageOperator and rendered in the callback. If several keys
 * are present, each later block overwrites the views set by an earlier one, and views hidden by
 * one block are not made visible again by a later one. When speciality and intro are both empty,
 * the ExceptionView shows a no-data state instead of the content.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DoctorIntroActivity extends BaseActivity {

    @AFWInjectView(id = R.id.iv_doc)
    private ImageView iv_doc = null;

    @AFWInjectView(id = R.id.tv_docname)
    private TextView tv_docname = null;

    @AFWInjectView(id = R.id.tv_office)
    private TextView tv_office = null;

    @AFWInjectView(id = R.id.tv_spec)
    private TextView tv_spec = null;

    @AFWInjectView(id = R.id.tv_spec_detail)
    private TextView tv_spec_detail = null;

    @AFWInjectView(id = R.id.tv_intro)
    private TextView tv_intro = null;

    @AFWInjectView(id = R.id.tv_intro_detail)
    private TextView tv_intro_detail = null;

    /**
     * One divider shared by both sections; it is hidden as soon as either the speciality or the
     * intro is empty.
     */
    @AFWInjectView(id = R.id.iv_line)
    private ImageView iv_line = null;

    // 标题
    @AFWInjectView(id = R.id.home_current_hospital_name)
    private TextView tv_title = null;

    /**
     * Container handed to noDataException, which switches it between the content and the "暂无医师介绍"
     * empty state.
     */
    @AFWInjectView(id = R.id.no_doctor_layout)
    private LinearLayout noDoctorLayout = null;
    private ExceptionView noDataException;

    /**
     * Starts as an empty map, so the containsKey checks below simply find nothing when the intent
     * carries no "lastPageParam" extra.
     */
    private Map<String, String> lastPageParam = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base activity's
        // creation code runs.
        belowStatusBar = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        HeaderViewBar headerViewBar = new HeaderViewBar(context, "医生介绍",
                R.drawable.back, R.drawable.home_f, new CallBackInterface<View>() {

            @Override
            public void callBack(View param) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                HomeUtils.goHome(context);
            }
        });
        addHeader(headerViewBar);
        // The header is made transparent and the body is not placed below the title bar, so the
        // content, including the photo, extends under the header.
        headerViewBar.setBackgroundColor(Color.TRANSPARENT);

        setBodyBelowOnTitleBar(false);
        setHeadBelowStatusBar(true);

        // Unchecked cast: the extra is expected to be a Map of String to String.
        Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
        if (serializable != null)
            lastPageParam = (Map<String, String>) serializable;

        noDataException = new ExceptionView(noDoctorLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {

            }
        });

        AppointOffice office = null;
        if (lastPageParam.containsKey("office")) {
            // Parsed before the doctor block because that block prefixes the department line with
            // this office's name.
            office = new Gson().fromJson(lastPageParam.get("office").toString(), AppointOffice.class);
        }

        if (lastPageParam.containsKey("doctor")) {
            AppointDoctor doctor = new Gson().fromJson(lastPageParam.get("doctor").toString(), AppointDoctor.class);
            // The default doctor drawable is passed for both image arguments of loadImage.
            NetImageUtils.loadImage(context, iv_doc, doctor.getPhotourl(),
                    R.drawable.doctor, R.drawable.doctor);
            // String concatenation turns a null name into the text "null" rather than throwing.
            tv_docname.setText("" + doctor.getDoctorName());

            // Example: office "内科" and level "主任医师" give "内科 <img .../> 主任医师", with the divider
            // image between them; with no office the result is " 主任医师", and with no level it is
            // "内科 ".
            String text = "";
            if (office != null && !CharacterUtil.isNullOrEmpty(office.getOutpatientOfficeName())) {
                text += office.getOutpatientOfficeName() + " ";
            }
            if (!CharacterUtil.isNullOrEmpty(doctor.getLevelname())) {
                if (office != null && !CharacterUtil.isNullOrEmpty(office.getOutpatientOfficeName())) {
                    // The drawable's int resource id is written into the src attribute as decimal
                    // text; the ImageGetter below parses it back into an id.
                    text += "<img src=\"" + R.drawable.doctor_info_divider + "\" /> " + doctor.getLevelname();
                } else {
                    text += " " + doctor.getLevelname();
                }
            }

            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    // Integer.parseInt throws for any src that is not an int, so the text given to
                    // Html.fromHtml must carry only the ids inserted above.
                    int id = Integer.parseInt(source);
                    Drawable drawable = getResources().getDrawable(id);
                    // Html image spans draw a drawable within its bounds, so without setBounds the
                    // divider would have empty bounds and not appear.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            tv_office.setText(Html.fromHtml(text, imageGetter, null));

            if (!CharacterUtil.isNullOrEmpty(doctor.getSpeciality())) {
                // "##" marks line breaks in the stored text; a real newline works here because the
                // speciality is set as plain text.
                tv_spec_detail.setText("" + doctor.getSpeciality().replace("##", "\n"));
            } else {
                tv_spec_detail.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                tv_spec.setVisibility(View.GONE);
            }

            if (!CharacterUtil.isNullOrEmpty(doctor.getIntro())) {
                // The intro goes through Html.fromHtml, where plain newlines collapse into spaces,
                // so "##" becomes "<br>" instead.
                tv_intro_detail.setText(Html.fromHtml("" + doctor.getIntro().replace("##", "<br>")));
            } else {
                tv_intro.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                tv_intro_detail.setVisibility(View.GONE);
            }
            // The no-data view appears only when both texts are empty; if just one is present, its
            // section alone is shown.
            if (CharacterUtil.isNullOrEmpty(doctor.getSpeciality()) && CharacterUtil.isNullOrEmpty(doctor.getIntro())) {
                noDataException.showNoData(R.drawable.no_doctor_intro, "暂无医师介绍");
            } else {
                noDataException.showContent();
            }
        }

        // Same layout as the doctor block, but the department name comes from the schedule itself
        // and the registration type stands in for the title.
        if (lastPageParam.containsKey("doctorSchedule")) {
            DoctorSchedule doctorSchedule = new Gson().fromJson(lastPageParam.get("doctorSchedule").toString(), DoctorSchedule.class);

            NetImageUtils.loadImage(context, iv_doc, doctorSchedule.getPhotourl(),
                    R.drawable.doctor, R.drawable.doctor);
            tv_docname.setText("" + doctorSchedule.getDoctorName());

            String text = "";
            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallOfficeName())) {
                text += doctorSchedule.getOutCallOfficeName() + " ";
            }
            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getRegistrationType())) {
                if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getOutCallOfficeName())) {
                    // Every "号" is stripped from the registration type, e.g. "专家号" is displayed as
                    // "专家".
                    text += "<img src=\"" + R.drawable.doctor_info_divider + "\" /> " + doctorSchedule.getRegistrationType().replaceAll("号", "");
                } else {
                    text += " " + doctorSchedule.getRegistrationType().replaceAll("号", "");
                }
            }

            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                public Drawable getDrawable(String source) {
                    int id = Integer.parseInt(source);
                    Drawable drawable = getResources().getDrawable(id);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    return drawable;
                }
            };
            tv_office.setText(Html.fromHtml(text, imageGetter, null));

            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getSpeciality())) {
                tv_spec_detail.setText("" + doctorSchedule.getSpeciality().replace("##", "\n"));
            } else {
                tv_spec_detail.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                tv_spec.setVisibility(View.GONE);
            }

            if (!CharacterUtil.isNullOrEmpty(doctorSchedule.getIntro())) {
                tv_intro_detail.setText(Html.fromHtml("" + doctorSchedule.getIntro().replace("##", "<br>")));
            } else {
                tv_intro.setVisibility(View.GONE);
                iv_line.setVisibility(View.GONE);
                tv_intro_detail.setVisibility(View.GONE);
            }

            if (CharacterUtil.isNullOrEmpty(doctorSchedule.getSpeciality()) && CharacterUtil.isNullOrEmpty(doctorSchedule.getIntro())) {
                noDataException.showNoData(R.drawable.no_doctor_intro, "暂无医师介绍");
            } else {
                noDataException.showContent();
            }
        }

        // Only the doctor id is read from this parameter; everything shown comes from the network
        // response.
        if (lastPageParam.containsKey("professor")) {
            Professor professor = new Gson().fromJson(lastPageParam.get("professor").toString(), Professor.class);
            getProfessor(professor.getDoctorId());
        }
    }

    /**
     * Requests the professor's introduction asynchronously and fills the same views in the
     * callback, using the same rules as the blocks in initView.
     */
    public void getProfessor(String doctorId) {
        OtherPageOperator.getProfessorIntro(context, doctorId, new CallBackInterface<Professor>() {
            @Override
            public void callBack(Professor professor) {
                // A null result leaves the views as they were, and the no-data view is not
                // changed.
                if (professor != null) {
                    NetImageUtils.loadImage(context, iv_doc, professor.getPhotoUrl(),
                            R.drawable.doctor, R.drawable.doctor);
                    tv_docname.setText("" + professor.getName());

                    String text = "";
                    if (!CharacterUtil.isNullOrEmpty(professor.getDepartmentName())) {
                        text += professor.getDepartmentName() + " ";
                    }
                    if (!CharacterUtil.isNullOrEmpty(professor.getLevelName())) {
                        if (!CharacterUtil.isNullOrEmpty(professor.getDepartmentName())) {
                            text += "<img src=\"" + R.drawable.doctor_info_divider + "\" /> " + professor.getLevelName();
                        } else {
                            text += " " + professor.getLevelName();
                        }
                    }

                    Html.ImageGetter imageGetter = new Html.ImageGetter() {
                        public Drawable getDrawable(String source) {
                            int id = Integer.parseInt(source);
                            Drawable drawable = getResources().getDrawable(id);
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                            return drawable;
                        }
                    };
                    tv_office.setText(Html.fromHtml(text, imageGetter, null));

                    if (!CharacterUtil.isNullOrEmpty(professor.getSpeciality())) {
                        tv_spec_detail.setText("" + professor.getSpeciality().replace("##", "\n"));
                    } else {
                        tv_spec_detail.setVisibility(View.GONE);
                        iv_line.setVisibility(View.GONE);
                        tv_spec.setVisibility(View.GONE);
                    }

                    if (!CharacterUtil.isNullOrEmpty(professor.getIntro())) {
                        tv_intro_detail.setText(Html.fromHtml("" + professor.getIntro().replace("##", "<br>")));
                    } else {
                        tv_intro.setVisibility(View.GONE);
                        iv_line.setVisibility(View.GONE);
                        tv_intro_detail.setVisibility(View.GONE);
                    }
                    if (CharacterUtil.isNullOrEmpty(professor.getSpeciality()) && CharacterUtil.isNullOrEmpty(professor.getIntro())) {
                        noDataException.showNoData(R.drawable.no_doctor_intro, "暂无医师介绍");
                    } else {
                        noDataException.showContent();
                    }
                }
            }
        });
    }

}
