// Stand-in for the StartApp ads SDK, which no registry here serves: the ad that its listeners receive.
package com.startapp.sdk.adsbase;

public class Ad
{
}
