/*
 * ReportFault subtype that CrashReporter.createFault builds for hex prefix 01.
 */
package app.strings;

public class ArgumentFault extends ReportFault
{
    public ArgumentFault(String msg) {
        super(msg);
    }
}
