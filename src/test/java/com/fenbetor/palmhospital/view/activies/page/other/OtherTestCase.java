package com.fenbetor.palmhospital.view.activies.page.other;

import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonArray;

/** Helpers of the other-services tests: the section "other" of the server's state. */
public abstract class OtherTestCase extends AppTestCase {

    protected JsonArray state(String list) {
        return server().section("other").getAsJsonObject().getAsJsonArray(list);
    }
}
