/*
 * Launches the evaluation prompt over a home for hospital 350101 and checks that its next_btn both
 * finishes the prompt and leads to DirectorBoxActivity.
 */
package com.fenbetor.palmhospital.view.activies.page.tip;

import static org.junit.Assert.assertTrue;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;

import org.junit.Test;

public class DialogStyleActivityTest extends AccountTestCase {

    /** The evaluation prompt as AppBackgroundService opens it over the running app. */
    @Test
    public void feedbackOpensTheFeedbackScreen() {
        home("350101", true);
        DialogStyleActivity prompt = launch(DialogStyleActivity.class);
        tap(prompt.findViewById(R.id.next_btn));
        assertTrue(prompt.isFinishing());
        follow(DirectorBoxActivity.class);
    }
}
