package com.example.a53kf.android53.bean.setBean;

/**
 * Reply of the picture upload (avatar, feedback pictures): {files:{file:{url}}}.
 */
public class file {

    private FilesBean files;

    public FilesBean getFiles() {
        return files;
    }

    /**
     * Holder of the uploaded file.
     */
    public static class FilesBean {

        private FileBean file;

        public FileBean getFile() {
            return file;
        }

        /**
         * The uploaded file; url is where it can be fetched.
         */
        public static class FileBean {

            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
