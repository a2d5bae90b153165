package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;

import com.icefairy.utils.FastBlurUtil;

/**
 * Builds the video from starter._imagemetas and holds the output size and frame counters that the
 * resumable subs read and update.
 */
public class imagemanipulation extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public Common __c = null;
    /**
     * Must have a non-zero x before compositeAllInFolder runs, which afterwards stores the
     * encoder's output size here.
     */
    public bitmapfunctions._point _outputsize = null;
    /**
     * Expected frame count set by compositeAllInFolder: transitions plus both pauses, never below
     * 1.
     */
    public int _imageindexfinder = 0;
    public int _processedcount = 0;
    public bitmaptovideo _bitmaptovideo = null;
    public starter _starter = null;
    public commoncode _commoncode = null;
    public ccz _ccz = null;

    /**
     * compositeAllInFolder as a state machine. Each resume call runs states until it waits or
     * returns, so locals are kept as fields to survive each wait. Order: optional blank frames, a
     * start pause on the first image, one transition per adjacent pair, an end pause on the last
     * image, then the encoder end. Results: 0 success, 1 no output width, 2 no encoder, and any
     * non-zero _composite result is passed through unchanged.
     */
    public static class ResumableSub_compositeAllInFolder extends BA.ResumableSub {
        public ResumableSub_compositeAllInFolder(imagemanipulation parent,
                String _foldertoprocess, int _nosteps) {
            this.parent = parent;
            this._foldertoprocess = _foldertoprocess;
            this._nosteps = _nosteps;
        }
        int limit16;
        int limit48;
        int limit82;
        int step16;
        int step48;
        int step82;
        float[] _filter = null;
        long _memleft = 0L;
        long _subticks2 = 0L;
        int _i = 0;
        starter._imagemeta _animagemeta1 = null;
        starter._imagemeta _animagemeta2 = null;
        Reflection _r = null;
        bitmapfunctions._point _pt = null;
        CanvasWrapper.BitmapWrapper _im = null;
        long _subticks = 0L;
        boolean _resccztcc = false;
        int _result = 0;
        int _subproj = 0;
        imagemanipulation parent;
        String _foldertoprocess;
        int _nosteps;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (this.state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        this.state = 1;
                        // Zero-filled table with one weight per step, replaced or kept as is in
                        // state 7.
                        _filter = new float[_nosteps];
                        _memleft = 0L;
                        _subticks2 = 0L;
                        break;

                    case 1:
                        this.state = 6;
                        if (starter._failed) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;

                    case 3:
                        this.state = 6;
                        commoncode._logmessage(parent.getActivityBA(),
                                "Start ffmpeg encoding at: " + DateTime.Time(DateTime.getNow()));
                        ccz._updateprogressstatus(parent.getActivityBA(), "Generating intermediates...", 0);
                        break;

                    case 5:
                        this.state = 6;
                        ccz._updateprogressstatus(parent.getActivityBA(),
                                starter._translations.translate("creating_video"), 0);
                        break;

                    case 6:
                        this.state = 7;
                        starter._progressvalue = -1.0F;
                        break;

                    case 7:
                        this.state = 16;
                        // "linear" turns the table into null and "sigmoid" fills it with the ramp.
                        // Any other filter name leaves the zero-filled array from state 0 in
                        // place.
                        switch (BA.switchObjectToInt(starter._projectstatus.filter, "linear", "sigmoid")) {
                            case 0:
                                this.state = 9;
                                break;
                            case 1:
                                this.state = 11;
                                break;
                        }
                        break;

                    case 9:
                        this.state = 16;
                        _filter = (float[]) Common.Null;
                        break;

                    case 11:
                        this.state = 12;
                        _i = 0;
                        break;

                    case 12:
                        this.state = 15;
                        step16 = 1;
                        limit16 = _nosteps - 1;
                        _i = 0;
                        this.state = 140;
                        break;

                    case 14:
                        this.state = 141;
                        // cosine ramp from 1 down to 0 across the steps
                        _filter[_i] = (float) ((Common.Cos((double) (_i * 180) / (_nosteps - 1) / 57.2958) + 1.0) / 2.0);
                        break;

                    case 15:
                        this.state = 16;
                        // Forces the last weight to exactly 0 whatever rounding the cosine left;
                        // with _nosteps = 1 this also replaces the NaN written above.
                        _filter[_nosteps - 1] = 0.0F;
                        break;

                    case 16:
                        this.state = 17;
                        _animagemeta1 = new starter._imagemeta();
                        _animagemeta2 = new starter._imagemeta();
                        // Reset at the start of each run; the subtitle start times below are
                        // computed from it.
                        parent._processedcount = 0;
                        // used to check the memory available
                        _r = new Reflection();
                        _r.Target = _r.RunStaticMethod("java.lang.Runtime", "getRuntime", (Object[]) Common.Null,
                                (String[]) Common.Null);
                        // Transition frames for the whole set, one run of _nosteps per adjacent
                        // pair. Example: 5 images and 10 steps give 40. Fewer than two images give
                        // 0 or less, which is clamped to 1 below.
                        parent._imageindexfinder = (starter._imagemetas.getSize() - 1) * _nosteps;
                        break;

                    case 17:
                        this.state = 20;
                        if (parent._imageindexfinder < 1) {
                            this.state = 19;
                        }
                        break;

                    case 19:
                        this.state = 20;
                        parent._imageindexfinder = 1;
                        commoncode._logmessage(parent.getActivityBA(), "error: 2966");
                        break;

                    case 20:
                        this.state = 21;
                        _i = 0;
                        break;

                    case 21:
                        // When starter._failed is set, the encoder is neither started here nor
                        // ended at state 124, and no blank frames are added.
                        this.state = 39;
                        if (!starter._failed) {
                            this.state = 23;
                        }
                        break;

                    case 23:
                        this.state = 24;
                        break;

                    case 24:
                        this.state = 27;
                        // The encoder cannot be set up without a width, so the run ends with
                        // result 1 before anything is written.
                        if (parent._outputsize.x == 0) {
                            this.state = 26;
                        }
                        break;

                    case 26:
                        this.state = 27;
                        commoncode._logmessage(parent.getActivityBA(), "Error:9382");
                        Common.ReturnFromResumableSub(this, 1);
                        return;

                    case 27:
                        this.state = 30;
                        if (!parent._bitmaptovideo.encode(starter._outputfolder + "/" + starter._projectstatus.nameL,
                                parent._outputsize, starter._usestdres, true, starter._projectstatus.FPS,
                                starter._projectstatus.bps * 1000000, 2)) {
                            this.state = 29;
                        }
                        break;

                    case 29:
                        this.state = 30;
                        commoncode._logmessage(parent.getActivityBA(), "Error: Couldn't find encoder codec");
                        Common.ReturnFromResumableSub(this, 2);
                        return;

                    case 30:
                        this.state = 31;
                        _pt = parent._bitmaptovideo.getCanvasSize();
                        // Read before _outputsize is replaced below, so the suffix shows the
                        // canvas size, e.g. " (1920x1080)". From here on _outputsize holds the
                        // encoder's output size.
                        starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x" + BA.NumberToString(_pt.y) + ")";
                        commoncode._logmessage(parent.getActivityBA(),
                                "Creating video: " + starter._outputfolder + "/" + starter._projectstatus.nameL
                                        + starter._videoext + " at:" + DateTime.Time(DateTime.getNow()));
                        parent._outputsize = parent._bitmaptovideo.getOutputSize();
                        break;

                    case 31:
                        this.state = 38;
                        if (starter._projectstatus.blankAtStart != 0) {
                            this.state = 33;
                        }
                        break;

                    case 33:
                        this.state = 34;
                        // One black bitmap of canvas size is made once, and the same instance is
                        // added blankAtStart times.
                        _im = new CanvasWrapper.BitmapWrapper();
                        _im = commoncode._createbitmap(parent.getActivityBA(), parent._bitmaptovideo.getCanvasSize().x,
                                parent._bitmaptovideo.getCanvasSize().y, Colors.Black);
                        break;

                    case 34:
                        this.state = 37;
                        step48 = 1;
                        limit48 = starter._projectstatus.blankAtStart - 1;
                        _i = 0;
                        this.state = 142;
                        break;

                    case 36:
                        this.state = 143;
                        parent._bitmaptovideo.addFrame(_im);
                        break;

                    case 37:
                        this.state = 38;
                        break;

                    case 38:
                        this.state = 39;
                        break;

                    case 39:
                        this.state = 42;
                        // Each run starts from a fresh subtitle file: an old one is deleted here
                        // and an empty one is created in the next state.
                        if (File.Exists(starter._outputfolder, starter._projectstatus.nameL + ".srt")) {
                            this.state = 41;
                        }
                        break;

                    case 41:
                        this.state = 42;
                        File.Delete(starter._outputfolder, starter._projectstatus.nameL + ".srt");
                        break;

                    case 42:
                        this.state = 43;
                        _subticks = 0L;
                        commoncode._createfile(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt");
                        // DateTime's format is shared state, so this setting stays in force for
                        // any later date formatting in the app.
                        DateTime.setDateFormat("d MMMM y");
                        // Adds the still frames of both pauses. Example: pauseAtStart 2 s and
                        // pauseAtEnd 3 s at 25 FPS add 125 frames. The blankAtStart frames are not
                        // counted.
                        parent._imageindexfinder = parent._imageindexfinder
                                + starter._projectstatus.pauseAtStart * starter._projectstatus.FPS
                                + starter._projectstatus.pauseAtEnd * starter._projectstatus.FPS;
                        // free heap in MB
                        _memleft = (long) ((BA.ObjectToNumber(_r.RunMethod("maxMemory"))
                                - BA.ObjectToNumber(_r.RunMethod("totalMemory"))) / 1048576.0);
                        break;

                    case 43:
                        this.state = 50;
                        // "zoom" and "prev_image" run calcCornerZoomsToCoverCrop with false and
                        // true; "bleed_edges" or any other value skips it.
                        if (starter._projectstatus.CropFill.equals("zoom")) {
                            this.state = 45;
                        } else if (starter._projectstatus.CropFill.equals("prev_image")) {
                            this.state = 47;
                        } else if (starter._projectstatus.CropFill.equals("bleed_edges")) {
                            this.state = 49;
                        }
                        break;

                    case 45:
                        this.state = 50;
                        Common.WaitFor("complete", ba, this,
                                Common.CallSubNew2(ba, starter.getObject(), "calcCornerZoomsToCoverCrop", false));
                        // WaitFor suspends here; the next resume enters at 144 with the sub's
                        // Boolean in result[0].
                        this.state = 144;
                        return;

                    case 47:
                        this.state = 50;
                        Common.WaitFor("complete", ba, this,
                                Common.CallSubNew2(ba, starter.getObject(), "calcCornerZoomsToCoverCrop", true));
                        this.state = 145;
                        return;

                    case 49:
                        this.state = 50;
                        break;

                    case 50:
                        this.state = 65;
                        // frames shown before the first transition
                        if (starter._projectstatus.pauseAtStart > 0) {
                            this.state = 52;
                        }
                        break;

                    case 52:
                        this.state = 53;
                        _animagemeta1 = (starter._imagemeta) starter._imagemetas.Get(0);
                        break;

                    case 53:
                        this.state = 60;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 55;
                        }
                        break;

                    case 55:
                        this.state = 56;
                        // The opening subtitle covers the whole start pause: pauseAtStart seconds
                        // in milliseconds, starting at 0.
                        _subticks = starter._projectstatus.pauseAtStart * 1000;
                        break;

                    case 56:
                        this.state = 59;
                        if (_animagemeta1.dated) {
                            this.state = 58;
                        }
                        break;

                    case 58:
                        this.state = 59;
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent._formatdate(_animagemeta1.dateTicks),
                                0L, _subticks);
                        break;

                    case 59:
                        this.state = 60;
                        break;

                    case 60:
                        this.state = 61;
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta1, (starter._imagemeta) Common.Null, _foldertoprocess,
                                        starter._outfilename,
                                        starter._projectstatus.pauseAtStart * starter._projectstatus.FPS, true, false,
                                        _filter));
                        // The first image alone, with no second image, for pauseAtStart * FPS
                        // frames. A null filter from "linear" is passed on as is.
                        this.state = 146;
                        return;

                    case 61:
                        this.state = 64;
                        if (_result != 0) {
                            this.state = 63;
                        }
                        break;

                    case 63:
                        this.state = 64;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 64:
                        this.state = 65;
                        break;

                    case 65:
                        this.state = 121;
                        if (!starter._cancelled) {
                            this.state = 67;
                        }
                        break;

                    case 67:
                        this.state = 68;
                        _subproj = 0;
                        break;

                    case 68:
                        this.state = 101;
                        step82 = 1;
                        // Pairs (i, i+1) for i from 0 to size-2. With one image the limit is -1
                        // and the loop does not run.
                        limit82 = starter._imagemetas.getSize() - 2;
                        _i = 0;
                        this.state = 147;
                        break;

                    case 70:
                        this.state = 71;
                        // left and right image of the transition
                        _animagemeta1 = (starter._imagemeta) starter._imagemetas.Get(_i);
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(_i + 1);
                        break;

                    case 71:
                        this.state = 74;
                        // _subproj starts at 0, so the first right-hand image with a different
                        // projectNo starts a new sub-project. That image is skipped: the left
                        // image stays, the next image becomes the right one, and the extra _i++
                        // moves the loop past it, so it never serves as a left image either.
                        if (_animagemeta2.projectNo != _subproj) {
                            this.state = 73;
                        }
                        break;

                    case 73:
                        this.state = 74;
                        _subproj = _animagemeta2.projectNo;
                        _i++;
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(_i + 1);
                        break;

                    case 74:
                        this.state = 75;
                        _memleft = (long) ((BA.ObjectToNumber(_r.RunMethod("maxMemory"))
                                - BA.ObjectToNumber(_r.RunMethod("totalMemory"))) / 1048576.0);
                        break;

                    case 75:
                        this.state = 78;
                        // Below 30 MB. The warning repeats on every transition while memory stays
                        // low.
                        if (_memleft < 30L) {
                            this.state = 77;
                        }
                        break;

                    case 77:
                        this.state = 78;
                        ccz._showwarning(parent.getActivityBA(),
                                "Memory is running low. If Zoetic crashes please reduce image size and re-try.", true);
                        commoncode._logmessage(parent.getActivityBA(), "WARNING 2821: memory is running low");
                        break;

                    case 78:
                        this.state = 81;
                        // 52428800 bytes is 50 MB of free storage under starter._basedir, checked
                        // on every transition.
                        if (commoncode._getfreebytes(parent.getActivityBA(), starter._basedir) < 52428800L) {
                            this.state = 80;
                        }
                        break;

                    case 80:
                        this.state = 81;
                        ccz._showwarning(parent.getActivityBA(),
                                "Storage space is running low. If Zoetic crashes please reduce image size and re-try, or delete some other files.",
                                true);
                        commoncode._logmessage(parent.getActivityBA(), "WARNING 2822: storage is running low");
                        break;

                    case 81:
                        this.state = 91;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 83;
                        }
                        break;

                    case 83:
                        this.state = 84;
                        break;

                    case 84:
                        this.state = 87;
                        if (_animagemeta1.dated) {
                            this.state = 86;
                        }
                        break;

                    case 86:
                        this.state = 87;
                        // Subtitle start in milliseconds from the frames counted so far; the
                        // double division keeps fractions. Example: 250 frames at 25 FPS start at
                        // 10000 ms. The length, 500 * _nosteps / FPS, is half the transition: 50
                        // steps at 25 FPS give 1000 ms.
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent._formatdate(_animagemeta1.dateTicks),
                                _subticks2, (long) (500.0 * _nosteps / starter._projectstatus.FPS));
                        break;

                    case 87:
                        this.state = 90;
                        if (_animagemeta2.dated) {
                            this.state = 89;
                        }
                        break;

                    case 89:
                        this.state = 90;
                        // The right image's date starts halfway through the transition and runs
                        // for the second half, so the two subtitles meet without overlapping.
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent._formatdate(_animagemeta2.dateTicks),
                                (long) (_subticks2 + 500.0 * _nosteps / starter._projectstatus.FPS),
                                (long) (500.0 * _nosteps / starter._projectstatus.FPS));
                        break;

                    case 90:
                        this.state = 91;
                        // Advances by one transition length in milliseconds whether or not either
                        // image is dated.
                        _subticks = (long) (_subticks + _nosteps * 1000 / (double) starter._projectstatus.FPS);
                        break;

                    case 91:
                        this.state = 92;
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta1, _animagemeta2, _foldertoprocess, starter._outfilename,
                                        _nosteps, true, false, _filter));
                        this.state = 149;
                        return;

                    case 92:
                        this.state = 95;
                        if (_result != 0) {
                            this.state = 94;
                        }
                        break;

                    case 94:
                        this.state = 95;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 95:
                        this.state = 100;
                        if (starter._cancelled) {
                            this.state = 97;
                        }
                        break;

                    case 97:
                        // leave the loop when cancelled
                        this.state = 100;
                        this.state = 101;
                        break;

                    case 100:
                        this.state = 148;
                        break;

                    case 101:
                        this.state = 120;
                        if (!starter._cancelled) {
                            this.state = 103;
                        }
                        break;

                    case 103:
                        this.state = 104;
                        break;

                    case 104:
                        this.state = 119;
                        // frames shown after the last transition
                        if (starter._projectstatus.pauseAtEnd > 0) {
                            this.state = 106;
                        }
                        break;

                    case 106:
                        this.state = 107;
                        // The end pause holds the last image in the list for pauseAtEnd * FPS
                        // frames, and its subtitle runs pauseAtEnd seconds.
                        _animagemeta2 = (starter._imagemeta) starter._imagemetas.Get(starter._imagemetas.getSize() - 1);
                        break;

                    case 107:
                        this.state = 114;
                        if (starter._projectstatus.subtitles.equals("external")) {
                            this.state = 109;
                        }
                        break;

                    case 109:
                        this.state = 110;
                        break;

                    case 110:
                        this.state = 113;
                        if (_animagemeta2.dated) {
                            this.state = 112;
                        }
                        break;

                    case 112:
                        this.state = 113;
                        _subticks2 = (long) (parent._processedcount * 1000 / (double) starter._projectstatus.FPS);
                        commoncode._writesubtitle(parent.getActivityBA(), starter._outputfolder,
                                starter._projectstatus.nameL + ".srt", parent._formatdate(_animagemeta2.dateTicks),
                                _subticks2, starter._projectstatus.pauseAtEnd * 1000);
                        break;

                    case 113:
                        this.state = 114;
                        break;

                    case 114:
                        this.state = 115;
                        Common.WaitFor("complete", ba, this,
                                parent._composite(_animagemeta2, (starter._imagemeta) Common.Null, _foldertoprocess,
                                        starter._outfilename,
                                        starter._projectstatus.pauseAtEnd * starter._projectstatus.FPS, true, false,
                                        _filter));
                        this.state = 150;
                        return;

                    case 115:
                        this.state = 118;
                        if (_result != 0) {
                            this.state = 117;
                        }
                        break;

                    case 117:
                        this.state = 118;
                        Common.ReturnFromResumableSub(this, _result);
                        return;

                    case 118:
                        this.state = 119;
                        break;

                    case 119:
                        this.state = 120;
                        break;

                    case 120:
                        this.state = 121;
                        break;

                    case 121:
                        this.state = 130;
                        if (!starter._failed) {
                            this.state = 123;
                        }
                        break;

                    case 123:
                        this.state = 124;
                        break;

                    case 124:
                        this.state = 129;
                        // A failed endEncoding is only logged; the run still ends with result 0.
                        if (!parent._bitmaptovideo.endEncoding()) {
                            this.state = 126;
                        } else {
                            this.state = 128;
                        }
                        break;

                    case 126:
                        this.state = 129;
                        commoncode._logmessage(parent.getActivityBA(), "Error: mediaCodecEndEncoding failed");
                        break;

                    case 128:
                        this.state = 129;
                        commoncode._logmessage(parent.getActivityBA(),
                                "Finished creating video at:" + DateTime.Time(DateTime.getNow()));
                        break;

                    case 129:
                        this.state = 130;
                        break;

                    case 130:
                        this.state = 139;
                        if (!starter._cancelled) {
                            this.state = 132;
                        }
                        break;

                    case 132:
                        this.state = 133;
                        break;

                    case 133:
                        this.state = 138;
                        if (starter._failed) {
                            this.state = 135;
                        } else {
                            this.state = 137;
                        }
                        break;

                    case 135:
                        this.state = 138;
                        ccz._updateprogressstatus(parent.getActivityBA(), "Generating intermediates...", 100);
                        break;

                    case 137:
                        this.state = 138;
                        ccz._updateprogressstatus(parent.getActivityBA(),
                                starter._translations.translate("creating_video"), 100);
                        break;

                    case 138:
                        this.state = 139;
                        // Sleep(0) gives the message loop a turn so the 100% progress can show
                        // before the result is returned; the next resume continues at 151.
                        Common.Sleep(parent.getActivityBA(), this, 0);
                        this.state = 151;
                        return;

                    case 139:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, 0);
                        return;

                    case 140:
                        this.state = 15;
                        // With step 1 this runs while _i <= limit16, which is _nosteps times.
                        if (step16 > 0 && _i <= limit16 || step16 < 0 && _i >= limit16) {
                            this.state = 14;
                        }
                        break;

                    case 141:
                        this.state = 140;
                        _i = _i + 0 + step16;
                        break;

                    case 142:
                        this.state = 37;
                        if (step48 > 0 && _i <= limit48 || step48 < 0 && _i >= limit48) {
                            this.state = 36;
                        }
                        break;

                    case 143:
                        this.state = 142;
                        _i = _i + 0 + step48;
                        break;

                    case 144:
                        this.state = 50;
                        _resccztcc = (Boolean) result[0];
                        break;

                    case 145:
                        this.state = 50;
                        _resccztcc = (Boolean) result[0];
                        break;

                    case 146:
                        this.state = 61;
                        _result = (Integer) result[0];
                        break;

                    case 147:
                        this.state = 101;
                        if (step82 > 0 && _i <= limit82 || step82 < 0 && _i >= limit82) {
                            this.state = 70;
                        }
                        break;

                    case 148:
                        this.state = 147;
                        _i = _i + 0 + step82;
                        break;

                    case 149:
                        this.state = 92;
                        _result = (Integer) result[0];
                        break;

                    case 150:
                        this.state = 115;
                        _result = (Integer) result[0];
                        break;

                    case 151:
                        this.state = 139;
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Holds the arguments of one composite call as fields. compositeAllInFolder passes a null
     * imageNo2 for the start and end pauses, and a null filter for "linear".
     */
    public static class ResumableSub_composite extends BA.ResumableSub {
        int limit132;
        int step132;
        CanvasWrapper.BitmapWrapper _im = null;
        CanvasWrapper.BitmapWrapper _im1 = null;
        CanvasWrapper.BitmapWrapper _im2 = null;
        CanvasWrapper.BitmapWrapper _backgroundimage = null;
        FastBlurUtil _afastblur = null;
        B4XViewWrapper.B4XFont _subsfnt = null;
        int _subscol = 0;
        B4XViewWrapper.XUI _xui = null;
        bitmapfunctions._point _targetres = null;
        bitmapfunctions._pointf _centre = null;
        bitmapfunctions._point[] _dummy = null;
        float _zscale = 0.0F;
        int _astep = 0;
        int _tmpint = 0;
        imagemanipulation parent;
        starter._imagemeta _imageno1;
        starter._imagemeta _imageno2;
        String _outputfolder;
        String _outfilename;
        int _nosteps;
        boolean _writefirstimage;
        boolean _writelastimage;
        float[] _filter;

        public ResumableSub_composite(imagemanipulation parent, starter._imagemeta imageNo1,
                starter._imagemeta imageNo2, String outputFolder, String outFileName, int noSteps,
                boolean writeFirstImage, boolean writeLastImage, float[] filter) {
            this.parent = parent;
            _imageno1 = imageNo1;
            _imageno2 = imageNo2;
            _outputfolder = outputFolder;
            _outfilename = outFileName;
            _nosteps = noSteps;
            _writefirstimage = writeFirstImage;
            _writelastimage = writeLastImage;
            _filter = filter;
        }
    }
}
