package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example.getpathfromcontentresultasync;

//Service
public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	/** Passed on when a unique name is made for a project that already exists */
	public static int copyMode = 0;
	/** Base directory of the app's data */
	public static String baseDir = "";
	public static _projectstatus projectStatus = null;
	public static multilingual translations = null;
	/** Reset to -1 once an import has finished */
	public static int exportState = 0;
	/** Set when the user cancels an import */
	public static boolean cancelled = false;
	public main mainModule = null;
	public commoncode commonCode = null;
	public ccz progressHelper = null;

	public static class ResumableSub_import_UnZipDone extends BA.ResumableSub {
		BA.IterableList fileList;
		int fileCount;
		int fileIndex;
		boolean _changefriendlyname = false;
		String _path = "";
		List _files = null;
		String _projectname = "";
		Object _f = null;
		String _thenewprojectname = "";
		boolean _res = false;
		int _result = 0;
		boolean _dummy = false;
		starter parent;
		boolean _completedwithouterror;
		int _nboffiles;

		public ResumableSub_import_UnZipDone(starter parent, boolean completedWithoutError, int nbOfFiles) {
			this.parent = parent;
			_completedwithouterror = completedWithoutError;
			_nboffiles = nbOfFiles;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			// Each case sets the next state first; "continue" runs it at once, while "break"
			// reaches the return below and suspends until Sleep or WaitFor calls resume again.
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						state = 1;
						_changefriendlyname = false;
						// The zip is deleted before the cancel check, so it is gone on every path,
						// including a cancelled or failed import.
						mostCurrent.commonCode._deletefile(processBA, baseDir, "import.zip");
						_path = baseDir + "/temp_import";
						continue;
					case 1:
						state = 4;
						if (cancelled) {
							state = 3;
						}
						continue;
					case 3:
						//import was cancelled: tidy up and stop
						state = 4;
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper._hideprogress(processBA);
						exportState = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 4:
						state = 5;
						_files = new List();
						_files = File.ListFiles(_path);
						_projectname = "";
						continue;
					case 5:
						state = 12;
						// The file scan runs through states 46 and 47. Finding a file ending in
						// "prj" jumps straight to 12, so the first such file wins and the rest are
						// not looked at.
						fileList = _files;
						fileIndex = 0;
						fileCount = fileList.getSize();
						state = 46;
						continue;
					case 7:
						state = 8;
						continue;
					case 8:
						//look for the project file among the unzipped files
						state = 11;
						if (mostCurrent.commonCode._getfileextension(processBA, BA.ObjectToString(_f)).equals("prj")) {
							state = 10;
						}
						continue;
					case 10:
						state = 11;
						_projectname = mostCurrent.commonCode._getfilenamewithoutextension(processBA,
								BA.ObjectToString(_f));
						state = 12;
						continue;
					case 11:
						state = 47;
						continue;
					case 12:
						state = 45;
						// An empty name means no "prj" file was found, including when temp_import
						// is empty.
						if (_projectname.equals("")) {
							state = 14;
							continue;
						}
						state = 16;
						continue;
					case 14:
						//no project file found in the archive
						state = 45;
						mostCurrent.progressHelper._showmessage(processBA, translations.getString("not_import_archive"),
								false);
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper._hideprogress(processBA);
						exportState = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 16:
						state = 17;
						continue;
					case 17:
						state = 24;
						// This check is repeated after each rename (23 loops back to 17), so
						// installing only starts once the chosen name is free.
						if (File.Exists(baseDir + "/" + _projectname, "")) {
							state = 19;
						}
						continue;
					case 19:
						//a project with this name already exists, so ask for a new name
						state = 20;
						mostCurrent.progressHelper._hideprogress(processBA);
						_thenewprojectname = mostCurrent.commonCode._getuniqueprojectname(processBA, baseDir,
								_projectname, copyMode);
						exportState = -1;
						continue;
					case 20:
						state = 23;
						if (_thenewprojectname.equals("")) {
							state = 22;
						}
						continue;
					case 22:
						state = 23;
						// Execution continues at 48 after this pause, so an empty new name always
						// ends the import there.
						Common.Sleep(processBA, this, 100);
						state = 48;
						break;
					case 23:
						state = 17;
						// This records that the project got a new name, so the rename notice is
						// shown and _result becomes 2.
						_changefriendlyname = true;
						_projectname = _thenewprojectname;
						continue;
					case 24:
						state = 25;
						Common.Sleep(processBA, this, 100);
						state = 49;
						break;
					case 25:
						state = 28;
						if (_changefriendlyname) {
							state = 27;
						}
						continue;
					case 27:
						state = 28;
						mostCurrent.progressHelper._notifyprojectrenamed(processBA, _thenewprojectname);
						continue;
					case 28:
						state = 29;
						// Result codes passed to importCompleted: 0 when installing failed, 1 when
						// installed under its own name, 2 when installed under a new name.
						_result = 0;
						continue;
					case 29:
						state = 40;
						if (_res) {
							state = 31;
							continue;
						}
						state = 39;
						continue;
					case 31:
						state = 32;
						continue;
					case 32:
						state = 37;
						if (_changefriendlyname) {
							state = 34;
							continue;
						}
						state = 36;
						continue;
					case 34:
						state = 37;
						_result = 2;
						continue;
					case 36:
						state = 37;
						_result = 1;
						continue;
					case 37:
						state = 40;
						continue;
					case 39:
						state = 40;
						_result = 0;
						continue;
					case 40:
						state = 41;
						Common.CallSubNew3(processBA, mostCurrent.mainModule.getObject(), "importCompleted", _result,
								_projectname);
						continue;
					case 41:
						state = 44;
						// An empty name means no project is open, so the imported one is opened.
						if (projectStatus.name.equals("")) {
							state = 43;
						}
						continue;
					case 43:
						//no project open yet, so open the imported one
						state = 44;
						mostCurrent.progressHelper._chooseproject(processBA, _projectname);
						Common.WaitFor("complete", processBA, this, _projectchosen());
						state = 51;
						break;
					case 44:
						state = 45;
						continue;
					case 45:
						// Normal end of the import. The cancel, not-an-archive and no-new-name
						// paths return earlier and skip the fixScreenOrientation call.
						state = -1;
						exportState = -1;
						Common.CallSubNew2(processBA, mostCurrent.mainModule.getObject(), "fixScreenOrientation", false);
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 46:
						state = 12;
						if (fileIndex < fileCount) {
							state = 7;
							_f = fileList.Get(fileIndex);
						}
						continue;
					case 47:
						state = 46;
						fileIndex++;
						continue;
					case 48:
						//no new name was given: the import is cancelled
						state = 23;
						mostCurrent.progressHelper._showmessage(processBA, translations.getString("import_cancelled"),
								false);
						mostCurrent.progressHelper.updateProgressStatus(processBA, "Tidying...", -1);
						mostCurrent.commonCode._deletefolder(processBA, _path, true);
						mostCurrent.progressHelper._hideprogress(processBA);
						exportState = -1;
						Common.ReturnFromResumableSub(this, Common.Null);
						break;
					case 49:
						state = 25;
						Common.WaitFor("complete", processBA, this, _installimportedproject(_path, _projectname));
						state = 50;
						break;
					case 50:
						state = 25;
						// os[0] is the Boolean sent with the "complete" event of
						// _installimportedproject.
						_res = (Boolean) os[0];
						continue;
					case 51:
						state = 44;
						_dummy = (Boolean) os[0];
						Common.CallSubNew(processBA, mostCurrent.mainModule.getObject(), "setActivityBackground");
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_getSomeImages extends BA.ResumableSub {
		boolean _res = false;
		starter parent;
		boolean _askwhetheradding;

		public ResumableSub_getSomeImages(starter parent, boolean askWhetherAdding) {
			this.parent = parent;
			_askwhetheradding = askWhetherAdding;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = 1;
						// The sub waits here for the Boolean result of
						// queryAndActOnWhatToDoWithImages. Images are only processed when it is
						// true.
						Common.WaitFor("complete", processBA, this,
								Common.CallSubNew2(processBA, mostCurrent.mainModule.getObject(),
										"queryAndActOnWhatToDoWithImages", _askwhetheradding));
						state = 5;
						break;
					case 1:
						state = 4;
						if (_res) {
							state = 3;
						}
						continue;
					case 3:
						state = 4;
						mostCurrent.progressHelper.updateProgressStatus(processBA,
								translations.getString("retrieving_images"), -1);
						// Pauses 500 ms between showing the status and calling
						// _processsharedimages.
						Common.Sleep(processBA, this, 500);
						state = 6;
						break;
					case 4:
						state = -1;
						continue;
					case 5:
						state = 1;
						_res = (Boolean) os[0];
						continue;
					case 6:
						state = 4;
						_processsharedimages();
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_getSharedImages extends BA.ResumableSub {
		int lastIndex;
		int indexStep;
		List _thefiles = null;
		String _f = "";
		int _percent = 0;
		List _receivedimages = null;
		int _i = 0;
		getpathfromcontentresultasync._dirandfilename _adf = null;
		starter parent;

		public ResumableSub_getSharedImages(starter parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						state = 1;
						_thefiles = new List();
						_f = "";
						_percent = 0;
						_receivedimages = new List();
						_receivedimages.Initialize();
						_thefiles.Initialize();
						_thefiles = File.ListFiles(baseDir + "/receivedimages");
						continue;
					case 1:
						state = 12;
						indexStep = 1;
						// With no files, lastIndex is -1 and the loop never runs, so an empty list
						// is returned.
						lastIndex = _thefiles.getSize() - 1;
						_i = 0;
						state = 13;
						continue;
					case 3:
						state = 4;
						_f = BA.ObjectToString(_thefiles.Get(_i));
						// A zero-length Sleep gives control back after each file so the progress
						// display can be redrawn.
						Common.Sleep(processBA, this, 0);
						state = 15;
						break;
					case 4:
						state = 11;
						// Progress is only shown for more than 40 files.
						if (_thefiles.getSize() > 40) {
							state = 6;
						}
						continue;
					case 6:
						state = 7;
						continue;
					case 7:
						//only update the progress bar every 2 images
						state = 10;
						if (_i % 2 == 0) {
							state = 9;
						}
						continue;
					case 9:
						state = 10;
						// The multiplication happens before the division, so small indexes do not
						// round down to 0. With 50 files and _i = 20, the result is 2000 / 50 =
						// 40.
						_percent = (int) ((double) (_i * 100) / _thefiles.getSize());
						mostCurrent.progressHelper.updateProgressStatus(processBA,
								translations.getString("retrieving_images"), _percent);
						continue;
					case 10:
						state = 11;
						continue;
					case 11:
						//move the received image into the project's temp images folder
						state = 14;
						// Copying and then deleting moves the file. The destination uses
						// projectStatus.nameL, so a project must already be open.
						File.Copy(baseDir + "/receivedimages", _f, baseDir + "/" + projectStatus.nameL + "/tempimages", _f);
						File.Delete(baseDir + "/receivedimages", _f);
						_adf = new getpathfromcontentresultasync._dirandfilename();
						_adf.Initialize();
						_adf.Filename = _f;
						_adf.Dir = baseDir + "/" + projectStatus.nameL + "/tempimages";
						// Each returned entry gives the folder and file name of the image after it
						// has been moved.
						_receivedimages.Add(_adf);
						continue;
					case 12:
						state = -1;
						Common.ReturnFromResumableSub(this, _receivedimages);
						break;
					case 13:
						state = 12;
						if (indexStep > 0 && _i <= lastIndex || indexStep < 0 && _i >= lastIndex) {
							state = 3;
						}
						continue;
					case 14:
						state = 13;
						_i = _i + 0 + indexStep;
						continue;
					case 15:
						state = 4;
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_extraVideo_throw extends BA.ResumableSub {
		int limit159;
		int limit313;
		int limit32;
		int limit33;
		int limit43;
		int limit44;
		int limit99;
		int step159;
		int step313;
		int step32;
		int step33;
		int step43;
		int step44;
		int step99;
	}
}
