package com.sydabex.DealsHongKong.adapter;

/**
 * Declared by Notifi_Start_Activity but never created or used there.
 */
public class NotifiStartAdapter {

}
