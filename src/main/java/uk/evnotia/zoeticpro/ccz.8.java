package uk.evnotia.zoeticpro;

public class ccz
{

  private static ccz mostCurrent = new ccz();
  public starter starterModule = null;
  public commoncode commonCodeModule = null;

// Fills the list view with the project's files, choosing a thumbnail and swipe actions for each entry.
public static class ResumableSub_populateList extends anywheresoftware.b4a.BA.ResumableSub {
ccz parent;
anywheresoftware.b4a.BA _ba;
Object _theme;
Object _host;
b4a.example3.customlistview _clv;
anywheresoftware.b4a.objects.collections.List _filesproject;
anywheresoftware.b4a.objects.LabelWrapper _lblnovideos;
uk.evnotia.zoeticpro.clvswipe _swipe;
anywheresoftware.b4a.objects.ImageViewWrapper _ivinvisible;
int _cellheight;
b4a.example.getpathfromcontentresultasync._dirandfilename _viewing;
boolean _textmultiline;
boolean _textbackground;
anywheresoftware.b4a.BA.IterableList group1;
int index1;
int groupLen1;
String _fnorig = "";
anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
String _ext = "";
long _size = 0L;
boolean _isvideo = false;
boolean _iszoeticfolder = false;
uk.evnotia.zoeticpro.starter._dirfilenameproject _dfp = null;
anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
b4a.example.getpathfromcontentresultasync._dirandfilename _adf = null;

/**
 * Each call continues from the step stored in state. It returns at a yield and exits for good when
 * state becomes -1.
 */
@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_fnorig = "";
if (true) break;

case 1:
//if
this.state = 6;
// A second call while a fill is still running returns at once and leaves the list alone. The flag
// is cleared only when a pass reaches its end, so a pass that stops part-way keeps later calls
// out.
if (parent.listBusy) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
if (true) return ;

case 5:
this.state = 6;
parent.listBusy = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 6:
//if
this.state = 9;
if (_swipe!= null) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
// The swipe helper is rebuilt on every fill with a 10dip gap. The actions map pairs each
// translated label with its colour: delete red, share green, cloud blue.
_swipe._initialize(_ba,_clv,_theme,"Swipe");
_swipe.gap = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10));
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_swipe._actions = anywheresoftware.b4a.keywords.Common.createMap(new Object[] {(Object)(mostCurrent.starterModule._translations.getTranslation("delete")),(Object)(_xui.Color_Red),(Object)(mostCurrent.starterModule._translations.getTranslation("share")),(Object)(_xui.Color_Green),(Object)(mostCurrent.starterModule._translations.getTranslation("to_icloud")),(Object)(_xui.Color_Blue)});
 if (true) break;

case 9:
this.state = 10;
_ext = "";
_size = 0L;
_clv._clear();
// The list is emptied and made transparent before refilling, so rows from an earlier pass never
// mix with new ones.
_clv._sv.getScrollViewInnerPanel().setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)));
_lblnovideos.setVisible(anywheresoftware.b4a.keywords.Common.False);
_isvideo = anywheresoftware.b4a.keywords.Common.False;
_iszoeticfolder = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 10:
//if
this.state = 96;
if (_filesproject.IsInitialized()) { 
this.state = 12;
}else {
this.state = 95;
}if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
//if
this.state = 93;
if (_filesproject.getSize()>0) { 
this.state = 15;
}else {
this.state = 92;
}if (true) break;

case 15:
this.state = 16;
_clv._asview().setVisible(anywheresoftware.b4a.keywords.Common.True);
_lblnovideos.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 16:
//for
this.state = 87;
group1 = _filesproject;
index1 = 0;
// The row count is read once before the loop. Items added to or removed from the list during the
// per-file yields do not change how many times the loop runs.
groupLen1 = group1.getSize();
this.state = 100;
if (true) break;

case 18:
this.state = 19;
_ext = parent.mostCurrent.commonCodeModule._getfileextension /*String*/ (_ba,_dfp.DF.Filename);
// Sleep(0) yields once per file so the UI can redraw and handle events before the next row is
// built. Running again here continues at the file that was being processed.
anywheresoftware.b4a.keywords.Common.Sleep(_ba,this,0);
this.state = 102;
return;
case 102:
this.state = 19;
if (true) break;

case 19:
//if
this.state = 86;
// Directories are skipped without a row. Only these five extensions get a row, and they are
// matched exactly with equals, so other extensions are skipped too.
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_dfp.DF.Dir,_dfp.DF.Filename)) { 
this.state = 21;
}else if(_ext.equals("mp4") || _ext.equals("3gp") || _ext.equals("avi") || _ext.equals("webm") || _ext.equals("jpg")) { 
this.state = 23;
}if (true) break;

case 21:
this.state = 86;
 if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
//if
this.state = 29;
if (_ext.equals("jpg")) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
this.state = 29;
// A jpg's size is taken from the Poster folder under the base directory rather than from its own
// Dir. This also marks the row as not a video.
_size = anywheresoftware.b4a.keywords.Common.File.Size(anywheresoftware.b4a.keywords.Common.File.Combine(parent.mostCurrent.starterModule._basedir /*String*/ ,"Poster"),_dfp.DF.Filename);
_isvideo = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 28:
this.state = 29;
_size = anywheresoftware.b4a.keywords.Common.File.Size(_dfp.DF.Dir,_dfp.DF.Filename);
_isvideo = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 29:
this.state = 30;
_iszoeticfolder = _dfp.DF.Dir.endsWith("Zoetic");
_pnl = new anywheresoftware.b4a.objects.PanelWrapper();
 if (true) break;

case 30:
//if
this.state = 85;
// A thumbnail is built only when the entry names a project that exists as a directory under the
// base directory. Otherwise it falls through to the check at 354.
if ((_dfp.project.equals("") == false) && (anywheresoftware.b4a.keywords.Common.File.IsDirectory(parent.mostCurrent.starterModule._basedir /*String*/ ,_dfp.project))) { 
this.state = 32;
}else {
this.state = 70;
}if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
//if
this.state = 36;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
// The hidden image view's bitmap is cleared before the next poster is loaded into it, so a failed
// lookup does not leave the previous file's picture behind.
_ivinvisible.setBitmap((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
 if (true) break;

case 36:
//if
this.state = 53;
if (_isvideo) { 
this.state = 38;
}else {
this.state = 48;
}if (true) break;

case 38:
this.state = 39;
_adf = _getthumbnaillocation(_ba,_dfp.project);
if (true) break;

case 39:
//if
this.state = 46;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_adf.Dir,_adf.Filename))) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
// The target image name is cleared before the starter is asked to build the missing project
// thumbnail. The location is then looked up again, because the call may have created the file.
parent.mostCurrent.starterModule._projectstatus.targetImage.Filename /*String*/  = "";
anywheresoftware.b4a.keywords.Common.CallSubNew3(_ba.processBA == null ? _ba : _ba.processBA,parent.mostCurrent.starterModule.getObject(),"createProjectThumbNailIfNecessary",_dfp.project,anywheresoftware.b4a.keywords.Common.Null);
_adf = _getthumbnaillocation(_ba,_dfp.project);
if (true) break;

case 42:
//if
this.state = 45;
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(_adf.Dir,_adf.Filename))) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
// If the file is still missing after the build attempt, the bundled error icon is used, so the row
// always gets an image.
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "error-icon-25251.png";
 if (true) break;

case 45:
this.state = 46;
 if (true) break;

case 46:
this.state = 53;
 if (true) break;

case 48:
this.state = 49;
// This branch is reached only for jpg files. A null result from createPosterThumbnail is replaced
// by the error icon.
_adf = (b4a.example.getpathfromcontentresultasync._dirandfilename)(anywheresoftware.b4a.keywords.Common.CallSubNew3(_ba.processBA == null ? _ba : _ba.processBA,parent.mostCurrent.starterModule.getObject(),"createPosterThumbnail",_dfp.DF,anywheresoftware.b4a.keywords.Common.False));
if (true) break;

case 49:
//if
this.state = 52;
if (_adf== null) { 
this.state = 51;
}if (true) break;

case 51:
this.state = 52;
_adf = new b4a.example.getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "error-icon-25251.png";
 if (true) break;

case 52:
this.state = 53;
 if (true) break;

case 53:
//if
this.state = 56;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
parent.mostCurrent.commonCodeModule._loadposterimage(_ba,_ivinvisible,_adf,(int) (500));
 if (true) break;

case 56:
this.state = 57;
_pnl = _createthumbnailpanel(_ba,_dfp.DF.Filename,_adf,parent.mostCurrent.commonCodeModule._sizetotext(_ba,_size),_clv._asview().getWidth(),_cellheight,_isvideo,_iszoeticfolder,_textmultiline,_textbackground);
// The tag is the row count before this add, which is the new row's index. With 3 rows already
// present, the tag is 3.
_pnl.setTag(_clv._getsize());
if (true) break;

case 57:
//if
this.state = 68;
if (_swipe!= null) { 
this.state = 59;
}else {
this.state = 67;
}if (true) break;

case 59:
this.state = 60;
if (true) break;

case 60:
//if
this.state = 65;
// Video rows get delete and share actions. Picture rows also get an extra copy button, and the
// final flag passed is false instead of true.
if (_isvideo) { 
this.state = 62;
}else {
this.state = 64;
}if (true) break;

case 62:
this.state = 65;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share")}),true));
 if (true) break;

case 64:
this.state = 65;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share"),_swipe._makeextrabutton((int) (61637),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"copy")}),false));
 if (true) break;

case 65:
this.state = 68;
 if (true) break;

case 67:
this.state = 68;
// Without a swipe helper, rows are plain cells with no swipe actions.
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),parent.mostCurrent.commonCodeModule._createplaincell(_ba,_dfp.DF.Filename));
 if (true) break;

case 68:
this.state = 85;
 if (true) break;

case 70:
this.state = 71;
if (true) break;

case 71:
//if
this.state = 84;
if (_fnorig.toLowerCase().equals(_dfp.DF.Filename)) {
if (_fnorig.length()<parent.mostCurrent.starterModule._copymode+1 && _fnorig.indexOf(" ")==-1) { 
this.state = 73;
}
}if (true) break;

case 73:
this.state = 74;
_adf = new b4a.example.getpathfromcontentresultasync._dirandfilename();
_adf.Dir /*String*/  = anywheresoftware.b4a.keywords.Common.File.getDirAssets();
_adf.Filename /*String*/  = "not-zoetic.png";
 if (true) break;

case 74:
//if
this.state = 77;
if (_ivinvisible.IsInitialized() && (_ivinvisible!= null)) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
parent.mostCurrent.commonCodeModule._loadposterimage(_ba,_ivinvisible,_adf,(int) (500));
 if (true) break;

case 77:
this.state = 78;
_pnl = _createthumbnailpanel(_ba,_dfp.DF.Filename,_adf,parent.mostCurrent.commonCodeModule._sizetotext(_ba,_size),_clv._asview().getWidth(),_cellheight,_isvideo,_iszoeticfolder,_textmultiline,_textbackground);
_pnl.setTag(_clv._getsize());
if (true) break;

case 78:
//if
this.state = 83;
if (_swipe!= null) { 
this.state = 80;
}else {
this.state = 82;
}if (true) break;

case 80:
this.state = 83;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),_swipe._buildcell("",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59506),(int) (40),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Red,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (242),(int) (204),(int) (204)),"delete")}),true,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_swipe._makebutton((int) (59405),(int) (30),"",(int) (20),anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (0),(int) (0),(int) (0),(int) (0)),anywheresoftware.b4a.keywords.constants.Colors.Black,anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (255),(int) (51),(int) (255),(int) (153)),"share")}),true));
 if (true) break;

case 82:
this.state = 83;
_clv._add((anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(),_pnl.getObject()),parent.mostCurrent.commonCodeModule._createplaincell(_ba,_dfp.DF.Filename));
 if (true) break;

case 83:
this.state = 84;
 if (true) break;

case 84:
this.state = 85;
 if (true) break;

case 85:
this.state = 86;
 if (true) break;

case 86:
this.state = 101;
 if (true) break;

case 87:
//if
this.state = 90;
// The label also shows when the list held entries but every one was skipped, leaving no rows.
if (_clv._getsize()==0) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
_shownovideoslabel(_ba,_lblnovideos,_host);
 if (true) break;

case 90:
this.state = 93;
 if (true) break;

case 92:
this.state = 93;
_shownovideoslabel(_ba,_lblnovideos,_host);
 if (true) break;

case 93:
this.state = 96;
 if (true) break;

case 95:
this.state = 96;
// An uninitialized file list shows error 7251 instead of the empty label. Scrolling to the viewed
// item is still attempted after this.
parent.mostCurrent.commonCodeModule._showerror(_ba,"ERROR: 7251");
 if (true) break;

case 96:
//if
this.state = 99;
// Scrolling happens only after all rows exist, so the named item can be found. A null or empty
// name leaves the scroll position unchanged.
if (_viewing!= null && _viewing.Filename /*String*/ .equals("") == false) { 
this.state = 98;
}if (true) break;

case 98:
this.state = 99;
_scrolltoitemnamed(_ba,_clv,_viewing.Filename /*String*/ );
 if (true) break;

case 99:
this.state = -1;
// Reached after every path that set the flag, including the error and empty cases, so the next
// call can fill the list again.
parent.listBusy = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 100:
//for
this.state = 87;
if (index1 < groupLen1) {
this.state = 18;
_dfp = (uk.evnotia.zoeticpro.starter._dirfilenameproject)(group1.Get(index1));
}if (true) break;

case 101:
this.state = 100;
index1 = index1 + 1;
if (true) break;

            }
        }
    }
}
}
