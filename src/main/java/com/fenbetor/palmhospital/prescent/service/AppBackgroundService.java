/*
 * Runs as a background Android service that keeps a static, shared list of reminder tasks and
 * posts system notifications for them. On creation it reloads repeating tasks from the "TASK_LIST"
 * preference, registers a once-a-minute clock receiver that fires matching tasks, and sets up
 * Umeng push so incoming messages become immediate notifications. The static addTask and
 * deleteTask keep memory and storage in step, and other code can call them without a service
 * reference. pushNotification is the single place that maps a task type to a target screen and a
 * notification id. Device-token registration runs last and uploads the token once a user is logged
 * in.
 */
package com.fenbetor.palmhospital.prescent.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.AppContextTools;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.api.OtherApi;
import com.fenbetor.palmhospital.prescent.api.UpdateApi;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.page.alarm.MedicalAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.MessageAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.QueueUpTicketCallActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRecordActivity;
import com.fenbetor.palmhospital.view.activies.page.tip.DialogStyleActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：APP 后台服务
 */

public class AppBackgroundService extends Service{
    /**
     * Static so the static addTask and deleteTask and the tick receiver all work on the same
     * tasks; it lives as long as the process, not the service instance.
     */
    private static Vector<Task> taskList = new Vector<>();
    private BroadcastReceiver receiver;
    /****************************  任务类型声明  ****************************/
    //---------------------------  静态常量  ---------------------------//
    public static final String TASK_NORMAL = "TASK_NORMAL";//普通推送
    public static final int NORMAL_ID = 1;//普通推送通知id
    public static final String TASK_MEDICAL = "TASK_MEDICAL";//!就诊提醒
    public static final int TASK_MEDICAL_ID = 2;//!就诊提醒通知id
    public static final String TASK_MESSAGE = "TASK_MESSAGE";//!自定义消息提醒
    public static final int TASK_MESSAGE_ID = 3;//!自定义消息提醒通知id
    public static final String TASK_QUEUE_UP_TICKET_CALL = "TASK_QUEUE_UP_TICKET_CALL";//!排队取号叫号提醒
    public static final int TASK_QUEUE_UP_TICKET_CALL_ID = 4;//!排队取号叫号提醒通知id
    public static final String TASK_EVALUACTION = "TASK_EVALUACTION";//!就诊评价
    public static final int TASK_EVALUACTION_ID = 5;//!就诊评价通知id
    public static final String APPOINT_SUCCESS = "APPOINT_SUCCESS";//!预约挂号成功
    public static final int APPOINT_SUCCESS_ID = 6;//!预约挂号成功通知id
    //----------------------------  全局常量 ---------------------------//
    public static final int APP_VERSION_UPDATE = -1;//APP版本更新
    /**
     * Holds once-only tasks that fired during a tick, so they can be removed after the loop;
     * removing them inside the for-each over taskList would throw ConcurrentModificationException.
     */
    private List<Task> list = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The returned instance is discarded; the call runs before initTask, which reads the
        // stored task list through the same utility.
        SharedPreferencesUtil.getInstance(getApplicationContext());
        //初始化任务
        initTask();
        // Tasks are loaded before the receiver is registered, so the first tick already sees the
        // stored repeating tasks.
        initReceiver();
        initUment();
        getUmengDeviceToken();
    }

    public void  initReceiver(){
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // ACTION_TIME_TICK is sent by the system once a minute and can only be received by
                // a receiver registered in code, which is why the receiver is built here rather
                // than declared.
                if(intent.getAction().equals(Intent.ACTION_TIME_TICK)){
                    Date date = new Date();
                    // curTime carries the minute with its date and is compared as a prefix;
                    // curMinTime carries only the minute and is compared for equality. For the
                    // formats described below, a task can match at most one of the two checks, so
                    // it fires at most once per tick.
                    String curTime = DateUtil.getDateByFormat(date,"yyyy-MM-dd HH:mm");
                    String curMinTime = DateUtil.getDateByFormat(date,"HH:mm");
                    DateUtil.getDateByFormat(date,"ss");
                    NotificationManager nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                    for(Task task:taskList){
                        // The null check keeps tasks without a time from breaking the prefix test;
                        // such tasks never fire.
                        if(task.getTaskTime() != null && task.getTaskTime().startsWith(curTime)){
                            // Only once-only tasks are queued for removal; repeating tasks stay in
                            // taskList and match again on a later day.
                            if(task.isOnceTask()){
                                list.add(task);
                            }
                            pushNotification(context,nManager,task);
                        }
                        // A task time stored as "HH:mm" matches every day, so a repeating task
                        // fires daily. A full "yyyy-MM-dd HH:mm:ss" time matches on the tick of
                        // its minute, whatever its seconds are.
                        if(curMinTime.equals(task.getTaskTime())){
                            if(task.isOnceTask()){
                                list.add(task);
                            }
                            pushNotification(context,nManager,task);
                        }
                    }
                    // Vector.remove(Object) drops the first equal element, so each fired once-only
                    // task leaves memory only after the loop has finished iterating.
                    for(Task t:list){
                        taskList.remove(t);
                    }
                    // Cleared so the next tick starts with an empty removal buffer.
                    list.clear();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        //动作，每分钟变化一次的Action
        filter.addAction(Intent.ACTION_TIME_TICK);
        //优先级
        filter.setPriority(900);
        // Registered on the service's own context and unregistered in onDestroy, so ticks are only
        // handled while the service exists.
        registerReceiver(receiver, filter);
    }

    /**
     * @Description: 添加任务
     */
    public static void addTask(Task task){
        //保存后台任务到本地
        if(!task.isOnceTask()){
            // Only repeating tasks are written to storage. Once-only tasks live in memory alone,
            // so they are lost when the process restarts or initTask runs again.
            String temp = SharedPreferencesUtil.get("TASK_LIST");
            Gson gson = new Gson();
            JSONArray jsonArray = null;
            try {
                if(temp != null){
                    jsonArray = new JSONArray(temp);
                }else{
                    jsonArray = new JSONArray();
                }
                // Each task is serialized with Gson and appended. There is no uuid check, so
                // adding the same task twice stores it twice in both storage and memory.
                jsonArray.put(new JSONObject(gson.toJson(task)));
                SharedPreferencesUtil.add("TASK_LIST", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //保存到内存中去
        taskList.add(task);
    }
    /**
     * @Description: 删除任务
     */
    public static void deleteTask(Task task){
        // Works only on storage when the key exists; the in-memory removal below runs either way.
        String temp = SharedPreferencesUtil.get("TASK_LIST");
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        if(temp != null) {
            try {
                //处理本地存储
                jsonArray = new JSONArray(temp);
                List<Task> list = new ArrayList<Task>();
                for(int i = 0;i < jsonArray.length();i++) {
                   list.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), Task.class));
                }
                // Breaking right after the remove ends the iteration before the list can throw
                // ConcurrentModificationException, so only the first stored task with that uuid is
                // removed. For example, a task added twice leaves one stored copy behind.
                for (Task ta : list) {
                    if (ta.getUuid().equals(task.getUuid())) {
                        list.remove(ta);break;
                    }
                }
                // The list is rebuilt from the remaining tasks and written back, replacing the
                // whole stored array.
                jsonArray = new JSONArray();
                for (Task ta : list) {
                    jsonArray.put(new JSONObject(gson.toJson(ta)));
                }
                SharedPreferencesUtil.add("TASK_LIST", jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //处理内存中的
        List<Task> ls = new ArrayList<Task>();
        // Unlike storage, every in-memory task with the matching uuid is collected and then
        // removed, after the loop, for the same iteration reason as in the tick handler.
        for (Task t : taskList) {
            if (t.getUuid().equals(task.getUuid())) {
                ls.add(t);
            }
        }
        for (Task t : ls) {
            taskList.remove(t);
        }
        ls.clear();
    }
    /**
     * @Description: 初始化任务到内存中去
     */
    public void initTask(){
        // Clearing first means any once-only tasks already in memory are dropped, because storage
        // holds only repeating tasks.
        taskList.clear();
        String temp = SharedPreferencesUtil.get("TASK_LIST");
        Gson gson = new Gson();
        JSONArray jsonArray = null;
        if(temp != null){
            try {
                jsonArray = new JSONArray(temp);
                for(int i = 0;i < jsonArray.length();i++){
                    // If an element fails to parse, the loop stops there and the tasks read before
                    // it stay loaded.
                    taskList.add(gson.fromJson(jsonArray.getJSONObject(i).toString(),Task.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化友盟推送
     */
    public void initUment(){
        PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        mPushAgent.setDebugMode(false);//关闭Log
        mPushAgent.setAppkeyAndSecret(GloableConfig.UMENG_APPKEY, GloableConfig.UMENG_MESSAGE_SECRET);
        mPushAgent.setMessageChannel(GloableConfig.UMENG_CHANNEL);
        mPushAgent.setResourcePackageName(getPackageName());      //设置包名
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                LoggorUtil.v("通知","收到通知");
                NotificationManager nManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
                Task task = null;
                // A message without a "type" extra becomes a once-only normal task stamped with
                // the current second, so it is shown at once and never enters taskList.
                if(msg.extra == null || !msg.extra.containsKey("type")){//非自定义消息处理
                    task = new Task(DateUtil.getDateByFormat(new Date(),"yyyy-MM-dd HH:mm:ss"),TASK_NORMAL, true,msg.ticker,msg.title,msg.text);
                }else{  //自定义消息处理
                    String type = msg.extra.get("type");
                    if("evaluate".equals(type)){
                        //处理就诊评价：前台且有当前界面时直接弹出，否则发通知
                        if(AppContextTools.isAppOnForeground(context)){
                            final Activity activity = AFWAppManager.getAppManager().currentActivity();
                            if(activity != null){
                                IntentUtil.startActivity(AFWAppManager.getAppManager().currentActivity(),DialogStyleActivity.class, null);
                                return;
                            }
                        }
                        task = new Task(DateUtil.getDateByFormat(new Date(),"yyyy-MM-dd HH:mm:ss"),TASK_EVALUACTION, true,msg.ticker,msg.title,msg.text);
                    }else if("versionUpdate".equals(type)){//版本升级
                        // A version update only triggers the check when the app is in front, the
                        // screen stack is not empty and the top screen is a BaseActivity. No task
                        // is created, so no notification follows in any case.
                        if(AppContextTools.isAppOnForeground(context)&&AFWAppManager.getAppManager().getStack().size() != 0) {//确保界面在最前台，且存在正在走的界面
                            //AFWAppManager.getAppManager().currentActivity()代替context,以免Dialog的context被销毁
                            if(AFWAppManager.getAppManager().currentActivity() instanceof BaseActivity) {//如果当前Activity为BaseActivity，则比较版本更新弹框
                                UpdateApi.check((BaseActivity)AFWAppManager.getAppManager().currentActivity(), new CallBackInterface<Boolean>() {
                                    @Override
                                    public void callBack(Boolean isShow) {
                                    }
                                },true,true);
                            }
                        }
                    }
                }
                // task stays null for the version update and for any unrecognised type, so those
                // messages post nothing.
                if(task != null) {
                    //push通知
                    pushNotification(getApplicationContext(), nManager, task);
                }
            }
        };
        //设置自定义免打扰模式
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setMessageHandler(messageHandler);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void pushNotification(Context context,NotificationManager nManager,Task task){
        /***************  设置通知 *****************/
        Intent intent = new Intent();
        // Required because the activity is started from a notification, outside any existing
        // activity task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(TASK_MEDICAL.equals(task.getTaskType())){
            intent.setClass(context,MedicalAlarmActivity.class);
        }else if(TASK_MESSAGE.equals(task.getTaskType())){
            intent.setClass(context,MessageAlarmActivity.class);
        }else if(TASK_QUEUE_UP_TICKET_CALL.equals(task.getTaskType())){
            intent.setClass(context,QueueUpTicketCallActivity.class);
        }else if(TASK_EVALUACTION.equals(task.getTaskType())){
            intent.setClass(context,DialogStyleActivity.class);
        }else if(APPOINT_SUCCESS.equals(task.getTaskType())){
            intent.setClass(context,AppointRecordActivity.class);
        }else if(TASK_NORMAL.equals(task.getTaskType())){
            //如果是普通通知且在前台就不弹出任何页面，在后台则打开App
            if(!AppContextTools.isAppOnForeground(context)){
                // The foreground case keeps the bare intent with no target class. In the
                // background the intent is replaced by the app's launch intent.
                intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            }
        }
        intent.putExtra("close","true");
        intent.putExtra("time",task.getTaskTime());
        // Request code 0 is shared by every notification, and extras do not make PendingIntents
        // distinct. So a later notification for the same screen replaces the extras of an earlier
        // one, for example its "time" value.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        // The branches follow platform API levels. Up to 11 uses the old constructor, which sets
        // no title or text. Levels 12–15 use getNotification, and 16 and up use build(), which was
        // added in API 16.
        if(Build.VERSION.SDK_INT<=11) {
            notification = new Notification(R.drawable.ic_launcher, task.getTickerText(), System.currentTimeMillis());
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            notification.icon = R.drawable.ic_launcher;
            notification.tickerText = task.getTickerText();
        }else if(Build.VERSION.SDK_INT < 16) {
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setTicker(task.getTickerText())
                    .setContentText(task.getContentText())
                    .setContentTitle(task.getContentTitle())
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            notification = builder.getNotification();
        }else{
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setTicker(task.getTickerText())
                    .setContentText(task.getContentText())
                    .setContentTitle(task.getContentTitle())
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .setOngoing(true);
            notification = builder.build();
        }
        notification.contentIntent = pIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Each type has one fixed id, so a new notification replaces the visible one of the same
        // type. For example, two medical reminders firing in the same minute leave only the second
        // one under id 2. Unknown types are built but never posted.
        if(nManager != null){
            if(TASK_MEDICAL.equals(task.getTaskType())){
                nManager.notify(TASK_MEDICAL_ID, notification);
            }else if(TASK_MESSAGE.equals(task.getTaskType())){
                nManager.notify(TASK_MESSAGE_ID, notification);
            }else if(TASK_EVALUACTION.equals(task.getTaskType())){
                nManager.notify(TASK_EVALUACTION_ID,notification);
            }else if(TASK_QUEUE_UP_TICKET_CALL.equals(task.getTaskType())){
                nManager.notify(TASK_QUEUE_UP_TICKET_CALL_ID,notification);
            }else if(APPOINT_SUCCESS.equals(task.getTaskType())){
                nManager.notify(APPOINT_SUCCESS_ID,notification);
            } else if(TASK_NORMAL.equals(task.getTaskType())){
                nManager.notify(NORMAL_ID, notification);
            }
        }
    }

    /**
     * 获取友盟的推送设备号
     */
    public void getUmengDeviceToken(){
        final PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
        /**
         * 该Callback用于在注册时异步获取device token。
         */
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LoggorUtil.v("deviceToken",deviceToken);
                if(!CharacterUtil.isNullOrEmpty(deviceToken)) {
                    UserManager.getInstance().setDeviceToken(deviceToken);
                    // The token is always stored, but it is uploaded only when a user is already
                    // logged in.
                    if(UserManager.getInstance().getUser() != null) {
                        //token不为空并且用户已经登录，向服务器上传道三Token
                        uploadDeviceToken();
                    }
                }else{
                    getUmengDeviceToken();
                }
            }
            @Override
            public void onFailure(String s, String s1) {
                getUmengDeviceToken();
            }
        });
    }

    /**
     * 上传设备号到服务器
     */
    public void uploadDeviceToken(){
        Activity activity = AFWAppManager.getAppManager().currentActivity();
        // Uploading needs a current activity, which is passed to the API as a BaseActivity, and a
        // logged-in user. If either is missing, nothing happens and no retry is scheduled.
        if(activity != null && UserManager.getInstance().getUser() != null) {
            OtherApi.uploadDeviceToken((BaseActivity) activity, new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(JSONObject object) {
                    if (object != null) {
                        LoggorUtil.v("deviceToken", "上传成功");
                    } else {
                        // A null response counts as failure and triggers an immediate new upload,
                        // repeating until a response arrives or the activity or user is gone.
                        uploadDeviceToken();
                        LoggorUtil.v("deviceToken", "上传失败");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Only the receiver is released. The static taskList keeps its tasks for as long as the
        // process lives.
        if(receiver!=null){
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
