/*
 * Shows a message box, drawn as a rotatable panel over an activity, that the caller awaits
 * asynchronously for a DialogResponse value. After Initialize, showMsgBox starts a resumable sub.
 * It lays out a title, a message and up to three text buttons, centres the panel on the activity,
 * then keeps waking until a result or a dismissal appears. Button clicks, dismiss, setrotation and
 * markrotatepending only write fields on this instance, so their effect shows on the loop's next
 * wake-up. When the loop ends, the panel is removed, the shown flag is cleared and the result goes
 * to the waiter.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class msgbox2asyncrot extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance to initialize fills it and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built once per instance, so calling Initialize again only reruns the globals
        // reset below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.msgbox2asyncrot");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Runs class_globals so the fields hold their defaults before any dialog is shown.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", msgbox2asyncrot.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Zero means no answer yet. The wait loop keeps polling while it stays 0, so every value a click
 * writes here must be nonzero.
 */
public int _result = 0;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public boolean _shown = false;
public boolean _dismissed = false;
/**
 * Rotation in degrees requested for the open panel; each wake-up compares it with the panel's
 * actual rotation.
 */
public int _rotation = 0;
/**
 * Set by markrotatepending and cleared by the loop once it has brought the panel to the front.
 */
public boolean _rotatepending = false;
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
/**
 * Asks the running dialog to re-raise its panel at its next wake-up, at most about 100 ms later.
 */
public String  _markrotatepending() throws Exception{
_rotatepending = __c.True;
return "";
}
/**
 * Click handler for the label whose event name is cancel; the nonzero result ends the wait loop.
 */
public String  _cancel_click() throws Exception{
_result = __c.DialogResponse.CANCEL;
return "";
}
/**
 * Ends the wait without a click. The loop then overwrites the result with CANCEL, even if a button
 * was clicked in the same interval.
 */
public String  _dismiss() throws Exception{
_dismissed = __c.True;
return "";
}
/**
 * Resets result, shown, dismissed, rotation and the pending flag, and gives the activity field a
 * fresh wrapper.
 */
public String  _class_globals() throws Exception{
_result = 0;
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_shown = __c.False;
_dismissed = __c.False;
_rotation = (int) (0);
_rotatepending = __c.False;
return "";
}
/**
 * True from the moment a dialog starts until its panel has been removed.
 */
public boolean  _isshown() throws Exception{
if (true) return _shown;
return false;
}
/**
 * Must run before showMsgBox, which passes this instance's BA to the resumable sub.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * Creates the state machine and runs it at once. It proceeds synchronously until its first Sleep,
 * so the panel is already added to the activity when this returns. Callers wait on the returned
 * wrapper for the DialogResponse value.
 */
public Common.ResumableSubWrapper showMsgBox(anywheresoftware.b4a.objects.ActivityWrapper _activity,final String _message,final String _title,final String _positive,final String _negative,final String _cancel,int _rotation) throws Exception{
ResumableSub_msgboxRot rsub = new ResumableSub_msgboxRot(this,_activity,_message,_title,_positive,_negative,_cancel,_rotation);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Each case is one step and state names the next step; resume re-enters the loop after each Sleep,
 * using the locals saved below.
 */
public static class ResumableSub_msgboxRot extends BA.ResumableSub {
public ResumableSub_msgboxRot(uk.evnotia.zoeticpro.msgbox2asyncrot parent,anywheresoftware.b4a.objects.ActivityWrapper _activity,String _message,String _title,String _positive,String _negative,String _cancel,int _rotation) {
this.parent = parent;
this._activity = _activity;
this._message = _message;
this._title = _title;
this._positive = _positive;
this._negative = _negative;
this._cancel = _cancel;
this._rotation = _rotation;
}
uk.evnotia.zoeticpro.msgbox2asyncrot parent;
anywheresoftware.b4a.objects.ActivityWrapper _activity;
String _message;
String _title;
String _positive;
String _negative;
String _cancel;
int _rotation;
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
anywheresoftware.b4a.objects.LabelWrapper _lblmsg = null;
int _pnlwidth = 0;
int _pnlheight = 0;
int _btnwidth = 0;
int _btnheight = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblpos = null;
anywheresoftware.b4a.objects.LabelWrapper _lblneg = null;
anywheresoftware.b4a.objects.LabelWrapper _lblcancel = null;
/**
 * Ratio of a 5 inch reference screen to the device's approximate size; it scales the panel down on
 * larger screens.
 */
float _physicalsizescale = 0f;
anywheresoftware.b4a.keywords.LayoutValues _lv = null;
float _screensize = 0f;
/**
 * Button slot count. It starts at 1 and gains one per non-empty label, so n buttons divide the
 * width into n+1 parts.
 */
int _cnt = 0;
/**
 * Index of the next button slot; it advances only when a button is placed.
 */
int _p = 0;
int _btntop = 0;

// Builds the dialog panel, then polls every 100 ms until a button is clicked or the dialog is dismissed.
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
parent.__c.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
_lblmsg = new anywheresoftware.b4a.objects.LabelWrapper();
_pnlwidth = 0;
_pnlheight = 0;
_btnwidth = 0;
_btnheight = 0;
_lblpos = new anywheresoftware.b4a.objects.LabelWrapper();
_lblneg = new anywheresoftware.b4a.objects.LabelWrapper();
_lblcancel = new anywheresoftware.b4a.objects.LabelWrapper();
_physicalsizescale = 0f;
_lv = parent.__c.GetDeviceLayoutValues(ba);
_screensize = 0f;
_screensize = (float) (_lv.getApproximateScreenSize());
if (true) break;

case 1:
this.state = 6;
// A size under 1 is treated as 5, which makes the scale exactly 1.
if (_screensize<1) { 
this.state = 3;
;}
if (true) break;

case 3:
this.state = 6;
_screensize = (float) (5);
if (true) break;

case 6:
this.state = 7;
// Example: a 10 inch screen gives 5/10 = 0.5, which halves the panel width.
_physicalsizescale = (float) (5/(double)_screensize);
_cnt = (int) (1);
_p = (int) (1);
// Result, rotation and shown state live on the parent. Two dialogs running from one instance
// therefore share them, and starting one resets _result and _dismissed.
parent._shown = parent.__c.True;
parent._rotation = _rotation;
parent._result = (int) (0);
parent._dismissed = parent.__c.False;
if (true) break;

case 7:
this.state = 10;
// When a label's text is empty, that button is neither counted nor added, so it can never be
// clicked.
if ((_positive).equals("") == false) { 
this.state = 9;
;}
if (true) break;

case 9:
this.state = 10;
_cnt = (int) (_cnt+1);
if (true) break;

case 10:
this.state = 13;
if ((_negative).equals("") == false) { 
this.state = 12;
;}
if (true) break;

case 12:
this.state = 13;
_cnt = (int) (_cnt+1);
if (true) break;

case 13:
this.state = 16;
if ((_cancel).equals("") == false) { 
this.state = 15;
;}
if (true) break;

case 15:
this.state = 16;
_cnt = (int) (_cnt+1);
if (true) break;

case 16:
this.state = 17;
// Width is 80% of the short side, scaled. Height scales again on top of the already scaled width,
// so a 0.5 scale shrinks it to a quarter. Example with 1080 x 1920 and scale 1: width 864, height
// 864*1080/1920 = 486, button width 864/5 truncated to 172.
_pnlwidth = (int) (parent.__c.Min(_activity.getHeight(),_activity.getWidth())*0.8*_physicalsizescale);
_pnlheight = (int) ((_pnlwidth*parent.__c.Min(_activity.getHeight(),_activity.getWidth()))/(double)parent.__c.Max(_activity.getHeight(),_activity.getWidth())*_physicalsizescale);
_btnwidth = (int) (_pnlwidth/(double)5);
_btnheight = parent.__c.DipToCurrent((int) (20));
_lbltitle.Initialize(ba,"");
_lbltitle.setPadding(new int[]{parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5))});
_lblmsg.Initialize(ba,"");
_lblmsg.setPadding(new int[]{parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5)),parent.__c.DipToCurrent((int) (5))});
if (true) break;

case 17:
this.state = 20;
// A short side under 600 pixels shrinks the message text by 2. The title and the buttons follow,
// because their sizes derive from the message size.
if (parent.__c.Min(_activity.getWidth(),_activity.getHeight())<600) { 
this.state = 19;
;}
if (true) break;

case 19:
this.state = 20;
_lblmsg.setTextSize((float) (_lblmsg.getTextSize()-2));
if (true) break;

case 20:
this.state = 21;
_lbltitle.setText(BA.ObjectToCharSequence(_title));
_lbltitle.setTextSize((float) (_lblmsg.getTextSize()+2));
_lbltitle.setTextColor(parent.__c.Colors.White);
_lbltitle.setColor(parent.__c.Colors.DarkGray);
_lblmsg.setText(BA.ObjectToCharSequence(_message));
_lblmsg.setColor(parent.__c.Colors.DarkGray);
_lblmsg.setTextColor(parent.__c.Colors.White);
// The event names positive, negative and cancel tie these labels to the matching _click subs of
// this class.
_lblpos.Initialize(ba,"positive");
_lblpos.setText(BA.ObjectToCharSequence(_positive));
_lblpos.setTextColor(parent.__c.Colors.Cyan);
_lblpos.setTextSize(_lbltitle.getTextSize());
_lblpos.setGravity(parent.__c.Gravity.CENTER_HORIZONTAL);
_lblneg.Initialize(ba,"negative");
_lblneg.setText(BA.ObjectToCharSequence(_negative));
_lblneg.setTextColor(parent.__c.Colors.Cyan);
_lblneg.setTextSize(_lbltitle.getTextSize());
_lblneg.setGravity(parent.__c.Gravity.CENTER_HORIZONTAL);
_lblcancel.Initialize(ba,"cancel");
_lblcancel.setText(BA.ObjectToCharSequence(_cancel));
_lblcancel.setTextColor(parent.__c.Colors.Cyan);
_lblcancel.setTextSize(_lbltitle.getTextSize());
_lblcancel.setGravity(parent.__c.Gravity.CENTER_HORIZONTAL);
_pnl = _xui.CreatePanel(ba,"msg");
_pnl.setColor(parent.__c.Colors.DarkGray);
// The title spans 10 to 45 dip from the top, while the message starts at 35 dip, so the two
// overlap by 10 dip. The message height is half of what remains below 35 dip.
_pnl.AddView((android.view.View)(_lbltitle.getObject()),parent.__c.DipToCurrent((int) (10)),parent.__c.DipToCurrent((int) (10)),(int) (_pnlwidth-parent.__c.DipToCurrent((int) (20))),parent.__c.DipToCurrent((int) (35)));
_pnl.AddView((android.view.View)(_lblmsg.getObject()),parent.__c.DipToCurrent((int) (10)),parent.__c.DipToCurrent((int) (35)),(int) (_pnlwidth-parent.__c.DipToCurrent((int) (20))),(int) ((_pnlheight-parent.__c.DipToCurrent((int) (35)))/(double)2));
// All buttons share one row, 10 dip above the panel's bottom edge.
_btntop = (int) (_pnlheight-_btnheight-parent.__c.DipToCurrent((int) (10)));
if (true) break;

case 21:
this.state = 24;
if ((_positive).equals("") == false) { 
this.state = 23;
;}
if (true) break;

case 23:
this.state = 24;
// Each button is centred at p/cnt of the width. Example with all three buttons and width 864:
// centres at 216, 432 and 648, left edges at 216-86 = 130, 346 and 562.
_pnl.AddView((android.view.View)(_lblpos.getObject()),(int) ((_pnlwidth*_p)/(double)_cnt-_btnwidth/(double)2),_btntop,_btnwidth,_btnheight);
_p = (int) (_p+1);
if (true) break;

case 24:
this.state = 27;
if ((_negative).equals("") == false) { 
this.state = 26;
;}
if (true) break;

case 26:
this.state = 27;
_pnl.AddView((android.view.View)(_lblneg.getObject()),(int) ((_pnlwidth*_p)/(double)_cnt-_btnwidth/(double)2),_btntop,_btnwidth,_btnheight);
_p = (int) (_p+1);
if (true) break;

case 27:
this.state = 30;
if ((_cancel).equals("") == false) { 
this.state = 29;
;}
if (true) break;

case 29:
this.state = 30;
_pnl.AddView((android.view.View)(_lblcancel.getObject()),(int) ((_pnlwidth*_p)/(double)_cnt-_btnwidth/(double)2),_btntop,_btnwidth,_btnheight);
_p = (int) (_p+1);
if (true) break;

case 30:
this.state = 31;
// Centres the panel on the activity. Example with 1080 x 1920: left (1080-864)/2 = 108, top
// (1920-486)/2 = 717.
_activity.AddView((android.view.View)(_pnl.getObject()),(int) ((_activity.getWidth()-_pnlwidth)/(double)2),(int) ((_activity.getHeight()-_pnlheight)/(double)2),_pnlwidth,_pnlheight);
// The initial angle comes from the argument, which was also copied to the parent field, so a later
// setrotation call shows up as a difference.
_pnl.setRotation(_rotation);
_pnl.BringToFront();
if (true) break;

case 31:
this.state = 41;
// Goes to the finish step once a button sets a nonzero result or dismiss is called; otherwise it
// sleeps another 100 ms and checks again.
while (parent._result==0 && parent._dismissed==parent.__c.False) {
this.state = 33;
if (true) break;
}
if (true) break;

case 33:
this.state = 34;
// Returns control to the caller; the framework calls resume again at state 47 after about 100 ms.
parent.__c.Sleep(ba,this,100);
this.state = 47;
return;
case 47:
this.state = 34;
;
if (true) break;

case 34:
this.state = 37;
// Reapplies rotation only when setrotation changed it, so an unchanged value makes no view calls.
if (parent._rotation!=_pnl.getRotation()) { 
this.state = 36;
;}
if (true) break;

case 36:
this.state = 37;
_pnl.setRotation(parent._rotation);
_pnl.BringToFront();
if (true) break;

case 37:
this.state = 40;
if (parent._rotatepending==parent.__c.True) { 
this.state = 39;
;}
if (true) break;

case 39:
this.state = 40;
_pnl.BringToFront();
parent._rotatepending = parent.__c.False;
if (true) break;

case 40:
this.state = 31;
;
 if (true) break;

case 41:
this.state = 46;
// Dismissal wins over any click made in the same interval and forces CANCEL.
if (parent._dismissed) { 
this.state = 43;
;}
if (true) break;

case 43:
this.state = 46;
parent._result = parent.__c.DialogResponse.CANCEL;
if (true) break;

case 46:
this.state = -1;
// Both exits run this cleanup, so isshown turns false and the waiter receives the final result.
_pnl.RemoveViewFromParent();
parent._shown = parent.__c.False;
parent.__c.ReturnFromResumableSub(this,(Object)(parent._result));
return;

            }
        }
    }
}
public String  _negative_click() throws Exception{
_result = __c.DialogResponse.NEGATIVE;
return "";
}
public String  _positive_click() throws Exception{
_result = __c.DialogResponse.POSITIVE;
return "";
}
/**
 * Writes the shared field only; an open dialog picks it up at its next wake-up. With no dialog
 * open, the next dialog overwrites it when it starts.
 */
public String  _setrotation(int _rotation) throws Exception{
this._rotation = _rotation;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
