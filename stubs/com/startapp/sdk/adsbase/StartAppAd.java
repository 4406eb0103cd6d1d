// Stand-in for the StartApp ads SDK, which no registry here serves. There is no ad service, so no
// interstitial is ever shown: showAd only logs that one was asked for.
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.util.Log;

public class StartAppAd
{
    public StartAppAd(Context context)
    {
    }

    public static void showAd(Context context)
    {
        Log.i("StartAppAd", "ad asked for by " + context.getClass().getSimpleName() + "; no ad service here");
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }
}
