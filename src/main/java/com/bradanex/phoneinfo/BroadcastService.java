/*
 * A started service that, as soon as it is created, counts down ten seconds in one-second ticks.
 * Each tick and the finish are reported twice: as a broadcast with action com.bradanex.phoneinfo,
 * and through the static timer_method callback. Because that callback is read on every tick
 * without a null check, activity must be set before the service is created.
 */
package com.bradanex.phoneinfo;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

/**
 * Counts down ten seconds after a claim. Each tick is broadcast with the action
 * "com.bradanex.phoneinfo" and handed to the activity through timer_method.
 */
public class BroadcastService extends Service
{
    public static timer_method activity;
    CountDownTimer countDownTimer;

    public interface timer_method
    {
        void tik_tik(long time);

        void tik_onFinish(Boolean finish);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        countDownTimer = new CountDownTimer(10000, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                Intent intent = new Intent("com.bradanex.phoneinfo");
                intent.putExtra("start", true);
                // Whole seconds, truncated: 9400 ms left is sent as 9.
                intent.putExtra("countdown", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));
                sendBroadcast(intent);
                // The callback gets raw milliseconds, unlike the broadcast's seconds.
                activity.tik_tik(millisUntilFinished);
            }

            @Override
            public void onFinish()
            {
                Intent intent = new Intent("com.bradanex.phoneinfo");
                // The finish broadcast carries start=false and no countdown extra.
                intent.putExtra("start", false);
                sendBroadcast(intent);
                activity.tik_onFinish(true);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onDestroy()
    {
        // Stops the ticks once the service is stopped, so nothing calls activity or broadcasts
        // after destruction.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null refuses binding; the service can only be started.
        return null;
    }
}
