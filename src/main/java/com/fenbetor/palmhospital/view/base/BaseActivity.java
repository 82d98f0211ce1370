/*
 * Supplies a shared page skeleton for activities. onCreate builds a root holding a header
 * container over a body that switches between a content area and an exception/empty area, inflates
 * a layout named after the class, and shows the empty state until the subclass calls showBodyView.
 * Subclasses fill the page in initView, which runs once from the first onStart after the skeleton
 * exists. Requests are queued with addRequest, started together by dequeAllRequest and counted
 * down by dequeRequestCount, which closes the shared loading dialog and calls
 * requestFinishCallBack at zero. The class also relays a close-dialog broadcast, keeps intent
 * extras and manager state across recreation, and hides the keyboard on outside touches.
 */
package com.fenbetor.palmhospital.view.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.permission.PermissionsManager;
import com.fenbetor.common.utils.permission.PermissionsResultAction;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.common.PermissionUtil;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.custom.CardStatusTipView;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.ColorManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 当前Activity
 */
public abstract class BaseActivity extends Activity implements BaseInterface {

    /**
     * 内容显示
     */
    public enum BodyView {
        /**
         * 正常时候的
         */
        CONTENT_VIEW,
        /**
         * 正在加载的
         */
        EMPTY_VIEW,
        /**
         * 网络繁忙的
         */
        BUSY_VIEW,
        /**
         * 没有数据
         */
        NO_DATA_VIEW,
        /**
         * 异常
         */
        ERROR_VIEW
    }

    /**
     * 本页
     */
    protected BaseActivity context = this;

    /**
     * 得到依赖注入
     */
    protected AFWInjector mInjector = AFWInjector.getInstance();
    protected ResourceHelper helper = ResourceHelper.getInstance();

    /**
     * Filled by addRequest and drained by dequeAllRequest; onDestroy sets it to null, after which
     * addRequest ignores new requests.
     */
    protected Queue<RequestFactory> requestFactoryQueue = new LinkedList<>();//请求请求队列
    /**
     * 请求计数
     */
    protected int requestCount = 0;
    /**
     * 数据更新的广播
     */
    private InternalReceiver internalReceiver = null;
    /**
     * 是否需要沉浸式状态栏
     */
    protected boolean needCJ = true;
    /**
     * true头布局在状态栏的下面，body在标题的下面
     */
    protected boolean belowStatusBar = true;
    /**
     * 没有数据的时候的显示
     */
    protected int noDataResId = R.drawable.no_data;
    /**
     * 网络繁忙的显示ID
     */
    protected int busyResId = R.drawable.net_busy;
    /**
     * 频道标题
     */
    protected String receiveTitle = null;
    /**
     * 重置自动隐藏软键盘 函数
     */
    protected boolean resetTouchEvent = true;
    /**
     * 需要显示就诊卡的状态
     */
    protected boolean needShowCardStatusTip = false;
    /**
     * 需要分类
     */
    protected String categoryTag = "outpatient";

    /**
     * 请求回来以后是否需要关闭loaddialog
     */
    protected boolean needAutoClose = true;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is forwarded to PermissionUtil after the platform handling.
        PermissionUtil.notifyPermissionsChange(this, permissions, grantResults);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //step 1 传递过来的标题
        receiveTitle = getIntent().getStringExtra("receiveTitle");
        // categoryTag keeps its default "outpatient" unless the intent carries the extra.
        if (getIntent().hasExtra("categoryTag"))
            categoryTag = getIntent().getStringExtra("categoryTag");
        // Registers with the app-wide activity manager; onDestroy removes it again.
        AFWAppManager.getAppManager().addActivity(this);
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(ColorManager.getInstance().getThemeColorVal());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        setContentView(rootView);
        //step 2 初始化头布局 主布局（不包括头布局）
        headLayout = new RelativeLayout(context);
        // The header needs an id before setBodyBelowOnTitleBar, which anchors the body BELOW it by
        // that id.
        headLayout.setId(R.id.head_layout);
        bodyLayout = new RelativeLayout(context);
        setBodyBelowOnTitleBar(true);
        // RelativeLayout draws children in the order added, so adding the body first keeps the
        // header drawn on top when the body is not placed below it.
        rootView.addView(bodyLayout);//先加主布局
        rootView.addView(headLayout, new RelativeLayout.LayoutParams(-1, -2));//再加头布局


        //step 3 添加内容布局的控制
        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);
        //step 4 IE控制布局 添加
        emptyLayout = new RelativeLayout(context);
        emptyLayout.setBackgroundColor(Color.WHITE);
        //step 5 异常显示控制
        exceptionView = new ExceptionView(emptyLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                dequeAllRequest();
            }
        });
        //step 6 childview 添加
        bodyLayout.addView(contentLayout, new RelativeLayout.LayoutParams(-1, -1));
        bodyLayout.addView(emptyLayout, new RelativeLayout.LayoutParams(-1, -1));
        // Must follow the creation of contentLayout, because the inflated default layout is added
        // into it.
        loadDefautLayout();
        LoggorUtil.v("page", this.getClass().getName());
        // The page starts in the empty state; a subclass must call showBodyView(CONTENT_VIEW) to
        // reveal its content.
        showBodyView(BodyView.EMPTY_VIEW);
        // needCJ, belowStatusBar and needShowCardStatusTip are read here during onCreate, so a
        // subclass must set them in field initialisers, which run in its constructor before
        // onCreate.
        showCJ();
        if (needShowCardStatusTip)
            cardStatusTipView = new CardStatusTipView(this);
        loadDialogUtil = new IProgressDialog(context);
        // Arms the one-shot call of initView in onStart.
        loadInitView = true;
    }

    /**
     * 是不是加载初始的View
     */
    protected boolean loadInitView = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared before initView, so later onStart calls, such as returning from another
        // activity, do not rebuild the page.
        if (loadInitView) {
            loadInitView = false;
            initView();
        }
    }

    /**
     * 加载沉浸式布局
     */
    private void showCJ() {
        if (needCJ) {//需要沉浸式
            // Translucent status is requested only on KITKAT and later. fitsSystemWindows then
            // pads the root by the status-bar height when belowStatusBar is true; otherwise the
            // header sits under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                rootView.setFitsSystemWindows(belowStatusBar);
            }
        }
        if (belowStatusBar) {
            bodyLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copies all intent extras into the saved state; onRestoreInstanceState puts them back
        // into the recreated activity's intent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            outState.putAll(bundle);
        }
        LoggorUtil.v("数据管理", "Activity 容易被销毁的时候调用 数据备份");
        // The user, card and hospital managers back up their state each time the activity may be
        // destroyed.
        UserManager.getInstance().backUp();
        CardManager.getInstance().backUp();
        HospitalManager.getInstance().backUp();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null)
            getIntent().putExtras(savedInstanceState);
    }


    /**
     * With true the body is anchored below the header; with false it fills the root from the top
     * and the header overlaps it.
     */
    protected void setBodyBelowOnTitleBar(boolean state) {
        if (state) {
            RelativeLayout.LayoutParams blrl = new RelativeLayout.LayoutParams(-1, -1);
            blrl.addRule(RelativeLayout.BELOW, headLayout.getId());
            bodyLayout.setLayoutParams(blrl);
        } else {
            RelativeLayout.LayoutParams blrl = new RelativeLayout.LayoutParams(-1, -1);
            bodyLayout.setLayoutParams(blrl);
        }
    }

    protected void addHeader(View v) {
        headLayout.addView(v);
    }

    protected View getHeader() {
        // Returns the first header child, or null before any header is added.
        return headLayout.getChildCount() > 0 ? headLayout.getChildAt(0) : null;
    }

    protected View getHeader(int index) {
        // Same for any index in range; for example index 2 with two children, or -1, gives null.
        return headLayout.getChildCount() > index && index > -1 ? headLayout.getChildAt(index) : null;
    }

    protected void setHeadBelowStatusBar(boolean state) {
        if (state) {
            // Top padding equal to the status-bar height moves header content out from under a
            // translucent status bar.
            headLayout.setPadding(0, DensityUtil.getStatusHeight(context), 0, 0);
        } else {
            headLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 头布局的容器
     */
    protected RelativeLayout headLayout;
    /**
     * 根布局
     */
    protected RelativeLayout rootView;

    /**
     * 主布局的容器
     */
    protected RelativeLayout bodyLayout;

    public View getRootView() {
        return rootView;
    }

    /**
     * 内容布局的容器
     */
    protected RelativeLayout contentLayout;
    /**
     * 空布局
     */
    protected RelativeLayout emptyLayout;
    /**
     * 显示异常的control
     */
    protected ExceptionView exceptionView;


    /**
     * 显示的容器里添加的内容
     */
    protected void addContentView(View v) {
        // Index 0 places each new view beneath the views already in the content area in drawing
        // order.
        contentLayout.addView(v, 0);
    }

    /**
     * 增加body的View
     */
    public void addBodyView(View view) {
        bodyLayout.addView(view);
    }

    public RelativeLayout getBodyLayout() {
        return bodyLayout;
    }

    /*****************************************************************************
     * <b>功 能：</b>注册广播<br>
     */
    protected final void registerReceiver(String[] actions) {
        IntentFilter intentfilter = new IntentFilter();
        // The close-dialog action is always included, so every registered activity hides its
        // loading dialog on that broadcast; caller actions are routed to handleReceiver.
        intentfilter.addAction("com.fenbetor.palmhospital.close.dialog");
        if (actions != null) {
            for (String action : actions) {
                intentfilter.addAction(action);
            }
        }
        // A second call replaces the earlier receiver, unregistering the old one first, so at most
        // one receiver per activity is registered.
        if (internalReceiver == null) {
            internalReceiver = new InternalReceiver();
        } else {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
            internalReceiver = new InternalReceiver();
        }
        registerReceiver(internalReceiver, intentfilter);
    }

    /*****************************************************************************
     * <b>功 能：</b>广播接受器<br>
     */

    private class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an action are dropped before handleReceiver, which compares the
            // action string directly.
            if (intent != null && intent.getAction() != null) {
                handleReceiver(context, intent);
            }
        }
    }

    /**
     * Subclasses overriding this need to call super to keep the close-dialog handling.
     */
    protected void handleReceiver(Context ctx, Intent intent) {
        if (intent.getAction().equals("com.fenbetor.palmhospital.close.dialog")) {
            hideLoadDialog();
        }
    }

    protected IProgressDialog loadDialogUtil;
    //模块的名称
    protected String tag;

    /**
     * Builds the default layout name from the simple class name: an underscore goes before each
     * uppercase letter after the first, then all is lowercased, so "WebContentActivity" becomes
     * "web_content_activity". Only ASCII A–Z count as uppercase.
     */
    public String getModuleName() {
        String moduleName = null;
        StringBuffer sb = new StringBuffer();
        if (moduleName == null || moduleName.equalsIgnoreCase("")) {
            moduleName = getClass().getName();
            // Only the last dot segment is kept, so a nested class keeps its "$" part; for example
            // "Outer$Inner" becomes "outer$_inner".
            String[] constantPackageName = moduleName.split("\\.");
            moduleName = constantPackageName[constantPackageName.length - 1];
            int len = moduleName.length();
            for (int i = 0; i < len; i++) {
                char ch = moduleName.charAt(i);
                if (ch >= 'A' && ch <= 'Z') {
                    if (i == 0) {
                        sb.append(ch);
                    } else {
                        sb.append("_").append(ch);
                    }
                } else {
                    sb.append(ch);
                }
            }

        }
        return sb.toString().toLowerCase();
    }

    /**
     * 读取layout
     */
    private void loadDefautLayout() {
        try {
            tag = getModuleName();
            // Looks up a layout resource by that name; if none exists or inflation fails, the
            // exception is caught and a warning logged, leaving the content area empty.
            int layoutId = helper.getResourceId(ResourceHelper.mLayout, tag);
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            addContentView(view);
            // Runs after the view is added, so injection can resolve views through the overridden
            // findViewById.
            mInjector.injectView(this);
            //用什么框架请自行添加
        } catch (Exception e) {
            e.printStackTrace();
            LoggorUtil.w(getPageTag(), "找不到 " + tag + ".xml");
        }
    }

    /***
     * step 4 初始化界面
     */
    protected abstract void initView();

    @Override
    @Nullable
    public View findViewById(@IdRes int id) {
        // Searches only contentLayout, so views in the header or the exception area are not found
        // this way.
        return contentLayout.findViewById(id);
    }

    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }

    /**
     * 显示等待提示 函数
     */
    @Override
    public void showLoadDialog() {
        // loadDialogUtil is null before onCreate completes and after onDestroy, so showing and
        // hiding do nothing then.
        if (loadDialogUtil != null) {
            loadDialogUtil.show();
        }
    }

    public void setLoadDialogContent(String content) {
    }


    /**
     * 隐藏等待提示 函数
     */
    @Override
    public void hideLoadDialog() {
        if (loadDialogUtil != null) {
            loadDialogUtil.hide();
        }
    }

    /**
     * 需要状态提示的控件
     */
    protected CardStatusTipView cardStatusTipView;

    @Override
    public void showBodyView(BodyView bodyType) {
        // Only CONTENT_VIEW keeps the content area visible. Every other type hides it, closes the
        // loading dialog and hands the space to the exception view; BUSY_VIEW and ERROR_VIEW show
        // the same retry screen.
        contentLayout.setVisibility(bodyType == BodyView.CONTENT_VIEW ? View.VISIBLE : View.GONE);
        if (bodyType == BodyView.BUSY_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!",
                    "再试一遍");
        } else if (bodyType == BodyView.EMPTY_VIEW) {
            hideLoadDialog();
            exceptionView.showEmpty();
        } else if (bodyType == BodyView.NO_DATA_VIEW) {
            hideLoadDialog();
            exceptionView.showNoData(noDataResId, "空空的，啥也没有");
        } else if (bodyType == BodyView.ERROR_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId, "网络开小差了,请稍后再试!",
                    "再试一遍");
        } else {
            exceptionView.showContent();
        }
    }

    public void showNOData(int nDataResId, String value) {
        exceptionView.showNoData(nDataResId, value);
    }

    public void setErrorIconText(int icon, String log) {
        exceptionView.showNoData(icon, log);
    }

    @Override
    public String getPageTag() {
        // tag is set by loadDefautLayout during onCreate; before that this returns "debug-null".
        return "debug-" + tag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void cancleAllCancle() {
        // Cancels this activity's pending HTTP requests, then stops the exception view's request
        // state.
        HttpJsonFactory.cancleRequest(context);
        this.exceptionView.stopRequest();
    }

    @Override
    public void addRequest(RequestFactory rq) {
        // Null requests are ignored, as is every request once onDestroy has nulled the queue.
        if (rq != null) {
            if (requestFactoryQueue != null)
                requestFactoryQueue.offer(rq);
        }
    }

    public void clearQueue() {
        requestFactoryQueue.clear();
    }

    public void dequeOneRequest(boolean focus) {
        // Takes the head of the queue; an empty queue yields null and nothing runs. focus is
        // passed to executeRequest unchanged.
        RequestFactory rq = requestFactoryQueue.poll();
        if (rq != null) {
            rq.executeRequest(focus);
        }
    }

    public void dequeAllRequest() {
        dequeAllRequest(true);
    }

    public void dequeAllRequest(boolean focus) {
        // The size is read once and the count set before any request starts, so a request that
        // completes at once still sees the full count. For example, three queued requests give a
        // count of 3, and the third completion brings it to 0.
        int len = requestFactoryQueue.size();
        if (len > 0) {
            // The loading dialog opens only when something is queued.
            showLoadDialog();
        }
        initRequestCount(len);
        for (int i = 0; i < len; i++) {
            dequeOneRequest(focus);
        }

    }

    @Override
    public synchronized void dequeRequestCount() {
        // Each finished request decrements the count. At zero, or below zero from extra calls, it
        // is reset to 0, the dialog hidden if needAutoClose is set, and requestFinishCallBack run.
        // With nothing queued, one call already takes the finish path.
        requestCount--;
        if (requestCount == 0 || requestCount < 0) {
            System.out.print("请求完毕");
            requestCount = 0;
            if (needAutoClose)
                hideLoadDialog();
            requestFinishCallBack();
        }
    }

    /**
     * 都完成以后的回调
     */

    public void requestFinishCallBack() {

    }

    public void initRequestCount(int countNum) {
        // The count is overwritten, not added to.
        requestCount = countNum;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a touch outside the focused field hides the keyboard
        // once per gesture; every event is passed on afterwards.
        if (resetTouchEvent && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (SoftInputUtil.isShouldHideKeyboard(v, ev)) {
                SoftInputUtil.hidSoftInputByView(context,
                        v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        context.getWindow().setAttributes(lp);

    }

    protected void notifyDataSetChanged() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the platform back handling, IntentUtil.finishActivity also runs for this activity.
        IntentUtil.finishActivity(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftInputUtil.hideSoftKeyboard(context);
        if (loadDialogUtil != null) {
            // Dismissed and nulled, so later show and hide calls become no-ops.
            loadDialogUtil.dismiss();
            loadDialogUtil = null;
        }
        if (internalReceiver != null) {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
        }
        requestCount = 0;
        requestFactoryQueue.clear();
        // A null queue turns later addRequest calls into no-ops.
        requestFactoryQueue = null;
        cancleAllCancle();
        AFWAppManager.getAppManager().removeActivity(this);
    }


    protected void requestPermissions() {
        //申请权限
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this,
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }
}
