/*
 * Checks the two bank pages opened from the 350101 home grid. Each must show its name as a title
 * and its own bank drawable. image searches the page's view tree for an ImageView whose drawable
 * was created from the given resource id.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;

import org.junit.Test;

public class BankActivityTest extends PayTestCase {

    private static ImageView image(Activity page, int drawable) {
        return (ImageView) first(page.getWindow().getDecorView(), v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null
                && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == drawable);
    }

    @Test
    public void eachBankPageShowsItsImageUnderTheFunctionsTitle() {
        Activity home = home("350101", false);
        XingYeBankActivity xingYe = fromHome(home, "兴业银行", XingYeBankActivity.class);
        assertNotNull(withText(xingYe.getWindow().getDecorView(), "兴业银行"));
        // The xingyebank drawable must appear on 兴业银行's page, matched by the resource id it was
        // created from, not by the view's id.
        assertNotNull(image(xingYe, R.drawable.xingyebank));

        // The same home activity serves both entries, so the second page is reached from the home
        // opened at the start.
        ZhongXinBankActivity zhongXin = fromHome(home, "中信银行", ZhongXinBankActivity.class);
        assertNotNull(withText(zhongXin.getWindow().getDecorView(), "中信银行"));
        // image returns the matched view itself, so the 中信银行 image's scale type, FIT_XY, can be
        // checked as well.
        assertEquals(ImageView.ScaleType.FIT_XY, image(zhongXin, R.drawable.zhongxinbank).getScaleType());
    }
}
