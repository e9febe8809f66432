/*
 * RemoteInterface implementation holding an IBinder, which asBinder returns. Its four interface
 * methods are native, with no Java handling.
 */
package app.strings;

import android.os.IBinder;

public class RemoteServiceProxy implements RemoteInterface
{
    private IBinder binder;

    public RemoteServiceProxy(IBinder arg) {
        this.binder = arg;
    }

    @Override
	public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public native boolean a();

    @Override
    public native int b();

    @Override
    public native int c();

    @Override
    public native int d();
}
