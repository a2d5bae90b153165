// Stand-in for the B4A library class module b4a.example.bitmapfunctions: written from this app's callers.
package b4a.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class bitmapfunctions extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.example.bitmapfunctions");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public static class _point{
public boolean IsInitialized;
public int x;
public int y;
public void Initialize() {
IsInitialized = true;
x = 0;
y = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public static class _pointf{
public boolean IsInitialized;
public float x;
public float y;
public void Initialize() {
IsInitialized = true;
x = 0f;
y = 0f;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public static class _rectf{
public boolean IsInitialized;
public float left;
public float top;
public float right;
public float bottom;
public void Initialize() {
IsInitialized = true;
left = 0f;
top = 0f;
right = 0f;
bottom = 0f;
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
private static int[] pixels(Bitmap b) {
int[] p = new int[b.getWidth() * b.getHeight()];
b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
return p;
}
private static CanvasWrapper.BitmapWrapper wrap(int[] p, int w, int h) {
Bitmap r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
r.setPixels(p, 0, w, 0, 0, w, h);
return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), r);
}
// Each channel (alpha too) becomes bmp1 * (1 - weight) + bmp2 * weight; bmp2 is scaled to bmp1's size.
public CanvasWrapper.BitmapWrapper  _mergebitmaps(CanvasWrapper.BitmapWrapper _bmp1,CanvasWrapper.BitmapWrapper _bmp2,float _weight) throws Exception{
Bitmap a = _bmp1.getObject();
int w = a.getWidth(), h = a.getHeight();
int[] p1 = pixels(a), p2 = pixels(Bitmap.createScaledBitmap(_bmp2.getObject(), w, h, true));
for (int i = 0; i < p1.length; i++) {
int v = 0;
for (int s = 0; s < 32; s += 8) v |= Math.round(((p1[i] >>> s) & 255) * (1 - _weight) + ((p2[i] >>> s) & 255) * _weight) << s;
p1[i] = v;
}
return wrap(p1, w, h);
}
// bmp2 is drawn over a copy of bmp1 at opacity weight, so its own transparent parts leave bmp1 showing.
public CanvasWrapper.BitmapWrapper  _mergebitmapswithalpha(CanvasWrapper.BitmapWrapper _bmp1,CanvasWrapper.BitmapWrapper _bmp2,float _weight) throws Exception{
Bitmap out = _bmp1.getObject().copy(Bitmap.Config.ARGB_8888, true);
Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
p.setAlpha(Math.max(0, Math.min(255, Math.round(_weight * 255))));
new Canvas(out).drawBitmap(_bmp2.getObject(), null, new Rect(0, 0, out.getWidth(), out.getHeight()), p);
return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), out);
}
// Stretches the colour levels so the darkest channel value becomes 0 and the brightest 255 * factor.
public CanvasWrapper.BitmapWrapper  _normalisebitmap(CanvasWrapper.BitmapWrapper _bmp,float _factor) throws Exception{
Bitmap b = _bmp.getObject();
int[] p = pixels(b);
int lo = 255, hi = 0;
for (int c : p) for (int s = 0; s < 24; s += 8) { int v = (c >> s) & 255; lo = Math.min(lo, v); hi = Math.max(hi, v); }
float k = hi > lo ? 255f * _factor / (hi - lo) : 1f;
if (hi == lo) lo = 0;
for (int i = 0; i < p.length; i++) {
int v = p[i] & 0xff000000;
for (int s = 0; s < 24; s += 8) v |= Math.max(0, Math.min(255, Math.round((((p[i] >> s) & 255) - lo) * k))) << s;
p[i] = v;
}
return wrap(p, b.getWidth(), b.getHeight());
}
// Bleeds the photo's edges: inside the crop, each pixel outside the quad of corners takes the colour of
// the nearest point just inside the quad's edge. Completes with the new bitmap.
public Common.ResumableSubWrapper  _expandedgelinear5(CanvasWrapper.BitmapWrapper _bmp,_pointf[] _corners,_rectf _crop,int _backgroundcolour,Object _option,String _dir,String _filename) throws Exception{
ResumableSub_expandEdgeLinear5 rsub = new ResumableSub_expandEdgeLinear5(this,_bmp,_corners,_crop);
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_expandEdgeLinear5 extends BA.ResumableSub {
public ResumableSub_expandEdgeLinear5(bitmapfunctions parent,CanvasWrapper.BitmapWrapper _bmp,_pointf[] _corners,_rectf _crop) {
this.parent = parent;
this._bmp = _bmp;
this._corners = _corners;
this._crop = _crop;
}
bitmapfunctions parent;
CanvasWrapper.BitmapWrapper _bmp;
_pointf[] _corners;
_rectf _crop;

@Override
public void resume(BA ba,Object[] result) throws Exception{
Common.ReturnFromResumableSub(this, expand(_bmp.getObject(), _corners, _crop));
}
}
private static CanvasWrapper.BitmapWrapper expand(Bitmap b, _pointf[] q, _rectf crop) {
int w = b.getWidth(), h = b.getHeight();
int[] src = pixels(b), out = src.clone();
if (q != null && q.length >= 3) {
int n = q.length;
float cx = 0, cy = 0, area = 0;
for (int i = 0; i < n; i++) { cx += q[i].x / n; cy += q[i].y / n; area += q[i].x * q[(i + 1) % n].y - q[(i + 1) % n].x * q[i].y; }
int x0 = 0, y0 = 0, x1 = w, y1 = h;
if (crop != null && crop.right > crop.left && crop.bottom > crop.top) {
x0 = Math.max(0, (int) crop.left); y0 = Math.max(0, (int) crop.top); x1 = Math.min(w, (int) Math.ceil(crop.right)); y1 = Math.min(h, (int) Math.ceil(crop.bottom));
}
for (int y = y0; y < y1; y++) for (int x = x0; x < x1; x++) {
boolean inside = area != 0;
float bx = 0, by = 0, best = Float.MAX_VALUE;
for (int i = 0; i < n; i++) {
_pointf a = q[i], c = q[(i + 1) % n];
float ex = c.x - a.x, ey = c.y - a.y;
if ((ex * (y - a.y) - ey * (x - a.x)) * area < 0) inside = false;
float len = ex * ex + ey * ey, t = len == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * ex + (y - a.y) * ey) / len));
float px = a.x + t * ex, py = a.y + t * ey, d = (px - x) * (px - x) + (py - y) * (py - y);
if (d < best) { best = d; bx = px; by = py; }
}
if (inside) continue;
float dx = cx - bx, dy = cy - by, dl = (float) Math.sqrt(dx * dx + dy * dy);
if (dl > 0) { bx += dx / dl; by += dy / dl; }
out[y * w + x] = src[Math.max(0, Math.min(h - 1, (int) by)) * w + Math.max(0, Math.min(w - 1, (int) bx))];
}
}
return wrap(out, w, h);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
