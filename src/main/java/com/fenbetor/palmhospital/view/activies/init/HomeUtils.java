/*
 * Starts one of two home screens through IntentUtil.startActivityWithFinishAndTop, based on the
 * current hospital's id: HomeActivity2 for id "510101" and HomeActivity for every other id.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.app.Activity;

import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

public class HomeUtils {

    public static void goHome(Activity context) {
        String hospitalId= HospitalManager.getInstance().getCurrentHospital().getHospitalId();
        if ("510101".equals(hospitalId)) {
            IntentUtil.startActivityWithFinishAndTop(context, HomeActivity2.class, null);
        } else {
            IntentUtil.startActivityWithFinishAndTop(context, HomeActivity.class, null);
        }
    }
}
