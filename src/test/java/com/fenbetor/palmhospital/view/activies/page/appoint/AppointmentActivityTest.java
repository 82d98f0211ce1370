/*
 * Drives the appointment wizard end to end against the stub hospital server, for hospitals whose
 * home screens start different flows. 350101 goes office, doctor, time (flow 2); 350402 picks a
 * date first (flow 1); 510101 goes office, sub-office, doctor, time and asks for a fee before the
 * number is taken (flow 4). Tests reach the register screen through toRegister or
 * feeAskedAt510101, then check the result text and the server slot's remain count. Some tests
 * empty a slot mid-flow so the server refuses the booking. Agreement dialogs and the notice screen
 * are exercised along the way.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stubserver.HospitalServer;

/** Booking a number through the wizard, from the home screen's 预约挂号. */
public class AppointmentActivityTest extends AppointTestCase {

    /**
     * Today in BASIC_ISO_DATE form (yyyyMMdd), the form the booked record's appointment date is
     * compared in; computed once when the class loads.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    /** Flow 2 from home: office, doctor, time (today's first slot), then the register screen. */
    private AppointRegisterActivity toRegister(String office, String doctor) {
        AppointmentActivity offices = fromHome(cardHome("350101"), "预约挂号", AppointmentActivity.class);
        click(list(offices), office);
        AppointDoctorActivity doctors = follow(AppointDoctorActivity.class);
        click(list(doctors), doctor);
        AppointTimeActivity times = follow(AppointTimeActivity.class);
        // The row's text3 view, not the row itself, is what picks the slot; row 0 is today's first
        // slot, which the tests later read back as S1021.
        tap(row(list(times), 0).findViewById(R.id.text3));
        return follow(AppointRegisterActivity.class);
    }

    @Test
    public void bookThroughFlow2AndSeeItInTheRecords() {
        AppointRegisterActivity register = toRegister("内科门诊", "李华");
        // 14:00-17:00 is the afternoon slot the register screen must show for 李华 before the
        // booking is confirmed.
        assertShows(register, R.id.appoint_time, "14:00-17:00");
        tap(register.findViewById(R.id.confirm_btn));

        AppointResultActivity result = follow(AppointResultActivity.class);
        assertEquals("恭喜您，预约成功！\n您的排号是:1", text(result, R.id.tv_result));
        // S1021 starts with 10 numbers (registerRefusesToGoOnWithoutAgreeingToTheNotice sees it
        // untouched at 10), so one booking leaves 9.
        assertEquals(9, slot("S1021").get("remain").getAsInt());

        result.findViewById(R.id.llyt_record).performClick();
        ListView records = list(follow(AppointRecordActivity.class));
        // The record list fills from the server after it opens: the card's existing booking plus
        // the new one make 2.
        waitFor(() -> records.getAdapter().getCount() == 2);
        AppointRecord booked = null;
        // Every row is scanned rather than relying on order, keeping the one for 李华; if none
        // matches, booked stays null and the next assertion throws a NullPointerException.
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            AppointRecord record = (AppointRecord) records.getAdapter().getItem(i);
            booked = "李华".equals(record.getDoctorName()) ? record : booked;
        }
        assertEquals(TODAY, booked.getAppointmentDate());
        // The wait number 1 matches the 排号 shown on the result screen.
        assertEquals("1", booked.getWaitNumber());
    }

    @Test
    public void bookThroughFlow1DateFirst() {
        // 350402 books by flow 1: the date first, tomorrow, chosen in the picker
        AppointDateActivity date = fromHome(cardHome("350402"), "预约挂号", AppointDateActivity.class);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        tap(date.findViewById(R.id.ll_day));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate's run from 1 to 12, so March (3) goes in
        // as 2.
        picker.getDatePicker().updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tap(date.findViewById(R.id.btn_confirm));

        // only the offices with numbers left that day
        ListView offices = list(follow(AppointmentActivity.class));
        // Of 350402's offices, only 妇科门诊 still has numbers tomorrow, and it is the one clicked
        // next.
        assertEquals(1, offices.getAdapter().getCount());
        click(offices, "妇科门诊");
        click(list(follow(AppointDoctorActivity.class)), "吴静");
        AppointTimeActivity times = follow(AppointTimeActivity.class);
        tap(row(list(times), 0).findViewById(R.id.text3));
        tap(follow(AppointRegisterActivity.class).findViewById(R.id.confirm_btn));

        AppointResultActivity result = follow(AppointResultActivity.class);
        assertShows(result, R.id.tv_result, "预约成功");
        // The booked slot S3011 is left with 9 numbers.
        assertEquals(9, slot("S3011").get("remain").getAsInt());
    }

    @Test
    public void bookThroughFlow4OfficeThenSubOfficeAndPayTheFeeFirst() {
        // 510101 books by flow 4 and asks for the fee before the number is taken
        AppointRegisterActivity register = feeAskedAt510101();
        // Flow 4 names the office as parent-child, 内科-心血管内科, after passing through the two office
        // list levels.
        assertShows(register, R.id.office_name, "内科-心血管内科");
        // The fee of 25.00 appears in this dialog and again, as ￥25.00, on the payment screen.
        assertEquals("本次预约需支付25.00元(以实际支付为准)，是否继续？", ((TextView) dialogView(R.id.msg_tv)).getText().toString());
        tap(dialogView(R.id.confirm_btn));

        RegistrationPayActivity pay = follow(RegistrationPayActivity.class);
        assertEquals("￥25.00", text(pay, R.id.repay_textview));
        // Once the payment screen has opened, the slot's remain count reads 19.
        assertEquals(19, slot("S2011").get("remain").getAsInt());

        // the card's prepay (300.00) covers the fee: the number is taken from it, nothing is ordered
        waitFor(() -> "￥300.00".equals(text(pay, R.id.prepay_tv)));
        tap(pay.findViewById(R.id.confirm_pay_btn));
        assertTrue(text(follow(AppointResultActivity.class), R.id.tv_result).contains("预约成功"));
        JsonObject prepay = server().section("prepay").getAsJsonObject();
        // The prepay account drops from 300.00 to 275.00, exactly the 25.00 fee, and no payment
        // order is created because the prepay covers the fee.
        assertEquals("275.00", HospitalServer.find(prepay.getAsJsonArray("accounts"), "cardNo", "0000510101").get("prepay").getAsString());
        assertEquals(0, prepay.getAsJsonArray("orders").size());
    }

    @Test
    public void anAgreementWithoutHoursToHighlightStillShowsAt510101() {
        // The text is written into 510101's config directly because the config helper only writes
        // 350101's; it contains no opening hours to highlight.
        server().section("configs").getAsJsonObject().getAsJsonObject("510101")
                .addProperty("APPOINTMENT_AGREEMENT", "预约后请按时就诊，逾期作废。");
        AppointmentActivity offices = fromHome(cardHome("510101"), "预约挂号", AppointmentActivity.class);
        // The agreement dialog shows the text as set; agreeing dismisses it so the office list
        // beneath, whose first row is 内科, can be read.
        assertEquals("预约后请按时就诊，逾期作废。", ((TextView) dialogView(R.id.protect_txt)).getText().toString());
        tap(dialogView(R.id.agree_btn));
        assertNotNull(withText(row(list(offices), 0), "内科"));
    }

    @Test
    public void aFullSlotAt510101IsRefusedAfterTheFeeWithoutOpeningThePayment() {
        feeAskedAt510101();
        // the slot fills up while the fee is shown
        slot("S2011").addProperty("remain", 0);
        // Confirming the fee is what sends the booking, so the server sees the emptied slot at
        // this moment.
        tap(dialogView(R.id.confirm_btn));

        waitFor(() -> lastToast() != null);
        assertEquals("该时段号源已约满", lastToast());
        idle();
        // After idling, no screen has started, which shows the payment screen was never opened.
        assertNull(next());
    }

    @Test
    public void aSlotTakenMeanwhileIsRefused() {
        AppointRegisterActivity register = toRegister("内科门诊", "李华");
        // Emptying S1021 after the register screen has loaded makes the server refuse on confirm;
        // the result page still opens, showing the failure text, and the reason arrives as a
        // toast.
        slot("S1021").addProperty("remain", 0);
        tap(register.findViewById(R.id.confirm_btn));

        AppointResultActivity result = follow(AppointResultActivity.class);
        assertEquals("对不起，预约失败！", text(result, R.id.tv_result));
        assertEquals("该时段号源已约满", lastToast());
    }

    @Test
    public void sameDayRegistrationTakesTheTimeBeforeTheDoctor() {
        // Adds a 当日挂号 entry to 350101's function list. Its activity name is
        // MakeAppointmentActivity, but the screen expected to open is AppointmentActivity, where
        // the time list comes before the doctors.
        JsonObject sameDay = new JsonObject();
        sameDay.addProperty("funName", "当日挂号");
        sameDay.addProperty("funImage", "home_menu_appoint");
        sameDay.addProperty("activity", "MakeAppointmentActivity");
        sameDay.addProperty("isNeedLogin", "1");
        sameDay.addProperty("isNeedCard", "0");
        server().section("functions").getAsJsonObject().getAsJsonArray("350101").add(sameDay);
        click(list(fromHome(cardHome("350101"), "当日挂号", AppointmentActivity.class)), "内科门诊");
        // the office's slots today (an afternoon one), then its doctors free then
        tap(row(list(follow(AppointTimeActivity.class)), 0).findViewById(R.id.text3));
        ListView doctors = list(follow(AppointDoctorActivity.class));
        // Two doctors are free in the chosen slot, 李华 among them.
        assertEquals(2, doctors.getAdapter().getCount());
        click(doctors, "李华");
        tap(follow(AppointRegisterActivity.class).findViewById(R.id.confirm_btn));

        // A same-day booking reports 挂号成功 rather than 预约成功, and still takes one number from S1021.
        assertShows(follow(AppointResultActivity.class), R.id.tv_result, "挂号成功");
        assertEquals(9, slot("S1021").get("remain").getAsInt());
    }

    @Test
    public void registerRefusesToGoOnWithoutAgreeingToTheNotice() {
        // The config must be written before the home screen reads it, which is why the agreement
        // dialog is the first thing shown.
        config("APPOINTMENT_AGREEMENT", "预约后请按时就诊。");
        AppointmentActivity offices = fromHome(cardHome("350101"), "预约挂号", AppointmentActivity.class);
        // the agreement shows first; closed without agreeing
        tap(dialogView(R.id.close_layout));
        click(list(offices), "内科门诊");
        click(list(follow(AppointDoctorActivity.class)), "李华");
        tap(row(list(follow(AppointTimeActivity.class)), 0).findViewById(R.id.text3));
        AppointRegisterActivity register = follow(AppointRegisterActivity.class);

        tap(register.findViewById(R.id.confirm_btn));
        // The toast text ends with a newline, so the expected string must include it.
        assertEquals("请仔细阅读预约协议，同意并勾选\n", lastToast());
        idle();
        // No screen was started and the slot still holds all 10 numbers, so nothing was booked.
        assertNull(next());
        assertEquals(10, slot("S1021").get("remain").getAsInt());

        // agreeing opens the notice, then the booking goes through
        register.findViewById(R.id.protect_agree_layout).performClick();
        // Agreeing opens the notice in WebContentActivity; next() takes that intent before the
        // second confirm.
        assertEquals(WebContentActivity.class.getName(), next().getComponent().getClassName());
        tap(register.findViewById(R.id.confirm_btn));
        assertTrue(text(follow(AppointResultActivity.class), R.id.tv_result).contains("预约成功"));
    }

    /** Books 刘洋's first slot at 510101 (flow 4) up to the dialog that asks for the fee. */
    private AppointRegisterActivity feeAskedAt510101() {
        AppointmentActivity offices = fromHome(cardHome("510101"), "预约挂号", AppointmentActivity.class);
        // 510101 shows the agreement dialog when the office list opens, and it has to be agreed
        // before the list can be used.
        tap(dialogView(R.id.agree_btn));
        click(list(offices), "内科");
        click(list(follow(AppointmentActivity.class)), "心血管内科");
        click(list(follow(AppointDoctorActivity.class)), "刘洋");
        tap(row(list(follow(AppointTimeActivity.class)), 0).findViewById(R.id.text3));
        AppointRegisterActivity register = follow(AppointRegisterActivity.class);
        // 510101 asks for the agreement on every booking
        register.findViewById(R.id.agree_icon).performClick();
        tap(register.findViewById(R.id.confirm_btn));
        // The fee dialog only appears after a server round trip, so the helper waits for its
        // message view before returning.
        waitFor(() -> dialogView(R.id.msg_tv) != null);
        return register;
    }
}
