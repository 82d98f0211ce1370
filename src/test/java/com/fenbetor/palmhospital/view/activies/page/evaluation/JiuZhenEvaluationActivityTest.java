/*
 * Covers the visit survey screen in two ways. In the first test it is launched directly with the
 * extras home would pass; one question's bars are rated and the stored answers checked. In the
 * second it is entered from home, and each unrated visit of the newest day is rated in turn until
 * the screen moves to an older day. The server's surveys array is read live to see each submit
 * arrive. The date popup then shows which days still hold unrated visits.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JiuZhenEvaluationActivityTest extends AppTestCase {

    @Test
    public void surveyWithOneAnswerIsSavedAndEmptyOneRefused() {
        // opened with the extras home passes: home's own way there first checks the card
        // (CardApi.buildCheck, outside this area)
        home("350101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiuZhenEvaluationActivity.class)
                .putExtra("receiveTitle", "就诊评价").putExtra("categoryTag", HomeActivity.CATEGORY_MZ);
        // The survey questions load after launch, and two question rows are expected.
        JiuZhenEvaluationActivity page = launch(JiuZhenEvaluationActivity.class, intent);
        LinearLayout questions = (LinearLayout) page.findViewById(R.id.content_layout);
        waitFor(() -> questions.getChildCount() == 2);
        JsonArray surveys = server().section("doctors").getAsJsonObject().getAsJsonArray("surveys");

        tap(page.findViewById(R.id.submit_btn));
        assertEquals("您至少需要评价完一项才可提交哦", lastToast());
        // No survey is sent when no question has been answered.
        assertEquals(0, surveys.size());

        List<RatingBar> bars = new ArrayList<>();
        // The RatingBars are found by walking the first question's view tree, since they sit at
        // whatever depth its layout nests them.
        bars(questions.getChildAt(0), bars);
        bars.get(0).setRating(4);
        bars.get(1).setRating(5);
        tap(page.findViewById(R.id.submit_btn));
        waitFor(() -> "评价成功".equals(lastToast()));
        JsonObject survey = surveys.get(0).getAsJsonObject();
        assertEquals("V3501011", survey.get("visitId").getAsString());
        // Four answers are stored: the two bars that were set give 4 and 5, and the unset ones are
        // saved as 0.
        assertEquals("[4, 5, 0, 0]", results(survey.getAsJsonArray("results")));
    }

    @Test
    public void afterTheLastVisitOfADayIsRatedTheNextDayIsShownAndTheRatedOneIsGone() {
        JiuZhenEvaluationActivity page = fromHome(cardHome("350101"), "就诊评价", JiuZhenEvaluationActivity.class);
        JsonArray surveys = server().section("doctors").getAsJsonObject().getAsJsonArray("surveys");
        // two days ago: two visits (王建国, 陈晓东); then 林芳 nine days ago
        for (String doctor : new String[] {"王建国", "陈晓东"}) {
            // The survey count before this submit, so the wait below can see exactly one new row;
            // it is a fresh local in each loop pass, so the lambda can capture it.
            int rated = surveys.size();
            // Waits until this doctor and the submit button are showing, so the taps cannot land
            // on the previous visit.
            waitFor(() -> doctor.equals(text(page, R.id.type_label)) && page.findViewById(R.id.submit_btn).isShown());
            // A single "good" choice is enough to submit.
            tap(page.findViewById(R.id.good_layout));
            tap(page.findViewById(R.id.submit_btn));
            waitFor(() -> surveys.size() == rated + 1);
        }
        // Once both visits of that day are rated, the screen moves to the next older visit, nine
        // days back.
        waitFor(() -> "林芳".equals(text(page, R.id.type_label)));
        assertEquals(LocalDate.now().minusDays(9).toString(), text(page, R.id.time_label));

        // The first child of the title bar's right layout opens the date popup, which is read
        // through Robolectric's latest popup window.
        tap(((ViewGroup) page.getWindow().getDecorView().findViewById(R.id.right_layout)).getChildAt(0));
        ListAdapter dates = ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview)).getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < dates.getCount(); i++) {
            shown.add(((DateGrid) dates.getItem(i)).getDate());
        }
        // Only days that still hold unrated visits remain (9, 20 and 45 days ago); the day whose
        // visits were just rated is gone.
        assertEquals(Arrays.asList(day(9), day(20), day(45)), shown);
    }

    /**
     * Formats a past day as yyyyMMdd without separators, the form the DateGrid items carry.
     */
    private static String day(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * Collects every RatingBar under the view depth-first, in layout order. A RatingBar's own
     * children are not searched.
     */
    private void bars(View view, List<RatingBar> bars) {
        if (view instanceof RatingBar) {
            bars.add((RatingBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    /**
     * Turns the stored result rows into a list's string form, such as "[4, 5, 0, 0]", so one
     * comparison checks them all.
     */
    private String results(JsonArray rows) {
        List<Integer> results = new ArrayList<>();
        rows.forEach(e -> results.add(e.getAsJsonObject().get("result").getAsInt()));
        return results.toString();
    }
}
