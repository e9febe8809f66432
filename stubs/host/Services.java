package host;

import java.util.ArrayList;
import java.util.List;

/**
 * The events that the stand-ins of the outside analytics, attribution and crash-report services
 * (Adjust, AppsFlyer, Facebook app events, Firebase Analytics, Bugsnag) get: each is printed as one
 * line ("adjust <- event ...") and kept for a test to read.
 */
public final class Services {
    private static final List<String> events = new ArrayList<>();

    private Services() {}

    public static synchronized void record(String service, Object... parts) {
        StringBuilder line = new StringBuilder(service).append(" <-");
        for (Object part : parts) {
            line.append(' ').append(part);
        }
        events.add(line.toString());
        System.out.println(line);
    }

    public static synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    public static synchronized void clear() {
        events.clear();
    }
}
