/*
 * Checks that Urls.load with a base address sets the base field, prefixes a relative endpoint with
 * that base and leaves the asset template untouched. The constants are read before load changes
 * them.
 */
package com.fenbetor.palmhospital.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UrlsTest {

    @Test
    public void loadPrefixesRelativeUrlsOnceAndLeavesAssetsAlone() {
        String base = "http://127.0.0.1:8089/";
        String login = Urls.HOSPITAL_POST_URL;
        String asset = Urls.APPOINTMENT_OFFICE_POST_URL_TEMP;

        Urls.load(null, base);

        assertEquals(base, Urls.SERVICE_BASE_URL);
        assertEquals(base + login, Urls.HOSPITAL_POST_URL);
        assertEquals(asset, Urls.APPOINTMENT_OFFICE_POST_URL_TEMP);
    }
}
