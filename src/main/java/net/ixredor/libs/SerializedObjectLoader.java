package net.ixredor.libs;

import java.io.ObjectInputStream;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.alienshipesc.Engine;

/**
 * Loads a mesh asset: a Java-serialized float[] in the Vertices3 layout, read through
 * Engine.context's assets.
 */
public class SerializedObjectLoader {

	public static Vertices3 load(GL10 gl, String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(Engine.context.getAssets().open(fileName));
			float[] vertexData = (float[]) in.readObject();
			in.close();
			return new Vertices3(gl, vertexData);
		} catch (Exception e) {
			throw new RuntimeException("Couldn't load mesh " + fileName, e);
		}
	}
}
