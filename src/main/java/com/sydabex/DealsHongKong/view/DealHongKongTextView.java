/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.sydabex.DealsHongKong.view;

public class DealHongKongTextView {

}
