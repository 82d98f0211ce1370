package com.fenbetor.palmhospital.view.activies.page.doctor;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

/**
 * Helpers of the doctor and evaluation screen tests: the home grid's entries, list rows, and the
 * pause TouchFastUtil wants (wall-clock time) between two taps it guards.
 */
public abstract class DoctorTestCase extends AppTestCase {

    /** The home grid's cell of a function, by its name. */
    protected View entry(Activity home, String name) {
        View title = find(home.getWindow().getDecorView(), name);
        assertNotNull("no home entry " + name, title);
        View cell = title;
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        return cell;
    }

    private View find(View view, String text) {
        if (view.getId() == R.id.menu_title && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Row i of a list, as its adapter makes it. */
    protected View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** A tap that TouchFastUtil lets through: a second after any earlier one. */
    protected void tapLater(View view) {
        try {
            Thread.sleep(1050);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }
}
