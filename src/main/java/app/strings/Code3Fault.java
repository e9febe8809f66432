/*
 * A ReportFault subtype that only passes its message to the parent constructor.
 */
package app.strings;

/**
 * CrashReporter creates this for code 3 and 23.
 */
public class Code3Fault extends ReportFault
{
    public Code3Fault(String msg) {
        super(msg);
    }
}
