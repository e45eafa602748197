/*
 * Robolectric tests of the exercise and food list screens, the detail screen they open, and the
 * BMI calculator. list() and detail() build an activity from an explicit intent carrying the
 * category or the Exercise extra, then drain the main looper so rows are bound. row() fetches a
 * bound row's view. The interstitial test installs its own listener by reflection to record on
 * which tap an ad is displayed. bmi() builds a fresh calculator for each call, types into both
 * fields and returns the result text.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.norteto.pushups.workout.powerups.homeworkouts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.Exercise;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private CategorySubListActivity list(int category) {
        // Category 0 selects exercises and 1 selects food, as the two list tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategorySubListActivity.class).putExtra("category", category);
        CategorySubListActivity activity = Robolectric.buildActivity(CategorySubListActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private View row(CategorySubListActivity activity, int position) {
        // Returns the bound row's view. A position with no bound row gives a null holder and a
        // NullPointerException.
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void exerciseListOpensDetailsAndEveryThirdTapShowsAnInterstitial() throws Exception {
        CategorySubListActivity activity = list(0);
        String[] titles = activity.getResources().getStringArray(R.array.training_list_title);
        int[] counts = activity.getResources().getIntArray(R.array.beginners_days_list_time);
        // Reads the activity's private interstitialAd field so that a recording listener can
        // replace the activity's own.
        Field field = CategorySubListActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        final List<Integer> shownAtTap = new ArrayList<>();
        final int[] tap = {0};
        ((InterstitialAd) field.get(activity)).setAdListener(new InterstitialAdListener() {
            // Records the tap number that is current when the ad is displayed. tap is an array so
            // the anonymous class can read the loop's changing value.
            public void onInterstitialDisplayed(Ad ad) {
                shownAtTap.add(tap[0]);
            }

            // Loads a fresh ad whenever one is dismissed, so later taps have an ad to display.
            public void onInterstitialDismissed(Ad ad) {
                ((InterstitialAd) ad).loadAd();
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });

        assertEquals(activity.getString(R.string.exercise_activity_title), activity.getSupportActionBar().getTitle());
        assertEquals(titles.length, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The banner container holds exactly one child after setup.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.banner_container)).getChildCount());
        // Six taps land on positions 1, 2, 0, 1, 2, 0 (tap % 3). Each must open DetailActivity
        // with that row's title and the count from beginners_days_list_time at the same index.
        for (tap[0] = 1; tap[0] <= 6; tap[0]++) {
            int position = tap[0] % 3;
            View row = row(activity, position);
            assertEquals(titles[position], ((TextView) row.findViewById(R.id.text_storylistname)).getText().toString());
            row.performClick();
            Intent detail = shadowOf(activity).getNextStartedActivity();
            assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
            Exercise exercise = detail.getParcelableExtra("object");
            assertEquals(titles[position], exercise.getTitle());
            assertEquals(counts[position], exercise.getCount());
        }
        // The ad must appear on taps 3 and 6 only, that is on every third tap since the activity
        // was created.
        assertEquals(List.of(3, 6), shownAtTap);
    }

    @Test
    public void foodListShowsFoods() {
        CategorySubListActivity activity = list(1);
        String[] foods = activity.getResources().getStringArray(R.array.food_name);

        assertEquals(activity.getString(R.string.food_activity_title), activity.getSupportActionBar().getTitle());
        assertEquals(foods.length, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        View row = row(activity, 0);
        assertEquals(foods[0], ((TextView) row.findViewById(R.id.text_storylistname)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());
    }

    @Test
    public void toolbarArrowClosesListSlidingRight() {
        CategorySubListActivity activity = list(0);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The navigation arrow is the toolbar child that has a content description, so clicking
        // every such child clicks it.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i).getContentDescription() != null) {
                toolbar.getChildAt(i).performClick();
            }
        }

        assertTrue(activity.isFinishing());
        // Closing must queue the slide-in-right and slide-out-right transition pair.
        assertEquals(R.anim.anim_slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.anim_slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    private DetailActivity detail(Exercise item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("object", item);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    @Test
    public void exerciseDetailLoopsItsAnimationUnderItsTitle() {
        // An exercise item that carries an animation drawable. The detail screen must set it as
        // the ImageView's background and start it.
        DetailActivity activity = detail(new Exercise("Exercise", "Wide Push-up", AppContext.exerciseDescriptions[0], R.drawable.ex_1, R.drawable.anim_ex_1, 8));

        assertEquals("Wide Push-up", activity.getSupportActionBar().getTitle());
        AnimationDrawable animation = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.image_title)).getBackground();
        assertTrue(animation.isRunning());
        // isOneShot false means the animation loops.
        assertFalse(animation.isOneShot());
        ShadowWebView page = shadowOf((WebView) activity.findViewById(R.id.webview));
        // Both the WebView's background colour and the exact HTML handed to loadDataWithBaseURL
        // are fixed: the description wrapped in a white font tag.
        assertEquals(Color.parseColor("#53514e"), page.getBackgroundColor());
        assertEquals("<font color='white'>" + AppContext.exerciseDescriptions[0] + "</font>", page.getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void foodDetailShowsStillImage() {
        // A food item passes 0 where the exercise passed an animation and -1 as its count. With no
        // animation the image becomes the ImageView's drawable and the background stays null.
        DetailActivity activity = detail(new Exercise("Fruit", "Banana", AppContext.foodDescriptions[0], R.drawable.food_1, 0, -1));
        ImageView image = activity.findViewById(R.id.image_title);

        assertEquals("Banana", activity.getSupportActionBar().getTitle());
        assertNull(image.getBackground());
        assertEquals(R.drawable.food_1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    private String bmi(String weight, String height) {
        // A new activity for each call, so no earlier input carries over.
        CalculatorActivity activity = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.weight)).setText(weight);
        ((EditText) activity.findViewById(R.id.height)).setText(height);
        activity.findViewById(R.id.calculate).performClick();
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void calculatorGivesBmiFromKilogramsAndCentimetres() {
        // 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.857, which is shown rounded to one decimal as
        // 22.9.
        assertEquals("Your BMI: 22.9", bmi("70", "175"));
    }

    @Test
    public void calculatorAsksForEmptyOrZeroFields() {
        String message = RuntimeEnvironment.getApplication().getString(R.string.calculator_missing);
        // An empty weight parses as 0 and a zero height fails the height check, so both give the
        // same message.
        assertEquals(message, bmi("", "175"));
        assertEquals(message, bmi("70", "0"));
    }
}
