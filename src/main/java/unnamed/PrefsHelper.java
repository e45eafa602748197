/*
 * A lazily created singleton over one private SharedPreferences file, read through getFlag.
 * getInstance is synchronized, so simultaneous first calls still create only one instance. The
 * context from the first call is the one used; contexts passed later are ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    public static synchronized PrefsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsHelper(context);
        }
        return instance;
    }

    private PrefsHelper(Context appContext) {
        prefs = appContext.getSharedPreferences("com.example.app.PREF_NAME", Context.MODE_PRIVATE);
    }

    public boolean getFlag(String key) {
        // A key that is absent reads as false.
        return prefs.getBoolean(key, false);
    }
}
