/*
 * Drives the notification ignore list end to end through Robolectric. Apps are installed and saved
 * settings seeded through Host, SettingsMain is opened and tapped by label, and
 * NotificationService is fed accessibility events while OverlayService provides the slot views it
 * fills. The checks cover where a picked app lands among the ten Ignore slots, removal behind a
 * confirm dialog, and how posted notifications claim, count and skip overlay slots.
 */
package com.mividor.omega.statusbar;

import static com.mividor.omega.statusbar.Host.app;
import static com.mividor.omega.statusbar.Host.install;
import static com.mividor.omega.statusbar.Host.running;
import static com.mividor.omega.statusbar.Host.settings;
import static com.mividor.omega.statusbar.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IgnoreListTest {

	/** Opens Launchalot from the settings screen's button and taps the row of the given app. */
	private static Launchalot pick(SettingsMain settings, String label) {
		// Add an app is sought only after the Notifications section is opened, since tap skips
		// views that are not visible.
		tap(settings.getWindow().getDecorView(), "Notifications");
		tap(settings.getWindow().getDecorView(), "Add an app");
		// Robolectric records the started intent without launching it, so the test builds
		// Launchalot from that intent itself.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		Launchalot list = Robolectric.buildActivity(Launchalot.class, intent).setup().get();
		ListView rows = list.getListView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are matched by the label Host.install gave the app.
			if (label.contentEquals(list.adapter.getItem(i).loadLabel(app().getPackageManager()))) {
				shadowOf(rows).performItemClick(i);
				return list;
			}
		}
		throw new AssertionError(label + " is not listed");
	}

	/**
	 * With notification false, the event carries no Notification as its parcelable data.
	 */
	private static void post(NotificationService service, String packageName, boolean notification) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		if (notification) {
			event.setParcelableData(new Notification());
		}
		service.onAccessibilityEvent(event);
	}

	@Test
	public void anAppPickedInLaunchalotTakesTheFirstEmptySlotAndIsSaved() {
		install("com.example.mail", "Mail", true);
		// Slot 1 already holds Chat, so Mail must land in slot 2.
		settings().edit().putString("Ignore1_value", "Chat").commit();
		ActivityController<SettingsMain> controller = Robolectric.buildActivity(SettingsMain.class).setup();
		Launchalot list = pick(controller.get(), "Mail");
		assertEquals("Mail", SettingsMain.Ignore2.getText().toString());
		assertEquals("Mail has been added to the notification ignore list.", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
		// Destroying and reopening SettingsMain proves both slots were saved to preferences, not
		// only shown.
		controller.pause().stop().destroy();
		Robolectric.setupActivity(SettingsMain.class);
		assertEquals("Chat", SettingsMain.Ignore1.getText().toString());
		assertEquals("Mail", SettingsMain.Ignore2.getText().toString());
	}

	@Test
	public void theTenthSlotAsksForTheProPackage() {
		install("com.example.mail", "Mail", true);
		// Slots 1 to 9 are filled, leaving only the tenth, the one that asks for the pro package.
		for (int slot = 1; slot <= 9; slot++) {
			settings().edit().putString("Ignore" + slot + "_value", "App " + slot).commit();
		}
		SettingsMain settings = Robolectric.setupActivity(SettingsMain.class);
		Launchalot list = pick(settings, "Mail");
		assertEquals("", SettingsMain.Ignore10.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(list.isFinishing());
	}

	@Test
	public void removeEmptiesItsSlotAfterYesAndEmptyRowsHide() {
		settings().edit().putString("Ignore1_value", "Mail").commit();
		ActivityController<SettingsMain> controller = Robolectric.buildActivity(SettingsMain.class).setup();
		View screen = controller.get().getWindow().getDecorView();
		tap(screen, "Notifications");
		assertEquals(View.VISIBLE, SettingsMain.Ignore1Layout.getVisibility());
		assertEquals(View.GONE, SettingsMain.Ignore2Layout.getVisibility());
		tap(screen, "Remove");
		// No keeps the slot; idling the main looper runs any work the click posted before the
		// check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Mail", SettingsMain.Ignore1.getText().toString());
		tap(screen, "Remove");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", SettingsMain.Ignore1.getText().toString());
		assertEquals(View.GONE, SettingsMain.Ignore1Layout.getVisibility());
		// Pausing is what writes the emptied slot back to preferences.
		controller.pause();
		assertEquals("", settings().getString("Ignore1_value", null));
	}

	@Test
	public void notificationsClaimSlotsAndCountWhileIgnoredAppsAreSkipped() {
		install("com.example.mail", "Mail", false);
		install("com.example.chat", "Chat", false);
		install("com.example.news", "News", false);
		install("com.android.systemui", "System UI", false);
		// News sits in slot 7, so ignoring is tested away from the first slot; the theme is this
		// app's own package.
		settings().edit().putString("Ignore7_value", "News").putString("SelectedThemePackageName_value", app().getPackageName()).commit();
		NotificationService service = Robolectric.setupService(NotificationService.class);
		Robolectric.setupService(OverlayService.class);
		post(service, "com.example.mail", true);
		// Before running(OverlayService), NotificationService leaves slot 1 at the free value 0.
		assertEquals("overlay not running", "0", OverlayService.NotiLocation1PackageName.getText().toString());

		running(OverlayService.class);
		post(service, "com.example.mail", true);
		post(service, "com.example.chat", true);
		assertEquals("com.example.mail", OverlayService.NotiLocation1PackageName.getText().toString());
		assertEquals("com.example.chat", OverlayService.NotiLocation2PackageName.getText().toString());
		assertEquals(View.VISIBLE, OverlayService.NotiLocation2.getVisibility());
		assertNotNull(OverlayService.NotiLocation2.getDrawable());
		// A second post from Mail updates slot 1's counters instead of claiming another slot.
		post(service, "com.example.mail", true);
		assertEquals("1", OverlayService.UnviewedNotiCount1.getText().toString());
		assertEquals("2", OverlayService.NotiLocation1Counter.getText().toString());
		assertEquals("0", OverlayService.UnviewedNotiCount2.getText().toString());

		// An ignored app, the system UI package, an event without a Notification and a click each
		// leave slot 3 free. The click on Chat leaves its unviewed count at 0.
		post(service, "com.example.news", true);
		post(service, "com.android.systemui", true);
		post(service, "com.example.chat", false);
		AccessibilityEvent click = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_VIEW_CLICKED);
		click.setPackageName("com.example.chat");
		service.onAccessibilityEvent(click);
		assertEquals("0", OverlayService.NotiLocation3PackageName.getText().toString());
		assertEquals("0", OverlayService.UnviewedNotiCount2.getText().toString());

		// Slots 1 and 2 hold Mail and Chat, so app3 to app6 fill slots 3 to 6 and app7 overflows
		// into the More slot with a count of 1.
		for (int app = 3; app <= 7; app++) {
			install("com.example.app" + app, "App " + app, false);
			post(service, "com.example.app" + app, true);
		}
		assertEquals("com.example.app6", OverlayService.NotiLocation6PackageName.getText().toString());
		assertEquals(View.VISIBLE, OverlayService.NotiLocationMore.getVisibility());
		assertEquals("1", OverlayService.UnviewedNotiCountMore.getText().toString());
		assertEquals("1", OverlayService.NotiLocationMoreCounter.getText().toString());
	}

	@Test
	public void aThemeWithoutCounterBackgroundsLeavesTheCountersCounting() {
		// The theme package is installed with no resources at all, yet two posts from Mail must
		// still count 2.
		install("com.example.mail", "Mail", false);
		install("com.example.theme", "Theme", false);
		settings().edit().putString("SelectedThemePackageName_value", "com.example.theme").commit();
		NotificationService service = Robolectric.setupService(NotificationService.class);
		Robolectric.setupService(OverlayService.class);
		running(OverlayService.class);
		post(service, "com.example.mail", true);
		post(service, "com.example.mail", true);
		assertEquals("2", OverlayService.NotiLocation1Counter.getText().toString());
	}
}
