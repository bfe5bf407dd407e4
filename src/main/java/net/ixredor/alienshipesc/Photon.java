/*
 * Draws a translucent textured mesh that flies away from the camera along z, and draw also steps
 * its state once per frame. Callers set state to IS_FLYING to launch it or IS_HIT to retire it.
 * While flying, draw moves it 1 unit toward -z per frame and retires it at z = -70; while out of
 * play it is parked at z = 10. The constructor loads the mesh and uploads the texture through gl,
 * so it needs a current GL context.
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

public class Photon extends DynamicGameObject3D {
	
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;	
	public static final int IS_HIT = 3;
	
	public int state = OUT_OF_PLAY;

	private ByteBuffer indexBuffer;			
	private FloatBuffer textureBuffer;		

	public int life = 0;
	/**
	 * Alpha passed to glColor4f while drawing with source-alpha blending; at 0.5 the mesh is drawn
	 * half transparent.
	 */
	public float alpha = 0.5f;
	public float radiusScale = 2.0f;	

	private int[] textures = new int[1];
	
	Vertices3 vertices;
	
	float angle =  0.0f;
	
	public static int nextPhoton =  0;
	
	Random random =  new Random();
	
	
	public static Vector3 pos =  new Vector3( 0, 2.5f, 0 );
	
	private FloatBuffer vertexBuffer;


	public Photon(final GL10 gl, final float x, final float y, final float z, final float s) {

		super(x, y, z, s);

	      vertices = SerializedObjectLoader.load( gl , "gfx/explosion.ser");

        loadAllTextures(gl, Engine.context );
        
	}

	@Override
	public void draw(GL10 gl) {

		// The bounds are synced before the move below, so while flying they trail the drawn
		// position by one unit of z.
		bounds.center.set( position );	
		
		if (state == OUT_OF_PLAY) {
			position.z =  10;
		}		
		
		// A hit is cleared here, but the park at z = 10 happens only on the next frame because
		// that check ran first.
		if (state == IS_HIT) {		
			state = OUT_OF_PLAY;				  		
		}		
		
		
		if (state == IS_FLYING) {
				
			// Trace: at z = -69 it steps to -70 and draws. On the next frame -70 fails the test,
			// so state turns OUT_OF_PLAY, yet the mesh is still drawn once more at -70.
			if (position.z > -70) {
				position.z -= 1;
			} else {
				state = OUT_OF_PLAY;				
			}
			

	
			gl.glPushMatrix();
	
			gl.glTranslatef( position.x , position.y , position.z  );
	
		    gl.glScalef(radiusScale, radiusScale, radiusScale);

		    gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		    gl.glEnable(GL10.GL_BLEND);
		    // With depth testing off, nothing already drawn can hide the mesh; depth testing is
		    // switched back on after the draw.
		    gl.glDisable(GL10.GL_DEPTH_TEST);
		    
		    gl.glColor4f( 1f, 1f, 1f, alpha  );
	    	
	    	gl.glDisable(GL10.GL_LIGHTING);	 
		    gl.glFrontFace(GL10.GL_CCW);				
			gl.glEnable(GL10.GL_CULL_FACE);			   		
	
			// Enable the vertex and texture state
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	
	
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
	
			vertices.bind();
			vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
			vertices.unbind();
		
			// Disable the client state before leaving
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	
						
		    gl.glEnable(GL10.GL_LIGHTING);
		    
		    gl.glEnable(GL10.GL_DEPTH_TEST);
		    
		    // Resets the current color to opaque white so later draws are not tinted by this
		    // alpha.
		    gl.glColor4f( 1f, 1f, 1f, 1f );
		    
			gl.glPopMatrix();
		
		
		}

			
		
	}	


public void loadAllTextures(final GL10 gl, Context context ) {

	// Reserves one texture name in textures[0]; loadTexture then binds and fills it.
	gl.glGenTextures(1, textures, 0);
	loadTexture(gl, "gfx/explosion_tex.png", context, 0);
		
}

public void loadTexture(GL10 gl, String fileName, Context context, int idx) {

	Bitmap bitmap = null;

	AssetManager am = context.getAssets();

	InputStream is;

	try {
		is = am.open(fileName);
		bitmap = BitmapFactory.decodeStream(is);
		is.close();
	} 
	catch (Exception e) {
		Log.d("b", "Exception: " + e.toString());
	}
		
	gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[idx]);
				
	// Nearest filtering needs no mipmaps, so the level 0 uploaded below is the only level
	// required.
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
	// texImage2D has copied the pixels into GL, so the Bitmap's memory can be released here.
	bitmap.recycle();
	
}		

}
