/*
 * Draws a one-shot explosion that grows and fades, triggered through static fields that every
 * instance shares. Other code sets pos and toSpawn; the next draw call moves this object there,
 * clears the request and starts the effect. Each draw while exploding adds 0.5 to the scale and
 * takes 0.01 from alpha, so the effect runs about 100 frames and grows from scale 1 to about 51
 * before it resets. The constructor loads the mesh and texture with the given GL context and reads
 * Engine.context, so that field must be set first.
 */
package net.ixredor.alienshipesc;

import android.content.Context;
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

public class Explosion extends DynamicGameObject3D {
	private FloatBuffer vertexBuffer; 
	private FloatBuffer textureBuffer; 
	private ByteBuffer  indexBuffer;
	public int life = 0;
	public int id = 0;
	/**
	 * Opacity passed to glColor4f, counting down from 1 while exploding.
	 */
	public float alpha = 1;
	/**
	 * Uniform scale applied in draw, reset to 1 when the fade ends.
	 */
	public float radiusScale = 1;
	
	private int[] textures = new int[1];
	float angle = 0;
	Random random = new Random();
	Vertices3 vertices;	
	
	/**
	 * Static, so the spawn request and running state are shared by all instances.
	 */
	public static boolean isExploding = false;
	public static Vector3 pos = new Vector3(0, 2.5f, 0);
	public static boolean toSpawn = false;
	
	public Explosion(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		vertices = SerializedObjectLoader.load(gl, "gfx/explosion.ser");
		loadAllTextures(gl,Engine.context);
	}
	
	public void draw(GL10 gl) {	    
		
		// Consume the request once, so the position is set only at the start of an explosion.
		if (toSpawn == true) {
			this.position.set(pos);
			toSpawn = false;
			isExploding = true;
		}
		
		// Grow and fade the explosion until it is fully transparent, then reset it
		if (isExploding == true) {
			if(alpha > 0) {
				radiusScale += 0.5f;
				alpha -= 0.01f;
			}
			else if (alpha <= 0) {
				radiusScale = 5.0f;
				alpha = 1.0f;
				isExploding = false;
				radiusScale = 1.0f;
			}
		}
        if (Explosion.isExploding == true) {		
		
			gl.glPushMatrix();      
			
			gl.glTranslatef(position.x, position.y, position.z);

			gl.glScalef(radiusScale, radiusScale, radiusScale);

			// Alpha blending with depth testing off lets the fading mesh show over the scene
			// whatever its depth.
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.glEnable(GL10.GL_BLEND); 

			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glColor4f(1.0f,1.0f,1.0f,alpha);
		
			// Lighting is off so the texture colour is not shaded; it and depth testing are
			// switched back on below for later objects.
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glFrontFace(GL10.GL_CCW); 
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

			vertices.bind();
			vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
			vertices.unbind();

			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); 
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_LIGHTING);

			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glColor4f(1.0f,1.0f,1.0f,1.0f);

			gl.glPopMatrix();
        }
		
	}

    public void loadAllTextures(GL10 gl, Context context) {
		// A texture name must exist before loadTexture binds and fills it.
		gl.glGenTextures(1, textures, 0);

		loadTexture(gl, "gfx/explosion_tex.png", context, 0);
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
 
    	// The pixels are uploaded to GL by texImage2D, so the bitmap's memory can be freed here.
    	bmp.recycle();
    }
}
