/*
 * Builds WelcomeActivity and pumps the main looper until the app starts something or shows a
 * dialog. It then reports one of four outcomes. For a started activity it builds that activity
 * from the Intent and prints what its visible views show. print walks the view tree depth first
 * and skips hidden branches.
 */
package com.example.dibage.accountb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.dibage.accountb.jierudata.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start, run by the README's start command (not a test): Robolectric is the Android host here.
 * It does the launcher's and the system's part: opens WelcomeActivity, runs the main looper until the
 * switch is answered, opens the activity the app asks for and prints each screen the user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        System.out.println("Screen: WelcomeActivity, asking the switch at " + System.getProperty("switch.url"));
        Intent intent = null;
        Dialog dialog = null;
        // Runs at most 100 rounds of 100 ms, about 10 s, and stops at the first Intent or dialog.
        // Whatever the app does after that is not printed.
        for (int i = 0; i < 100 && intent == null && dialog == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(welcome).getNextStartedActivity();
            dialog = ShadowDialog.getLatestDialog();
        }
        // The order here is a dialog, then nothing started, then an Intent with no component (an
        // implicit ACTION_VIEW for an outside app), then an explicit Intent that is built and
        // shown.
        if (dialog != null) {
            System.out.println("Dialog over WelcomeActivity:");
            print(dialog.getWindow().getDecorView());
        } else if (intent == null) {
            System.out.println("WelcomeActivity stays on screen");
        } else if (intent.getComponent() == null) {
            System.out.println("Outside browser asked (" + intent.getAction() + ") for " + intent.getDataString());
        } else {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Screen: " + type.getSimpleName() + " \"" + activity.getTitle() + "\""
                    + (welcome.isFinishing() ? ", WelcomeActivity closed" : ""));
            print(activity.getWindow().getDecorView());
        }
    }

    /** Prints the text and web pages that a view shows. */
    private static void print(View view) {
        // A view that isn't visible cuts off its whole subtree, so a hidden bar's buttons aren't
        // printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // These are separate ifs, not else-ifs, because a WebView is also a ViewGroup and a button
        // is also a TextView.
        if (view instanceof WebView) System.out.println("  page: " + shadowOf((WebView) view).getLastLoadedUrl());
        if (view instanceof TextView) System.out.println("  text: " + ((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
