/*
 * On connect, converts the received IBinder with BinderStub.a and passes the result to native a.
 * Disconnection is ignored.
 */
package app.strings;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class ServiceLinkConnection implements ServiceConnection
{
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.a(BinderStub.a(binder));
    }

    @Override
    public void onServiceDisconnected(ComponentName name)
    {
    }

    private native void a(RemoteInterface arg);
    
}
