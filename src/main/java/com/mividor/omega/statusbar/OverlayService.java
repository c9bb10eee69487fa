/*
 * Builds the overlay once in onCreate. It inflates the layout, publishes the notification views
 * through the static fields, applies the options and battery-bar settings that only take effect
 * there, and adds the view to the window; only then does it register for broadcasts and signal
 * strength and draw each indicator once. From then on receiver sends each broadcast to exactly one
 * update method, which sets the item's icon from a composed drawable name and calls show. An item
 * passed to show is visible only while both its device state and its option hold. onDestroy
 * releases the listener, the receiver and the window view.
 */
package com.mividor.omega.statusbar;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The status bar itself: a view added at the top of the screen through WindowManager. Each item
 * follows its option saved by SettingsMain, read when the service starts, so the app restarts the
 * service to apply changes. The items show the device state that the broadcasts below report.
 * The notification block is filled by NotificationService through the static views; a slot is
 * free while its package-name text is "0".
 */
public class OverlayService extends Service {

	/**
	 * Static handles to views inside the current bar, set in onCreate. They are null before any
	 * instance is created and afterwards point at the most recently created overlay, so other
	 * classes must not use them before the service starts.
	 */
	public static ImageView NotiLocation1;
	public static ImageView NotiLocation2;
	public static ImageView NotiLocation3;
	public static ImageView NotiLocation4;
	public static ImageView NotiLocation5;
	public static ImageView NotiLocation6;
	public static ImageView NotiLocationMore;
	public static TextView NotiLocation1Counter;
	public static TextView NotiLocation2Counter;
	public static TextView NotiLocation3Counter;
	public static TextView NotiLocation4Counter;
	public static TextView NotiLocation5Counter;
	public static TextView NotiLocation6Counter;
	public static TextView NotiLocationMoreCounter;
	public static LinearLayout NotiLocation1CounterLayout;
	public static LinearLayout NotiLocation2CounterLayout;
	public static LinearLayout NotiLocation3CounterLayout;
	public static LinearLayout NotiLocation4CounterLayout;
	public static LinearLayout NotiLocation5CounterLayout;
	public static LinearLayout NotiLocation6CounterLayout;
	public static LinearLayout NotiLocationMoreCounterLayout;
	public static TextView NotiLocation1PackageName;
	public static TextView NotiLocation2PackageName;
	public static TextView NotiLocation3PackageName;
	public static TextView NotiLocation4PackageName;
	public static TextView NotiLocation5PackageName;
	public static TextView NotiLocation6PackageName;
	public static TextView UnviewedNotiCount1;
	public static TextView UnviewedNotiCount2;
	public static TextView UnviewedNotiCount3;
	public static TextView UnviewedNotiCount4;
	public static TextView UnviewedNotiCount5;
	public static TextView UnviewedNotiCount6;
	public static TextView UnviewedNotiCountMore;

	/**
	 * Options that only the pro package unlocks. SettingsMain saves them unchecked without it, and
	 * they stay off until it has saved them.
	 */
	private static final List<String> PRO_OPTIONS = Arrays.asList("AnimatedBackground", "OverVoltage", "BatteryPresent", "UnspecifiedErrors");

	/**
	 * Bound clients get this instance back through getService; the binder is created with the
	 * service and never replaced.
	 */
	private final IBinder binder = new OverlayServiceBinder();
	private SharedPreferences options;
	private WindowManager windowManager;
	private TelephonyManager telephonyManager;
	private View bar;
	private View batteryBar;
	private int batteryBarHeight;

	public class OverlayServiceBinder extends Binder {
		OverlayService getService() {
			return OverlayService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This is the file SettingsMain writes. on() reads it at every show call, yet settings
		// applied only here, such as counter transparency and the animated background, change only
		// when the service is created again.
		options = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", Context.MODE_MULTI_PROCESS);
		// Inflated without a parent because the view becomes its own window root; its size and
		// placement come from the window parameters built below.
		bar = LayoutInflater.from(this).inflate(R.layout.overlay, null);
		NotiLocation1 = (ImageView) bar.findViewById(R.id.NotiLocation1);
		NotiLocation2 = (ImageView) bar.findViewById(R.id.NotiLocation2);
		NotiLocation3 = (ImageView) bar.findViewById(R.id.NotiLocation3);
		NotiLocation4 = (ImageView) bar.findViewById(R.id.NotiLocation4);
		NotiLocation5 = (ImageView) bar.findViewById(R.id.NotiLocation5);
		NotiLocation6 = (ImageView) bar.findViewById(R.id.NotiLocation6);
		NotiLocationMore = (ImageView) bar.findViewById(R.id.NotiLocationMore);
		NotiLocation1Counter = (TextView) bar.findViewById(R.id.NotiLocation1Counter);
		NotiLocation2Counter = (TextView) bar.findViewById(R.id.NotiLocation2Counter);
		NotiLocation3Counter = (TextView) bar.findViewById(R.id.NotiLocation3Counter);
		NotiLocation4Counter = (TextView) bar.findViewById(R.id.NotiLocation4Counter);
		NotiLocation5Counter = (TextView) bar.findViewById(R.id.NotiLocation5Counter);
		NotiLocation6Counter = (TextView) bar.findViewById(R.id.NotiLocation6Counter);
		NotiLocationMoreCounter = (TextView) bar.findViewById(R.id.NotiLocationMoreCounter);
		NotiLocation1CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation1CounterLayout);
		NotiLocation2CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation2CounterLayout);
		NotiLocation3CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation3CounterLayout);
		NotiLocation4CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation4CounterLayout);
		NotiLocation5CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation5CounterLayout);
		NotiLocation6CounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocation6CounterLayout);
		NotiLocationMoreCounterLayout = (LinearLayout) bar.findViewById(R.id.NotiLocationMoreCounterLayout);
		NotiLocation1PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_1);
		NotiLocation2PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_2);
		NotiLocation3PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_3);
		NotiLocation4PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_4);
		NotiLocation5PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_5);
		NotiLocation6PackageName = (TextView) bar.findViewById(R.id.noti_location_packagename_6);
		UnviewedNotiCount1 = (TextView) bar.findViewById(R.id.UnviewedNotiCount1);
		UnviewedNotiCount2 = (TextView) bar.findViewById(R.id.UnviewedNotiCount2);
		UnviewedNotiCount3 = (TextView) bar.findViewById(R.id.UnviewedNotiCount3);
		UnviewedNotiCount4 = (TextView) bar.findViewById(R.id.UnviewedNotiCount4);
		UnviewedNotiCount5 = (TextView) bar.findViewById(R.id.UnviewedNotiCount5);
		UnviewedNotiCount6 = (TextView) bar.findViewById(R.id.UnviewedNotiCount6);
		UnviewedNotiCountMore = (TextView) bar.findViewById(R.id.UnviewedNotiCountMore);

		// The block has no device state to test, so only its option decides.
		show(R.id.Notifications, true);
		// NotificationService makes the counters visible as it fills the slots, so counters that
		// are turned off are kept transparent instead.
		if (!on("NotificationCounters")) {
			for (View counter : new View[] { NotiLocation1CounterLayout, NotiLocation2CounterLayout, NotiLocation3CounterLayout,
					NotiLocation4CounterLayout, NotiLocation5CounterLayout, NotiLocation6CounterLayout, NotiLocationMoreCounterLayout }) {
				counter.setAlpha(0);
			}
		}
		View background = bar.findViewById(R.id.status_bar_background);
		// AnimatedBackground is a pro option, so it stays off until saved as true. The cast needs
		// the resource to inflate to an AnimationDrawable, and start begins its frames.
		if (on("AnimatedBackground")) {
			background.setBackgroundResource(R.drawable.statusbar_background_animation);
			((AnimationDrawable) background.getBackground()).start();
		}

		// A separate preferences file holds the battery bar's visibility, colour and height.
		SharedPreferences batteryBarPrefs = getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", Context.MODE_MULTI_PROCESS);
		batteryBar = bar.findViewById(R.id.BatteryBar);
		// Set directly rather than through show, so the bar stays hidden unless BatteryBarValue is
		// saved as true.
		batteryBar.setVisibility(batteryBarPrefs.getBoolean("BatteryBarValue", false) ? View.VISIBLE : View.GONE);
		batteryBar.setBackgroundColor(batteryBarPrefs.getInt("BatteryBarColorValue", getResources().getColor(R.color.omega_orange)));
		try {
			// The height is stored as text; trimming lets " 3 " parse as 3, and the value is used
			// as pixels in updateBattery's layout parameters.
			batteryBarHeight = Integer.parseInt(batteryBarPrefs.getString("BatteryBarHeightValue", "1").trim());
		} catch (NumberFormatException e) {
			// The height field takes any text; a blank or non-number height draws the default.
			batteryBarHeight = 1;
		}

		// Full width, with height taken from the content, drawn as an application overlay, which
		// needs the app's permission to draw over other apps. FLAG_NOT_FOCUSABLE lets key input go
		// to the window beneath, and FLAG_LAYOUT_IN_SCREEN places the bar in full screen
		// coordinates.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(bar, params);

		// Battery changes are a sticky broadcast, so registering delivers the current battery
		// state at once. That is how the battery icon gets its first value, as no update call
		// below draws it. Registration comes after batteryBar and batteryBarHeight are set,
		// because updateBattery uses both.
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		// Time tick arrives once a minute and, like the two time changes, is matched by the prefix
		// test in receiver.
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		filter.addAction(Intent.ACTION_HEADSET_PLUG);
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(receiver, filter);
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Signal-strength callbacks redraw NetworkIndicator from here until onDestroy stops them.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Shown with a true state so only its option decides; its image comes from signalListener.
		show(R.id.NetworkIndicator, true);
		// Starts hidden; a headset broadcast with state 1 shows it.
		show(R.id.HeadSetConnected, false);
		// First draw of the items that otherwise change only when their broadcast arrives.
		updateClock();
		updateRinger();
		updateGps();
		updateNetwork();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Listener and receiver are released before the view leaves the window, reversing the
		// order in which onCreate set them up.
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
		unregisterReceiver(receiver);
		windowManager.removeView(bar);
	}

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				updateBattery(intent);
			} else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
				// The headset broadcast's state extra is 1 when plugged; a missing extra counts as
				// unplugged.
				show(R.id.HeadSetConnected, intent.getIntExtra("state", 0) == 1);
			} else if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
				updateRinger();
			} else if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action)) {
				updateGps();
			} else if (action.startsWith("android.intent.action.TIME")) {
				updateClock();
			} else {
				// The actions left are the connectivity, Wi-Fi signal and Wi-Fi network-state
				// actions, which all redraw the network items.
				updateNetwork();
			}
		}
	};

	private final PhoneStateListener signalListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// getLevel gives 0 to 4, so level 3 selects the drawable stat_sys_signal_3_fully.
			image(R.id.NetworkIndicator).setImageResource(drawable("stat_sys_signal_" + signalStrength.getLevel() + "_fully"));
		}
	};

	/**
	 * Reads the option saved under the item's name plus "Value", with SettingsMain's defaults.
	 */
	private boolean on(String name) {
		// The default is true except for PRO_OPTIONS. For example, on("GPSEnabled") reads
		// GPSEnabledValue and defaults to true, while on("OverVoltage") defaults to false.
		return options.getBoolean(name + "Value", !PRO_OPTIONS.contains(name));
	}

	/**
	 * Shows the item while its option is on and the state it reports holds. The view ids carry the
	 * names of the options.
	 */
	private void show(int id, boolean state) {
		// For R.id.GPSEnabled the entry name is GPSEnabled, so a layout id must match its option
		// key exactly; renaming an id changes which option controls it.
		bar.findViewById(id).setVisibility(state && on(getResources().getResourceEntryName(id)) ? View.VISIBLE : View.GONE);
	}

	private ImageView image(int id) {
		return (ImageView) bar.findViewById(id);
	}

	private int drawable(String name) {
		// Looks up a drawable of this package by name; the result is 0 when no drawable has that
		// name.
		return getResources().getIdentifier(name, "drawable", getPackageName());
	}

	private void updateClock() {
		Date now = new Date();
		boolean twelveHour = on("TwelveHourClock");
		// Gives AM or PM in US English whatever the device locale, with its case set by
		// DigitalClockPeriodUppercase, which defaults to true. So 14:05 shows as 2:05 with PM in
		// twelve-hour mode, and as 14:05 otherwise.
		String period = new SimpleDateFormat("a", Locale.US).format(now);
		((TextView) bar.findViewById(R.id.DigitalClock)).setText(new SimpleDateFormat(twelveHour ? "h:mm" : "HH:mm", Locale.US).format(now));
		((TextView) bar.findViewById(R.id.DigitalClockPeriod)).setText(on("DigitalClockPeriodUppercase") ? period.toUpperCase(Locale.US) : period.toLowerCase(Locale.US));
		show(R.id.DigitalClock, true);
		// The period is shown only in twelve-hour mode.
		show(R.id.DigitalClockPeriod, twelveHour);
	}

	private void updateBattery(Intent intent) {
		// Integer percent of the reported scale: level 37 with scale 50 gives 74. A missing level
		// reads as 0 and a missing scale as 100.
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		boolean charging = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0) == BatteryManager.BATTERY_STATUS_CHARGING;
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
		// Rounds down to a multiple of 5, so 74 selects stat_sys_battery_70, or
		// stat_sys_battery_70_charge while charging with BatteryCharging on.
		image(R.id.BatteryIndicator).setImageResource(drawable("stat_sys_battery_" + (level - level % 5) + (charging && on("BatteryCharging") ? "_charge" : "")));
		((TextView) bar.findViewById(R.id.BatteryPercentageText)).setText(level + "%");
		show(R.id.BatteryIndicator, true);
		show(R.id.BatteryPercentageText, true);
		// Shown only for a USB connection, not for AC or wireless charging.
		show(R.id.USBConnected, intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB);
		// Each health value turns on at most one warning; a missing health extra counts as good
		// and shows none.
		show(R.id.SystemError, health == BatteryManager.BATTERY_HEALTH_DEAD);
		show(R.id.TempWarning, health == BatteryManager.BATTERY_HEALTH_OVERHEAT || health == BatteryManager.BATTERY_HEALTH_COLD);
		show(R.id.OverVoltage, health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE);
		show(R.id.UnspecifiedErrors, health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE);
		// Shows when the battery is reported absent; a missing present extra counts as present.
		show(R.id.BatteryPresent, !intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true));
		// The bar's width is the screen width scaled by the percentage: 1080 px at 74% gives 799
		// px. Its height is batteryBarHeight pixels.
		batteryBar.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * level / 100, batteryBarHeight));
	}

	private void updateRinger() {
		int mode = ((AudioManager) getSystemService(AUDIO_SERVICE)).getRingerMode();
		// Any mode other than silent takes the vibrate icon, but normal mode hides the item on the
		// next line, so only the silent and vibrate icons reach the screen.
		image(R.id.VolumeState).setImageResource(mode == AudioManager.RINGER_MODE_SILENT ? R.drawable.stat_sys_ringer_silent : R.drawable.stat_sys_ringer_vibrate);
		show(R.id.VolumeState, mode != AudioManager.RINGER_MODE_NORMAL);
	}

	private void updateGps() {
		show(R.id.GPSEnabled, ((LocationManager) getSystemService(LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER));
	}

	private void updateNetwork() {
		// Null when no network is active. connected is then false, and the short-circuit keeps
		// network from being used in the show checks below.
		NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		boolean connected = network != null && network.isConnected();
		WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
		// The Wi-Fi icon is set whether or not Wi-Fi is connected. calculateSignalLevel maps the
		// RSSI into 0 to 4, giving names like stat_sys_wifi_signal_4_fully.
		image(R.id.WifiIndicator).setImageResource(drawable("stat_sys_wifi_signal_" + WifiManager.calculateSignalLevel(wifi.getConnectionInfo().getRssi(), 5) + "_fully"));
		show(R.id.WifiIndicator, connected && network.getType() == ConnectivityManager.TYPE_WIFI);
		// blank stays when nothing is connected or the subtype is none of those listed, selecting
		// stat_sys_data_fully_connected_blank.
		String type = "blank";
		if (connected) {
			// Mobile subtypes map onto icon suffixes by generation; for example, HSPA+ gives h and
			// LTE or NR gives 4g.
			switch (network.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
				type = "g";
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE:
				type = "e";
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
				type = "1x";
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				type = "3g";
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
				type = "h";
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:
			case TelephonyManager.NETWORK_TYPE_NR:
				type = "4g";
				break;
			}
		}
		image(R.id.NetworkType).setImageResource(drawable("stat_sys_data_fully_connected_" + type));
		// The data-type icon is shown only for a mobile connection.
		show(R.id.NetworkType, connected && network.getType() == ConnectivityManager.TYPE_MOBILE);
	}
}
