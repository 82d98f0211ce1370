// Stand-in for the Baidu location SDK's (com.baidu.location) LocationClient: there is no device
// here, so start() reports one fix, read from the system properties baidu.location.latitude,
// baidu.location.longitude and baidu.location.address (default: 26.0745, 119.2965, Fuzhou), to
// the registered listeners on the main looper, unless stop() comes first.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("baidu.location.latitude", "26.0745")),
                    Double.parseDouble(System.getProperty("baidu.location.longitude", "119.2965")),
                    option.needAddress ? System.getProperty("baidu.location.address", "福建省福州市") : null);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }
}
