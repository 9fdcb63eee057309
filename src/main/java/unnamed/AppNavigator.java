/*
 * Sends the user to tab 1 of the main screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.jallenia.walke.ui.main.MainActivity;

public class AppNavigator {
    /** Opens the earn-gold tab (tab 1) of the main screen. */
    public static void openEarnPage(Activity activity) {
        // When already on the main screen, the tab is switched in place.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).selectTab(1);
        } else {
            // From any other screen, MainActivity is started with tab 1 in the business_data_tab
            // extra.
            activity.startActivity(new Intent(activity, MainActivity.class).putExtra("business_data_tab", 1));
        }
    }
}
