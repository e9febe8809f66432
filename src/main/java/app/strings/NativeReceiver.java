/*
 * Passes each broadcast's context and intent to the private native a, with no filtering in Java.
 */
package app.strings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NativeReceiver extends BroadcastReceiver
{

    @Override
	public void onReceive(Context context, Intent intent)
    {
        this.a(context, intent);
    }

    private native void a(Context arg, Intent intent);
}
