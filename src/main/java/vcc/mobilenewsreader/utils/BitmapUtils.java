package vcc.mobilenewsreader.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Lay ve bitmap chat luong tot nhat
	 */
	public static Bitmap decodeAndScaleImage(byte[] _byte, int requestWidth,
			int requestHeight) {
		Bitmap bitmap = null;
		try {

			// Decode image size
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Bounds-only pass: only outWidth and outHeight are filled and no pixel memory is
			// allocated.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(_byte, 0, _byte.length, options);

			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles the sample size while the halved image still covers both requested sides, so
			// the result is never smaller than requested. Example: 1600x1200 with a 300x300
			// request gives scale 4 (400x300).
			while (options.outWidth / scale / 2 >= requestWidth
					&& options.outHeight / scale / 2 >= requestHeight) {
				scale *= 2;
			}

			// Decode with inSampleSize
			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			bitmap = BitmapFactory.decodeByteArray(_byte, 0, _byte.length,
					options2);

		} catch (Exception ex) {

		}

		// Null when the bytes cannot be decoded or any exception is thrown, including a null
		// array.
		return bitmap;
	}
}
