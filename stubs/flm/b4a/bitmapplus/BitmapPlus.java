// Stand-in for flm.b4a.bitmapplus.BitmapPlus (bitmap library): written from this app's callers, on android.graphics.
package flm.b4a.bitmapplus;

import android.graphics.BitmapFactory;

import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;

public class BitmapPlus {
	/** Reads only the image header; returns a Map with "Width" and "Height", or throws when the file is no image. */
	public Map GetImageDimensions(String path) throws IOException {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		if (o.outWidth <= 0)
			throw new IOException("Not an image: " + path);
		Map m = new Map();
		m.Initialize();
		m.Put("Width", o.outWidth);
		m.Put("Height", o.outHeight);
		return m;
	}
}
