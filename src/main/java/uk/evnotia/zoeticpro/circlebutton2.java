/*
 * A round gradient button with a shadow panel behind it plays a chosen animation when tapped, then
 * calls a named sub on a target. _initialize attaches a Button and a Panel, records the button's
 * starting layout and sends clicks to _mb_onclick. The setters store colors, orientation, text,
 * bitmap, shadow size, duration and animation type, and _applygradient then paints both views and
 * places the panel around the button. On a click, a resumable state machine animates the button or
 * panel out, waits the duration through _waitsubwrapper, animates back and raises the event.
 * Settings must be applied after _initialize, since each call to it reruns _class_globals and
 * resets them.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class circlebutton2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the table of sub names to methods is reflected from this class once and shared by
     * every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * The BA is created only on the first call, but _class_globals runs on every call, so calling
     * _initialize again resets every setting and field to its default.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.circlebutton2");
            // Only the first instance reflects over the class; later instances pass the cached
            // table to the BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals sub is invoked directly by reflection; otherwise it is raised
        // as the class_globals event through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.circlebutton2.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button = null;
public anywheresoftware.b4a.objects.PanelWrapper _panel = null;
/**
 * One drawable reused by _applygradient, which initializes it first with the button colors and
 * then again with the shadow colors.
 */
public anywheresoftware.b4a.objects.drawable.GradientDrawable _gradient = null;
/**
 * Two colors for the button gradient, filled by _setgradientcolors; until then both are 0, which
 * is a fully transparent color.
 */
public int[] _gradientcolors = null;
/**
 * Shadow gradient colors; _setshadowcolor writes the same value to both, so the shadow is one flat
 * color.
 */
public int[] _shadowcolors = null;
/**
 * Milliseconds, used both for each SetLayoutAnimated and for the pause before the return
 * animation.
 */
public int _duration = 0;
public String _eventname = "";
/**
 * Name of a GradientDrawable.Orientation constant, like those returned by _top_bottom or
 * _left_right; parsed in _applygradient.
 */
public String _orientation = "";
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap = null;
/**
 * Gap in pixels between the button edge and the panel edge on each side; the default is 5 dip
 * converted to pixels.
 */
public int _shadowsize = 0;
/**
 * Must equal one of the animation names returned by the constant methods; any other value makes a
 * click skip the animation and go straight to raising the event.
 */
public String _animationtype = "";
/**
 * Layout captured in _initialize; the button-based animations always return to these bounds.
 */
public int _startleft = 0;
public int _starttop = 0;
public int _startwidth = 0;
public int _startheight = 0;
/**
 * Bounds recorded at the start of the three panel animations so the panel can animate back.
 */
public int _savedleft = 0;
public int _savedtop = 0;
public int _savedwidth = 0;
public int _savedheight = 0;
public String _text = "";
public float _mintextsize = 0f;
/**
 * Object on which the sub named by _eventname is called after each click animation.
 */
public Object _calltarget = null;
public b4a.example.tempcode _tempcodemodule = null;
public b4a.example.dateutils _dateutilsmodule = null;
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
 * Returns a GradientDrawable.Orientation name for _setorientation.
 */
public String  _bottom_top() throws Exception{
return "BOTTOM_TOP";
}
public String  _class_globals() throws Exception{
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_gradient = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
// Both color arrays always have exactly two entries, the index range that the setters and
// _getshadowcolor use.
_gradientcolors = new int[(int) (2)];
;
_shadowcolors = new int[(int) (2)];
;
_duration = 0;
_eventname = "";
_orientation = "TOP_BOTTOM";
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Starts as a wrapper around null, so IsInitialized is false and _applygradient draws no bitmap
// until _setbitmap supplies one.
_bitmap.setObject((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
_shadowsize = __c.DipToCurrent((int) (5));
_animationtype = "";
_startleft = 0;
_starttop = 0;
_startwidth = 0;
_startheight = 0;
_savedleft = 0;
_savedtop = 0;
_savedwidth = 0;
_savedheight = 0;
_text = "";
_mintextsize = 0f;
// Placeholder; _initialize replaces it with the real target.
_calltarget = new Object();
return "";
}
public int  _getduration() throws Exception{
return _duration;
}
/**
 * Returns only the first entry; after _setshadowcolor both entries hold the same color.
 */
public int  _getshadowcolor() throws Exception{
return _shadowcolors[(int) (0)];
}
/**
 * Animation names like this one are accepted by _setanimationtype and matched in the click
 * handler.
 */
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
 * Must be called before any setter, because it creates the color arrays and the wrappers that
 * those setters write to.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,anywheresoftware.b4a.objects.ButtonWrapper _btn,anywheresoftware.b4a.objects.PanelWrapper _pnl,int _left,int _top,int _width,int _height) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.agraham.reflection.Reflection _b = null;
_calltarget = _target;
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Null));
_button = _btn;
_panel = _pnl;
// Position and size are in pixels and are applied before being read back, so the recorded start
// layout is what the view reports.
_button.setLeft(_left);
_button.setTop(_top);
_button.setWidth(_width);
_button.setHeight(_height);
// remember the original layout so animations can return to it
_startleft = _button.getLeft();
_starttop = _button.getTop();
_startwidth = _button.getWidth();
_startheight = _button.getHeight();
// Puts the panel at the back of its parent's drawing order, so the button draws over it where they
// overlap.
_panel.SendToBack();
_b = new anywheresoftware.b4a.agraham.reflection.Reflection();
// The Reflection object targets the underlying Android Button, and each tap is routed to the
// mb_onClick sub through ba. Android keeps one click listener per view, so this replaces any
// earlier handler.
_b.Target = _button.getObject();
_b.SetOnClickListener(ba,"mb_onClick");
_button.Invalidate();
_panel.Invalidate();
return "";
}
public String  _seteventname(Object _caller,String _name) throws Exception{
// The name is called as a sub on the target given to _initialize once a click animation finishes.
_eventname = _name;
return "";
}
public String  _left_right() throws Exception{
return "LEFT_RIGHT";
}
/**
 * Each click runs until its first WaitFor and returns; the rest continues when that wait
 * completes.
 */
public void  _mb_onclick(Object _target) throws Exception{
ResumableSub_mb_onClick rsub = new ResumableSub_mb_onClick(this,_target);
rsub.resume(ba, null);
}
/**
 * A new instance is created per click, so two quick taps run two state machines over the same
 * views and saved fields.
 */
public static class ResumableSub_mb_onClick extends BA.ResumableSub {
public ResumableSub_mb_onClick(uk.evnotia.zoeticpro.circlebutton2 parent,Object _target) {
this.parent = parent;
this._target = _target;
}
uk.evnotia.zoeticpro.circlebutton2 parent;
Object _target;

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
// the animation played depends on the configured animation type
switch (BA.switchObjectToInt(parent._animationtype,"GROW_TO_SHADOW_AND_SHRINK","SHRINK_TO_ZERO_AND_GROW_RADIALLY","SHRINK_HORIZONTALLY_TO_ZERO_AND_GROW","SHRINK_VERTICALLY_TO_ZERO_AND_GROW","GROW_LARGER_THAN_SHADOW_AND_SHRINK","SHRINK_HALF_AND_GROW","SHRINK_SHADOW_AND_GROW","GROW_SHADOW_AND_SHRINK","GROW_ALPHA_SHADOW_AND_SHRINK")) {
// Index 0: the button grows to the panel's bounds and covers the shadow.
case 0: {
parent._button.SetLayoutAnimated(parent._duration,parent._panel.getLeft(),parent._panel.getTop(),parent._panel.getWidth(),parent._panel.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 1: {
// Index 1: the center is panel left plus half its width; a panel at 10 that is 90 wide gives 55,
// and the button collapses to a 1 dip square there.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._panel.getLeft()+parent._panel.getWidth()/(double)2),(int) (parent._panel.getTop()+parent._panel.getHeight()/(double)2),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 2: {
// Index 2: the width goes to 1 pixel, not 1 dip, at the button's current horizontal center, and
// the height is unchanged.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._button.getLeft()+parent._button.getWidth()/(double)2),parent._button.getTop(),(int) (1),parent._button.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 3: {
// Index 3: the same as index 2, but the height collapses to 1 pixel at the vertical center.
parent._button.SetLayoutAnimated(parent._duration,parent._button.getLeft(),(int) (parent._button.getTop()+parent._button.getHeight()/(double)2),parent._button.getWidth(),(int) (1));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 4: {
// The panel already extends parent._shadowsize past the button, so the target is the button plus two
// shadows per side. A button of 80 with a shadow of 5 gives a panel of 90 and a target of 100.
parent._button.SetLayoutAnimated(parent._duration,parent._panel.getLeft()-parent._shadowsize,parent._panel.getTop()-parent._shadowsize,parent._panel.getWidth()+parent._shadowsize*2,parent._panel.getHeight()+parent._shadowsize*2);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 5: {
// Index 5: the button moves by a quarter and keeps half its size, so an 80 pixel button at left 0
// becomes 40 pixels at left 20 and keeps its center.
parent._button.SetLayoutAnimated(parent._duration,(int) (parent._button.getLeft()+parent._button.getWidth()/(double)4),(int) (parent._button.getTop()+parent._button.getHeight()/(double)4),(int) (parent._button.getWidth()*2/(double)4),(int) (parent._button.getHeight()*2/(double)4));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 1;
return; }
case 6: {
// Index 6: the panel's bounds are saved before it shrinks to the button's, so state 7 can grow it
// back.
parent._savedleft = parent._panel.getLeft();
parent._savedtop = parent._panel.getTop();
parent._savedwidth = parent._panel.getWidth();
parent._savedheight = parent._panel.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,parent._button.getLeft(),parent._button.getTop(),parent._button.getWidth(),parent._button.getHeight());
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 7;
return; }
case 7: {
// Index 7: saves the panel, then grows it by one shadow size per side.
parent._savedleft = parent._panel.getLeft();
parent._savedtop = parent._panel.getTop();
parent._savedwidth = parent._panel.getWidth();
parent._savedheight = parent._panel.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,parent._panel.getLeft()-parent._shadowsize,parent._panel.getTop()-parent._shadowsize,parent._panel.getWidth()+parent._shadowsize*2,parent._panel.getHeight()+parent._shadowsize*2);
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 7;
return; }
case 8: {
// Index 8 saves the button's bounds, not the panel's, so the return step shrinks the panel to
// exactly the button, the layout _applygradient gives in this mode.
parent._savedleft = parent._button.getLeft();
parent._savedtop = parent._button.getTop();
parent._savedwidth = parent._button.getWidth();
parent._savedheight = parent._button.getHeight();
parent._panel.SetLayoutAnimated(parent._duration,parent._button.getLeft()-parent._shadowsize,parent._button.getTop()-parent._shadowsize,parent._button.getWidth()+parent._shadowsize*2,parent._button.getHeight()+parent._shadowsize*2);
// Tints the panel translucent green, alpha 80 of 255, while it grows; nothing in the click path
// resets this color.
parent._panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (80),(int) (0),(int) (255),(int) (0)));
anywheresoftware.b4a.keywords.Common.WaitFor("complete", ba, this, parent._waitsubwrapper(parent._duration));
this.state = 9;
return; }
}
;
// When no name matches, the index is -1 and control falls out here with state 10 already set, so
// the event is raised with no animation.
continue;
// Return step for indexes 0 to 5. The state moves to 10 without waiting, so the event is raised
// while the button is still animating back.
case 1:
this.state = 10;
parent._button.Invalidate();
parent._button.SetLayoutAnimated(parent._duration,parent._startleft,parent._starttop,parent._startwidth,parent._startheight);
parent._button.Invalidate();
continue;
// Return step for indexes 6 and 7: the panel animates back to the bounds saved before it moved.
case 7:
this.state = 10;
parent._panel.Invalidate();
parent._button.Invalidate();
parent._panel.SetLayoutAnimated(parent._duration,parent._savedleft,parent._savedtop,parent._savedwidth,parent._savedheight);
parent._panel.Invalidate();
continue;
// Return step for index 8, like state 7, but the saved bounds are the button's.
case 9:
this.state = 10;
parent._panel.Invalidate();
parent._button.Invalidate();
parent._panel.SetLayoutAnimated(parent._duration,parent._savedleft,parent._savedtop,parent._savedwidth,parent._savedheight);
parent._panel.Invalidate();
parent._button.Invalidate();
continue;
// Runs once per click: the machine ends at -1, and the sub named _eventname is called on
// _calltarget.
case 10:
this.state = -1;
parent._panel.Invalidate();
parent._button.Invalidate();
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,parent._calltarget,parent._eventname);
continue;
        }
    }
}
}
public String  _right_left() throws Exception{
return "RIGHT_LEFT";
}
/**
 * Reads the colors, orientation, text, bitmap, shadow size and button size once. Later setter
 * calls other than _settext show nothing until this runs again.
 */
public String  _applygradient() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _bitmaprect = null;
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_gradientcolors);
// A corner radius equal to the full width is more than half of any side, so a square button is
// drawn as a circle and a wide one as a pill.
_gradient.setCornerRadius((float) (_button.getWidth()));
_button.setBackground(_gradient.getObject());
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The canvas is initialized only after the gradient background is set, so the bitmap is drawn onto
// that background.
_c.Initialize((android.view.View)(_button.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_bitmaprect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
int _w = _button.getWidth();
int _h = _button.getHeight();
_r.Initialize((int) (0),(int) (0),_w,_h);
// The bitmap target is a 60 dip square centered on the button; a 100 by 100 pixel button at
// density 1 gives 20 to 80 on both axes. The null source rect scales the whole bitmap into it.
_bitmaprect.Initialize((int) (_r.getCenterX()-__c.DipToCurrent((int) (30))),(int) (_r.getCenterY()-__c.DipToCurrent((int) (30))),(int) (_r.getCenterX()+__c.DipToCurrent((int) (30))),(int) (_r.getCenterY()+__c.DipToCurrent((int) (30))));
// text takes precedence; the bitmap is only drawn when there is no text
if ((_text).equals("") == false) { 
_button.setText(BA.ObjectToCharSequence(_text));
 } else if (_bitmap.IsInitialized()) { 
_c.DrawBitmap((android.graphics.Bitmap)(_bitmap.getObject()),(android.graphics.Rect)(anywheresoftware.b4a.keywords.Common.Null),(android.graphics.Rect)(_bitmaprect.getObject()));
 };
// the shadow panel surrounds the button, except for the alpha shadow animation
if ((_animationtype).equals("GROW_ALPHA_SHADOW_AND_SHRINK") == false) { 
// A button at 20 that is 60 wide, with shadow 5, gets a panel at 15 that is 70 wide.
_panel.setLeft((int) (_button.getLeft()-_shadowsize));
_panel.setTop((int) (_button.getTop()-_shadowsize));
_panel.setWidth((int) (_button.getWidth()+_shadowsize*2));
_panel.setHeight((int) (_button.getHeight()+_shadowsize*2));
 }else {
// Here the panel matches the button exactly, and the alpha animation grows it outward on a click.
_panel.setLeft(_button.getLeft());
_panel.setTop(_button.getTop());
_panel.setWidth(_button.getWidth());
_panel.setHeight(_button.getHeight());
 };
// Reinitialized with the shadow colors, and the radius taken from the panel's width rounds the
// panel the same way as the button.
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,_orientation),_shadowcolors);
_gradient.setCornerRadius((float) (_panel.getWidth()));
_panel.setBackground(_gradient.getObject());
return "";
}
/**
 * color1 and color2 are the start and end of the gradient along _orientation.
 */
public String  _setgradientcolors(int _color1,int _color2) throws Exception{
_gradientcolors[(int) (0)] = _color1;
_gradientcolors[(int) (1)] = _color2;
return "";
}
/**
 * Sets the text, searches by halving steps for a size whose measured multiline height fits the
 * button, then shrinks that size by 10 percent.
 */
public String  _fittext(anywheresoftware.b4a.objects.ButtonWrapper _btn,String _txt) throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
float _sizestep = 0f;
int _textheight = 0;
_btn.setText(BA.ObjectToCharSequence(_txt));
// The starting size is the smaller side over 15, so a 90 by 60 button starts at 4.
if (_button.getHeight()<_button.getWidth()) { 
_btn.setTextSize((float) (_button.getHeight()/(double)15));
 }else {
_btn.setTextSize((float) (_button.getWidth()/(double)15));
 };
// The first step equals the starting size, and each pass halves it: 4 gives 2, then 1, then 0.5,
// after which only a height overflow keeps the loop going.
_sizestep = _btn.getTextSize();
_su = new anywheresoftware.b4a.objects.StringUtils();
_textheight = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_btn.getObject()),BA.ObjectToCharSequence(_txt)));
// halve the step each pass, shrinking or growing the text size until it fits the height
while ((_sizestep>0.5 || _textheight>_btn.getHeight())) {
_sizestep = (float) (_sizestep/(double)2);
// The height is measured before this pass changes the size, so the loop test reads the result for
// the previous size.
_textheight = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_btn.getObject()),BA.ObjectToCharSequence(_txt)));
if (_textheight>_btn.getHeight()) { 
_btn.setTextSize((float) (_btn.getTextSize()-_sizestep));
 }else {
_btn.setTextSize((float) (_btn.getTextSize()+_sizestep));
 };
 }
;
_btn.setTextSize((float) (_btn.getTextSize()*0.9));
if (_btn.getTextSize()<_mintextsize) { 
_mintextsize = _btn.getTextSize();};
return "";
}
public String  _setshadowcolor(int _color) throws Exception{
_shadowcolors[(int) (0)] = _color;
_shadowcolors[(int) (1)] = _color;
return "";
}
public String  _setbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
_bitmap = _bmp;
return "";
}
public String  _setduration(int _d) throws Exception{
_duration = _d;
return "";
}
public String  _setanimationtype(String _a) throws Exception{
_animationtype = _a;
return "";
}
/**
 * Stores the text for _applygradient, fits its size to the button, then sets 2 dip left and right
 * padding with zero top and bottom through the view's setPadding.
 */
public String  _settext(String _t) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_text = _t;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((Object)(_button.getObject()));
_fittext(_button,_t);
_jo.RunMethod("setPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(Object)(0),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(Object)(0)});
return "";
}
public String  _setorientation(String _o) throws Exception{
_orientation = _o;
return "";
}
/**
 * The value is used as pixels; unlike the default, it is not converted from dip.
 */
public String  _setshadowsize(int _s) throws Exception{
_shadowsize = _s;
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
public void  _complete(boolean _b) throws Exception{
}
/**
 * Waits the given milliseconds through _waitsubwrapper without blocking, and returns to the caller
 * as soon as the wait starts.
 */
public void  _pause(int _millis) throws Exception{
ResumableSub_Wait rsub = new ResumableSub_Wait(this,_millis);
rsub.resume(ba, null);
}
public static class ResumableSub_Wait extends BA.ResumableSub {
public ResumableSub_Wait(uk.evnotia.zoeticpro.circlebutton2 parent,int _millis) {
this.parent = parent;
this._millis = _millis;
}
uk.evnotia.zoeticpro.circlebutton2 parent;
int _millis;
boolean _dummy = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    return;

                case 0:
state = -1;
parent.__c.WaitFor("complete", ba, this,parent._waitsubwrapper(_millis));
state = 1;
return;
case 1:
state = -1;
// Receives the True that ResumableSub_wait2 reports on completion.
_dummy = (Boolean) result[0];
;
if (true) break;
            }
        }
        
    }
}
/**
 * Starts a resumable sleep and returns its wrapper at once so that callers can WaitFor its
 * completion; every click animation waits on one of these.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _waitsubwrapper(int _millis) throws Exception{
ResumableSub_wait2 rsub = new ResumableSub_wait2(this,_millis);
rsub.resume(ba,null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_wait2 extends BA.ResumableSub {
public ResumableSub_wait2(uk.evnotia.zoeticpro.circlebutton2 parent,int _millis) {
this.parent = parent;
this._millis = _millis;
}
uk.evnotia.zoeticpro.circlebutton2 parent;
int _millis;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
                    parent.__c.ReturnFromResumableSub(this,null);return;

                case 0:
state = -1;
// _millis is in milliseconds, as the click passes its animation duration.
parent.__c.Sleep(ba,this,_millis);
state = 1;
return;
case 1:
state = -1;
// The completion result is always True; the click state machine does not read it and only needs
// the resume.
parent.__c.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;
            }
        }
        
    }
}
/**
 * Records the sender and returns SubNotFound, so the BA looks the named sub up in the reflected
 * htSubs table instead.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
