// Stand-in for the B4A library class module b4xdialog, compiled into the app's package: written from this app's
// callers. A dialog drawn over its parent view (dimmed) that hosts a template's panel above a row of buttons.
package uk.evnotia.zoeticpro;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class b4xdialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
private void innerInitialize(BA _ba) throws Exception {
if (ba == null) {
ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.b4xdialog");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
}
public boolean _useshapedrawable = false;
public B4XViewWrapper _mbase = null;
private ViewGroup _parent;
private FrameLayout _background;
private Object _template;
private BA.ResumableSub _rs;
private final java.util.HashMap<Integer, TextView> _buttons = new java.util.HashMap<Integer, TextView>();
// Parent: the view (or its wrapper) that the dialog covers, usually the activity.
public String  _initialize(BA _ba,Object _vparent) throws Exception{
innerInitialize(_ba);
_parent = (ViewGroup) (_vparent instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) _vparent).getObject() : _vparent);
return "";
}
// Shows the template's panel (its GetPanel) with a button for each non-empty text, calls its Show, and
// completes with the DialogResponse of the button pressed (Yes POSITIVE, No NEGATIVE, Cancel CANCEL).
public Common.ResumableSubWrapper  _showtemplate(Object _vtemplate,Object _yes,Object _no,Object _cancel) throws Exception{
ResumableSub_ShowTemplate rsub = new ResumableSub_ShowTemplate(this,_vtemplate,new Object[] {_cancel, _no, _yes});
rsub.resume(ba, null);
return AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowTemplate extends BA.ResumableSub {
public ResumableSub_ShowTemplate(b4xdialog parent,Object _template,Object[] _texts) {
this.parent = parent;
this._template = _template;
this._texts = _texts;
}
b4xdialog parent;
Object _template;
Object[] _texts;

@Override
public void resume(BA ba,Object[] result) throws Exception{
parent.show(this, _template, _texts);
}
}
private void show(BA.ResumableSub rs, Object template, Object[] texts) {
_close(DialogResponse.CANCEL);
_rs = rs;
_template = template;
View content = ((B4XViewWrapper) Common.CallSubNew2(ba, template, "GetPanel", this)).getObject();
// Unlike the library's B4XDialog, this box has no title bar and no animation when it is shown or
// closed. It holds only the template's panel above the button row.
LinearLayout box = new LinearLayout(ba.context);
box.setOrientation(LinearLayout.VERTICAL);
box.setBackgroundColor(0xFF555555);
if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
ViewGroup.LayoutParams lp = content.getLayoutParams();
box.addView(content, lp == null ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(lp.width, lp.height));
LinearLayout row = new LinearLayout(ba.context);
row.setGravity(Gravity.END);
int[] codes = {DialogResponse.CANCEL, DialogResponse.NEGATIVE, DialogResponse.POSITIVE};
_buttons.clear();
for (int i = 0; i < codes.length; i++) {
if (texts[i] == null || String.valueOf(texts[i]).equals("")) continue;
final int code = codes[i];
TextView b = new TextView(ba.context);
b.setText(String.valueOf(texts[i]));
b.setTextColor(0xFFFFFFFF);
b.setPadding(Common.DipToCurrent(16), Common.DipToCurrent(12), Common.DipToCurrent(16), Common.DipToCurrent(12));
b.setOnClickListener(v -> { if (v.isEnabled()) _close(code); });
_buttons.put(code, b);
row.addView(b);
}
box.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
_mbase = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), box);
_background = new FrameLayout(ba.context);
_background.setBackgroundColor(0x96000000);
_background.setClickable(true);
_background.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
(_parent != null ? _parent : ba.vg).addView(_background, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
Common.CallSubNew2(ba, template, "Show", this);
}
// Closes the dialog with Result: the template's DialogClosed is called and ShowTemplate completes.
public boolean  _close(int _result) {
if (_background == null) return false;
((ViewGroup) _background.getParent()).removeView(_background);
_background = null;
Common.CallSubNew2(ba, _template, "DialogClosed", _result);
Common.ReturnFromResumableSub(_rs, _result);
return true;
}
public String  _setbuttonstate(int _result,boolean _enabled) throws Exception{
TextView b = _buttons.get(_result);
if (b != null) {
b.setEnabled(_enabled);
b.setAlpha(_enabled ? 1f : 0.4f);
}
return "";
}
public B4XViewWrapper  _getbutton(int _result) throws Exception{
return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), _buttons.get(_result));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
