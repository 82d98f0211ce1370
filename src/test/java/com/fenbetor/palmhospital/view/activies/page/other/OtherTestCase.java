package com.fenbetor.palmhospital.view.activies.page.other;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonArray;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Helpers of the other-services tests: the home grid's entries, list rows, the pause
 * TouchFastUtil wants (wall-clock time) between two taps it guards, and the section "other" of
 * the server's state.
 */
public abstract class OtherTestCase extends AppTestCase {

    /** Opens a function of the home grid by its name. */
    protected void open(Activity home, String name) {
        View title = find(home.getWindow().getDecorView(), name);
        assertNotNull("no home entry " + name, title);
        View cell = title;
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        tapLater(cell);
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

    /**
     * Opens the screen the app asks for next, as Android would; the permission requests the home
     * screen makes once its data has come are let pass.
     */
    protected <T extends Activity> T next(Class<T> screen) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        return follow(screen);
    }

    /** Row i of a list, as its adapter makes it. */
    protected View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    protected String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected String text(Activity page, int id) {
        return text(page.getWindow().getDecorView(), id);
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

    protected JsonArray state(String list) {
        return server().section("other").getAsJsonObject().getAsJsonArray(list);
    }
}
