/*
 * Drives the SettingsMain activity: tab taps and horizontal flings switch its pages, the master
 * switch starts, binds, stops and unbinds the overlay, and changed options are saved and restart
 * an overlay that is running. Further tests cover locked pro options with the upgrade dialog, the
 * accessibility switch, and the About page's mail, share, more-apps and rate links. Started
 * services and activities are read back from the application's shadow, in the order they were
 * queued.
 */
package com.mividor.omega.statusbar;

import static com.mividor.omega.statusbar.Host.app;
import static com.mividor.omega.statusbar.Host.running;
import static com.mividor.omega.statusbar.Host.settings;
import static com.mividor.omega.statusbar.Host.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainTest {

	/**
	 * Sends down, move and up events along a line at y 400 over 20 ms. The move sits at the
	 * midpoint, so the fling moves from fromX to toX.
	 */
	private static void fling(SettingsMain activity, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	/** A browser, and with store true a store app, that the system can open links with. */
	private static void linkHandlers(boolean store) throws Exception {
		// With activity checking on, starting an activity that nothing resolves fails, so the link
		// taps that follow only reach the handlers registered here.
		shadowOf(app()).checkActivities(true);
		for (String scheme : store ? new String[] { "http", "market" } : new String[] { "http" }) {
			ComponentName handler = new ComponentName("com.example." + scheme, "com.example." + scheme + ".View");
			IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			filter.addDataScheme(scheme);
			// The activity has to be known to the package manager before an intent filter can be
			// attached to it.
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(handler);
			shadowOf(app().getPackageManager()).addIntentFilterForActivity(handler, filter);
		}
	}

	@Test
	public void tabsAndFlingsChangeThePageAndHighlightItsTab() {
		SettingsMain activity = Robolectric.setupActivity(SettingsMain.class);
		// The tab of the shown page is orange, and the other tabs are black.
		int orange = app().getColor(R.color.omega_orange);
		assertEquals(orange, activity.GeneralTab.getCurrentTextColor());
		tap(activity.getWindow().getDecorView(), "Themes");
		// The Themes tab shows page 2.
		assertEquals(2, activity.page.getDisplayedChild());
		assertEquals(orange, activity.ThemesTab.getCurrentTextColor());
		assertEquals(app().getColor(R.color.black), activity.GeneralTab.getCurrentTextColor());
		// A 500-pixel swipe to the left moves on to the next page, 3, About. The mirror swipe
		// moves back to page 2.
		fling(activity, 600, 100);
		assertEquals(3, activity.page.getDisplayedChild());
		assertEquals(orange, activity.AboutTab.getCurrentTextColor());
		fling(activity, 100, 600);
		assertEquals(2, activity.page.getDisplayedChild());
		// A 50-pixel swipe is too short and leaves the page as it is.
		fling(activity, 300, 350);
		assertEquals(2, activity.page.getDisplayedChild());
	}

	@Test
	public void masterSwitchStartsAndStopsTheOverlayAndSavesIt() {
		SettingsMain activity = Robolectric.setupActivity(SettingsMain.class);
		OverlayService service = Robolectric.setupService(OverlayService.class);
		// Binding to OverlayService is answered with the created service's own binder, so the
		// switch's bind call connects.
		shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), OverlayService.class), service.onBind(null));
		assertEquals(View.VISIBLE, SettingsMain.MasterSwitchOFF.getVisibility());
		// Switching on starts the service, saves true, shows the on switch and leaves one bound
		// connection.
		SettingsMain.MasterSwitchOFF.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		assertTrue(settings().getBoolean("MasterValue", false));
		assertEquals(View.VISIBLE, SettingsMain.MasterSwitchON.getVisibility());
		assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());
		// Switching off stops the service, saves false and drops the connection.
		SettingsMain.MasterSwitchON.performClick();
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertFalse(settings().getBoolean("MasterValue", true));
		assertTrue(shadowOf(app()).getBoundServiceConnections().isEmpty());
	}

	@Test
	public void optionsAreSavedRestoredAndRestartARunningOverlay() {
		SettingsMain activity = Robolectric.setupActivity(SettingsMain.class);
		SettingsMain.DigitalClock.performClick();
		// While the overlay is not running, saving reports false and starts nothing.
		assertFalse(activity.SaveSettingsReboot());
		assertNull(shadowOf(app()).getNextStartedService());
		running(OverlayService.class);
		// Leaving for another tab saves the options. Because the overlay now runs, it is stopped
		// and then started again.
		tap(activity.getWindow().getDecorView(), "Notifications");
		assertFalse(settings().getBoolean("DigitalClockValue", true));
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// A fresh screen reads the saved options back: the clock is still off and the battery
		// indicator keeps its checked default.
		Robolectric.setupActivity(SettingsMain.class);
		assertFalse(SettingsMain.DigitalClock.isChecked());
		assertTrue(SettingsMain.BatteryIndicator.isChecked());
	}

	@Test
	public void withoutTheProPackageProOptionsAreLockedAndOfferTheUpgrade() throws Exception {
		// A pro option saved as on before the screen opens.
		settings().edit().putBoolean("OverVoltageValue", true).commit();
		Robolectric.setupActivity(SettingsMain.class);
		int day = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
		// On startup the upgrade prompt appears only on these days of the month, so the
		// expectation is worked out from today's date.
		boolean promptDay = Arrays.asList(4, 6, 9, 12, 15, 18, 21, 24, 27, 30).contains(day);
		assertEquals(promptDay, ShadowAlertDialog.getLatestAlertDialog() != null);
		// Without the pro package the option is shown off, its saved value is reset to false and
		// its title takes the locked colour.
		assertFalse(SettingsMain.OverVoltage.isChecked());
		assertFalse(settings().getBoolean("OverVoltageValue", true));
		assertEquals(app().getColor(R.color.feature_locked), SettingsMain.OverVoltageTextTitle.getCurrentTextColor());
		// Clicking a locked option leaves it off and opens the upgrade dialog instead.
		SettingsMain.OverVoltage.performClick();
		assertFalse(SettingsMain.OverVoltage.isChecked());
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(upgrade.isShowing());
		// With only a browser registered, the dialog's positive button opens the pro package's
		// store web page.
		linkHandlers(false);
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar.pro",
				shadowOf(app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void accessibilityShowsWhetherNotificationServiceRunsAndOpensItsSettings() {
		SettingsMain activity = Robolectric.setupActivity(SettingsMain.class);
		running(OverlayService.class);
		// With only the overlay running, the check reports false and the switch shows its off
		// image.
		assertFalse(activity.CheckAccessibility());
		assertEquals(R.drawable.preference_screen_item_off_switch,
				shadowOf(SettingsMain.EnableDisableAccessibility.getBackground()).getCreatedFromResId());
		// Once NotificationService runs as well, the check reports true and the switch shows its
		// on image.
		running(OverlayService.class, NotificationService.class);
		assertTrue(activity.CheckAccessibility());
		assertEquals(R.drawable.preference_screen_item_on_switch,
				shadowOf(SettingsMain.EnableDisableAccessibility.getBackground()).getCreatedFromResId());
		// Clicking the switch opens the system accessibility settings.
		SettingsMain.EnableDisableAccessibility.performClick();
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void aboutMailsSharesAndOpensTheStoreOrItsWebPage() throws Exception {
		SettingsMain activity = Robolectric.setupActivity(SettingsMain.class);
		View screen = activity.getWindow().getDecorView();
		tap(screen, "About");
		// Support starts a chooser that wraps an ACTION_SEND mail to the support address.
		tap(screen, "Support");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@vendor.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Share also goes through a chooser, and its text carries the app's package name.
		tap(screen, "Share");
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.mividor.omega.statusbar"));
		// More apps is checked before any link handlers are registered, and only its VIEW action
		// is asserted.
		tap(screen, "More apps");
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		// With only a browser, Rate opens the store's web page.
		linkHandlers(false);
		tap(screen, "Rate");
		assertEquals("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar", shadowOf(activity).getNextStartedActivity().getDataString());
		// Once a market handler is also registered, Rate opens the market link instead.
		linkHandlers(true);
		tap(screen, "Rate");
		assertEquals("market://details?id=com.mividor.omega.statusbar", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
