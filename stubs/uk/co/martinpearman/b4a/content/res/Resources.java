// Stand-in for uk.co.martinpearman.b4a.content.res.Resources (resources library): written from this app's callers.
package uk.co.martinpearman.b4a.content.res;

import android.content.res.Configuration;

import anywheresoftware.b4a.BA;

import java.util.Locale;

public class Resources {
	public final int RESOURCE_SOURCE_APPLICATION = 0;
	/** The app's resources in the default locale, as the last Initialize made them; read by AndroidResources. */
	public static android.content.res.Resources current;

	public void Initialize(int source) {
		Configuration c = new Configuration(BA.applicationContext.getResources().getConfiguration());
		c.setLocale(Locale.getDefault());
		current = BA.applicationContext.createConfigurationContext(c).getResources();
	}

	/** Makes the java.util.Locale given the default; Initialize then loads resources for it. */
	public void SetDefaultLocale(Object locale) {
		Locale.setDefault((Locale) locale);
	}
}
