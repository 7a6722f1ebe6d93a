/*
 * Splash settings read from the menuItem element of SplashScreenImageResponse: an image, a color
 * and a float startFromTop, all optional.
 */
package com.sydabex.DealsHongKong.model;

import org.simpleframework.xml.Element;

public class ImageSplashScreen {
	@Element(name = "image", required = false)
	public String image;
	@Element(name = "color", required = false)
	public String color;
	@Element(name = "startFromTop", required = false)
	public float startFromTop;
}
