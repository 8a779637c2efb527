/*
 * Drives the app's launch path one screen at a time: after the launcher-style start of
 * WelcomeActivity, each intent the app queues for one of its own screens is started in turn. The
 * last screen started is the one whose class and texts get printed.
 */
package com.evmetec.wxhfds;

import android.app.Activity;
import android.content.Intent;

import com.evmetec.wxhfds.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (README): the backend stand-in on this machine, then WelcomeActivity launched as a device
 * launches it, left to go on by itself; prints the screen that shows and its texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.device();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity shown = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // next is a one-slot array so the lambda can hand the intent out. The loop ends once
        // idleUntil reports that no further intent arrived.
        while (AppHost.idleUntil(() -> (next[0] = AppHost.nextIntent()) != null)) {
            // Intents without a component, or aimed at another package, are taken from the queue
            // but never started, so only the app's own screens are followed.
            if (next[0].getComponent() != null && next[0].getComponent().getClassName().startsWith("com.evmetec.wxhfds")) {
                shown = AppHost.start(next[0]);
            }
        }
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : AppHost.texts(shown.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
