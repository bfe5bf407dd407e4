/*
 * Draws a translucent shield around the player's ship and tracks whether it is still in play. Its
 * state, alpha and position fields are static, so every Shield instance shares them, and the enemy
 * code in this document reads and changes them directly. The constructor loads the mesh and the
 * texture with the given GL context, and draw is then called once per frame. Each frame draw
 * checks whether the shield has faded out, then moves the shield onto the ship and renders it
 * blended at the shared alpha. Drawing is skipped while the ship is hit.
 */
package net.ixredor.alienshipesc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.DynamicGameObject3D;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;

public class Shield extends DynamicGameObject3D {
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_ACTIVE = 2;
	public static int state = OUT_OF_PLAY;
	public static boolean isHit = false;
	public static float alpha = 0.35f;
	public static Vector3 pos = new Vector3(0, 2.5f, 0);

	Vertices3 vertices;
	Ship ship;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ByteBuffer indexBuffer;
	public float radiusScale = 22.0f;
	private int[] textures = new int[1]; // Array for 1 texture pointer

	float angle = 0.0f;
	Random random = new Random();

	public Shield(GL10 gl, float x, float y, float z, float radius, Ship ship) {
		super(x, y, z, radius);

		// Load the ser object
		vertices = SerializedObjectLoader.load(gl, "gfx/explosion.ser");

		// Engine.context must already be set, because the texture is read from its assets.
		loadAllTextures(gl, Engine.context);

		this.ship = ship;
	}

	public void draw(GL10 gl) {
		// The bounds are copied before the fade check below, so a z change made there reaches the
		// collision sphere only on the next draw.
		bounds.center.set(position);

		// The shield has faded out
		if (alpha <= 0.1f) {
			// ShipEnemyVertical lowers alpha by 0.05 for each shield hit, so from 0.35 the shield
			// drops out after about five hits.
			state = OUT_OF_PLAY;
			position.z = 20.0f;
		}

		// The shield is not drawn while the ship is hit, even if the state is IS_ACTIVE.
		if (state == IS_ACTIVE && !Ship.isHit) {
			// Follow the ship's position
			position.set(ship.position);

			// Transform to draw shield
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			gl.glScalef(radiusScale, radiusScale, radiusScale);

			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_BLEND);
			// Depth testing is turned off so that the see-through shell draws over the ship
			// instead of being hidden by it.
			gl.glDisable(GL10.GL_DEPTH_TEST);

			// Set the current texture color
			gl.glColor4f(1.0f, 1.0f, 1.0f, alpha);

			// Lighting is turned off so that the glColor4f alpha above sets the blend directly.
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

			vertices.bind();
			vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
			vertices.unbind();

			// Remove stuff that was enabled earlier
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			// Reset stuff to it's default
			gl.glEnable(GL10.GL_LIGHTING);
			gl.glEnable(GL10.GL_DEPTH_TEST);
			// The colour is reset to opaque white so that later draws are not left translucent.
			gl.glColor4f(1, 1, 1, 1);

			// Restore the modelview matrix
			gl.glPopMatrix();
		}
	}

	public void loadAllTextures(GL10 gl, Context context) {
		// This fills textures[0], which loadTexture then binds through textureNumber 0.
		gl.glGenTextures(1, textures, 0); // Get next textures
		loadTexture(gl, "gfx/shield.png", context, 0); // Load image into texture
	}

	public void loadTexture(GL10 gl, String filename, Context context,
			int textureNumber) {
		Bitmap bitmap = null;

		// Read Bitmap
		AssetManager assets = context.getAssets();
		InputStream istr;
		try {
			istr = assets.open(filename);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (Exception e) {
			// A failed open or decode is only logged here and is not rethrown.
			Log.d("b", "Exception: " + e.toString());
		}

		// Bind the texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
		// Texture Tiling Mode
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);

		// Actual Loading (allocate space and store)
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		// Release the bitmap after loading into the texture
		bitmap.recycle();
	}
}
