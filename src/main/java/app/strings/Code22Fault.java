/*
 * A ReportFault subtype that only passes its message to the parent constructor.
 */
package app.strings;

/**
 * CrashReporter creates this for code 22.
 */
public class Code22Fault extends ReportFault
{
    public Code22Fault(String msg) {
        super(msg);
    }
}
