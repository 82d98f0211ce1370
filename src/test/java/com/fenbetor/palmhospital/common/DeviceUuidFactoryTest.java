/*
 * Checks that the device UUID the factory publishes in its static field survives a process
 * restart: the first construction fills the field, the field is then cleared, and a second
 * construction must bring back the same UUID.
 */
package com.fenbetor.palmhospital.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUuidFactoryTest {

    @Test
    public void sameIdOnSecondStart() {
        Application app = RuntimeEnvironment.getApplication();
        new DeviceUuidFactory(app);
        UUID first = DeviceUuidFactory.uuid;
        assertNotNull(first);

        // 新进程：静态值丢失，只剩 SharedPreferences 中保存的值
        DeviceUuidFactory.uuid = null;
        new DeviceUuidFactory(app);
        assertEquals(first, DeviceUuidFactory.uuid);
    }
}
