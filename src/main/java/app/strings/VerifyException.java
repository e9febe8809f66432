package app.strings;

/**
 * Adds no state; the message goes unchanged to the ReportFault constructor.
 */
public class VerifyException extends ReportFault {
    public VerifyException(String msg) {
        super(msg);
    }
}
