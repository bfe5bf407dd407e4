/*
 * Draws a fixed textured bar 100 units wide and 1 high, placed at (220, 300) plus its position. It
 * ignores any camera transform and leaves the modelview matrix reset to identity for whatever
 * draws next.
 */
package net.ixredor.alienshipesc;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.PC;
import net.ixredor.libs.Texture;

public class BarHorizontal extends GameObject3D {

	//	store vertices and textures
	private float[] vertices 		= { -50.0f, -0.5f, 0.0f, 50.0f, -0.5f, 0.0f, -50.0f, 0.5f, 0.0f, 50.0f, 0.5f, 0.0f };
	private float[] texture 		= { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
	private float[] normals 		= { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f };

	Texture tTexture;

	public BarHorizontal(GL10 gl, float x, float y, float z) {
		super(x, y, z, 1);
		tTexture = new Texture(gl, "gfx/bar_horizontal.png", Engine.context, false);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// Identity is loaded inside the push, so the bar is placed in screen-style units and not
		// in scene space.
		gl.glLoadIdentity();
		gl.glTranslatef(220, 300, 0);
		//	standard centered coordinates
		gl.glTranslatef(position.x, position.y, position.z);
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);

		tTexture.bind();

		//	draw our arrays
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer(normals));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		//	disable the pointers
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glPopMatrix();
		// After the pop, the current matrix and then the modelview matrix are both set to
		// identity, so no translation carries over to the next object.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
