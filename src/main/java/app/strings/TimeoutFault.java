/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 07.
 */
package app.strings;

public class TimeoutFault extends ReportFault
{
    public TimeoutFault(String msg) {
        super(msg);
    }
}
