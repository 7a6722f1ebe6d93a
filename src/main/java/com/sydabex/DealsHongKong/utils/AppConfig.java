/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sydabex.DealsHongKong.utils;

public class AppConfig {

}
