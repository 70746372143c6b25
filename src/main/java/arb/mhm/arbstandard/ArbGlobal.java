/*
 * Static helpers that write a message to the Android log under the tag ArbGlobal; showMes also
 * shows it as a short Toast on the given Context.
 */
package arb.mhm.arbstandard;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ArbGlobal
{
	public static void addMes(String mes)
	{
		Log.i("ArbGlobal", mes);
	}

	public static void showMes(Context context, String mes)
	{
		addMes(mes);
		Toast.makeText(context, mes, Toast.LENGTH_SHORT).show();
	}
}
