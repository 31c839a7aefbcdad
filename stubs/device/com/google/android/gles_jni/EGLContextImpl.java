/*
 * Device stand-in (stubs/, see README): the real class loads the device's native GL when EGL10's
 * constants are built; this one only holds the handle.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		// This returns null, where the real class returns its GL.
		return null;
	}
}
