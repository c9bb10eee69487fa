package com.mividor.omega.statusbar;

import android.app.ListActivity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed theme packages, the ones that define a string named theme_name (this app is
 * the default theme), each with its theme name and icon. A tap puts the package name into
 * SettingsMain, which saves it and shows the theme on resume, then closes the list.
 */
public class InstalledThemesList extends ListActivity {
	List<String> themes = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.installed_themes);
		final PackageManager pm = getPackageManager();
		for (ApplicationInfo app : pm.getInstalledApplications(0)) {
			try {
				if (pm.getResourcesForApplication(app).getIdentifier("theme_name", "string", app.packageName) != 0) {
					themes.add(app.packageName);
				}
			} catch (NameNotFoundException e) {
				// Uninstalled while the list was built; it is left out.
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, R.layout.theme_list_row, themes) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.theme_list_row, parent, false);
				}
				String packName = getItem(position);
				try {
					Resources res = pm.getResourcesForApplication(packName);
					((TextView) convertView.findViewById(R.id.label)).setText(res.getString(res.getIdentifier("theme_name", "string", packName)));
					int icon = res.getIdentifier("theme_icon", "drawable", packName);
					((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(icon == 0 ? null : res.getDrawable(icon));
				} catch (NameNotFoundException e) {
					((TextView) convertView.findViewById(R.id.label)).setText(packName);
				}
				return convertView;
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SettingsMain.SelectedThemePackageName.setText(themes.get(position));
		finish();
	}
}
