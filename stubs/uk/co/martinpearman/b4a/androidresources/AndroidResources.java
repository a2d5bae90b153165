// Stand-in for uk.co.martinpearman.b4a.androidresources.AndroidResources (resources library): written from this app's callers.
package uk.co.martinpearman.b4a.androidresources;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import uk.co.martinpearman.b4a.content.res.Resources;

import java.lang.reflect.Field;

public class AndroidResources {
	/** Names of the app's own resources of the type ("string", ...), read from its R class. */
	public List GetApplicationResourceNames(String type) throws ClassNotFoundException {
		List l = new List();
		l.Initialize();
		for (Field f : Class.forName(BA.applicationContext.getPackageName() + ".R$" + type).getFields())
			l.Add(f.getName());
		return l;
	}

	/** Sets each key of names that is a string resource of the app to its text in the locale Resources.Initialize chose. */
	public Map GetApplicationStrings(Map names) {
		android.content.res.Resources r = Resources.current != null ? Resources.current : BA.applicationContext.getResources();
		String pkg = BA.applicationContext.getPackageName();
		BA.IterableList keys = names.Keys();
		for (int i = 0; i < keys.getSize(); i++) {
			String n = (String) keys.Get(i);
			int id = r.getIdentifier(n, "string", pkg);
			if (id != 0)
				names.Put(n, r.getString(id));
		}
		return names;
	}
}
