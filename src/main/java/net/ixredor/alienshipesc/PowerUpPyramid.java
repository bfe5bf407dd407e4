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

import net.ixredor.libs.GameObject3D;
import net.ixredor.libs.Material;
import net.ixredor.libs.OverlapTester;
import net.ixredor.libs.PC;
import net.ixredor.libs.Vector3;

/**
 * A textured cube power-up that flies from z = -80 toward the ship. Collecting it sets both
 * Pyramid4Ship states to IS_ACTIVE.
 */
public class PowerUpPyramid extends GameObject3D {

	public static final int OUT_OF_PLAY = 1;
	public static final int IS_FLYING = 2;	

	private FloatBuffer vertexBuffer;		
	private ByteBuffer indexBuffer;			
	private FloatBuffer textureBuffer;		

	private int[] textures = new int[1];
	
	float rotAngle =  0;
	
	float speed =  0.004f;	

	Random random =  new Random();
	
	Ship ship;
	
	Vector3 velocityVector;
	
    public int state = OUT_OF_PLAY;
    
    /**
     * Each face lists four corners in triangle-strip order, counter-clockwise from outside. The
     * side of 6 becomes 1.2 after the 0.2 scale in draw.
     */
    float[] vertices_front = { -3.0f, -3.0f,  3.0f, 
                   3.0f, -3.0f,  3.0f, 
                  -3.0f,  3.0f,  3.0f, 
                   3.0f,  3.0f,  3.0f }; // front face of cube
    
    private float[] 
    vertices_right = {  3.0f, -3.0f,  3.0f, 
                  3.0f, -3.0f,  -3.0f, 
                  3.0f,  3.0f,  3.0f, 
                  3.0f,  3.0f,  -3.0f }; // right face of cube
    
    private float[] 
    vertices_back = {  3.0f, -3.0f,  -3.0f, 
                 -3.0f, -3.0f,  -3.0f, 
                  3.0f,  3.0f,  -3.0f, 
                  -3.0f,  3.0f,  -3.0f }; // back face of cube
    
    private float[] 
    vertices_left = {  -3.0f, -3.0f,  -3.0f,
                  -3.0f, -3.0f,  3.0f,
                  -3.0f,  3.0f,  -3.0f,
                  -3.0f,  3.0f,  3.0f }; // left face of cube
    
    private float[] 
    vertices_top = {  -3.0f, 3f,  3.0f,
                  3f, 3f,  3.0f,
                  -3.0f, 3f,  -3.0f,
                  3f, 3f,  -3.0f }; // top face of cube
    
    private float[] 
    vertices_bottom = {  -3.0f, -3f,  -3.0f,
                     3f, -3f,  -3.0f,
                     -3f, -3f,  3.0f,
                     3f, -3f,  3.0f }; // bottom face of cube    
    
    /**
     * All six faces share these coordinates, which cover one 0.25 x 0.25 tile of the atlas. The
     * texture matrix in draw moves them to each face's tile.
     */
    private float[] 
	    texture = {        
	    	0 , 0.25f,	//Mapping coordinates for the vertices
		    0.25f , 0.25f,
		    0 , 0 ,
		    0.25f , 0 };    				   
    
    
    private float[]
	    normalFront = {		0.0f, 0.0f, 1.0f,    //Normals for the front side
	    		0.0f, 0.0f, 1.0f,
	    		0.0f, 0.0f, 1.0f,
	    		0.0f, 0.0f, 1.0f };
    
    private float[]
  	    normalBack = {		0.0f, 0.0f, -1.0f,    //Normals for the back side
  	    		0.0f, 0.0f, -1.0f,
  	    		0.0f, 0.0f, -1.0f,
  	    		0.0f, 0.0f, -1.0f };
    
    private float[]
  	    normalTop = {		0.0f, 1.0f, 0.0f,    //Normals for the top side
  	    		0.0f, 1.0f, 0.0f,
  	    		0.0f, 1.0f, 0.0f,
  	    		0.0f, 1.0f, 0.0f };
    
    private float[]
	    normalBottom = {		0.0f, -1.0f, 0.0f,    //Normals for the bottom side
		    		0.0f, -1.0f, 0.0f,
		    		0.0f, -1.0f, 0.0f,
		    		0.0f, -1.0f, 0.0f };
    
    private float[]
    	    normalLeft = {		-1.0f, 0.0f, 0.0f,    //Normals for the left side
    	    		-1.0f, 0.0f, 0.0f,
    	    		-1.0f, 0.0f, 0.0f,
    	    		-1.0f, 0.0f, 0.0f };
    
    private float[] 
   	    normalRight = { 1.0f, 0.0f, 0.0f,    //Normals for the right side
   	    		1.0f, 0.0f, 0.0f,
   	    		1.0f, 0.0f, 0.0f,
   	    		1.0f, 0.0f, 0.0f };
    
    Material material;
    
	public PowerUpPyramid(final GL10 gl, final float x, final float y, final float z, final float s, Ship shp) {

		super(x, y, z, s);
		
        loadAllTextures(gl, Engine.context );
        
        material = new Material();
        material.setDiffuse(1, 1, 1, 1);
        
        this.ship = shp;
        
	}

	@Override
	public void draw(GL10 gl) {

		bounds.center.set( position );		
		
    	// Spawning needs more than 40 hits, an unhit ship and Pyramid4ShipLeft out of play. Even
    	// then the chance is 1 in 100 per frame, and nothing is drawn on frames that return here.
    	if (Engine.numHits > 40 && state == OUT_OF_PLAY && !Ship.isHit && Pyramid4ShipLeft.state == Pyramid4ShipLeft.OUT_OF_PLAY) {
    	
    		if (random.nextInt(100) != 0) return;
    		state = IS_FLYING;
    		position.z = -80f;
    		// x is 0..9 with a random sign, so it lands in -9..9, and 0 comes up twice as often as
    		// any other value.
    		position.x = random.nextInt(10);
    		if (random.nextBoolean()) position.x *= -1f;
    		
    		Vector3 shipVector = ship.position.cpy();
    		
    		// Velocity is fixed at spawn to 0.004 of the offset to the ship. The cube reaches
    		// where the ship was after 1 / 0.004 = 250 frames and does not steer afterwards.
    		velocityVector = shipVector.sub(position);
    		velocityVector = velocityVector.mul(speed);    		

    	}
		    

		
    	if (state == IS_FLYING) {
    		
    		// This flag is set on every flying frame and is not cleared here.
    		Engine.showCollectPowerShootMsg = true;
    		
    		position.add( velocityVector  );
    		
    		rotAngle += 5;
    		rotAngle = rotAngle%360;
    		
    		// Once past z = 0 it counts as missed and is parked at z = 30.
    		if  (position.z > 0) {
    			position.z = 30;
    			state = OUT_OF_PLAY;
    		}
    		else if (position.z > -3f && !Ship.isHit && Pyramid4ShipLeft.state == Pyramid4ShipLeft.OUT_OF_PLAY && checkCollision(this, ship)) {

    			// A pickup is only possible for z in (-3, 0] while Pyramid4ShipLeft.state is still
    			// 1. A collected cube is not drawn on that frame.
    			state = OUT_OF_PLAY;
    			
    			Pyramid4ShipLeft.state = Pyramid4ShipLeft.IS_ACTIVE;
    			Pyramid4ShipRight.state = Pyramid4ShipRight.IS_ACTIVE;   				
    	
        		GameRenderer.sp.play(GameRenderer.collectSound, 1, 1, 1, 0, 1f);
        		Engine.showGotPowerShootMsg = true;
    			
    		}
    		else {

        		gl.glPushMatrix();        

    			gl.glTranslatef( position.x , position.y , position.z  );				

				// It turns 5 degrees per frame about the (1,1,1) axis, a full turn every 72
				// frames.
				gl.glRotatef(rotAngle, 1f, 1f, 1f);
				
				gl.glScalef(0.2f, 0.2f, 0.2f );
        	   
				// Each face picks its tile of the texture atlas through the texture matrix
				gl.glMatrixMode(GL10.GL_TEXTURE);
				// The texture matrix is reset before every face, so each tile offset below is
				// absolute and offsets never add up.
				gl.glLoadIdentity();
        	    
				gl.glFrontFace(GL10.GL_CCW);				
        		
        	    // Enable the vertex, texture and normal state
        	    gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        	    gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	    
        	    gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        	    
        	    material.enable(gl);
        	    
        		// The front face keeps the tile at (0, 0).
        		gl.glTranslatef(0, 0f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_front ));
        		
        		// This texture-coordinate pointer is set once and reused by all six faces.
        		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( texture) );
        		
        		gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalFront) );
        		
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        		
        		gl.glLoadIdentity();
        	    
        		// The right face takes the tile at u = 0.75, the fourth one in the first row.
        		gl.glTranslatef(0.75f, 0f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_right ));
        	    gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalRight) );
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        		
        		gl.glLoadIdentity();
        	    
        		gl.glTranslatef(0.25f, 0f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_back ));
        	    gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalBack) );
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);      		
        		gl.glLoadIdentity();
        	    
        		gl.glTranslatef(0.5f, 0f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_left ));
        	    gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalLeft) );
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);       		
        		gl.glLoadIdentity();
        	    
        		// The top face takes the first tile of the second row (v = 0.25).
        		gl.glTranslatef(0f, 0.25f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_top ));
        	    gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalTop) );
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        		        		
        		gl.glLoadIdentity();
        	    
        		gl.glTranslatef(0.25f, 0.25f, 0f);
        	    gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        		// Point to our vertex buffer
        	    gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer( vertices_bottom ));
        	    gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer( normalBottom) );
        		// Draw this face of the cube
        		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        		
        		
        	    
        	    // Disable the client state before leaving
        	    gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        	    gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);	    
        	    gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        	    
        	    // The texture matrix is left as identity, so objects drawn later sample their own
        	    // coordinates unshifted.
        	    gl.glLoadIdentity();
        	    
        	    gl.glMatrixMode(GL10.GL_MODELVIEW);
        	    		    	
        	    // This identity is replaced by the glPopMatrix below, which restores the matrix
        	    // pushed at the start.
        	    gl.glLoadIdentity();
        	                    
        		gl.glPopMatrix();
        		
    		}
    		
    	}   		
	
	}

	public boolean checkCollision(GameObject3D obj1, GameObject3D obj2) {
				
		return OverlapTester.overlapSpheres( obj1.bounds , obj2.bounds );
	}

public void loadAllTextures(final GL10 gl, Context context ) {

	gl.glGenTextures(1, textures, 0);
	loadTexture(gl, "gfx/powerup_pyramid_tile.png", context, 0);
		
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
		
	bitmap.recycle();
	
}	

}
