/*
 * Shows the home screen: a two-column grid of categories built from resource arrays, a native ad
 * and two interstitial ads, and routes grid taps to other screens. onCreate creates both
 * interstitials and starts loading them, reads preferences, fills the grid and requests the native
 * ad. The native ad's listener builds its views only once an ad has loaded. Each interstitial is
 * shown after a particular grid tap if it is ready, and requests its next ad when dismissed.
 * Pressing back schedules a daily repeating alarm for this time tomorrow unless the stored
 * reminder flag is set, then closes the screen. The options menu shares or opens a store link
 * built from AppContext and the package name.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.norteto.pushups.workout.powerups.homeworkouts.R;
import com.norteto.pushups.workout.powerups.homeworkouts.service.AlarmReceiver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.AppContext;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ItemClickListener;
import unnamed.PrefsHelper;

public class CategoryActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Set in loadNativeAd; the listener reads it back when the ad loads, and onDestroy releases
     * it.
     */
    private NativeAd nativeAd;
    private RecyclerView recyclerView;
    private CategoryAdapter adapter;
    /**
     * Filled by loadCategories, which appends to it, so it must exist before that call.
     */
    ArrayList<Category> categories;
    /**
     * Each is created once in onCreate and shown only when already loaded; dismissing it triggers
     * the next load through its listener.
     */
    private InterstitialAd firstInterstitial, secondInterstitial;
    private PrefsHelper settings;
    /**
     * Both are looked up only in the native ad's onAdLoaded, so they stay null until an ad
     * arrives.
     */
    private LinearLayout adContainer, nativeAdView;
    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    private boolean initialized = false;

    /**
     * Schedules a repeating wake-up alarm that fires AlarmReceiver once a day, at the given hour
     * and minute counted from today's date. Request code 0 with the same Intent gives back the
     * same PendingIntent, so scheduling again replaces the earlier alarm instead of adding a
     * second one. Hours above 23 are accepted because Calendar is lenient, so hour 38 means
     * tomorrow at 14.
     */
    private void setDailyReminder(int reminderHours, int reminderMins) {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(CategoryActivity.this, AlarmReceiver.class);
        alarmIntent = PendingIntent.getBroadcast(CategoryActivity.this, 0, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, reminderHours);
        calendar.set(Calendar.MINUTE, reminderMins);
        // Seconds are zeroed, but milliseconds keep their current value.
        calendar.set(Calendar.SECOND, 0);
        long interval = AlarmManager.INTERVAL_DAY;//setRepeating() lets you define the repeating interval parameter.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), interval, alarmIntent);
    }

    /**
     * Only builds the ad and attaches its listener; loading is started separately through
     * reloadFirstInterstitial.
     */
    private void initFirstInterstitial(Context context) {
        firstInterstitial = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb1));
        firstInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Asks for a fresh ad once the shown one is closed, so the next
                // showFirstInterstitial call can find one ready. Load errors are ignored, so only
                // a dismissal starts another request.
                reloadFirstInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }

    /**
     * Same setup as the first interstitial, but with its own placement string, so the two ads load
     * and show independently.
     */
    private void initSecondInterstitial(Context context) {
        secondInterstitial = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb2));
        secondInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads so that the next calculator tap can show an ad.
                reloadSecondInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    /**
     * Method to load category.
     */
    private void loadCategories() {
        // The two arrays are read in parallel by index: name i pairs with icon i.
        TypedArray category_name = getResources().obtainTypedArray(R.array.category_name);
        TypedArray category_icon = getResources().obtainTypedArray(R.array.category_icons);

        for (int i = 0; i < category_name.length(); i++) {
            // The category id is the index as text, such as "0" or "1"; a missing icon entry gives
            // resource id -1.
            categories.add(new Category("" + i,
                    category_name.getString(i),
                    category_icon.getResourceId(i, -1)
            ));
        }
        // TypedArray must be released after reading; the values were already copied into Category
        // objects.
        category_name.recycle();
        category_icon.recycle();

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns, so four categories form a 2 by 2 grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);

        // This activity is passed as the click listener, so taps arrive in onItemClick with their
        // grid position.
        adapter = new CategoryAdapter(this, categories, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Method to reload first interstitial.
     */
    private void reloadFirstInterstitial() {
        // Skips the request when an ad is already loaded, so repeated calls do not start a load
        // over a ready ad.
        if (firstInterstitial != null && !firstInterstitial.isAdLoaded()) {
            firstInterstitial.loadAd();
        }
    }

    /**
     * Method to reload second interstitial.
     */
    private void reloadSecondInterstitial() {
        if (secondInterstitial != null && !secondInterstitial.isAdLoaded()) {
            secondInterstitial.loadAd();
        }
    }

    /**
     * Requests one native ad; its views are built only inside onAdLoaded, so nothing appears until
     * an ad is returned.
     */
    private void loadNativeAd() {
        // Create a native ad request
        nativeAd = new NativeAd(this, getString(R.string.native_fb));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Failures are only logged; no ad view is added, and the container keeps its
                // layout.
                Log.d("dd", adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                adContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(CategoryActivity.this);
                // Add the Native Ad View to your ad container
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.fbnative, adContainer, false);
                // Inflated with attachToRoot false and then added here explicitly, so the
                // container gains one child per loaded ad.
                adContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.sponsored_label);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                //Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                // Add adChoices icon

                LinearLayout adChoicesContainer = findViewById(R.id.ll_header);
                // The AdChoices icon goes into the activity's header layout, not into the inflated
                // ad view.
                AdChoicesView adChoicesView = new AdChoicesView(CategoryActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);

                // Binds the whole ad view, media and icon to the ad, but only the title and
                // call-to-action listed above respond to clicks.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };
        // The listener is attached before loadAd so that onAdLoaded and onError receive the
        // result.
        nativeAd.setAdListener(nativeAdListener);

        // Request an ad
        nativeAd.loadAd();

    }

    public void showFirstInterstitial() {
        // Does nothing when the ad is not ready; the tap still opens its screen.
        if (firstInterstitial != null && firstInterstitial.isAdLoaded()) {
            firstInterstitial.show();
        }
    }

    /**
     * Opens the sub-list screen with the category index in the "category" extra; onItemClick
     * passes only 0 or 1.
     */
    public void openCategory(int item) {

        Intent intent = new Intent(getApplicationContext(), CategorySubListActivity.class);
        intent.putExtra("category", item);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Grid position is not the category index: position 1 opens category 0 and position 2
        // opens category 1, while positions 0 and 3 open other screens. Any other position does
        // nothing.
        if (position == 0) {
            startActivity(new Intent(this, DaysListActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        } else if (position == 1) {
            openCategory(0);
            // Only positions 1 and 3 try an interstitial; position 2 opens category 1 without one.
            showFirstInterstitial();
        } else if (position == 2) {
            openCategory(1);
        } else if (position == 3) {
            startActivity(new Intent(this, CalculatorActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            showSecondInterstitial();
        }
    }

    /**
     * Called only after the calculator opens from grid position 3, and shows the ad only when it
     * has loaded.
     */
    public void showSecondInterstitial() {
        if (secondInterstitial != null && secondInterstitial.isAdLoaded()) {
            secondInterstitial.show();
        }
    }

    @Override
    public void onBackPressed() {
        // When the stored flag is false, a reminder is scheduled for this same time tomorrow; when
        // it is true, nothing is scheduled here.
        if (!settings.getFlag("enable_daily_reminder")) {
            Calendar calendar = Calendar.getInstance();
            int reminderHours = calendar.get(Calendar.HOUR_OF_DAY);
            int reminderMins = calendar.get(Calendar.MINUTE);
            // Adding 24 relies on Calendar leniency: at 14:05 this passes 38 and 5, which gives
            // tomorrow at 14:05.
            reminderHours += 24;
            setDailyReminder(reminderHours, reminderMins);
        }
        // Closes this screen with finish instead of calling the superclass handler.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadCategories and the native ad listener look up its
        // views.
        setContentView(R.layout.category_activty);
        /**
         * Initializing interstitials
         */
        initFirstInterstitial(CategoryActivity.this);
        // initFirstInterstitial only creates the ad and attaches its listener. This call issues
        // the first load request, and each dismissal requests the next ad.
        reloadFirstInterstitial();
        // Same two-step start as the first interstitial: create it, then request the first load.
        initSecondInterstitial(CategoryActivity.this);
        reloadSecondInterstitial();

        // toolbar fancy stuff
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must be set before onBackPressed can run, since that method reads the reminder flag.
        settings = PrefsHelper.getInstance(CategoryActivity.this);

        categories = new ArrayList<>();
        loadCategories();
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // The ads' listeners hold this screen, so the ads are let go with it.
        nativeAd.destroy();
        // onCreate sets all three ads, so none of them is null here.
        firstInterstitial.destroy();
        secondInterstitial.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Empty: long presses have no effect on this screen.
     */
    public void onItemLongClick(View view) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Intent share;
        switch (id) {
            // Both menu items use the same store link, built from AppContext.playStoreLink
            // followed by the package name.
            case R.id.share_app:
                // share app
                share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.putExtra(Intent.EXTRA_TEXT, "Your perfect health adviser " + AppContext.playStoreLink + getPackageName());
                share.setType("text/plain");
                startActivity(share);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
            case R.id.like_us:
                // Opens that store link with ACTION_VIEW, which hands it to whatever app handles
                // the link.
                share = new Intent(Intent.ACTION_VIEW, Uri.parse(AppContext.playStoreLink + getPackageName()));
                startActivity(share);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                break;
        }

        // Both handled items still return the superclass result instead of returning true.
        return super.onOptionsItemSelected(item);
    }

}
