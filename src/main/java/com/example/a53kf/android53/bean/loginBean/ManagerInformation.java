package com.example.a53kf.android53.bean.loginBean;

/**
 * Reply of the company administrator request: server_response.details.{mobile, name}.
 */
public class ManagerInformation {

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
         * The company administrator's phone number and name.
         */
        public static class DetailsBean {

            private String mobile;
            private String name;

            public String getMobile() {
                return mobile;
            }

            public String getName() {
                return name;
            }
        }
    }
}
