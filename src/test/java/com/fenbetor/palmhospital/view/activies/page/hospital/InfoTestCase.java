package com.fenbetor.palmhospital.view.activies.page.hospital;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenbetor.palmhospital.testing.AppTestCase;

/** Opens the hospital information screens as a user does: from the home screen's function grid. */
abstract class InfoTestCase extends AppTestCase {

    /** The home screen of the hospital, then its grid entry of that name, then the screen it opens. */
    protected <T extends Activity> T fromHome(String hospitalId, boolean loggedIn, String function, Class<T> screen) {
        Activity home = home(hospitalId, loggedIn);
        waitFor(() -> cell(home.getWindow().getDecorView(), function) != null);
        tap(cell(home.getWindow().getDecorView(), function));
        return follow(screen);
    }

    /** The grid cell (the view tagged with its index) that shows the text. */
    private static View cell(View view, String text) {
        View found = withText(view, text);
        while (found != null && !(found.getTag() instanceof Integer)) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }

    /** The first shown view under the root whose text is the given one, or null. */
    protected static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of a list (as a finger does, through the list's item click listener). */
    protected void tapRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }
}
