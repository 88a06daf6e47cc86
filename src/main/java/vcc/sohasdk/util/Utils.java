package vcc.sohasdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

@SuppressWarnings("deprecation")
public class Utils {
	private static final String FONT_FOLDER = "fonts/";
	private static final String FONT_ARIAL = "fonts/arial.ttf";
	private static Typeface typeface = null;

	/**
	 * Always returns the cached Arial face whatever name is passed; the first call loads it from
	 * assets and later calls reuse it, so the context of the first call decides which assets are
	 * read.
	 */
	public static Typeface getTypeface(Context paramContext, String paramString) {
		if (paramString.equals("arial")) {
			if(typeface == null) typeface = Typeface.createFromAsset(paramContext.getAssets(), FONT_ARIAL);
			return typeface;
		}
		if(typeface == null) typeface = Typeface.createFromAsset(paramContext.getAssets(), FONT_ARIAL);
		return typeface;
	}

	public static boolean isOnline(Context paramContext) {
		NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return (localNetworkInfo != null)
				&& (localNetworkInfo.isConnectedOrConnecting());
	}

	private static DisplayMetrics getDisplayMetrics(Activity paramActivity) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		paramActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(localDisplayMetrics);
		return localDisplayMetrics;
	}

	public static int getScreenWidth(Activity paramActivity) {
		return getDisplayMetrics(paramActivity).widthPixels;
	}

	public static int getScreenHeight(Activity paramActivity) {
		return getDisplayMetrics(paramActivity).heightPixels;
	}

	/**
	 * densityDpi over 160 is the dp scale, e.g. 10 dp at 480 dpi gives 30 pixels.
	 */
	public static float convertDpToPixel(float paramFloat,
			Context paramContext) {
		return paramFloat
				* (paramContext.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	public static float convertPixelsToDp(float paramFloat,
			Context paramContext) {
		return paramFloat
				/ (paramContext.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	/**
	 * Treats null, the empty string and the literal text "null" as empty; whitespace counts as
	 * content.
	 */
	public static boolean isEmpty(String s) {
		boolean flag = true;
		if (s != null) {
			try {
				if (!"".equals(s) && !"null".equals(s)) {
					flag = false;
				}
			} catch (Exception exception) {
			}
		}
		return flag;
	}

	public static void killApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@SuppressLint("SdCardPath")
	public static boolean checkDatabaseFileExists(Context paramContext, String paramString)
	{
		boolean flag = false;
		try {
			// This path is absolute, so the file is built from it directly.
			String str = "/data/data/" + paramContext.getPackageName() + "/databases";
			File localFile = new File(str, paramString);
			flag = false;
			if (localFile != null) {
				boolean bool = localFile.exists();
				flag = false;
				if (bool)
					flag = true;
			}
			return flag;
		} catch (Exception localException) {
		}
		return false;
	}

	public static boolean assetExists(Context paramContext, String paramString)
	{
		boolean flag = false;
		try {
			// Opening and closing the stream is the only way used to test for an asset; any
			// IOException counts as missing.
			InputStream localInputStream = paramContext.getAssets().open(paramString);
			localInputStream.close();
			flag = true;
		} catch (FileNotFoundException localFileNotFoundException) {
		} catch (IOException localIOException) {
		}
		return flag;
	}

	public static boolean isDebuggable(Context paramContext) {
		PackageManager localPackageManager = paramContext.getPackageManager();
		try {
			ApplicationInfo localApplicationInfo = localPackageManager
					.getApplicationInfo(paramContext.getPackageName(), 0);
			int mask = ApplicationInfo.FLAG_DEBUGGABLE;
			// True only when the installed package has the debuggable flag; a lookup failure
			// reports false.
			boolean flag = (localApplicationInfo.flags & mask) == mask;
			return flag;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
			return false;
		}
	}

	public static Bitmap createBitmap(String paramString) {
		// Flag 0 is Base64.DEFAULT. Returns null if the bytes are not an image, and throws on
		// malformed Base64.
		byte[] arrayOfByte = Base64.decode(paramString, 0);
		return BitmapFactory.decodeByteArray(arrayOfByte, 0,
				arrayOfByte.length);
	}

	/**
	 * Builds a checked/unchecked background: paramInt1 colours the checked and pressed states,
	 * paramInt2 the rest. When paramBoolean is set the corners are rounded with radius 10 on every
	 * corner.
	 */
	public static StateListDrawable getStateListDrawable(int paramInt1,
			int paramInt2, boolean paramBoolean) {
		Object localObject;
		Object localObject1;
		if (paramBoolean) {
			localObject = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null,
					null));
			localObject1 = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null,
					null));
			((ShapeDrawable) localObject).getPaint().setStrokeWidth(2.0F);
			((ShapeDrawable) localObject1).getPaint().setStrokeWidth(2.0F);
		} else {
			localObject = new ShapeDrawable(new RectShape());
			localObject1 = new ShapeDrawable(new RectShape());
		}
		((ShapeDrawable) localObject1).getPaint().setColor(paramInt1);
		((ShapeDrawable) localObject).getPaint().setColor(paramInt2);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, so the specific combinations
		// must stay ahead of the plain checked and unchecked entries at the end.
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, -android.R.attr.state_window_focused },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, -android.R.attr.state_window_focused },
				(Drawable) localObject);
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_pressed },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_pressed },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_focused },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_focused },
				(Drawable) localObject);
		localStateListDrawable.addState(new int[] { -android.R.attr.state_checked },
				(Drawable) localObject);
		localStateListDrawable.addState(new int[] { android.R.attr.state_checked },
				(Drawable) localObject1);
		return localStateListDrawable;
	}

	/**
	 * Same state layout as getStateListDrawable, but in the rounded case only a 2 pixel outline is
	 * drawn instead of a filled shape.
	 */
	public static StateListDrawable getStateListDrawableWithStroke(int paramInt1,
			int paramInt2, boolean paramBoolean) {
		Object localObject;
		Object localObject1;
		if (paramBoolean) {
			localObject = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null, null));

			localObject1 = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null, null));
			((ShapeDrawable) localObject).getPaint().setStyle(Paint.Style.STROKE);
			((ShapeDrawable) localObject1).getPaint().setStyle(Paint.Style.STROKE);
			((ShapeDrawable) localObject).getPaint().setStrokeWidth(2.0F);
			((ShapeDrawable) localObject1).getPaint().setStrokeWidth(2.0F);
		} else {
			localObject = new ShapeDrawable(new RectShape());
			localObject1 = new ShapeDrawable(new RectShape());
		}
		((ShapeDrawable) localObject1).getPaint().setColor(paramInt1);
		((ShapeDrawable) localObject).getPaint().setColor(paramInt2);
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, -android.R.attr.state_window_focused },
				(Drawable) localObject1);

		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, -android.R.attr.state_window_focused },
				(Drawable) localObject);
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_pressed },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_pressed },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_focused },
				(Drawable) localObject1);
		localStateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_focused },
				(Drawable) localObject);
		localStateListDrawable
				.addState(new int[] { -android.R.attr.state_checked },
						(Drawable) localObject);
		localStateListDrawable.addState(new int[] { android.R.attr.state_checked },
				(Drawable) localObject1);
		return localStateListDrawable;
	}

	public static StateListDrawable getDrawableByImage(
			Drawable selectDrawable, Drawable normalDrawable) {
		StateListDrawable localStateListDrawable = new StateListDrawable();
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_pressed }, selectDrawable);
		localStateListDrawable.addState(new int[] {
				android.R.attr.state_checked }, selectDrawable);
		// The empty state set matches everything, so it must stay last or the pressed and checked
		// entries would never be chosen.
		localStateListDrawable.addState(new int[] {}, normalDrawable);
		return localStateListDrawable;
	}

	/**
	 * Like getDrawable but without the extra scaling; returns null on any failure, including a
	 * missing file.
	 */
	public static Drawable getDrawableTest(Context paramContext, String paramString) {
		Drawable localObject = null;
		try {
			Options localOptions = new Options();
			localOptions.inScaled = true;
			localOptions.inSampleSize = 1;
			Bitmap localBitmap = BitmapFactory.decodeFile(paramContext.getFilesDir().getPath()
					+ "/" + paramString, localOptions);
			System.out.println("--v:" + localBitmap.getWidth() + " --"
					+ localBitmap.getHeight());
			BitmapDrawable localBitmapDrawable = new BitmapDrawable(null, localBitmap);
			Logger.d("LoginHolder", "z---" + localBitmapDrawable.getIntrinsicHeight() + "x"
					+ localBitmapDrawable.getIntrinsicWidth() + " --dpi:"
					+ paramContext.getResources().getDisplayMetrics().densityDpi);
			localBitmapDrawable.setTargetDensity(paramContext.getResources().getDisplayMetrics());
			Logger.d("LoginHolder", "x---" + localBitmapDrawable.getIntrinsicHeight() + "x"
					+ localBitmapDrawable.getIntrinsicWidth() + " --dpi:"
					+ paramContext.getResources().getDisplayMetrics().densityDpi);
			localObject = localBitmapDrawable.getCurrent();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		return localObject;
	}

	private static DisplayMetrics getDisplayMetrics(
			WindowManager paramWindowManager) {
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		paramWindowManager.getDefaultDisplay().getMetrics(
				localDisplayMetrics);
		return localDisplayMetrics;
	}

	/**
	 * Loads a file from the app files folder and scales it by screen density. Returns null when
	 * the file is missing or cannot be decoded, since the null bitmap throws inside the try.
	 */
	public static Drawable getDrawable(Context paramContext, String paramString) {
		BitmapDrawable localBitmapDrawable = null;
		try {
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			// Only an Activity context has getWindowManager; for any other context the cast throws
			// and the system window service supplies the metrics instead.
			try {
				((Activity) paramContext).getWindowManager()
						.getDefaultDisplay()
						.getMetrics(localDisplayMetrics);
			} catch (Exception localException) {
				WindowManager localWindowManager = (WindowManager) paramContext
						.getSystemService(Context.WINDOW_SERVICE);
				localDisplayMetrics = getDisplayMetrics(localWindowManager);
			}
			Options localOptions = new Options();
			localOptions.inScaled = true;
			localOptions.inSampleSize = 1;
			Bitmap localBitmap1 = BitmapFactory.decodeFile(paramContext
					.getFilesDir().getPath()
					+ "/" + paramString, localOptions);
			int width = localBitmap1.getWidth();
			int height = localBitmap1.getHeight();
			System.out.println("--w:" + width + " --h:" + height);
			// Both axes use the same factor of three quarters of scaledDensity, e.g. scaledDensity
			// 2.0 gives 1.5, so a 100x40 file becomes 150x60 pixels.
			float f3 = 3.0F * localDisplayMetrics.scaledDensity / 4.0F;
			float f4 = 3.0F * localDisplayMetrics.scaledDensity / 4.0F;
			System.out.println("--w:" + f3 + " --h:" + f4);
			Matrix localMatrix = new Matrix();
			localMatrix.postScale(f3, f4);
			Bitmap localBitmap2 = Bitmap.createBitmap(localBitmap1, 0, 0,
					width, height, localMatrix, true);
			System.out.println("11--w:" + localBitmap2.getWidth() + " --h:"
					+ localBitmap2.getHeight());
			localBitmapDrawable = new BitmapDrawable(null, localBitmap2);
			System.out.println("22=--w:"
					+ localBitmapDrawable.getIntrinsicWidth() + " --h:"
					+ localBitmapDrawable.getIntrinsicHeight());
			// Setting the target density changes the reported intrinsic size, which is why the
			// sizes are printed before and after.
			localBitmapDrawable.setTargetDensity(paramContext.getResources()
					.getDisplayMetrics().densityDpi);
			System.out.println("33=--w:"
					+ localBitmapDrawable.getIntrinsicWidth() + " --h:"
					+ localBitmapDrawable.getIntrinsicHeight());
		} catch (Exception localException) {
			localException.printStackTrace();
			localBitmapDrawable = null;
		}
		return localBitmapDrawable;
	}

	public static boolean hasFile(Context context, String fileName) {
		boolean bool = false;
		try {
			if (Utils.isEmpty(fileName)) {
				bool = false;
			} else {
				String str = context.getFilesDir().getPath();
				if (new File(str, fileName).exists()) {
					bool = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bool;
	}

	@SuppressLint("NewApi")
	public static void setBackground(View view, Drawable drawable) {

		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable((Drawable) drawable);
		}
		// Making the view clickable lets the pressed and checked states of the drawable show.
		view.setClickable(true);
	}

	/**
	 * Copies the single entry named paramString2 from the archive paramString1 to the path
	 * paramString3. Returns false if the archive cannot be opened, no non-directory entry has that
	 * exact name, or any copy step throws; only the first matching entry is used.
	 */
	public static boolean getZip(String paramString1, String paramString2,
			String paramString3) {
		InputStream localInputStream = null;
		FileOutputStream localFileOutputStream = null;
		boolean flag = true;
		ZipFile localZipFile = null;
		try {
			localZipFile = new ZipFile(paramString1);
			ZipEntry entry = null;
			for (Enumeration<? extends ZipEntry> e = localZipFile.entries(); e
					.hasMoreElements();) {
				ZipEntry localZipEntry = (ZipEntry) e.nextElement();
				if (!localZipEntry.isDirectory()) {
					String str = localZipEntry.getName();
					if (str.equals(paramString2)) {
						entry = localZipEntry;
						break;
					}
				}
			}
			if (entry != null) {
				localInputStream = localZipFile.getInputStream(entry);
				localFileOutputStream = new FileOutputStream(paramString3);
				byte[] arrayOfByte = new byte[256];
				int i;
				// The loop stops on a read of 0 as well as on end of stream.
				while ((i = localInputStream.read(arrayOfByte)) > 0) {
					localFileOutputStream.write(arrayOfByte, 0, i);
				}
				localFileOutputStream.flush();
			} else {
				flag = false;
			}
		} catch (Exception localException) {
			localException.printStackTrace();
			flag = false;
		} finally {
			// All three closes share one try, so if closing the input stream throws, the output
			// stream and archive are left open.
			try {
				if (localInputStream != null) {
					localInputStream.close();
				}
				if (localFileOutputStream != null) {
					localFileOutputStream.close();
				}
				if (localZipFile != null) {
					localZipFile.close();
				}
			} catch (IOException e) {
			}
		}
		return flag;
	}

	/**
	 * Unpacks every file entry of the archive at paramString into the app files folder,
	 * overwriting files of the same name. Failures are only printed, so the caller cannot tell a
	 * partial unpack from a full one.
	 */
	public static void saveZip(Context paramContext, String paramString) {
		FileOutputStream localFileOutputStream = null;
		ZipEntry localZipEntry = null;
		ZipInputStream localZipInputStream = null;
		byte[] arrayOfByte = new byte[1024];
		Logger.d("saveZip", "paramString " + paramString);
		try {
			localZipInputStream = new ZipInputStream(new FileInputStream(paramString));
			Logger.d("saveZip", "localZipInputStream " + localZipInputStream);
			localZipEntry = localZipInputStream.getNextEntry();
			String filesPath = paramContext.getFilesDir().getCanonicalPath() + File.separator;
			while (localZipEntry != null) {
				String str = localZipEntry.getName();
				Logger.d("saveZip", "saveZip " + str);
				String outPath = paramContext.getFilesDir().getPath() + "/" + str;
				// skip entries that would be written outside the files folder
				if (!new File(outPath).getCanonicalPath().startsWith(filesPath)) {
					// The entry must be closed and the next one fetched before continuing, or the
					// loop would see the same entry forever.
					localZipInputStream.closeEntry();
					localZipEntry = localZipInputStream.getNextEntry();
					continue;
				}
				// Folder entries are created as folders; file entries keep their subfolders, and
				// missing parent folders are created before writing.
				if (localZipEntry.isDirectory()) {
					new File(outPath).mkdirs();
					localZipInputStream.closeEntry();
					localZipEntry = localZipInputStream.getNextEntry();
					continue;
				}
				new File(outPath).getParentFile().mkdirs();
				localFileOutputStream = new FileOutputStream(outPath);
				while (true) {
					// A read of 0 is not treated as the end; only a negative count ends the entry.
					int i = localZipInputStream.read(arrayOfByte, 0, 1024);
					if (i < 0) {
						break;
					}
					localFileOutputStream.write(arrayOfByte, 0, i);
				}
				localFileOutputStream.close();
				localZipInputStream.closeEntry();
				localZipEntry = localZipInputStream.getNextEntry();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (localFileOutputStream != null)
				try {
					localFileOutputStream.close();
				} catch (IOException localIOException3) {
				}
			if (localZipInputStream != null)
				try {
					localZipInputStream.close();
				} catch (IOException localIOException4) {
				}
		}
	}

	/**
	 * Asks EGL for any config with at least 4 bits per colour channel that can render OpenGL ES 2;
	 * the display is terminated before returning, so no EGL state outlives the call.
	 */
	public static boolean checkGL20Support(Context context) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		egl.eglInitialize(display, version);

		// 4 is the value of EGL_OPENGL_ES2_BIT, which EGL10 does not define.
		int EGL_OPENGL_ES2_BIT = 4;
		int[] configAttribs = {
				EGL10.EGL_RED_SIZE, 4,
				EGL10.EGL_GREEN_SIZE, 4,
				EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
				EGL10.EGL_NONE
		};

		EGLConfig[] configs = new EGLConfig[10];
		int[] num_config = new int[1];
		egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
		egl.eglTerminate(display);
		return num_config[0] > 0;
	}

	/**
	 * Returns the empty string if the lookup throws; the lookup itself can return null, which is
	 * passed through.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			deviceId = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return deviceId;
	}

	public static int getHeight(WindowManager window) {
		return Utils.getDisplayMetrics(window).heightPixels;
	}

	public static int getWidth(WindowManager window) {
		return Utils.getDisplayMetrics(window).widthPixels;
	}
}
