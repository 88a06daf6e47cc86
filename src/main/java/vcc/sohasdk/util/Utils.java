/*
 * Collects static helpers for an Android app: network and screen queries, dp and pixel conversion,
 * file and asset checks, state-based view backgrounds, image loading from the app files folder,
 * zip extraction, an OpenGL ES 2.0 check and the device id. The methods do not call each other in
 * any required order. The only shared state is the cached typeface, which is set on first use and
 * then kept for the life of the process. saveZip unpacks into context.getFilesDir(), the same
 * folder that getDrawable, getDrawableTest and hasFile read names from. Many of the file and image
 * helpers catch exceptions and return false or null instead of throwing.
 */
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
	/**
	 * Lazily filled by getTypeface and shared by every caller, so the font asset is read at most
	 * once while the field stays set.
	 */
	private static Typeface typeface = null;

	/**
	 * Both branches return the same cached face built from FONT_ARIAL, so any fontName gets that
	 * face. fontName must be non-null, because equals is called on it.
	 */
	public static Typeface getTypeface(Context context, String fontName) {
		if (fontName.equals("arial")) {
			if(typeface == null) typeface = Typeface.createFromAsset(context.getAssets(), FONT_ARIAL);
			return typeface;
		}
		if(typeface == null) typeface = Typeface.createFromAsset(context.getAssets(), FONT_ARIAL);
		return typeface;
	}

	public static boolean isOnline(Context context) {
		NetworkInfo networkInfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// Counts a network that is still connecting as online. A null result, meaning no active
		// network, gives false.
		return (networkInfo != null)
				&& (networkInfo.isConnectedOrConnecting());
	}

	/**
	 * Fills a fresh DisplayMetrics from the activity's default display. The screen width and
	 * height getters read their pixel fields from it.
	 */
	private static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics;
	}

	public static int getScreenWidth(Activity activity) {
		return getDisplayMetrics(activity).widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return getDisplayMetrics(activity).heightPixels;
	}

	/**
	 * Scales by densityDpi / 160, the baseline density. For example, at 480 dpi the factor is 3.0,
	 * so 10 dp becomes 30 px.
	 */
	public static float convertDpToPixel(float dp,
			Context context) {
		return dp
				* (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	/**
	 * The inverse of convertDpToPixel. At 480 dpi, 30 px gives back 10 dp.
	 */
	public static float convertPixelsToDp(float px,
			Context context) {
		return px
				/ (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
	}

	/**
	 * Treats null, the empty string and the literal text "null" as empty. Any other value,
	 * including whitespace such as " ", counts as non-empty.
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

	/**
	 * Ends the current process at once through its own pid. Nothing after this call runs.
	 */
	public static void killApplication() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Builds the path under /data/data/<package>/databases and reports whether the named file
	 * exists there. Any exception gives false.
	 */
	@SuppressLint("SdCardPath")
	public static boolean checkDatabaseFileExists(Context context, String databaseName)
	{
		boolean flag = false;
		try {
			// This path is absolute, so the file is built from it directly.
			String databasesPath = "/data/data/" + context.getPackageName() + "/databases";
			File databaseFile = new File(databasesPath, databaseName);
			flag = false;
			if (databaseFile != null) {
				boolean exists = databaseFile.exists();
				flag = false;
				if (exists)
					flag = true;
			}
			return flag;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Detects an asset by opening it and closing the stream right away. Both a missing asset and
	 * any other I/O error give false.
	 */
	public static boolean assetExists(Context context, String assetName)
	{
		boolean flag = false;
		try {
			InputStream inputStream = context.getAssets().open(assetName);
			inputStream.close();
			flag = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return flag;
	}

	/**
	 * Reads the debuggable flag from the app's own ApplicationInfo. If the package lookup fails,
	 * the error is printed and the result is false.
	 */
	public static boolean isDebuggable(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 0);
			int mask = ApplicationInfo.FLAG_DEBUGGABLE;
			// Tests the masked bits against the mask, so the result is true only when
			// FLAG_DEBUGGABLE is set.
			return (applicationInfo.flags & mask) == mask;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes are not a decodable
	 * image.
	 */
	public static Bitmap createBitmap(String base64) {
		byte[] bytes = Base64.decode(base64, 0);
		return BitmapFactory.decodeByteArray(bytes, 0,
				bytes.length);
	}

	/**
	 * Builds a checked/unchecked background: checkedColor colours the checked and pressed states,
	 * normalColor the rest. When rounded is set the corners are rounded with radius 10 on every
	 * corner.
	 */
	public static StateListDrawable getStateListDrawable(int checkedColor,
			int normalColor, boolean rounded) {
		ShapeDrawable normalShape;
		ShapeDrawable checkedShape;
		// The eight radii give x and y for each of the four corners. Null inset and inner arrays
		// make a solid rounded rectangle.
		if (rounded) {
			normalShape = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null,
					null));
			checkedShape = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null,
					null));
			normalShape.getPaint().setStrokeWidth(2.0F);
			checkedShape.getPaint().setStrokeWidth(2.0F);
		} else {
			normalShape = new ShapeDrawable(new RectShape());
			checkedShape = new ShapeDrawable(new RectShape());
		}
		checkedShape.getPaint().setColor(checkedColor);
		normalShape.getPaint().setColor(normalColor);
		StateListDrawable stateListDrawable = new StateListDrawable();
		// A StateListDrawable uses the first state set that matches, so the order here decides the
		// colour. The sets without window focus come first and take priority over pressed and
		// focused.
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, -android.R.attr.state_window_focused },
				checkedShape);
		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, -android.R.attr.state_window_focused },
				normalShape);
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_pressed },
				checkedShape);
		// A pressed view that is not checked still draws the checked colour, because it reaches
		// checkedShape here before the later plain unchecked entry.
		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_pressed },
				checkedShape);
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_focused },
				checkedShape);
		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_focused },
				normalShape);
		stateListDrawable.addState(new int[] { -android.R.attr.state_checked },
				normalShape);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked },
				checkedShape);
		return stateListDrawable;
	}

	public static StateListDrawable getStateListDrawableWithStroke(int checkedColor,
			int normalColor, boolean rounded) {
		ShapeDrawable normalShape;
		ShapeDrawable checkedShape;
		if (rounded) {
			normalShape = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null, null));

			checkedShape = new ShapeDrawable(new RoundRectShape(new float[] {
					10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F, 10.0F }, null, null));
			// Only the rounded shapes get STROKE style, so they draw an outline 2 px wide. The
			// rectangle branch keeps the Paint default fill.
			normalShape.getPaint().setStyle(Paint.Style.STROKE);
			checkedShape.getPaint().setStyle(Paint.Style.STROKE);
			normalShape.getPaint().setStrokeWidth(2.0F);
			checkedShape.getPaint().setStrokeWidth(2.0F);
		} else {
			normalShape = new ShapeDrawable(new RectShape());
			checkedShape = new ShapeDrawable(new RectShape());
		}
		checkedShape.getPaint().setColor(checkedColor);
		normalShape.getPaint().setColor(normalColor);
		StateListDrawable stateListDrawable = new StateListDrawable();
		// Uses the same state order and the same pressed-means-checked-colour rule as
		// getStateListDrawable.
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, -android.R.attr.state_window_focused },
				checkedShape);

		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, -android.R.attr.state_window_focused },
				normalShape);
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_pressed },
				checkedShape);
		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_pressed },
				checkedShape);
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked, android.R.attr.state_focused },
				checkedShape);
		stateListDrawable.addState(new int[] {
				-android.R.attr.state_checked, android.R.attr.state_focused },
				normalShape);
		stateListDrawable
				.addState(new int[] { -android.R.attr.state_checked },
						normalShape);
		stateListDrawable.addState(new int[] { android.R.attr.state_checked },
				checkedShape);
		return stateListDrawable;
	}

	/**
	 * selectDrawable is shown while pressed or checked, and normalDrawable is shown in every other
	 * state.
	 */
	public static StateListDrawable getDrawableByImage(
			Drawable selectDrawable, Drawable normalDrawable) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[] {
				android.R.attr.state_pressed }, selectDrawable);
		stateListDrawable.addState(new int[] {
				android.R.attr.state_checked }, selectDrawable);
		// An empty state set matches every state, so it must be added last. Added earlier, it
		// would hide the pressed and checked entries.
		stateListDrawable.addState(new int[] {}, normalDrawable);
		return stateListDrawable;
	}

	/**
	 * Decodes fileName from the app files folder and wraps it at the screen density, without
	 * rescaling the pixels.
	 */
	public static Drawable getDrawableTest(Context context, String fileName) {
		Drawable drawable = null;
		try {
			Options options = new Options();
			options.inScaled = true;
			options.inSampleSize = 1;
			// decodeFile returns null for a missing or undecodable file. The following getWidth
			// call then throws, and the catch makes the method return null.
			Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir().getPath()
					+ "/" + fileName, options);
			System.out.println("--v:" + bitmap.getWidth() + " --"
					+ bitmap.getHeight());
			BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
			Logger.d("LoginHolder", "z---" + bitmapDrawable.getIntrinsicHeight() + "x"
					+ bitmapDrawable.getIntrinsicWidth() + " --dpi:"
					+ context.getResources().getDisplayMetrics().densityDpi);
			// Changes only the reported intrinsic size, which is scaled to the screen density. The
			// bitmap pixels stay the same.
			bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
			Logger.d("LoginHolder", "x---" + bitmapDrawable.getIntrinsicHeight() + "x"
					+ bitmapDrawable.getIntrinsicWidth() + " --dpi:"
					+ context.getResources().getDisplayMetrics().densityDpi);
			// For a BitmapDrawable, getCurrent returns the drawable itself.
			drawable = bitmapDrawable.getCurrent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Overload used when only a WindowManager is at hand, as in getDrawable's fallback path and in
	 * getHeight and getWidth.
	 */
	private static DisplayMetrics getDisplayMetrics(
			WindowManager windowManager) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(
				displayMetrics);
		return displayMetrics;
	}

	/**
	 * Loads fileName from the app files folder, resizes the pixels by the display's scaledDensity,
	 * and returns null on any failure, such as a missing file.
	 */
	public static Drawable getDrawable(Context context, String fileName) {
		BitmapDrawable bitmapDrawable = null;
		try {
			DisplayMetrics displayMetrics = new DisplayMetrics();
			// The cast fails for a non-Activity context, such as an application context. The catch
			// then reads the metrics through the WINDOW_SERVICE window manager instead.
			try {
				((Activity) context).getWindowManager()
						.getDefaultDisplay()
						.getMetrics(displayMetrics);
			} catch (Exception e) {
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				displayMetrics = getDisplayMetrics(windowManager);
			}
			Options options = new Options();
			options.inScaled = true;
			options.inSampleSize = 1;
			Bitmap bitmap = BitmapFactory.decodeFile(context
					.getFilesDir().getPath()
					+ "/" + fileName, options);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			System.out.println("--w:" + width + " --h:" + height);
			// The factor is three quarters of scaledDensity. For example, a scaledDensity of 2.0
			// gives 1.5, so a 100x80 image becomes 150x120.
			float scaleX = 3.0F * displayMetrics.scaledDensity / 4.0F;
			float scaleY = 3.0F * displayMetrics.scaledDensity / 4.0F;
			System.out.println("--w:" + scaleX + " --h:" + scaleY);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleX, scaleY);
			Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					width, height, matrix, true);
			System.out.println("11--w:" + scaledBitmap.getWidth() + " --h:"
					+ scaledBitmap.getHeight());
			bitmapDrawable = new BitmapDrawable(null, scaledBitmap);
			System.out.println("22=--w:"
					+ bitmapDrawable.getIntrinsicWidth() + " --h:"
					+ bitmapDrawable.getIntrinsicHeight());
			// Sets the target density so the intrinsic size is reported for the screen's
			// densityDpi. This is applied after the pixel rescale above.
			bitmapDrawable.setTargetDensity(context.getResources()
					.getDisplayMetrics().densityDpi);
			System.out.println("33=--w:"
					+ bitmapDrawable.getIntrinsicWidth() + " --h:"
					+ bitmapDrawable.getIntrinsicHeight());
		} catch (Exception e) {
			e.printStackTrace();
			bitmapDrawable = null;
		}
		return bitmapDrawable;
	}

	/**
	 * Uses isEmpty, so a null, "" or "null" name gives false without touching the disk.
	 */
	public static boolean hasFile(Context context, String fileName) {
		boolean exists = false;
		try {
			if (Utils.isEmpty(fileName)) {
				exists = false;
			} else {
				String filesPath = context.getFilesDir().getPath();
				if (new File(filesPath, fileName).exists()) {
					exists = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return exists;
	}

	/**
	 * Chooses setBackground on API 16 and later and the older setBackgroundDrawable below that.
	 */
	@SuppressLint("NewApi")
	public static void setBackground(View view, Drawable drawable) {

		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
		// Makes the view clickable so it receives presses. This lets the pressed entries of the
		// state lists above take effect.
		view.setClickable(true);
	}

	/**
	 * Copies the single entry named entryName from the archive zipPath to the path
	 * outPath. Returns false if the archive cannot be opened, no non-directory entry has that
	 * exact name, or any copy step throws; only the first matching entry is used.
	 */
	public static boolean getZip(String zipPath, String entryName,
			String outPath) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;
		boolean flag = true;
		ZipFile zipFile = null;
		try {
			// Opening the archive throws for a missing or unreadable file, and the catch turns
			// that into false.
			zipFile = new ZipFile(zipPath);
			ZipEntry entry = null;
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e
					.hasMoreElements();) {
				ZipEntry zipEntry = e.nextElement();
				// Matching is on the full entry name, subfolder path included, and folder entries
				// are skipped.
				if (!zipEntry.isDirectory()) {
					String name = zipEntry.getName();
					if (name.equals(entryName)) {
						entry = zipEntry;
						break;
					}
				}
			}
			if (entry != null) {
				inputStream = zipFile.getInputStream(entry);
				outputStream = new FileOutputStream(outPath);
				byte[] buffer = new byte[256];
				int i;
				// Copies in 256-byte chunks until read returns -1 at the end of the entry. Any
				// existing file at outPath is replaced.
				while ((i = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, i);
				}
				outputStream.flush();
			} else {
				flag = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			flag = false;
		} finally {
			// All three streams are closed whether or not the copy succeeded. A close error is
			// ignored and does not change the returned flag.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException e) {
			}
		}
		return flag;
	}

	/**
	 * Unpacks every file entry of the archive at zipPath into the app files folder,
	 * overwriting files of the same name. Failures are only printed, so the caller cannot tell a
	 * partial unpack from a full one.
	 */
	public static void saveZip(Context context, String zipPath) {
		FileOutputStream outputStream = null;
		ZipEntry zipEntry = null;
		ZipInputStream zipInputStream = null;
		byte[] buffer = new byte[1024];
		Logger.d("saveZip", "zipPath " + zipPath);
		try {
			zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
			Logger.d("saveZip", "zipInputStream " + zipInputStream);
			zipEntry = zipInputStream.getNextEntry();
			// The separator is appended so that a sibling folder whose name merely starts with the
			// same text does not pass the prefix test below.
			String filesPath = context.getFilesDir().getCanonicalPath() + File.separator;
			while (zipEntry != null) {
				String name = zipEntry.getName();
				Logger.d("saveZip", "saveZip " + name);
				String outPath = context.getFilesDir().getPath() + "/" + name;
				// skip entries that would be written outside the files folder
				if (!new File(outPath).getCanonicalPath().startsWith(filesPath)) {
					zipInputStream.closeEntry();
					zipEntry = zipInputStream.getNextEntry();
					continue;
				}
				// Folder entries are created as folders; file entries keep their subfolders, and
				// missing parent folders are created before writing.
				if (zipEntry.isDirectory()) {
					new File(outPath).mkdirs();
					zipInputStream.closeEntry();
					zipEntry = zipInputStream.getNextEntry();
					continue;
				}
				// Creates any missing parent folders for nested entries, such as a/b/c.png, before
				// the file is opened for writing.
				new File(outPath).getParentFile().mkdirs();
				outputStream = new FileOutputStream(outPath);
				// Reads until -1, which marks the end of the current entry rather than of the
				// whole archive.
				while (true) {
					int i = zipInputStream.read(buffer, 0, 1024);
					if (i < 0) {
						break;
					}
					outputStream.write(buffer, 0, i);
				}
				outputStream.close();
				zipInputStream.closeEntry();
				zipEntry = zipInputStream.getNextEntry();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the last output stream if an error stopped the loop partway. Closing a stream
			// that was already closed is harmless.
			if (outputStream != null)
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			if (zipInputStream != null)
				try {
					zipInputStream.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Asks EGL for any config with at least 4 bits per colour channel that can render OpenGL ES
	 * 2.0. The answer is true when at least one such config exists.
	 */
	public static boolean checkGL20Support(Context context) {
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

		int[] version = new int[2];
		// The display must be initialized before configs can be chosen, and it is terminated again
		// before returning.
		egl.eglInitialize(display, version);

		// EGL10 does not define the ES2 renderable bit, so its EGL standard value is declared
		// here.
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
		// At most 10 configs are written to the array, but num_config holds the total number of
		// matches.
		egl.eglChooseConfig(display, configAttribs, configs, 10, num_config);
		egl.eglTerminate(display);
		return num_config[0] > 0;
	}

	/**
	 * Reads Settings.Secure.ANDROID_ID. The result is "" only when the lookup throws; otherwise
	 * the value returned by Settings.Secure is passed through as is.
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

	/**
	 * Pixel height of the default display of the given window manager, read through the
	 * WindowManager overload of getDisplayMetrics.
	 */
	public static int getHeight(WindowManager window) {
		return Utils.getDisplayMetrics(window).heightPixels;
	}

	public static int getWidth(WindowManager window) {
		return Utils.getDisplayMetrics(window).widthPixels;
	}
}
