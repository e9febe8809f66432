package app.strings;

public class NativeStrings
{
    /**
     * Both overloads are native. Callers here pass fixed numeric ids.
     */
    public static native String a(int arg);

    public static native void a(Class arg, int arg2);
}
