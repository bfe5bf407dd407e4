package net.ixredor.libs;

/**
 * A point or direction in 3D. add, sub and mul change this vector and return it, so calls can be
 * chained; cpy() gives a copy to chain on when the original must stay.
 */
public class Vector3 {

	public float x, y, z;

	public Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vector3(Vector3 other) {
		this(other.x, other.y, other.z);
	}

	public Vector3 cpy() {
		return new Vector3(x, y, z);
	}

	public Vector3 set(Vector3 other) {
		x = other.x;
		y = other.y;
		z = other.z;
		return this;
	}

	public Vector3 add(Vector3 other) {
		x += other.x;
		y += other.y;
		z += other.z;
		return this;
	}

	public Vector3 sub(Vector3 other) {
		x -= other.x;
		y -= other.y;
		z -= other.z;
		return this;
	}

	public Vector3 mul(float scalar) {
		x *= scalar;
		y *= scalar;
		z *= scalar;
		return this;
	}
}
