/*
 * Settings screen for a battery bar overlay with an on/off switch, a color and a height. All
 * values live in a SharedPreferences file named after this class, opened with MODE_MULTI_PROCESS.
 * onCreate looks up the views into static fields and RESTORE fills them from preferences; onResume
 * calls RESTORE again. The two toggle buttons store the flag and always restart OverlayService.
 * Color changes, and the height save that runs in each of onPause, onStop and onDestroy, restart
 * it only when both the bar flag and the master switch in the SettingsMain file are on.
 */
package com.mividor.omega.statusbar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

public class ProBatteryBarSetttings extends Activity {
    /**
     * These static fields are shared by all instances and reassigned by each onCreate.
     */
    static ImageButton BatteryBarColor;
    static TextView BatteryBarTextTitle;
    static CheckBox DigitalClock;
    static CheckBox DigitalClockPeriod;
    static ImageButton EnableDisableBatteryBarOFF;
    static ImageButton EnableDisableBatteryBarON;
    static EditText Height;
    static Spinner spinner;
    /**
     * Holds -1 until the picker reports a color.
     */
    int PickedColor = -1;
    /**
     * Passed to every ColorPickerDialog that this screen opens, whether from the color button or
     * from SelectColor.
     */
    ColorPickerDialog.OnColorChangedListener listener = new ColorPickerDialog.OnColorChangedListener() {
        @Override
        public void colorChanged(int color) {
            ProBatteryBarSetttings.this.PickedColor = color;
            // MODE_MULTI_PROCESS rereads the file, so writes from another process using it are
            // seen.
            SharedPreferences globalPref = ProBatteryBarSetttings.this.getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
            SharedPreferences.Editor edit = globalPref.edit();
            edit.putInt("BatteryBarColorValue", ProBatteryBarSetttings.this.PickedColor);
            // commit() writes synchronously, so the new color is stored before the service is
            // restarted below.
            edit.commit();
            ProBatteryBarSetttings.BatteryBarColor.setBackgroundColor(ProBatteryBarSetttings.this.PickedColor);
            // Reopens the same preferences file to read the bar flag alongside the master switch.
            SharedPreferences ProBatteryBarpref = ProBatteryBarSetttings.this.getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
            SharedPreferences SettingsMainpref = ProBatteryBarSetttings.this.getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
            boolean MasterSwitchBolean = SettingsMainpref.getBoolean("MasterValue", true);
            boolean ProBatteryBarBolean = ProBatteryBarpref.getBoolean("BatteryBarValue", false);
            // The restart happens only when the master switch (default true) and the bar switch
            // (default false) are both on.
            if (ProBatteryBarBolean && MasterSwitchBolean) {
                ProBatteryBarSetttings.this.stopService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
                ProBatteryBarSetttings.this.startService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView.
        setContentView(R.layout.probatterybarsettings);
        EnableDisableBatteryBarON = (ImageButton) findViewById(R.id.EnableDisableBatteryBarON);
        EnableDisableBatteryBarOFF = (ImageButton) findViewById(R.id.EnableDisableBatteryBarOFF);
        BatteryBarColor = (ImageButton) findViewById(R.id.BatteryBarColor);
        Height = (EditText) findViewById(R.id.height);
        // RESTORE touches the view fields, so it has to run after they are looked up.
        RESTORE();
        // While the bar is off, only the OFF button is visible. Tapping it stores true and swaps
        // the buttons.
        EnableDisableBatteryBarOFF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences globalPref = ProBatteryBarSetttings.this.getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = globalPref.edit();
                edit.putBoolean("BatteryBarValue", true);
                edit.commit();
                ProBatteryBarSetttings.EnableDisableBatteryBarON.setVisibility(View.VISIBLE);
                ProBatteryBarSetttings.EnableDisableBatteryBarOFF.setVisibility(View.GONE);
                // A restart here ignores the master switch, unlike in the color listener and the
                // lifecycle methods.
                ProBatteryBarSetttings.this.stopService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
                ProBatteryBarSetttings.this.startService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
            }
        });
        EnableDisableBatteryBarON.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences globalPref = ProBatteryBarSetttings.this.getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
                SharedPreferences.Editor edit = globalPref.edit();
                edit.putBoolean("BatteryBarValue", false);
                edit.commit();
                ProBatteryBarSetttings.EnableDisableBatteryBarON.setVisibility(View.GONE);
                ProBatteryBarSetttings.EnableDisableBatteryBarOFF.setVisibility(View.VISIBLE);
                // Turning the bar off also restarts the service rather than only stopping it.
                ProBatteryBarSetttings.this.stopService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
                ProBatteryBarSetttings.this.startService(new Intent(ProBatteryBarSetttings.this, OverlayService.class));
            }
        });
        BatteryBarColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same picker as SelectColor, with this screen's listener.
                ColorPickerDialog cpd = new ColorPickerDialog(ProBatteryBarSetttings.this, ProBatteryBarSetttings.this.listener, 0);
                cpd.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        RESTORE();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the raw text of the height field as a string, with no parsing or range check.
        SharedPreferences ProBatteryBarpref = getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
        SharedPreferences SettingsMainpref = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
        boolean MasterSwitchBolean = SettingsMainpref.getBoolean("MasterValue", true);
        SharedPreferences.Editor edit = ProBatteryBarpref.edit();
        edit.putString("BatteryBarHeightValue", Height.getText().toString());
        edit.commit();
        boolean ProBatteryBarBolean = ProBatteryBarpref.getBoolean("BatteryBarValue", false);
        if (ProBatteryBarBolean && MasterSwitchBolean) {
            stopService(new Intent(this, OverlayService.class));
            startService(new Intent(this, OverlayService.class));
        }
        // Only asks the VM to collect garbage; the request is not guaranteed to run.
        System.gc();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause save. Leaving the screen with both switches on can restart the
        // service once in each of onPause, onStop and onDestroy.
        SharedPreferences ProBatteryBarpref = getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
        SharedPreferences SettingsMainpref = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
        boolean MasterSwitchBolean = SettingsMainpref.getBoolean("MasterValue", true);
        SharedPreferences.Editor edit = ProBatteryBarpref.edit();
        edit.putString("BatteryBarHeightValue", Height.getText().toString());
        edit.commit();
        boolean ProBatteryBarBolean = ProBatteryBarpref.getBoolean("BatteryBarValue", false);
        if (ProBatteryBarBolean && MasterSwitchBolean) {
            stopService(new Intent(this, OverlayService.class));
            startService(new Intent(this, OverlayService.class));
        }
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same save and conditional restart; the Height field is still read after
        // super.onDestroy().
        SharedPreferences ProBatteryBarpref = getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
        SharedPreferences SettingsMainpref = getSharedPreferences("com.mividor.omega.statusbar.SettingsMain", MODE_MULTI_PROCESS);
        boolean MasterSwitchBolean = SettingsMainpref.getBoolean("MasterValue", true);
        SharedPreferences.Editor edit = ProBatteryBarpref.edit();
        edit.putString("BatteryBarHeightValue", Height.getText().toString());
        edit.commit();
        boolean ProBatteryBarBolean = ProBatteryBarpref.getBoolean("BatteryBarValue", false);
        if (ProBatteryBarBolean && MasterSwitchBolean) {
            stopService(new Intent(this, OverlayService.class));
            startService(new Intent(this, OverlayService.class));
        }
        System.gc();
    }

    public void RESTORE() {
        SharedPreferences ProBatteryBarpref = getSharedPreferences("com.mividor.omega.statusbar.ProBatteryBarSetttings", MODE_MULTI_PROCESS);
        // Missing flag means off, so on first run only the OFF button is visible.
        boolean ProBatteryBarBolean = ProBatteryBarpref.getBoolean("BatteryBarValue", false);
        if (!ProBatteryBarBolean) {
            EnableDisableBatteryBarON.setVisibility(View.GONE);
            EnableDisableBatteryBarOFF.setVisibility(View.VISIBLE);
        } else {
            EnableDisableBatteryBarON.setVisibility(View.VISIBLE);
            EnableDisableBatteryBarOFF.setVisibility(View.GONE);
        }
        // Falls back to the omega_orange color resource when no color has been stored.
        BatteryBarColor.setBackgroundColor(ProBatteryBarpref.getInt("BatteryBarColorValue", getResources().getColor(R.color.omega_orange)));
        // Height defaults to the text "1".
        Height.setText(ProBatteryBarpref.getString("BatteryBarHeightValue", "1"));
    }

    /**
     * Has the signature of a View click handler and opens the same picker as the color button.
     */
    public void SelectColor(View v) {
        ColorPickerDialog cpd = new ColorPickerDialog(this, this.listener, 0);
        cpd.show();
    }
}
