// Stand-in for Umeng push's (com.umeng.message) PushAgent: no push service runs here. Registering
// reports a device token to the callback on the main looper: the system property
// umeng.device_token, by default one made from the package name. No messages arrive by themselves:
// the handler set is kept, and getMessageHandler gives it to whoever hands it a message.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;
    private final String packageName;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        packageName = context.getPackageName();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context.getApplicationContext());
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void setAppkeyAndSecret(String appkey, String secret) {
    }

    public void setMessageChannel(String channel) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void register(final IUmengRegisterCallback callback) {
        final String token = System.getProperty("umeng.device_token",
                UUID.nameUUIDFromBytes(packageName.getBytes()).toString().replace("-", ""));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
    }
}
