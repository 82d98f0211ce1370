package com.fenbetor.palmhospital.view.activies.page.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;

import org.junit.Test;

public class BankActivityTest extends PayTestCase {

    private static ImageView image(View view) {
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == R.drawable.zhongxinbank) {
            return (ImageView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = image(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void eachBankPageShowsItsImageUnderTheFunctionsTitle() {
        Activity home = home("350101", false);
        tapFunction(home, "兴业银行");
        XingYeBankActivity xingYe = next(XingYeBankActivity.class);
        assertNotNull(text(xingYe.getWindow().getDecorView(), "兴业银行"));
        assertNotNull(image(xingYe.getWindow().getDecorView()));

        tapFunction(home, "中信银行");
        ZhongXinBankActivity zhongXin = next(ZhongXinBankActivity.class);
        assertNotNull(text(zhongXin.getWindow().getDecorView(), "中信银行"));
        assertEquals(ImageView.ScaleType.FIT_XY, image(zhongXin.getWindow().getDecorView()).getScaleType());
    }
}
