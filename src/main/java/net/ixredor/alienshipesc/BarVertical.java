/*
 * Draws a textured marker 4 units wide and 10 high, at (220, 300) plus its position. Its x follows
 * the ship's x, scaled by 2.5. The GL setup and reset are the same as for the horizontal bar, so
 * the marker slides along it.
 */
package net.ixredor.alienshipesc;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.PC;
import net.ixredor.libs.Texture;

public class BarVertical extends GameObject3D {

	//	store vertices and textures
	private float[] vertices 		= { -2.0f, -5.0f, 0.0f, 2.0f, -5.0f, 0.0f, -2.0f, 5.0f, 0.0f, 2.0f, 5.0f, 0.0f };
	private float[] texture 		= { 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f };
	private float[] normals 		= { 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f };

	Texture tTexture;
	Ship ship;

	public BarVertical(GL10 gl, float x, float y, float z, Ship ship) {
		super(x, y, z, 1);
		tTexture = new Texture(gl, "gfx/bar_vertical.png", Engine.context, false);
		this.ship = ship;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glTranslatef(220, 300, 0);
		//	follow the ship's horizontal position
		position.x = ship.position.x * 2.5f;
		// Only x is driven by the ship; y and z keep the values given to the constructor.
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
		// Identity is loaded before and after switching to modelview, so no transform from this
		// marker leaks into later draws.
		gl.glLoadIdentity();
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}
}
