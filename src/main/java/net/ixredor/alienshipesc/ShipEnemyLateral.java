package net.ixredor.alienshipesc;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.DynamicGameObject3D;
import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.Material;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.PointLight;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Texture;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;

/**
 * Enemy that sweeps sideways. state is per instance, but pos and the hit flags are static and
 * shared by all instances.
 */
public class ShipEnemyLateral extends DynamicGameObject3D {
	public static final int GO_LEFT = 2;
	public static final int GO_RIGHT = 3;
	public static final int HIT_ANIMATION_1 = 4;
	public static final int HIT_ANIMATION_2 = 5;
	public static final int OUT_OF_PLAY = 1;
	public int state = OUT_OF_PLAY;

	Vertices3 objectVertices;
	private GL10 gl;
	Texture myTexture;
	Material material;
	Vector3 velocityVector;
	PointLight pointLight;
	public static Vector3 pos;
	public static boolean doHitAnimation = false;
	public static boolean isHit = false;
	Pyramid4ShipLeft pyramid4ShipLeft;
	Pyramid4ShipRight pyramid4ShipRight;

	private Random random = new Random();

	float sway = 2.0f;
	float sineDelta = 0;
	float speed = 0.1f;
	float forwardRotateAngle = 0;
	float rotateAngle = 0;
	float hitRotateAngle = 0;
	public float sideMovement = 0;
	int photonIntervalCounter = 0;
	Photon[] photonArray;

	public ShipEnemyLateral(GL10 gl, float x, float y, float z,
			float radius, Photon[] photonArray,
			Pyramid4ShipLeft pyramid4ShipLeft,
			Pyramid4ShipRight pyramid4ShipRight) {
		super(x, y, z, radius);

		objectVertices = SerializedObjectLoader.load(gl, "gfx/ufo.ser");

		this.gl = gl;

		myTexture = new Texture(gl, "gfx/ufo_tex.jpg", Engine.context, false);

		material = new Material();
		material.setDiffuse(1.0f, 1.0f, 0.0f, 1.0f);

		pointLight = new PointLight();

		this.photonArray = photonArray;

		this.pyramid4ShipLeft = pyramid4ShipLeft;
		this.pyramid4ShipRight = pyramid4ShipRight;
	}

	public void draw(GL10 gl) {
		// pos is shared across instances, so it refers to whichever instance drew last.
		pos = position;
		bounds.center.set(position);

		pointLight.setPosition(position.x, position.y + 10.0f, position.z);
		// The light is placed and enabled every frame, even while the ship is out of play.
		pointLight.enable(gl, GL10.GL_LIGHT4);

		if (state == OUT_OF_PLAY) {
			// Spawns with a 1 in 200 chance per frame. x is an integer in -19..19; 0 can only
			// appear once, as flipping its sign changes nothing.
			if (random.nextInt(200) == 0) {
				int xPos = random.nextInt(20);
				if (random.nextBoolean())
					xPos *= -1;
				position.x = xPos;

				// Left or right origin?
				if (random.nextBoolean())
					state = GO_RIGHT;
				else
					state = GO_LEFT;
			}
		} else {
			// Bounces between -20 and 20 at 0.1 per frame. Java's % keeps the sign, so rotateAngle
			// stays within (-360, 360) in both directions.
			if (state == GO_LEFT) {
				position.x -= speed;
				if (position.x < -20)
					state = GO_RIGHT;

				rotateAngle -= 10;
				rotateAngle %= 360;
			} else if (state == GO_RIGHT) {
				position.x += speed;
				if (position.x > 20)
					state = GO_LEFT;

				rotateAngle += 30;
				rotateAngle %= 360;
			}

			// Check for collisions
			if (state == GO_RIGHT || state == GO_LEFT) {
				// If the pyramid4ship hit the ship then back to OUT_OF_PLAY
				if (Pyramid4ShipLeft.state == Pyramid4ShipLeft.IS_FLYING
						&& checkCollision(this, pyramid4ShipLeft)) {
					// Snap back to OUT_OF_PLAY
					state = OUT_OF_PLAY;
					Engine.numHits++;
					Engine.ammo += 5;
					// The ammo message stays hidden while either shield message is showing.
					if (Engine.showGotShieldMsg == false && Engine.showShieldDropMsg == false)
						Engine.showGetAmmoMsg = true;

					Explosion.toSpawn = true;
					Explosion.pos.set(this.position.cpy());
					GameRenderer.sp.play(
							GameRenderer.explosionSound,
							1, 1, 1, 0, 1);
				} else if (Pyramid4ShipRight.state == Pyramid4ShipRight.IS_FLYING
						&& checkCollision(this, pyramid4ShipRight)) {
					// Snap back to OUT_OF_PLAY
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
				} else {
					// Only the first overlapping flying photon counts. Setting it to IS_HIT keeps it
					// from being counted again.
					for (Photon photon : photonArray) {
						// A flying photon that hits this ship starts its hit animation
						if (photon.state == Photon.IS_FLYING
								&& checkCollision(this, photon)) {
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

			// Hit states skip both the movement and the collision checks above. At 10 degrees per
			// frame, the angle passes ±360 on frame 37. Then the explosion plays, one hit and 5
			// ammo are awarded, and the angle resets for the next spawn.
			if (state == HIT_ANIMATION_1 || state == HIT_ANIMATION_2) {
				if (state == HIT_ANIMATION_1)
					hitRotateAngle += 10.0f;
				else
					hitRotateAngle -= 10.0f;

				gl.glRotatef(hitRotateAngle, 1.0f, 1.0f, 1.0f);

				if (hitRotateAngle > 360.0f || hitRotateAngle < -360.0f) {
					GameRenderer.sp.play(
							GameRenderer.shipExplosionSound,
							1, 1, 1, 0, 1);
					state = OUT_OF_PLAY;
					hitRotateAngle = 0;
					Engine.numHits++;

					Explosion.toSpawn = true;
					Explosion.pos.set(this.position.cpy());

					Engine.ammo += 5;
					if (Engine.showGotShieldMsg == false && Engine.showShieldDropMsg == false)
						Engine.showGetAmmoMsg = true;

				}
			} else {
				// Normal flight tilts the model 20 degrees about x, then spins it about y.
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
			myTexture.bind();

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

	/*******************************************************************************
	 * * getVelocityVector(float radius, float angleInDegrees, Vector3 center) *
	 * * Creates a vector aligned with the direction of travel * inputed
	 * parameters * *
	 * ******************************************************************************
	 * 
	 * @return A vector aligned in angleInDegrees direction.
	 */
	public static Vector3 getVelocityVector(float radius, float angleInDegrees,
			Vector3 center) {
		float circlePlacementAngleRadians = (float) Math
				.toRadians(angleInDegrees);

		float calculatedSpherePositionZ = (float) ((radius * -Math
				.cos(circlePlacementAngleRadians)) + center.z);

		float calculatedSpherePositionX = (float) ((radius * -Math
				.sin(circlePlacementAngleRadians)) + center.x);

		float calculatedSpherePositionY = 0; // We're just using x, z plane

		Vector3 circlePoint = new Vector3(calculatedSpherePositionX,
				calculatedSpherePositionY, calculatedSpherePositionZ);
		Vector3 velocityVector = new Vector3(circlePoint.sub(center).mul(0.1f));
		velocityVector.y = 0;
		return velocityVector;
	}
}
