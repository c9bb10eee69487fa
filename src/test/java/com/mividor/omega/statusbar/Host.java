/*
 * Static helpers shared by the statusbar tests. They reach the Robolectric application and the
 * SettingsMain preferences file, fake the running-service list and installed packages through
 * Robolectric shadows, and click a control found by its visible text.
 */
package com.mividor.omega.statusbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the tests set up of Android's state, and a user's tap on a labelled control. */
final class Host {
	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences settings() {
		return app().getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", Context.MODE_PRIVATE);
	}

	/** The services that ActivityManager lists as running. */
	static void running(Class<?>... services) {
		// Replaces the whole list, so calling it with no classes reports that nothing runs.
		List<RunningServiceInfo> list = new ArrayList<RunningServiceInfo>();
		for (Class<?> service : services) {
			RunningServiceInfo info = new RunningServiceInfo();
			info.service = new ComponentName(app(), service);
			list.add(info);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
	}

	/** Installs an app with the given label; with a launcher activity when launcher is true. */
	static void install(String packageName, String label, boolean launcher) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// The label comes from nonLocalizedLabel, which loadLabel returns. Every installed app
		// gets a blue icon so icon lookups find a drawable.
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app().getPackageManager()).installPackage(info);
		shadowOf(app().getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
		if (launcher) {
			// The activity name is the package plus .Main; a MAIN and LAUNCHER filter makes it
			// match launcher queries.
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
			filter.addCategory("android.intent.category.LAUNCHER");
			shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
			try {
				shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, filter);
			} catch (Exception e) {
				// Turns the checked exception into a test failure.
				throw new AssertionError(e);
			}
		}
	}

	/** Taps the shown control whose text is the given one. */
	static void tap(View root, String text) {
		View control = find(root, text);
		if (control == null) {
			throw new AssertionError("nothing shown reads " + text);
		}
		control.performClick();
	}

	private static View find(View view, String text) {
		// Hidden views are skipped at every level on the way down, so a control inside a hidden
		// parent is not found either.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares against any CharSequence, so styled text matches too. The search
		// is depth first, and the first match in child order wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
