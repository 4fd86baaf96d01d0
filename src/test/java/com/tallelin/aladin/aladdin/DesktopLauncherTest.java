/*
 * Runs DesktopLauncher in a child JVM under xvfb-run, with this JVM's java binary and classpath,
 * and passes once the merged output shows a line containing "screen Intro"; the child and its
 * descendants are destroyed either way.
 */
package com.tallelin.aladin.aladdin;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

public class DesktopLauncherTest {

	/** The launcher opens its window on a virtual display and the game reaches the intro. */
	@Test(timeout = 120000)
	public void launcherRunsTheGameInAWindow() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder("xvfb-run", "-a", java, "-cp", System.getProperty("java.class.path"),
				DesktopLauncher.class.getName()).redirectErrorStream(true).start();
		boolean intro = false;
		try (BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			// Stops at the first matching line or at end of output; a child that neither prints it
			// nor exits is cut off by the 120 s timeout.
			for (String line; !intro && (line = out.readLine()) != null;) {
				intro = line.contains("screen Intro");
			}
		} finally {
			// The game JVM is a descendant of the xvfb-run process, so destroying only p could
			// leave it running.
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();
		}
		assertTrue(intro);
	}
}
