/*
 * Shows the user's place in a hospital queue and an elapsed-time clock, and reminds them when few
 * people are ahead. loadData fetches the full queue record, restores the saved reminder choice and
 * starts a one-second Timer. Each tick is passed to timeHandler, which redraws the clock and calls
 * flushData every 30 seconds. flushData reloads only the waiting list, sorts it, and posts a
 * notification when an entry's wait number equals the chosen threshold. mData backs the list
 * adapter, and selectDivide indexes divideArr; the header popup changes that index through the
 * server.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.QueueUpTicketCall;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.prescent.adapter.HospitalChoicePopAdapter;
import com.fenbetor.palmhospital.prescent.adapter.QueueUpTicketCallAdapter;
import com.fenbetor.palmhospital.prescent.custom.BoundScrollView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.MessagePageOperator;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueUpTicketCallActivity extends BaseActivity {

    @AFWInjectView(id = R.id.listview)
    private ListView listView = null;

    //底部刷新的布局
    @AFWInjectView(id = R.id.flush_bottom_layout)
    private RelativeLayout flushBottomLayout;

    //底部刷新文本
    @AFWInjectView(id = R.id.flush_bottom_txtview)
    private TextView flushBottomTxtview;
    //底部刷新图标
    @AFWInjectView(id = R.id.flush_bottom_imageview)
    private ImageView flushBottomImageview;

    //顶部刷新的布局
    @AFWInjectView(id = R.id.flush_top_layout)
    private RelativeLayout flushTopLayout;
    //顶部刷新文本
    @AFWInjectView(id = R.id.flush_top_txtview)
    private TextView flushTopTxtview;
    //顶部刷新图标
    @AFWInjectView(id = R.id.flush_top_imageview)
    private ImageView flushTopImageview;

    @AFWInjectView(id = R.id.scrollview)
    private BoundScrollView scrollview;

    @AFWInjectView(id = R.id.wait_time_text)
    private TextView waitTimeText;

    //排队信息
    private QueueUpTicketCall queueUpTicketCall;

    private QueueUpTicketCallAdapter mAdapter;

    private List<QueueUpTicketCall.Waiting> mData = new ArrayList<>();

    /**
     * Replaced in initView by 200.1dp in pixels; scroll offsets past it swap the bottom refresh
     * button for the top one.
     */
    private int marginTop = 10;

    /**
     * Set before a refresh request and cleared only in its callback, so button taps, timer ticks
     * and login broadcasts cannot start a second request while one is pending.
     */
    private boolean isFlushing = false;

    /**
     * Popup labels, index-aligned with divideArr, so popup position i means divideArr[i].
     */
    private List<String> divideTime = new ArrayList<>();

    /**
     * Reminder thresholds in people ahead; 0 never raises a notification because flushData only
     * alarms when the value is above 0.
     */
    private int[] divideArr = new int[]{5, 3, 1, 0};//提醒

    /**
     * Holds an index into divideArr, not the threshold itself, e.g. 1 means remind at 3 people.
     */
    private int selectDivide = 0;

    private Animation operatingAnim;

    /**
     * A reused instance reloads the full queue record rather than only the waiting list.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadData();
    }

    @Override
    protected void initView() {
        // Right icon opens the reminder chooser with the current selection highlighted.
        addHeader(new HeaderViewBar(context, "排队叫号", R.drawable.back, R.drawable.queue_alarm, new CallBackInterface<View>() {
            @Override
            public void callBack(View called) {
                QueueUpTicketCallActivity.this.onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                showDialog(v, divideTime, selectDivide);
            }
        }));
        // A login-success broadcast reaches handleReceiver, which refreshes the list.
        registerReceiver(new String[]{"com.fenbetor.palmhospital.login.success"});

        marginTop = DensityUtil.dip2px(context, 200.1f);

        // Order must match divideArr, since the chosen popup position is used directly as an index
        // into it.
        String[] arr = {"距离5人提醒", "距离3人提醒", "距离1人提醒", "不提醒"};
        for(String item : arr){
            divideTime.add(item);
        }
        // Linear interpolation keeps the spinning refresh icon at a constant speed.
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.button_self_flush);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        //设置刷新按钮显示样式
        flushTopTxtview.setBackgroundDrawable(GradientDrawableUtil.getCycleGradientDrawable("#62c082", "#62c082", DensityUtil.dip2px(context,22.5f)));
        flushBottomTxtview.setBackgroundDrawable(GradientDrawableUtil.getCycleGradientDrawable("#62c082", "#62c082", DensityUtil.dip2px(context,22.5f)));
        // The adapter shares mData, so later code mutates this same list in place and then calls
        // notifyDataSetChanged.
        mAdapter = new QueueUpTicketCallAdapter(context, mData);
        listView.setAdapter(mAdapter);

        listener();
        loadData();
    }

    /**
     * 事件监听
     */
    private void listener(){
        // Exactly one refresh button is visible at a time: the top one once scrolled more than
        // marginTop pixels, the bottom one otherwise.
        scrollview.setScrollViewListener(new BoundScrollView.ScrollViewScrollListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                if(scrollView.getScrollY() > marginTop){
                    flushBottomLayout.setVisibility(View.GONE);
                    flushTopLayout.setVisibility(View.VISIBLE);
                }else {
                    flushBottomLayout.setVisibility(View.VISIBLE);
                    flushTopLayout.setVisibility(View.GONE);
                }
            }
        });
        flushBottomLayout.setOnTouchListener(new OnTouchListenerImp(flushBottomLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View called) {
                flushData();
            }
        }));
        flushTopLayout.setOnTouchListener(new OnTouchListenerImp(flushTopLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View called) {
                flushData();
            }
        }));
    }

    /**
     * 加载数据
     */
    private void loadData(){
        // The callback may receive null, which is handled like an empty queue.
        MessagePageOperator.queueUpTicketList(context, new CallBackInterface<QueueUpTicketCall>() {
            @Override
            public void callBack(QueueUpTicketCall queueUpTicketCallIn) {
                queueUpTicketCall = queueUpTicketCallIn;
                if(queueUpTicketCall != null){
                    // The server's notify value is mapped back to an index: "3" gives index 1. An
                    // unparsable value leaves notify at 0 and selects index 3. A value not in
                    // divideArr, such as "2", keeps index 0.
                    selectDivide = 0;
                    int notify = 0;
                    try {
                        notify = Integer.parseInt(queueUpTicketCall.getWaitNumberNotify());
                    }catch (Exception e){}
                    for(int i = 0; i < divideArr.length; i ++){
                        if(divideArr[i] == notify){
                            selectDivide = i;
                            break;
                        }
                    }
                    mData.clear();
                    mData.addAll(queueUpTicketCall.getWaitingList());
                    mAdapter.notifyDataSetChanged();
                    // Stops the previous timer so repeated loads do not stack tickers; waitTime is
                    // not reset, so the clock continues from its last value.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if(!mData.isEmpty()) {
                        timer = new Timer();
                        // TimerTask runs off the main thread, so it only bumps the counter and
                        // posts to timeHandler, which touches views. A delay of 0 makes the first
                        // tick immediate, bringing waitTime to 1.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                ++waitTime;
                                timeHandler.sendEmptyMessage(0);
                            }
                        }, 0, 1000);//延时0秒，每次实行间隔1秒
                        showBodyView(BodyView.CONTENT_VIEW);
                        // Refresh buttons are enabled only when there are entries to refresh.
                        flushBottomLayout.setEnabled(true);
                        flushTopLayout.setEnabled(true);
                    }else {
                        showNOData(R.drawable.no_topup_record, "暂无排队信息");
                        flushBottomLayout.setEnabled(false);
                        flushTopLayout.setEnabled(false);
                    }
                }else {
                    showNOData(R.drawable.no_topup_record, "暂无排队信息");
                    flushBottomLayout.setEnabled(false);
                    flushTopLayout.setEnabled(false);
                }
            }
        });
    }

    /**
     * 刷新数据
     */
    private void flushData(){
        if(!isFlushing){
            // Both icons share one Animation instance; their labels are hidden while it spins.
            if (operatingAnim != null) {
                //启动刷新动画
                flushTopTxtview.setVisibility(View.GONE);
                flushBottomTxtview.setVisibility(View.GONE);
                flushTopImageview.startAnimation(operatingAnim);
                flushBottomImageview.startAnimation(operatingAnim);
            }
            isFlushing = true;
            // This call returns only the waiting list, which is sorted in place before replacing
            // mData.
            MessagePageOperator.queueUpTicketFlush(context, new CallBackInterface<List<QueueUpTicketCall.Waiting>>() {
                @Override
                public void callBack(final List<QueueUpTicketCall.Waiting> waitingLists) {
                    //排序：按序号排序
                    Collections.sort(waitingLists, new Comparator<QueueUpTicketCall.Waiting>() {
                        @Override
                        public int compare(QueueUpTicketCall.Waiting waiting1, QueueUpTicketCall.Waiting waiting2)
                        {
                            // Explicit comparison instead of subtraction avoids overflow with
                            // Integer.MAX_VALUE. Entries "10", "x", "2" sort as 2, 10, x.
                            int a = waitNumberOf(waiting1);
                            int b = waitNumberOf(waiting2);
                            return a < b ? -1 : (a == b ? 0 : 1);
                        }
                    });
                    mData.clear();
                    mData.addAll(waitingLists);
                    mAdapter.notifyDataSetChanged();
                    isFlushing = false;
                    flushTopImageview.clearAnimation();
                    flushBottomImageview.clearAnimation();
                    flushTopTxtview.setVisibility(View.VISIBLE);
                    flushBottomTxtview.setVisibility(View.VISIBLE);

                    // Uses the selection as it stands when the response arrives, so a change made
                    // during the request already applies.
                    int alarmNumber = divideArr[selectDivide];
                    boolean alarm = false;
                    if(alarmNumber > 0){
                        for(QueueUpTicketCall.Waiting temp : waitingLists) {
                            // Compares the raw wait-number text with alarmNumber's decimal form:
                            // threshold 3 matches "3". Several matches still yield a single
                            // notification.
                            if (temp.getWaitNumber().equals(alarmNumber + "")) {
                                alarm = true;
                            }
                        }
                    }
                    if(alarm){
                        //发送通知
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("title", getResources().getString(R.string.app_name) + " 消息提醒");
                            jsonObject.put("text", "注意：排队提醒：您前面还剩" + alarmNumber + "人");
                            jsonObject.put("ticker", "排队提醒：您前面还剩" + alarmNumber + "人");
                            NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            Task task = new Task(DateUtil.getDateByFormat(new Date(), "yyyy-MM-dd HH:mm:ss"), "TASK_QUEUE_UP_TICKET_CALL", true, jsonObject.getString("ticker"), jsonObject.getString("title"), jsonObject.getString("text"));
                            AppBackgroundService.pushNotification(getContext(), nManager, task);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Parses the trimmed wait number. Any failure, including a null number, returns
     * Integer.MAX_VALUE so that entry sorts last.
     */
    private static int waitNumberOf(QueueUpTicketCall.Waiting waiting) {
        try {
            return Integer.parseInt(waiting.getWaitNumber().trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * 设置提醒间隔
     * @param position
     */
    private void setCallDivide(final int position){
        // Sends the threshold value, not the index, and updates selectDivide only after the server
        // confirms, so the local choice follows the saved one.
        MessagePageOperator.setQueueUpTicketCallDivide(context, "" + divideArr[position], new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean aBoolean) {
                if(aBoolean){
                    selectDivide = position;
                    showToast("设置成功");
                }else {
                    showToast("设置失败");
                }
            }
        });
    }

    /**
     * The mData parameter hides the field of the same name and holds the popup labels here; an
     * empty list shows nothing.
     */
    public void showDialog(View view, List<String> mData, final int index){
        if(mData.size() >= 1){
            View popView = LayoutInflater.from(context).inflate(R.layout.choice_pop_view,
                    null);
            popView.setFocusable(true);
            popView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            popView.setOnTouchListener(new OnTouchListenerImp(popView, null));
            popView.setBackgroundResource(R.drawable.popupw_bg);
            ListView listview = (ListView) popView
                    .findViewById(R.id.listview);
            listview.setDividerHeight(DensityUtil.dip2px(context, 1));
            listview.setDivider(getResources().getDrawable(R.drawable.dash_line));
            final HospitalChoicePopAdapter mAdapter = new HospitalChoicePopAdapter(
                    context, mData, index);
            listview.setAdapter(mAdapter);
            // Focusable, outside-touchable and given a background drawable, so touching outside
            // the popup dismisses it.
            final PopupWindow popWindow = new PopupWindow(popView);
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    popWindow.dismiss();
                    setCallDivide(position);
                }
            });
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // Dims the screen to 30% while the popup is open; the dismiss listener restores full
            // opacity.
            backgroundAlpha(0.3f);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1);
                }
            });
            Point point = DensityUtil.getDisplayPoint(context);
            int yoff = DensityUtil.dip2px(context, 5);
            // Popup width is half the screen width, and it drops down below the header icon.
            popWindow.setWidth(point.x / 2);
            popWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popWindow.showAsDropDown(view);
            // Scrolls the list so the current selection is visible.
            listview.setSelection(index);
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Only the login-success action triggers a refresh.
        if(intent.getAction().equals("com.fenbetor.palmhospital.login.success")){
            flushData();
        }
    }

    private Timer timer = null;
    /**
     * Seconds counted by the timer thread and read on the main thread by timeHandler.
     */
    private long waitTime = 0;

    /**
     * Created with the no-argument constructor during construction, so it posts to the thread that
     * built the activity.
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Splits seconds into hours, minutes and seconds: 3725 gives "01:02:05". Hours are not
            // capped, so they can exceed two digits.
            int iHour =  (int) (waitTime / 3600);
            int iMinute = (int) ((waitTime - iHour * 3600) / 60);
            int iSecond = (int) ((waitTime - iHour * 3600 - iMinute * 60) % 60);
            waitTimeText.setText(String.format("%02d:%02d:%02d", iHour, iMinute, iSecond));
            // Auto-refreshes every 30 ticks, first at 30 seconds; a tick landing during a pending
            // refresh is ignored by the isFlushing guard.
            if(waitTime % 30 == 0){
                flushData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the ticker so no further messages reach timeHandler after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
