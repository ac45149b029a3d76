/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.example.a53kf.android53.bean.eventbus;

public class ChangeIcon {

}
