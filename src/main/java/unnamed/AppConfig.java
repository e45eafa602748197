/*
 * Static fields that any code in the app can read or change: an enabled flag, two address strings
 * and a list of recent items.
 */
package unnamed;

import java.util.ArrayList;

public class AppConfig {

    public static boolean enabled = true;
    public static String siteUrl = "https://sites.google.com/view/sample-developer/home";
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static ArrayList<String> recentItems = new ArrayList<>();
}
