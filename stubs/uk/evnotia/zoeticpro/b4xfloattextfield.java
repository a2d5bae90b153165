// Stand-in for the B4A library class module b4xfloattextfield (a B4X custom view), compiled into the app's package:
// written from this app's callers. A text field filling its base panel; it raises <EventName>_TextChanged (Old, New)
// and, on the keyboard's action key, <EventName>_EnterPressed.
package uk.evnotia.zoeticpro;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.b4xfloattextfield");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public String _hinttext = "";
public int _hintcolor = 0xFF808080;
private Object _callback;
private String _eventname;
private EditText _et;
public String  _initialize(BA _ba,Object _vcallback,String _veventname) throws Exception{
innerInitialize(_ba);
_callback = _vcallback;
_eventname = _veventname;
return "";
}
/**
 * The designer's label and property map are ignored here. So the font and the properties set in
 * the designer have no effect, unlike the library field, which applies them to the text field it
 * builds.
 */
public String  _designercreateview(Object _base,LabelWrapper _lbl,Map _props) throws Exception{
_et = new EditText(ba.context);
_et.setSingleLine(true);
((ViewGroup) ((AbsObjectWrapper<?>) _base).getObject()).addView(_et, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
_et.addTextChangedListener(new TextWatcher() {
String old;
public void beforeTextChanged(CharSequence s, int a, int b, int c) {
old = s.toString();
}
public void onTextChanged(CharSequence s, int a, int b, int c) {
}
public void afterTextChanged(Editable s) {
if (Common.SubExists(ba, _callback, _eventname + "_TextChanged")) Common.CallSubNew3(ba, _callback, _eventname + "_TextChanged", old, s.toString());
}
});
_et.setOnEditorActionListener((v, id, k) -> {
if (Common.SubExists(ba, _callback, _eventname + "_EnterPressed")) Common.CallSubNew(ba, _callback, _eventname + "_EnterPressed");
return true;
});
return "";
}
public String  _gettext() throws Exception{
return _et.getText().toString();
}
public String  _settext(String _text) throws Exception{
_et.setText(_text);
return "";
}
public B4XViewWrapper  _gettextfield() throws Exception{
return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _et);
}
// Shows HintText in HintColor.
public String  _update() throws Exception{
// Unlike the library's B4XFloatTextField, whose hint floats up as a small label above the text
// once something is typed, this stub only sets a plain EditText hint. That hint disappears as soon
// as the field holds text.
_et.setHint(_hinttext);
_et.setHintTextColor(_hintcolor);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
