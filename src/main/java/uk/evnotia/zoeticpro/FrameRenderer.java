package uk.evnotia.zoeticpro;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import com.salvadorjhai.widgets.JSTouchImageView;

/**
 * Helpers for project files, bitmap display and the video output folder.
 */
public class FrameRenderer {
    private static FrameRenderer mostCurrent = new FrameRenderer();

    /**
     * Deletes the PTS file for a given project.
     * @param ba The B4A application context.
     * @param folder The directory where the file is located.
     * @param nameUCF The project name.
     * @return An empty string.
     */
    public static String deletePtsFile(BA ba, String folder, String nameUCF) throws Exception {
        String pFileName = commoncode.buildFileName(ba, nameUCF, "pts");
        // A missing file is not an error.
        if (File.Exists(folder, pFileName) == true) {
            File.Delete(folder, pFileName);
        }
        return "";
    }

    /**
     * Starts the asynchronous deletion of orphaned files in a folder.
     * @param ba The B4A application context.
     * @param caller The calling object.
     * @param folder The directory to scan.
     * @param extensions The file extensions to check.
     * @param checkList A map passed to the asynchronous sub.
     * @param activityLogID An integer passed to the asynchronous sub.
     * @param startULID An integer passed to the asynchronous sub.
     * @return A ResumableSubWrapper to track the async operation.
     */
    public static Common.ResumableSubWrapper deleteOrphanedFilesAsync(BA ba, Object caller,
            String folder, String extensions, Map checkList, int activityLogID, int startULID)
            throws Exception {
        ResumableSub_deleteOrphanedFilesFolder wrapper = new ResumableSub_deleteOrphanedFilesFolder(null, ba,
                caller, folder, extensions, checkList, activityLogID, startULID);
        // Resumable subs are driven by the process-level BA when one exists, and otherwise by the
        // given BA.
        wrapper.resume(ba.processBA != null ? ba.processBA : ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(),
                wrapper);
    }

    /**
     * Archives a project with the update option set.
     * @param ba The B4A application context.
     * @param nameUC The project name.
     * @return An empty string.
     */
    public static String archiveProjectDefault(BA ba, String nameUC) throws Exception {
        // By default the update option is on.
        boolean updateOption = true;
        archiveProject(ba, nameUC, updateOption);
        return "";
    }

    /**
     * Archives a project: clears it if it is the active one, ensures its folder exists
     * and removes its project file.
     * @param ba The B4A application context.
     * @param nameUC The project name.
     * @param updateOption Passed on to the project update option.
     * @return An empty string.
     */
    public static String archiveProject(BA ba, String nameUC, boolean updateOption) throws Exception {
        // The name is lowercased once, so the comparison with the active project, the folder and
        // the .prj file names all use the lowercase form.
        nameUC = nameUC.toLowerCase();
        try {
            if (nameUC.equals(starter.projectStatus.nameL)) {
                // The active project is cleared before its data is archived, so it is no longer
                // open while its files change.
                applyProjectName(ba, "", updateOption);

                Common.CallSubNew2(ba.processBA == null ? ba : ba.processBA, starter.getObject(), "initProjectUpdateOption", updateOption);
            }
            archiveProjectData(ba, nameUC);
            commoncode.ensureDirectory(ba, starter.baseDir + "/" + nameUC, true);
            if (File.Exists(starter.baseDir, nameUC + ".prj") == true) {
                File.Delete(starter.baseDir, nameUC + ".prj");
            }
            // This runs even when no .prj file existed.
            commoncode.backupFile(ba, starter.baseDir, nameUC + ".prj.bak");

        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            // Errors are logged and swallowed, so callers always get "" and cannot tell success
            // from failure.
            commoncode.logMessage(ba, "ERROR:3829 " + BA.ObjectToString(Common.LastException(ba)));
        }
        return "";
    }

    /**
     * Asynchronously displays a bitmap using the given panel and JSTouchImageView.
     * @param ba The B4A application context.
     * @param bitmap The bitmap wrapper to display.
     * @param panel The panel.
     * @param iv The JSTouchImageView.
     */
    public static void showBitmap(BA ba, CanvasWrapper.BitmapWrapper bitmap, PanelWrapper panel,
            JSTouchImageView iv) throws Exception {
        ResumableSub_displayBitmap wrapper = new ResumableSub_displayBitmap(null, ba, bitmap, panel, iv);
        // The display runs as a resumable sub on the process-level BA when one exists, so this
        // call returns before the bitmap is shown.
        wrapper.resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    /**
     * Checks if a video file in the output folder refers to the given project folder.
     * @param ba The B4A application context.
     * @param nameUC The project name to check.
     * @return true if a matching video file exists, otherwise false.
     */
    public static boolean hasVideoFolder(BA ba, String nameUC) throws Exception {
        List folders;
        try {
            // A missing output folder means no video, so false is returned without logging.
            if (File.Exists(starter.outputFolder, "") == false) {
                return false;
            }

            folders = new List();
            folders = File.ListFiles(starter.outputFolder);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);
            commoncode.logMessage(ba, "Error:videoManagerFolder=" + starter.outputFolder);
            commoncode.logMessage(ba, "Error 25262: " + BA.ObjectToString(Common.LastException(ba)));
            return false;
        }
        if (folders.IsInitialized()) {
            if (folders.getSize() > 0) {
                // Files are checked in ascending name order, and the first match returns.
                folders.Sort(true); // asc
                int foldersMax = folders.getSize();
                for (int folderPos = 0; folderPos < foldersMax; folderPos++) {
                    String filename = BA.ObjectToString(folders.Get(folderPos));
                    String ext = commoncode.getFileExtension(ba, filename);
                    if (File.IsDirectory(starter.outputFolder, filename) == false) {
                        // --- Check if it's a valid video file type ---
                        if ((ext.equals("mp4") || ext.equals("3gp") || ext.equals("avi") || ext.equals("webm"))) {
                            // A timestamp suffix is stripped, e.g. "clip_0930.mp4" becomes
                            // "clip.mp4".
                            int timePos = filename.indexOf("_");
                            if (timePos != -1) {
                                // drop everything from the first "_" up to the extension
                                filename = filename.substring(0, timePos) + "." + commoncode.getFileExtension(ba, filename);
                            }
                            String foldername = "";
                            // The text read from the derived name, once trimmed, is taken as the
                            // name of a project folder.
                            String txt = commoncode.readFileText(ba, filename);
                            foldername = txt.trim();
                            // Empty or whitespace-only content is skipped.
                            if (foldername.equals("") == false) {
                                // --- If a folder name was found, compare it ---
                                if (File.IsDirectory(starter.baseDir, foldername) == true) {
                                    // This compares nameUC as given, which is case-sensitive and
                                    // not lowercased here.
                                    if (nameUC.equals(foldername) == true) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            commoncode.logMessage(ba, "Error: 35371");
        }
        return false; // nothing found
    }

}
