/*
 * Turns a caller's existing button and panel into a round gradient button with a shadow panel
 * behind it. A caller first runs _initialize, then sets colours, text or bitmap, orientation, rim
 * width, duration and click animation through the setters. _applygradient then paints both views
 * from those fields. A click reaches _mb_onclick through the listener set in _initialize. That
 * state machine animates one view out, waits on _pauseasync, and animates it back using bounds
 * stored in the saved and panel fields.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.tempcode;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Custom round button with a choice of click animations, whose shadow is a second
 * panel drawn behind it. After any click it calls the Main sub named by the tag.
 */
public class circlebutton extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by every instance, so the sub table is loaded by reflection once, for the first
     * instance to initialise.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Builds this instance's BA only once, then runs _class_globals, so each call resets every
     * field to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.circlebutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode _class_globals is invoked directly by reflection; otherwise it is raised
        // as an event through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.circlebutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
public anywheresoftware.b4a.objects.drawable.GradientDrawable _gradient = null;
/**
 * Start and end colours of the button gradient, at indices 0 and 1; the array length is fixed at
 * two by _class_globals.
 */
public int[] _buttoncolors = null;
public int[] _panelcolors = null;
/**
 * The saved fields hold the button bounds from _initialize, the target every button animation
 * returns to.
 */
public int _savedleft = 0;
public String _tag = "";
public String _clickanimation = "";
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap = null;
public int _rimwidth = 0;
public String _text = "";
public int _duration = 0;
/**
 * The panel fields hold the bounds the panel animations restore in states 7 and 9, written just
 * before each panel animation starts.
 */
public int _panelleft = 0;
public int _paneltop = 0;
public int _panelwidth = 0;
public int _panelheight = 0;
public int _savedtop = 0;
public int _savedwidth = 0;
public int _savedheight = 0;
public String _orientation = "";
public float _mintextsize = 0f;
public tempcode _tempcodemodule = null;
public dateutils _dateutilsmodule = null;
public uk.evnotia.zoeticpro.main _mainmodule = null;
public uk.evnotia.zoeticpro.starter _starter = null;
public uk.evnotia.zoeticpro.commoncode _commoncodemodule = null;
public uk.evnotia.zoeticpro.ccz _cczmodule = null;
public uk.evnotia.zoeticpro.getproject _getprojectmodule = null;
public uk.evnotia.zoeticpro.settings _settingsmodule = null;
public uk.evnotia.zoeticpro.imagesorter _imagesortermodule = null;
public uk.evnotia.zoeticpro.mediamanager _mediamanagermodule = null;
public uk.evnotia.zoeticpro.setmask _setmaskmodule = null;
public uk.evnotia.zoeticpro.camera _cameramodule = null;
public uk.evnotia.zoeticpro.animatesettings _animatesettingsmodule = null;
public uk.evnotia.zoeticpro.postersettings _postersettingsmodule = null;
public uk.evnotia.zoeticpro.help _helpmodule = null;
public uk.evnotia.zoeticpro.markeractivity _markeractivitymodule = null;
public uk.evnotia.zoeticpro.welcome _welcomemodule = null;
public uk.evnotia.zoeticpro.messagesandlog _messagesandlogmodule = null;
public uk.evnotia.zoeticpro.cameranorotate _cameranorotatemodule = null;
/**
 * Each of these constants returns the name of a GradientDrawable.Orientation value, which
 * _applygradient parses from _orientation.
 */
public String  _bottom_top() throws Exception{
return "BOTTOM_TOP";
}
public String  _class_globals() throws Exception{
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_gradient = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_buttoncolors = new int[(int) (2)];
_panelcolors = new int[(int) (2)];
_duration = (int) (0);
_tag = "";
_orientation = "TOP_BOTTOM";
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bitmap.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// The default rim is 5dip converted to pixels; _setrimwidth later stores its argument unconverted.
_rimwidth = __c.DipToCurrent((int) (5));
_clickanimation = "";
_savedleft = (int) (0);
_savedtop = (int) (0);
_savedwidth = (int) (0);
_savedheight = (int) (0);
_panelleft = (int) (0);
_paneltop = (int) (0);
_panelwidth = (int) (0);
_panelheight = (int) (0);
_text = "";
_mintextsize = 0f;
return "";
}
public int  _getduration() throws Exception{
return _duration;
}
public int  _getpanelcolor() throws Exception{
// Returns the panel colour set by _setpanelcolor, not the button's start colour.
return _panelcolors[(int) (0)];
}
public String  _grow_alpha_shadow_and_shrink() throws Exception{
return "GROW_ALPHA_SHADOW_AND_SHRINK";
}
public String  _grow_larger_than_shadow_and_shrink() throws Exception{
return "GROW_LARGER_THAN_SHADOW_AND_SHRINK";
}
public String  _grow_shadow_and_shrink() throws Exception{
return "GROW_SHADOW_AND_SHRINK";
}
public String  _grow_to_shadow_and_shrink() throws Exception{
return "GROW_TO_SHADOW_AND_SHRINK";
}
/**
 * The bounds are applied first and then read back from the button, so the saved values are what
 * the view reports rather than the raw arguments.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ButtonWrapper _callingbutton,anywheresoftware.b4a.objects.PanelWrapper _callingpanel,int _left,int _top,int _width,int _height) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Null));
_button = _callingbutton;
_panel = _callingpanel;
_button.setLeft(_left);
_button.setTop(_top);
_button.setWidth(_width);
_button.setHeight(_height);
// remember the button's bounds so the animations can restore them
_savedleft = _button.getLeft();
_savedtop = _button.getTop();
_savedwidth = _button.getWidth();
_savedheight = _button.getHeight();
// Keeps the shadow panel drawn beneath its siblings.
_panel.SendToBack();
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_button.getObject());
// Clicks are routed by sub name to _mb_onclick for this instance.
_r.SetOnClickListener(ba,"mb_onClick");
_button.Invalidate();
_panel.Invalidate();
return "";
}
/**
 * Only the string is kept; it names the Main sub called after every click.
 */
public String  _settag(Object _f,String _s) throws Exception{
_tag = _s;
return "";
}
public String  _left_right() throws Exception{
return "LEFT_RIGHT";
}
/**
 * Each click builds its own state machine and runs it up to its first wait.
 */
public void  _mb_onclick(Object _b) throws Exception{
ResumableSub_mb_onClick rsub = new ResumableSub_mb_onClick(this,_b);
rsub.resume(ba, null);
}
public static class ResumableSub_mb_onClick extends BA.ResumableSub {
public ResumableSub_mb_onClick(uk.evnotia.zoeticpro.circlebutton parent,Object _b) {
this.parent = parent;
this._b = _b;
}
uk.evnotia.zoeticpro.circlebutton parent;
Object _b;

@Override
public void resume(BA ba,Object[] result)  throws Exception{
    while (true) {
        switch (state) {
            case -1:
return;
case 0:
// Each branch animates out and waits for the pause to complete; state 1 (the button), 7 (the panel)
// or 9 (the panel) then animates back.
// Every path ends in state 10.
this.state = 10;
// The inner case numbers are positions in this name list, not states. For example,
// "SHRINK_HALF_AND_GROW" gives 5 and "GROW_ALPHA_SHADOW_AND_SHRINK" gives 8. A name that is not in
// the list gives the default branch.
switch (BA.switchObjectToInt(parent._clickanimation,"GROW_TO_SHADOW_AND_SHRINK","SHRINK_TO_ZERO_AND_GROW_RADIALLY","SHRINK_HORIZONTALLY_TO_ZERO_AND_GROW","SHRINK_VERTICALLY_TO_ZERO_AND_GROW","GROW_LARGER_THAN_SHADOW_AND_SHRINK","SHRINK_HALF_AND_GROW","SHRINK_SHADOW_AND_GROW","GROW_SHADOW_AND_SHRINK","GROW_ALPHA_SHADOW_AND_SHRINK")) {
case 0: {
// Every branch animates out, pauses and then animates back to the saved bounds. An unknown animation
// takes the default branch with no animation, but Main is still called.
parent._button.SetLayoutAnimated(parent._duration,parent._panel.getLeft(),parent._panel.getTop(),parent._panel.getWidth(),parent._panel.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 1: {
// Collapses the button to a 1dip square at the panel's centre. For example, a panel at left 20 and
// 110 wide puts the square's left edge at 75.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._panel.getLeft()+parent._panel.getWidth()/(double)2),(int) (parent._panel.getTop()+parent._panel.getHeight()/(double)2),parent.__c.DipToCurrent((int) (1)),parent.__c.DipToCurrent((int) (1)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 2: {
// Collapses the width to 1 pixel about the button's current horizontal centre and keeps its
// height.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._button.getLeft()+parent._button.getWidth()/(double)2),parent._button.getTop(),(int) (1),parent._button.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 3: {
// Collapses the height to 1 pixel about the button's current vertical centre and keeps its width.
parent._button.SetLayoutAnimated(parent._duration,parent._button.getLeft(),(int) (parent._button.getTop()+parent._button.getHeight()/(double)2),parent._button.getWidth(),(int) (1));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 4: {
// Grows past the shadow by the rim width on every side. With a rim of 5, a 100-wide panel yields a
// 110-wide button starting 5 further left.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._panel.getLeft()-parent._rimwidth),(int) (parent._panel.getTop()-parent._rimwidth),(int) (parent._panel.getWidth()+parent._rimwidth*2),(int) (parent._panel.getHeight()+parent._rimwidth*2));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 5: {
// Insets the button by a quarter on each side, halving it. For example, a button at left 0 and 100
// wide becomes 50 wide at left 25.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._button.getLeft()+parent._button.getWidth()/(double)4),(int) (parent._button.getTop()+parent._button.getHeight()/(double)4),(int) (parent._button.getWidth()*2/(double)4),(int) (parent._button.getHeight()*2/(double)4));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 1;
return; }
case 6: {
// The panel's bounds are saved before it shrinks onto the button, so state 7 can put the rim back.
parent._panelleft = parent._panel.getLeft();
parent._paneltop = parent._panel.getTop();
parent._panelwidth = parent._panel.getWidth();
parent._panelheight = parent._panel.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,parent._button.getLeft(),parent._button.getTop(),parent._button.getWidth(),parent._button.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 7;
return; }
case 7: {
// The panel's bounds are saved, then it grows by the rim on every side; state 7 returns it to the
// saved size.
parent._panelleft = parent._panel.getLeft();
parent._paneltop = parent._panel.getTop();
parent._panelwidth = parent._panel.getWidth();
parent._panelheight = parent._panel.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,(int) (parent._panel.getLeft()-parent._rimwidth),(int) (parent._panel.getTop()-parent._rimwidth),(int) (parent._panel.getWidth()+parent._rimwidth*2),(int) (parent._panel.getHeight()+parent._rimwidth*2));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 7;
return; }
case 8: {
// The button's bounds, not the panel's, are saved here, so state 9 brings the panel back to sit
// exactly under the button. That matches the layout _applygradient gives this style.
parent._panelleft = parent._button.getLeft();
parent._paneltop = parent._button.getTop();
parent._panelwidth = parent._button.getWidth();
parent._panelheight = parent._button.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,(int) (parent._button.getLeft()-parent._rimwidth),(int) (parent._button.getTop()-parent._rimwidth),(int) (parent._button.getWidth()+parent._rimwidth*2),(int) (parent._button.getHeight()+parent._rimwidth*2));
// Translucent green with alpha 80 of 255. The panel keeps this colour until _applygradient sets
// its gradient again.
parent._panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (80),(int) (0),(int) (255),(int) (0)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(parent._duration));
this.state = 9;
return; }
default:
 break;
}
// The default branch arrives here with the state already 10, so Main is still called with no
// animation.
continue;
// The return animation is started without waiting, so state 10 calls Main while the button is
// still moving back.
case 1:
this.state = 10;
parent._button.Invalidate();
parent._button.SetLayoutAnimated(parent._duration,parent._savedleft,parent._savedtop,parent._savedwidth,parent._savedheight);
parent._button.Invalidate();
continue;
// Restores the panel bounds saved in cases 6 and 7, again without waiting for the animation.
case 7:
this.state = 10;
parent._panel.Invalidate();
parent._button.Invalidate();
parent._panel.SetLayoutAnimated(parent._duration,parent._panelleft,parent._paneltop,parent._panelwidth,parent._panelheight);
parent._panel.Invalidate();
continue;
// Restores the panel to the button bounds saved in case 8.
case 9:
this.state = 10;
parent._panel.Invalidate();
parent._button.Invalidate();
parent._panel.SetLayoutAnimated(parent._duration,parent._panelleft,parent._paneltop,parent._panelwidth,parent._panelheight);
parent._panel.Invalidate();
parent._button.Invalidate();
continue;
// The state is set to -1 first, so the loop returns after Main is called and a later resume does
// nothing.
case 10:
this.state = -1;
parent._panel.Invalidate();
parent._button.Invalidate();
// notify the sub named by the tag in Main
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,"Main",parent._tag);
continue;
        }
    }
}
}
public String  _right_left() throws Exception{
return "RIGHT_LEFT";
}
/**
 * Requires _initialize to have run first, since the button and panel are used directly. Call it
 * again after changing colours, text, bitmap, orientation or click animation.
 */
public String  _applygradient() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _rs = null;
// _orientation must be an exact Orientation name such as "TOP_BOTTOM", as returned by the constant
// methods.
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_buttoncolors);
// Using the width as the corner radius, at least half of any side, rounds a square button into a
// circle.
_gradient.setCornerRadius(_button.getWidth());
_button.setBackground(_gradient.getObject());
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The canvas draws directly onto the button view.
_c.Initialize(_button.getObject());
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_rs = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The button's own bounds, with the origin at its top-left corner, used only to find its centre.
_rs.Initialize((int) (0),(int) (0),_button.getWidth(),_button.getHeight());
// 60dip square in the middle of the button for the bitmap
_r.Initialize((int) (_rs.getCenterX()-__c.DipToCurrent((int) (30))),(int) (_rs.getCenterY()-__c.DipToCurrent((int) (30))),(int) (_rs.getCenterX()+__c.DipToCurrent((int) (30))),(int) (_rs.getCenterY()+__c.DipToCurrent((int) (30))));
// Text takes priority; the bitmap is drawn only while _text is empty.
if ((_text).equals("") == false) { 
_button.setText(BA.ObjectToCharSequence(_text));
 }else {
_c.DrawBitmap(_bitmap.getObject(),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),_r.getObject());
 }
// The alpha style starts with the panel exactly under the button, because its click animation
// grows the panel itself. Every other style keeps a fixed rim around the button.
if ((_clickanimation).equals("GROW_ALPHA_SHADOW_AND_SHRINK") == false) { 
// A fixed rim shows around the button. For example, a button at left 50 and 100 wide with a rim of
// 5 gives a panel at left 45 and 110 wide.
_panel.setLeft((int) (_button.getLeft()-_rimwidth));
_panel.setTop((int) (_button.getTop()-_rimwidth));
_panel.setWidth((int) (_button.getWidth()+_rimwidth*2));
_panel.setHeight((int) (_button.getHeight()+_rimwidth*2));
 }else {
_panel.setLeft(_button.getLeft());
_panel.setTop(_button.getTop());
_panel.setWidth(_button.getWidth());
_panel.setHeight(_button.getHeight());
 }
// The same drawable wrapper is initialised again with the panel colours and the same orientation.
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_panelcolors);
_gradient.setCornerRadius(_panel.getWidth());
_panel.setBackground(_gradient.getObject());
return "";
}
/**
 * The new colours take effect on the next _applygradient.
 */
public String  _setbuttoncolors(int _startcolor,int _endcolor) throws Exception{
_buttoncolors[(int) (0)] = _startcolor;
_buttoncolors[(int) (1)] = _endcolor;
return "";
}
/**
 * The starting size is the shorter side of _button divided by 15, for example 10 for a 300 by 150
 * button. The loop then tests against the height of _b.
 */
public String  _fitbuttontext(anywheresoftware.b4a.objects.ButtonWrapper _b,String _t) throws Exception{
float _a = 0f;
anywheresoftware.b4a.objects.StringUtils _s = null;
int _textheight = 0;
_b.setText(BA.ObjectToCharSequence(_t));
if (_button.getHeight()<_button.getWidth()) { 
_b.setTextSize((float) (_button.getHeight()/(double)15));}
else {
_b.setTextSize((float) (_button.getWidth()/(double)15));}
_a = _b.getTextSize();
_s = new anywheresoftware.b4a.objects.StringUtils();
_textheight = _s.MeasureMultilineTextHeight(_b.getObject(),BA.ObjectToCharSequence(_t));
// adjust the text size in halving steps until the text fits the button height
while (_a>0.5 || _textheight>_b.getHeight()) {
_a = (float) (_a/(double)2);
_textheight = _s.MeasureMultilineTextHeight(_b.getObject(),BA.ObjectToCharSequence(_t));
if (_textheight>_b.getHeight()) { 
_b.setTextSize(_b.getTextSize()-_a);}
else {
_b.setTextSize(_b.getTextSize()+_a);}
 }
// The final size is cut by 10 percent to leave a margin.
_b.setTextSize((float) (_b.getTextSize()*0.9));
// This only ever lowers _mintextsize, never raises it.
if (_b.getTextSize()<_mintextsize) { 
_mintextsize = _b.getTextSize();
 }
return "";
}
/**
 * Both panel colours are the same, so the shadow panel is a solid colour.
 */
public String  _setpanelcolor(int _color) throws Exception{
_panelcolors[(int) (0)] = _color;
_panelcolors[(int) (1)] = _color;
return "";
}
public String  _setbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b) throws Exception{
_bitmap = _b;
return "";
}
public String  _setduration(int _i) throws Exception{
_duration = _i;
return "";
}
public String  _setclickanimation(String _cap) throws Exception{
_clickanimation = _cap;
return "";
}
/**
 * The string is stored for _applygradient to show, but the sizing here is applied right away.
 */
public String  _settext(String _s) throws Exception{
JavaObject _jo = null;
_text = _s;
_jo = new JavaObject();
_jo.setObject(_button.getObject());
// Fits the string passed in, which _applygradient then shows.
_fitbuttontext(_button,_s);
// Applies 2dip left and right padding and no top or bottom padding, in the left, top, right,
// bottom order of setPadding.
_jo.RunMethod("setPadding",new Object[]{(Object)(__c.DipToCurrent((int) (2))),(Object)(0),(Object)(__c.DipToCurrent((int) (2))),(Object)(0)});
return "";
}
public String  _setorientation(String _o) throws Exception{
_orientation = _o;
return "";
}
/**
 * The value is used as pixels in every layout calculation.
 */
public String  _setrimwidth(int _i) throws Exception{
_rimwidth = _i;
return "";
}
public String  _shrink_half_and_grow() throws Exception{
return "SHRINK_HALF_AND_GROW";
}
public String  _shrink_horizontally_to_zero_and_grow() throws Exception{
return "SHRINK_HORIZONTALLY_TO_ZERO_AND_GROW";
}
public String  _shrink_shadow_and_grow() throws Exception{
return "SHRINK_SHADOW_AND_GROW";
}
public String  _shrink_to_zero_and_grow_radially() throws Exception{
return "SHRINK_TO_ZERO_AND_GROW_RADIALLY";
}
public String  _shrink_vertically_to_zero_and_grow() throws Exception{
return "SHRINK_VERTICALLY_TO_ZERO_AND_GROW";
}
public String  _top_bottom() throws Exception{
return "TOP_BOTTOM";
}
/**
 * Starts a wait of _millis milliseconds through _pauseasync.
 */
public void  _pause(int _millis) throws Exception{
// The wait runs in its own state machine, so the caller of _pause returns at once and is not
// suspended.
ResumableSub_Wait rsub = new ResumableSub_Wait(this,_millis);
rsub.resume(ba, null);
}
public static class ResumableSub_Wait extends BA.ResumableSub {
public ResumableSub_Wait(uk.evnotia.zoeticpro.circlebutton parent,int _millis) {
this.parent = parent;
this._millis = _millis;
}
uk.evnotia.zoeticpro.circlebutton parent;
int _millis;
boolean _dummy = false;

@Override
public void resume(BA ba,Object[] result)  throws Exception{
    while (true) {
        switch (state) {
            case -1:
break;
case 0:
this.state = -1;
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._pauseasync(_millis));
this.state = 1;
break;
case 1:
this.state = -1;
// Takes the True that _pauseasync returns when its sleep ends; the value is not used further.
_dummy = (Boolean) result[0];
continue;
    default:
continue;
            }
        return;
    }
}
}
/**
 * Named to match the "complete" event that WaitFor listens for on each pause.
 */
public void  _complete(boolean _success) throws Exception{
}
/**
 * The sleep has already started by the time the wrapper is returned, and the caller waits on that
 * wrapper.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _pauseasync(int _millis) throws Exception{
ResumableSub_wait2 rsub = new ResumableSub_wait2(this,_millis);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_wait2 extends BA.ResumableSub {
public ResumableSub_wait2(uk.evnotia.zoeticpro.circlebutton parent,int _millis) {
this.parent = parent;
this._millis = _millis;
}
uk.evnotia.zoeticpro.circlebutton parent;
int _millis;

@Override
public void resume(BA ba,Object[] result)  throws Exception{
    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
break;
case 0:
this.state = -1;
// The argument is in milliseconds, as the click passes its animation duration.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,_millis);
this.state = 1;
break;
case 1:
this.state = -1;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
break;
    default:
continue;
            }
        return;
    }
}
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
}
}
