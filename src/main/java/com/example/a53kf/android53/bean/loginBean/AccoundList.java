/*
 * Maps the phone-login account-list reply as three nested levels, each reached through its getter.
 * A caller walks getServer_response().getDetails().getPhone_list() to reach each account's
 * work_account, work_name and header_url. No level has setters or constructors with arguments, so
 * instances are read-only once filled.
 */
package com.example.a53kf.android53.bean.loginBean;

import java.util.List;

/**
 * Reply of the phone-login account list: server_response.details.phone_list[{work_account,
 * work_name, header_url}].
 */
public class AccoundList {

    private ServerResponseBean server_response;

    public ServerResponseBean getServer_response() {
        return server_response;
    }

    /**
     * Body of the reply.
     */
    public static class ServerResponseBean {

        private DetailsBean details;

        public DetailsBean getDetails() {
            return details;
        }

        /**
         * Details of the reply.
         */
        public static class DetailsBean {

            private List<PhoneListBean> phone_list;

            /**
             * Returns the held list itself, not a copy, so a caller that edits it changes this
             * reply's data.
             */
            public List<PhoneListBean> getPhone_list() {
                return phone_list;
            }

            /**
             * One account bound to the phone.
             */
            public static class PhoneListBean {

                private String work_account;
                private String work_name;
                private String header_url;

                public String getWork_account() {
                    return work_account;
                }

                public String getWork_name() {
                    return work_name;
                }

                public String getHeader_url() {
                    return header_url;
                }
            }
        }
    }
}
