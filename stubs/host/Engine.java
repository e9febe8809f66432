package host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Stand-in for the game engine (the native Cocos2d-x host): keeps and prints each callback that reaches it. */
public final class Engine {
    private static final List<String> calls = new ArrayList<>();

    private Engine() {}

    public static synchronized void call(String name, Object... args) {
        String line = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        calls.add(line);
        System.out.println("engine <- " + line);
    }

    public static synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
    }
}
