package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

public class starter extends Service{

    static starter mostCurrent;
	public static BA processBA;
	public static String baseDir = "";
	public static _projectstatus projectStatus = null;
	public static List imageList = null;
	public static int exportState = 0;
	public static boolean cancelled = false;
	public static String cameraId = "";
	public main mainModule = null;
	public commoncode commonCode = null;
	public ccz progressHelper = null;

    /**
     * Resumable cleanup of a project's working folders; each Common.WaitFor returns out of resume
     * and the next resume re-enters at the saved state.
     */
    public static class ResumableSub_TidyTempFiles extends BA.ResumableSub {
        public ResumableSub_TidyTempFiles(uk.evnotia.zoeticpro.starter parent,String _projectname,boolean _delcomposite) {
            this.parent = parent;
            this._projectname = _projectname;
            this._delcomposite = _delcomposite;
        }
        uk.evnotia.zoeticpro.starter parent;
        String _projectname;
        boolean _delcomposite;
        boolean _dummy = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state before acting, so a return after WaitFor or Sleep resumes at
    // the right step.
    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // All five folders are registered before the first clear starts, whether or not
                // later clears are skipped.
                parent.mostCurrent.progressHelper.registerFolder(parent.processBA,parent.baseDir+"/"+_projectname.toLowerCase()+"/fixed");
                parent.mostCurrent.progressHelper.registerFolder(parent.processBA,parent.baseDir+"/"+_projectname.toLowerCase()+"/fixed/composites");
                parent.mostCurrent.progressHelper.registerFolder(parent.processBA,parent.baseDir+"/"+_projectname.toLowerCase()+"/tempimages");
                parent.mostCurrent.progressHelper.registerFolder(parent.processBA,parent.baseDir+"/receivedimages");
                parent.mostCurrent.progressHelper.registerFolder(parent.processBA,parent.baseDir+"/"+_projectname.toLowerCase()+"/throw");
                // The fixed folder is always cleared; only the later clears depend on the
                // cancelled flag.
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper.clearFolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent.baseDir+"/"+_projectname.toLowerCase()+"/fixed")));
                this.state = 17;
                return;
            case 17:
                this.state = 1;
                // The completion value is cast to Boolean and then ignored, so a failed clear does
                // not stop the sequence; a non-Boolean value would throw ClassCastException.
                _dummy = (Boolean) result[0];
                if (true) break;

            case 1:
                this.state = 4;
                // Cancelled is re-read before each clear, so cancelling mid-way skips the
                // remaining folders but still reaches the final step.
                if (parent.cancelled == false) { 
                this.state = 3;
                }if (true) break;

            case 3:
                this.state = 4;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper.clearFolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent.baseDir+"/"+_projectname.toLowerCase()+"/fixed/composites")));
                this.state = 18;
                return;
            case 18:
                this.state = 4;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 4:
                this.state = 7;
                if (parent.cancelled == false) { 
                this.state = 6;
                }if (true) break;

            case 6:
                this.state = 7;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper.clearFolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent.baseDir+"/"+_projectname.toLowerCase()+"/tempimages")));
                this.state = 19;
                return;
            case 19:
                this.state = 7;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 7:
                this.state = 10;
                if (parent.cancelled == false) { 
                this.state = 9;
                }if (true) break;

            case 9:
                this.state = 10;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper.clearFolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent.baseDir+"/receivedimages")));
                this.state = 20;
                return;
            case 20:
                this.state = 10;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 10:
                this.state = 13;
                if (parent.cancelled == false) { 
                this.state = 12;
                }if (true) break;

            case 12:
                this.state = 13;
                Common.WaitFor("complete", processBA, this, (Object)(parent.mostCurrent.progressHelper.clearFolder(parent.processBA,parent.mostCurrent.mainModule.getObject(),parent.baseDir+"/"+_projectname.toLowerCase()+"/throw")));
                this.state = 21;
                return;
            case 21:
                this.state = 13;
                _dummy = (Boolean) result[0];
                if (true) break;

            case 13:
                this.state = 16;
                // Composite removal runs even when cancelled is set, as it depends only on the
                // argument.
                if (_delcomposite) { 
                this.state = 15;
                }if (true) break;

            case 15:
                this.state = 16;
                parent.mostCurrent.commonCode.deleteFile(parent.processBA,parent.baseDir+"/"+_projectname.toLowerCase(),"composite.jpg");
                // The zip is looked up in the cameraId folder and named from projectStatus.nameL
                // rather than the project name argument, so projectStatus must be non-null
                // whenever delComposite is true.
                parent.mostCurrent.commonCode.deleteFile(parent.processBA,parent.cameraId,parent.projectStatus.nameL+"images.zip");
                if (true) break;

            case 16:
                this.state = -1;
                // Always reached, so progress is finished and stats are updated after a full run,
                // a cancelled run or a skipped deletion.
                parent.mostCurrent.progressHelper.finishProgress(parent.processBA);
                parent._updateprojectstats();
                if (true) break;
            }
        }

    }
}
    /**
     * Resumable sub that waits for images to be ready, then builds the poster and reports it to
     * the main module.
     */
    public static class ResumableSub_runMakePoster extends BA.ResumableSub {
        public ResumableSub_runMakePoster(uk.evnotia.zoeticpro.starter parent) {
            this.parent = parent;
        }
        uk.evnotia.zoeticpro.starter parent;
        boolean _res = false;
        String _fn = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
                this.state = 1;
                // Pauses 500 ms before the first readiness check.
                Common.Sleep(processBA, this, 500);
                this.state = 12;
                return;
            case 12:
                this.state = 1;
                Common.WaitFor("complete", processBA, this, Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"checkIfImagesAreReady"));
                this.state = 13;
                return;
            case 13:
                this.state = 1;
                _res = (Boolean) result[0];
                if (true) break;

            case 1:
                this.state = 4;
                if (_res == false) { 
                this.state = 3;
                }if (true) break;

            case 3:
                // Images are not ready: the sub stops here without being resumed
                this.state = 4;
                return;

            case 4:
                this.state = 7;
                // If progress does not equal the image count, it is set straight to its maximum
                // before the poster is built.
                if (parent.mostCurrent.progressHelper.getProgressValue(parent.processBA) != parent.imageList.getSize()) { 
                this.state = 6;
                }if (true) break;

            case 6:
                this.state = 7;
                parent.mostCurrent.progressHelper.setProgressValue(parent.processBA,parent.mostCurrent.progressHelper.getProgressMax(parent.processBA),true);
                if (true) break;

            case 7:
                this.state = 8;
                Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"hidepreviewframe");
                Common.WaitFor("complete", processBA, this, (Object)(parent._extravideo_poster(false)));
                this.state = 14;
                return;
            case 14:
                this.state = 8;
                // The poster sub completes with the file name as a String.
                _fn = (String) result[0];
                // Export is marked finished with -1 once the poster returns, cancelled or not.
                parent.exportState = -1;
                Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"hidePreviewFrame");
                parent.mostCurrent.progressHelper.finishProgress(parent.processBA);
                if (true) break;

            case 8:
                this.state = 11;
                // _res is always true here because a false result already returned at state 3; in
                // effect only cancelled decides.
                if (parent.cancelled == false && _res == true) { 
                this.state = 10;
                }if (true) break;

            case 10:
                this.state = 11;
                Common.CallSubNew2(processBA,parent.mostCurrent.mainModule.getObject(),"posterCreated",(Object)(_fn));
                if (true) break;

            case 11:
                this.state = -1;
                if (true) break;
            }
        }

    }
}
}
