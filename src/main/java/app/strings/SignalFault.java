/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 08.
 */
package app.strings;

public class SignalFault extends ReportFault
{
    public SignalFault(String msg) {
        super(msg);
    }
}
