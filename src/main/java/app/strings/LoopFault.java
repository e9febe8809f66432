/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 15.
 */
package app.strings;

public class LoopFault extends ReportFault
{
    public LoopFault(String msg) {
        super(msg);
    }
}
