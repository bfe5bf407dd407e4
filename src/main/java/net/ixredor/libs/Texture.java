/*
 * Decodes the asset once, generates a texture name, binds it and sets the filters, then uploads
 * level 0 and, when mipmapped, each halved copy until 1x1. bind later reuses the GL object given
 * at construction.
 */
package net.ixredor.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from the assets uploaded as a GL texture; mipmapped adds the halved levels down to 1x1.
 */
public class Texture {

	GL10 gl;
	int textureId;

	public Texture(GL10 gl, String fileName, Context context, boolean mipmapped) {
		this.gl = gl;
		Bitmap bitmap;
		try {
			InputStream in = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load texture " + fileName, e);
		}
		int[] textureIds = new int[1];
		gl.glGenTextures(1, textureIds, 0);
		textureId = textureIds[0];
		// Binding first makes the parameter and image calls below act on this texture.
		bind();
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				mipmapped ? GL10.GL_LINEAR_MIPMAP_NEAREST : GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		for (int level = 0; ; level++) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);
			// A 256x64 image uploads 256x64, 128x32, 64x16, 32x8, 16x4, 8x2, 4x1, 2x1 and 1x1,
			// levels 0 to 8.
			if (!mipmapped || (bitmap.getWidth() == 1 && bitmap.getHeight() == 1)) break;
			Bitmap half = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2),
					Math.max(1, bitmap.getHeight() / 2), true);
			bitmap.recycle();
			bitmap = half;
		}
		bitmap.recycle();
	}

	public void bind() {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
	}
}
