/*
 * Subtype of ReportFault that hands its message unchanged to the superclass.
 */
package app.strings;

public class ExtractException extends ReportFault {
    public ExtractException(String msg) {
        super(msg);
    }
}
