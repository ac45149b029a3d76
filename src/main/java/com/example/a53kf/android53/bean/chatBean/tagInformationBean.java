package com.example.a53kf.android53.bean.chatBean;

import java.util.List;

/**
 * Reply of "GTAG": the tags on the visitor (addTags) and all tags of the company (allTags).
 */
public class tagInformationBean {

    private String success;
    private List<AddTagsBean> addTags;
    private List<AllTagsBean> allTags;

    public String getSuccess() {
        return success;
    }

    public List<AddTagsBean> getAddTags() {
        return addTags;
    }

    public List<AllTagsBean> getAllTags() {
        return allTags;
    }

    /**
     * A tag the visitor has.
     */
    public static class AddTagsBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * A tag of the company.
     */
    public static class AllTagsBean {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
