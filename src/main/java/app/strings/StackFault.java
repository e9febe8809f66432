/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefixes 09 through 11.
 */
package app.strings;

public class StackFault extends ReportFault
{
    public StackFault(String msg) {
        super(msg);
    }
}
