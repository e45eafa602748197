/*
 * Holds static values that any screen can read or reassign: an application context, a prefix for
 * store links, and two fixed tables of descriptions whose indexes follow string-array resources.
 * Nothing here is computed; the tables are plain literals.
 */
package unnamed;

import android.content.Context;

/**
 * Values every screen shares: the application context that FatBurnApplication publishes, the
 * store link that a package name is appended to, and one description per entry of
 * training_list_title and of food_name, at the same index.
 */
public class AppContext {

    /**
     * Static, so it lives as long as the process and is shared by every activity. It is null until
     * something assigns it.
     */
    public static Context context;
    /**
     * Callers append a package name directly, with nothing in between, as CategoryScreenTest does
     * when it builds the expected link.
     */
    public static String playStoreLink = "https://play.google.com/store/apps/details?id=";

    /**
     * Fourteen entries, where index i describes entry i of training_list_title. Adding or
     * reordering an exercise there means doing the same here, or descriptions land on the wrong
     * exercise.
     */
    public static String[] exerciseDescriptions = {
            "Hands wider than your shoulders. Lower your chest to the floor and push back up.",
            "Hands close together under your chest, elbows along your body.",
            "One hand a little ahead of the other. Swap them after each set.",
            "Hands on a bench or step, body straight from head to heels.",
            "Hands under your shoulders, body straight. Lower your chest to the floor and push up.",
            "Thumbs and index fingers touching in a diamond under your chest.",
            "Feet on a bench or step, hands on the floor under your shoulders.",
            "Bring one knee to its elbow as you lower, then change sides.",
            "Hips high, body in an upside-down V. Lower your head towards the floor.",
            "Start with hips high, swoop your chest forward and low, then arch up.",
            "At the top of each push-up, touch the opposite shoulder with one hand.",
            "Hands wide, shift your weight to one arm while the other stays straight.",
            "Knees on the floor, body straight from head to knees.",
            "Stand facing a wall, hands on it at shoulder height. Bend your elbows and push back."
    };

    /**
     * Six entries, aligned by index with food_name in the same way. ListsTest builds a food detail
     * from index 0.
     */
    public static String[] foodDescriptions = {
            "Quick energy before a workout, and potassium for your muscles.",
            "Slow carbohydrates and fibre that keep you going for hours.",
            "Protein of high quality for muscle repair.",
            "Lean protein with little fat.",
            "Healthy fats, protein and magnesium in a handful.",
            "Iron, vitamins and hardly any calories."
    };
}
