// Stand-in for the B4A library class module cameraexclass (a device camera, which can't be had here), compiled into
// the app's package: written from this app's callers. Its preview is a plain view filling the given panel, and
// TakePicture raises <EventName>_PictureTaken (Data) with a JPEG of a generated picture: a light face with two
// dark eyes on a grey ground.
package uk.evnotia.zoeticpro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

public class cameraexclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.cameraexclass");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public static class _camerasize{
public boolean IsInitialized;
public void Initialize() {
IsInitialized = true;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public boolean _front = false;
private Object _callback;
private String _eventname;
private View _preview;
private int _jpegquality = 90;
// Opens the camera (the front one if FrontCamera) in Panel and raises <EventName>_Ready (True) once done.
public String  _initialize(BA _ba,PanelWrapper _panel,boolean _frontcamera,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_front = _frontcamera;
_callback = _vcallback;
_eventname = _veventname;
_release();
_preview = new View(ba.context);
_preview.setBackgroundColor(0xFF303030);
_preview.setVisibility(View.INVISIBLE);
_panel.getObject().addView(_preview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
Common.CallSubDelayed2(ba, _callback, _eventname + "_Ready", true);
return "";
}
public String  _setjpegquality(int _quality) throws Exception{
_jpegquality = _quality;
return "";
}
public String  _setcontinuousautofocus() throws Exception{
return "";
}
public String  _setfocusmode(String _mode) throws Exception{
return "";
}
public String  _commitparameters() throws Exception{
return "";
}
public String  _startpreview() throws Exception{
if (_preview != null) _preview.setVisibility(View.VISIBLE);
return "";
}
// The picture is 1280 x 960, the size the camera gives when none is chosen.
public String  _takepicture() throws Exception{
Bitmap b = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
Canvas c = new Canvas(b);
Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
c.drawColor(0xFF808080);
p.setColor(0xFFF0D8C0);
c.drawOval(440, 200, 840, 760, p);
p.setColor(0xFF202020);
c.drawCircle(560, 420, 30, p);
c.drawCircle(720, 420, 30, p);
java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
b.compress(Bitmap.CompressFormat.JPEG, _jpegquality, out);
Common.CallSubDelayed2(ba, _callback, _eventname + "_PictureTaken", out.toByteArray());
return "";
}
public String  _savepicturetofile(byte[] _data,String _dir,String _filename) throws Exception{
try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(_dir, _filename))) {
out.write(_data);
}
return "";
}
public String  _release() throws Exception{
if (_preview != null && _preview.getParent() != null) ((ViewGroup) _preview.getParent()).removeView(_preview);
return "";
}
// camera.java's _releasecamera reaches this by reflection after Release.
public void releaseCameras(boolean _all) throws Exception{
_release();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
