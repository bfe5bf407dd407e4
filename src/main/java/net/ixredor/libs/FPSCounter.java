package net.ixredor.libs;

import net.ixredor.alienshipesc.Engine;

/**
 * Counts the frames of each second and publishes the count as Engine.fps.
 */
public class FPSCounter {

	long startTime = System.nanoTime();
	int frames = 0;

	public void logFrame() {
		frames++;
		if (System.nanoTime() - startTime >= 1000000000L) {
			Engine.fps = frames;
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
