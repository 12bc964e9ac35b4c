// Stand-in for Google's ads SDK (not rebuilt here): the one banner size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
