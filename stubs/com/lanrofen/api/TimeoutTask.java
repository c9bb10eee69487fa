// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.api;

/** Runs when the ad took too long to load: closes the screen. */
public class TimeoutTask implements Runnable {
  private final AdsScreen screen;

  public TimeoutTask(AdsScreen screen) {
    this.screen = screen;
  }

  public void run() {
    screen.closeScreen();
  }
}
