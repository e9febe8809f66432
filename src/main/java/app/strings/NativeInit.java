/*
 * Holds a single static native entry point, a, with no Java logic.
 */
package app.strings;

public class NativeInit
{
	public static native void a();
}
