/*
 * Runs one enemy missile that launches from a ShipEnemyLateral while that enemy is moving
 * sideways, and flies toward where the player ship was at launch. draw does all the per-frame
 * work. While out of play it rolls to launch; while flying it moves in a straight line, then
 * checks for a pass-by, a hit on the active Shield and a hit on the ship, and otherwise draws
 * itself spinning and textured. Every ending puts it back out of play and parks it at z = -150;
 * hits also set shared flags and values on Ship, Shield, Explosion and Engine.
 */
package net.ixredor.alienshipesc;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.DynamicGameObject3D;
import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;

public class Pyramid4ShipLateral extends DynamicGameObject3D {

	private int[] textures = new int[1];
	
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;	
	
	public int state = OUT_OF_PLAY;
	
	float rotAngle =  0;
	
	Vector3 velocityVector;
	
	Vertices3 objVertices;

	Random random =  new Random();
	
	Shield shield;
	
	Ship ship;
	
	ShipEnemyLateral shipEnemy;	

	public Pyramid4ShipLateral(final GL10 gl, final float x, final float y, final float z, final float s, Ship shp, ShipEnemyLateral shpEnemy, Shield shld) {

		super(x, y, z, s);
				
		objVertices = SerializedObjectLoader.load( gl , "gfx/pyramid.ser");
        loadAllTextures(gl, Engine.context );
        
        this.ship = shp;
        this.shipEnemy = shpEnemy;
        
        this.shield = shld;
	        
	}
	
	@Override
	public void draw(GL10 gl) {
				
		bounds.center.set( position );

		
		
		// It fires only while the enemy goes left or right, with a 1 in 50 chance per frame. On
		// the firing frame it neither moves nor draws.
		if (shipEnemy.state != ShipEnemyLateral.OUT_OF_PLAY  && state == OUT_OF_PLAY  && random.nextInt(50) == 0 
				&& (shipEnemy.state == ShipEnemyLateral.GO_RIGHT || shipEnemy.state == ShipEnemyLateral.GO_LEFT)) {
	    	
			position.set( shipEnemy.position.cpy() );
			
    		Vector3 shipVector = ship.position.cpy();
    		
    		velocityVector = shipVector.sub(position);
    		// The full offset scaled by 0.003 is covered in about 333 frames; for a 100-unit gap
    		// in z that is 0.3 per frame.
    		velocityVector = velocityVector.mul(0.003f);
    		
			state = IS_FLYING;
			
			GameRenderer.sp.play(GameRenderer.missileSound, 1, 1, 1, 0, 1f);
			
		}
		
		else if (state == IS_FLYING) {			
			
			position.add(velocityVector );
			
    		// Past z = 0 it has missed. Parking at z = -150 keeps its bounds far from the ship and
    		// shield until the next launch.
    		if  (position.z > 0) {
    			state = OUT_OF_PLAY;
    			position.z = -150;
    		}
    		else if (position.z > -10f && !Ship.isHit && Shield.state == Shield.IS_ACTIVE && checkCollision(this, shield)) {

    			// The shield is tested before the ship, so an active shield takes the hit and
    			// the ship is not tested that frame. Both tests apply only when z > -10.
    			Engine.showShieldDropMsg = true;
    			Engine.vibrator.vibrate(50);
    			
    			GameRenderer.sp.play(GameRenderer.explosionSound, 1, 1, 1, 0, 1f);    				    				    				
    			
    			state = OUT_OF_PLAY;
    			// Each blocked missile fades the shield by 0.05; once alpha is 0.25 or lower,
    			// PowerUpShield may spawn a new pickup.
    			Shield.alpha -= 0.05f;

    			Explosion.toSpawn =  true;
    			// The explosion is placed at the missile's point before the next line parks the
    			// missile at z = -150.
    			Explosion.pos.set(position.cpy());
				position.z = -150;

    		}			
    		else if (position.z > -10f && !Ship.isHit && checkCollision(this, ship)) {
    	    			
    			// A ship hit vibrates for 200 ms, against 50 ms for a shield hit.
    			Engine.vibrator.vibrate(200);
    			
    			// While Ship.isHit stays true, it blocks both hit tests here and PowerUpShield
    			// spawning.
    			Ship.isHit =  true;
    			
    			GameRenderer.sp.play(GameRenderer.shipExplosionSound, 1, 1, 1, 0, 1f);    				    				    				

    			state = OUT_OF_PLAY;
    			
    			Ship.doHitAnimation =  true;
    			
    			Explosion.toSpawn =  true;
    			Explosion.pos.set(ship.position.cpy());
				position.z = -150;
    		}
    		else {

        		gl.glPushMatrix(); 
        		
        		// Lighting is off for this draw so the texture shows unshaded; it is turned back
        		// on before the matrix is popped.
        		gl.glDisable(GL10.GL_LIGHTING);
        		
				gl.glTranslatef(position.x, position.y, position.z);
				
				// The spin advances only on drawn frames, 15 degrees each, which gives a full turn
				// every 24 frames.
				rotAngle += 15;
				rotAngle = rotAngle%360;
				
				gl.glRotatef(rotAngle, 1f, 1f, 1f);
				
				gl.glScalef(0.2f, 0.2f, 0.2f );
				
        	    // Enable the vertex and texture state
        	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	    

                // Bind our only previously generated texture in this case
            	gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
    	    
        	    gl.glFrontFace(GL10.GL_CCW);				
    			gl.glEnable(GL10.GL_CULL_FACE);			   		
        	    objVertices.bind();
        	    objVertices.draw(GL10.GL_TRIANGLES, 0, objVertices.getNumVertices());
        	    objVertices.unbind();
        	    
        	    // Disable the client state before leaving
        	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	    
        	    
        		gl.glEnable(GL10.GL_LIGHTING);
	    		
        		gl.glPopMatrix();
                    
    		}
		}		
	
	}

	public boolean checkCollision(GameObject3D obj1, GameObject3D obj2) {
				
		return OverlapTester.overlapSpheres( obj1.bounds , obj2.bounds );
	}

public void loadAllTextures(final GL10 gl, Context context ) {

	// Reserves one texture name in textures[0], which loadTexture then fills.
	gl.glGenTextures(1, textures, 0);
	loadTexture(gl, "gfx/pyramid_tex.jpg", context, 0);
		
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
				
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
	gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

	GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		
	// GL keeps its own copy after texImage2D, so the Bitmap can be recycled.
	bitmap.recycle();
	
}	
	
}
