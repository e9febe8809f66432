/*
 * Turns a native crash report string into a typed ReportFault and logs it on API 26 and above. It
 * then hands the fault to the uncaught-exception handler stored by setHandler. That handler must
 * be set before reportCrash runs, because reportCrash calls it directly. The fault type comes from
 * the report's two-character hex prefix, and getReport reads report text from the descriptor held
 * in fd. The static block sets fd to -1 and runs NativeLoader's one-time setup.
 */
package app.strings;

import android.os.Build;
import android.util.Log;

public class CrashReporter
{
    private static final String tag;
    /**
     * Receives every fault from reportCrash; only setHandler assigns it.
     */
    private static Thread.UncaughtExceptionHandler handler;
    /**
     * Starts at -1 from the static block, and readFdContents adopts whatever value it holds.
     */
    private static int fd;

    public static Thread.UncaughtExceptionHandler setHandler(Thread.UncaughtExceptionHandler arg) {
        CrashReporter.handler = arg;
        return arg;
    }

    public static void startReporter()
    {
        new ReportThread().start();
    }

    public static void reportCrash(String data)
    {
        // The fault is built once, so the same object is both logged and passed to the handler.
        ReportFault fault = createFault(data);

        // Logging happens only on API level 26 or higher; on older releases the fault goes
        // straight to the handler.
        if (Build.VERSION.SDK_INT >= 26)
        {
            // The tag and message are built from XOR-derived characters at run time. Each entry
            // depends on one set earlier, so the assignment order must stay as written.
            char[] tagChars = new char[6];
            tagChars[2] = (char)(0x792A ^ 0x795A);
            tagChars[3] = (char)(tagChars[2] ^ 0x1F);
            tagChars[4] = (char)(tagChars[2] ^ 2);
            tagChars[1] = (char)(tagChars[2] ^ 21);
            tagChars[5] = (char)(tagChars[4] ^ 6);
            tagChars[0] = (char)(tagChars[1] ^ 55);
            String s = new String(tagChars);
            String tag = s.intern();

            char[] msgChars = new char[9];
            msgChars[7] = (char)(0xFFFFA14E ^ 0xFFFFA174);
            msgChars[2] = (char)(msgChars[7] ^ 0x53);
            msgChars[4] = (char)(msgChars[7] ^ 0x53);
            msgChars[0] = (char)(msgChars[4] ^ 0x2C);
            msgChars[6] = (char)(msgChars[2] ^ 14);
            msgChars[1] = (char)(msgChars[6] ^ 0x1F);
            msgChars[5] = (char)(msgChars[0] ^ 0x2B);
            msgChars[3] = (char)(msgChars[5] ^ 26);
            msgChars[8] = (char)(msgChars[0] ^ 0x65);
            String s2 = new String(msgChars);
            String msg = s2.intern();

            Log.e(tag, msg, fault);
        }
        // The handler runs on whichever thread called reportCrash.
        handler.uncaughtException(Thread.currentThread(), fault);
    }

    public static int getFd() {
        return CrashReporter.fd;
    }

    // The first two characters are a hex code selecting the fault type.
    private static ReportFault createFault(String data)
    {
        ReportFault fault;
        // Null, empty or one-character input skips the switch. The null test comes first, so the
        // later length checks never see null.
        if (data != null && !data.isEmpty() && data.length() >= 2) {
            // The prefix is parsed as hex but the cases are decimal. For example, "15" parses to
            // 21 and gives LoopFault, and "0A" gives 10 and StackFault. The whole string, prefix
            // included, becomes the message.
            final int i2 = Integer.parseInt(data.substring(0, 2), 16);
            switch(i2) {
                // Any code without its own case, such as "FF" (255), becomes UnknownFault.
                default:
                    fault = new UnknownFault(data);
                    break;
                case 0:
                    fault = new NativeFault(data);
                    break;
                case 1:
                    fault = new ArgumentFault(data);
                    break;
                case 2:
                    fault = new AbortFault(data);
                    break;
                case 21:
                    fault = new LoopFault(data);
                    break;
                case 3:
                case 23:
                    fault = new Code3Fault(data);
                    break;
                case 6:
                    fault = new LinkException(data);
                    break;
                case 7:
                    fault = new TimeoutFault(data);
                    break;
                case 18:
                case 19:
                    fault = new ProcessFault(data);
                    break;
                case 27:
                    fault = new Code27Fault(data);
                    break;
                case 4:
                    fault = new MemoryFault(data);
                    break;
                case 8:
                    fault = new SignalFault(data);
                    break;
                case 5:
                    fault = new ConfigException(data);
                    break;
                case 20:
                    fault = new ThreadFault(data);
                    break;
                case 28:
                    fault = new ExtractException(data);
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                    fault = new StackFault(data);
                    break;
                case 26:
                    fault = new AssertFault(data);
                    break;
                case 22:
                    fault = new Code22Fault(data);
                    break;
                case 24:
                    fault = new VerifyException(data);
                    break;
            }
        }
        else {
            // Short input keeps its text behind a one-character prefix, and a null report is
            // appended as the text "null".
            char[] msgChars = new char[1];
            msgChars[0] = (char)(0xFFFF974A ^ 0xFFFF976B);
            String msg = new String(msgChars).intern() + data;
            fault = new UnknownFault(msg);
        }
        return fault;
    }

    public static String getReport() {
        return readFdContents();
    }

    // Reads from the descriptor until a chunk ends with the terminator character, which is dropped.
    private static String readFdContents()
    {
        StringBuilder sb = new StringBuilder();
        java.io.BufferedReader reader = null;
        String result = null;
        try {
            // adoptFd takes ownership of the raw descriptor, and the AutoCloseInputStream closes
            // it when the reader is closed in the finally block.
            android.os.ParcelFileDescriptor descriptor =
                    android.os.ParcelFileDescriptor.adoptFd(fd);
            android.os.ParcelFileDescriptor.AutoCloseInputStream stream =
                    new android.os.ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            reader = new java.io.BufferedReader(new java.io.InputStreamReader(stream));
            // Reads blocks of up to 1024 chars. A return of -1 at end of stream ends the loop even
            // if no terminator was seen.
            int block = 1024;
            char[] buffer = new char[block];
            while(true) {
                int read = reader.read(buffer, 0, block);
                if (read <= 0) break;
                sb.append(buffer, 0 ,read);
                // Only the last character of the accumulated text is tested, so a terminator
                // appearing mid-text does not stop reading.
                char[] endChars = new char[]{(char)(0x87D ^ 0x85C)};
                if (!sb.toString().endsWith(new String(endChars)
                        .intern())) continue;
                sb.setLength(sb.length() - 1);
                break;
            }
        }
        catch (Exception ex) {
            // Any exception returns null and discards partial text, while the finally block still
            // closes the reader.
            return result;
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (Exception ex) {
                }
            }
        }
        // An empty read yields null rather than an empty string.
        if (sb.length() > 0) {
            result = sb.toString();
        }
        return result;
    }

    public static Thread.UncaughtExceptionHandler getHandler() {
        return CrashReporter.handler;
    }
    static {
        tag = "Report";
        CrashReporter.fd = -1;
        NativeLoader.ensureLoaded();
    }
}
