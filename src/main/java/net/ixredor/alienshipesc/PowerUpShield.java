/*
 * Runs a shield pickup that spawns at random far ahead, homes in on where the ship was at spawn
 * time and, if it touches the ship, turns the shared Shield on. All of its logic runs in draw once
 * per frame. While out of play it rolls to spawn; while flying it moves by a fixed velocity, then
 * checks for a pass-by and a collision, and otherwise draws itself textured and spinning. Its mesh
 * and texture are loaded in the constructor through the given GL context.
 */
package net.ixredor.alienshipesc;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.Material;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Texture;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;


/**
 * A shield power-up flying toward the ship. Collecting it sets Shield.state to IS_ACTIVE with
 * alpha 0.35.
 */
public class PowerUpShield extends GameObject3D {

	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;	
	
	public int state = OUT_OF_PLAY;	
	
	float rotAngle =  0;
	float speed =  0.004f;	

	Random random =  new Random();
	
	Ship ship;
	
	Vector3 velocityVector;
	
	float alpha =  0;

	Vertices3 objectVertices;
	
	GL10 gl;
	Texture tTexture;	
	
	Material material;

	public PowerUpShield(final GL10 theGL, final float x, final float y, final float z, final float s, Ship shp) {

		super(x, y, z, s);
		
        objectVertices = SerializedObjectLoader.load( theGL , "gfx/powerup_shield.ser");
        this.gl =  theGL;
        
    	tTexture = new Texture(theGL, "gfx/powerup_shield.jpg", Engine.context, false);		

        material = new Material();
        
        this.ship = shp;
        
		
	}

	@Override
	public void draw(GL10 gl) {
		
		// It spawns only while the ship is unhit and the shield is out of play or faded to alpha
		// 0.25 or below. The chance is 1 in 100 per frame.
		if (state == OUT_OF_PLAY  && !Ship.isHit && (Shield.state == Shield.OUT_OF_PLAY || Shield.alpha <= 0.25f)) {
			
	    	// A failed roll returns before the bounds are updated or anything is drawn.
	    	if (random.nextInt(100) != 0) return;
    		state = IS_FLYING;
    		position.z = -80f;
    		// x is an integer from 0 to 9, negated half the time, so spawns land between -9 and 9;
    		// y keeps its previous value.
    		position.x = random.nextInt(10);
    		if (random.nextBoolean()) position.x *= -1f;
    		
    		Vector3 shipVector = ship.position.cpy();
    		
    		velocityVector = shipVector.sub(position);
    		// Scaling the full offset by 0.004 means 250 frames reach the ship's spawn-time
    		// position; from z = -80 to a ship at z = 0 that is 0.32 per frame.
    		velocityVector = velocityVector.mul(speed);

		}
		
		// Set before the move below, so the collision test uses the previous frame's position.
		bounds.center.set( position );	
		
		
    	if (state == IS_FLYING) {
    		
    		Engine.showCollectShieldMsg = true;
    		
    		position.add( velocityVector  );
    		
    		// Turning 5 degrees per frame gives a full turn every 72 frames.
    		rotAngle += 5;
    		rotAngle = rotAngle%360;
    		
    		// Once past z = 0 it has flown by the ship; it is parked at z = 30 and stops drawing.
    		if  (position.z > 0) {
    			position.z = 30;
    			state = OUT_OF_PLAY;
    		}
			else if (position.z > -3f && !Ship.isHit && (Shield.state == Shield.OUT_OF_PLAY || Shield.alpha <= 0.25f)
					&& checkCollision(this, ship)) {

    			state = OUT_OF_PLAY;				    				    				
    			
    			Shield.state = Shield.IS_ACTIVE;
    			Shield.alpha = 0.35f;
    	
        		GameRenderer.sp.play(GameRenderer.collectSound, 1, 1, 1, 0, 1f);
        		Engine.showGotShieldMsg = true;
    		}
    		
    		else {

        		gl.glPushMatrix();

				gl.glTranslatef(position.x, position.y, position.z);
				
				gl.glRotatef(rotAngle, 1f, 1f, 1f);
				
                gl.glFrontFace(GL10.GL_CCW);
                gl.glEnable(GL10.GL_CULL_FACE);
            	
            	// Enable the vertex and texture state
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                
                // Apply the material and bind the texture
            	material.enable(gl);
                 
            	tTexture.bind();
            	
        	    // Point to our vertex buffer
        	    objectVertices.bind();
        	    objectVertices.draw(GL10.GL_TRIANGLES, 0,
        	    		objectVertices.getNumVertices());
        	    objectVertices.unbind();		    	
        	    
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        	                    
        		gl.glPopMatrix();
	    		
    		}
    		
    	}   		
    	
	}

	public boolean checkCollision(GameObject3D obj1, GameObject3D obj2) {
		
		return OverlapTester.overlapSpheres( obj1.bounds , obj2.bounds );
	}
}
