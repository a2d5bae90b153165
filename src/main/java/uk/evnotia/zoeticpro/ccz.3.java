package uk.evnotia.zoeticpro;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import com.salvadorjhai.widgets.JSTouchImageView;

import flm.b4a.bitmapplus.BitmapPlus;

import java.util.Arrays;

public class ccz {
    private static ccz mostCurrent = new ccz();

    public static String setupImageView(BA _ba, ActivityWrapper _parentactivity, PanelWrapper _backpanel, JSTouchImageView _atouchimageview) throws Exception {

        // The event name decides which subs receive this view's events.
        _atouchimageview.Initialize(_ba, "atouchImageView");

        _atouchimageview.SetMaxZoom((float) (20));
        _parentactivity.AddView((android.view.View) _atouchimageview.getObject(), (int) (0), (int) (0), (int) (_parentactivity.getWidth()), (int) (_parentactivity.getHeight()));

        _backpanel.Initialize(_ba, "backPanel");
        // backPanel is added after the image view at the same full-activity size, so it sits above
        // it. Both start hidden.
        _parentactivity.AddView((android.view.View) _backpanel.getObject(), (int) (0), (int) (0), (int) (_parentactivity.getWidth()), (int) (_parentactivity.getHeight()));
        _atouchimageview.setVisible(false);
        _backpanel.setColor(Colors.Transparent);
        _backpanel.RemoveAllViews();
        _backpanel.setVisible(false);

        return "";
    }

    // Reads the points saved in the .pts file; points that are missing or invalid stay at -1
    public static bitmapfunctions._pointf[] loadPoints(BA _ba, String _dir, String _filename) throws Exception {
        File.TextReaderWrapper _tr = new File.TextReaderWrapper();
        bitmapfunctions._pointf[] _points = null;
        int _nopoints = 0;
        String[] _temp = null;
        String _ptsfilename = "";
        String _firstline = null;
        int _x = 0;

        _points = new bitmapfunctions._pointf[mostCurrent.starterModule._columncount];
        {
            int d0 = _points.length;
            for (int i0 = 0;i0 < d0;i0++) {
                _points[i0] = new bitmapfunctions._pointf();
            }
        }
        _ptsfilename = mostCurrent.commonCodeModule._getfilenamewithext(_ba,_filename,"pts");
        {
            final int step8 = 1;
            final int limit8 = (int) (_points.length-1);
            // The step is fixed at 1, so this runs while _x <= limit. With columncount 0 the limit
            // is -1 and nothing runs.
            for (_x = 0 ; (step8 > 0 && _x <= limit8) || (step8 < 0 && _x >= limit8); _x = ((int)(0 + _x + step8)) ) {
                _points[_x].x = (float) (-1);
                _points[_x].y = (float) (-1);
            }
        }
        if (Common.File.Exists(_dir,_ptsfilename)) {
            _tr.Initialize((java.io.InputStream)(Common.File.OpenInput(_dir,_ptsfilename).getObject()));
            // the first line holds the number of points
            _firstline = _tr.ReadLine();
            if (_firstline != null) {
                try {
                    // The count is parsed as a double and then truncated, so "12.0" and "12.7"
                    // both give 12. Text that is not a number deletes the file and returns all
                    // points as -1.
                    _nopoints = (int) (Double.parseDouble(_firstline));
                }
                catch (Exception e) {
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                    mostCurrent.commonCodeModule._logmessage(_ba,"Error: could not load noPoints from pts file: "+BA.ObjectToString(Common.LastException(_ba)));
                    mostCurrent.commonCodeModule._deletefile(_ba,_dir,_ptsfilename);
                    {
                        final int step14 = 1;
                        final int limit14 = (int) (mostCurrent.starterModule._columncount-1);
                        for (_x = 0 ; (step14 > 0 && _x <= limit14) || (step14 < 0 && _x >= limit14); _x = ((int)(0 + _x + step14)) ) {
                            _points[_x].x = (float) (-1);
                            _points[_x].y = (float) (-1);
                        }
                    }
                    _tr.Close();
                    return _points;
                }
                // The count must equal columncount exactly. Any other count deletes the file and
                // leaves every point at -1. When it matches, only that many lines are read and any
                // extra lines are ignored.
                if (_nopoints==mostCurrent.starterModule._columncount) {
                    _temp = new String[(int) (0)];
                    Arrays.fill(_temp,"");
                    {
                        final int step21 = 1;
                        final int limit21 = (int) (_nopoints-1);
                        for (_x = 0 ; (step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21); _x = ((int)(0 + _x + step21)) ) {
                            // each line is "index,x,y"
                            _temp = Common.Regex.Split(",",_tr.ReadLine());
                            // A line counts only with exactly three fields and both x and y at or
                            // above zero, so a negative coordinate is read as missing. The first
                            // field is never read, and points fill in line order.
                            if (_temp.length==3 && (double)(Double.parseDouble(_temp[(int) (1)]))>=0 && (double)(Double.parseDouble(_temp[(int) (2)]))>=0) {
                                _points[_x].x = (float) (Double.parseDouble(_temp[(int) (1)]));
                                _points[_x].y = (float) (Double.parseDouble(_temp[(int) (2)]));
                            }
                            else {
                                // Only x is reset here. y still holds the -1 set before reading,
                                // because every slot was cleared first.
                                _points[_x].x = (float) (-1);
                            }
                        }
                    }
                }
                else {
                    mostCurrent.commonCodeModule._logmessage(_ba,"Warning: 72511 - wrong number of points in pts file");
                    mostCurrent.commonCodeModule._deletefile(_ba,_dir,_ptsfilename);
                    {
                        final int step27 = 1;
                        final int limit27 = (int) (mostCurrent.starterModule._columncount-1);
                        for (_x = 0 ; (step27 > 0 && _x <= limit27) || (step27 < 0 && _x >= limit27); _x = ((int)(0 + _x + step27)) ) {
                            _points[_x].x = (float) (-1);
                            _points[_x].y = (float) (-1);
                        }
                    }
                }
            }
            else {
                // An empty file leaves every point at -1, and unlike the other failures the file
                // is kept.
                mostCurrent.commonCodeModule._logmessage(_ba,"ERROR: 72512");
            }
            _tr.Close();
        }
        return _points;
    }

    public static CanvasWrapper.BitmapWrapper loadBitmap(BA _ba, getpathfromcontentresultasync._dirandfilename _dirandfilename, float _columnoverrideratio, bitmapfunctions._point[] _columnoverridewholepics, boolean _clean) throws Exception {
        BitmapPlus _bmp = null;
        Map _map1 = null;
        int _width1 = 0;
        int _height1 = 0;
        CanvasWrapper.BitmapWrapper _bmpremocrop = null;

        _bmp = new BitmapPlus();
        _map1 = new Map();
        _bmpremocrop = new CanvasWrapper.BitmapWrapper();
        try {
        _map1 = _bmp.GetImageDimensions(_dirandfilename.Dir+"/"+_dirandfilename.Filename);
        _width1 = (int) (BA.ObjectToNumber(_map1.Get((Object)("Width"))));
        _height1 = (int) (BA.ObjectToNumber(_map1.Get((Object)("Height"))));
        } 
       catch (Exception e10) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e10);
            mostCurrent.commonCodeModule._logmessage(_ba,"Error 27188:"+_dirandfilename.Dir+"/"+_dirandfilename.Filename+":"+BA.ObjectToString(Common.LastException(_ba)));
            // When the size cannot be read, a wrapper around a null bitmap is returned, so callers
            // must check it before use.
            return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
        }
        // The scaled size is passed back through element 0 of the caller's array, which must
        // already hold a point. For example, 4000x3000 with ratio 2 gives 2000x1500.
        _columnoverridewholepics[(int) (0)].x = (int) ((_width1)/(double)_columnoverrideratio);
        _columnoverridewholepics[(int) (0)].y = (int) ((_height1)/(double)_columnoverrideratio);
        // With _clean false the returned wrapper stays uninitialised, but the scaled size and the
        // touch point are still set.
        if (_columnoverrideratio!=1) {
            if (_clean) {
                // An empty Dir is replaced on the caller's own object, so the caller sees the
                // images folder afterwards.
                if (_dirandfilename.Dir==null || (_dirandfilename.Dir).equals("")) { 
                    _dirandfilename.Dir = mostCurrent.starterModule._projectstatus.imagesDir;}
                _bmpremocrop.InitializeResize(_dirandfilename.Dir,_dirandfilename.Filename,(int) ((_width1)/(double)_columnoverrideratio),(int) ((_height1)/(double)_columnoverrideratio),Common.True);
            }
        }
        else {
            if (_clean) {
                if (_dirandfilename.Dir==null || (_dirandfilename.Dir).equals("")) { 
                    _dirandfilename.Dir = mostCurrent.starterModule._projectstatus.imagesDir;}
                _bmpremocrop.Initialize(_dirandfilename.Dir,_dirandfilename.Filename);
            }
        }
        // An x of 0 means the touch point is unset. It is seeded with the unscaled image size, not
        // the size divided by the ratio.
        if (mostCurrent.starterModule._touchpoint.x==0) {
            mostCurrent.starterModule._touchpoint.x = _width1;
            mostCurrent.starterModule._touchpoint.y = _height1;
        }
        return _bmpremocrop;
    }

    public static Common.ResumableSubWrapper startMakeTestFiles(BA _ba, Object _magis, String _addfieldid, String _removefieldid, int _rows) throws Exception{
        ResumableSub_makeTestFiles rsub = new ResumableSub_makeTestFiles(null,_ba,_magis,_addfieldid,_removefieldid,_rows);
        // The sub is resumed once here so it starts at once. The returned wrapper lets a caller
        // wait for it to finish.
        rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static boolean openRatingMarket(BA _ba) throws Exception {
        IntentWrapper _i = null;

        try {
        _i = new IntentWrapper();
        _i.Initialize("android.intent.action.VIEW","market://details?id=com.example.app");
        Common.StartActivity(_ba.processBA == null ? _ba : _ba.processBA,(Object)(_i.getObject()));
        // True only when StartActivity did not throw. Any failure is logged and gives false.
        return Common.True;
        } 
       catch (Exception e7) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
            mostCurrent.commonCodeModule._logmessage(_ba,"Warning: couldn't open maketRating intent");
        }
        return Common.False;
    }

    public static String  clearDeleteMarker(BA _ba, String _dir) throws Exception {
        // Passing an empty file name tests the folder itself. An existing marker is left as it is.
        if (Common.File.Exists(_dir,"")) {
            if (Common.Not(Common.File.Exists(_dir,"delme"))) {
                Common.File.WriteString(_dir,"delme","delme");
            }
        }
        return "";
    }

    // Writes a "delme" marker into the project folder and copies it into each existing subfolder
    public static String  copyProjectFolders(BA _ba, String _projectname) throws Exception {
        String _pdir = "";

        // The project name is lower-cased to build the folder path.
        _pdir = mostCurrent.starterModule._basedir+"/"+_projectname.toLowerCase();
        if (Common.File.Exists(_pdir,"")==Common.False) { 
            return "";}
        Common.File.WriteString(_pdir,"delme","delme");
        if (Common.File.Exists(_pdir+"/fixed","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/fixed","delme");
            // composites is only looked for inside fixed.
            if (Common.File.Exists(_pdir+"/fixed/composites","")) {
                Common.File.Copy(_pdir,"delme",_pdir+"/fixed/composites","delme");
            }
        }
        if (Common.File.Exists(_pdir+"/images","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/images","delme");
        }
        if (Common.File.Exists(_pdir+"/tempimages","")) {
            Common.File.Copy(_pdir,"delme",_pdir+"/tempimages","delme");
        }
        return "";
    }

    // True when all four corners of the crop lie inside the quad formed by the rotated corners
    public static boolean  pointsWithinCrop(BA _ba, bitmapfunctions._pointf[] _rotatedcorners) throws Exception {
        bitmapfunctions._point[] _fourpoints = null;
        int _x = 0;

        if (_rotatedcorners== null) {
            mostCurrent.commonCodeModule._logmessage(_ba,"Error 7583");
            // With no corners to test, the crop is treated as inside.
            return Common.True;
        }
        _fourpoints = new bitmapfunctions._point[(int) (4)];
        {
            int d0 = _fourpoints.length;
            for (int i0 = 0;i0 < d0;i0++) {
                _fourpoints[i0] = new bitmapfunctions._point();
            }
        }
        {
            final int step7 = 1;
            final int limit7 = (int) (3);
            for (_x = (int) (0) ; (step7 > 0 && _x <= limit7) || (step7 < 0 && _x >= limit7); _x = ((int)(0 + _x + step7)) ) {
                // A tenth of compGlobalBox left and bottom is added to each corner before
                // truncating to int. For example, a left of 250 shifts x by 25.
                _fourpoints[_x].x = (int) (_rotatedcorners[_x].x+mostCurrent.starterModule._projectstatus.compGlobalBox.left/(double)10);
                _fourpoints[_x].y = (int) (_rotatedcorners[_x].y+mostCurrent.starterModule._projectstatus.compGlobalBox.bottom/(double)10);
            }
        }
        // The quad is passed in the corner order 0,3,2,1. The crop corners are tested as top-left,
        // bottom-left, bottom-right, then top-right, and the first one outside gives false.
        if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.left),(int) (mostCurrent.starterModule._projectstatus.crop.top)))) {
            if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.left),(int) (mostCurrent.starterModule._projectstatus.crop.bottom)))) {
                if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.right),(int) (mostCurrent.starterModule._projectstatus.crop.bottom)))) {
                    if (mostCurrent.commonCodeModule._isquadinside(_ba,_fourpoints[(int) (0)],_fourpoints[(int) (3)],_fourpoints[(int) (2)],_fourpoints[(int) (1)],mostCurrent.commonCodeModule._makepoint(_ba,(int) (mostCurrent.starterModule._projectstatus.crop.right),(int) (mostCurrent.starterModule._projectstatus.crop.top)))) {
                        return Common.True;
                    }
                }
            }
        }
        return Common.False;
    }
}
