/*
 * Subtype of ReportFault forwarding its message string to the superclass constructor.
 */
package app.strings;

public class LinkException extends ReportFault {
    public LinkException(String msg) {
        super(msg);
    }
}
