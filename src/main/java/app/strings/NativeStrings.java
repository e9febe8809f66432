/*
 * Every wrapper calls one of two static natives. The int forms return native a(id) for a numeric
 * id, and the Class forms pass a class and an int to the void native a. The aliases differ only in
 * name.
 */
package app.strings;

public class NativeStrings
{
    public static native String a(int arg);

    public static native void a(Class arg, int arg2);

    public static String get(int arg) { return a(arg); }

    public static String getString(int arg) { return a(arg); }

    public static String decode(int arg) { return a(arg); }

    public static void init(Class arg, int arg2) { a(arg, arg2); }

    public static void initFields(Class arg, int arg2) { a(arg, arg2); }

    public static void initStrings(Class arg, int arg2) { a(arg, arg2); }

    public static void register(Class arg, int arg2) { a(arg, arg2); }

    public static void registerClass(Class arg, int arg2) { a(arg, arg2); }

    public static void load(Class arg, int arg2) { a(arg, arg2); }
}
