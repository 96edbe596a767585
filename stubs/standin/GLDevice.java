// Stand-in for an OpenGL ES 1.1 device: a GL11 that hands out ids and records draw calls, so the renderer runs without a GPU.
package standin;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class GLDevice {
	/**
	 * glGenTextures and glGenBuffers hand out fresh ids, draws are recorded, and every other call
	 * does nothing and returns zero, false or null.
	 */
	public final GL11 gl;
	/**
	 * The vertex or index count of each glDrawArrays or glDrawElements since the last clearDraws.
	 */
	public final List<Integer> draws = new ArrayList<>();
	/**
	 * Each call since the last clearDraws, as its name and arguments, e.g. "glDepthMask [false]".
	 */
	public final List<String> calls = new ArrayList<>();
	/**
	 * The last id handed out, 0 before the first.
	 */
	public int ids;

	public GLDevice() {
		gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] {GL11.class}, (proxy, m, a) -> {
			if (m.getDeclaringClass() == Object.class) return m.getName().equals("equals") ? proxy == a[0] : m.invoke(this, a);
			String name = m.getName();
			calls.add(name + " " + Arrays.toString(a));
			if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
				for (int i = 0; i < (Integer) a[0]; i++) {
					if (a[1] instanceof IntBuffer) ((IntBuffer) a[1]).put(((IntBuffer) a[1]).position() + i, ++ids);
					else ((int[]) a[1])[(Integer) a[2] + i] = ++ids;
				}
			} else if (name.equals("glDrawElements")) {
				draws.add((Integer) a[1]);
			} else if (name.equals("glDrawArrays")) {
				draws.add((Integer) a[2]);
			}
			Class<?> r = m.getReturnType();
			// State queries such as glIsEnabled always give false, unlike a real driver.
			return r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
		});
	}

	/**
	 * Forgets the recorded draws and calls, e.g. at the start of each frame.
	 */
	public void clearDraws() {
		draws.clear();
		calls.clear();
	}
}
