package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;

public class starter extends Service {
    static starter mostCurrent;
    public static BA processBA;
    public static boolean cancelled = false;
    /**
     * Cap on the longer side of the bitmap passed to scanFace. The extra factor is multiplied into
     * the recognizer's scale in state 35.
     */
    public static int maxSize = 0;
    public static _projectstatus projectStatus = null;
    public main mainModule = null;
    public commoncode commonCode = null;
    public ccz progressHelper = null;
    public static boolean eyesDetected = false;
    public static List imageList = null;
    public static facerec faceRecognizer = null;
    public static multilingual translations = null;

    // Runs eye detection on the images of imageList, starting at imageNo, as a resumable sub.
    public static class ResumableSub_detectEyes extends BA.ResumableSub {
        boolean allImages;
        _imagemeta imageMeta = null;
        CanvasWrapper.BitmapWrapper bitmap = null;
        bitmapfunctions._point imageSize = null;
        float resizeScale = 0.0f;
        float scale = 0.0f;
        starter parent;
        int imageNo;

        public ResumableSub_detectEyes(starter parent, boolean allImages, int imageNo) {
            this.parent = parent;
            this.allImages = allImages;
            this.imageNo = imageNo;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        this.imageMeta = new _imagemeta();
                        this.bitmap = new CanvasWrapper.BitmapWrapper();
                        break;
                    case 1:
                        state = 4;
                        // The loop ends once imageNo runs past the list or the user cancels. Main
                        // is then told through eyes_Processed, and the sub returns with no resume
                        // scheduled.
                        if (this.imageNo < starter.imageList.getSize() && !starter.cancelled) {
                            break;
                        } else {
                            state = 3;
                            break;
                        }
                    case 3:
                        state = 4;
                        BA ba2 = starter.processBA;
                        Common.CallSubDelayed(ba2, main.getObject(), "eyes_Processed");
                        return;
                    case 4:
                        state = 5;
                        // The percentage uses int arithmetic for imageNo * 100 before the double
                        // division. For example, image 3 of 12 gives 300 / 12 = 25.
                        ccz.updateProgressStatus(starter.processBA, starter.translations.animateSettings("detecting_eyes"), (int) ((((double) (this.imageNo * 100)) / ((double) starter.imageList.getSize()))));
                        Common.Sleep(starter.processBA, this, 100);
                        // Sleep suspends the sub so the progress update can be drawn before the
                        // heavy work. On resume it re-enters at 45, which only forwards to 5, so
                        // image loading always follows the pause.
                        this.state = 45;
                        return;
                    case 5:
                        state = 8;
                        if (!starter.faceRecognizer.IsInitialized()) {
                            state = 7;
                            break;
                        } else {
                            break;
                        }
                    case 7:
                        state = 8;
                        starter.faceRecognizer._initialize(starter.processBA);
                        break;
                    case 8:
                        state = 9;
                        // Copied to the shared static because state 43 reads starter.allImages
                        // rather than this field when chaining to the next image.
                        starter.allImages = this.allImages;
                        break;
                    case 9:
                        state = 18;
                        // Until eyes have been detected once, a bundled test face is scanned
                        // instead of imageNo. This run then ends at state 17 without touching
                        // imageNo, so any further step must come from the face_Scanned event,
                        // which receives imageNo as its tag.
                        if (!starter.eyesDetected) {
                            state = 11;
                            break;
                        } else {
                            break;
                        }
                    case 11:
                        state = 12;
                        break;
                    case 12:
                        state = 17;
                        if (!starter.faceRecognizer.isSupported()) {
                            state = 14;
                            break;
                        } else {
                            state = 16;
                            break;
                        }
                    case 14:
                        state = 17;
                        ccz.showMessage(starter.processBA, starter.translations.animateSettings("function_not_available"), true);
                        BA ba3 = starter.processBA;
                        Common.CallSubDelayed(ba3, main.getObject(), "eyes_Processed");
                        break;
                    case 16:
                        state = 17;
                        facerec facerec = starter.faceRecognizer;
                        facerec.scanFace(Common.LoadBitmap(File.getDirAssets(), "testface.jpg"), starter.getObject(), "face_Scanned", BA.NumberToString(this.imageNo));
                        break;
                    case 17:
                        state = 18;
                        return;
                    case 18:
                        state = 19;
                        this.imageMeta = (_imagemeta) starter.imageList.Get(this.imageNo);
                        break;
                    case 19:
                        state = 44;
                        // Images already fully marked are skipped unless every image was
                        // requested. The skip starts a fresh detectEyes for imageNo + 1 instead of
                        // looping here.
                        if (this.imageMeta.allMarked && !this.allImages) {
                            state = 43;
                            break;
                        } else {
                            state = 21;
                            break;
                        }
                    case 21:
                        state = 22;
                        this.imageSize = commoncode.getImageSize(starter.processBA, this.imageMeta.DirAndFilename, -1);
                        break;
                    case 22:
                        state = 33;
                        // Devices below 300 always get a resize so the longer side is 1000 px. For
                        // example, 4000x3000 gives resizeScale 4 and a 1000x750 bitmap, and
                        // 800x600 gives 0.8 and an upscaled 1000x750.
                        if (commoncode.getDeviceScale(starter.processBA) < 300) {
                            state = 24;
                            break;
                        } else {
                            state = 26;
                            break;
                        }
                    case 24:
                        state = 33;
                        this.resizeScale = (float) (Common.Max(this.imageSize.x, this.imageSize.y) / 1000.0d);
                        CanvasWrapper.BitmapWrapper bitmapWrapper = this.bitmap;
                        String str = this.imageMeta.DirAndFilename.Dir;
                        String str2 = this.imageMeta.DirAndFilename.Filename;
                        double d = (double) this.imageSize.x;
                        double d2 = (double) this.resizeScale;
                        bitmapWrapper.InitializeResize(str, str2, (int) (d / d2), (int) (((double) this.imageSize.y) / ((double) this.resizeScale)), true);
                        // The recognizer is given the resize factor so that detected positions can
                        // be related back to the full image size.
                        starter.faceRecognizer.setScale(this.resizeScale);
                        break;
                    case 26:
                        state = 27;
                        starter.faceRecognizer.setScale(1.0f);
                        break;
                    case 27:
                        state = 32;
                        // Full-size loading only happens within MaxResolution. With MaxResolution
                        // 2000, a 3000x1500 image gets resizeScale 1.5 and becomes 2000x1000.
                        if (this.imageSize.x <= starter.projectStatus.MaxResolution && this.imageSize.y <= starter.projectStatus.MaxResolution) {
                            state = 31;
                            break;
                        } else {
                            state = 29;
                            break;
                        }
                    case 29:
                        state = 32;
                        double Max = (double) Common.Max(this.imageSize.x, this.imageSize.y);
                        this.resizeScale = (float) (Max / ((double) starter.projectStatus.MaxResolution));
                        CanvasWrapper.BitmapWrapper bitmapWrapper2 = this.bitmap;
                        String str3 = this.imageMeta.DirAndFilename.Dir;
                        String str4 = this.imageMeta.DirAndFilename.Filename;
                        double d3 = (double) this.imageSize.x;
                        double d4 = (double) this.resizeScale;
                        bitmapWrapper2.InitializeResize(str3, str4, (int) (d3 / d4), (int) (((double) this.imageSize.y) / ((double) this.resizeScale)), true);
                        starter.faceRecognizer.setScale(this.resizeScale);
                        commoncode.logMessage(starter.processBA, "Warning: unexpected resizing of image");
                        break;
                    case 31:
                        state = 32;
                        this.bitmap.Initialize(this.imageMeta.DirAndFilename.Dir, this.imageMeta.DirAndFilename.Filename);
                        break;
                    case 32:
                        state = 33;
                        break;
                    case 33:
                        state = 36;
                        if (((double) Common.Max(this.bitmap.getWidth(), this.bitmap.getHeight())) > ((double) starter.maxSize)) {
                            state = 35;
                            break;
                        } else {
                            break;
                        }
                    case 35:
                        state = 36;
                        // The new factor compounds with the earlier one. For example, a 1000 px
                        // bitmap with maxSize 500 gives scale 2, so an earlier resizeScale of 4
                        // becomes 8 in total. Resize keeps the aspect ratio within a maxSize
                        // square.
                        this.scale = (float) (((double) Common.Max(this.bitmap.getWidth(), this.bitmap.getHeight())) / ((double) starter.maxSize));
                        CanvasWrapper.BitmapWrapper bitmapWrapper3 = this.bitmap;
                        float f = (float) starter.maxSize;
                        this.bitmap = bitmapWrapper3.Resize(f, (float) starter.maxSize, true);
                        facerec facerec2 = starter.faceRecognizer;
                        facerec2.setScale(starter.faceRecognizer.getScale() * this.scale);
                        break;
                    case 36:
                        state = 41;
                        // Support is checked again here because the branch through state 18 skips
                        // the earlier check. When unsupported, main is still sent eyes_Processed
                        // so it is not left waiting.
                        if (!starter.faceRecognizer.isSupported()) {
                            state = 38;
                            break;
                        } else {
                            state = 40;
                            break;
                        }
                    case 38:
                        state = 41;
                        ccz.showMessage(starter.processBA, starter.translations.animateSettings("function_not_available"), true);
                        BA ba4 = starter.processBA;
                        Common.CallSubDelayed(ba4, main.getObject(), "eyes_Processed");
                        break;
                    case 40:
                        state = 41;
                        // scanFace reports back through face_Scanned, tagged with imageNo, and the
                        // sub then finishes at state 44.
                        starter.faceRecognizer.scanFace(this.bitmap, starter.getObject(), "face_Scanned", BA.NumberToString(this.imageNo));
                        break;
                    case 41:
                        state = 44;
                        break;
                    case 43:
                        state = 44;
                        starter._detecteyes(starter.allImages, this.imageNo + 1);
                        break;
                    case 44:
                        state = -1;
                        break;
                    case 45:
                        state = 5;
                        break;
                }
            }
        }
    }
}
