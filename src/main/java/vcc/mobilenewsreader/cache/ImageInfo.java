/*
 * Download task for one image: source URL, file-name id and extension, target folder and an
 * optional listener.
 */
package vcc.mobilenewsreader.cache;

import java.io.File;

public class ImageInfo{
	public String urlImage;
	public String extentsion = ".jpg";
	public String id;
	public File urlFile;
	public ImageListener imageListener;
	public ImageInfo(String _urlImage){
		urlImage = _urlImage;
	}
}
