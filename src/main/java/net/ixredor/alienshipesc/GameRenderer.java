/*
 * Runs the game's per-frame OpenGL ES drawing and firing input on the GL thread. Android calls
 * onSurfaceCreated first, which builds every scene object and passes the ship, photons, shield and
 * side pyramids into the objects that take them; onSurfaceChanged then builds the camera, the
 * light and the sound pool. onDrawFrame paces itself to Engine.GAME_THREAD_FPS_SLEEP, places the
 * camera on the ship and draws the enemy set chosen by Engine.numHits, then draws the 2D controls
 * in an orthographic pass. State is shared with the rest of the game through Engine's statics and
 * this class's public static SoundPool, sound ids and isPlayerHit flag.
 */
package net.ixredor.alienshipesc;

import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.EulerCamera;
import net.ixredor.libs.FPSCounter;
import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.PointLight;
import net.ixredor.libs.Vector3;

public class GameRenderer implements GLSurfaceView.Renderer {

	FPSCounter fpsCounter = new FPSCounter();
	long loopStart = 0;
	long loopEnd = 0;
	/**
	 * Milliseconds of work measured in the previous frame, not counting its sleep; it starts at 0,
	 * so the first frame sleeps the full interval.
	 */
	long loopRunTime = 0;
	float rotatedAngle = 0;
	Random random = new Random();
	/**
	 * Cleared when a press is handled and set again only on a frame where the fire button is up,
	 * so holding the button down fires once.
	 */
	public boolean canFire = true;
	/**
	 * onSurfaceChanged sets this again, so each new camera gets its starting height, depth and
	 * pitch on the next frame.
	 */
	boolean isFirstRun = true;
	/**
	 * Half-ranges that transformCamera checks the camera against: x in [-8, 8] and z in [-95, 95].
	 */
	float camBoundaryX = 8;
	float camBoundaryZ = 95;
	long prevTime = 0;

	Ship ship;
	Skybox skybox;
	Pyramid4ShipLeft pyramid4shipLeft;
	Pyramid4ShipRight pyramid4shipRight;
	Pyramid4ShipLateral pyramid4ShipLateral;
	Shield shield;
	FireButton fireButton;
	ButtonPause buttonPause;
	ButtonPlay buttonPlay;
	BarVertical barVertical;
	BarHorizontal barHorizontal;
	PowerUpPyramid powerUpPyramid;
	PowerUpShield powerUpShield;
	Explosion explosion;

	EulerCamera camera;
	PointLight pointLight;
	PointLight pointLight2;

	/**
	 * Four objects of each enemy kind. onSurfaceCreated pairs the pyramid arrays with the enemy
	 * arrays by index.
	 */
	Asteroid[] asteroidArray = new Asteroid[4];
	ShipEnemyLateral[] shipEnemyLArray = new ShipEnemyLateral[4];
	Pyramid4ShipLateral[] pyramid4ShipLArray = new Pyramid4ShipLateral[4];
	ShipEnemyVertical[] shipEnemyVArray = new ShipEnemyVertical[4];
	Pyramid4ShipVertical[] pyramid4ShipVArray = new Pyramid4ShipVertical[4];
	
	/**
	 * Pool of five photons that doFiring reuses, so at most five are in flight at once.
	 */
	Photon[] photonArray = new Photon[5];
	
	/**
	 * Static, so it outlives renderer instances. Each sound id stays 0 until it is loaded, and
	 * onSurfaceChanged relies on that to load each sound only once.
	 */
	public static SoundPool sp;
	public static int clickSound = 0; 
	public static int explosionSound = 0; 
	public static int shipExplosionSound = 0;
	public static int collectSound = 0; 
	public static int photonSound = 0; 
	public static int missileSound = 0; 

    /**
     * Set outside this class. The next frame turns the light red, vibrates for 50 ms and clears
     * the flag, so a hit shows for a single frame.
     */
    public static boolean isPlayerHit = false;
	
    @Override
	public void onDrawFrame(GL10 gl) {
    	    	
		//first lock the frame rate
		//wait for the next redraw:
		//60fps would require 16 ms per frame
		try {
			// Sleeps for whatever part of 16 ms the previous loop did not use. For example, a
			// loopRunTime of 10 gives a 6 ms sleep. loopStart is taken after the sleep, so the
			// measured time leaves it out.
			if (loopRunTime < Engine.GAME_THREAD_FPS_SLEEP)
				Thread.sleep(Engine.GAME_THREAD_FPS_SLEEP - loopRunTime);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loopStart = System.currentTimeMillis();

		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT | GL10.GL_COLOR_BUFFER_BIT);
		// A clear color set after glClear takes effect from the next frame's clear.
		gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_BLEND);
		// This blend function expects colors already multiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		
		transformCamera(gl);
		
		// The light follows the camera 5 units above it, which replaces the +10 offset set in
		// initLights.
		pointLight.setPosition(camera.position.x, camera.position.y+5, camera.position.z);
		if (isPlayerHit) {
			pointLight.setDiffuse(1.0f, 0.0f, 0.0f, 1.0f);
			pointLight.enable(gl, GL10.GL_LIGHT0);
			isPlayerHit = false;
            Engine.vibrator.vibrate(50);
		}
		else  {
			// White diffuse and ambient restore the normal look after a red hit frame.
			pointLight.setDiffuse(1.0f,1.0f, 1.0f, 1.0f);
			pointLight.setAmbient(1.0f, 1.0f, 1.0f, 1.0f);
			pointLight.enable(gl, GL10.GL_LIGHT0); 
		}
		
		
		// While play is paused or the end-game dialog is up, the world is skipped, but the overlay
		// and doFiring still run.
		if (!ButtonPlay.isActive && !GameActivity.isShowEndGameDialogPause) {
		
			skybox.draw(gl);
			explosion.draw(gl);
			
			ship.draw(gl);
			
			for (Photon p : photonArray) {
				p.draw(gl);
			}
			powerUpShield.draw(gl);
			powerUpPyramid.draw(gl);
			shield.draw(gl);
			pyramid4shipLeft.draw(gl);
			pyramid4shipRight.draw(gl);
			
			// Engine.numHits selects the enemy mix by band, and the bands don't overlap, so
			// exactly one set is drawn. For example, 120 hits falls in the 100 to 149 band and
			// draws asteroids plus lateral ships with their pyramids, while 300 or more draws
			// every kind.
			if (Engine.numHits < 30) {
				for (Asteroid asteroid : asteroidArray) {
					asteroid.draw(gl);
				}
			}
			if (Engine.numHits >= 30 && Engine.numHits < 60) {
				for (ShipEnemyLateral sel : shipEnemyLArray) {
					sel.draw(gl);
				}
				for (Pyramid4ShipLateral p4sl : pyramid4ShipLArray) {
					p4sl.draw(gl);
				}
			}
			if (Engine.numHits >= 60 && Engine.numHits < 100) {
				for (ShipEnemyVertical sev : shipEnemyVArray) {
					sev.draw(gl);
				}
				for (Pyramid4ShipVertical p4sv : pyramid4ShipVArray) {
					p4sv.draw(gl);
				}
			}
			
			if (Engine.numHits >= 100 && Engine.numHits < 150) {
				for (Asteroid asteroid : asteroidArray) {
					asteroid.draw(gl);
				}
				for (ShipEnemyLateral sel : shipEnemyLArray) {
					sel.draw(gl);
				}
				for (Pyramid4ShipLateral p4sl : pyramid4ShipLArray) {
					p4sl.draw(gl);
				}
			}

			if (Engine.numHits >= 150 && Engine.numHits < 200) {
				for (Asteroid asteroid : asteroidArray) {
					asteroid.draw(gl);
				}
				for (ShipEnemyVertical sev : shipEnemyVArray) {
					sev.draw(gl);
				}
				for (Pyramid4ShipVertical p4sv : pyramid4ShipVArray) {
					p4sv.draw(gl);
				}
			}
			
			if (Engine.numHits >= 200 && Engine.numHits < 300) {
				for (ShipEnemyLateral sel : shipEnemyLArray) {
					sel.draw(gl);
				}
				for (Pyramid4ShipLateral p4sl : pyramid4ShipLArray) {
					p4sl.draw(gl);
				}
				for (ShipEnemyVertical sev : shipEnemyVArray) {
					sev.draw(gl);
				}
				for (Pyramid4ShipVertical p4sv : pyramid4ShipVArray) {
					p4sv.draw(gl);
				}
			}

			if (Engine.numHits >= 300) {
				for (Asteroid asteroid : asteroidArray) {
					asteroid.draw(gl);
				}
				for (ShipEnemyLateral sel : shipEnemyLArray) {
					sel.draw(gl);
				}
				for (Pyramid4ShipLateral p4sl : pyramid4ShipLArray) {
					p4sl.draw(gl);
				}
				for (ShipEnemyVertical sev : shipEnemyVArray) {
					sev.draw(gl);
				}
				for (Pyramid4ShipVertical p4sv : pyramid4ShipVArray) {
					p4sv.draw(gl);
				}
			}
		}
		
		// Overlay pass: lighting and depth test are off and the projection is replaced with an
		// orthographic one.
		gl.glPushMatrix();
		
        gl.glDisable(GL10.GL_LIGHTING); //turn off lighting
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();		
		// Overlay controls use a fixed 480 by 320 coordinate space whatever the screen size, with
		// a z range from 5 to -5.
		gl.glOrthof(0, 480, 0, 320, 5, -5);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        fireButton.draw(gl);
        buttonPause.draw(gl);
        buttonPlay.draw(gl);
        barVertical.draw(gl);
        barHorizontal.draw(gl);
        
        // Runs every frame after the controls are drawn, so the press state is checked even while
        // paused.
        doFiring();
        
        gl.glEnable(GL10.GL_LIGHTING); // on lighting
        // The overlay replaced the projection and switched off the depth test, so this restores
        // both for the next frame's world pass.
        go2PerspectiveProjection(gl);
		
		gl.glPopMatrix();
		
		loopEnd = System.currentTimeMillis();
		// Leaves out this frame's sleep; the next frame paces against it.
		loopRunTime = loopEnd - loopStart;
		fpsCounter.logFrame();
	}

	/**
	 * Fires once per press: canFire drops on the first pressed frame and returns only after
	 * release. With no ammo it plays a click instead. If no photon is OUT_OF_PLAY, nothing fires
	 * and no ammo is spent.
	 */
	private void doFiring() {
	    if (canFire && Engine.isFireButtonPressed && Engine.ammo==0) {
	    	canFire = false;
	    	sp.play(clickSound, 1, 1, 1, 0, 1);
	    }
	    else if (canFire && Engine.ammo>0 && Engine.isFireButtonPressed && !Ship.isHit) {
	    	canFire = false;
	    	for (Photon p : photonArray) {
				if (p.state == Photon.OUT_OF_PLAY) {
					sp.play(GameRenderer.photonSound, 1, 1, 1, 0, 1);
					p.state = Photon.IS_FLYING;
					// The photon starts at a copy of the ship's position, moved 5 units along -z.
					p.position.set(ship.position.cpy());
					p.position.z -= 5;
					Engine.ammo--;
					break;
				}
			}
	    }
	    // Fire is re-armed only on a frame where the button is up, so even a press that launched
	    // nothing needs a release first.
	    if (!Engine.isFireButtonPressed) canFire = true;
	}
	
	/**
	 * Rebuilds the perspective projection with a 45 degree field of view, the aspect ratio of
	 * Engine.display, a near plane of 1 and a far plane of 500, the same values as camera.init.
	 * Both matrices end as identity.
	 */
	public void go2PerspectiveProjection(GL10 gl10){
		gl10.glEnable(GL10.GL_DEPTH_TEST);
		float ratio = ((float) Engine.display.getWidth()) / Engine.display.getHeight();
		gl10.glMatrixMode(GL10.GL_PROJECTION);
		gl10.glLoadIdentity();
		GLU.gluPerspective(gl10, 45.0f, ratio, 1.0f, 500f);
		gl10.glMatrixMode(GL10.GL_MODELVIEW);
		gl10.glLoadIdentity();
	}
	
	/**
	 * Places the camera each frame. It keeps its height and depth and copies the ship's x, so the
	 * view slides sideways with the ship.
	 */
	private void transformCamera(GL10 gl) {

		// setup camera:
		if (isFirstRun) {
			isFirstRun = false;
			
			// First-run placement: z = 5, y = 6 and a pitch of -12.
			camera.position.z = 5;
			camera.position.y = 6;
			camera.pitch = -12;
		}

		// onSurfaceChanged normally sets Engine.camera; this only fills it in while it is still
		// null.
		if (Engine.camera == null) Engine.camera = camera;
		
		// *****************************************
		// check camera bounds and limit movement:
		// *****************************************

		camera.position.x = this.ship.position.x;

		Vector3 moveVector = new Vector3(0.0f, 0.0f, 0.0f);

		camera.getPosition().add(moveVector);

		float newCameraX = camera.position.x;
		float newCameraZ = camera.position.z;
		
		// move camera back if boundary is excceeded:
		if (newCameraZ > camBoundaryZ || newCameraZ < -camBoundaryZ) {
			camera.getPosition().sub(moveVector);
			camera.bounds.center.set(camera.getPosition());
			moveVector.z = 0;
		}
		
		// move camera back if boundary is excceeded:
		if (newCameraX > camBoundaryX || newCameraX < -camBoundaryX) {
			camera.getPosition().sub(moveVector);
			camera.bounds.center.set(camera.getPosition());
			if (newCameraX > camBoundaryX) moveVector.x = 0;
			if (newCameraX < -camBoundaryX) moveVector.x = 0;
			
			camera.getPosition().add(moveVector);
			camera.bounds.center.set(camera.getPosition());
		}

		// First fix the horizontal rotation:

		camera.yaw = 0;

		// The bounds center is synced to the final position before the matrices are built, so
		// sphere tests use the same place the view is drawn from.
		camera.bounds.center.set(camera.getPosition());
		camera.setMatrices(gl);
	}
	
	/**
	 * Two objects collide when their bounding spheres overlap.
	 */
	public boolean checkCollision(GameObject3D gameObject1,
			GameObject3D gameObject2) {
		return OverlapTester.overlapSpheres(gameObject1.bounds, gameObject2.bounds);
	}
	
	//pass in radius of orbit, degrees and center vector of orbitCircle
	public static Vector3 getVelocityVector(float radius, float degrees, Vector3 orbitCircleCenter) {
	    
	  //convert the degrees to radians
	  float radians = (float) Math.toRadians(degrees);
	  // Finds the point on the circle at the given angle, where 0 degrees lies along -z and 90
	  // degrees along -x. The result is the offset from the center to that point, scaled by 0.1.
	  // For example, radius 10 at 90 degrees gives x = center.x - 10 and z = center.z, which
	  // yields (-1, 0, 0).
	  float z = (float) ((radius * -Math.cos(radians)) + orbitCircleCenter.z);
	  float x = (float) (radius * -Math.sin(radians) + orbitCircleCenter.x);
	  float y = 0.0f;
	  
	  //compute the position
	  Vector3 position = new Vector3(x,y,z);
	  
	  Vector3 velocityVector = new Vector3(position.sub(orbitCircleCenter).mul(0.1f));
	  // The point is built with y = 0, so a center with nonzero y would leave a y component after
	  // the subtraction; zeroing it keeps the vector horizontal.
	  velocityVector.y = 0.0f;
	  return velocityVector;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// A new camera with the current aspect ratio is built on every surface change and
		// published to Engine; the next frame places it again.
		camera = new EulerCamera(0.0f, Engine.CAMERA_HEIGHT, 5f, 1.0f);
		isFirstRun = true;
		// These projection parameters match go2PerspectiveProjection.
		camera.init(45, (float) width / height, 1.0f, 500f);
		camera.setAngles(0, 0);
		Engine.camera = camera;
		// initLights reads the new camera's position, so it must run after the camera is created.
		initLights(gl);
		if (sp==null) {
			// Created once and kept across surface changes; up to 32 streams can play at once.
			sp = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		}
		if (sp!=null) {
			// Resumes any streams the pool paused automatically.
			sp.autoResume();
		}
		if (sp!=null) {
			
			// A zero id means the sound is not loaded yet, so each load happens only on the first
			// surface change. Engine.context must already be set by then.
			if (shipExplosionSound==0) {shipExplosionSound = sp.load(Engine.context, R.raw.explosion, 1);}
			if (collectSound==0) {collectSound = sp.load(Engine.context, R.raw.collectpresent, 1);}
			if (clickSound==0) {clickSound = sp.load(Engine.context, R.raw.click, 1);}
			if (explosionSound==0) {explosionSound = sp.load(Engine.context, R.raw.squished, 1);}
			if (photonSound==0) {photonSound = sp.load(Engine.context, R.raw.photonshoot, 1);}
			if (missileSound==0) {missileSound = sp.load(Engine.context, R.raw.missile_launch, 1);}

		}
	}

	/**
	 * Turns on lighting and smooth shading and enables a light at the camera. pointLight2 is
	 * created here but not enabled.
	 */
	private void initLights(GL10 gl) {
		  // Enable lighting
		  gl.glEnable(GL10.GL_LIGHTING);
		  // Smooth shading
	      gl.glShadeModel(GL10.GL_SMOOTH);
	      
	      pointLight = new PointLight();
	      pointLight.setPosition(camera.position.x, camera.position.y + 10, camera.position.z);
	      pointLight.enable(gl, GL10.GL_LIGHT0);
	      
	      pointLight2 = new PointLight();
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_TEXTURE_2D); // Enable Texture Mapping
        gl.glClearDepthf(1.0f); // Depth Buffer Setup
        gl.glEnable(GL10.GL_DEPTH_TEST); // Enables Depth Testing
        gl.glDepthFunc(GL10.GL_LEQUAL); // The Type Of Depth Testing To Do
        
        // Really Nice Perspective Calculations
        gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);       
        gl.glDisable(GL10.GL_DITHER); // Disable dithering
        
		skybox = new Skybox(gl, 0.0f, 0.0f, 0.0f, 1.0f);
		
		// The photons, ship, shield and side pyramids are built first because later constructors
		// take them as arguments.
		for (int i = 0; i < photonArray.length; i++) {
			photonArray[i] = new Photon(gl, 0.0f, 1.0f, 5.0f, 0.5f);
		}
		
		ship = new Ship(gl, 0.0f, 1.0f, -5.0f, 1.0f);
		shield = new Shield(gl, 0.0f, 1.0f, 20.0f, 4.0f, ship);
		pyramid4shipLeft = new Pyramid4ShipLeft(gl, 0.0f, 1.0f, 100.0f, 0.5f, ship);
		pyramid4shipRight = new Pyramid4ShipRight(gl, 0.0f, 1.0f, 100.0f, 0.5f, ship);
		for (int i = 0; i < asteroidArray.length; i++) {
			asteroidArray[i] = new Asteroid(gl, 0.0f, 1.0f, -80.0f, 1.0f, ship, photonArray, shield, pyramid4shipLeft, pyramid4shipRight);
		}
		
		for (int i = 0; i < shipEnemyLArray.length; i++) {
			// Lateral enemies start staggered in depth: z = -70, -65, -60 and -55.
			shipEnemyLArray[i] = new ShipEnemyLateral(gl, 0.0f, 1.0f, -70.0f + i*5, 1.0f, photonArray, pyramid4shipLeft, pyramid4shipRight);
		}
		
		for (int i = 0; i < pyramid4ShipLArray.length; i++) {
			// Each lateral pyramid is tied to the enemy at the same index, so this loop must come
			// after the enemy loop; the vertical pairs below work the same way.
			pyramid4ShipLArray[i] = new Pyramid4ShipLateral(gl, 0.0f, 1.0f, -150.0f, 0.5f, ship, shipEnemyLArray[i], shield);
		}
		
		for (int i = 0; i < shipEnemyVArray.length; i++) {
			shipEnemyVArray[i] = new ShipEnemyVertical(gl, 0.0f, 1.0f, -80.0f, 1.0f, ship, photonArray, shield, pyramid4shipLeft, pyramid4shipRight);
		}
		
		for (int i = 0; i < pyramid4ShipVArray.length; i++) {
			pyramid4ShipVArray[i] = new Pyramid4ShipVertical(gl, 0.0f, 1.0f, -150.0f, 0.5f, ship, shipEnemyVArray[i], shield);
		}
		
		buttonPause = new ButtonPause(gl, 0.0f, 0.0f, 0.0f, 1.0f);
		buttonPlay = new ButtonPlay(gl, 0.0f, 0.0f, 0.0f, 1.0f);
		barVertical = new BarVertical(gl, 0.0f, 0.0f, 0.0f, ship);
		barHorizontal = new BarHorizontal(gl, 0.0f, 0.0f, 0.0f);
		explosion = new Explosion(gl, 0.0f, 1.0f, 5.0f, 1.0f);
		fireButton = new FireButton(gl, 0.0f, 0.0f, 0.0f, 1.0f);
		powerUpShield = new PowerUpShield(gl, 0.0f, 1.0f, 30.0f, 3.0f, ship);
		powerUpPyramid = new PowerUpPyramid(gl, 0.0f, 1.0f, 30.0f, 3.0f, ship);
	}
}
