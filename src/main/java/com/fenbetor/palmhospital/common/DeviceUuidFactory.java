/*
 * Constructing an instance loads the device UUID from private preferences, or creates a random one
 * and saves it, then publishes the result in the static uuid field.
 */
package com.fenbetor.palmhospital.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备唯一标识：首次生成后保存在 SharedPreferences 中，以后每次启动都相同
 */
public class DeviceUuidFactory {

    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    /**
     * Null until the first constructor call. Each later construction overwrites it with the stored
     * value.
     */
    public static UUID uuid;

    public DeviceUuidFactory(Context context) {
        // A class-level lock, so two constructors running at once cannot each generate and store a
        // different UUID.
        synchronized (DeviceUuidFactory.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                uuid = UUID.fromString(id);
            } else {
                uuid = UUID.randomUUID();
                prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).commit();
            }
        }
    }
}
