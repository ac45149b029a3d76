/*
 * Declares an empty class with no fields or methods.
 */
package com.example.a53kf.android53.adapter.recyclerview;


public class FilePicAdapter {

}
