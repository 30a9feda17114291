/*
 * Holds the integer resource id of the app_name string.
 */
package com.belbefen.m3u8downloader;

public final class R$string {
  public static final int app_name = 2131886169;

  private R$string() {
  }
}
