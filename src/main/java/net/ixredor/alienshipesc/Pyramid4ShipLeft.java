/*
 * Moves and draws a player missile that starts 1 unit left of the ship and flies toward negative
 * z, drifting left and spinning. All movement and state changes happen inside draw, once per
 * frame, so speeds are per frame. Ship.isHit forces it out of play; otherwise it relaunches each
 * time it passes z -70.
 */
package net.ixredor.alienshipesc;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.DynamicGameObject3D;
import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.SerializedObjectLoader;
import net.ixredor.libs.Texture;
import net.ixredor.libs.Vector3;
import net.ixredor.libs.Vertices3;

public class Pyramid4ShipLeft extends DynamicGameObject3D {

	Vertices3 objVertices;
	Vector3 velocityVector;
	private int[] textures = new int[1];
	float rotAngle = 0.0f;
	Random random = new Random();
	Ship ship;
	
	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;
	public static final int IS_ACTIVE = 3;
	/**
	 * Static, so every instance shares one state; nothing in this class moves it off OUT_OF_PLAY,
	 * which takes an outside assignment of IS_ACTIVE.
	 */
	public static int state = OUT_OF_PLAY;
	
	Texture myTexture;

	public Pyramid4ShipLeft(GL10 gl, float x, float y, float z, float radius, Ship ship) {
		
		super(x, y, z, radius);		
		objVertices = SerializedObjectLoader.load(gl, "gfx/pyramid.ser");		
		this.ship = ship;
		myTexture = new Texture(gl, "gfx/pyramid_tex_red.jpg", Engine.context, false);
		
	}
	
	public void draw(GL10 gl) {
		
		if (Ship.isHit) {
			state = OUT_OF_PLAY;
		
		}else {
			
		// Bounds take the position from before this frame's step, so sphere tests against them lag
		// the drawn missile by one frame.
		bounds.center.set(position);
		
		if (state == IS_ACTIVE) {
			// launch from the left side of the ship
			Vector3 shipPos = ship.position.cpy();
			position.set(shipPos);
			position.x = shipPos.x - 1;
			velocityVector = new Vector3 (-0.1f, 0.0f, -0.5f);
			state = IS_FLYING;
			
			GameRenderer.sp.play(GameRenderer.missileSound, 1, 
                    1, 1, 0, 1f);
			
		}else if(state == IS_FLYING) {
			position.add(velocityVector);
			// At -0.5 z per frame, a missile launched from z 0 passes -70 on frame 141, having
			// drifted 14.1 left; IS_ACTIVE then relaunches it on the next frame.
			if (position.z < -70) state = IS_ACTIVE;
		}
			if (state == OUT_OF_PLAY) return;
			
			gl.glPushMatrix();
			
			gl.glDisable(GL10.GL_LIGHTING);
			
			gl.glTranslatef(position.x, position.y, position.z);
			
			rotAngle += 30f;
			rotAngle %= 360;
			gl.glRotatef(rotAngle, 1, 1, 1);
			
			gl.glScalef(0.2f, 0.2f, 0.2f);
			
			gl.glFrontFace(GL10.GL_CCW);
			
			gl.glEnable(GL10.GL_CULL_FACE);
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
			
			myTexture.bind();
			

			objVertices.bind();
			objVertices.draw(GL10.GL_TRIANGLES, 0, objVertices.getNumVertices()); 
			objVertices.unbind();
			
			
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glEnable(GL10.GL_LIGHTING);
			
			gl.glPopMatrix();
			
		}
			
		}
	

	public boolean checkCollision(GameObject3D o1, GameObject3D o2)
	{
		return OverlapTester.overlapSpheres(o1.bounds, o2.bounds);
	}
}
