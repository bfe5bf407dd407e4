/*
 * Drives GameRenderer directly, frame by frame, on a recording GL instead of a GPU. Setup opens
 * the game as a player would, creates the surface and sizes it to 800x480, keeps asteroids and the
 * shield power-up from spawning, and runs one frame. The tests then place objects by hand, run
 * frames, and check the static state in Engine, Ship, Shield and the object classes, plus the
 * sounds played through GameRenderer.sp.
 */
package net.ixredor.alienshipesc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.RecordingGL10;

import net.ixredor.libs.Vector3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRendererTest {

	//	keeps every object out of play until a test sets it
	static final Random NO_SPAWN = new Random() {
		@Override
		public int nextInt(int bound) {
			// A fixed answer makes every spawn roll come out the same on every frame.
			return 1;
		}
	};

	//	keeps the depth of each matrix stack, as the GPU does
	static class MatrixStacks extends RecordingGL10 {
		int mode = GL10.GL_MODELVIEW;
		final Map<Integer, Integer> depth = new HashMap<Integer, Integer>();

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
			// Pushes and pops are counted under the mode current when they ran, so a balanced
			// frame leaves each count at 0.
			if (method.getName().equals("glMatrixMode")) mode = (Integer) args[0];
			if (method.getName().equals("glPushMatrix")) depth.merge(mode, 1, Integer::sum);
			if (method.getName().equals("glPopMatrix")) depth.merge(mode, -1, Integer::sum);
			// Each call is still recorded as usual, so calls and gl work as they do on the plain
			// recorder.
			return super.invoke(proxy, method, args);
		}
	}

	MatrixStacks recorder = new MatrixStacks();
	GameRenderer renderer = new GameRenderer();

	@Before
	public void startPlaying() throws Exception {
		GameActivityTest.openGame();
		// Each absorbed hit lowers the shield alpha by 0.05 from this 0.35, as the shield tests
		// check.
		Shield.alpha = 0.35f;
		Engine.isFireButtonPressed = false;
		renderer.onSurfaceCreated(recorder.gl, null);
		renderer.onSurfaceChanged(recorder.gl, 800, 480);
		// The generators are replaced before the first frame, so nothing spawns in it.
		for (Asteroid asteroid : renderer.asteroidArray) {
			asteroid.random = NO_SPAWN;
		}
		renderer.powerUpShield.random = NO_SPAWN;
		frames(1);
	}

	@Test
	public void firingSpendsOneAmmoPerPressAndSendsAPhoton() {
		Engine.isFireButtonPressed = true;
		frames(3);
		// Holding fire for 3 frames spends 1 of the 30 ammo and sends 1 photon, so a press fires
		// once, not once per frame.
		assertEquals(29, Engine.ammo);
		assertEquals(1, flyingPhotons());
		assertTrue(shadowOf(GameRenderer.sp).wasResourcePlayed(R.raw.photonshoot));

		Engine.isFireButtonPressed = false;
		frames(1);
		Engine.ammo = 0;
		Engine.isFireButtonPressed = true;
		frames(1);
		assertEquals(0, Engine.ammo);
		assertEquals(1, flyingPhotons());
		// With no ammo, a new press fires nothing and plays a click; the photon already flying
		// stays the only one.
		assertTrue(shadowOf(GameRenderer.sp).wasResourcePlayed(R.raw.click));
	}

	@Test
	public void aPhotonMeetingAnAsteroidScoresOneHitAndFiveAmmo() {
		Photon photon = renderer.photonArray[0];
		photon.state = Photon.IS_FLYING;
		photon.position.set(new Vector3(0, 1, -40));
		// The photon at z -40 and a still asteroid at -41 are placed 1 unit apart.
		Asteroid asteroid = fly(renderer.asteroidArray[0], new Vector3(0, 1, -41));
		frames(1);
		assertEquals(Asteroid.OUT_OF_PLAY, asteroid.state);
		assertEquals(Photon.IS_HIT, photon.state);
		assertEquals(1, Engine.numHits);
		// One hit adds 5 ammo, taking it from 30 to 35.
		assertEquals(35, Engine.ammo);
	}

	@Test
	public void anAsteroidReachingTheShipSpinsItAndEndsWithHealthZero() {
		// An asteroid set on the ship's position collides at once.
		fly(renderer.asteroidArray[0], renderer.ship.position);
		frames(1);
		assertTrue(Ship.isHit);
		assertTrue(Ship.doHitAnimation);
		frames(99);
		assertEquals(100, Engine.health);
		frames(2);
		// Health stays 100 through 100 frames of the hit spin and is 0 by frame 102.
		assertEquals(0, Engine.health);
	}

	@Test
	public void theShieldPowerUpRaisesAShieldThatTakesTheNextHit() {
		renderer.powerUpShield.state = PowerUpShield.IS_FLYING;
		renderer.powerUpShield.position.set(new Vector3(0, 1, -2.5f));
		renderer.powerUpShield.velocityVector = new Vector3(0, 0, 0);
		// A still power-up at z -2.5, in front of the ship, is collected within 2 frames.
		frames(2);
		assertEquals(Shield.IS_ACTIVE, Shield.state);
		assertEquals(0.35f, Shield.alpha, 0.001f);
		assertTrue(shadowOf(GameRenderer.sp).wasResourcePlayed(R.raw.collectpresent));

		fly(renderer.asteroidArray[0], renderer.ship.position);
		frames(1);
		assertFalse(Ship.isHit);
		// The shield takes the asteroid instead of the ship, and its alpha drops by 0.05.
		assertEquals(0.30f, Shield.alpha, 0.001f);
	}

	@Test
	public void pauseSkipsTheScene() {
		Photon photon = renderer.photonArray[0];
		photon.state = Photon.IS_FLYING;
		photon.position.set(new Vector3(0, 1, -20));
		ButtonPlay.isActive = true;
		frames(1);
		// While Play is showing the game is paused, so the photon stays at -20; once unpaused, it
		// moves 1 unit toward -z per frame.
		assertEquals(-20, photon.position.z, 0);
		ButtonPlay.isActive = false;
		frames(1);
		assertEquals(-21, photon.position.z, 0);
	}

	@Test
	public void aVerticalEnemyHittingTheShieldFadesItOnceThenSpinsOutForAHit() {
		Engine.numHits = 60;
		// The other enemies' generators and the matching missiles' generators are stopped too, so
		// only this enemy acts.
		for (int i = 0; i < renderer.shipEnemyVArray.length; i++) {
			renderer.shipEnemyVArray[i].random = NO_SPAWN;
			renderer.pyramid4ShipVArray[i].random = NO_SPAWN;
		}
		Shield.state = Shield.IS_ACTIVE;
		ShipEnemyVertical enemy = renderer.shipEnemyVArray[0];
		enemy.state = ShipEnemyVertical.IS_FLYING;
		enemy.position.set(new Vector3(0, 1, -8));
		enemy.velocityVector = new Vector3(0, 0, 0);
		frames(45);
		assertEquals(0.30f, Shield.alpha, 0.001f);
		assertEquals(ShipEnemyVertical.OUT_OF_PLAY, enemy.state);
		// Over 45 frames the still enemy at z -8 fades the shield once, from 0.35 to 0.30, then
		// leaves play and counts one hit, from 60 to 61.
		assertEquals(61, Engine.numHits);
	}

	@Test
	public void missilesAreDrawnOnlyInPlay() {
		recorder.calls.clear();
		renderer.pyramid4shipLeft.draw(recorder.gl);
		renderer.pyramid4shipRight.draw(recorder.gl);
		// Both missiles start out of play and make no GL call at all.
		assertTrue(recorder.calls.isEmpty());

		Pyramid4ShipLeft.state = Pyramid4ShipLeft.IS_ACTIVE;
		renderer.pyramid4shipLeft.draw(recorder.gl);
		// The state is static, so setting it on the class makes the left missile draw.
		assertTrue(recorder.calls.contains("glDrawArrays"));
	}

	@Test
	public void overlayButtonsLeaveEveryMatrixStackAsTheyFoundIt() {
		// The reverse of the running state that openGame sets.
		ButtonPlay.isActive = true;
		ButtonPause.isActive = false;
		frames(1);
		// A push without its pop in any mode leaves a nonzero depth, and the test fails.
		for (Map.Entry<Integer, Integer> stack : recorder.depth.entrySet()) {
			assertEquals("matrix stack " + stack.getKey(), 0, (int) stack.getValue());
		}
	}

	@Test
	public void aNewSurfaceSetsTheCameraUpAgain() {
		// Resizing to a portrait 480x800 sets the camera up again: one frame later it sits at
		// height 6 with pitch -12, looking down.
		renderer.onSurfaceChanged(recorder.gl, 480, 800);
		frames(1);
		assertEquals(6, renderer.camera.position.y, 0);
		assertEquals(-12, renderer.camera.pitch, 0);
	}

	/**
	 * Puts an asteroid in play, standing still at the given point; set copies the values, so the
	 * asteroid doesn't share the vector.
	 */
	private Asteroid fly(Asteroid asteroid, Vector3 at) {
		asteroid.state = Asteroid.IS_FLYING;
		asteroid.position.set(at);
		asteroid.velocityVector = new Vector3(0, 0, 0);
		return asteroid;
	}

	private int flyingPhotons() {
		int flying = 0;
		for (Photon photon : renderer.photonArray) {
			if (photon.state == Photon.IS_FLYING) flying++;
		}
		return flying;
	}

	/**
	 * Runs whole frames back to back on the recording GL.
	 */
	private void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(recorder.gl);
		}
	}
}
