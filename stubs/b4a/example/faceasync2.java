// Stand-in for the B4A library class module b4a.example.faceasync2 (face detection by Google Play services, which
// can't be had here): written from this app's callers. A plain detector: a light area holding two dark round
// blobs side by side is one face whose eyes are the blobs' centres; as Play's detector does, it names them from
// the subject's side, so LEFT_EYE is the one on the right of the picture.
package b4a.example;

import android.graphics.Bitmap;
import android.graphics.PointF;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class faceasync2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.example.faceasync2");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
private float _scale = 1f;
private boolean _cancelled = false;
private boolean _operational = false;
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _setaccuratemode(int _mode) throws Exception{
return "";
}
public String  _setclassificationtype(int _type) throws Exception{
return "";
}
public String  _setlandmarktype(int _type) throws Exception{
return "";
}
public String  _createdetector() throws Exception{
_operational = true;
return "";
}
public boolean  _isoperational() throws Exception{
return _operational;
}
// Positions found are multiplied by the scale, so results on a reduced bitmap refer to the full image.
public String  _setscale(float _thescale) throws Exception{
_scale = _thescale;
return "";
}
public String  _cancelface() throws Exception{
_cancelled = true;
return "";
}
public boolean  _wascancelled() throws Exception{
return _cancelled;
}
// The key under which a face map holds a landmark's position.
public Object  _getlandmarkidbyname(String _name) throws Exception{
return _name.equals("LEFT_EYE") ? 4 : _name.equals("RIGHT_EYE") ? 10 : -1;
}
// Completes with a List of face maps: "Position" (PointF, top left), "Width", "Height" (Float) and the
// landmark ids of LEFT_EYE and RIGHT_EYE (PointF).
public Common.ResumableSubWrapper  _scanbitmapwait(CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_cancelled = false;
ResumableSub_ScanBitmapWait rsub = new ResumableSub_ScanBitmapWait(this,_bmp);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ScanBitmapWait extends BA.ResumableSub {
public ResumableSub_ScanBitmapWait(faceasync2 parent,CanvasWrapper.BitmapWrapper _bmp) {
this.parent = parent;
this._bmp = _bmp;
}
faceasync2 parent;
CanvasWrapper.BitmapWrapper _bmp;

@Override
public void resume(BA ba,Object[] result) throws Exception{
Common.ReturnFromResumableSub(this, parent.scan(_bmp.getObject()));
}
}
private List scan(Bitmap src) throws Exception {
List faces = new List();
faces.Initialize();
float k = Math.min(1f, 240f / Math.max(src.getWidth(), src.getHeight()));
int w = Math.max(1, Math.round(src.getWidth() * k)), h = Math.max(1, Math.round(src.getHeight() * k));
int[] px = new int[w * h], label = new int[w * h], stack = new int[w * h];
Bitmap.createScaledBitmap(src, w, h, true).getPixels(px, 0, w, 0, 0, w, h);
for (int i = 0; i < px.length; i++) px[i] = (((px[i] >> 16) & 255) * 299 + ((px[i] >> 8) & 255) * 587 + (px[i] & 255) * 114) / 1000;
java.util.ArrayList<float[]> blobs = new java.util.ArrayList<float[]>();
for (int i = 0, n = 0; i < px.length; i++) {
if (px[i] >= 90 || label[i] != 0) continue;
n++;
int sp = 0, area = 0, x0 = w, y0 = h, x1 = 0, y1 = 0;
float sx = 0, sy = 0;
stack[sp++] = i;
label[i] = n;
while (sp > 0) {
int j = stack[--sp], x = j % w, y = j / w;
area++; sx += x; sy += y;
x0 = Math.min(x0, x); x1 = Math.max(x1, x); y0 = Math.min(y0, y); y1 = Math.max(y1, y);
int[] nb = {x > 0 ? j - 1 : -1, x < w - 1 ? j + 1 : -1, y > 0 ? j - w : -1, y < h - 1 ? j + w : -1};
for (int m : nb) if (m >= 0 && label[m] == 0 && px[m] < 90) { label[m] = n; stack[sp++] = m; }
}
int bw = x1 - x0 + 1, bh = y1 - y0 + 1;
if (area < 4 || area > px.length / 20 || x0 == 0 || y0 == 0 || x1 == w - 1 || y1 == h - 1 || bw > 2 * bh || bh > 2 * bw || area < 0.6 * Math.PI / 4 * bw * bh) continue;
long sum = 0;
int cnt = 0, r = Math.max(bw, bh);
for (int y = Math.max(0, y0 - r); y <= Math.min(h - 1, y1 + r); y++) for (int x = Math.max(0, x0 - r); x <= Math.min(w - 1, x1 + r); x++) if (label[y * w + x] != n) { sum += px[y * w + x]; cnt++; }
if (cnt > 0 && sum / cnt >= 150) blobs.add(new float[] {sx / area + 0.5f, sy / area + 0.5f, area, r});
}
float[] e1 = null, e2 = null;
for (float[] a : blobs) for (float[] b : blobs) {
float dx = b[0] - a[0], dy = Math.abs(b[1] - a[1]);
if (dx > 1.5f * Math.max(a[3], b[3]) && dy <= dx / 2 && Math.max(a[2], b[2]) <= 2 * Math.min(a[2], b[2]) && (e1 == null || a[2] + b[2] > e1[2] + e2[2])) { e1 = a; e2 = b; }
}
if (e1 == null || _cancelled) return faces;
float f = _scale / k, d = (e2[0] - e1[0]) * f;
Map face = new Map();
face.Initialize();
face.Put("Position", new PointF((e1[0] + e2[0]) / 2 * f - d, (e1[1] + e2[1]) / 2 * f - d * 0.8f));
face.Put("Width", 2 * d);
face.Put("Height", 2.4f * d);
face.Put(_getlandmarkidbyname("LEFT_EYE"), new PointF(e2[0] * f, e2[1] * f));
face.Put(_getlandmarkidbyname("RIGHT_EYE"), new PointF(e1[0] * f, e1[1] * f));
faces.Add(face.getObject());
return faces;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
