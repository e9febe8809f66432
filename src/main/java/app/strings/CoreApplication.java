/*
 * Triggers NativeLoader's one-time setup when the class loads. It then passes this instance to
 * NativeLoader.onAttach once the base context is attached. onCreate ends by calling the
 * overridable empty hook onAppReady.
 */
package app.strings;

import android.app.Activity;
import android.content.Context;

import androidx.multidex.MultiDexApplication;

public class CoreApplication extends MultiDexApplication
{
    @Override
	public void attachBaseContext(Context arg) {
        super.attachBaseContext(arg);
        NativeLoader.onAttach(this);
    }

    @Override
	public void onCreate() {
        super.onCreate();
        this.onAppReady();
    }

    public void onAppReady()
    {
    }

    public static void onActivityCreated(Activity activity)
    {
    }

    static {
        NativeLoader.ensureLoaded();
        NativeLoader.ensureLoaded();
    }
}
