/*
 * Robolectric helpers shared by the tests. device prepares the emulated phone and starts one
 * BackendServer for the whole run. idleUntil drives the main looper until an asynchronous result
 * arrives. nextIntent and start follow the app from one screen to the next, and texts collects
 * what a screen shows so tests can assert on it. A typical test calls device first, starts a
 * screen, waits with idleUntil, and then checks texts or the next intent.
 */
package com.evmetec.wxhfds;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Plays the host's part for the tests and the start: the backend stand-in, the main looper, the next screen. */
public final class AppHost {
    /**
     * The server is created on the first device call and kept in a static field, so later tests
     * reuse the same running server.
     */
    public static BackendServer server;

    private AppHost() {
    }

    /**
     * The device: a new android id, external storage at /sdcard (the path the app's code also names literally),
     * 64 GB with 16 GB free, and the backend stand-in on this machine.
     */
    public static synchronized BackendServer device() throws Exception {
        // A random id on each call makes every test see a device that looks new to the app.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        // The directory is created on the real file system because the app's code names /sdcard
        // directly, not only through Environment.
        new File("/sdcard").mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("/sdcard"));
        // The arguments are block count, free blocks and available blocks; at the shadow's 4096
        // bytes per block, 16777216 blocks make 64 GiB and 4194304 blocks make 16 GiB.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 16 * 1024 * 1024, 4 * 1024 * 1024,
                4 * 1024 * 1024);
        // Together with synchronized, this null check stops concurrent callers from starting a
        // second server on DEFAULT_PORT.
        if (server == null) {
            server = new BackendServer();
            server.start(BackendServer.DEFAULT_PORT);
        }
        return server;
    }

    /** Runs the main looper, as a device would, until the condition holds or ten seconds pass. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because background work such as network calls runs in
        // real time, while only the main looper is driven here.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling first runs every task already posted to the main looper, where main-thread
            // callbacks arrive, and only then checks the condition; a condition that is already
            // true still costs one pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // The short sleep gives background threads time to post their results before the
                // next pass.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the wait and reports failure.
                return false;
            }
        }
        // A timeout returns false instead of throwing, so the caller must assert on the result.
        return false;
    }

    /** The intent of the next screen the app asked for, or null. */
    public static Intent nextIntent() {
        // Robolectric removes the intent it returns, so a second call gives the start after it, or
        // null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded by name and cast,
        // unchecked, to the type the caller expects.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, as a
        // real launch would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the shown TextViews (buttons included) under a view. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view returns at once, so nothing beneath it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Buttons and edit fields are TextView subclasses, so their texts count too; empty texts
        // are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in index order, so the list follows the order of the
        // layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
