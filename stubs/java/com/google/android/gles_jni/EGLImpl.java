// Stand-in: the device's EGL driver behind EGLContext.getEGL(). Robolectric lacks its native code,
// and EGLContext (javax.*) is loaded outside Robolectric's sandbox, so no shadow can reach it: this
// class comes before android-all's on the test class path. There is no GPU here, so it offers no
// display and no config (Utils.checkGL20Support answers false).
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Every call fails or answers "none" whatever its arguments, where a device's driver does the
 * work: no display, config, context or surface is ever made, and only eglReleaseThread and
 * eglTerminate report success.
 */
public class EGLImpl implements EGL10 {
	public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) { return false; }
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) { return EGL_NO_CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attribs) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs) { return EGL_NO_SURFACE; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) { return false; }
	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count) { return false; }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL_NO_DISPLAY; }
	/**
	 * Always EGL_NOT_INITIALIZED, even before any call, where a driver reports EGL_SUCCESS when
	 * nothing failed.
	 */
	public int eglGetError() { return EGL_NOT_INITIALIZED; }
	public boolean eglInitialize(EGLDisplay display, int[] version) { return false; }
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
	public String eglQueryString(EGLDisplay display, int name) { return null; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglTerminate(EGLDisplay display) { return true; }
	public boolean eglWaitGL() { return false; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}
