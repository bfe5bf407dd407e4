/*
 * Surface colors for fixed-function lighting: setDiffuse replaces the diffuse RGBA, and enable
 * sends ambient and diffuse to GL for both front and back faces.
 */
package net.ixredor.libs;

import javax.microedition.khronos.opengles.GL10;

public class Material {

	float[] ambient = { 0.2f, 0.2f, 0.2f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void enable(GL10 gl) {
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
	}
}
