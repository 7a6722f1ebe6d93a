package com.sydabex.DealsHongKong;

import static org.junit.Assert.assertEquals;

import com.sydabex.DealsHongKong.activity.Black_Activity;
import com.sydabex.DealsHongKong.activity.SplashScreenActivitys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void pointAtServer() {
		TestSupport.server();
	}

	@Test
	public void launcherOpensSplash() {
		Robolectric.buildActivity(Black_Activity.class).setup();
		SplashScreenActivitys splash = TestSupport.open(SplashScreenActivitys.class);
		assertEquals(SplashScreenActivitys.class, splash.getClass());
	}
}
