/*
 * Stores a file URL, name and size, all strings, set once in the constructor; the class has no
 * getters or setters.
 */
package com.example.a53kf.android53.bean.fileType;

public class FileType {
    private String file_url;
    private String file_name;
    private String file_size;
    public FileType(String file_url,String file_name,String file_size){
        this.file_url=file_url;
        this.file_name=file_name;
        this.file_size=file_size;
    }
}
