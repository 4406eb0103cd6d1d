/*
 * Runs a wheel of twelve point prizes and stores the winnings and a limited spin count in MyPref,
 * with ads around the whole flow. onCreate builds the wheel data and the reusable win dialog. The
 * spin button asks the wheel to stop at a random index, and the wheel's selection listener maps
 * that index to a prize and calls ShowDialog. The dialog's button adds the prize to "points" and
 * lowers "spin_left". When the count reaches zero it stores a cooldown end under "after_two_hour"
 * and schedules a daily alarm through Notification. onResume reads those keys back, restores 10
 * spins once the cooldown has passed, and registers the br receiver, which onPause unregisters.
 */
package com.bradanex.phoneinfo.Activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.bradanex.phoneinfo.AppClass;
import com.bradanex.phoneinfo.BroadcastService;
import com.bradanex.phoneinfo.Firebase.LuckySpinReceiver;
import com.bradanex.phoneinfo.MyPref;
import com.bradanex.phoneinfo.R;
import com.bradanex.phoneinfo.Widgets.AppTextView;
import com.startapp.sdk.ads.nativead.NativeAdDetails;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class LuckySpinActivity extends AppCompatActivity implements BroadcastService.timer_method
{
    ImageView iv_spin;
    LuckyWheelView luckyWheel_number;
    /**
     * Prize values in wheel order. Entry i here must match the i-th LuckyItem added by
     * setItem_number, because the wheel draws the LuckyItem texts while the selection listener
     * reads the prize from this array.
     */
    String[] array_numbers_100to650 = {"100", "150", "200", "250", "300", "350", "400", "450", "500", "550", "600", "650"};
    /**
     * Wheel segments, filled once by setItem_number in onCreate and then handed to
     * luckyWheel_number. Its size bounds the random target index.
     */
    List<LuckyItem> data_number = new ArrayList<LuckyItem>();
    /**
     * Persistent store for the keys "points", "spin_left" and "after_two_hour", which ShowDialog
     * writes and onResume reads.
     */
    MyPref myPref;
    Button btn_sin_here;
    Animation animation;
    /**
     * atv_time_left_value has several writers: tik_tik and updateGUI show countdown seconds,
     * ShowDialog and onResume show the cooldown end as "hh:mm aa", and onResume writes "00" once a
     * cooldown has expired.
     */
    AppTextView atv_coin_value, atv_spin_left_value, atv_time_left_value;
    //First Conform Dailog For Present_Item
    private Dialog conform_dialog;
    private RelativeLayout bannerAdContainer;
    RelativeLayout rel_fb_ad_layout, rl_startappNativeBanner, rel_fb_ad_layout_native_banner;
    private NativeAdLayout nativeAdLayout1, nativeAdLayout_native_banner;
    private LinearLayout adView1, adView_native_banner;
    private NativeBannerAd nativeBannerAd;
    private com.facebook.ads.NativeAd nativeAd1;
    private InterstitialAd interstitialAd;
    private AdView bannerAdView;
    MediaView nativeAdMedia1;
    /**
     * Static, so the interstitial callbacks dismiss whichever loading dialog LoadingDialog created
     * most recently.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;
    /**
     * Its onResume and onPause are forwarded from this activity's own lifecycle methods.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_spin);
        AppClass.BottomNavigationColor(LuckySpinActivity.this);
        animation = AnimationUtils.loadAnimation(this, R.anim.viewclick);
        myPref = new MyPref(this);
        //region First Conform Dailog For Present_Item
        conform_dialog = new Dialog(this, R.style.TransparentBackground);
        // The dialog is created once here and reused for every win. ShowDialog only refreshes its
        // text, its button listener and its ad.
        conform_dialog.setContentView(R.layout.spin_win_dialog);
        // Back presses and outside touches leave the win dialog open.
        conform_dialog.setCancelable(false);
        conform_dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //endregion First Conform Dailog For Present_Item
        LoadFbBannerView();
        // Both ad requests are asynchronous. The native banner callbacks later choose between the
        // Facebook layout and the StartApp fallback.
        LoadFBNativeBannerAd();
        atv_coin_value = findViewById(R.id.atv_coin_value);
        atv_spin_left_value = findViewById(R.id.atv_spin_left_value);
        atv_time_left_value = findViewById(R.id.atv_time_left_value);
        iv_spin = findViewById(R.id.iv_spin);
        rl_bottom = findViewById(R.id.rl_bottom);
        // An empty listener still makes rl_bottom clickable, so taps on it are consumed instead of
        // reaching views underneath.
        rl_bottom.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        });
        btn_sin_here = findViewById(R.id.btn_sin_here);
        btn_sin_here.setTypeface(AppClass.ChangeTypeFaceITCKabelStd(this));
        btn_sin_here.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                view.startAnimation(animation);
                // Only the target index is chosen here. The prize is read later in
                // LuckyRoundItemSelected, when the wheel reports the index it stopped on.
                luckyWheel_number.startLuckyWheelWithTargetIndex(getRandomIndex_number());
            }
        });
        luckyWheel_number = findViewById(R.id.luckyWheel_number);
        luckyWheel_number.setVisibility(View.VISIBLE);
        // setItem_number must run before setData and before any spin. getRandomIndex_number draws
        // from data_number.size(), and Random.nextInt throws IllegalArgumentException when the
        // bound is 0.
        setItem_number();
        luckyWheel_number.setData(data_number);
        luckyWheel_number.setRound(10);
        luckyWheel_number.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener()
        {
            @Override
            public void LuckyRoundItemSelected(int index)
            {
                // The wheel index is shifted down by one to read array_numbers_100to650, and 0 is
                // raised to 1 first so the lookup never reaches -1. Both index 0 and index 1
                // therefore read the first entry, "100".
                if (index == 0)
                {
                    index = index + 1;
                }
                // For example, a reported index of 5 reads array_numbers_100to650[4], which is
                // "300". result is kept in a field so the dialog's button listener can parse it
                // later.
                result = array_numbers_100to650[index - 1];
                ShowDialog();
            }
        });
    }

    RelativeLayout rl_bottom;
    /**
     * Prize string of the latest spin. LuckyRoundItemSelected sets it before ShowDialog runs, and
     * the dialog's button parses it.
     */
    String result;

    public int getRandomIndex_number()
    {
        Random rand = new Random();
        // rand.nextInt(n) returns 0 to n-1. With the twelve items added in setItem_number that is
        // 0 to 11.
        return rand.nextInt(data_number.size());
    }

    /**
     * Builds the twelve wheel segments in the same order as array_numbers_100to650. The colours
     * cycle through one to six twice.
     */
    private void setItem_number()
    {
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "100";
        luckyItem1.icon = R.drawable.transparent;
        luckyItem1.color = getResources().getColor(R.color.one);
        data_number.add(luckyItem1);
        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "150";
        luckyItem2.icon = R.drawable.transparent;
        luckyItem2.color = getResources().getColor(R.color.two);
        data_number.add(luckyItem2);
        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "200";
        luckyItem3.icon = R.drawable.transparent;
        luckyItem3.color = getResources().getColor(R.color.three);
        data_number.add(luckyItem3);
        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "250";
        luckyItem4.icon = R.drawable.transparent;
        luckyItem4.color = getResources().getColor(R.color.four);
        data_number.add(luckyItem4);
        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "300";
        luckyItem5.icon = R.drawable.transparent;
        luckyItem5.color = getResources().getColor(R.color.five);
        data_number.add(luckyItem5);
        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "350";
        luckyItem6.icon = R.drawable.transparent;
        luckyItem6.color = getResources().getColor(R.color.six);
        data_number.add(luckyItem6);
        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "400";
        luckyItem7.icon = R.drawable.transparent;
        luckyItem7.color = getResources().getColor(R.color.one);
        data_number.add(luckyItem7);
        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.text = "450";
        luckyItem8.icon = R.drawable.transparent;
        luckyItem8.color = getResources().getColor(R.color.two);
        data_number.add(luckyItem8);
        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "500";
        luckyItem9.icon = R.drawable.transparent;
        luckyItem9.color = getResources().getColor(R.color.three);
        data_number.add(luckyItem9);
        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "550";
        luckyItem10.icon = R.drawable.transparent;
        luckyItem10.color = getResources().getColor(R.color.four);
        data_number.add(luckyItem10);
        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.text = "600";
        luckyItem11.icon = R.drawable.transparent;
        luckyItem11.color = getResources().getColor(R.color.five);
        data_number.add(luckyItem11);
        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.text = "650";
        luckyItem12.icon = R.drawable.transparent;
        luckyItem12.color = getResources().getColor(R.color.six);
        data_number.add(luckyItem12);
    }

    private void ShowDialog()
    {
        // Because the dialog is reused, its views are looked up again on each win and the click
        // listener is replaced rather than added to.
        Button btn_get_points = conform_dialog.findViewById(R.id.btn_get_points);
        btn_get_points.setTypeface(AppClass.ChangeTypeFaceITCKabelStd(this));

        AppTextView atv_point_value = conform_dialog.findViewById(R.id.atv_point_value);
        atv_point_value.setText("You Won " + result + " Points");
        // Requests a fresh Facebook native ad each time the dialog opens. LoadNativeAdDialog
        // destroys the previous ad first.
        LoadNativeAdDialog();
        btn_get_points.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                conform_dialog.dismiss();
                // Interstitials alternate through AppClass.is_first. When it is false, a StartApp
                // ad shows and the flag becomes true. When it is true, the Facebook interstitial
                // loads, and dismissing it sets the flag back to false. If the Facebook ad fails,
                // StartApp shows instead and the flag stays true, so the next win tries Facebook
                // again.
                if (AppClass.is_first)
                    LoadFBInterstitialAdDialog();
                else
                {
                    StartAppAd.showAd(LuckySpinActivity.this);
                    AppClass.is_first = true;
                }

                // The prize is added only when the dialog is closed with this button, because the
                // dialog cannot be cancelled. result is always one of the numeric strings in
                // array_numbers_100to650, so parseInt gets a number.
                int points = myPref.getPref("points", 0);
                int current_points = Integer.parseInt(result);
                // Example: 500 stored points plus a result of "250" saves 750. The label is then
                // refreshed from the stored value, not from the local sum.
                int current_sum = points + current_points;
                myPref.setPref("points", current_sum);
                atv_coin_value.setText("" + myPref.getPref("points", 0));

                int spin_left = myPref.getPref("spin_left", 0);
                // With 0 spins left, nothing is decremented and neither the cooldown nor the
                // service starts. Example: 3 becomes 2 and BroadcastService starts; 1 becomes 0
                // and the cooldown branch runs.
                if (spin_left != 0)
                {
                    btn_sin_here.setEnabled(true);
                    int current_spin = spin_left - 1;
                    myPref.setPref("spin_left", current_spin);
                    atv_spin_left_value.setText("" + myPref.getPref("spin_left", 0));
                    if (current_spin == 0)
                    {
                        btn_sin_here.setEnabled(false);
                        // The cooldown end is one hour after now. It is stored in yyyyMMdd_HHmmss
                        // form so onResume can parse it back with the same pattern. Example: a win
                        // collected at 14:20:05 gives an alarm_time of "15:20:05" and, in an
                        // English locale, a label of "03:20 PM".
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                        Calendar instance = Calendar.getInstance();
                        instance.setTime(new Date());
                        instance.add(Calendar.HOUR, 1);
                        String cooldown_end = sdf.format(instance.getTime());
                        myPref.setPref("after_two_hour", cooldown_end);
                        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                        String alarm_time = sdf1.format(instance.getTime());
                        SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa");
                        String time = sdf2.format(instance.getTime());
                        atv_time_left_value.setText(time);
                        btn_sin_here.setEnabled(false);
                        // Schedules the reminder alarm for the cooldown end's time of day.
                        // Notification uses only the hour, minute and second of alarm_time.
                        Notification(alarm_time);
                    } else
                        startService(new Intent(LuckySpinActivity.this, BroadcastService.class));
                }
            }
        });

        conform_dialog.show();
    }

    @Override
    public void tik_tik(long time)
    {
        // toSeconds truncates, so 45,900 ms shows as "45".
        long second = TimeUnit.MILLISECONDS.toSeconds(time);
        atv_time_left_value.setText("" + second);
    }

    @Override
    public void tik_onFinish(Boolean finish)
    {
        // Re-enables spinning and stops BroadcastService. The stored spin count is not changed
        // here.
        btn_sin_here.setEnabled(true);
        stopService(new Intent(this, BroadcastService.class));
    }

    /**
     * Registered in onResume for the "com.bradanex.phoneinfo" action and unregistered in onPause,
     * so it updates the screen only while the activity is between those two calls.
     */
    public BroadcastReceiver br = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            updateGUI(intent);
        }
    };

    /**
     * Handles broadcasts registered in onResume with the "com.bradanex.phoneinfo" action. An
     * intent with no extras is ignored. "start" true means a countdown is running, so the button
     * stays disabled and the "countdown" value is shown. Otherwise the button is enabled again.
     */
    private void updateGUI(Intent intent)
    {
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            boolean start = intent.getBooleanExtra("start", false);
            if (start)
            {
                btn_sin_here.setEnabled(false);
                // A missing "countdown" extra shows 0.
                long second = intent.getLongExtra("countdown", 0);
                atv_time_left_value.setText("" + second);
            } else
            {
                btn_sin_here.setEnabled(true);
            }
        }
    }

    public void Notification(String alarm_time)
    {
        // alarm_time must be "HH:mm:ss" with three numeric parts, which is the pattern both
        // callers format with. Only the time of day is taken from it; the date comes from the
        // current calendar.
        String[] split = alarm_time.split(":");
        int hour = Integer.parseInt(split[0]);
        int min = Integer.parseInt(split[1]);
        int sec = Integer.parseInt(split[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MILLISECOND, 0);
        // If that time of day has already passed today, the alarm moves to tomorrow. Example: at
        // 16:00, an alarm_time of "15:20:05" fires at 15:20:05 the next day.
        if (Calendar.getInstance().after(calendar))
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(LuckySpinActivity.this, LuckySpinReceiver.class);
        // The fixed request code 10000 with the same target intent yields a matching
        // PendingIntent, so each call replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(LuckySpinActivity.this, 10000, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Fires at the computed time and then every day after, waking the device (RTC_WAKEUP).
        // Since Android 4.4, repeating alarms may be delivered inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    public void onBackPressed()
    {
        // Shows a StartApp ad and closes the activity without calling super.onBackPressed().
        StartAppAd.showAd(this);
        finish();
    }

    public void LoadingDialog(String message)
    {
        // Each call creates a new dialog and overwrites the static reference. The interstitial's
        // dismissed and error callbacks close it, and so does the loaded callback when the ad is
        // ready.
        loading_dialog = new Dialog(this, R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading_ad);
        loading_dialog.setCancelable(false);
        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(message);
        loading_dialog.show();
    }

    private void LoadFBInterstitialAdDialog()
    {
        // The non-cancelable loading dialog covers the wait for the Facebook interstitial.
        LoadingDialog("Ad Loading...");
        if (interstitialAd != null)
        {
            // Any earlier interstitial is destroyed first, so this field holds only the current
            // request.
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(this, AppClass.fb_interstitial);
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener()
        {
            @Override
            public void onInterstitialDisplayed(Ad ad)
            {
                Log.e("FB Interstitial:", "Interstitial Display...");
            }

            @Override
            public void onInterstitialDismissed(Ad ad)
            {
                Log.e("FB Interstitial:", "Interstitial Dismiss...");
                if (loading_dialog != null)
                    loading_dialog.dismiss();
                // Resets the alternation so the next collected prize shows a StartApp ad.
                AppClass.is_first = false;
            }

            @Override
            public void onError(Ad ad, AdError adError)
            {
                Log.e("FB Interstitial:", "Interstitial Error...");
                if (loading_dialog != null)
                    loading_dialog.dismiss();
                // Falls back to a StartApp ad, and AppClass.is_first is left true.
                StartAppAd.showAd(LuckySpinActivity.this);
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                Log.e("FB Interstitial:", "Interstitial Loaded...");
                // Returns early for an ad that is no longer held or not ready to show. On that
                // path the loading dialog stays open.
                if (interstitialAd == null || !interstitialAd.isAdLoaded())
                    return;
                if (loading_dialog != null)
                    loading_dialog.dismiss();
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad)
            {
                Log.e("FB Interstitial:", "Interstitial Click...");
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
                Log.e("FB Interstitial:", "Interstitial Logging...");
            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    private void LoadFBNativeBannerAd()
    {
        rel_fb_ad_layout_native_banner = findViewById(R.id.ad_layout_native_banner);
        rel_fb_ad_layout_native_banner.setVisibility(View.VISIBLE);
        nativeBannerAd = new NativeBannerAd(LuckySpinActivity.this, AppClass.fb_native_banner);
        nativeBannerAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // On failure, the StartApp container is shown and a StartApp native ad is
                // requested into it.
                rl_startappNativeBanner = findViewById(R.id.rl_startappNativeBanner);
                rl_startappNativeBanner.setVisibility(View.VISIBLE);
                LoadStartNativeBanner();
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                rl_startappNativeBanner = findViewById(R.id.rl_startappNativeBanner);
                rl_startappNativeBanner.setVisibility(View.GONE);
                // Ignores callbacks for any ad other than the one currently held in
                // nativeBannerAd.
                if (nativeBannerAd == null || nativeBannerAd != ad)
                    return;
                NativeBannerInflateAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad)
            {
            }

            @Override
            public void onLoggingImpression(Ad ad)
            {
            }

            @Override
            public void onMediaDownloaded(Ad ad)
            {
            }
        });
        nativeBannerAd.loadAd();
    }

    private void NativeBannerInflateAd(NativeBannerAd nativeBannerAd)
    {
        // Clears any earlier view registration before binding this ad to newly inflated views.
        nativeBannerAd.unregisterView();
        nativeAdLayout_native_banner = findViewById(R.id.native_banner_ad_container);
        nativeAdLayout_native_banner.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(LuckySpinActivity.this);
        adView_native_banner = (LinearLayout) inflater.inflate(R.layout.native_banner_ad, nativeAdLayout_native_banner, false);
        nativeAdLayout_native_banner.addView(adView_native_banner);
        RelativeLayout adChoicesContainer = adView_native_banner.findViewById(R.id.ad_choices_container);
        // The ad choices container is emptied first, so it holds exactly one AdOptionsView.
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeBannerAd, nativeAdLayout_native_banner);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        TextView nativeAdTitle = adView_native_banner.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView_native_banner.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView_native_banner.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView_native_banner.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView_native_banner.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdCallToAction);
        // Only the call-to-action button is registered as clickable. nativeAdIconView receives the
        // ad's icon.
        nativeBannerAd.registerViewForInteraction(adView_native_banner, nativeAdIconView, clickableViews);
    }

    AdEventListener nativeAdListener;
    /**
     * LoadStartNativeDialog and LoadStartNativeBanner share this field and nativeAdListener. Each
     * call replaces both, and each listener reads this field at the moment its callback runs.
     */
    private StartAppNativeAd startAppNativeAd = new StartAppNativeAd(this);

    private void LoadStartNativeDialog()
    {
        startAppNativeAd = new StartAppNativeAd(LuckySpinActivity.this);
        nativeAdListener = new AdEventListener()
        {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad)
            {
                // Retrieve the native ads
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                // Only the first returned ad is used. An empty list returns early and leaves the
                // dialog's StartApp area empty.
                NativeAdDetails nativeAdDetails = null;

                // Check if we have native ads available
                if (nativeAdsList.size() > 0)
                {
                    // Get the first native ad
                    nativeAdDetails = nativeAdsList.get(0);
                }

                // Ensure the native ad is not null
                if (nativeAdDetails == null)
                {
                    // No ads available
                    return;
                }

                // Retrieve the default native ad view and attach it to the default native ad container
                LinearLayout defaultNativeLayout = conform_dialog.findViewById(R.id.nativeAdLayout);
                LayoutInflater layoutInflater = LayoutInflater.from(LuckySpinActivity.this);
                LinearLayout defaultNativeAdView = (LinearLayout) layoutInflater.inflate(R.layout.startapp_native_ad_big, defaultNativeLayout, false);
                // Old content is removed before adding, so the reused dialog shows one StartApp
                // ad.
                defaultNativeLayout.removeAllViews();
                defaultNativeLayout.addView(defaultNativeAdView);
                // Primary image
                ImageView nativeAdPrimaryImageView = defaultNativeAdView.findViewById(R.id.native_ad_media);
                // Glide loads the ad's bitmap into the primary image view. Automatic bitmap
                // download is requested in the preferences below.
                Glide.with(LuckySpinActivity.this).asBitmap().load(nativeAdDetails.getImageBitmap()).into(nativeAdPrimaryImageView);

                // Title, description and rating are looked up through the whole dialog by id, not
                // only inside defaultNativeAdView.
                TextView iv_title = conform_dialog.findViewById(R.id.iv_title);
                iv_title.setText(nativeAdDetails.getTitle());
                TextView tv_desc = conform_dialog.findViewById(R.id.tv_desc);
                tv_desc.setText(nativeAdDetails.getDescription());
                RatingBar ad_stars = conform_dialog.findViewById(R.id.ad_stars);
                ad_stars.setRating(nativeAdDetails.getRating());
                // The container, not just the inflated view, is registered for the ad's click and
                // impression handling.
                nativeAdDetails.registerViewForInteraction(defaultNativeLayout);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad)
            {
            }
        };
        // Asks for a single ad with its images downloaded automatically. onFailedToReceiveAd does
        // nothing, so a failure leaves the area unchanged.
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load one native ad
                .setAutoBitmapDownload(true)    // Auto-download images
                .setPrimaryImageSize(2), nativeAdListener);
    }

    private void LoadStartNativeBanner()
    {
        startAppNativeAd = new StartAppNativeAd(LuckySpinActivity.this);
        nativeAdListener = new AdEventListener()
        {
            @Override
            public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad)
            {
                // Retrieve the native ads
                ArrayList<NativeAdDetails> nativeAdsList = startAppNativeAd.getNativeAds();
                NativeAdDetails nativeAdDetails = null;

                // Check if we have native ads available
                if (nativeAdsList.size() > 0)
                {
                    // Get the first native ad
                    nativeAdDetails = nativeAdsList.get(0);
                }

                // Ensure the native ad is not null
                if (nativeAdDetails == null)
                {
                    // No ads available
                    return;
                }

                // Retrieve the default native ad view and attach it to the default native ad container
                LinearLayout defaultNativeLayout = findViewById(R.id.nativebannerAdLayout);
                // Same flow as LoadStartNativeDialog, but it targets the activity layout and uses
                // the small ad layout.
                LayoutInflater layoutInflater = LayoutInflater.from(LuckySpinActivity.this);
                LinearLayout defaultNativeAdView = (LinearLayout) layoutInflater.inflate(R.layout.startapp_native_ad_small, defaultNativeLayout, false);
                // The view is appended to nativebannerAdLayout without clearing the container
                // first.
                defaultNativeLayout.addView(defaultNativeAdView);
                // Primary image
                ImageView nativeAdPrimaryImageView = defaultNativeAdView.findViewById(R.id.native_ad_media);
                Glide.with(LuckySpinActivity.this).asBitmap().load(nativeAdDetails.getImageBitmap()).into(nativeAdPrimaryImageView);

                // Title, description and rating are looked up by id in the whole activity layout.
                TextView iv_title = findViewById(R.id.iv_title);
                iv_title.setText(nativeAdDetails.getTitle());
                TextView tv_desc = findViewById(R.id.tv_desc);
                tv_desc.setText(nativeAdDetails.getDescription());
                RatingBar ad_stars = findViewById(R.id.ad_stars);
                ad_stars.setRating(nativeAdDetails.getRating());
                nativeAdDetails.registerViewForInteraction(defaultNativeLayout);
            }

            @Override
            public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad)
            {
            }
        };
        startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)                // Load one native ad
                .setAutoBitmapDownload(true)    // Auto-download images
                .setPrimaryImageSize(2), nativeAdListener);
    }

    @Override
    protected void onResume()
    {
        // Paired with unregisterReceiver in onPause, which throws IllegalArgumentException if the
        // receiver is not registered.
        registerReceiver(br, new IntentFilter("com.bradanex.phoneinfo"));
        // Publishes this activity, which implements BroadcastService.timer_method, through the
        // static field BroadcastService.activity.
        BroadcastService.activity = LuckySpinActivity.this;
        atv_coin_value.setText("" + myPref.getPref("points", 0));
        atv_spin_left_value.setText("" + myPref.getPref("spin_left", 0));
        // The button follows the stored spin count: disabled at 0 and enabled otherwise. The
        // cooldown check below may override this.
        if (myPref.getPref("spin_left", 0) == 0)
        {
            btn_sin_here.setEnabled(false);
        } else
        {
            btn_sin_here.setEnabled(true);
        }
        super.onResume();
        if (startAppAd != null)
            startAppAd.onResume(); // call StartApp onResume method in each Activity's onResume
        // An empty "after_two_hour" means no cooldown is pending. ShowDialog sets the key when
        // spins run out, and the expired branch below clears it.
        String cooldown_end = myPref.getPref("after_two_hour", "");
        if (!cooldown_end.equalsIgnoreCase(""))
        {
            // Uses the same pattern as the writer in ShowDialog, so the stored string parses back
            // to the saved moment.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
            Date parse = null;
            try
            {
                parse = sdf.parse(cooldown_end);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
            final long cooldown_end_millis = parse.getTime();
            // Cooldown over: the key is cleared and the count resets to 10, whatever it was
            // before. Example: a stored end of 15:20:05 and a resume at 15:30 the same day take
            // this branch.
            if (System.currentTimeMillis() > cooldown_end_millis)
            {
                myPref.setPref("after_two_hour", "");
                myPref.setPref("spin_left", 10);
                atv_spin_left_value.setText("" + myPref.getPref("spin_left", 0));
                atv_time_left_value.setText("00");
                btn_sin_here.setEnabled(true);
            } else
            {
                // Still cooling down: the button stays disabled, the end is shown as "hh:mm aa",
                // and the alarm is set again for that time of day, replacing the earlier one
                // through the same request code.
                btn_sin_here.setEnabled(false);
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
                String alarm_time = sdf1.format(parse.getTime());
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa");
                String time = sdf2.format(parse.getTime());
                atv_time_left_value.setText(time);
                Notification(alarm_time);
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Matches the registerReceiver call in onResume.
        unregisterReceiver(br);
        if (startAppAd != null)
            startAppAd.onPause(); // call StartApp onPause method in each Activity's onPause
    }

    @Override
    protected void onDestroy()
    {
        // Releases each ad object still held: nativeAdMedia1 and nativeAd1 belong to the dialog
        // ad, nativeBannerAd to the native banner, and bannerAdView to the top banner.
        if (nativeAdMedia1 != null)
            nativeAdMedia1.destroy();
        if (nativeAd1 != null)
        {
            nativeAd1.unregisterView();
            nativeAd1.destroy();
        }
        if (interstitialAd != null)
        {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if (nativeBannerAd != null)
        {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        // Call super at the end of the method
        super.onDestroy();
    }

    //region FB Native Ad Code For Dialog

    private void LoadNativeAdDialog()
    {
        // The win dialog's ad_layout is made visible on each open.
        rel_fb_ad_layout = conform_dialog.findViewById(R.id.ad_layout);
        rel_fb_ad_layout.setVisibility(View.VISIBLE);
        // The previous dialog ad is unregistered and destroyed before a new request, so only one
        // Facebook native ad is held at a time.
        if (nativeAd1 != null)
        {
            nativeAd1.unregisterView();
            nativeAd1.destroy();
        }
        nativeAd1 = new com.facebook.ads.NativeAd(this, AppClass.fb_native);
        NativeAdListener nativeAdListener = new NativeAdListener()
        {
            @Override
            public void onError(Ad ad, AdError adError)
            {
                // On failure, the dialog's StartApp area becomes visible and LoadStartNativeDialog
                // fills it.
                RelativeLayout rl_startappNative = conform_dialog.findViewById(R.id.rl_startappNative);
                rl_startappNative.setVisibility(View.VISIBLE);
                LoadStartNativeDialog();
            }

            @Override
            public void onAdLoaded(Ad ad)
            {
                RelativeLayout rl_startappNative = conform_dialog.findViewById(R.id.rl_startappNative);
                rl_startappNative.setVisibility(View.GONE);
                // Skips stale callbacks from an ad that nativeAd1 no longer holds.
                if (nativeAd1 == null || nativeAd1 != ad)
                    return;
                InflateAdDialog(nativeAd1);
            }

            @Override
            public void onAdClicked(Ad ad)
            {

            }

            @Override
            public void onLoggingImpression(Ad ad)
            {

            }

            @Override
            public void onMediaDownloaded(Ad ad)
            {

            }
        };
        nativeAd1.setAdListener(nativeAdListener);
        nativeAd1.loadAd();
    }


    private void InflateAdDialog(com.facebook.ads.NativeAd nativeAd1)
    {
        // Unregister last ad
        nativeAd1.unregisterView();

        nativeAdLayout1 = conform_dialog.findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView1 = (LinearLayout) inflater.inflate(R.layout.native_ad, nativeAdLayout1, false);
        // Cleared before adding, so the reused dialog holds only the current ad view.
        nativeAdLayout1.removeAllViews();
        nativeAdLayout1.addView(adView1);

        LinearLayout adChoicesContainer = adView1.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd1, nativeAdLayout1);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView1.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView1.findViewById(R.id.native_ad_title);
        // Stored in a field so that onDestroy can destroy the media view.
        nativeAdMedia1 = adView1.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView1.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView1.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView1.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView1.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd1.getAdvertiserName());
        nativeAdBody.setText(nativeAd1.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd1.getAdSocialContext());
        nativeAdCallToAction.setVisibility(nativeAd1.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd1.getAdCallToAction());
        sponsoredLabel.setText(nativeAd1.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Binds the ad to adView1, with nativeAdMedia1 showing the media and nativeAdIcon the
        // icon.
        nativeAd1.registerViewForInteraction(adView1, nativeAdMedia1, nativeAdIcon, clickableViews);
    }

    //endregion
    //region FB Banner Ad Code

    private void LoadFbBannerView()
    {
        // A banner left over from an earlier call is destroyed before a new one is added.
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
            bannerAdView = null;
        }
        bannerAdContainer = findViewById(R.id.bannerAdContainer);
        // No listener is attached, so the banner loads directly into bannerAdContainer and a
        // failed load leaves that container without an ad.
        bannerAdView = new AdView(this, AppClass.fb_banner, AdSize.BANNER_HEIGHT_50);
        bannerAdContainer.addView(bannerAdView);
        bannerAdView.loadAd();
    }

    //endregion
}
