/*
 * Checks the floating status bar that OverlayService adds to the window manager: which items show
 * for the saved settings and for the battery, ringer and headset broadcasts, how the battery bar
 * is sized and coloured, and that a boot broadcast starts the service. Each test changes
 * preferences or sends broadcasts, then idles the main looper so that receivers run before the
 * asserts read the bar's views.
 */
package com.mividor.omega.statusbar;

import static com.mividor.omega.statusbar.Host.app;
import static com.mividor.omega.statusbar.Host.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {

	/**
	 * The views added through the window manager's shadow. A created service adds one bar here,
	 * and destroying the service removes it.
	 */
	private static List<View> overlays() {
		return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	/**
	 * The scale is always 100, so level is the percent shown. For example, 42 reads as "42%".
	 */
	private static void battery(int level, int status, int health, int plugged) {
		app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status)
				.putExtra(BatteryManager.EXTRA_HEALTH, health).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		// The broadcast is only handled once the main looper is idled, so the asserts that follow
		// see the updated bar.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The preferences file of the battery-bar screen. ThemesAndBatteryBarTest reads the same name.
	 */
	private static SharedPreferences batteryBar() {
		return app().getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", Context.MODE_PRIVATE);
	}

	@Test
	public void bootStartsTheOverlayUnlessStartOnBootIsOff() {
		// Nothing is saved yet, so the first boot starts the overlay.
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		// Pausing the settings screen saves its options. With the start-on-boot switch still off,
		// the next boot starts nothing.
		Robolectric.buildActivity(SettingsMain.class).setup().pause();
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());
		// Clicking the off switch stores true, and boot starts the overlay again.
		SettingsMain.EnableDisableSetOnBootOFF.performClick();
		assertTrue(settings().getBoolean("SetOnBootValue", false));
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void theBarShowsTheItemsThatAreOnWithTheDeviceState() {
		// With the battery icon and 12-hour clock turned off, the clock shows HH:mm, its AM/PM
		// view is gone and the percentage text stands in for the icon.
		settings().edit().putBoolean("BatteryIndicatorValue", false).putBoolean("TwelveHourClockValue", false).commit();
		ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
		assertEquals(1, overlays().size());
		View bar = overlays().get(0);
		assertTrue(((TextView) bar.findViewById(R.id.DigitalClock)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertEquals(View.GONE, bar.findViewById(R.id.DigitalClockPeriod).getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.Notifications).getVisibility());
		// At start the first notification slot reads "0".
		assertEquals("0", OverlayService.NotiLocation1PackageName.getText().toString());

		battery(42, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_PLUGGED_USB);
		assertEquals("42%", ((TextView) bar.findViewById(R.id.BatteryPercentageText)).getText().toString());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.BatteryPercentageText).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.BatteryIndicator).getVisibility());
		// The hidden indicator still gets an image. At 42% while charging it is the 40 step's
		// charge drawable.
		assertEquals(app().getResources().getIdentifier("stat_sys_battery_40_charge", "drawable", app().getPackageName()),
				shadowOf(((ImageView) bar.findViewById(R.id.BatteryIndicator)).getDrawable()).getCreatedFromResId());
		// Overheat health shows the temperature warning, and USB power shows the USB icon.
		assertEquals(View.VISIBLE, bar.findViewById(R.id.TempWarning).getVisibility());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.USBConnected).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.SystemError).getVisibility());
		// Discharging and unplugged hides both icons again.
		battery(42, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, 0);
		assertEquals(View.GONE, bar.findViewById(R.id.TempWarning).getVisibility());
		assertEquals(View.GONE, bar.findViewById(R.id.USBConnected).getVisibility());
		// This test never stores the over-voltage option, so its warning stays hidden even with
		// over-voltage health.
		assertEquals("pro option never saved", View.GONE, bar.findViewById(R.id.OverVoltage).getVisibility());

		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// Both broadcasts are queued and then handled by a single idle. A headset "state" of 1
		// means plugged in.
		app().sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
		app().sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.findViewById(R.id.VolumeState).getVisibility());
		assertEquals(R.drawable.stat_sys_ringer_silent, shadowOf(((ImageView) bar.findViewById(R.id.VolumeState)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, bar.findViewById(R.id.HeadSetConnected).getVisibility());

		// Destroying the service takes its bar off the window manager.
		service.destroy();
		assertTrue(overlays().isEmpty());
	}

	@Test
	public void theBatteryBarFollowsItsSettingsAndABlankHeightStillStarts() {
		// Turns the bar on in red with a height of "5", given as a string the way the settings
		// screen stores it.
		batteryBar().edit().putBoolean("BatteryBarValue", true).putInt("BatteryBarColorValue", Color.RED).putString("BatteryBarHeightValue", "5").commit();
		ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 0);
		View bar = overlays().get(0).findViewById(R.id.BatteryBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(Color.RED, ((ColorDrawable) bar.getBackground()).getColor());
		// The bar's width is the battery percent of the screen width. For example, 50% of a
		// 720-pixel screen gives 360.
		assertEquals(app().getResources().getDisplayMetrics().widthPixels / 2, bar.getLayoutParams().width);
		assertEquals(5, bar.getLayoutParams().height);
		service.destroy();

		// A blank height must not stop the service. The bar falls back to 1 pixel high.
		batteryBar().edit().putString("BatteryBarHeightValue", "").commit();
		service = Robolectric.buildService(OverlayService.class).create();
		battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, BatteryManager.BATTERY_HEALTH_GOOD, 0);
		assertEquals(1, overlays().get(0).findViewById(R.id.BatteryBar).getLayoutParams().height);
		service.destroy();

		// With the bar off it is gone as soon as the service is created, before any battery
		// broadcast.
		batteryBar().edit().putBoolean("BatteryBarValue", false).commit();
		Robolectric.buildService(OverlayService.class).create();
		assertEquals(View.GONE, overlays().get(0).findViewById(R.id.BatteryBar).getVisibility());
	}
}
