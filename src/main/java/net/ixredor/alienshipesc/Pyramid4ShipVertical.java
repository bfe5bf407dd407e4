/*
 * Drives one enemy missile tied to a single vertical enemy ship: while idle it may fire from the
 * enemy's position toward where the player's ship is at that moment, then flies in a straight
 * line. Each flying frame checks, in order, for passing z 0, hitting an active shield, then
 * hitting the ship, and draws it only when none apply. Every ending parks it at z -150, and its
 * texture is loaded once at construction with raw GL calls.
 */
package net.ixredor.alienshipesc;

import android.content.Context;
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

public class Pyramid4ShipVertical extends DynamicGameObject3D {
	
	Vertices3 objVertices;
	Vector3 velocityVector;
	float rotAngle = 0.0f;
	Random random = new Random();
	Ship ship;
	ShipEnemyVertical shipEnemyVertical;
	Shield shield;
	
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;
	
	/**
	 * Per instance, unlike the static state of the side missiles, so each vertical missile flies
	 * on its own.
	 */
	public int state = OUT_OF_PLAY;

	private int[] textures = new int[1];
	
	

	public Pyramid4ShipVertical(GL10 gl, float x, float y, float z, float radius, Ship ship, ShipEnemyVertical shipEnemyVertical, Shield shield) {
		
		super(x, y, z, radius);		
		objVertices = SerializedObjectLoader.load(gl, "gfx/pyramid.ser");
		loadAllTextures(gl, Engine.context); 
		this.ship = ship;
		this.shipEnemyVertical = shipEnemyVertical;
		this.shield = shield;
		
		
	}
	
	public void draw(GL10 gl) {
		
		// Centered before this frame's move, so the shield and ship tests below use last frame's
		// position.
		bounds.center.set(position);
		
	    	// While idle, this has a 1-in-50 chance per frame to fire. It fires only when the
	    	// enemy is flying.
	    	if (shipEnemyVertical.state != ShipEnemyVertical.OUT_OF_PLAY && state == OUT_OF_PLAY && random.nextInt(50) == 0) {
	    		
	    		// Enemy state 3 or IS_FLYING allows firing; any other non-OUT_OF_PLAY state lets
	    		// the roll pass but fires nothing.
	    		if (shipEnemyVertical.state == 3 || shipEnemyVertical.state == ShipEnemyVertical.IS_FLYING) {
	    		// fire from the enemy ship towards the player's ship
	    		position.set(shipEnemyVertical.position.cpy());
				Vector3 shipPos = ship.position.cpy();
				// Velocity is 0.003 of the gap to the ship at firing, so the missile reaches that
				// point after about 333 frames whatever the distance; a gap of 100 in z gives 0.3
				// per frame.
				velocityVector = ( shipPos.sub(position)).mul(0.003f);
				// The firing frame only sets up the shot; drawing starts on the next frame.
				state = IS_FLYING;
				
				
				GameRenderer.sp.play(GameRenderer.missileSound, 1, 
	                    1, 1, 0, 1f);
	    		}
	    	} else if (state == IS_FLYING){
	    		
	    		position.add(velocityVector);
				if (position.z > 0) {
					state = OUT_OF_PLAY;
					// Parking at -150 keeps it out of the z > -10 hit window until the next shot
					// resets position.
					position.z = -150;
					} else if (position.z > -10 && !Ship.isHit && Shield.state == Shield.IS_ACTIVE && checkCollision(this, shield))
				{ 
					// Hits are tested only once z > -10. An active shield is checked before
					// the ship, so a raised shield takes the hit and loses 0.05 alpha.
					Engine.showShieldDropMsg = true;

					Engine.vibrator.vibrate(50);

					GameRenderer.sp.play(
							GameRenderer.explosionSound, 1, 1, 1, 0, 1f);

					state = OUT_OF_PLAY;
					// Shield.alpha is static, so hits from every vertical missile wear down the
					// same shield.
					Shield.alpha-=0.05f;
					Explosion.toSpawn = true;
					Explosion.pos.set(position.cpy());

					position.z = -150;

				} else if (position.z > -10 && !Ship.isHit && checkCollision(this, ship))
				{

					Engine.vibrator.vibrate(200);

					// Setting Ship.isHit stops further ship and shield hits, since both tests need
					// it false, and makes the side missiles drop out of play on their next draw.
					Ship.isHit = true;

					GameRenderer.sp.play(
							GameRenderer.shipExplosionSound, 1, 1, 1, 0, 1f);

					state = OUT_OF_PLAY;
                    Ship.doHitAnimation = true;
					Explosion.toSpawn = true;
					// The explosion goes on the ship here, but on the missile for a shield hit.
					Explosion.pos.set(ship.position.cpy());

					position.z = -150;

				}
	    		else { 
	    		
			// Reached only when nothing ended the flight this frame, so a missile is never drawn
			// on the frame it exits or hits.
			gl.glPushMatrix();
			
			gl.glDisable(GL10.GL_LIGHTING);
			
			gl.glTranslatef(position.x, position.y, position.z);
			
			// 15 degrees per frame, half the side missiles' spin: one full turn every 24 frames.
			rotAngle += 15f;
			rotAngle %= 360;
			gl.glRotatef(rotAngle, 1, 1, 1);
			
			gl.glScalef(0.2f, 0.2f, 0.2f);
			
			gl.glFrontFace(GL10.GL_CCW);
			
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			

			objVertices.bind();
			objVertices.draw(GL10.GL_TRIANGLES, 0, objVertices.getNumVertices()); 
			objVertices.unbind();
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_LIGHTING);
			
			gl.glPopMatrix();
	    }
			
		}
	}

	public boolean checkCollision(GameObject3D o1, GameObject3D o2)
	{
		return OverlapTester.overlapSpheres(o1.bounds, o2.bounds);
	}
	
	public void loadAllTextures(GL10 gl, Context context) {
		// Generates one texture name into textures[0]; loadTexture binds and fills it, and draw
		// binds the same name.
		gl.glGenTextures(1, textures, 0);

		loadTexture(gl, "gfx/pyramid_tex.jpg", context, 0);
		
	}
	
	public void loadTexture(GL10 gl, String texName, Context context,
			int texNum) {
			Bitmap texImage = null;
		
		try
		{ 
			InputStream in = context.getAssets().open(texName);
			texImage = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		
		// Bind the generated texture at the given index
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[texNum]);
		// Set filtering
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
		GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		// Nearest filtering keeps texels unblended, and clamping keeps edge samples from wrapping
		// to the opposite side.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,
		GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		// Set tiling mode
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
		GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
		GL10.GL_CLAMP_TO_EDGE);
		// Load the texture for the bound texture number
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texImage, 0);
		// Clean up
		texImage.recycle();
		
		}
	
}
