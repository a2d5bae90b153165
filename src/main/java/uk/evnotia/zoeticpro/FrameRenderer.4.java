package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import b4a.example.getpathfromcontentresultasync;

public class FrameRenderer {
    /**
     * A single static instance shared by all subs below. They reach the modules through it,
     * whichever parent was passed in.
     */
    private static FrameRenderer mostCurrent = new FrameRenderer();
    public starter starterModule = null;
    public commoncode commonCodeModule = null;

    // Fills the folder with numbered copies of a test file.
    public static class ResumableSub_makeTestFiles extends BA.ResumableSub {
        public ResumableSub_makeTestFiles(FrameRenderer parent, BA _ba, Object _thecaller, String _folder, String _testname, int _num) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; this._testname = _testname; this._num = _num; }
        int limit;
        int step;
        int _i = 0;
        String _testnamenoext = "";
        String _testext = "";
        int _percent = 0;
        FrameRenderer parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;
        String _testname;
        int _num;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        // The source file is written first, because every copy reads from it.
                        anywheresoftware.b4a.keywords.Common.File.WriteString(_folder, _testname, "test");
                        _i = 0;
                        _testnamenoext = "";
                        _testext = "";
                        _percent = 0;
                        _testnamenoext = parent.mostCurrent.commonCodeModule._getbasename(_ba, _testname);
                        _testext = "." + parent.mostCurrent.commonCodeModule._getextension(_ba, _testname);
                        break;
                    case 1:
                        state = 8;
                        step = 1;
                        // Copies are numbered 0 to num-2, so together with the original there are
                        // num files. For example, num 12 gives copies 0..10 plus the test file.
                        limit = _num - 2;
                        _i = 0;
                        state = 9;
                        break;
                    case 3:
                        state = 4;
                        anywheresoftware.b4a.keywords.Common.File.Copy(_folder, _testname, _folder, _testnamenoext + BA.NumberToString(_i) + _testext);
                        break;
                    case 4:
                        state = 7;
                        // The first update comes at i 0, then every 10th copy.
                        if (_i % 10 == 0) {
                            state = 6;
                        }
                        break;
                    case 6:
                        state = 7;
                        // Percent of copies done. For example, num 12 and i 5 give 500/10 = 50,
                        // and i 10 gives 100.
                        _percent = (int) ((double) (_i * 100) / (_num - 2));
                        _updateprogressstatus(_ba, "Preparing folder", _percent);
                        // Sleep(0) lets the progress label repaint before copying resumes.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 11;
                        return;
                    case 7:
                        state = 10;
                        break;
                    case 8:
                        state = -1;
                        _notifyfinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 8;
                        // This is the generic for-loop test; with step fixed at 1, only the upward
                        // branch applies.
                        if (step > 0 && _i <= limit || step < 0 && _i >= limit) {
                            state = 3;
                        }
                        break;
                    case 10:
                        state = 9;
                        _i = _i + step;
                        break;
                    case 11:
                        state = 7;
                        break;
                }
            }
        }
    }

    // Deletes the files in the folder that have no entry in thelist.
    public static class ResumableSub_deleteOrphanedFilesFolder extends BA.ResumableSub {
        public ResumableSub_deleteOrphanedFilesFolder(FrameRenderer parent, BA _ba, Object _thecaller, String _folder, String _ext, anywheresoftware.b4a.objects.collections.Map _thelist, int _startperc, int _endperc) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; this._ext = _ext; this._thelist = _thelist; this._startperc = _startperc; this._endperc = _endperc; }
        BA.IterableList group;
        int groupLen;
        int index;
        getpathfromcontentresultasync._dirandfilename _adf = null;
        int _cnt = 0;
        int _percent = 0;
        List _lst = null;
        String _f = "";
        FrameRenderer parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;
        String _ext;
        anywheresoftware.b4a.objects.collections.Map _thelist;
        int _startperc;
        int _endperc;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _adf = new getpathfromcontentresultasync._dirandfilename();
                        _cnt = 0;
                        _percent = 0;
                        _adf.Initialize();
                        _adf.Dir = parent.mostCurrent.starterModule._projectstatus.imagesDir;
                        break;
                    case 1:
                        state = 6;
                        if (!anywheresoftware.b4a.keywords.Common.File.IsDirectory(_folder, "")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 6;
                        // Only a missing or non-directory folder returns false.
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, false);
                        return;
                    case 6:
                        state = 7;
                        _lst = new List();
                        _lst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
                        break;
                    case 7:
                        state = 32;
                        group = _lst;
                        index = 0;
                        groupLen = group.getSize();
                        state = 33;
                        break;
                    case 9:
                        state = 10;
                        // Yields once per entry so the UI and a cancel request can be handled
                        // before the next file.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 35;
                        return;
                    case 10:
                        state = 15;
                        // On cancel, the sub returns true, the same value as a full run.
                        if (parent.mostCurrent.starterModule._cancelled) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 15;
                        state = 32;
                        break;
                    case 15:
                        state = 16;
                        break;
                    case 16:
                        state = 31;
                        // Subdirectories are skipped, not descended into.
                        if (!anywheresoftware.b4a.keywords.Common.File.IsDirectory(_folder, _f)) {
                            state = 18;
                        }
                        break;
                    case 18:
                        state = 19;
                        break;
                    case 19:
                        state = 30;
                        // The name is lowercased but the extension is not, so the extension must
                        // be passed in lower case to match anything. An empty extension matches
                        // every file.
                        if (_ext.equals("") || _f.toLowerCase().endsWith("." + _ext)) {
                            state = 21;
                        }
                        break;
                    case 21:
                        state = 22;
                        _adf.Filename = parent.mostCurrent.commonCodeModule._getbasename(_ba, _f);
                        break;
                    case 22:
                        state = 25;
                        // files that are not listed are orphans
                        if (_thelist == null || !_thelist.ContainsKey(_adf.Dir.toLowerCase() + "/" + _adf.Filename.toLowerCase())) {
                            state = 24;
                        }
                        break;
                    case 24:
                        state = 25;
                        parent.mostCurrent.commonCodeModule.logMessage(_ba, "Warning:orphan found: " + _adf.Filename);
                        parent.mostCurrent.commonCodeModule.deleteFile(_ba, _folder, _f);
                        break;
                    case 25:
                        state = 26;
                        // Only files with a matching extension reach this count, listed or not,
                        // while the divisor is the full listing size, so the bar can stop short of
                        // endperc.
                        _cnt++;
                        break;
                    case 26:
                        state = 29;
                        if (_cnt % 10 == 0) {
                            state = 28;
                        }
                        break;
                    case 28:
                        state = 29;
                        // Maps the count onto the startperc..endperc band. For example, start 20,
                        // end 60, 50 listed files and count 10 give 20 + 40*10/50 = 28.
                        _percent = (int) (_startperc + ((_endperc - _startperc) * _cnt) / (double) _lst.getSize());
                        _updateprogressstatus(_ba, "Del orphans...", _percent);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 36;
                        return;
                    case 29:
                        state = 30;
                        break;
                    case 30:
                        state = 31;
                        break;
                    case 31:
                        state = 34;
                        break;
                    case 32:
                        state = -1;
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 33:
                        state = 32;
                        if (index < groupLen) {
                            state = 9;
                            _f = BA.ObjectToString(group.Get(index));
                        }
                        break;
                    case 34:
                        state = 33;
                        index++;
                        break;
                    case 35:
                        state = 10;
                        break;
                    case 36:
                        state = 29;
                        break;
                }
            }
        }
    }

    // Deletes every file in the folder; the "delme" marker goes last.
    public static class ResumableSub_deleteFolder extends BA.ResumableSub {
        public ResumableSub_deleteFolder(FrameRenderer parent, BA _ba, Object _thecaller, String _folder) {this.parent = parent; this._ba = _ba; this._thecaller = _thecaller; this._folder = _folder; }
        BA.IterableList group;
        int groupLen;
        int index;
        int _cnt = 0;
        int _percent = 0;
        List _lst = null;
        String _f = "";
        FrameRenderer parent;
        anywheresoftware.b4a.BA _ba;
        Object _thecaller;
        String _folder;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        break;
                    case 1:
                        state = 20;
                        // A missing folder still calls _notifyfinished and returns true.
                        if (anywheresoftware.b4a.keywords.Common.File.Exists(_folder, "")) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        // _preparefolder runs before the listing is taken.
                        _preparefolder(_ba, _folder);
                        _cnt = 0;
                        _percent = 0;
                        _lst = new List();
                        _lst = anywheresoftware.b4a.keywords.Common.File.ListFiles(_folder);
                        break;
                    case 4:
                        state = 19;
                        group = _lst;
                        index = 0;
                        groupLen = group.getSize();
                        state = 21;
                        break;
                    case 6:
                        state = 7;
                        break;
                    case 7:
                        state = 18;
                        // The "delme" marker is skipped here and removed only after all other
                        // files. On cancel it is left in place.
                        if (!_f.equals("delme")) {
                            state = 9;
                        }
                        break;
                    case 9:
                        state = 10;
                        anywheresoftware.b4a.keywords.Common.File.Delete(_folder, _f);
                        _cnt++;
                        break;
                    case 10:
                        state = 17;
                        if (_cnt % 10 == 0) {
                            state = 12;
                        }
                        break;
                    case 12:
                        state = 13;
                        // The listing size includes "delme", so the bar stays under 100. For
                        // example, with 21 entries the last update at 20 deletions shows 95.
                        _percent = (int) ((_cnt * 100) / (double) _lst.getSize());
                        _updateprogressstatus(_ba, "Preparing folder...", _percent);
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 23;
                        return;
                    case 13:
                        state = 16;
                        // Cancel is checked only after a progress update, so up to 9 more files
                        // can be deleted after it is requested.
                        if (mostCurrent.starterModule._cancelled) {
                            state = 15;
                        }
                        break;
                    case 15:
                        state = 16;
                        _notifyfinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 16:
                        state = 17;
                        break;
                    case 17:
                        state = 18;
                        break;
                    case 18:
                        state = 22;
                        break;
                    case 19:
                        state = 20;
                        anywheresoftware.b4a.keywords.Common.File.Delete(_folder, "delme");
                        break;
                    case 20:
                        state = -1;
                        _notifyfinished(_ba);
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, true);
                        return;
                    case 21:
                        state = 19;
                        if (index < groupLen) {
                            state = 6;
                            _f = BA.ObjectToString(group.Get(index));
                        }
                        break;
                    case 22:
                        state = 21;
                        index++;
                        break;
                    case 23:
                        state = 13;
                        break;
                }
            }
        }
    }

    public static class ResumableSub_displayBitmap extends BA.ResumableSub {
        public ResumableSub_displayBitmap(FrameRenderer parent, BA _ba, anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp, anywheresoftware.b4a.objects.PanelWrapper _backpanel, com.salvadorjhai.widgets.JSTouchImageView _atouchimageview) {this.parent = parent; this._ba = _ba; this._bmp = _bmp; this._backpanel = _backpanel; this._atouchimageview = _atouchimageview; }
        FrameRenderer parent;
        anywheresoftware.b4a.BA _ba;
        anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp;
        anywheresoftware.b4a.objects.PanelWrapper _backpanel;
        com.salvadorjhai.widgets.JSTouchImageView _atouchimageview;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // Yields once before any work, so the caller returns and pending layout is
                        // handled first.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 0);
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        // very large bitmaps are shrunk before they are shown
                        if (parent.mostCurrent.commonCodeModule._getbitmapsize(_ba, _bmp) > (long) (1e8)) {
                            state = 3;
                        }
                        break;
                    case 3:
                        state = 4;
                        _showstatuslabel(_ba, mostCurrent.starterModule._translations.GetTranslation("large_image"), false);
                        // The 500 ms pause lets the status label show before the resize blocks the
                        // thread.
                        anywheresoftware.b4a.keywords.Common.Sleep(_ba, this, 500);
                        state = 6;
                        return;
                    case 4:
                        state = -1;
                        // The panel behind the image is a translucent grey (alpha 200).
                        _backpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB(200, 200, 200, 200));
                        _backpanel.setVisible(true);
                        _backpanel.BringToFront();
                        _atouchimageview.setVisible(true);
                        // The view is shown with whichever bitmap is current, the resized one if
                        // the limit was exceeded.
                        _atouchimageview.SetImageBitmap(_bmp.getObject());
                        _atouchimageview.BringToFront();
                        _atouchimageview.Invalidate();
                        break;
                    case 5:
                        state = 1;
                        break;
                    case 6:
                        state = 4;
                        _bmp = parent.mostCurrent.commonCodeModule._resizebitmap(_ba, _bmp, (long) (1e8));
                        _showstatuslabel(_ba, mostCurrent.starterModule._translations.GetTranslation("resize_to_display"), true);
                        break;
                }
            }
        }
    }
}
