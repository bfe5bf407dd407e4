package net.ixredor.alienshipesc;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.PC;
import net.ixredor.libs.Texture;

/**
 * A textured box around the whole scene, drawn first each frame, unlit and without depth test, so
 * every later object lands in front of it.
 */
public class Skybox extends GameObject3D {

	//	half the side: the walls lie beyond every object, the corners inside the 500 far plane
	public static final float SIZE = 250.0f;

	//	four corners per face in triangle-strip order: far, near, left, right, top, bottom
	private float[] vertices = {
			-1, -1, -1, 1, -1, -1, -1, 1, -1, 1, 1, -1,
			1, -1, 1, -1, -1, 1, 1, 1, 1, -1, 1, 1,
			-1, -1, 1, -1, -1, -1, -1, 1, 1, -1, 1, -1,
			1, -1, -1, 1, -1, 1, 1, 1, -1, 1, 1, 1,
			-1, 1, -1, 1, 1, -1, -1, 1, 1, 1, 1, 1,
			-1, -1, 1, 1, -1, 1, -1, -1, -1, 1, -1, -1 };
	private float[] texture = new float[48];

	Texture tTexture;

	public Skybox(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		tTexture = new Texture(gl, "gfx/skybox.jpg", Engine.context, false);
		//	every face shows the whole image
		float[] face = { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
		for (int i = 0; i < texture.length; i++) {
			texture[i] = face[i % face.length];
		}
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		gl.glScalef(SIZE, SIZE, SIZE);
		//	seen from inside, so no face is culled
		gl.glDisable(GL10.GL_CULL_FACE);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		tTexture.bind();

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		for (int face = 0; face < 6; face++) {
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, face * 4, 4);
		}

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glPopMatrix();
	}
}
