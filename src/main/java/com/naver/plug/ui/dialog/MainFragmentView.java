/*
 * The community's main screen, added as a full-screen translucent view to the Activity's
 * WindowManager. open() builds the layout, binds the toolbar and the transparency control,
 * registers on the bus and with PlugFragmentManager's stack, and navigates to the starting target.
 * navigate() then either builds the lounge screens here (when GlinkSdk.isPlug() holds) or hands
 * off to TabNavigator. Screens are shown in the tab_content area under tags, and a stack change
 * shows the top one. Back pops a screen or closes the SDK, and close() undoes open() in reverse
 * and takes the view off the window.
 */
package com.naver.plug.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.api.requests.ApiRequests;
import com.naver.plug.cafe.configure.ToolbarConfig;
import com.naver.plug.cafe.ui.main.ChannelHeaderHolder;
import com.naver.plug.cafe.ui.main.MainScreenManager;
import com.naver.plug.cafe.ui.main.TransparencyController;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.ui.base.FragmentView;
import com.squareup.otto.Subscribe;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * The community main screen, in its own window above the game: the toolbar (ChannelHeaderHolder),
 * the transparency control and the tab content. In the lounge flavour it loads the lounges and
 * shows the one in force; the channel dialog's choice switches it.
 */
public class MainFragmentView extends FragmentView {
    public ChannelHeaderHolder headerHolder;

    private StartTo startTo;
    private View content;
    private ViewGroup tabContent;
    private ViewGroup fullscreenContainer;
    private View progress;
    private WebChromeClient.CustomViewCallback fullscreenCallback;
    private boolean collapsed;
    private boolean attached;
    /**
     * Starts empty, so a channel pick before loadChannels answers falls into the no-lounge case of
     * selectChannel.
     */
    private List<Lounge> lounges = new ArrayList<>();
    /**
     * Kept in a field so that the same listener object is passed to addListener in open() and to
     * removeListener in close().
     */
    private final PlugFragmentManager.StackChangeListener stackListener = this::showTopScreen;

    private MainFragmentView(Context context, StartTo startTo) {
        super(context);
        this.startTo = startTo;
    }

    public static MainFragmentView newInstance(Context context, StartTo startTo) {
        return new MainFragmentView(context, startTo);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Sets the fields that open() and the later methods use; they stay null until open() has
        // run.
        content = inflater.inflate(R.layout.glink_main, container, false);
        tabContent = content.findViewById(R.id.tab_content);
        fullscreenContainer = content.findViewById(R.id.fullscreen_view);
        progress = content.findViewById(R.id.progress);
        return content;
    }

    @Override
    public void open() {
        // Builds the content first, because everything below needs the content field.
        super.open();
        Context context = getContext();
        ToolbarConfig toolbarConfig = new ToolbarConfig(context);
        headerHolder = new ChannelHeaderHolder(content);
        headerHolder.bind(context, toolbarConfig);
        new TransparencyController(content, alphaChanged -> { }).setup(context, toolbarConfig);

        // Full screen in both directions and translucent, so the game shows through where the
        // layout is transparent. The cast requires the context to be an Activity.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, 0, PixelFormat.TRANSLUCENT);
        ((Activity) context).getWindowManager().addView(this, params);
        // The flag records the addView, so close() removes the view from the window only when it
        // was added.
        attached = true;
        // The view takes focus so that dispatchKeyEvent below gets the Back key.
        setFocusableInTouchMode(true);
        requestFocus();

        GlinkSdk.setStarted(true);
        EventBusHelper.register(this);
        PlugFragmentManager.getInstance().addListener(stackListener);
        // Navigation runs after the bus and stack listeners are in place, so the first screen's
        // stack change already reaches showTopScreen.
        navigate(startTo);
        MainScreenManager.showChannelLoading();
    }

    /** Shows the lounge in force, or the first one when none is (the toolbar shows the loading first). */
    public void loadChannels() {
        // Only a success is handled here: it replaces the lounge list and then picks which lounge
        // the toolbar names.
        ApiRequests.forMootChannelsRequest.execute(getContext(), new RequestListener<MootResponses.MootLoungesResponse>() {
            @Override
            public void onSuccess(MootResponses.MootLoungesResponse response) {
                lounges = response.data;
                // Example: with a configured loungeNo of 7 and lounges 3 and 7, the name of lounge
                // 7 is shown and nothing is navigated. With no match, lounge 0 becomes the
                // configured one and home is reloaded.
                for (Lounge lounge : lounges) {
                    if (lounge.loungeNo == GlinkSdk.getConfig().getLoungeNo()) {
                        MainScreenManager.updateChannelName(lounge);
                        return;
                    }
                }
                // With an empty list, nothing is selected and the configured lounge is left
                // unchanged.
                if (!lounges.isEmpty()) {
                    selectChannel(0);
                }
            }
        });
    }

    /** The channel dialog lists the lounges, then the global channel. */
    @Subscribe
    public void onItemSelected(ItemsDialogFragmentView.ItemSelectedEvent event) {
        // The tag is compared with a fixed string from NativeStrings, so picks made in other item
        // dialogs are ignored.
        if (NativeStrings.a(36432).equals(event.tag)) {
            selectChannel(event.position);
        }
    }

    private void selectChannel(int position) {
        // Any position past the last lounge gives no lounge, which means the global channel.
        // Example: with two lounges, position 2 sets loungeNo to -1 and passes null to
        // updateChannelName.
        Lounge lounge = position < lounges.size() ? lounges.get(position) : null;
        GlinkSdk.getConfig().setLoungeNo(lounge != null ? lounge.loungeNo : -1);
        MainScreenManager.updateChannelName(lounge);
        // Every channel change reloads home, whatever screen was showing before.
        navigate(StartTo.home());
    }

    public void navigate(StartTo startTo) {
        // A null target falls back to home. The chosen target is kept and passed to GlinkSdk
        // before either flavour acts on it.
        this.startTo = startTo != null ? startTo : StartTo.home();
        GlinkSdk.setStartState(this.startTo);
        // Navigating always expands the tab content, even when the toolbar was collapsed.
        setCollapsed(false);
        if (GlinkSdk.isPlug()) {
            showLoungeScreen(this.startTo);
        } else {
            TabNavigator.navigate(this, this.startTo);
        }
    }

    /**
     * The lounge flavour: home is the article list; an article, or the write screen with the
     * image, opens above it.
     */
    private void showLoungeScreen(StartTo startTo) {
        if (startTo.target == StartTo.Target.ARTICLE) {
            // The tag includes the article id, so opening the same article again replaces its
            // earlier screen, while a different article stacks above it.
            showScreen(MootArticleDetailFragmentView.newInstance(getContext(), startTo.articleId), "article" + startTo.articleId, true);
        } else if (startTo.target == StartTo.Target.WRITE) {
            // The write screen starts with board -1 (no board chosen) and is marked as started
            // from outside the screens.
            openWrite(startTo.imagePath, -1, true);
        } else {
            // Home first closes every screen, then shows the list without a back-stack entry.
            TabNavigator.closeAll(this);
            showScreen(new ArticlesMainFragmentView(getContext(), new Bundle()), "home", false);
        }
    }

    /**
     * A new post in that board (-1: none chosen yet) with the image attached if there is one, on
     * the lounge's boards; fromOutside: started from outside the screens.
     */
    public void openWrite(final String imagePath, final int boardNo, final boolean fromOutside) {
        // The write screen appears only after the community info arrives; nothing shown here
        // reacts to a failure.
        ApiRequests.requestCommunityInfo(GlinkSdk.getCommunityNo(), new RequestListener<com.naver.plug.core.api.Response>() {
            @Override
            public void onSuccess(com.naver.plug.core.api.Response response) {
                WritingArticle article = new WritingArticle(boardNo, 0);
                // The cast requires the response to be a MootCommunityInfo; any other response
                // type throws here.
                article.setCommunityInfo((MootResponses.MootCommunityInfo) response);
                if (imagePath != null) {
                    article.addAttachment(new MootPhoto(Uri.parse(imagePath)));
                }
                Bundle arguments = new Bundle();
                arguments.putParcelable(NativeStrings.a(35475), article);
                arguments.putBoolean(NativeStrings.a(35478), fromOutside);
                // The fixed tag "write" means a new write screen replaces an open one.
                showScreen(new WriteFragmentView(getContext(), arguments), "write", true);
            }
        });
    }

    /**
     * Shows the screen in the tab area and hides the ones below it. A screen on the back stack
     * goes back to the one below; home is not on it, so Back from home closes the main screen.
     */
    public void showScreen(FragmentView screen, String tag, boolean backStack) {
        FragmentView shown = PlugFragmentManager.getInstance().getFragment(tag);
        // An existing screen under the same tag is closed first, so each tag has at most one
        // screen.
        if (shown != null) {
            shown.close();
        }
        // Hiding every current child leaves only the new screen visible after the commit.
        for (int i = 0; i < tabContent.getChildCount(); i++) {
            tabContent.getChildAt(i).setVisibility(View.GONE);
        }
        PlugFragmentManager.Transaction transaction = PlugFragmentManager.getInstance().beginTransaction()
                .showIn(screen, tag, this, R.id.tab_content);
        // Only screens added with backStack true get an entry that Back can pop.
        if (backStack) {
            transaction.addEntry(tag);
        }
        transaction.commit();
    }

    /** After the stack has changed the top screen shows: in the lounge flavour, it alone. */
    private void showTopScreen() {
        // Only the last child is made visible. Example with three children: child 2 becomes
        // visible. In the lounge flavour children 0 and 1 are hidden; otherwise they keep the
        // visibility they had.
        for (int i = 0; i < tabContent.getChildCount(); i++) {
            boolean top = i == tabContent.getChildCount() - 1;
            if (top || GlinkSdk.isPlug()) {
                tabContent.getChildAt(i).setVisibility(top ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void close() {
        // The stack listener is removed first, so the screens that closeAll closes below do not
        // trigger showTopScreen on a view that is going away.
        PlugFragmentManager.getInstance().removeListener(stackListener);
        GlinkSdk.setStarted(false);
        EventBusHelper.unregister(this);
        // Closes every screen before this view's own removal, so none of them outlives the main
        // screen.
        TabNavigator.closeAll(this);
        super.close();
        // Guarded by the attached flag, so a second close(), or a close() before open(), does not
        // remove a view that is not on the window.
        if (attached) {
            attached = false;
            ((Activity) getContext()).getWindowManager().removeViewImmediate(this);
        }
    }

    /** Back pops the screen shown last, or closes the main screen when it is the only one. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Back is handled on key up only. The key-down event is still consumed, so it never
            // reaches the views below.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                // When size2() is above 1, the top screen is popped later rather than inside this
                // key dispatch. Otherwise, Back closes the SDK.
                if (PlugFragmentManager.getInstance().size2() > 1) {
                    PlugFragmentManager.getInstance().popTopLater();
                } else {
                    GlinkSdk.close(getContext());
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The progress indicator over the tab content. */
    public void setLoading(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    /** Collapsed, only the toolbar stays. */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        // Collapsing hides only the tab area; the toolbar stays visible, and navigate() expands
        // the area again.
        tabContent.setVisibility(collapsed ? View.GONE : View.VISIBLE);
    }

    public void setFullscreenVideoView(PlugVideoView video) {
        showFullscreenView(video, null);
    }

    public void showFullscreenView(View view, WebChromeClient.CustomViewCallback callback) {
        // Clears any earlier full-screen view first, which also calls that view's callback, so
        // only one full-screen view is ever shown.
        hideFullscreenView();
        fullscreenCallback = callback;
        fullscreenContainer.addView(view);
        fullscreenContainer.setVisibility(View.VISIBLE);
    }

    public void hideFullscreenView() {
        // With nothing shown, the method returns early and leaves the stored callback untouched.
        if (fullscreenContainer.getChildCount() == 0) {
            return;
        }
        fullscreenContainer.removeAllViews();
        fullscreenContainer.setVisibility(View.GONE);
        // The callback is cleared after it is called, so a later hide does not report the same
        // view twice. Video views from setFullscreenVideoView have no callback.
        if (fullscreenCallback != null) {
            fullscreenCallback.onCustomViewHidden();
            fullscreenCallback = null;
        }
    }
}
