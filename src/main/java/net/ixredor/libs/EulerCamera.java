package net.ixredor.libs;

import android.opengl.GLU;

import javax.microedition.khronos.opengles.GL10;

/**
 * A camera placed in the scene like any object, turned by yaw (about y) and pitch (about x) in
 * degrees. At yaw and pitch 0 it looks down -z.
 */
public class EulerCamera extends GameObject3D {

	public float yaw = 0;
	public float pitch = 0;
	float fieldOfView, aspectRatio, near, far;

	public EulerCamera(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}

	public void init(float fieldOfView, float aspectRatio, float near, float far) {
		this.fieldOfView = fieldOfView;
		this.aspectRatio = aspectRatio;
		this.near = near;
		this.far = far;
	}

	public void setAngles(float yaw, float pitch) {
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public Vector3 getPosition() {
		return position;
	}

	//	projection first, then the view: undo the camera's turn and position
	public void setMatrices(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, fieldOfView, aspectRatio, near, far);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glRotatef(-pitch, 1, 0, 0);
		gl.glRotatef(-yaw, 0, 1, 0);
		gl.glTranslatef(-position.x, -position.y, -position.z);
	}
}
