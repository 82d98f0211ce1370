package com.fenbetor.palmhospital.view.base;

import com.fenbetor.palmhospital.config.Urls;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import stubserver.HospitalServer;

/**
 * The app as tests start it: Robolectric keeps one class loader for all tests, so the statics a
 * real start finds empty (Urls before load, the managers' singletons, the activity stack, the time
 * of the last accepted tap) are set back first; then the server stand-in is started from its seed and the app starts as usual.
 */
public class TestBaseApplication extends BaseApplication {

    private static final String[][] SINGLETONS = {
            {"com.fenbetor.palmhospital.prescent.manager.UserManager", "instance"},
            {"com.fenbetor.palmhospital.prescent.manager.HospitalManager", "instance"},
            {"com.fenbetor.palmhospital.prescent.manager.CardManager", "instance"},
            {"com.fenbetor.palmhospital.prescent.manager.ColorManager", "instance"},
            {"com.fenbetor.palmhospital.common.DBUtils", "dbUtils"},
            {"com.fenbetor.common.utils.SharedPreferencesUtil", "instance"},
            {"com.fenbetor.common.utils.SharedPreferencesUtil", "sp"},
            {"com.fenbetor.common.utils.SharedPreferencesUtil", "editor"},
            {"com.fenbetor.common.utils.AFWAppManager", "instance"},
            {"com.fenbetor.palmhospital.prescent.controller.AppointController", "flowType"},
            {"com.fenbetor.palmhospital.prescent.controller.AppointController", "ghyylx"},
            {"com.fenbetor.common.utils.TouchFastUtil", "lastClickTime"},
    };

    @Override
    public void onCreate() {
        try {
            for (String[] s : SINGLETONS) {
                Field f = Class.forName(s[0]).getDeclaredField(s[1]);
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : null);
            }
            String base = Urls.SERVICE_BASE_URL;
            for (Field f : Urls.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class && !base.isEmpty()) {
                    String url = (String) f.get(null);
                    f.set(null, f.getName().equals("SERVICE_BASE_URL") ? "" : url.substring(url.startsWith(base) ? base.length() : 0));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        HospitalServer.start().reset();
        super.onCreate();
        // mvn test -Dstub.port=N: the app's base URL follows the server to that port
        String to = "127.0.0.1:" + HospitalServer.PORT;
        try {
            for (Field f : Urls.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
                    f.set(null, ((String) f.get(null)).replace("127.0.0.1:8089", to));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
