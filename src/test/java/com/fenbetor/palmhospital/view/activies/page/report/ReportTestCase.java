package com.fenbetor.palmhospital.view.activies.page.report;

import android.widget.GridView;

import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.testing.AppTestCase;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The report screens' tests: report calendars. */
abstract class ReportTestCase extends AppTestCase {

    /** Waits for today's cell of a report calendar to hold reports and returns its position. */
    protected int today(GridView days) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int[] position = {-1};
        waitFor(() -> {
            for (int i = 0; i < days.getCount(); i++) {
                DateGrid<?> day = (DateGrid<?>) days.getItemAtPosition(i);
                if (today.equals(day.getDate()) && !day.getData().isEmpty()) {
                    position[0] = i;
                }
            }
            return position[0] >= 0;
        });
        return position[0];
    }
}
