/*
 * Opens the full-screen image viewer on the second of two back-end images. It checks that the
 * viewer shows its position and that the save button writes the current image to the public
 * Pictures folder under the app's name.
 */
package vcc.mobilenewsreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Backend;
import vcc.mobilenewsreader.OldReaderBackend;
import vcc.mobilenewsreader.genk.R;
import vcc.mobilenewsreader.utils.Constant;
import vcc.mobilenewsreader.utils.Md5FileNameGenerator;
import vcc.mobilenewsreader.utils.MyApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ImageViewActivityTest {

	@Test
	public void showsTheGalleryAtThePickedImageAndSavesItToPictures() throws Exception {
		Backend backend = OldReaderBackend.get();
		// Two images; the position extra below is zero-based, so 1 means the second, shown as 2/2.
		String[] images = { backend.url() + "/oldreader/images/1.png", backend.url() + "/oldreader/images/2.png" };
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class)
				.putExtra(ImageViewActivity.SOURCE_IMAGES, images)
				.putExtra(ImageViewActivity.CURRENT_POSITION, 1)
				.putExtra(ImageViewActivity.NAME_FOLDER, Md5FileNameGenerator.generate(backend.url() + "/genk/mobile/dien-thoai-moi.chn"));
		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		assertEquals("2/2", ((TextView) activity.findViewById(R.id.lbl_percent)).getText().toString());

		activity.findViewById(R.id.btn_save_image).performClick();
		// The saved name is IMG_ plus the MD5 of the image's URL, so saving the same image again
		// targets the same file.
		final File saved = new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constant.NAME_APP),
				"IMG_" + Md5FileNameGenerator.generate(images[1]) + ".jpg");
		// The check waits until the file has bytes, since it may not be written at once after the
		// click.
		OldReaderBackend.waitFor(() -> saved.length() > 0);
	}
}
