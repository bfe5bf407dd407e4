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
 * Player ship. state is static and set from outside to CENTER, GO_LEFT or GO_RIGHT. The static hit
 * flags are shared with the shield and the enemy classes.
 */
public class Ship extends DynamicGameObject3D {
	public static final int CENTER = 1;
	public static final int GO_LEFT = 2;
	public static final int GO_RIGHT = 3;
	public static int state = CENTER;

	Vertices3 objectVertices;
	private GL10 gl;
	Texture myTexture;
	Material material;
	Vector3 velocityVector;
	PointLight pointLight;
	public static Vector3 pos;
	public static boolean doHitAnimation = false;
	public static boolean isHit = false;

	public int health = 100;
	private Random random = new Random();
	long prevTime = 0;
	float sway = 2.0f;
	float sineDelta = 0;
	float speed = 0.1f;
	float forwardRotateAngle = 0;
	float rotateAngle = 0;
	float hitRotateAngle = 0;
	public float sideMovement = 0;

	public Ship(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);

		objectVertices = SerializedObjectLoader.load(gl, "gfx/ufo.ser");

		this.gl = gl;

		myTexture = new Texture(gl, "gfx/ufo_tex.jpg", Engine.context, false);

		material = new Material();

		pointLight = new PointLight();
	}

	/**
	 * Static fields keep their values for the life of the process, so these flags must be reset
	 * here before a new game.
	 */
	public static void resetStatics() {
		Ship.state = CENTER;
		Ship.doHitAnimation = false;
		Shield.state = Shield.OUT_OF_PLAY;
		Ship.isHit = false;
	}

	public void draw(GL10 gl) {
		// pos refers to the same object as position, not a copy, so readers see later moves.
		pos = position;
		bounds.center.set(position);

		pointLight.setPosition(position.x, position.y + 10.0f, position.z);
		pointLight.enable(gl, GL10.GL_LIGHT3);

		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);

		// The hit spin adds 5 degrees per frame up to 500, which is 100 frames. After that it sets
		// Engine.health to 0 and skips drawing. The pop before return keeps the matrix stack
		// balanced.
		if (doHitAnimation) {
			if (hitRotateAngle < 500.0f) {
				hitRotateAngle += 5.0f;
				gl.glRotatef(hitRotateAngle, 1.0f, 1.0f, 1.0f);
			} else {
				Engine.health = 0;
				gl.glPopMatrix();
				return;
			}
		} else {
			gl.glRotatef(rotateAngle, 0.0f, 0.0f, 1.0f);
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

		// Draw the current bound vertices if they aren't changed need to pass
		// in 0 startVertices and the
		// total number of vertices to draw to glDrawArrays
		objectVertices.bind();
		objectVertices.draw(GL10.GL_TRIANGLES, 0, objectVertices.getNumVertices());
		objectVertices.unbind();

		// Remove all the states we enabled above (Not really nessary in our
		// example at this point but it's good practice to add
		// in the code to disable stuff)
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		// Restore the modelview matrix
		gl.glPopMatrix();

		// In the center state the rotation slowly resets to the
		// default state of zero degrees
		// Moving left or right makes the ufo model tilt at an angle
		switch (state) {
			case CENTER:
				if (rotateAngle > 0) {
					rotateAngle -= 1;
				} else if (rotateAngle < 0) {
					rotateAngle += 1;
				}
				break;
			case GO_LEFT:
				if (position.x > -20.0f) {
					position.x -= 0.1f;
					rotateAngle += 1;
					if (rotateAngle > 45)
						rotateAngle = 45;
				} else {
					Engine.showGoRightMsg = true;
					if (rotateAngle > 0) {
						rotateAngle -= 1;
					}
				}
				break;
			case GO_RIGHT:
				if (position.x < 20.0f) {
					position.x += 0.1f;
					rotateAngle -= 1;
					if (rotateAngle < -45)
						rotateAngle = -45;
				} else {
					Engine.showGoLeftMsg = true;
					if (rotateAngle < 0) {
						rotateAngle += 1;
					}
				}
				break;
		}

		// A hit while the shield is active doesn't count
		if (Shield.state == Shield.IS_ACTIVE && isHit) {
			isHit = false;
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
		// bounds are refreshed only in draw, so the result depends on each object's last drawn
		// position.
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
	public static Vector3 getVelocityVector(float radius, float angleInDegrees, Vector3 center) {
		// Takes the point at angleInDegrees on a circle of the given radius around center, in the
		// x-z plane. Angle 0 gives offset (0, 0, -radius); 90 gives (-radius, 0, 0). The result is
		// one tenth of that offset.
		float circlePlacementAngleRadians = (float) Math.toRadians(angleInDegrees);

		float calculatedSpherePositionZ = (float) ((radius * -Math.cos(circlePlacementAngleRadians)) + center.z);

		float calculatedSpherePositionX = (float) ((radius * -Math.sin(circlePlacementAngleRadians)) + center.x);

		float calculatedSpherePositionY = 0; // We're just using x, z plane

		Vector3 circlePoint = new Vector3(calculatedSpherePositionX, calculatedSpherePositionY, calculatedSpherePositionZ);
		Vector3 velocityVector = new Vector3(circlePoint.sub(center).mul(0.1f));
		// circlePoint has y = 0, so the subtraction leaves -center.y in y. Zeroing it keeps motion
		// in the x-z plane.
		velocityVector.y = 0;
		return velocityVector;
	}
}
