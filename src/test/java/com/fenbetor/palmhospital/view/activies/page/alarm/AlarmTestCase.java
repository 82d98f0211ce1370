package com.fenbetor.palmhospital.view.activies.page.alarm;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

/** The reminder and queue screens' tests: the seed user's messages at 350101. */
abstract class AlarmTestCase extends AppTestCase {

    /** The messages of the seed user's card at 350101, as the person centre opens them. */
    protected ListView messages() {
        home("350101", true);
        MessageAlarmActivity messages = launch(MessageAlarmActivity.class);
        ListView list = (ListView) messages.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() == 5);
        return list;
    }
}
