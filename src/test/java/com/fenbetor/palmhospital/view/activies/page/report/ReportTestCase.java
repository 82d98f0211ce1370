package com.fenbetor.palmhospital.view.activies.page.report;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.testing.AppTestCase;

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
}
