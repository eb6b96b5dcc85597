/*
 * Gson model for one playlist from the API server. Its nested classes mirror the JSON objects down
 * to the medium thumbnail URL and the item count.
 */
package com.ralnoro.iwawa.iwawavideo.bean;

/**
 * One playlist of the API server: id, snippet.title, snippet.thumbnails.medium.url and
 * contentDetails.itemCount.
 */
public class ItemsBean {
    private String id;
    /**
     * Gson leaves fields missing from the JSON null, so each level must be checked before the
     * thumbnail URL is read.
     */
    private SnippetBean snippet;
    private ContentDetailsBean contentDetails;

    public String getId() {
        return id;
    }

    public SnippetBean getSnippet() {
        return snippet;
    }

    public ContentDetailsBean getContentDetails() {
        return contentDetails;
    }

    public static class SnippetBean {
        private String title;
        private ThumbnailsBean thumbnails;

        public String getTitle() {
            return title;
        }

        public ThumbnailsBean getThumbnails() {
            return thumbnails;
        }
    }

    public static class ThumbnailsBean {
        private MediumBean medium;

        public MediumBean getMedium() {
            return medium;
        }
    }

    public static class MediumBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class ContentDetailsBean {
        /**
         * Zero when the JSON has no itemCount.
         */
        private int itemCount;

        public int getItemCount() {
            return itemCount;
        }
    }
}
