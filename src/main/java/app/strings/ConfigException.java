/*
 * Subtype of ReportFault that passes its message straight to the superclass.
 */
package app.strings;

public class ConfigException extends ReportFault {
    public ConfigException(String msg) {
        super(msg);
    }
}
