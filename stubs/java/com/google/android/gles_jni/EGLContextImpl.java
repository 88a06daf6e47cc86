// Stand-in: the EGL context handle that EGL10's constants are built from; android-all's creates a
// native GL binding, which Robolectric lacks (see EGLImpl here). No GPU, so it has no GL.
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
		// Null here; the platform's context gives its GL binding.
		return null;
	}
}
