package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class starter extends Service {
    static starter mostCurrent;

    public static int maxDimension = 0;
    public static String baseDir = "";
    public static boolean failed = false;
    public static _projectstatus projectStatus = null;
    public static anywheresoftware.b4a.objects.collections.List imageMetas = null;
    public static uk.evnotia.zoeticpro.multilingual translations = null;
    public static int exportState = 0;
    public static boolean cancelled = false;
    public static int cropWidth = 0;
    public static String sizeSuffix = "";
    public static int flashMode = 0;

    // Processing BA
    public static anywheresoftware.b4a.BA processBA;

    // Helpers
    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz progressHelper = null;

    /**
     * Resumable state machine for the export pipeline. Each resume call runs states until one
     * returns; WaitFor stores a continuation state first, so the awaited sub's value arrives in
     * result[0] on the next call.
     */
    public static class ResumableSub_doAllSteps extends BA.ResumableSub {
        starter parent;
        int _startatstage;
        boolean _justsinglecomp;
        boolean _res = false;
        int _result = 0;
        int _dummy = 0;

        public ResumableSub_doAllSteps(starter host, int startAtStage, boolean justSingleComp) {
            this.parent = host;
            this._startatstage = startAtStage;
            this._justsinglecomp = justSingleComp;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;
                        continue;

                    case 1:
                        state = 26;
                        // Stages 0 to 2 go through processing. Stage 3 and above skip straight to
                        // the crop check at 26.
                        if (_startatstage < 3) state = 3;
                        continue;

                    case 3:
                        state = 4;
                        continue;

                    case 4:
                        state = 25;
                        // Processing reruns when stage 3 was never recorded or there are no image
                        // metas, even if it was recorded. Otherwise it is skipped.
                        if (parent.projectStatus.stagesCompleted < 3 || parent.imageMetas.getSize() == 0) state = 6;
                        continue;

                    case 6:
                        state = 7;
                        parent.cancelled = false;
                        continue;

                    case 7:
                        state = 12;
                        // An empty project name ends the sub with true, meaning success, before
                        // exportState is touched.
                        if (parent.projectStatus.name.equals("")) state = 9;
                        continue;

                    case 9:
                        state = 12;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 12:
                        state = 13;
                        // exportState is 2 while processing, 3 while composites run, and -1 once
                        // the run ends or aborts.
                        parent.exportState = 2;
                        continue;

                    case 13:
                        state = 18;
                        // Both branches make the same _doprocess call and differ only in their
                        // continuation state, 66 or 67, which behave the same.
                        if (parent.cropWidth == 2) state = 15;
                        else state = 17;
                        continue;

                    case 15:
                        state = 18;
                        Common.WaitFor("complete", processBA, this,
                                parent._doprocess(_justsinglecomp, false));
                        // Overrides the state set above, so the next resume reads the Boolean in
                        // case 66 before going on to 18.
                        this.state = 66;
                        return;

                    case 17:
                        state = 18;
                        Common.WaitFor("complete", processBA, this,
                                parent._doprocess(_justsinglecomp, false));
                        this.state = 67;
                        return;

                    case 18:
                        state = 21;
                        // Cancellation is checked before _res, so a cancelled run returns false
                        // with no error shown.
                        if (parent.cancelled) state = 20;
                        continue;

                    case 20:
                        state = 21;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        // Every abort path sets exportState to -1 and notifies progress before
                        // returning false.
                        parent.exportState = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 21:
                        state = 24;
                        if (!_res) state = 23;
                        continue;

                    case 23:
                        state = 24;
                        parent.mostCurrent.commonCode.showError(processBA,
                                "Error 25201");
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent.exportState = -1;
                        parent.mostCurrent.progressHelper.showMessage(
                                processBA,
                                parent.translations.translate("something_wrong"),
                                true);
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 24:
                        state = 25;
                        // Recorded only after a successful, uncancelled run, so a later call with
                        // stage below 3 skips processing.
                        parent.projectStatus.stagesCompleted = 3;
                        continue;

                    case 25:
                        state = 26;
                        continue;

                    case 26:
                        // second condition: onlyProcFullCrop
                        state = 29;
                        // The crop check only runs when onlyProcFullCrop is set. A target outside
                        // the crop aborts before composites start.
                        if (parent.projectStatus.onlyProcFullCrop
                                && !parent._checkiftargetiswithincrop()) state = 28;
                        continue;

                    case 28:
                        state = 29;
                        parent.mostCurrent.progressHelper.showMessage(
                                processBA,
                                parent.translations.translate("target_not_covered_by_crop"),
                                true);
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent.exportState = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 29:
                        state = 62;
                        // Stages below 4 build composites. A higher stage only gets the final
                        // cancel check.
                        if (_startatstage < 4) state = 31;
                        continue;

                    case 31:
                        state = 32;
                        // continue to composites
                        continue;

                    case 32:
                        state = 61;
                        // A cancel from processing or earlier skips composites entirely.
                        if (!parent.cancelled) state = 34;
                        continue;

                    case 34:
                        state = 35;
                        parent.exportState = 3;
                        continue;

                    case 35:
                        state = 40;
                        // File.Exists with an empty name tests the directory itself. A missing
                        // folder is created, and startComposites is then not called; an existing
                        // folder gets startComposites instead. The two never both run.
                        if (Common.Not(Common.File.Exists(
                                parent.baseDir + "/"
                                        + parent.projectStatus.nameL
                                        + "/fixed/composites", "")))
                            state = 37;
                        else state = 39;
                        continue;

                    case 37:
                        state = 40;
                        // Creates the whole fixed/composites path under the project folder.
                        Common.File.MakeDir(parent.baseDir + "/"
                                + parent.projectStatus.nameL,
                                "/fixed/composites");
                        continue;

                    case 39:
                        state = 40;
                        parent.mostCurrent.progressHelper.startComposites(
                                processBA,
                                parent.getObject(),
                                parent.baseDir + "/"
                                        + parent.projectStatus.nameL
                                        + "/fixed/composites");
                        continue;

                    case 40:
                        state = 41;
                        Common.WaitFor("complete", processBA, this,
                                parent._processcomposites());
                        this.state = 68;
                        return;

                    case 41:
                        state = 52;
                        // Zero means composites succeeded. Any other code ends the sub with false
                        // after a message.
                        if (_result != 0) state = 43;
                        continue;

                    case 43:
                        state = 44;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        continue;

                    case 44:
                        state = 51;
                        // The failed flag takes priority over the code. Code 2 gets the encoder
                        // message, and any other code gets a numbered error. For example, 5 shows
                        // "Error5:3537".
                        if (parent.failed) state = 46;
                        else if (_result == 2) state = 48;
                        else state = 50;
                        continue;

                    case 46:
                        state = 51;
                        // The sub waits until the message sub completes before returning false.
                        // Its Integer result is discarded in case 69.
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew3(
                                        processBA,
                                        parent.mostCurrent.mainModule
                                                .getObject(),
                                        "displayAsyncMsg",
                                        "Unknown error but probably out of memory ",
                                        "Fatal Error"));
                        this.state = 69;
                        return;

                    case 48:
                        state = 51;
                        Common.WaitFor("complete", processBA, this,
                                Common.CallSubNew3(
                                        processBA,
                                        parent.mostCurrent.mainModule
                                                .getObject(),
                                        "displayAsyncMsg",
                                        "Could not find an encoder codec - your device is probably not compatible with Zoetic. Sorry.\nCreating posters should still work.",
                                        "Fatal Error"));
                        this.state = 70;
                        return;

                    case 50:
                        state = 51;
                        parent.mostCurrent.commonCode.showError(
                                processBA,
                                "Error" + BA.NumberToString(_result) + ":3537");
                        continue;

                    case 51:
                        state = 52;
                        Common.ReturnFromResumableSub(this, false);
                        return;

                    case 52:
                        state = 53;
                        // Delayed so the drawer refresh runs after this step rather than inside
                        // it. It is reached only when composites returned 0.
                        Common.CallSubDelayed(processBA,
                                parent.mostCurrent.mainModule.getObject(),
                                "populateMediaDrawer");
                        continue;

                    case 53:
                        state = 60;
                        // Success messages and stats updates are skipped when failed or cancelled
                        // is set, even after a zero code.
                        if (!parent.failed && !parent.cancelled) state = 55;
                        continue;

                    case 55:
                        state = 56;
                        parent.mostCurrent.progressHelper.showMessage(
                                processBA,
                                parent.translations.translate("video_created")
                                        + parent.sizeSuffix,
                                false);
                        continue;

                    case 56:
                        state = 59;
                        // Shown only when flashMode is positive and the project's output dimension
                        // is below maxDimension.
                        if (parent.flashMode > 0
                                && parent.projectStatus.maxOutputDimension < parent.maxDimension)
                            state = 58;
                        continue;

                    case 58:
                        state = 59;
                        parent.mostCurrent.progressHelper.showMessage(
                                processBA,
                                parent.translations.translate("frames_reduced_pro"),
                                true);
                        continue;

                    case 59:
                        state = 60;
                        parent.exportState = -1;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        parent._updateprojectstats();
                        continue;

                    case 60:
                        state = 61;
                        // fall through
                        continue;

                    case 61:
                        state = 62;
                        // fall through
                        continue;

                    case 62:
                        state = 65;
                        // A cancel noticed here still ends with true; it only resets exportState
                        // and closes progress.
                        if (parent.cancelled) state = 64;
                        continue;

                    case 64:
                        state = 65;
                        parent.exportState = -1;
                        parent.mostCurrent.progressHelper
                                .notifyFinished(processBA);
                        continue;

                    case 65:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;

                    case 66:
                        this.state = 18;
                        _res = (Boolean) result[0];
                        continue;

                    case 67:
                        this.state = 18;
                        _res = (Boolean) result[0];
                        continue;

                    case 68:
                        this.state = 41;
                        // hidePreviewFrame runs, and exportState returns to -1, whatever code
                        // _processcomposites gave.
                        _result = (Integer) result[0];
                        Common.CallSubNew(processBA,
                                parent.mostCurrent.mainModule.getObject(),
                                "hidePreviewFrame");
                        parent.exportState = -1;
                        continue;

                    case 69:
                        this.state = 51;
                        _dummy = (Integer) result[0];
                        continue;

                    case 70:
                        this.state = 51;
                        _dummy = (Integer) result[0];
                        continue;
                }
            }
        }
    }
}
