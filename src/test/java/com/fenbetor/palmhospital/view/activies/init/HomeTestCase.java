package com.fenbetor.palmhospital.view.activies.init;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the start and home screen tests: the home grid's names and the functions the server gives a hospital. */
public abstract class HomeTestCase extends AppTestCase {

    /** The user granted the app's permissions before, so no permission screen comes between. */
    @Before
    public void grantPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** The names shown in the home grid, in order. */
    protected static List<String> grid(Activity home) {
        List<String> names = new ArrayList<>();
        for (TextView title : titles(home.findViewById(R.id.function_layout), new ArrayList<TextView>())) {
            if (title.getText().length() > 0) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /** The names of a hospital's outpatient functions (type 1 or none) in the server's state. */
    protected List<String> serverFunctions(String hospitalId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : server().section("functions").getAsJsonObject().getAsJsonArray(hospitalId)) {
            JsonObject function = e.getAsJsonObject();
            if (!function.has("functionType") || "1".equals(function.get("functionType").getAsString())) {
                names.add(function.get("funName").getAsString());
            }
        }
        return names;
    }

    private static List<TextView> titles(View view, List<TextView> found) {
        if (view instanceof TextView && view.getId() == R.id.menu_title) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
