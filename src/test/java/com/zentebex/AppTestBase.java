/*
 * Base for the Robolectric tests. Before each test it copies stubs/data into a new temporary
 * folder and starts StubServer on a free port over that copy. It then sets the api.endpoint,
 * store.url and builder.url system properties to that server, and after each test it stops the
 * server. Because every test gets its own copy, tests may edit or delete data files freely.
 * waitFor, runToEnd and runSplash turn the app's asynchronous work into blocking steps by idling
 * the main looper.
 */
package com.zentebex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.StubServer;

/** Runs the stand-in server on a copy of stubs/data and points the app's settings at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * This is the per-test copy; StubServer reads it on every request, so edits take effect on the
     * next request.
     */
    protected Path data;
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("stub-data");
        try (var files = Files.list(Paths.get("stubs/data"))) {
            // Files.list is not recursive, so only the top level of stubs/data is copied.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, data.resolve(file.getFileName()));
            }
        }
        // Port 0 lets the system pick a free port; url() reports the port actually bound.
        server = new StubServer(0, data);
        System.setProperty("api.endpoint", server.url());
        // The value ends in "?id=" so that appending a package name gives the id parameter the
        // server reads.
        System.setProperty("store.url", server.url() + "store/apps/details?id=");
        System.setProperty("builder.url", server.url() + "ad_status/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper while background work runs, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked first; after 200 rounds of 50 ms, about 10 seconds, the test
        // fails with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 200);
            // Idling runs main-looper work such as ad callbacks and AsyncTask completions, which
            // would otherwise never run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static void runToEnd(AsyncTask<Void, Void, Void> task) throws InterruptedException {
        task.execute();
        // FINISHED is set only after onPostExecute has run on the main looper, which waitFor keeps
        // idling.
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** Launches the splash as Android would and returns the Intent it starts. */
    static Intent runSplash() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // peek leaves the Intent queued until it appears, then getNext takes it off the queue.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }
}
