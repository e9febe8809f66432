package androidx.lifecycle.viewmodel.savedstate;

import app.strings.NativeStrings;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int view_tree_saved_state_registry_owner = 0;
        public static final int view_tree_view_model_store_owner = 0;

        static {
            NativeStrings.init(id.class, 1551);
        }

        private id() {
        }
    }
}
