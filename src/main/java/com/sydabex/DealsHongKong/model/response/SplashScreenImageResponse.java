/*
 * Entries root whose required menuItem element is read as ImageSplashScreen. Category maps the
 * same menuItem tag, so the target type comes from this field's declared type, not from the tag.
 */
package com.sydabex.DealsHongKong.model.response;

import com.sydabex.DealsHongKong.model.ImageSplashScreen;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entries")
public class SplashScreenImageResponse {
	@Element(name = "menuItem")
	private ImageSplashScreen imageSplashScreen;

	public ImageSplashScreen getImageSplashScreen() {
		return imageSplashScreen;
	}

	public void setImageSplashScreen(ImageSplashScreen imageSplashScreen) {
		this.imageSplashScreen = imageSplashScreen;
	}

}
