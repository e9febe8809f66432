package com.naver.plug.cafe.api;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.model.Menu;

import com.naver.plug.core.api.Response;

import java.util.List;

/**
 * Answers of the cafe API that the screens read.
 */
public class Responses {

    public static class CafeInfoResponse extends Response {
        public String cafeType;
    }

    public static class CafeInfo extends CafeInfoResponse {
        public String cafeUrl;
    }

    /** A comment was saved; the article page's script takes the returnValue. */
    public static class CommentResponse extends Response {
        public String returnValue;
    }

    /** The daily image popups. */
    public static class GamePopupList extends Response {
        public List<GamePopup> data;

        public static class GamePopup {
            public int id;
            public boolean stopOption;
            public Details details;
        }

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

        public static class PopupItem {
            public int id;
            public boolean stopOption;
            public Details details;
        }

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

    /** The cafe's popular articles. */
    public static class PopularArticles extends Response {
        public List<Article> articles;
    }

    /** The cafe's menus (boards). */
    public static class MenuList extends Response {
        public List<Menu> menus;
    }
}
