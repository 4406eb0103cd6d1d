// Stand-in for the StartApp ads SDK, which no registry here serves. With no ad service, a load
// fills getNativeAds() with plain house ads and reports them on the main thread.
package com.startapp.sdk.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd extends Ad
{
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context)
    {
    }

    public void loadAd(NativeAdPreferences preferences, final AdEventListener listener)
    {
        nativeAds.clear();
        for (int i = 1; i <= preferences.adsNumber; i++)
        {
            nativeAds.add(new NativeAdDetails(i, preferences));
        }
        // Every load succeeds here; the real SDK calls onFailedToReceiveAd when no ad is served.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                listener.onReceiveAd(StartAppNativeAd.this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds()
    {
        return nativeAds;
    }
}
