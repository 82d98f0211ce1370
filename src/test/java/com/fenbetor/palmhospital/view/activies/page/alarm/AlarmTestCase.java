package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.testing.AppTestCase;

import java.lang.reflect.Field;

/** Opens the reminder and queue screens as a user does: from the home screen of 350101, logged in. */
abstract class AlarmTestCase extends AppTestCase {

    /** Taps the home screen's grid entry of that name, the default card checked valid. */
    protected void tapOnHome(String function) {
        Activity home = home("350101", true);
        // what the card check (CardApi.buildCheck) records for a valid card
        CardManager.getInstance().getDefaultCard().setState(true);
        waitFor(() -> cell(home.getWindow().getDecorView(), function) != null);
        press(cell(home.getWindow().getDecorView(), function));
    }

    protected <T extends Activity> T fromHome(String function, Class<T> screen) {
        tapOnHome(function);
        return follow(screen);
    }

    /** The messages of the seed user's card at 350101, as the person centre opens them. */
    protected ListView messages() {
        home("350101", true);
        MessageAlarmActivity messages = launch(MessageAlarmActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() == 5);
        return list;
    }

    /**
     * A tap a while after the last one: the app ignores taps within a second of the previous one
     * (TouchFastUtil, whose clock all screens share).
     */
    protected void press(View view) {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }

    /** The view of a list's row, bound as the list binds it. */
    protected static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The grid cell (the view tagged with its index) that shows the text. */
    private static View cell(View view, String text) {
        View found = withText(view, text);
        while (found != null && !(found.getTag() instanceof Integer)) {
            found = found.getParent() instanceof View ? (View) found.getParent() : null;
        }
        return found;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
