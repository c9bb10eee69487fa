/*
 * Starts OverlayService whenever this receiver gets a broadcast, unless the stored SetOnBootValue
 * preference is false.
 */
package com.mividor.omega.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class ServiceBootStarter extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String PrefsFile="com.mividor.omega.statusbar.SettingsMain";
		// MODE_MULTI_PROCESS rereads the value from the file.
		SharedPreferences SetupPrefs = context.getSharedPreferences(PrefsFile, Context.MODE_MULTI_PROCESS);
		// A missing key defaults to true, so the service starts even when the setting was never
		// saved.
		Boolean SetOnBootValue = SetupPrefs.getBoolean("SetOnBootValue", true);
	  if(SetOnBootValue){
		Intent i = new Intent("com.mividor.omega.statusbar.OverlayService");
		i.setClass(context, OverlayService.class);
		context.startService(i);
	  }
	}

}
