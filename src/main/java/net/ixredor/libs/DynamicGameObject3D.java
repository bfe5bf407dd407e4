package net.ixredor.libs;

/**
 * A game object that moves; its subclasses keep their own velocity.
 */
public class DynamicGameObject3D extends GameObject3D {

	public DynamicGameObject3D(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}
}
