/*
 * Listener for left and right swipes and for a click on the item at a given position.
 */
package com.sydabex.DealsHongKong.handler;

public interface HandlerSwp {
	public void onSwipeLeft();

	public void onSwipeRight();

	public void onClickItem(int pos);
}
