/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 14.
 */
package app.strings;

public class ThreadFault extends ReportFault
{
    public ThreadFault(String msg) {
        super(msg);
    }
}
