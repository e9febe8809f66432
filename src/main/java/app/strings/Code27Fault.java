/*
 * A ReportFault subtype that only passes its message to the parent constructor.
 */
package app.strings;

/**
 * CrashReporter creates this for code 27.
 */
public class Code27Fault extends ReportFault
{
    public Code27Fault(String msg) {
        super(msg);
    }
}
