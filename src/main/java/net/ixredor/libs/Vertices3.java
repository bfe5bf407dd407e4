package net.ixredor.libs;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A mesh in one interleaved buffer: x, y, z, u, v, nx, ny, nz per vertex. The caller enables the
 * vertex and texture coordinate arrays; bind and unbind handle the normal array.
 */
public class Vertices3 {

	static final int FLOATS_PER_VERTEX = 8;
	static final int STRIDE = FLOATS_PER_VERTEX * 4;

	GL10 gl;
	FloatBuffer vertices;
	int numVertices;

	public Vertices3(GL10 gl, float[] vertexData) {
		this.gl = gl;
		vertices = PC.makeFloatBuffer(vertexData);
		numVertices = vertexData.length / FLOATS_PER_VERTEX;
	}

	public void bind() {
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, STRIDE, vertices);
		vertices.position(3);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, STRIDE, vertices);
		vertices.position(5);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glNormalPointer(GL10.GL_FLOAT, STRIDE, vertices);
	}

	public void draw(int primitiveType, int offset, int count) {
		gl.glDrawArrays(primitiveType, offset, count);
	}

	public void unbind() {
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	public int getNumVertices() {
		return numVertices;
	}
}
