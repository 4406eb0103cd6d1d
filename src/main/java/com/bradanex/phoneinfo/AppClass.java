/*
 * The Application object seeds the lucky-spin counter in the shared MyPref file before any
 * activity runs, and holds process-wide statics that the screens read. These statics are the
 * interstitial alternation flag, the Audience Network placement ids, a helper that tints an
 * activity's navigation bar, and a helper that loads the app font. The seed uses -1 as "never
 * written", so a stored 0 (all spins used) is kept on later launches.
 */
package com.bradanex.phoneinfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

public class AppClass extends Application
{
    // Interstitials alternate between StartApp and Facebook; the first claim shows StartApp.
    public static boolean is_first = false;
    // Audience Network placement ids.
    public static String fb_native = "YOUR_PLACEMENT_ID";
    public static String fb_banner = "YOUR_PLACEMENT_ID";
    public static String fb_interstitial = "YOUR_PLACEMENT_ID";
    public static String fb_native_banner = "YOUR_PLACEMENT_ID";

    @Override
    public void onCreate()
    {
        super.onCreate();
        MyPref myPref = new MyPref(this);
        // A new install starts with ten spins; after that LuckySpinActivity keeps the count.
        if (myPref.getPref("spin_left", -1) == -1)
        {
            myPref.setPref("spin_left", 10);
        }
    }

    public static void BottomNavigationColor(Activity activity)
    {
        activity.getWindow().setNavigationBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
    }

    public static Typeface ChangeTypeFaceITCKabelStd(Context context)
    {
        // Builds a new Typeface from the asset on every call and keeps none, so each AppTextView
        // loads the font file itself.
        return Typeface.createFromAsset(context.getAssets(), "ITCKabelStd.ttf");
    }
}
