/*
 * Models a lounge post and the typed blocks of its body. Post holds the keys, author, counts and
 * viewer state, plus an ordered list of Content. Each Content pairs a TYPE with a value object,
 * and subclasses such as PhotoContent narrow getContent() to their value class. Poll and Snippet
 * values stay in a plain Content. Poll also keeps the viewer's own subject numbers, so a vote can
 * be toggled locally.
 */
package com.naver.plug.moot.model.Post;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.naver.plug.moot.model.User.LoungeUserProfile;
import com.naver.plug.moot.model.comment.PhotoMetadata;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A lounge post: its keys (lounge, board, post), title, author, counts, the viewer's emotion and
 * its contents in order. Each content is {"contentNo", "type", "value"}; PostDeserializer builds
 * the content class of its type.
 */
public class Post {
    private long postNo;
    private long boardNo;
    private long loungeNo;
    private String boardName;
    private String title;
    private LoungeUserProfile author;
    private long createdAt;
    private int commentCount;
    private int readCount;
    private int likeCount;
    private String shareUrl;
    private Viewer viewer;
    /**
     * Starts as an empty list, so a Post made by either constructor never returns null from
     * getContents. setContents can still store null.
     */
    private List<Content> contents = new ArrayList<>();

    public Post() {
    }

    /**
     * Takes int numbers and widens them into the long fields. Every other field keeps its default
     * (0, null or the empty contents list).
     */
    public Post(int loungeNo, int boardNo) {
        this.loungeNo = loungeNo;
        this.boardNo = boardNo;
    }

    public long getPostNo() {
        return postNo;
    }

    public void setPostNo(long postNo) {
        this.postNo = postNo;
    }

    public long getBoardNo() {
        return boardNo;
    }

    public void setBoardNo(long boardNo) {
        this.boardNo = boardNo;
    }

    public long getLoungeNo() {
        return loungeNo;
    }

    public void setLoungeNo(long loungeNo) {
        this.loungeNo = loungeNo;
    }

    public String getBoardName() {
        return boardName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LoungeUserProfile getAuthor() {
        return author;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public List<Content> getContents() {
        return contents;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    /** What the signed-in viewer did with the post. */
    public static class Viewer {
        public enum EMOTION { LIKE, NONE }

        private EMOTION emotion;

        public EMOTION getEmotion() {
            return emotion;
        }
    }

    public static class Content {
        /**
         * UNKNOWN is the value PostDeserializer falls back to when the type string is missing or
         * matches no other name.
         */
        public enum TYPE { TEXT, PHOTO, GIPHY, MEME, VIDEO, POLL, SNIPPET, UNKNOWN }

        long contentNo;
        TYPE type;
        /**
         * Holds the value class that matches type (Text, Photo, Giphy, Meme, Video, Poll or
         * Snippet), or null for UNKNOWN. PostDeserializer writes contentNo on its own after the
         * constructor has set type and value.
         */
        Object value;

        Content(TYPE type, Object value) {
            this.type = type;
            this.value = value;
        }

        public TYPE getContentType() {
            return type;
        }

        public Object getContent() {
            return value;
        }

        public long getContentNo() {
            return contentNo;
        }

        @Override
        public String toString() {
            // Example: a photo content with contentNo 3 prints as PHOTO#3.
            return type + "#" + contentNo;
        }

        public static class Text {
            private String text;
            private List<String> hashtags;

            public Text(String text) {
                this.text = text;
            }

            public String getText() {
                return text;
            }

            public void setHashtags(List<String> hashtags) {
                this.hashtags = hashtags;
            }
        }

        public static class Photo {
            private String imageUrl;
            private int width;
            private int height;
            /**
             * Being transient, isNew is skipped by Java serialization and by Gson's default field
             * handling. It is therefore false on any Photo that Gson builds from JSON, and only
             * the constructor sets it to true.
             */
            private transient boolean isNew;

            public Photo(String imageUrl, boolean isNew) {
                this.imageUrl = imageUrl;
                this.isNew = isNew;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public boolean isNew() {
                return isNew;
            }

            /**
             * Copies only the two sizes, leaving the url and isNew as they were. A null metadata
             * throws NullPointerException.
             */
            public void setMetadata(PhotoMetadata metadata) {
                width = metadata.width;
                height = metadata.height;
            }
        }

        /**
         * Giphy and Meme add no fields of their own. They are Photo values whose isNew is always
         * false.
         */
        public static class Giphy extends Photo {
            public Giphy(String imageUrl) {
                super(imageUrl, false);
            }
        }

        public static class Meme extends Photo {
            public Meme(String imageUrl) {
                super(imageUrl, false);
            }
        }

        /**
         * Video keeps Photo's imageUrl, size and isNew and adds videoId, which stays null until it
         * is set or read from JSON.
         */
        public static class Video extends Photo {
            private String videoId;

            public Video(String imageUrl, boolean isNew) {
                super(imageUrl, isNew);
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }
        }

        /** A poll: its subjects with their counts and the viewer's own votes. */
        public static class Poll {
            private String title;
            private boolean closed;
            private boolean multiSelectAllowed;
            private int voteCount;
            private long createdAt;
            private long votingPeriod;
            private List<Subject> subjects = new ArrayList<>();
            /**
             * Subject numbers are kept as Long. The long passed to isMyVote and toggleMyVote boxes
             * to Long, so contains and remove(Object) compare by value.
             */
            private List<Long> myVotes = new ArrayList<>();

            public String getTitle() {
                return title;
            }

            public boolean isClosed() {
                return closed;
            }

            public boolean isMultiSelectAllowed() {
                return multiSelectAllowed;
            }

            public int getVoteCount() {
                return voteCount;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public long getVotingPeriod() {
                return votingPeriod;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public boolean isMyVote(long subjectNo) {
                return myVotes.contains(subjectNo);
            }

            /** A single-choice poll keeps one vote: a new one replaces the old. */
            public void toggleMyVote(long subjectNo) {
                // Because the long argument boxes to Long and no remove(long) index overload
                // exists, this is remove(Object), so choosing an already chosen subject takes the
                // vote back. Example, single choice with votes [2]: toggling 5 finds nothing to
                // remove, clears the list to [], then adds 5 to give [5]; toggling 5 again removes
                // it, leaving [].
                if (myVotes.remove(subjectNo)) {
                    return;
                }
                if (!multiSelectAllowed) {
                    myVotes.clear();
                }
                myVotes.add(subjectNo);
            }

            public static class Subject {
                private long subjectNo;
                private String subject;
                private int voteCount;

                public long getSubjectNo() {
                    return subjectNo;
                }

                public String getSubject() {
                    return subject;
                }

                public int getVoteCount() {
                    return voteCount;
                }

                /**
                 * Lets a caller change one subject's count in place. The poll's total voteCount
                 * has no setter.
                 */
                public void setVoteCount(int voteCount) {
                    this.voteCount = voteCount;
                }
            }
        }

        public static class Snippet {
            private String image;
            private String title;
            private String description;
            private String domain;
            private String url;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getDomain() {
                return domain;
            }

            public String getUrl() {
                return url;
            }
        }
    }

    /**
     * Each typed subclass fixes its TYPE in the constructor and narrows getContent() with a cast
     * of value, so callers get the value class without casting.
     */
    public static class TextContent extends Content {
        public TextContent(Content.Text text) {
            super(TYPE.TEXT, text);
        }

        @Override
        public Content.Text getContent() {
            // Through this constructor, value can only be a Content.Text, so the cast holds for
            // contents built this way.
            return (Content.Text) value;
        }
    }

    public static class PhotoContent extends Content {
        public PhotoContent(Content.Photo photo) {
            super(TYPE.PHOTO, photo);
        }

        @Override
        public Content.Photo getContent() {
            return (Content.Photo) value;
        }
    }

    public static class GiphyContent extends Content {
        public GiphyContent(Content.Giphy giphy) {
            super(TYPE.GIPHY, giphy);
        }

        @Override
        public Content.Giphy getContent() {
            return (Content.Giphy) value;
        }
    }

    public static class MemeContent extends Content {
        public MemeContent(Content.Meme meme) {
            super(TYPE.MEME, meme);
        }

        @Override
        public Content.Meme getContent() {
            return (Content.Meme) value;
        }
    }

    public static class VideoContent extends Content {
        public VideoContent(Content.Video video) {
            super(TYPE.VIDEO, video);
        }

        @Override
        public Content.Video getContent() {
            return (Content.Video) value;
        }
    }

    /** Reads {"contentNo", "type", "value"} into the content class of the type. */
    public static class PostDeserializer implements JsonDeserializer<Content> {
        @Override
        public Content deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // When the element is not a JSON object, getAsJsonObject throws IllegalStateException,
            // which propagates out of deserialize.
            JsonObject object = json.getAsJsonObject();
            Content.TYPE type;
            // A missing type makes get return null, so getAsString throws NullPointerException. A
            // JSON null yields JsonNull, whose getAsString throws UnsupportedOperationException.
            // An unknown name makes valueOf throw IllegalArgumentException. All three are
            // RuntimeExceptions, so each ends as UNKNOWN instead of failing.
            try {
                type = Content.TYPE.valueOf(object.get("type").getAsString());
            } catch (RuntimeException e) {
                type = Content.TYPE.UNKNOWN;
            }
            JsonElement value = object.get("value");
            Content content;
            // Example: {"contentNo":7,"type":"PHOTO","value":{...}} becomes a PhotoContent whose
            // value is a Content.Photo and whose contentNo is 7. A missing value key gives a null
            // value object.
            switch (type) {
                case TEXT:
                    content = new TextContent(context.deserialize(value, Content.Text.class));
                    break;
                case PHOTO:
                    content = new PhotoContent(context.deserialize(value, Content.Photo.class));
                    break;
                case GIPHY:
                    content = new GiphyContent(context.deserialize(value, Content.Giphy.class));
                    break;
                case MEME:
                    content = new MemeContent(context.deserialize(value, Content.Meme.class));
                    break;
                case VIDEO:
                    content = new VideoContent(context.deserialize(value, Content.Video.class));
                    break;
                // Poll and Snippet have no typed subclass, so they become a plain Content, and
                // callers cast getContent() themselves.
                case POLL:
                    content = new Content(type, context.deserialize(value, Content.Poll.class));
                    break;
                case SNIPPET:
                    content = new Content(type, context.deserialize(value, Content.Snippet.class));
                    break;
                // UNKNOWN keeps no value, even when the JSON has one, so callers see null from
                // getContent().
                default:
                    content = new Content(type, null);
            }
            // contentNo is 0 when the key is absent. A JSON null under that key would make
            // getAsLong throw.
            content.contentNo = object.has("contentNo") ? object.get("contentNo").getAsLong() : 0;
            return content;
        }
    }
}
