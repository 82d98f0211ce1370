/*
 * Builds the detail panel for one medical imaging report shown inside ReportShowActivity. The
 * constructor inflates the layout, injects the annotated views and fills the patient, hospital and
 * date fields. It then starts an asynchronous detail load and wires the click handlers. Hospital
 * config flags decide whether the QR entry and the image-viewing entry appear. Tapping the QR
 * entry fetches a Base64 image through ReportPageOperator and shows it in a popup via showQr; that
 * popup's image gets a drag and pinch-zoom handler whose state lives in the matrix fields further
 * down.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.bean.ReportMedicalDetail;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.activies.page.report.MedicalImagePhotoActivity;
import com.fenbetor.palmhospital.view.activies.page.report.ReportShowActivity;

import java.text.ParseException;

public class ReportMedicalView {

    private ReportShowActivity context;

    private Report report;

    @AFWInjectView(id = R.id.username)
    private TextView nameTv;

    @AFWInjectView(id = R.id.tv_cardnum)
    private TextView cardNoTv;

    @AFWInjectView(id = R.id.tv_cardtype)
    private TextView cardTypeTv;

    @AFWInjectView(id = R.id.hospital_name)
    private TextView hospitalTv;

    @AFWInjectView(id = R.id.date)
    private TextView dateTv;

    @AFWInjectView(id = R.id.project_name)
    private TextView checkItemNameTV;

    @AFWInjectView(id = R.id.conclusionTV)
    private TextView conclusionTV;

    @AFWInjectView(id = R.id.describeTV)
    private TextView describeTV;

    @AFWInjectView(id = R.id.detail_layout)
    private LinearLayout detailLayout;

    @AFWInjectView(id = R.id.qr_content)
    public TextView qrContent;

    @AFWInjectView(id = R.id.qr_layout)
    public LinearLayout qrLayout;

    @AFWInjectView(id = R.id.look_image_layout)
    private LinearLayout lookImageLayout;

    @AFWInjectView(id = R.id.seperate_view)
    private View seperateView;

    private View rootView;

    private final static String TAG = "11";

    public ReportMedicalView(ReportShowActivity context, Report report) {
        this.context = context;
        this.report = report;
        // Inflated with no parent, so the view only takes effect once the owner attaches what
        // getRootView returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.report_medica_view, null);
        // Injection has to run before any annotated field is used; until then every @AFWInjectView
        // field is null.
        AFWInjector.getInstance().injectView(this, rootView);
        // Prefixing "" turns a missing config entry into the text "null" instead of throwing, so
        // any value other than YES hides the QR entry; the separator is hidden whenever either
        // entry is hidden.
        if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_QR_CODE))) {
            qrLayout.setVisibility(View.VISIBLE);
        } else {
            qrLayout.setVisibility(View.GONE);
            seperateView.setVisibility(View.GONE);
        }

        // Same flag handling as above: only a YES value keeps the image-viewing entry, and any
        // other value removes it together with the separator.
        if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.MEDICALIMAGE_HASIMAGE))) {
            lookImageLayout.setEnabled(true);
        } else {
            lookImageLayout.setVisibility(View.GONE);
            seperateView.setVisibility(View.GONE);
        }

        checkItemNameTV.setText("");
        // The "" prefix keeps trim from throwing on a null project name; such a name is shown as
        // the text "null".
        checkItemNameTV.setText(("" + report.getProjectName()).trim());
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        // Without a default card, the name and card fields keep their layout text; card type "1"
        // shows "(社)" and every other type shows "(诊)".
        if (card != null) {
            nameTv.setText(card.getName());
            cardNoTv.setText(card.getCardNo());
            cardTypeTv.setText(card.getCardtype().equals("1") ? "(社)" : "(诊)");
        }

        String date = "";
        try {
            // The first eight characters returned by dateNoFormat are read as yyyyMMdd and
            // rewritten as yyyy-MM-dd; on ParseException, date stays empty and the field is
            // cleared.
            date = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(report.getImageCheckDate()).substring(0, 8), "yyyyMMdd", "yyyy-MM-dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateTv.setText(date);
        hospitalTv.setText(HospitalManager.getInstance().getCurrentHospital().getHospitalName());
        // Conclusion and description are cleared here because loadData fills them later from an
        // asynchronous callback.
        conclusionTV.setText("");
        describeTV.setText("");
        loadData();
        listener();
    }

    private void listener() {
        lookImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("report", report);
                intent.setClass(context, MedicalImagePhotoActivity.class);
                IntentUtil.startActivity(context, intent, null);
            }
        });

        qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry stays disabled until the request answers, so repeated taps cannot
                // start parallel requests; it is re-enabled for any answer, and a null answer
                // shows no popup.
                qrLayout.setEnabled(false);
                ReportPageOperator.getMedicalQR(context, report, new CallBackInterface<String>() {
                    @Override
                    public void callBack(String s) {
                        qrLayout.setEnabled(true);
                        if (s != null) {
                            showQr(s);
                        }
                    }
                });
            }
        });
    }

    /**
     * Hides the detail area while the request runs and shows it again in the callback even when
     * the result is null, in which case the previous text stays.
     */
    public void loadData() {
        detailLayout.setVisibility(View.INVISIBLE);

        ReportPageOperator.getMedicalDetail(context, report, new CallBackInterface<ReportMedicalDetail>() {
            @Override
            public void callBack(ReportMedicalDetail reportMedicalDetail) {
                if (reportMedicalDetail != null) {
                    checkItemNameTV.setText(("" + report.getProjectName()).trim());
                    // "##" markers become line breaks, so a conclusion "A##B" is shown as A and B
                    // on separate lines.
                    conclusionTV.setText(reportMedicalDetail.getConclusion() == null ? "" : ("" + reportMedicalDetail.getConclusion().replace("##", "\n")).trim());
                    describeTV.setText(reportMedicalDetail.getDescribe() == null ? "" : ("" + reportMedicalDetail.getDescribe().replace("##", "\n")).trim());
                }
                detailLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    public void close() {

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Decodes the Base64 image and scales it so its longer side is two thirds of the screen width,
     * keeping the aspect ratio. For a 1080 px wide screen and a 400x200 bitmap, SCALE is 2.0,
     * WIDTH 720 and HEIGHT 360. For 200x400, HEIGHT is 720 and WIDTH 360. A square bitmap takes
     * the else branch.
     */
    public void showQr(String base64) {

        byte[] arr = Base64.decode(base64, Base64.DEFAULT);
        View view = LayoutInflater.from(context).inflate(R.layout.qr_view, null);
        final PopupWindow pWindow = new PopupWindow(view);
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(true);
        // Colour value 0 gives a fully transparent background.
        ColorDrawable dw = new ColorDrawable(0);
        pWindow.setBackgroundDrawable(dw);

        ImageView popImage = (ImageView) view.findViewById(R.id.pop_image);
        imageViewListener(popImage);
        Point point = DensityUtil.getDisplayPoint(context);

        Bitmap oriBitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
        int WIDTH;
        int HEIGHT;
        float SCALE = (float) oriBitmap.getWidth() / oriBitmap.getHeight();
        if (oriBitmap.getWidth() > oriBitmap.getHeight()) {
            DensityUtil.dip2px(context, 20);
            WIDTH = point.x / 3 * 2;
            HEIGHT = (int) (WIDTH / SCALE);

        } else {
            HEIGHT = point.x / 3 * 2;
            WIDTH = (int) (HEIGHT * SCALE);
        }

        Bitmap bitmap = Bitmap.createScaledBitmap(oriBitmap, WIDTH, HEIGHT, false);
        // HEIGHT now sizes the window rather than the bitmap: at least 250 dp, otherwise the image
        // height plus 20 dp, later multiplied by 1.25. With 720 px and a density of 3, 250 dp is
        // 750 px, so the window is 937 px high.
        if (HEIGHT < DensityUtil.dip2px(context, 250)) {
            HEIGHT = DensityUtil.dip2px(context, 250);
        } else {
            HEIGHT = HEIGHT + DensityUtil.dip2px(context, 20);
        }
        popImage.setImageBitmap(bitmap);

        pWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dims the activity to 30% alpha while the popup is up; the dismiss listener restores full
        // alpha and re-enables the QR entry.
        context.backgroundAlpha(0.3f);
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                context.backgroundAlpha(1f);
                qrLayout.setEnabled(true);
            }
        });

        pWindow.setAnimationStyle(R.style.qr_animation);
        pWindow.setWidth(point.x);
        pWindow.setHeight((int) (HEIGHT * 1.25));
        // The window spans the full screen width but is placed 8 dp from the left and 56 dp plus
        // the status bar height from the top.
        pWindow.showAtLocation(context.getRootView(), Gravity.LEFT | Gravity.TOP, DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 56) + DensityUtil.getStatusHeight(context));
    }

    /**
     * Touch state shared with the listener: matrix is the live image transform, savedMatrix its
     * snapshot at gesture start, start the first finger position, mid the pinch pivot and oldDist
     * the finger spacing when the pinch began.
     */
    Matrix matrix, savedMatrix;
    PointF start;
    PointF mid;
    float oldDist = 1f;
    static final int NONE = 0;//初始化
    static final int DRAG = 1;//拖动
    static final int ZOOM = 2;//缩放
    int mode = NONE;//当前的触摸模式

    /**
     * Resets all gesture state on each call, so every newly shown popup image starts without any
     * translation or zoom.
     */
    public void imageViewListener(final ImageView view) {
        matrix = new Matrix();
        savedMatrix = new Matrix();
        mode = 0;
        start = new PointF();
        mid = new PointF();
        oldDist = 1f;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ImageView view = (ImageView) v;
                // MATRIX scale type is required for setImageMatrix to have any effect.
                view.setScaleType(ImageView.ScaleType.MATRIX);
                // Masking strips the pointer index, so a second finger arrives as
                // ACTION_POINTER_DOWN whichever index it has.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN://按下移动
                        savedMatrix.set(matrix);
                        start.set(event.getX(), event.getY());//记录位置,手指点的位置
                        mode = DRAG;
                        break;
                    case MotionEvent.ACTION_MOVE:

                        if (mode == DRAG) {


                            // Each move restarts from the snapshot, so the translation equals the
                            // total finger movement since the press rather than piling up.
                            matrix.set(savedMatrix);
                            matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);

                            view.setImageMatrix(matrix);
                        } else if (mode == ZOOM) {
                            float newDist = spacing(event);//两指距离
                            // Spacings of 10 px or less are ignored. Otherwise scale is the ratio
                            // to the starting spacing: fingers moving from 100 px to 150 px apart
                            // give 1.5 around the midpoint.
                            if (newDist > 10f) {
                                matrix.set(savedMatrix);
                                float scale = newDist / oldDist;

                                matrix.postScale(scale, scale, mid.x, mid.y);

                            }
                        }

                        view.setImageMatrix(matrix);
                        break;
                    // ACTION_UP falls through, so lifting the last finger or any extra finger both
                    // end the gesture; a remaining finger does nothing until a new press.
                    case MotionEvent.ACTION_UP:

                    case MotionEvent.ACTION_POINTER_UP:
                        mode = NONE;
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        oldDist = spacing(event);
                        // Zoom only starts when the two fingers are more than 10 px apart;
                        // otherwise mode stays DRAG.
                        if (oldDist > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(mid, event);//获取中心点
                            mode = ZOOM;
                        }
                        break;
                }
                // Returning true consumes every event, so the ImageView keeps receiving the rest
                // of the gesture.
                return true;
            }

            // Straight-line distance between pointers 0 and 1, so it is only called in states
            // where two fingers are down.
            private float spacing(MotionEvent event) {
                float x = event.getX(0) - event.getX(1);
                float y = event.getY(0) - event.getY(1);
                return (float) Math.sqrt(x * x + y * y);
            }

            private void midPoint(PointF point, MotionEvent event) {
                float x = event.getX(0) + event.getX(1);
                float y = event.getY(0) + event.getY(1);
                point.set(x / 2, y / 2);//获取中心点，并记录
            }
        });
    }
}
