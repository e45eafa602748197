/*
 * Shows the list of workout days. Each day is a Workout made from its title in days_list_title,
 * four exercises taken from a shared training list, and an int read from the "day_complete_time"
 * preferences under that title. onCreate loads the trainings first and then the days. onResume
 * rebuilds the days and the adapter each time, so completion values are read again on every
 * return. The menu shows a clear-all item once any day has getDone() == 1; confirming it wipes
 * those preferences and rebuilds. Tapping position 15 opens ExercisePlanActivity and closes this
 * screen; any other position opens ExerciseListActivity with that day.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.norteto.pushups.workout.powerups.homeworkouts.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.DayAdapter;
import unnamed.Exercise;
import unnamed.ItemClickListener;
import unnamed.Workout;

public class DaysListActivity extends AppCompatActivity implements ItemClickListener {

    DayAdapter adapter;
    List<Workout> days =new ArrayList<>();
    private RecyclerView recyclerView;

    /**
     * Must be filled by loadTrainings before any getExercisesForDay call. That method reads
     * indexes up to 13, so at least 14 trainings are needed.
     */
    private List<Exercise> trainings =new ArrayList<>();
    /**
     * completionPrefs maps a day title to an int that loadDays passes into each Workout; a missing
     * key reads as 0.
     */
    SharedPreferences burnPrefs,completionPrefs;
    private AdView adView;


    /**
     * Maps a day index to four trainings, with groups of days sharing one set: 0–2, 3–5, 6–8, 9–12
     * and 13–14. For example, d = 4 gives trainings 10, 9, 8 and 5. Any index outside 0–14 gives
     * an empty list.
     */
    private List<Exercise> getExercisesForDay(int d) {
        List<Exercise> returnValue = new ArrayList<>();
        switch (d) {
            case 13:
            case 14: {

                returnValue.add(trainings.get(8));
                returnValue.add(trainings.get(5));
                returnValue.add(trainings.get(0));
                returnValue.add(trainings.get(3));
                break;

            }
            case 0:
            case 1:
            case 2: {
                returnValue.add(trainings.get(13));
                returnValue.add(trainings.get(12));
                returnValue.add(trainings.get(3));
                returnValue.add(trainings.get(4));
                break;
            }

            case 3:
            case 4:
            case 5: {
                returnValue.add(trainings.get(10));
                returnValue.add(trainings.get(9));
                returnValue.add(trainings.get(8));
                returnValue.add(trainings.get(5));
                break;

            }

            case 6:
            case 7:
            case 8: {

                returnValue.add(trainings.get(7));
                returnValue.add(trainings.get(6));
                returnValue.add(trainings.get(0));
                returnValue.add(trainings.get(2));
                break;
            }


            case 9:
            case 10:
            case 11:
            case 12: {
                returnValue.add(trainings.get(11));
                returnValue.add(trainings.get(8));
                returnValue.add(trainings.get(7));
                returnValue.add(trainings.get(6));
                break;

            }


        }


        return returnValue;
    }

    /**
     * invalidateOptionsMenu makes onCreateOptionsMenu run again, so hasCompletedDay sees the
     * reloaded days. A new adapter is built over the refreshed list on each call.
     */
    private void refreshDays() {
        loadDays();
        invalidateOptionsMenu();
        adapter = new DayAdapter(this, days,this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadDays(){

        TypedArray daysTitle = getResources().obtainTypedArray(R.array.days_list_title);
        // Needed because refreshDays runs on every onResume; without clearing, each return would
        // append a second copy of every day.
        days.clear();
        for (int i = 0; i < daysTitle.length(); i++) {

            // The day title is used both as the label and as the preferences key, so renaming a
            // title in resources orphans its stored value.
            days.add(new Workout(getExercisesForDay(i),daysTitle.getString(i),0,completionPrefs.getInt(daysTitle.getString(i),0)));
        }
        daysTitle.recycle();

    }

    private void loadTrainings(){
        TypedArray daysTitle = getResources().obtainTypedArray(R.array.days_list_title);
        TypedArray trainingTitle = getResources().obtainTypedArray(R.array.training_list_title);
        TypedArray trainingicon = getResources().obtainTypedArray(R.array.training_list_icons);
        TypedArray animRes = getResources().obtainTypedArray(R.array.training_list_animation);
        // Read as a plain int array at the same index as the training titles, and so is
        // days_list_title, used here as each training's label. Each must hold at least as many
        // entries as training_list_title; a shorter duration array throws
        // ArrayIndexOutOfBoundsException.
        int[] duration = getResources().getIntArray(R.array.beginners_days_list_time);

        // Appends without clearing, so it relies on being called only once, from onCreate.
        for (int i = 0; i < trainingTitle.length(); i++) {

            trainings.add(new Exercise(daysTitle.getString(i),trainingTitle.getString(i),AppContext.exerciseDescriptions[i],trainingicon.getResourceId(i,-1),animRes.getResourceId(i,-1),duration[i]));
        }
        daysTitle.recycle();
        trainingTitle.recycle();
        trainingicon.recycle();
        animRes.recycle();



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        burnPrefs = getSharedPreferences("fat_burn_bally",Context.MODE_PRIVATE);
        completionPrefs = getSharedPreferences("day_complete_time",Context.MODE_PRIVATE);

        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("15 Days Workout");


        // Trainings must load before days, because building days calls getExercisesForDay, which
        // reads trainings. The adapter is not set here; onResume, which always follows onCreate,
        // attaches it through refreshDays.
        loadTrainings();
        loadDays();
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        loadBanner();
    }


    /**
     * Returns true at the first day whose getDone() is 1. An empty list gives false.
     */
    private boolean hasCompletedDay(){

        for (Workout workout : days) {

            if(workout.getDone() == 1)
                return true;

        }
        return false;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.clear_all_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.clear_all);

        // Visibility is only ever switched on here; otherwise the item keeps whatever visibility
        // the menu resource gives it.
        if(hasCompletedDay()){
            menuItem.setVisible(true);
        }


        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }else if(item.getItemId() == R.id.clear_all){

            showClearDialog();
        }

        // The superclass call is made for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
    private void showClearDialog(){
        AlertDialog.Builder builder;
        // The themed dialog is used only on API 21 and above; older devices get the default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(R.string.clear_days_dialog);
        builder.setMessage("Are you sure to Clear All?");
        builder.setPositiveButton("Yes", new ClearConfirmListener());

        builder.setNegativeButton("No", new DialogCancelListener());
        builder.create().show();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void loadBanner() {
        adView = new AdView(this, getString(R.string.fb_banner1), AdSize.BANNER_HEIGHT_50);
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

    @Override
    public void onItemClick(View view, int position) {
        Intent intent ;
        // The day groups in getExercisesForDay cover 0–14, and position 15 is handled as a link to
        // ExercisePlanActivity rather than a day. finish() removes this screen from the back
        // stack.
        if(position ==15){
            startActivity(new Intent(this,ExercisePlanActivity.class));
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            finish();
        }else {
            intent = new Intent(this, ExerciseListActivity.class);
            intent.putExtra("object", days.get(position));
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
    }

    public void onItemLongClick(View view) {

    }

    class DialogCancelListener implements DialogInterface.OnClickListener{

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }
    class ClearConfirmListener implements  DialogInterface.OnClickListener{



        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Removes every completion entry. apply() writes to disk in the background but updates
            // the in-memory preferences at once, so refreshDays then reads 0 for every day.
            completionPrefs.edit().clear().apply();
            refreshDays();
            dialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        // The banner's listener holds this screen, so the banner is let go with it.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Completion values that changed while this screen was hidden are picked up here.
        refreshDays();

    }
}
