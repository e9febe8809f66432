/*
 * Keeps a tag-to-view registry and a back stack of entries, each entry recording the views shown
 * together under one tag. A Transaction records show, close, hide, visibility and stack-entry
 * actions as Runnables; commit posts them, followed by a cleanup task, to a main-looper Handler,
 * where they run in order and share the transaction's views list and aborted flag. Popping and
 * removal also run on that handler, close the views of removed entries through the registry, and
 * notify stack-change listeners once per removed entry.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.ui.base.DialogFragmentView;
import com.naver.plug.ui.base.FragmentView;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class PlugFragmentManager {

    public interface StackChangeListener {
        public void onStackChanged();
    }

    /**
     * Created eagerly; getInstance recreates it only if it has become null. The constructor is
     * public, so separate managers can also exist.
     */
    private static PlugFragmentManager instance = new PlugFragmentManager();
    /**
     * Deferred work is posted here so it runs on the main thread in posting order.
     */
    private Handler mainHandler;

    private List<StackChangeListener> listeners;
    /**
     * Maps each tag to the view currently shown under it; lookups by view compare instances.
     */
    private HashMap<String, FragmentView> fragments;
    /**
     * Ordered bottom to top; index size-1 is the top entry.
     */
    private Vector<StackEntry> stack;

    public static Handler getHandler(PlugFragmentManager self) {
        return self.mainHandler;
    }

    public static void closeFragmentNow(PlugFragmentManager self, FragmentView fragment) {
        self.closeIfShowing(fragment);
    }

    public static Vector<StackEntry> getStack(PlugFragmentManager self) {
        return self.stack;
    }

    public static List<StackChangeListener> getListeners(PlugFragmentManager self) {
        return self.listeners;
    }

    public static HashMap<String, FragmentView> getFragments(PlugFragmentManager self) {
        return self.fragments;
    }

    public static PlugFragmentManager getInstance() {
        if (instance == null) {
            instance = new PlugFragmentManager();
        }

        return instance;
    }

    public PlugFragmentManager() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.listeners = new ArrayList<StackChangeListener>();
        this.fragments = new HashMap<String, FragmentView>();
        this.stack = new Vector<StackEntry>();
    }

    public Transaction beginTransaction() {
        return new Transaction();
    }

    /**
     * Closes the view only if it was still registered, so a view already closed through the
     * registry is not closed a second time.
     */
    private void closeIfShowing(FragmentView fragment) {
        String tag = removeFragment(fragment);

        if (tag != null) {
            fragment.close();
        }
    }

    public String removeFragment(FragmentView fragment) {
        String tag = findTag(fragment);

        if (tag != null) {
            this.fragments.remove(tag);
        }

        return tag;
    }

    /**
     * Linear scan comparing instances with ==, returning the first matching tag or null.
     */
    private String findTag(FragmentView fragment) {
        for (String tag : this.fragments.keySet()) {
            if (this.fragments.get(tag) == fragment) {
                return tag;
            }
        }

        return null;
    }

    public FragmentView getFragment(String tag) {
        return (FragmentView) this.fragments.get(tag);
    }

    /**
     * Tags in stack order, bottom entry first.
     */
    public List<String> getTags() {
        List<String> tags = new ArrayList<String>();

        for (StackEntry entry : this.stack) {
            tags.add(entry.tag);
        }

        return tags;
    }

    public int size2() {
        return this.stack.size();
    }

    /**
     * Returns the stored tag equal to the argument, or null for a null or absent tag.
     */
    public String findStackTag(String tag) {
        if (tag == null) {
            return null;
        }

        for (StackEntry entry : this.stack) {
            if (tag.equals(entry.tag)) {
                return entry.tag;
            }
        }

        return null;
    }

    /**
     * Deferred to the main handler, so it runs after any tasks already posted, such as those of a
     * committed transaction.
     */
    public void popTopLater() {
        this.mainHandler.post(PopTopTask.create(this));
    }

    public static void popTop(PlugFragmentManager self) {
        if (self.stack.size() == 0) {
            return;
        }

        self.popEntriesFrom(self.stack.size() - 1, null);
    }

    public void popToLater(String tag) {
        this.mainHandler.post(PopToTask.create(this, tag));
    }

    /**
     * Searches from the top down, so the highest entry with the tag is chosen, and that entry is
     * popped together with every entry above it. Example: stack [A, B, C] with tag B gives index
     * 1, removing C and then B and leaving [A]; a null or unknown tag leaves the stack as is.
     */
    public static void popTo(PlugFragmentManager self, String tag) {
        if (self.stack.size() == 0) {
            return;
        }

        int index = self.stack.size() - 1;

        while (index >= 0) {
            if (tag != null && tag.equals(((StackEntry) self.stack.get(index)).tag)) {
                break;
            }
            index--;
        }

        if (index >= 0) {
            self.popEntriesFrom(index, null);
        }
    }

    public void removeLater(FragmentView fragment) {
        this.mainHandler.post(RemoveFragmentTask.create(this, fragment));
    }

    /**
     * Finds the topmost entry holding this exact instance and pops from there in window mode,
     * where only views sharing the fragment's window token are closed. If no entry holds it,
     * nothing changes.
     */
    public static void removeFromStack(PlugFragmentManager self, FragmentView fragment) {
        if (self.stack.size() == 0) {
            return;
        }

        for (int i = self.stack.size() - 1; i >= 0; i--) {
            Vector<FragmentView> views = ((StackEntry) self.stack.get(i)).views;

            if (views != null) {
                for (int j = 0; j < views.size(); j++) {
                    if (views.get(j) == fragment) {
                        self.popEntriesFrom(i, fragment);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Walks from the top down to startIndex inclusive. A null fragment closes every view and
     * removes every visited entry; otherwise a view in another window marks its entry as kept.
     * Listeners are told once for each removed entry.
     */
    private synchronized void popEntriesFrom(int startIndex, FragmentView fragment) {
        for (int i = this.stack.size() - 1; i >= startIndex; i--) {
            boolean hasMore = false;
            Vector<FragmentView> views = ((StackEntry) this.stack.get(i)).views;

            if (views != null) {
                for (FragmentView view : views) {
                    if (fragment == null) {
                        closeIfShowing(view);
                    } else if (fragment.getWindowToken() == view.getWindowToken()) {
                        closeIfShowing(view);
                    } else {
                        hasMore = true;
                    }
                }
            }

            if (!hasMore) {
                ((StackEntry) this.stack.get(i)).clear();
                this.stack.remove(i);

                if (this.listeners.size() > 0) {
                    for (StackChangeListener listener : this.listeners) {
                        listener.onStackChanged();
                    }
                }
            }
        }
    }

    /**
     * Removing first keeps each listener in the list once; re-adding an existing listener moves it
     * to the end of the notification order.
     */
    public void addListener(StackChangeListener listener) {
        this.listeners.remove(listener);
        this.listeners.add(listener);
    }

    public void removeListener(StackChangeListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Dialogs are gathered into a separate list first, so closing happens after the key set has
     * been iterated. This method does not itself unregister them or touch the stack.
     */
    public void closeAllDialogs() {
        List<FragmentView> dialogs = new ArrayList<FragmentView>();

        for (String tag : this.fragments.keySet()) {
            FragmentView view = (FragmentView) this.fragments.get(tag);

            if (view instanceof DialogFragmentView) {
                dialogs.add(view);
            }
        }

        for (FragmentView dialog : dialogs) {
            dialog.close();
        }

        dialogs.clear();
    }


    /**
     * One back-stack level: a tag and a snapshot of the views its transaction showed.
     */
    private class StackEntry {
        public String tag;
        public Vector<FragmentView> views;

        public StackEntry(String tag, Vector<FragmentView> views) {
            this.tag = tag;
            this.views = views;
        }

        public void clear() {
            this.tag = null;
            this.views.clear();
            this.views = null;
        }

        @Override
        public String toString() {
            return NativeStrings.a(31565) + this.tag;
        }
    }

    /**
     * Built by beginTransaction. The builder methods only queue actions; nothing takes effect
     * until commit posts them and the main looper runs them.
     */
    public class Transaction {
        /**
         * Views shown so far by this transaction; addEntry snapshots it when it runs, so it must
         * be queued after the showIn calls it should cover.
         */
        public Vector<FragmentView> views = new Vector<FragmentView>();
        public ArrayList<Runnable> actions = new ArrayList<Runnable>();

        /**
         * Set by a failed showIn; every later perform step in the same transaction then returns
         * early, while the final cleanup still runs.
         */
        public boolean aborted = false;

        private PlugFragmentManager getManager() {
            return PlugFragmentManager.this;
        }

        public Transaction show(FragmentView fragment, String tag) {
            return showIn(fragment, tag, null, 0);
        }

        public Transaction showIn(final FragmentView fragment, final String tag, final ViewGroup parentView, final int layoutId) {
            Runnable action = ShowInTask.create(this, fragment, tag, parentView, layoutId);
            actions.add(action);
            return this;
        }

        /**
         * Aborts the transaction on a null fragment, on a tag already taken when the new fragment
         * is not a dialog, or on a parent view not attached to a window.
         */
        public static void performShowIn(Transaction self, FragmentView fragment, String tag, ViewGroup parentView, int layoutId) {
            if (self.aborted) {
                return;
            }

            if (fragment == null) {
                self.aborted = true;
                return;
            }

            // When the incoming fragment is a dialog, whatever is registered under the tag is
            // closed here and overwritten by the put below.
            if (PlugFragmentManager.getFragments(self.getManager()).get(tag) != null && (fragment instanceof DialogFragmentView)) {
                ((FragmentView) PlugFragmentManager.getFragments(self.getManager()).get(tag)).close();
            } else if (PlugFragmentManager.getFragments(self.getManager()).get(tag) != null) {
                self.aborted = true;
                return;
            }

            // View.isAttachedToWindow exists only from API level 19, so older versions skip this
            // check.
            if (parentView != null && Build.VERSION.SDK_INT >= 19 && !parentView.isAttachedToWindow()) {
                self.aborted = true;
                return;
            }

            self.views.add(fragment);
            PlugFragmentManager.getFragments(self.getManager()).put(tag, fragment);

            fragment.open();

            // Without a parent view, the fragment is registered and opened but not added to any
            // layout.
            if (parentView == null) {
                return;
            }

            View view = parentView.findViewById(layoutId);

            // If layoutId finds nothing or a view that is not a ViewGroup, the fragment stays
            // opened and registered but is not attached.
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                viewGroup.addView(fragment, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                fragment.setParentView(viewGroup);
                fragment.setVisibility(View.VISIBLE);
            }
        }

        public Transaction close(final FragmentView fragment) {
            Runnable action = CloseTask.create(this, fragment);
            actions.add(action);
            return this;
        }

        /**
         * Closes and unregisters the view now, then posts a stack removal; by the time it runs,
         * closeIfShowing finds no tag, so popping does not close the view again.
         */
        public static void performClose(Transaction self, FragmentView fragment) {
            if (self.aborted) {
                return;
            }

            PlugFragmentManager.closeFragmentNow(self.getManager(), fragment);
            self.getManager().removeLater(fragment);
        }

        public Transaction makeVisible(final FragmentView fragment) {
            Runnable action = MakeVisibleTask.create(this, fragment);
            actions.add(action);
            return this;
        }

        public static void performMakeVisible(Transaction self, FragmentView fragment) {
            if (self.aborted) {
                return;
            }

            fragment.setVisibility(View.VISIBLE);
        }

        public Transaction hide(final FragmentView fragment) {
            Runnable action = HideTask.create(this, fragment);
            actions.add(action);
            return this;
        }

        public static void performHide(Transaction self, FragmentView fragment) {
            if (self.aborted) {
                return;
            }

            fragment.setVisibility(View.GONE);
        }

        public Transaction addEntry(final String tag) {
            Runnable action = AddEntryTask.create(this, tag);
            actions.add(action);
            return this;
        }

        public static void performAddEntry(Transaction self, String tag) {
            if (self.aborted) {
                return;
            }

            // The clone gives the entry its own list, so the later reset of the transaction's
            // views leaves the entry intact.
            PlugFragmentManager.getStack(self.getManager()).add(self.getManager().new StackEntry(tag, (Vector<FragmentView>) self.views.clone()));

            if (PlugFragmentManager.getListeners(self.getManager()).size() > 0) {
                for (StackChangeListener listener : PlugFragmentManager.getListeners(self.getManager())) {
                    listener.onStackChanged();
                }
            }
        }

        /**
         * Handler posts run first in, first out, so the actions run in the order they were queued
         * and the cleanup task runs last.
         */
        public void commit() {
            Runnable action = CommitTask.create(this);
            actions.add(action);

            for (Runnable task : actions) {
                PlugFragmentManager.getHandler(PlugFragmentManager.this).post(task);
            }

            actions.clear();
        }

        /**
         * Posted last by commit; afterwards the transaction has no views list.
         */
        public static void reset(Transaction self) {
            self.views.clear();
            self.views = null;
        }
    }
}
