/*
 * Base for fragment activities that builds its whole view tree in code. The tree is a root layout
 * holding a head bar and a body, and the body stacks the page content under an empty/error layer
 * driven by an ExceptionView. onCreate assembles that tree, inflates a layout whose name comes
 * from the class name, shows the empty state, then hands off to the subclass's initView. Network
 * work is coordinated through a queue of RequestFactory objects that the retry button replays, and
 * through a counter that hides the loading dialog when it reaches zero. Lifecycle hooks back up
 * the user, card and hospital managers, report to the analytics agent, cancel HTTP requests on
 * stop, and release the receiver, dialog and queue on destroy.
 */
package com.fenbetor.palmhospital.view.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.fenbetor.palmhospital.common.FlymeUtils;
import com.fenbetor.palmhospital.common.HttpJsonFactory;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.interfaces.RequestFactory;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import java.util.LinkedList;
import java.util.Queue;

public abstract class BaseFragmentActivity extends FragmentActivity implements BaseInterface {

    /**
     * Created in onCreate and set to null in onDestroy; the show and hide methods check for null,
     * so calls after destroy do nothing.
     */
    protected IProgressDialog loadDialogUtil;
    /**
     * Alias for this, used wherever a Context or the activity is needed, including inside
     * anonymous classes.
     */
    protected BaseFragmentActivity context = this;

    protected AFWInjector mInjector = AFWInjector.getInstance();
    protected ResourceHelper helper = ResourceHelper.getInstance();

    /**
     * FIFO of requests kept for replay: the retry button in the error view runs every queued entry
     * through dequeAllRequest. It is set to null in onDestroy.
     */
    protected Queue<RequestFactory> requestFactoryQueue = new LinkedList<RequestFactory>();// 请求事务管理器
    protected int requestCount = 0;//注意，此处必须为栈数量大小
    /**
     * At most one instance is registered at a time; registerReceiver replaces it and onDestroy
     * unregisters it.
     */
    private InternalReceiver internalReceiver = null;// 广播接收
    protected RelativeLayout rootView, headLayout, bodyLayout, contentLayout,
            emptyLayout;//资源存放页面
    protected ExceptionView exceptionView;
    protected String tag;

    /**
     * needCJ and belowStatusBar are read by showCJ inside onCreate, so a subclass must set them in
     * its field initializers for them to take effect.
     */
    protected boolean needCJ = true;
    protected boolean belowStatusBar = true;
    /**
     * Icons that showBodyView passes to the ExceptionView for the no-data state and for the
     * busy/error states.
     */
    protected int noDataResId = R.drawable.no_data;
    protected int busyResId = R.drawable.net_busy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AFWAppManager.getAppManager().addActivity(this);

        // The whole tree is built in code; rootView becomes the window's content view and takes
        // the theme color as its background.
        rootView = new RelativeLayout(context);
        rootView.setBackgroundColor(getResources().getColor(
                R.color.theme_color));
        rootView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootView);

        headLayout = new RelativeLayout(context);
        // The id lets setBodyBelowOnTitleBar anchor bodyLayout BELOW headLayout.
        headLayout.setId(R.id.head_layout);
        bodyLayout = new RelativeLayout(context);

        // 必须在bodyLayout创建后设置
        setBodyBelowOnTitleBar(true);
        // bodyLayout is added before headLayout, so the head is drawn on top of the body wherever
        // they overlap, as after setBodyBelowOnTitleBar(false).
        rootView.addView(bodyLayout);// 先添加bodylayout,head和发生错误需的画面

        rootView.addView(headLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));// 再添加头部布局

        contentLayout = new RelativeLayout(context);
        contentLayout.setBackgroundColor(Color.WHITE);
        emptyLayout = new RelativeLayout(context);
        emptyLayout.setBackgroundColor(Color.WHITE);

        // emptyLayout hosts the empty, no-data and busy screens; the callback is the retry action
        // and replays every queued request.
        exceptionView = new ExceptionView(emptyLayout,
                new CallBackInterface<View>() {

                    @Override
                    public void callBack(View obj) { // 重试时重新执行排队的请求
                        dequeAllRequest();
                    }
                });

        bodyLayout.addView(contentLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 添加加载内容
        // Added after contentLayout, so the empty/error layer covers the content whenever both are
        // visible.
        bodyLayout.addView(emptyLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));// 添加空态布局

        loadDialogUtil = new IProgressDialog(context);
        // Inflation runs after contentLayout exists and before initView, so injected views are
        // ready when the subclass sets itself up.
        loadDefautLayout();

        LoggorUtil.v("page", getClass().getName());

        // Pages start in the empty state with the content hidden until showBodyView(CONTENT_VIEW)
        // is called.
        showBodyView(BaseActivity.BodyView.EMPTY_VIEW);

        showCJ();
        // The subclass hook is called last, so the layouts, the dialog and the injected views
        // already exist.
        initView();
    }

    private void showCJ() {
        if (needCJ) {
            LoggorUtil.v("flyme", FlymeUtils.isFlyme() + "");
            // The range is API 19 through 21, because LOLLIPOP_MR1 is 22 and excluded. Only on
            // those versions is the status bar made translucent, and rootView fits system windows
            // only when belowStatusBar is also true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                // 作用，把当导航栏的整个背景全部覆盖，保留部分padding的颜色
                getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                rootView.setFitsSystemWindows(belowStatusBar); // 内容画面包含顶部状态栏
            }
        }
        // Runs whatever needCJ is, so the body gets a white background whenever belowStatusBar is
        // set.
        if (belowStatusBar)
            bodyLayout.setBackgroundColor(Color.WHITE);
    }

    /**
     * 保存数据
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The launch intent's extras go into the saved state, so onRestoreInstanceState can put
        // them back on the intent of the recreated activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            outState.putAll(bundle);
        }
        LoggorUtil.v("数据管理", "Activity 容易被销毁的时候调用 数据备份");
        // The managers back up here as well as in the application's onLowMemory.
        UserManager.getInstance().backUp();//数据备份
        CardManager.getInstance().backUp();//数据备份
        HospitalManager.getInstance().backUp();//数据备份
    }

    /**
     * 恢复数据
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Every saved key, both the copied extras and whatever the framework stored, is merged
        // into the current intent's extras.
        if (savedInstanceState != null)
            getIntent().putExtras(savedInstanceState);

    }

    /**
     * true anchors bodyLayout below headLayout; false lets it fill rootView from the top, under
     * the head. New params are set each time, so any earlier rules are dropped.
     */
    protected void setBodyBelowOnTitleBar(boolean right) {
        if (right) {
            RelativeLayout.LayoutParams blrl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            blrl.addRule(RelativeLayout.BELOW, headLayout.getId());
            bodyLayout.setLayoutParams(blrl);
        } else {
            RelativeLayout.LayoutParams blrl = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            bodyLayout.setLayoutParams(blrl);
        }
    }

    /**
     * 添加头部布局文件
     */
    protected void addHeader(View view) {
        headLayout.addView(view);
    }

    /**
     * 得到具体的head布局文件
     *
     * @return
     */
    protected View getHeader() {
        // Returns the first child of headLayout, or null when no header has been added.
        return (headLayout.getChildCount() > 0) ? headLayout.getChildAt(0)
                : null;
    }

    protected View getHeader(int index) {
        // Returns null for any index outside 0..childCount-1, for example -1, or 2 when only two
        // headers exist.
        return (headLayout.getChildCount() > index) && index > -1 ? headLayout
                .getChildAt(index) : null;
    }

    protected void setHeadBelowStatusBar(boolean right) {
        if (right) {
            // A top padding equal to the status bar height pushes the header content below the
            // status bar; false removes all padding.
            headLayout.setPadding(0, DensityUtil.getStatusHeight(context), 0, 0);
        } else {
            headLayout.setPadding(0, 0, 0, 0);
        }
    }

    public View getRootView() {
        return rootView;
    }

    protected void addContentView(View view) {
        // Index 0 makes each new view the first child, so it draws beneath the views added
        // earlier.
        contentLayout.addView(view, 0);// 每次添加都在第一层添加
    }

    /**
     * 注册广播
     *
     * @param actionArray
     */
    final protected void registerReceiver(String[] actionArray) {
        // The close-dialog action is always in the filter, so that broadcast hides this page's
        // loading dialog even when actionArray is null.
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(
                "com.fenbetor.palmhospital.close.dialog");
        if (actionArray != null) {
            for (String action : actionArray) {
                intentfilter.addAction(action);
            }
        }

        // Any previous receiver is unregistered and replaced, so each call swaps the filter rather
        // than adding to it; a new call must repeat the old actions to keep them.
        if (null == internalReceiver) {
            internalReceiver = new InternalReceiver();
        } else {
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
            internalReceiver = new InternalReceiver();
        }

        registerReceiver(internalReceiver, intentfilter);
    }

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without an intent or an action are dropped, which lets handleReceiver
            // call getAction().equals without a null check.
            if (intent != null && intent.getAction() != null)
                handleReceiver(context, intent);

        }

    }// end internalReceiver

    /**
     * 处理具体广播事件
     *
     * @param context
     * @param intent
     */
    protected void handleReceiver(Context context, Intent intent) {
        // A subclass that handles its own actions should call super to keep the close-dialog
        // behaviour.
        if (intent.getAction().equals(
                "com.fenbetor.palmhospital.close.dialog")) {
            hideLoadDialog();
        }
    }

    /**
     * 加载默认布局文件，以配置类对应同名layout
     */
    private void loadDefautLayout() {
        try {
            // tag is set first, so the catch block and getPageTag can report the layout name even
            // when the lookup fails.
            tag = getModuleName();
            // The layout is found by name rather than by an R constant; for a class FooBarActivity
            // this looks up foo_bar_activity.
            int layoutResID = helper.getResourceId(ResourceHelper.mLayout, tag);
            View view = LayoutInflater.from(context).inflate(layoutResID, null);
            view.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            addContentView(view);
            // 注入view和事件
            mInjector.injectView(context);
        } catch (Exception e) {
            e.printStackTrace();
            LoggorUtil.w(getPageTag(), "找不到 " + tag + ".xml");
        }
    }


    /**
     * 得到页面对应的配置名
     *
     * @return
     */
    public String getModuleName() {
        String moduleName = null;

        StringBuffer sb = new StringBuffer();

        // moduleName is always null at this point, so the class name is always used.
        if (moduleName == null || moduleName.equalsIgnoreCase("")) {
            String[] array = getClass().getName().split("\\.");
            moduleName = array[array.length - 1];
            int length = moduleName.length();
            // Example: UIPayActivity becomes U_I_Pay_Activity and is returned as u_i_pay_activity.
            // Every ASCII capital after the first character gets an underscore, so runs of
            // capitals are split letter by letter.
            for (int i = 0; i < length; i++) {
                char ch = moduleName.charAt(i);
                if (ch >= 'A' && ch <= 'Z') {
                    if (0 == i) {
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

    @Nullable
    @Override
    public View findViewById(@IdRes int id) {
        // Lookups search only contentLayout, so views in headLayout are not found here; use
        // getHeader for those.
        return contentLayout.findViewById(id);
    }

    /**
     * 弹出短吐司
     *
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtil.showToast(context, msg);
    }


    /**
     * 显示提示框
     */
    @Override
    public void showLoadDialog() {
        if (loadDialogUtil != null)
            loadDialogUtil.show();
    }

    public void setLoadDialogContent(String content) {

    }

    /**
     * 取消加载对话框
     */
    @Override
    public void hideLoadDialog() {
        // 以免空指针
        if (loadDialogUtil != null)
            loadDialogUtil.hide();
    }

    /**
     * 显示主内容
     */
    @Override
    public void showBodyView(BaseActivity.BodyView type) {
        // contentLayout is visible only for CONTENT_VIEW; every other type hides it.
        contentLayout.setVisibility(type == BaseActivity.BodyView.CONTENT_VIEW ? View.VISIBLE
                : View.GONE);

        // BUSY_VIEW and ERROR_VIEW show the same busy screen with a retry button, and each
        // non-content state also hides the loading dialog.
        if (type == BaseActivity.BodyView.BUSY_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId,
                    "网络开小差了,请稍后再试!",
                    "再试一遍");
        } else if (type == BaseActivity.BodyView.EMPTY_VIEW) {
            hideLoadDialog();
            exceptionView.showEmpty();
        } else if (type == BaseActivity.BodyView.NO_DATA_VIEW) {
            hideLoadDialog();
            exceptionView.showNoData(noDataResId,
                    "空空的，啥也没有");
        } else if (type == BaseActivity.BodyView.ERROR_VIEW) {
            hideLoadDialog();
            exceptionView.showNetBusy(busyResId,
                    "网络开小差了,请稍后再试!",
                    "再试一遍");
        } else {
            // Reached for CONTENT_VIEW and also for null, where content stays hidden but the error
            // layer is cleared; the loading dialog is left as it is.
            exceptionView.showContent();
        }
    }

    public void showNOData(int icon, String content) {
        // Unlike showBodyView, this and setErrorIconText only change the error layer and leave the
        // visibility of contentLayout untouched; the two methods do the same thing.
        exceptionView.showNoData(icon, content);
    }

    public void setErrorIconText(int icon, String log) {
        exceptionView.showNoData(icon, log);
    }

    /**
     * 当前页面的Tag
     *
     * @return
     */
    @Override
    public String getPageTag() {
        // Before loadDefautLayout sets tag, this returns "debug-null".
        return "debug-" + tag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts analytics session tracking, which the matching call in onPause ends.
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
        // Leaving the foreground cancels this page's HTTP requests and hides the dialog, but the
        // queued RequestFactory entries stay and can still be replayed.
        cancleAllCancle();

    }

    public void cancleAllCancle() {
        hideLoadDialog();
        HttpJsonFactory.cancleRequest(context);
        exceptionView.stopRequest();
    }

    @Override
    public void addRequest(RequestFactory rq) {
        // Ignored when rq is null, or after onDestroy has set the queue to null.
        if (rq != null && requestFactoryQueue != null) {
            requestFactoryQueue.offer(rq);
        }
    }

    public void dequeOneRequest() {
        // The request is removed before it runs, so one that re-queues itself during
        // executeRequest lands at the tail.
        RequestFactory rq = requestFactoryQueue.poll();
        if (rq != null)
            rq.executeRequest(true);
    }

    public void dequeAllRequest() {
        // The size is read once, so only the entries present at the start run. For example, with 3
        // queued where the first re-adds itself, 3 requests run and 1 stays queued.
        int size = requestFactoryQueue.size();
        for (int i = 0; i < size; i++) {
            dequeOneRequest();
        }
    }

    @Override
    public synchronized void dequeRequestCount() {
        // Synchronized on the activity so that concurrent calls cannot lose a decrement. After
        // initRequestCount(2), two calls give 1 then 0 and hide the dialog; an extra call goes to
        // -1, is reset to 0 and hides it again.
        requestCount--;
        if (requestCount == 0 || requestCount < 0) {
            requestCount = 0;
            hideLoadDialog();
        }
    }

    public void initRequestCount(int count) {
        // Set this to the number of requests about to start, before any of them calls
        // dequeRequestCount. A count that is too low hides the dialog early, and one that is too
        // high never reaches zero.
        requestCount = count;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * 点击输入框以外区域时隐藏软键盘
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always reaches super, so views still get the
        // touch after the keyboard is hidden.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus(); // 得到当前页面的焦点,ps:有输入框的页面焦点一般会被输入框占据
            if (SoftInputUtil.isShouldHideKeyboard(v, ev)) { // 判断是否需要隐藏
                SoftInputUtil.hidSoftInputByView(context, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    protected void notifyDataSetChanged() {

    }

    @Override
    public void onBackPressed() {
        // Read before super.onBackPressed, which pops a fragment entry when one exists; the
        // activity is finished explicitly only when nothing was on the back stack.
        boolean hasBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onBackPressed();
        if (!hasBackStack)
            IntentUtil.finishActivity(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SoftInputUtil.hideSoftKeyboard(context);
        if (loadDialogUtil != null) {
            loadDialogUtil.dismiss();
            loadDialogUtil = null;
        }
        // 注销广播
        if (internalReceiver != null) {
            // Pairs with registerReceiver; nulling the field ensures it is not unregistered twice.
            unregisterReceiver(internalReceiver);
            internalReceiver = null;
        }

        requestCount = 0;
        requestFactoryQueue.clear();
        // After this, addRequest ignores any new request because the queue is null.
        requestFactoryQueue = null;

        // Removed from the app-wide activity list last, mirroring addActivity at the start of
        // onCreate.
        AFWAppManager.getAppManager().removeActivity(this);
    }

    protected abstract void initView();

    protected void requestPermissions() {
        // Both result callbacks are empty, so granting or denying a permission changes nothing in
        // this class.
        PermissionsManager.getInstance()
                .requestAllManifestPermissionsIfNecessary(this,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        });
    }

    public enum BodyView {
        CONTENT_VIEW, EMPTY_VIEW, BUSY_VIEW, NO_DATA_VIEW, ERROR_VIEW
    }
}
