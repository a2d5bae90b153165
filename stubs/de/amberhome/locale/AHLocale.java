// Stand-in for de.amberhome.locale.AHLocale (locale library): written from this app's callers, on the device configuration.
package de.amberhome.locale;

import android.content.res.Resources;

import java.util.Locale;

public class AHLocale {
	private Locale locale;

	/** Takes the device's locale. */
	public void Initialize() {
		locale = Resources.getSystem().getConfiguration().getLocales().get(0);
	}

	public String getCountry() {
		return locale.getCountry();
	}
}
