/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 1A.
 */
package app.strings;

public class AssertFault extends ReportFault
{
    public AssertFault(String msg) {
        super(msg);
    }
}
