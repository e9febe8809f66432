/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 12 or 13.
 */
package app.strings;

public class ProcessFault extends ReportFault
{
    public ProcessFault(String msg) {
        super(msg);
    }
}
