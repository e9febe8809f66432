package androidx.lifecycle.runtime;

import app.strings.NativeStrings;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int view_tree_lifecycle_owner;

        static {
            view_tree_lifecycle_owner = 0;
            NativeStrings.init(id.class, 1711);
        }

        private id() {
        }
    }
}
