package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

import com.AB.ABExtDrawing.ABExtDrawing;

public class FrameRenderer {

    private static FrameRenderer mostCurrent = new FrameRenderer();

    public static String drawShape(BA ba, bitmapfunctions._pointf _p, String _title, CanvasWrapper _cw, int _type, int _thickness, bitmapfunctions._point _offset, int _radius) throws Exception {
        ABExtDrawing.ABPaint _abp = new ABExtDrawing.ABPaint();
        ABExtDrawing _abd = new ABExtDrawing();
        // An x of -1 marks an unset point. Nothing is drawn, not even the title, and the method
        // still returns "".
        if (_p.x != -1.0f) {
            _abp.Initialize();
            _abp.SetAntiAlias(true);
            starter starterVar = mostCurrent.starterModule;
            _abp.SetColor(starter._cropheight);
            _abp.SetStrokeWidth(_thickness);
            // Types above 3 are logged and drawn as type 0. Negative types match no case, so no
            // lines are drawn, but the title is still drawn.
            if (_type > 3) {
                commoncode commoncodeVar = mostCurrent.commonCodeModule;
                commoncode.LogError(ba, "Error: unknown shape. Using 0");
                _type = 0;
            }
            switch (_type) {
                // Both diagonals of the box _p ± _offset, plus two ticks of length _radius at each
                // of its four corners, pointing along the edges toward the inside.
                case 0:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    break;
                // Diagonals only, with no corner ticks and no white pass.
                case 1:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    break;
                // The same ten lines as type 0 in another order, followed by a white copy one
                // pixel to the right.
                case 2:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    // second pass in white, shifted one pixel to the right
                    _abp.SetColor(Colors.White);
                    // _p belongs to the caller and is shifted in place for the white pass. It must
                    // be put back afterwards, or the caller's point and the title position below
                    // end up one pixel to the right.
                    _p.x += 1.0f;
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _radius + (_p.x - _offset.x), _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x - _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x - _radius, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y + _offset.y, _p.x + _offset.x, _p.y + _offset.y - _radius, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x - _radius, _p.y - _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x + _offset.x, _radius + (_p.y - _offset.y), _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _radius + (_p.x - _offset.x), _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y + _offset.y, _p.x - _offset.x, _p.y + _offset.y - _radius, _abp);
                    // This restores the caller's point. If a drawLine above throws, the point
                    // stays shifted.
                    _p.x -= 1.0f;
                    break;
                case 3:
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    // second pass in white, shifted one pixel to the right
                    _abp.SetColor(Colors.White);
                    // The shift follows the same rule as in case 2. It must be undone before the
                    // title is drawn.
                    _p.x += 1.0f;
                    _abd.drawLine(_cw, _p.x - _offset.x, _p.y - _offset.y, _p.x + _offset.x, _p.y + _offset.y, _abp);
                    _abd.drawLine(_cw, _p.x + _offset.x, _p.y - _offset.y, _p.x - _offset.x, _p.y + _offset.y, _abp);
                    _p.x -= 1.0f;
                    break;
            }
            // An empty title skips the text. A null title throws here.
            if (!_title.equals("")) {
                float _size = (float) Common.Max(_cw.getBitmap().getWidth(), _cw.getBitmap().getHeight());
                // The text size scales with the longer bitmap side. For example, a 1200 px side at
                // a DipToCurrent(10) of 10 gives a size of 120.
                _abp.SetTextSize((float) (((double) _size) / Common.DipToCurrent(10)));
                // The text starts size/12 right of and above the point. For a 1200 px side at a
                // DipToCurrent(12) of 12, that is 100 px each way.
                _abd.drawText(_cw, _title, (float) (((double) _p.x) + (((double) _size) / Common.DipToCurrent(12))), (float) (((double) _p.y) - (((double) _size) / Common.DipToCurrent(12))), _abp);
            }
        }
        return "";
    }

    /**
     * Returns the first image that is in use (or any image in simple mode) and fully marked. When
     * _includelocked is false and onlyProcFullCrop is set, its corners must also pass
     * cornersValid. Returns -1 if none matches.
     */
    public static int findMarkedImageIndex(BA ba, boolean _includelocked) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        starter starterVar2 = mostCurrent.starterModule;
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            starter starterVar3 = mostCurrent.starterModule;
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            starter starterVar4 = mostCurrent.starterModule;
            if (_meta.useImage || starter._simplemode) {
                if (_meta.allMarked) {
                    if (_includelocked) {
                        return index;
                    }
                    starter starterVar5 = mostCurrent.starterModule;
                    if (!starter._projectstatus.onlyProcFullCrop || cornersValid(ba, _meta.corners)) {
                        return index;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Same rules as findMarkedImageIndex, except allMarked is not required.
     */
    public static int findUsableImageIndex(BA ba, boolean _includelocked) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        starter starterVar2 = mostCurrent.starterModule;
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            starter starterVar3 = mostCurrent.starterModule;
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            starter starterVar4 = mostCurrent.starterModule;
            if (_meta.useImage || starter._simplemode) {
                if (_includelocked) {
                    return index;
                }
                starter starterVar5 = mostCurrent.starterModule;
                if (!starter._projectstatus.onlyProcFullCrop || cornersValid(ba, _meta.corners)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * A null file or an empty filename gives -1. A match needs Dir and Filename both equal with
     * String.equals, so case and separators must match exactly. The first match wins.
     */
    public static int indexOfFile(BA ba, getpathfromcontentresultasync._dirandfilename _file) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        if (_file == null) {
            return -1;
        }
        if (_file.Filename.equals("")) {
            return -1;
        }
        starter starterVar2 = mostCurrent.starterModule;
        int limit = starter._imagemetas.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            starter starterVar3 = mostCurrent.starterModule;
            _meta = (starter._imagemeta) starter._imagemetas.Get(index);
            if (_meta.DirAndFilename.Dir.equals(_file.Dir) && _meta.DirAndFilename.Filename.equals(_file.Filename)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Every element of _list must be a starter._imagemeta, or the cast throws.
     */
    public static int indexOfFileInList(BA ba, getpathfromcontentresultasync._dirandfilename _file, List _list) throws Exception {
        starter._imagemeta _meta = new starter._imagemeta();
        if (_file == null) {
            return -1;
        }
        if (_file.Filename.equals("")) {
            return -1;
        }
        int limit = _list.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            _meta = (starter._imagemeta) _list.Get(index);
            if (_meta.DirAndFilename.Dir.equals(_file.Dir) && _meta.DirAndFilename.Filename.equals(_file.Filename)) {
                return index;
            }
        }
        return -1;
    }

    public static String notifyFinished(BA ba) throws Exception {
        starter starterVar = mostCurrent.starterModule;
        // The flag is cleared whether or not main is told. This way a paused main does not leave a
        // run marked in progress.
        starter._inprogress = false;
        BA pausedCheckBa = ba.processBA == null ? ba : ba.processBA;
        main mainVar = mostCurrent.mainModule;
        if (Common.Not(Common.IsPaused(pausedCheckBa, main.getObject()))) {
            BA callBa = ba.processBA != null ? ba.processBA : ba;
            main mainVar2 = mostCurrent.mainModule;
            // The call is queued rather than made directly, and is skipped while main is paused.
            Common.CallSubDelayed(callBa, main.getObject(), "finishProgress");
        }
        return "";
    }

    public static starter._imagemeta getCachedImageMeta(BA ba, int _index) throws Exception {
        starter starterVar = mostCurrent.starterModule;
        // There is no range check. The index must be valid for _cachedimagemetas.
        return (starter._imagemeta) starter._cachedimagemetas.Get(_index);
    }

    public static starter._imagemeta getImageMeta(BA ba, int _index) throws Exception {
        starter starterVar = mostCurrent.starterModule;
        // There is no range check. The index must be valid for _imagemetas.
        return (starter._imagemeta) starter._imagemetas.Get(_index);
    }

    /**
     * Returns the first name starting with "background." (case-sensitive) in the order ListFiles
     * gives. Returns "" if none is found.
     */
    public static String findBackgroundFile(BA ba, String _dir) throws Exception {
        new getpathfromcontentresultasync._dirandfilename().Initialize();
        File file = Common.File;
        File file2 = Common.File;
        starter starterVar = mostCurrent.starterModule;
        BA.IterableList ListFiles = File.ListFiles(File.Combine(starter._basedir, _dir));
        int limit = ListFiles.getSize() - 1;
        for (int index = 0; index <= limit; index++) {
            String _s = BA.ObjectToString(ListFiles.Get(index));
            if (_s.startsWith("background.")) {
                return _s;
            }
        }
        return "";
    }
}
