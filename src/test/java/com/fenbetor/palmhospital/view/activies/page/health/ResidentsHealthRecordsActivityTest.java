/*
 * Checks this year's visit list for the 510101 card. Visits are grouped into month rows, newest
 * first, each holding a nested list of visits. A visit opens its details with the outpatient tabs,
 * and record waits for each tab's rows as they arrive from the server.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

import java.time.Year;

public class ResidentsHealthRecordsActivityTest extends HealthTestCase {

    @Test
    public void listsThisYearsVisitsOfTheCardAndAVisitsTabsShowItsRecords() {
        cardHome("510101");
        ResidentsHealthRecordsActivity records = launch(ResidentsHealthRecordsActivity.class);
        ListView months = list(records, R.id.listview);
        // the 510101 card's two visits of this year, newest month first (not last year's visit)
        assertEquals(2, months.getAdapter().getCount());
        // Row 0 is February, the newest month, and its single visit is an inpatient stay.
        View february = row(months, 0);
        assertEquals(String.valueOf(Year.now().getValue()), text(february, R.id.tv_year));
        assertEquals("02", text(february, R.id.tv_month));
        // The hospital line reads "hospital | type", so the part after the separator is the visit
        // type.
        assertEquals("住院", text(row((ListView) february.findViewById(R.id.listview), 0), R.id.hospital_txt).split(" \\| ")[1]);
        View january = row(months, 1);
        assertEquals("01", text(january, R.id.tv_month));
        ListView visits = (ListView) january.findViewById(R.id.listview);
        View visit = row(visits, 0);
        assertEquals("急性上呼吸道感染", text(visit, R.id.item_name));
        assertEquals("成都市示范人民医院 | 门急诊", text(visit, R.id.hospital_txt));
        // The visit date is shown as month.day.
        assertEquals("01.08", text(visit, R.id.item_date));

        tapRow(visits, 0);
        ResidentsHealthRecordDetailsActivity details = follow(ResidentsHealthRecordDetailsActivity.class);
        ListView list = (ListView) details.findViewById(R.id.listview);
        // the visit's tabs, the first one open: its diagnosis as the server keeps it
        View doctor = record(list, 4, 2);
        View header = row(list, 0);
        assertEquals("张三", text(header, R.id.name_text));
        assertEquals(Year.now().getValue() + ".01.08", text(header, R.id.create_date));
        assertEquals("[诊疗信息, 费用明细, 用药记录, 检查报告, 检验报告]", tabs(header).toString());
        assertEquals("医生：", text(doctor, R.id.name_txt));
        assertEquals("王芳 | 主治医师", text(doctor, R.id.value_txt));

        tap(tab(header, "费用明细"));
        // Two fee rows; row 1 shows the name, the unit price over the count, and the amount with a
        // yuan sign.
        View fee = record(list, 2, 1);
        assertEquals("血常规", text(fee, R.id.fy_name_txt));
        assertEquals("25.00/1", text(fee, R.id.fy_num_txt));
        assertEquals("￥25.00", text(fee, R.id.fy_acc_txt));

        tap(tab(header, "用药记录"));
        View drug = record(list, 1, 0);
        assertEquals("阿莫西林胶囊", text(drug, R.id.yp_name_txt));
        assertEquals("0.5g", text(drug, R.id.yp_usage_txt));
    }
}
