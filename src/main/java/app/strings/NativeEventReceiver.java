/*
 * Passes each broadcast's context and intent to the private native a, with no filtering in Java.
 */
package app.strings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NativeEventReceiver extends BroadcastReceiver
{

    @Override
	public void onReceive(Context arg, Intent intent)
    {
        this.a(arg, intent);
    }

    private native void a(Context arg, Intent arg2);
}
