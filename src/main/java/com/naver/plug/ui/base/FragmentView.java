/*
 * The base of every community screen: a FrameLayout whose content is built on the first open()
 * from the subclass's onCreateView. close() takes the view out of PlugFragmentManager and off its
 * parent, and clears the opened flag. When the view enters or leaves a window, subclasses hear it
 * through onAttached and onDetached. parentView is kept for others to read and is dropped on
 * close.
 */
package com.naver.plug.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

/**
 * A screen of the community, kept by PlugFragmentManager under a tag. open() builds its content
 * from onCreateView; close() takes it off the screen and out of the manager.
 */
public abstract class FragmentView extends FrameLayout {
    private ViewGroup parentView;
    private boolean opened;

    public FragmentView(Context context) {
        super(context);
    }

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    public void open() {
        // The opened flag makes open() build the content only once; calls after that add nothing
        // until close() clears the flag.
        if (opened) {
            return;
        }
        opened = true;
        // The inflater gets this view as its container; the subclasses shown here inflate with
        // attach set to false, and addView then adds the result.
        addView(onCreateView(LayoutInflater.from(getContext()), this));
    }

    public void close() {
        // Both manager calls run on every close(), even when the view was never opened. close()
        // does not remove this view's children.
        PlugFragmentManager.getInstance().removeFragment(this);
        PlugFragmentManager.getInstance().removeLater(this);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        parentView = null;
        opened = false;
    }

    /** The screen is on the window. */
    protected void onAttached() {
    }

    /** The screen is off the window. */
    protected void onDetached() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onAttached runs after the framework's attach, so the view is already on the window when
        // the subclass reacts.
        onAttached();
    }

    @Override
    protected void onDetachedFromWindow() {
        // onDetached runs before the framework's detach, so the subclass still sees the view
        // attached while it pauses.
        onDetached();
        super.onDetachedFromWindow();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public ViewGroup getParentView() {
        return parentView;
    }
}
