/*
 * Response shape listing where a video can be played: videos wraps a list of entries, each pairing
 * a source address with the encoding it was made in, whether that encoding is finished, and
 * whether it is the default choice.
 */
package com.naver.plug.moot.model.video;

import com.naver.plug.core.api.Response;

import java.util.List;

/**
 * The addresses a video plays from, one for each encoding.
 */
public class VideoUrl extends Response {
    private Video videos;

    public Video getVideos() {
        return videos;
    }

    public static class Video {
        /**
         * Entries keep the order the response gives; nothing here sorts them or filters them by
         * encodingComplete.
         */
        private List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public static class Info {
            private EncodingOption encodingOption;
            private String source;
            private boolean isDefault;

            public EncodingOption getEncodingOption() {
                return encodingOption;
            }

            public String getSource() {
                return source;
            }

            public boolean isDefault() {
                return isDefault;
            }
        }

        public static class EncodingOption {
            private String name;
            private boolean encodingComplete;

            public String getName() {
                return name;
            }

            public boolean isEncodingComplete() {
                return encodingComplete;
            }
        }
    }
}
