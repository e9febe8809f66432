/*
 * Fallback fault for unmatched hex prefixes and for null or shorter-than-two-character reports.
 */
package app.strings;

public class UnknownFault extends ReportFault
{
    public UnknownFault(String msg) {
        super(msg);
    }
}
