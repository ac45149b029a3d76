package com.example.a53kf.android53.bean.chatBean;

import java.util.List;

/**
 * Often-used phrases (常用语) reply: {data:[{group_name, data:[{id, title, content, is_advance}]}]}.
 */
public class phrase {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    /**
     * One phrase group. text is the search keyword set by the app, not part of the reply.
     */
    public static class DataBeanX {

        private String group_name;
        private String text;
        private List<DataBean> data;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One phrase: title, content (HTML) and is_advance ("1" = not listed in the app).
         */
        public static class DataBean {

            private String id;
            private String title;
            private String content;
            private String is_advance;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getIs_advance() {
                return is_advance;
            }
        }
    }
}
