// Stand-in for the B4A library class module hvseekbar (horizontal or vertical seek bar), compiled into the app's
// package: written from this app's callers. Dragging the thumb raises <EventName>_ValueChanged (Value).
package uk.evnotia.zoeticpro;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

public class hvseekbar extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.hvseekbar");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public int _value = 0;
private int _min = 0, _max = 100;
private boolean _vertical;
private int[] _colors = {0xFFFFFFFF, 0xFF00FFFF, 0xFF00FFFF, 0xFF00FFFF, 0};
private Object _callback;
private String _eventname;
private ViewGroup _parent;
private View _bar;
// A second call (as on every resume) takes the old bar out of its parent.
public String  _initialize(BA _ba,Object _vcallback,Object _vparent,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
_parent = (ViewGroup) _vparent;
if (_bar != null && _bar.getParent() != null) ((ViewGroup) _bar.getParent()).removeView(_bar);
_bar = new View(ba.context) {
final Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
@Override
protected void onDraw(Canvas c) {
float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2 - 2, len = (_vertical ? h : w) - 2 * r - 4;
float f = _max > _min ? Math.max(0, Math.min(1, (_value - _min) / (float) (_max - _min))) : 0, pos = r + 2 + f * len;
c.drawColor(_colors[4]);
p.setStrokeWidth(Common.DipToCurrent(4));
p.setColor(_colors[0]);
if (_vertical) c.drawLine(w / 2, r + 2, w / 2, pos, p); else c.drawLine(r + 2, h / 2, pos, h / 2, p);
p.setColor(_colors[1]);
if (_vertical) c.drawLine(w / 2, pos, w / 2, h - r - 2, p); else c.drawLine(pos, h / 2, w - r - 2, h / 2, p);
p.setStyle(Paint.Style.FILL);
p.setColor(_colors[2]);
c.drawCircle(_vertical ? w / 2 : pos, _vertical ? pos : h / 2, r, p);
p.setStyle(Paint.Style.STROKE);
p.setStrokeWidth(2);
p.setColor(_colors[3]);
c.drawCircle(_vertical ? w / 2 : pos, _vertical ? pos : h / 2, r, p);
p.setStyle(Paint.Style.FILL);
}
@Override
public boolean onTouchEvent(MotionEvent e) {
float len = _vertical ? getHeight() : getWidth();
int v = Math.round(_min + Math.max(0, Math.min(1, (_vertical ? e.getY() : e.getX()) / len)) * (_max - _min));
if (v != _value) {
_value = v;
invalidate();
Common.CallSubNew2(ba, _callback, _eventname + "_ValueChanged", v);
}
return true;
}
};
return "";
}
public int  _orientation_horizontal() throws Exception{
return 0;
}
public int  _orientation_vertical() throws Exception{
return 1;
}
// The colours of the track before and after the thumb, the thumb, its border and the background.
public String  _setcolors(int _before,int _after,int _thumb,int _border,int _background) throws Exception{
_colors = new int[] {_before, _after, _thumb, _border, _background};
_bar.invalidate();
return "";
}
// Places the bar in the parent given to Initialize; a vertical bar's minimum is at the top.
public String  _setlayout(int _left,int _top,int _width,int _height,int _orientation) throws Exception{
_vertical = _orientation == _orientation_vertical();
if (_bar.getParent() != null) ((ViewGroup) _bar.getParent()).removeView(_bar);
AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), _parent).AddView(_bar, _left, _top, _width, _height);
return "";
}
public String  _setrange(int _vmin,int _vmax,int _vvalue) throws Exception{
_min = _vmin;
_max = _vmax;
_value = _vvalue;
_bar.invalidate();
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
