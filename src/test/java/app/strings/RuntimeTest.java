/*
 * Under Robolectric, checks that booting the host installs CoreApplication and a CrashReporter
 * handler, and that CrashReporter.reportCrash turns each report string into an exception whose
 * class depends on the report.
 */
package app.strings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Start;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RuntimeTest {
    @Test
    public void protectionRuntimeAttachesTheApplicationAtItsStart() {
        Start.boot();
        assertTrue(RuntimeEnvironment.getApplication() instanceof CoreApplication);
        // the library's stand-in gives CrashReporter its handler when NativeLoader attaches the
        // application (once a process: the sandbox keeps NativeLoader from the first test on)
        assertTrue(CrashReporter.getHandler() != null);
    }

    @Test
    public void faultReportsBecomeTheFaultOfTheirCode() {
        List<Throwable> faults = new ArrayList<>();
        // setHandler returns the previous handler, and it is put back after the loop so that later
        // crashes are not collected into this list.
        Thread.UncaughtExceptionHandler before = CrashReporter.setHandler((thread, fault) -> faults.add(fault));
        // The expected list pairs with the ten reports in order: 00a NativeFault, 03b and 17c
        // Code3Fault, 09d and 11e StackFault, 1Cf ExtractException, 1ag AssertFault, 16h
        // Code22Fault, and both 19i and x UnknownFault.
        for (String report : new String[] {"00a", "03b", "17c", "09d", "11e", "1Cf", "1ag", "16h", "19i", "x"}) {
            CrashReporter.reportCrash(report);
        }
        CrashReporter.setHandler(before);
        StringBuilder kinds = new StringBuilder();
        for (Throwable fault : faults) {
            kinds.append(fault.getClass().getSimpleName()).append(' ');
        }
        assertEquals("NativeFault Code3Fault Code3Fault StackFault StackFault ExtractException AssertFault Code22Fault"
                + " UnknownFault UnknownFault ", kinds.toString());
        // The sixth fault keeps the whole report string, leading characters included, as its
        // message.
        assertEquals("1Cf", faults.get(5).getMessage());
    }
}
