// Stand-in for the StartApp ads SDK, which no registry here serves: one plain house ad.
package com.startapp.sdk.ads.nativead;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class NativeAdDetails
{
    private final String title;
    private final Bitmap imageBitmap;

    NativeAdDetails(int number, NativeAdPreferences preferences)
    {
        title = "House ad " + number;
        if (preferences.autoBitmapDownload)
        {
            // A solid square whose side grows with the primary image size asked for.
            int side = 100 * (preferences.primaryImageSize + 1);
            imageBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            imageBitmap.eraseColor(Color.GRAY);
        } else
        {
            imageBitmap = null;
        }
    }

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return "No ad service is reachable here.";
    }

    public float getRating()
    {
        // Fixed at 5 here; the real SDK returns the served ad's rating.
        return 5f;
    }

    public Bitmap getImageBitmap()
    {
        return imageBitmap;
    }

    public void registerViewForInteraction(View view)
    {
        // Only logs; the real SDK opens the ad on click.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.i("NativeAdDetails", title + " clicked; no ad service here");
            }
        });
    }
}
