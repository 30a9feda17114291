package com.tool.adx;

/**
 * Holds the resource id of the ad text colour. res/values/public.xml pins the packaged table to it.
 */
public final class R$color {
  public static final int t_text_grey_color = 0x7f060010;

  private R$color() {
  }
}
