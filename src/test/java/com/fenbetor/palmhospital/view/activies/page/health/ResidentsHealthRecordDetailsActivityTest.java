/*
 * Opens a visit's details directly with a HealthRecordDetail built from JSON, as the records list
 * would pass it, then walks every tab. Outpatient (MZ) and inpatient (ZY) visit codes bring
 * different tab sets. Each tab's rows come from the server, so record waits for the expected row
 * count before reading a row. Visit dates are built from the current year plus a month-day suffix.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthRecord;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Year;

/** A visit's details as the records list opens them (its "healthRecordDetail"). */
public class ResidentsHealthRecordDetailsActivityTest extends HealthTestCase {

    /**
     * Read once when the class loads and shared by both tests.
     */
    private static final int YEAR = Year.now().getValue();

    private ListView open(String code, String start, String end) {
        cardHome("510101");
        // Gson's lenient parsing accepts the unquoted keys and single quotes. start and end are
        // month-day strings appended to YEAR, so "0210" becomes the current year followed by 0210.
        HealthRecord.HealthRecordDetail visit = new Gson().fromJson("{menzhenOrhospitalCode: '" + code
                + "', jiuzhenDate: '" + YEAR + start + "', jiuzhenEndDate: '" + YEAR + end + "'}",
                HealthRecord.HealthRecordDetail.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResidentsHealthRecordDetailsActivity.class);
        intent.putExtra("healthRecordDetail", visit);
        return (ListView) launch(ResidentsHealthRecordDetailsActivity.class, intent).findViewById(R.id.listview);
    }

    @Test
    public void eachInpatientTabShowsItsRecords() {
        // An inpatient code. The first tab shows three rows, and row 1 holds the department.
        ListView list = open("ZY5101010001", "0210", "0216");
        assertEquals("普外科", text(record(list, 3, 1), R.id.value_txt));
        View header = row(list, 0);
        // The header shows the stay as a dotted date range from start to end.
        assertEquals(YEAR + ".02.10~" + YEAR + ".02.16", text(header, R.id.create_date));
        // Inpatient visits add long-term orders, temporary orders and the medical record to the
        // five tabs the outpatient test sees.
        assertEquals("[诊疗信息, 费用明细, 用药记录, 检查报告, 检验报告, 长期医嘱, 临时医嘱, 住院病案]", tabs(header).toString());

        tap(tab(header, "费用明细"));
        // Fee rows show the unit price over the quantity.
        assertEquals("60.00/6", text(record(list, 2, 0), R.id.fy_num_txt));
        tap(tab(header, "用药记录"));
        assertEquals("0.75g/9g", text(record(list, 1, 0), R.id.yp_num_txt));
        tap(tab(header, "检查报告"));
        assertEquals("腹部彩超", text(record(list, 1, 0), R.id.label_txt));
        tap(tab(header, "检验报告"));
        assertEquals("肝功能", text(record(list, 1, 0), R.id.label_txt));

        // orders by day; a long-term order without its time is left out
        tap(tab(header, "长期医嘱"));
        // Orders are grouped by day: one row labels the month and day and holds a nested list of
        // that day's orders.
        View day = record(list, 1, 0);
        assertEquals("02月", text(day, R.id.tv_month));
        assertEquals("10", text(day, R.id.tv_day));
        ListView orders = (ListView) day.findViewById(R.id.listview);
        assertEquals(1, orders.getAdapter().getCount());
        assertEquals("频次:bid", text(row(orders, 0), R.id.frequent_txt));
        tap(tab(header, "临时医嘱"));
        // Temporary orders use the same day grouping; the first order in the nested list is read.
        assertEquals("血常规", text(row((ListView) record(list, 1, 0).findViewById(R.id.listview), 0), R.id.text1));

        // the medical record: discharge and operation sections (no allergies)
        tap(tab(header, "住院病案"));
        // The medical record has two sections, discharge first, with the length of stay inside its
        // text.
        View discharge = record(list, 2, 0);
        assertEquals("住院病历", text(discharge, R.id.label_txt));
        assertTrue(text(discharge, R.id.content_txt).contains("住院天数：6天"));
        assertEquals("手术病历", text(record(list, 2, 1), R.id.label_txt));
    }

    @Test
    public void reportRowsOpenTheLabAndTheExamReport() {
        // An outpatient code. The first tab's four rows are waited for before any other tab is
        // tapped.
        ListView list = open("MZ5101010001", "0108", "0108");
        record(list, 4, 0);
        View header = row(list, 0);

        tap(tab(header, "检验报告"));
        // A lab report row opens the lab detail with its item list, and an exam report row opens
        // the exam report with its conclusion and description.
        tap(record(list, 1, 0));
        HealthCheckActivity lab = follow(HealthCheckActivity.class);
        assertEquals("血常规", text(lab, R.id.project_name));
        // The lab date uses dashes and is built from the visit's year.
        assertEquals(YEAR + "-01-08", text(lab, R.id.date));
        assertEquals("成都市示范人民医院", text(lab, R.id.hospital_name));
        ListView items = (ListView) lab.findViewById(R.id.report_detail_list);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("白细胞计数", text(row(items, 0), R.id.project_name_txt));

        tap(tab(header, "检查报告"));
        tap(record(list, 1, 0));
        HealthExamReportActivity exam = follow(HealthExamReportActivity.class);
        assertEquals("胸部正位片", text(exam, R.id.project_name));
        assertEquals("双肺纹理增粗", text(exam, R.id.conclusionTV));
        assertEquals("两肺纹理增粗，未见实变影，心影不大。", text(exam, R.id.describeTV));
    }
}
