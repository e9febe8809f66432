/*
 * Loads a native library, first through the system library path and, if that fails, by extracting
 * a copy to a file and loading it from there. A static initializer runs NativeLoader.ensureLoaded
 * before any instance exists. The public load method sets sourceName and libraryPath, which the
 * private extract, loadNativeLibrary and deleteLibrary helpers then read, so those helpers must
 * run after the path is computed and in that order. With no ApkLibLocator, or no output directory
 * on it, load throws a RuntimeException whose message is built from a character array.
 */
package app.strings;

import java.io.File;
import java.io.IOException;

/**
 * provides the library loading function.
 */
public class NativeLibraryLoader {
    static {
        // Runs once, when the class is initialized, so it happens before the constructor or load
        // can run; an exception here surfaces as a class initialization error.
        NativeLoader.ensureLoaded();
    }

    /**
     * construct with ApkLibLocator.
     * @param config the config
     */
    public NativeLibraryLoader(ApkLibLocator config) {
        // The locator may be null; load then does no loading and throws instead.
        this.config = config;
    }

    /** the config. */
    private ApkLibLocator config = null;
    /** the source name. */
    private String sourceName = null;
    /** the library path. */
    private String libraryPath = null;
    /** set once the fallback loading by path is taken. */
    private static boolean loaded = false;

    private static String baseName(String path) {
        return new File(path).getName();
    }

    /**
     * Asks the locator to extract sourceName into libraryPath; both fields must already be set by
     * load, and an IOException from the locator passes out to load's caller.
     */
    private void extract() throws IOException {
        config.extract(sourceName, libraryPath);
    }

    private void deleteLibrary() {
        File file = new File(libraryPath);
        // File.delete returns false rather than throwing when the file cannot be removed, so in
        // that case the JVM is asked to remove it at exit instead.
        if (!file.delete()) {
            file.deleteOnExit();
        }
    }

    /**
     * The path is the output directory, then a fixed infix, the name from
     * ApkLibLocator.getLibraryName and a fixed suffix, joined with no separator added here.
     */
    private String decodeLibraryPath() {
        if (config.getOutputDirectory() != null) {
            String directory = config.getOutputDirectory();
            char[] infixChars = new char[4];
            infixChars[0] = (char) (0xffffbcfc ^ 0xffffbcd3);
            infixChars[1] = (char) (infixChars[0] ^ 0x43);
            infixChars[2] = (char) (infixChars[0] ^ 0x46);
            infixChars[3] = (char) (infixChars[2] ^ 0xb);
            String infix = new String(infixChars).intern();
            String libraryName = ApkLibLocator.getLibraryName();
            char[] suffixChars = new char[3];
            suffixChars[2] = (char) (0xffffea36 ^ 0xffffea59);
            suffixChars[1] = (char) (suffixChars[2] ^ 0x1c);
            suffixChars[0] = (char) (suffixChars[2] ^ 0x41);
            return directory + infix + libraryName + new String(suffixChars).intern();
        }
        // With no output directory there is nowhere to write the file, so no path is returned and
        // a RuntimeException is thrown with the message built from this array.
        char[] messageChars = new char[44];
        messageChars[11] = (char) (0xffff88c1 ^ 0xffff88a8);
        messageChars[17] = (char) (messageChars[11] ^ 0x1b);
        messageChars[10] = (char) (messageChars[11] ^ 0xf);
        messageChars[8] = (char) (messageChars[11] ^ 0x1d);
        messageChars[24] = (char) (messageChars[11] ^ 0x49);
        messageChars[40] = (char) (messageChars[8] ^ 0x15);
        messageChars[29] = (char) (messageChars[40] ^ 0x19);
        messageChars[3] = (char) (messageChars[40] ^ 0xd);
        messageChars[39] = (char) (messageChars[11] ^ 0x1b);
        messageChars[30] = (char) (messageChars[39] ^ 6);
        messageChars[0] = (char) (messageChars[30] ^ 0x37);
        messageChars[32] = (char) (messageChars[10] ^ 7);
        messageChars[27] = (char) (messageChars[3] ^ 0x4c);
        messageChars[16] = (char) (messageChars[3] ^ 5);
        messageChars[14] = (char) (messageChars[32] ^ 0x41);
        messageChars[5] = (char) (messageChars[8] ^ 0x54);
        messageChars[23] = (char) (messageChars[27] ^ 0x59);
        messageChars[26] = (char) (messageChars[14] ^ 0x4f);
        messageChars[18] = (char) (messageChars[8] ^ 0x11);
        messageChars[2] = (char) (messageChars[27] ^ 0x55);
        messageChars[21] = (char) (messageChars[27] ^ 0x4f);
        messageChars[7] = (char) (messageChars[40] ^ 0xe);
        messageChars[31] = (char) (messageChars[27] ^ 0x52);
        messageChars[15] = (char) (messageChars[32] ^ 5);
        messageChars[1] = (char) (messageChars[0] ^ 0x2c);
        messageChars[28] = (char) (messageChars[0] ^ 0x26);
        messageChars[34] = (char) (messageChars[27] ^ 0x54);
        messageChars[37] = (char) (messageChars[2] ^ 0x1c);
        messageChars[12] = (char) (messageChars[26] ^ 1);
        messageChars[42] = (char) (messageChars[39] ^ 0xb);
        messageChars[36] = (char) (messageChars[11] ^ 5);
        messageChars[20] = (char) (messageChars[10] ^ 0x12);
        messageChars[33] = (char) (messageChars[12] ^ 0xd);
        messageChars[6] = (char) (messageChars[29] ^ 0x16);
        messageChars[38] = (char) (messageChars[10] ^ 4);
        messageChars[25] = (char) (messageChars[28] ^ 0x11);
        messageChars[35] = (char) (messageChars[5] ^ 0);
        messageChars[41] = (char) (messageChars[2] ^ 7);
        messageChars[43] = (char) (messageChars[15] ^ 0x4a);
        messageChars[4] = (char) (messageChars[29] ^ 0x1c);
        messageChars[19] = (char) (messageChars[34] ^ 0x17);
        messageChars[22] = (char) (messageChars[33] ^ 0x11);
        messageChars[9] = (char) (messageChars[25] ^ 0x54);
        messageChars[13] = (char) (messageChars[32] ^ 5);
        String message = new String(messageChars).intern();
        throw new RuntimeException(message);
    }

    /**
     * Loads by absolute file path, unlike System.loadLibrary, which searches the library path by
     * name.
     */
    private void loadNativeLibrary() {
        System.load(libraryPath);
    }

    /**
     * load the library.
     * @throws IOException the error may happen.
     */
    public void load() throws IOException {
        if (config != null) {
            try {
                // A library the system loader cannot find (UnsatisfiedLinkError) or any Exception
                // from loadLibrary triggers the fallback.
                System.loadLibrary(ApkLibLocator.getLibraryName());
            } catch (Exception | UnsatisfiedLinkError er) {
                // fall back to extracting the library and loading it by path
                sourceName = config.getSourceName();
                // The path is computed before extraction so that extract, System.load and
                // deleteLibrary all act on the same file; if the locator has no output directory,
                // the RuntimeException from decodeLibraryPath leaves the catch block and nothing
                // is extracted.
                libraryPath = decodeLibraryPath();
                // Set before extraction, so it stays true even if extracting or loading by path
                // then fails.
                loaded = true;
                // If this throws an IOException, the load and delete steps are skipped and the
                // exception reaches the caller.
                extract();
                loadNativeLibrary();
                // Runs only after System.load returns; if that load throws UnsatisfiedLinkError,
                // the extracted file is left in place.
                deleteLibrary();
            }
            // Both the system load and the fallback end here with no result; failures show only as
            // thrown exceptions.
            return;
        }
        // Reached only when the locator is null: the message is this class's full name followed by
        // the text built below, thrown as a RuntimeException.
        String className = getClass().getName();
        char[] messageChars = new char[36];
        messageChars[29] = (char) (0x6c4a ^ 0x6c25);
        messageChars[21] = (char) (messageChars[29] ^ 3);
        messageChars[15] = (char) (messageChars[21] ^ 5);
        messageChars[22] = (char) (messageChars[15] ^ 0);
        messageChars[32] = (char) (messageChars[29] ^ 0x1d);
        messageChars[4] = (char) (messageChars[21] ^ 9);
        messageChars[10] = (char) (messageChars[32] ^ 0x52);
        messageChars[17] = (char) (messageChars[10] ^ 0x49);
        messageChars[6] = (char) (messageChars[17] ^ 0x1d);
        messageChars[33] = (char) (messageChars[21] ^ 0);
        messageChars[14] = (char) (messageChars[32] ^ 0x52);
        messageChars[19] = (char) (messageChars[17] ^ 0);
        messageChars[23] = (char) (messageChars[4] ^ 0x1f);
        messageChars[12] = (char) (messageChars[32] ^ 0x1d);
        messageChars[34] = (char) (messageChars[12] ^ 0x16);
        messageChars[7] = (char) (messageChars[33] ^ 0x4c);
        messageChars[20] = (char) (messageChars[19] ^ 8);
        messageChars[11] = (char) (messageChars[10] ^ 0x4e);
        messageChars[8] = (char) (messageChars[32] ^ 0x1b);
        messageChars[25] = (char) (messageChars[7] ^ 0x44);
        messageChars[35] = (char) (messageChars[20] ^ 0x4f);
        messageChars[5] = (char) (messageChars[15] ^ 0xa);
        messageChars[0] = (char) (messageChars[23] ^ 0x5a);
        messageChars[2] = (char) (messageChars[32] ^ 0x10);
        messageChars[30] = (char) (messageChars[23] ^ 0xa);
        messageChars[3] = (char) (messageChars[0] ^ 0x4a);
        messageChars[9] = (char) (messageChars[17] ^ 0x1a);
        messageChars[31] = (char) (messageChars[34] ^ 0x1c);
        messageChars[26] = (char) (messageChars[23] ^ 0x5a);
        messageChars[18] = (char) (messageChars[0] ^ 0x54);
        messageChars[24] = (char) (messageChars[21] ^ 9);
        messageChars[16] = (char) (messageChars[9] ^ 0x1d);
        messageChars[1] = (char) (messageChars[7] ^ 0x4f);
        messageChars[27] = (char) (messageChars[35] ^ 0x5e);
        messageChars[13] = (char) (messageChars[15] ^ 0x1d);
        messageChars[28] = (char) (messageChars[11] ^ 0x1c);
        String message = className + new String(messageChars).intern();
        throw new RuntimeException(message);
    }

}
