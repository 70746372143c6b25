/*
 * Static helpers that send an error with its exception, or an info message, to the Android log
 * under the tag ArbLangGlobal.
 */
package arb.mhm.arbactivity;

import android.util.Log;

public class ArbLangGlobal
{
	public static void addError(String id, Exception e)
	{
		Log.e("ArbLangGlobal", id, e);
	}

	public static void addMes(String mes)
	{
		Log.i("ArbLangGlobal", mes);
	}
}
