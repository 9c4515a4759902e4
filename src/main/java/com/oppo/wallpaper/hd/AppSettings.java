package com.oppo.wallpaper.hd;

/**
 * The app's settings record: filled from string resources or preferences, and stored in and
 * read from the remote database.
 */
public class AppSettings {
    public String a_exploits;
    public String b_budapest;
    public long c_vendor;
    public long d_cues;
    public long e_hrishikesh;
    public long f_barbecue;
    public long g_backpacks;
    public String h_spam;
    public String i_montreal;
    public String j_beginning;
    public String k_macs;
}
