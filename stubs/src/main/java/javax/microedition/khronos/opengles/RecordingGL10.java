package javax.microedition.khronos.opengles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the GPU (a renderer is not rebuilt): a GL10 that records the name of each call
 * and returns defaults, so a GLSurfaceView.Renderer can be driven by hand.
 */
public class RecordingGL10 implements InvocationHandler {

	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);

	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getDeclaringClass() == Object.class) {
			return method.invoke(this, args);
		}
		calls.add(method.getName());
		return method.getReturnType() == int.class ? Integer.valueOf(0) : null;
	}
}
