package uk.evnotia.zoeticpro;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import java.util.Arrays;

public class starter extends Service {

    static starter mostCurrent = null;
    public static BA processBA;

    public static String         baseDir         = "";
    public static _projectstatus projectStatus   = null;
    public static List           imageList       = null;
    public static multilingual   translations    = null;
    public static int            jobState        = 0;
    public static boolean        cancelRequested = false;
    public static facerec        faceRecognizer  = null;
    public static String         cameraId        = "";

    public static boolean eyesDetected = false;
    public static boolean eyesSwapped  = false;

    public commoncode commonCode     = null;
    public ccz        progressHelper = null;

    // ======================================================================
    // EXPORT / SHARE PROJECT  (zip everything except helper images)
    // ======================================================================
    public static String _exportproject() throws Exception {
        anywheresoftware.b4a.objects.collections.List files =
                new anywheresoftware.b4a.objects.collections.List();

        // Nothing happens when projectStatus.name is empty; the method still returns an empty
        // string.
        if (!(projectStatus.name).equals("")) {
            prepareForExport();
            mostCurrent.progressHelper.showProgress(processBA, translations.animateSettings("exporting"), (int) (-1));
            // This resets the flag before the job starts, so a cancel from an earlier job does not
            // stop this one.
            cancelRequested = false;
            jobState = 11;
            try {
                _tidytempfiles(projectStatus.nameL, (boolean) (false));
                files.Initialize();
                files.Add((Object) (projectStatus.nameL + ".prj"));
                files.AddAll(mostCurrent.commonCode.listImages(processBA, baseDir,
                        projectStatus.nameL + "/images",
                        false,
                        (int) (0),
                        (int) (100)));
                files.AddAll(mostCurrent.commonCode.listProjectFiles(processBA, baseDir,
                        projectStatus.nameL,
                        false));
                files.Add((Object) (projectStatus.nameL + "/images/compcrop.jpg"));

                // Exclude projectfiles that are large and unneeded
                {
                    int idx;
                    // Each index is looked up again after every removal because RemoveAt shifts
                    // the later entries. Only the first match of each path is removed.
                    idx = mostCurrent.commonCode._indexofpath(processBA, (projectStatus.nameL + "/composite.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (projectStatus.nameL + "/images/prev.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (projectStatus.nameL + "/images/lastfull.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (projectStatus.nameL + "/images/compcrop.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                    idx = mostCurrent.commonCode._indexofpath(processBA, (projectStatus.nameL + "/compcrop.jpg"), files);
                    if (idx != -1) { files.RemoveAt((int) (idx)); }
                }

                // The archiver takes a String array, so the list is copied entry by entry.
                String[] exportFiles = new String[files.getSize()];
                Arrays.fill(exportFiles, "");

                for (int i = 0; i <= files.getSize() - 1; i++) {
                    exportFiles[i] = BA.ObjectToString(files.Get(i));
                }

                mostCurrent.progressHelper.showProgress(processBA, translations.animateSettings("archiving_project"), (int) (0));

                // This count is taken after the exclusions, so it matches the number of paths
                // actually handed to the archiver.
                zipFileCount = exportFiles.length;

                // Zip asynchronously; completion is reported with the "exporting" tag.
                if (!File.Exists(cameraId, ""))
                    File.MakeDir(cameraId, "");
                // The zip runs asynchronously, so this method returns before it finishes and
                // jobState stays 11 until the "exporting" completion arrives. The catch below only
                // covers errors during setup, not failures inside the zip.
                archiver.AsyncZipFiles(
                        processBA,
                        baseDir,                          // inDir
                        exportFiles,                      // project paths
                        cameraId,                         // outDir
                        projectStatus.nameL + ".zip",     // output ZIP name
                        "exporting");                     // tag

            } catch (Exception _exception) {
                processBA.setLastException(_exception);
                mostCurrent.commonCode.logMessage(processBA, ("Error: " + BA.ObjectToString(Common.LastException(processBA))));
                // A jobState of -1 marks the failed export, and the progress display is hidden
                // because no completion will follow.
                jobState = -1;
                mostCurrent.progressHelper.hideProgress(processBA);
            }
        }

        return "";
    }

    /**
     * Each of these starts its resumable sub immediately and returns the wrapper so that callers
     * can wait for it to complete.
     */
    public static Common.ResumableSubWrapper _extravideo_animatephotostoalignmentpos() throws Exception {
        ResumableSub_extraVideo_AnimatePhotosToAlignmentPos rsub = new ResumableSub_extraVideo_AnimatePhotosToAlignmentPos(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_compositetosingle() throws Exception {
        ResumableSub_extraVideo_compositeToSingle rsub = new ResumableSub_extraVideo_compositeToSingle(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_poster(boolean _p_wantextended) throws Exception {
        ResumableSub_extraVideo_poster rsub = new ResumableSub_extraVideo_poster(null, _p_wantextended);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static Common.ResumableSubWrapper _extravideo_throw() throws Exception {
        ResumableSub_extraVideo_throw rsub = new ResumableSub_extraVideo_throw(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public static String _face_scanned(String _id) throws Exception {
        int _ii = 0;

        if ((eyesDetected == false)) {
            // first scan: find out whether the detector reports left and right eyes swapped
            bitmapfunctions._pointf _a = faceRecognizer.getEyePoint((int) (0), "LEFT_EYE");
            bitmapfunctions._pointf _b = faceRecognizer.getEyePoint((int) (0), "RIGHT_EYE");
            // The labels count as swapped when the detector's LEFT_EYE lies to the right of its
            // RIGHT_EYE on the x axis.
            if (_a.x > _b.x) {
                eyesSwapped = true;
                mostCurrent.commonCode.logMessage(processBA, "Info: swapping eyes");
            } else {
                eyesSwapped = false;
            }
            eyesDetected = true;
            // The id is parsed as a double and truncated, so "3.0" gives index 3.
            _ii = (int) (Double.parseDouble(_id));
            // This passes the same index, unlike the later branch which advances to _ii + 1. No
            // points are stored for this image on this pass.
            _detecteyes((boolean) (autoDetectEyes), (int) (_ii));
        } else {
            // later scans: store the eye positions of this image
            _ii = (int) (Double.parseDouble(_id));
            _imagemeta src = (_imagemeta) (imageList.Get((int) (_ii)));
            bitmapfunctions._point res = mostCurrent.commonCode._getimagesize(processBA, src.DirAndFilename, (int) (projectStatus.MaxResolution));

            // This label choice undoes the swap found on the first scan.
            bitmapfunctions._pointf lep = faceRecognizer.getEyePoint((int) (0),
                    (eyesSwapped == true) ? "RIGHT_EYE" : ("LEFT_EYE"));

            bitmapfunctions._pointf rep = faceRecognizer.getEyePoint((int) (0),
                    (eyesSwapped == true) ? "LEFT_EYE" : ("RIGHT_EYE"));

            // If both eyes are valid (>-1), write normalized points (0..100)
            if (lep.x > -1 && lep.y > -1 && rep.x > -1 && rep.y > -1) {
                src.points[0].Initialize();
                // Points are stored as a percentage of the image size, for example x 540 in a
                // 1080-wide image gives 50.0. The division is done in double, so a zero size
                // yields Infinity or NaN instead of throwing.
                src.points[0].x = (float) (lep.x * 100.0 / res.x);
                src.points[0].y = (float) (lep.y * 100.0 / res.y);

                src.points[1].Initialize();
                src.points[1].x = (float) (rep.x * 100.0 / res.x);
                src.points[1].y = (float) (rep.y * 100.0 / res.y);

                mostCurrent.progressHelper.savePoints(processBA, src.points, File.Combine(baseDir, projectStatus.nameL), src.DirAndFilename.Filename);
            } else {
                // mark both eye positions as unknown
                src.points[0].Initialize();
                // -1 is stored as the unknown marker, the same value the check above treats as
                // invalid.
                src.points[0].x = (float) (-1);
                src.points[0].y = (float) (-1);
                src.points[1].Initialize();
                src.points[1].x = (float) (-1);
                src.points[1].y = (float) (-1);

                mostCurrent.progressHelper.savePoints(processBA, src.points, File.Combine(baseDir, projectStatus.nameL), src.DirAndFilename.Filename);
            }
            _detecteyes((boolean) (autoDetectEyes), (int) (_ii + 1));                      // continue detection with the next image
        }
        return "";
    }
}
