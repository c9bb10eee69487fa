/*
 * Boots the shell's home base in the background. Constructing the bootstrap stores the application
 * context and calls start, which runs only once per process: it relaxes the thread policy, reads a
 * manifest metadata flag and launches a worker thread. That thread gets a dependency manager by
 * reflection, either by creating one directly or through a helper's static initializer. It then
 * builds the home base starter with the context and that manager and invokes the starter's start
 * method. Restart stops three services, clears the once-per-process flag and starts again.
 */
package com.aldenor.lockScreenShell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import com.aldenor.lockScreen.service.BackgroundSoundService;
import com.aldenor.lockScreen.service.DataService;
import com.aldenor.lockScreen.service.HomeBaseService;
import com.aldenor.shell.BaseApp;

public class HomeBaseBootstrap extends BaseApp {

	boolean runLocally = false;
	private static final String HOME_BASE_STARTER_CLASS_NAME = "com.aldenor.lockScreen.HomeBaseStarter";
	private static final String DEPENDENCY_MANAGER_CLASS_NAME = "com.aldenor.Ioc.DependencyManager";
	private static final String ALDENOR_LOCAL_STARTUP = "ALDENOR_LOCAL_STARTUP";
	/**
	 * Static, so the startup body runs once per process, whichever instance calls start, until
	 * restart clears it.
	 */
	private static boolean isExecuted = false;

	public HomeBaseBootstrap(Context context) {
		super();
		this.context = context.getApplicationContext();
		this.start();
	}

	private void handleStrictMode() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			// permitAll lets the calling thread do disk and network work without StrictMode
			// penalties.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		}		
	}
	
	/**
	 * The mode stays false unless metadata holds the key. A missing metadata bundle makes
	 * containsKey throw, and the catch keeps false.
	 */
	private void setBootstrapRunMode() {
		Bundle aBundleData;
		runLocally = false;
		
		try {
			aBundleData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			
			if (aBundleData.containsKey(ALDENOR_LOCAL_STARTUP)) {
				runLocally = aBundleData.getBoolean(ALDENOR_LOCAL_STARTUP);		
			}
		}
		catch (Exception e) {
			runLocally = false;
		}
	}
	
	@Override
	public void restart() {
		Log.d("aldenor", "restarting services");
		context.stopService(new Intent(context, DataService.class));
		context.stopService(new Intent(context, HomeBaseService.class));
		context.stopService(new Intent(context, BackgroundSoundService.class));
		// This must be cleared before calling start, or the guard there would skip the startup
		// body.
		isExecuted = false;
		this.start();
	}
	
	@Override
	public void start() {
		
		if (!isExecuted) {
			super.start();
			
			// Handle strict mode for apis >= 9.
			this.handleStrictMode();
			
			setBootstrapRunMode();
	
			// Running custom thread in async mode in order not to block UI thread.
			// Non-UI threads can be created in bootstrap.
			Thread thread = new Thread(startup);
			thread.start();
			// The flag is set once the thread is launched, not when startup succeeds, so a failed
			// startup is not retried until restart.
			isExecuted = true;
		}	
	}

	private Runnable startup = new Runnable() {
		
		private Object homeBaseStarterInstance;
		private Object dependencyManagerInstance;
		private Class<?> homeBaseStarterClass;
		
		public void run() {
			
			try {
				if(runLocally){
					dependencyManagerInstance = Class.forName(DEPENDENCY_MANAGER_CLASS_NAME).newInstance();
					
				} else {
					dependencyManagerInstance = Class.forName("com.aldenor.sharedLibrary.DependencyHelper")
							.getDeclaredMethod("initDependencyManager", Context.class)
							.invoke(null, context);
				}
				
				// If the helper returns null, no starter is created and nothing is reported.
				if (dependencyManagerInstance != null) {
					homeBaseStarterClass = Class.forName(HOME_BASE_STARTER_CLASS_NAME);
					
					// The starter must declare a constructor with exactly the parameters (Context,
					// Object), since getDeclaredConstructor matches parameter types exactly.
					homeBaseStarterInstance = homeBaseStarterClass
							.getDeclaredConstructor(new Class[] { Context.class, Object.class })
							.newInstance(context ,dependencyManagerInstance);
					
					homeBaseStarterClass.getDeclaredMethod("start").invoke(homeBaseStarterInstance);
				}
			}
			catch (Exception e) {
				// Any reflection failure, such as a missing class or method, is only printed.
				e.printStackTrace();
			}
			
		}
	};
}
