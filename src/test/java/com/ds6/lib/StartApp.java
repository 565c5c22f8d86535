package com.ds6.lib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The README's start command: launches the app under Robolectric against the replacement
 * server, prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity main = AppDriver.launch();
		// The two seconds let the start-up requests and layout settle before the texts are read.
		AppDriver.idle(2000);
		System.out.println("== On screen:");
		for (String text : AppDriver.texts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
		// The path is relative to the working directory of the test run.
		File shot = new File("target/screenshot.png");
		AppDriver.screenshot(main, shot);
		System.out.println("== Screenshot: " + shot.getAbsolutePath());
	}
}
