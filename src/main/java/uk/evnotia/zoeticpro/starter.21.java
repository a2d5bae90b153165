package uk.evnotia.zoeticpro;

import android.app.Service;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    public static _projectstatus _currentproject = null;
    public static List _imagemetas = null;
    public static multilingual _translations = null;
    public static bitmapfunctions _bitmaphelper = null;
    public static int _exportstate = 0;
    /**
     * Polled by the animation at each yield. When set, the video written so far is finished and
     * the animation returns false.
     */
    public static boolean _cancelled = false;
    public static bitmapfunctions._point _touchpoint = null;
    public static String _sizesuffix = "";
    public main mostCurrentmain = null;
    public commoncode mostCurrentcommoncode = null;
    public ccz mostCurrentccz = null;

    // Renders the selected photos into a video, sliding/fading each one towards its aligned position.
    public static class ResumableSub_extraVideo_AnimatePhotosToAlignmentPos extends BA.ResumableSub {
        /**
         * The bounds of each loop are kept in fields so they survive the yields inside the loop.
         */
        int limit106;
        int limit227;
        int limit252;
        int limit263;
        int limit287;
        int limit295;
        int limit44;
        int limit54;
        int limit71;
        int step106;
        int step227;
        int step252;
        int step263;
        int step287;
        int step295;
        int step44;
        int step54;
        int step71;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _imfinal = null;
        CanvasWrapper.BitmapWrapper _imfinalprev = null;
        CanvasWrapper.BitmapWrapper _imtmp = null;
        _imagemeta _animagemeta = null;
        bitmaptovideo _abitmaptovideo = null;
        /**
         * One slot per simultaneous animation. A null slot has no photo left to show.
         */
        _animateframe[] _frames = null;
        /**
         * Index of the next photo to load into a slot. It also drives the progress percentage.
         */
        int _metaimageptr = 0;
        /**
         * -1 means numSimultaneous was not reduced. Any other value is restored at the end of a
         * normal run.
         */
        int _orignumsimul = 0;
        /**
         * Set by an arrival pass that wrote no frame. It triggers the single-slot cross-fade on
         * the next written frame.
         */
        boolean _justskipped = false;
        boolean _res = false;
        bitmapfunctions._point[] _dummy = null;
        bitmapfunctions._point _size = null;
        bitmapfunctions._point _imsize = null;
        int _percent = 0;
        float _ratio = 0.0F;
        bitmapfunctions._point _pt = null;
        int _i = 0;
        int _steps = 0;
        int _j = 0;
        boolean _keepgoing = false;
        CanvasWrapper.BitmapWrapper _bmpforoutro = null;
        boolean _skipframe = false;
        bitmapfunctions._point _cropsize = null;
        float _f = 0.0F;
        int _maxsidesize = 0;
        int _maxsize = 0;
        float _scale = 0.0F;
        float _r = 0.0F;
        /**
         * Running count that sets the 1/_seq blend weight of each moving photo.
         */
        int _seq = 0;
        CanvasWrapper.BitmapWrapper _tmp = null;
        CanvasWrapper.BitmapWrapper _imfinaltmp = null;
        starter parent;

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _im1 = new CanvasWrapper.BitmapWrapper();
                                _imfinal = new CanvasWrapper.BitmapWrapper();
                                _imfinalprev = new CanvasWrapper.BitmapWrapper();
                                _imtmp = new CanvasWrapper.BitmapWrapper();
                                _animagemeta = new _imagemeta();
                                _abitmaptovideo = new bitmaptovideo();
                                starter._bitmaphelper = new bitmapfunctions();
                                _frames = new _animateframe[starter._currentproject.theExtraVideoSettings.numSimultaneous];
                                for (int i = 0; i < _frames.length; i++) {
                                    _frames[i] = new _animateframe();
                                }
                                _metaimageptr = 0;
                                _orignumsimul = -1;
                                _justskipped = false;
                                starter._exportstate = 18;
                                continue;
                            case 1:
                                state = 4;
                                // The aligned placement hands off to the composite routine and
                                // returns its boolean result. The video steps below do not run on
                                // that path.
                                if (starter._currentproject.theExtraVideoSettings.placementType.equals("aligned")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                // WaitFor resumes this method at state 292, with the routine's
                                // result in os[0].
                                Common.WaitFor("complete", starter.processBA, this,
                                        starter._extravideo_compositetosingle());
                                state = 292;
                                break;
                            case 4:
                                state = 5;
                                _abitmaptovideo._initialize(starter.processBA);
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), 0);
                                Common.Sleep(starter.processBA, this, 100);
                                state = 293;
                                break;
                            case 5:
                                state = 8;
                                // numSimultaneous is written back to the shared project, so
                                // _frames keeps the length it was created with. Loops use
                                // numSimultaneous-1 as their limit, which leaves trailing slots
                                // unused.
                                if (starter._imagemetas.getSize() < starter._currentproject.theExtraVideoSettings.numSimultaneous) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                // fewer photos than simultaneous slots: shrink temporarily, restored at the end
                                state = 8;
                                _orignumsimul = starter._currentproject.theExtraVideoSettings.numSimultaneous;
                                // Example: 3 photos and 5 slots give 2. A single photo gives 0,
                                // and every per-slot loop then runs zero times.
                                starter._currentproject.theExtraVideoSettings.numSimultaneous = starter._imagemetas.getSize() - 1;
                                continue;
                            case 8:
                                state = 9;
                                _animagemeta.Initialize();
                                // Expects at least one entry in _imagemetas, because the first
                                // photo is read unconditionally. Its fixed render sets the size of
                                // every video frame.
                                _animagemeta = (_imagemeta) starter._imagemetas.Get(0);
                                // This one reusable point array is passed to every
                                // _loadbitmapscaled call below.
                                _dummy = new bitmapfunctions._point[1];
                                for (int i = 0; i < _dummy.length; i++) {
                                    _dummy[i] = new bitmapfunctions._point();
                                }
                                _dummy[0].Initialize();
                                starter._bitmaphelper._initialize(starter.processBA);
                                _size = new bitmapfunctions._point();
                                _size.Initialize();
                                continue;
                            case 9:
                                state = 12;
                                // Any existing output is removed before the encoder opens the same
                                // path.
                                if (File.Exists(starter._currentproject.theExtraVideoSettings.fn.Dir,
                                        starter._currentproject.theExtraVideoSettings.fn.Filename)) {
                                    state = 11;
                                }
                                continue;
                            case 11:
                                state = 12;
                                File.Delete(starter._currentproject.theExtraVideoSettings.fn.Dir,
                                        starter._currentproject.theExtraVideoSettings.fn.Filename);
                                continue;
                            case 12:
                                state = 13;
                                _imsize = new bitmapfunctions._point();
                                _percent = 0;
                                _ratio = 0.0F;
                                _imtmp = ccz._loadbitmapscaled(starter.processBA, _animagemeta.DirAndFilename,
                                        starter._currentproject.reqReduceScale, _dummy, true);
                                // Per the argument order seen at state 109, this draws the first
                                // photo at full ratio, alpha and size at its fixed position.
                                _im1 = ccz._renderfixedbitmap(starter.processBA, _imtmp,
                                        _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
                                        _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint,
                                        commoncode._createpointf(starter.processBA, 0.0F, 0.0F), 0.0F, starter._touchpoint,
                                        1.0F, 1.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                _size.x = _im1.getWidth();
                                _size.y = _im1.getHeight();
                                continue;
                            case 13:
                                state = 288;
                                // bps is multiplied by 1,000,000, so 8 becomes 8,000,000. If the
                                // encoder does not start, every frame step is skipped and the run
                                // goes straight to the numSimultaneous restore.
                                if (_abitmaptovideo._startencoder(
                                        File.Combine(starter._currentproject.theExtraVideoSettings.fn.Dir,
                                                starter._currentproject.theExtraVideoSettings.fn.Filename),
                                        _size, true, true, starter._currentproject.theExtraVideoSettings.FPS,
                                        starter._currentproject.theExtraVideoSettings.bps * 1000000, 2)) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 16;
                                // The suffix uses the size the encoder reports, which may differ
                                // from _size. Example: " (1920x1080)".
                                _pt = _abitmaptovideo._getvideosize();
                                starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x"
                                        + BA.NumberToString(_pt.y) + ")";
                                _percent = 0;
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), _percent);
                                continue;
                            case 16:
                                state = 33;
                                if (starter._currentproject.theExtraVideoSettings.blankAtStart != 0) {
                                    state = 18;
                                }
                                continue;
                            case 18:
                                state = 19;
                                _im1 = commoncode._createfilledbitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(),
                                        starter._currentproject.backgroundColour);
                                continue;
                            case 19:
                                // blank frames at the start
                                state = 32;
                                step44 = 1;
                                // blankAtStart counts frames, not seconds: a value of 5 writes 5
                                // background frames.
                                limit44 = starter._currentproject.theExtraVideoSettings.blankAtStart - 1;
                                _i = 0;
                                state = 294;
                                continue;
                            case 21:
                                state = 22;
                                _abitmaptovideo._addframe(_im1);
                                continue;
                            case 22:
                                state = 31;
                                // Every 10 frames the method yields with Sleep(0) so the UI thread
                                // can update and set _cancelled.
                                if (_i % 10 == 0) {
                                    state = 24;
                                }
                                continue;
                            case 24:
                                state = 25;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 296;
                                break;
                            case 25:
                                state = 30;
                                if (starter._cancelled) {
                                    state = 27;
                                }
                                continue;
                            // Cancelling here leaves only the blank-frame loop. State 72 then
                            // finishes the file and returns false.
                            case 27:
                                state = 30;
                                state = 32;
                                continue;
                            case 30:
                                state = 31;
                                continue;
                            case 31:
                                state = 295;
                                continue;
                            case 32:
                                state = 33;
                                // Because the blank frames replaced _im1 with a plain background,
                                // the first photo is drawn again from _imtmp.
                                _im1 = ccz._renderfixedbitmap(starter.processBA, _imtmp,
                                        _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
                                        _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint,
                                        commoncode._createpointf(starter.processBA, 0.0F, 0.0F), 0.0F, starter._touchpoint,
                                        1.0F, 0.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 33:
                                state = 52;
                                if (starter._currentproject.theExtraVideoSettings.pauseAtStart != 0) {
                                    state = 35;
                                    continue;
                                }
                                state = 51;
                                continue;
                            case 35:
                                state = 36;
                                continue;
                            case 36:
                                // hold the first photo for pauseAtStart seconds
                                state = 49;
                                step54 = 1;
                                // FPS 30 with a 2-second pause gives limit 59, which writes 60
                                // frames.
                                limit54 = starter._currentproject.theExtraVideoSettings.FPS
                                        * starter._currentproject.theExtraVideoSettings.pauseAtStart - 1;
                                _steps = 0;
                                state = 297;
                                continue;
                            case 38:
                                state = 39;
                                continue;
                            case 39:
                                state = 48;
                                if (_steps % starter._currentproject.theExtraVideoSettings.FPS == 0) {
                                    state = 41;
                                }
                                continue;
                            case 41:
                                state = 42;
                                Common.Sleep(starter.processBA, this, 100);
                                state = 299;
                                break;
                            case 42:
                                state = 47;
                                if (starter._cancelled) {
                                    state = 44;
                                }
                                continue;
                            case 44:
                                state = 47;
                                state = 49;
                                continue;
                            case 47:
                                state = 48;
                                continue;
                            case 48:
                                state = 298;
                                _abitmaptovideo._addframe(_im1);
                                continue;
                            case 49:
                                state = 52;
                                // After the start pause the first photo is already in the
                                // composite, so the pointer starts at 1 and that photo is not
                                // animated again.
                                _imfinal.Initialize3(_im1.getObject());
                                _metaimageptr = 1;
                                continue;
                            case 51:
                                state = 52;
                                // Without a start pause the composite begins as background, and
                                // the first photo animates in like the rest.
                                _imfinal = commoncode._createfilledbitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(),
                                        starter._currentproject.backgroundColour);
                                continue;
                            case 52:
                                state = 53;
                                // Adding 1 to the divisor keeps progress below 100 until the outro
                                // sets it. Example: 9 photos with pointer 3 give 30.
                                _percent = (int) (100.0 * _metaimageptr / (starter._imagemetas.getSize() + 1));
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), _percent);
                                Common.Sleep(starter.processBA, this, 0);
                                state = 300;
                                break;
                            case 53:
                                // prepare the frames that animate at the same time
                                state = 68;
                                step71 = 1;
                                limit71 = starter._currentproject.theExtraVideoSettings.numSimultaneous - 1;
                                _j = 0;
                                state = 301;
                                continue;
                            case 55:
                                state = 56;
                                continue;
                            case 56:
                                state = 67;
                                // Slots beyond the number of remaining photos are set to null at
                                // state 66.
                                if (starter._imagemetas.getSize() > _metaimageptr) {
                                    state = 58;
                                    continue;
                                }
                                state = 66;
                                continue;
                            case 58:
                                state = 59;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 303;
                                break;
                            case 59:
                                state = 64;
                                if (starter._currentproject.theExtraVideoSettings.percentTimeRising == 0) {
                                    state = 61;
                                    continue;
                                }
                                state = 63;
                                continue;
                            case 61:
                                state = 64;
                                _frames[_j].sizePercent = 100;
                                _frames[_j].sizeStep = 0;
                                continue;
                            case 63:
                                state = 64;
                                // Growth runs over percentTimeRising percent of the move, from 10%
                                // up to the 100% cap applied later. Example: 40 intermediates at
                                // 25% gives 100 / 10 = a step of 10 per frame. A percentTimeRising
                                // of 0 shows the photo at full size immediately.
                                _frames[_j].sizeStep = (int) (100.0 / (starter._currentproject.theExtraVideoSettings.numIntermediates
                                        * starter._currentproject.theExtraVideoSettings.percentTimeRising / 100.0));
                                _frames[_j].sizePercent = 10;
                                continue;
                            case 64:
                                state = 67;
                                _frames[_j].rotation = starter._randomrotation(starter._currentproject.theExtraVideoSettings.RndRotate);
                                _imsize = commoncode._getimagesize(starter.processBA,
                                        _frames[_j].anImageMeta.DirAndFilename, -1);
                                _frames[_j].startingPos = starter._calcstartingpos(_metaimageptr, _size, _imsize,
                                        starter._currentproject.theExtraVideoSettings.placementType, false, 1.0F);
                                _frames[_j].theBitmap = ccz._loadbitmapscaled(starter.processBA,
                                        _frames[_j].anImageMeta.DirAndFilename, starter._currentproject.reqReduceScale, _dummy, true);
                                continue;
                            case 66:
                                state = 67;
                                _frames[_j] = (_animateframe) Common.Null;
                                continue;
                            case 67:
                                state = 302;
                                // The pointer advances even when a slot got no photo, which is how
                                // it can exceed the photo count. State 209 tests for that to end
                                // the loop.
                                _metaimageptr++;
                                continue;
                            case 68:
                                state = 69;
                                _keepgoing = true;
                                _bmpforoutro = new CanvasWrapper.BitmapWrapper();
                                _skipframe = false;
                                continue;
                            case 69:
                                // main loop: one video frame per pass
                                state = 267;
                                if (_keepgoing) {
                                    state = 71;
                                }
                                continue;
                            case 71:
                                state = 72;
                                _keepgoing = false;
                                _skipframe = false;
                                continue;
                            case 72:
                                state = 75;
                                // Checked once per pass before any frame is drawn. Cancelling
                                // finishes the partial video, hides the preview and returns false.
                                if (starter._cancelled) {
                                    state = 74;
                                }
                                continue;
                            case 74:
                                state = 75;
                                _abitmaptovideo._finishvideo();
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, false);
                                break;
                            case 75:
                                state = 76;
                                _percent = (int) (100.0 * _metaimageptr / (starter._imagemetas.getSize() + 1));
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), _percent);
                                continue;
                            case 76:
                                state = 187;
                                step106 = 1;
                                limit106 = starter._currentproject.theExtraVideoSettings.numSimultaneous - 1;
                                _i = 0;
                                state = 304;
                                continue;
                            case 78:
                                state = 79;
                                Common.Sleep(starter.processBA, this, 0);
                                state = 306;
                                break;
                            case 79:
                                state = 186;
                                if (_frames[_i] != null) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 82;
                                continue;
                            case 82:
                                state = 185;
                                // A slot with a negative frameNo is still waiting out its
                                // staggered start. It only counts up and keeps the loop alive.
                                if (_frames[_i].frameNo < 0) {
                                    state = 84;
                                    continue;
                                }
                                state = 86;
                                continue;
                            case 84:
                                // not started yet
                                state = 185;
                                _frames[_i].frameNo = _frames[_i].frameNo + 1;
                                _keepgoing = true;
                                continue;
                            case 86:
                                state = 87;
                                continue;
                            case 87:
                                state = 184;
                                // Reaching numIntermediates means the photo has arrived, and it is
                                // merged at state 155.
                                if (_frames[_i].frameNo < starter._currentproject.theExtraVideoSettings.numIntermediates) {
                                    state = 89;
                                    continue;
                                }
                                state = 155;
                                continue;
                            case 89:
                                state = 90;
                                continue;
                            case 90:
                                state = 123;
                                if (starter._currentproject.theExtraVideoSettings.placementType.equals("aligned")) {
                                    state = 92;
                                    continue;
                                }
                                state = 94;
                                continue;
                            case 92:
                                state = 123;
                                _ratio = 1.0F;
                                continue;
                            case 94:
                                state = 95;
                                continue;
                            case 95:
                                state = 122;
                                // Frames before slideIn are sliding in from an edge of the crop.
                                // Later frames move toward their fixed position.
                                if (_frames[_i].frameNo >= starter._currentproject.theExtraVideoSettings.slideIn) {
                                    state = 97;
                                    continue;
                                }
                                state = 111;
                                continue;
                            case 97:
                                state = 98;
                                continue;
                            case 98:
                                state = 109;
                                // The last numStepsToInvisible+1 moving steps are drawn exactly at
                                // the target. With numIntermediates 30 and numStepsToInvisible 5,
                                // that is from frame 24 on.
                                if (_frames[_i].frameNo >= starter._currentproject.theExtraVideoSettings.numIntermediates - 1
                                        - starter._currentproject.theExtraVideoSettings.numStepsToInvisible) {
                                    state = 100;
                                    continue;
                                }
                                state = 102;
                                continue;
                            case 100:
                                state = 109;
                                _ratio = 1.0F;
                                continue;
                            case 102:
                                state = 103;
                                continue;
                            case 103:
                                state = 108;
                                if (starter._currentproject.theExtraVideoSettings.filter.equals("constant")) {
                                    state = 105;
                                    continue;
                                }
                                state = 107;
                                continue;
                            case 105:
                                // linear movement
                                state = 108;
                                // The denominator cannot be zero when this runs. If
                                // numIntermediates - numStepsToInvisible - slideIn were 0 or 1,
                                // the test above would already send every frame to ratio 1.
                                // Example: slideIn 5, numIntermediates 30, numStepsToInvisible 5
                                // gives a denominator of 20, and frame 15 gives ratio 0.5.
                                _ratio = (float) ((double) (_frames[_i].frameNo - starter._currentproject.theExtraVideoSettings.slideIn)
                                        / (starter._currentproject.theExtraVideoSettings.numIntermediates
                                        - starter._currentproject.theExtraVideoSettings.numStepsToInvisible
                                        - starter._currentproject.theExtraVideoSettings.slideIn));
                                continue;
                            case 107:
                                // eased movement along a quarter sine (degrees to radians)
                                state = 108;
                                // Uses the same fraction as the linear case, passed through
                                // sin(90° x), so it starts fast and slows on arrival. At x = 0.5
                                // the ratio is sin 45° ≈ 0.707 instead of 0.5.
                                _ratio = (float) Common.Sin(90.0 * (_frames[_i].frameNo - starter._currentproject.theExtraVideoSettings.slideIn)
                                        / (starter._currentproject.theExtraVideoSettings.numIntermediates
                                        - starter._currentproject.theExtraVideoSettings.numStepsToInvisible
                                        - starter._currentproject.theExtraVideoSettings.slideIn) / 57.2958);
                                continue;
                            case 108:
                                state = 109;
                                continue;
                            case 109:
                                state = 122;
                                _frames[_i].theRender = ccz._renderfixedbitmap(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, _frames[_i].anImageMeta.theFixParas.angle,
                                        _frames[_i].anImageMeta.theFixParas.newPoint, _frames[_i].startingPos, _frames[_i].rotation,
                                        starter._touchpoint, _ratio, 0.0F, _frames[_i].curAlpha,
                                        (float) (_frames[_i].sizePercent / 100.0),
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 111:
                                // sliding in from an edge of the target crop
                                state = 112;
                                _cropsize = new bitmapfunctions._point();
                                _f = 0.0F;
                                _cropsize.x = starter._currentproject.targetCrop.getRight() - starter._currentproject.targetCrop.getLeft();
                                _cropsize.y = starter._currentproject.targetCrop.getBottom() - starter._currentproject.targetCrop.getTop();
                                // _f converts crop coordinates to output pixels, so _maxsidesize
                                // always comes to 0.2 * maxOutputDimension. Example:
                                // maxOutputDimension 2000 gives 400, and a 4000-pixel-wide bitmap
                                // then gets _scale 0.1.
                                _f = (float) (starter._currentproject.maxOutputDimension
                                        / Common.Max(_cropsize.x, _cropsize.y));
                                _maxsidesize = (int) (_f * Common.Max(_cropsize.x, _cropsize.y) * 0.2);
                                _maxsize = (int) Common.Max(_frames[_i].theBitmap.getWidth(),
                                        _frames[_i].theBitmap.getHeight());
                                _scale = (float) ((double) _maxsidesize / _maxsize);
                                _imsize = commoncode._createpoint(starter.processBA,
                                        (int) (_frames[_i].theBitmap.getWidth() * _scale),
                                        (int) (_frames[_i].theBitmap.getHeight() * _scale));
                                _r = 0.0F;
                                // slideIn cannot be 0 here, because with slideIn 0 every frameNo
                                // is >= slideIn and this branch is never taken. _r runs from 0 up
                                // to (slideIn-1)/slideIn.
                                _r = (float) ((double) _frames[_i].frameNo / starter._currentproject.theExtraVideoSettings.slideIn);
                                continue;
                            case 112:
                                state = 121;
                                switch (BA.switchObjectToInt(starter._currentproject.theExtraVideoSettings.placementType,
                                        "left", "right", "bottom", "top")) {
                                    case 0:
                                        state = 114;
                                        continue;
                                    case 1:
                                        state = 116;
                                        continue;
                                    case 2:
                                        state = 118;
                                        continue;
                                    case 3:
                                        state = 120;
                                        continue;
                                    default:
                                        continue;
                                }
                            case 114:
                                state = 121;
                                // The slide distance _r*_imsize is in output pixels, and dividing
                                // by _f turns it back into crop units. Example: _imsize.x 400 and
                                // _f 2 move the frame up to 200 units in from the left edge,
                                // centred vertically.
                                _frames[_i].startingPos.x = (float) ((double) (_r * _imsize.x) / _f
                                        + starter._currentproject.targetCrop.getLeft());
                                _frames[_i].startingPos.y = (float) ((double) starter._currentproject.targetCrop.getTop()
                                        + starter._currentproject.targetCrop.getHeight() / 2.0);
                                continue;
                            case 116:
                                state = 121;
                                _frames[_i].startingPos.x = (float) (starter._currentproject.targetCrop.getRight()
                                        - (double) (_r * _imsize.x) / _f);
                                _frames[_i].startingPos.y = (float) ((double) starter._currentproject.targetCrop.getTop()
                                        + starter._currentproject.targetCrop.getHeight() / 2.0);
                                continue;
                            case 118:
                                state = 121;
                                _frames[_i].startingPos.x = (float) ((starter._currentproject.targetCrop.getRight()
                                        + starter._currentproject.targetCrop.getLeft()) / 2.0);
                                _frames[_i].startingPos.y = (float) (starter._currentproject.targetCrop.getBottom()
                                        - (double) (_r * _imsize.y) / _f);
                                continue;
                            case 120:
                                state = 121;
                                _frames[_i].startingPos.x = (float) ((starter._currentproject.targetCrop.getRight()
                                        + starter._currentproject.targetCrop.getLeft()) / 2.0);
                                _frames[_i].startingPos.y = (float) (starter._currentproject.targetCrop.getTop()
                                        + (double) (_r * _imsize.y) / _f);
                                continue;
                            case 121:
                                state = 122;
                                // sizePercent is fixed for the whole slide, with sizeStep 0.
                                // Example: _scale 0.1 and _f 2 give 5%. startingPos is changed in
                                // place, so the later move toward the target begins where the
                                // slide ended.
                                _frames[_i].sizePercent = (int) ((double) (100.0F * _scale) / _f);
                                _frames[_i].sizeStep = 0;
                                // Drawn unrotated at startingPos with ratio 0 and the configured
                                // alpha, so only the slide moves the photo.
                                _frames[_i].theRender = ccz._renderfixedbitmap(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, 0.0F,
                                        commoncode._createpointf(starter.processBA, 0.0F, 0.0F),
                                        _frames[_i].startingPos, 0.0F, starter._touchpoint,
                                        0.0F, 0.0F, starter._currentproject.theExtraVideoSettings.alpha,
                                        (float) ((double) _scale / _f),
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                continue;
                            case 122:
                                state = 123;
                                continue;
                            case 123:
                                state = 126;
                                // A missing render only reports the error, and the step continues.
                                if (_frames[_i].theRender == null) {
                                    state = 125;
                                }
                                continue;
                            case 125:
                                state = 126;
                                commoncode._showerror(starter.processBA, "Error 1214");
                                continue;
                            case 126:
                                // fade in, hold, or fade out
                                state = 147;
                                // Alpha is updated after this step's render, so each frame is
                                // drawn with the alpha from the previous step. A photo that starts
                                // at curAlpha 0 is therefore invisible on its first drawn frame.
                                if (_frames[_i].frameNo < starter._currentproject.theExtraVideoSettings.numStepsToAlpha) {
                                    state = 128;
                                    continue;
                                }
                                if (_frames[_i].frameNo >= starter._currentproject.theExtraVideoSettings.numIntermediates
                                        - starter._currentproject.theExtraVideoSettings.numStepsToInvisible) {
                                    // A zero numStepsToInvisible skips the fade-out, which also
                                    // keeps the division at state 140 from being by zero.
                                    if (starter._currentproject.theExtraVideoSettings.numStepsToInvisible != 0) {
                                        state = 140;
                                        continue;
                                    }
                                }
                                state = 138;
                                continue;
                            case 128:
                                state = 129;
                                continue;
                            case 129:
                                state = 136;
                                if (_frames[_i].curAlpha < starter._currentproject.theExtraVideoSettings.alpha) {
                                    state = 131;
                                }
                                continue;
                            case 131:
                                state = 132;
                                // The fade-in adds alpha/numStepsToAlpha per step and is clamped
                                // just below. Example: alpha 0.8 over 4 steps adds 0.2 per step.
                                _frames[_i].curAlpha = (float) ((double) _frames[_i].curAlpha
                                        + (double) starter._currentproject.theExtraVideoSettings.alpha
                                        / starter._currentproject.theExtraVideoSettings.numStepsToAlpha);
                                continue;
                            case 132:
                                state = 135;
                                if (_frames[_i].curAlpha > starter._currentproject.theExtraVideoSettings.alpha) {
                                    state = 134;
                                }
                                continue;
                            case 134:
                                state = 135;
                                _frames[_i].curAlpha = starter._currentproject.theExtraVideoSettings.alpha;
                                continue;
                            case 135:
                                state = 136;
                                continue;
                            case 136:
                                state = 147;
                                continue;
                            case 138:
                                state = 147;
                                _frames[_i].curAlpha = starter._currentproject.theExtraVideoSettings.alpha;
                                continue;
                            case 140:
                                state = 141;
                                _frames[_i].curAlpha = (float) ((double) _frames[_i].curAlpha
                                        - (double) starter._currentproject.theExtraVideoSettings.alpha
                                        / starter._currentproject.theExtraVideoSettings.numStepsToInvisible);
                                continue;
                            case 141:
                                state = 146;
                                // The first photo never fades out. Later photos stop fading at
                                // alpha/(imageNo-1): with alpha 0.9 and imageNo 4 the floor is
                                // 0.3. Because imageNo 1 is sent elsewhere, the division never
                                // sees zero.
                                if (_frames[_i].imageNo == 1) {
                                    state = 143;
                                    continue;
                                }
                                if ((double) _frames[_i].curAlpha < (double) starter._currentproject.theExtraVideoSettings.alpha
                                        / (_frames[_i].imageNo - 1)) {
                                    state = 145;
                                }
                                continue;
                            case 143:
                                state = 146;
                                _frames[_i].curAlpha = starter._currentproject.theExtraVideoSettings.alpha;
                                continue;
                            case 145:
                                state = 146;
                                _frames[_i].curAlpha = (float) ((double) starter._currentproject.theExtraVideoSettings.alpha
                                        / (_frames[_i].imageNo - 1));
                                continue;
                            case 146:
                                state = 147;
                                continue;
                            case 147:
                                state = 148;
                                _frames[_i].sizePercent = _frames[_i].sizePercent + _frames[_i].sizeStep;
                                continue;
                            case 148:
                                state = 153;
                                // Growth stops at 100%.
                                if (_frames[_i].sizePercent > 100) {
                                    state = 150;
                                }
                                continue;
                            case 150:
                                state = 153;
                                _frames[_i].sizePercent = 100;
                                continue;
                            case 153:
                                state = 184;
                                _frames[_i].frameNo = _frames[_i].frameNo + 1;
                                _keepgoing = true;
                                continue;
                            case 155:
                                // frame has arrived: merge it into the accumulated image and load the next photo
                                state = 156;
                                // When a photo arrives it is drawn once at full ratio, alpha and
                                // size, then merged. _skipframe stops this pass from writing a
                                // video frame.
                                _frames[_i].theRender = ccz._renderfixedbitmap(starter.processBA,
                                        _frames[_i].theBitmap, _frames[_i].anImageMeta.theFixParas.rotationPoint,
                                        _frames[_i].anImageMeta.theFixParas.scale, _frames[_i].anImageMeta.theFixParas.angle,
                                        _frames[_i].anImageMeta.theFixParas.newPoint, _frames[_i].startingPos, _frames[_i].rotation,
                                        starter._touchpoint, 1.0F, 0.0F, 1.0F, 1.0F,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null));
                                _skipframe = true;
                                continue;
                            case 156:
                                state = 167;
                                if (_frames[_i].theRender != null) {
                                    state = 158;
                                    continue;
                                }
                                state = 166;
                                continue;
                            case 158:
                                state = 159;
                                continue;
                            case 159:
                                state = 164;
                                // While catchState is 163, an exception from the merge shows the
                                // error and the loop carries on with the next step. State 164 sets
                                // catchState back to 0 so later exceptions propagate.
                                catchState = 163;
                                state = 161;
                                continue;
                            case 161:
                                state = 164;
                                catchState = 163;
                                _imfinalprev.Initialize3(_imfinal.getObject());
                                // Weight 1/imageNo keeps _imfinal a running average of every photo
                                // merged so far. Photo 1 gets weight 1 and replaces the starting
                                // image. Photo 4 gets 0.25, leaving 0.75 for the three already
                                // there, so after n photos each contributes 1/n.
                                _imfinal = starter._bitmaphelper._mergebitmapswithalpha(_imfinal,
                                        _frames[_i].theRender, (float) (1.0 / _frames[_i].imageNo));
                                _keepgoing = true;
                                continue;
                            case 163:
                                state = 164;
                                catchState = 0;
                                commoncode._showerror(starter.processBA,
                                        "Error 4392:" + BA.ObjectToString(Common.LastException(starter.processBA)));
                                continue;
                            case 164:
                                state = 167;
                                catchState = 0;
                                continue;
                            case 166:
                                state = 167;
                                commoncode._showerror(starter.processBA, "Error 1213");
                                continue;
                            case 167:
                                state = 183;
                                // A slot is refilled with the next photo at frameNo 0, so only the
                                // initial setup staggers slots. imageNo is 1-based, which the
                                // merge weight and the alpha floor both rely on.
                                if (_metaimageptr < starter._imagemetas.getSize()) {
                                    state = 169;
                                    continue;
                                }
                                state = 182;
                                continue;
                            case 169:
                                state = 170;
                                _frames[_i].frameNo = 0;
                                _frames[_i].imageNo = _metaimageptr + 1;
                                _frames[_i].anImageMeta = (_imagemeta) starter._imagemetas.Get(_metaimageptr);
                                continue;
                            case 170:
                                state = 175;
                                // A numStepsToAlpha below 1 means no fade-in, so the photo starts
                                // at full alpha.
                                if (starter._currentproject.theExtraVideoSettings.numStepsToAlpha < 1) {
                                    state = 172;
                                    continue;
                                }
                                state = 174;
                                continue;
                            case 172:
                                state = 175;
                                _frames[_i].curAlpha = starter._currentproject.theExtraVideoSettings.alpha;
                                continue;
                            case 174:
                                state = 175;
                                _frames[_i].curAlpha = 0.0F;
                                continue;
                            case 175:
                                state = 180;
                                if (starter._currentproject.theExtraVideoSettings.percentTimeRising == 0) {
                                    state = 177;
                                    continue;
                                }
                                state = 179;
                                continue;
                            case 177:
                                state = 180;
                                _frames[_i].sizePercent = 100;
                                _frames[_i].sizeStep = 0;
                                continue;
                            case 179:
                                state = 180;
                                // Uses the same size ramp as the initial slot setup. Example: 40
                                // intermediates at 25% gives 10% growth per frame, starting at
                                // 10%.
                                _frames[_i].sizeStep = (int) (100.0 / (starter._currentproject.theExtraVideoSettings.numIntermediates
                                        * starter._currentproject.theExtraVideoSettings.percentTimeRising / 100.0));
                                _frames[_i].sizePercent = 10;
                                continue;
                            case 180:
                                state = 183;
                                _frames[_i].rotation = starter._randomrotation(starter._currentproject.theExtraVideoSettings.RndRotate);
                                _imsize = commoncode._getimagesize(starter.processBA,
                                        _frames[_i].anImageMeta.DirAndFilename, -1);
                                _frames[_i].startingPos = starter._calcstartingpos(_metaimageptr, _size, _imsize,
                                        starter._currentproject.theExtraVideoSettings.placementType, false, 1.0F);
                                _frames[_i].theBitmap = ccz._loadbitmapscaled(starter.processBA,
                                        _frames[_i].anImageMeta.DirAndFilename, starter._currentproject.reqReduceScale, _dummy, true);
                                _metaimageptr++;
                                _keepgoing = true;
                                continue;
                            case 182:
                                state = 183;
                                // When no photos remain, the slot is emptied. Later passes skip
                                // null slots, and the loop ends once no slot sets _keepgoing.
                                _frames[_i] = (_animateframe) Common.Null;
                                continue;
                            case 183:
                                state = 184;
                                continue;
                            case 184:
                                state = 185;
                                continue;
                            case 185:
                                state = 186;
                                continue;
                            case 186:
                                state = 305;
                                continue;
                            case 187:
                                state = 188;
                                // _imtmp must be uninitialized here, because the blend loop treats
                                // an initialized _imtmp as already holding content. _seq starts at
                                // 2, so the second visible render is blended at 1/2.
                                _seq = 2;
                                _imtmp.setObject((Bitmap) Common.Null);
                                continue;
                            case 188:
                                // blend the moving frames together
                                state = 209;
                                step227 = 1;
                                limit227 = starter._currentproject.theExtraVideoSettings.numSimultaneous - 1;
                                _i = 0;
                                state = 307;
                                continue;
                            case 190:
                                state = 191;
                                continue;
                            case 191:
                                state = 208;
                                if (_frames[_i] != null && _frames[_i].frameNo >= 0) {
                                    state = 193;
                                    continue;
                                }
                                state = 207;
                                continue;
                            case 193:
                                state = 194;
                                continue;
                            case 194:
                                state = 205;
                                if (_frames[_i].theRender != null && _frames[_i].theRender.IsInitialized()) {
                                    state = 196;
                                    continue;
                                }
                                state = 204;
                                continue;
                            case 196:
                                state = 197;
                                continue;
                            case 197:
                                state = 202;
                                if (_imtmp != null && _imtmp.IsInitialized()) {
                                    state = 201;
                                    continue;
                                }
                                state = 199;
                                continue;
                            case 199:
                                state = 202;
                                _imtmp.Initialize3(_frames[_i].theRender.getObject());
                                continue;
                            case 201:
                                state = 202;
                                // Each later visible render is blended in with weight 1/_seq.
                                // Slots 0, 1 and 2 all visible get 1 (copied), 1/2 and 1/3.
                                _imtmp = commoncode._blendbitmaps(starter.processBA, _imtmp, _frames[_i].theRender,
                                        (float) (1.0 / _seq), starter._currentproject.backgroundColour);
                                _seq++;
                                continue;
                            case 202:
                                state = 205;
                                continue;
                            case 204:
                                state = 205;
                                continue;
                            case 205:
                                state = 208;
                                continue;
                            case 207:
                                state = 208;
                                // Empty and not-yet-started slots still advance _seq. The blend
                                // weight of a slot therefore depends on its position, not only on
                                // how many renders came before it.
                                _seq++;
                                continue;
                            case 208:
                                state = 308;
                                continue;
                            case 209:
                                state = 266;
                                // The loop stops early only when nothing was rendered this pass
                                // and the pointer has passed the end of the photo list.
                                if (!_imtmp.IsInitialized()) {
                                    if (_metaimageptr > starter._imagemetas.getSize()) {
                                        state = 211;
                                        continue;
                                    }
                                }
                                state = 213;
                                continue;
                            case 211:
                                state = 266;
                                _keepgoing = false;
                                continue;
                            case 213:
                                state = 214;
                                continue;
                            case 214:
                                state = 265;
                                // If no slot rendered this pass, no video frame is written.
                                if (!_imtmp.IsInitialized()) {
                                    state = 216;
                                    continue;
                                }
                                state = 218;
                                continue;
                            case 216:
                                state = 265;
                                continue;
                            case 218:
                                state = 219;
                                // The blend of the moving photos is laid over the accumulated
                                // composite using the configured alpha.
                                _imtmp = commoncode._blendbitmaps(starter.processBA, _imfinal, _imtmp,
                                        starter._currentproject.theExtraVideoSettings.alpha,
                                        starter._currentproject.backgroundColour);
                                continue;
                            case 219:
                                state = 222;
                                if (starter._currentproject.theExtraVideoSettings.brighten) {
                                    state = 221;
                                }
                                continue;
                            case 221:
                                state = 222;
                                _imtmp = starter._bitmaphelper._normalisebitmap(_imtmp, 1.0F);
                                continue;
                            case 222:
                                state = 257;
                                // frameNo was incremented at state 153. It equals numIntermediates
                                // on the pass that drew the last moving step, one pass before the
                                // photo is merged. Only single-slot mode holds that frame.
                                if (starter._currentproject.theExtraVideoSettings.numSimultaneous == 1) {
                                    if (_frames[0].frameNo == starter._currentproject.theExtraVideoSettings.numIntermediates) {
                                        if (starter._currentproject.theExtraVideoSettings.numStepsAtEnd != 0) {
                                            state = 224;
                                            continue;
                                        }
                                    }
                                }
                                state = 240;
                                continue;
                            case 224:
                                state = 225;
                                continue;
                            case 225:
                                // hold the arrived photo for numStepsAtEnd seconds
                                state = 238;
                                step252 = 1;
                                // The hold repeats _imtmp numStepsAtEnd * FPS times, for example 2
                                // * 30 = 60 frames, in place of the single frame written at state
                                // 253.
                                limit252 = starter._currentproject.theExtraVideoSettings.numStepsAtEnd
                                        * starter._currentproject.theExtraVideoSettings.FPS - 1;
                                _j = 0;
                                state = 309;
                                continue;
                            case 227:
                                state = 228;
                                _abitmaptovideo._addframe(_imtmp);
                                continue;
                            case 228:
                                state = 237;
                                // Yields for 100 ms once per second of held video so cancel and
                                // progress can be handled.
                                if (_j % starter._currentproject.theExtraVideoSettings.FPS == 0) {
                                    state = 230;
                                }
                                continue;
                            case 230:
                                state = 231;
                                Common.Sleep(starter.processBA, this, 100);
                                state = 311;
                                break;
                            case 231:
                                state = 236;
                                if (starter._cancelled) {
                                    state = 233;
                                }
                                continue;
                            case 233:
                                state = 236;
                                // Cancelling here leaves only the hold loop. The main loop checks
                                // the flag again at state 72 and finishes the file there.
                                state = 238;
                                continue;
                            case 236:
                                state = 237;
                                continue;
                            case 237:
                                state = 310;
                                continue;
                            case 238:
                                state = 257;
                                continue;
                            case 240:
                                state = 241;
                                continue;
                            case 241:
                                state = 256;
                                // On an arrival pass no frame is written, only the flag is set. In
                                // single-slot mode the next written frame is then preceded by a
                                // cross-fade from the last previewed frame.
                                if (!_skipframe) {
                                    state = 243;
                                    continue;
                                }
                                state = 255;
                                continue;
                            case 243:
                                state = 244;
                                continue;
                            case 244:
                                state = 253;
                                if (_justskipped) {
                                    if (starter._currentproject.theExtraVideoSettings.numSimultaneous == 1) {
                                        state = 246;
                                        continue;
                                    }
                                }
                                state = 252;
                                continue;
                            case 246:
                                state = 247;
                                _tmp = new CanvasWrapper.BitmapWrapper();
                                continue;
                            case 247:
                                // cross-fade from the previous frame over half a second
                                state = 250;
                                step263 = 1;
                                // The value is truncated to an int. FPS 30 gives 15 frames
                                // weighted 0, 1/15 … 14/15. FPS 25 gives limit 11, so 12 frames
                                // weighted j/12.5.
                                limit263 = (int) (starter._currentproject.theExtraVideoSettings.FPS / 2.0 - 1.0);
                                _j = 0;
                                state = 312;
                                continue;
                            case 249:
                                state = 313;
                                _tmp = starter._bitmaphelper._mergebitmapswithalpha(_bmpforoutro, _imtmp,
                                        (float) ((double) _j / (starter._currentproject.theExtraVideoSettings.FPS / 2.0)));
                                _abitmaptovideo._addframe(_tmp);
                                continue;
                            case 250:
                                state = 253;
                                _justskipped = false;
                                continue;
                            case 252:
                                state = 253;
                                _justskipped = false;
                                continue;
                            case 253:
                                state = 256;
                                _abitmaptovideo._addframe(_imtmp);
                                continue;
                            case 255:
                                state = 256;
                                _justskipped = true;
                                continue;
                            case 256:
                                state = 257;
                                continue;
                            case 257:
                                state = 264;
                                if (!_skipframe) {
                                    state = 259;
                                }
                                continue;
                            case 259:
                                state = 260;
                                continue;
                            case 260:
                                state = 263;
                                if (_imtmp != null) {
                                    state = 262;
                                }
                                continue;
                            case 262:
                                state = 263;
                                // _bmpforoutro always holds the most recently previewed frame. It
                                // is the source for the single-slot cross-fade and for the outro.
                                _bmpforoutro.Initialize3(_imtmp.getObject());
                                Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imtmp);
                                continue;
                            case 263:
                                state = 264;
                                continue;
                            case 264:
                                state = 265;
                                continue;
                            case 265:
                                state = 266;
                                continue;
                            case 266:
                                state = 69;
                                continue;
                            case 267:
                                state = 268;
                                _imfinaltmp = new CanvasWrapper.BitmapWrapper();
                                // Copied before the outro so _imfinaltmp holds the composite even
                                // if the outro loop writes nothing.
                                _imfinaltmp.Initialize3(_imfinal.getObject());
                                continue;
                            case 268:
                                // outro: fade the last frame into the final composite
                                state = 271;
                                step287 = 1;
                                // The loop includes i = numIntermediates, so the outro writes
                                // numIntermediates+1 frames with weights 1 down to 0. With 20
                                // intermediates that is 21 frames: 1, 0.95 … 0.
                                limit287 = starter._currentproject.theExtraVideoSettings.numIntermediates;
                                _i = 0;
                                state = 314;
                                continue;
                            case 270:
                                state = 315;
                                _imfinaltmp = commoncode._blendbitmaps(starter.processBA, _imfinal, _bmpforoutro,
                                        (float) (1.0 - (double) _i / starter._currentproject.theExtraVideoSettings.numIntermediates),
                                        starter._currentproject.backgroundColour);
                                _abitmaptovideo._addframe(_imfinaltmp);
                                continue;
                            case 271:
                                state = 272;
                                // The pause at the end repeats the last outro frame.
                                _bmpforoutro.Initialize3(_imfinaltmp.getObject());
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), 100);
                                Common.Sleep(starter.processBA, this, 1000);
                                state = 316;
                                break;
                            case 272:
                                state = 287;
                                if (_bmpforoutro.IsInitialized()) {
                                    state = 274;
                                }
                                continue;
                            case 274:
                                state = 275;
                                continue;
                            case 275:
                                // hold the final composite for pauseAtEnd seconds
                                state = 286;
                                step295 = 1;
                                // Unlike the start pause there is no -1, so FPS*pauseAtEnd+1
                                // frames are written. FPS 30 for 3 s gives 91 frames, and a
                                // pauseAtEnd of 0 still writes one frame.
                                limit295 = starter._currentproject.theExtraVideoSettings.FPS
                                        * starter._currentproject.theExtraVideoSettings.pauseAtEnd;
                                _i = 0;
                                state = 317;
                                continue;
                            case 277:
                                state = 278;
                                _abitmaptovideo._addframe(_bmpforoutro);
                                continue;
                            case 278:
                                state = 285;
                                // Yields for 10 ms every 10 frames to refresh progress and check
                                // cancel.
                                if (_i % 10 == 0) {
                                    state = 280;
                                }
                                continue;
                            case 280:
                                state = 281;
                                ccz._showprogress(starter.processBA,
                                        starter._translations._translate("creating_animate"), 100);
                                Common.Sleep(starter.processBA, this, 10);
                                state = 319;
                                break;
                            case 281:
                                state = 284;
                                if (starter._cancelled) {
                                    state = 283;
                                }
                                continue;
                            case 283:
                                state = 284;
                                _abitmaptovideo._finishvideo();
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, false);
                                break;
                            case 284:
                                state = 285;
                                continue;
                            case 285:
                                state = 318;
                                continue;
                            case 286:
                                state = 287;
                                continue;
                            case 287:
                                state = 288;
                                _abitmaptovideo._finishvideo();
                                continue;
                            case 288:
                                state = 291;
                                if (_orignumsimul != -1) {
                                    state = 290;
                                }
                                continue;
                            case 290:
                                state = 291;
                                // Puts back the numSimultaneous value that was reduced at state
                                // 143.
                                starter._currentproject.theExtraVideoSettings.numSimultaneous = _orignumsimul;
                                continue;
                            case 291:
                                state = -1;
                                Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
                                Common.ReturnFromResumableSub(this, true);
                                break;
                            case 292:
                                state = 4;
                                _res = (Boolean) os[0];
                                Common.ReturnFromResumableSub(this, _res);
                                break;
                            case 293:
                                state = 5;
                                continue;
                            case 294:
                                state = 32;
                                // The loop test runs while _i <= limit44, since step44 is always 1
                                // here. Every loop in this method uses the same form.
                                if (step44 > 0 && _i <= limit44 || step44 < 0 && _i >= limit44) {
                                    state = 21;
                                }
                                continue;
                            case 295:
                                state = 294;
                                _i = _i + 0 + step44;
                                continue;
                            case 296:
                                state = 25;
                                continue;
                            case 297:
                                state = 49;
                                if (step54 > 0 && _steps <= limit54 || step54 < 0 && _steps >= limit54) {
                                    state = 38;
                                }
                                continue;
                            case 298:
                                state = 297;
                                _steps = _steps + 0 + step54;
                                continue;
                            case 299:
                                state = 42;
                                continue;
                            case 300:
                                state = 53;
                                // Freed after the first yield. The blend loop depends on _imtmp
                                // being uninitialized before it runs.
                                _imtmp.setObject((Bitmap) Common.Null);
                                _im1.setObject((Bitmap) Common.Null);
                                continue;
                            case 301:
                                state = 68;
                                if (step71 > 0 && _j <= limit71 || step71 < 0 && _j >= limit71) {
                                    state = 55;
                                }
                                continue;
                            case 302:
                                state = 301;
                                _j = _j + 0 + step71;
                                continue;
                            case 303:
                                // staggered start: later frames begin with a negative frame number
                                state = 59;
                                _frames[_j].Initialize();
                                _frames[_j].anImageMeta = (_imagemeta) starter._imagemetas.Get(_metaimageptr);
                                // Slot j starts at -j*numIntermediates/numSimultaneous and waits
                                // one pass per step below zero. With numIntermediates 30 and 3
                                // slots, the starts are 0, -10 and -20, which spaces the photos a
                                // third of a move apart.
                                _frames[_j].frameNo = (int) ((double) (-_j * starter._currentproject.theExtraVideoSettings.numIntermediates)
                                        / starter._currentproject.theExtraVideoSettings.numSimultaneous);
                                _frames[_j].imageNo = _metaimageptr + 1;
                                _frames[_j].curAlpha = 0.0F;
                                continue;
                            case 304:
                                state = 187;
                                if (step106 > 0 && _i <= limit106 || step106 < 0 && _i >= limit106) {
                                    state = 78;
                                }
                                continue;
                            case 305:
                                state = 304;
                                _i = _i + 0 + step106;
                                continue;
                            case 306:
                                state = 79;
                                continue;
                            case 307:
                                state = 209;
                                if (step227 > 0 && _i <= limit227 || step227 < 0 && _i >= limit227) {
                                    state = 190;
                                }
                                continue;
                            case 308:
                                state = 307;
                                _i = _i + 0 + step227;
                                continue;
                            case 309:
                                state = 238;
                                if (step252 > 0 && _j <= limit252 || step252 < 0 && _j >= limit252) {
                                    state = 227;
                                }
                                continue;
                            case 310:
                                state = 309;
                                _j = _j + 0 + step252;
                                continue;
                            case 311:
                                state = 231;
                                continue;
                            case 312:
                                state = 250;
                                if (step263 > 0 && _j <= limit263 || step263 < 0 && _j >= limit263) {
                                    state = 249;
                                }
                                continue;
                            case 313:
                                state = 312;
                                _j = _j + 0 + step263;
                                continue;
                            case 314:
                                state = 271;
                                if (step287 > 0 && _i <= limit287 || step287 < 0 && _i >= limit287) {
                                    state = 270;
                                }
                                continue;
                            case 315:
                                state = 314;
                                _i = _i + 0 + step287;
                                continue;
                            case 316:
                                state = 272;
                                continue;
                            case 317:
                                state = 286;
                                if (step295 > 0 && _i <= limit295 || step295 < 0 && _i >= limit295) {
                                    state = 277;
                                }
                                continue;
                            case 318:
                                state = 317;
                                _i = _i + 0 + step295;
                                continue;
                            case 319:
                                state = 281;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception propagates.
                    // Otherwise the run continues at the handler state with the exception recorded
                    // for LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    starter.processBA.setLastException(e);
                }
            }
        }
    }
}
