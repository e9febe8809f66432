/*
 * Unchecked base type for every fault CrashReporter builds; it carries only the message text.
 */
package app.strings;

public class ReportFault
        extends RuntimeException
{

    public ReportFault(String msg) {
        super(msg);
    }
}
