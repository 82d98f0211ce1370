/*
 * Checks a first launch. IndexActivity leads to WelcomeActivity with four pages. After a jump to
 * the last page and a click on every pager child, the hospital list opens with four hospitals.
 * Choosing the first must make 510101 current and open HomeActivity2, whose grid contains all of
 * that hospital's outpatient functions.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import org.junit.Test;

public class WelcomeActivityTest extends HomeTestCase {

    @Test
    public void firstLaunchShowsTheWelcomePagesAndTheLastLeadsHome() {
        launch(IndexActivity.class);
        WelcomeActivity welcome = follow(WelcomeActivity.class);
        ViewPager pages = (ViewPager) welcome.findViewById(R.id.view_pager);
        assertEquals(4, pages.getAdapter().getCount());
        // Index 3 is the last of the four pages, and the jump is made without animation.
        pages.setCurrentItem(3, false);
        idle();
        // Every child the pager holds is clicked, since the pager can keep more than one page as a
        // child and the test does not pick the one on screen.
        for (int i = 0; i < pages.getChildCount(); i++) {
            pages.getChildAt(i).performClick();
        }
        // no hospital chosen yet: the list, then the first one
        ListView hospitals = (ListView) follow(HospitalChoiceActivity.class).findViewById(R.id.listview);
        assertEquals(4, hospitals.getCount());
        hospitals.performItemClick(hospitals.getChildAt(0), 0, 0);
        Activity home = follow(HomeActivity2.class);
        assertEquals("510101", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        // containsAll rather than equals, so the grid may hold more names than serverFunctions
        // returns.
        assertTrue(grid(home).containsAll(serverFunctions("510101")));
    }
}
