package example;

import android.app.Activity;

/** The example host app's own screen: the Activity it hands to the SDK. */
public class HostActivity extends Activity {
}
