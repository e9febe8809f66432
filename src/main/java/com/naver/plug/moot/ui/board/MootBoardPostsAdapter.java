/*
 * Fills a ListView with one board's posts, or with search results, and loads further pages as the
 * user scrolls. changeBoard resets the paging state and calls requestPosts. requestPosts sends a
 * board-list or search request and keeps it in mListPagingRequest until a response or error comes
 * back through the listener classes. The static load handlers replace the paging token, append
 * rows and call notifyResult, which informs the event bus and the callback and then clears the
 * pending request. Event-bus subscribers drop deleted posts, redraw posts that were commented on
 * or updated, and reload when a post is written to the current board or when the board is 0.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.article.ArticleUpdatedEvent;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.article.event.ArticleSelectedEvent;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.util.AnalyticsTracker;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.event.EventBusHelper;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.articlelist.NoticeHolder;
import com.naver.plug.moot.ui.articlelist.PostItemHolder;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.write.moot.ArticleWritePresenter;
import com.squareup.otto.Subscribe;

import app.strings.NativeStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * 무트 게시판의 게시물 목록과 검색 결과를 보여주는 어댑터
 */
public class MootBoardPostsAdapter extends ArrayAdapter<MootBoardPostsAdapter.ListItem> {

    /**
     * Receives every scroll-state change, but onScroll only under the paging conditions in
     * bindToListView.
     */
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * The bottom position handled most recently; scroll events that repeat the same position do
     * not trigger another load.
     */
    private int mLastScrollPosition;
    /**
     * True until the first response after changeBoard. That response clears the old rows before
     * adding its own, so the previous board's posts stay visible until then.
     */
    private boolean mIsFirstTime = true;
    /**
     * Set from paging.hasNextPage on each response; while it is true, scrolling loads nothing.
     */
    private boolean mNoMorePost = false;
    /**
     * Replaced by the paging object of each response, and reset by changeBoard.
     */
    private Paging mNextPageTokenToRequest = Paging.FIRST_PAGE;
    /**
     * The item count minus one at the last bottom scroll. toItems compares it with 30 to decide
     * whether an empty page shows the empty row.
     */
    private int mItemCountAtLastRequest;
    /**
     * 0 selects the all-boards path in requestPosts; -1 skips requests while GlinkSdk is
     * unavailable.
     */
    private int mBoardId;
    private String mSearchWord; // 비어 있으면 검색이 아님
    private Menu mMenu; // 검색 모드에만 관련
    /**
     * Non-null while a request is in flight; loadNextPage returns early until notifyResult sets it
     * back to null.
     */
    private MootRequest<MootResponses.MootBoardPostsResponse> mListPagingRequest;
    private PostsCallback mCallback;

    static {
        NativeStrings.a(MootBoardPostsAdapter.class, 1232);
    }

    public MootBoardPostsAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Replaces any scroll listener already on the ListView; outside code listens through
     * setScrollListener.
     */
    public void bindToListView(ListView listView) {
        listView.setAdapter(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view.getId() == android.R.id.list) {
                    // The index just past the last visible row. Example: first 20 and visible 10
                    // give 30, which equals a totalItemCount of 30, so the bottom has been
                    // reached.
                    final int totalItemNumber = visibleItemCount + firstVisibleItem;
                    if (totalItemNumber == totalItemCount && mLastScrollPosition != totalItemNumber) {
                        mLastScrollPosition = totalItemNumber;
                        mItemCountAtLastRequest = totalItemCount - 1;

                        // Paging starts only once at least 30 rows are present and the last
                        // response reported more pages.
                        if (totalItemCount >= 30 && !mNoMorePost) {
                            // totalItemNumber equals totalItemCount here, so this reduces to 0 <
                            // 15, and each new bottom position requests a page.
                            if (totalItemCount < totalItemNumber + 15) {
                                loadNextPage();
                            }
                            if (mScrollListener != null) {
                                mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Cancelling the in-flight request keeps a late response for the old board out of the new
     * list.
     */
    public void changeBoard(int boardId) {
        if (mListPagingRequest != null) {
            mListPagingRequest.cancel();
            mListPagingRequest = null;
        }
        mNextPageTokenToRequest.reset();
        mBoardId = boardId;
        mIsFirstTime = true;
        mLastScrollPosition = 0;
        mItemCountAtLastRequest = 0;
        // Cleared here; setSearchMenu sets it again after this call.
        mMenu = null;

        requestPosts();
    }

    /**
     * Clears the rows at once. Only a non-empty search word triggers changeBoard and a search
     * request; with an empty word the list stays empty.
     */
    public void setSearchMenu(Menu menu, String searchWord) {
        mSearchWord = searchWord;
        clear();
        if (!TextUtils.isEmpty(mSearchWord)) {
            changeBoard(menu.getMenuId());
        }
        // Has to come after changeBoard, which sets mMenu to null; doing it first would lose the
        // menu.
        mMenu = menu;
    }

    private void loadNextPage() {
        if (mListPagingRequest != null) {
            // 有什么请求, 先返回
            return;
        }
        // LoadNextPageEvent is posted before the request is built.
        EventBusHelper.post(new ArticlesAdapter.LoadNextPageEvent());
        requestPosts();
    }

    private void requestPosts() {

        if (mBoardId == -1 && !GlinkSdk.isAvailable()) {
            return;
        }

        if (mNextPageTokenToRequest.getNextPageParams() == null) {
            mNextPageTokenToRequest.initNext();
        }
        // An empty search word selects board-list mode; anything else selects search mode.
        if (TextUtils.isEmpty(mSearchWord)) {
            String API;
            // Board 0 gets a path with no board id; any other board has mBoardId inserted into its
            // path.
            if (mBoardId == 0) {
                AnalyticsTracker.getInstance()
                        .trackBoard(0);
                API = NativeStrings.a(41104) + GlinkSdk.getCommunity().getId() + NativeStrings.a(41103);
            } else {
                AnalyticsTracker.getInstance()
                        .trackBoard(mBoardId);
                API = NativeStrings.a(41104) + GlinkSdk.getCommunity().getId() + NativeStrings.a(41105) + NativeStrings.a(41106) + mBoardId + NativeStrings.a(41103);
            }
            // Board requests use the FirstPage listeners and searches use the NextPage listeners;
            // both reach the same handling.
            mListPagingRequest = MootProfileRequests.requestBoardPosts(API, mNextPageTokenToRequest.getNextPageParams(), FirstPageResponseListener.create(this), FirstPageErrorListener.create(this));
        } else {
            mListPagingRequest = MootProfileRequests.requestSearchPosts(NativeStrings.a(41107), mSearchWord, mNextPageTokenToRequest.getNextPageParams(), NextPageResponseListener.create(this), NextPageErrorListener.create(this));
        }
    }

    /**
     * Static, so the listener classes can call it with the instance they hold. It clears only on
     * the first response after changeBoard, then takes the new paging token, appends the rows and
     * reports the result.
     */
    public static void onFirstPageLoaded(MootBoardPostsAdapter instance, MootResponses.MootBoardPostsResponse result) {

        if (instance.mIsFirstTime) {
            instance.clear();
        }
        instance.mNextPageTokenToRequest = result.paging;
        instance.mIsFirstTime = false;
        boolean hasNextPage = instance.mNextPageTokenToRequest.hasNextPage();
        instance.mNoMorePost = !hasNextPage;
        instance.addAll(instance.toItems(result));
        instance.notifyResult(result, null);
    }

    /**
     * The rows and the paging token are left unchanged. Because notifyResult clears the pending
     * request, the next scroll to the bottom can try again.
     */
    public static void onFirstPageError(MootBoardPostsAdapter instance, PlugError error) {
        instance.notifyResult(null, error);
    }

    /**
     * Does the same steps as onFirstPageLoaded.
     */
    public static void onNextPageLoaded(MootBoardPostsAdapter instance, MootResponses.MootBoardPostsResponse result) {
        if (instance.mIsFirstTime) {
            instance.clear();
        }
        instance.mNextPageTokenToRequest = result.paging;
        instance.mIsFirstTime = false;
        boolean hasNextPage = instance.mNextPageTokenToRequest.hasNextPage();
        instance.mNoMorePost = !hasNextPage;
        instance.addAll(instance.toItems(result));
        instance.notifyResult(result, null);
    }

    public static void onNextPageError(MootBoardPostsAdapter instance, PlugError error) {
        instance.notifyResult(null, error);
    }

    /**
     * The callback runs while mListPagingRequest is still set, so a loadNextPage call from inside
     * it returns without sending a request.
     */
    private void notifyResult(MootResponses.MootBoardPostsResponse result, PlugError error) {
        EventBusHelper.post(new IndividualArticlesBoardFragmentView.PostsLoadedEvent());
        if (mCallback != null) {
            mCallback.onResult(result, error);
        }
        mListPagingRequest = null;
    }

    /**
     * An empty page adds one type 2 empty row only when fewer than 30 rows were present at the
     * last request. Otherwise it adds one type 0 row per post. Example: an empty first page, with
     * the counter at 0, shows the empty row; an empty page after a 45-row list (counter 44) adds
     * nothing.
     */
    private List<ListItem> toItems(MootResponses.MootBoardPostsResponse result) {

        List<ListItem> items = new ArrayList<>();
        if (result.data.size() == 0 && mItemCountAtLastRequest < 30) {
            items.add(new ListItem(2, null));
        } else {
            for (Post post : result.data) {
                items.add(new ListItem(0, post));
            }
        }
        return items;
    }

    /**
     * Appends a type 3 row at the end; getView shows its message text.
     */
    public void addMessage(String msg) {
        MessageItem messageItem = new MessageItem(3, msg);
        add(messageItem);
    }

    public Menu getMenu() {
        return mMenu;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover viewType values 0 to 3; getView throws for any other value.
        return 4;
    }

    // 뷰 타입: 0 게시물, 1 공지, 2 빈 목록, 3 메시지
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article_moot, parent, false);
                }
                // Recycled views keep their holder in the tag, so a holder is created only once
                // per inflated view.
                PostItemHolder postItemHolder = (PostItemHolder) view.getTag();
                if (postItemHolder == null) {
                    postItemHolder = new PostItemHolder(view);
                    view.setTag(postItemHolder);
                }
                postItemHolder.bindPost(getContext(), getItem(position).post, mSearchWord);
                updateBottomPadding(position, view);
                break;
            case 1:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_notice, parent, false);
                }
                NoticeHolder noticeHolder = (NoticeHolder) view.getTag();
                if (noticeHolder == null) {
                    noticeHolder = new NoticeHolder(view);
                    view.setTag(noticeHolder);
                }
                noticeHolder.bindNotice(getContext(), getItem(position).post);
                break;
            case 2:
                // Checks only for null, so an empty search word also gets the search empty view.
                if (mSearchWord != null) {
                    view = getEmptySearchView(parent, view);
                } else {
                    view = getEmptyView(parent, view);
                }
                break;
            case 3:
                if (view == null) {
                    // Padding is applied only on inflation; recycled views keep what they already
                    // have.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);
                    int padding = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 80.0F : 40.0F);
                    view.setPadding(0, padding, 0, padding);
                }
                // A type 3 row that is not a MessageItem gets fallback text.
                ListItem listItem = getItem(position);
                ((TextView) view.findViewById(R.id.tv_no_article_error))
                        .setText(listItem instanceof MessageItem ? ((MessageItem) listItem).message : NativeStrings.a(41108));
                break;
            default:
                throw new IllegalStateException(NativeStrings.a(41109));
        }
        return view;
    }

    private View getEmptyView(ViewGroup parent, View view) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);
            int padding = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 80.0F : 40.0F);
            view.setPadding(0, padding, 0, padding);
        }
        ((TextView) view.findViewById(R.id.tv_no_article_error)).setText(R.string.article_empty);
        return view;
    }

    private View getEmptySearchView(ViewGroup parent, View view) {
        if (view == null) {
            // Logs only when a new view is inflated; recycled views are not logged again.
            AnalyticsTracker.getInstance().log(
                    getClass().getSimpleName() + NativeStrings.a(41102) + mSearchWord
            );
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, parent, false);
            int padding = DisplayUtils.dpToPx(GlinkSdk.isLandscape() ? 80.0F : 40.0F);
            view.setPadding(0, padding, 0, padding);
        }
        ImageView emptyImage = (ImageView) view.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.cf_icon_error_info);
        TextView emptyMessage = (TextView) view.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_search_articles_message);
        return view;
    }

    /**
     * The last row gets 5dp of bottom padding and every other row gets 0. Resetting to 0 is needed
     * because a recycled view may still carry the 5dp.
     */
    private void updateBottomPadding(int position, View view) {
        int bottomPadding = 0;
        if (position == getCount() - 1) {
            bottomPadding = DisplayUtils.dpToPx(5.0f);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottomPadding);
    }

    public void setCallback(PostsCallback callback) {
        mCallback = callback;
    }

    /**
     * A linear scan that skips rows without a post (empty and message rows) and returns the first
     * match, or null.
     */
    private ListItem findPostItem(int postNo) {
        for (int i = 0; i < getCount(); i++) {
            ListItem item = getItem(i);

            if (item != null && item.post == null) {
                continue;
            }

            if (item != null && item.post.getPostNo() == postNo) {
                return item;
            }
        }
        return null;
    }

    public void setScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * 게시글 글 삭제할 때 리스트를 같이 변경하기
     */
    @Subscribe
    public void onArticleRemoved(ArticleSelectedEvent event) {
        // Posts that are not in the list are ignored.
        ListItem item = findPostItem(event.postNo);
        if (item == null) {
            return;
        }

        remove(item);
        notifyDataSetChanged();
    }

    /**
     * 현재 게시판이거나 전체 게시판이면 다시 불러오기
     */
    @Subscribe
    public void onBoardChanged(ArticleWritePresenter.RecordIndex event) {
        // Reloads through changeBoard, so any in-flight request is cancelled and the rows are
        // replaced when the first response arrives.
        if (mBoardId == event.number || mBoardId == 0) {
            changeBoard(mBoardId);
        }
    }

    /**
     * 댓글 등록에 성공하면 목록 갱신
     */
    @Subscribe
    public void onCommentSaved(CommentInputPresenter.CommentSavedEvent event) {
        // Failed or missing results are ignored.
        if (event.result == null || !event.result.success) {
            return;
        }
        ListItem item = findPostItem(event.comment.articleId);
        if (item == null) {
            return;
        }
        // Only redraws; no request is sent.
        notifyDataSetChanged();
    }

    /**
     * 게시물이 목록에 있으면 갱신
     */
    @Subscribe
    public void onArticleUpdated(ArticleUpdatedEvent event) {
        ListItem item = findPostItem(event.articleId);
        if (item == null) {
            return;
        }
        notifyDataSetChanged();
    }

    /**
     * viewType chooses the row layout in getView; post is null for empty and message rows.
     */
    public static class ListItem {

        public final int viewType;
        public final Post post;

        public ListItem(int viewType, Post post) {
            this.viewType = viewType;
            this.post = post;
        }
    }

    /**
     * post is always null; message supplies the text for type 3 rows.
     */
    public static class MessageItem extends ListItem {

        public final int viewType2;
        public final String message;

        public MessageItem(int viewType, String message) {
            super(viewType, null);
            viewType2 = viewType;
            this.message = message;
        }
    }

    /**
     * Called with a result and a null error on success, or with a null result and the error on
     * failure.
     */
    public interface PostsCallback {

        void onResult(MootResponses.MootBoardPostsResponse result, PlugError error);
    }
}
