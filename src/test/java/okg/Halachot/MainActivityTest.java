/*
 * Robolectric tests that drive MainActivity through its WebView's JavaScript bridge, its options
 * menu and key events, then check the HTML it loads, the javascript: URLs it evaluates, the
 * preferences it writes, its toasts and the intents it starts. Each test calls start() first,
 * which fills the three shared fields that every helper reads. Bridge calls post their work to the
 * main looper, so a test idles it before reading what the page shows.
 */
package okg.Halachot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Set by start(); a test that calls start() again replaces all three with the new activity's
	 * objects.
	 */
	private MainActivity activity;
	private ShadowWebView web;
	private MainActivity.JSin an;

	/**
	 * Opens the preference files by name, so a test can seed values before start() or read what
	 * the activity saved.
	 */
	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private void start() {
		// setup() runs the activity through create and resume, so the home page is already loaded
		// when this returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		web = shadowOf((WebView) activity.findViewById(R.id.webView1));
		an = (MainActivity.JSin) web.getJavascriptInterface("an");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs a bridge call whose page load then finishes once; javascript: URLs load no page. */
	private void finishing(Runnable call) {
		// Switches the shadow so the loads the call makes fire page-finished callbacks.
		web.performSuccessfulPageLoadClientCallbacks();
		call.run();
		// Switching back keeps the javascript: URL evaluated from the finish callback from being
		// treated as another finished page.
		web.performNoPageLoadClientCallbacks();
		idle();
	}

	/** Presses and releases a key, as the window hands it to the activity. */
	private boolean press(int keyCode) {
		// Only the down event's result is returned; the release is still sent so the activity sees
		// a whole press.
		boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		return handled;
	}

	/** On chapter 2 of the slot's folder, saves a bookmark at 350 and answers the dialog. */
	private void answerBookmark(int slot, int button) throws InterruptedException {
		// The slot picks the folder: slot 1 loads b/2, slot 3 loads d/2.
		an.Sho("2", slot);
		idle();
		// Page script calls the bridge on a WebView thread, not the UI thread.
		Thread bridge = new Thread(() -> an.smni(350, slot));
		bridge.start();
		// Joining before idling ensures the dialog's work has been posted before the looper runs
		// it.
		bridge.join();
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private String shown() {
		// javascript: URLs do not appear here; getLastLoadedUrl holds those.
		return web.getLastLoadDataWithBaseURL().data;
	}

	private String historyUrl() {
		return web.getLastLoadDataWithBaseURL().historyUrl;
	}

	private Intent chosen() {
		// Fails unless the next started activity is a chooser, then unwraps the intent it offers.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void startShowsHomePageAndAppliesStoredScreenSettings() {
		// rt 1 should give landscape and lt 1 keep-screen-on, as asserted below.
		prefs("heb").edit().putInt("rt", 1).putInt("lt", 1).commit();
		start();
		assertEquals(activity.fl("r.htm"), shown());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		WebView view = activity.findViewById(R.id.webView1);
		// The finish callback is called by hand so the title and progress bar update without a
		// real load.
		web.getWebViewClient().onPageFinished(view, "r.htm");
		assertEquals("✡ " + view.getTitle() + " ✡", activity.getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	@Test
	public void chapterLinkShowsChapterInTemplate() {
		start();
		an.Sho("2", 1);
		idle();
		assertTrue(shown().contains(activity.fl("b/2")));
		// The chapter and slot are written into the template as script variables.
		assertTrue(shown().contains("var kt=2;n_s=1;"));
		assertFalse(shown().contains("@@TEXT@@"));
		// The history URL keeps the chapter id, while the page data is the filled-in template.
		assertEquals("2", historyUrl());
	}

	@Test
	public void fragmentIsAppliedAfterThePageFinishes() {
		start();
		finishing(() -> an.Sho("2#p2", 0));
		assertTrue(shown().contains(activity.fl("a/2")));
		// The fragment is not in the loaded data; it is applied as a hash script once the page
		// finishes.
		assertEquals("javascript:location.hash='p2'", web.getLastLoadedUrl());
	}

	@Test
	public void settingsMenuShowsSettingsPage() {
		start();
		shadowOf(activity).clickMenuItem(R.id.m3);
		assertEquals(activity.fl("tk.htm"), shown());
		assertEquals("tk.htm", historyUrl());
	}

	@Test
	public void textSizeStepsAndIsSaved() {
		start();
		shadowOf(activity).clickMenuItem(R.id.zo);
		// Two volume-down presses then take 120 to 100, ten per press, and the result is saved
		// under siz.
		assertEquals(120, an.sz());
		assertEquals("javascript:siz();", web.getLastLoadedUrl());
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(100, prefs("heb").getInt("siz", 0));
	}

	@Test
	public void textSizeIsHeldWithin60And190() {
		prefs("heb").edit().putInt("siz", 80).commit();
		start();
		// From a stored 80, zooming in stops at the lower bound of 60, and a further volume-down
		// leaves it there.
		shadowOf(activity).clickMenuItem(R.id.zi);
		assertEquals(60, an.sz());
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(60, prefs("heb").getInt("siz", 0));
		prefs("heb").edit().putInt("siz", 190).commit();
		// Restarting reads the newly stored 190, which zooming and volume-up then cannot exceed.
		start();
		shadowOf(activity).clickMenuItem(R.id.zo);
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(190, prefs("heb").getInt("siz", 0));
	}

	@Test
	public void backReturnsHomeAndOnHomeShowsBlessing() {
		start();
		an.Sho("1", 2);
		idle();
		// Back is consumed, returning to the home page rather than closing the activity.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertEquals("r.htm", historyUrl());
		// On the home page, back shows a toast and the activity stays open.
		assertTrue(press(KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("  ✡ תזכו למצוות ✡\n"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void searchKeyTogglesToolbar() {
		start();
		press(KeyEvent.KEYCODE_SEARCH);
		assertEquals("javascript:hid();", web.getLastLoadedUrl());
	}

	@Test
	public void shareOffersTextToSend() {
		start();
		shadowOf(activity).clickMenuItem(R.id.m2);
		Intent send = chosen();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("okg.Halachot"));
	}

	@Test
	public void mailOffersMailApps() {
		start();
		shadowOf(activity).clickMenuItem(R.id.m1);
		Intent mail = chosen();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
	}

	@Test
	public void mailWithoutMailAppShowsToast() {
		start();
		// Makes starting an intent with no matching app throw, which the activity answers with a
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		an.snd();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("אין חשבון מייל"));
	}

	@Test
	public void storeLinksOpenStorePages() {
		start();
		an.gply();
		Intent developer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, developer.getAction());
		assertTrue(developer.getDataString().contains("apps/developer?id="));
		an.gpid();
		assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("details?id=okg.Tehilim"));
	}

	@Test
	public void bookmarkIsSavedAndOpenedAtItsPlace() throws InterruptedException {
		start();
		answerBookmark(3, AlertDialog.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("הוגדר בהצלחה"));
		// Leaves the chapter first, so the reopened page must come from the bookmark.
		an.Sho("r.htm", 11);
		finishing(() -> an.rsimn(3));
		assertTrue(shown().contains(activity.fl("d/2")));
		// The saved position 350 is passed as a float, hence 350.0.
		assertEquals("javascript:rdsim(350.0);", web.getLastLoadedUrl());
	}

	@Test
	public void bookmarkCancelStoresNothingAndUnsavedSlotOpensChapterOne() throws InterruptedException {
		start();
		answerBookmark(1, AlertDialog.BUTTON_NEGATIVE);
		assertEquals("הפעולה בוטלה !", ShadowToast.getTextOfLatestToast());
		// Cancelling writes no ur1 key, so slot 1 falls back to chapter 1 at position 1.0.
		assertFalse(prefs("smn").contains("ur1"));
		finishing(() -> an.rsimn(1));
		assertTrue(shown().contains(activity.fl("b/1")));
		assertEquals("javascript:rdsim(1.0);", web.getLastLoadedUrl());
	}

	@Test
	public void readingSettingsToggleAndApplyToNextPage() {
		start();
		an.nik();
		an.salg();
		an.smd();
		assertEquals(1, an.rdn());
		assertEquals(1, an.alg());
		assertEquals(1, an.rmd());
		an.Sho("1", 0);
		idle();
		// The range U+05B0 to U+05C2 covers Hebrew points, which must all be gone once rdn is 1.
		assertFalse(shown().matches("(?s).*[\u05B0-\u05C2].*"));
		assertTrue(shown().contains("text-align:right") && !shown().contains("justify"));
		assertTrue(shown().contains("style1.css"));
		an.nik();
		assertEquals(0, an.rdn());
		an.Sho("1", 0);
		idle();
		assertTrue(shown().contains(activity.fl("a/1")));
	}

	@Test
	public void screenSettingsCycleAndRestartTheActivity() {
		start();
		// Each call advances the orientation setting: landscape, then sensor, then back to
		// portrait with rt 0.
		an.rtt();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		an.rtt();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
		an.rtt();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(0, an.rt());
		an.ltt();
		assertEquals(1, an.lt());
		an.msgb();
		assertTrue(ShadowToast.getTextOfLatestToast().contains("טוען"));
		// Restarting finishes the activity and starts it again with the same intent.
		an.ref();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());
	}
}
