package com.fenbetor.palmhospital.view.activies.page.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.testing.AppTestCase;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the health screen tests: the home grid, taps, lists and texts. */
abstract class HealthTestCase extends AppTestCase {

    /** The seed user's home screen at the hospital, logged in, with a usable default card. */
    protected Activity home(String hospitalId) {
        Activity home = home(hospitalId, true);
        // the card check (CARD_BUILD_CHECK) belongs to the cards area; the seed card is usable
        CardManager.getInstance().getDefaultCard().setState(true);
        return home;
    }

    /** Taps the home grid entry (the cell tagged with its index) that shows the name. */
    protected void open(Activity home, String name) {
        View cell = find(home.getWindow().getDecorView(), name);
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        tap(cell);
    }

    /** A tap; TouchFastUtil drops a guarded tap within a second of the one before. */
    @Override
    protected void tap(View view) {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.tap(view);
    }

    /** Opens the screen the app asked for last, passing over the home screen's permission requests. */
    @Override
    protected <T extends Activity> T follow(Class<T> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return super.follow(expected);
    }

    /** The list once it has rows. */
    protected ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Row i of the list, as its adapter makes it. */
    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The labels of a visit's tabs, in the header of its details list. */
    protected static List<String> tabs(View header) {
        List<String> labels = new ArrayList<>();
        ViewGroup container = (ViewGroup) header.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            labels.add(text(container.getChildAt(i), R.id.function_txt));
        }
        return labels;
    }

    /** The tab of a visit's details with that label. */
    protected static View tab(View header, String label) {
        return (View) find(header, label).getParent();
    }

    /** Row i of a visit's open tab, once the tab shows its count of rows from the server. */
    protected View record(ListView list, int count, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + count);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    /** The first text view under the view showing the text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
