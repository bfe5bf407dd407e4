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

/**
 * Enemy that flies toward the player along z. It extends GameObject3D and keeps its own
 * velocityVector.
 */
public class ShipEnemyVertical extends GameObject3D {
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;
	public static final int HIT_ANIMATION_1 = 4;
	public static final int HIT_ANIMATION_2 = 5;
	public int state = OUT_OF_PLAY;
	
	Vertices3 objectVertices;
	GL10 gl;
	
	Texture tTexture;
	Material material;
	Vector3 velocityVector;
	Photon[] photonArray;
	Ship ship;
	Shield shield;
	float speed = 0.001f;
	float rotateAngle = 0.0f;
	float hitRotateAngle = 0.0f;
	Random random = new Random();
	Pyramid4ShipLeft pyramid4ShipLeft;
	Pyramid4ShipRight pyramid4ShipRight;
	
	float a = 0.0f;
	
	public ShipEnemyVertical(GL10 gl, float x, float y, float z, float radius, Ship ship, Photon[] photonArray, Shield shield, Pyramid4ShipLeft pyramid4ShipLeft, Pyramid4ShipRight pyramid4ShipRight) {
		super(x, y, z, radius);
		objectVertices = SerializedObjectLoader.load(gl, "gfx/ufo.ser");
		this.gl = gl;

		tTexture = new Texture(gl, "gfx/ufo_tex.jpg", Engine.context, false);
		
		material = new Material();
		material.setDiffuse(0.0f, 0.98f, 0.60f, 1.0f);
		
		this.ship = ship;
		this.photonArray = photonArray;
		this.shield = shield;
		this.pyramid4ShipLeft = pyramid4ShipLeft;
		this.pyramid4ShipRight = pyramid4ShipRight;
	}

	public void draw(GL10 gl) {
		// Spawns only while the player ship is not hit, with a 1 in 200 chance per frame. Without
		// a spawn it returns before drawing. If the ship is hit, it falls through and is parked at
		// z = -100.
		if (state == OUT_OF_PLAY && !Ship.isHit) {
			// Spawn at random
			if (random.nextInt(200) != 0)
				return;
			else {
				state = IS_FLYING;
				hitRotateAngle = 0;
				// Starts at z = -80 with integer x in -9..9.
				position.z = -80.0f;
				position.x = random.nextInt(10);

				if (random.nextBoolean())
					position.x *= -1;
				// Head towards the player's ship
				velocityVector = ship.position.cpy().sub(position).mul(speed);
			}
		}
		// Set before the move below, so collision tests use last frame's position.
		bounds.center.set(position);
				

		if (state == OUT_OF_PLAY)
			position.z = -100.0f;
		else if (state == IS_FLYING || state == HIT_ANIMATION_1 || state == HIT_ANIMATION_2) {
			// The ship keeps moving along its path during the hit spin too.
			position.add(velocityVector);
			
			// Spin while flying
			rotateAngle += 5.0f;
			rotateAngle %= 360;
			
			// Passing z = 0 removes it with no reward.
			if (position.z > 0) {
				// Flew past the player, reset to OUT_OF_PLAY
				state = OUT_OF_PLAY;
			} else if (state == IS_FLYING && position.z > -10 && !Ship.isHit && Shield.state == Shield.IS_ACTIVE && checkCollision(this, shield)) {
				GameRenderer.sp.play(
						GameRenderer.explosionSound,
						1, 1, 1, 0, 1);
				Engine.showShieldDropMsg = true;
				
				Engine.vibrator.vibrate(50);
				
				if (random.nextBoolean())
					state = HIT_ANIMATION_1;
				else
					state = HIT_ANIMATION_2;
				
				// Fade it out
				Shield.alpha -= 0.05f;
			} else if (position.z > -10 && !Ship.isHit && checkCollision(this, ship)) {
				GameRenderer.sp.play(
						GameRenderer.explosionSound,
						1, 1, 1, 0, 1);
				
				if (random.nextBoolean())
					state = ShipEnemyVertical.HIT_ANIMATION_1;
				else
					state = ShipEnemyVertical.HIT_ANIMATION_2;
				
				Engine.vibrator.vibrate(200);
				
				// These flags start Ship's hit spin, which ends by setting Engine.health to 0.
				// They also block further spawns and ship collisions.
				Ship.isHit = true;
				Ship.doHitAnimation = true;
			} else if (Pyramid4ShipLeft.state == Pyramid4ShipLeft.IS_FLYING && checkCollision(this, pyramid4ShipLeft)) {
				state = OUT_OF_PLAY;
				Engine.numHits++;
				Engine.ammo += 5;
				if (Engine.showGotShieldMsg == false && Engine.showShieldDropMsg == false)
					Engine.showGetAmmoMsg = true;
				
				Explosion.toSpawn = true;
				Explosion.pos.set(this.position.cpy());
				GameRenderer.sp.play(
						GameRenderer.explosionSound,
						1, 1, 1, 0, 1);
			} else if (Pyramid4ShipRight.state == Pyramid4ShipRight.IS_FLYING && checkCollision(this, pyramid4ShipRight)) {
				state = OUT_OF_PLAY;
				Engine.numHits++;
				Engine.ammo += 5;
				if (Engine.showGotShieldMsg == false && Engine.showShieldDropMsg == false)
					Engine.showGetAmmoMsg = true;
				
				Explosion.toSpawn = true;
				Explosion.pos.set(this.position.cpy());
				GameRenderer.sp.play(
						GameRenderer.explosionSound,
						1, 1, 1, 0, 1);
			} else if (state == IS_FLYING) {
				// Check for photon hits
				for (Photon photon : photonArray) {
					if (photon.state == Photon.IS_FLYING) {
						if (checkCollision(this, photon)) {
							GameRenderer.sp.play(
									GameRenderer.explosionSound,
									1, 1, 1, 0, 1);
							if (random.nextBoolean())
								state = HIT_ANIMATION_1;
							else
								state = HIT_ANIMATION_2;
							photon.state = Photon.IS_HIT;
							break;
						}
					} 
				}
			}
			
			// Transform to draw ship
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			
			if (state == HIT_ANIMATION_1 || state == HIT_ANIMATION_2) {
				if (state == HIT_ANIMATION_1)
					hitRotateAngle += 10.0f;
				else
					hitRotateAngle -= 10.0f;
				
				gl.glRotatef(hitRotateAngle, 1.0f, 1.0f, 1.0f);
				
				// At 10 degrees per frame the angle passes ±360 on frame 37. Resetting it readies
				// the next spawn.
				if (hitRotateAngle > 360.0f || hitRotateAngle < -360.0f) {
					GameRenderer.sp.play(
							GameRenderer.shipExplosionSound,
							1, 1, 1, 0, 1);
					hitRotateAngle = 0;
					state = OUT_OF_PLAY;
					Engine.numHits++;
					
					Explosion.toSpawn = true;
					Explosion.pos.set(this.position.cpy());
					Engine.ammo += 5;
					if (Engine.showGotShieldMsg == false && Engine.showShieldDropMsg == false)
						Engine.showGetAmmoMsg = true;
					
				}
			} else {
				gl.glRotatef(-20.0f, 1.0f, 0.0f, 0.0f);
				gl.glRotatef(rotateAngle, 0.0f, 1.0f, 0.0f);
			}
			
			gl.glScalef(0.3f, 0.3f, 0.3f);

			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Bind the material (color)
			material.enable(gl);

			// Bind out texture, this sets the current texture to be manipulated
			tTexture.bind();

			// Draw the current bound vertices if they aren't changed need to
			// pass
			// in 0 startVertices and the
			// total number of vertices to draw to glDrawArrays
			objectVertices.bind();
			objectVertices.draw(GL10.GL_TRIANGLES, 0,
					objectVertices.getNumVertices());
			objectVertices.unbind();

			// Remove all the states we enabled above (Not really nessary in our
			// example at this point but it's good practice to add
			// in the code to disable stuff)
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Restore the modelview matrix
			gl.glPopMatrix();
		}
	}
	
	/*********************************************************************
	 * * checkCollision(GameObject3D go3D1, GameObject3D go3D2) *
	 * 
	 * Checks to if two objects are colliding. * Uses a bounding sphere * Each
	 * GameObject3D has a bounding sphere as a member var * *
	 * ********************************************************************
	 * 
	 * @param go3D1 The first GameObject3D.
	 * @param go3D2 The second GameObject3D.
	 * @return Whether or not the two GameObject3D's's bounding sphere's
	 *         overlap.
	 */
	public boolean checkCollision(GameObject3D go3D1, GameObject3D go3D2) {
		return OverlapTester.overlapSpheres(go3D1.bounds, go3D2.bounds);
	}
}
