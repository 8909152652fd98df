/*
 * Tells whether a package is installed by asking the package manager for its info;
 * NameNotFoundException means it is not installed.
 */
package app.share;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

class SettingsReader {
    static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }
}
