/*
 * Shows a full-width popup near the top of the screen with a Gallery of the hospitals from
 * HospitalManager's frequent list, and starts on the entry whose id matches the current hospital.
 * The constructor copies that list and finds the start index. initView then builds and shows the
 * popup, and only after that does listener() attach the handlers. Selecting an item enlarges it
 * and shrinks the others. Clicking a different hospital dismisses the popup, shows the activity's
 * load dialog and asks IndexPageOperator to switch, then calls success() or failed().
 * setMarginTop, success and failed are empty public hooks that a subclass can override, and
 * close() is shared by the exit paths.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.adapter.PopHospitalChoiceAdapter;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.IndexPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HospitalChoiceActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:定义一个专门的控件处理医院选择View 的相关操作
 */
public class HospitalChoiceView {

    /**
     * Tapping this closes the popup and then opens HospitalChoiceActivity.
     */
    private TextView moreHospitalIV;//更多医院
    private BaseActivity context;
    private PopupWindow pWindow;
    private Gallery mGallery = null;
    private PopHospitalChoiceAdapter galleryAdapter = null;
    /**
     * A copy of the frequent list taken once in the constructor. The adapter shows it and the
     * click handler indexes it by gallery position, so both rely on the same order.
     */
    private List<Hospital> mData = new ArrayList<>();
    /**
     * Index of the current hospital in mData. It stays 0 when no id matches or the list is empty,
     * so the gallery then starts at the first entry.
     */
    private int currentPosition = 0;

    public HospitalChoiceView(BaseActivity context) {
            this.context = context;
        mData.clear();
        mData.addAll(HospitalManager.getInstance().getFrequentHospitalList());

        //找到当前选中的位置
        Hospital currentHosptal = HospitalManager.getInstance().getCurrentHospital();
        // Entries are matched by id, not by object, and break keeps the first match. For example,
        // ids [A, B, C] with current hospital B give currentPosition 1.
        for (int i = 0; i < mData.size(); i++) {
            Hospital hospital = mData.get(i);
            if (hospital.getHospitalId().equals(currentHosptal.getHospitalId())) {
                currentPosition = i;
                break;
            }
        }

        // initView must run first because listener() uses mGallery and moreHospitalIV, which are
        // created there.
        initView();
        listener();
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Inflated with no parent because the view becomes the popup's content rather than part of
        // the activity layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.hospital_choice_view,null);
        //点击空白区时候关闭
        rootView.setFocusable(true);

        mGallery = (Gallery) rootView.findViewById(R.id.hospital_gallery);
        moreHospitalIV = (TextView)rootView.findViewById(R.id.more_hospital_iv);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mGallery.getLayoutParams();

        // Pushes the gallery down by DensityUtil.getHeight(context, 50) inside the popup.
        lp.setMargins(0, DensityUtil.getHeight(context,50),0,0);
        mGallery.setLayoutParams(lp);
        mGallery.setFadingEdgeLength(0);
        mGallery.setBackgroundColor(Color.TRANSPARENT);

        //设置Gallery的adapter
        galleryAdapter = new PopHospitalChoiceAdapter(context,mData);
        mGallery.setAdapter(galleryAdapter);

        galleryAdapter.notifyDataSetChanged();

        //设置默认选择位置
        mGallery.setSelection(currentPosition);

        //初始化PopWindow视图
        pWindow = new PopupWindow(rootView);
        // Focusable plus outside-touchable plus a background drawable lets a tap outside the popup
        // dismiss it, and that dismissal also fires the listener below.
        pWindow.setFocusable(true);
        pWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        pWindow.setBackgroundDrawable(dw);
        pWindow.setBackgroundDrawable(new BitmapDrawable());

        // Every dismissal, whether from an outside tap or from close(), undoes the
        // setMarginTop(true) call made after showing.
        pWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setMarginTop(false);
            }
        });

        //设置窗口大小和显示位置
        Point point = DensityUtil.getDisplayPoint(context);
        // Full screen width; the height is 300 converted by DensityUtil.getHeight.
        pWindow.setWidth(point.x);
        pWindow.setHeight(DensityUtil.getHeight(context, 300));

        // The y offset is the status bar height plus 50dp. For example, a 60px status bar at
        // density 3 gives 60 + 150 = 210px from the top.
        pWindow.showAtLocation(context.getRootView(), Gravity.LEFT|Gravity.TOP,0,
                DensityUtil.getStatusHeight(context)+ DensityUtil.dip2px(context,50));
        setMarginTop(true);
    }

    /**
     * 为此特设置事件监听器
     */
    private void listener() {
        mGallery.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // The adapter is told the selected position before the visible cells are rescaled.
                galleryAdapter.setSlidePosition(arg2);//arg2是选中位置索引
                //处理图片
                int size = arg0.getChildCount();
                // Only child views currently attached to the gallery are touched: the selected one
                // is set to full size and every other one to 0.8.
                for (int i = 0; i < size; i++) {
                    View view = arg0.getChildAt(i);
                    if (view == arg1) {
                        view.setScaleX(1.0f);
                        view.setScaleY(1.0f);
                    } else {
                        view.setScaleX(0.8f);
                        view.setScaleY(0.8f);
                    }
                }
            }
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        //点击当前Hospital切换为当前Hospital
        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {
                //位置
                Hospital currentHosptal = HospitalManager.getInstance().getCurrentHospital();
                // Relies on gallery positions matching mData indices, because the adapter was
                // built over this same list.
                final Hospital selectHospital = mData.get(arg2);
                //相当于未改变
                if(currentHosptal.getHospitalId().equals(selectHospital.getHospitalId())){
                    // When the clicked hospital is already current, only a toast is shown and the
                    // popup stays open.
                    String content = "您当前已经是"+selectHospital.getHospitalName();
                    context.showToast(content);
                }else {
                    // close() also hides the load dialog, so it has to run before showLoadDialog;
                    // otherwise the new dialog would be hidden at once.
                    close();
                    context.showLoadDialog();
                    context.cancleAllCancle();

                    //改变当前hospital
                    IndexPageOperator.changeHospital(context,selectHospital.getHospitalId(), new CallBackInterface<Boolean>() {
                        @Override
                        public void callBack(Boolean aBoolean) {
                            // The popup is already dismissed at this point, so this mainly hides
                            // the load dialog shown before the request.
                            close();
                            if(aBoolean){
                                success();
                            }else {
                                failed();
                            }
                        }
                    });
                }
            }
        });

        //更多医院
        moreHospitalIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TouchFastUtil filters rapid repeat taps so the activity is not started twice.
                if(!TouchFastUtil.isFastDoubleClick()){
                    //隐藏更多医院子控件
                    close();
                    // The Handler binds to the calling thread. Starting the activity 100 ms later
                    // lets the popup dismissal go through first.
                    Handler handler=new Handler();

                    Runnable runable=new Runnable() {
                        @Override
                        public void run() {
                            IntentUtil.startActivity(context, HospitalChoiceActivity.class,null);
                        }
                    };
                    handler.postDelayed(runable, 100);
                }
            }
        });
    }

    /**
     * 弹出框显示或关闭时调整顶部Margin，默认不做处理
     */
    public void setMarginTop(boolean isShow){
    };

    /**
     * 成功时触发的事件
     */
    public void success(){
    };

    /**
     * 失败时触发的事件
     */
    public void failed(){
    };

    /**
     * Hides the load dialog and dismisses the popup, and can be called repeatedly. The null check
     * covers a call made before initView has created the window.
     */
    public void close() {
        context.hideLoadDialog();
        if (pWindow != null) {
            pWindow.dismiss();
        }
    }
}
