/*
 * Draws the on-screen fire button as a 40 by 40 textured quad at the fixed modelview position
 * (440, 130). The texture image holds two states side by side, and the texture matrix is shifted
 * by half its width while Engine.isFireButtonPressed is set, so the pressed image is shown. The
 * texture is created in the constructor, which reads Engine.context.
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

public class FireButton extends GameObject3D {
	  
	private int[] textures = new int[1];
	
	/**
	 * Quad centred on the origin with side 40, ordered for GL_TRIANGLE_STRIP.
	 */
	private float[] vertices = { 
			-20f, -20f,	0f, // V1 - bottom left
			20f,  -20f,	0f, // V2 - bottom right
			-20f,  20f,	0f, // V3 - top left
			20f,   20f,	0f  // V4 - top right
	};
	
	private float[] texture = {      
			// Left half of the tile image; the texture matrix shifts to the right half when pressed
			0.0f, 0.5f,
			0.5f, 0.5f,
			0.0f, 0.0f,
			0.5f, 0.0f
	};
    
    public FireButton(GL10 gl, float x, float y, float z, float radius) {
        super(x, y, z, radius);
        loadAllTextures(gl,Engine.context);
    }

    public void draw(GL10 gl) {
		gl.glPushMatrix();
		// Loading the identity drops any camera transform, so the button keeps its place on
		// screen.
		gl.glLoadIdentity();
		gl.glTranslatef(440.0f, 130.0f, 0.0f);
	    gl.glMatrixMode(GL10.GL_TEXTURE);
	    gl.glLoadIdentity();
	    // Shifting s by 0.5 maps the coordinates 0 to 0.5 onto 0.5 to 1, the right half of the
	    // tile.
	    if (Engine.isFireButtonPressed)
		    gl.glTranslatef(0.5f, 0.0f, 0.0f);
	    else
	    	gl.glTranslatef(0.0f, 0.0f, 0.0f);
        gl.glFrontFace(GL10.GL_CCW); 
        gl.glEnable(GL10.GL_CULL_FACE);
	    // Enable the vertex and texture state
	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]); 
	    
	    // Native buffers are rebuilt from the arrays on every draw.
	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
	    gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
	    gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); 
	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	    // Reset the texture matrix so later objects are not shifted, and return to modelview
	    // before the pop that matches the earlier push.
	    gl.glLoadIdentity();
	    gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		// Modelview is left at identity after the button is drawn.
		gl.glLoadIdentity();
    }
    
    public void loadAllTextures(GL10 gl, Context context) {
		// Same loading as the explosion: one texture name, nearest filtering, clamped edges,
		// bitmap freed after upload.
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/fire_button_tile.png", context, 0);
    }
    
    public void loadTexture(GL10 gl, String filename, Context context, int textureNumber) {
    	
    	Bitmap bmp = null;
    	
    	try {
    		InputStream in = context.getAssets().open(filename);
    		bmp = BitmapFactory.decodeStream(in);
    		in.close();
    	} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
    	}
    	  
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);

    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_NEAREST);
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_NEAREST);
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                GL10.GL_CLAMP_TO_EDGE);
    	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                GL10.GL_CLAMP_TO_EDGE);

    	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
 
    	bmp.recycle();
    }
}
