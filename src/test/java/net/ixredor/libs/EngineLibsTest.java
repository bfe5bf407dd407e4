/*
 * Checks engine helpers without a GPU. GL work goes through RecordingGL10's proxy, so drawing is
 * judged by the names and order of the GL calls made. Engine.context is set before each test so
 * asset loads find the app's files.
 */
package net.ixredor.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.RecordingGL10;

import net.ixredor.alienshipesc.Engine;
import net.ixredor.alienshipesc.GameRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineLibsTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty call list.
	 */
	RecordingGL10 recorder = new RecordingGL10();

	@Before
	public void useTheAppsAssets() {
		Engine.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void spheresOverlapWhenTheyTouchOrCross() {
		// The ship sphere is at (0,1,-5) with radius 1: centres 3.5 apart with radii summing to 3
		// miss, centres exactly 3 apart touch, and a centre about 0.87 away crosses.
		Sphere ship = new GameObject3D(0, 1, -5, 1).bounds;
		assertFalse(OverlapTester.overlapSpheres(ship, new Sphere(0, 1, -8.5f, 2)));
		assertTrue(OverlapTester.overlapSpheres(ship, new Sphere(0, 1, -8, 2)));
		assertTrue(OverlapTester.overlapSpheres(ship, new Sphere(0.5f, 1.5f, -5.5f, 0.5f)));
	}

	@Test
	public void velocityVectorChainLeavesTheCentreAlone() {
		Vector3 centre = new Vector3(5, 2, 5);
		// Angle 0 points along -z and angle 90 along -x, both with unit length.
		assertVector(0, 0, -1, GameRenderer.getVelocityVector(10, 0, centre));
		assertVector(-1, 0, 0, GameRenderer.getVelocityVector(10, 90, centre));
		assertVector(5, 2, 5, centre);
	}

	@Test
	public void shippedMeshLoadsAndDraws() {
		Vertices3 mesh = SerializedObjectLoader.load(recorder.gl, "gfx/snowball.ser");
		assertTrue(mesh.getNumVertices() > 0);
		assertEquals(0, mesh.getNumVertices() % 3);
		mesh.bind();
		mesh.draw(GL10.GL_TRIANGLES, 0, mesh.getNumVertices());
		mesh.unbind();
		assertEquals(Arrays.asList("glVertexPointer", "glTexCoordPointer", "glEnableClientState", "glNormalPointer",
				"glDrawArrays", "glDisableClientState"), recorder.calls);
	}

	@Test
	public void shippedTextureUploadsAndBinds() {
		Texture texture = new Texture(recorder.gl, "gfx/asteroid.jpg", Engine.context, true);
		assertTrue(recorder.calls.contains("glGenTextures"));
		// Cleared so the next check sees only what bind issues.
		recorder.calls.clear();
		texture.bind();
		assertEquals(Arrays.asList("glBindTexture"), recorder.calls);
	}

	@Test
	public void framesOfASecondBecomeTheFps() {
		FPSCounter counter = new FPSCounter();
		for (int i = 0; i < 41; i++) {
			counter.logFrame();
		}
		// startTime is in nanoseconds; moving it back one second makes the 42nd logFrame see the
		// second as over and report its count.
		counter.startTime -= 1000000000L;
		counter.logFrame();
		assertEquals(42, Engine.fps);
	}

	static void assertVector(float x, float y, float z, Vector3 v) {
		assertEquals(x, v.x, 0.0001f);
		assertEquals(y, v.y, 0.0001f);
		assertEquals(z, v.z, 0.0001f);
	}
}
