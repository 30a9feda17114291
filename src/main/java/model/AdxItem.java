package model;

/**
 * One promoted app of the "adx_dialog_content" config: title, description, Base64 icon and
 * package name.
 */
public class AdxItem {
    public String title;
    public String dec;
    public String icon;
    public String packageName;
}
