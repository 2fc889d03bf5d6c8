package com.mivara.struggleboys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.os.Looper;

/** The start: the launcher leads to the tab host. `mvn test -Dtest=StartAppTest` prints the screen. */
public class StartAppTest extends AppTest {

	@Test
	public void launcherReachesMainActivityWithItsTabs() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
		MainActivity main = next(splash);
		String screen = screen(main);
		System.out.println(screen);
		assertTrue(screen, screen.startsWith("MainActivity:"));
		for (String tab : new String[] { "首页", "职位", "创业", "消息", "我的" }) {
			assertTrue(screen, screen.contains("[" + tab + "]"));
		}
	}
}
