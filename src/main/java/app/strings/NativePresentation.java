/*
 * Presentation shown on a given Display. Its cancel override calls native a and never calls the
 * base cancel.
 */
package app.strings;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class NativePresentation extends Presentation
{


    public NativePresentation(Context outerContext, Display display)
    {
        super(outerContext, display);
    }

    @Override
	public void cancel() {
        this.a();
    }

    private native void a();
}
