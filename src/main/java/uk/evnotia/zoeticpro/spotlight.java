/*
 * Builds a popup menu of rows shown over an activity, with a dimmed full-size base panel holding
 * item panels that _additem creates and stores in _items. _initialize must run first, since it
 * creates the base panel and the list and measures label and button padding. _show runs only once
 * _isenabled is true and an anchor exists. It measures the widest item, works out the left edge,
 * top and signed row step around the anchor or a touch point, then adds each stored panel and
 * animates it into place. A tap on a row or its icon calls "<eventprefix>_Click" on the sender
 * module with the row index and anchor, then hides the menu.
 */
package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class spotlight extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static cache of this class's sub methods, shared by all instances and filled only by the
     * first instance that initializes.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA object once per instance, then runs class_globals (by reflection in shell
     * mode, else as an event), which resets every field to its default; _initialize calls this
     * before setting anything else.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.evnotia.zoeticpro.spotlight");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
			   this.getClass().getMethod("_class_globals", uk.evnotia.zoeticpro.spotlight.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
    public Object _sender = null;
    public String _eventprefix = "";
    public anywheresoftware.b4a.objects.PanelWrapper _basepanel = null;
    /**
     * Widest item content in pixels: text width plus icon width for icon rows. _measuremaxwidth
     * recomputes it on each _show.
     */
    public float _maxwidth = 0f;
    /**
     * Base size in pixels passed to _initialize: row height, icon box (80% with a 10% margin),
     * corner basis and, times 1.1, the vertical step between rows.
     */
    public float _offset = 0f;
    public anywheresoftware.b4a.objects.collections.List _items = null;
    /**
     * _opensdown and _opensright come from _initialize but are recomputed in _show when the anchor
     * is locked.
     */
    public boolean _opensdown = false;
    public boolean _isleftaligned = false;
    public boolean _opensright = false;
    public anywheresoftware.b4a.objects.ConcreteViewWrapper _anchorview = null;
    /**
     * Screen height minus activity height, subtracted from screen y so an upward menu is placed in
     * activity coordinates.
     */
    public float _bottomoffset = 0f;
    public boolean _isanchorlocked = false;
    /**
     * Left plus right padding of a sample label; _iconitempadding adds a sample button's padding.
     * Both shift a left-opening menu.
     */
    public int _labelpadding = 0;
    public int _iconitempadding = 0;
    public boolean _isenabled = false;
    /**
     * Position used instead of the anchor's screen location while _isdragging is true; _showat
     * sets both and _show clears the flag.
     */
    public b4a.example.bitmapfunctions._point _touchpoint = null;
    public boolean _isdragging = false;
    /**
     * Overwritten by every _additem call, so only the most recently added item decides which
     * padding a left-opening menu uses.
     */
    public boolean _hasicon = false;
    public int _minindex = 0;
    public int _stepsize = 0;
    public int _gapsize = 0;
    public int _spancount = 0;
    public b4a.example.tempcode _tempcodemodule = null;
    public b4a.example.dateutils _dateutilsmodule = null;
    public uk.evnotia.zoeticpro.main _main = null;
    public uk.evnotia.zoeticpro.starter _starter = null;
    public uk.evnotia.zoeticpro.commoncode _commoncode = null;
    public uk.evnotia.zoeticpro.ccz _cczmodule = null;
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
 * Builds one menu row and appends it to _items. Example with offset 40: corner radius 40/2-1 = 19,
 * icon at (4,4) sized 32x32, label starting at x 40; without an icon the label starts at x 20.
 * Labels get width 0 here; _show sets their real widths.
 */
public String  _additem(String _text,int _textcolor,int _textsize,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _bc = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_bc = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bc.Initialize(__c.Colors.White,(int) ((_offset/(double)2)-1));
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(ba,"itempnl");
// The tag is the item count before the Add below, so it equals the row's index in _items; click
// events report this tag.
_p.setTag((Object)(_items.getSize()));
_p.setBackground((android.graphics.drawable.Drawable)(_bc.getObject()));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"itemlbl");
_lbl.setSingleLine(__c.True);
_lbl.setText(BA.ObjectToCharSequence(_text));
_lbl.setTextColor(_textcolor);
_lbl.setGravity(__c.Gravity.CENTER_VERTICAL);
_lbl.setTypeface(__c.Typeface.DEFAULT);
_lbl.setTextSize((float)(_textsize));
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"itembtn");
_btn.setTag((Object)(_items.getSize()));
_btn.setColor(__c.Colors.Transparent);
// Items with an icon hold the button first and the label second
if (_bmp != null && _bmp.IsInitialized()==__c.True) { 
_btn.SetBackgroundImageNew(_bmp.getObject());
_btn.setGravity(__c.Gravity.FILL);
_p.AddView((android.view.View)(_btn.getObject()),(int) ((_offset*0.1)),(int) ((_offset*0.1)),(int) ((_offset*0.8)),(int) ((_offset*0.8)));
_p.AddView((android.view.View)(_lbl.getObject()),(int) (_offset),(int) (0),(int) (0),(int) (_offset));
_hasicon = __c.True;
 }else {
_p.AddView((android.view.View)(_lbl.getObject()),(int) (_offset/(double)2),(int) (0),(int) (0),(int) (_offset));
_hasicon = __c.False;
 };
_items.Add((Object)(_p.getObject()));
return "";
}
/**
 * Click on the dimmed base panel (event name "base") closes the menu without raising an item
 * event.
 */
public String  _base_click() throws Exception{
_hide();
return "";
}
/**
 * Resets every field. Until _initialize runs, the wrappers created here are not initialized.
 */
public String  _class_globals() throws Exception{
_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
_sender = new Object();
_eventprefix = "";
_basepanel = new anywheresoftware.b4a.objects.PanelWrapper();
_maxwidth = 0f;
_offset = 0f;
_items = new anywheresoftware.b4a.objects.collections.List();
_opensdown = false;
_isleftaligned = false;
_opensright = false;
_anchorview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_bottomoffset = 0f;
_isanchorlocked = false;
_labelpadding = 0;
_iconitempadding = 0;
_isenabled = false;
_touchpoint = new b4a.example.bitmapfunctions._point();
_isdragging = __c.False;
_hasicon = __c.False;
_minindex = 0;
_stepsize = (int) (1);
_gapsize = (int) (2);
_spancount = _minindex;
return "";
}
/**
 * Only empties the list; panels already placed on the base panel stay there until the next _show
 * calls RemoveAllViews.
 */
public String  _clearitems() throws Exception{
_items.Clear();
return "";
}
/**
 * Makes a 50x50 dip mutable bitmap, fills it transparent and clips its canvas to a circle of
 * radius 25 dip at the centre, so later drawing on the returned canvas lands only inside that
 * circle.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper  _createcircleclip() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper _p = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp.InitializeMutable(__c.DipToCurrent((int) (50)),__c.DipToCurrent((int) (50)));
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_c.Initialize2((android.graphics.Bitmap)(_bmp.getObject()));
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_bmp.getWidth(),_bmp.getHeight());
_c.DrawRect((android.graphics.Rect)(_r.getObject()),__c.Colors.Transparent,__c.True,(float) (0));
_p = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.PathWrapper();
_p.Initialize((float) (0),(float) (0));
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((Object)(_p.getObject()));
// Path.addCircle expects float arguments
_jo.RunMethod("addCircle",new Object[]{(Object)((float) __c.DipToCurrent((int) (25))),(Object)((float) __c.DipToCurrent((int) (25))),(Object)((float) __c.DipToCurrent((int) (25))),(Object)("CW")});
_c.ClipPath((android.graphics.Path)(_p.getObject()));
if (true) return _c;
return null;
}
/**
 * Fades the base panel and its rows out over 300 ms; the rows remain its children.
 */
public String  _hide() throws Exception{
if (_basepanel.getVisible()==__c.True) { 
_basepanel.SetVisibleAnimated((int) (300),__c.False);
 };
return "";
}
/**
 * Passing a null source rectangle draws the whole source bitmap stretched over the full canvas
 * bitmap.
 */
public String  _drawbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper _c,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _r = null;
_r = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_r.Initialize((int) (0),(int) (0),_c.getBitmap().getWidth(),_c.getBitmap().getHeight());
_c.DrawBitmap((android.graphics.Bitmap)(_bmp.getObject()),(android.graphics.Rect)(__c.Null),(android.graphics.Rect)(_r.getObject()));
return "";
}
/**
 * Derives a value from the first row's panel height, for example 40 becomes 40/2-1 = 19. With no
 * items it logs an error and returns 0.
 */
public int  _getitemheight() throws Exception{
int _height = 0;
anywheresoftware.b4a.objects.PanelWrapper _itempnl = null;
_height = (int) (0);
if (_items.getSize()<=0) { 
uk.evnotia.zoeticpro.commoncode._logerror(ba,"Error: Index is wrong.");
 }else {
_itempnl = new anywheresoftware.b4a.objects.PanelWrapper();
_itempnl.setObject((android.view.ViewGroup)(_items.Get((int) (0))));
_height = (int) (((_itempnl.getHeight()/(double)2)-1));
 };
if (true) return _height;
return 0;
}
/**
 * Returns screen coordinates: the stored touch point while dragging, otherwise the view's position
 * filled in place by Android's getLocationOnScreen.
 */
public int[]  _getlocation(anywheresoftware.b4a.objects.ConcreteViewWrapper _v) throws Exception{
int[] _xy = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
_xy = new int[(int) (2)];
;
// While dragging, the stored touch point is used instead of the view position
if (_isdragging) { 
_xy[(int) (0)] = _touchpoint.x;
_xy[(int) (1)] = _touchpoint.y;
 }else {
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.setObject((Object)(_v.getObject()));
_jo.RunMethod("getLocationOnScreen",new Object[]{(Object)(_xy)});
 };
if (true) return _xy;
return null;
}
/**
 * Sets _maxwidth to the widest row: text width of the label plus 2 dip, plus the button width for
 * icon rows. An empty list leaves _maxwidth at 0. One panel wrapper is reused by switching its
 * object on each pass.
 */
public String  _measuremaxwidth() throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _itempnl = null;
float _widest = 0f;
float _w = 0f;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _i = 0;
_widest = (float) (0);
_itempnl = new anywheresoftware.b4a.objects.PanelWrapper();
{
final int step4 = 1;
final int limit4 = (int) (_items.getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))) {
_itempnl.setObject((android.view.ViewGroup)(_items.Get(_i)));
// More than one child means an icon row: button at index 0, label at index 1.
if (_itempnl.getNumberOfViews()>1) { 
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(_itempnl.GetView((int) (0)).getObject()));
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_itempnl.GetView((int) (1)).getObject()));
_w = (float) (uk.evnotia.zoeticpro.commoncode._measuretextwidth(ba,_lbl.getText(),(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), _lbl.getTypeface())),(int) (_lbl.getTextSize()))+_btn.getWidth()+__c.DipToCurrent((int) (2)));
 }else {
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_itempnl.GetView((int) (0)).getObject()));
_w = (float) (uk.evnotia.zoeticpro.commoncode._measuretextwidth(ba,_lbl.getText(),(anywheresoftware.b4a.keywords.constants.TypefaceWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.constants.TypefaceWrapper(), _lbl.getTypeface())),(int) (_lbl.getTextSize()))+__c.DipToCurrent((int) (2)));
 };
if (_widest<_w) { 
_widest = _w;
 };
 }
};
_maxwidth = _widest;
return "";
}
/**
 * Order matters: innerInitialize resets all fields before the parameters are stored. The base
 * panel is added at (0,0) with the activity's size at this moment, is tinted black at alpha 80 and
 * starts hidden. _centered is stored as _opensright and _vertical as _opensdown.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _sendermodule,String _eventname,float _toffset,boolean _centered,boolean _vertical,boolean _leftaligned,anywheresoftware.b4a.objects.ConcreteViewWrapper _tanchorview,anywheresoftware.b4a.objects.ActivityWrapper _parent,boolean _anchorlocked) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_sender = _sendermodule;
_eventprefix = _eventname;
_items.Initialize();
_touchpoint.Initialize();
_basepanel.Initialize(ba,"base");
_basepanel.setColor(__c.Colors.ARGB((int) (80),(int) (0),(int) (0),(int) (0)));
_basepanel.setVisible(__c.False);
_basepanel.SetElevationAnimated((int) (100),__c.DipToCurrent((int) (5)));
_maxwidth = (float) (0);
_offset = _toffset;
_activity = _parent;
_activity.AddView((android.view.View)(_basepanel.getObject()),(int) (0),(int) (0),_activity.getWidth(),_activity.getHeight());
_opensright = _centered;
_opensdown = _vertical;
_isleftaligned = _leftaligned;
_anchorview = _tanchorview;
_isanchorlocked = _anchorlocked;
// Example: a 1920 px device height with an 1800 px activity gives 120.
_bottomoffset = (float) (__c.GetDeviceLayoutValues(ba).Height-_activity.getHeight());
// Sample views used to measure the extra space around labels and buttons
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(ba,"");
_lbl.setText(BA.ObjectToCharSequence("hello"));
_lbl.setSingleLine(__c.True);
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_hasicon = __c.False;
_btn.Initialize(ba,"");
// _labelpadding receives the label's left plus right padding.
_labelpadding = uk.evnotia.zoeticpro.commoncode._getpaddingleft(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbl.getObject()))))+uk.evnotia.zoeticpro.commoncode._getpaddingright(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_lbl.getObject()))));
// _iconitempadding receives the label padding plus the button's left and right padding.
_iconitempadding = _labelpadding+uk.evnotia.zoeticpro.commoncode._getpaddingleft(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_btn.getObject()))))+uk.evnotia.zoeticpro.commoncode._getpaddingright(ba,(anywheresoftware.b4a.objects.ConcreteViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_btn.getObject()))));
return "";
}
/**
 * Reports the base panel's visibility, which _show and _hide toggle.
 */
public boolean  _isvisible() throws Exception{
if (true) return _basepanel.getVisible();
return false;
}
/**
 * Event sub for the icon buttons. Sender is the tapped button, whose tag is the row index passed
 * to the owner's Click sub along with the anchor view.
 */
public String  _itembtn_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(__c.Sender(ba)));
__c.CallSubNew3(ba,_sender,_eventprefix+"_Click",_btn.getTag(),(Object)(_anchorview));
_hide();
return "";
}
/**
 * Returns row i's icon button. If i is at or past the item count, or the row has no icon, it logs
 * an error and returns an uninitialized wrapper, so callers must check IsInitialized.
 */
public anywheresoftware.b4a.objects.ButtonWrapper  _getbutton(int _i) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.PanelWrapper _itempnl = null;
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
if (_items.getSize()<=_i) { 
uk.evnotia.zoeticpro.commoncode._logerror(ba,"Error: Index is wrong.");
if (true) return _btn;
 }else {
_itempnl = new anywheresoftware.b4a.objects.PanelWrapper();
_itempnl.setObject((android.view.ViewGroup)(_items.Get(_i)));
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_v = _itempnl.GetView((int) (0));
// A plain row's only child is a label, so this check fails for rows built without an icon.
if (_v.getObjectOrNull() instanceof android.widget.Button) { 
_btn.setObject((android.widget.Button)(_v.getObject()));
 }else {
uk.evnotia.zoeticpro.commoncode._logerror(ba,"Error: No icon was set when Menuitem was intialized.");
if (true) return _btn;
 };
 };
if (true) return _btn;
return null;
}
/**
 * Returns the label of row i, or logs and returns an uninitialized wrapper when i is at or past
 * the item count.
 */
public anywheresoftware.b4a.objects.LabelWrapper  _getlabel(int _i) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.PanelWrapper _itempnl = null;
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
if (_items.getSize()<=_i) { 
uk.evnotia.zoeticpro.commoncode._logerror(ba,"Error: Index is wrong.");
if (true) return _lbl;
 }else {
_itempnl = new anywheresoftware.b4a.objects.PanelWrapper();
_itempnl.setObject((android.view.ViewGroup)(_items.Get(_i)));
// The label is the last view of an item
_lbl.setObject((android.widget.TextView)(_itempnl.GetView((int) (_itempnl.getNumberOfViews()-1)).getObject()));
 };
if (true) return _lbl;
return null;
}
/**
 * Returns the item panel of row i, or logs and returns an uninitialized wrapper when i is at or
 * past the item count.
 */
public anywheresoftware.b4a.objects.PanelWrapper  _getpanel(int _i) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
if (_items.getSize()<=_i) { 
uk.evnotia.zoeticpro.commoncode._logerror(ba,"Error: Index is wrong.");
if (true) return _p;
 }else {
_p.setObject((android.view.ViewGroup)(_items.Get(_i)));
 };
if (true) return _p;
return null;
}
/**
 * Touch handler for a row panel. Action 1 is Android's ACTION_UP, so the Click event fires when
 * the finger lifts and other actions are ignored. The panel's tag is the row index.
 */
public String  _itempnl_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _itempnl = null;
_itempnl = new anywheresoftware.b4a.objects.PanelWrapper();
_itempnl.setObject((android.view.ViewGroup)(__c.Sender(ba)));
switch (_action) {
case 1: {
__c.CallSubNew3(ba,_sender,_eventprefix+"_Click",_itempnl.getTag(),(Object)(_anchorview));
_hide();
break; }
default: {
break; }
}
;
return "";
}
/**
 * Returns the live list, so changes made by the caller change the menu's rows.
 */
public anywheresoftware.b4a.objects.collections.List  _getitems() throws Exception{
if (true) return _items;
return null;
}
/**
 * Toggles the menu: a visible menu is hidden, otherwise rows are rebuilt and placed. _height is a
 * signed row step; negative values stack rows upward from _top.
 */
public String  _show() throws Exception{
float _itemwidth = 0f;
float _startlocation = 0f;
float _startleft = 0f;
float _left = 0f;
float _top = 0f;
float _height = 0f;
int[] _loc = null;
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
int _i = 0;
// Nothing happens until _isenabled is true and at least one item exists. _isenabled starts false; the
// owner sets it once the menu is ready.
if (_isenabled==__c.False || _items.getSize()==0) { 
if (true) return "";};
if (_anchorview== null) { 
if (true) return "";};
// A second call while open closes the menu, which is why _setanchor on a visible menu hides it.
if (_basepanel.getVisible()==__c.True) { 
_hide();
 }else {
// Detaches rows from the last showing so each panel can be added again; Android refuses to add a
// view that already has a parent.
_basepanel.RemoveAllViews();
_basepanel.SetVisibleAnimated((int) (300),__c.True);
_basepanel.BringToFront();
_measuremaxwidth();
if (_opensright) { 
// Example with 1 px per dip, _maxwidth 200 and offset 40: 200 + 5 + 20 = 225.
_itemwidth = (float) (_maxwidth+__c.DipToCurrent((int) (5))+(_offset/(double)2));
 }else {
_itemwidth = (float) (_maxwidth+__c.DipToCurrent((int) (5))+(_offset/(double)2));
 };
// Space kept above the anchor when opening upward, 1.2 times offset; 48 for offset 40.
_startlocation = (float) (_offset+(_offset*.2));
_loc = _getlocation(_anchorview);
if (_isdragging) { 
// Open at the touch point and keep the items on screen
_isdragging = __c.False;
// Keeps the menu inside the right edge. Example: width 1080, item width 225, touch x 900 gives
// 900+225+5 > 1080, so left = 1080-225-5 = 850.
if (_loc[(int) (0)]+_itemwidth+__c.DipToCurrent((int) (5)) > _activity.getWidth()) { 
_left = (float) (_activity.getWidth()-_itemwidth-__c.DipToCurrent((int) (5)));
 }else {
_left = (float) (_loc[(int) (0)]);
 };
// Near the bottom edge the rows are stacked upward instead, using a negative step.
if (_loc[(int) (1)]+_startlocation+__c.DipToCurrent((int) (5)) > _activity.getHeight()) { 
_top = (float) (_activity.getHeight()-_startlocation-__c.DipToCurrent((int) (5)));
_height = (float) ((_offset+(_offset*0.1))*-1);
_startleft = 0f;
 }else {
_top = (float) (_loc[(int) (1)]);
_height = (float) (_offset+(_offset*0.1));
_startleft = 0f;
 };
 }else {
// A locked anchor picks directions from the screen half it sits in. Example: width 1080 and anchor
// x 300 < 540, so the menu opens right.
if (_isanchorlocked) { 
_opensright = _loc[(int) (0)]<_activity.getWidth()/(double)2;
_opensdown = _loc[(int) (1)]<_activity.getHeight()/(double)2;
 };
if (_opensright==__c.True) { 
// Rows grow from the anchor's left edge toward a final left at its right edge, pulled back 2 dip
// inside the base panel if they would overflow.
_startleft = (float) (_loc[(int) (0)]);
_left = (float) (_loc[(int) (0)]+_anchorview.getWidth());
if (_left+_itemwidth>_basepanel.getWidth()) { 
_left = (float) (_basepanel.getWidth()-_itemwidth-__c.DipToCurrent((int) (2)));
 };
 }else {
// Opening left places the rows so their right side sits near the anchor's centre, allowing for
// content width and padding.
_startleft = (float) (_loc[(int) (0)]-_anchorview.getWidth());
if (_hasicon) { 
_left = (float) (_loc[(int) (0)]-(_anchorview.getWidth()/(double)2)-_maxwidth-_iconitempadding);
 }else {
_left = (float) (_loc[(int) (0)]-(_anchorview.getWidth()/(double)2)-_maxwidth-_labelpadding);
 };
 };
if (_opensdown) { 
// Downward rows start at the anchor's vertical centre. Example: 5 rows, offset 40 (step 44), top
// 1700, height 1800: 4*44+1700 = 1876 > 1800, so top = 1800-220 = 1580.
_top = (float) (_loc[(int) (1)]+(_anchorview.getHeight()/(double)2));
_height = (float) (_offset+(_offset*0.1));
if (((_items.getSize()-1)*_height)+_top>_activity.getHeight()) { 
_top = (float) (_activity.getHeight()-(_items.getSize()*_height));
 };
 }else {
// Opening upward converts the screen y to activity y and stacks rows upward from just above the
// anchor.
_top = (float) (_loc[(int) (1)]-_startlocation-_bottomoffset);
_height = (float) ((_offset+(_offset*0.1))*-1);
// Example: step -44, 5 rows, top 100: -220+100 < 0, so top = 220 and the highest row lands at y
// 44.
if ((_items.getSize()*_height)+_top<0) { 
_top = (float) (-_height*_items.getSize());
 };
 };
 };
// Clamps a negative left edge to 2 dip from the activity's left.
if (_left<0) { 
_left = (float) (__c.DipToCurrent((int) (2)));};
// Final bottom clamp. With a negative step the product is negative, so this mainly affects
// downward menus.
if ((_items.getSize()*_height)+_top>_activity.getHeight()) { 
_top = (float) (_activity.getHeight()-(_items.getSize()*_height)-__c.DipToCurrent((int) (2)));
 };
{
final int step39 = 1;
final int limit39 = (int) (_items.getSize()-1);
// Upward menus take items in reverse, so the last item sits nearest the anchor and item 0 is still
// the top row on screen.
for (_i = (int) (0) ; (step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39); _i = ((int)(0 + _i + step39))) {
_p = new anywheresoftware.b4a.objects.PanelWrapper();
if (_opensdown) { 
_p.setObject((android.view.ViewGroup)(_items.Get(_i)));
 }else {
_p.setObject((android.view.ViewGroup)(_items.Get((int) (_items.getSize()-1-_i))));
 };
// Left-aligned rows all begin at one point (_startleft, _top) and fan out to their rows. Otherwise
// each row starts at its own y and only slides and widens horizontally. Durations are staggered by
// 50 ms: 150 ms for row 0, 350 ms for row 4.
if (_isleftaligned) { 
_basepanel.AddView((android.view.View)(_p.getObject()),(int) (_startleft),(int) (_top),(int) (0),(int) (_offset));
_p.SetLayoutAnimated((int) (150+(_i*50)),(int) (_left),(int) ((_i*_height)+_top),(int) (_itemwidth),_p.getHeight());
 }else {
_basepanel.AddView((android.view.View)(_p.getObject()),(int) (_startleft),(int) ((_i*_height)+_top),(int) (0),(int) (_offset));
_p.SetLayoutAnimated((int) (150+(_i*50)),(int) (_left),_p.getTop(),(int) (_itemwidth),_p.getHeight());
 };
// For icon rows the label is fitted after the button: width _maxwidth minus button width minus 3
// dip, starting 6 dip past the button.
if (_p.getNumberOfViews()>1) { 
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.setObject((android.widget.Button)(_p.GetView((int) (0)).getObject()));
_btn.setWidth(_btn.getWidth());
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_p.GetView((int) (1)).getObject()));
_lbl.setWidth((int) (_maxwidth-_btn.getWidth()-__c.DipToCurrent((int) (3))));
_lbl.setLeft((int) (_btn.getLeft()+_btn.getWidth()+__c.DipToCurrent((int) (6))));
 }else {
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.setObject((android.widget.TextView)(_p.GetView((int) (0)).getObject()));
// A plain row's label takes the full measured width.
_lbl.setWidth((int) (_maxwidth));
 };
 }
};
 };
return "";
}
public String  _setanchor(anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
// Changing the anchor redraws only while _isenabled is true. If the menu is already visible, the
// redraw hides it instead.
if (_isenabled==__c.True) { 
_anchorview = _view;
_show();
 };
return "";
}
/**
 * Stores a copy of the touch point and sets dragging so _show opens at that point. If _isenabled
 * is false nothing is shown and the flag stays set.
 */
public String  _showat(anywheresoftware.b4a.objects.ConcreteViewWrapper _view,b4a.example.bitmapfunctions._point _tp) throws Exception{
_isdragging = __c.True;
_touchpoint.x = _tp.x;
_touchpoint.y = _tp.y;
_setanchor(_view);
return "";
}
/**
 * Returns a new 50x50 dip bitmap holding bmp stretched and cropped to a circle.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _renderbitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
_c = _createcircleclip();
_drawbitmap(_c,_bmp);
if (true) return _c.getBitmap();
return null;
}
/**
 * Stores the sender so Sender calls work, then dispatches only "SHOW" by name; any other sub name
 * returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "SHOW") ? _show() : BA.SubDelegator.SubNotFound;
}
}
