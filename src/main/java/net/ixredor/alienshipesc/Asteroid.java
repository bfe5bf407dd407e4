/*
 * Each frame, draw both updates and renders one asteroid. While OUT_OF_PLAY it may launch at z -80
 * on a straight path toward the ship's position at that moment. While IS_FLYING it moves, spins
 * and is tested in a fixed order: passing z 0, the shield, the ship, the left pyramid, the right
 * pyramid, then every flying photon. Results are written into shared static state on Engine, Ship,
 * Shield, Explosion and GameRenderer.sp, which other objects read in the same frame.
 */
package net.ixredor.alienshipesc;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.Material;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Texture;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;

public class Asteroid extends GameObject3D {

	//	static variables
	public static final int OUT_OF_PLAY		= 1;
	public static final int IS_FLYING		= 2;
	//	variables
	public int state						= OUT_OF_PLAY;
	Ship ship;
	Photon[] photonArray;
	Shield shield;
	Pyramid4ShipLeft pyramid4ShipLeft;
	Pyramid4ShipRight pyramid4ShipRight;

	Vertices3 objectVertices;
	Vector3 velocityVector;
	float rotAngle			= 0;
	GL10 gl;
	Texture tTexture;
	Material m;
	/**
	 * Fraction of the launch offset covered each frame, so the straight path reaches the ship's
	 * launch-time position after 1 / 0.001 = 1000 frames.
	 */
	float speed				= 0.001f;

	Random random			= new Random();
	float offset			= 0;

	/**
	 * Each instance loads its own mesh and texture, and keeps references to the objects it is
	 * tested against in draw.
	 */
	public Asteroid(GL10 gl, float x, float y, float z, float r, Ship ship, Photon[] photonArray, Shield shield,
			Pyramid4ShipLeft pyramid4ShipLeft, Pyramid4ShipRight pyramid4ShipRight) {
		//	 Call to super
		super(x, y, z, r);
		this.objectVertices = SerializedObjectLoader.load(gl, "gfx/snowball.ser");
		this.gl = gl;
		tTexture = new Texture(gl, "gfx/asteroid.jpg", Engine.context, false);
		m = new Material();
		this.ship = ship;
		this.photonArray = photonArray;
		this.shield = shield;
		this.pyramid4ShipLeft = pyramid4ShipLeft;
		this.pyramid4ShipRight = pyramid4ShipRight;
	}

	public void draw(GL10 gl) {
		//	 take care of state: launch with a 1 in 100 chance per frame
		if (state == OUT_OF_PLAY && !Ship.isHit) {
				// nextInt(100) yields 0 to 99 and only 0 launches, so about one frame in 100; any
				// other roll returns before anything is drawn.
				int randomNumber = random.nextInt(100);
				if (randomNumber != 0) return;
				state = IS_FLYING;
				position.z = -80;
				// x becomes 0 to 9 and the coin flip mirrors it, giving -9 to 9; y keeps its
				// earlier value.
				position.x = random.nextInt(10);
				if (random.nextBoolean()) position.x *= -1;
				//	 look at the ship
				Vector3 shipVector = ship.position.cpy();
				// cpy keeps sub and mul from changing the ship's own position. Example: ship at
				// (0,0,0) and asteroid at (5,0,-80) give a velocity of (-0.005, 0, 0.08) per
				// frame.
				velocityVector = shipVector.sub(position).mul(speed);
			
		}

		// The bounds are centred before this frame's move, so the collision tests below use the
		// previous frame's position.
		bounds.center.set(position);
		if (state == OUT_OF_PLAY) {
			// Reached only while Ship.isHit holds, because otherwise the roll above either returns
			// or sets IS_FLYING. The asteroid is parked and not drawn.
			position.z = -100;
		} else if (state == IS_FLYING) {
			//	 move and spin
			position.add(velocityVector);
			rotAngle += 5;
			rotAngle %= 360;
			// One else-if chain, so at most one of these outcomes happens per frame. The shield is
			// tested before the ship, so an active shield takes the hit instead of the ship.
			if (position.z > 0) {
				state = OUT_OF_PLAY;
			} else if (position.z > -10f && !Ship.isHit && Shield.state == Shield.IS_ACTIVE && checkCollision(this,shield)) {
				Engine.showShieldDropMsg = true;
				Engine.vibrator.vibrate(50); 
				GameRenderer.sp.play(GameRenderer.explosionSound, 1, 1, 1, 0, 1); 
				state = OUT_OF_PLAY;
				Shield.alpha -= 0.05f;
				//	fire the explosion at the asteroid
				Explosion.toSpawn = true;
				Explosion.pos.set(position.cpy());
				
				position.z = -100;
			} else if (position.z > -10f && !Ship.isHit && checkCollision(this, ship)) {
				Engine.vibrator.vibrate(200); 
				// Ship.isHit also stops further launches at the top of draw, and it skips the
				// shield and ship tests for every asteroid.
				Ship.isHit = true;
				//	play explosion sound effect
				GameRenderer.sp.play(GameRenderer.shipExplosionSound, 1, 1, 1, 0, 1);
				state = OUT_OF_PLAY;
				Ship.doHitAnimation = true;
				//	fire the explosion at the ship
				Explosion.toSpawn = true;
				Explosion.pos.set(ship.position.cpy());
			} else if (Pyramid4ShipLeft.state == Pyramid4ShipLeft.IS_FLYING && checkCollision(this, pyramid4ShipLeft)) {
				state = OUT_OF_PLAY;
				Engine.numHits++;
				Engine.ammo += 5;
				// The ammo message is raised only when neither shield message is showing.
				if (!(Engine.showGotShieldMsg || Engine.showShieldDropMsg)) Engine.showGetAmmoMsg = true;
				Explosion.toSpawn = true;
				Explosion.pos.set(position.cpy());
				GameRenderer.sp.play(GameRenderer.explosionSound, 1, 1, 1, 0, 1); 
			} else if (Pyramid4ShipRight.state == Pyramid4ShipRight.IS_FLYING && checkCollision(this, pyramid4ShipRight)) {
				state = OUT_OF_PLAY;
				Engine.numHits++;
				Engine.ammo += 5;
				if (!(Engine.showGotShieldMsg || Engine.showShieldDropMsg)) Engine.showGetAmmoMsg = true;
				Explosion.toSpawn = true;
				Explosion.pos.set(position.cpy());
				GameRenderer.sp.play(GameRenderer.explosionSound, 1, 1, 1, 0, 1); 
			}
			// Photons are tested only if nothing above retired the asteroid. break lets one photon
			// at most score against it per frame.
			if (state == IS_FLYING) {
				for (Photon photon : photonArray) {
					if (photon.state == Photon.IS_FLYING) {
						if (checkCollision(this, photon)) {
							GameRenderer.sp.play(GameRenderer.explosionSound, 1, 1, 1, 0, 1);
							state = OUT_OF_PLAY;
							photon.state = Photon.IS_HIT;
							Engine.numHits++;
							Explosion.toSpawn = true;
							Explosion.pos.set(photon.position.cpy());
							position.z = -80;
							position.x = ship.position.x;
							Engine.ammo += 5;
							if (!(Engine.showGotShieldMsg || Engine.showShieldDropMsg)) Engine.showGetAmmoMsg = true;
							break;
						}
					}
				}
			}

			// Drawing sits inside the IS_FLYING branch, so an asteroid retired this frame is still
			// drawn once more.
			gl.glPushMatrix();
			//	standard centered coordinates
			gl.glTranslatef(position.x, position.y, position.z);
			// The mesh spins about the (1,1,1) diagonal at 5 degrees a frame, making one turn
			// every 72 frames.
			gl.glRotatef(rotAngle, 1, 1, 1);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			//	attach texture
			m.enable(gl);
			tTexture.bind();
			
			objectVertices.bind();
			objectVertices.draw(GL10.GL_TRIANGLES, 0, objectVertices.getNumVertices());
			objectVertices.unbind();
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			gl.glPopMatrix();
		}
	}

	/**
	 * Collision means the two bounding spheres overlap.
	 */
	public boolean checkCollision(GameObject3D o1, GameObject3D o2) {
		return OverlapTester.overlapSpheres(o1.bounds, o2.bounds);
	}

}
