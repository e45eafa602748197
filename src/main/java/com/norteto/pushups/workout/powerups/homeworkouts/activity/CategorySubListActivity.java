/*
 * Shows a list of either exercises or foods, chosen by the int extra "category": 0 gives exercises
 * and any other value gives foods. loadItems builds Exercise objects from resource arrays and the
 * matching AppContext description array, and SubcategoryAdapter shows them. Tapping a row opens
 * DetailActivity with that Exercise and its position. An interstitial ad is requested at creation
 * and again after each dismissal, and it is shown on every third row tap if one has loaded. A
 * banner sits in banner_container, and both ads are destroyed in onDestroy.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.ArrayList;

import unnamed.AppContext;
import unnamed.Exercise;
import unnamed.ItemClickListener;
import unnamed.SubcategoryAdapter;

public class CategorySubListActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Filled once by loadItems, called from setupList. The adapter is given this same list, and
     * onItemClick indexes into it by row position.
     */
    ArrayList<Exercise> exercises=new ArrayList<>();
    SubcategoryAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Set by loadItems. setupList reads it only after calling loadItems to choose the title, so
     * that order must stay.
     */
    private int category;
    private Intent intent;
    private InterstitialAd interstitialAd;
    private AdView adView;
    /**
     * Static, so taps are counted across every instance of this screen in the process. Two taps in
     * one visit and one in the next still reach three.
     */
    private static int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_sublist_activity);
        initInterstitial(this);
        // Must follow initInterstitial: before that interstitialAd is null and this call does
        // nothing.
        reloadInterstitial();
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        // Must come after setSupportActionBar, because setupList sets the title through
        // getSupportActionBar().
        setupList();
        loadBanner();
    }

    private void initInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb2));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests a fresh ad once the shown one closes, so a later third tap can show
                // another.
                reloadInterstitial();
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
    private void setupList(){
        loadItems();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Category 0 gives the exercise title; any other value, such as 1 or 7, gives the food
        // title.
        if (category == 0) {
            getSupportActionBar().setTitle(getResources().getString(R.string.exercise_activity_title));
        } else {
            getSupportActionBar().setTitle(getResources().getString(R.string.food_activity_title));
        }
        adapter = new SubcategoryAdapter(this, exercises, this);
        recyclerView.setAdapter(adapter);
    }
    /**
     * Loads only when no ad is loaded yet, so an ad that is ready is kept rather than requested
     * again.
     */
    private void reloadInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }
    public void loadItems(){
        // A missing extra falls back to 0, which selects the exercise list.
        category = getIntent().getIntExtra("category",0);
        if(category==0){
            TypedArray title = getResources().obtainTypedArray(R.array.training_list_title);
            TypedArray iconRes = getResources().obtainTypedArray(R.array.training_list_icons);
            TypedArray animRes = getResources().obtainTypedArray(R.array.training_list_animation);
            TypedArray durationIds = getResources().obtainTypedArray(R.array.beginners_days_list_time);

            for (int i = 0; i < title.length(); i++) {
                // Resource arrays and AppContext.exerciseDescriptions are read at the same index
                // i. Each must hold at least as many entries as the title array. A missing icon or
                // animation gives -1, and a missing duration gives 0. Durations are plain ints.
                exercises.add(new Exercise("Exercise",title.getString(i),AppContext.exerciseDescriptions[i],iconRes.getResourceId(i,-1), animRes.getResourceId(i, -1), durationIds.getInt(i,0)));
            }
            // Each TypedArray is recycled once the loop is done with it and must not be read
            // afterwards.
            title.recycle();
            iconRes.recycle();
            animRes.recycle();
            durationIds.recycle();

        }else{
            TypedArray title = getResources().obtainTypedArray(R.array.food_name);
            TypedArray iconRes = getResources().obtainTypedArray(R.array.food_icons);



            for (int i = 0; i < title.length(); i++) {
                // Food rows get the label "Fruit", animation 0 and duration -1. DetailActivity
                // treats animation 0 as "no animation" and shows the icon instead.
                exercises.add(new Exercise("Fruit",title.getString(i),AppContext.foodDescriptions[i],iconRes.getResourceId(i,-1),0,-1));
            }
            title.recycle();
            iconRes.recycle();

        }

    }

    @Override
    public void onItemClick(View view, int position) {
        intent = new Intent(getBaseContext(), DetailActivity.class);
        // Read back in DetailActivity with getParcelableExtra("object").
        intent.putExtra("object", exercises.get(position));
        intent.putExtra("position", position);
        startActivity(intent);
        clickCount++;
        // The counter goes back to 0 on the third tap even when no ad has loaded, so the next
        // chance comes three taps later.
        if (clickCount == 3) {
            showInterstitial();
            clickCount = 0;
        }
    }

    public void onItemLongClick(View view) {

    }
    public void loadBanner() {
        adView = new AdView(this, getString(R.string.fb_banner2), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.d("banner", adError.getErrorMessage() + "");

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
        adView.loadAd();
    }
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                // When no ad has loaded, nothing is shown and the call does nothing.
                interstitialAd.show();
            }
        }
    }
    @Override
    public void onDestroy() {
        // The ads' listeners hold this screen, so the ads are let go with it.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    class NavigationClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs for both the toolbar arrow, through NavigationClickListener, and the system back
        // key, so both use the slide-right exit.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }
}
