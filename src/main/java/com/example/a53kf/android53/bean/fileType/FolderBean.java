/*
 * Empty class; instances carry no data, so only the type distinguishes them.
 */
package com.example.a53kf.android53.bean.fileType;

public class FolderBean {
}
