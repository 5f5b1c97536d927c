/*
 * Checks the rules beneath the app's jobs: how parseConfig reconciles ad status and fills the ad
 * settings, and how ApiClient's helpers treat bad input. parseConfig runs on a SplashActivity that
 * was built but never created, so no hello request interferes. Ad-status pings are counted through
 * the StubServer's record.
 */
package com.zentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zentebex.api.ApiClient;
import com.zentebex.extendable.AdConfig;
import com.zentebex.extendable.UILApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules that the jobs rest on: parseConfig's branches and ApiClient's helpers. */
public class RulesTest extends AppTestBase {
    /**
     * One-entry lists in their raw array form, so every config here carries the lists that
     * parseConfig reads.
     */
    private static final String LISTS = "\"titles\":[\"t\"],\"categories\":[\"c\"],\"descriptions\":[\"d\"],\"videoids\":[\"v\"]";

    /**
     * JUnit makes a new instance per test, so each test gets a fresh splash; without setup,
     * onCreate never runs.
     */
    private final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();

    /** Parses a config with the given remote status over a saved one; returns the pings it sent. */
    private int parse(int saved, int remote, boolean stored) throws Exception {
        UILApplication.setAdStatus(saved);
        int before = server.adStatusPings.size();
        splash.parseConfig("{\"ad_status\":\"" + remote + "\"," + LISTS + "}", stored);
        runToEnd(new UILApplication.AdStatusTask()); // runs after any ping that parseConfig queued
        // execute uses one serial queue, so the extra task finishes last; for example, one queued
        // ping makes the size before plus 2, and the method returns 1.
        return server.adStatusPings.size() - before - 1;
    }

    @Test
    public void adStatusIsReconciledOnlyForAFreshConfig() throws Exception {
        // Saved 1 with remote 3: no ping, and the status takes the remote value.
        assertEquals(0, parse(1, 3, false));
        assertEquals(3, UILApplication.getAdStatus());
        // Saved 3 with remote 1: one ping, and the status stays 3.
        assertEquals(1, parse(3, 1, false));
        assertEquals(3, UILApplication.getAdStatus());
        // Saved 0 sends no ping, and an equal remote value sends none either.
        assertEquals(0, parse(0, 2, false));
        assertEquals(0, parse(2, 2, false));
        // Saved 2 with remote 1: one ping, and the status stays 2.
        assertEquals(1, parse(2, 1, false));
        assertEquals(2, UILApplication.getAdStatus());
        // A config read from storage changes nothing and sends no ping.
        assertEquals(0, parse(2, 3, true));
        assertEquals(2, UILApplication.getAdStatus());
    }

    @Test
    public void adSettingsFollowTheirKeys() {
        AdConfig config = splash.myConfig;
        // A non-empty AdmobBanner enables the banner, AdmobInterstitial enables the interstitial,
        // Virality "1" enables virality, and a real MoreAppsUrl enables more-apps.
        splash.parseConfig("{\"ad_status\":\"1\"," + LISTS + ",\"AdmobBanner\":\"banner\",\"AdmobInterstitial\":\"inter\","
                + "\"Virality\":\"1\",\"MoreAppsUrl\":\"http://more\",\"item1_text\":\"one\",\"item1_url\":\"http://one\","
                + "\"item2_text\":\"two\"}", false);
        assertTrue(config.bannerEnabled);
        assertEquals("banner", config.bannerId);
        assertTrue(config.interstitialEnabled);
        assertEquals("inter", config.interstitialId);
        assertTrue(config.viralityEnabled);
        assertTrue(config.moreAppsEnabled);
        assertEquals("http://more", config.moreAppsUrl);
        assertEquals("one", config.item1Text);
        assertEquals("http://one", config.item1Url);
        // item2_text without item2_url leaves item2Text unset.
        assertNull(config.item2Text);

        // An empty banner id and a MoreAppsUrl of "0" disable those features; the missing
        // AdmobInterstitial key disables interstitials; Virality "2" still counts as enabled.
        splash.parseConfig("{\"ad_status\":\"1\"," + LISTS + ",\"AdmobBanner\":\"\",\"Virality\":\"2\",\"MoreAppsUrl\":\"0\"}", false);
        assertFalse(config.bannerEnabled);
        assertFalse(config.interstitialEnabled);
        assertTrue(config.viralityEnabled);
        assertFalse(config.moreAppsEnabled);
        // Item keys missing from this config leave the earlier item1Text in place.
        assertEquals("one", config.item1Text);
        splash.parseConfig("{\"ad_status\":\"1\"," + LISTS + ",\"Virality\":\"0\"}", false);
        // Only a Virality of "0" turns virality off.
        assertFalse(config.viralityEnabled);
    }

    @Test
    public void apiClientHelpersGiveNullForBadJsonAndMissingKeys() {
        ApiClient client = new ApiClient();
        // Non-JSON text, a top-level array and a missing key all give null.
        assertNull(client.getString("not json", "ad_status"));
        assertNull(client.getString("[{\"ad_status\":\"1\"}]", "ad_status"));
        assertNull(client.getString("{}", "ad_status"));
        // A numeric value comes back as its text, here "2".
        assertEquals("2", client.getString("{\"ad_status\":2}", "ad_status"));
        // A list saved in the flattened string form is not an array and gives null, as does
        // malformed JSON.
        assertNull(client.getJsonArray("{\"titles\":\"[\\\"a\\\"]\"}", "titles"));
        assertNull(client.getJsonArray("{", "titles"));
        assertEquals(1, client.getJsonArray("{\"titles\":[\"a\"]}", "titles").length());
    }
}
