/*
 * Loops on CrashReporter.getReport and passes each result to CrashReporter.reportCrash; the first
 * null return ends run, and with it the thread.
 */
package app.strings;

/**
 * Reads the native fault reports from CrashReporter's descriptor and hands each one to
 * reportCrash. It ends when nothing more can be read.
 */
public class ReportThread extends Thread
{
    public ReportThread() {
        // A daemon thread, so it never keeps the JVM from exiting.
        setDaemon(true);
    }

    @Override
    public void run() {
        String report;
        while ((report = CrashReporter.getReport()) != null) {
            CrashReporter.reportCrash(report);
        }
    }
}
