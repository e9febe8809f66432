/*
 * Hosts the post editor and hands every step to a WritePresenter chosen by flavour:
 * ArticleWritePresenter when GlinkSdk.isPlug() holds, WritePresenterImpl otherwise. open() creates
 * the presenter, which reads its arguments and then builds the views. While the screen is on the
 * window, it is registered on the event bus and relays activity results, permission answers and
 * keyboard events to the presenter. The remaining public methods are helpers the presenter calls
 * back for strings, the keyboard, guarded runs and posting events.
 */
package com.naver.plug.ui.article.write;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultDispatcher;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.ui.article.write.moot.ArticleWritePresenter;
import com.naver.plug.ui.article.write.presenter.WritePresenterImpl;
import com.naver.plug.ui.base.ListFragmentView;
import com.squareup.otto.Subscribe;

/**
 * The write screen: the editor list (header, text, attachment rows), the photo and video buttons
 * and, in portrait, the bar with cancel and save. The presenter of the flavour in force drives it;
 * results of the pickers and permission answers reach it over the bus.
 */
public class WriteFragmentView extends ListFragmentView {
    /** The state a restored screen would come back with; these screens are never restored. */
    public Bundle savedState;
    private WritePresenter presenter;

    public WriteFragmentView(Context context, Bundle arguments) {
        super(context);
        setArguments(arguments);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_write, container, false);
    }

    @Override
    protected void onViewCreated() {
        // The presenter exists only from the first open(); any bus event or back press before that
        // finds it null.
        presenter = GlinkSdk.isPlug() ? ArticleWritePresenter.create(this) : WritePresenterImpl.create(this);
        // The order matters: the arguments are read before the views that show them are built.
        presenter.onCreate();
        presenter.onViewCreated();
    }

    @Override
    protected void onAttached() {
        // The bus registration comes before onResume, so a result posted while the presenter
        // resumes can still arrive. onDetached unregisters before pausing.
        EventBusHelper.register(this);
        presenter.onResume();
    }

    @Override
    protected void onDetached() {
        EventBusHelper.unregister(this);
        presenter.onPause();
    }

    /**
     * "Resumed" here means attached to a window, the same test runSafely uses.
     */
    public boolean isResumed() {
        return isAttachedToWindow();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * With a null view, this does nothing. With a view, it uses that view's window token to close
     * the soft keyboard.
     */
    public void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideAllKeyboards() {
        // Passes this screen as the view whose window token is used, so it closes the keyboard for
        // the whole window.
        hideKeyboard(this);
    }

    /** Runs it while the screen is still up. */
    public void runSafely(Runnable runnable) {
        // Skips the runnable once the view has left the window, so a late callback does not touch
        // a screen that is gone.
        if (isAttachedToWindow()) {
            runnable.run();
        }
    }

    public void postEvent(Object event) {
        EventBusHelper.post(event);
    }

    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Subscribe
    public void onActivityResult(ActivityResultDispatcher.ActivityResult result) {
        // Picker results arrive only while the screen is registered on the bus, between onAttached
        // and onDetached.
        presenter.onActivityResult(result);
    }

    @Subscribe
    public void onPermissionResult(ActivityResultDispatcher.PermissionResult result) {
        presenter.onRequestPermissionsResult(result);
    }

    @Subscribe
    public void onKeyboardEvent(GlinkSdk.KeyboardEvent event) {
        presenter.onKeyboardEvent(event);
    }
}
