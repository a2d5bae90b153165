package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import java.util.Arrays;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    public static String baseDir = "";
    public static _projectstatus projectStatus = null;
    public static multilingual translations = null;
    public static int exportState = 0;
    public static boolean cancelled = false;
    public static String cameraId = "";
    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz progressHelper = null;

    // Maps an edge name to a rotation in degrees; "right" and "whole" need none.
    public static int getRotationAngle(String side) throws Exception {
        switch (BA.switchObjectToInt(side, "left", "top", "right", "bottom", "whole")) {
            case 0:
                return 180;
            case 1:
                return 270;
            case 2:
            case 4:
                return 0;
            case 3:
                return 90;
            default:
                // An unknown side reports the error, then falls through to return 0 like "right".
                mostCurrent.commonCode.showError(processBA, "Error: 1959");
        }
        return 0;
    }

    public static boolean _exportalignedimages() throws Exception {
        List composites = new List();
        prepareAlignedImages();
        mostCurrent.progressHelper.updateProgressStatus(processBA, translations.translate("exporting_aligned_images"), -1);
        cancelled = false;
        exportState = 19;
        // An existing archive is shared as is, with no new zip built. exportState goes straight
        // back to -1 because no zip callback will follow.
        if (Common.File.Exists(cameraId, projectStatus.nameL + "images.zip")) {
            exportState = -1;
            Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
            shareAlignedImagesZip();
        } else {
            try {
                _tidytempfiles(projectStatus.nameL, false);
                composites.Initialize();
                // The composite is always the first entry, so the list is never empty and
                // zipFileCount is at least 1 for the progress division.
                composites.Add(Common.File.Combine(projectStatus.nameL, "composite.jpg"));
                // Collected images follow the composite in the order collectImages returns them.
                composites.AddAll(mostCurrent.commonCode.collectImages(processBA, baseDir, Common.File.Combine(projectStatus.nameL, "exportimages"), false, 0, 100));
                String[] filenames_array = new String[composites.getSize()];
                Arrays.fill(filenames_array, "");
                int lastIndex = composites.getSize() - 1;
                int i0 = 0;
                int step = 1;
                while (i0 <= lastIndex) {
                    filenames_array[i0] = BA.ObjectToString(composites.Get(i0));
                    i0 += step;
                }
                // The first half of the bar is fixed at 50 here. The zip callbacks fill 50 to 100.
                mostCurrent.progressHelper.updateProgressStatus(processBA, translations.translate("exporting_aligned_images"), 50);
                // This is the divisor for _exportingalignedimages_zipprogression. It must be set
                // before the async zip starts.
                zipFileCount = filenames_array.length;
                if (!Common.File.Exists(cameraId, "")) {
                    Common.File.MakeDir(cameraId, "");
                }
                // This returns at once. Completion arrives in _exportingalignedimages_zipdone, and
                // progress in _exportingalignedimages_zipprogression.
                archiver.AsyncZipFiles(processBA, baseDir, filenames_array, cameraId, projectStatus.nameL + "images.zip", "exportingAlignedImages");
            } catch (Exception e) {
                processBA.setLastException(e);
                mostCurrent.commonCode.showError(processBA,"Error: " + BA.ObjectToString(Common.LastException(processBA)));
                exportState = -1;
                mostCurrent.progressHelper.notifyFinished(processBA);
                return false;
            }
        }
        return true;
    }

    public static String shareAlignedImagesZip()  throws Exception{
        IntentWrapper intentWrapper = new IntentWrapper();
        intentWrapper.Initialize("android.intent.action.SEND", "");
        intentWrapper.SetType("application/zip");
        intentWrapper.PutExtra("android.intent.extra.STREAM", mostCurrent.commonCode.getSharedUri(processBA, cameraId, projectStatus.nameL + "images.zip"));
        intentWrapper.WrapAsIntentChooser("Export");
        // Flag 1 grants the receiving app read access to the shared content URI.
        intentWrapper.setFlags(1);
        Common.StartActivity(processBA, intentWrapper.getObject());
        return "";
    }

    public static String _exporting_zipdone(boolean success, int failed) throws Exception {
        exportState = -1;
        Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
        if (cancelled) {
            mostCurrent.commonCode.deleteFile(processBA, cameraId, projectStatus.nameL + ".zip");
        } else if (!success) {
            mostCurrent.progressHelper.showAlert(processBA, "Error creating zip", true);
        } else {
            IntentWrapper intentWrapper = new IntentWrapper();
            intentWrapper.Initialize("android.intent.action.SEND", "");
            intentWrapper.SetType("application/zip");
            intentWrapper.PutExtra("android.intent.extra.STREAM", mostCurrent.commonCode.getSharedUri(processBA, cameraId, projectStatus.nameL + ".zip"));
            intentWrapper.WrapAsIntentChooser("Export");
            intentWrapper.setFlags(1);
            Common.StartActivity(processBA, intentWrapper.getObject());
        }
        return "";
    }

    public static String _exporting_zipprogression(int done, String clipboard) throws Exception {
        // The percentage is done out of zipFileCount, for example 3 of 12 files gives 25.
        mostCurrent.progressHelper.updateProgressStatus(processBA, translations.translate("archiving_project"), (int) ((double) (done * 100) / zipFileCount));
        if (cancelled) {
        }
        return "";
    }

    public static String _exportingalignedimages_zipdone(boolean success, int failed) throws Exception {
        exportState = -1;
        Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "reallyFinishProgress");
        // The composite is removed on every outcome: cancel, failure or success.
        mostCurrent.commonCode.deleteFile(processBA, baseDir + "/" + projectStatus.nameL, "composite.jpg");
        if (cancelled) {
            mostCurrent.commonCode.deleteFile(processBA, cameraId, projectStatus.nameL + ".zip");
        } else if (!success) {
            mostCurrent.progressHelper.showAlert(processBA, "Error creating zip", true);
        } else {
            // The export images folder is removed only after a successful zip.
            mostCurrent.commonCode.deleteFolder(processBA, Common.File.Combine(projectStatus.nameL, "exportimages"), true);
            shareAlignedImagesZip();
        }
        return "";
    }

    public static String _exportingalignedimages_zipprogression(int done, String clipboard) throws Exception {
        // Maps onto 50 to 100, for example 4 of 10 files gives 4*50/10 + 50 = 70.
        mostCurrent.progressHelper.updateProgressStatus(processBA, translations.translate("exporting_aligned_images"), ((int) ((double) (done * 50) / zipFileCount)) + 50);
        if (cancelled) {
        }
        return "";
    }
}
