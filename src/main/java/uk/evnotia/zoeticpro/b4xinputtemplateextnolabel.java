package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Template for a single text-field input dialog. It builds its own panel, validates either by a
 * character filter with a length cap (format mode) or by a numeric regex, and reports validity
 * through the dialog's Positive button and the field border.
 */
public class b4xinputtemplateextnolabel extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled once, by the first instance to initialize.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.b4xinputtemplateextnolabel");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.b4xinputtemplateextnolabel.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _panel = null;
public String _resulttext = "";
public uk.evnotia.zoeticpro.b4xdialog _dialog = null;
public String _validationregex = "";
public uk.evnotia.zoeticpro.b4xfloattextfield _textfield1 = null;
public boolean _formatenabled = false;
/**
 * Stays 0 until limitLength sets it, and filterText only runs after that call.
 */
public int _maxlength = 0;
/**
 * Default filter set of ASCII letters and digits, used only in format mode.
 */
public String _allowedchars = "";
public String _hinttext = "";
public int _hintcolor = 0;
public boolean _suppresstextchanged = false;
public anywheresoftware.b4a.objects.IME _keyboard = null;
public b4a.example.tempcode _tempcode = null;
public b4a.example.dateutils _dateutils = null;
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _ccz = null;
public uk.evnotia.zoeticpro.getproject _getproject = null;
public uk.evnotia.zoeticpro.settings _settings = null;
public uk.evnotia.zoeticpro.imagesorter _imagesorter = null;
public uk.evnotia.zoeticpro.mediamanager _mediamanager = null;
public uk.evnotia.zoeticpro.setmask _setmask = null;
public uk.evnotia.zoeticpro.camera _camera = null;
public uk.evnotia.zoeticpro.animatesettings _animatesettings = null;
public uk.evnotia.zoeticpro.postersettings _postersettings = null;
public uk.evnotia.zoeticpro.help _help = null;
public uk.evnotia.zoeticpro.markeractivity _markeractivity = null;
public uk.evnotia.zoeticpro.welcome _welcome = null;
public uk.evnotia.zoeticpro.messagesandlog _messagesandlog = null;
public uk.evnotia.zoeticpro.cameranorotate _cameranorotate = null;
public String  _class_globals() throws Exception{
 //BA.debugLineNum = 22;BA.debugLine="Sub Class_Globals";
 //BA.debugLineNum = 24;BA.debugLine="Public xui As XUI";
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
 //BA.debugLineNum = 25;BA.debugLine="Private mBase As B4XView";
_panel = new anywheresoftware.b4a.objects.B4XViewWrapper();
//BA.debugLineNum = 27;BA.debugLine="Public resultText As String";
_resulttext = "";
 //BA.debugLineNum = 28;BA.debugLine="Private dialog As b4xdialog";
_dialog = new uk.evnotia.zoeticpro.b4xdialog();
 //BA.debugLineNum = 29;BA.debugLine="Private validationRegex As String";
_validationregex = "";
 //BA.debugLineNum = 30;BA.debugLine="Public TextField1 As b4xfloattextfield";
_textfield1 = new uk.evnotia.zoeticpro.b4xfloattextfield();
 //BA.debugLineNum = 31;BA.debugLine="Private formatEnabled As Boolean";
_formatenabled = __c.False;
 //BA.debugLineNum = 32;BA.debugLine="Private maxLength As Int";
_maxlength = 0;
 //BA.debugLineNum = 33;BA.debugLine="Private allowedChars As String";
_allowedchars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
 //BA.debugLineNum = 34;BA.debugLine="Private hintText As String";
_hinttext = "";
 //BA.debugLineNum = 35;BA.debugLine="Private hintColor As Int";
_hintcolor = 0;
 //BA.debugLineNum = 36;BA.debugLine="Private suppressTextChanged As Boolean";
_suppresstextchanged = false;
 //BA.debugLineNum = 37;BA.debugLine="Private kb As IME";
_keyboard = new anywheresoftware.b4a.objects.IME();
 //BA.debugLineNum = 38;BA.debugLine="End Sub";
return "";
}
/**
 * Only a Positive result commits the field text. For any other result the field is reset to the
 * previous resultText.
 */
public String  _dialogclosed(int _result) throws Exception{
 //BA.debugLineNum = 158;BA.debugLine="Private Sub DialogClosed (Result As Int)";
 //BA.debugLineNum = 159;BA.debugLine="If Result = xui.DialogResponse_Positive Then resul";
if (_result==_xui.DialogResponse_Positive) { 
_resulttext = _textfield1._gettext();};
 //BA.debugLineNum = 160;BA.debugLine="TextField1.Text = resultText 'update the text field";
_textfield1._settext(_resulttext);
 //BA.debugLineNum = 161;BA.debugLine="End Sub";
return "";
}
public anywheresoftware.b4a.objects.B4XViewWrapper  _getpanel(uk.evnotia.zoeticpro.b4xdialog _xdialog) throws Exception{
 //BA.debugLineNum = 150;BA.debugLine="Private Sub GetPanel (xDialog As b4xdialog) As B4XV";
 //BA.debugLineNum = 151;BA.debugLine="Return mBase";
if (true) return _panel;
 //BA.debugLineNum = 152;BA.debugLine="End Sub";
return null;
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// innerInitialize must run first so that Class_Globals has created xui, the keyboard and the field
// wrappers before they are used below.
innerInitialize(_ba);
 //BA.debugLineNum = 40;BA.debugLine="Public Sub Initialize";
 //BA.debugLineNum = 44;BA.debugLine="mBase = xui.CreatePanel(\"mBase\")";
_panel = _xui.CreatePanel(ba,"mBase");
 //BA.debugLineNum = 45;BA.debugLine="mBase.SetLayoutAnimated(0, 0, 0, 300dip, 60dip)";
_panel.SetLayoutAnimated((int) (0),(int) (0),(int) (0),__c.DipToCurrent((int) (300)),__c.DipToCurrent((int) (60)));
 //BA.debugLineNum = 46;BA.debugLine="mBase.LoadLayout(\"B4XInputTemplateExtNoLabel\")";
_panel.LoadLayout("B4XInputTemplateExtNoLabel",ba);
 //BA.debugLineNum = 47;BA.debugLine="TextField1.TextField.TextColor = xui.Color_White";
_textfield1._gettextfield().setTextColor(_xui.Color_White);
 //BA.debugLineNum = 50;BA.debugLine="kb.Initialize(\"\")";
_keyboard.Initialize("");
 //BA.debugLineNum = 59;BA.debugLine="Dim jTextField As JavaObject = TextField1.TextFiel";
final anywheresoftware.b4j.object.JavaObject _jtextfield = new anywheresoftware.b4j.object.JavaObject();
// TextField1 refers to the view loaded by LoadLayout, so this must come after the layout is
// loaded.
_jtextfield.setObject((java.lang.Object)(_textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 60;BA.debugLine="jTextField.RunMethod(\"setImeOptions\", Array(Bit.Or(33554432, 6)))";
_jtextfield.RunMethod("setImeOptions",new Object[]{(Object)(__c.Bit.Or((int) (33554432),(int) (6)))});
 //BA.debugLineNum = 63;BA.debugLine="End Sub";
return "";
}
/**
 * The parameters are the old value and the new value. In format mode the field text may be
 * replaced by the filtered text, and the result is true only if it is non-empty. Otherwise the new
 * value is tested against validationRegex, and an empty regex accepts anything.
 */
public boolean  _isvalid(String _oldvalue,String _newvalue) throws Exception{
boolean _valid = false;
String _filteroutput = "";
 //BA.debugLineNum = 79;BA.debugLine="Public Sub isValid(oldValue As String, newValue As";
 //BA.debugLineNum = 81;BA.debugLine="If formatEnabled Then";
if (_formatenabled) { 
 //BA.debugLineNum = 84;BA.debugLine="Dim filterOutput As String = filterText(oldValue,";
_filteroutput = _filtertext(_oldvalue,_newvalue);
 //BA.debugLineNum = 85;BA.debugLine="If Not(filterOutput.Equals(TextField1.Text)) Then";
if (__c.Not(_filteroutput.equals(_textfield1._gettext()))) {
// Only the change made here is kept from raising TextChanged again.
 //BA.debugLineNum = 83;BA.debugLine="suppressTextChanged = True";
_suppresstextchanged = __c.True;
 //BA.debugLineNum = 86;BA.debugLine="TextField1.Text = filterOutput";
_textfield1._settext(_filteroutput);
 };
 //BA.debugLineNum = 88;BA.debugLine="If TextField1.Text.Length <= 0 Then";
if (_textfield1._gettext().length()<=0) { 
 //BA.debugLineNum = 90;BA.debugLine="Return False";
if (true) return __c.False;
 }else {
 //BA.debugLineNum = 92;BA.debugLine="Return True";
if (true) return __c.True;
 };
 }else {
 //BA.debugLineNum = 95;BA.debugLine="Dim b1 As Boolean = True";
_valid = __c.True;
 //BA.debugLineNum = 97;BA.debugLine="If validationRegex.Equals(\"\") = False Then";
if (__c.Not(_validationregex.equals(""))) { 
 //BA.debugLineNum = 99;BA.debugLine="b1 = Regex.IsMatch(validationRegex, newValue)";
_valid = __c.Regex.IsMatch(_validationregex,_newvalue);
 };
 //BA.debugLineNum = 102;BA.debugLine="Return b1";
if (true) return _valid;
 };
 //BA.debugLineNum = 104;BA.debugLine="End Sub";
return false;
}
/**
 * Switches to format mode, so validationRegex is no longer consulted. Input type 1 is plain text,
 * which replaces any number keyboard set earlier.
 */
public String  _limitlength(int _maxlen) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _etw = null;
 //BA.debugLineNum = 122;BA.debugLine="Public Sub limitLength(maxlen As Int)";
 //BA.debugLineNum = 123;BA.debugLine="formatEnabled = True";
_formatenabled = __c.True;
 //BA.debugLineNum = 124;BA.debugLine="maxLength = maxlen";
_maxlength = _maxlen;
 //BA.debugLineNum = 125;BA.debugLine="Dim etw As EditTextWrapper";
_etw = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 126;BA.debugLine="etw.SetObject(TextField1.TextField)";
_etw.setObject((android.widget.EditText)(_textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 127;BA.debugLine="etw.InputType = 1";
_etw.setInputType((int) (1));
 //BA.debugLineNum = 128;BA.debugLine="End Sub";
return "";
}
/**
 * Android input types: 2 is a plain number keyboard, and 0x3002 adds signed and decimal. If either
 * option is allowed, the keyboard offers both sign and decimal point, and only the regex enforces
 * the chosen combination.
 */
public String  _setnumbermode(boolean _allowdecimals,boolean _allownegatives) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _etw = null;
 //BA.debugLineNum = 130;BA.debugLine="Public Sub setNumberMode(allowDecimals As Boolean,";
 //BA.debugLineNum = 131;BA.debugLine="Dim etw As EditTextWrapper";
_etw = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 132;BA.debugLine="etw.SetObject(TextField1.TextField)";
_etw.setObject((android.widget.EditText)(_textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 133;BA.debugLine="If Not(allowDecimals) And Not(allowNegatives) Then";
if (__c.Not(_allowdecimals) && __c.Not(_allownegatives)) { 
 //BA.debugLineNum = 135;BA.debugLine="etw.InputType = 2";
_etw.setInputType((int) (2));
 }else {
 //BA.debugLineNum = 138;BA.debugLine="etw.InputType = 0x00003002";
_etw.setInputType((int) (0x00003002));
 };
 //BA.debugLineNum = 142;BA.debugLine="If allowDecimals And allowNegatives Then";
if (_allowdecimals && _allownegatives) { 
 //BA.debugLineNum = 143;BA.debugLine="validationRegex = \"^-?(0|[1-9]\\d*)?(\\.\\d+)?(?<=\\d";
_validationregex = "^-?(0|[1-9]\\d*)?(\\.\\d+)?(?<=\\d)$";
 //BA.debugLineNum = 144;BA.debugLine="Else If allowDecimals And Not(allowNegatives) Then";
 }else if (_allowdecimals && __c.Not(_allownegatives)) { 
 //BA.debugLineNum = 145;BA.debugLine="validationRegex = \"^(0|[1-9]\\d*)?(\\.\\d+)?(?<=\\d)$";
_validationregex = "^(0|[1-9]\\d*)?(\\.\\d+)?(?<=\\d)$";
 }else if(__c.Not(_allowdecimals) && _allownegatives) { 
 //BA.debugLineNum = 146;BA.debugLine="validationRegex = \"^-?(0|[1-9]\\d*)$\"";
_validationregex = "^-?(0|[1-9]\\d*)$";
 }else if(__c.Not(_allowdecimals) && __c.Not(_allownegatives)) { 
 //BA.debugLineNum = 147;BA.debugLine="validationRegex = \"^(0|[1-9]\\d*)$\"";
_validationregex = "^(0|[1-9]\\d*)$";
 };
 //BA.debugLineNum = 148;BA.debugLine="End Sub";
return "";
}
/**
 * Show returns to its caller at the Sleep. The text, hint, focus and keyboard steps run about 20
 * ms later.
 */
public void  _show(uk.evnotia.zoeticpro.b4xdialog _dlg) throws Exception{
ResumableSub_Show rsub = new ResumableSub_Show(this,_dlg);
rsub.resume(ba, null);
}
public static class ResumableSub_Show extends BA.ResumableSub {
public ResumableSub_Show(uk.evnotia.zoeticpro.b4xinputtemplateextnolabel parent,uk.evnotia.zoeticpro.b4xdialog _dlg) {
this.parent = parent;
this.__dlg = _dlg;
}
uk.evnotia.zoeticpro.b4xinputtemplateextnolabel parent;
uk.evnotia.zoeticpro.b4xdialog __dlg;
anywheresoftware.b4a.objects.EditTextWrapper _etw = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLineNum = 66;BA.debugLine="dialog = Dlg";
parent._dialog = __dlg;
 //BA.debugLineNum = 67;BA.debugLine="dialog.put_UseShapeDrawable(xui.IsB4A Or xui.IsB4";
parent._dialog._useshapedrawable = (boolean) (parent._xui.getIsB4A() || parent._xui.getIsB4i());
 //BA.debugLineNum = 68;BA.debugLine="Sleep(20)";
parent.__c.Sleep(ba,this,20);
// Resumes in state 2 once the Sleep elapses. State -1 ends the sub on any later call.
this.state = 2;
return;
case 2:
//C
this.state = -1;
// Any edits not committed through DialogClosed are discarded here by restoring the last accepted
// resultText.
;
 //BA.debugLineNum = 70;BA.debugLine="TextField1.Text = resultText 'update the text fiel";
parent._textfield1._settext(parent._resulttext);
 //BA.debugLineNum = 72;BA.debugLine="Dim etw As EditTextWrapper";
_etw = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 73;BA.debugLine="etw.SetObject(TextField1.TextField)";
_etw.setObject((android.widget.EditText)(parent._textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 74;BA.debugLine="etw.HintColor = hintColor";
_etw.setHintColor(parent._hintcolor);
 //BA.debugLineNum = 75;BA.debugLine="etw.Hint = \"\"";
_etw.setHint("");
 //BA.debugLineNum = 76;BA.debugLine="TextField1.Hint = hintText";
parent._textfield1._hinttext = parent._hinttext;
 //BA.debugLineNum = 77;BA.debugLine="TextField1.HintColor = hintColor";
parent._textfield1._hintcolor = parent._hintcolor;
 //BA.debugLineNum = 78;BA.debugLine="TextField1.Update";
parent._textfield1._update();
 //BA.debugLineNum = 79;BA.debugLine="updateBorder(resultText, resultText)";
parent._updateborder(parent._resulttext,parent._resulttext);
 //BA.debugLineNum = 81;BA.debugLine="etw.RequestFocus";
_etw.RequestFocus();
 //BA.debugLineNum = 82;BA.debugLine="etw.SelectAll";
_etw.SelectAll();
 //BA.debugLineNum = 83;BA.debugLine="kb.ShowKeyboard(TextField1.TextField)";
parent._keyboard.ShowKeyboard((android.view.View)(parent._textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 94;BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * The Action event is handled the same way as Enter.
 */
public String  _textfield1_action() throws Exception{
 //BA.debugLineNum = 252;BA.debugLine="Private Sub TextField1_Action";
 //BA.debugLineNum = 253;BA.debugLine="TextField1_EnterPressed";
_textfield1_enterpressed();
 //BA.debugLineNum = 254;BA.debugLine="End Sub";
return "";
}
/**
 * In format mode the current text is filtered against itself. The dialog closes as Positive only
 * when the value passes.
 */
public String  _textfield1_enterpressed() throws Exception{
 //BA.debugLineNum = 256;BA.debugLine="Private Sub TextField1_EnterPressed";
 //BA.debugLineNum = 257;BA.debugLine="If isValid(TextField1.Text, TextField1.Text) Then";
if (_isvalid(_textfield1._gettext(),_textfield1._gettext())) { 
 //BA.debugLineNum = 258;BA.debugLine="dialog.Close(xui.DialogResponse_Positive)";
_dialog._close(_xui.DialogResponse_Positive);
 };
 //BA.debugLineNum = 260;BA.debugLine="End Sub";
return "";
}
/**
 * Until Show stores a dialog that is initialized, changes are ignored, because updateBorder needs
 * the dialog to set its button state.
 */
public String  _textfield1_textchanged(String _oldtext,String _newtext) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _etw = null;
int _cursorposition = 0;
 //BA.debugLineNum = 224;BA.debugLine="Private Sub TextField1_TextChanged (Old As String,";
 //BA.debugLineNum = 225;BA.debugLine="If dialog.IsInitialized = False Then Return";
if (_dialog.IsInitialized()==__c.False) { 
// The cursor position is saved before validation because validation may replace the text. It is
// then put back, clamped to the new text length.
if (true) return "";};
 //BA.debugLineNum = 227;BA.debugLine="If suppressTextChanged Then";
if (_suppresstextchanged) { 
 //BA.debugLineNum = 228;BA.debugLine="suppressTextChanged = False";
_suppresstextchanged = __c.False;
 }else {
 //BA.debugLineNum = 231;BA.debugLine="Dim etw As EditTextWrapper";
_etw = new anywheresoftware.b4a.objects.EditTextWrapper();
 //BA.debugLineNum = 232;BA.debugLine="etw.SetObject(TextField1.TextField)";
_etw.setObject((android.widget.EditText)(_textfield1._gettextfield().getObject()));
 //BA.debugLineNum = 233;BA.debugLine="Dim secursorPosition As Int = etw.SelectionStart";
_cursorposition = _etw.getSelectionStart();
 //BA.debugLineNum = 234;BA.debugLine="updateBorder(Old, New)";
_updateborder(_oldtext,_newtext);
 //BA.debugLineNum = 235;BA.debugLine="If etw.selectionstart <> secursorPosition Then";
if (_etw.getSelectionStart()!=_cursorposition) { 
 //BA.debugLineNum = 236;BA.debugLine="If secursorPosition < etw.Text.Length Then";
if (_cursorposition<_etw.getText().length()) { 
 //BA.debugLineNum = 237;BA.debugLine="etw.SelectionStart = secursorPosition";
_etw.setSelectionStart(_cursorposition);
 }else {
 //BA.debugLineNum = 239;BA.debugLine="etw.SelectionStart = etw.Text.Length";
_etw.setSelectionStart(_etw.getText().length());
 };
 };
 };
 //BA.debugLineNum = 243;BA.debugLine="End Sub";
return "";
}
/**
 * An invalid value always disables the Positive button. The border turns red only when the invalid
 * value is non-empty, so an empty field stays white.
 */
public String  _updateborder(String _oldval,String _newval) throws Exception{
boolean _valid = false;
int _ok = 0;
anywheresoftware.b4a.objects.B4XViewWrapper _cvw = null;
 //BA.debugLineNum = 264;BA.debugLine="Private Sub updateBorder (oldVal As String, newVal";
 //BA.debugLineNum = 265;BA.debugLine="Dim b1 As Boolean = True ' set b1 to true to valid";
_valid = __c.True;
 //BA.debugLineNum = 266;BA.debugLine="Dim ok As Int = xui.Color_White";
_ok = _xui.Color_White;
 //BA.debugLineNum = 267;BA.debugLine="If  isValid(oldVal, newVal) = False Then";
if (_isvalid(_oldval,_newval)==__c.False) { 
 //BA.debugLineNum = 268;BA.debugLine="If newVal.Length > 0 Then ok = xui.Color_Red";
if (_newval.length()>0) { 
_ok = _xui.Color_Red;};
 //BA.debugLineNum = 269;BA.debugLine="b1 = False";
_valid = __c.False;
 };
 //BA.debugLineNum = 271;BA.debugLine="dialog.SetButtonState(xui.DialogResponse_Positive, b1)";
_dialog._setbuttonstate(_xui.DialogResponse_Positive,_valid);
 //BA.debugLineNum = 272;BA.debugLine="Dim cvw As B4XView = TextField1.TextField";
_cvw = _textfield1._gettextfield();
 //BA.debugLineNum = 275;BA.debugLine="cvw.SetColorAndBorder(0, 1dip, ok, 2dip)";
_cvw.SetColorAndBorder((int) (0),__c.DipToCurrent((int) (1)),_ok,__c.DipToCurrent((int) (2)));
 //BA.debugLineNum = 277;BA.debugLine="End Sub";
return "";
}
/**
 * Format-mode filter. If the new text is longer than maxLength, the old text is kept, cut to
 * maxLength, and the new text is dropped. Otherwise the new text is used. Then every character
 * missing from allowedChars is removed. Example with maxLength 5: old "abcd" and new "abcdef" give
 * "abcd"; new "ab-c" gives "abc".
 */
public String  _filtertext(String _text,String _textnew) throws Exception{
String _output = "";
int _i = 0;
 //BA.debugLineNum = 106;BA.debugLine="Private Sub filterText(text As String, textNew As S";
 //BA.debugLineNum = 107;BA.debugLine="Dim output As String";
_output = "";
 //BA.debugLineNum = 108;BA.debugLine="If textNew.Length > maxLength Then";
if (_textnew.length()>_maxlength) { 
 //BA.debugLineNum = 111;BA.debugLine="If text.Length > maxLength Then";
if (_text.length()>_maxlength) { 
 //BA.debugLineNum = 113;BA.debugLine="text = text.SubString2(0, maxLength)";
_text = _text.substring((int) (0),_maxlength);
 };
 }else {
 //BA.debugLine="text = textNew";
_text = _textnew;
 };
 //BA.debugLineNum = 118;BA.debugLine="Dim i As Int";
_i = 0;
 //BA.debugLineNum = 119;BA.debugLine="For i = text.Length - 1 To 0 Step -1";
{
final int step17 = -1;
final int limit17 = (int) (0);
_i = (int) (_text.length()-1) ;
// The scan runs from the end, so removing index i only shifts characters that have already been
// checked.
for (;(step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17) ;_i = ((int)(0 + _i + step17))  ) {
 //BA.debugLineNum = 120;BA.debugLine="If allowedChars.IndexOf(text.SubString2(i, i + 1)";
if (_allowedchars.indexOf(_text.substring(_i,(int) (_i+1)))==-1) { 
 //BA.debugLineNum = 121;BA.debugLine="If i < text.Length - 1 Then";
if (_i<_text.length()-1) { 
 //BA.debugLineNum = 122;BA.debugLine="text = text.SubString2(0, i) &";
_text = _text.substring((int) (0),_i)+_text.substring((int) (_i+1),_text.length());
 }else {
 //BA.debugLineNum = 126;BA.debugLine="text = text.SubString2(0, i)";
_text = _text.substring((int) (0),_i);
 };
 };
 }
};
 //BA.debugLineNum = 129;BA.debugLine="Return text";
if (true) return _text;
 //BA.debugLineNum = 130;BA.debugLine="End Sub";
return "";
}
/**
 * Only DialogClosed and GetPanel can be called by name. Any other name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "DIALOGCLOSED"))
	return _dialogclosed(((Number)args[0]).intValue());
if (BA.fastSubCompare(sub, "GETPANEL"))
	return _getpanel((uk.evnotia.zoeticpro.b4xdialog) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
