/*
 * Robolectric tests of the workout flow. They cover the sixteen-row day list, each day's four
 * exercises, the exercise list and counting screens, marking a day done, clearing, and choosing a
 * plan. Completed days live in the day_complete_time preferences, where an int 1 under a day name
 * marks that day done, and the tests seed and read that store directly. openDay's intent is reused
 * to build later screens. The counting screen is driven by a proximity sensor that is added to the
 * shadow SensorManager before the activity is built.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

import unnamed.Exercise;
import unnamed.Workout;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class WorkoutTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. Tests seed this store before building a screen so that the screen
     * reads the seeded state when it is created.
     */
    private final SharedPreferences done = app.getSharedPreferences("day_complete_time", 0);
    private final String[] exercises = app.getResources().getStringArray(R.array.training_list_title);
    /**
     * A sensor made by the shadow. reading() delivers values from it to every listener registered
     * on sensors.
     */
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private final SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);

    private DaysListActivity days() {
        DaysListActivity activity = Robolectric.buildActivity(DaysListActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Scrolls first because rows beyond the screen have no view holder until they are laid out.
     * Position 15, the last row, depends on this.
     */
    private View dayRow(DaysListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MenuItem clearAll(DaysListActivity activity) {
        // Idles before reading the menu so that items whose visibility changed after setup show
        // their current state.
        shadowOf(getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.clear_all);
    }

    /**
     * Taps a day in the day list and returns what it opens.
     */
    private Intent openDay(int position) {
        DaysListActivity activity = days();
        dayRow(activity, position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The Workout extra carries the day's exercises, and only their titles are compared.
     */
    private List<String> titles(Intent intent) {
        List<String> titles = new ArrayList<>();
        for (Exercise exercise : ((Workout) intent.getParcelableExtra("object")).getExercises()) {
            titles.add(exercise.getTitle());
        }
        return titles;
    }

    @Test
    public void dayListShowsDaysInAlternatingRowsWithDoneDaysTicked() {
        // Day 2 is marked done, so its row shows a visible checkbox while Day 1's stays invisible.
        done.edit().putInt("Day 2", 1).commit();
        DaysListActivity activity = days();
        View first = dayRow(activity, 0);
        View second = dayRow(activity, 1);
        CheckBox tick = second.findViewById(R.id.daily_checkbox);

        // Sixteen rows: fifteen days, then a last row that opens the plan screen instead of a day.
        assertEquals(16, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("Day 1", ((TextView) first.findViewById(R.id.text_storylistname)).getText().toString());
        // Rows alternate rowlight and rowdark, starting light at position 0.
        assertEquals(app.getResources().getColor(R.color.rowlight), ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.rowdark), ((ColorDrawable) second.getBackground()).getColor());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.daily_checkbox).getVisibility());
        assertEquals(View.VISIBLE, tick.getVisibility());
        // The visible tick stays checked after a click, and with a day done, clear_all is visible.
        tick.performClick();
        assertTrue(tick.isChecked());
        assertTrue(clearAll(activity).isVisible());
    }

    @Test
    public void eachDayOpensItsFourExercises() {
        Intent day1 = openDay(0);
        assertEquals(ExerciseListActivity.class.getName(), day1.getComponent().getClassName());
        assertEquals("Day 1", ((Workout) day1.getParcelableExtra("object")).getName());
        // Values index into training_list_title. Day 1 runs exercises 13, 12, 3 and 4 in that
        // order, and the following lines pin days 4, 7, 13 and 15 the same way.
        assertEquals(List.of(exercises[13], exercises[12], exercises[3], exercises[4]), titles(day1));
        assertEquals(List.of(exercises[10], exercises[9], exercises[8], exercises[5]), titles(openDay(3)));
        assertEquals(List.of(exercises[7], exercises[6], exercises[0], exercises[2]), titles(openDay(6)));
        assertEquals(List.of(exercises[11], exercises[8], exercises[7], exercises[6]), titles(openDay(12)));
        assertEquals(List.of(exercises[8], exercises[5], exercises[0], exercises[3]), titles(openDay(14)));
    }

    @Test
    public void lastRowOpensPlanScreenAndClosesList() {
        DaysListActivity activity = days();
        dayRow(activity, 15).performClick();

        assertEquals(ExercisePlanActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening the plan screen also finishes the day list.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearAllIsHiddenUntilADayIsDone() {
        assertFalse(clearAll(days()).isVisible());
    }

    @Test
    public void clearAllAsksAndYesClearsEveryDayWhileNoKeepsThem() {
        // Two days are marked done. No must keep them, and Yes must empty the store.
        done.edit().putInt("Day 1", 1).putInt("Day 5", 1).commit();
        DaysListActivity activity = days();

        shadowOf(activity).clickMenuItem(R.id.clear_all);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to Clear All?", shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog without touching the store.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, done.getInt("Day 5", 0));

        shadowOf(activity).clickMenuItem(R.id.clear_all);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // getAll().isEmpty() shows that Yes removes every key, not only the two days. Afterwards
        // clear_all hides and Day 1's tick is invisible again.
        assertTrue(done.getAll().isEmpty());
        assertFalse(clearAll(activity).isVisible());
        assertEquals(View.INVISIBLE, dayRow(activity, 0).findViewById(R.id.daily_checkbox).getVisibility());
    }

    @Test
    public void dayExercisesListCountsAndStartOpensExerciseScreen() {
        Intent day = openDay(0);
        // Feeds Day 1's intent straight to ExerciseListActivity, so it receives the same Workout
        // extra.
        ExerciseListActivity activity = Robolectric.buildActivity(ExerciseListActivity.class, day).setup().get();
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(exercises[13], ((TextView) row.findViewById(R.id.title_exercise)).getText().toString());
        // The duration column shows the raw count from beginners_days_list_time for that exercise,
        // as a string.
        assertEquals("" + app.getResources().getIntArray(R.array.beginners_days_list_time)[13], ((TextView) row.findViewById(R.id.title_duration)).getText().toString());
        activity.findViewById(R.id.start).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartExerciseActivity.class.getName(), start.getComponent().getClassName());
        // Start passes the same Workout on to StartExerciseActivity and finishes the list.
        assertEquals(titles(day), titles(start));
        assertTrue(activity.isFinishing());
    }

    private StartExerciseActivity exerciseScreen() {
        // Retargets Day 1's intent at StartExerciseActivity and keeps its Workout extra.
        return exerciseScreen(openDay(0).setClass(app, StartExerciseActivity.class));
    }

    private StartExerciseActivity exerciseScreen(Intent intent) {
        // Adds the sensor before the activity is built, so that the activity finds a proximity
        // sensor to listen to when it starts.
        shadowOf(sensors).addSensor(proximity);
        StartExerciseActivity activity = Robolectric.buildActivity(StartExerciseActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private void reading(float value) {
        // Sends one reading to every listener registered on sensors. The value is a proximity
        // distance; these tests use 0 for near and 5 for far.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(proximity).setValues(new float[]{value}).build());
    }

    private String counter(StartExerciseActivity activity) {
        return ((TextView) activity.findViewById(R.id.circularTextView)).getText().toString();
    }

    private boolean animating(StartExerciseActivity activity) {
        // True while the background AnimationDrawable of the exercise image is running. The cast
        // assumes the exercise is animated.
        return ((AnimationDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getBackground()).isRunning();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void exerciseScreenShowsFirstExerciseWithItsCircledCount() {
        StartExerciseActivity activity = exerciseScreen();
        int[] counts = app.getResources().getIntArray(R.array.beginners_days_list_time);
        // Day 1's exercise indexes, as pinned by eachDayOpensItsFourExercises. The four counter
        // buttons must show those exercises' counts in order.
        int[] day1 = {13, 12, 3, 4};

        assertEquals(exercises[13], activity.getSupportActionBar().getTitle());
        assertEquals("" + counts[13], counter(activity));
        for (int i = 0; i < 4; i++) {
            int id = new int[]{R.id.button_counter_1, R.id.button_counter_2, R.id.button_counter_3, R.id.button_counter_4}[i];
            assertEquals("" + counts[day1[i]], ((Button) activity.findViewById(id)).getText().toString());
        }
        View circle = activity.findViewById(R.id.circularTextView);
        Bitmap bitmap = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(bitmap));
        // Native graphics makes the pixels real, so the circle's colour can be sampled at its top
        // edge and at a point a fifth of the way down.
        assertEquals(Color.parseColor("#8E0000"), bitmap.getPixel(circle.getWidth() / 2, 1));
        assertEquals(Color.parseColor("#C62828"), bitmap.getPixel(circle.getWidth() / 2, circle.getHeight() / 5));
    }

    @Test
    public void startCountsEachProximityReadingOfZeroDownToUp() {
        StartExerciseActivity activity = exerciseScreen();
        // A reading before start changes nothing, and the counter shows 12, the count of Day 1's
        // first exercise.
        reading(0);
        assertEquals("12", counter(activity));

        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(animating(activity));
        // After start, the nth near reading shows count − n + 1. With 12 reps the first shows 12,
        // the twelfth 1, and the thirteenth UP!, which also stops the animation. Far readings
        // never change the number, and readings after UP! are ignored.
        for (int expected = 12; expected >= 1; expected--) {
            reading(0);
            assertEquals("" + expected, counter(activity));
            reading(5);
            assertEquals("" + expected, counter(activity));
        }
        reading(0);
        assertEquals("UP!", counter(activity));
        assertFalse(animating(activity));
        reading(0);
        assertEquals("UP!", counter(activity));
    }

    @Test
    public void startCountsOverAStillImage() {
        // ex_1 is passed in both drawable positions, so the screen must count without an
        // AnimationDrawable. With a count of 8, the first near reading shows 8.
        Exercise still = new Exercise("Day 1", exercises[0], "", R.drawable.ex_1, R.drawable.ex_1, 8);
        Workout day = new Workout(List.of(still, still, still, still), "Day 1", 0, 0);
        StartExerciseActivity activity = exerciseScreen(new Intent(app, StartExerciseActivity.class).putExtra("object", day));
        activity.findViewById(R.id.btn_start).performClick();
        reading(0);

        assertEquals("8", counter(activity));
    }

    @Test
    public void pauseStopsCountingAndResumeGoesOn() {
        StartExerciseActivity activity = exerciseScreen();
        Button pause = activity.findViewById(R.id.btn_pause);
        activity.findViewById(R.id.btn_start).performClick();
        reading(0);

        // While paused the label reads RESUME, the animation stops, and near readings are ignored.
        // After resuming, the next near reading moves on from 12 to 11, so the reading taken
        // during the pause did not count.
        pause.performClick();
        assertEquals("RESUME", pause.getText().toString());
        assertFalse(animating(activity));
        reading(0);
        assertEquals("12", counter(activity));

        pause.performClick();
        assertEquals("PAUSE", pause.getText().toString());
        assertTrue(animating(activity));
        reading(0);
        assertEquals("11", counter(activity));
    }

    @Test
    public void skipMovesOnAndFinishMarksTheDayDone() {
        StartExerciseActivity activity = exerciseScreen();
        Button skip = activity.findViewById(R.id.btn_skip);

        // The first skip moves to Day 1's second exercise, index 12. button_counter_2 then shows
        // grey_300 and button_counter_1 shows viewBg.
        skip.performClick();
        assertEquals(exercises[12], activity.getSupportActionBar().getTitle());
        assertEquals(app.getResources().getColor(R.color.grey_300), ((ColorDrawable) activity.findViewById(R.id.button_counter_2).getBackground()).getColor());
        assertEquals(app.getResources().getColor(R.color.viewBg), ((ColorDrawable) activity.findViewById(R.id.button_counter_1).getBackground()).getColor());
        skip.performClick();
        // After the second skip the label still reads SKIP. The third skip reaches the last
        // exercise and turns the label to FINISH, and the fourth press finishes.
        assertEquals("SKIP", skip.getText().toString());
        skip.performClick();
        assertEquals("FINISH", skip.getText().toString());
        skip.performClick();

        // Finishing writes 1 under Day 1 in day_complete_time, and a fresh day list then shows Day
        // 1's tick.
        assertEquals(1, done.getInt("Day 1", 0));
        assertTrue(activity.isFinishing());
        assertEquals(View.VISIBLE, dayRow(days(), 0).findViewById(R.id.daily_checkbox).getVisibility());
    }

    @Test
    public void planChoiceResetsDaysStoresPlanAndOpensDayList() {
        // Each plan pairs the stored plan name with its button id, kept as a string so both fit in
        // one array and parsed back before the click.
        String[][] plans = {{"Beginners Plan", "" + R.id.beginner_plan}, {"Advanced Plan", "" + R.id.advance_plan}};
        for (String[] plan : plans) {
            // Seeds a done day in every round, so each plan choice has to clear it again.
            done.edit().putInt("Day 3", 1).commit();
            ExercisePlanActivity activity = Robolectric.buildActivity(ExercisePlanActivity.class).setup().get();
            activity.findViewById(Integer.parseInt(plan[1])).performClick();

            assertFalse(done.contains("Day 3"));
            // The plan name is stored in the same preference file, under day_workout_plan.
            assertEquals(plan[0], done.getString("day_workout_plan", null));
            assertEquals(DaysListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void planScreenUpArrowClosesIt() {
        ExercisePlanActivity activity = Robolectric.buildActivity(ExercisePlanActivity.class).setup().get();
        // android.R.id.home is the up arrow, and clicking it must finish the plan screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        assertTrue(activity.isFinishing());
    }
}
