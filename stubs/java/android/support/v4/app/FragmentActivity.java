/*
 * Stand-in for the Android support library's FragmentActivity (no registry serves the support
 * library). Only what the app's activities use: it is a plain Activity.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
