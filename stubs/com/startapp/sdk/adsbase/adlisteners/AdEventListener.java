// Stand-in for the StartApp ads SDK, which no registry here serves: the listener of an ad load.
package com.startapp.sdk.adsbase.adlisteners;

import com.startapp.sdk.adsbase.Ad;

public interface AdEventListener
{
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
