/*
 * Four calls without parameters, on top of the asBinder method that IInterface already requires.
 */
package app.strings;

import android.os.IInterface;

/**
 * The service interface that both binders and the proxy implement; its calls end in native code.
 */
public interface RemoteInterface extends IInterface
{
    boolean a();

    int b();

    int c();

    int d();
}
