/*
 * Reads Exif metadata from image files: the capture time as milliseconds, the orientation tag, and
 * a log of every attribute. An instance must be set up through _initialize before its other
 * methods are called, because they use its BA. The sub lookup table in htSubs is static, so it is
 * shared by all instances. _getdatetaken tries the date tags in priority order, then the GPS
 * stamps. It parses with the standard Exif pattern, falls back to commoncode's locale-aware
 * parser, and reports success through a one-element array.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class exif 
    extends B4AClass.ImplB4AClass 
    implements BA.SubDelegator
{
    /**
     * Filled only once, by the first instance to initialize; later instances pass the cached table
     * to their new BA.
     */
    private static HashMap<String, Method> htSubs;

    private void innerInitialize(BA _ba) throws Exception {
        // ba is only null on the first call, so calling _initialize again keeps the existing BA.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.exif");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        // In shell mode the globals sub is invoked by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", exif.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.tempcode _tempcodemodule = null;
public b4a.example.dateutils _dateutilsmodule = null;
public uk.evnotia.zoeticpro.main _mainmodule = null;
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
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Returns -1 when the file is missing, no date tag exists, or no format parses. _success must have
 * at least one element, and its element 0 is set true only when a parse succeeds.
 */
public long  _getdatetaken(String _directory,String _filename,boolean[] _success) throws Exception{
de.donmanfred.ExifInterfaceWrapper _exifreader = null;
de.amberhome.locale.AHLocale _loc = null;
String _datestr = "";
String _gpsdate = "";
String _gpstime = "";
long _millies = 0L;
_exifreader = new de.donmanfred.ExifInterfaceWrapper();
_loc = new de.amberhome.locale.AHLocale();
// Cleared first so that every failure path leaves false rather than the caller's previous value.
_success[(int) (0)] = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.File.Exists(_directory,_filename)) { 
_exifreader.Initialize(ba,"",anywheresoftware.b4a.keywords.Common.File.Combine(_directory,_filename));
_datestr = _exifreader.getAttribute("DateTimeOriginal");
// Each null result falls through to the next tag: DateTimeOriginal, then DateTimeDigitized, then
// DateTime.
if (_datestr== null) { 
_datestr = _exifreader.getAttribute("DateTimeDigitized");};
if (_datestr== null) { 
_datestr = _exifreader.getAttribute("DateTime");};
if (_datestr== null) { 
_datestr = "";};
 // no regular date tag, so fall back to the GPS date and time stamps
if ((_datestr).equals("")) { 
_gpsdate = _exifreader.getAttribute("GPSDateStamp");
if (_gpsdate!= null) { 
_gpstime = _exifreader.getAttribute("GPSTimeStamp");
_datestr = _gpsdate+" "+_gpstime;
// Trimming drops the trailing space that is left when the time stamp is empty.
_datestr = _datestr.trim();
_commoncode._logmessage(getActivityBA(),"Exif GPS Date and Time Stamp="+_datestr);
 }else {
_datestr = "";
 };
 };
if ((_datestr).equals("") == false) { 
// This sets the shared DateTime date format, and it stays set after this method returns.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy:MM:dd HH:mm:ss");
try { 
_millies = anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_datestr);
_success[(int) (0)] = anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_commoncode._logmessage(getActivityBA(),"Error: Exif DateParse: ("+_datestr+") "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())));
// The -1 here is what triggers the fallback parse below.
_millies = (long) (-1);
 };
 // the standard Exif format did not match, so try other date formats
if (_millies==-1) { 
_loc.Initialize();
// Passes true only when the locale's country code is US. A result of -1 still means no format
// matched, and _success then stays false.
_millies = _commoncode._parsedateformat(getActivityBA(),_datestr,_loc.getCountry().equals("US"));
if (_millies==-1) { 
_commoncode._logmessage(getActivityBA(),"Error: Couldn't find matching date format for: "+_datestr);
 }else {
_success[(int) (0)] = anywheresoftware.b4a.keywords.Common.True;
 };
 };
 }else {
_millies = (long) (-1);
 };
 }else {
_millies = (long) (-1);
 };
return _millies;
}
/**
 * A missing file or missing tag gives 0. The value is parsed as a double and truncated, so "6"
 * gives 6, and non-numeric text throws.
 */
public int  _getorientation(String _directory,String _filename) throws Exception{
de.donmanfred.ExifInterfaceWrapper _exifreader = null;
String _attribute = null;
int _orientation = 0;
_exifreader = new de.donmanfred.ExifInterfaceWrapper();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_directory,_filename)) { 
_exifreader.Initialize(ba,"",anywheresoftware.b4a.keywords.Common.File.Combine(_directory,_filename));
_attribute = _exifreader.getAttribute("Orientation");
_orientation = (int)(Double.parseDouble((_attribute==null)?"0":_attribute));
 }else {
_orientation = (int) (0);
 };
return _orientation;
}
/**
 * Takes a full path rather than a directory and name, and does not check that the file exists.
 * Keys whose value is null are skipped.
 */
public String  _logallattributes(String _filename) throws Exception{
de.donmanfred.ExifInterfaceWrapper _exifreader = null;
anywheresoftware.b4a.objects.collections.Map _attributesmap = null;
anywheresoftware.b4a.BA.IterableList group3;
int index3;
int groupLen3;
String _key = "";
Object _value = null;
_exifreader = new de.donmanfred.ExifInterfaceWrapper();
_exifreader.Initialize(ba,"",_filename);
_attributesmap = new anywheresoftware.b4a.objects.collections.Map();
_attributesmap = _exifreader.GetAllAttributes();
_commoncode._logmessage(getActivityBA(),"Exif attributes of "+_filename);
group3 = _attributesmap.Keys();
index3 = 0;
groupLen3 = group3.getSize();
while (index3 < groupLen3) {
_key = BA.ObjectToString(group3.Get(index3));
_value = _attributesmap.Get(_key);
if (_value!= null) { 
_commoncode._logmessage(getActivityBA(),_key+"="+BA.ObjectToString(_value));};
index3++;
 }
;
return "";
}
/**
 * Records the sender and always reports the sub as not found.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
