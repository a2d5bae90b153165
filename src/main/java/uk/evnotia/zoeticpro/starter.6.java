package uk.evnotia.zoeticpro;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import b4a.example.getpathfromcontentresultasync;
import flm.b4a.bitmapplus.BitmapPlus;

public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	public static int _thumbsize = 0;
	public static _projectstatus _currentprojectstatus = null;

	public static class _loadchosenimagesreturn {
		public boolean IsInitialized;
		public int badFiles;
		public int duplicate;
		public boolean filesSelected;
		public boolean maxNoImagesReached;
		public int numImagesResReduced;

		public void Initialize() {
			IsInitialized = true;
			duplicate = 0;
			filesSelected = false;
			maxNoImagesReached = false;
			badFiles = 0;
			numImagesResReduced = 0;
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	public static Common.ResumableSubWrapper _projectchosen() throws Exception {
		ResumableSub_projectChosen rsub = new ResumableSub_projectChosen(null);
		rsub.resume(processBA, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static void _runmakeextravideo() throws Exception {
		new ResumableSub_runMakeExtraVideo(null).resume(processBA, null);
	}

	public static void _runmakeposter() throws Exception {
		new ResumableSub_runMakePoster(null).resume(processBA, null);
	}

	/**
	 * Moves a chosen image into targetDir (downscaled to the project's maximum resolution
	 * and orientation-corrected) and writes a thumbnail next to it. The source file is deleted.
	 * Returns null on failure or when the target file already exists.
	 */
	public static getpathfromcontentresultasync._dirandfilename _processimage(String _targetdir,
			getpathfromcontentresultasync._dirandfilename _dirandfile,
			_loadchosenimagesreturn _t) throws Exception {
		getpathfromcontentresultasync._dirandfilename _result;
		// An existing target name counts as already present: the chosen source is deleted and null
		// returned.
		if (Common.Not(File.Exists(_targetdir, _dirandfile.Filename))) {
			CanvasWrapper.BitmapWrapper _b = new CanvasWrapper.BitmapWrapper();
			BitmapPlus _bptn = new BitmapPlus();
			Map _map1 = new Map();
			int _width;
			double _height;
			try {
				// Dimensions are read from the file header first, so oversized images never need a
				// full decode. On failure the source stays in place and nothing is logged.
				_map1 = _bptn.GetImageDimensions(_dirandfile.Dir + "/" + _dirandfile.Filename);
				_width = (int) BA.ObjectToNumber(_map1.Get("Width"));
				_height = BA.ObjectToNumber(_map1.Get("Height"));
			} catch (Exception e) {
				processBA.setLastException(e);
				return (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
			try {
				// Both sides must be within MaxResolution to load at full size. Otherwise the
				// image is fitted inside a MaxResolution square with aspect ratio kept, e.g.
				// 4000x3000 with MaxResolution 2000 gives 2000x1500.
				if (_width <= _currentprojectstatus.MaxResolution && (int) _height <= _currentprojectstatus.MaxResolution) {
					_b.Initialize(_dirandfile.Dir, _dirandfile.Filename);
				} else {
					_b.InitializeResize(_dirandfile.Dir, _dirandfile.Filename, _currentprojectstatus.MaxResolution,
							_currentprojectstatus.MaxResolution, true);
					_t.numImagesResReduced++;
				}
				// Orientation correction reads the source file, so it must run before the source
				// is deleted below.
				_b = mostCurrent._commoncode._correctorientation(processBA, _dirandfile.Dir, _dirandfile.Filename, _b);
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._commoncode._logerror(processBA,
						"ERROR 3095: " + BA.ObjectToString(Common.LastException(processBA)));
				return (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
			try {
				// From here the source file is gone and Dir already points at targetDir, even if
				// saving then fails and null is returned.
				File.Delete(_dirandfile.Dir, _dirandfile.Filename);
				_dirandfile.Dir = _targetdir;
				mostCurrent._commoncode._savebitmap(processBA, _b, _targetdir, _dirandfile.Filename);
				// Passing an empty file name tests whether the thumbs folder itself exists.
				if (!File.Exists(_targetdir + "/thumbs", "")) {
					File.MakeDir(_targetdir, "thumbs");
				}
				// The thumbnail comes from the already-reduced bitmap and fits inside a thumbsize
				// square.
				CanvasWrapper.BitmapWrapper _b2 = _b.Resize(_thumbsize, _thumbsize, true);
				mostCurrent._commoncode._savebitmap(processBA, _b2, _targetdir + "/thumbs", _dirandfile.Filename);
				_result = _dirandfile;
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._commoncode._logerror(processBA,
						"ERROR 3096: " + BA.ObjectToString(Common.LastException(processBA)));
				_result = (getpathfromcontentresultasync._dirandfilename) Common.Null;
			}
		} else {
			try {
				File.Delete(_dirandfile.Dir, _dirandfile.Filename);
			} catch (Exception e) {
				processBA.setLastException(e);
				mostCurrent._commoncode._logerror(processBA,
						"ERROR 3097: " + BA.ObjectToString(Common.LastException(processBA)));
			}
			_result = (getpathfromcontentresultasync._dirandfilename) Common.Null;
		}
		return _result;
	}
}
