package com.mivara.struggleboys;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: the launcher leads to the tab host. `mvn test -Dtest=StartAppTest` prints the screen. */
public class StartAppTest extends AppTest {

	@Test
	public void launcherReachesMainActivityWithItsTabs() throws Exception {
		MainActivity main = startApp();
		String screen = screen(main);
		System.out.println(screen);
		assertTrue(screen, screen.startsWith("MainActivity:"));
		for (String tab : new String[] { "首页", "职位", "创业", "消息", "我的" }) {
			assertTrue(screen, screen.contains("[" + tab + "]"));
		}
	}
}
