package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import java.util.Arrays;

//Service
public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;

	public static String baseDir = "";
	public static _projectstatus projectStatus = null;

	public static List imageList = null;
	public static List imageMetas = null;
	public static multilingual translations = null;
	public static imagemanipulation imageManipulator = null;
	public static int exportState = 0;
	public static boolean cancelled = false;

	public static int flashMode = 0;

	public commoncode commonCode = null;
	public ccz progressHelper = null;

	/**
	 * Resumable form of the processing routine: each resume() call runs states until it must wait,
	 * saves the next state in state, and returns; state -1 means finished.
	 */
	public static class ResumableSub_doProcess extends BA.ResumableSub {
		public ResumableSub_doProcess(starter parent, boolean _justsingleco, boolean _justalignimage) {
			this.parent = parent;
			this._justsinglecomp = _justsingleco;
            this._justaligingimages = _justalignimage;
        }

		starter parent;
		boolean _justsinglecomp;
        boolean _justaligingimages;
        String[] _subprojectnames = null;
		int _numsubs = 0;
		String _tmps = "";
		boolean _result = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
                        break;
					case 1:
						state = 4;
						if (Common.Not(parent.imageList.IsInitialized())) {
							state = 3;
                        }
                        break;
					case 3:
						state = 4;
						parent.mostCurrent.commonCode.showWarning(processBA, "WARNING:0001");
						Common.ReturnFromResumableSub(this, false);
						return;
					case 4:
						state = 7;
						if (parent.imageList.getSize() == 0) {
							state = 6;
                        }
                        break;
					case 6:
						state = 7;
						parent.mostCurrent.commonCode.showWarning(processBA, "WARNING:0002");
						Common.ReturnFromResumableSub(this, false);
						return;
					case 7:
						state = 8;
						// exportState stays 2 while images are processed and is set back to -1 in
						// state 30.
						parent.exportState = 2;
						break;
					case 8:
						state = 19;
						// Sub-projects are loaded only when no image metadata exists yet.
						if (parent.imageMetas.getSize() == 0) {
							state = 10;
                        }
                        break;
					case 10:
						state = 11;
						_subprojectnames = new String[1];
						Arrays.fill(_subprojectnames, "");
						Common.WaitFor("complete", processBA, this, parent._loadmultiproject(true, _subprojectnames));
						// The next resume() arrives with the loaded sub-project count in
						// result[0], so state 31 must read it before state 11 branches on it.
						state = 31;
						return;
                    case 31:
                        state = 11;
                        _numsubs = (Integer) result[0];
                        break;
					// A count of zero shows no message and carries on; only a negative count stops
					// processing with false.
					case 11:
						state = 18;
						if (_numsubs == 1) {
							state = 13;
                            break;
                        }
						if (_numsubs > 1) {
							state = 15;
                            break;
                        }
						if (_numsubs < 0) {
							state = 17;
                        }
                        break;
					case 13:
						state = 18;
						parent.mostCurrent.progressHelper.showMessage(processBA, parent.translations.getString("sub_project_loaded"), true);
						break;
					case 15:
						state = 18;
						_tmps = parent.translations.getString("sub_projects_loaded");
						_tmps = _tmps.replace("%1", BA.NumberToString(_numsubs));
						parent.mostCurrent.progressHelper.showMessage(processBA, _tmps, true);
						break;
					case 17:
						state = 18;
						Common.ReturnFromResumableSub(this, false);
						return;
					case 18:
						state = 19;
                        break;
					// startRendering runs only when the fixed folder already exists; a fresh
					// folder is created instead and rendering is not started.
					case 19:
						state = 24;
						if (Common.Not(Common.File.Exists(parent.baseDir + "/" + parent.projectStatus.nameL + "/fixed", ""))) {
							state = 21;
                            break;
                        }
                        state = 23;
                        break;
                    case 23:
                        state = 24;
                        parent.mostCurrent.progressHelper.startRendering(processBA, parent.getObject(), parent.baseDir + "/" + parent.projectStatus.nameL + "/fixed");
                        break;
					case 21:
						state = 24;
						Common.File.MakeDir(parent.baseDir + "/" + parent.projectStatus.nameL, "/fixed");
						break;
					case 24:
						state = 25;
						parent.imageManipulator._initialize(processBA);

						// Sleep(0) gives control back once before the long processImages call;
						// resuming continues at state 32.
						Common.Sleep(processBA, this, 0);
						state = 32;
						return;
                    case 32:
                        state = 25;
                        parent.flashMode = 0;
                        Common.WaitFor("complete", processBA, this, parent.imageManipulator.processImages(_justsinglecomp, _justaligingimages));
                        state = 33;
						return;
                    case 33:
                        state = 25;
                        _result = (Boolean) result[0];
                        break;
					// A cancelled run records two completed stages, a normal run three, whatever
					// processImages returned.
					case 25:
						state = 30;
						if (parent.cancelled) {
							state = 27;
                            break;
                        }
                        state = 29;
                        break;
					case 27:
						state = 30;
						parent.projectStatus.stagesCompleted = 2;
						parent.mostCurrent.progressHelper.showMessage(processBA, "Cancelled", true);
						break;
					case 29:
						state = 30;
						parent.projectStatus.stagesCompleted = 3;
						break;
					case 30:
						state = -1;
						parent.exportState = -1;
						Common.ReturnFromResumableSub(this, _result);
						return;
				}
			}
		}
	}

	/**
	 * Resumable form of composite building; exportState stays 3 for the whole run.
	 */
	public static class ResumableSub_doComposites extends BA.ResumableSub {
		public ResumableSub_doComposites(starter parent) {
			this.parent = parent;
		}

		starter parent;
		boolean _res = false;
		int _result = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						parent.exportState = 3;
						break;
					case 1:
						state = 4;
						if (Common.Not(Common.File.Exists(parent.baseDir + "/" + parent.projectStatus.nameL + "/fixed/composites", ""))) {
							state = 3;
                        }
                        break;
					case 3:
						state = 4;
						Common.File.MakeDir(parent.baseDir + "/" + parent.projectStatus.nameL + "/fixed", "composites");
						break;
					case 4:
						state = 5;
						Common.WaitFor("complete", processBA, this, parent.prepareComposites(parent.imageMetas));
						state = 9;
						return;
                    case 9:
                        state = 5;
                        _res = (Boolean) result[0];
                        break;
					// A false result from prepareComposites only shows a warning; the images are
					// still saved and compositing still runs.
					case 5:
						state = 8;
						if (!_res) {
							state = 7;
                        }
                        break;
					case 7:
						state = 8;
						parent.mostCurrent.commonCode.showWarning(processBA, "Error 1296");
						break;
					case 8:
						state = -1;
						// Both previews are saved before compositing, so they come from the image
						// shown before compositing starts.
						parent.mostCurrent.commonCode.saveImage(processBA, File.Combine(parent.baseDir, parent.projectStatus.nameL), "lastfull.jpg");
						parent.mostCurrent.commonCode.saveImage(processBA, File.Combine(parent.baseDir, parent.projectStatus.nameL), "prev.jpg");

						Common.WaitFor("complete", processBA, this, parent.imageManipulator.composite(parent.baseDir + "/" + parent.projectStatus.nameL + "/fixed/composites", parent.projectStatus.Intermediates));
						state = 10;
						return;
					// The composite result passes straight back to the caller, and exportState is
					// reset to -1 only after compositing finishes.
					case 10:
						state = -1;
						_result = (Integer) result[0];
						parent.exportState = -1;
						Common.ReturnFromResumableSub(this, _result);
						return;
				}
			}
		}
	}
}
