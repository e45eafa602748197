/*
 * Robolectric tests of CategoryActivity: its four-tile grid, where each tile leads, the share and
 * like menu items, and the reminder that leaving the screen schedules. Each test builds a fresh
 * activity through categories(), which also drains the main looper so the grid's view holders
 * exist. Tile taps are read back as the next started intent. The reminder tests inspect the alarm
 * and notification shadows, and one of them seeds the reminder flag through PrefsHelper's private
 * prefs field.
 */
package com.norteto.pushups.workout.powerups.homeworkouts.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norteto.pushups.workout.powerups.homeworkouts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Calendar;

import unnamed.AppContext;
import unnamed.PrefsHelper;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fixed screen size gives the grid a known layout. The tests look up view holders for
 * positions 0 to 3, and those exist only for tiles that are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CategoryScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private CategoryActivity categories() {
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        // Without idling, work the activity posted during setup would not have run before the grid
        // is read.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private Intent openedByTile(CategoryActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Clicks card_view inside the tile rather than the row itself. getNextStartedActivity then
        // pops the intent that the click started, or null if none.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.card_view).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsFourColouredTilesInTwoColumns() {
        CategoryActivity activity = categories();
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        String[] names = app.getResources().getStringArray(R.array.category_name);
        int[] colours = {R.color.bg1, R.color.bg2, R.color.bg3, R.color.bg4};

        // Two columns for four items makes a 2×2 grid.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(i);
            assertEquals(names[i], ((TextView) row.itemView.findViewById(R.id.text_cattitle)).getText().toString());
            // Tile i's card background must be the resolved colour bg1 to bg4 in order. The cast
            // assumes a plain ColorDrawable background.
            assertEquals(app.getResources().getColor(colours[i]), ((ColorDrawable) row.itemView.findViewById(R.id.card_view).getBackground()).getColor());
        }
    }

    @Test
    public void tilesOpenDaysExercisesFoodAndCalculator() {
        CategoryActivity activity = categories();

        assertEquals(DaysListActivity.class.getName(), openedByTile(activity, 0).getComponent().getClassName());
        Intent exercises = openedByTile(activity, 1);
        assertEquals(CategorySubListActivity.class.getName(), exercises.getComponent().getClassName());
        // Tiles 1 and 2 open the same list activity and differ only in the category extra: 0 for
        // exercises and 1 for food. The default of -1 makes a missing extra fail.
        assertEquals(0, exercises.getIntExtra("category", -1));
        assertEquals(1, openedByTile(activity, 2).getIntExtra("category", -1));
        assertEquals(CalculatorActivity.class.getName(), openedByTile(activity, 3).getComponent().getClassName());
    }

    @Test
    public void menuSharesAndOpensTheStoreLink() {
        CategoryActivity activity = categories();
        // The expected link is the prefix with the package name appended directly.
        String link = AppContext.playStoreLink + activity.getPackageName();

        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is fixed: a space followed by the link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + link));

        shadowOf(activity).clickMenuItem(R.id.like_us);
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals(link, like.getDataString());
    }

    @Test
    public void backSchedulesDailyReminderWhoseNotificationOpensCategories() {
        CategoryActivity activity = categories();
        // Read before onBackPressed, so the expected time is taken no later than the moment the
        // alarm is set.
        Calendar tomorrow = Calendar.getInstance();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
        assertEquals(24 * 60 * 60 * 1000L, alarm.getIntervalMs());
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Seconds and milliseconds are cleared and both sides are divided by 60000, so the check
        // works to the minute: the alarm must be due tomorrow at the current hour and minute.
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        assertEquals(tomorrow.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);

        // fireAlarm sends the alarm's pending intent. Idling runs the resulting work, after which
        // notification id 1 must exist.
        alarms.fireAlarm(alarm);
        shadowOf(getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("It's time for Push-up challenge", notification.extras.getString(Notification.EXTRA_TITLE));
        // FLAG_AUTO_CANCEL makes a tap on the notification dismiss it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The saved intent behind contentIntent shows which activity a tap on the notification
        // opens.
        assertEquals(CategoryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void backWithReminderFlagSetSchedulesNothing() throws Exception {
        // Reads PrefsHelper's private prefs field by reflection. The test then writes into the
        // same SharedPreferences instance that getInstance hands out to the activity.
        Field field = PrefsHelper.class.getDeclaredField("prefs");
        field.setAccessible(true);
        SharedPreferences prefs = (SharedPreferences) field.get(PrefsHelper.getInstance(app));
        // commit writes synchronously, so the flag is stored before the activity is built.
        prefs.edit().putBoolean("enable_daily_reminder", true).commit();
        try {
            CategoryActivity activity = categories();
            activity.onBackPressed();

            assertTrue(activity.isFinishing());
            assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        } finally {
            // Runs in finally so the flag does not leak into other tests that share the
            // application. clear() removes every key, not only this one.
            prefs.edit().clear().commit();
        }
    }
}
