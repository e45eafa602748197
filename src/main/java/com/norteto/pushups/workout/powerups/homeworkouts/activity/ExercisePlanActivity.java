/*
 * Lets the user pick between two workout plans and may show one of two interstitial ads as the
 * screen is left. Each ad is created and starts loading in onCreate, and its listener requests a
 * new one after each dismissal, so a later pick can find one ready. A plan button wipes the
 * "day_complete_time" preferences, stores the chosen plan name under "day_workout_plan", opens
 * DaysListActivity and finishes this screen. It then shows the matching ad only if that ad has
 * already loaded.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norteto.pushups.workout.powerups.homeworkouts.R;

public class ExercisePlanActivity extends AppCompatActivity {
    Button advancePlanButton;
    Button beginnerPlanButton;
    /**
     * Editor for the "day_complete_time" preferences, made once in onCreate and shared by both
     * click listeners.
     */
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    private InterstitialAd beginnerPlanAd;
    private InterstitialAd advancedPlanAd;

    /**
     * Builds the beginner-plan ad from the interstitial_fb5 string resource; dismissal is the only
     * callback with behaviour, and it requests a fresh ad for the next show.
     */
    private void initBeginnerPlanAd(Context context) {
        beginnerPlanAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb5));
        beginnerPlanAd.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                loadBeginnerPlanAd();
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    /**
     * Same setup as the beginner ad, but for the advanced plan and using interstitial_fb6.
     */
    private void initAdvancedPlanAd(Context context) {
        advancedPlanAd = new InterstitialAd(this, context.getResources().getString(R.string.interstitial_fb6));
        advancedPlanAd.setAdListener(new InterstitialAdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                loadAdvancedPlanAd();
            }

            public void onError(Ad ad, AdError adError) {
            }
        });
    }

    /**
     * Loads only when the ad exists and holds nothing yet, so calling this again while an ad waits
     * starts no second load.
     */
    private void loadBeginnerPlanAd() {
        if (this.beginnerPlanAd != null && !this.beginnerPlanAd.isAdLoaded()) {
            this.beginnerPlanAd.loadAd();
        }
    }

    private void loadAdvancedPlanAd() {
        if (this.advancedPlanAd != null && !this.advancedPlanAd.isAdLoaded()) {
            this.advancedPlanAd.loadAd();
        }
    }

    /**
     * If the ad has not loaded yet, nothing is shown and the caller goes on without an ad.
     */
    public void showBeginnerPlanAd() {
        if (this.beginnerPlanAd != null && this.beginnerPlanAd.isAdLoaded()) {
            this.beginnerPlanAd.show();
        }
    }

    public void showAdvancedPlanAd() {
        if (this.advancedPlanAd != null && this.advancedPlanAd.isAdLoaded()) {
            this.advancedPlanAd.show();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_plan);
        // Each ad is built before it is loaded, because the load methods do nothing while the
        // field is null.
        initBeginnerPlanAd(this);
        loadBeginnerPlanAd();
        initAdvancedPlanAd(this);
        loadAdvancedPlanAd();
        this.preferences = getSharedPreferences("day_complete_time", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Exercise Plan");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.beginnerPlanButton = findViewById(R.id.beginner_plan);
        this.advancePlanButton = findViewById(R.id.advance_plan);
        this.beginnerPlanButton.setOnClickListener(new BeginnerPlanClickListener());
        this.advancePlanButton.setOnClickListener(new AdvancedPlanClickListener());
    }

    /**
     * Both listeners run the same steps and differ only in the stored plan name and the ad they
     * show.
     */
    class BeginnerPlanClickListener implements View.OnClickListener {

        public void onClick(View v) {
            // clear() removes every key in "day_complete_time", not just the plan, so saved
            // progress is reset before the new name is written; commit() then writes synchronously
            // before the next screen starts.
            editor.clear().apply();
            editor.putString("day_workout_plan", "Beginners Plan");
            editor.commit();
            startActivity(new Intent(ExercisePlanActivity.this, DaysListActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
            // Runs after the next screen is started and this one is finished, and shows the ad
            // only if it already loaded.
            showBeginnerPlanAd();
        }
    }

    class AdvancedPlanClickListener implements View.OnClickListener {

        public void onClick(View v) {
            editor.clear().apply();
            editor.putString("day_workout_plan", "Advanced Plan");
            editor.commit();
            startActivity(new Intent(ExercisePlanActivity.this, DaysListActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
            showAdvancedPlanAd();
        }
    }

    public void onDestroy() {
        // The ads' listeners hold this screen, so the ads are let go with it.
        this.beginnerPlanAd.destroy();
        this.advancedPlanAd.destroy();
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
