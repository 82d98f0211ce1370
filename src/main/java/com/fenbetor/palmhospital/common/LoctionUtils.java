/*
 * Runs one Baidu location request at a time, passes the result to a caller, and offers a
 * great-circle distance helper. The constructor sets a static busy flag, arms a 30-second timer,
 * then starts the client. On the first fix, the listener cancels the timer, clears the flag,
 * delivers {longitude, latitude} and stops the client. If the timer fires first, it stops the
 * client, passes null to the callback and clears the flag. Both paths read and clear the timer
 * field under the instance lock.
 */
package com.fenbetor.palmhospital.common;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 定位工具
 *
 */
public class LoctionUtils {
    private CallBackInterface<double[]> callBack;
    private Timer timer;
    /**
     * Static, so every instance shares it. While one request runs, a new instance only shows a
     * toast: it starts nothing and makes no callback.
     */
    private static volatile boolean localing = false;
    private LocationClient mLocationClient;

    public LoctionUtils(Activity context, CallBackInterface<double[]> mCallBack) {
        if (localing) {
            ToastUtil.showToast(context, "正在定位中...");
        } else {
            localing = true;
            this.callBack = mCallBack;
            //定位超时
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The listener takes the same lock, so only one path at a time cancels and
                    // nulls the timer. A null timer here means the fix has already arrived.
                    synchronized (LoctionUtils.this) {
                        if (timer == null) {
                            return;
                        }
                        if (mLocationClient != null) {
                            mLocationClient.stop();
                        }
                        if (callBack!=null){
                            callBack.callBack(null);
                        }
                        timer.cancel();
                        timer = null;
                        localing = false;
                        mLocationClient.stop();
                    }
                }
            }, 30 * 1000);
            // Called after the timer is armed, so the 30 s limit covers the whole request,
            // including client setup.
            getCurrentPosition(context);
        }
    }


    /**
     * 获取当前位置
     *
     * @param context 上下文对象
     */
    public void getCurrentPosition(Activity context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        LoctionUtils.MyLocationListener mMyLocationListener = new LoctionUtils.MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置定位模式，默认高精度
// LocationMode.Hight_Accuracy：高精度；
// LocationMode. Battery_Saving：低功耗；
// LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("gcj02");
        // 可选，设置返回经纬度坐标类型，默认gcj02
// gcj02：国测局坐标；
// bd09ll：百度经纬度坐标；
// bd09：百度墨卡托坐标；
// 海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        option.setScanSpan(1000);
        // 可选，设置发起定位请求的间隔，int类型，单位ms
// 如果设置为0，则代表单次定位，即仅定位一次，默认为0
// 如果设置非0，需设置1000ms以上才有效

        option.setIsNeedAddress(false);
        // 可选，设置是否需要地址信息，默认不需要

        mLocationClient.setLocOption(option);
        mLocationClient.start();//开始定位
    }

    /**
     * 定位监听器
     */
    public class MyLocationListener implements BDLocationListener {


        @Override
        public void onReceiveLocation(BDLocation location) {
            synchronized (LoctionUtils.this) {
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }
            }
            localing = false;
            double latitude = location.getLatitude();
            double lontitude = location.getLongitude();
            LoggorUtil.v("百度定位", "latitude=" + latitude + ",lontitude=" + lontitude + "  " + location.getAddrStr());
            // Longitude comes first in the array, the reverse of the order in the log line above.
            callBack.callBack(new double[]{lontitude, latitude});
            // Stopping after the first fix turns the 1000 ms repeating scan into a single result.
            mLocationClient.stop();
        }
    }

    private static final double EARTH_RADIUS = 6378137;//赤道半径(单位m)

    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 计算两点之间距离
     *
     * @param longtitude1 经度1
     * @param latitude1   纬度1
     * @param longtitude2 经度2
     * @param latitude2   纬度2
     * @return 距离(千米)
     */
    public static double GetDistance(double longtitude1, double latitude1, double longtitude2, double latitude2) {
        double radLat1 = rad(latitude1);
        double radLat2 = rad(latitude2);
        double a = radLat1 - radLat2;
        double b = rad(longtitude1) - rad(longtitude2);
        // Haversine formula: s is the central angle between the two points, in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds the metre value to four decimals, then converts it to kilometres. Example: two
        // equator points one degree of longitude apart give s = 0.0174533 rad, then 111319.4908 m,
        // then 111.3194908 km.
        s = Math.round(s * 10000.00000) / 10000.0;
        return s / 1000;
    }
}
