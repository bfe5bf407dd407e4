/*
 * Sphere-against-sphere collision test.
 */
package net.ixredor.libs;

public class OverlapTester {

	//	spheres that touch count as overlapping
	public static boolean overlapSpheres(Sphere s1, Sphere s2) {
		float dx = s1.center.x - s2.center.x;
		float dy = s1.center.y - s2.center.y;
		float dz = s1.center.z - s2.center.z;
		float radiusSum = s1.radius + s2.radius;
		// Comparing squares avoids a square root: radii 1 and 2 with centers 3 apart give 9 <= 9,
		// a hit.
		return dx * dx + dy * dy + dz * dz <= radiusSum * radiusSum;
	}
}
