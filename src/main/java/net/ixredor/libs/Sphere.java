package net.ixredor.libs;

/**
 * Bounding sphere of a game object: the owner moves center, OverlapTester compares two spheres.
 */
public class Sphere {

	public final Vector3 center;
	public float radius;

	public Sphere(float x, float y, float z, float radius) {
		center = new Vector3(x, y, z);
		this.radius = radius;
	}
}
