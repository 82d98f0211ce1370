package com.fenbetor.palmhospital.view.activies.page.evaluation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class JiuZhenEvaluationActivityTest extends AppTestCase {

    @Test
    public void surveyWithOneAnswerIsSavedAndEmptyOneRefused() {
        // opened with the extras home passes: home's own way there first checks the card
        // (CardApi.buildCheck, outside this area)
        home("350101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiuZhenEvaluationActivity.class)
                .putExtra("receiveTitle", "就诊评价").putExtra("categoryTag", HomeActivity.CATEGORY_MZ);
        JiuZhenEvaluationActivity page = launch(JiuZhenEvaluationActivity.class, intent);
        LinearLayout questions = (LinearLayout) page.findViewById(R.id.content_layout);
        waitFor(() -> questions.getChildCount() == 2);
        JsonArray surveys = server().section("doctors").getAsJsonObject().getAsJsonArray("surveys");

        tap(page.findViewById(R.id.submit_btn));
        assertEquals("您至少需要评价完一项才可提交哦", lastToast());
        assertEquals(0, surveys.size());

        List<RatingBar> bars = new ArrayList<>();
        bars(questions.getChildAt(0), bars);
        bars.get(0).setRating(4);
        bars.get(1).setRating(5);
        tap(page.findViewById(R.id.submit_btn));
        waitFor(() -> "评价成功".equals(lastToast()));
        JsonObject survey = surveys.get(0).getAsJsonObject();
        assertEquals("V3501011", survey.get("visitId").getAsString());
        assertEquals("[4, 5, 0, 0]", results(survey.getAsJsonArray("results")));
    }

    private void bars(View view, List<RatingBar> bars) {
        if (view instanceof RatingBar) {
            bars.add((RatingBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                bars(((ViewGroup) view).getChildAt(i), bars);
            }
        }
    }

    private String results(JsonArray rows) {
        List<Integer> results = new ArrayList<>();
        rows.forEach(e -> results.add(e.getAsJsonObject().get("result").getAsInt()));
        return results.toString();
    }
}
