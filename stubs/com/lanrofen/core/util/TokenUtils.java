// Stand-in for the ad SDK that AdsScreen was built on (an ad service, not rebuilt here): only the
// members that AdsScreen calls, doing the plain work that lets its own code run.
package com.lanrofen.core.util;

import java.security.SecureRandom;

/** Builds the token that ties the audit events of one showing together. */
public class TokenUtils {
  private static final SecureRandom RANDOM = new SecureRandom();

  public static long nextSeed() {
    return RANDOM.nextLong();
  }

  public static String buildToken(String primaryId, long seed, String secondaryId) {
    return primaryId + "-" + Long.toHexString(seed) + "-" + secondaryId;
  }
}
