// Stand-in for the B4A library class module clvswipe (swipe actions for a customlistview), compiled into the app's
// package: written from this app's callers. Swiping an item sideways uncovers that side's buttons; a tap on one
// raises <EventName>_ActionClicked (Index, Action). Touching an item raises <EventName>_ItemSelected (Item) and
// letting go <EventName>_ItemReleased (Item).
package uk.evnotia.zoeticpro;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import b4a.example3.customlistview;

/**
 * Each value from BuildCell is a touch listener for one item, which takes the touched view as the
 * item's panel and slides its first child to uncover a row of buttons built on the fly. All cells
 * share one list of open rows, so starting a swipe first closes every other row, and ResetSwipes
 * closes them all. On release, a row pulled less than half its buttons' width snaps shut;
 * otherwise it stays fully open. Setting LongPressed stops a new swipe from starting until the
 * next touch down.
 */
public class clvswipe extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.clvswipe");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public int gap = 0;
public Map _actions = null;
public boolean _longpressed = false;
private Object _callback;
private String _eventname;
private final java.util.ArrayList<_cell> _open = new java.util.ArrayList<_cell>();
public String  _initialize(BA _ba,customlistview _clv,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
return "";
}
// Width in dip; colours: (unused), icon/text, background.
public Object  _makebutton(int _icon,int _width,String _text,int _textsize,int _color,int _textcolor,int _backcolor,String _action) throws Exception{
return new Object[] {_icon, _width, _text, _textsize, _textcolor, _backcolor, _action};
}
public Object  _makeextrabutton(int _icon,int _width,String _text,int _textsize,int _color,int _textcolor,int _backcolor,String _action) throws Exception{
return _makebutton(_icon, _width, _text, _textsize, _color, _textcolor, _backcolor, _action);
}
// The value to add to the list with the item: it handles the item's touches.
public Object  _buildcell(String _text,List _leftbuttons,boolean _leftfull,List _rightbuttons,boolean _rightfull) throws Exception{
return new _cell(_leftbuttons, _rightbuttons);
}
public String  _resetswipes() {
for (_cell c : new java.util.ArrayList<_cell>(_open)) c.close();
return "";
}
private void raise(String sub, Object a, Object b) {
if (!Common.SubExists(ba, _callback, _eventname + sub)) return;
if (b == null) Common.CallSubNew2(ba, _callback, _eventname + sub, a);
else Common.CallSubNew3(ba, _callback, _eventname + sub, a, b);
}
private class _cell implements View.OnTouchListener {
final List left, right;
ViewGroup outer;
LinearLayout buttons;
float downx;
int buttonswidth;
boolean swiping, rightside;
_cell(List l, List r) {
left = l;
right = r;
}
customlistview._clvitem item() {
customlistview._clvitem i = new customlistview._clvitem();
i.Initialize();
i.Panel.setObject(outer);
return i;
}
@Override
public boolean onTouch(View v, MotionEvent e) {
outer = (ViewGroup) v;
View content = outer.getChildAt(0);
float dx = e.getX() - downx;
switch (e.getActionMasked()) {
case MotionEvent.ACTION_DOWN:
downx = e.getX();
swiping = false;
_longpressed = false;
raise("_ItemSelected", item(), null);
return false;
case MotionEvent.ACTION_MOVE:
if (!swiping && !_longpressed && Math.abs(dx) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop() && (dx < 0 ? right : left).getSize() > 0) {
_resetswipes();
swiping = true;
outer.getParent().requestDisallowInterceptTouchEvent(true);
outer.setPressed(false);
outer.cancelLongPress();
show(dx < 0);
}
if (swiping) content.setTranslationX(rightside ? Math.max(Math.min(dx, 0), -buttonswidth) : Math.min(Math.max(dx, 0), buttonswidth));
return swiping;
case MotionEvent.ACTION_UP:
case MotionEvent.ACTION_CANCEL:
raise("_ItemReleased", item(), null);
if (swiping && Math.abs(content.getTranslationX()) * 2 < buttonswidth) close();
else if (swiping) content.setTranslationX(rightside ? -buttonswidth : buttonswidth);
return swiping;
}
return false;
}
void show(boolean r) {
rightside = r;
List l = r ? right : left;
buttons = new LinearLayout(outer.getContext());
buttonswidth = 0;
for (int i = 0; i < l.getSize(); i++) {
final Object[] b = (Object[]) l.Get(i);
TextView t = new TextView(outer.getContext());
t.setText(Common.Chr((Integer) b[0]) + (String) b[2]);
t.setTextSize((Integer) b[3]);
t.setTextColor((Integer) b[4]);
t.setBackgroundColor((Integer) b[5]);
t.setGravity(android.view.Gravity.CENTER);
t.setOnClickListener(x -> {
int index = ((ViewGroup) outer.getParent()).indexOfChild(outer);
close();
raise("_ActionClicked", index, b[6]);
});
LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(Common.DipToCurrent((Integer) b[1]), ViewGroup.LayoutParams.MATCH_PARENT);
p.leftMargin = i > 0 ? gap : 0;
buttonswidth += p.width + p.leftMargin;
buttons.addView(t, p);
}
buttons.setTranslationZ(-1);
outer.addView(buttons, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, rightside ? android.view.Gravity.END : android.view.Gravity.START));
_open.add(this);
}
void close() {
outer.getChildAt(0).setTranslationX(0);
outer.removeView(buttons);
_open.remove(this);
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
