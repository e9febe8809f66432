/*
 * Finds and unpacks the native library "strings". getSourceName reads the APK path out of the
 * class loader's manifest URL, and extract copies lib/<abi>/libstrings.so from that APK to a
 * target file. extract takes getSourceName's result as it is, and throws IOException when that
 * result is null or when no ABI matches.
 */
package app.strings;

import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Says which native library the loader wants, which APK holds it and where it is extracted to
 * when the system loader cannot find it.
 */
public class ApkLibLocator
{
    public static String getLibraryName() {
        return "strings";
    }

    /** The APK that holds this class, or null when it cannot be told. */
    public String getSourceName() {
        URL manifest = ApkLibLocator.class.getClassLoader().getResource("AndroidManifest.xml");
        if (manifest == null || !manifest.getPath().contains("!")) {
            return null;
        }
        String path = manifest.getPath();
        // For a path like file:/data/app/x/base.apk!/AndroidManifest.xml, the text between the
        // first ':' and the first '!' gives /data/app/x/base.apk.
        return path.substring(path.indexOf(':') + 1, path.indexOf('!'));
    }

    public String getOutputDirectory() {
        return System.getProperty("java.io.tmpdir");
    }

    /** Copies the library of the first supported ABI that the APK holds to the target path. */
    public void extract(String source, String target) throws IOException {
        if (source == null) {
            throw new IOException("no APK to extract " + getLibraryName() + " from");
        }
        try (ZipFile apk = new ZipFile(source)) {
            // SUPPORTED_ABIS lists the most preferred ABI first, so the best match is copied and
            // the return below ends the search.
            for (String abi : Build.SUPPORTED_ABIS) {
                ZipEntry entry = apk.getEntry("lib/" + abi + "/lib" + getLibraryName() + ".so");
                if (entry == null) {
                    continue;
                }
                // Parent directories are created first so that FileOutputStream can open the
                // target file.
                new File(target).getParentFile().mkdirs();
                try (InputStream in = apk.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                }
                return;
            }
        }
        throw new IOException("lib" + getLibraryName() + ".so is not in " + source);
    }
}
