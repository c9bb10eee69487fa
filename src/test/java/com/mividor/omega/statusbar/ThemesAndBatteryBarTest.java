/*
 * Checks the theme chooser and the battery-bar settings screen. A theme picked in
 * InstalledThemesList is shown on SettingsMain's Themes page once that screen comes back, and the
 * selection is saved. The battery-bar screen saves its switch, colour and height and restarts the
 * overlay.
 */
package com.mividor.omega.statusbar;

import static com.mividor.omega.statusbar.Host.app;
import static com.mividor.omega.statusbar.Host.install;
import static com.mividor.omega.statusbar.Host.settings;
import static com.mividor.omega.statusbar.Host.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemesAndBatteryBarTest {

	@Test
	public void aThemePickedFromTheListIsShownOnTheThemesPageAndSaved() {
		// A saved theme package that the Themes page shows with an empty title.
		settings().edit().putString("SelectedThemePackageName_value", "com.example.removed.theme").commit();
		ActivityController<SettingsMain> controller = Robolectric.buildActivity(SettingsMain.class).setup();
		View screen = controller.get().getWindow().getDecorView();
		tap(screen, "Themes");
		assertEquals("", SettingsMain.SelectedThemeTitle.getText().toString());
		tap(screen, "Choose a theme");
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// The settings screen is paused and stopped while the list runs, as it would be with
		// another activity in front of it.
		controller.pause().stop();
		InstalledThemesList list = Robolectric.buildActivity(InstalledThemesList.class, intent).setup().get();
		ListView rows = list.getListView();
		// Only one theme is listed: the app's own "Omega Default".
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, (ViewGroup) rows);
		assertEquals("Omega Default", ((TextView) row.findViewById(R.id.label)).getText().toString());
		// Picking a row finishes the list, returning control to the settings screen.
		shadowOf(rows).performItemClick(0);
		assertTrue(list.isFinishing());
		// Restarting and resuming the settings screen reloads the saved choice. It shows the new
		// theme's title and author, hides the info screen and stores the app's package name.
		controller.restart().resume();
		assertEquals("Omega Default", SettingsMain.SelectedThemeTitle.getText().toString());
		assertEquals("Mividor", SettingsMain.SelectedThemeAuthor.getText().toString());
		assertEquals(View.GONE, controller.get().findViewById(R.id.ThemeInfoScreen).getVisibility());
		assertEquals(app().getPackageName(), settings().getString("SelectedThemePackageName_value", null));
	}

	@Test
	public void aThemeWithoutDetailsOrLauncherShowsBlanksAndItsButtonDoesNothing() {
		// A theme package whose details come out blank and whose settings button starts no
		// activity, as the asserts below check.
		install("com.example.theme", "Theme", false);
		settings().edit().putString("SelectedThemePackageName_value", "com.example.theme").commit();
		SettingsMain settingsMain = Robolectric.setupActivity(SettingsMain.class);
		assertEquals("", SettingsMain.SelectedThemeEmail.getText().toString());
		tap(settingsMain.getWindow().getDecorView(), "Themes");
		tap(settingsMain.getWindow().getDecorView(), "Theme settings");
		assertNull(shadowOf(settingsMain).getNextStartedActivity());
	}

	@Test
	public void theBatteryBarScreenSavesItsSettingsAndRestartsTheOverlay() {
		SharedPreferences bar = app().getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", Context.MODE_PRIVATE);
		ActivityController<ProBatteryBarSetttings> controller = Robolectric.buildActivity(ProBatteryBarSetttings.class).setup();
		// Before anything is saved, the colour swatch shows orange.
		assertEquals(app().getColor(R.color.omega_orange), ((ColorDrawable) ProBatteryBarSetttings.BatteryBarColor.getBackground()).getColor());
		// Turning the bar on saves true, shows the on switch and restarts the overlay, stopping it
		// before starting it.
		ProBatteryBarSetttings.EnableDisableBatteryBarOFF.performClick();
		assertTrue(bar.getBoolean("BatteryBarValue", false));
		assertEquals(View.VISIBLE, ProBatteryBarSetttings.EnableDisableBatteryBarON.getVisibility());
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

		tap(controller.get().getWindow().getDecorView(), "Color");
		Dialog picker = ShadowDialog.getLatestDialog();
		// The dialog's content view holds the swatches, and the second child of its first row
		// picks red.
		View red = ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) red).getChildAt(1).performClick();
		int chosen = app().getColor(R.color.red);
		// The picked colour is saved, painted on the swatch and closes the picker.
		assertEquals(chosen, bar.getInt("BatteryBarColorValue", 0));
		assertEquals(chosen, ((ColorDrawable) ProBatteryBarSetttings.BatteryBarColor.getBackground()).getColor());
		assertFalse(picker.isShowing());

		// Typed height is not saved when typed. It is stored as a string only when the screen
		// pauses.
		ProBatteryBarSetttings.Height.setText("7");
		controller.pause();
		assertEquals("7", bar.getString("BatteryBarHeightValue", null));
	}
}
