/*
 * Checks three rules in SdkConfig: the token computed over a JSON document, the country group
 * chosen when groups are synced, and the order of ad slots by priority. SdkEnv.onCreate must run
 * before any test that reads the package name or country from SdkEnv.env().
 */
package com.support.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.common.SdkEnv;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/** The rules the config check and the group choice rest on. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void tokenIsMd5OfPackageAndValuesInStringOrder() throws Exception {
        SdkEnv.onCreate(RuntimeEnvironment.getApplication(), "android", ".cache");
        JSONObject data = new JSONObject("{\"b\":\"2\",\"a\":{\"c\":[\"10\",true]}}");
        // Worked example: the leaf values "2", "10" and true become strings sorted as strings,
        // giving "10", "2", "true"; they are joined after the package name and "_", and the md5 of
        // that string is the token.
        assertEquals(SdkEnv.md5(SdkEnv.env().packageName + "_" + "10" + "2" + "true"), SdkConfig.calcToken(data));
    }

    @Test
    public void groupIsChosenByCountryElseDefault() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkEnv.onCreate(app, "android", ".cache");
        SdkConfig config = SdkConfig.getInstance();
        config.init(app);
        // The group of the shared singleton is saved and restored in finally so other tests keep
        // theirs.
        SdkConfig.CountryGroup saved = config.group;
        String groups = "{\"default\":\"all\",\"all\":{\"countries\":[],\"v\":1},"
                + "\"west\":{\"countries\":[\"GB\",\"US\"],\"v\":1}}";
        try {
            // A current group named "old" with v 1 is expected to be replaced by the group that
            // fits the country.
            config.group = config.new CountryGroup("old", new JSONObject("{\"v\":1}"));
            assertTrue(config.syncGroups(new ByteArrayInputStream(groups.getBytes())));
            // The environment's starting country is expected to be on west's list.
            assertEquals("west", config.group.name);
            SdkEnv.env().country = "FR";
            assertTrue(config.syncGroups(new ByteArrayInputStream(groups.getBytes())));
            // FR is on no list, so the group named by "default" is chosen.
            assertEquals("all", config.group.name);
            // no group was chosen at start
            config.group = null;
            assertTrue(config.syncGroups(new ByteArrayInputStream(groups.getBytes())));
            assertEquals("all", config.group.name);
        } finally {
            config.group = saved;
        }
    }

    @Test
    public void slotsAreOrderedByPriorityHighestFirst() throws Exception {
        SdkConfig.AdGroup group = new SdkConfig.AdGroup("main");
        group.load(new JSONObject("{\"enable\":true,\"ids\":[{\"id\":\"low\",\"priority\":1},"
                + "{\"id\":\"high\",\"priority\":3},{\"id\":\"mid\",\"priority\":2}]}"));
        assertEquals("high", group.items.get(0).id);
        assertEquals("mid", group.items.get(1).id);
        assertEquals("low", group.items.get(2).id);
    }
}
