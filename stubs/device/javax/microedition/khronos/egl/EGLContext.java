/*
 * Device stand-in (stubs/, see README): replaces the EGL entry point, which on a JVM would call
 * the device's native EGL. getEGL() answers with an EGL10 that reports one GLES 2.0 config, so
 * libGDX's GLES 2.0 check passes; no rendering happens through it.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
				// This reports one config in num_config but leaves the configs array unfilled.
				if (method.getName().equals("eglChooseConfig") && args[4] instanceof int[]) {
					((int[]) args[4])[0] = 1;
					return true;
				}
				if (method.getReturnType() == int.class)
					return EGL10.EGL_SUCCESS;
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
