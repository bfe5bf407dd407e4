/*
 * Settings for one fixed-function GL light: the setters fill the RGBA and position arrays, and
 * enable switches on the given light id and uploads all three.
 */
package net.ixredor.libs;

import javax.microedition.khronos.opengles.GL10;

public class PointLight {

	float[] ambient = { 0.2f, 0.2f, 0.2f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	//	w = 1 makes it a point light, not a directional one
	float[] position = { 0, 0, 0, 1 };

	public void setAmbient(float r, float g, float b, float a) {
		ambient[0] = r;
		ambient[1] = g;
		ambient[2] = b;
		ambient[3] = a;
	}

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
	}

	public void enable(GL10 gl, int lightId) {
		gl.glEnable(lightId);
		gl.glLightfv(lightId, GL10.GL_AMBIENT, ambient, 0);
		gl.glLightfv(lightId, GL10.GL_DIFFUSE, diffuse, 0);
		// GL transforms this position by the current modelview matrix, so calling enable after the
		// camera's matrices fixes the light in the scene.
		gl.glLightfv(lightId, GL10.GL_POSITION, position, 0);
	}
}
