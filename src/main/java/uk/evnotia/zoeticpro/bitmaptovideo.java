/*
 * Encodes a sequence of bitmaps or image files into a video through BitmapsToVideo, and separately
 * saves frames under numbered .jpg names in a directory. Encoding starts with startencoding, which
 * picks the video size, a codec and the file extension before setting up the encoder. Then
 * writeframe or writeframefromfile is called for each frame, and finishencoding ends the encoder
 * and records the duration. When fit is chosen, framesize and encodesize from the sizing methods
 * decide how each frame is centered inside a standard-size bitmap. Frame saving runs from
 * initoutput through saveframebitmap or saveframefrompath until stopsavingframes or the frame cap
 * is reached, and deleteframes removes the saved files. Failures are reported through errorcode
 * and errormessage as well as through return values.
 */
package uk.evnotia.zoeticpro;

import android.graphics.Rect;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.BitmapsToVideo;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.bitmapfunctions;
import b4a.example.dateutils;
import b4a.example.getpathfromcontentresultasync;
import b4a.example.tempcode;

import com.cyfer.bitmapstovideo.BitmapToVideoEncoder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

public class bitmaptovideo extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public bitmaptovideo() {
    }
    /**
     * Sub lookup table shared by every instance; it is filled from the first instance's class and
     * then reused for later BA objects.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA only once per instance, then runs class_globals, which recreates every field
     * set there; anything assigned before this call is lost, which is why _initialize calls it
     * first.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.bitmaptovideo");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

        }
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", bitmaptovideo.class).invoke(this, new Object[] {null});
        } else {
            ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and then reports every sub name as not found.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public Common __c = null;
/**
 * Holds the encoder parameters returned by setup; the writers and endEncoding cast its object to
 * mediacodecParams, and a null object means there is no encoder.
 */
public JavaObject _encoderholder = null;
public BitmapsToVideo _bitmapstovideo = null;
/**
 * Codes set here: 1 when an encoder call throws, 2 when the output exists and overwrite is false,
 * 3 when deleting that output fails; only _initialize resets them.
 */
public String _errormessage = "";
public int _errorcode = 0;
/**
 * encodesize is the area the picture fills, and framesize is the full bitmap handed to the encoder
 * when fitting, with the picture centered inside it.
 */
public bitmapfunctions._point _encodesize = null;
public bitmapfunctions._point _framesize = null;
public boolean _fittobitmap = false;
public boolean _encoderstarted = false;
/**
 * Counts writes that the encoder reported as successful; startencoding resets it to zero.
 */
public long _frameswritten = 0L;
public long _starttime = 0L;
public long _durationms = 0L;
public boolean _savingframes = false;
/**
 * totalframes caps how many frames are saved, and frameindex is the next file number, advanced
 * with each saved name.
 */
public int _frameindex = 0;
public int _totalframes = 0;
public getpathfromcontentresultasync._dirandfilename _outputfile = null;
public boolean _showcount = false;
public bitmapfunctions._pointf _offset = null;
public bitmapfunctions._point _videosize = null;
public boolean _showlabel = false;
public String _textlabel = "";
public tempcode _tempcodemodule = null;
public dateutils _dateutilsmodule = null;
public main _mainmodule = null;
public starter _starter = null;
public commoncode _commoncode = null;
public ccz _cczviewer = null;
public getproject _getproject = null;
public settings _settings = null;
public imagesorter _imagesorter = null;
public mediamanager _mediamanager = null;
public setmask _setmask = null;
public camera _camera = null;
public animatesettings _animatesettings = null;
public postersettings _postersettings = null;
public help _help = null;
public markeractivity _markeractivity = null;
public welcome _welcome = null;
public messagesandlog _messagesandlog = null;
public cameranorotate _cameranorotate = null;
/**
 * Returns the field object itself, so changes made by the caller alter the size this class holds.
 */
public bitmapfunctions._point  _getvideosize() throws Exception{
return _videosize;
}
// Returns the first standard size that the given size does not fully exceed.
public bitmapfunctions._point  _pickencodesize(bitmapfunctions._point _size) throws Exception{
// Tries 176x144, 320x240, 480x360, 1280x720 and 1920x1080 in turn and keeps the first whose long
// side exceeds the longer side of size and whose short side exceeds its shorter side; e.g. 400x300
// skips the first two and gets 480x360. 1920x1080 is taken without a test, so 2000x1500 also gets
// 1920x1080.
bitmapfunctions._point _psize = null;
_psize = commoncode._makepoint(getActivityBA(),(int) (176),(int) (144));
if (_sizefitlevel(_psize,_size)!=2) { 
_psize = commoncode._makepoint(getActivityBA(),(int) (320),(int) (240));
if (_sizefitlevel(_psize,_size)!=2) { 
_psize = commoncode._makepoint(getActivityBA(),(int) (480),(int) (360));
if (_sizefitlevel(_psize,_size)!=2) { 
_psize = commoncode._makepoint(getActivityBA(),(int) (1280),(int) (720));
if (_sizefitlevel(_psize,_size)!=2) { 
_psize = commoncode._makepoint(getActivityBA(),(int) (1920),(int) (1080));
 };
 };
 };
 };
return _psize;
}
public boolean  _scaleframetofit(bitmapfunctions._point _size) throws Exception{
bitmapfunctions._point _psize = null;
_psize = _pickencodesize(_size);
if (_psize== null) { 
return __c.False;};
// Landscape or square: the frame keeps the standard orientation and the smaller of the two scale
// ratios bounds the picture; e.g. 400x200 gives frame 480x360, ratios 1.2 and 1.8, so encodesize
// is 480x240.
if (_size.x>=_size.y) { 
_framesize.x = _psize.x;
_framesize.y = _psize.y;
if ((double)_framesize.x/(double)_size.x>(double)_framesize.y/(double)_size.y) { 
_encodesize.y = _framesize.y;
_encodesize.x = (int) ((double)_framesize.y/(double)_size.y*_size.x);
 }else {
_encodesize.x = _framesize.x;
_encodesize.y = (int) ((double)_framesize.x/(double)_size.x*_size.y);
 };
 }else {
// portrait: the standard size is used rotated
_framesize.x = _psize.y;
// E.g. 300x400 picks 480x360, so the frame is 360x480; both ratios are 1.2, which gives encodesize
// 360x480.
_framesize.y = _psize.x;
if ((double)_framesize.x/(double)_size.x>(double)_framesize.y/(double)_size.y) { 
_encodesize.y = _framesize.y;
_encodesize.x = (int) ((double)_framesize.y/(double)_size.y*_size.x);
 }else {
_encodesize.x = _framesize.x;
_encodesize.y = (int) ((double)_framesize.x/(double)_size.x*_size.y);
 };
 };
return __c.True;
}
public String  _setencodesize(bitmapfunctions._point _size) throws Exception{
float _scalef = 0;
// Unlike scaleframetofit, picks the standard size by thresholds on one side only and never rotates
// it; framesize keeps the standard size, and encodesize gets the source scaled by a single factor
// and rounded to nearest.
_framesize.Initialize();
_encodesize.Initialize();
// Wider than tall: x above 1280 gives 1920x1080, above 480 gives 1280x720, above 320 gives
// 480x360, above 176 gives 320x240, and anything else gives 176x144.
if (_size.x>_size.y) { 
if (_size.x>176) { 
if (_size.x>320) { 
if (_size.x>480) { 
if (_size.x>1280) { 
_encodesize.x = (int) (1920);
_encodesize.y = (int) (1080);
 }else {
_encodesize.x = (int) (1280);
_encodesize.y = (int) (720);
 };
 }else {
_encodesize.x = (int) (480);
_encodesize.y = (int) (360);
 };
 }else {
_encodesize.x = (int) (320);
_encodesize.y = (int) (240);
 };
 }else {
_encodesize.x = (int) (176);
_encodesize.y = (int) (144);
 };
_framesize.x = _encodesize.x;
_framesize.y = _encodesize.y;
// A source narrower than the standard aspect is bounded by height, otherwise by width; e.g.
// 1000x500 takes 1280x720, and its aspect of 2 is not below 1.78, so scalef is 1.28 and encodesize
// is 1280x640.
if ((double)_size.x/(double)_size.y<(double)_encodesize.x/(double)_encodesize.y) { 
_scalef = (float) ((double)_encodesize.y/(double)_size.y);
 }else {
_scalef = (float) ((double)_encodesize.x/(double)_size.x);
 };
_encodesize.x = (int) (_size.x*_scalef+0.5);
_encodesize.y = (int) (_scalef*_size.y+0.5);
 }else {
// Taller or square: the thresholds are on y against 144, 240, 360 and 720, and the frame stays
// landscape; e.g. 300x400 gives frame 1280x720, scalef 720/400 = 1.8 and encodesize 540x720.
if (_size.y>144) { 
if (_size.y>240) { 
if (_size.y>360) { 
if (_size.y>720) { 
_encodesize.x = (int) (1920);
_encodesize.y = (int) (1080);
 }else {
_encodesize.x = (int) (1280);
_encodesize.y = (int) (720);
 };
 }else {
_encodesize.x = (int) (480);
_encodesize.y = (int) (360);
 };
 }else {
_encodesize.x = (int) (320);
_encodesize.y = (int) (240);
 };
 }else {
_encodesize.x = (int) (176);
_encodesize.y = (int) (144);
 };
_framesize.x = _encodesize.x;
_framesize.y = _encodesize.y;
if ((double)_size.y/(double)_size.x>(double)_encodesize.y/(double)_encodesize.x) { 
_scalef = (float) ((double)_encodesize.y/(double)_size.y);
 }else {
_scalef = (float) ((double)_encodesize.x/(double)_size.x);
 };
_encodesize.x = (int) (_size.x*_scalef+0.5);
_encodesize.y = (int) (_scalef*_size.y+0.5);
 };
return "";
}
// 0: size.x is within fit, 1: only the long side exceeds, 2: both sides exceed
public int  _sizefitlevel(bitmapfunctions._point _size,bitmapfunctions._point _fit) throws Exception{
// Compares size.x with the longer side of fit and size.y with its shorter side, so the orientation
// of fit does not matter; size.y is checked only once size.x passes.
if (_size.x>__c.Max(_fit.x,_fit.y)) { 
if (_size.y>__c.Min(_fit.x,_fit.y)) { 
return (int) (2);
 }else {
return (int) (1);
 }
 }else {
return (int) (0);
 }
}
public String  _class_globals() throws Exception{
// Runs from innerInitialize and replaces every point and holder with a new object.
_encoderholder = new JavaObject();
_bitmapstovideo = new BitmapsToVideo();
_errormessage = "";
_errorcode = 0;
_encodesize = new bitmapfunctions._point();
_framesize = new bitmapfunctions._point();
_fittobitmap = __c.False;
_encoderstarted = __c.False;
_frameswritten = (long) (0);
_starttime = (long) (0);
_durationms = (long) (0);
_savingframes = __c.False;
_frameindex = (int) (0);
// -1 keeps frameindex < totalframes false, so nothing is saved before initoutput.
_totalframes = (int) (-1);
_outputfile = new getpathfromcontentresultasync._dirandfilename();
_showcount = __c.False;
_offset = new bitmapfunctions._pointf();
_videosize = new bitmapfunctions._point();
_showlabel = __c.False;
_textlabel = "";
return "";
}
public String  _saveframebitmap(CanvasWrapper.BitmapWrapper _frame) throws Exception{
// Frames are saved only between initoutput and stopsavingframes, and only while frameindex is below the
// count given to initoutput.
if (_savingframes && _frameindex<_totalframes) { 
// Each saved frame takes the next numbered name, since getframefilename advances frameindex.
commoncode._savebitmap(getActivityBA(),_frame,_outputfile.Dir,_getframefilename());
 };
return "";
}
public String  _saveframefrompath(String _filename) throws Exception{
CanvasWrapper.BitmapWrapper _frame = null;
getpathfromcontentresultasync._dirandfilename _indir = null;
if (_savingframes && _frameindex<_totalframes) { 
_frame = new CanvasWrapper.BitmapWrapper();
// The path is split into directory and name to load the bitmap, which is then stored under the
// next frame name in the output directory.
_indir = commoncode._splitpath(getActivityBA(),_filename);
_frame.Initialize(_indir.Dir,_indir.Filename);
commoncode._savebitmap(getActivityBA(),_frame,_outputfile.Dir,_getframefilename());
 };
return "";
}
public String  _stopsavingframes() throws Exception{
// Only stops saving; frameindex, totalframes and outputfile stay as they were.
_savingframes = __c.False;
return "";
}
public String  _initoutput(getpathfromcontentresultasync._dirandfilename _file,int _frames) throws Exception{
getpathfromcontentresultasync._dirandfilename _newfile = null;
_frameindex = (int) (0);
_savingframes = __c.True;
_totalframes = _frames;
// A new record gets the caller's directory and prefix, so later changes to the caller's record do
// not move the output.
_newfile = new getpathfromcontentresultasync._dirandfilename();
_newfile.Initialize();
_outputfile = _newfile;
_outputfile.Dir = _file.Dir;
_outputfile.Filename = _file.Filename;
// Checks for the directory itself and creates it when it is missing.
if (File.Exists(_outputfile.Dir,"")==__c.False) { 
File.MakeDir("",_outputfile.Dir);};
return "";
}
public String  _deleteframes(getpathfromcontentresultasync._dirandfilename _file) throws Exception{
BA.IterableList _files;
int _index;
int _count;
String _s = "";
// An uninitialized record deletes nothing.
if (_file.IsInitialized==__c.False) { 
return "";};
_files = File.ListFiles(_file.Dir);
_index = 0;
_count = _files.getSize();
while (_index < _count) {
_s = BA.ObjectToString(_files.Get(_index));
_index++;
// remove the saved .jpg frames that carry the output prefix
if (_s.startsWith(_file.Filename) && commoncode._getfileextension(getActivityBA(),_s).equals("jpg")) { 
File.Delete(_file.Dir,_s);};
 }
;
// The directory itself is deleted last; an exception there is logged and does not stop the return.
try { 
File.Delete(_file.Dir,"");} 
catch (Exception e25) {
ba.setLastException(e25);commoncode._logmessage(getActivityBA(),"Error 25299"+BA.ObjectToString(Common.LastException(getActivityBA())));};
return "";
}
public boolean  _finishencoding() throws Exception{
// Set only when startencoding got an encoder; without one, finishing reports success.
if (_encoderstarted==__c.False) { 
return __c.True;};
// Cleared before ending, so a second call returns true without calling endEncoding again, even
// when this call fails.
_encoderstarted = __c.False;
try { 
_bitmapstovideo.endEncoding((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject());
// The duration runs from the starttime set in startencoding and is updated only when ending
// succeeds.
_durationms = DateTime.getNow()-_starttime;
return __c.True;
 } 
       catch (Exception e7) {
			ba.setLastException(e7);
commoncode._logmessage(getActivityBA(),"Error:3522 "+Common.LastException(getActivityBA()).getMessage());
// Error code 1 and the exception message are kept for the caller.
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
return __c.False;
 }
}
// Builds the next frame file name and advances the frame counter.
public String  _getframefilename() throws Exception{
String _s = "";
// Prefix plus the index padded to at least five digits with no grouping; e.g. prefix img and index
// 7 give img00007.jpg, and the index grows by one per call.
_s = _outputfile.Filename+__c.NumberFormat2(_frameindex,5,0,0,__c.False)+".jpg";
_frameindex = (int) (_frameindex+1);
return _s;
}
public bitmapfunctions._point  _getframesize() throws Exception{
return _framesize;
}
public bitmapfunctions._point  _getencodesize() throws Exception{
return _encodesize;
}
public String  _initialize(BA _ba) throws Exception{
// innerInitialize must come first, since class_globals within it recreates the fields reset below.
innerInitialize(_ba);
_errormessage = "";
_errorcode = (int) (0);
_framesize.Initialize();
return "";
}
public long  _getframeswritten() throws Exception{
return _frameswritten;
}
public String  _settextlabel(String _text) throws Exception{
_textlabel = _text;
return "";
}
public boolean  _startencoding(String _filename,bitmapfunctions._point _size,boolean _fit,boolean _overwrite,int _framerate,int _bitrate,int _keyframeinterval) throws Exception{
getpathfromcontentresultasync._dirandfilename _outdir = null;
getpathfromcontentresultasync._dirandfilename _outfile = null;
List _codecs = null;
List _codecnames = null;
String[] _capabilities = null;
String[] _mimes = null;
String _mimelist = "";
String _codec = "";
String _codecname = "";
int _open = 0;
int _close = 0;
int _slash = 0;
// Returns false when the output directory cannot be made, sizing fails, the output exists without
// overwrite or cannot be deleted, or no encoder results; the chosen extension is written to
// starter._videoext and appended to filename.
_frameswritten = (long) (0);
_outdir = commoncode._splitpath(getActivityBA(),_filename);
// Any nonzero result from commoncode._makedir counts as failure.
if (commoncode._makedir(getActivityBA(),_outdir.Dir,__c.True)!=0) { 
return __c.False;};
// Stamp flags and label from a previous video are cleared, so set them after this call.
_showcount = __c.False;
_showlabel = __c.False;
_textlabel = "";
// With fit, the video takes the standard frame size; otherwise it takes the source size passed
// through commoncode._todp, made even as H.264 needs, which is then also the encoded size.
if (_fit==__c.True) { 
if (_scaleframetofit(_size)==__c.False) { 
return __c.False;};
_videosize = commoncode._makepoint(getActivityBA(),_framesize.x,_framesize.y);
 }else {
// E.g. a todp result of 641 becomes 640 through integer division.
_videosize = commoncode._makepoint(getActivityBA(),commoncode._todp(getActivityBA(),_size.x)/2*2,commoncode._todp(getActivityBA(),_size.y)/2*2);
// encodesize now refers to the same point object as videosize.
_encodesize = _videosize;
 };
// The writers read this to decide whether frames are redrawn into framesize.
_fittobitmap = _fit;
try { 
Arrays.fill(new String[0],"");
_codecs = new List();
_codecnames = new List();
_codecs.Initialize();
_codecnames.Initialize();
// each entry looks like name{mime;mime;...}
_capabilities = Regex.Split(",",_bitmapstovideo.encoderCodecs());
if (commoncode._loglevel==2) { 
commoncode._logmessage(getActivityBA(),"codecs:"+_bitmapstovideo.encoderCodecs());};
_codecname = "";
// Google video encoders are tried first
for (String _c : _capabilities) {
if (_c.contains("video") && _c.toLowerCase().contains("google")) { 
// Only entries with both braces in order are used; each mime in the list is added with the codec
// name alongside, so both lists share indexes.
_open = _c.indexOf("{");
_close = _c.indexOf("}");
if (_open>-1 && _close>_open) { 
_codecname = _c.substring(0,_open);
_mimelist = _c.substring(_open+1,_close);
Arrays.fill(new String[0],"");
_mimes = Regex.Split(";",_mimelist);
for (String _mime : _mimes) {
_codecs.Add((Object)(_mime));
_codecnames.Add((Object)(_codecname));
 }
 };
 };
 }
// The preference order is avc, hevc, 3gpp, then mp4v-es, and the codec name is taken from the same
// index as the first matching mime.
if (_codecs.IndexOf((Object)("video/avc"))>-1) { 
_codec = "video/avc";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/avc"))));
_codec = "video/avc";
 }else if(_codecs.IndexOf((Object)("video/hevc"))>-1) { 
_codec = "video/hevc";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/hevc"))));
_codec = "video/hevc";
 }else if(_codecs.IndexOf((Object)("video/3gpp"))>-1) { 
_codec = "video/3gpp";
starter._videoext = ".3gp";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/3gpp"))));
_codec = "video/3gpp";
 }else if(_codecs.IndexOf((Object)("video/mp4v-es"))>-1) { 
_codec = "video/mp4v-es";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/mp4v-es"))));
_codec = "video/mp4v-es";
 }else {
commoncode._loglist(getActivityBA(),"Couldn't find a usual codec within: ",_codecs);
// Otherwise the first listed mime is used; vp8, vp9 and av1 get .webm, and others take the text
// after the slash, e.g. video/abc gives abc.
if (_codecs.getSize()>0) { 
_codec = BA.ObjectToString(_codecs.Get((int) (0)));
_codecname = BA.ObjectToString(_codecnames.Get((int) (0)));
if (_codec.indexOf("vp8")<=-1 && _codec.indexOf("vp9")<=-1 && _codec.indexOf("av1")<=-1) { 
_slash = _codec.indexOf("/");
if (_slash+3<_codec.length()) { 
starter._videoext = _codec.substring(_slash+1,_codec.length());
 }else {
starter._videoext = _codec.substring(_slash+1,_slash+4);
 };
 }else {
starter._videoext = ".webm";
 };
 }else {
// With no Google mime found, codec is left empty so the second pass runs.
commoncode._logmessage(getActivityBA(),"Warning: No Google codecs found");
_codec = "";
 };
 };
// no usable Google encoder: fall back to the other video encoders
if (_codec.equals("")) { 
// The second pass appends to the same lists and uses the same preference order; if there is still
// no mime, encoding fails.
for (String _c : _capabilities) {
if (_c.contains("video") && _c.toLowerCase().contains("google")==__c.False) { 
_open = _c.indexOf("{");
_close = _c.indexOf("}");
if (_open>-1 && _close>_open) { 
_codecname = _c.substring(0,_open);
_mimelist = _c.substring(_open+1,_close);
Arrays.fill(new String[0],"");
_mimes = Regex.Split(";",_mimelist);
for (String _mime : _mimes) {
_codecs.Add((Object)(_mime));
_codecnames.Add((Object)(_codecname));
 }
 };
 };
 }
if (_codecs.IndexOf((Object)("video/avc"))>-1) { 
_codec = "video/avc";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/avc"))));
 }else if(_codecs.IndexOf((Object)("video/hevc"))>-1) { 
_codec = "video/hevc";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/hevc"))));
 }else if(_codecs.IndexOf((Object)("video/3gpp"))>-1) { 
_codec = "video/3gpp";
starter._videoext = ".3gp";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/3gpp"))));
 }else if(_codecs.IndexOf((Object)("video/mp4v-es"))>-1) { 
_codec = "video/mp4v-es";
starter._videoext = ".mp4";
_codecname = BA.ObjectToString(_codecnames.Get(_codecs.IndexOf((Object)("video/mp4v-es"))));
 }else {
commoncode._loglist(getActivityBA(),"Couldn't find a usual codec within: ",_codecs);
if (_codecs.getSize()<=0) { 
commoncode._logmessage(getActivityBA(),"Error: No codecs found");
return __c.False;
 };
_codec = BA.ObjectToString(_codecs.Get((int) (0)));
_codecname = BA.ObjectToString(_codecnames.Get((int) (0)));
if (_codec.indexOf("vp8")<=-1 && _codec.indexOf("vp9")<=-1 && _codec.indexOf("av1")<=-1) { 
_slash = _codec.indexOf("/");
if (_slash+3<_codec.length()) { 
starter._videoext = _codec.substring(_slash+1,_codec.length());
 }else {
starter._videoext = _codec.substring(_slash+1,_slash+4);
 };
 }else {
starter._videoext = ".webm";
 };
 };
 };
 } 
       catch (Exception e30) {
			// Any exception during codec selection is logged, and startencoding goes on with
			// whatever codec and extension were set so far.
			ba.setLastException(e30);
commoncode._logmessage(getActivityBA(),"Error 25999"+BA.ObjectToString(Common.LastException(getActivityBA())));
 };
// The start time is taken before setup, so durationms includes encoder setup.
_starttime = DateTime.getNow();
_outfile = commoncode._splitpath(getActivityBA(),_filename+starter._videoext);
if (File.Exists(_outfile.Dir,_outfile.Filename)) { 
if (_overwrite==__c.False) { 
_errorcode = (int) (2);
return __c.False;
 };
if (File.Delete(_outfile.Dir,_outfile.Filename)==__c.False) { 
_errorcode = (int) (3);
return __c.False;
 };
 };
if (commoncode._loglevel==2) { 
commoncode._logmessage(getActivityBA(),"Chosen codec:"+_codecname+":"+_codec);};
// The encoder of an earlier video, now ended, must not count as this one's.
_encoderholder.setObject(null);
try { 
// The encoder is set up at videosize; with fit, the frame bitmaps written later are framesize, the
// same dimensions.
_encoderholder.setObject(_bitmapstovideo.setup(_filename+starter._videoext,_videosize.x,_videosize.y,_codec,_codecname,_bitrate,_framerate,_keyframeinterval));
 } 
       catch (Exception e92) {
			ba.setLastException(e92);
commoncode._logmessage(getActivityBA(),"Error 8834: "+Common.LastException(getActivityBA()).getMessage());
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
 };
// IsInitialized is true once setup has returned a non-null object; encoderstarted is then set and
// true is returned.
if (_encoderholder.IsInitialized()) { 
_encoderstarted = _encoderholder.IsInitialized();
return _encoderholder!= null;
 }
return __c.False;
}
public long  _getdurationms() throws Exception{
return _durationms;
}
public boolean  _writeframe(CanvasWrapper.BitmapWrapper _frame) throws Exception{
boolean _written = false;
CanvasWrapper.BitmapWrapper _newbitmap = null;
CanvasWrapper _cc = null;
CanvasWrapper.RectWrapper _sourcerect = null;
CanvasWrapper.RectWrapper _destrect = null;
int _strokewidth = 0;
CanvasWrapper _scanvas = null;
B4XViewWrapper.B4XFont _font = null;
String _fn = "";
// A null or unloaded bitmap is rejected without touching the counter.
if (_frame==null || _frame.IsInitialized()==__c.False) { 
commoncode._logmessage(getActivityBA(),"Error: 25284 bitmap=null");
return _written;
 };
if (starter._drawoutline) { 
_cc = new CanvasWrapper();
_sourcerect = new CanvasWrapper.RectWrapper();
_destrect = new CanvasWrapper.RectWrapper();
// The canvas draws onto the frame bitmap itself, redrawing it over itself before the outline is
// added.
_cc.Initialize2(_frame.getObject());
_sourcerect.Initialize((int) (0),(int) (0),_frame.getWidth(),_frame.getHeight());
_cc.DrawBitmap(_frame.getObject(),(Rect)(Common.Null),_sourcerect.getObject());
// The stroke is 2% of the shorter side, truncated; e.g. 640x480 gives 9.
_strokewidth = (int) (Common.Min(_frame.getWidth(),_frame.getHeight())*0.02);
_destrect.Initialize((int) (0),(int) (0),_sourcerect.getRight(),_sourcerect.getBottom());
// white outline around the frame
_cc.DrawRect(_sourcerect.getObject(),__c.Colors.White,__c.False,(float) (_strokewidth));
_frame = _cc.getBitmap();
 };
if (_fittobitmap) { 
_newbitmap = new CanvasWrapper.BitmapWrapper();
_scanvas = new CanvasWrapper();
// The encoder receives a framesize bitmap, and areas outside destrect are not drawn on.
_newbitmap.InitializeMutable(_framesize.x,_framesize.y);
_scanvas.Initialize2(_newbitmap.getObject());
_destrect = new CanvasWrapper.RectWrapper();
// center the encoded area inside the frame
if (_framesize.x==_encodesize.x) { 
// Letterbox when the widths match: frame 480x360 with encode 480x240 gives the rectangle 0,60 to
// 480,300.
_destrect.Initialize((int) (0),(int) ((_framesize.y-_encodesize.y)/(double)2),_framesize.x,(int) ((_framesize.y+_encodesize.y)/(double)2));
 }else {
// Otherwise pillarbox: frame 1280x720 with encode 960x720 gives 160,0 to 1120,720.
_destrect.Initialize((int) ((_framesize.x-_encodesize.x)/(double)2),(int) (0),(int) ((_framesize.x+_encodesize.x)/(double)2),_framesize.y);
 };
// A null source rectangle draws the whole bitmap scaled into destrect.
_scanvas.DrawBitmap(_frame.getObject(),(Rect)(Common.Null),_destrect.getObject());
try { 
// A plain write happens unless showcount is set, or showlabel is set with a non-empty label. showlabel with a
// label stamps "count:label"; showcount alone stamps only the count. The count is frameswritten before
// this frame, so the first frame shows 0.
if (!_showcount && (!_showlabel || _textlabel.equals(""))) { 
_written = _bitmapstovideo.writeBitmap((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),_scanvas.getBitmap().getObject());
 }else {
_fn = BA.NumberToString(_frameswritten);
// Stamped text uses the default typeface at size 20 and is drawn in white at offset by
// commoncode._drawsubtitle.
_font = B4XViewWrapper.XUI.CreateFont(TypefaceWrapper.DEFAULT,(float) (20));
if (_showlabel && _textlabel.equals("") == false) { 
_written = _bitmapstovideo.writeBitmap((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),commoncode._drawsubtitle(getActivityBA(),_scanvas.getBitmap(),_fn+":"+_textlabel,_font,__c.Colors.White,_offset).getObject());
 }else if(_showcount) { 
_written = _bitmapstovideo.writeBitmap((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),commoncode._drawsubtitle(getActivityBA(),_scanvas.getBitmap(),_fn,_font,__c.Colors.White,_offset).getObject());
 }else {
_written = false;
 };
 };
 } 
       catch (Exception e105) {
			ba.setLastException(e105);
commoncode._logmessage(getActivityBA(),"Error:3526 "+Common.LastException(getActivityBA()).getMessage());
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
 };
 }else {
try { 
// Without fit, the frame goes to the encoder at its own size, after any outline.
_written = _bitmapstovideo.writeBitmap((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),_frame.getObject());
 } 
       catch (Exception e110) {
			ba.setLastException(e110);
commoncode._logmessage(getActivityBA(),"Error:3525 "+Common.LastException(getActivityBA()).getMessage());
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
 };
 };
// Only accepted writes advance frameswritten, which also feeds the stamped count.
if (_written) { 
_frameswritten += 1L;
 };
return _written;
}
public boolean  _writeframefromfile(String _frame) throws Exception{
boolean _written = false;
getpathfromcontentresultasync._dirandfilename _inframe = null;
CanvasWrapper.BitmapWrapper _target = null;
CanvasWrapper.BitmapWrapper _f = null;
CanvasWrapper _cc = null;
CanvasWrapper.RectWrapper _destrect = null;
// Fails at once when no encoder object is held or the file is missing.
if (_encoderholder.IsInitialized()==__c.False) { 
return __c.False;};
_inframe = commoncode._splitpath(getActivityBA(),_frame);
if (File.Exists(_inframe.Dir,_inframe.Filename)==__c.False) { 
return __c.False;
 };
// With fit, the file is loaded and centered in framesize as in writeframe, but no outline or text
// stamp is added.
if (_fittobitmap) { 
_target = new CanvasWrapper.BitmapWrapper();
_cc = new CanvasWrapper();
_f = new CanvasWrapper.BitmapWrapper();
_f.Initialize(_inframe.Dir,_inframe.Filename);
_target.InitializeMutable(_framesize.x,_framesize.y);
_cc.Initialize2(_target.getObject());
_destrect = new CanvasWrapper.RectWrapper();
if (_framesize.x==_encodesize.x) { 
_destrect.Initialize((int) (0),(int) ((_framesize.y-_encodesize.y)/(double)2),_framesize.x,(int) ((_framesize.y+_encodesize.y)/(double)2));
 }else {
_destrect.Initialize((int) ((_framesize.x-_encodesize.x)/(double)2),(int) (0),(int) ((_framesize.x+_encodesize.x)/(double)2),_framesize.y);
 };
_cc.DrawBitmap(_f.getObject(),(Rect)(Common.Null),_destrect.getObject());
try { 
_written = _bitmapstovideo.writeBitmap((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),_cc.getBitmap().getObject());
 } 
       catch (Exception e21) {
			ba.setLastException(e21);
commoncode._logmessage(getActivityBA(),"Error:3528 "+Common.LastException(getActivityBA()).getMessage());
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
_written = false;
 };
 }else {
try { 
// Without fit, the path is passed straight to writeImageFile.
_written = _bitmapstovideo.writeImageFile((BitmapToVideoEncoder.mediacodecParams) _encoderholder.getObject(),_frame);
 } 
       catch (Exception e19) {
			ba.setLastException(e19);
commoncode._logmessage(getActivityBA(),"Error:3529 "+Common.LastException(getActivityBA()).getMessage());
_errormessage = Common.LastException(getActivityBA()).getMessage();
_errorcode = (int) (1);
_written = false;
 };
 };
// As in writeframe, only accepted writes are counted.
if (_written) { 
_frameswritten += 1L;
 };
return _written;
}
public String  _setshowlabel(boolean _show,bitmapfunctions._pointf _point) throws Exception{
_showlabel = _show;
// setshowlabel and setshowcount share one offset, so the later call sets where text is drawn.
_offset = _point;
return "";
}
public String  _setshowcount(boolean _show,bitmapfunctions._pointf _point) throws Exception{
_showcount = _show;
_offset = _point;
return "";
}
}
