package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import b4a.example.getpathfromcontentresultasync;

public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	public static String connectionUrl = "";
	public static String baseDir = "";
	public static _projectstatus projectStatus = null;
	public static int exportState = 0;
	public static boolean cancelled = false;
	public static int cropWidth = 0;
	public static long lastFaceTime = 0L;
	public main mainActivity = null;
	public commoncode commonModule = null;
	public ccz progressHelper = null;

	// Opens the chosen project. An existing project file is loaded (a project that fails to load is
	// renamed to ".bad" and cleared); without a project file a new project is set up.
	public static class ResumableSub_projectChosen extends BA.ResumableSub {
		public ResumableSub_projectChosen(uk.evnotia.zoeticpro.starter parent) {
			this.parent = parent;
		}
		uk.evnotia.zoeticpro.starter parent;
		boolean allOk = false;
		String originalName = "";
		boolean dummy = false;
		List receivedImages = null;
		String tmpName = "";

		@Override
		public void resume(BA _ba, Object[] result) throws Exception{
			// Each return below suspends the sub after a Sleep or WaitFor; resume is called again
			// with the awaited value in result[0], and state decides where work continues.
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;

					case 0:
						this.state = 1;
						break;

					case 1:
						this.state = 31;
						// A null or empty name skips loading and only clears the label. It still
						// ends in the common exit, so the caller gets True.
						if (parent.projectStatus.name != null && parent.projectStatus.name.equals("") == false) { 
							this.state = 3;
						}
						else {
							this.state = 30;
						}
						break;

					case 3:
						this.state = 4;
						break;

					case 4:
						this.state = 28;
						// The ".prj" file in baseDir decides the path: if it exists the project is
						// loaded, otherwise a new project is started under this name.
						if (Common.File.Exists(parent.baseDir,parent.projectStatus.nameL+".prj")) { 
							this.state = 6;
						}
						else {
							this.state = 21;
						}
						break;

					case 6:
						this.state = 7;
						parent.mostCurrent.progressHelper.updateProgressStatus(processBA,"",(int) (-1));
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject",parent.connectionUrl+" - "+parent.projectStatus.name);
						// The label update is only queued by CallSubDelayed2. Sleeping gives the
						// message queue a turn, so the label and progress status can update before
						// the load starts.
						Common.Sleep(processBA,this,100);
						this.state = 32;
						return;
					case 32:
						this.state = 7;
						allOk = false;
						// The name is captured before the load so the cleanup after a failed load
						// works on the files that were opened, even if loading changes
						// projectStatus.
						originalName = parent.projectStatus.nameL;
						Common.WaitFor("complete", processBA, this, parent._loadproject(parent.projectStatus.nameL));
						this.state = 33;
						return;
					case 33:
						this.state = 7;
						allOk = (Boolean) result[0];
						break;

					case 7:
						this.state = 12;
						// A failed load is checked before cancellation, so a corrupt project is
						// set aside even when the user also cancelled.
						if (allOk == false) { 
							this.state = 9;
						}
						else if (parent.cancelled == true) {
							this.state = 11;
						}
						break;

					case 9:
						// Loading failed: set the project's files aside as ".bad" and clear the current project
						this.state = 12;
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						parent.mostCurrent.commonModule.logError(processBA,"error:7741");
						parent.mostCurrent.progressHelper.showMessage(processBA,"Project corrupt - deleted",anywheresoftware.b4a.keywords.Common.True);
						parent.mostCurrent.commonModule.renameFile(processBA,parent.baseDir+"/"+originalName,parent.baseDir+"/"+originalName+"bad");
						parent.mostCurrent.commonModule.renameFile(processBA,parent.baseDir+"/"+originalName+".prj",parent.baseDir+"/"+originalName+".prj.bad");
						parent.mostCurrent.commonModule.renameFile(processBA,parent.baseDir+"/"+originalName+".prj.bak",parent.baseDir+"/"+originalName+".prj.bad.bak");
						parent.mostCurrent.commonModule.deleteDirectory(processBA,parent.baseDir+"/"+originalName,anywheresoftware.b4a.keywords.Common.True);
						parent.mostCurrent.commonModule.removeFile(processBA,parent.baseDir,originalName+".prj");
						parent.mostCurrent.commonModule.removeFile(processBA,parent.baseDir,originalName+".prj.bak");
						parent.mostCurrent.progressHelper.setProjectName(processBA,"");
						parent._savesettings();
						parent.exportState = (int) (-1);
						Common.CallSubNew2(processBA,main.getObject(),"setLblProject",parent.connectionUrl);
						Common.CallSubNew(processBA,main.getObject(),"updateStatus");
						parent.cropWidth = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.ReturnFromResumableSub(this,Common.False);
						return;

					// On cancel the files stay untouched, but the same reset happens as on
					// failure. The sub returns False straight away and skips the common exit.
					case 11:
						this.state = 12;
						parent.mostCurrent.progressHelper.setProjectName(processBA,"");
						parent._savesettings();
						parent.exportState = (int) (-1);
						Common.CallSubNew2(processBA,main.getObject(),"setLblProject",parent.connectionUrl);
						Common.CallSubNew(processBA,main.getObject(),"updateStatus");
						parent.cropWidth = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.CallSubNew(processBA,main.getObject(),"setActivityBackground");
						Common.ReturnFromResumableSub(this,Common.False);
						return;

					case 12:
						this.state = 13;
						parent.lastFaceTime = (long) (0);
						parent.mostCurrent.progressHelper.updateProgressStatus(processBA,"",(int) (-1));
						Common.WaitFor("complete", processBA, this, parent.getProjectFolderWaiter(parent.baseDir+"/"+parent.projectStatus.nameL));
						this.state = 34;
						return;
					case 34:
						this.state = 13;
						// Only the wait matters here; the returned flag is not used.
						dummy = (Boolean) result[0];
						parent._createprojectthumbnailifnecessary(parent.projectStatus.nameL,(getpathfromcontentresultasync._dirandfilename) (Common.Null));
						break;

					case 13:
						this.state = 16;
						// An export that was running for this project is resumed, and its images
						// are loaded the same way as newly chosen ones.
						if (parent.isExporting()) { 
							this.state = 15;
						}
						break;

					case 15:
						this.state = 16;
						Common.WaitFor("complete", processBA, this, parent.startExport());
						this.state = 35;
						return;
					case 35:
						this.state = 16;
						receivedImages = (List) result[0];
						parent.loadChosenImagesStub(receivedImages);
						break;

					case 16:
						this.state = 19;
						if (allOk) { 
							this.state = 18;
						}
						break;

					case 18:
						this.state = 19;
						Common.CallSubNew2(processBA,main.getObject(),"projectLoadedControls",(Object)(anywheresoftware.b4a.keywords.Common.True));
						break;

					case 19:
						this.state = 28;
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						break;

					case 21:
						this.state = 22;
						tmpName = "";
						// The name is kept aside because it is set back on progressHelper after
						// _initproject.
						tmpName = parent.projectStatus.name;
						parent._initproject();
						parent.mostCurrent.progressHelper.setProjectName(processBA,tmpName);
						parent.setCurrentProject(parent.projectStatus.nameL);
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject",parent.connectionUrl+" - "+parent.projectStatus.name);
						parent.projectStatus.stagesCompleted = (int) (0);
						break;

					case 22:
						this.state = 27;
						// Pending images are taken first. Only when there are none does the sub
						// pick images itself.
						if (parent.hasPendingImages()) { 
							this.state = 24;
						}
						else {
							this.state = 26;
						}
						break;

					case 24:
						this.state = 27;
						Common.WaitFor("complete", processBA, this, parent.getResumeTarget());
						this.state = 36;
						return;
					case 36:
						this.state = 27;
						receivedImages = (List) result[0];
						parent.loadChosenImagesStub(receivedImages);
						break;

					case 26:
						this.state = 27;
						parent._getsomeimages(anywheresoftware.b4a.keywords.Common.False);
						break;

					case 27:
						this.state = 28;
						break;

					case 28:
						this.state = 31;
						break;

					case 30:
						this.state = 31;
						Common.CallSubDelayed2(processBA,main.getObject(),"setLblProject","");
						break;

					case 31:
						// Common exit for a loaded project, a new project and an empty name.
						// Settings are saved and cropWidth is reset, and the sub returns True.
						this.state = -1;
						parent._savesettings();
						parent.cropWidth = (int) (0);
						parent.mostCurrent.progressHelper.notifyFinished(processBA);
						Common.ReturnFromResumableSub(this,Common.True);
						return;
				}
			}
		}
	}
}
