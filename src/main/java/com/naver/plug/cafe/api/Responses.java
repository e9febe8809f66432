/*
 * Answer shapes of the cafe API, each extending the core Response type. Apart from findMenu and
 * isCountHidden, the classes only hold fields. Nested Details and Metadata classes share names
 * across outer classes but are distinct types, so they must be named through their outer class,
 * for example GamePopupList.Details versus PopupListResponse.Details. Some classes only subclass
 * another to reuse its fields under a new name.
 */
package com.naver.plug.cafe.api;

import com.naver.plug.core.api.Response;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.model.Menu;

import java.util.List;

/**
 * Answers of the cafe API that the screens read.
 */
public class Responses {

    /** The cafe's kind. */
    public static class CafeInfoResponse extends Response {
        /**
         * The base of CafeInfo; on its own it carries only cafeType.
         */
        public String cafeType;
    }

    /**
     * A subclass, so it carries cafeType as well as the address and the count flag.
     */
    public static class CafeInfo extends CafeInfoResponse {
        public String cafeUrl;
        public boolean countHidden;

        /** The cafe hides its members' counts. */
        public boolean isCountHidden() {
            return countHidden;
        }
    }

    /** A comment was saved; the article page's script takes the returnValue. */
    public static class CommentResponse extends Response {
        public String returnValue;
    }

    /** The daily image popups. */
    public static class GamePopupList extends Response {
        public List<GamePopup> data;

        /**
         * One image popup: its id and stopOption sit beside the Details that hold its image and
         * link.
         */
        public static class GamePopup {
            public int id;
            public boolean stopOption;
            public Details details;
        }

        /**
         * Private fields with getters only, so other classes can read them but not change them.
         */
        public static class Details {
            private String imageUrl;
            private String linkType;
            private String linkValue;

            public String getImageUrl() {
                return imageUrl;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLinkValue() {
                return linkValue;
            }
        }
    }

    /** The daily text and article popups. */
    public static class PopupListResponse extends Response {
        public List<PopupItem> data;

        /**
         * One text or article popup, shaped like GamePopupList.GamePopup but with its own Details
         * class.
         */
        public static class PopupItem {
            public int id;
            public boolean stopOption;
            public Details details;
        }

        /**
         * Read-only like the image popup's Details, but holding title, content, type and an
         * articleId.
         */
        public static class Details {
            private String title;
            private String content;
            private String type;
            private int articleId;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getType() {
                return type;
            }

            public int getArticleId() {
                return articleId;
            }
        }
    }

    /** The head of the main article list: whether a popular row and new notices/events exist, and the special menus. */
    public static class ArticlesMain extends Response {
        /**
         * Flags and menu ids that shape the list head; noticeMenuId and eventMenuId also appear in
         * MenuSettingResponse.
         */
        public boolean popularArticle;
        public boolean hasNewNoticeArticle;
        public boolean hasNewEventArticle;
        public int noticeMenuId;
        public int eventMenuId;
        /** -1 when the cafe has no tip menu. */
        public int tipMenuId;
    }

    /** A page of articles. A server-side error comes in the body, with its message. */
    public static class ArticleList extends Response {
        /**
         * articles and notices are separate lists; hasNext tells whether another page follows.
         */
        public List<Article> articles;
        /** Pinned notices, shown above the articles. */
        public List<Article> notices;
        public boolean hasNext;
        /**
         * Private with a getter only; the error and the page's lists arrive in this one object.
         */
        private Error error;

        public Error getError() {
            return error;
        }

        /**
         * Holds the server's errorMessage text.
         */
        public static class Error {
            public String errorMessage;
        }
    }

    /** A page of the articles of one menu, with that menu. */
    public static class MenuResponse extends ArticleList {
        /**
         * Adds the menu to the inherited articles, notices, hasNext and error.
         */
        public Menu menu;
    }

    public static class PopularArticles extends Response {
        public List<Article> articles;
    }

    /** The cafe's special menus. */
    public static class MenuSettingResponse extends Response {
        public int noticeMenuId;
        public int eventMenuId;
    }

    public static class MenusResponse extends Response {
        public List<Menu> menus;
        public Metadata metadata;

        /** The menu of that id, null when the list has none. */
        public Menu findMenu(int menuId) {
            // A linear scan in list order, so with duplicate ids the first menu wins. For example,
            // ids 3, 5, 5 and menuId 5 return the first 5.
            for (Menu menu : menus) {
                if (menu.getMenuId() == menuId) {
                    return menu;
                }
            }
            return null;
        }

        /** Names of the lists across all menus. */
        public static class Metadata {
            public String allPosts;
            public String allPhotos;
            public String allVideos;
        }
    }

    /** The article as saved: the menu it went to. */
    public static class SavedArticle extends Response {
        public int menuId;
    }

    /** A page of a member's articles in one profile tab. */
    public static class ProfileArticlesResponse extends Response {
        public List<Article> articles;
        public Metadata metadata;

        public static class Metadata {
            public int totalCount;
            /** The offset of the next page, -1 after the last (offset paging). */
            public int nextOffset;
            public boolean lastPage;
            public boolean isLastPage;
        }
    }

    /** A page of the articles found, with the number found in all. */
    public static class SearchResponse extends ArticleList {
        /**
         * Adds a total count to everything ArticleList carries; this Metadata is unrelated to the
         * profile Metadata class.
         */
        public Metadata metadata;

        public static class Metadata {
            public int totalCount;
        }
    }

    /** Where a video plays from; no address while it is being encoded. */
    public static class VideoPlayInfo extends Response {
        public boolean isEncodingComplete;
        public String playUrl;
    }

    /** What the member signed in may do with an article. */
    public static class ArticleInfo extends Response {
        public boolean commentWritable;
        public boolean isCafeMember;
    }

    /** The answer of a change the article's page shows: returnValue goes to the page's script. */
    public static class LikeResponse extends Response {
        public boolean success;
        public String returnValue;
    }

    /**
     * Adds nothing to LikeResponse: the same success and returnValue under another name.
     */
    public static class UserPageResponse extends LikeResponse {
    }

    /**
     * The same fields as LikeResponse under a name of its own.
     */
    public static class DeleteCommentResponse extends LikeResponse {
    }

    /** A member of the cafe with the counts of their articles. */
    public static class MemberProfile extends Response {
        public String memberId;
        public String nickname;
        public String profileImage;
        public String memberLevelName;
        public int visitCount;
        /**
         * A boolean flag, separate from the int live in Count.
         */
        public boolean live;
        public Count count;

        /**
         * Counts of the member's writes, comments, likes and lives, as ints.
         */
        public static class Count {
            public int write;
            public int comment;
            public int like;
            public int live;
        }
    }
}
