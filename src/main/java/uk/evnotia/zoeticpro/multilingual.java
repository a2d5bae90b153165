/*
 * Holds the app's chosen language, the device locale and a map from string resource names to text,
 * so other code can look up strings by name. Initialization hooks the class into the B4A runtime,
 * then takes language and locale from the device default. Setting the language or refreshing
 * applies a default locale to the resource source, reinitializes it and rebuilds the string map.
 * Until one of those calls runs, the map is never filled.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class multilingual extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares the sub table; it is loaded only by the first instance to
     * initialize.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call builds the BA; later calls reuse it but still rerun the globals
        // setup below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.multilingual");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        // Both branches run _class_globals, which recreates the locale, resource and map objects
        // and clears the language.
        if (BA.isShellModeRuntimeCheck(ba)) {
            Method m;
			m = this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.multilingual.class);
			m.invoke(this, new Object[]{null});
        } else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public uk.co.martinpearman.b4a.util.Locale _locale = null;
public uk.co.martinpearman.b4a.content.res.Resources _resources = null;
public anywheresoftware.b4a.objects.collections.Map _resourcestrings = null;
public uk.co.martinpearman.b4a.androidresources.AndroidResources _androidresources = null;
public String _language = "";
public b4a.example.tempcode _tempcodemodule = null;
public b4a.example.dateutils _dateutilsmodule = null;
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _ccz = null;
public uk.evnotia.zoeticpro.getproject _getproject = null;
public uk.evnotia.zoeticpro.settings _settings = null;
public uk.evnotia.zoeticpro.imagesorter _imagesorter = null;
public uk.evnotia.zoeticpro.mediamanager _mediamanager = null;
public uk.evnotia.zoeticpro.setmask _setmask = null;
public uk.evnotia.zoeticpro.camera _camera = null;
public uk.evnotia.zoeticpro.animatesettings _animatesettings = null;
public uk.evnotia.zoeticpro.postersettings _postersettings = null;
public uk.evnotia.zoeticpro.help _help = null;
public uk.evnotia.zoeticpro.markeractivity _markeractivity = null;
public uk.evnotia.zoeticpro.welcome _welcome = null;
public uk.evnotia.zoeticpro.messagesandlog _messagesandlog = null;
public uk.evnotia.zoeticpro.cameranorotate _cameranorotate = null;
public String  _class_globals() throws Exception{
_locale = new uk.co.martinpearman.b4a.util.Locale();
_resources = new uk.co.martinpearman.b4a.content.res.Resources();
_resourcestrings = new anywheresoftware.b4a.objects.collections.Map();
_androidresources = new uk.co.martinpearman.b4a.androidresources.AndroidResources();
_language = "";
return "";
}
public String  _getlanguage() throws Exception{
return _language;
}
public String  _getcountry() throws Exception{
return _locale.GetCountry();
}
public String  _getresourcestring(String _name) throws Exception{
String _result = "";
try {
// A key absent from the map is detected below by its result reading as the text "null".
_result = BA.ObjectToString(_resourcestrings.Get((Object)(_name)));
if ((_result).equals("null")) { 
 // names starting with "-" or a digit are not resource keys, so no error is reported for them
if (_name.startsWith("-")==__c.False && __c.IsNumber(_name.substring((int) (0),(int) (1)))==__c.False) { 
// An empty name reaches substring(0,1), which throws, so it ends in the catch and yields "".
uk.evnotia.zoeticpro.commoncode._logerror(getActivityBA(),"Error: resource string could not be found: "+_name);
 };
// Falls back to the name itself, e.g. a missing "5px" returns "5px" without logging, while a
// missing "OK" logs and returns "OK".
_result = _name;
 };
 } 
       catch (Exception e) {
			ba.setLastException(e);
uk.evnotia.zoeticpro.commoncode._logerror(getActivityBA(),"Error: Can't find resource string: "+_name);
// Any failure yields an empty string rather than propagating.
_result = "";
 };
return _result;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// Must follow innerInitialize, since _resources is only created during the globals setup.
_resources.Initialize(_resources.RESOURCE_SOURCE_APPLICATION);
_locale = _locale.GetDefault();
_language = _locale.GetLanguage();
return "";
}
/**
 * Seeds the map with every string resource name mapped to "MISSING". It then passes the map to
 * GetApplicationStrings and keeps the map that call returns.
 */
public String  _loadresourcestrings() throws Exception{
anywheresoftware.b4a.BA.IterableList _allstrings;
int index;
int count;
String _s = "";
_resourcestrings.Initialize();
_allstrings = _androidresources.GetApplicationResourceNames("string");
index = 0;
count = _allstrings.getSize();
for (;index < count;index++){
_s = BA.ObjectToString(_allstrings.Get(index));
_resourcestrings.Put((Object)(_s),(Object)("MISSING"));
 }
;
_resourcestrings = _androidresources.GetApplicationStrings(_resourcestrings);
return "";
}
public String  _refreshresources() throws Exception{
// _locale is only set in initialize, so this reapplies the device default captured there, not a
// language chosen by setlanguage.
_resources.SetDefaultLocale((Object)(_locale.getObject()));
_resources.Initialize(_resources.RESOURCE_SOURCE_APPLICATION);
_loadresourcestrings();
return "";
}
public String  _setlanguage(String _selectedlanguage) throws Exception{
uk.co.martinpearman.b4a.util.Locale _loc = null;
_loc = new uk.co.martinpearman.b4a.util.Locale();
_loc.Initialize(_selectedlanguage);
// "ko" uses the predefined Korean locale; any other code uses the locale built from it.
if ((_selectedlanguage).equals("ko")) { 
_resources.SetDefaultLocale((Object)(_locale.KOREAN.getObject()));
 }else {
_resources.SetDefaultLocale((Object)(_loc.getObject()));
 };
// Only the language code changes; _locale is untouched, so getcountry still reports the device
// default country.
_language = _selectedlanguage;
// Reinitializing after setting the default locale, then reloading, is what makes later lookups see
// the new language.
_resources.Initialize(_resources.RESOURCE_SOURCE_APPLICATION);
_loadresourcestrings();
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender but always reports the sub as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
