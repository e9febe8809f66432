/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 00.
 */
package app.strings;

public class NativeFault extends ReportFault
{
    public NativeFault(String msg) {
        super(msg);
    }
}
