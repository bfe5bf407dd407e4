package net.ixredor.libs;

import javax.microedition.khronos.opengles.GL10;

/**
 * Anything placed in the scene: a position and a bounding sphere around it. Objects that show
 * override draw; the default draws nothing.
 */
public class GameObject3D {

	public final Vector3 position;
	public final Sphere bounds;

	public GameObject3D(float x, float y, float z, float radius) {
		position = new Vector3(x, y, z);
		bounds = new Sphere(x, y, z, radius);
	}

	public void draw(GL10 gl) {
	}
}
