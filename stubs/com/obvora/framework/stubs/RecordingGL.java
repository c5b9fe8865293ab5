// Stand-in for the device's OpenGL ES driver, which does not exist off a device: draws nothing.
package com.obvora.framework.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Implements GL10, and GL11 when asked, recording every call with its arguments in order (a
 * float array copied, a buffer as its position and limit stood at the call), and handing out
 * fresh names from glGen*.
 */
public class RecordingGL implements InvocationHandler {
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}
	}

	public final List<Call> calls = new ArrayList<Call>();
	int nextName = 1;

	public GL10 create(boolean gl11) {
		return (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { gl11 ? GL11.class : GL10.class }, this);
	}

	/**
	 * The arguments of each call of that name, in order.
	 */
	public List<Object[]> args(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Call call : calls)
			if (call.name.equals(name))
				found.add(call.args);
		return found;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
		if (method.getDeclaringClass() == Object.class)
			return method.invoke(this, args);
		args = args == null ? new Object[0] : args;
		if (method.getName().startsWith("glGen")) {
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++) {
				if (args[1] instanceof int[])
					((int[]) args[1])[(Integer) args[2] + i] = nextName++;
				else
					((IntBuffer) args[1]).put(((IntBuffer) args[1]).position() + i, nextName++);
			}
		}
		Object[] recorded = args.clone();
		for (int i = 0; i < recorded.length; i++)
			if (recorded[i] instanceof Buffer)
				recorded[i] = ((Buffer) recorded[i]).duplicate();
			else if (recorded[i] instanceof float[])
				recorded[i] = ((float[]) recorded[i]).clone();
		calls.add(new Call(method.getName(), recorded));
		Class<?> type = method.getReturnType();
		// Queries report nothing: int results are 0, boolean false, glGetString null, and glGet*
		// arrays stay untouched, unlike a real driver.
		return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
	}
}
