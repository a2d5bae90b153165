package uk.evnotia.zoeticpro;

import android.app.Service;
import android.net.Uri;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;
import b4a.example.getpathfromcontentresultasync;

/**
 * Service class that holds process-wide static state: base directory, translations, the cancel
 * flag and the shared path resolver.
 */
public class starter extends  Service{

    static starter mostCurrent;
    public static BA processBA;
    public static String baseDir = "";
    public static multilingual translations = null;

    // When set, the clip data loop stops early
    public static boolean cancelled = false;

    public static getpathfromcontentresultasync pathResolver = null;

    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz progressHelper = null;

    /**
     * Result of processing one incoming intent. theFiles holds the resolved _dirandfilename
     * entries, ignored counts items that were skipped, and unknownExt is a comma-separated list of
     * the skipped extensions.
     */
    public static class _processintentreturn {
        public boolean IsInitialized;
        public List theFiles;
        public int ignored;
        public String debugIndicator;
        public String unknownExt;
        public void Initialize() {
            IsInitialized = true;
            theFiles = new List();
            ignored = 0;
            debugIndicator = "";
            unknownExt = "";
        }
        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Resumable routine that collects every file carried by an intent. When clip data is present,
     * each of its items is handled; otherwise the single URI from getData is used. Locals are
     * fields so they keep their values across each Sleep and WaitFor suspension.
     */
    public static class ResumableSub_processIntent2 extends BA.ResumableSub {
        public ResumableSub_processIntent2(uk.evnotia.zoeticpro.starter parent,IntentWrapper intent1) {
            this.parent = parent;
            this._intent1 = intent1;
        }
        uk.evnotia.zoeticpro.starter parent;
        IntentWrapper _intent1;
        JavaObject _jintent = null;
        _processintentreturn _apir = null;
        JavaObject _clipdata = null;
        int _count = 0;
        int _i2 = 0;
        JavaObject _item = null;
        JavaObject _context = null;
        JavaObject _jo = null;
        Object _mimetype = null;
        JavaObject _inline = null;
        String _ext = "";
        getpathfromcontentresultasync._extandpath _anextandpath = null;
        String _s = "";
        getpathfromcontentresultasync._dirandfilename _adf = null;
        ContentResolverWrapper.UriWrapper _auri = null;
        /**
         * Loop step and limit are fields because the loop body suspends, and resume must pick up
         * the same bounds.
         */
        int step17;
        int limit17;


        @Override
        public void resume(BA ba, Object[] result) throws Exception{

            // Each call of resume runs states until one returns. A return either suspends, with
            // state already set to the case to continue from, or finishes the routine. result
            // carries the value delivered by the awaited Sleep or WaitFor.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this,null);return;

                    case 0:
                        //C
                        this.state = 1;

                        this._jintent = new JavaObject();
                        _jintent.setObject(_intent1.getObject());
                        _apir = new uk.evnotia.zoeticpro.starter._processintentreturn();
                        _clipdata = new JavaObject();
                        _clipdata.setObject(_jintent.RunMethod("getClipData",(Object[])(Common.Null)));
                        _apir.Initialize();
                        _apir.theFiles.Initialize();
                        // debugIndicator records which path was taken: "1" for clip data, "A
                        // single" for the getData branch.
                        _apir.debugIndicator = "1";
                        _apir.ignored = (int) (0);
                        _apir.unknownExt = "";
                        if (true) break;

                    case 1:
                        //if
                        this.state = 4;
                        // The target folder must exist before the resolver writes into it. A
                        // missing folder is created once, here, ahead of both branches.
                        if (Common.File.Exists(parent.baseDir+"/receivedimages","")==Common.False) { 
                            this.state = 3;}if (true) break;

                    case 3:
                        //C
                        this.state = 4;
                        Common.File.MakeDir(parent.baseDir,"receivedimages");
                        if (true) break;

                    case 4:
                        //C
                        this.state = 5;
                        Common.CallSubDelayed(parent.processBA,parent.mostCurrent.mainModule.getObject(),"setSpinStartStopMode");
                        parent.mostCurrent.progressHelper.updateProgressStatus(parent.processBA,parent.translations.animateSettings("retrieving_images"),(int) (0));
                        // Yields for 100 ms so the delayed call to the main module and the first
                        // progress update can run before the loop starts.
                        Common.Sleep(parent.processBA,this,(int) (100));
                        this.state = 81;
                        return;
                    case 81:
                        //C
                        this.state = 5;
                        ;
                        if (true) break;

                    case 5:
                        //if
                        this.state = 80;
                        if (_clipdata.IsInitialized()) { 
                            this.state = 7;
                        }else {
                            this.state = 61;
                        }if (true) break;

                    case 7:
                        //C
                        this.state = 8;
                        _count = (int) (BA.ObjectToNumber(_clipdata.RunMethod("getItemCount",(Object[])(Common.Null))));
                        if (true) break;

                    case 8:
                        //for
                        this.state = 59;
                        step17 = 1;
                        // With count 0, limit is -1 and the loop body never runs. That also keeps
                        // the progress division below from seeing a zero count.
                        limit17 = (int) (_count-1);
                        _i2 = (int) (0) ;
                        this.state = 82;
                        if (true) break;

                    case 82:
                        //for
                        this.state = 59;
                        // Only the step17 > 0 half applies, since step17 is always 1.
                        if ((step17 > 0 && _i2 <= limit17) || (step17 < 0 && _i2 >= limit17)) {
                            this.state = 10;
                        }
                        if (true) break;

                    case 10:
                        //C
                        this.state = 11;

                    case 11:
                        //if
                        this.state = 16;
                        // The cancel flag is checked once per item, before any work on it. Jumping
                        // to state 59 skips the remaining items, but the files collected so far
                        // are still returned.
                        if (parent.cancelled) { 
                            this.state = 13;
                        };
                        if (true) break;

                    case 13:
                        //C
                        this.state = 16;
                        this.state = 59;
                        if (true) break;

                    case 16:
                        //C
                        this.state = 17;
                        _item = new JavaObject();
                        _item.setObject(_clipdata.RunMethod("getItemAt",new Object[]{(Object)(_i2)}));
                        _context = new JavaObject();
                        _context.InitializeContext(parent.processBA);
                        _jo = new JavaObject();
                        _jo.setObject(_context.RunMethod("getContentResolver",(Object[])(Common.Null)));
                        // getType may report no type for a URI. That ends up as an empty extension
                        // below, which is then tested against the supported list.
                        _mimetype = _jo.RunMethod("getType",new Object[]{_item.RunMethod("getUri",(Object[])(Common.Null))});
                        _inline = new JavaObject();
                        _inline.setObject(parent.getObject());
                        _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
                        if (true) break;

                    case 17:
                        //if
                        this.state = 22;
                        // A missing extension comes back as the text "null" and is normalised to
                        // empty, so it never reaches unknownExt as that word.
                        if (_ext.equals("null")) { 
                            this.state = 19;
                        };
                        if (true) break;

                    case 19:
                        //C
                        this.state = 22;
                        _ext = "";
                        if (true) break;

                    case 22:
                        //C
                        this.state = 23;
                        if (true) break;

                    case 23:
                        //if
                        this.state = 58;
                        if (parent.mostCurrent.progressHelper.isSupportedExtension(parent.processBA,_ext)) { 
                            this.state = 25;
                        }else {
                            this.state = 47;
                        }if (true) break;

                    case 25:
                        //C
                        this.state = 26;
                        _anextandpath = new getpathfromcontentresultasync._extandpath();
                        _anextandpath.Initialize();
                        _anextandpath.ext = _ext;
                        _anextandpath.path = parent.baseDir+"/receivedimages";
                        _s = BA.ObjectToString(_item.RunMethod("getUri",(Object[])(Common.Null)));
                        // The resolver is initialised again before every request, so each item
                        // starts from a fresh resolver state.
                        parent.pathResolver._initialize(parent.processBA);
                        Common.WaitFor("complete", parent.processBA, this, (Object)(parent.pathResolver._getpfcra(_s,_anextandpath,"")));
                        this.state = 84;
                        return;
                    case 84:
                        //C
                        this.state = 26;
                        // Resolver result: either a _dirandfilename, or null when the content
                        // could not be copied out.
                        _adf = (getpathfromcontentresultasync._dirandfilename) result[0];
                        ;
                        if (true) break;

                    case 26:
                        //if
                        this.state = 45;
                        // A supported extension whose content could not be resolved counts as
                        // ignored, just like an unsupported one.
                        if (_adf == null) { 
                            this.state = 28;
                        }else {
                            this.state = 44;
                        }if (true) break;

                    case 28:
                        //C
                        this.state = 29;
                        _apir.ignored = (int) (_apir.ignored+1);
                        if (true) break;

                    case 29:
                        //if
                        this.state = 42;
                        // unknownExt only grows while it is shorter than 20 characters. The last
                        // append can push it past 20, for example "jpeg,webp,heic,tiff" plus
                        // ",bmp" gives 23.
                        if (_apir.unknownExt.length()<20) { 
                            this.state = 31;
                        };
                        if (true) break;

                    case 31:
                        //C
                        this.state = 32;
                        if (true) break;

                    case 32:
                        //if
                        this.state = 41;
                        if (_apir.unknownExt.equals("")==Common.False) { 
                            this.state = 34;
                        }else {
                            this.state = 40;
                        }if (true) break;

                    case 34:
                        //C
                        this.state = 35;
                        if (true) break;

                    case 35:
                        //if
                        this.state = 38;
                        // In this branch an extension is added only when it is not already in the
                        // list. An empty extension is never added to a non-empty list, because
                        // indexOf("") returns 0.
                        if (_apir.unknownExt.indexOf(_ext)==-1) { 
                            this.state = 37;
                        };
                        if (true) break;

                    case 37:
                        //C
                        this.state = 38;
                        _apir.unknownExt = _apir.unknownExt+","+_ext;
                        if (true) break;

                    case 38:
                        //C
                        this.state = 41;
                        if (true) break;

                    case 40:
                        //C
                        this.state = 41;
                        _apir.unknownExt = _ext;
                        if (true) break;

                    case 41:
                        //C
                        this.state = 42;
                        ;
                        if (true) break;

                    case 42:
                        //C
                        this.state = 45;
                        parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext3: "+_ext);
                        if (true) break;

                    case 44:
                        //C
                        this.state = 45;
                        _apir.theFiles.Add((Object)(_adf));
                        if (true) break;

                    case 45:
                        //C
                        this.state = 58;
                        ;
                        if (true) break;

                    case 47:
                        //C
                        this.state = 48;
                        _apir.ignored = (int) (_apir.ignored+1);
                        if (true) break;

                    case 48:
                        //if
                        this.state = 57;
                        // Unlike the branch above, the unsupported branch appends the extension
                        // every time, including repeats and empty ones.
                        if (_apir.unknownExt.length()<20) { 
                            this.state = 50;
                        };
                        if (true) break;

                    case 50:
                        //C
                        this.state = 51;
                        if (true) break;

                    case 51:
                        //if
                        this.state = 56;
                        if (!_apir.unknownExt.equals("")) { 
                            this.state = 53;
                        };
                        if (true) break;

                    case 53:
                        //C
                        this.state = 56;
                        _apir.unknownExt = _apir.unknownExt+",";
                        if (true) break;

                    case 56:
                        //C
                        this.state = 57;
                        _apir.unknownExt = _apir.unknownExt+_ext;
                        if (true) break;

                    case 57:
                        //C
                        this.state = 58;
                        parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext1: "+_ext);
                        if (true) break;

                    case 58:
                        //C
                        this.state = 83;
                        // The percentage is taken before the index is advanced and is truncated to
                        // an int. For example, item 3 of 8 gives 300/8 = 37.5, reported as 37. The
                        // last item reports (count-1)*100/count, so this loop never shows 100.
                        parent.mostCurrent.progressHelper.updateProgressStatus(parent.processBA,parent.translations.animateSettings("retrieving_images"),(int) (((double)(_i2*100)/(double)_count)));
                        // Sleep(0) yields once per item, which lets the progress display refresh
                        // and lets a change to cancelled take effect before the next item.
                        Common.Sleep(parent.processBA,this,(int) (0));
                        this.state = 85;
                        return;
                    case 85:
                        //C
                        this.state = 83;
                        ;
                        if (true) break;
                    case 59:
                        //C
                        this.state = 80;
                        ;
                        if (true) break;
                    case 83:
                        //for
                        this.state = 82;
                        _i2 = (int) ((_i2 + step17) + 0);
                        if (true) break;

                    case 61:
                        //C
                        this.state = 62;
                        _apir.debugIndicator = "A single";
                        _auri = new ContentResolverWrapper.UriWrapper();
                        // The URI is resolved only for the MIME lookup. The resolver below is
                        // still given the raw getData string.
                        _auri.setObject((Uri)(parent.mostCurrent.commonCode.resolveUri(parent.processBA,_intent1.GetData())));
                        _context = new JavaObject();
                        _context.InitializeContext(parent.processBA);
                        _jo = new JavaObject();
                        _jo.setObject(_context.RunMethod("getContentResolver",(Object[])(Common.Null)));
                        _mimetype = _jo.RunMethod("getType",new Object[]{(Object)(_auri.getObject())});
                        _inline = new JavaObject();
                        _inline.setObject(parent.getObject());
                        _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME",new Object[]{_mimetype}));
                        if (true) break;

                    case 62:
                        //if
                        this.state = 67;
                        if (_ext.equals("null")) { 
                            this.state = 64;
                        };
                        if (true) break;

                    case 64:
                        //C
                        this.state = 67;
                        _ext = "";
                        if (true) break;

                    case 67:
                        //C
                        this.state = 68;
                        if (true) break;

                    case 68:
                        //if
                        this.state = 79;
                        if (parent.mostCurrent.progressHelper.isSupportedExtension(parent.processBA,_ext)) { 
                            this.state = 70;
                        }else {
                            this.state = 78;
                        }if (true) break;

                    case 70:
                        //C
                        this.state = 71;
                        _anextandpath = new getpathfromcontentresultasync._extandpath();
                        _anextandpath.Initialize();
                        _anextandpath.ext = _ext;
                        _anextandpath.path = parent.baseDir+"/receivedimages";
                        _s = _intent1.GetData();
                        parent.pathResolver._initialize(parent.processBA);
                        Common.WaitFor("complete", parent.processBA, this, (Object)(parent.pathResolver._getpfcra(_s,_anextandpath,"")));
                        this.state = 86;
                        return;
                    case 86:
                        //C
                        this.state = 71;
                        _adf = (getpathfromcontentresultasync._dirandfilename) result[0];
                        ;
                        if (true) break;

                    case 71:
                        //if
                        this.state = 76;
                        if (_adf == null) { 
                            this.state = 73;
                        }else {
                            this.state = 75;
                        }if (true) break;

                    case 73:
                        //C
                        this.state = 76;
                        _apir.ignored = (int) (_apir.ignored+1);
                        parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext2: "+_ext);
                        // In the single-item path, skipped extensions are counted and logged but
                        // not added to unknownExt.
                        if (true) break;

                    case 75:
                        //C
                        this.state = 76;
                        _apir.theFiles.Add((Object)(_adf));
                        if (true) break;

                    case 76:
                        //C
                        this.state = 79;
                        ;
                        if (true) break;

                    case 78:
                        //C
                        this.state = 79;
                        _apir.ignored = (int) (_apir.ignored+1);
                        parent.mostCurrent.commonCode.logWarning(parent.processBA,"Warning:ignored ext: "+_ext);
                        if (true) break;

                    case 79:
                        //C
                        this.state = 80;
                        ;
                        if (true) break;

                    case 80:
                        //C
                        this.state = -1;
                        ;
                        // Both branches finish here and hand the filled result to whatever waits
                        // on this routine.
                        if (true) Common.ReturnFromResumableSub(this,_apir);return;
                }
            }
        }
    }

    /**
     * Keeps the locals of a second intent-processing routine as fields, so they survive across its
     * suspensions in the same way as above.
     */
    public static class ResumableSub_processIntent extends BA.ResumableSub {
        public ResumableSub_processIntent(uk.evnotia.zoeticpro.starter parent,IntentWrapper intent1) {
            this.parent = parent;
            this._intent1 = intent1;
        }
        uk.evnotia.zoeticpro.starter parent;
        IntentWrapper _intent1;
        JavaObject _jintent = null;
        _processintentreturn _apir = null;
        JavaObject _clipdata = null;
        JavaObject _inte = null;
        List _intents = null;
        int _i2 = 0;
        String _fle = "";
        ContentResolverWrapper.UriWrapper _auri = null;
        JavaObject _context = null;
        JavaObject _jo = null;
        Object _mimetype = null;
        JavaObject _inline = null;
        String _ext = "";
        getpathfromcontentresultasync._extandpath _anextandpath = null;
        getpathfromcontentresultasync._dirandfilename _adf = null;
        String _uristring = "";
        IntentWrapper _starting = null;
        JavaObject _in = null;
        String _s = "";
        int step21;
        int limit21;
    }
}
