// Stands in for UpdateAppUtils (package update), an app-update helper that the app only initialises.
package update;

import android.content.Context;

public final class UpdateAppUtils {
    private UpdateAppUtils() {
    }

    /** Nothing to set up: the app starts no update through it. */
    public static void init(Context context) {
    }
}
