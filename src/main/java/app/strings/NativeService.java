/*
 * Bound service that returns the same ServiceBinderStub, built with this service, for every bind
 * intent. That stub forwards its calls to this service's native methods.
 */
package app.strings;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NativeService
    extends Service
{
    private final BinderStub binder = new ServiceBinderStub(this);

    @Override
    public IBinder onBind(Intent arg) {
        return this.binder;
    }

    public native int a();

    public native IBinder a(Intent arg);

    public native boolean b();

    public native int c();

    public native int d();
}
