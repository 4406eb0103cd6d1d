/*
 * A thin wrapper over the private SharedPreferences file "MyPref". Every instance reads and writes
 * that one file, so AppClass, the activity and the tests share keys such as spin_left, points and
 * after_two_hour.
 */
package com.bradanex.phoneinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPref
{
    private SharedPreferences sharedPreferences;

    public MyPref(Context context)
    {
        sharedPreferences = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    public int getPref(String key, int defValue)
    {
        return sharedPreferences.getInt(key, defValue);
    }

    public void setPref(String key, int value)
    {
        // apply writes to disk in the background, but a following getPref already sees the new
        // value.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public String getPref(String key, String defValue)
    {
        return sharedPreferences.getString(key, defValue);
    }

    public void setPref(String key, String value)
    {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
