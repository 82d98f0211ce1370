package com.fenbetor.palmhospital.view.activies.page.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.palmhospital.bean.DateGrid;

import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.testing.AppTestCase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The report screens' tests: they open a function from the home screen, logged in as the seed
 * user, and find views by their text.
 */
abstract class ReportTestCase extends AppTestCase {

    /** Taps a function of the home screen of the hospital and opens the screen it starts. */
    protected <T extends Activity> T open(String hospitalId, String function, Class<T> screen) {
        Activity home = home(hospitalId, true);
        // the platform has checked the default card (CardApi.buildCheck), so it is usable
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        card.setHasCheck(true);
        card.setState(true);
        View cell = withText(home.getWindow().getDecorView(), function);
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        tap(cell);
        return follow(screen);
    }

    /** The first shown view under root whose text is the given one, or null. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
                && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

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
