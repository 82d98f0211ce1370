/*
 * Checks the 350101 medication reminder screen and its background schedule, with the WallClock
 * rule setting the time of day. open reaches the screen from the grid's 用药提醒 entry and waits for
 * rows. A row switched on must be kept as a daily task that a newly started AppBackgroundService
 * posts at 08:00 but not at 07:59, and the notification must open MedicalAlarmActivity. Switched
 * on and off again, TASK_LIST must be empty and nothing posted. Further tests cover a
 * prescription's drugs and herbs, the half-year record by month and day, and the empty state.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;
import com.fenbetor.palmhospital.prescent.service.WallClock;
import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class MedicalAlarmActivityTest extends AlarmTestCase {

    /**
     * The clock is a JUnit rule, a fresh instance per test, and tests step it to a time of day
     * with tickAt before checking what was posted.
     */
    @Rule
    public final WallClock clock = new WallClock();

    private ListView open() {
        MedicalAlarmActivity alarms = fromHome(cardHome("350101"), "用药提醒", MedicalAlarmActivity.class);
        ListView list = (ListView) alarms.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void aReminderSwitchedOnIsKeptAsADailyTaskAndNotifiesAt0800() {
        ListView list = open();
        assertEquals("急性上呼吸道感染", text(row(list, 0), R.id.illness_txt));
        row(list, 0).findViewById(R.id.switch_img).performClick();
        // Once switched on, the row shows a countdown in whole hours and minutes, for example
        // 再过3小时15分钟提醒, instead of the off text.
        assertTrue(text(row(list, 0), R.id.alarm_time_txt).matches("再过\\d+小时\\d+分钟提醒"));

        // the service started anew loads the kept task
        WallClock.startService();
        // 07:59 is one minute before the reminder time, so nothing may be posted yet. 08:00 must
        // then post it.
        clock.tickAt("07:59");
        assertNull(WallClock.posted(AppBackgroundService.TASK_MEDICAL_ID));
        clock.tickAt("08:00");
        Notification reminder = WallClock.posted(AppBackgroundService.TASK_MEDICAL_ID);
        assertEquals("急性上呼吸道感染", reminder.extras.getString(Notification.EXTRA_TEXT));
        // The content intent's saved intent must target MedicalAlarmActivity, so the notification
        // leads back to this screen.
        assertEquals(MedicalAlarmActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aReminderSwitchedOffIsDropped() {
        ListView list = open();
        row(list, 0).findViewById(R.id.switch_img).performClick();
        // The second click turns the reminder off again. The stored task list must then be the
        // empty JSON array, not a missing key.
        row(list, 0).findViewById(R.id.switch_img).performClick();
        assertEquals("暂未开启用药提醒", text(row(list, 0), R.id.alarm_time_txt));
        assertEquals("[]", SharedPreferencesUtil.get("TASK_LIST"));

        // The service starts only after the switch-off, so at 08:00 it has only what TASK_LIST
        // holds to act on.
        WallClock.startService();
        clock.tickAt("08:00");
        assertNull(WallClock.posted(AppBackgroundService.TASK_MEDICAL_ID));
    }

    @Test
    public void aPrescriptionShowsItsDrugsAndAChineseMedicineItsHerbs() {
        ListView list = open();
        tapRow(list, 0);
        MedicalAlarmPrescriptionActivity prescription = follow(MedicalAlarmPrescriptionActivity.class);
        ListView drugs = (ListView) prescription.findViewById(R.id.listview);
        // The prescription has two rows: a drug at row 0 and a herbal formula at row 1.
        waitFor(() -> drugs.getAdapter().getCount() == 2);
        assertEquals("张三", text(prescription.findViewById(R.id.tv_name).getRootView(), R.id.tv_name));
        // The description joins frequency, dose and usage, each followed by two spaces, trailing
        // ones included, so the expected text ends with spaces.
        assertEquals("用药频率：每日3次  每次用量：0.5g  用法：口服  ", text(row(drugs, 0), R.id.des_txt));

        View herbal = row(drugs, 1);
        assertEquals("止嗽散", text(herbal, R.id.name_txt));
        ListView herbs = (ListView) herbal.findViewById(R.id.listview);
        // The herb list starts hidden and shows only after show_more_layout is clicked. It then
        // holds four herbs, and row 1 is checked for name and dosage.
        assertEquals(View.GONE, herbs.getVisibility());
        herbal.findViewById(R.id.show_more_layout).performClick();
        assertEquals(View.VISIBLE, herbs.getVisibility());
        assertEquals(4, herbs.getAdapter().getCount());
        assertEquals("桔梗", text(row(herbs, 1), R.id.name_txt));
        assertEquals("10g", text(row(herbs, 1), R.id.dosage_txt));
    }

    @Test
    public void theHalfYearRecordListsMonthsAndDaysAndOpensAPrescription() {
        ListView list = open();
        tap(list.getRootView().findViewById(R.id.more_txt));
        MedicalRecordActivity record = follow(MedicalRecordActivity.class);
        ListView months = (ListView) record.findViewById(R.id.listview);
        // The seed prescription is expected to be charged yesterday, so month and day come from
        // now minus one day. Run on the first of a month, that is the last day of the month
        // before, and both the month row and the day row must show it.
        LocalDate charged = LocalDate.now().minusDays(1);
        assertEquals(charged.format(DateTimeFormatter.ofPattern("MM月")), text(row(months, 0), R.id.tv_month));

        ListView days = (ListView) row(months, 0).findViewById(R.id.listview);
        View day = row(days, 0);
        assertEquals(charged.format(DateTimeFormatter.ofPattern("dd")), text(day, R.id.tv_day));
        ListView prescriptions = (ListView) day.findViewById(R.id.listview_inner);
        assertEquals("急性上呼吸道感染", text(row(prescriptions, 0), R.id.illness_txt));
        tapRow(prescriptions, 0);
        // The tapped prescription travels as the serializable medical extra, and its number must
        // be CF3501001.
        assertEquals("CF3501001", ((MedicalAlarm.Medical) follow(MedicalAlarmPrescriptionActivity.class)
                .getIntent().getSerializableExtra("medical")).getPrescriptionNo());
    }

    @Test
    public void withNothingRecentTheRecordIsOfferedAndAnEmptyOneIsToldSo() {
        JsonArray prescriptions = server().section("messages").getAsJsonObject().getAsJsonArray("prescriptions");
        // Every prescription is removed before the screen opens, so both the recent list and the
        // record come back empty.
        while (prescriptions.size() > 0) {
            prescriptions.remove(0);
        }
        MedicalAlarmActivity alarms = fromHome(cardHome("350101"), "用药提醒", MedicalAlarmActivity.class);
        View empty = alarms.findViewById(R.id.no_medical_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // more_txt stays hidden when nothing is recent, yet more_layout still answers a tap, with
        // the no more data toast.
        assertEquals(View.GONE, alarms.findViewById(R.id.more_txt).getVisibility());
        tap(alarms.findViewById(R.id.more_layout));
        waitFor(() -> "没有更多数据".equals(lastToast()));
    }
}
