/*
 * Builds the app's home screen: a toolbar with a navigation drawer, a native ad, a banner ad and
 * buttons that open the category screen or a developer page. onCreate starts loading the category
 * interstitial, the native ad and the banner, requests storage and phone permissions on Android
 * 6.0 and later, and then sets up the toolbar, the drawer and the click listeners. The gallery
 * button opens CategoryActivity once read-storage access is granted, asking for it first when
 * needed, and then shows the interstitial if it has loaded. If the startup request leaves either
 * storage permission denied, onRequestPermissionsResult closes the screen.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConfig;

public class MainActivity3 extends AppCompatActivity implements View.OnClickListener {
    DrawerLayout drawerLayout;
    /**
     * Screen size in pixels, read from the default display in onCreate.
     */
    float height;
    float width;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Inflated ad layout; it is added to nativeAdContainer only when the native ad loads.
     */
    private LinearLayout nativeAdView;
    private Toolbar toolbar;
    private InterstitialAd categoryAd;
    private AdView adaptiveBannerAd;

    /**
     * Builds the interstitial shown after the category screen is opened; its dismissal callback
     * requests the next ad so one can be ready for the next tap.
     */
    private void initCategoryAd(Context context) {
        this.categoryAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb7));

        this.categoryAd.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                loadCategoryAd();
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    /**
     * Returns true when no request is needed: below Android 6.0, or already granted. Otherwise it
     * adds the name to permissionList and returns whether the system advises showing a rationale.
     * Example: a permission that is not granted and has never been asked for is added, and the
     * call returns false.
     */
    private boolean collectMissingPermission(List<String> permissionList, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionList.add(name);
        return shouldShowRequestPermissionRationale(name);
    }

    /**
     * Below Android 5.0 access counts as granted. Otherwise it reads this app's GET_USAGE_STATS
     * mode from AppOpsManager, and only MODE_ALLOWED counts as granted.
     */
    private boolean hasUsageStatsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        boolean granted = false;
        try {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // If the AppOpsManager service is not available, mode keeps its starting MODE_ALLOWED and
            // the permission counts as granted. A package-name lookup failure leaves the result
            // false.
            int mode = AppOpsManager.MODE_ALLOWED;
            if (appOpsManager != null) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
            }
            if (mode == AppOpsManager.MODE_ALLOWED) {
                granted = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return granted;
    }

    /**
     * Makes a new native ad on each call and starts loading it. The ad view is built only in
     * onAdLoaded, so nothing is added to the screen when loading fails; the error message is only
     * logged.
     */
    private void loadNativeAd() {
        this.nativeAd = new NativeAd(this, getString(R.string.native_fb1));
        this.nativeAd.setAdListener(new NativeAdListener() {
            public void onError(Ad ad, AdError adError) {
                Log.d("dd", adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity3.this);
                // Inflated with the container as parent only for layout parameters, with attach
                // false, and then added to it explicitly.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.fakecall_native_fbad, nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                AdIconView adIconView = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.sponsored_label);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                ((LinearLayout) findViewById(R.id.ll_header)).addView(new AdChoicesView(MainActivity3.this, nativeAd, true));
                // Only the title and the call-to-action button take clicks; the media and icon
                // views are passed to registerViewForInteraction as separate arguments.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, adIconView, clickableViews);
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onMediaDownloaded(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Loads only when the ad exists and nothing is loaded yet, so a waiting ad is kept.
     */
    private void loadCategoryAd() {
        if (this.categoryAd != null && !this.categoryAd.isAdLoaded()) {
            this.categoryAd.loadAd();
        }
    }

    /**
     * The interstitial is shown after the launch is requested, and only if it has already loaded.
     */
    private void openCategoryActivity() {
        startActivity(new Intent(this, CategoryActivity.class));
        showCategoryAd();
    }

    /**
     * Asks in one request, with code 124, for every permission that collectMissingPermission
     * reports as not granted. If all are granted, no request is made; the reply is handled in
     * onRequestPermissionsResult.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionLabels = new ArrayList<>();
            List<String> permissionsList = new ArrayList<>();
            if (!collectMissingPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionLabels.add("Read Storage");
            }
            if (!collectMissingPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionLabels.add("Read Storage");
            }
            if (!collectMissingPermission(permissionsList, Manifest.permission.READ_CONTACTS)) {
                permissionLabels.add("Telephony");
            }
            if (!collectMissingPermission(permissionsList, Manifest.permission.CALL_PHONE)) {
                permissionLabels.add("Telephony");
            }
            if (permissionsList.size() > 0) {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 124);
            }
        }
    }

    /**
     * This activity handles the clicks; onClick acts on gallery and more, and any other id reaches
     * its default case, which does nothing.
     */
    public void setupClickListeners() {
        findViewById(R.id.gallery).setOnClickListener(this);
        findViewById(R.id.mycreation).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
    }

    /**
     * Shows nothing unless an ad has finished loading.
     */
    public void showCategoryAd() {
        if (this.categoryAd != null && this.categoryAd.isAdLoaded()) {
            this.categoryAd.show();
        }
    }

    /**
     * Wires the drawer items to the more-apps search, the rate page, sharing and the privacy page.
     * Each known item closes the drawer first, and every item returns true, which marks it as
     * selected.
     */
    public void setupNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navigation_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.Moreapp:
                        drawerLayout.closeDrawers();
                        // Opens the store search for the publisher named in account_name, or says
                        // that no app can open it.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getResources().getString(R.string.account_name))));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(MainActivity3.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                        }
                        return true;
                    case R.id.Rateus:
                        drawerLayout.closeDrawers();
                        // Opens this app's store page, found by its package name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                        return true;
                    case R.id.Share:
                        drawerLayout.closeDrawers();
                        // Below Android 6.0 the share chooser opens at once. From 6.0 on, sharing
                        // needs read-storage access; without it the permission is requested with
                        // code 5 and nothing is shared, so the user must tap Share again after
                        // granting.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                            startActivity(Intent.createChooser(shareIntent, "Share using"));
                            return true;
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                            startActivity(Intent.createChooser(shareIntent, "Share using"));
                            return true;
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            return true;
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 5);
                            return true;
                        }
                    case R.id.Privacy:
                        drawerLayout.closeDrawers();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.siteUrl)));
                        return true;
                    default:
                        return true;
                }
            }
        });
        // The toggle takes the toolbar, so this method must run after toolbar is set in onCreate;
        // syncState makes the drawer icon match whether the drawer is open.
        this.drawerLayout = findViewById(R.id.drawer);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, this.toolbar, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
            }

            public void onDrawerOpened(View v) {
                super.onDrawerOpened(v);
            }
        };
        this.drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the only code handled; any other code returns at once.
        switch (requestCode) {
            case 2:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasUsageStatsPermission()) {
                    Settings.canDrawOverlays(this);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so back leaves the app instead of going to an earlier screen.
        finishAffinity();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gallery:
                // Below Android 6.0, or with read-storage already granted, the category screen
                // opens now; otherwise access is requested with code 1, and the screen opens from
                // onRequestPermissionsResult after a grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openCategoryActivity();
                    return;
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                } else {
                    return;
                }
            case R.id.more:
                try {
                    // Opens AppConfig.developerUrl; if no app can handle it, a toast is shown and
                    // nothing is thrown.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.developerUrl)));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fakecall_activity_main1);
        initCategoryAd(this);
        loadCategoryAd();
        loadNativeAd();

        // A fixed 90dp banner; its container is made visible only when an ad loads.
        adaptiveBannerAd = new AdView(this, getString(R.string.fb_banner3), AdSize.BANNER_HEIGHT_90);
        final LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adaptiveBannerAd);
        adaptiveBannerAd.setAdListener(new AdListener() {
            public void onError(Ad ad, AdError adError) {
                Log.d("banner", "" + adError.getErrorMessage());
            }

            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adContainer.setVisibility(View.VISIBLE);
            }

            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        adaptiveBannerAd.loadAd();


        // The permission dialog comes up while the ads load, and its answer arrives later in
        // onRequestPermissionsResult with code 124.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        // toolbar must be set before setupNavigationDrawer, which passes it to the drawer toggle.
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        setupNavigationDrawer();
        if (getSupportActionBar() != null) {
            // Setting DISPLAY_SHOW_CUSTOM alone clears the other display flags, such as the title,
            // so the custom layout below takes the place of the default title.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        }
        getSupportActionBar().setCustomView(R.layout.fakecall_abs_layout);
        ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtActionbar)).setGravity(Gravity.START);
        // Width and height are stored as floats, in pixels, from the default display.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        this.width = displaymetrics.widthPixels;
        this.height = displaymetrics.heightPixels;
        setupClickListeners();
    }

    public void onDestroy() {
        // The ads' listeners hold this screen, so the ads are let go with it.
        this.nativeAd.destroy();
        this.adaptiveBannerAd.destroy();
        this.categoryAd.destroy();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Reply to the gallery request: a grant opens the category screen, and while
                // access is still missing the same request is sent again with code 1.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCategoryActivity();
                    return;
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                } else {
                    return;
                }
            case 124:
                // Both storage entries start as granted, so a storage permission left out of the
                // request because it was already granted counts as granted; the loop then
                // overwrites entries with the real results. Example: if only READ_CONTACTS and
                // CALL_PHONE were requested and both were denied, the storage entries stay granted
                // and the screen stays open.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // A denial of either storage permission shows a toast and closes the screen;
                // denials of contacts or phone are not checked.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any other code, including 5 from the Share item, goes to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    public void onResume() {
        super.onResume();
    }
}
