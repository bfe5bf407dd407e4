/*
 * Draws the play button and swaps it for the pause button when a press is released; the two
 * buttons share only their static isActive flags. A press sets isKeyDown, and the first frame
 * without the press clears it, deactivates this button and activates ButtonPause. Its texture
 * holds two tiles side by side, with the right-hand tile shown while the button is held.
 */
package net.ixredor.alienshipesc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.PC;

public class ButtonPlay extends GameObject3D {

	/**
	 * Starts false because the pause button is the one shown first; it is toggled together with
	 * ButtonPause.isActive.
	 */
	public static boolean isActive	= false;

	/**
	 * Set by a press in an earlier frame and cleared on release, so a button held over many frames
	 * swaps only once.
	 */
	boolean isKeyDown				= false;
	private int[] textures 			= new int[1];
	private float[] vertices 		= { -10.0f, -10.0f, 0.0f, 10.0f, -10.0f, 0.0f, -10.0f, 10.0f, 0.0f, 10.0f, 10.0f, 0.0f };
	/**
	 * Coordinates cover only the left tile, from 0 to 0.5 on both axes; the pressed look comes
	 * from the texture-matrix shift below.
	 */
	private float[] texture 		= { 0.0f, 0.5f, 0.5f, 0.5f, 0.0f, 0.0f, 0.5f, 0.0f };

	public ButtonPlay(GL10 gl, float x, float y, float z, float r) {
		super(x, y, z, r);
		//	load textures
		loadAllTextures(gl, Engine.context);
	}

	public void draw(GL10 gl) {

		//	on release, switch over to the pause button
		if (isActive) {
			if (Engine.isPausePlayPressed) isKeyDown = true;
			if (!Engine.isPausePlayPressed && isKeyDown) {
				isKeyDown = false;
				// This button disappears in the release frame; the pause button's isKeyDown starts
				// false, so the same release does not toggle it back.
				isActive = false;
				ButtonPause.isActive = true;
			}
		}

		if (isActive) {
			gl.glPushMatrix();
			gl.glLoadIdentity();
			gl.glTranslatef(440, 300, 0);
			// The tile offset is applied on the texture matrix, leaving the quad's position
			// unchanged.
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			if (Engine.isPausePlayPressed) {
				//	set correct texture pointer half of way along (tile sprites 0 - 0.5 - 1.0)
				gl.glTranslatef(0.5f, 0, 0);
			} else {
				gl.glTranslatef(0, 0, 0);
			}
			//	standard centered coordinates
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// The texture matrix goes back to identity before returning to modelview, so later
			// objects sample their textures unshifted.
			gl.glLoadIdentity();
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glPopMatrix();
			gl.glLoadIdentity();
		}
	}

	public void loadAllTextures(GL10 gl, Context context) {
		// One texture name is generated into textures[0] before loadTexture binds and uploads into
		// it.
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/button_play_tile.png", context, 0);
	}

	public void loadTexture(GL10 gl, String asset, Context context, int tnum) {
		Bitmap image = null;
		try {
			InputStream in = context.getAssets().open(asset);
			image = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		//produce a texture from a bitmap
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[tnum]);
		
		//	important! set the right filtering function - avoid seams between polygons
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);
		
		//	then use utility class to setup texture
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, image, 0);
		//	finally release the bitmap
		image.recycle();
	}
}
