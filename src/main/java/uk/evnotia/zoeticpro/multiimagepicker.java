/*
 * Lets the user pick one or more images, or a single zip archive, through the Android GET_CONTENT
 * chooser. It copies what was chosen into the app's base folder and reports the outcome to a
 * callback module. _initialize must run first: it stores the callback module and event prefix, the
 * host object whose content resolver is queried, and the module reference through which processBA
 * is reached to start the chooser. The result comes back through a reflection-built
 * IOnActivityResult proxy to _gettheimages_event or _getthezip_event, which run as resumable state
 * machines. They answer with <prefix>_Event (image list and ignored count) or, after an
 * asynchronous unzip into temp_import, with <prefix>_UnZipDone. Progress, cancellation and job
 * status are shared with other modules through static fields of starter.
 */
package uk.evnotia.zoeticpro;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example.getpathfromcontentresultasync;
import b4a.example.tempcode;

import flm.b4a.archiver.ArchiverForB4A;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so B4A dispatch can ask the instance for a sub by name; callSub declines
 * every name, which leaves dispatch to the reflected method table in htSubs.
 */
public class multiimagepicker extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Method table keyed by sub name, loaded on the first innerInitialize and then shared by every
     * later instance through this static field.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * IOnActivityResult proxy returned by CreateEvent; it is held here from the moment the chooser
     * starts until the next pick replaces it.
     */
    public Object _activityresultevent = null;
    /**
     * Module that receives <prefix>_Event and <prefix>_UnZipDone through CallSubDelayed3, so those
     * callbacks run later from the message queue, not inside the result handler.
     */
    public Object _callbackmodule = null;
    /**
     * Joined with "_Event" or "_UnZipDone" to form the callback sub names; for example a prefix of
     * Picker gives Picker_Event and Picker_UnZipDone.
     */
    public String _eventprefix = "";
    /**
     * Object on which getContentResolver is run by reflection to read the MIME type of a picked
     * URI, so it must expose that method as an Android Context does.
     */
    public JavaObject _hostobject = null;
    /**
     * Module whose string form "class <name>" names the class that holds the static processBA used
     * to start the chooser.
     */
    public Object _moduleref = null;
    public boolean _copyfailed = false;
    /**
     * Space-separated extension filter handed to the path resolver; empty means no filter. It
     * keeps its last non-empty value across picks, because _pickimages only overwrites it with a
     * non-empty argument.
     */
    public String _allowedextensions = "";
    /**
     * When false, image picking skips the spinner call and the per-item progress updates;
     * _initialize sets it true and each _pickimages call replaces it.
     */
    public boolean _reportprogress = false;
    /**
     * Number of entries in import.zip, set just before the async unzip starts and used as the
     * divisor for unzip progress.
     */
    public int _zipentrycount = 0;
    public tempcode _tempcodemodule = null;
    public dateutils _dateutilsmodule = null;
    public main _mainmodule = null;
    public starter _startermodule = null;
    public commoncode _commoncodemodule = null;
    public ccz _cczmodule = null;
    public getproject _getprojectmodule = null;
    public settings _settingsmodule = null;
    public imagesorter _imagesortermodule = null;
    public mediamanager _mediamanagermodule = null;
    public setmask _setmaskmodule = null;
    public camera _cameramodule = null;
    public animatesettings _animatesettingsmodule = null;
    public postersettings _postersettingsmodule = null;
    public help _helpmodule = null;
    public markeractivity _markeractivitymodule = null;
    public welcome _welcomemodule = null;
    public messagesandlog _messagesandlogmodule = null;
    public cameranorotate _cameranorotatemodule = null;

    /**
     * Builds this instance's BA once. The static htSubs test means only the first instance loads
     * the method table by reflection; later instances pass the cached map into the BA constructor.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "uk.evnotia.zoeticpro.multiimagepicker");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Both branches end in _class_globals resetting the fields: in shell mode it is invoked by
        // reflection, otherwise it is raised as an event through the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", multiimagepicker.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Sets every global back to its starting value; the placeholder Object and JavaObject
     * instances are replaced by real values in _initialize.
     */
    public String _class_globals() throws Exception {
        _activityresultevent = new Object();
        _callbackmodule = new Object();
        _eventprefix = "";
        _hostobject = new JavaObject();
        _moduleref = new Object();
        _copyfailed = false;
        _allowedextensions = "";
        _reportprogress = false;
        _zipentrycount = 0;
        return "";
    }

    /**
     * Copies a content URI to _dest synchronously. _joo is expected to wrap the File class, so
     * that its ContentDir field, read by reflection, makes OpenInput treat _uristring as a content
     * URI. On an exception the last exception text is logged; the method returns "" whether or not
     * the copy succeeded.
     */
    public String _copyfile(Object _uristringo, Object _joo, Object _desto) throws Exception {
        String _uristring = BA.ObjectToString(_uristringo);
        JavaObject _jo = new JavaObject();
        _jo.setObject(_joo);
        getpathfromcontentresultasync._dirandfilename _dest = (getpathfromcontentresultasync._dirandfilename) _desto;
        try {
            File.InputStreamWrapper _ais = File.OpenInput(BA.ObjectToString(_jo.GetField("ContentDir")), _uristring);
            File.OutputStreamWrapper _out = File.OpenOutput(_dest.Dir, _dest.Filename, false);
            File.Copy2(_ais.getObject(), _out.getObject());
            _out.Close();
            _ais.Close();
        } catch (Exception e) {
            ba.setLastException(e);
            commoncode._logmessage(getActivityBA(),
                    "Warning 2427: " + BA.ObjectToString(Common.LastException(getActivityBA())));
            _copyfailed = false;
        }
        return "";
    }

    /**
     * Starts the async copy state machine and runs it up to its first wait. The returned wrapper
     * lets a caller Wait For its "complete" event, whose value is true after the copy and false
     * when opening a stream threw.
     */
    public Common.ResumableSubWrapper _copyfileasync(Object _uristringo, Object _joo, Object _desto) throws Exception {
        ResumableSub_copyFileAsync rsub = new ResumableSub_copyFileAsync(this, _uristringo, _joo, _desto);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public void _complete(boolean _success) throws Exception {}

    /**
     * A module reference that prints as "class uk.evnotia.zoeticpro.main" becomes
     * "uk.evnotia.zoeticpro.main" once the six-character prefix is cut. The static processBA field
     * of that class is returned, and the chooser is started through its startActivityForResult.
     */
    public JavaObject _getprocessba() throws Exception {
        JavaObject _jo = new JavaObject();
        // the module reference converts to "class <full class name>"
        _jo.InitializeStatic(BA.ObjectToString(_moduleref).substring("class ".length()));
        return _jo.GetFieldJO("processBA");
    }

    /**
     * Returns a wrapper on the resolve-and-copy state machine. Its "complete" value is the filled
     * _dirandfilename, or Null when the extension filter rejects the file or the copy fails.
     */
    public Common.ResumableSubWrapper _getpathfromcontentresult(String _uristring,
            getpathfromcontentresultasync._extandpath _anextandpath, String _allowedextensions) throws Exception {
        ResumableSub_getPathFromContentResult2 rsub = new ResumableSub_getPathFromContentResult2(this, _uristring,
                _anextandpath, _allowedextensions);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Called by the proxy that _startimageintent registered, with the interface method name and
     * its arguments: _args[0] is the result code and _args[1] the returned Intent. Starting the
     * state machine runs it only to its first Sleep, so the handler returns to the platform at
     * once.
     */
    public Common.ResumableSubWrapper _gettheimages_event(String _methodname, Object[] _args) throws Exception {
        ResumableSub_getTheImages_event rsub = new ResumableSub_getTheImages_event(this, _methodname, _args);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Entry for the zip chooser registered by _startzipintent. The import then continues inside
     * the state machine and, once unzipping starts, through the archiver's events.
     */
    public Common.ResumableSubWrapper _getthezip_event(String _methodname, Object[] _args) throws Exception {
        ResumableSub_getTheZip_event rsub = new ResumableSub_getTheZip_event(this, _methodname, _args);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Handles the archiver's import_UnZipDone after AsyncUnZip. It logs the details of import.zip
     * and then, if the user has not cancelled, searches temp_import for a file with extension prj.
     * However that search ends, the callback receives <prefix>_UnZipDone with the archiver's two
     * values passed on unchanged.
     */
    public String _import_unzipdone(boolean _success, int _taskid) throws Exception {
        commoncode._logfiledetails(getActivityBA(), starter._basedir, "import.zip");
        String _tempimportdir = starter._basedir + "/temp_import";
        if (!starter._cancelled) {
            BA.IterableList _thefiles = File.ListFiles(_tempimportdir);
            String _projectfile = "";
            int size = _thefiles.getSize();
            for (int _i = 0; _i < size; _i++) {
                Object _file = _thefiles.Get(_i);
                // The loop stops at the first match, so if several .prj files are listed only the
                // first one's base name is taken.
                if (commoncode._getfileextension(getActivityBA(), BA.ObjectToString(_file)).equals("prj")) {
                    _projectfile = commoncode._getbasename(getActivityBA(), BA.ObjectToString(_file));
                    break;
                }
            }
            if (_projectfile.equals("")) {
                Common.CallSubDelayed3(ba, _callbackmodule, _eventprefix + "_UnZipDone", _success, _taskid);
                return "";
            }
            Common.CallSubDelayed3(ba, _callbackmodule, _eventprefix + "_UnZipDone", _success, _taskid);
            return "";
        }
        // On a cancelled import, _deletefolder is run on temp_import before the callback is
        // raised.
        commoncode._deletefolder(getActivityBA(), _tempimportdir, true);
        Common.CallSubDelayed3(ba, _callbackmodule, _eventprefix + "_UnZipDone", _success, _taskid);
        return "";
    }

    /**
     * Unzip progress as a whole percent of _zipentrycount. For example, file 3 of 12 gives 3*100/12 =
     * 25.
     */
    public String _import_unzipprogression(int _filenum, String _filename) throws Exception {
        // _filenum * 100 is computed in int before the division, and the cast truncates toward
        // zero. If _zipentrycount were still 0, the double division would give Infinity, which the
        // cast clamps to Integer.MAX_VALUE.
        int _percent = (int) ((double) (_filenum * 100) / _zipentrycount);
        ccz._updateprogressstatus(getActivityBA(), "Unzipping...", _percent);
        return "";
    }

    /**
     * Returns false only when _cbmod has neither <prefix>_Event nor <prefix>_UnZipDone; either one
     * is enough. On false the callback fields stay unset. innerInitialize has to come first
     * because SubExists needs this.ba. _mod must name a class holding processBA (see
     * _getprocessba), and _ho must answer getContentResolver.
     */
    public boolean _initialize(BA ba, Object _mod, Object _cbmod, String _preeventname, JavaObject _ho) throws Exception {
        innerInitialize(ba);
        _allowedextensions = "";
        _reportprogress = true;
        if (!Common.SubExists(this.ba, _cbmod, _preeventname + "_Event")) {
            if (!Common.SubExists(this.ba, _cbmod, _preeventname + "_UnZipDone")) {
                return false;
            }
        }
        _callbackmodule = _cbmod;
        _eventprefix = _preeventname;
        _hostobject = _ho;
        _moduleref = _mod;
        return true;
    }

    public String _pickimages(boolean _allowmultiple, String _allowableexts, boolean _dispprogress) throws Exception {
        _reportprogress = _dispprogress;
        starter._jobstate = 12;
        IntentWrapper _i = new IntentWrapper();
        if (!_allowableexts.equals("")) {
            _allowedextensions = _allowableexts;
        }
        _i.Initialize("android.intent.action.GET_CONTENT", "");
        if (_allowmultiple) {
            _i.PutExtra("android.intent.extra.ALLOW_MULTIPLE", true);
        }
        _i.SetType("image/*");
        _startimageintent(_i);
        return "";
    }

    /**
     * Sets job state 13. The chooser offers every file type, and getTheZip_event checks the MIME
     * type of what comes back.
     */
    public String _pickzip() throws Exception {
        starter._jobstate = 13;
        IntentWrapper _i = new IntentWrapper();
        _i.Initialize("android.intent.action.GET_CONTENT", "");
        _i.SetType("*/*");
        _startzipintent(_i);
        return "";
    }

    /**
     * Registers the proxy under the event name getTheImages, so the platform's result is raised as
     * getTheImages_Event on this.ba and reaches _gettheimages_event of this instance.
     */
    public String _startimageintent(IntentWrapper _i) throws Exception {
        JavaObject _jo = _getprocessba();
        _activityresultevent = _jo.CreateEvent(this.ba, "anywheresoftware.b4a.IOnActivityResult", "getTheImages",
                Common.Null);
        // startActivityForResult on processBA takes the proxy and the raw Intent; the result
        // arrives asynchronously after the chooser closes.
        _jo.RunMethod("startActivityForResult", new Object[]{_activityresultevent, _i.getObject()});
        return "";
    }

    /**
     * Same registration as _startimageintent, but under the event name getTheZip, so the result
     * reaches _getthezip_event instead.
     */
    public String _startzipintent(IntentWrapper _i) throws Exception {
        JavaObject _jo = _getprocessba();
        _activityresultevent = _jo.CreateEvent(this.ba, "anywheresoftware.b4a.IOnActivityResult", "getTheZip",
                Common.Null);
        _jo.RunMethod("startActivityForResult", new Object[]{_activityresultevent, _i.getObject()});
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender so that Sender lookups work, then reports SubNotFound so that BA
        // falls back to the reflected methods in htSubs.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Thin wrapper over String.format, using the default locale.
     */
    public static String format(String s, Object... args) {
        return String.format(s, args);
    }

    // Invoked by name through JavaObject.RunMethod.
    public static String getExtFromMIME(String mimeType) {
        // MimeTypeMap returns null for a type it does not know. Passed through BA.ObjectToString,
        // that null becomes the text "null", which the image handler turns back into an empty
        // extension.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Zip result state machine. Each case sets the next state before acting. Sleep and WaitFor set
     * state to a resume case and then break out, so the next resume call continues from there,
     * with result holding the awaited values. catchState names the case that acts as the catch
     * block for the open try region; 0 means no region is open.
     */
    public static class ResumableSub_getTheZip_event extends BA.ResumableSub {
        /**
         * Set to 1 when the import must stop with the cancelled notice; case 37 tests it. Every
         * path either sets it to 1 or raises it once from 0.
         */
        int _ignored = 0;
        /**
         * Location of the picked archive before it is copied to basedir/import.zip.
         */
        getpathfromcontentresultasync._dirandfilename _thezipfile = null;
        IntentWrapper _i = null;
        JavaObject _jo = null;
        JavaObject _clipdata = null;
        ContentResolverWrapper.UriWrapper _auri = null;
        String _uristring = "";
        StringUtils _astringutils = null;
        Object _mimetype = null;
        JavaObject _inline = null;
        String _ext = "";
        getpathfromcontentresultasync._extandpath _anextandpath = null;
        String _s = "";
        getpathfromcontentresultasync._dirandfilename _adirandfilename = null;
        ArchiverForB4A _anarc = null;
        multiimagepicker parent;
        String _methodname;
        Object[] _args;

        public ResumableSub_getTheZip_event(multiimagepicker parent, String _methodname, Object[] _args) {
            this.parent = parent;
            this._methodname = _methodname;
            this._args = _args;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            // State -1 ends the sub with no result.
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            // Clears the shared cancel flag, asks main to run setSpinStartStopMode
                            // later, then pauses 500 ms before looking at the result.
                            case 0:
                                state = 1;
                                _ignored = 0;
                                starter._cancelled = false;
                                Common.CallSubDelayed(ba, main.getObject(), "setSpinStartStopMode");
                                _thezipfile = new getpathfromcontentresultasync._dirandfilename();
                                // Sleep returns at once. Setting state to 58 after the call
                                // decides where the next resume lands, overwriting the earlier
                                // state = 1.
                                Common.Sleep(parent.getActivityBA(), this, 500);
                                state = 58;
                                break;
                            case 1:
                                state = 36;
                                // -1 is Activity.RESULT_OK
                                if (_args[0].equals(-1)) {
                                    state = 3;
                                    continue;
                                }
                                // Any other result code, such as the user backing out, goes to
                                // case 35, which marks the import as cancelled.
                                state = 35;
                                continue;
                            case 3:
                                state = 4;
                                _i = new IntentWrapper();
                                _i.setObject((Intent) _args[1]);
                                _jo = new JavaObject();
                                _jo.setObject(_i.getObject());
                                _clipdata = new JavaObject();
                                // getClipData returns non-null when the chooser sent back several
                                // items. A null leaves the JavaObject uninitialized, which is what
                                // case 4 tests.
                                _clipdata.setObject(_jo.RunMethod("getClipData", (Object[]) Common.Null));
                                continue;
                            case 4:
                                state = 33;
                                // A multi-item result only logs a warning and moves on to case 33.
                                // _ignored stays 0, so the flow reaches the copy in case 40 with
                                // _thezipfile as it was created in case 0.
                                if (_clipdata.IsInitialized()) {
                                    state = 6;
                                    continue;
                                }
                                state = 8;
                                continue;
                            case 6:
                                state = 33;
                                commoncode._logmessage(parent.getActivityBA(), "Warning: 1519");
                                continue;
                            case 8:
                                state = 9;
                                _auri = new ContentResolverWrapper.UriWrapper();
                                _uristring = "";
                                // _auri is kept for the content resolver lookup in case 19, while
                                // _uristring chooses between the file branch and the content
                                // branch.
                                _auri.setObject((Uri) commoncode._parseuri(parent.getActivityBA(), _i.GetData()));
                                _uristring = _i.GetData();
                                continue;
                            case 9:
                                state = 32;
                                if (_uristring.startsWith("file:///")) {
                                    state = 11;
                                    continue;
                                }
                                state = 19;
                                continue;
                            case 11:
                                state = 12;
                                continue;
                            case 12:
                                // Opens a try region: an exception raised while case 14 runs jumps
                                // to case 16 instead of leaving resume.
                                state = 17;
                                catchState = 16;
                                state = 14;
                                continue;
                            case 14:
                                state = 17;
                                catchState = 16;
                                _thezipfile = commoncode._resolveuri(parent.getActivityBA(), _uristring.substring(7));
                                _astringutils = new StringUtils();
                                // The file name is URL-decoded, so escapes such as %20 become real
                                // characters, and the archive is then copied into basedir under
                                // the decoded name.
                                _thezipfile.Filename = _astringutils.DecodeUrl(_thezipfile.Filename, "UTF8");
                                File.Copy(_thezipfile.Dir, _thezipfile.Filename, starter._basedir, _thezipfile.Filename);
                                _thezipfile.Dir = starter._basedir;
                                continue;
                            // Catch block: logs the exception, marks the import cancelled and
                            // drops _thezipfile; case 37 stops the sub before the null value is
                            // used.
                            case 16:
                                state = 17;
                                catchState = 0;
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Error 73892:" + BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                                _ignored = 1;
                                _thezipfile = (getpathfromcontentresultasync._dirandfilename) Common.Null;
                                continue;
                            // Closes the try region so later exceptions propagate again.
                            case 17:
                                state = 32;
                                catchState = 0;
                                continue;
                            case 19:
                                state = 20;
                                _jo = new JavaObject();
                                // The MIME type comes from the host's content resolver, and an
                                // extension is derived from it by calling getExtFromMIME on this
                                // class through reflection.
                                _jo.setObject(parent._hostobject.RunMethod("getContentResolver", (Object[]) Common.Null));
                                _mimetype = _jo.RunMethod("getType", new Object[]{_auri.getObject()});
                                _inline = new JavaObject();
                                _inline.setObject(parent);
                                _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME", new Object[]{_mimetype}));
                                continue;
                            case 20:
                                state = 31;
                                // Rejects only a known type that is not zip: a null MIME type
                                // passes, as do the two zip MIME types and an extension of txt or
                                // zip. For example, text/plain maps to txt and is accepted, while
                                // image/png maps to png and goes to case 30.
                                if (_mimetype != null && !_mimetype.equals("application/x-zip-compressed")
                                        && !_mimetype.equals("application/zip") && !_ext.equals("txt")
                                        && !_ext.toLowerCase().equals("zip")) {
                                    state = 30;
                                    continue;
                                }
                                state = 22;
                                continue;
                            case 22:
                                state = 23;
                                // Builds the resolver request with no forced extension, basedir as
                                // the destination and an empty filter; the "complete" value is
                                // picked up in case 59.
                                _anextandpath = new getpathfromcontentresultasync._extandpath();
                                _anextandpath.Initialize();
                                _anextandpath.ext = "";
                                _anextandpath.path = starter._basedir;
                                _s = _i.GetData();
                                // The shared resolver is initialized with this state machine's ba
                                // before each call.
                                starter._pathresolver._initialize(ba);
                                // starter._resolvingpaths stays true only while this wait is
                                // pending; case 59 clears it.
                                starter._resolvingpaths = true;
                                Common.WaitFor("complete", ba, this,
                                        starter._pathresolver._getpfcra(_s, _anextandpath, ""));
                                state = 59;
                                break;
                            case 23:
                                state = 28;
                                // A null from the resolver raises _ignored from 0 to 1, which
                                // stops the import in case 37.
                                if (_adirandfilename == null) {
                                    state = 25;
                                    continue;
                                }
                                state = 27;
                                continue;
                            case 25:
                                state = 28;
                                _ignored++;
                                continue;
                            case 27:
                                state = 28;
                                // Otherwise the resolved folder and name become the archive to
                                // import.
                                _thezipfile.Dir = _adirandfilename.Dir;
                                _thezipfile.Filename = _adirandfilename.Filename;
                                continue;
                            case 28:
                                state = 31;
                                continue;
                            case 30:
                                state = 31;
                                // Not an archive type: shows a notice and marks the import
                                // cancelled; Initialize resets the fields of _thezipfile.
                                ccz._shownotification(parent.getActivityBA(), "Not a Zoetic archive file ", true);
                                _ignored = 1;
                                _thezipfile.Initialize();
                                continue;
                            case 31:
                                state = 32;
                                continue;
                            case 32:
                                state = 33;
                                continue;
                            case 33:
                                state = 36;
                                continue;
                            case 35:
                                state = 36;
                                _ignored = 1;
                                _thezipfile.Initialize();
                                continue;
                            case 36:
                                state = 37;
                                // Every branch of the result handling that has not returned passes
                                // through here, so the focus flag is set before the outcome is
                                // checked.
                                starter._hasfocus = true;
                                continue;
                            case 37:
                                state = 40;
                                // _ignored is either 0 or 1 at this point, because each path sets
                                // it to 1 or increments it once from 0.
                                if (_ignored == 1) {
                                    state = 39;
                                }
                                continue;
                            case 39:
                                state = 40;
                                // Cancelled: a notice is shown, job state goes back to -1 and the
                                // sub returns Null without unzipping anything.
                                ccz._shownotification(parent.getActivityBA(),
                                        starter._translations._getresourcestring("import_cancelled"), false);
                                ccz.notifyFinished(parent.getActivityBA());
                                starter._jobstate = -1;
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 40:
                                {
                                    state = 43;
                                    // The picked file is copied to the fixed name import.zip in
                                    // basedir, so later steps read that name whatever the original
                                    // was; a false result goes to case 42.
                                    boolean copied = commoncode._copyfile(parent.getActivityBA(),
                                            File.Combine(_thezipfile.Dir, _thezipfile.Filename),
                                            File.Combine(starter._basedir, "import.zip"));
                                    if (!copied) {
                                        state = 42;
                                    }
                                    continue;
                                }
                            case 42:
                                state = 43;
                                // Copy failed: logs, shows the failed-download notice, resets job
                                // state and returns Null.
                                commoncode._logmessage(parent.getActivityBA(), "Error 5113");
                                ccz._shownotification(parent.getActivityBA(),
                                        starter._translations._getresourcestring("failed_file_download"), false);
                                starter._jobstate = -1;
                                ccz.notifyFinished(parent.getActivityBA());
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 43:
                                state = 46;
                                // An existing temp_import from an earlier import is deleted first,
                                // so its files are not mixed with the new archive's.
                                if (File.Exists(starter._basedir + "/temp_import", "")) {
                                    state = 45;
                                }
                                continue;
                            case 45:
                                state = 46;
                                commoncode._deletefolder(parent.getActivityBA(), starter._basedir + "/temp_import", true);
                                continue;
                            case 46:
                                state = 57;
                                // Checks that import.zip is present after the copy; if it is not,
                                // case 56 reports the failure and the sub ends at case 57.
                                if (File.Exists(starter._basedir, "import.zip")) {
                                    state = 48;
                                    continue;
                                }
                                state = 56;
                                continue;
                            case 48:
                                state = 49;
                                File.MakeDir(starter._basedir, "temp_import");
                                _anarc = new ArchiverForB4A();
                                continue;
                            case 49:
                                state = 54;
                                catchState = 53;
                                state = 51;
                                continue;
                            case 51:
                                state = 54;
                                catchState = 53;
                                // Counting the entries also tests the archive: if
                                // NumberOfZipEntries throws, case 53 reports an invalid archive
                                // and returns before any unzip starts. The count feeds
                                // _import_unzipprogression.
                                parent._zipentrycount = _anarc.NumberOfZipEntries(starter._basedir, "import.zip");
                                continue;
                            case 53:
                                state = 54;
                                catchState = 0;
                                ccz._shownotification(parent.getActivityBA(), "Not a valid archive file", false);
                                starter._jobstate = -1;
                                ccz.notifyFinished(parent.getActivityBA());
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 54:
                                state = 57;
                                catchState = 0;
                                // AsyncUnZip with the event name "import" raises
                                // import_UnZipProgression and import_UnZipDone, handled by the two
                                // methods above. The sub itself ends at case 57 without waiting
                                // for the unzip.
                                _anarc.AsyncUnZip(ba, starter._basedir, "import.zip", starter._basedir + "/temp_import",
                                        "import");
                                continue;
                            case 56:
                                state = 57;
                                commoncode._logmessage(parent.getActivityBA(), "Error 5119");
                                ccz._shownotification(parent.getActivityBA(),
                                        starter._translations._getresourcestring("failed_file_download"), false);
                                starter._jobstate = -1;
                                ccz.notifyFinished(parent.getActivityBA());
                                continue;
                            case 57:
                                state = -1;
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 58:
                                // Resume point of the 500 ms Sleep; it continues at case 1.
                                state = 1;
                                continue;
                            case 59:
                                state = 23;
                                // result[0] is the resolver's "complete" value. The resolving flag
                                // is cleared immediately after the wait.
                                _adirandfilename = (getpathfromcontentresultasync._dirandfilename) result[0];
                                starter._resolvingpaths = false;
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public static class ResumableSub_getTheImages_event extends BA.ResumableSub {
        /**
         * Bounds of the loop over ClipData items: _i2 runs from 0 to limit16 in steps of step16.
         */
        int limit16;
        int step16;
        /**
         * Number of items left out. Unlike in the zip sub, it is passed to the callback, and it
         * can exceed 1 when several items are skipped.
         */
        int _ignored = 0;
        IntentWrapper _i = null;
        JavaObject _jo = null;
        List _thefiles = null;
        JavaObject _clipdata = null;
        int _count = 0;
        /**
         * Progress shown while retrieving items, from 0 up to 70 for the last item.
         */
        int _percent = 0;
        int _i2 = 0;
        JavaObject _item = null;
        Object _mimetype = null;
        JavaObject _inline = null;
        String _ext = "";
        getpathfromcontentresultasync._extandpath _anextandpath = null;
        String _s = "";
        getpathfromcontentresultasync._dirandfilename _adirandfilename = null;
        ContentResolverWrapper.UriWrapper _auri = null;
        String _uristring = "";
        String _destpath = "";
        StringUtils _astringutils = null;
        multiimagepicker parent;
        String _methodname;
        Object[] _args;

        public ResumableSub_getTheImages_event(multiimagepicker parent, String _methodname, Object[] _args) {
            this.parent = parent;
            this._methodname = _methodname;
            this._args = _args;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _ignored = 0;
                                starter._cancelled = false;
                                continue;
                            case 1:
                                state = 4;
                                // The spinner call is made only when progress reporting was
                                // requested.
                                if (parent._reportprogress) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                Common.CallSubDelayed(ba, main.getObject(), "setSpinStartStopMode");
                                continue;
                            case 4:
                                state = 5;
                                // The 500 ms pause resumes in case 107, which goes on to case 5.
                                Common.Sleep(parent.getActivityBA(), this, 500);
                                state = 107;
                                break;
                            case 5:
                                state = 106;
                                // -1 is Activity.RESULT_OK
                                if (_args[0].equals(-1)) {
                                    state = 7;
                                }
                                // Any other result code skips straight to case 106. The callback
                                // still runs, with _thefiles still null and _ignored at 0.
                                continue;
                            case 7:
                                state = 8;
                                _i = new IntentWrapper();
                                _i.setObject((Intent) _args[1]);
                                _jo = new JavaObject();
                                _jo.setObject(_i.getObject());
                                // A fresh list is created for each accepted result.
                                _thefiles = new List();
                                _thefiles.Initialize();
                                _clipdata = new JavaObject();
                                _clipdata.setObject(_jo.RunMethod("getClipData", (Object[]) Common.Null));
                                continue;
                            case 8:
                                state = 105;
                                // ClipData present means several items, handled by the loop from
                                // case 10; otherwise the single URI is handled from case 53.
                                if (_clipdata.IsInitialized()) {
                                    state = 10;
                                    continue;
                                }
                                state = 53;
                                continue;
                            case 10:
                                state = 11;
                                _count = (int) BA.ObjectToNumber(_clipdata.RunMethod("getItemCount",
                                        (Object[]) Common.Null));
                                _percent = 0;
                                continue;
                            case 11:
                                state = 51;
                                step16 = 1;
                                // With 3 items, _i2 takes 0, 1 and 2. With 0 items the test in
                                // case 108 fails at once and the loop body never runs.
                                limit16 = _count - 1;
                                _i2 = 0;
                                state = 108;
                                continue;
                            case 13:
                                state = 14;
                                continue;
                            case 14:
                                state = 17;
                                // Checked once per item. Leaving the loop keeps the items
                                // collected so far, and they are still reported in case 106.
                                if (starter._cancelled) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                // leave the loop
                                state = 51;
                                continue;
                            case 17:
                                state = 20;
                                // Percent is _i2 * 70 / (_count - 1): with 5 items, _i2 = 2 gives
                                // 140 / 4 = 35, and the last item gives 70. Requiring _count > 1
                                // keeps the divisor above zero.
                                if (_count > 1 && parent._reportprogress) {
                                    state = 19;
                                }
                                continue;
                            case 19:
                                state = 20;
                                _percent = (int) ((double) (_i2 * 70) / (_count - 1));
                                ccz._updateprogressstatus(parent.getActivityBA(),
                                        starter._translations._getresourcestring("retrieving_images"), _percent);
                                continue;
                            case 20:
                                state = 21;
                                // Sleep(0) lets queued messages, such as progress updates and a
                                // cancel, run between items; the resume at case 110 fetches item
                                // _i2.
                                Common.Sleep(parent.getActivityBA(), this, 0);
                                state = 110;
                                break;
                            case 21:
                                state = 50;
                                if (_item != null) {
                                    state = 23;
                                    continue;
                                }
                                state = 49;
                                continue;
                            case 23:
                                state = 24;
                                _jo = new JavaObject();
                                _jo.setObject(parent._hostobject.RunMethod("getContentResolver", (Object[]) Common.Null));
                                // Each item's MIME type is read from its own URI through the
                                // host's content resolver.
                                _mimetype = _jo.RunMethod("getType",
                                        new Object[]{_item.RunMethod("getUri", (Object[]) Common.Null)});
                                _inline = new JavaObject();
                                _inline.setObject(parent);
                                _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME", new Object[]{_mimetype}));
                                continue;
                            case 24:
                                state = 29;
                                // ObjectToString turned a null extension into the text "null"; it
                                // is reset to "" before the supported-image check.
                                if (_ext.equals("null")) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 29;
                                _ext = "";
                                continue;
                            case 29:
                                state = 30;
                                continue;
                            case 30:
                                state = 47;
                                // Items whose extension is not a supported image are counted at
                                // case 46 and skipped.
                                if (ccz._issupportedimage(parent.getActivityBA(), _ext)) {
                                    state = 32;
                                    continue;
                                }
                                state = 46;
                                continue;
                            case 32:
                                state = 33;
                                _anextandpath = new getpathfromcontentresultasync._extandpath();
                                _anextandpath.Initialize();
                                // The extension derived from the MIME type is passed to the
                                // resolver.
                                _anextandpath.ext = _ext;
                                continue;
                            case 33:
                                state = 38;
                                // Copies go to the project's tempimages folder; an extension
                                // list filters them in the resolver.
                                if (parent._allowedextensions.equals("")) {
                                    state = 35;
                                    continue;
                                }
                                state = 37;
                                continue;
                            case 35:
                                state = 38;
                                _anextandpath.path = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
                                continue;
                            case 37:
                                state = 38;
                                _anextandpath.path = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
                                continue;
                            case 38:
                                state = 39;
                                _s = BA.ObjectToString(_item.RunMethod("getUri", (Object[]) Common.Null));
                                starter._pathresolver._initialize(ba);
                                // Waits for the resolver's "complete" value for this item; the
                                // resume at case 111 stores it and case 39 decides whether to keep
                                // it.
                                Common.WaitFor("complete", ba, this,
                                        starter._pathresolver._getpfcra(_s, _anextandpath, parent._allowedextensions));
                                state = 111;
                                break;
                            case 39:
                                state = 44;
                                // A null from the resolver counts as ignored; any other value is
                                // appended to the list.
                                if (_adirandfilename == null) {
                                    state = 41;
                                    continue;
                                }
                                state = 43;
                                continue;
                            case 41:
                                state = 44;
                                _ignored++;
                                continue;
                            case 43:
                                state = 44;
                                _thefiles.Add(_adirandfilename);
                                continue;
                            case 44:
                                state = 47;
                                continue;
                            case 46:
                                state = 47;
                                _ignored++;
                                continue;
                            case 47:
                                state = 50;
                                continue;
                            case 49:
                                state = 50;
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Error: getItemAt #" + BA.NumberToString(_i2) + " returned null");
                                continue;
                            case 50:
                                // End of one iteration: case 109 adds step16 to _i2 and case 108
                                // tests the bound again.
                                state = 109;
                                continue;
                            case 51:
                                state = 105;
                                continue;
                            case 53:
                                state = 54;
                                _auri = new ContentResolverWrapper.UriWrapper();
                                _uristring = "";
                                // Single-item result: the URI comes from the intent data instead
                                // of ClipData.
                                _uristring = _i.GetData();
                                continue;
                            case 54:
                                state = 104;
                                if (_uristring.startsWith("file:///")) {
                                    state = 56;
                                    continue;
                                }
                                state = 74;
                                continue;
                            case 56:
                                state = 57;
                                _adirandfilename = new getpathfromcontentresultasync._dirandfilename();
                                continue;
                            case 57:
                                state = 72;
                                // Opens a try region for the whole file branch; any exception in
                                // cases 59 to 66 jumps to case 71.
                                catchState = 71;
                                state = 59;
                                continue;
                            case 59:
                                state = 60;
                                catchState = 71;
                                _destpath = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
                                _adirandfilename = commoncode._resolveuri(parent.getActivityBA(), _uristring.substring(7));
                                continue;
                            case 60:
                                state = 69;
                                if (ccz._issupportedimage(parent.getActivityBA(),
                                        commoncode._getfileextension(parent.getActivityBA(), _adirandfilename.Filename))) {
                                    state = 62;
                                    continue;
                                }
                                state = 68;
                                continue;
                            case 62:
                                state = 63;
                                continue;
                            case 63:
                                state = 66;
                                // The project's tempimages folder is created if missing, because
                                // File.Copy needs its destination folder to exist.
                                if (!File.Exists(starter._basedir + "/" + starter._projectstatus.nameL, "tempimages")) {
                                    state = 65;
                                }
                                continue;
                            case 65:
                                state = 66;
                                File.MakeDir(starter._basedir + "/" + starter._projectstatus.nameL, "tempimages");
                                continue;
                            case 66:
                                state = 69;
                                _astringutils = new StringUtils();
                                // Decodes URL escapes in the name, copies the file into tempimages
                                // under that name and records tempimages as its folder before
                                // adding it.
                                _adirandfilename.Filename = _astringutils.DecodeUrl(_adirandfilename.Filename, "UTF8");
                                File.Copy(_adirandfilename.Dir, _adirandfilename.Filename, _destpath,
                                        _adirandfilename.Filename);
                                _adirandfilename.Dir = _destpath;
                                _thefiles.Add(_adirandfilename);
                                continue;
                            case 68:
                                state = 69;
                                // An unsupported single file sets _ignored to 1, and the list
                                // stays empty.
                                _ignored = 1;
                                continue;
                            case 69:
                                state = 72;
                                continue;
                            case 71:
                                state = 72;
                                // Catch block for the file branch: logs the exception and counts
                                // the item as ignored.
                                catchState = 0;
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Error 73392:" + BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                                _ignored = 1;
                                continue;
                            case 72:
                                state = 104;
                                catchState = 0;
                                continue;
                            case 74:
                                state = 75;
                                // Content branch: parses the URI, then reads its MIME type and
                                // derived extension as in the multi-item loop.
                                _auri.setObject((Uri) commoncode._parseuri(parent.getActivityBA(), _i.GetData()));
                                _jo = new JavaObject();
                                _jo.setObject(parent._hostobject.RunMethod("getContentResolver", (Object[]) Common.Null));
                                _mimetype = _jo.RunMethod("getType", new Object[]{_auri.getObject()});
                                _inline = new JavaObject();
                                _inline.setObject(parent);
                                _ext = BA.ObjectToString(_inline.RunMethod("getExtFromMIME", new Object[]{_mimetype}));
                                continue;
                            case 75:
                                state = 80;
                                if (_ext.equals("null")) {
                                    state = 77;
                                }
                                continue;
                            case 77:
                                state = 80;
                                _ext = "";
                                continue;
                            case 80:
                                state = 81;
                                continue;
                            case 81:
                                state = 103;
                                if (ccz._issupportedimage(parent.getActivityBA(), _ext)) {
                                    state = 83;
                                    continue;
                                }
                                state = 102;
                                continue;
                            case 83:
                                state = 84;
                                _anextandpath = new getpathfromcontentresultasync._extandpath();
                                _anextandpath.Initialize();
                                _anextandpath.ext = _ext;
                                continue;
                            case 84:
                                state = 89;
                                if (parent._allowedextensions.equals("")) {
                                    state = 86;
                                    continue;
                                }
                                state = 88;
                                continue;
                            case 86:
                                state = 89;
                                _anextandpath.path = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
                                continue;
                            case 88:
                                state = 89;
                                _anextandpath.path = starter._basedir + "/" + starter._projectstatus.nameL + "/tempimages";
                                continue;
                            case 89:
                                state = 90;
                                _s = _i.GetData();
                                starter._pathresolver._initialize(ba);
                                continue;
                            case 90:
                                state = 95;
                                // Unlike in the multi-item loop, the resolver wait here sits
                                // inside a try region whose catch, case 94, only logs the
                                // exception.
                                catchState = 94;
                                state = 92;
                                continue;
                            case 92:
                                state = 95;
                                catchState = 94;
                                Common.WaitFor("complete", ba, this,
                                        starter._pathresolver._getpfcra(_s, _anextandpath, parent._allowedextensions));
                                state = 112;
                                break;
                            case 94:
                                state = 95;
                                catchState = 0;
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Error 76292:" + BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                                continue;
                            case 95:
                                state = 100;
                                catchState = 0;
                                // After a caught exception, _adirandfilename is still null,
                                // because nothing on the single-item path assigned it, so the item
                                // is counted as ignored.
                                if (_adirandfilename == null) {
                                    state = 97;
                                    continue;
                                }
                                state = 99;
                                continue;
                            case 97:
                                state = 100;
                                _ignored++;
                                continue;
                            case 99:
                                state = 100;
                                _thefiles.Add(_adirandfilename);
                                continue;
                            case 100:
                                state = 103;
                                continue;
                            case 102:
                                state = 103;
                                _ignored++;
                                continue;
                            case 103:
                                state = 104;
                                continue;
                            case 104:
                                state = 105;
                                continue;
                            case 105:
                                state = 106;
                                continue;
                            case 106:
                                state = -1;
                                // The delayed call runs the callback after this handler returns,
                                // passing the list and the ignored count.
                                Common.CallSubDelayed3(ba, parent._callbackmodule, parent._eventprefix + "_Event",
                                        _thefiles, _ignored);
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 107:
                                state = 5;
                                continue;
                            case 108:
                                state = 51;
                                // Generic loop test that works for either step sign; here step16
                                // is 1, so only the first half applies.
                                if (step16 > 0 && _i2 <= limit16 || step16 < 0 && _i2 >= limit16) {
                                    state = 13;
                                }
                                continue;
                            case 109:
                                state = 108;
                                _i2 = _i2 + step16;
                                continue;
                            case 110:
                                state = 21;
                                _item = new JavaObject();
                                // Fetches the ClipData item at index _i2 after the Sleep(0)
                                // resume.
                                _item.setObject(_clipdata.RunMethod("getItemAt", new Object[]{_i2}));
                                continue;
                            case 111:
                                state = 39;
                                _adirandfilename = (getpathfromcontentresultasync._dirandfilename) result[0];
                                continue;
                            case 112:
                                state = 95;
                                // Stores the resolver's value from the wait in case 92 and goes to
                                // case 95.
                                _adirandfilename = (getpathfromcontentresultasync._dirandfilename) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Resolves a URI to a folder and file name, applies the extension rules, copies the content
     * into _anextandpath.path and returns the copy's location. It returns Null when the filter
     * rejects the file or the copy fails.
     */
    public static class ResumableSub_getPathFromContentResult2 extends BA.ResumableSub {
        getpathfromcontentresultasync._dirandfilename _adf = null;
        String _anext = "";
        StringUtils _astringutils = null;
        JavaObject _jo = null;
        boolean _res = false;
        multiimagepicker parent;
        String _uristring;
        getpathfromcontentresultasync._extandpath _anextandpath;
        String _allowedextensions;

        public ResumableSub_getPathFromContentResult2(multiimagepicker parent, String _uristring,
                getpathfromcontentresultasync._extandpath _anextandpath, String _allowedextensions) {
            this.parent = parent;
            this._uristring = _uristring;
            this._anextandpath = _anextandpath;
            this._allowedextensions = _allowedextensions;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _adf = new getpathfromcontentresultasync._dirandfilename();
                                continue;
                            case 1:
                                state = 6;
                                if (_uristring.startsWith("file:///")) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 6;
                                _adf = commoncode._resolveuri(parent.getActivityBA(), _uristring.substring(7));
                                continue;
                            case 5:
                                state = 6;
                                _adf = commoncode._resolveuri(parent.getActivityBA(), _uristring);
                                continue;
                            case 6:
                                state = 21;
                                // A forced extension is appended and the filter is skipped: a name
                                // of 1234 with ext jpg becomes 1234.jpg.
                                if (!_anextandpath.ext.equals("")) {
                                    state = 8;
                                    continue;
                                }
                                state = 10;
                                continue;
                            case 8:
                                state = 21;
                                _adf.Filename = _adf.Filename + "." + _anextandpath.ext;
                                continue;
                            case 10:
                                state = 11;
                                // Without a forced extension, the extension is read from the
                                // resolved file name and checked against the filter.
                                _anext = commoncode._getfileextension(parent.getActivityBA(), _adf.Filename);
                                continue;
                            case 11:
                                state = 20;
                                if (!_allowedextensions.equals("")) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 14;
                                // A trailing space lets the last entry match too. For example,
                                // ".jpg .png" becomes ".jpg .png ", and the name A.PNG looks for
                                // ".png ", which is found. Entries therefore need a leading dot
                                // and single spaces between them.
                                _allowedextensions = _allowedextensions + " ";
                                continue;
                            case 14:
                                state = 19;
                                if (_allowedextensions.indexOf("." + _anext.toLowerCase() + " ") != -1) {
                                    state = 16;
                                    continue;
                                }
                                state = 18;
                                continue;
                            case 16:
                                state = 19;
                                continue;
                            case 18:
                                state = 19;
                                // An extension not in the list ends the sub with Null before
                                // anything is copied.
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 19:
                                state = 20;
                                continue;
                            case 20:
                                state = 21;
                                continue;
                            case 21:
                                state = 38;
                                if (_uristring.startsWith("file:///")) {
                                    state = 23;
                                    continue;
                                }
                                state = 31;
                                continue;
                            case 23:
                                state = 24;
                                continue;
                            case 24:
                                state = 29;
                                catchState = 28;
                                state = 26;
                                continue;
                            case 26:
                                state = 29;
                                catchState = 28;
                                _astringutils = new StringUtils();
                                _adf.Filename = _astringutils.DecodeUrl(_adf.Filename, "UTF8");
                                // The copy keeps the decoded name and moves it into the target
                                // path, which then becomes the returned folder.
                                File.Copy(_adf.Dir, _adf.Filename, _anextandpath.path, _adf.Filename);
                                _adf.Dir = _anextandpath.path;
                                Common.ReturnFromResumableSub(this, _adf);
                                break;
                            case 28:
                                state = 29;
                                catchState = 0;
                                // Catch block: logs the exception and returns Null in place of a
                                // location.
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Error in getPFCRA " + BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 29:
                                state = 38;
                                catchState = 0;
                                continue;
                            case 31:
                                state = 32;
                                _jo = new JavaObject();
                                // Wraps the File class itself so that copyFileAsync can read its
                                // static ContentDir field by reflection.
                                _jo.InitializeStatic("anywheresoftware.b4a.objects.streams.File");
                                // The destination folder is set here; the file name stays the one
                                // resolved from the URI, plus any forced extension.
                                _adf.Dir = _anextandpath.path;
                                Common.WaitFor("complete", ba, this,
                                        parent._copyfileasync(_uristring, _jo.getObject(), _adf));
                                state = 39;
                                break;
                            case 32:
                                state = 37;
                                // true from copyFileAsync returns the filled _adf; false returns
                                // Null.
                                if (_res) {
                                    state = 34;
                                    continue;
                                }
                                state = 36;
                                continue;
                            case 34:
                                state = 37;
                                Common.ReturnFromResumableSub(this, _adf);
                                break;
                            case 36:
                                state = 37;
                                Common.ReturnFromResumableSub(this, Common.Null);
                                break;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                // Not reached by the branches above, which all return; if it were,
                                // case -1 would end with no result.
                                state = -1;
                                continue;
                            case 39:
                                state = 32;
                                // Value of copyFileAsync's "complete" event, read in case 32.
                                _res = (Boolean) result[0];
                                continue;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Opens the content URI through File.ContentDir and the destination file, waits for
     * File.Copy2Async, then closes output and input and ends with true. An exception while opening
     * logs a warning and ends with false.
     */
    public static class ResumableSub_copyFileAsync extends BA.ResumableSub {
        String _uristring = "";
        JavaObject _jo = null;
        getpathfromcontentresultasync._dirandfilename _dest = null;
        File.InputStreamWrapper _anis = null;
        File.OutputStreamWrapper _out = null;
        boolean _dummy = false;
        multiimagepicker parent;
        Object _uristringo;
        Object _joo;
        Object _desto;

        public ResumableSub_copyFileAsync(multiimagepicker parent, Object _uristringo, Object _joo, Object _desto) {
            this.parent = parent;
            this._uristringo = _uristringo;
            this._joo = _joo;
            this._desto = _desto;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                break;
                            case 0:
                                state = 1;
                                _uristring = BA.ObjectToString(_uristringo);
                                _jo = new JavaObject();
                                _jo.setObject(_joo);
                                _dest = (getpathfromcontentresultasync._dirandfilename) _desto;
                                continue;
                            case 1:
                                state = 6;
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                state = 6;
                                catchState = 5;
                                // Both streams are opened inside the try region, so a failure on
                                // either one goes to case 5.
                                _anis = File.OpenInput(BA.ObjectToString(_jo.GetField("ContentDir")), _uristring);
                                _out = File.OpenOutput(_dest.Dir, _dest.Filename, false);
                                // The wait resumes in case 7 with Copy2Async's completion flag in
                                // result[0].
                                Common.WaitFor("complete", ba, this,
                                        File.Copy2Async(ba, _anis.getObject(), _out.getObject()));
                                state = 7;
                                break;
                            case 5:
                                state = 6;
                                catchState = 0;
                                commoncode._logmessage(parent.getActivityBA(),
                                        "Warning 2429: " + BA.ObjectToString(Common.LastException(parent.getActivityBA())));
                                Common.ReturnFromResumableSub(this, false);
                                break;
                            case 6:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 7:
                                state = 6;
                                // The flag is stored, both streams are closed, output first, and
                                // the sub ends with true.
                                _dummy = (Boolean) result[0];
                                _out.Close();
                                _anis.Close();
                                Common.ReturnFromResumableSub(this, true);
                                break;
                            default:
                                continue;
                        }
                        return;
                    }
                } catch (Exception e) {
                    // As in the other state machines, an exception outside a try region
                    // propagates, and one inside is stored and handled by the catch case.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }
}
