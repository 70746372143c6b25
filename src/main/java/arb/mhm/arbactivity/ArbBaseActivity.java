/*
 * An empty Activity subclass that adds nothing to android.app.Activity.
 */
package arb.mhm.arbactivity;

import android.app.Activity;

public class ArbBaseActivity extends Activity
{
}
