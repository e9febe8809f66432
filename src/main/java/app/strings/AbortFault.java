/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 02.
 */
package app.strings;

public class AbortFault extends ReportFault
{
    public AbortFault(String msg) {
        super(msg);
    }
}
