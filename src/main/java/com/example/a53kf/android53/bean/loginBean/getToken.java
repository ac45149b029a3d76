/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package com.example.a53kf.android53.bean.loginBean;

public class getToken {
}
