// Stand-in for the B4A library class module autotextsizelabel (a B4X custom view), compiled into the app's package:
// written from this app's callers. A label filling its base panel whose text shrinks until it fits.
package uk.evnotia.zoeticpro;

import android.text.TextPaint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class autotextsizelabel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.autotextsizelabel");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
private ViewGroup _mbase;
private TextView _lbl;
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _designercreateview(Object _base,LabelWrapper _vlbl,Map _props) throws Exception{
_mbase = (ViewGroup) ((AbsObjectWrapper<?>) _base).getObject();
_lbl = _vlbl.getObject();
_mbase.addView(_lbl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
return "";
}
// Sets the text at MaxSize (sp), or smaller, down to 6, when it would not fit the label.
public String  _settextandsize(String _text,int _maxsize) throws Exception{
_lbl.setText(_text);
TextPaint p = new TextPaint(_lbl.getPaint());
int w = _mbase.getWidth() - _lbl.getPaddingLeft() - _lbl.getPaddingRight(), h = _mbase.getHeight() - _lbl.getPaddingTop() - _lbl.getPaddingBottom();
float size = _maxsize;
for (; size > 6 && w > 0 && h > 0; size--) {
p.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, _lbl.getResources().getDisplayMetrics()));
if (p.measureText(_text) <= w && p.getFontMetrics().bottom - p.getFontMetrics().top <= h) break;
}
_lbl.setTextSize(size);
return "";
}
public void setColor(int _color) {
_mbase.setBackgroundColor(_color);
}
public void setTextColor(int _color) {
_lbl.setTextColor(_color);
}
public void setGravity(int _gravity) {
_lbl.setGravity(_gravity);
}
public void BringToFront() {
_mbase.bringToFront();
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
