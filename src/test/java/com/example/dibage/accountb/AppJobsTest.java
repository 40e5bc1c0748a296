/*
 * Runs the app from WelcomeActivity under Robolectric, with MockWebServer answering as the remote
 * switch. It checks where each answer leads: the in-app browser, the outside browser, staying on
 * the welcome screen, or the privacy dialog. Each test calls start, which points the switch.url
 * property at the server and queues one answer, or shuts the server for the unreachable case. It
 * then builds WelcomeActivity and pumps the main looper until the screen finishes or a dialog
 * shows. open checks that a started Intent names the expected class before building that activity,
 * and the server is shut after every test.
 */
package com.example.dibage.accountb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.dibage.accountb.activitys.GuideActivity;
import com.example.dibage.accountb.jierudata.PrivacyActivity;
import com.example.dibage.accountb.jierudata.PrivacyDialog;
import com.example.dibage.accountb.jierudata.WebViewcocosaddActivity;
import com.example.dibage.accountb.jierudata.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The jobs of shared/jobs.md, each from the app's start with MockWebServer as the remote switch. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {
    /**
     * Two distinct URLs, so each test can tell whether the app followed wapUrl or isWebUrl.
     */
    private static final String WAP = "https://wap.example/", WEB = "https://web.example/";
    /**
     * JUnit makes a new instance for each test, so every test gets its own server and its own
     * queue of answers.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopSwitch() throws Exception {
        server.shutdown();
    }

    /** Starts the app as the launcher does, the switch giving {@code answer} (null: unreachable), and waits for its next step. */
    private WelcomeActivity start(MockResponse answer) throws Exception {
        // Set before the activity is built, so the address is in place when the welcome screen
        // asks the switch.
        System.setProperty("switch.url", server.url("/").toString());
        // Shutting the server after its URL is taken makes that address refuse connections;
        // otherwise exactly one answer is queued.
        if (answer == null) server.shutdown(); else server.enqueue(answer);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs at most 50 rounds of 100 ms, about 5 s. The sleep gives the request time, and idle
        // runs whatever was posted to the main looper. If neither end state comes, the loop just
        // runs out and the assertions decide.
        for (int i = 0; i < 50 && !welcome.isFinishing() && dialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return welcome;
    }

    private WelcomeActivity start(String json) throws Exception {
        return start(new MockResponse().setBody(json));
    }

    /**
     * Only a dialog still on screen counts, so one that a click dismissed reads as null.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * Fails early if another class was started; the Intent must name a component, so it can't be
     * an outside-browser Intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void isWapOpensTheInAppBrowserWithoutItsBar() throws Exception {
        // isWap "1" makes the app finish the welcome screen and open wapUrl in the in-app browser
        // with the bar hidden; the app asks the switch exactly once.
        WelcomeActivity welcome = start("{\"isWap\":\"1\",\"wapUrl\":\"" + WAP + "\"}");
        assertEquals(1, server.getRequestCount());
        assertTrue(welcome.isFinishing());
        WebViewcocosaddActivity browser = open(WebViewcocosaddActivity.class, shadowOf(welcome).getNextStartedActivity());
        assertEquals(WAP, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, browser.findViewById(R.id.rl_bar).getVisibility());
    }

    @Test
    public void isWebAsksTheOutsideBrowser() throws Exception {
        // With isWap "0" and isWeb "1", the app sends an ACTION_VIEW Intent carrying isWebUrl, so
        // another app opens the page.
        WelcomeActivity welcome = start("{\"isWap\":\"0\",\"isWeb\":\"1\",\"isWebUrl\":\"" + WEB + "\"}");
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(WEB, intent.getDataString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void insideTheHourWindowAWapUrlOpensOnlyTheBrowser() throws Exception {
        // Hours 0 to 23 take in every value an "HH" clock can give, so the window is open at any
        // time the test runs.
        WelcomeActivity welcome = start("{\"timeOpen\":\"0\",\"timeClose\":\"23\",\"wapUrl\":\"" + WAP + "\"}");
        open(WebViewcocosaddActivity.class, shadowOf(welcome).getNextStartedActivity());
        // Runs anything still queued, so a second start or a late dialog would show up in the
        // assertions below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(dialog());
    }

    @Test
    public void insideTheHourWindowAnUpdateUrlKeepsTheWelcomeScreen() throws Exception {
        // Inside the window, updateUrl wins over isWebUrl: the welcome screen stays, nothing is
        // started and no dialog shows.
        WelcomeActivity welcome = start("{\"timeOpen\":\"0\",\"timeClose\":\"23\",\"updateUrl\":\"u\",\"isWebUrl\":\"" + WEB + "\"}");
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertNull(dialog());
    }

    @Test
    public void insideTheHourWindowAnIsWebUrlAsksTheOutsideBrowser() throws Exception {
        // With neither wapUrl nor updateUrl, isWebUrl alone sends the outside-browser Intent.
        WelcomeActivity welcome = start("{\"timeOpen\":\"0\",\"timeClose\":\"23\",\"isWebUrl\":\"" + WEB + "\"}");
        assertEquals(WEB, shadowOf(welcome).getNextStartedActivity().getDataString());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void outsideTheHourWindowTheAppGoesOn() throws Exception {
        // Opening at 24 and closing at -1 leaves no hour from 0 to 23 inside, so wapUrl is passed
        // over and the privacy dialog shows.
        WelcomeActivity welcome = start("{\"timeOpen\":\"24\",\"timeClose\":\"-1\",\"wapUrl\":\"" + WAP + "\"}");
        assertNotNull(dialog());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void unreachableSwitchLeadsToTheApp() throws Exception {
        start((MockResponse) null);
        assertNotNull(dialog());
    }

    @Test
    public void failingSwitchLeadsToTheApp() throws Exception {
        // A 500 status counts as failure even with a valid body, so the isWap body is not
        // followed.
        start(new MockResponse().setResponseCode(500).setBody("{\"isWap\":\"1\",\"wapUrl\":\"" + WAP + "\"}"));
        assertNotNull(dialog());
    }

    @Test
    public void emptyAnswerLeadsToTheApp() throws Exception {
        // An empty body gives no config, and the app goes on as if the switch had not answered.
        start("");
        assertNotNull(dialog());
    }

    @Test
    public void agreeStoresConsentAndOpensTheGuideAndTheNextStartSkipsTheDialog() throws Exception {
        // "{}" sets no flag, so the app goes straight to the privacy dialog, with consent still
        // unstored.
        WelcomeActivity welcome = start("{}");
        assertFalse(PrivacyDialog.getPricity(welcome));
        // Agree stores consent, finishes the welcome screen and opens GuideActivity.
        dialog().findViewById(R.id.tv_agree).performClick();
        assertTrue(PrivacyDialog.getPricity(welcome));
        assertTrue(welcome.isFinishing());
        assertNotNull(open(GuideActivity.class, shadowOf(welcome).getNextStartedActivity()).findViewById(android.R.id.content));

        // A second start keeps the consent stored by the first, so no dialog shows and
        // GuideActivity opens at once.
        WelcomeActivity again = start("{}");
        assertNull(dialog());
        assertTrue(again.isFinishing());
        open(GuideActivity.class, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void cancelClosesTheApp() throws Exception {
        WelcomeActivity welcome = start("{}");
        // Cancel finishes the welcome screen, starts nothing and leaves consent unset.
        dialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(PrivacyDialog.getPricity(welcome));
    }

    @Test
    public void theDialogLinksOpenTheirPagesFromTheAssets() throws Exception {
        WelcomeActivity welcome = start("{}");
        TextView text = dialog().findViewById(R.id.tv_1);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Each row holds the link text in the dialog, the expected page title and the asset file;
        // the spans must come in this order.
        String[][] pages = {{"《隐私政策》", "隐私政策", "zhengce.html"}, {"《用户协议》", "用户协议", "xieyi.html"}};
        assertEquals(pages.length, links.length);
        for (int i = 0; i < links.length; i++) {
            assertEquals(pages[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            PrivacyActivity page = open(PrivacyActivity.class, shadowOf(welcome).getNextStartedActivity());
            assertEquals(pages[i][1], page.getTitle().toString());
            ViewGroup content = page.findViewById(android.R.id.content);
            // PrivacyActivity makes a bare WebView its whole content, so that WebView is the first
            // child of android.R.id.content.
            assertEquals("file:///android_asset/" + pages[i][2], shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
            // AssetManager.open throws if the file is absent, so this proves the page ships in the
            // assets and not only that its URL was loaded.
            page.getAssets().open(pages[i][2]).close();
        }
    }

    @Test
    public void theBrowserBarReachesItsWebView() throws Exception {
        // GuideActivity serves only as a running activity to start the browser from.
        Activity from = Robolectric.buildActivity(GuideActivity.class).setup().get();
        WebViewcocosaddActivity.startWebViewcocosaddActivity(from, WAP, "1", "0");
        WebViewcocosaddActivity browser = open(WebViewcocosaddActivity.class, shadowOf(from).getNextStartedActivity());
        assertEquals(View.VISIBLE, browser.findViewById(R.id.rl_bar).getVisibility());
        WebView webView = browser.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        // Pushed so the history has a page behind the current one before back is clicked.
        shadow.pushEntryToHistory(WAP);
        shadow.pushEntryToHistory(WEB);
        browser.findViewById(R.id.txt_back).performClick();
        browser.findViewById(R.id.txt_next).performClick();
        browser.findViewById(R.id.txt_refresh).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());
        // Home reloads the URL the browser was opened with, WAP here, not the last page in the
        // history.
        browser.findViewById(R.id.txt_home).performClick();
        assertEquals(WAP, shadow.getLastLoadedUrl());
    }

    @Test
    public void theForceBuiltInBrowserFlagIsStored() {
        Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // The flag reads false until it is put, and PrivacyDialog keeps it across activities.
        assertFalse(PrivacyDialog.getIsFourceWebSp(activity));
        PrivacyDialog.putIsFourceWebSp(activity, true);
        assertTrue(PrivacyDialog.getIsFourceWebSp(activity));
    }
}
