package uk.evnotia.zoeticpro;

import android.app.Service;
import android.graphics.Bitmap;
import android.graphics.Rect;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;

/**
 * Holds process-wide state shared by the resumable subs: project, image list, cancel flag and
 * helpers.
 */
public class starter extends Service {
/**
 * The helper modules are reached through mostCurrent, so it must be set before any sub here runs.
 */
static starter mostCurrent;
public static BA processBA;
public static String _basedir = "";
public static _projectstatus _currentproject = null;
public static List _imagemetas = null;
public static multilingual _translations = null;
public static imagemanipulation _imagemanipulator = null;
/**
 * Read by the poster loop before each tile and again before saving.
 */
public static boolean _cancelled = false;
/**
 * Passed to every frame transform.
 */
public static bitmapfunctions._point _touchpoint = null;
public commoncode _commonmodule = null;
public ccz _progresshelper = null;

/**
 * Lays out a grid, snake or spiral of tiles blended between consecutive source images. In preview
 * it returns a bitmap of grey placeholders; otherwise it saves a JPEG and returns its file name.
 * The state field picks the next step, and each Sleep returns here at a later state.
 */
public static class ResumableSub_extraVideo_poster extends BA.ResumableSub {
public ResumableSub_extraVideo_poster(starter parent, boolean _preview) {
this.parent = parent;
this._preview = _preview;
}
int limit291;
int step291;
_imagemeta _animagemeta = null;
CanvasWrapper.BitmapWrapper _imfinal = null;
CanvasWrapper.BitmapWrapper _im1 = null;
CanvasWrapper.BitmapWrapper _im2 = null;
CanvasWrapper.BitmapWrapper _im = null;
CanvasWrapper _c = null;
bitmapfunctions._point[] _dummy = null;
bitmapfunctions._pointf _curpos = null;
float[] _filter = null;
int _numimages = 0;
List _lines = null;
CanvasWrapper.RectWrapper _aline = null;
bitmapfunctions._point _topleft = null;
CanvasWrapper.RectWrapper _area = null;
String _backgroundfn = "";
bitmapfunctions._point _previewsize = null;
float _ratio = 0f;
CanvasWrapper.RectWrapper _arect = null;
float _scale = 0f;
bitmapfunctions._point _imsize = null;
float _aspect = 0f;
bitmapfunctions._point _displaysize = null;
int _numhoriz = 0;
int _numvert = 0;
int _curdir = 0;
CanvasWrapper.RectWrapper _spiralrect = null;
bitmapfunctions._point _spiralpos = null;
int _firstimage = 0;
int _im1no = 0;
int _astep = 0;
float _intermediates = 0f;
int _imageno = 0;
float _horizgap = 0f;
float _vertgap = 0f;
int _drawside = 0;
int _borderwidth = 0;
int _remainder = 0;
int _i = 0;
String _fn = "";
starter parent;
boolean _preview;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {
            while (true) {
                switch (this.state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;

                    case 0:
                        this.state = 1;
                        _animagemeta = new _imagemeta();
                        _imfinal = new CanvasWrapper.BitmapWrapper();
                        _im1 = new CanvasWrapper.BitmapWrapper();
                        _im2 = new CanvasWrapper.BitmapWrapper();
                        _im = new CanvasWrapper.BitmapWrapper();
                        _c = new CanvasWrapper();
                        _dummy = new bitmapfunctions._point[1];
                        {
                            int d0 = _dummy.length;
                            for (int i0 = 0; i0 < d0; i0++) {
                                _dummy[i0] = new bitmapfunctions._point();
                            }
                        }
                        _curpos = new bitmapfunctions._pointf();
                        _filter = new float[parent._currentproject.Intermediates];
                        _numimages = parent._currentproject.posterNumImages;
                        _lines = new List();
                        _aline = new CanvasWrapper.RectWrapper();
                        _topleft = new bitmapfunctions._point();
                        _dummy[0].Initialize();
                        _animagemeta.Initialize();
                        _filter = (float[]) Common.Null;
                        _area = new CanvasWrapper.RectWrapper();
                        continue;

                    case 1:
                        this.state = 4;
                        if (!parent._imagemanipulator.IsInitialized()) {
                            this.state = 3;
                        }
                        continue;

                    case 3:
                        this.state = 4;
                        parent._imagemanipulator._initialize(processBA);
                        continue;

                    case 4:
                        this.state = 5;
                        _backgroundfn = parent.mostCurrent._progresshelper.getBackgroundFileName(processBA, parent._currentproject.nameL);
                        continue;

                    case 5:
                        this.state = 28;
                        if (_preview) {
                            this.state = 7;
                            continue;
                        }
                        this.state = 21;
                        continue;

                    case 7:
                        this.state = 8;
                        _previewsize = new bitmapfunctions._point();
                        // Width over height of the poster canvas. Example: 3000x2000 gives 1.5.
                        _ratio = (float) (parent._currentproject.posterCanvasSize.x / (double) parent._currentproject.posterCanvasSize.y);
                        _arect = new CanvasWrapper.RectWrapper();
                        _scale = 0f;
                        continue;

                    case 8:
                        this.state = 13;
                        if (_ratio > 1) {
                            this.state = 10;
                            continue;
                        }
                        this.state = 12;
                        continue;

                    case 10:
                        this.state = 13;
                        // Landscape preview is 1000 wide. Example: a ratio of 1.5 gives 1000x666,
                        // after int truncation.
                        _previewsize = parent.mostCurrent._commonmodule.createPoint(processBA, 1000, (int) (1000 / (double) _ratio));
                        continue;

                    case 12:
                        this.state = 13;
                        // Portrait preview is 1000 high. Example: a ratio of 0.75 gives 750x1000.
                        _previewsize = parent.mostCurrent._commonmodule.createPoint(processBA, (int) (1000 * _ratio), 1000);
                        continue;

                    case 13:
                        this.state = 14;
                        // Scales the border into preview pixels by canvas width. Example: a canvas
                        // 3000 wide with a border of 60 gives 20.
                        _scale = (float) (1000 / (double) parent._currentproject.posterCanvasSize.x);
                        // The tile area is the canvas inset by the border on all four sides, given
                        // as left, top, right, bottom.
                        _area.Initialize((int) (parent._currentproject.posterBorderWidth * _scale), (int) (parent._currentproject.posterBorderWidth * _scale), (int) (_previewsize.x - parent._currentproject.posterBorderWidth * _scale), (int) (_previewsize.y - parent._currentproject.posterBorderWidth * _scale));
                        continue;

                    case 14:
                        this.state = 19;
                        if ((_backgroundfn).equals("") == false) {
                            this.state = 16;
                            continue;
                        }
                        this.state = 18;
                        continue;

                    case 16:
                        this.state = 19;
                        // The background is sampled with the larger side as the limit, and
                        // resizeBitmap then forces the exact preview size.
                        _imfinal.InitializeSample(File.Combine(parent._basedir, parent._currentproject.nameL), _backgroundfn, (int) (Common.Max(_previewsize.x, _previewsize.y)), (int) (Common.Max(_previewsize.x, _previewsize.y)));
                        _imfinal = parent.mostCurrent._commonmodule.resizeBitmap(processBA, _imfinal, _previewsize.x, _previewsize.y);
                        continue;

                    case 18:
                        this.state = 19;
                        // Without a background file, the poster starts as a mutable bitmap filled
                        // with the background colour, with _c attached to it.
                        _imfinal.InitializeMutable(_previewsize.x, _previewsize.y);
                        _c.Initialize2(_imfinal.getObject());
                        _c.DrawColor(parent._currentproject.backgroundColour);
                        continue;

                    case 19:
                        this.state = 28;
                        continue;

                    case 21:
                        this.state = 22;
                        // At full size, the border is used unscaled.
                        _area.Initialize(parent._currentproject.posterBorderWidth, parent._currentproject.posterBorderWidth, parent._currentproject.posterCanvasSize.x - parent._currentproject.posterBorderWidth, parent._currentproject.posterCanvasSize.y - parent._currentproject.posterBorderWidth);
                        continue;

                    case 22:
                        this.state = 27;
                        if ((_backgroundfn).equals("") == false) {
                            this.state = 24;
                            continue;
                        }
                        this.state = 26;
                        continue;

                    case 24:
                        this.state = 27;
                        _imfinal.InitializeSample(File.Combine(parent._basedir, parent._currentproject.nameL), _backgroundfn, (int) (Common.Max(parent._currentproject.posterCanvasSize.x, parent._currentproject.posterCanvasSize.y)), (int) (Common.Max(parent._currentproject.posterCanvasSize.x, parent._currentproject.posterCanvasSize.y)));
                        _imfinal = parent.mostCurrent._commonmodule.resizeBitmap(processBA, _imfinal, parent._currentproject.posterCanvasSize.x, parent._currentproject.posterCanvasSize.y);
                        continue;

                    case 26:
                        this.state = 27;
                        _imfinal.InitializeMutable(parent._currentproject.posterCanvasSize.x, parent._currentproject.posterCanvasSize.y);
                        _c.Initialize2(_imfinal.getObject());
                        _c.DrawColor(parent._currentproject.backgroundColour);
                        continue;

                    case 27:
                        this.state = 28;
                        continue;

                    case 28:
                        this.state = 29;
                        _imsize = new bitmapfunctions._point();
                        _aspect = 0f;
                        _displaysize = new bitmapfunctions._point();
                        _numhoriz = 0;
                        _numvert = 0;
                        continue;

                    case 29:
                        this.state = 32;
                        if ((parent._currentproject.posterType).equals("spiral")) {
                            this.state = 31;
                        }
                        continue;

                    case 31:
                        this.state = 32;
                        _curdir = 0;
                        _spiralrect = new CanvasWrapper.RectWrapper();
                        // The spiral starts one column left of the grid so that the first step
                        // right lands on column 0.
                        _spiralpos = parent.mostCurrent._commonmodule.createPoint(processBA, -1, 0);
                        continue;

                    case 32:
                        this.state = 33;
                        // x of -1 marks the image size as not yet known
                        _imsize.x = -1;
                        _firstimage = 0;
                        _im1no = -1;
                        _astep = 0;
                        _intermediates = 0f;
                        _imageno = 0;
                        _horizgap = 0f;
                        _vertgap = 0f;
                        // Output tiles per step between two source images. Example: 25 tiles from
                        // 5 sources gives 24/4 = 6. This needs at least two image metas; with one,
                        // the divisor is zero and the double result is infinite or NaN.
                        _intermediates = (float) ((_numimages - 1) / (double) (parent._imagemetas.getSize() - 1));
                        _drawside = 0;
                        // A placeholder width, used only until the tile size is known on the first
                        // tile.
                        _borderwidth = 20;
                        _lines.Initialize();
                        continue;

                    case 33:
                        this.state = 237;
                        // Cancellation is checked before each tile. A cancelled run skips the save
                        // and returns _fn without setting it.
                        if (_imageno < _numimages && !parent._cancelled) {
                            this.state = 35;
                        }
                        continue;

                    case 35:
                        this.state = 36;
                        continue;

                    case 36:
                        this.state = 53;
                        // Preview skips loading and blending entirely and only draws grey
                        // placeholders.
                        if (!_preview) {
                            this.state = 38;
                        }
                        continue;

                    case 38:
                        this.state = 39;
                        continue;

                    case 39:
                        this.state = 42;
                        // Progress is reported every 10 tiles. The zero-length Sleep yields so the
                        // status can show, and the sub resumes at state 258, which re-enters at
                        // 42.
                        if (_imageno % 10 == 0) {
                            this.state = 41;
                        }
                        continue;

                    case 41:
                        this.state = 42;
                        parent.mostCurrent._progresshelper.updateProgressStatus(processBA, parent._translations.translate("creating_poster"), (int) ((_imageno * 100) / (double) _numimages));
                        Common.Sleep(processBA, this, 0);
                        this.state = 258;
                        break;

                    case 42:
                        this.state = 43;
                        // Index of the first source image of the pair blended for this tile.
                        // Example: with 6 per step, tile 13 uses sources 2 and 3.
                        _firstimage = (int) (Common.Floor(_imageno / (double) _intermediates));
                        continue;

                    case 43:
                        this.state = 52;
                        // Frames are reloaded only when the pair changes. _im1no starting at -1
                        // forces a load for the first tile.
                        if (_im1no != _firstimage) {
                            this.state = 45;
                        }
                        continue;

                    case 45:
                        this.state = 46;
                        // a new pair of source images is needed
                        _im1no = _firstimage;
                        continue;

                    case 46:
                        this.state = 51;
                        // Past the last pair, both ends of the blend are the last image, and
                        // _firstimage is held at the last index.
                        if (_firstimage < (parent._imagemetas.getSize() - 1)) {
                            this.state = 48;
                            continue;
                        }
                        this.state = 50;
                        continue;

                    case 48:
                        this.state = 51;
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(_firstimage));
                        _im1 = parent.mostCurrent._progresshelper.drawTransformedFrame(processBA, parent.mostCurrent._progresshelper.loadFrameBitmap(processBA, _animagemeta.DirAndFilename, parent._currentproject.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._touchpoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(_firstimage + 1));
                        _im2 = parent.mostCurrent._progresshelper.drawTransformedFrame(processBA, parent.mostCurrent._progresshelper.loadFrameBitmap(processBA, _animagemeta.DirAndFilename, parent._currentproject.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._touchpoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        continue;

                    case 50:
                        this.state = 51;
                        _animagemeta = (_imagemeta) (parent._imagemetas.Get(parent._imagemetas.getSize() - 1));
                        _im2 = parent.mostCurrent._progresshelper.drawTransformedFrame(processBA, parent.mostCurrent._progresshelper.loadFrameBitmap(processBA, _animagemeta.DirAndFilename, parent._currentproject.reqReduceScale, _dummy, true), _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, parent._touchpoint, 1f, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1f, false);
                        // _im1 takes _im2's bitmap so that both blend inputs are the last frame.
                        _im1.Initialize3(_im2.getObject());
                        _firstimage = parent._imagemetas.getSize() - 1;
                        continue;

                    case 51:
                        this.state = 52;
                        continue;

                    case 52:
                        this.state = 53;
                        continue;

                    case 53:
                        this.state = 54;
                        // Number of steps this tile lies past its first source image. Example: 13
                        // - 2*6 = 1.
                        _astep = (int) (_imageno - _firstimage * _intermediates);
                        continue;

                    case 54:
                        this.state = 113;
                        // Layout is computed once, on the first tile. _imsize.x is no longer -1
                        // after that.
                        if (_imsize.x == -1) {
                            this.state = 56;
                        }
                        continue;

                    case 56:
                        this.state = 57;
                        continue;

                    case 57:
                        this.state = 62;
                        if (_preview) {
                            this.state = 59;
                            continue;
                        }
                        this.state = 61;
                        continue;

                    case 59:
                        this.state = 62;
                        // Preview loads no frames, so the tile shape comes from the target crop
                        // instead of _im1.
                        _imsize.x = parent._currentproject.targetCrop.getWidth();
                        _imsize.y = parent._currentproject.targetCrop.getHeight();
                        continue;

                    case 61:
                        this.state = 62;
                        _imsize.x = _im1.getWidth();
                        _imsize.y = _im1.getHeight();
                        continue;

                    case 62:
                        this.state = 63;
                        _aspect = (float) (_imsize.x / (double) _imsize.y);
                        // Picks a tile width so that _numimages tiles of this aspect roughly fill
                        // the area. Example: a 2000x1000 area, aspect 1.5 and 30 images give
                        // sqrt(2000000*1.5/30 + 1), about 316, so tiles are 316x210 with 6 per
                        // row.
                        _displaysize.x = (int) (Common.Sqrt(_area.getHeight() * _area.getWidth() * _aspect / (double) _numimages + 1));
                        _displaysize.y = (int) (_displaysize.x / (double) _aspect);
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        // This is the bottom-right corner of the last tile, not its centre. With
                        // the example above, the last tile's bottom edge is 210 + 4*210 = 1050,
                        // which is past a bottom of 1000, so the tiles must shrink.
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, _area.getLeft() + _displaysize.x + (_numimages - 1) % _numhoriz * _displaysize.x, (float) (_area.getTop() + _displaysize.y + Common.Floor((_numimages - 1) / (double) _numhoriz) * _displaysize.y));
                        continue;

                    // This loop checks a corner computed with the size from before the last
                    // decrement, so it always exits one step below the first size that fits.
                    // Example: if 300 fits but 301 does not, the loop exits with 299, and the +1
                    // below restores 300.
                    case 63:
                        // shrink the tiles until the last one fits inside the area
                        this.state = 66;
                        if (_curpos.x > _area.getRight() || _curpos.y > _area.getBottom()) {
                            this.state = 65;
                        }
                        continue;

                    case 65:
                        this.state = 63;
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, _area.getLeft() + _displaysize.x + (_numimages - 1) % _numhoriz * _displaysize.x, (float) (_area.getTop() + _displaysize.y + Common.Floor((_numimages - 1) / (double) _numhoriz) * _displaysize.y));
                        _displaysize.x = _displaysize.x - 1;
                        _displaysize.y = (int) (_displaysize.x / (double) _aspect);
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        continue;

                    case 66:
                        this.state = 67;
                        // This undoes the extra decrement the shrink loop makes on its final pass.
                        // _numhoriz still matches the smaller size, so it is recomputed below.
                        _displaysize.x = _displaysize.x + 1;
                        _displaysize.y = (int) (_displaysize.x / (double) _aspect);
                        continue;

                    case 67:
                        this.state = 72;
                        if ((parent._currentproject.posterType).equals("spiral")) {
                            this.state = 69;
                            continue;
                        }
                        this.state = 71;
                        continue;

                    case 69:
                        this.state = 72;
                        // Spiral lines are 5% of the shorter tile side and other types 10%.
                        // Example: a 300x200 tile gives 10 or 20.
                        _borderwidth = (int) (Common.Min(_displaysize.x, _displaysize.y) * 0.05);
                        continue;

                    case 71:
                        this.state = 72;
                        _borderwidth = (int) (Common.Min(_displaysize.x, _displaysize.y) * 0.1);
                        continue;

                    case 72:
                        this.state = 73;
                        _numhoriz = (int) (Common.Floor(_area.getWidth() / (double) _displaysize.x));
                        // The tile count is changed only here, on the first tile, before any later
                        // tile uses it. The loop bound at the top re-reads _numimages, so the new
                        // count takes effect for the whole run.
                        _remainder = _numimages % _numhoriz;
                        continue;

                    case 73:
                        // round the image count to whole rows
                        this.state = 82;
                        if (_remainder != 0) {
                            this.state = 75;
                        }
                        continue;

                    case 75:
                        this.state = 76;
                        continue;

                    case 76:
                        this.state = 81;
                        // Drop a short last row, or pad it to a full row when it is at least half
                        // full. Example: 30 tiles at 7 per row leaves 2, so the count becomes 28.
                        // At 8 per row it leaves 6, so the count becomes 32.
                        if (_remainder < _numhoriz / (double) 2) {
                            this.state = 78;
                            continue;
                        }
                        this.state = 80;
                        continue;

                    case 78:
                        this.state = 81;
                        _numimages = _numimages - _remainder;
                        continue;

                    case 80:
                        this.state = 81;
                        _numimages = _numimages + _numhoriz - _remainder;
                        continue;

                    case 81:
                        this.state = 82;
                        // Recomputed so the source images still span the adjusted tile count from
                        // first to last.
                        _intermediates = (float) ((_numimages - 1) / (double) (parent._imagemetas.getSize() - 1));
                        continue;

                    case 82:
                        this.state = 83;
                        // Exact, because the count is now a whole multiple of the row length.
                        _numvert = (int) (_numimages / (double) _numhoriz);
                        continue;

                    case 83:
                        this.state = 86;
                        // With two columns or fewer there is no spreading, and the horizontal gap
                        // stays 0. Example: a width of 2000 with 6 tiles of 316 gives 104/5 = 20.8
                        // per gap.
                        if (_numhoriz > 2) {
                            this.state = 85;
                        }
                        continue;

                    case 85:
                        this.state = 86;
                        _horizgap = (float) ((_area.getWidth() - _numhoriz * _displaysize.x) / (double) (_numhoriz - 1));
                        continue;

                    case 86:
                        this.state = 89;
                        if (_numvert > 2) {
                            this.state = 88;
                        }
                        continue;

                    case 88:
                        this.state = 89;
                        _vertgap = (float) ((_area.getHeight() - _numvert * _displaysize.y) / (double) (_numvert - 1));
                        continue;

                    case 89:
                        this.state = 109;
                        // gap_same evens out the two gaps by narrowing the area on the axis with
                        // the larger gap. gap_diff keeps both gaps. none packs the tiles with no
                        // gap and centres the block. Any other value keeps the gaps as computed.
                        switch (BA.switchObjectToInt(parent._currentproject.posterGaps, "gap_same", "gap_diff", "none")) {
                            case 0:
                                this.state = 91;
                                continue;
                            case 1:
                                this.state = 99;
                                continue;
                            case 2:
                                this.state = 101;
                                continue;
                            default:
                                continue;
                        }

                    case 91:
                        this.state = 92;
                        continue;

                    case 92:
                        this.state = 97;
                        if (_horizgap < _vertgap) {
                            this.state = 94;
                            continue;
                        }
                        this.state = 96;
                        continue;

                    case 94:
                        this.state = 97;
                        // Half of the surplus spacing comes off each end, so the block stays
                        // centred. The bottom is re-derived from the canvas size and the border
                        // rather than from the old bottom.
                        _area.setTop((int) (_area.getTop() + (_vertgap - _horizgap) * (_numvert - 1) / (double) 2));
                        _area.setBottom((int) (parent._currentproject.posterCanvasSize.y - parent._currentproject.posterBorderWidth - (_vertgap - _horizgap) * (_numvert - 1) / (double) 2));
                        continue;

                    case 96:
                        this.state = 97;
                        _area.setLeft((int) (_area.getLeft() + (_horizgap - _vertgap) * (_numhoriz - 1) / (double) 2));
                        _area.setRight((int) (parent._currentproject.posterCanvasSize.x - parent._currentproject.posterBorderWidth - (_horizgap - _vertgap) * (_numhoriz - 1) / (double) 2));
                        continue;

                    case 97:
                        this.state = 109;
                        _horizgap = (float) (Common.Min(_horizgap, _vertgap));
                        _vertgap = _horizgap;
                        continue;

                    case 99:
                        this.state = 109;
                        continue;

                    case 101:
                        this.state = 102;
                        // The area shrinks by half the total gap on each side so that gapless
                        // tiles stay centred. A negative edge is only logged, and layout
                        // continues.
                        _area.setLeft((int) (_area.getLeft() + _horizgap * (_numhoriz - 1) / (double) 2));
                        _area.setTop((int) (_area.getTop() + _vertgap * (_numvert - 1) / (double) 2));
                        continue;

                    case 102:
                        this.state = 105;
                        if (_area.getLeft() < 0) {
                            this.state = 104;
                        }
                        continue;

                    case 104:
                        this.state = 105;
                        parent.mostCurrent._commonmodule.logMessage(processBA, "error: area.left<0: " + BA.NumberToString(_area.getLeft()) + "," + BA.NumberToString(_horizgap) + "," + BA.NumberToString(_numhoriz));
                        continue;

                    case 105:
                        this.state = 108;
                        if (_area.getTop() < 0) {
                            this.state = 107;
                        }
                        continue;

                    case 107:
                        this.state = 108;
                        parent.mostCurrent._commonmodule.logMessage(processBA, "error: area.top<0: " + BA.NumberToString(_area.getTop()) + "," + BA.NumberToString(_vertgap) + "," + BA.NumberToString(_numvert));
                        continue;

                    case 108:
                        this.state = 109;
                        _area.setRight((int) (parent._currentproject.posterCanvasSize.x - parent._currentproject.posterBorderWidth - _horizgap * (_numhoriz - 1) / (double) 2));
                        _area.setBottom((int) (parent._currentproject.posterCanvasSize.y - parent._currentproject.posterBorderWidth - _vertgap * (_numvert - 1) / (double) 2));
                        // Gaps are zeroed only after the area has been recentred with them.
                        _horizgap = 0f;
                        _vertgap = 0f;
                        continue;

                    case 109:
                        this.state = 112;
                        if ((parent._currentproject.posterType).equals("spiral")) {
                            this.state = 111;
                        }
                        continue;

                    case 111:
                        this.state = 112;
                        // The spiral bounds are in grid cells, not pixels: right is the column
                        // count and bottom is the row count.
                        _spiralrect.Initialize(0, 0, _numhoriz, _numvert);
                        continue;

                    case 112:
                        this.state = 113;
                        continue;

                    case 113:
                        this.state = 197;
                        // An unknown type is logged, and the tile is drawn at whatever _curpos
                        // already holds.
                        switch (BA.switchObjectToInt(parent._currentproject.posterType, "left_right", "snake", "spiral")) {
                            case 0:
                                this.state = 115;
                                continue;
                            case 1:
                                this.state = 117;
                                continue;
                            case 2:
                                this.state = 156;
                                continue;
                            default:
                                this.state = 196;
                                continue;
                        }

                    case 115:
                        this.state = 197;
                        // The centre of a tile is its column and row times the tile size plus gap,
                        // offset by half a tile.
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _imageno % _numhoriz * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 117:
                        this.state = 118;
                        continue;

                    case 118:
                        // even rows run left to right, odd rows right to left
                        this.state = 151;
                        if (Common.Floor(_imageno / (double) _numhoriz) % 2 == 0) {
                            this.state = 120;
                            continue;
                        }
                        this.state = 139;
                        continue;

                    case 120:
                        this.state = 121;
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _imageno % _numhoriz * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 121:
                        this.state = 137;
                        if (_imageno == 0) {
                            this.state = 123;
                            continue;
                        }
                        this.state = 125;
                        continue;

                    case 123:
                        this.state = 137;
                        _drawside = 1;
                        continue;

                    case 125:
                        this.state = 126;
                        continue;

                    case 126:
                        this.state = 133;
                        // A row end takes top and right edges so the line turns down into the next
                        // row. A row start, other than the first tile, takes only the left edge.
                        if (_imageno % _numhoriz == _numhoriz - 1) {
                            this.state = 128;
                            continue;
                        }
                        if (_imageno % _numhoriz == 0) {
                            this.state = 130;
                            continue;
                        }
                        this.state = 132;
                        continue;

                    case 128:
                        this.state = 133;
                        _drawside = 3;
                        continue;

                    case 130:
                        this.state = 133;
                        _drawside = 8;
                        continue;

                    case 132:
                        this.state = 133;
                        _drawside = 1;
                        continue;

                    case 133:
                        this.state = 136;
                        // The count is a multiple of the row length, so the last tile always ends
                        // a row. On an even row it therefore carries 3 here, and removing the
                        // right edge leaves only the top.
                        if (_imageno == _numimages - 1) {
                            this.state = 135;
                        }
                        continue;

                    case 135:
                        this.state = 136;
                        _drawside = _drawside - 2;
                        continue;

                    case 136:
                        this.state = 137;
                        continue;

                    case 137:
                        this.state = 151;
                        continue;

                    case 139:
                        this.state = 140;
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + (_numhoriz - _imageno % _numhoriz - 1) * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + Common.Floor(_imageno / (double) _numhoriz) * (_displaysize.y + _vertgap)));
                        continue;

                    case 140:
                        this.state = 147;
                        if (_imageno % _numhoriz == _numhoriz - 1) {
                            // Odd rows are mirrored, so column numhoriz-1 sits at the left and
                            // gets top plus left. Column 0 sits at the right and gets only the
                            // right edge.
                            this.state = 142;
                            continue;
                        }
                        if (_imageno % _numhoriz == 0) {
                            this.state = 144;
                            continue;
                        }
                        this.state = 146;
                        continue;

                    case 142:
                        this.state = 147;
                        _drawside = 9;
                        continue;

                    case 144:
                        this.state = 147;
                        _drawside = 2;
                        continue;

                    case 146:
                        this.state = 147;
                        _drawside = 1;
                        continue;

                    case 147:
                        this.state = 150;
                        // On an odd row the last tile sits at the left end with 9. Removing the
                        // left edge leaves only the top.
                        if (_imageno == _numimages - 1) {
                            this.state = 149;
                        }
                        continue;

                    case 149:
                        this.state = 150;
                        _drawside = _drawside - 8;
                        continue;

                    case 150:
                        this.state = 151;
                        continue;

                    case 151:
                        this.state = 154;
                        // Tiles in the last row also get the bottom edge.
                        if (Common.Floor(_imageno / (double) _numhoriz) == (_numvert - 1)) {
                            this.state = 153;
                        }
                        continue;

                    case 153:
                        this.state = 154;
                        _drawside = _drawside + 4;
                        continue;

                    case 154:
                        this.state = 197;
                        continue;

                    case 156:
                        this.state = 157;
                        continue;

                    case 157:
                        // spiral direction: 0 right, 1 down, 2 left, 3 up
                        this.state = 194;
                        switch (_curdir) {
                            case 0:
                                this.state = 159;
                                continue;
                            case 1:
                                this.state = 168;
                                continue;
                            case 2:
                                this.state = 177;
                                continue;
                            case 3:
                                this.state = 186;
                                continue;
                            default:
                                continue;
                        }

                    case 159:
                        this.state = 160;
                        _spiralpos.x = _spiralpos.x + 1;
                        _drawside = 5;
                        continue;

                    case 160:
                        this.state = 163;
                        // Turn down on reaching the last column of the current ring.
                        if (_spiralpos.x == _spiralrect.getRight() - 1) {
                            this.state = 162;
                        }
                        continue;

                    case 162:
                        this.state = 163;
                        _curdir = 1;
                        _drawside = 3;
                        continue;

                    case 163:
                        this.state = 166;
                        if (_imageno == _numimages - 1) {
                            this.state = 165;
                        }
                        continue;

                    case 165:
                        this.state = 166;
                        _drawside = 7;
                        continue;

                    case 166:
                        this.state = 194;
                        continue;

                    case 168:
                        this.state = 169;
                        _spiralpos.y = _spiralpos.y + 1;
                        _drawside = 10;
                        continue;

                    case 169:
                        this.state = 172;
                        if (_spiralpos.y == _spiralrect.getBottom() - 1) {
                            this.state = 171;
                        }
                        continue;

                    case 171:
                        this.state = 172;
                        _curdir = 2;
                        _drawside = 6;
                        continue;

                    case 172:
                        this.state = 175;
                        if (_imageno == _numimages - 1) {
                            this.state = 174;
                        }
                        continue;

                    case 174:
                        this.state = 175;
                        _drawside = 14;
                        continue;

                    case 175:
                        this.state = 194;
                        continue;

                    case 177:
                        this.state = 178;
                        _spiralpos.x = _spiralpos.x - 1;
                        _drawside = 5;
                        continue;

                    case 178:
                        this.state = 181;
                        if (_spiralpos.x == _spiralrect.getLeft()) {
                            this.state = 180;
                        }
                        continue;

                    case 180:
                        this.state = 181;
                        _curdir = 3;
                        _drawside = 12;
                        continue;

                    case 181:
                        this.state = 184;
                        if (_imageno == _numimages - 1) {
                            this.state = 183;
                        }
                        continue;

                    case 183:
                        this.state = 184;
                        _drawside = 13;
                        continue;

                    case 184:
                        this.state = 194;
                        continue;

                    case 186:
                        this.state = 187;
                        _drawside = 10;
                        _spiralpos.y = _spiralpos.y - 1;
                        continue;

                    case 187:
                        this.state = 190;
                        // The upward run stops one row below the top because the top row's first
                        // cell was already visited. Shrinking the rect then starts the next ring,
                        // and the next step right lands on the new left column.
                        if (_spiralpos.y == _spiralrect.getTop() + 1) {
                            this.state = 189;
                        }
                        continue;

                    case 189:
                        // one ring done: move inwards
                        this.state = 190;
                        _drawside = 9;
                        _curdir = 0;
                        _spiralrect.setLeft(_spiralrect.getLeft() + 1);
                        _spiralrect.setRight(_spiralrect.getRight() - 1);
                        _spiralrect.setTop(_spiralrect.getTop() + 1);
                        _spiralrect.setBottom(_spiralrect.getBottom() - 1);
                        continue;

                    case 190:
                        this.state = 193;
                        if (_imageno == _numimages - 1) {
                            this.state = 192;
                        }
                        continue;

                    case 192:
                        this.state = 193;
                        _drawside = 11;
                        continue;

                    case 193:
                        this.state = 194;
                        continue;

                    case 194:
                        this.state = 197;
                        _curpos = parent.mostCurrent._commonmodule.createPointF(processBA, (float) (_area.getLeft() + _displaysize.x / (double) 2 + _spiralpos.x * (_displaysize.x + _horizgap)), (float) (_area.getTop() + _displaysize.y / (double) 2 + _spiralpos.y * (_displaysize.y + _vertgap)));
                        continue;

                    case 196:
                        this.state = 197;
                        parent.mostCurrent._commonmodule.logMessage(processBA, "Error: Unknown posterType");
                        continue;

                    case 197:
                        this.state = 236;
                        if (_preview == false) {
                            this.state = 199;
                            continue;
                        }
                        this.state = 235;
                        continue;

                    case 199:
                        this.state = 200;
                        continue;

                    case 200:
                        this.state = 217;
                        if (_filter == null) {
                            this.state = 202;
                            continue;
                        }
                        this.state = 210;
                        continue;

                    case 202:
                        this.state = 203;
                        continue;

                    case 203:
                        this.state = 208;
                        // catchState is set before entering the guarded state, so an exception
                        // thrown there is routed to state 207.
                        this.catchState = 207;
                        this.state = 205;
                        continue;

                    case 205:
                        this.state = 208;
                        this.catchState = 207;
                        // The blend weight is the fractional position between the two sources.
                        // Example: 13/6 - 2 is about 0.17. If the blend throws, the error is
                        // logged and _im keeps the previous tile's bitmap.
                        _im = parent.mostCurrent._commonmodule.blendBitmaps(processBA, _im1.Resize(_displaysize.x, _displaysize.y, true), _im2.Resize(_displaysize.x, _displaysize.y, true), (float) (_imageno / (double) _intermediates - _firstimage), parent._currentproject.backgroundColour);
                        continue;

                    case 207:
                        this.state = 208;
                        this.catchState = 0;
                        parent.mostCurrent._commonmodule.logMessage(processBA, "Error 22172:" + BA.ObjectToString(Common.LastException(processBA)));
                        continue;

                    case 208:
                        this.state = 217;
                        this.catchState = 0;
                        continue;

                    case 210:
                        this.state = 211;
                        continue;

                    case 211:
                        this.state = 216;
                        this.catchState = 215;
                        this.state = 213;
                        continue;

                    case 213:
                        this.state = 216;
                        this.catchState = 215;
                        _im = parent.mostCurrent._commonmodule.blendBitmaps(processBA, _im1.Resize(_displaysize.x, _displaysize.y, true), _im2.Resize(_displaysize.x, _displaysize.y, true), (float) (1 - _filter[_astep]), parent._currentproject.backgroundColour);
                        continue;

                    case 215:
                        this.state = 216;
                        this.catchState = 0;
                        parent.mostCurrent._commonmodule.logMessage(processBA, "Error 36272:" + BA.ObjectToString(Common.LastException(processBA)));
                        continue;

                    case 216:
                        this.state = 217;
                        this.catchState = 0;
                        continue;

                    case 217:
                        this.state = 233;
                        // Flow lines are collected only for snake and spiral posters, and only
                        // when posterFlowBorder is set.
                        if (parent._currentproject.posterType.equals("spiral") || parent._currentproject.posterType.equals("snake")) {
                            if (parent._currentproject.posterFlowBorder) {
                                this.state = 219;
                            }
                        }
                        continue;

                    case 219:
                        this.state = 220;
                        _c.Initialize2(_im.getObject());
                        // The tile's top-left on the poster, derived from its centre.
                        _topleft = parent.mostCurrent._commonmodule.createPoint(processBA, (int) (_curpos.x - _im.getWidth() / (double) 2), (int) (_curpos.y - _im.getHeight() / (double) 2));
                        continue;

                    // drawside bits: 1 top edge, 2 right edge, 4 bottom edge, 8 left edge
                    case 220:
                        this.state = 223;
                        if (Bit.And(_drawside, 1) == 1) {
                            this.state = 222;
                        }
                        continue;

                    case 222:
                        this.state = 223;
                        _aline = new CanvasWrapper.RectWrapper();
                        // Horizontal lines run half a border width past both ends so they meet the
                        // vertical lines at the corners.
                        _aline.Initialize((int) (_topleft.x + 0 - _borderwidth / (double) 2), _topleft.y + 0, (int) (_im.getWidth() + _topleft.x + _borderwidth / (double) 2), _topleft.y + 0);
                        _lines.Add(_aline.getObject());
                        continue;

                    case 223:
                        this.state = 226;
                        if (Bit.And(_drawside, 2) == 2) {
                            this.state = 225;
                        }
                        continue;

                    case 225:
                        this.state = 226;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize(_im.getWidth() + _topleft.x, (int) (_topleft.y + 0 - _borderwidth / (double) 2), _im.getWidth() + _topleft.x, (int) (_im.getHeight() + _topleft.y + _borderwidth / (double) 2));
                        _lines.Add(_aline.getObject());
                        continue;

                    case 226:
                        this.state = 229;
                        if (Bit.And(_drawside, 4) == 4) {
                            this.state = 228;
                        }
                        continue;

                    case 228:
                        this.state = 229;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize((int) (_topleft.x + 0 - _borderwidth / (double) 2), _im.getHeight() + _topleft.y, (int) (_im.getWidth() + _topleft.x + _borderwidth / (double) 2), _im.getHeight() + _topleft.y);
                        _lines.Add(_aline.getObject());
                        continue;

                    case 229:
                        this.state = 232;
                        if (Bit.And(_drawside, 8) == 8) {
                            this.state = 231;
                        }
                        continue;

                    case 231:
                        this.state = 232;
                        _aline = new CanvasWrapper.RectWrapper();
                        _aline.Initialize(_topleft.x + 0, (int) (_topleft.y + 0 - _borderwidth / (double) 2), _topleft.x + 0, (int) (_im.getHeight() + _topleft.y + _borderwidth / (double) 2));
                        _lines.Add(_aline.getObject());
                        continue;

                    case 232:
                        this.state = 233;
                        _im = _c.getBitmap();
                        continue;

                    case 233:
                        this.state = 236;
                        _imfinal = parent.mostCurrent._commonmodule.drawOntoBitmap(processBA, _im, _imfinal, _curpos, true);
                        continue;

                    case 235:
                        this.state = 236;
                        _arect.Initialize((int) (_curpos.x - _displaysize.x / (double) 2), (int) (_curpos.y - _displaysize.y / (double) 2), (int) (_curpos.x + _displaysize.x / (double) 2), (int) (_curpos.y + _displaysize.y / (double) 2));
                        // Placeholder grey level rises with the index. Example: tile 15 of 30 is
                        // level 127, and tile 0 is black.
                        _c.DrawRect(_arect.getObject(), Colors.ARGB(255, (int) ((_imageno * 255) / (double) _numimages), (int) ((_imageno * 255) / (double) _numimages), (int) ((_imageno * 255) / (double) _numimages)), true, 0f);
                        continue;

                    case 236:
                        this.state = 33;
                        // This yields after every tile. The resume lands at 259, and that is the
                        // only place _imageno advances.
                        Common.Sleep(processBA, this, 10);
                        this.state = 259;
                        break;

                    case 237:
                        this.state = 257;
                        if (_preview) {
                            this.state = 239;
                            continue;
                        }
                        this.state = 241;
                        continue;

                    case 239:
                        this.state = 257;
                        // Preview returns the canvas bitmap instead of a file name.
                        Common.ReturnFromResumableSub(this, _c.getBitmap());
                        break;

                    case 241:
                        this.state = 242;
                        continue;

                    case 242:
                        this.state = 256;
                        if (!parent._cancelled) {
                            this.state = 244;
                        }
                        continue;

                    case 244:
                        this.state = 245;
                        continue;

                    case 245:
                        this.state = 252;
                        if (_lines.getSize() > 0) {
                            this.state = 247;
                        }
                        continue;

                    case 247:
                        this.state = 248;
                        _c.Initialize2(_imfinal.getObject());
                        continue;

                    case 248:
                        this.state = 251;
                        step291 = 1;
                        // Loops i from 0 to size-1 inclusive, through states 260, 250 and 261.
                        limit291 = _lines.getSize() - 1;
                        _i = 0;
                        this.state = 260;
                        continue;

                    case 250:
                        this.state = 261;
                        _aline.setObject((Rect) (_lines.Get(_i)));
                        // Every line uses the same colour and a stroke of _borderwidth.
                        _c.DrawLine(_aline.getLeft(), _aline.getTop(), _aline.getRight(), _aline.getBottom(), parent._currentproject.posterFlowColour, _borderwidth);
                        continue;

                    case 251:
                        this.state = 252;
                        continue;

                    case 252:
                        this.state = 255;
                        // thumbs is created only together with Poster, so it is made only when
                        // Poster itself is missing.
                        if (File.Exists(parent._basedir, "Poster") == false) {
                            this.state = 254;
                        }
                        continue;

                    case 254:
                        this.state = 255;
                        File.MakeDir(parent._basedir, "Poster");
                        File.MakeDir(File.Combine(parent._basedir, "Poster"), "thumbs");
                        continue;

                    case 255:
                        this.state = 256;
                        _fn = parent.mostCurrent._commonmodule.createFileName(processBA, File.Combine(parent._basedir, "Poster"), parent._currentproject.nameL + "_poster.jpg", 31);
                        parent.mostCurrent._commonmodule.saveBitmap(processBA, _imfinal, File.Combine(parent._basedir, "Poster"), _fn);
                        // The thumbnail is built from the file just saved, so it must follow
                        // saveBitmap.
                        _createposterthumbnail(parent.mostCurrent._commonmodule.buildDirAndFilename(processBA, File.Combine(parent._basedir, "Poster"), _fn), true);
                        continue;

                    case 256:
                        this.state = 257;
                        Common.ReturnFromResumableSub(this, _fn);
                        break;

                    case 257:
                        this.state = -1;
                        continue;

                    case 258:
                        this.state = 42;
                        continue;

                    case 259:
                        this.state = 33;
                        _imageno = _imageno + 1;
                        continue;

                    case 260:
                        this.state = 251;
                        if (this.step291 > 0 && _i <= this.limit291 || this.step291 < 0 && _i >= this.limit291) {
                            this.state = 250;
                        }
                        continue;

                    case 261:
                        this.state = 260;
                        _i = _i + 0 + step291;
                        continue;

                    default:
                        continue;
                }
                return;
            }
        } catch (Exception e) {
            if (this.catchState == 0) {
                throw e;
            }
            this.state = this.catchState;
            processBA.setLastException(e);
        }
    }
}
}

/**
 * Only the locals are shown. The limit and step pairs hold loop bounds that survive across
 * resumes.
 */
public static class ResumableSub_extraVideo_compositeToSingle extends BA.ResumableSub {
int limit34;
int limit39;
int limit45;
int limit53;
int limit64;
int limit79;
int step34;
int step39;
int step45;
int step53;
int step64;
int step79;
CanvasWrapper.BitmapWrapper _im1 = null;
CanvasWrapper.BitmapWrapper _imfinal = null;
CanvasWrapper.BitmapWrapper _imtmp = null;
int _imageno = 0;
_imagemeta _animagemeta = null;
bitmaptovideo _abitmaptovideo = null;
int _i = 0;
int _p = 0;
bitmapfunctions._point[] _dummy = null;
bitmapfunctions._point _size = null;
bitmapfunctions._point _pt = null;
int _cnt = 0;
int _percent = 0;
starter parent;

public ResumableSub_extraVideo_compositeToSingle(starter parent) {
this.parent = parent;
}
}
}
