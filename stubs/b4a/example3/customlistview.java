// Stand-in for the B4A library class module b4a.example3.customlistview (a B4X custom view): written from this
// app's callers. A scrolling list of panels; a tap raises <EventName>_ItemClick (Index, Value), a long press
// <EventName>_ItemLongClick (Index, Value).
package b4a.example3;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "b4a.example3.customlistview");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public static class _clvitem{
public boolean IsInitialized;
public B4XViewWrapper Panel;
public Object Value;
public void Initialize() {
IsInitialized = true;
Panel = new B4XViewWrapper();
Value = new Object();
}
@Override
public String toString() {
return BA.TypeToString(this, false);}
}
public B4XViewWrapper _mbase = null;
public B4XViewWrapper _sv = null;
public int _pressedcolor = 0xFF7EB4FA;
private Object _callback;
private String _eventname;
private final java.util.ArrayList<_clvitem> _items = new java.util.ArrayList<_clvitem>();
private LinearLayout _inner;
public String  _initialize(BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
_inner = new LinearLayout(ba.context);
_inner.setOrientation(LinearLayout.VERTICAL);
ScrollView sv = new ScrollView(ba.context);
sv.addView(_inner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
_sv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sv);
return "";
}
/**
 * Only the base view is used here: Lbl and Props are ignored, so the pressed colour stays at its
 * default and no dividers are drawn between items. CustomListView reads its designer properties
 * here instead, among them the list orientation, divider colour and height, and pressed colour.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), ((AbsObjectWrapper<?>) _base).getObject());
((ViewGroup) _mbase.getObject()).addView(_sv.getObject(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
return "";
}
public B4XViewWrapper  _asview() throws Exception{
return _mbase;
}
// The item is a panel holding Pnl as its first view, as tall as Pnl. A Value that handles touches (a clvswipe
// cell) gets the item's touches.
public String  _add(B4XViewWrapper _pnl,Object _value) throws Exception{
View content = _pnl.getObject();
int h = _pnl.getHeight() > 0 ? _pnl.getHeight() : Common.DipToCurrent(50);
FrameLayout outer = new FrameLayout(ba.context);
StateListDrawable bg = new StateListDrawable();
bg.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(_pressedcolor));
outer.setBackground(bg);
if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
outer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
final _clvitem item = new _clvitem();
item.Initialize();
item.Panel.setObject(outer);
item.Value = _value;
outer.setOnClickListener(v -> raise("_ItemClick", item));
outer.setOnLongClickListener(v -> raise("_ItemLongClick", item));
if (_value instanceof View.OnTouchListener) outer.setOnTouchListener((View.OnTouchListener) _value);
_items.add(item);
_inner.addView(outer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
return "";
}
private boolean raise(String sub, _clvitem item) {
if (Common.SubExists(ba, _callback, _eventname + sub)) Common.CallSubNew3(ba, _callback, _eventname + sub, _items.indexOf(item), item.Value);
return true;
}
public String  _clear() throws Exception{
_items.clear();
_inner.removeAllViews();
return "";
}
public String  _removeat(int _index) throws Exception{
_items.remove(_index);
_inner.removeViewAt(_index);
return "";
}
public String  _refresh() throws Exception{
_inner.requestLayout();
return "";
}
public int  _getsize() throws Exception{
return _items.size();
}
public B4XViewWrapper  _getpanel(int _index) throws Exception{
return _items.get(_index).Panel.GetView(0);
}
public int  _getfirstvisibleindex() throws Exception{
int y = _sv.getObject().getScrollY();
for (int i = 0; i < _items.size(); i++) if (_inner.getChildAt(i).getBottom() > y) return i;
return _items.size() - 1;
}
public int  _getlastvisibleindex() throws Exception{
int y = _sv.getObject().getScrollY() + _sv.getObject().getHeight();
for (int i = _items.size() - 1; i >= 0; i--) if (_inner.getChildAt(i).getTop() < y) return i;
return 0;
}
/**
 * This stub sets the scroll position at once. CustomListView's ScrollToItem scrolls to the item
 * with an animation, and its JumpToItem is the one that scrolls without animation.
 */
public String  _scrolltoitem(int _index) throws Exception{
_sv.getObject().scrollTo(0, _inner.getChildAt(_index).getTop());
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
