/*
 * Hosts the whole settings screen: a four-page ViewFlipper, moved by horizontal swipes or by tab
 * buttons, whose checkboxes and text views mirror values in one SharedPreferences file opened in
 * multi-process mode. SAVEVALUES writes every on-screen value to that file, and RESTOREVALUES
 * reads them back with per-key defaults. CheckMaster and CheckSetOnBoot set which switch images
 * show. The master switch starts, stops, binds and unbinds OverlayService, and SaveSettingsReboot
 * restarts that service when it is running. Page changes and lifecycle callbacks trigger these
 * saves. Theme details are read by resource name from the package whose name sits in
 * SelectedThemePackageName, and several options are locked unless a separate pro package is
 * installed.
 */
package com.mividor.omega.statusbar;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * onCreate assigns every static view field, so any method that touches them, including the click
 * handlers and lifecycle callbacks, needs onCreate to have run first on the current instance.
 */
public class SettingsMain extends Activity {

	/**
	 * Filled only by onServiceConnected from the binder. The Intent built in onCreate is a local
	 * of the same name, so the click handlers there use the local, not this field.
	 */
	private OverlayService overlayService;
	/**
	 * True from onServiceConnected until an unbind or a disconnect. Every unbindService call is
	 * guarded by it, so an unbind only runs after a connection was reported.
	 */
	private boolean mBound = false;
	/**
	 * Child index 0 to 3 selects the General, Notifications, Themes and About pages; SetTab and
	 * CustomPanelActions both branch on this index.
	 */
	ViewFlipper page;
	/**
	 * Forward pair is used by SwipeLeft (showNext); the backward pair below is used by SwipeRight
	 * (showPrevious).
	 */
	Animation animFlipInForeward;
	Animation animFlipOutForeward;
	Animation animFlipInBackward;
	Animation animFlipOutBackward;
	Button GeneralTab;
	Button NotificationsTab;
	Button ThemesTab;
	Button AboutTab;
	/**
	 * Holds the master on/off state that SAVEVALUES stores under MasterValue. The ON/OFF image
	 * buttons only display it, and the click handlers keep the two in step.
	 */
	static CheckBox MasterCheckBox;
	/**
	 * At most one of MasterSwitchON and MasterSwitchOFF is visible at a time; CheckMaster and both
	 * click handlers always set them to opposite visibilities.
	 */
	static ImageButton MasterSwitchON;
	static ImageButton   MasterSwitchOFF;
	/**
	 * Same pattern as the master switch: the checkbox holds SetOnBootValue and the ON/OFF images
	 * display it.
	 */
	static CheckBox EnableDisableSetOnBootCheckBox;
	static ImageButton EnableDisableSetOnBootON;
	static ImageButton EnableDisableSetOnBootOFF;
	/**
	 * Its background is swapped between on and off switch drawables by CheckAccessibility,
	 * depending on whether the notification service is running.
	 */
	static ImageButton EnableDisableAccessibility;
	static TextView EnableDisableAccessibilityText;
	static CheckBox DigitalClock;
	static CheckBox DigitalClockPeriod;
	static CheckBox DigitalClockPeriodUppercase;
	static CheckBox TwelveHourClock;
	static CheckBox BatteryIndicator;
	static CheckBox BatteryPercentageText;
	static CheckBox NetworkIndicator;
	static CheckBox NetworkType;
	static CheckBox WifiIndicator;
	static CheckBox Notifications;
	static CheckBox NotificationCounters;
	static CheckBox USBConnected;
	static CheckBox GPSEnabled;
	static CheckBox HeadSetConnected;
	static CheckBox VolumeState;
	/**
	 * One of the four pro-only options; GetProKey and GetProAnimatedBackground uncheck it when the
	 * pro package is missing.
	 */
	static CheckBox AnimatedBackground;
	/**
	 * Title text whose color GetProKey sets to black or to the locked color.
	 */
	static TextView AnimatedBackgroundTextTitle;
	static CheckBox BatteryCharging;
	static CheckBox SystemError;
	static CheckBox TempWarning;
	static CheckBox OverVoltage;
	static TextView OverVoltageTextTitle;
	static CheckBox BatteryPresent;
	static TextView BatteryPresentTextTitle;
	static CheckBox UnspecifiedErrors;
	static TextView UnspecifiedErrorsTextTitle;
	/**
	 * Twenty ignore-list slots. An empty text marks a free slot, and each slot is stored under the
	 * key IgnoreN_value by SAVEVALUES.
	 */
	static TextView Ignore1;
	static TextView Ignore2;
	static TextView Ignore3;
	static TextView Ignore4;
	static TextView Ignore5;
	static TextView Ignore6;
	static TextView Ignore7;
	static TextView Ignore8;
	static TextView Ignore9;
	static TextView Ignore10;
	static TextView Ignore11;
	static TextView Ignore12;
	static TextView Ignore13;
	static TextView Ignore14;
	static TextView Ignore15;
	static TextView Ignore16;
	static TextView Ignore17;
	static TextView Ignore18;
	static TextView Ignore19;
	static TextView Ignore20;
	/**
	 * The row wrapping the slot with the same number. IGNORELISTHIDDENSLOTS and the R1 to R20
	 * handlers hide it when its slot is empty.
	 */
	static LinearLayout Ignore1Layout;
	static LinearLayout Ignore2Layout;
	static LinearLayout Ignore3Layout;
	static LinearLayout Ignore4Layout;
	static LinearLayout Ignore5Layout;
	static LinearLayout Ignore6Layout;
	static LinearLayout Ignore7Layout;
	static LinearLayout Ignore8Layout;
	static LinearLayout Ignore9Layout;
	static LinearLayout Ignore10Layout;
	static LinearLayout Ignore11Layout;
	static LinearLayout Ignore12Layout;
	static LinearLayout Ignore13Layout;
	static LinearLayout Ignore14Layout;
	static LinearLayout Ignore15Layout;
	static LinearLayout Ignore16Layout;
	static LinearLayout Ignore17Layout;
	static LinearLayout Ignore18Layout;
	static LinearLayout Ignore19Layout;
	static LinearLayout Ignore20Layout;
	/**
	 * Theme panel views. The text of SelectedThemePackageName is the one record of which theme
	 * package is selected; it is persisted and read back by ThemeChooser.
	 */
	static ImageView SelectedThemeIcon;
	static TextView SelectedThemeTitle;
	static TextView SelectedThemePackageName;
	static TextView SelectedThemeAuthor;
	static TextView SelectedThemeVersion;
	static TextView SelectedThemeEmail;
	static TextView SelectedThemeWebsite;
	
	//Animation on swipe gestures respectively.
	SimpleOnGestureListener simpleOnGestureListener = new SimpleOnGestureListener() {
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
	//If user swipes left
	 float sensitvity = 130;
		// The finger moved leftwards, so the next page slides in.
		if((e1.getX() - e2.getX()) > sensitvity){
			SwipeLeft();
		}else if((e2.getX() - e1.getX()) > sensitvity){
			SwipeRight();
		}
		// Returns true even when the travel was too short, so every fling counts as consumed.
		return true;
		}
	};
	/**
	 * Built once per activity instance; onTouchEvent and dispatchTouchEvent both feed it.
	 */
	GestureDetector gestureDetector = new GestureDetector(simpleOnGestureListener);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Sees only the touches that no child view consumed.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Overridden so swipes are detected even when they start on a child view such as a checkbox.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev){
		// The event reaches the view hierarchy first, so taps still work on checkboxes and
		// buttons.
		super.dispatchTouchEvent(ev);
		// The detector's result is returned instead of the value from super, so a touch counts as
		// handled only when the detector handled it.
		return gestureDetector.onTouchEvent(ev);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below, which looks views up in this layout.
        setContentView(R.layout.settings_main);
        
		// Day of the month (1 to 31) from the default time zone and locale.
		final int DayOfMonth = new GregorianCalendar().get(Calendar.DAY_OF_MONTH);
			try {
				// Throws NameNotFoundException when the pro package is not installed; only then
				// does the upgrade dialog logic run.
				getPackageManager().getApplicationInfo("com.mividor.omega.statusbar.pro", 0);
			} catch (NameNotFoundException e) {
				// Without the pro package, the dialog appears on days 4, 6, 9, 12, 15, 18, 21, 24,
				// 27 and 30. Example: opening the screen on day 15 shows it, and on day 16 it does
				// not. It is checked only in onCreate, not in onResume.
				if (DayOfMonth == 4) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 6) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 9) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 12) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 15) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 18) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 21) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 24) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 27) {
					UpgradeToProPlease();
				} else if (DayOfMonth == 30) {
					UpgradeToProPlease();
				}
			} 
		
		// Explicit Intent for OverlayService, shared by both master-switch handlers. It is final
		// so the anonymous listeners below can capture it.
		final Intent overlayService = new Intent();
        overlayService.setClass(SettingsMain.this,OverlayService.class); 
		page = (ViewFlipper) findViewById(R.id.flipper);
		animFlipInForeward = AnimationUtils.loadAnimation(this, R.anim.flip_in);
		animFlipOutForeward = AnimationUtils.loadAnimation(this, R.anim.flip_out);
		animFlipInBackward = AnimationUtils.loadAnimation(this, R.anim.flip_in_reverse);
		animFlipOutBackward = AnimationUtils.loadAnimation(this, R.anim.flip_out_reverse);
		GeneralTab = (Button) findViewById(R.id.tab_button_general);
		NotificationsTab = (Button) findViewById(R.id.tab_button_notifications);
		ThemesTab = (Button) findViewById(R.id.tab_button_themes);
		AboutTab = (Button) findViewById(R.id.tab_button_about);
		MasterSwitchON = (ImageButton) findViewById(R.id.MasterSwitchOn);
		MasterSwitchOFF = (ImageButton) findViewById(R.id.MasterSwitchOff);
		MasterCheckBox = (CheckBox) findViewById(R.id.MasterSwitchCheckBox);
		EnableDisableAccessibility = (ImageButton) findViewById(R.id.EnableDisableAccessibility);
		EnableDisableAccessibilityText = (TextView) findViewById(R.id.EnableDisableAccessibilityText);
		EnableDisableSetOnBootON = (ImageButton) findViewById(R.id.EnableDisableSetOnBootON);
		EnableDisableSetOnBootOFF = (ImageButton) findViewById(R.id.EnableDisableSetOnBootOFF);
		EnableDisableSetOnBootCheckBox = (CheckBox) findViewById(R.id.EnableDisableSetOnBootCheckBox);
		DigitalClock = (CheckBox) findViewById(R.id.DigitalClock);
		DigitalClockPeriod = (CheckBox) findViewById(R.id.DigitalClockPeriod);
		DigitalClockPeriodUppercase = (CheckBox) findViewById(R.id.DigitalClockPeriodUppercase);
		TwelveHourClock = (CheckBox) findViewById(R.id.TwelveHourClock);
		BatteryIndicator = (CheckBox) findViewById(R.id.BatteryIndicator);
		BatteryPercentageText = (CheckBox) findViewById(R.id.BatteryPercentageText);
		NetworkIndicator = (CheckBox) findViewById(R.id.NetworkIndicator);
		NetworkType =  (CheckBox) findViewById(R.id.NetworkType);
		WifiIndicator = (CheckBox) findViewById(R.id.WifiIndicator);
		Notifications =  (CheckBox) findViewById(R.id.Notifications);
		NotificationCounters =  (CheckBox) findViewById(R.id.NotificationCounters);
		USBConnected = (CheckBox) findViewById(R.id.USBConnected);
		GPSEnabled = (CheckBox) findViewById(R.id.GPSEnabled);
		HeadSetConnected = (CheckBox) findViewById(R.id.HeadSetConnected);
		VolumeState = (CheckBox) findViewById(R.id.VolumeState);
		AnimatedBackground = (CheckBox) findViewById(R.id.AnimatedBackground);
		AnimatedBackgroundTextTitle = (TextView) findViewById(R.id.AnimatedBackgroundTextTitle);
		BatteryCharging = (CheckBox) findViewById(R.id.BatteryCharging);
		SystemError = (CheckBox) findViewById(R.id.SystemError);
		TempWarning = (CheckBox) findViewById(R.id.TempWarning);
		OverVoltage = (CheckBox) findViewById(R.id.OverVoltage);
		OverVoltageTextTitle = (TextView) findViewById(R.id.OverVoltageTextTitle);
		BatteryPresent = (CheckBox) findViewById(R.id.BatteryPresent);
		BatteryPresentTextTitle = (TextView) findViewById(R.id.BatteryPresentTextTitle);
		UnspecifiedErrors = (CheckBox) findViewById(R.id.UnspecifiedErrors);
		UnspecifiedErrorsTextTitle = (TextView) findViewById(R.id.UnspecifiedErrorsTextTitle);
		Ignore1 = (TextView) findViewById(R.id.Ignore1);
		Ignore1Layout = (LinearLayout) findViewById(R.id.Ignore1Layout);
		Ignore2 = (TextView) findViewById(R.id.Ignore2);
		Ignore2Layout = (LinearLayout) findViewById(R.id.Ignore2Layout);
		Ignore3 = (TextView) findViewById(R.id.Ignore3);
		Ignore3Layout = (LinearLayout) findViewById(R.id.Ignore3Layout);
		Ignore4 = (TextView) findViewById(R.id.Ignore4);
		Ignore4Layout = (LinearLayout) findViewById(R.id.Ignore4Layout);
		Ignore5 = (TextView) findViewById(R.id.Ignore5);
		Ignore5Layout = (LinearLayout) findViewById(R.id.Ignore5Layout);
		Ignore6 = (TextView) findViewById(R.id.Ignore6);
		Ignore6Layout = (LinearLayout) findViewById(R.id.Ignore6Layout);
		Ignore7 = (TextView) findViewById(R.id.Ignore7);
		Ignore7Layout = (LinearLayout) findViewById(R.id.Ignore7Layout);
		Ignore8 = (TextView) findViewById(R.id.Ignore8);
		Ignore8Layout = (LinearLayout) findViewById(R.id.Ignore8Layout);
		Ignore9 = (TextView) findViewById(R.id.Ignore9);
		Ignore9Layout = (LinearLayout) findViewById(R.id.Ignore9Layout);
		Ignore10 = (TextView) findViewById(R.id.Ignore10);
		Ignore10Layout = (LinearLayout) findViewById(R.id.Ignore10Layout);
		Ignore11 = (TextView) findViewById(R.id.Ignore11);
		Ignore11Layout = (LinearLayout) findViewById(R.id.Ignore11Layout);
		Ignore12 = (TextView) findViewById(R.id.Ignore12);
		Ignore12Layout = (LinearLayout) findViewById(R.id.Ignore12Layout);
		Ignore13 = (TextView) findViewById(R.id.Ignore13);
		Ignore13Layout = (LinearLayout) findViewById(R.id.Ignore13Layout);
		Ignore14 = (TextView) findViewById(R.id.Ignore14);
		Ignore14Layout = (LinearLayout) findViewById(R.id.Ignore14Layout);
		Ignore15 = (TextView) findViewById(R.id.Ignore15);
		Ignore15Layout = (LinearLayout) findViewById(R.id.Ignore15Layout);
		Ignore16 = (TextView) findViewById(R.id.Ignore16);
		Ignore16Layout = (LinearLayout) findViewById(R.id.Ignore16Layout);
		Ignore17 = (TextView) findViewById(R.id.Ignore17);
		Ignore17Layout = (LinearLayout) findViewById(R.id.Ignore17Layout);
		Ignore18 = (TextView) findViewById(R.id.Ignore18);
		Ignore18Layout = (LinearLayout) findViewById(R.id.Ignore18Layout);
		Ignore19 = (TextView) findViewById(R.id.Ignore19);
		Ignore19Layout = (LinearLayout) findViewById(R.id.Ignore19Layout);
		Ignore20 = (TextView) findViewById(R.id.Ignore20);
		Ignore20Layout = (LinearLayout) findViewById(R.id.Ignore20Layout);
		SelectedThemeIcon = (ImageView) findViewById(R.id.SelectedThemeIcon);
		SelectedThemeTitle = (TextView) findViewById(R.id.SelectedThemeTitle);
		SelectedThemePackageName = (TextView) findViewById(R.id.SelectedThemePackageName);
		SelectedThemeAuthor = (TextView) findViewById(R.id.SelectedThemeAuthor);
		SelectedThemeVersion = (TextView) findViewById(R.id.SelectedThemeVersion);
		SelectedThemeEmail = (TextView) findViewById(R.id.SelectedThemeSupport);
		SelectedThemeWebsite = (TextView) findViewById(R.id.SelectedThemeWebsite);
		// The order matters. RESTOREVALUES fills SelectedThemePackageName before ThemeChooser
		// reads it, and GetProKey runs after the restore so it can uncheck pro-only options whose
		// saved value was true.
		SetTab();
		// Sets only the visibility of the switch images; the MasterCheckBox state itself comes
		// from RESTOREVALUES.
		CheckMaster();
		CheckSetOnBoot();
		RESTOREVALUES();
		CheckAccessibility();
		ThemeChooser();
		GetProKey();
		
       // The OFF image is shown while the overlay is disabled, so tapping it turns the overlay on.
       MasterSwitchOFF.setOnClickListener(new OnClickListener()
	   {
	   @Override
	   public void onClick(View v)
	   {
		   // The checkbox is set before SAVEVALUES so that MasterValue is stored as true.
		   MasterCheckBox.setChecked(true);
		   SAVEVALUES();    
		   MasterSwitchON.setVisibility(ImageButton.VISIBLE);  
		   MasterSwitchOFF.setVisibility(ImageButton.GONE);  
		   // The service is started first; the bind uses flags 0, which does not create the
		   // service, so the bind relies on the startService call just before it.
		   startService(overlayService);
		   bindService(overlayService, mConnection, 0);
	   }
	   });
	    	

       // The ON image is shown while the overlay is enabled, so tapping it turns the overlay off.
       MasterSwitchON.setOnClickListener(new OnClickListener()
	   {
	   @Override
	   public void onClick(View v)
	   {
		   // The checkbox is cleared before saving so that MasterValue is stored as false.
		   MasterCheckBox.setChecked(false);
		   SAVEVALUES();  
		   MasterSwitchON.setVisibility(ImageButton.GONE);  
		   MasterSwitchOFF.setVisibility(ImageButton.VISIBLE);  
		   // Stops the service and, if a connection was reported, also unbinds it. mBound is
		   // cleared so a later unbind is not attempted twice.
		   stopService(overlayService);
	       if(mBound)
	       {
	    	   unbindService(mConnection);
	    	   mBound = false;
	       }
	   }
	   });
	    

       		   
       // Turns start-on-boot on. Unlike the master switch it only stores SetOnBootValue and starts
       // no service.
       EnableDisableSetOnBootOFF.setOnClickListener(new OnClickListener()
	   {
	   @Override
	   public void onClick(View v)
	   {
		   EnableDisableSetOnBootCheckBox.setChecked(true);
		   EnableDisableSetOnBootON.setVisibility(ImageButton.VISIBLE);  
		   EnableDisableSetOnBootOFF.setVisibility(ImageButton.GONE);    
		   SAVEVALUES();
	   }
	   });
	    	

       // Turns start-on-boot off, storing SetOnBootValue as false.
       EnableDisableSetOnBootON.setOnClickListener(new OnClickListener()
	   {
	   @Override
	   public void onClick(View v)
	   {
		   EnableDisableSetOnBootCheckBox.setChecked(false);
		   EnableDisableSetOnBootON.setVisibility(ImageButton.GONE);  
		   EnableDisableSetOnBootOFF.setVisibility(ImageButton.VISIBLE);
		   SAVEVALUES();
	   }
	   });

    }
    
    /**
     * Receives the binder from the bindService call in the master-switch handler and tracks
     * whether the binding is live.
     */
    private ServiceConnection mConnection = new ServiceConnection()
    {
    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
    // We've binded to LocalService, cast the IBinder and get LocalService instance
    OverlayService.OverlayServiceBinder binder = (OverlayService.OverlayServiceBinder) service;
    // The cast fails with ClassCastException if the service returns any other binder type.
    overlayService = binder.getService();
    mBound = true;
    }
    @Override
    public void onServiceDisconnected(ComponentName className)
    {
    // Called when the service process goes away unexpectedly. It only clears the flag, so a later
    // unbindService is skipped.
    mBound = false;
    }
    };
   
	/**
	 * Runs after onCreate and after returning from another activity such as the theme list or the
	 * accessibility settings.
	 */
	@Override
	public void onResume() {
		super.onResume();
		SetTab();
		CheckMaster();
		CheckSetOnBoot();
		// Writes the values on screen before RESTOREVALUES reads the file back. After this, the
		// file holds what the screen showed, and the restore reloads that state.
		SAVEVALUES();
		RESTOREVALUES();
		// Re-run here so the switch reflects any change the user made in the system accessibility
		// settings.
		CheckAccessibility();
		ThemeChooser();
		GetProKey();
	}
	
	
	/**
	 * Saves all values and the theme selection. System.gc is only a hint to the runtime.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		SAVEVALUES();
		SaveThemeValues();
		System.gc();
	}
	
	@Override
	 protected void onStop(){
	    super.onStop();
		// SaveSettingsReboot already calls SAVEVALUES and SaveThemeValues, so the theme value is
		// written twice here; it also restarts OverlayService if it is running.
		SaveSettingsReboot();
		SaveThemeValues();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
		// Same sequence as onStop, so a stop followed by destroy restarts the service twice when
		// it is running.
		SaveSettingsReboot();
		SaveThemeValues();
		System.gc();
	}
	
	/**
	 * The ViewFlipper wraps around, so swiping right on page 0 shows page 3.
	 */
	private void SwipeRight() {
		// get the current Animation object, set the animation to the ViewFlipper
		page.setInAnimation(animFlipInBackward);
		page.setOutAnimation(animFlipOutBackward);
		// The backward animations were set just before, so this transition plays in reverse.
		page.showPrevious();
		SetTab();
		// Runs with the new page index, so the actions belong to the page just shown.
		CustomPanelActions();
	}

	/**
	 * The ViewFlipper wraps around, so swiping left on page 3 shows page 0.
	 */
	private void SwipeLeft() {
		// get the current Animation object, set the animation to the ViewFlipper
		page.setInAnimation(animFlipInForeward);
		page.setOutAnimation(animFlipOutForeward);
		page.showNext();
		SetTab();
		CustomPanelActions();
	}
	
	 /**
	  * Makes the tab of the displayed page bold and in the accent color, and resets the other
	  * three to normal and black.
	  */
	 public void SetTab(){
			// Only indices 0 to 3 are handled; any other index leaves all tab styles as they were.
			int VFNumber = page.getDisplayedChild();
			if (VFNumber == 0) {
					// The color is set after setTextAppearance, so it overrides any text color the
					// style applies.
					GeneralTab.setTextAppearance(getApplicationContext(), R.style.bold);
					GeneralTab.setTextColor(getResources().getColor(R.color.omega_orange));
					NotificationsTab.setTextAppearance(getApplicationContext(), R.style.normal);
					NotificationsTab.setTextColor(getResources().getColor(R.color.black));
					ThemesTab.setTextAppearance(getApplicationContext(), R.style.normal);
					ThemesTab.setTextColor(getResources().getColor(R.color.black));
					AboutTab.setTextAppearance(getApplicationContext(), R.style.normal);
					AboutTab.setTextColor(getResources().getColor(R.color.black));
				} else if (VFNumber == 1) {
						GeneralTab.setTextAppearance(getApplicationContext(), R.style.normal);
						GeneralTab.setTextColor(getResources().getColor(R.color.black));
						NotificationsTab.setTextAppearance(getApplicationContext(), R.style.bold);
						NotificationsTab.setTextColor(getResources().getColor(R.color.omega_orange));
						ThemesTab.setTextAppearance(getApplicationContext(), R.style.normal);
						ThemesTab.setTextColor(getResources().getColor(R.color.black));
						AboutTab.setTextAppearance(getApplicationContext(), R.style.normal);
						AboutTab.setTextColor(getResources().getColor(R.color.black));
				} else if (VFNumber == 2) {
					GeneralTab.setTextAppearance(getApplicationContext(), R.style.normal);
					GeneralTab.setTextColor(getResources().getColor(R.color.black));
					NotificationsTab.setTextAppearance(getApplicationContext(), R.style.normal);
					NotificationsTab.setTextColor(getResources().getColor(R.color.black));
					ThemesTab.setTextAppearance(getApplicationContext(), R.style.bold);
					ThemesTab.setTextColor(getResources().getColor(R.color.omega_orange));
					AboutTab.setTextAppearance(getApplicationContext(), R.style.normal);
					AboutTab.setTextColor(getResources().getColor(R.color.black));
				} else if (VFNumber == 3) {
					GeneralTab.setTextAppearance(getApplicationContext(), R.style.normal);
					GeneralTab.setTextColor(getResources().getColor(R.color.black));
					NotificationsTab.setTextAppearance(getApplicationContext(), R.style.normal);
					NotificationsTab.setTextColor(getResources().getColor(R.color.black));
					ThemesTab.setTextAppearance(getApplicationContext(), R.style.normal);
					ThemesTab.setTextColor(getResources().getColor(R.color.black));
					AboutTab.setTextAppearance(getApplicationContext(), R.style.bold);
					AboutTab.setTextColor(getResources().getColor(R.color.omega_orange));
				}
	 }
	 
	 /**
	  * Public, returning void and taking a View, which is the signature Android requires for a
	  * layout android:onClick handler. The same holds for the other panel and button methods
	  * below.
	  */
	 public void GeneralPanel(View view){
		 page.setDisplayedChild(0);
		 SetTab();
		 CustomPanelActions();
	 }

	 /**
	  * Index 1 is the notifications page, which SetTab highlights as NotificationsTab.
	  */
	 public void PopupsPanel(View view){
		 page.setDisplayedChild(1);
		 SetTab();
		 CustomPanelActions();
	 }
	 
	 public void ThemesPanel(View view){
		 // Index 2 is the themes page.
		 page.setDisplayedChild(2);
		 SetTab();
		 CustomPanelActions();
	 }
	 
	 public void AboutPanel(View view){
		 // Index 3 is the about page; CustomPanelActions saves and restarts the service on
		 // arriving here.
		 page.setDisplayedChild(3);
		 SetTab();
		 CustomPanelActions();
	 }

	 
	    /**
	     * MasterValue defaults to false when the key is missing, so on a first run the OFF image
	     * is shown.
	     */
	    public void CheckMaster(){
		   // Every read and write in this class uses this same file name and mode.
		   // MODE_MULTI_PROCESS makes the platform reload the file when it changed in another
		   // process.
		   SharedPreferences  sharedPreferences = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain",Context.MODE_MULTI_PROCESS);
		   Boolean MasterValue = sharedPreferences.getBoolean("MasterValue", false);
		      if(MasterValue){
				   MasterSwitchON.setVisibility(ImageButton.VISIBLE);  
				   MasterSwitchOFF.setVisibility(ImageButton.GONE);    	
		      } else{
				   MasterSwitchON.setVisibility(ImageButton.GONE);  
				   MasterSwitchOFF.setVisibility(ImageButton.VISIBLE);  		    	  
		      }
	    }
   
    
	    public void CheckSetOnBoot(){
			   SharedPreferences  sharedPreferences = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain",Context.MODE_MULTI_PROCESS);
			   // SetOnBootValue also defaults to false, so on a first run the OFF image is shown.
			   Boolean SetOnBootValue = sharedPreferences.getBoolean("SetOnBootValue", false);
			   if(SetOnBootValue){
				   EnableDisableSetOnBootON.setVisibility(ImageButton.VISIBLE);  
				   EnableDisableSetOnBootOFF.setVisibility(ImageButton.GONE); 	 			    	  
			   } else {
				   EnableDisableSetOnBootON.setVisibility(ImageButton.GONE);  
				   EnableDisableSetOnBootOFF.setVisibility(ImageButton.VISIBLE);
			   }
		    }
    
    
        /**
         * Returns true as soon as a running service's class name equals the notification service's
         * name, showing the on switch. Each non-matching entry before it sets the off switch. With
         * an empty service list, neither the text nor the background changes and the result is
         * false.
         */
        public boolean CheckAccessibility(){
            boolean accessibilityEnabled = false;
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Passing Integer.MAX_VALUE asks for every running service, not a truncated list.
            for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            	// Assigned on each pass of the loop, so the help text is set only when at least
            	// one running service is listed.
            	EnableDisableAccessibilityText.setText("程序需要辅助功能权限来获得所有接收的通知!");
                if ("com.mividor.omega.statusbar.NotificationService".equals(service.service.getClassName())) {
                	EnableDisableAccessibility.setBackgroundResource(R.drawable.preference_screen_item_on_switch);
                    return accessibilityEnabled = true;         	
                }      
                else EnableDisableAccessibility.setBackgroundResource(R.drawable.preference_screen_item_off_switch);
            }     
			// Every caller in this class ignores the returned value; only the visual side effects
			// are used.
			return accessibilityEnabled;
        }
        
    public void ACCESSIBILITY_MENU(View view) {
		// Opens the system accessibility settings. On return, onResume calls CheckAccessibility
		// again, which updates the switch.
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		startActivityForResult(intent, 0);

      }

    
    /**
     * Hides the row of every slot whose text is empty. It never makes a row visible again; that is
     * left to the layout and to a recreated activity. It is called when the notifications page is
     * shown.
     */
    public void IGNORELISTHIDDENSLOTS()
    {
	  			    		// Resetting an already empty text to an empty string leaves it
	  			    		// unchanged; the row is what changes.
	  			    		if (Ignore1.getText().toString().equals("")) {
	  			    			Ignore1.setText("");
	  			    			Ignore1Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore2.getText().toString().equals("")) {
	  			    			Ignore2.setText("");
	  			    			Ignore2Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore3.getText().toString().equals("")) {
	  			    			Ignore3.setText("");
	  			    			Ignore3Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore4.getText().toString().equals("")) {
	  			    			Ignore4.setText("");
	  			    			Ignore4Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore5.getText().toString().equals("")) {
	  			    			Ignore5.setText("");
	  			    			Ignore5Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore6.getText().toString().equals("")) {
	  			    			Ignore6.setText("");
	  			    			Ignore6Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore7.getText().toString().equals("")) {
	  			    			Ignore7.setText("");
	  			    			Ignore7Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore8.getText().toString().equals("")) {
	  			    			Ignore8.setText("");
	  			    			Ignore8Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore9.getText().toString().equals("")) {
	  			    			Ignore9.setText("");
	  			    			Ignore9Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore10.getText().toString().equals("")) {
	  			    			Ignore10.setText("");
	  			    			Ignore10Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore11.getText().toString().equals("")) {
	  			    			Ignore11.setText("");
	  			    			Ignore11Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore12.getText().toString().equals("")) {
	  			    			Ignore12.setText("");
	  			    			Ignore12Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore13.getText().toString().equals("")) {
	  			    			Ignore13.setText("");
	  			    			Ignore13Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore14.getText().toString().equals("")) {
	  			    			Ignore14.setText("");
	  			    			Ignore14Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore15.getText().toString().equals("")) {
	  			    			Ignore15.setText("");
	  			    			Ignore15Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore16.getText().toString().equals("")) {
	  			    			Ignore16.setText("");
	  			    			Ignore16Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore17.getText().toString().equals("")) {
	  			    			Ignore17.setText("");
	  			    			Ignore17Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore18.getText().toString().equals("")) {
	  			    			Ignore18.setText("");
	  			    			Ignore18Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore19.getText().toString().equals("")) {
	  			    			Ignore19.setText("");
	  			    			Ignore19Layout.setVisibility(LinearLayout.GONE);
	  			    			}
	  			    		if (Ignore20.getText().toString().equals("")) {
	  			    			Ignore20.setText("");
	  			    			Ignore20Layout.setVisibility(LinearLayout.GONE);
	  			    			}
    }
    
    /**
     * Opens the Launchalot activity, started without expecting a result.
     */
    public void ChooseApps(View view) {
		Intent myIntent = new Intent(SettingsMain.this, Launchalot.class);
		startActivity(myIntent);
	}

    /**
     * Shows a yes/no confirmation that includes slot 1's text. Yes empties the slot and hides its
     * row. The change is only on screen until the next SAVEVALUES, for example on pause or on a
     * page change, writes Ignore1_value.
     */
    public void R1 (View view) { 
   	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   		builder.setMessage("从通知忽略列表中删除 " + Ignore1.getText().toString() + " 吗?")
   			   .setCancelable(false)
   		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
		  	    		Ignore1.setText("");
		  	    		Ignore1Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
   		    }
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                // Cancelling closes the dialog and leaves the slot's text and row as they
   		                // were.
   		                dialog.cancel();
   		           }
   		});
   	 					 										
		AlertDialog alert = builder.create();
		alert.show();	    			    				    	
   	 				}
   	    /**
   	     * Same confirm-and-clear flow as R1, applied to slot 2 and Ignore2Layout.
   	     */
   	    public void R2 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore2.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore2.setText("");
				  	    		Ignore2Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
       		    }
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 3; its removal is persisted by the next SAVEVALUES.
   	     */
   	    public void R3 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore3.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore3.setText("");
				  	    		Ignore3Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 4.
   	     */
   	    public void R4 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore4.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore4.setText("");
				  	    		Ignore4Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 5.
   	     */
   	    public void R5 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore5.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore5.setText("");
				  	    		Ignore5Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 6.
   	     */
   	    public void R6 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore6.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore6.setText("");
				  	    		Ignore6Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 7.
   	     */
   	    public void R7 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore7.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore7.setText("");
				  	    		Ignore7Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 8.
   	     */
   	    public void R8 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore8.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore8.setText("");
				  	    		Ignore8Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 9.
   	     */
   	    public void R9 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore9.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore9.setText("");
				  	    		Ignore9Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 10.
   	     */
   	    public void R10 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore10.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore10.setText("");
				  	    		Ignore10Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 11.
   	     */
   	    public void R11 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore11.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore11.setText("");
				  	    		Ignore11Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 12.
   	     */
   	    public void R12 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore12.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore12.setText("");
				  	    		Ignore12Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});

   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 13.
   	     */
   	    public void R13 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore13.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore13.setText("");
				  	    		Ignore13Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 14.
   	     */
   	    public void R14 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore14.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore14.setText("");
				  	    		Ignore14Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 15.
   	     */
   	    public void R15 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore15.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore15.setText("");
				  	    		Ignore15Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 16.
   	     */
   	    public void R16 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore16.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore16.setText("");
				  	    		Ignore16Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 17.
   	     */
   	    public void R17 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore17.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore17.setText("");
				  	    		Ignore17Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 18.
   	     */
   	    public void R18 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore18.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore18.setText("");
				  	    		Ignore18Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 19.
   	     */
   	    public void R19 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore19.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore19.setText("");
				  	    		Ignore19Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}
   	    
   	    /**
   	     * Confirm-and-clear for slot 20, the last slot that SAVEVALUES and RESTOREVALUES handle.
   	     */
   	    public void R20 (View view) { 
   	    	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	    		builder.setMessage("从通知忽略列表删除 " + Ignore20.getText().toString() + " 吗?")
   	    			   .setCancelable(false)
   	    		       .setPositiveButton("是", new DialogInterface.OnClickListener() {
   	    		           public void onClick(DialogInterface dialog, int id) {      		  	    		 
				  	    		Ignore20.setText("");
				  	    		Ignore20Layout.setVisibility(LinearLayout.GONE);   			    					  	    		  
           	    		}
   		})
   		.setNegativeButton("否", new DialogInterface.OnClickListener() {
   		           public void onClick(DialogInterface dialog, int id) {
   		                dialog.cancel();
   		           }
   		});
   		
   		AlertDialog alert = builder.create();
   		alert.show();			    		    	
   	 				}

   	    
    /**
     * Opens the installed-themes list. When the user comes back, onResume reruns ThemeChooser on
     * the value in SelectedThemePackageName.
     */
    public void LaunchThemeChooser(View view){
    	Intent ThemeListIntent = new Intent(SettingsMain.this, InstalledThemesList.class);
        startActivity(ThemeListIntent);
    }
    
    /**
     * Opens the launcher activity of the selected theme package, if it has one. ThemeChooser hides
     * this button when the selected package is the app itself.
     */
    public void ThemeInfoScreen(View view){
    	// The package name is taken straight from the text view, so it is whatever RESTOREVALUES
    	// or ThemeChooser last put there.
    	String packageName = null;
		PackageManager pm = getPackageManager();
   	 packageName = SelectedThemePackageName.getText().toString();
     // getLaunchIntentForPackage returns null when the package has no launcher activity or is not
     // installed; in that case the tap does nothing.
     Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
     if(launchIntent != null)
     startActivity(launchIntent);
    }
    
    /**
     * Shows the info button only for packages other than the app itself. It then fills the theme
     * panel from six resources looked up by name in the selected package: strings theme_name,
     * author, version, email and website, and drawable theme_icon. An empty selection falls back
     * to the app's own package.
     */
    @SuppressWarnings("deprecation")
	public void ThemeChooser(){
    	String packName = null;
    	String mStringName = null;
    	String mResourceType = null;
    	Resources mApk1Resources = null;  
		int mResourceID = 0;		
		// A missing preference was restored as null, which TextView shows as empty text, so a
		// first run lands in the default branch.
		String SelectedThemePackageNameString = SelectedThemePackageName.getText().toString();
		if(SelectedThemePackageNameString.equals("com.mividor.omega.statusbar")){
			((Button) findViewById(R.id.ThemeInfoScreen)).setVisibility(Button.GONE);
		}else{
			((Button) findViewById(R.id.ThemeInfoScreen)).setVisibility(Button.VISIBLE);
		}
		// The default package name is written back into the text view, so SaveThemeValues and
		// SAVEVALUES persist it and later calls take the other branch.
		if(SelectedThemePackageNameString.equals("")){
			packName = "com.mividor.omega.statusbar";
			SelectedThemePackageName.setText(packName);
			//Theme Name.
			try {
				mStringName = "theme_name";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				// Throws NameNotFoundException when the package is not installed. That exception
				// is handled here by clearing the title.
				mApk1Resources = manager.getResourcesForApplication(packName);
				// getIdentifier returns 0 when the package defines no resource with this name and
				// type.
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {	
					SelectedThemeTitle.setText(myResource);
						}				
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					SelectedThemeTitle.setText("");
				} 
			
			//Theme Icon.
			try {
				mStringName = "theme_icon";
				mResourceType = "drawable";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				// getDrawable(int) is the deprecated single-argument form, which is why the method
				// carries SuppressWarnings.
				Drawable myResource = mApk1Resources.getDrawable(mResourceID);
				if (myResource!= null) {
						SelectedThemeIcon.setImageDrawable(myResource);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					// A missing package clears the icon, so no icon from an earlier theme remains.
					SelectedThemeIcon.setImageDrawable(null);
				} 
			
			//Theme Author.
			try {
				mStringName = "author";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
					SelectedThemeAuthor.setText(myResource);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					SelectedThemeAuthor.setText("");
				}
			
			
			//Theme Version.
			try {
				mStringName = "version";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeVersion.setText(myResource);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					SelectedThemeVersion.setText("");
				} 
			
			
			//Theme Email.
			try {
				mStringName = "email";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeEmail.setText(myResource);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					SelectedThemeEmail.setText("");
				} 
			
			//Theme website.
			try {
				mStringName = "website";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeWebsite.setText(myResource);
						}
				} catch (NameNotFoundException e) {
					e.printStackTrace();
					SelectedThemeWebsite.setText("");
				} 						
		}
		
		else {
			// For a chosen theme, every field below has its own try block, so one missing resource
			// does not stop the others from loading.
			packName = SelectedThemePackageNameString;
			
			//Theme Name.
			try {
				mStringName = "theme_name";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {	
					SelectedThemeTitle.setText(myResource);
						}				
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					SelectedThemeTitle.setText("");
				} 
			
			//Theme Icon.
			try {
				mStringName = "theme_icon";
				mResourceType = "drawable";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				Drawable myResource = mApk1Resources.getDrawable(mResourceID);
				if (myResource!= null) {
						SelectedThemeIcon.setImageDrawable(myResource);
						}
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					// Same fallback for the icon: a missing package or missing drawable leaves the
					// image empty.
					SelectedThemeIcon.setImageDrawable(null);
				} 
			
			//Theme Author.
			try {
				mStringName = "author";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
					SelectedThemeAuthor.setText(myResource);
						}
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					SelectedThemeAuthor.setText("");
				}
			
			
			//Theme Version.
			try {
				mStringName = "version";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeVersion.setText(myResource);
						}
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					SelectedThemeVersion.setText("");
				} 
			
			
			//Theme Email.
			try {
				mStringName = "email";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeEmail.setText(myResource);
						}
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					SelectedThemeEmail.setText("");
				} 			
			
			//Theme website.
			try {
				mStringName = "website";
				mResourceType = "string";
				PackageManager manager = getPackageManager();
				mApk1Resources = manager.getResourcesForApplication(packName);
				mResourceID = mApk1Resources.getIdentifier(mStringName, mResourceType, packName);
				String myResource = mApk1Resources.getString(mResourceID);
				if (myResource!= null) {
						SelectedThemeWebsite.setText(myResource);
						}
				} catch (NameNotFoundException | Resources.NotFoundException e) {
					e.printStackTrace();
					SelectedThemeWebsite.setText("");
				} 			
			// Like the other System.gc calls, this is only a hint; it does not force a collection.
			System.gc();
		}
		System.gc();
		}
    
    
	/**
	 * Writes only the theme key. SAVEVALUES writes the same key, so both leave the same value.
	 */
	public void SaveThemeValues(){
		SharedPreferences.Editor editor = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain",Context.MODE_MULTI_PROCESS).edit();
		editor.putString("SelectedThemePackageName_value", SelectedThemePackageName.getText().toString());
		// commit writes synchronously on the calling thread, so the value is on disk before the
		// method returns.
		editor.commit();
	}
    
    /**
     * Saves everything first. Then, if OverlayService is listed among the running services, it
     * stops the service, unbinds if bound, starts it again and returns true. Otherwise it only
     * saves and returns false. It does not bind again after the restart, so mBound stays false
     * afterwards.
     */
    public boolean SaveSettingsReboot(){
    	boolean found = false;
    	SAVEVALUES();
    	SaveThemeValues();
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // The running service is matched by its fully qualified class name string, so renaming
            // or moving OverlayService requires changing this string.
            if ("com.mividor.omega.statusbar.OverlayService".equals(service.service.getClassName())) {
            	stopService(new Intent(SettingsMain.this, OverlayService.class));
            	// Unbinding after stopService: a service that is both started and bound is
            	// destroyed only once both are released.
            	if(mBound)
	       {
	    	   unbindService(mConnection);
	    	   mBound = false;
	       }
            	startService(new Intent(SettingsMain.this, OverlayService.class));	
               return found = true;         	
            }     
        }      
		return found;
    }

    /**
     * Copies every checkbox and text view into the preferences file. The key names must match the
     * ones read by RESTOREVALUES, CheckMaster and CheckSetOnBoot.
     */
    public void SAVEVALUES(){
    	SharedPreferences sharedPreferences = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain",Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Ignore1_value is written here and again below with the same text; the later put wins
		// within the same editor.
		editor.putString("Ignore1_value", Ignore1.getText().toString());
		editor.putBoolean("DigitalClockValue", DigitalClock.isChecked());
		editor.putBoolean("DigitalClockPeriodValue", DigitalClockPeriod.isChecked());
		editor.putBoolean("DigitalClockPeriodUppercaseValue", DigitalClockPeriodUppercase.isChecked());
		editor.putBoolean("TwelveHourClockValue", TwelveHourClock.isChecked());
		editor.putBoolean("BatteryIndicatorValue", BatteryIndicator.isChecked());
		editor.putBoolean("BatteryPercentageTextValue", BatteryPercentageText.isChecked());
		editor.putBoolean("NetworkIndicatorValue", NetworkIndicator.isChecked());
		editor.putBoolean("NetworkTypeValue", NetworkType.isChecked());
		editor.putBoolean("WifiIndicatorValue", WifiIndicator.isChecked());
		editor.putBoolean("NotificationsValue", Notifications.isChecked());
		editor.putBoolean("NotificationCountersValue", NotificationCounters.isChecked());
		editor.putBoolean("USBConnectedValue", USBConnected.isChecked());
		editor.putBoolean("GPSEnabledValue", GPSEnabled.isChecked());
		editor.putBoolean("HeadSetConnectedValue", HeadSetConnected.isChecked());
		editor.putBoolean("VolumeStateValue", VolumeState.isChecked());
		// The master and boot states come from the hidden checkboxes, so their click handlers must
		// update the checkbox before calling this method.
		editor.putBoolean("MasterValue", MasterCheckBox.isChecked());
		editor.putBoolean("SetOnBootValue", EnableDisableSetOnBootCheckBox.isChecked());
		editor.putBoolean("AnimatedBackgroundValue", AnimatedBackground.isChecked());
		editor.putBoolean("BatteryChargingValue", BatteryCharging.isChecked());
		editor.putBoolean("SystemErrorValue", SystemError.isChecked());
		editor.putBoolean("TempWarningValue", TempWarning.isChecked());
		editor.putBoolean("OverVoltageValue", OverVoltage.isChecked());
		editor.putBoolean("BatteryPresentValue", BatteryPresent.isChecked());
		editor.putBoolean("UnspecifiedErrorsValue", UnspecifiedErrors.isChecked());
		editor.putString("SelectedThemePackageName_value", SelectedThemePackageName.getText().toString());
		editor.putString("Ignore1_value", Ignore1.getText().toString());		
		editor.putString("Ignore2_value", Ignore2.getText().toString());
		editor.putString("Ignore3_value", Ignore3.getText().toString());
		editor.putString("Ignore4_value", Ignore4.getText().toString());
		editor.putString("Ignore5_value", Ignore5.getText().toString());
		editor.putString("Ignore6_value", Ignore6.getText().toString());
		editor.putString("Ignore7_value", Ignore7.getText().toString());		
		editor.putString("Ignore8_value", Ignore8.getText().toString());
		editor.putString("Ignore9_value", Ignore9.getText().toString());
		editor.putString("Ignore10_value", Ignore10.getText().toString());
		editor.putString("Ignore11_value", Ignore11.getText().toString());
		editor.putString("Ignore12_value", Ignore12.getText().toString());
		editor.putString("Ignore13_value", Ignore13.getText().toString());	
		editor.putString("Ignore14_value", Ignore14.getText().toString());
		editor.putString("Ignore15_value", Ignore15.getText().toString());
		editor.putString("Ignore16_value", Ignore16.getText().toString());
		editor.putString("Ignore17_value", Ignore17.getText().toString());
		editor.putString("Ignore18_value", Ignore18.getText().toString());
		editor.putString("Ignore19_value", Ignore19.getText().toString());	
		editor.putString("Ignore20_value", Ignore20.getText().toString());
		// A single commit applies all puts together, and synchronously.
		editor.commit();	
    }
    
	/**
	 * Loads every saved value into the views. A missing boolean key falls back to true, except
	 * MasterValue, SetOnBootValue and AnimatedBackgroundValue, which fall back to false. A missing
	 * string key gives null, which the text views show as empty.
	 */
	public void RESTOREVALUES(){
		SharedPreferences sharedPreferences = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain",Context.MODE_MULTI_PROCESS);
		Boolean DigitalClockValue = sharedPreferences.getBoolean("DigitalClockValue", true);
		Boolean DigitalClockPeriodValue = sharedPreferences.getBoolean("DigitalClockPeriodValue", true);
		Boolean DigitalClockPeriodUppercaseValue = sharedPreferences.getBoolean("DigitalClockPeriodUppercaseValue", true);
		Boolean TwelveHourClockValue = sharedPreferences.getBoolean("TwelveHourClockValue", true);
		Boolean BatteryIndicatorValue = sharedPreferences.getBoolean("BatteryIndicatorValue", true);
		Boolean BatteryPercentageTextValue = sharedPreferences.getBoolean("BatteryPercentageTextValue", true);
		Boolean NetworkIndicatorValue = sharedPreferences.getBoolean("NetworkIndicatorValue", true);
		Boolean NetworkTypeValue = sharedPreferences.getBoolean("NetworkTypeValue", true);
		Boolean WifiIndicatorValue = sharedPreferences.getBoolean("WifiIndicatorValue", true);
		Boolean NotificationsValue = sharedPreferences.getBoolean("NotificationsValue", true);
		Boolean NotificationCountersValue = sharedPreferences.getBoolean("NotificationCountersValue", true);
		Boolean USBConnectedValue = sharedPreferences.getBoolean("USBConnectedValue", true);
		Boolean GPSEnabledValue = sharedPreferences.getBoolean("GPSEnabledValue", true);
		Boolean HeadSetConnectedValue = sharedPreferences.getBoolean("HeadSetConnectedValue", true);
		Boolean VolumeStateValue = sharedPreferences.getBoolean("VolumeStateValue", true);
		Boolean MasterValue = sharedPreferences.getBoolean("MasterValue", false);
		Boolean SetOnBootValue = sharedPreferences.getBoolean("SetOnBootValue", false);
		// The animated background defaults to off, unlike most options; GetProKey may also force
		// it off after this restore.
		Boolean AnimatedBackgroundValue = sharedPreferences.getBoolean("AnimatedBackgroundValue", false);
		Boolean BatteryChargingValue = sharedPreferences.getBoolean("BatteryChargingValue", true);
		Boolean SystemErrorValue = sharedPreferences.getBoolean("SystemErrorValue", true);
		Boolean TempWarningValue = sharedPreferences.getBoolean("TempWarningValue", true);
		Boolean OverVoltageValue = sharedPreferences.getBoolean("OverVoltageValue", true);
		Boolean BatteryPresentValue = sharedPreferences.getBoolean("BatteryPresentValue", true);
		Boolean UnspecifiedErrorsValue = sharedPreferences.getBoolean("UnspecifiedErrorsValue", true);
   	 	DigitalClock.setChecked(DigitalClockValue);
   	 	DigitalClockPeriod.setChecked(DigitalClockPeriodValue);
   	 	DigitalClockPeriodUppercase.setChecked(DigitalClockPeriodUppercaseValue);
   	 	TwelveHourClock.setChecked(TwelveHourClockValue);
		BatteryIndicator.setChecked(BatteryIndicatorValue);
		BatteryPercentageText.setChecked(BatteryPercentageTextValue);
		NetworkIndicator.setChecked(NetworkIndicatorValue);
		NetworkType.setChecked(NetworkTypeValue);
		WifiIndicator.setChecked(WifiIndicatorValue);
		Notifications.setChecked(NotificationsValue);
		NotificationCounters.setChecked(NotificationCountersValue);
		USBConnected.setChecked(USBConnectedValue);
		GPSEnabled.setChecked(GPSEnabledValue);
		HeadSetConnected.setChecked(HeadSetConnectedValue);
		VolumeState.setChecked(VolumeStateValue);
		// Only the checkbox is restored here; the visible ON/OFF images are driven separately by
		// CheckMaster from the same key.
		MasterCheckBox.setChecked(MasterValue);
		EnableDisableSetOnBootCheckBox.setChecked(SetOnBootValue);
		AnimatedBackground.setChecked(AnimatedBackgroundValue);
		BatteryCharging.setChecked(BatteryChargingValue);
		SystemError.setChecked(SystemErrorValue);
		TempWarning.setChecked(TempWarningValue);
		OverVoltage.setChecked(OverVoltageValue);
		BatteryPresent.setChecked(BatteryPresentValue);
		UnspecifiedErrors.setChecked(UnspecifiedErrorsValue);
		// A missing key yields null here. The view then shows empty text, which ThemeChooser
		// treats as "use the default package".
		SelectedThemePackageName.setText(sharedPreferences.getString("SelectedThemePackageName_value", null));		
   	 	// Each empty slot stays empty on screen but keeps its row until IGNORELISTHIDDENSLOTS
   	 	// runs.
   	 	Ignore1.setText(sharedPreferences.getString("Ignore1_value", null));
   	 	Ignore2.setText(sharedPreferences.getString("Ignore2_value", null));
   	 	Ignore3.setText(sharedPreferences.getString("Ignore3_value", null));
   	 	Ignore4.setText(sharedPreferences.getString("Ignore4_value", null));
   	 	Ignore5.setText(sharedPreferences.getString("Ignore5_value", null));
   	 	Ignore6.setText(sharedPreferences.getString("Ignore6_value", null));
   	 	Ignore7.setText(sharedPreferences.getString("Ignore7_value", null));
   	 	Ignore8.setText(sharedPreferences.getString("Ignore8_value", null));
   	 	Ignore9.setText(sharedPreferences.getString("Ignore9_value", null));
   	 	Ignore10.setText(sharedPreferences.getString("Ignore10_value", null));
   	 	Ignore11.setText(sharedPreferences.getString("Ignore11_value", null));
   	 	Ignore12.setText(sharedPreferences.getString("Ignore12_value", null));	   	 
   	 	Ignore13.setText(sharedPreferences.getString("Ignore13_value", null));
   	 	Ignore14.setText(sharedPreferences.getString("Ignore14_value", null));
   	 	Ignore15.setText(sharedPreferences.getString("Ignore15_value", null));
   	 	Ignore16.setText(sharedPreferences.getString("Ignore16_value", null));
   	 	Ignore17.setText(sharedPreferences.getString("Ignore17_value", null));
   	 	Ignore18.setText(sharedPreferences.getString("Ignore18_value", null));
   	 	Ignore19.setText(sharedPreferences.getString("Ignore19_value", null));	 	
   	 	Ignore20.setText(sharedPreferences.getString("Ignore20_value", null));
    }
    
    /**
     * Runs after each page change with the new page index. Every page saves. The notifications
     * page also hides empty ignore slots and restarts the service, and the about page also
     * restarts it. Because SaveSettingsReboot saves again, SAVEVALUES runs twice on those pages.
     */
    public void CustomPanelActions(){
 	   int VFNumber = page.getDisplayedChild();
       if(VFNumber == 0){
    	   //Save setings
    	   		SAVEVALUES();
		} else if (VFNumber == 1){
			//RemoveEmptyLists
			IGNORELISTHIDDENSLOTS();
			//Save setings
			SAVEVALUES();
			//Save and Reboot
			SaveSettingsReboot();
	       } else if (VFNumber == 2){
	    	   //Save Settings
	    	   SAVEVALUES();
	       } else if (VFNumber == 3){
	    	   //Save setings
	    	   SAVEVALUES();
	    	   //Save and Reboot
	    	   SaveSettingsReboot();
	}
    }
    
    /**
     * Sends a plain-text message with a preset recipient and subject through a chooser, so the
     * user picks the app that sends it.
     */
    public void SupportDialog(View view){
	  	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@vendor.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "欧米茄状态栏支持");
        startActivity(Intent.createChooser(emailIntent, "联系我们"));
    }
    
    /**
     * Same chooser flow as SupportDialog with a different subject.
     */
    public void ReportIssue(View view){
	  	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "support@vendor.example"});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "欧米茄状态栏问题/建议"); 
        startActivity(Intent.createChooser(emailIntent, "联系我们"));
    }
    
    /**
     * Tries the store app URI first. If no activity handles it, startActivity throws
     * ActivityNotFoundException, and the store's web page opens in a browser instead.
     */
    public void RateUs(View view){
    	try{
    	Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mividor.omega.statusbar"));
    	startActivity(ReviewIntent);
    	}
    	catch (ActivityNotFoundException e){
    	Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar"));
    	startActivity(ReviewIntent);
    	}
    }
    
    /**
     * Shares preset subject and body text through a chooser; no recipient is set.
     */
    public void ShareUs(View view){
	  	Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "检查欧米茄状态栏!");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"检查欧米茄状态栏! 这是一个免费的应用程序,替换默认的状态栏. 让你的状态栏成为其中的一种,它具有可定制性和主题支持! 可从谷歌Play商店下载! https://play.google.com/store/search?q=com.mividor.omega.statusbar&c=apps");
        startActivity(Intent.createChooser(emailIntent, "分享"));
    }
    
    /**
     * Opens a store web page with no fallback, so a device without a browser would throw
     * ActivityNotFoundException here.
     */
    public void More(View view){
	   Intent browserIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
	   startActivity(browserIntent); 
    }
    
    /**
     * Opens a web page in the browser, with no ActivityNotFoundException fallback.
     */
    public void DevelopTheme(View view){
	   Intent browserIntent =new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/products/apps/omega_statusbar/develop_theme.html"));
	   startActivity(browserIntent);
    }
    
    /**
     * Same store-app-then-web fallback as RateUs, but with a search query instead of a details
     * page.
     */
    public void GetMoreThemes(View view){
    	try{
    	Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=Omega+StatusBar+Themes"));
    	startActivity(ReviewIntent);
    	}
    	catch (ActivityNotFoundException e){
    	Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=Omega+StatusBar+Themes"));
    	startActivity(ReviewIntent);
    	}
    }
    
    
	/**
	 * With the pro package present, the four pro option titles are shown in black. Without it,
	 * they use the locked color and the four checkboxes are unchecked. Because this runs after
	 * RESTOREVALUES, a saved true value is shown as false and is stored as false by the next
	 * SAVEVALUES.
	 */
	public void GetProKey(){
		try {
			// Throws NameNotFoundException when the pro package is absent, which selects the
			// locked branch.
			getPackageManager().getApplicationInfo(
						"com.mividor.omega.statusbar.pro", 0);
			AnimatedBackgroundTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.black));
			OverVoltageTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.black));
			BatteryPresentTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.black));
			UnspecifiedErrorsTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.black));
		} catch (NameNotFoundException e) {
			//Theme Section
			AnimatedBackgroundTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.feature_locked));
			//Notifications Section.
			OverVoltageTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.feature_locked));
			BatteryPresentTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.feature_locked));
			UnspecifiedErrorsTextTitle.setTextColor(getBaseContext()
					.getResources().getColor(R.color.feature_locked));
			// Unchecking here only changes the screen; the file is updated at the next save.
			AnimatedBackground.setChecked(false);
			OverVoltage.setChecked(false);
			BatteryPresent.setChecked(false);
			UnspecifiedErrors.setChecked(false);
		} 
	}
	
    /**
     * Non-cancelable dialog offering the upgrade. Its positive button opens the store entry of the
     * pro package, and its negative button just closes it.
     */
    public void GetProDialog(){
	     	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 		builder.setMessage("您必须拥有欧米茄状态栏专业版才能激活此功能!" + " " + "要获得欧米茄状态栏专业版,你可以在Play商店它以低廉的1.29美元价格购买!"
	 				 + "使用PRO解锁密钥,您将能够激活更多设置和欧米加状态栏免费版中未提供的功能!" + " " + "是否现在就升级?")
	 			.setTitle("欧米茄状态栏专业版")
	 		    .setCancelable(false)
	 		    .setPositiveButton("立即升级!", new DialogInterface.OnClickListener() {
	 		           // Tries the store app first and falls back to the web page when no activity
	 		           // handles the store URI.
	 		           public void onClick(DialogInterface dialog, int id) {
	 		        	try {
		  		        	 			Intent ReviewIntent;
		  		        	 				ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mividor.omega.statusbar.pro"));
		  		        	 				startActivity(ReviewIntent);
		  		          				} catch (android.content.ActivityNotFoundException anfe) {
		  		          				Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar.pro"));
		  		          				startActivity(ReviewIntent);	        		          
		  		          			}		 		        	
	 		        	  	 
	 		    }
	 		})
	 		.setNegativeButton("不,谢谢", new DialogInterface.OnClickListener() {
	 		           public void onClick(DialogInterface dialog, int id) {
	 		                dialog.cancel();
	 		           }  
	 		});						 										
	 		AlertDialog alert = builder.create();
	 		alert.show();	    			    	
   }
    
    
    /**
     * Click handler for the animated background checkbox. Without the pro package, the checkbox is
     * unchecked again and the upgrade dialog appears. With it, the click changes nothing further
     * here, and the new state is saved later.
     */
    public void GetProAnimatedBackground(View view){
	   try {
		   getPackageManager().getApplicationInfo(
								"com.mividor.omega.statusbar.pro", 0);
		} catch (NameNotFoundException e) {
			AnimatedBackground.setChecked(false);
			GetProDialog();
		}
   }
    /**
     * Same pro check and revert as GetProAnimatedBackground, applied to the OverVoltage option.
     */
    public void GetProOverVoltage(View view){
 	   try {
 		   getPackageManager().getApplicationInfo(
 								"com.mividor.omega.statusbar.pro", 0);
 		} catch (NameNotFoundException e) {
 			OverVoltage.setChecked(false);
 			GetProDialog();
 		}
    }
    
    /**
     * Same pro check and revert for the BatteryPresent option.
     */
    public void GetProBatteryPresent(View view){
 	   try {
 		   getPackageManager().getApplicationInfo(
 								"com.mividor.omega.statusbar.pro", 0);
 		} catch (NameNotFoundException e) {
 			BatteryPresent.setChecked(false);
 			GetProDialog();
 		}
    }
    
    /**
     * Same pro check and revert for the UnspecifiedErrors option.
     */
    public void GetProUnspecifiedErrors(View view){
 	   try {
 		   getPackageManager().getApplicationInfo(
 								"com.mividor.omega.statusbar.pro", 0);
 		} catch (NameNotFoundException e) {
 			UnspecifiedErrors.setChecked(false);
 			GetProDialog();
 		}
    }
    
    
	/**
	 * Same upgrade dialog flow as GetProDialog with a longer message. It is shown only from
	 * onCreate, on the listed days when the pro package is missing.
	 */
	public void UpgradeToProPlease()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
 		builder.setMessage("您当前使用的是欧米茄状态栏免费版本,未包括许多额外的功能，这使欧米茄状态栏成为最好状态栏替代!" + " " + "这些附加功能包括高级的全局通知, 通知计数器, 系统传感器和提醒, 动画，与更多可主题化的内容!"
 				 + " " + "欧米茄状态栏专业版是play商店现在可提供尽可能最低的价格和最便宜的状态栏替代!" + " " + "是否现在就升级?")
 			.setTitle("欧米茄状态栏专业版")
 		    .setCancelable(false)
 		    .setPositiveButton("立即升级!", new DialogInterface.OnClickListener() {
 		           // Opens the store app entry for the pro package, or its web page when no store
 		           // app handles the URI.
 		           public void onClick(DialogInterface dialog, int id) {
 		        	try {
	  		        	 			Intent ReviewIntent;
	  		        	 				ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mividor.omega.statusbar.pro"));
	  		        	 				startActivity(ReviewIntent);
	  		          				} catch (android.content.ActivityNotFoundException anfe) {
	  		          				Intent ReviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.mividor.omega.statusbar.pro"));
	  		          				startActivity(ReviewIntent);	        		          
	  		          			}		 		        	
 		            }
 		       })
 		       .setNegativeButton("不,谢谢", new DialogInterface.OnClickListener() {
 		           public void onClick(DialogInterface dialog, int id) {
 		                dialog.cancel();
 		           }  
 		});						 										
 		AlertDialog alert = builder.create();
 		alert.show();			
	}
}
