package com.microsoft.signalr;

class Version {
  /**
   * The version is a hard-coded literal, returned unchanged.
   */
  public static String getDetailedVersion() {
    return "6.0.6";
  }
}
