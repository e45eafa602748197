/*
 * Shows the exercises of one Workout, received as the Parcelable extra "object", through
 * ExerciseAdapter. It has a Start button that opens StartExerciseActivity with the same Workout
 * and closes this screen. An interstitial ad is requested at creation and again after each
 * dismissal, and it is shown when Start is tapped if one has loaded. A 90-high banner goes in
 * banner_container, and both ads are destroyed in onDestroy.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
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

import unnamed.Exercise;
import unnamed.ExerciseAdapter;
import unnamed.Workout;

public class ExerciseListActivity extends AppCompatActivity {

    Workout day;
    private RecyclerView recyclerView;
    private ExerciseAdapter adapter;
    private ArrayList<Exercise> exercises = new ArrayList<>();

    Button startButton;
    int index = 0;
    private ArrayList<Exercise> filteredExercises= new ArrayList<>();
    private InterstitialAd interstitialAd;
    private AdView adView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duration);
        initInterstitial(this);
        // Must follow initInterstitial: before that interstitialAd is null and this call does
        // nothing.
        reloadInterstitial();
        // The extra is required: day is handed to ExerciseAdapter and to the Start intent without
        // a null check.
        if(getIntent().getParcelableExtra("object") != null){
            day = getIntent().getParcelableExtra("object");
        }






        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getSupportActionBar().setTitle(getResources().getString(R.string.exercise_activity_title));
        // The adapter takes the whole Workout rather than a list of exercises.
        adapter = new ExerciseAdapter(this, day);
        recyclerView.setAdapter(adapter);

        startButton = findViewById(R.id.start);
        startButton.setOnClickListener(new StartClickListener());
        loadBanner();
    }
    private void initInterstitial(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb4));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Requests a fresh ad once the shown one closes.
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
    /**
     * Loads only when no ad is loaded yet, so an ad that is ready is not requested again.
     */
    private void reloadInterstitial() {
        if (interstitialAd != null) {
            if (!interstitialAd.isAdLoaded()) {
                interstitialAd.loadAd();
            }
        }
    }
    /**
     * Does nothing when no ad has loaded, so tapping Start early simply skips the ad.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }
    public void loadBanner() {
        adView = new AdView(this, getString(R.string.fb_banner4), AdSize.BANNER_HEIGHT_90);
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
    class StartClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent i = new Intent(ExerciseListActivity.this, StartExerciseActivity.class);
            i.putExtra("object", day);
            startActivity(i);
            // Closing this screen means back from the exercise screen does not return here.
            // showInterstitial runs after startActivity and finish.
            finish();
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            showInterstitial();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The superclass result is returned even when the home button was handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // The ads' listeners hold this screen, so the ads are let go with it.
        interstitialAd.destroy();
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
