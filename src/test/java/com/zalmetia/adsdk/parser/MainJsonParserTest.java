/*
 * Tests of MainJsonParser.parseJson on hand-built JSON. They check the defaults it leaves when
 * keys are absent or have the wrong type, and how it links each ad to an app by its appid.
 */
package com.zalmetia.adsdk.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalmetia.adsdk.model.AppConfiguration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainJsonParserTest {

    /**
     * Every field is filled, so an entry built here parses; the second test puts it beside an
     * entry that has only a name.
     */
    private static String app(String name) {
        return "{\"name\":\"" + name + "\",\"android-store-link\":\"s\",\"ios-store-link\":\"i\",\"android-package\":\"p." + name
                + "\",\"ios-package\":\"q\",\"apple-id\":\"1\",\"price\":\"0\",\"app-description\":\"d\",\"icon-url\":\"/i.png\",\"extra\":\"\"}";
    }

    @Test
    public void missingOrMistypedKeysLeaveZeroFalseAndEmptyLists() throws Exception {
        // admob is given as a number and revmob as a string: the number 2 still turns AdMob on,
        // the string leaves Revmob off, and absent keys give version 0, false and empty lists.
        AppConfiguration config = new MainJsonParser().parseJson(new JSONObject("{\"admob\":2,\"revmob\":\"yes\",\"ads\":[]}"));
        assertEquals(0, config.getDbVersion());
        assertTrue(config.showAdMob());
        assertFalse(config.showRevmob() || config.showApplovin() || config.showInHouseAd());
        assertTrue(config.getApps().isEmpty());
        assertTrue(config.getAds().isEmpty());
    }

    @Test
    public void malformedEntriesEndTheirLoopAndUnmatchedAdsKeepANullApp() throws Exception {
        // App 2 and the third ad are incomplete. Only app one is kept, so app three after the
        // broken entry is never read. Likewise only two ads are kept: the one for app 1 and the
        // one for unknown app 9, and the ad for app 3 after the bad one is lost.
        String json = "{\"appdetail\":{\"1\":" + app("one") + ",\"2\":{\"name\":\"broken\"},\"3\":" + app("three") + "},"
                + "\"ads\":[{\"appid\":\"1\",\"adurl\":[\"/a.png\",\"/b.png\"]},{\"appid\":\"9\",\"adurl\":[]},{\"appid\":\"1\"},"
                + "{\"appid\":\"3\",\"adurl\":[]}]}";
        AppConfiguration config = new MainJsonParser().parseJson(new JSONObject(json));
        assertEquals(1, config.getApps().size());
        assertEquals("p.one", config.getApps().get(0).getAndroidPackage());
        assertEquals(2, config.getAds().size());
        // assertSame checks that the ad holds the very App object in the apps list.
        assertSame(config.getApps().get(0), config.getAds().get(0).getApp());
        assertEquals("/b.png", config.getAds().get(0).getAdUrls().get(1));
        assertNull(config.getAds().get(1).getApp());
    }
}
