/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 04.
 */
package app.strings;

public class MemoryFault extends ReportFault
{
    public MemoryFault(String msg) {
        super(msg);
    }
}
