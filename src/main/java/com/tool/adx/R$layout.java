package com.tool.adx;

/**
 * Holds the resource id of the ad banner layout. res/values/public.xml pins the packaged table to it.
 */
public final class R$layout {
  public static final int adx_banner = 0x7f0d0000;

  private R$layout() {
  }
}
