/*
 * Plain data classes, each extending the core Response, for the lounge API's answers. Most wrap
 * their payload in a field named data, and list answers add a Paging holding the next page's
 * parameters. Only a few hold logic: board lookups on MootCommunityInfo and MootBoards, and
 * photo-or-video checks on MootMediaResponse's items. MootPhotoUploadKeyResponse reuses the Key
 * class of MootVideoPlayKey.
 */
package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.Response;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers of the lounge API that the screens read.
 */
public class MootResponses {

    public static class MootLoungesResponse extends Response {
        public List<Lounge> data;
    }

    /** The lounge's detail: its special boards, news flags and boards. */
    public static class MootCommunityInfo extends Response {
        public Data data;

        public static class Data {
            public LoungeDetail loungeDetail;
            public List<Board> boards;
        }

        public static class LoungeDetail {
            public BoardInfo boardInfo;
            public News news;
        }

        public static class BoardInfo {
            public long noticeBoardNo;
            public long eventBoardNo;
            public long tipBoardNo;
        }

        public static class News {
            public boolean hasNewNoticePost;
            public boolean hasNewEventPost;
        }

        /**
         * Call this before getBoards or getBoardMap, because both read data.boards without any
         * null check and throw NullPointerException when data or boards is missing. An empty board
         * list also counts as invalid here, so a true result means at least one board.
         */
        public boolean checkBoardsValidation() {
            return data != null && data.boards != null && !data.boards.isEmpty();
        }

        public List<Board> getBoards() {
            return data.boards;
        }

        /**
         * Boards are keyed by board number in the order of the boards list, since LinkedHashMap
         * keeps insertion order. Example: boards numbered 3, 0 and 3 give the keys 3 and 0 in that
         * order, and key 3 holds the later board while keeping the first board's position.
         */
        public Map<Long, Board> getBoardMap() {
            Map<Long, Board> boards = new LinkedHashMap<>();
            for (Board board : getBoards()) {
                boards.put(board.getBoardNo(), board);
            }
            return boards;
        }
    }

    public static class MootBoards extends Response {
        public List<Board> data;

        /** The board with that number, or null. */
        public Board getMenu(int boardNo) {
            // The int boardNo is widened to long for the == comparison with Board's long number.
            // The first board with that number is returned, and a null data list throws
            // NullPointerException.
            for (Board board : data) {
                if (board.getBoardNo() == boardNo) {
                    return board;
                }
            }
            return null;
        }
    }

    /** A page of posts; a search also gives the total count. */
    public static class MootBoardPostsResponse extends Response {
        public List<Post> data;
        public Paging paging;
        public int totalCount;
    }

    public static class MootBoardPostResponse extends Response {
        public Post data;
    }

    /** A page of a post's comments, the total count and the next page's parameters. */
    public static class MootBoardPostCommentsResponse extends Response {
        public List<Comment> data;
        public Paging paging;
        public int totalCount;
    }

    public static class MootCommentResponse extends Response {
        public Comment data;
    }

    public static class MootTranslatePost extends Response {
        public Post data;
    }

    public static class MootTranslateText extends Response {
        public String data;
    }

    /** A lounge member's profile and counts. */
    public static class MootLoungeUserResponse extends Response {
        public Data data;

        public static class Data {
            public long userNo;
            public String currentUserName;
            public String currentImageUrl;
            public boolean displayLevel;
            public int level;
            public String userTitle;
            public int postCount;
            public int commentPostCount;
            public int likePostCount;
        }
    }

    /** The post's like state after a like or unlike. */
    public static class MootLikeResponse extends Response {
        public boolean liked;
        public int likeCount;
    }

    /** The poll after a vote. */
    public static class MootVoteResponse extends Response {
        public Post.Content.Poll data;
    }

    /** Media of the lounge (photos and videos of its posts): a page of items. */
    public static class MootMediaResponse extends Response {
        public List<Data> data;
        public Paging paging;

        /** One photo or video; the one of the two that is set says which. */
        public static class Data {
            public String title;
            public PostImage postImage;
            public PostVideo postVideo;

            /**
             * The two checks are independent. An item with both postImage and postVideo set
             * answers true to both, and one with neither answers false to both, so the caller's
             * order of tests decides such cases.
             */
            public boolean isVideoItem() {
                return postVideo != null;
            }

            public boolean isPhotoItem() {
                return postImage != null;
            }
        }

        public static class PostImage {
            public int postNo;
            public long createdAt;
            public Content content;
        }

        public static class PostVideo {
            public int postNo;
            public long createdAt;
            public Content content;
        }

        public static class Content {
            public String imageUrl;
            public String videoId;
        }
    }

    public static class MootVideoPlayKey extends Response {
        public Key data;

        /**
         * The same Key class is the payload of MootPhotoUploadKeyResponse, so both answers read
         * their key through getKey(), which returns null when no key was filled in.
         */
        public static class Key {
            private String key;

            public String getKey() {
                return key;
            }
        }
    }

    /** The token that the video uploads of a post carry, and the upload path's version. */
    public static class MootVideoToken extends Response {
        public Token data;

        public static class Token {
            private String version;
            private String token;

            public String getVersion() {
                return version;
            }

            public String getToken() {
                return token;
            }
        }
    }

    public static class MootPhotoUploadKeyResponse extends Response {
        public MootVideoPlayKey.Key data;
    }

    /**
     * Carries a post key (lounge, board and post numbers) reached through data.getPostKey().
     * getPostKey() returns null when the answer had no postKey, so callers must check it before
     * reading the numbers.
     */
    public static class MootPostingResult extends Response {
        public Result data;

        public static class Result {
            private PostKey postKey;

            public PostKey getPostKey() {
                return postKey;
            }
        }

        public static class PostKey {
            private long loungeNo;
            private long boardNo;
            private long postNo;

            public long getLoungeNo() {
                return loungeNo;
            }

            public long getBoardNo() {
                return boardNo;
            }

            public long getPostNo() {
                return postNo;
            }
        }
    }
}
