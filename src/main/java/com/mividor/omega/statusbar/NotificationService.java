package com.mividor.omega.statusbar;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Accessibility service that counts incoming notifications per app and shows them in the status
 * bar overlay owned by OverlayService: six icon slots, each with a counter, plus a "more" overflow
 * icon with its own counter. All state lives in OverlayService's static views, and this class
 * reads it back from their text.
 */
public class NotificationService extends AccessibilityService {
	
	/**
	 * Guards onServiceConnected so the service info is applied once per connection; onInterrupt
	 * clears it.
	 */
	private boolean isInit;
	
	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		 
		// Only notification state changes are handled; every other event type returns here before
		// any work is done.
		if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED) {
	        return;
	    }
		// String.valueOf turns a null package name into the text "null" instead of throwing, so
		// the comparisons below never see null.
		String packagename = String.valueOf(event.getPackageName());
			 ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			 // Integer.MAX_VALUE puts no cap on the list. The loop body does work only for the
			 // entry whose class is OverlayService, since the views updated below belong to that
			 // service and exist only while it runs.
			 for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			     // The class name is compared as a literal string, so moving or renaming
			     // OverlayService must be matched here.
			     if ("com.mividor.omega.statusbar.OverlayService".equals(service.service.getClassName())) {	
			    		 try {
							// getPackageInfo throws NameNotFoundException for a package that isn't
							// installed; the catch at the end drops such events without touching
							// the overlay.
							PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packagename, 0);
							ApplicationInfo appinfo = packageInfo.applicationInfo;
							
				            Parcelable parcelableData = event.getParcelableData();
				            // Events whose parcelable data is not a Notification are skipped, so
				            // only real notifications are counted.
				            if(parcelableData instanceof Notification) 
				            {
				            	// The ignore list is read on every event from the file SettingsMain
				            	// saves it in, so a change in settings applies to the next
				            	// notification without a restart.
				            	SharedPreferences settings = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
				            	String Ignore1 = settings.getString("Ignore1_value", "");
				            	String Ignore2 = settings.getString("Ignore2_value", "");
								String Ignore3 = settings.getString("Ignore3_value", "");
								String Ignore4 = settings.getString("Ignore4_value", "");
								String Ignore5 = settings.getString("Ignore5_value", "");
								String Ignore6 = settings.getString("Ignore6_value", "");
								String Ignore7 = settings.getString("Ignore7_value", "");
								String Ignore8 = settings.getString("Ignore8_value", "");
								String Ignore9 = settings.getString("Ignore9_value", "");
								String Ignore10 = settings.getString("Ignore10_value", "");
								String Ignore11 = settings.getString("Ignore11_value", "");
								String Ignore12 = settings.getString("Ignore12_value", "");
								String Ignore13 = settings.getString("Ignore13_value", "");
								String Ignore14 = settings.getString("Ignore14_value", "");
								String Ignore15 = settings.getString("Ignore15_value", "");
								String Ignore16 = settings.getString("Ignore16_value", "");
								String Ignore17 = settings.getString("Ignore17_value", "");
								String Ignore18 = settings.getString("Ignore18_value", "");
								String Ignore19 = settings.getString("Ignore19_value", "");
								String Ignore20 = settings.getString("Ignore20_value", "");
						        // User ignores compare against the app's visible label, not its
						        // package name, with an exact case-sensitive match, so every app
						        // sharing an ignored label is ignored too.
						        if(Ignore1.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									// continue moves on to the next running service rather than
									// leaving the method; since only the OverlayService entry does
									// any work, this ends handling of the event.
									continue;
						        } else if(Ignore2.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore3.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore4.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore5.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore6.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore7.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore8.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore9.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore10.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore11.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore12.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore13.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore14.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore15.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore16.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore17.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore18.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore19.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(Ignore20.equals(this.getPackageManager().getApplicationLabel(appinfo).toString()))
						        {
						        	// If the notification source is set to be ignored, skip it.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
									continue;
						        } else if(packagename.equals("com.mividor.omega.statusbar"))
				            	{
				            			// Standard ignore always ignore notifications from self.
				            			Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
				            			continue;
				            	} else if(packagename.equals("com.android.music"))
				            	{
				            			// Standard ignore always ignore notifications from music player.
				            			Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
				            			continue;
				            	} else if(packagename.equals("com.android.systemui"))
								{
					            		// Standard ignore always ignore notifications from systemui.
					            		Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
					            		continue; 
								} else if(packagename.equals("com.firezenk.ssb"))
						        {
						            	// Standard ignore always ignore notifications from ssb.
						            	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        } else if(packagename.equals("com.tombarrasso.android.wp7bar"))
						        {
						            	// Standard ignore always ignore notifications from wp7bar.
						            	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						            	continue;
						        } else if(packagename.equals("com.tombarrasso.android.wp7barfree"))
						        {
						            	// Standard ignore always ignore notifications from wp7barfree.
						            	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						            	continue;
						        } else if(packagename.equals("com.android.settings"))
						        {
						        		// Built-in exclusions compare the package name exactly, so
						        		// they apply whatever the user has set in the ignore list.
						        		Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        		continue;
						        } else if(packagename.equals("com.android.defcontainer"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("com.android.packageinstaller"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("com.android."))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.nfc"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("com.cyanogenmod.settings.device"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("com.google.android.apps.uploader"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("com.android.keychain"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.gallery3d"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.gallery"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.providers.downloads.ui"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.providers.downloads"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.android.certinstaller"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else if(packagename.equals("com.avast.android.mobilesecurity"))
						        {
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;
						        } else if(packagename.equals("android"))
						        {
						        	// "android" is the package the system framework posts its own
						        	// notifications under.
						        	Log.i("**NOTIFICATION SERVICE", "NOTIFICATION IGNORED!");
						        	continue;	
						        } else
				            {
					            // MODE_MULTI_PROCESS makes this read pick up a theme chosen in
					            // settings even when another process wrote it.
					            SharedPreferences sharedPreferencespn = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
								String themePackageName = sharedPreferencespn.getString("SelectedThemePackageName_value", "");
								// Shared by all the theming steps below; each one overwrites them
								// before use.
								String mDrawableName = null;
								Resources mResources;
								Drawable mDrawable = null;
								
				            	// The hidden package-name text of each slot is the record of which
				            	// app owns it. A package that already owns a slot only has its
				            	// count raised and then returns, so the slot assignment further
				            	// down is reached only for a package with no slot.
				            	if(packagename.equals(OverlayService.NotiLocation1PackageName.getText().toString()) == true)
								{
				            		String UnviewedNotiCount1String = OverlayService.UnviewedNotiCount1.getText().toString();
									// The count text must hold a decimal integer; any other text
									// throws NumberFormatException, which no catch here handles.
									int UnviewedNotiCount1 = Integer.parseInt(UnviewedNotiCount1String);
									int UnviewedNotiCountUpdatedValue1 = UnviewedNotiCount1 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount1.setText(String.valueOf(UnviewedNotiCountUpdatedValue1));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue1 >= 1)
									{
										// These views belong to OverlayService; accessibility
										// callbacks arrive on the main thread, which lets them be
										// changed directly from here.
										OverlayService.NotiLocation1Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue1 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            // If the theme package can't be found, or it lacks
									            // the drawable, the exception is caught below and the
									            // counter keeps the background it already has.
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            // The theme supplies the counter background as a
									            // drawable named global_counter_background, looked
									            // up by name in the theme's own resources.
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation1Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									// return, not continue: the notification is settled in its
									// existing slot and must not go on to claim a second one.
									return;
								} else	if(packagename.equals(OverlayService.NotiLocation2PackageName.getText().toString()) == true)
								{
				            		// Same steps as slot 1, applied to slot 2's views.
				            		String UnviewedNotiCount2String = OverlayService.UnviewedNotiCount2.getText().toString();
									int UnviewedNotiCount2 = Integer.parseInt(UnviewedNotiCount2String);
									int UnviewedNotiCountUpdatedValue2 = UnviewedNotiCount2 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount2.setText(String.valueOf(UnviewedNotiCountUpdatedValue2));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue2 >= 1)
									{
										OverlayService.NotiLocation2Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue2 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation2Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									return;
								} else	if(packagename.equals(OverlayService.NotiLocation3PackageName.getText().toString()) == true)
								{
				            		// Same steps as slot 1, applied to slot 3's views.
				            		String UnviewedNotiCount3String = OverlayService.UnviewedNotiCount3.getText().toString();
									int UnviewedNotiCount3 = Integer.parseInt(UnviewedNotiCount3String);
									int UnviewedNotiCountUpdatedValue3 = UnviewedNotiCount3 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount3.setText(String.valueOf(UnviewedNotiCountUpdatedValue3));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue3 >= 1)
									{
										OverlayService.NotiLocation3Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue3 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation3Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									return;
								} else	if(packagename.equals(OverlayService.NotiLocation4PackageName.getText().toString()) == true)
								{
				            		// Same steps as slot 1, applied to slot 4's views.
				            		String UnviewedNotiCount4String = OverlayService.UnviewedNotiCount4.getText().toString();
									int UnviewedNotiCount4 = Integer.parseInt(UnviewedNotiCount4String);
									int UnviewedNotiCountUpdatedValue4 = UnviewedNotiCount4 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount4.setText(String.valueOf(UnviewedNotiCountUpdatedValue4));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue4 >= 1)
									{
										OverlayService.NotiLocation4Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue4 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation4Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									return;
								} else	if(packagename.equals(OverlayService.NotiLocation5PackageName.getText().toString()) == true)
								{
				            		// Same steps as slot 1, applied to slot 5's views.
				            		String UnviewedNotiCount5String = OverlayService.UnviewedNotiCount5.getText().toString();
									int UnviewedNotiCount5 = Integer.parseInt(UnviewedNotiCount5String);
									int UnviewedNotiCountUpdatedValue5 = UnviewedNotiCount5 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount5.setText(String.valueOf(UnviewedNotiCountUpdatedValue5));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue5 >= 1)
									{
										OverlayService.NotiLocation5Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue5 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation5Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									return;
								} else	if(packagename.equals(OverlayService.NotiLocation6PackageName.getText().toString()) == true)
								{
				            		// Same steps as slot 1, applied to slot 6's views.
				            		String UnviewedNotiCount6String = OverlayService.UnviewedNotiCount6.getText().toString();
									int UnviewedNotiCount6 = Integer.parseInt(UnviewedNotiCount6String);
									int UnviewedNotiCountUpdatedValue6 = UnviewedNotiCount6 + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCount6.setText(String.valueOf(UnviewedNotiCountUpdatedValue6));
									/*
	                                 * Checks whether there is at least 1 notification.
	                                 * If so, then update the counter text and its background.
	                                 * This allows users to see how many notifications they have.
	                                 */
									if(UnviewedNotiCountUpdatedValue6 >= 1)
									{
										OverlayService.NotiLocation6Counter.setText(String.valueOf(UnviewedNotiCountUpdatedValue6 + 1));
										/*
	 									 * Change the background of the counter using themes.
	 									 */
										 try {
									            mDrawableName = "global_counter_background";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	OverlayService.NotiLocation6Counter.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}
									return;
								}
				            	else if(!OverlayService.NotiLocation6PackageName.getText().toString().equals("0"))
								{
									
									// Reached for a package that owns none of the six slots while
									// none is free: slots are claimed in order 1 to 6, so slot 6
									// taken means all are. The overflow views are shown and the
									// overflow count is raised.
									OverlayService.NotiLocationMore.setVisibility(View.VISIBLE);
									OverlayService.NotiLocationMoreCounter.setVisibility(View.VISIBLE);
									// As with the slot counters, this text must parse as an
									// integer.
									String UnviewedNotiCountMoreString = OverlayService.UnviewedNotiCountMore.getText().toString();
									int UnviewedNotiCountMore = Integer.parseInt(UnviewedNotiCountMoreString);
									int UnviewedNotiCountUpdatedValueMore = UnviewedNotiCountMore + 1;
									/*
	                                 * Updates the counter.
	                                 */
									OverlayService.UnviewedNotiCountMore.setText(String.valueOf(UnviewedNotiCountUpdatedValueMore));
									if(UnviewedNotiCountUpdatedValueMore >= 1)
									{
										OverlayService.NotiLocationMoreCounter.setText(String.valueOf(UnviewedNotiCountUpdatedValueMore));
										/*
 									 * Change the background of the more counter using themes.
 									 */
									try {
								            // The overflow counter uses the same themed background
								            // name as the slot counters.
								            mDrawableName = "global_counter_background";
								            PackageManager mPackageManager = this.getPackageManager();
								            mResources = mPackageManager.getResourcesForApplication(themePackageName);
								            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
								            mDrawable = mResources.getDrawable(mDrawableResID);
								            if(mDrawable != null)
								            {
								            	OverlayService.NotiLocationMoreCounter.setBackgroundDrawable(mDrawable);
								            }
								        } catch (NameNotFoundException | Resources.NotFoundException e) {
								            e.printStackTrace();
								        }
									}
								}
									
									/*
									 * Lastly, if there aren't any notifications in box 1.
									 * Set the package name in location 1 associated with this notification.
									 * Make that package items visible.
									 * If there are, then move to next available box.
									 */
									
									/*
									 * Check if there are notifications in location 1.
									 */
									if(OverlayService.NotiLocation1PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										// A slot is free while its package-name text is exactly
										// "0". Slots are tried in order 1 to 6, and the first free
										// one is claimed for this package.
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 1 package name.
										OverlayService.NotiLocation1PackageName.setText(String.valueOf(packagename));
										// Make location 1 visible.
										OverlayService.NotiLocation1.setVisibility(View.VISIBLE);
										// The icon, its counter layout and its counter are all
										// made visible together, so a claimed slot never shows
										// without its counter.
										OverlayService.NotiLocation1CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation1Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// getApplicationIcon throws NameNotFoundException for an
										// unknown package; the outer catch then leaves the slot
										// claimed by name but still showing its previous image.
										OverlayService.NotiLocation1.setImageDrawable(icon);
									} else if(OverlayService.NotiLocation2PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 2 package name.
										OverlayService.NotiLocation2PackageName.setText(String.valueOf(packagename));
										// Make location 2 visible.
										OverlayService.NotiLocation2.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation2CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation2Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// Same claim steps as slot 1, for slot 2.
										OverlayService.NotiLocation2.setImageDrawable(icon);
									} else if(OverlayService.NotiLocation3PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 3 package name.
										OverlayService.NotiLocation3PackageName.setText(String.valueOf(packagename));
										// Make location 3 visible.
										OverlayService.NotiLocation3.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation3CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation3Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// Same claim steps as slot 1, for slot 3.
										OverlayService.NotiLocation3.setImageDrawable(icon);
									} else if(OverlayService.NotiLocation4PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 4 package name.
										OverlayService.NotiLocation4PackageName.setText(String.valueOf(packagename));
										// Make location 4 visible.
										OverlayService.NotiLocation4.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation4CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation4Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// Same claim steps as slot 1, for slot 4.
										OverlayService.NotiLocation4.setImageDrawable(icon);
									} else if(OverlayService.NotiLocation5PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 5 package name.
										OverlayService.NotiLocation5PackageName.setText(String.valueOf(packagename));
										// Make location 5 visible.
										OverlayService.NotiLocation5.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation5CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation5Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// Same claim steps as slot 1, for slot 5.
										OverlayService.NotiLocation5.setImageDrawable(icon);
									} else if(OverlayService.NotiLocation6PackageName.getText().toString().equals("0"))
									{
										// Make 'more' invisible, since there's enough room.
										OverlayService.NotiLocationMore.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.GONE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.GONE);
										// Set location 6 package name.
										OverlayService.NotiLocation6PackageName.setText(String.valueOf(packagename));
										// Make location 6 visible.
										OverlayService.NotiLocation6.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation6CounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocation6Counter.setVisibility(View.VISIBLE);
										// Get icon and update the icon with the associated image.
										Drawable icon = this.getPackageManager().getApplicationIcon(packagename);
										// Same claim steps as slot 1, for slot 6.
										OverlayService.NotiLocation6.setImageDrawable(icon);
									} else 
									{
										// All six slots are taken, so the package is shown only
										// through the overflow icon and its counter; no slot
										// records its name.
										OverlayService.NotiLocationMore.setVisibility(View.VISIBLE);
										OverlayService.NotiLocationMoreCounterLayout.setVisibility(View.VISIBLE);
										OverlayService.NotiLocationMoreCounter.setVisibility(View.VISIBLE);
										/*
										 * Change the background of More using themes.
										 */
										 try {
									            // The overflow icon itself takes a different themed
									            // drawable from the counters, named
									            // stat_overflow_notifications_available.
									            mDrawableName = "stat_overflow_notifications_available";
									            PackageManager mPackageManager = this.getPackageManager();
									            mResources = mPackageManager.getResourcesForApplication(themePackageName);
									            int mDrawableResID = mResources.getIdentifier(mDrawableName , "drawable", themePackageName);
									            mDrawable = mResources.getDrawable(mDrawableResID);
									            if(mDrawable != null)
									            {
									            	// The drawable is applied only when the lookup
									            	// returned one, so the overflow icon keeps its
									            	// current background otherwise.
									            	OverlayService.NotiLocationMore.setBackgroundDrawable(mDrawable);
									            }
									        } catch (NameNotFoundException | Resources.NotFoundException e) {
									            e.printStackTrace();
									        }
									}

				            }
				            }
						} catch (NameNotFoundException e) {
							// Package not found, nothing to show.
						}
			     } 
			 }
		
    }

	/**
	 * Sets the service configuration in code; setServiceInfo replaces whatever was declared for
	 * the service in its XML configuration.
	 */
	@Override
	protected void onServiceConnected() {
	    if (!isInit) {
	        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
	        // Limits delivery to notification state changes, which is why the type check at the
	        // top of onAccessibilityEvent rarely returns early.
	        info.eventTypes = AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED;
	        // A feedback type must be set for the service info to be complete; spoken feedback is
	        // what is declared here.
	        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_SPOKEN;
	        setServiceInfo(info);
	        // Set after setServiceInfo, so a repeated connect callback doesn't configure the
	        // service again until onInterrupt clears the flag.
	        isInit = true;
	    }
	}

	@Override
	public void onInterrupt() {
	    // Clearing the flag lets the next onServiceConnected apply the service info again.
	    isInit = false;
	}
	
    /**
     * Only writes the given package name to the log under the service's tag; nothing is looked up.
     */
    public void GetPackageInfo(String packagename)
    {
        // Appending "" makes a null argument log as the text "null".
        Log.i("**NOTIFICATION SERVICE", packagename + "");	
    }

    
}
