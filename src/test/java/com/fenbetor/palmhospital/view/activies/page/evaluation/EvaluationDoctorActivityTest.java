/*
 * Rates a doctor visit end to end. The unrated tab lists three visits, and the first one is rated
 * on the form. Once the form's result is handed back, the page shows the rated tab with the stored
 * scores. It then shows the unrated tab again with two visits left. The waits poll the list's
 * adapter type and the server's ratings array.
 */
package com.fenbetor.palmhospital.view.activies.page.evaluation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Evaluation;
import com.fenbetor.palmhospital.bean.EvaluationDoctorHave;
import com.fenbetor.palmhospital.prescent.adapter.EvaluationDoctorHaveAdapter;
import com.fenbetor.palmhospital.prescent.adapter.EvaluationDoctorNeedAdapter;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonArray;

import org.junit.Test;

public class EvaluationDoctorActivityTest extends AppTestCase {

    @Test
    public void ratingMovesVisitToRatedTab() {
        EvaluationDoctorActivity page = fromHome(home("350101", true), "医生评价", EvaluationDoctorActivity.class);
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The adapter class tells which tab is showing.
        waitFor(() -> list.getAdapter() instanceof EvaluationDoctorNeedAdapter && list.getAdapter().getCount() == 3);
        assertEquals("王建国", ((Evaluation) list.getAdapter().getItem(0)).getDoctorName());

        tapRow(list, 0);
        EvaluationDoctorRegisterActivity form = follow(EvaluationDoctorRegisterActivity.class);
        JsonArray ratings = server().section("doctors").getAsJsonObject().getAsJsonArray("ratings");
        ((RatingBar) form.findViewById(R.id.ratingBar1)).setRating(5);
        tap(form.findViewById(R.id.commit_btn));
        // With only the first bar set, the form refuses and asks for an efficiency rating. The
        // ratings array keeps its single seeded entry.
        assertEquals("请对工作效率进行评价", lastToast());
        assertEquals(1, ratings.size());

        ((RatingBar) form.findViewById(R.id.ratingBar2)).setRating(3);
        ((RatingBar) form.findViewById(R.id.ratingBar3)).setRating(4);
        tap(form.findViewById(R.id.commit_btn));
        waitFor(form::isFinishing);
        // Robolectric does not pass a finished activity's result back by itself, so the form's
        // result is handed to the list page here; that is what makes the list reload.
        shadowOf(page).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        waitFor(() -> list.getAdapter() instanceof EvaluationDoctorHaveAdapter && list.getAdapter().getCount() == 2);
        EvaluationDoctorHave rated = (EvaluationDoctorHave) list.getAdapter().getItem(0);
        assertEquals("王建国", rated.getDoctorName());
        // The three stored scores are joined with slashes so one comparison covers attitude,
        // efficiency and effect.
        assertEquals("5/3/5", rated.getAttitude() + "/" + rated.getEfficiency() + "/" + rated.getEffect());

        ((ViewGroup) page.findViewById(R.id.top_layout)).getChildAt(0).performClick();
        waitFor(() -> list.getAdapter() instanceof EvaluationDoctorNeedAdapter && list.getAdapter().getCount() == 2);
        assertEquals("陈晓东", ((Evaluation) list.getAdapter().getItem(0)).getDoctorName());
    }
}
