/*
 * Base Binder for RemoteInterface implementations. The constructor registers this object under
 * RemoteInterface's class name, so a same-process queryLocalInterface with that descriptor returns
 * it. Incoming transactions go to the native onTransact.
 */
package app.strings;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

public abstract class BinderStub
        extends Binder
        implements RemoteInterface
{
    private static final String descriptor = RemoteInterface.class.getName();

    @Override
	public IBinder asBinder()
	{
        return this;
    }

    public static native RemoteInterface a(IBinder binder);

    @Override
    public native boolean onTransact(int code, Parcel data, Parcel reply, int flags);

    public BinderStub() {
        this.attachInterface(this, descriptor);
    }
}
