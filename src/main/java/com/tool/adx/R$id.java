package com.tool.adx;

/**
 * Holds the view ids of the adx_banner layout. res/values/public.xml pins the packaged table to them.
 */
public final class R$id {
  public static final int image_view_icon_view = 0x7f0a0050;
  public static final int native_ad_title = 0x7f0a0051;
  public static final int native_ad_social_context = 0x7f0a0052;
  public static final int native_ad_call_to_action = 0x7f0a0053;
  public static final int iv_ad_files = 0x7f0a0054;

  private R$id() {
  }
}
