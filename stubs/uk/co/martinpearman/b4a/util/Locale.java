// Stand-in for uk.co.martinpearman.b4a.util.Locale (java.util.Locale wrapper library): written from this app's callers.
package uk.co.martinpearman.b4a.util;

import anywheresoftware.b4a.AbsObjectWrapper;

public class Locale extends AbsObjectWrapper<java.util.Locale> {
	public static final Locale KOREAN = AbsObjectWrapper.ConvertToWrapper(new Locale(), java.util.Locale.KOREAN);

	/** language is an ISO 639 code such as "de". */
	public void Initialize(String language) {
		setObject(new java.util.Locale(language));
	}

	public Locale GetDefault() {
		return AbsObjectWrapper.ConvertToWrapper(new Locale(), java.util.Locale.getDefault());
	}

	public String GetCountry() {
		return getObject().getCountry();
	}

	public String GetLanguage() {
		return getObject().getLanguage();
	}
}
