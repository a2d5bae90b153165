package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.bitmapfunctions;

public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	public static _projectstatus projectStatus = null;
	public static List imageList = null;
	public static multilingual _multilingual = null;
	public static int exportState = 0;
	public static boolean cancelled = false;
	public static int delayMs = 0;
	public static bitmapfunctions._rectf cropRect = null; // Used when creating the extra video
	public static String sizeSuffix = "";
	public main mainModule = null;
	public commoncode commonCode = null;
	public ccz progressHelper = null;

	// Resumable state machine that builds the extra video; resumed after each Sleep and WaitFor.
	public static class ResumableSub_runMakeExtraVideo extends BA.ResumableSub {
		public ResumableSub_runMakeExtraVideo(uk.evnotia.zoeticpro.starter parent) {
			this.parent = parent;
		}
		uk.evnotia.zoeticpro.starter parent;
		boolean _res = false;
		float _globalscale = 0f;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

		// Each "if (true) break" leaves the switch so the loop runs the next state, while each
		// return suspends until Sleep or WaitFor calls resume again.
		while (true) {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					// Waits 500 ms before any work starts, and then resumes at state 1.
					Common.Sleep(processBA, this, (int) (500));
					this.state = 30;
					return;
				case 30:
					this.state = 1;
					continue;
				case 1:
					// State 19 is the default; any other type value goes to state 18.
					this.state = 19;
					if (projectStatus.theExtraVideoSettings.typ.equals("animate")) {
					this.state = 3;
					}
					else if (projectStatus.theExtraVideoSettings.typ.equals("thrower")) {
					this.state = 12;
					}
					else {
					this.state = 18;
					}if (true) break;

				case 3:
					this.state = 4;
					Common.WaitFor("complete", processBA, this, Common.CallSubNew(processBA, main.getObject(), "checkIfImagesAreReady"));
					this.state = 31;
					return;
				case 31:
					this.state = 4;
					_res = (Boolean) result[0];
					if (true) break;

				case 4:
					this.state = 7;
					if (_res==false) { 
					this.state = 6;
					}if (true) break;

				case 6:
					// Images are not ready: stop here
					this.state = 7;
					// This returns before state 19, so exportState, the preview frame and the
					// progress display are left as they are.
					return;

				case 7:
					this.state = 10;
					// A count mismatch only warns, and the animation still runs.
					if (ccz.countLoadedImages(processBA)!=imageList.getSize()) { 
					this.state = 9;
					}if (true) break;

				case 9:
					this.state = 10;
					ccz.showMessage(processBA, ccz.getImageCountWarning(processBA), true);
					if (true) break;

				case 10:
					this.state = 19;
					// Scale so that the larger side of the crop rectangle maps onto delayMs
					_globalscale = (float) (delayMs /(double)Common.Max((cropRect.right-cropRect.left),(cropRect.top-cropRect.bottom)));
					projectStatus.theExtraVideoSettings.globaScale = _globalscale;
					Common.WaitFor("complete", processBA, this, _extravideo_animatephotostoalignmentpos());
					this.state = 32;
					return;
				case 32:
					this.state = 19;
					_res = (Boolean) result[0];
					// The drawer refresh is queued rather than called directly.
					Common.CallSubDelayed(processBA, main.getObject(), "populateMediaDrawer");
					if (true) break;

				case 12:
					this.state = 13;
					if (true) break;

				case 13:
					this.state = 16;
					if (ccz.getFirstImageIndex(processBA, false)==-1) { 
					this.state = 15;
					}if (true) break;

				case 15:
					this.state = 16;
					ccz.showMessage(processBA, _multilingual.translate("no_images_set"), true);
					// This path returns before state 19, so it does that state's reset itself.
					exportState = -1;
					ccz.hideProgress(processBA);
					return;

				case 16:
					this.state = 19;
					Common.WaitFor("complete", processBA, this, _extravideo_throw());
					this.state = 33;
					return;
				case 33:
					this.state = 19;
					_res = (Boolean) result[0];
					Common.CallSubDelayed(processBA, main.getObject(), "populateMediaDrawer");
					if (true) break;

				case 18:
					this.state = 19;
					// _res is still false here, so state 28 also shows its message.
					commoncode.showError(processBA, "Error 5398");
					if (true) break;

				case 19:
					this.state = 20;
					exportState = -1;
					Common.CallSubNew(processBA, main.getObject(), "hidePreviewFrame");
					ccz.hideProgress(processBA);
					if (true) break;

				case 20:
					this.state = 23;
					// A cancelled run shows no success message, even when _res is true.
					if (cancelled==false && _res==true) { 
					this.state = 22;
					}if (true) break;

				case 22:
					this.state = 23;
					ccz.showMessage(processBA, _multilingual.translate("video_created")+sizeSuffix, false);
					if (true) break;

				case 23:
					this.state = 26;
					if (cancelled==false && _res==true) { 
					this.state = 25;
					}if (true) break;

				case 25:
					this.state = 26;
					Common.CallSubNew2(processBA, main.getObject(), "extraVideoCreated", projectStatus.theExtraVideoSettings.fn);
					if (true) break;

				case 26:
					this.state = 29;
					if (_res==false) { 
					this.state = 28;
					}if (true) break;

				case 28:
					this.state = 29;
					ccz.showMessage(processBA, "Unknown error: 5621", true);
					if (true) break;

				case 29:
					this.state = -1;
					if (true) break;

			}
		}
		}
	}
}
