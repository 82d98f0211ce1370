/*
 * Checks the doctor schedule screen against the stub server's own seed, so no doctor name is
 * hard-coded for a day. The expected names for a day are computed from the seed's schedules and
 * doctors. open() waits until the list matches today's duty. Choosing another day or searching for
 * a doctor then changes the list, which names() reads back as a sorted set for comparison.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Test;

import stubserver.HospitalServer;

import java.time.LocalDate;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public class DoctorScheduleActivityTest extends AppTestCase {

    private DoctorScheduleActivity open() {
        // The screen is entered from the home grid by its label, for hospital 350101 with false as
        // home's second argument.
        DoctorScheduleActivity page = fromHome(home("350101", false), "医生排班", DoctorScheduleActivity.class);
        // The list loads asynchronously, hence the wait. Comparing sets ignores row order and
        // repeated rows for the same doctor.
        waitFor(() -> names(page).equals(onDuty(LocalDate.now())));
        return page;
    }

    @Test
    public void chosenDayShowsItsDoctors() {
        DoctorScheduleActivity page = open();
        ViewGroup days = (ViewGroup) ((ViewGroup) page.findViewById(R.id.day_gallery)).getChildAt(0);
        // The gallery's inner row holds 14 day cells; cell 1 is tomorrow, as the wait below shows.
        assertEquals(14, days.getChildCount());

        // the seed's duty differs from one day to the next
        days.getChildAt(1).performClick();
        waitFor(() -> names(page).equals(onDuty(LocalDate.now().plusDays(1))));
    }

    @Test
    public void searchDialogFindsDoctorByInitials() {
        DoctorScheduleActivity page = open();
        page.findViewById(R.id.layout_doctor).performClick();
        SearchView search = (SearchView) dialogView(R.id.search_view);
        ListView choices = (ListView) dialogView(R.id.listview);

        // The pinyin initials "lf" leave exactly one match. Choosing it sets the doctor label and
        // narrows the schedule to that doctor alone.
        search.setQuery("lf", false);
        assertEquals(1, choices.getAdapter().getCount());
        tapRow(choices, 0);
        assertEquals("林芳", text(page, R.id.doctor_tv));
        assertEquals(new TreeSet<>(Collections.singleton("林芳")), names(page));
    }

    /**
     * Collects the doctor name of every row in the schedule list into a TreeSet, so equality with
     * onDuty ignores order and repeats.
     */
    private Set<String> names(DoctorScheduleActivity page) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DoctorSchedule) list.getAdapter().getItem(i)).getDoctorName());
        }
        return names;
    }

    /** The seeded doctors of hospital 350101 on duty that day. */
    private Set<String> onDuty(LocalDate day) {
        // Reads the live seed. A doctor counts when its hospitalId is 350101 and one of its
        // schedules lists the day's ISO weekday (Monday 1 to Sunday 7).
        JsonObject doctors = server().section("doctors").getAsJsonObject();
        Set<String> names = new TreeSet<>();
        for (JsonElement e : doctors.getAsJsonArray("schedules")) {
            JsonObject duty = e.getAsJsonObject();
            // Each schedule refers to its doctor by doctorId, which find looks up in the doctors
            // array.
            JsonObject doctor = HospitalServer.find(doctors.getAsJsonArray("doctors"),
                    "doctorId", duty.get("doctorId").getAsString());
            if ("350101".equals(doctor.get("hospitalId").getAsString()) && duty.getAsJsonArray("weekdays")
                    .contains(new JsonPrimitive(day.getDayOfWeek().getValue()))) {
                names.add(doctor.get("name").getAsString());
            }
        }
        return names;
    }
}
