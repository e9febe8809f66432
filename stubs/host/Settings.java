package host;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The settings of a run: environment.properties beside this class (the device's side), then a
 * properties file named by the system property engine.settings. Keys
 * "string.N" give hidden string N another value (for example an address on this machine); the
 * stand-ins read their own keys (the account a sign-in answers with, ...).
 */
public final class Settings {
    private static Properties properties;

    private Settings() {}

    private static synchronized Properties properties() {
        if (properties == null) {
            properties = new Properties();
            try (InputStream in = Settings.class.getResourceAsStream("environment.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("settings: environment.properties", e);
            }
            String path = System.getProperty("engine.settings");
            if (path != null && !path.isEmpty()) {
                try (InputStream in = new FileInputStream(path)) {
                    properties.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("settings: " + path, e);
                }
            }
        }
        return properties;
    }

    public static String get(String key, String fallback) {
        return properties().getProperty(key, fallback);
    }

    /** Sets a value for the rest of the run; a test's own call. */
    public static void set(String key, String value) {
        properties().setProperty(key, value);
    }
}
