/*
 * Bound service that returns one SecondaryBinderStub, built with this service at construction, for
 * every bind intent. The stub calls back into this service's native methods.
 */
package app.strings;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SecondaryService extends Service
{
    private final BinderStub binder = new SecondaryBinderStub(this);

    @Override
    public IBinder onBind(Intent arg) {
        return this.binder;
    }

    public native int a();

    public native IBinder a(Intent intent);

    public native boolean b();

    public native int c();

    public native int d();
}
