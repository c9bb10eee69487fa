/*
 * Lets the user pick an installed app from a launcher-style list and records its label in the
 * first free slot of an ignore list held in static views of SettingsMain. onCreate asks the
 * package manager for every activity that answers MAIN with the LAUNCHER category, sorts them by
 * label and hands them to AppAdapter, which draws one label-and-icon row each. onListItemClick
 * maps the tapped row to its package, fills the first empty slot among twenty, reveals that slot's
 * layout, confirms with a toast and closes. Slots ten and up first look for a separate unlock
 * package and call GetProDialog when it is absent.
 */
package com.mividor.omega.statusbar;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

/**
 * List activity whose only own state is the adapter field, built once in onCreate and read again
 * on every click to turn a row position back into its ResolveInfo.
 */
public class Launchalot extends ListActivity {
	/**
	 * Stays null until onCreate runs, so onListItemClick relies on the platform calling onCreate
	 * before any row can be tapped.
	 */
	AppAdapter adapter=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so these two calls cannot swap
		// order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ListActivity expects this layout to hold a ListView with the id android.R.id.list, which
		// setListAdapter then fills.
		setContentView(R.layout.installed_apps);
		
		PackageManager pm=getPackageManager();
		
		// An intent with no data that matches app entry points; the category added below narrows
		// the query to activities a launcher would show.
		Intent main=new Intent(Intent.ACTION_MAIN, null);
		
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		
		// With flags of 0 this returns plain matches, so an app with several launcher activities
		// appears once per activity, and every such row later resolves to the same package.
		List<ResolveInfo> launchables=pm.queryIntentActivities(main, 0);
		
		// Sorts in place by each entry's loaded display label, so the adapter receives the list
		// already in label order.
		Collections.sort(launchables,
						new ResolveInfo.DisplayNameComparator(pm));
		
		
		// The adapter wraps this same list, so the position passed to onListItemClick indexes the
		// sorted order.
		adapter=new AppAdapter(pm, launchables);
		
		setListAdapter(adapter);
	}
	
	/**
	 * Runs on each row tap. Nothing is added when the package lookup fails, and if all twenty
	 * slots already hold text no branch matches, so no toast appears and the activity stays open.
	 */
	public void onListItemClick(ListView l, View v,
																	int position, long id) {
		
		// The position comes straight from the ListView and maps to the sorted list held by the
		// adapter.
		ResolveInfo launchable=adapter.getItem(position);
		ActivityInfo activity=launchable.activityInfo;
		
		// Only the package name is kept; which launcher activity was tapped no longer matters from
		// here on.
		String SelectedPackageName = activity.applicationInfo.packageName;
		try {
			// Looks the package up again to get its ApplicationInfo; if the package was removed
			// after the list was built this throws and the outer catch ends the method.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(SelectedPackageName, 0);
			ApplicationInfo appinfo = packageInfo.applicationInfo;
			// A slot counts as free only when its view text is exactly empty; the chain tests
			// slots 1 to 20 in order and the first free one wins, so with slots 1 to 3 filled and
			// slot 4 empty the label goes into Ignore4.
			if(SettingsMain.Ignore1.getText().toString().equals("")){
				// Stores the user-visible application label rather than the package name, so
				// whatever reads these slots later sees labels.
				SettingsMain.Ignore1.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				// Makes the freshly filled slot visible on the settings screen.
				SettingsMain.Ignore1Layout.setVisibility(View.VISIBLE);
				// The toast uses the application context so it can stay on screen after this
				// activity finishes just below.
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				// Closes the picker once a slot is filled, returning to the previous screen.
				finish();
			} else if(SettingsMain.Ignore2.getText().toString().equals("")){
				SettingsMain.Ignore2.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore2Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore3.getText().toString().equals("")){
				SettingsMain.Ignore3.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore3Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore4.getText().toString().equals("")){
				SettingsMain.Ignore4.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore4Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore5.getText().toString().equals("")){
				SettingsMain.Ignore5.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore5Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore6.getText().toString().equals("")){
				SettingsMain.Ignore6.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore6Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore7.getText().toString().equals("")){
				SettingsMain.Ignore7.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore7Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore8.getText().toString().equals("")){
				SettingsMain.Ignore8.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore8Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore9.getText().toString().equals("")) {
				SettingsMain.Ignore9.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore9Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
				finish();
			} else if(SettingsMain.Ignore10.getText().toString().equals("")){
				// Slots from 10 on need the Pro key installed; the lookup throws otherwise
				try{
				// Called only for its exception: when the unlock package is installed the call
				// returns and the code below fills the slot; when it is missing the slot stays
				// empty and GetProDialog runs instead.
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore10.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore10Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				// Sits after the try and catch, so the picker closes whether the slot was filled
				// or the dialog was shown.
				finish();
				
			} else if(SettingsMain.Ignore11.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore11.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore11Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore12.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore12.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore12Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore13.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore13.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore13Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore14.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore14.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore14Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore15.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore15.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore15Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore16.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore16.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore16Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore17.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore17.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore17Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore18.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore18.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore18Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore19.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore19.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore19Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			} else if(SettingsMain.Ignore20.getText().toString().equals("")) {
				try{
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
				SettingsMain.Ignore20.setText(""+getPackageManager().getApplicationLabel(appinfo).toString());
				SettingsMain.Ignore20Layout.setVisibility(View.VISIBLE);
				Context context = getApplicationContext();
				CharSequence text = getPackageManager().getApplicationLabel(appinfo).toString()+" has been added to the notification ignore list.";
				int duration = Toast.LENGTH_SHORT;
				Toast toast = Toast.makeText(context, text, duration);
				toast.show();
			} catch(NameNotFoundException e) {
				GetProDialog();
				}
				finish();
			}
		} catch (NameNotFoundException e) {
			// Selected package is no longer installed; nothing to add
		}
		
		
		
	}
	
	/**
	 * Builds a prompt offering to open the store listing of the unlock package; slots 10 to 20
	 * call it when that package is not found.
	 */
	public void GetProDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With setCancelable(false) the back key cannot dismiss the prompt, so the user has to
		// choose one of the two buttons.
		builder.setMessage("Sorry, you have no more remaining slots for excluded apps. You must upgrade to Omega StatusBar Pro to unlock more slots for excluded apps. To get Omega StatusBar Pro you can purchase it on the Play Store for a low price of $1.29! With the Pro unlock key you will be able to activate many more settings and features that are not available in the free version of Omega StatusBar! Would you like to upgrade now?")
			   .setTitle("Omega StatusBar Pro")
		       .setCancelable(false)
		       .setPositiveButton("Upgrade Now!", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   try{
		        	   // Tries the market: scheme first, which only resolves when an installed
		        	   // store app handles it.
		        	   startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mividor.omega.statusbar.pro")));
		           } catch (ActivityNotFoundException anf) {
		   			// When no activity handles market: links, the same listing is opened as a web
		   			// address instead.
		   			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar.pro")));
		   		   }
		           }
		       })
		       .setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                // Closes the prompt with no other action.
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
}
	
	/**
	 * Row adapter for the launcher list; it keeps the PackageManager so that labels and icons are
	 * loaded as each row is drawn.
	 */
	class AppAdapter extends ArrayAdapter<ResolveInfo> {
		private PackageManager pm=null;
		
		AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
			// Passes the outer activity as context and the row layout as the default resource; the
			// given list becomes the adapter's backing data.
			super(Launchalot.this, R.layout.row, apps);
			this.pm=pm;
		}
		
		/**
		 * Reuses convertView when the ListView supplies one and inflates a new row only otherwise,
		 * then always rebinds, since a reused row still shows an earlier item.
		 */
		public View getView(int position, View convertView,
												ViewGroup parent) {
			if (convertView==null) {
				convertView=newView(parent);
			}
			
			bindView(position, convertView);
			
			return(convertView);
		}
		
		private View newView(ViewGroup parent) {
			// Inflating against parent without attaching gives the row parent-based layout params
			// while leaving it to the ListView to add the row itself.
			return(getLayoutInflater().inflate(R.layout.row,
					  parent, false));
		}
		
		/**
		 * Expects the row layout to contain a TextView with id label and an ImageView with id
		 * icon.
		 */
		private void bindView(int position, View row) {
			TextView label=(TextView)row.findViewById(R.id.label);
			// loadLabel and loadIcon query the PackageManager each time a row is bound, including
			// when a reused row is bound again while scrolling.
			label.setText(getItem(position).loadLabel(pm));
			
			ImageView icon=(ImageView)row.findViewById(R.id.icon);
			icon.setImageDrawable(getItem(position).loadIcon(pm));
		}
	}

}
