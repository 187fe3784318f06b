/*
 * Stand-in for androidx.fragment's FragmentActivity (its AAR pulls a dozen others for one cast):
 * a plain Activity.
 */
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
