package com.fenbetor.palmhospital.view.activies.init;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.page.person.PersonCenterActivity;
import com.fenbetor.palmhospital.view.activies.page.person.SettingActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Helpers of the account and profile screen tests. */
public abstract class AccountTestCase extends AppTestCase {

    /** A social-security card of the seed user, as the cards section keeps it. */
    protected static final String SSCARD = "{\"username\":\"" + USER + "\",\"id\":\"9\","
            + "\"sscardNo\":\"350100000009\",\"branchCode\":\"350100\",\"cardtype\":\"1\","
            + "\"name\":\"张三\",\"idCard\":\"350102199001011238\",\"isDefault\":\"0\"}";

    /** Gives the seed user the social-security card SSCARD (before logging in). */
    protected void addSscard() {
        server().section("cards").getAsJsonObject().getAsJsonArray("sscards").add(JsonParser.parseString(SSCARD));
    }

    /** Gives the seed user SSCARD and a real-name profile from it (before logging in). */
    protected JsonObject addUserAuth() {
        addSscard();
        JsonObject auth = JsonParser.parseString("{\"name\":\"张三\",\"sex\":\"男\",\"idCard\":\"350102199001011238\","
                + "\"cardNo\":\"350100000009\",\"area\":\"福建省-福州市-鼓楼区\"}").getAsJsonObject();
        seedUser().add("userAuth", auth);
        return auth;
    }

    protected JsonObject seedUser() {
        return server().user("telMobile", USER);
    }

    /** The touchable right-hand item of a screen's header bar. */
    protected static View headerRight(Activity activity, int position) {
        ViewGroup head = ((BaseActivity) activity).getRootView().findViewById(R.id.head_layout);
        return (View) ((HeaderViewBar) head.getChildAt(0)).getRightView(position).getParent();
    }

    /** The home screen of hospital 350101 with the user icon tapped: logged out, the login screen. */
    protected Activity profileOrLogin(boolean loggedIn) {
        tap(headerRight(home("350101", loggedIn), 0));
        return loggedIn ? follow(PersonCenterActivity.class) : follow(LoginActivity.class);
    }

    /** Fills in the login screen and taps its button. */
    protected void logIn(LoginActivity login, String phone, String password) {
        type(login, R.id.phonenumber, phone);
        type(login, R.id.password, password);
        tap(login.findViewById(R.id.login_btn));
    }

    /** Taps the row of a SettingAdapter list whose label reads the label. */
    protected void tapRow(View listView, String label) {
        ListView list = (ListView) listView;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) row.findViewById(R.id.label_txt)).getText())) {
                tap(row);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The seed user's settings screen: home, profile, then its 设置 row. */
    protected SettingActivity settings() {
        tapRow(profileOrLogin(true).findViewById(R.id.listview), "设置");
        return follow(SettingActivity.class);
    }
}
