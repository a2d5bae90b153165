package uk.evnotia.zoeticpro;
import android.view.ViewGroup;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example.getpathfromcontentresultasync;
import b4a.example3.customlistview;

// This part holds the "no videos" label layout, image counting, folder path resolution,
// video intent launching and the start of list population.
public class FrameRenderer {
    private static FrameRenderer mostCurrent = new FrameRenderer();

    public static String _shownovideoslabel(BA ba, LabelWrapper label, Object parent) throws Exception {
        // light grey
        label.setColor(-3355444);
        label.setSingleLine(false);
        // centre
        label.setGravity(17);
        label.setText(BA.ObjectToCharSequence(starter._translations._translate("no_videos")));
        // The 20 is added in raw pixels, not dip, as padding around the measured text width.
        label.setWidth((int) (commoncode._measuretextwidth(ba, label) + 20.0F));
        if (Common.GetType(parent).equals("anywheresoftware.b4a.BALayout")) {
            PanelWrapper panel = new PanelWrapper();
            panel.setObject((ViewGroup) parent);
            if (label.getWidth() > panel.getWidth() - Common.DipToCurrent(10)) {
                label.setWidth(panel.getWidth() - Common.DipToCurrent(30));
            }
            // The label is centred horizontally and its top placed at one third of the parent
            // height. For example, a 600-wide parent and a 200-wide label give left = 300 - 100 =
            // 200.
            label.setLeft((int) (panel.getWidth() / 2.0 - label.getWidth() / 2.0));
            label.setTop((int) (panel.getHeight() / 3.0));
        } else {
            ActivityWrapper activity = new ActivityWrapper();
            activity.setObject((BALayout) parent);
            if (label.getWidth() > activity.getWidth() - Common.DipToCurrent(10)) {
                label.setWidth(activity.getWidth() - Common.DipToCurrent(10));
            }
            label.setLeft((int) (activity.getWidth() / 2.0 - label.getWidth() / 2.0));
            label.setTop((int) (activity.getHeight() / 3.0));
        }
        // Height is measured only after the width is final, because the label wraps text (single
        // line is off) and its line count depends on the width.
        label.setHeight(commoncode._measuretextheight(ba, label));
        label.setVisible(true);
        label.BringToFront();
        return "";
    }

    public static int _countmarkedimages(BA ba) throws Exception {
        int count = 0;
        new starter._imagemeta();
        int last = starter._imagelist.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            starter._imagemeta meta = (starter._imagemeta) starter._imagelist.Get(index);
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    continue;
                }
            }
            // Unlike _isimageusable, this count never applies the crop check.
            if (meta.allMarked) {
                count++;
            }
        }
        return count;
    }

    public static int _getpointcount(BA ba) throws Exception {
        int count = 0;
        if (starter._imagelist.IsInitialized()) {
            if (starter._imagelist.getSize() > 0) {
                // Only the first image's points array is read. The result is 0 when the list is
                // uninitialised or empty.
                count = ((starter._imagemeta) starter._imagelist.Get(0)).points.length;
            }
        }
        return count;
    }

    public static int _countprocessableimages(BA ba) throws Exception {
        int count = 0;
        new starter._imagemeta();
        // The counters are reset before each pass so they describe only this count.
        // _getunusedimagessummary reads them, so call this first.
        starter._notcroppedcount = 0;
        starter._notusedcount = 0;
        starter._notmarkedcount = 0;
        int last = starter._imagelist.getSize() - 1;
        for (int index = 0; index <= last; index++) {
            count = _checkimageandcount(ba, (starter._imagemeta) starter._imagelist.Get(index))
                    ? count + 1 : count;
        }
        return count;
    }

    public static String _getfolderforindex(BA ba, int index) throws Exception {
        String folder;
        if (index == 1) {
            folder = File.Combine(File.getDirRootExternal(), "Movies");
        } else if (index == 0) {
            // The Zoetic folder is used only when the access check returns 0; otherwise the
            // default video dir is used.
            if (commoncode._checkfolderaccess(ba, File.Combine(File.getDirRootExternal(), "Zoetic"), true) == 0) {
                folder = File.Combine(File.getDirRootExternal(), "Zoetic");
            } else {
                folder = starter._defaultvideodir;
            }
        } else {
            // Any index other than 0 or 1 yields "all".
            folder = index == 2 ? "all" : "all";
        }
        return folder;
    }

    /**
     * This returns 1 only for Movies. The default dir, Zoetic and unknown folders all give 0, and
     * an unknown folder also resets _videodir.
     */
    public static int _getindexforfolder(BA ba, String folder) throws Exception {
        int index = 0;
        if (folder.equals(File.Combine(File.getDirRootExternal(), "Movies"))) {
            index = 1;
        } else {
            if (!folder.equals(starter._defaultvideodir)) {
                if (!folder.equals(File.Combine(File.getDirRootExternal(), "Zoetic"))) {
                    // unknown folder: warn and fall back to the default one
                    commoncode._showmessage(ba, "Warning 3321: " + starter._videodir);
                    starter._videodir = starter._defaultvideodir;
                }
            }
        }
        return index;
    }

    public static String _playvideo(BA ba, String dir, String fileName) throws Exception {
        IntentWrapper intent = new IntentWrapper();
        intent.Initialize("android.intent.action.VIEW",
                BA.ObjectToString(commoncode._getfileuri(ba, dir, fileName)));
        intent.SetType("video/*");
        // A flag of 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, so the receiving player can read
        // the file URI.
        intent.setFlags(1);
        // The process BA is used when present, otherwise the given one.
        Common.StartActivity(ba.processBA != null ? ba.processBA : ba, intent.getObject());
        return "";
    }

    public static void _populatelist(BA ba, Object sender, Object tag,
            customlistview listView, List items, LabelWrapper noVideosLabel, clvswipe swipe,
            ImageViewWrapper overflowButton, int listIndex, getpathfromcontentresultasync._dirandfilename deletedFile, boolean noVideos,
            boolean deleteMode) throws Exception {
        // The resumable sub runs asynchronously, so this method can return before the list is
        // filled.
        new ResumableSub_populateList(null, ba, sender, tag, listView, items, noVideosLabel, swipe, overflowButton, listIndex,
                deletedFile, noVideos, deleteMode).resume(ba.processBA != null ? ba.processBA : ba, null);
    }

    public static String _process_globals() throws Exception {
        _busy = false;
        return "";
    }

    public static boolean _isimageusable(BA ba, starter._imagemeta meta,
            boolean checkCrop) throws Exception {
        if (meta.allMarked) {
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    return false;
                }
            }
            if (checkCrop) {
                if (starter._settings.onlyProcFullCrop
                        && !isWithinCorners(ba, meta.corners)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Same checks as _isimageusable, but counts why an image is rejected.
    public static boolean _checkimageandcount(BA ba, starter._imagemeta meta)
            throws Exception {
        if (meta.allMarked) {
            if (!meta.useImage) {
                if (!starter._useallimages) {
                    starter._notusedcount++;
                    return false;
                }
            }
            // Images are accepted when the full-crop setting is off or the corners lie within
            // bounds. Each rejected image raises exactly one of the three counters.
            if (!starter._settings.onlyProcFullCrop
                    || isWithinCorners(ba, meta.corners)) {
                return true;
            }
            starter._notcroppedcount++;
        } else {
            starter._notmarkedcount++;
        }
        return false;
    }

    public static String _getunusedimagessummary(BA ba) throws Exception {
        String summary = starter._translations._translate("images_not_being_used")
                + ":\n";
        if (starter._notmarkedcount != 0) {
            String number = BA.NumberToString(starter._notmarkedcount);
            summary = summary + number + " "
                    + starter._translations._translate("proc_not_marked")
                    + "\n";
        }
        if (starter._notusedcount != 0) {
            String number = BA.NumberToString(starter._notusedcount);
            summary = summary + number + " "
                    + starter._translations._translate("proc_not_use")
                    + "\n";
        }
        if (starter._notcroppedcount != 0) {
            // A count of exactly 1 selects the singular translation key; larger counts use the
            // plural one.
            if (starter._notcroppedcount == 1) {
                String number = BA.NumberToString(starter._notcroppedcount);
                summary = summary + number + " "
                        + starter._translations._translate("proc_not_crop")
                        + "\n";
            } else {
                String number = BA.NumberToString(starter._notcroppedcount);
                summary = summary + number + " "
                        + starter._translations._translate("proc_not_crop_plural")
                        + "\n";
            }
        }
        return summary;
    }

    public static boolean _hasthumbnail(BA ba, String name) throws Exception {
        // The name is lower-cased, so names differing only in case share one thumbnail folder.
        return File.Exists(starter._thumbsdir + "/" + name.toLowerCase(), "thumb.jpg");
    }
}
