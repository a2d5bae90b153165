// Stand-in for de.donmanfred.ExifInterfaceWrapper (EXIF reader): written from this app's callers, on android.media.ExifInterface.
package de.donmanfred;

import android.media.ExifInterface;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.lang.reflect.Field;

public class ExifInterfaceWrapper {
	private ExifInterface exif;

	public void Initialize(BA ba, String eventName, String path) throws IOException {
		exif = new ExifInterface(path);
	}

	/** The tag's value, or null when the image has no such tag. */
	public String getAttribute(String tag) {
		return exif.getAttribute(tag);
	}

	/** Every tag that ExifInterface names (its TAG_ constants) and the image holds, tag name to value. */
	public Map GetAllAttributes() throws IllegalAccessException {
		Map m = new Map();
		m.Initialize();
		for (Field f : ExifInterface.class.getFields()) {
			if (f.getName().startsWith("TAG_") && f.getType() == String.class) {
				String tag = (String) f.get(null), v = exif.getAttribute(tag);
				if (v != null)
					m.Put(tag, v);
			}
		}
		return m;
	}
}
