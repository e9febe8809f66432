package host;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the accounts that a user signs in with at the sign-in services (Firebase Auth,
 * Google, Facebook, Twitter, Apple, LINE), which are not rebuilt: the account is given by the
 * run's settings, and the services' stand-ins answer from it.
 *
 * <p>Settings keys:
 * <ul>
 *   <li>{@code account.id}: the account the user signs in with (default {@code player});</li>
 *   <li>{@code account.email}: its e-mail address (default {@code <account.id>@example.com});</li>
 *   <li>{@code account.name}: its display name (default the account id);</li>
 *   <li>{@code account.photo}: the address of its photo (default none);</li>
 *   <li>{@code account.result}: how the user ends a sign-in: {@code ok} (default), {@code cancel}
 *       (backs out of the service's sign-in screen) or {@code fail} (the service refuses the
 *       sign-in: screens, guest and custom-token sign-ins all fail);</li>
 *   <li>{@code account.session}: the services at which the account is already signed in when the
 *       run starts, comma separated: a Firebase provider id ({@code google.com},
 *       {@code facebook.com}, {@code twitter.com}, {@code anonymous}, or any OAuth provider id)
 *       and/or {@code line} (default none).</li>
 * </ul>
 *
 * <p>User ids, uids and tokens are made from the account and the service. Issued tokens are kept,
 * so that a service can tell whose token it is handed back, and refuse one it never issued.
 */
public final class Account {
    private static final Map<String, Account> issued = new HashMap<>();
    private static int serial;

    public final String id;
    public final String email;
    public final String name;
    public final String photo;

    private Account(String id, String email, String name, String photo) {
        this.id = id;
        this.email = email;
        this.name = name;
        this.photo = photo;
    }

    /** The account of the run's settings. */
    public static Account current() {
        String id = Settings.get("account.id", "player");
        return new Account(id, Settings.get("account.email", id + "@example.com"),
                Settings.get("account.name", id), Settings.get("account.photo", null));
    }

    /** How the user ends a sign-in: ok, cancel or fail. */
    public static String result() {
        return Settings.get("account.result", "ok");
    }

    /** The services at which the account is signed in when the run starts. */
    public static List<String> sessions() {
        String services = Settings.get("account.session", "").trim();
        return services.isEmpty() ? Collections.emptyList() : Arrays.asList(services.split("\\s*,\\s*"));
    }

    /** The account's stable id at a service: 32 hex digits made from the service and the account id. */
    public String subject(String service) {
        return digest(service + "/" + id).substring(0, 32);
    }

    /** A new token of that kind for a subject; each call gives another one. */
    public static synchronized String token(String kind, String subject) {
        return kind + "." + subject + "." + (++serial);
    }

    /** A new token of that kind for the account, kept so that {@link #holder} finds the account. */
    public static synchronized String issue(String kind, Account account) {
        String token = token(kind, account.subject(kind));
        issued.put(kind + " " + token, account);
        return token;
    }

    /** The account that a token of that kind was issued to, or null for a token never issued. */
    public static synchronized Account holder(String kind, String token) {
        return issued.get(kind + " " + token);
    }

    public static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
