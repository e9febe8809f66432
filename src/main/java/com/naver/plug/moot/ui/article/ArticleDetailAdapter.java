/*
 * Feeds a ListView with a post's detail screen: the post body built by a PostPresenter, followed
 * by a comment header and comment rows, plus one extra synthetic row at the end. bindPost must run
 * first; it creates the presenter and the item list that every other method reads or changes.
 * Comment loading, deletion, replacement, likes, votes and translations all change the shared
 * items list or counters and then call notifyDataSetChanged, so getView rebuilds rows from that
 * state. Each row's integer type picks both the layout and the holder class in getView, and view
 * recycling depends on it. Clicks and progress display go back through a weakly held fragment
 * view, which may have been cleared.
 */
package com.naver.plug.moot.ui.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.ui.article.media.ImageAttachmentViewHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.ApiErrorListener;
import com.naver.plug.moot.api.request.MootProfileRequests;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.articleitem.ArticleHeaderHolder;
import com.naver.plug.moot.ui.articleitem.CommentViewHolder;
import com.naver.plug.moot.ui.articleitem.DeletedCommentViewHolder;
import com.naver.plug.moot.ui.articleitem.PhotoHolder;
import com.naver.plug.moot.ui.articleitem.PollHolder;
import com.naver.plug.moot.ui.articleitem.PostHeaderViewHolder;
import com.naver.plug.moot.ui.articleitem.SnippetHolder;
import com.naver.plug.moot.ui.articleitem.VideoHolder;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import app.strings.NativeStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends BaseAdapter {
    public static final int ZERO_TYPE = 0;
    public static final int ZERO_TYPE_2 = 0;
    public static final int ZERO_TYPE_3 = 0;
    public static final int ZERO_TYPE_4 = 0;
    public static final int ZERO_TYPE_5 = 0;
    public static final int ZERO_TYPE_6 = 0;
    public static final int ZERO_TYPE_7 = 0;
    public static final int ZERO_TYPE_8 = 0;
    public static final int ZERO_TYPE_9 = 0;
    private static final int ZERO_VALUE_1 = 0;
    private static final int ZERO_VALUE_2 = 0;
    private static final int ZERO_VALUE_3 = 0;
    private static final int ZERO_VALUE_4 = 0;
    private static final int ZERO_VALUE_5 = 0;
    private static final int ZERO_VALUE_6 = 0;
    private static final int ZERO_VALUE_7 = 0;

    static {
        NativeStrings.a(ArticleDetailAdapter.class, 759);
    }

    /**
     * Used only to inflate row layouts and resolve colours in getView.
     */
    private final Context context;
    /**
     * Held weakly, so every use goes through viewRef.get() and must handle a null result once the
     * fragment view has been collected.
     */
    private final WeakReference<MootArticleDetailFragmentView> viewRef;
    /**
     * notPaginated is just the negation, fixed at construction, so the two flags never disagree.
     */
    private final boolean paginated, notPaginated;
    /**
     * Non-null only while a post translation request is in flight, and requestTranslation ignores
     * calls during that time; both callbacks set it back to null.
     */
    private MootRequest<MootResponses.MootTranslatePost> translateRequest;
    /**
     * Stays -1 until bindPost sets it to 0; after that it counts the comments appended in
     * paginated mode.
     */
    private int loadedCount = -1;
    /**
     * -1 means the total is still unknown; showEmptyComments checks for this, and clearComments
     * sets it back.
     */
    private int totalCount = -1;
    private int likeCount = -1;
    private boolean liked;
    private PostPresenter presenter;
    /**
     * Null before bindPost; getCount reports 0 in that state, so the ListView draws nothing.
     */
    private List<ListItem> items;

    /**
     * 게시글 ArticleDetailAdapter 를 생성합니다.
     *
     * @param context   컨텍스트
     * @param view      {@link MootArticleDetailFragmentView}
     * @param paginated 댓글형 목록 사용 여부
     */
    public ArticleDetailAdapter(Context context, MootArticleDetailFragmentView view, boolean paginated) {
        // The fragment view is wrapped in a WeakReference here and never held strongly by the
        // adapter.
        this.context = context;
        viewRef = new WeakReference<>(view);
        this.paginated = paginated;
        this.notPaginated = !paginated;
    }

    /**
     * 게시글을 설정합니다.
     *
     * @param response {@link MootResponses.MootBoardPostResponse}
     */
    public void bindPost(MootResponses.MootBoardPostResponse response) {
        // Replaces any earlier presenter, so translation state kept in the old presenter is
        // dropped along with the old item list.
        presenter = new PostPresenter(response);
        items = presenter.getItemsWithHeaderFooter();
        loadedCount = 0;
        // If data or viewer is missing, liked and likeCount keep their earlier values and are not
        // reset.
        if (response.data != null) {
            if (response.data.getViewer() != null) {
                liked = response.data.getViewer().getEmotion() == Post.Viewer.EMOTION.LIKE;
            }

            likeCount = response.data.getLikeCount();
        }
        // Resetting loadedCount to 0 and notifying here makes the footer row switch from the -1
        // "not bound" state to the normal counting state.
        notifyDataSetChanged();
    }

    /**
     * 게시글 표시를 위한 {@link PostPresenter} 를 반환합니다.
     *
     * @return 설정된 {@link PostPresenter}, 없으면 null
     */
    public PostPresenter getPresenter() {
        return presenter;
    }

    /**
     * 본문 번역을 요청합니다.
     *
     * @param postNo 게시글 번호
     */
    public void requestTranslation(int postNo) {
        // Ignores repeated taps while a request is in flight, so only one server translation can
        // be pending at a time.
        if (translateRequest != null) {
            return;
        }

        // Once a translation is cached in the presenter, each call toggles between original and
        // translated text locally without a network call; the presenter must already be bound.
        if (presenter.hasTranslation()) {
            presenter.applyTranslation(items, !presenter.isTranslated());
            notifyDataSetChanged();
        } else {
            // The request handle is stored so the guard above can see it; the callbacks go through
            // static methods that take the adapter explicitly.
            translateRequest = MootProfileRequests.translatePost(postNo, new Response.Listener<MootResponses.MootTranslatePost>() {
                @Override
                public void onResponse(MootResponses.MootTranslatePost response) {
                    onPostTranslated(ArticleDetailAdapter.this, response);
                }
            }, new ApiErrorListener() {
                @Override
                public void onError(PlugError plugError) {
                    onPostTranslateError(ArticleDetailAdapter.this, plugError);
                }
            });
        }
    }

    /**
     * 본문 번역에 성공한 경우 호출됩니다.
     *
     * @param post {@link MootResponses.MootTranslatePost}
     */
    public static void onPostTranslated(ArticleDetailAdapter adapter, MootResponses.MootTranslatePost post) {
        // Clearing the handle first lets a later call toggle the now-cached translation instead of
        // being ignored.
        adapter.translateRequest = null;
        adapter.presenter.setTranslatedPost(post);
        // The first successful result always shows the translated text; later requests toggle it
        // through applyTranslation.
        adapter.presenter.applyTranslation(adapter.items, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * 본문 번역에 실패한 경우 호출됩니다.
     *
     * @param error {@link PlugError}
     */
    public static void onPostTranslateError(ArticleDetailAdapter adapter, PlugError error) {
        // Only the in-flight handle is cleared, so the user can try again; items and presenter
        // stay unchanged.
        adapter.translateRequest = null;
    }

    /**
     * 댓글 번역을 요청합니다.
     *
     * @param comment {@link Comment}
     */
    public void translateComment(Comment comment) {
        // Searches only rows of type 6 or 8, so a comment already marked deleted (type 7) is not
        // found and the call does nothing.
        final int index = findCommentIndex(comment.getCommentNo());
        if (index == -1) {
            return;
        }

        final TranslationState state = (TranslationState) getStateAt(index);
        // TextUtils.isEmpty treats both null and an empty string as not yet fetched, so a cached
        // non-empty result is toggled locally instead of being requested again.
        if (TextUtils.isEmpty(state.translatedText)) {
            this.showProgress();

            // The long post and comment numbers are cast to int for the logger, so values above
            // Integer.MAX_VALUE wrap.
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_COMMENT_TRANSLATION, (int) comment.getPostNo(),
                    (int) comment.getCommentNo());
            MootProfileRequests.translateText(comment.getText(), new Response.Listener<MootResponses.MootTranslateText>() {
                @Override
                public void onResponse(MootResponses.MootTranslateText response) {
                    onCommentTranslated(ArticleDetailAdapter.this, state, response);
                }
            }, new ApiErrorListener() {
                @Override
                public void onError(PlugError plugError) {
                    onCommentTranslateError(ArticleDetailAdapter.this, plugError);
                }
            });
        } else {
            // Toggles between original and cached translated text; the holder reads this flag when
            // it rebinds.
            state.translated = !state.translated;
            this.notifyDataSetChanged();
        }
    }

    /**
     * 서버로 부터 번역 결과가 정상적으로 도착하면 호출됩니다.
     *
     * @param state    번역 결과를 저장할 상태
     * @param response 번역 결과
     */
    public static void onCommentTranslated(ArticleDetailAdapter adapter, TranslationState state, MootResponses.MootTranslateText response) {
        // Progress is hidden first so the spinner goes away even if the adapter state below has
        // already been replaced.
        adapter.hideProgress();

        state.translated = true;
        // A null payload is replaced with a fixed looked-up string, so the state is still marked
        // translated and later taps take the local toggle path.
        state.translatedText = response.data == null ? NativeStrings.a(7589) : response.data;

        adapter.notifyDataSetChanged();
    }

    /**
     * 번역 오류시 호출됩니다.
     *
     * @param error {@link PlugError}
     */
    public static void onCommentTranslateError(ArticleDetailAdapter adapter, PlugError error) {
        // Only the spinner is dismissed; the state's translatedText stays empty, so the next tap
        // sends a new request.
        adapter.hideProgress();
    }

    /**
     * 댓글 번역을 위해 사용 중인 {@link MootArticleDetailFragmentView} 의 진행바를 표시합니다.
     */
    private void showProgress() {
        // If the fragment view is gone, there is no spinner to show and the call does nothing.
        MootArticleDetailFragmentView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.showProgress();
    }

    /**
     * 댓글 번역을 위해 사용 중인 {@link MootArticleDetailFragmentView} 의 진행바를 숨깁니다.
     */
    private void hideProgress() {
        // Same null check as showProgress; the callbacks may arrive after the view was collected.
        MootArticleDetailFragmentView view = viewRef.get();
        if (view == null) {
            return;
        }
        view.hideProgress();
    }

    /**
     * 좋아요 상태를 설정하고 좋아요 카운트를 갱신합니다.
     *
     * @param liked true 좋아요 활성화 상태, false 비활성화 상태
     */
    public void setLiked(boolean liked) {
        // The count changes locally, without a server round trip, so it can differ from the server
        // until the next bindPost.
        this.liked = liked;
        if (liked) {
            ++likeCount;
        } else if (likeCount > 0) {
            --likeCount;
        }
        this.notifyDataSetChanged();
    }

    /**
     * @return 좋아요 상태.
     */
    public boolean isLiked() {
        return liked;
    }

    /**
     * 새로 로드된 댓글을 추가합니다.
     *
     * @param response  {@link MootResponses.MootBoardPostCommentsResponse}
     * @param totalSize 전체 댓글 개수
     */
    public void appendComments(MootResponses.MootBoardPostCommentsResponse response, int totalSize) {
        // Paginated mode inserts under the comment header and keeps counts; flat mode only appends
        // and leaves loadedCount and totalCount unchanged.
        if (paginated) {
            appendPagedComments(response, totalSize);
        } else {
            setFlatComments(response);
        }
        this.notifyDataSetChanged();
    }

    /**
     * 새로 로드된 댓글을 추가합니다.
     *
     * @param response  {@link MootResponses.MootBoardPostCommentsResponse}
     * @param totalSize 전체 댓글 개수
     */
    private void appendPagedComments(MootResponses.MootBoardPostCommentsResponse response, int totalSize) {
        // A null response is ignored without touching counts, but the caller still notifies the
        // list.
        if (response == null) {
            return;
        }

        // Without a header (first page, or after clearComments removed it) a type-5 header row is
        // added first, and the comments follow it at the end.
        int index = findHeaderIndex();
        if (index == -1) {
            items.add(new ListItem(5, null));
            items.addAll(toListItems(response));
        } else {
            // Each new batch goes directly after the header, ahead of comments loaded earlier, so
            // the latest page shown sits at the top of the comment block.
            items.addAll(index + 1, toListItems(response));
        }

        this.totalCount = totalSize;
        // Example: with totalSize 25 and two pages of 10, loadedCount goes 0 to 10 to 20, and the
        // header then shows 5 remaining.
        this.loadedCount += response.data.size();
    }

    /**
     * 새로 로드된 댓글을 목록 끝에 추가합니다.
     *
     * @param response {@link MootResponses.MootBoardPostCommentsResponse}
     */
    private void setFlatComments(MootResponses.MootBoardPostCommentsResponse response) {
        // Flat mode can run before bindPost, so the list is created on demand here.
        if (items == null) {
            items = new ArrayList<ListItem>();
        }
        items.addAll(toListItems(response));
    }

    /**
     * 아이템 목록에서 댓글들을 모두 지웁니다.
     */
    public void clearComments() {
        if (paginated) {
            // In paginated mode everything from the header onward is cut off, header included, so
            // the next appendPagedComments re-adds a fresh header.
            int index = findHeaderIndex();
            if (index != -1) {
                // subList returns a view over the old list, and later add or remove calls on items
                // act on that view.
                items = items.subList(0, index);
            }
        } else if (items != null && items.size() > 0) {
            // In flat mode the whole list is emptied, including any post rows it held.
            items.clear();
        }
        // loadedCount is reset here as well.
        loadedCount = 0;
        // Going back to the unknown total also disables the empty-comments row until the next page
        // sets totalSize.
        totalCount = -1;
    }

    /**
     * 서버 응답으로 받은{@link Comment} 를 {@link ListItem} 형태로 변환하여 반환합니다.
     *
     * @param response {@link MootResponses.MootBoardPostCommentsResponse}
     * @return comments 전환된 ListItem 들
     */
    private List<ListItem> toListItems(MootResponses.MootBoardPostCommentsResponse response) {
        // Assumes response.data is non-null; each comment becomes a row with its own fresh
        // TranslationState.
        List<Comment> comments = response.data;
        List<ListItem> listItems = new ArrayList<ListItem>();

        for (Comment comment : comments) {
            listItems.add(new ListItem(comment));
        }
        return listItems;
    }

    /**
     * 특정 {@link Comment}를 삭제 표시합니다.
     *
     * @param comment {@link Comment}
     */
    public void markDeleted(Comment comment) {
        // Looks only at live comment rows (types 6 and 8), so marking the same comment twice
        // changes the row only once.
        final int index = findCommentIndex(comment.getCommentNo());
        if (index != -1) {
            ListItem item = items.get(index);
            // Switching the row type to 7 makes getView use the deleted-comment layout and holder
            // for that position.
            item.type = 7;
            ((Comment) item.data).setUserDeletion(true);
        }

        // The counters go down even when the comment was not found, but both stop at zero; for
        // example, loaded 10 and total 25 become 9 and 24, leaving remaining at 15.
        if (loadedCount > 0) {
            --loadedCount;
        }

        if (totalCount > 0) {
            --totalCount;
        }
        this.notifyDataSetChanged();
    }

    /**
     * 화면내 같은 번호의 댓글을 새로 받은 {@link Comment} 로 교체합니다.
     *
     * @param comment {@link Comment}
     */
    public void replaceComment(Comment comment) {
        final int index = findCommentIndex(comment.getCommentNo());
        if (index != -1) {
            // createState returns null, so the new ListItem builds a fresh TranslationState, and
            // any translation shown for the old comment is discarded.
            final TranslationState state = createState();
            items.remove(index);
            // The row type is recomputed from the new comment, so a replacement that is flagged
            // deleted becomes a type-7 row.
            items.add(index, new ListItem(comment, state));
            this.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds all visible rows from the current state without changing any data.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    private MootArticleDetailFragmentView getDetailView() {
        return viewRef.get();
    }

    /**
     * 댓글 목록의 시작 index 를 찾습니다.
     *
     * @return 찾은 경우 index 값, 못 찾은 경우 -1
     */
    private int findHeaderIndex() {
        // Linear scan for the first type-5 row; returns -1 before any paginated page has been
        // appended or after clearComments.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).type == 5) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 해당 댓글이 마지막 댓글인지 반환합니다.
     *
     * @param commentNo commentNo
     * @return true 마지막 댓글인 경우, false 마지막 댓글이 아닌 경우
     */
    private boolean isLastComment(long commentNo) {
        // The synthetic trailing row is not in items, so the last real item counts as last;
        // example: 12 items, comment at index 11 gives true. A missing comment (-1) gives true
        // only when items is empty.
        return findCommentIndex(commentNo) >= items.size() - 1;
    }

    /**
     * {@link ListItem} 중, 입력한 {@code commentNo} 와 일치 하는 댓글의 위치를 반환합니다.
     *
     * @param commentNo commentNo
     * @return 찾은 경우 해당 댓글의 index, 그렇지 않은 경우 -1
     */
    private int findCommentIndex(long commentNo) {
        for (int i = 0; i < items.size(); i++) {
            ListItem item = items.get(i);
            // Type 7 rows are skipped, so deleted comments cannot be found, translated or replaced
            // by number.
            if ((item.type == 6 || item.type == 8) && commentNo == ((Comment) item.data).getCommentNo()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 모든 댓글 로딩이 완료되었는지 반환합니다.
     *
     * @return true 모든 데이터를 모두 로딩한 경우, false 그렇지 않은 경우
     */
    private boolean allLoaded() {
        // While totalCount is still -1, any loadedCount of 0 or more counts as all loaded, which
        // keeps the "more" link hidden.
        return loadedCount >= totalCount;
    }

    /**
     * 아직 읽지 않은 댓글 개수를 반환합니다.
     *
     * @return 댓글 개수
     */
    private int remainingCount() {
        // Only meaningful after a page has set totalCount; the header shows it only when allLoaded
        // is false, so it is positive there.
        return totalCount - loadedCount;
    }

    /**
     * 투표 항목의 표시를 갱신합니다.
     *
     * @param holder    {@link PollHolder.OpenSubjectHolder}
     * @param voted     투표 여부
     * @param pollNo    투표 번호
     * @param poll      {@link Post.Content.Poll}
     * @param subjectNo 투표 항목
     */
    public void voteSubject(PollHolder.OpenSubjectHolder holder, boolean voted, long pollNo,
                            Post.Content.Poll poll, Post.Content.Poll.Subject subjectNo) {
        // 색을 구분하기위해 폴의 myVoteList를 갱신
        poll.toggleMyVote(subjectNo.getSubjectNo());
        // The poll's vote list is toggled before the count changes, so the holder sees both
        // updates in a single bind.
        if (voted) {
            // vote할 경우 count 1 증가, unvote할 경우 count 1 감소
            subjectNo.setVoteCount(subjectNo.getVoteCount() + 1);
        } else {
            subjectNo.setVoteCount(subjectNo.getVoteCount() - 1);
        }
        // Only this one holder is rebound, not the whole list, so other poll rows keep their drawn
        // state until the next notify.
        holder.bind(getDetailView(), pollNo, poll, subjectNo);
    }

    /**
     * 빈 댓글 표시를 보일지 결정합니다.
     *
     * @return true 보여야 하는 경우, false 보이지 않아야 하는 경우
     */
    private boolean showEmptyComments() {
        // Needs a known total, zero loaded comments and a present header; right after the first
        // empty page (totalSize 0) all three hold.
        return loadedCount == 0 && totalCount != -1 && findHeaderIndex() != -1;
    }

    private ListItem getItemAt(int position) {
        // Position items.size() is the extra row that getCount adds; it gets a new item with no
        // data each time it is asked for.
        if (items.size() == position) {
            int type;
            // The empty-comments placeholder is used only in paginated mode; otherwise the row is
            // blank spacing.
            if (showEmptyComments() && paginated) {
                type = 9;
            } else {
                type = 10;
            }
            return new ListItem(type, null);
        }

        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value returned by getItemViewType to be below this count; the types
        // used here run from 0 to 13.
        return 15;
    }

    @Override
    public int getCount() {
        // The +1 is the synthetic trailing row from getItemAt; example: 8 items give a count of 9,
        // with position 8 synthetic.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids move when rows are inserted above them.
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the trailing synthetic row, since it carries no data.
        return getItemAt(position).data;
    }

    private Object getStateAt(int position) {
        return getItemAt(position).state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles views only between rows of the same type, which keeps each case's
        // layout and tag holder cast consistent.
        int type = getItemViewType(position);
        switch (type) {
            case 0: { // 공통 헤더
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_header, parent, false);
                }
                // The holder is cached in the view tag, so findViewById-style setup runs only once
                // per inflated view.
                ArticleHeaderHolder holder = (ArticleHeaderHolder) convertView.getTag();
                if (holder == null) {
                    holder = new ArticleHeaderHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.bind(getDetailView(), presenter);
                view = convertView;
                return view;
            }
            case 1: { // 텍스트
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_text, parent, false);
                }
                MootText entry = (MootText) getItem(position);
                TextView tv = (TextView) convertView.findViewById(R.id.text);
                tv.setText(entry.getStyledCharSequence());
                view = convertView;
                return view;
            }
            case 2: { // 사진
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_image_moot, parent, false);
                }

                PhotoHolder holder = (PhotoHolder) convertView.getTag();
                if (holder == null) {
                    holder = new PhotoHolder(convertView);
                    convertView.setTag(holder);
                }
                // Photos, GIFs and memes share one layout; only memes ask for the overlay.
                boolean showOverlay;
                Post.Content.Photo photo = null;

                if (getItem(position) instanceof MootPhoto) {
                    MootPhoto photoItem = (MootPhoto) getItem(position);
                    showOverlay = false;
                    photo = photoItem.photoObject.getContent();
                } else if (getItem(position) instanceof MootGiphy) {
                    MootGiphy giphyItem = (MootGiphy) getItem(position);
                    showOverlay = false;
                    photo = giphyItem.giphyContent.getContent();
                } else if (getItem(position) instanceof MootMeme) {
                    MootMeme memeItem = (MootMeme) getItem(position);
                    showOverlay = true;
                    photo = memeItem.memeContent.getContent();
                } else {
                    showOverlay = false;
                }

                // An unknown payload leaves a recycled view bound to whatever it showed before.
                if (photo != null) {
                    holder.bind(getDetailView(), photo, presenter, showOverlay);
                }

                view = convertView;
                return view;
            }
            case 3: { // 동영상
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_video_moot, parent, false);
                }
                VideoAttachment attachment = (VideoAttachment) getItem(position);
                VideoHolder holder = (VideoHolder) convertView.getTag();
                if (holder == null) {
                    holder = new VideoHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.bind(getDetailView(), attachment, presenter);
                view = convertView;
                return view;
            }
            case 4: { // 게시물 하단
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, parent, false);
                }
                PostHeaderViewHolder holder = (PostHeaderViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new PostHeaderViewHolder(convertView);
                    convertView.setTag(holder);
                }
                // The like state comes from the adapter fields, so setLiked changes appear here
                // after notify.
                holder.bind(getDetailView(), presenter, liked, likeCount, null);
                view = convertView;
                return view;
            }
            case 5: { // 댓글 헤더
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, parent, false);
                }
                View commentView = convertView.findViewById(R.id.comments_text);
                // The comments title is shown only in paginated mode.
                commentView.setVisibility(paginated ? View.VISIBLE : View.GONE);

                final TextView moreView = (TextView) convertView.findViewById(R.id.comments_more);
                // The "more" link and the divider below show the same condition in opposite ways:
                // one is visible while comments remain, the other once all are loaded in paginated
                // mode.
                moreView.setVisibility(allLoaded() ? View.GONE : View.VISIBLE);
                String value = GlinkSdk.getString(R.string.comments_more_view, new Object[]{remainingCount()});
                moreView.setText(value);
                // A new listener is set on each bind because the recycled view may have come from
                // an earlier bind.
                moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCommentsMoreClicked(ArticleDetailAdapter.this, view);
                    }
                });

                View divider = convertView.findViewById(R.id.comments_header_divider);
                divider.setVisibility(paginated && allLoaded() ? View.VISIBLE : View.GONE);

                return convertView;
            }
            case 6: // 게시물 댓글
            case 8: { // 대댓글
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_moot, parent, false);
                    // These adjustments run only when the view is first inflated; since recycling
                    // stays within one type, a type-8 view keeps its smaller 30dp avatar.
                    convertView.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));

                    if (type == 8) {
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image),
                                DisplayUtils.dpToPx(30.0F),
                                DisplayUtils.dpToPx(30.0F));
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image_stroke),
                                DisplayUtils.dpToPx(30.0F),
                                DisplayUtils.dpToPx(30.0F));

                        // The divider is indented only in flat mode, presumably to line it up
                        // under nested replies.
                        if (notPaginated) {
                            DisplayUtils.setMargins(convertView.findViewById(R.id.comment_divider),
                                    DisplayUtils.dpToPx(48.0F),
                                    DisplayUtils.dpToPx(12.0F), -1, -1);
                        }

                    }
                }

                CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new CommentViewHolder(convertView);
                    convertView.setTag(holder);
                }
                Comment comment = (Comment) getItem(position);
                // Last is measured in items, not in the comment block, so it is true only for the
                // final item before the synthetic row.
                boolean last = isLastComment(comment.getCommentNo());
                // Rows built from the Comment constructors always carry a TranslationState; the
                // holder reads the translated flag and text from it.
                TranslationState state = (TranslationState) getStateAt(position);
                holder.bind(getDetailView(), comment, last, paginated, state);
                view = convertView;
                return view;
            }
            case 7: { // 삭제된 댓글
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_deleted_moot, parent, false);
                    convertView.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white1));
                }
                DeletedCommentViewHolder holder = (DeletedCommentViewHolder) convertView.getTag();
                if (holder == null) {
                    holder = new DeletedCommentViewHolder(convertView);
                    convertView.setTag(holder);
                }
                Comment comment = (Comment) getItem(position);
                boolean last = isLastComment(comment.getCommentNo());
                holder.bind(getDetailView(), comment, last);
                view = convertView;
                return view;
            }
            case 9: {// Empty Comments
                // Placeholder rows have no per-row data, so a recycled view is returned as it is.
                if (convertView != null) {
                    return convertView;
                }
                return LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, parent, false);
            }
            case 10: // 빈 여백
                if (convertView != null) {
                    return convertView;
                }
                return LayoutInflater.from(context).inflate(R.layout.item_empty_space, parent, false);
            case 11: { // 투표
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_vote, parent, false);
                }
                MootPoll mootPoll = (MootPoll) getItem(position);
                PollHolder holder = (PollHolder) convertView.getTag();
                if (holder == null) {
                    holder = new PollHolder(convertView);
                    convertView.setTag(holder);
                }
                // The detail view is passed twice, once as the owner and once as the listener the
                // holder uses.
                holder.bind(getDetailView(), mootPoll, getDetailView());
                view = convertView;
                return view;
            }
            case 12: { // 스니펫
                View view;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_snippet_small, parent, false);
                }
                MootSnippet mootSnippet = (MootSnippet) getItem(position);
                SnippetHolder holder = (SnippetHolder) convertView.getTag();
                if (holder == null) {
                    holder = new SnippetHolder(convertView);
                    convertView.setTag(holder);
                }
                holder.bind(mootSnippet.getSnippet(), getDetailView());
                view = convertView;
                return view;
            }
            case 13: // 지원하지 않음 타입
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_not_support_moot, parent, false);
                }
                // The listener is set on each bind; it goes through onNotSupportedClicked, which
                // checks whether the fragment view still exists.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onNotSupportedClicked(ArticleDetailAdapter.this, view);
                    }
                });
                return convertView;

            default:
                // Any type outside the cases above fails at once instead of returning no view.
                throw new IllegalStateException(NativeStrings.a(7590));
        }
    }

    /**
     * 댓글 더보기 클릭 시 호출됩니다.
     *
     * @param view 클릭된 뷰
     */
    public static void onCommentsMoreClicked(ArticleDetailAdapter adapter, View view) {
        // The click may arrive after the fragment view was collected; in that case the click is
        // ignored.
        MootArticleDetailFragmentView fragment = adapter.getDetailView();
        if (fragment == null) {
            return;
        }
        // The fragment loads the next page, which comes back through appendComments and updates
        // the counts shown here.
        fragment.loadMoreComments();
    }

    /**
     * 지원하지 않는 타입 요소를 클릭한 경우 호출됩니다.
     *
     * @param view 클릭된 뷰
     */
    public static void onNotSupportedClicked(ArticleDetailAdapter adapter, View view) {
        // Reads the weak reference directly, which works the same as getDetailView.
        MootArticleDetailFragmentView fragment = adapter.viewRef.get();
        if (fragment != null) {
            fragment.openInCommunityApp();
        }
    }

    /**
     * 주어진 위치 범위에서 이미지 첨부 항목의 뷰를 갱신합니다.
     *
     * @param parent        목록 뷰
     * @param firstPosition 첫 위치
     * @param lastPosition  마지막 위치
     */
    public void refreshVisibleImages(ViewGroup parent, int firstPosition, int lastPosition) {
        // Child index i is taken to be the view for firstPosition + i, so the range must match the
        // list's first visible position.
        if (parent == null) {
            return;
        }
        int childIndex = 0;
        // Loading stops at the first missing child, and rows that do not hold image attachments
        // are counted but not refreshed.
        for (; firstPosition <= lastPosition; firstPosition++) {
            // For the trailing position getItem returns null, which never matches instanceof.
            if (getItem(firstPosition) instanceof ImageAttachment) {
                View child = parent.getChildAt(childIndex);
                if (child == null) {
                    return;
                }
                ImageAttachmentViewHolder holder = (ImageAttachmentViewHolder) child.getTag();
                if (holder != null) {
                    holder.refresh();
                }
            }
            childIndex++;
        }
    }

    /**
     * 댓글 교체 시 넘길 번역 상태를 반환합니다. 항상 null 을 반환합니다.
     *
     * @return null
     */
    private TranslationState createState() {
        // Returning null makes the ListItem constructor create a fresh state.
        return null;
    }

    /**
     * 리스트에 보여지는 아이템에 대한 표시 정보입니다.
     */
    public static class ListItem {
        /**
         * data and state are fixed, but type can change, as markDeleted does when it switches a
         * row to 7.
         */
        public final Object data;
        public final Object state;
        public int type;

        public ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
            // Non-comment rows have no translation state; getStateAt returns null for them.
            this.state = null;
        }

        public ListItem(Comment comment) {
            this.type = typeOf(comment);
            this.data = comment;
            this.state = new TranslationState();
        }

        public ListItem(Comment comment, TranslationState state) {
            this.type = typeOf(comment);
            this.data = comment;
            // A null state falls back to a fresh one, so comment rows never hold a null state.
            this.state = state == null ? new TranslationState() : state;
        }

        private int typeOf(Comment comment) {
            // Any one of the three deletion flags is enough for the deleted layout (7); otherwise
            // the row is a normal comment (6). This constructor path never produces type 8.
            return comment.isDeleted() || comment.isForcedDeletion() || comment.isUserDeletion()
                    ? 7 : 6;
        }
    }

    /**
     * 번역 상태입니다.
     */
    public static class TranslationState {
        /**
         * Set to true by a successful comment translation and flipped by later taps once
         * translatedText is cached.
         */
        public boolean translated;
        /**
         * Caches the server result; empty or null means translateComment will send a new request.
         */
        public String translatedText;
    }
}
