/*
 * Robolectric tests that each drive one job end to end: startup, the store check, fetching the
 * config and the offline fallback, ad pings, the splash ad flow, the video list, opening videos,
 * and encrypted storage. AppTestBase gives every test its own StubServer over a fresh copy of
 * stubs/data. Tests change server answers by editing or deleting files in that copy. Asynchronous
 * work is driven by runToEnd, runSplash and waitFor.
 */
package com.zentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentebex.common.EncryptedPreferences;
import com.zentebex.extendable.AdConfig;
import com.zentebex.extendable.UILApplication;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** One test a job, through the app as it joins itself. */
public class AppTest extends AppTestBase {

    @Test
    public void startsItsApplicationAndPushWithTheSplashAsLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UILApplication);
        // The OneSignal class here logs under this tag when init runs, so a non-empty log shows
        // that push was started.
        assertFalse(ShadowLog.getLogsForTag("OneSignal").isEmpty());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
    }

    @Test
    public void storeCheckSetsAdStatusFromTheListingAndCountsFailures() throws Exception {
        // With the copied data, the listing reports the expected developer URL, and the status
        // becomes 2.
        runToEnd(new UILApplication.StoreCheckTask());
        assertEquals(2, UILApplication.getAdStatus());
        // Once the listing names a different developer URL, the status drops to 1.
        Files.writeString(data.resolve("com.zentebex.url"), "https://other-developer.example/");
        runToEnd(new UILApplication.StoreCheckTask());
        assertEquals(1, UILApplication.getAdStatus());

        // Without the url file the listing answers 404; each of the first three failures keeps
        // status 1 and raises the timeout count to 1, 2, then 3.
        Files.delete(data.resolve("com.zentebex.url"));
        for (int failures = 1; failures <= 3; failures++) {
            runToEnd(new UILApplication.StoreCheckTask());
            assertEquals(1, UILApplication.getAdStatus());
            assertEquals(failures, UILApplication.getTimeout());
        }
        // The fourth failure in a row switches the status to 3.
        runToEnd(new UILApplication.StoreCheckTask());
        assertEquals(3, UILApplication.getAdStatus());

        // A status of 0 is left as it is, and the failure count is not touched, so it stays at 3.
        UILApplication.setAdStatus(0);
        runToEnd(new UILApplication.StoreCheckTask());
        assertEquals(0, UILApplication.getAdStatus());
        assertEquals(3, UILApplication.getTimeout());

        // A listing without a developer URL is reached all the same.
        Files.writeString(data.resolve("com.zentebex.url"), "");
        // An empty file gives a listing page with no developer meta tag; this counts as a reached
        // listing, so the count resets to 0 and the status becomes 1.
        runToEnd(new UILApplication.StoreCheckTask());
        assertEquals(1, UILApplication.getAdStatus());
        assertEquals(0, UILApplication.getTimeout());
    }

    @Test
    public void splashFetchesTheConfigAndOpensMain() throws Exception {
        // The splash must open MainActivity with an AdConfig extra whose arrays are filled at
        // matching indexes from com.zentebex.json.
        Intent main = runSplash();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        AdConfig config = (AdConfig) main.getSerializableExtra("config");
        assertEquals("Ten Minute Yoga", config.titles[1]);
        assertEquals("Yoga", config.categories[1]);
        assertEquals("A short flow for beginners.", config.descriptions[1]);
        assertEquals("bbbbbbbbbb2", config.videoIds[1]);
        assertEquals("ca-app-pub-0000000000000000/2222222222", config.interstitialId);
    }

    @Test
    public void offlineStartUsesTheConfigSavedFromTheLastAnswer() throws Exception {
        runSplash();
        // The first run saved the answer; with the json file gone, hello answers 404, so the
        // splash must rebuild the config from the flattened saved copy, lists included.
        Files.delete(data.resolve("com.zentebex.json"));
        AdConfig config = (AdConfig) runSplash().getSerializableExtra("config");
        assertEquals("Evening Walk", config.titles[2]);
        assertEquals("Outdoors", config.categories[2]);
        assertEquals("Easy pace, fresh air.", config.descriptions[2]);
        assertEquals("cccccccccc3", config.videoIds[2]);
        assertEquals("Rate us", config.item1Text);
    }

    @Test
    public void adStatusTaskPingsTheBuilderService() throws Exception {
        // The task must request builder.url plus the package name, which the server records.
        runToEnd(new UILApplication.AdStatusTask());
        assertEquals("com.zentebex", server.adStatusPings.get(0));
    }

    @Test
    public void splashAdEndsInMainOnEitherNetwork() throws Exception {
        // Without a config answer, each ad status from 0 to 3 must still start an activity and
        // finish the splash. Here both InterstitialAd and Interstitial report a failed load on the
        // main looper.
        Files.delete(data.resolve("com.zentebex.json"));
        for (int status = 0; status <= 3; status++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.myConfig.adStatus = status;
            splash.myConfig.interstitialEnabled = true;
            splash.showAds();
            // waitFor idles the main looper, which is where the failed-load callbacks are posted.
            waitFor(() -> shadowOf(splash).getNextStartedActivity() != null);
            assertTrue(splash.isFinishing());
        }
    }

    private MainActivity openMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, runSplash()).setup().get();
        // The data holds three videos, and all three must be bound before rows are read.
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.list)).getChildCount() == 3);
        return main;
    }

    @Test
    public void mainListsTheConfigVideos() throws Exception {
        View row = ((RecyclerView) openMain().findViewById(R.id.list)).getChildAt(0);
        assertEquals("Morning Stretch", ((TextView) row.findViewById(R.id.Title)).getText().toString());
        assertEquals("Fitness", ((TextView) row.findViewById(R.id.Category)).getText().toString());
        assertEquals("A gentle start to the day.", ((TextView) row.findViewById(R.id.Description)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.Image)).getDrawable());
        // The thumbnail URL is logged under "Image URL" and is built from the first row's videoId.
        assertEquals("https://img.youtube.com/vi/aaaaaaaaaa1/0.jpg", ShadowLog.getLogsForTag("Image URL").get(0).msg);
    }

    @Test
    public void tappingAVideoOpensItInYouTube() throws Exception {
        MainActivity main = openMain();
        RecyclerView list = main.findViewById(R.id.list);
        // With no app for vnd.youtube:, a tap falls back to the https watch URL for row 2's id.
        list.getChildAt(2).performClick();
        assertEquals("https://www.youtube.com/watch?v=cccccccccc3", shadowOf(main).getNextStartedActivity().getDataString());

        // A minimal ResolveInfo; the package name goes on both activityInfo and applicationInfo.
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.applicationInfo = new ApplicationInfo();
        player.activityInfo.packageName = player.activityInfo.applicationInfo.packageName = "player";
        player.activityInfo.name = "player.Video";
        // Once vnd.youtube:<id> resolves to an app, the same tap must open that scheme instead.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:cccccccccc3")), player);
        list.getChildAt(2).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("vnd.youtube:cccccccccc3", video.getDataString());
    }

    @Test
    public void encryptedPreferencesKeepValuesEncrypted() {
        Context context = RuntimeEnvironment.getApplication();
        // Each step uses a fresh wrapper, so only the shared preferences file links put to get.
        new EncryptedPreferences(context, "secrets", "password", true).put("pref_key", "secret value");
        assertEquals("secret value", new EncryptedPreferences(context, "secrets", "password", true).getString("pref_key"));
        assertNull(new EncryptedPreferences(context, "secrets", "password", true).getString("other_key"));
        // A different password encrypts the key differently, so the entry is not found and the
        // result is null.
        assertNull(new EncryptedPreferences(context, "secrets", "other password", true).getString("pref_key"));
        String stored = context.getSharedPreferences("secrets", Context.MODE_PRIVATE).getAll().toString();
        // The raw map's text must contain neither the plain key nor the plain value.
        assertFalse(stored.contains("pref_key") || stored.contains("secret value"));
    }
}
