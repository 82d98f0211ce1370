package com.fenbetor.palmhospital.view.activies.page.health;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the health screen tests: a visit's tabs and their records. */
abstract class HealthTestCase extends AppTestCase {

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
        return (View) withText(header, label).getParent();
    }

    /** Row i of a visit's open tab, once the tab shows its count of rows from the server. */
    protected View record(ListView list, int count, int i) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + count);
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }
}
