/*
 * Runs a workout passed in the launching intent one exercise at a time, counting repetitions with
 * the proximity sensor. showExercise loads the exercise at index into the counter, image,
 * description and title, and turns counting off. Start then calls startAnimation, whose
 * AnimationStarter turns counting on, and each near reading from the sensor lowers count until the
 * counter shows UP!. Pause and Resume are chosen by the pause button's label. Skip advances index;
 * once the last exercise is passed it records the workout as complete in the day_complete_time
 * preferences and closes the screen.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;
import com.norteto.pushups.workout.powerups.homeworkouts.utils.CircularTextView;

import unnamed.AppContext;
import unnamed.Workout;

public class StartExerciseActivity extends AppCompatActivity implements SensorEventListener, View.OnClickListener {

    Workout workout;
    Button pauseButton;
    Button skipButton;
    Button startButton;
    ImageView exerciseImage;
    CircularTextView counterView;
    WebView descriptionView;
    /**
     * Gate for onSensorChanged. It becomes true only in AnimationStarter.run, and becomes false
     * again in showExercise or when stopAnimation stops a running animation.
     */
    boolean counting = false;
    /**
     * Position in the workout's exercise list. Only Skip advances it, and nothing in this activity
     * resets it.
     */
    int index = 0;
    /**
     * Repetitions left for the current exercise. showExercise reloads it, and each near reading
     * lowers it by one.
     */
    int count = 0;
    private Sensor sensor;
    private SensorManager sensorManager;
    /**
     * Four buttons labelled with the counts of the first four exercises. The current exercise
     * highlights the button at index % 4.
     */
    Button[] counterButtons = new Button[4];
    /**
     * Set by AnimationStarter only when the image background is an AnimationDrawable and null
     * until then; Pause checks it before pausing.
     */
    private AnimationDrawable animation;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start_exercise);

        // Completion values are written here, keyed by workout name, when Skip passes the last
        // exercise.
        prefs = getSharedPreferences("day_complete_time", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The workout arrives as a Parcelable under the object key and is rebuilt through
        // Workout.CREATOR.
        if (getIntent().getParcelableExtra("object") != null) {
            workout = getIntent().getParcelableExtra("object");
        }
        getSupportActionBar().setTitle(workout.getExercises().get(index).getTitle());
        exerciseImage = findViewById(R.id.imageView);
        counterView = findViewById(R.id.circularTextView);
        counterView.setSolidColor("#C62828");
        counterView.setStrokeColor("#8E0000");
        counterView.setStrokeWidth(2);
        count = workout.getExercises().get(0).getCount();
        counterView.setText(count + "");
        startButton = findViewById(R.id.btn_start);
        pauseButton = findViewById(R.id.btn_pause);
        skipButton = findViewById(R.id.btn_skip);
        descriptionView = findViewById(R.id.webview);
        descriptionView.setBackgroundColor(Color.parseColor("#53514e"));

        // Exercises 0 to 3 are read directly, so the workout must hold at least four exercises.
        // These labels stay fixed while index moves.
        counterButtons[0] = findViewById(R.id.button_counter_1);
        counterButtons[0].setText(workout.getExercises().get(0).getCount() + "");
        counterButtons[1] = findViewById(R.id.button_counter_2);
        counterButtons[1].setText(workout.getExercises().get(1).getCount() + "");
        counterButtons[2] = findViewById(R.id.button_counter_3);
        counterButtons[2].setText(workout.getExercises().get(2).getCount() + "");
        counterButtons[3] = findViewById(R.id.button_counter_4);
        counterButtons[3].setText(workout.getExercises().get(3).getCount() + "");

        startButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        // Shows the first exercise with counting off; nothing is counted until Start is pressed.
        showExercise(index);
    }

    /**
     * Resets the screen to the exercise at currentIndex without starting it. Counting goes off,
     * the label returns to PAUSE, count is reloaded, the highlight moves and any running animation
     * stops. Start is then shown enabled and Pause disabled.
     */
    private void showExercise(int currentIndex) {
        counting = false;
        pauseButton.setText("PAUSE");

        count = workout.getExercises().get(currentIndex).getCount();
        counterView.setText("" + count);

        int counterButtonIndex = currentIndex % 4;
        // Clears the previous exercise's highlight. For example, moving to index 5 clears button 0
        // and highlights button 1. Index 0 has no previous exercise.
        if (currentIndex != 0) {
            counterButtons[(currentIndex - 1) % 4].setBackgroundColor(AppContext.context.getResources().getColor(R.color.viewBg));
        }
        counterButtons[counterButtonIndex].setBackgroundColor(AppContext.context.getResources().getColor(R.color.grey_300));

        stopAnimation();

        startButton.setBackgroundColor(getResources().getColor(R.color.viewBg));
        pauseButton.setBackgroundColor(getResources().getColor(R.color.disable_color));
        // Loading the frame animation can run out of memory. The still image is used instead, and
        // AnimationStarter then finds no AnimationDrawable to start.
        try {
            exerciseImage.setBackgroundResource(workout.getExercises().get(currentIndex).getAnimationRes());
        } catch (OutOfMemoryError error) {
            exerciseImage.setBackgroundResource(workout.getExercises().get(currentIndex).getImageRes());
        }

        descriptionView.loadDataWithBaseURL("", "<font color='white'>" + workout.getExercises().get(currentIndex).getDescription() + "</font>", "text/html", "charset=utf-8", "UTF-8");
        getSupportActionBar().setTitle(workout.getExercises().get(currentIndex).getTitle());
        // On the last exercise Skip reads FINISH, because the next press ends the workout.
        if ((currentIndex + 1) >= workout.getExercises().size()) {
            skipButton.setText("FINISH");
        }
    }

    /**
     * Counting is switched off here only when an animation was actually running.
     */
    private void stopAnimation() {
        if (animation != null) {
            if (animation.isRunning()) {
                animation.stop();
                counting = false;
            }
        }
    }

    /**
     * Loops the exercise image's current background when it is an AnimationDrawable; the still
     * image that stands in for it after running out of memory is left as it is. Counting switches
     * on after that.
     */
    class AnimationStarter implements Runnable {
        public void run() {
            if (exerciseImage.getBackground() instanceof AnimationDrawable) {
                animation = (AnimationDrawable) exerciseImage.getBackground();
                animation.setOneShot(false);
                animation.start();
            }

            counting = true;
        }
    }

    /**
     * The toolbar's up arrow acts like the back button.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The listener is registered only while the activity is resumed, so no readings arrive while
     * it is paused.
     */
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    public void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        // A proximity reading of 0 means something is at the sensor, and counting must also be on.
        // The counter shows count before lowering it: with count 3, readings show 3, 2 and 1, and
        // the fourth shows UP!.
        if (counting && sensorEvent.values[0] == 0.0f) {
            if (count <= 0) {
                counterView.setText("UP!");

                stopAnimation();

                startButton.setBackgroundColor(getResources().getColor(R.color.viewBg));
                pauseButton.setBackgroundColor(getResources().getColor(R.color.disable_color));
            } else {
                counterView.setText(String.valueOf(count));
                count--;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Ignored while counting, or while paused when the label reads RESUME.
                // showExercise clears counting before startAnimation sets it again, so the
                // exercise restarts from its full count.
                if (!counting && !pauseButton.getText().toString().equals("RESUME")) {
                    showExercise(index);
                    startAnimation();

                    startButton.setBackgroundColor(getResources().getColor(R.color.disable_color));
                    pauseButton.setBackgroundColor(getResources().getColor(R.color.viewBg));
                }
                break;
            case R.id.btn_pause:
                // The label holds the pause state: PAUSE means running or idle, RESUME means
                // paused. Pausing happens only while an animation is running, so with a still
                // image Pause does nothing.
                if (pauseButton.getText().toString().contains("PAUSE")) {
                    if (animation != null) {
                        if (animation.isRunning()) {
                            pauseButton.setText("RESUME");
                            startButton.setBackgroundColor(getResources().getColor(R.color.disable_color));

                            stopAnimation();
                        }
                    }
                } else if (pauseButton.getText().toString().contains("RESUME")) {
                    // Resuming restarts the animation and counting without reloading count, so the
                    // countdown continues where it stopped.
                    pauseButton.setText("PAUSE");
                    startAnimation();
                }
                break;
            case R.id.btn_skip:
                // index is advanced before the bounds check. Once it passes the last exercise, the
                // value 1 is stored under the workout's name, and commit writes it synchronously
                // before the activity finishes.
                index++;
                if (index >= workout.getExercises().size()) {
                    skipButton.setClickable(false);
                    prefsEditor.putInt(workout.getName(), 1);
                    prefsEditor.commit();
                    finish();
                } else {
                    showExercise(index);
                }
                break;
        }
    }

    /**
     * Posts an AnimationStarter to the UI thread; counting turns on only when it runs.
     */
    public void startAnimation() {
        runOnUiThread(new AnimationStarter());
    }
}
