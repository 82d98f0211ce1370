/*
 * Checks that a launched activity gets its layout from its module name and that its view field is
 * bound by reflection.
 */
package com.fenbetor.common.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;

import org.junit.Test;

import java.lang.reflect.Field;

public class AFWInjectorTest extends AppTestCase {

    @Test
    public void activityLayoutIsFoundByModuleNameAndFieldsAreBound() throws Exception {
        FAQActivity activity = launch(FAQActivity.class);

        // The module name is the class name split into snake case, and the layout of that name is
        // looked up by name.
        assertEquals("f_a_q_activity", activity.getModuleName());
        assertEquals(R.layout.f_a_q_activity, ResourceHelper.getInstance().getResourceId(ResourceHelper.mLayout, "f_a_q_activity"));
        View list = activity.findViewById(R.id.listview);
        assertNotNull(list);
        // The field is private, so it is read by reflection to prove that it holds the same view
        // the layout produced.
        Field field = FAQActivity.class.getDeclaredField("listview");
        field.setAccessible(true);
        assertSame(list, field.get(activity));
    }
}
