package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import java.util.Arrays;

public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;

	public static class _fixparas {
		public boolean IsInitialized;
		public bitmapfunctions._pointf rotationPoint;
		public bitmapfunctions._pointf scale;
		public float angle;
		public bitmapfunctions._pointf newPoint;
		public bitmapfunctions._pointf offset;
		public float gScale;
		public bitmapfunctions._pointf[] marks;

		/**
		 * marks starts as a zero-length array, so the loop below never runs. Code that needs marks
		 * must assign a new array.
		 */
		public void Initialize() {
			IsInitialized = true;
			rotationPoint = new bitmapfunctions._pointf();
			scale = new bitmapfunctions._pointf();
			angle = (float) (0);
			newPoint = new bitmapfunctions._pointf();
			offset = new bitmapfunctions._pointf();
			gScale = (float) (0);
			marks = new bitmapfunctions._pointf[0];
			{
				int node = marks.length;
				for (int i = 0; i < node; i++) {
					marks[i] = new bitmapfunctions._pointf();
				}
			}
		}

		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Set from the maxresolution setting when a project loads.
	 */
	public static int maxResolution = 0;
	/**
	 * Caps the images loaded into imageList. At 0 no image is ever added and loading reports error
	 * 2291.
	 */
	public static int maxImages = 0;
	public static String baseDir = "";
	public static boolean simpleMode = false;
	public static boolean processMultiProjects = false;
	public static _projectstatus projectStatus = null;
	public static List imageList = null;
	public static List imageMetas = null;
	public static multilingual translations = null;
	public static String outputFolder = "";
	/**
	 * Polled between image lines. Once true, loading stops, the project is reset and the load
	 * returns true.
	 */
	public static boolean cancelled = false;
	public main mainModule = null;
	public commoncode commonCode = null;
	public ccz projectModule = null;
	/**
	 * Reset to 0 at the start of every load.
	 */
	public static int cropWidth = 0;

	/**
	 * Resumable state machine. Each case sets the next state before acting, continue runs the next
	 * case at once, and break leaves resume until Sleep calls back or the result has been
	 * returned. Errors found while reading clear _allok but reading carries on. Only a missing or
	 * unusable .prj or a failed conversion returns false early.
	 */
	public static class ResumableSub_loadProject extends BA.ResumableSub {
		File.TextReaderWrapper _textreader1 = null;
		String _aline = "";
		String _projver = "";
		float _ver = 0f;
		float _version = 0f;
		String[] _parts = null;
		boolean _allok = false;
		boolean _maxnoimagesreached = false;
		boolean _imagemissing = false;
		String _quadrilateralpoints = "";
		bitmapfunctions._point _apt = null;
		starter._imagemeta _animagemeta = null;
		starter._fixparas _afixparas = null;
		getpathfromcontentresultasync._dirandfilename _adirandfilename = null;
		bitmapfunctions._pointf[] _corners = null;
		starter parent;
		String _projectname;

		// Reads the project's settings lines, then the image list that follows "Images:".
		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
							case -1:
								Common.ReturnFromResumableSub(this, null);
								break;

							case 0:
								this.state = 1;
								_initproject();
								parent.cropWidth = 0;
								parent.mostCurrent.projectModule.setProjectName(processBA, _projectname);
								continue;

							case 1:
								this.state = 4;
								// A leftover .prj.tmp only produces a warning. The .prj itself is
								// still what gets read.
								if (Common.File.Exists(parent.baseDir, parent.projectStatus.nameL + ".prj.tmp")) {
									this.state = 3;
								}
								continue;

							case 3:
								this.state = 4;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Warning: tmp file found: " + parent.projectStatus.nameL + ".prj.tmp - ignoring it");
								continue;

							case 4:
								this.state = 11;
								// With no .prj the backup is tried, and if that fails the load
								// returns false.
								if (Common.Not(Common.File.Exists(parent.baseDir, parent.projectStatus.nameL + ".prj"))) {
									this.state = 6;
								}
								continue;

							case 6:
								this.state = 7;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "ERROR: 2277 - " + parent.projectStatus.nameL + ".prj");
								continue;

							case 7:
								this.state = 10;
								if (!useBackup()) {
									this.state = 9;
								}
								continue;

							case 9:
								this.state = 10;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "ERROR: 2282 - failed to use backup");
								Common.ReturnFromResumableSub(this, false);
								break;

							case 10:
								this.state = 11;
								continue;

							case 11:
								this.state = 24;
								// A .prj under 30 bytes is treated as unusable and replaced from
								// the backup. The size is checked again afterwards, so a backup
								// also under 30 bytes returns false with error 2281.
								if (Common.File.Size(parent.baseDir, parent.projectStatus.nameL + ".prj") < 30L) {
									this.state = 13;
								}
								continue;

							case 13:
								this.state = 14;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "ERROR: 2278 - attempting to use backup");
								continue;

							case 14:
								this.state = 23;
								if (!useBackup()) {
									this.state = 16;
									continue;
								}
								this.state = 18;
								continue;

							case 16:
								this.state = 23;
								Common.ReturnFromResumableSub(this, false);
								break;

							case 18:
								this.state = 19;
								continue;

							case 19:
								this.state = 22;
								if (Common.File.Size(parent.baseDir, parent.projectStatus.nameL + ".prj") < 30L) {
									this.state = 21;
								}
								continue;

							case 21:
								this.state = 22;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "ERROR: 2281 - failed to use backup");
								Common.ReturnFromResumableSub(this, false);
								break;

							case 22:
								this.state = 23;
								continue;

							case 23:
								this.state = 24;
								continue;

							case 24:
								this.state = 25;
								parent.mostCurrent.projectModule.updateProgressStatus(processBA, parent.translations.animateSettings("loading_project"), -1);
								_textreader1 = new File.TextReaderWrapper();
								_textreader1.Initialize(Common.File.OpenInput(parent.baseDir, parent.projectStatus.nameL + ".prj").getObject());
								_aline = "";
								// The first line holds the format version as key=value.
								_projver = _textreader1.ReadLine();
								_ver = 0f;
								continue;

							case 25:
								// catchState 29 makes a parse failure in 27 continue at 29 instead
								// of propagating.
								this.state = 30;
								this.catchState = 29;
								this.state = 27;
								continue;

							case 27:
								this.state = 30;
								this.catchState = 29;
								// Parses everything after the first "=", so "version=0.95" gives
								// 0.95. With no "=", indexOf gives -1 and the whole line is
								// parsed. A failure jumps to 29 and leaves _ver at 0.
								_ver = (float) Double.parseDouble(_projver.substring(_projver.indexOf("=") + 1));
								continue;

							case 29:
								this.state = 30;
								this.catchState = 0;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error: 2502");
								continue;

							case 30:
								this.state = 31;
								this.catchState = 0;
								// _version keeps the header version for the 0.569 conversion check
								// and the 1.1 composite check. _ver is what the image-line parser
								// compares against.
								_version = _ver;
								continue;

							case 31:
								this.state = 40;
								// Files older than 0.569 are converted in place and reopened, and
								// a failed conversion returns false. This includes files whose
								// version line failed to parse, since they read as 0.
								if (_version < 0.569) {
									this.state = 33;
								}
								continue;

							case 33:
								this.state = 34;
								// Closed before conversion. Case 36 reopens the .prj and consumes
								// its version line again, so reading resumes at the first setting.
								_textreader1.Close();
								continue;

							case 34:
								this.state = 39;
								if (convertOldProject(_projectname.toLowerCase())) {
									this.state = 36;
									continue;
								}
								this.state = 38;
								continue;

							case 36:
								this.state = 39;
								_textreader1.Initialize(Common.File.OpenInput(parent.baseDir, parent.projectStatus.nameL + ".prj").getObject());
								_projver = _textreader1.ReadLine();
								continue;

							case 38:
								this.state = 39;
								Common.ReturnFromResumableSub(this, false);
								break;

							case 39:
								this.state = 40;
								continue;

							case 40:
								this.state = 41;
								_parts = new String[0];
								Arrays.fill(_parts, "");
								_allok = true;
								_maxnoimagesreached = false;
								_aline = _textreader1.ReadLine();
								loadProjectOldUtils(_projectname);
								// targetImage.Dir is fixed to imagesDir here, so the
								// targetimagefilename setting only supplies the file name.
								parent.projectStatus.targetImage.Dir = parent.projectStatus.imagesDir;
								_imagemissing = false;
								continue;

							case 41:
								this.state = 226;
								if (_aline != null) {
									this.state = 43;
								}
								continue;

							case 43:
								this.state = 44;
								parent.mostCurrent.projectModule.updateProgressStatus(processBA, parent.translations.animateSettings("loading_project"), -1);
								// Yield so the progress status can be shown
								Common.Sleep(processBA, this, 0);
								// Sleep resumes in state 351, which goes on to 44 with the same
								// _aline.
								this.state = 351;
								break;

							case 44:
								this.state = 49;
								// The "Images:" line is not consumed here. Case 238 tests _aline
								// again to enter the image section.
								if (_aline.equals("Images:")) {
									this.state = 46;
								}
								continue;

							case 46:
								this.state = 49;
								this.state = 226;
								continue;

							case 49:
								this.state = 50;
								_parts = new String[0];
								Arrays.fill(_parts, "");
								continue;

							case 50:
								this.state = 225;
								if (Common.Not(_aline == null)) {
									this.state = 52;
								}
								continue;

							case 52:
								this.state = 53;
								// A line with no "=" or more than one splits into a count other
								// than 2 and is skipped without a message. For example,
								// "filter=a=b" gives three parts and is ignored.
								_parts = Common.Regex.Split("=", _aline);
								continue;

							case 53:
								this.state = 224;
								if (_parts.length == 2) {
									this.state = 55;
								}
								continue;

							case 55:
								this.state = 56;
								continue;

							case 56:
								this.state = 223;
								// Keys match case-insensitively. The index returned is the key's
								// position in this list, so a new key must be appended here and
								// given a matching case below, because inserting one shifts every
								// later index. "ascending" and "pauses" are accepted and ignored,
								// and unknown keys only produce a warning.
								switch (BA.switchObjectToInt(_parts[0].toLowerCase(), "fps", "friendlyname", "backgroundcolour", "intermediates", "outputfolder", "crop", "cropvideo", "markercolour", "orderbydate", "ascending", "maintainview", "compglobaloffset", "customcolourpt", "bps", "onlyprocfullcrop", "cropfill", "compositecomponents", "filter", "maxresolution", "maxoutputdimension", "targetimagefilename", "avpoints", "pauseatstart", "pauseatend", "subtitles", "subtitlesonlyyear", "pauses", "blankatstart", "posterborderwidth", "posternumimages", "postercanvassize", "postergaps", "postertype", "posterflowborder", "posterflowcolour", "xtype", "xfps", "xintermediates", "xnumsimultaneous", "xalpha", "xnumstepstoalpha", "xnumstepstoinvisible", "xrotate", "xplacement", "xpauseatstart", "xpauseatend", "xnumstepsatend", "xendpossweep", "xendposedge", "xfieldshape", "xendingpos", "xendingrotation", "xnumpiles", "ximagesizepercent", "xshowpile", "xpercenttimerising", "xduplicates", "xrandomise", "xendtidyness", "xbps", "xbrighten", "xstartscale", "xfilter", "xblankatstart", "xslidein")) {
									case 0:
										this.state = 58;
										continue;
									case 1:
										this.state = 60;
										continue;
									case 2:
										this.state = 66;
										continue;
									case 3:
										this.state = 68;
										continue;
									case 4:
										this.state = 70;
										continue;
									case 5:
										this.state = 80;
										continue;
									case 6:
										this.state = 88;
										continue;
									case 7:
										this.state = 90;
										continue;
									case 8:
										this.state = 92;
										continue;
									case 9:
										this.state = 94;
										continue;
									case 10:
										this.state = 96;
										continue;
									case 11:
										this.state = 98;
										continue;
									case 12:
										this.state = 100;
										continue;
									case 13:
										this.state = 102;
										continue;
									case 14:
										this.state = 104;
										continue;
									case 15:
										this.state = 106;
										continue;
									case 16:
										this.state = 108;
										continue;
									case 17:
										this.state = 110;
										continue;
									case 18:
										this.state = 112;
										continue;
									case 19:
										this.state = 114;
										continue;
									case 20:
										this.state = 116;
										continue;
									case 21:
										this.state = 118;
										continue;
									case 22:
										this.state = 120;
										continue;
									case 23:
										this.state = 122;
										continue;
									case 24:
										this.state = 124;
										continue;
									case 25:
										this.state = 136;
										continue;
									case 26:
										this.state = 138;
										continue;
									case 27:
										this.state = 140;
										continue;
									case 28:
										this.state = 142;
										continue;
									case 29:
										this.state = 144;
										continue;
									case 30:
										this.state = 146;
										continue;
									case 31:
										this.state = 148;
										continue;
									case 32:
										this.state = 156;
										continue;
									case 33:
										this.state = 158;
										continue;
									case 34:
										this.state = 160;
										continue;
									case 35:
										this.state = 162;
										continue;
									case 36:
										this.state = 164;
										continue;
									case 37:
										this.state = 166;
										continue;
									case 38:
										this.state = 168;
										continue;
									case 39:
										this.state = 170;
										continue;
									case 40:
										this.state = 172;
										continue;
									case 41:
										this.state = 174;
										continue;
									case 42:
										this.state = 176;
										continue;
									case 43:
										this.state = 178;
										continue;
									case 44:
										this.state = 180;
										continue;
									case 45:
										this.state = 182;
										continue;
									case 46:
										this.state = 184;
										continue;
									case 47:
										this.state = 186;
										continue;
									case 48:
										this.state = 188;
										continue;
									case 49:
										this.state = 190;
										continue;
									case 50:
										this.state = 192;
										continue;
									case 51:
										this.state = 194;
										continue;
									case 52:
										this.state = 196;
										continue;
									case 53:
										this.state = 198;
										continue;
									case 54:
										this.state = 200;
										continue;
									case 55:
										this.state = 202;
										continue;
									case 56:
										this.state = 204;
										continue;
									case 57:
										this.state = 206;
										continue;
									case 58:
										this.state = 208;
										continue;
									case 59:
										this.state = 210;
										continue;
									case 60:
										this.state = 212;
										continue;
									case 61:
										this.state = 214;
										continue;
									case 62:
										this.state = 216;
										continue;
									case 63:
										this.state = 218;
										continue;
									case 64:
										this.state = 220;
										continue;
									default:
										this.state = 222;
										continue;
								}

							case 58:
								this.state = 223;
								// Numbers parse as double and then truncate toward zero, so "25.9"
								// gives 25. A malformed number in any setting other than crop is
								// not caught: catchState is 0 here, so the exception leaves
								// resume.
								parent.projectStatus.FPS = (int) Double.parseDouble(_parts[1]);
								continue;

							case 60:
								this.state = 61;
								// The friendly name is applied first. If the name passed in then
								// differs from projectStatus.nameL, _allok is cleared but loading
								// continues.
								parent.mostCurrent.projectModule.setProjectName(processBA, _parts[1]);
								continue;

							case 61:
								this.state = 64;
								if (!_projectname.toLowerCase().equals(parent.projectStatus.nameL)) {
									this.state = 63;
								}
								continue;

							case 63:
								this.state = 64;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Error 2418: bad friendly name: " + _projectname + ":" + parent.projectStatus.name);
								_allok = false;
								continue;

							case 64:
								this.state = 223;
								continue;

							case 66:
								this.state = 223;
								parent.projectStatus.backgroundColour = (int) Double.parseDouble(_parts[1]);
								continue;

							case 68:
								this.state = 223;
								parent.projectStatus.Intermediates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 70:
								this.state = 71;
								continue;

							case 71:
								this.state = 78;
								// "0" and "1" are output types as written. Other values map by
								// suffix: ending in "Movies" gives type 1, anything else type 0.
								if (_parts[1].trim().equals("0") || _parts[1].trim().equals("1")) {
									this.state = 73;
								} else if (_parts[1].endsWith("Movies")) {
									this.state = 75;
								} else {
									this.state = 77;
								}
								continue;

							case 73:
								this.state = 78;
								parent.outputFolder = parent.mostCurrent.projectModule.outputFolderFromType(processBA, (int) Double.parseDouble(_parts[1]));
								continue;

							case 75:
								this.state = 78;
								parent.outputFolder = parent.mostCurrent.projectModule.outputFolderFromType(processBA, 1);
								continue;

							case 77:
								this.state = 78;
								parent.outputFolder = parent.mostCurrent.projectModule.outputFolderFromType(processBA, 0);
								continue;

							case 78:
								this.state = 223;
								continue;

							case 80:
								this.state = 81;
								_quadrilateralpoints = _parts[1];
								// Crop is stored as left;bottom;right;top. Fewer than four parts
								// or a bad number is caught via catchState 85 and resets the crop,
								// so a bad crop never stops the load.
								_parts = Common.Regex.Split(";", _quadrilateralpoints);
								continue;

							case 81:
								this.state = 86;
								this.catchState = 85;
								this.state = 83;
								continue;

							case 83:
								this.state = 86;
								this.catchState = 85;
								parent.projectStatus.crop.left = (float) Double.parseDouble(_parts[0]);
								parent.projectStatus.crop.bottom = (float) Double.parseDouble(_parts[1]);
								parent.projectStatus.crop.right = (float) Double.parseDouble(_parts[2]);
								parent.projectStatus.crop.top = (float) Double.parseDouble(_parts[3]);
								continue;

							case 85:
								this.state = 86;
								this.catchState = 0;
								// LastException is the one stored by the catch handler at the end
								// of resume.
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Error 35891: Crop format: " + BA.ObjectToString(Common.LastException(processBA)));
								_initcrop();
								continue;

							case 86:
								this.state = 223;
								this.catchState = 0;
								continue;

							case 88:
								this.state = 223;
								parent.projectStatus.cropVideo = _parts[1].equals("true");
								continue;

							case 90:
								this.state = 223;
								parent.projectStatus.markerCol = (int) Double.parseDouble(_parts[1]);
								continue;

							case 92:
								this.state = 223;
								parent.projectStatus.orderByDate = _parts[1].equals("true");
								continue;

							case 94:
								this.state = 223;
								continue;

							case 96:
								this.state = 223;
								parent.projectStatus.MaintainView = _parts[1].equals("true");
								continue;

							case 98:
								this.state = 223;
								// Only the first two values are used, as left and bottom.
								_parts = Common.Regex.Split(";", _parts[1]);
								parent.projectStatus.compGlobalBox.left = (float) Double.parseDouble(_parts[0]);
								parent.projectStatus.compGlobalBox.bottom = (float) Double.parseDouble(_parts[1]);
								continue;

							case 100:
								this.state = 223;
								_parts = Common.Regex.Split(";", _parts[1]);
								_apt = parent.mostCurrent.commonCode.definePoint(processBA, (int) Double.parseDouble(_parts[0]), (int) Double.parseDouble(_parts[1]));
								parent.projectStatus.customColourPt = _apt;
								continue;

							case 102:
								this.state = 223;
								parent.projectStatus.bps = (int) Double.parseDouble(_parts[1]);
								continue;

							case 104:
								this.state = 223;
								parent.projectStatus.onlyProcFullCrop = _parts[1].equals("true");
								continue;

							case 106:
								this.state = 223;
								parent.projectStatus.CropFill = _parts[1];
								continue;

							case 108:
								this.state = 223;
								parent.projectStatus.compositeComponents = _parts[1];
								continue;

							case 110:
								this.state = 223;
								parent.projectStatus.filter = _parts[1];
								continue;

							case 112:
								this.state = 223;
								parent.projectStatus.MaxResolution = (int) Double.parseDouble(_parts[1]);
								parent.maxResolution = (int) Double.parseDouble(_parts[1]);
								continue;

							case 114:
								this.state = 223;
								parent.projectStatus.maxOutputDimension = (int) Double.parseDouble(_parts[1]);
								continue;

							case 116:
								this.state = 223;
								parent.projectStatus.targetImage.Filename = _parts[1];
								continue;

							case 118:
								this.state = 223;
								parent.projectStatus.avPoints = _parts[1].equals("true");
								continue;

							case 120:
								this.state = 223;
								parent.projectStatus.pauseAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 122:
								this.state = 223;
								parent.projectStatus.pauseAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 124:
								this.state = 125;
								continue;

							case 125:
								this.state = 134;
								// Numeric subtitle codes map 0 to none, 1 to external and 2 to
								// burn. Any other value is stored unchanged.
								if (_parts[1].equals("0")) {
									this.state = 127;
								} else if (_parts[1].equals("2")) {
									this.state = 129;
								} else if (_parts[1].equals("1")) {
									this.state = 131;
								} else {
									this.state = 133;
								}
								continue;

							case 127:
								this.state = 134;
								parent.projectStatus.subtitles = "none";
								continue;

							case 129:
								this.state = 134;
								parent.projectStatus.subtitles = "burn";
								continue;

							case 131:
								this.state = 134;
								parent.projectStatus.subtitles = "external";
								continue;

							case 133:
								this.state = 134;
								parent.projectStatus.subtitles = _parts[1];
								continue;

							case 134:
								this.state = 223;
								continue;

							case 136:
								this.state = 223;
								parent.projectStatus.subtitlesOnlyYear = _parts[1].equals("true");
								continue;

							case 138:
								this.state = 223;
								continue;

							case 140:
								this.state = 223;
								parent.projectStatus.blankAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 142:
								this.state = 223;
								parent.projectStatus.posterBorderWidth = (int) Double.parseDouble(_parts[1]);
								continue;

							case 144:
								this.state = 223;
								parent.projectStatus.posterNumImages = (int) Double.parseDouble(_parts[1]);
								continue;

							case 146:
								this.state = 223;
								_parts = Common.Regex.Split(";", _parts[1]);
								parent.projectStatus.posterCanvasSize.x = (int) Double.parseDouble(_parts[0]);
								parent.projectStatus.posterCanvasSize.y = (int) Double.parseDouble(_parts[1]);
								continue;

							case 148:
								this.state = 149;
								continue;

							case 149:
								this.state = 154;
								// "centre" is stored as "none".
								if (_parts[1].equals("centre")) {
									this.state = 151;
								}
								continue;

							case 151:
								this.state = 154;
								_parts[1] = "none";
								continue;

							case 154:
								this.state = 223;
								parent.projectStatus.posterGaps = _parts[1];
								continue;

							case 156:
								this.state = 223;
								parent.projectStatus.posterType = _parts[1];
								continue;

							case 158:
								this.state = 223;
								parent.projectStatus.posterFlowBorder = _parts[1].equals("true");
								continue;

							case 160:
								this.state = 223;
								parent.projectStatus.posterFlowColour = (int) Double.parseDouble(_parts[1]);
								continue;

							case 162:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.typ = _parts[1];
								continue;

							case 164:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.FPS = (int) Double.parseDouble(_parts[1]);
								continue;

							case 166:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numIntermediates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 168:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numSimultaneous = (int) Double.parseDouble(_parts[1]);
								continue;

							case 170:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.alpha = (float) Double.parseDouble(_parts[1]);
								continue;

							case 172:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numStepsToAlpha = (int) Double.parseDouble(_parts[1]);
								continue;

							case 174:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numStepsToInvisible = (int) Double.parseDouble(_parts[1]);
								continue;

							case 176:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.RndRotate = _parts[1];
								continue;

							case 178:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.placementType = _parts[1];
								continue;

							case 180:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.pauseAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 182:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.pauseAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 184:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numStepsAtEnd = (int) Double.parseDouble(_parts[1]);
								continue;

							case 186:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.endPosSweep = _parts[1];
								continue;

							case 188:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.endPosEdge = _parts[1];
								continue;

							case 190:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.fieldShape = _parts[1];
								continue;

							case 192:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.EndingPos = _parts[1];
								continue;

							case 194:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.EndingRotation = _parts[1];
								continue;

							case 196:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.numPiles = (int) Double.parseDouble(_parts[1]);
								continue;

							case 198:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.imageSizePercent = (int) Double.parseDouble(_parts[1]);
								continue;

							case 200:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.showPile = _parts[1].equals("true");
								continue;

							case 202:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.percentTimeRising = (int) Double.parseDouble(_parts[1]);
								continue;

							case 204:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.duplicates = (int) Double.parseDouble(_parts[1]);
								continue;

							case 206:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.randomise = _parts[1].equals("true");
								continue;

							case 208:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.endTidyness = _parts[1];
								continue;

							case 210:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.bps = (int) Double.parseDouble(_parts[1]);
								continue;

							case 212:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.brighten = _parts[1].equals("true");
								continue;

							case 214:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.startScale = (float) Double.parseDouble(_parts[1]);
								continue;

							case 216:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.filter = _parts[1];
								continue;

							case 218:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.blankAtStart = (int) Double.parseDouble(_parts[1]);
								continue;

							case 220:
								this.state = 223;
								parent.projectStatus.theExtraVideoSettings.slideIn = (int) Double.parseDouble(_parts[1]);
								continue;

							case 222:
								this.state = 223;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Warning:Unknown setting '" + _parts[0] + "' in " + parent.projectStatus.nameL + ".prj");
								continue;

							case 223:
								this.state = 224;
								continue;

							case 224:
								this.state = 225;
								continue;

							case 225:
								this.state = 41;
								_aline = _textreader1.ReadLine();
								continue;

							case 226:
								this.state = 235;
								// After the settings cropVideo is always true. If the file left it
								// false, the crop is reset and the flag is set.
								if (!parent.projectStatus.cropVideo) {
									this.state = 228;
									continue;
								}
								this.state = 230;
								continue;

							case 228:
								this.state = 235;
								_initcrop();
								parent.projectStatus.cropVideo = true;
								continue;

							case 230:
								this.state = 231;
								continue;

							case 231:
								this.state = 234;
								// A crop narrower than 5 in either direction is reset
								if ((Common.Abs(parent.projectStatus.crop.left - parent.projectStatus.crop.right) < 5.0) || (Common.Abs(parent.projectStatus.crop.top - parent.projectStatus.crop.bottom) < 5.0)) {
									// Left 100 and right 103 give a width of 3, so the crop is
									// reset even when its height is fine.
									this.state = 233;
								}
								continue;

							case 233:
								this.state = 234;
								_initcrop();
								continue;

							case 234:
								this.state = 235;
								continue;

							case 235:
								this.state = 329;
								// _aline is null here only when the file ended without an
								// "Images:" line, which is error 2298.
								if (_aline != null) {
									this.state = 237;
									continue;
								}
								this.state = 328;
								continue;

							case 237:
								this.state = 238;
								continue;

							case 238:
								this.state = 326;
								if (_aline.equals("Images:")) {
									this.state = 240;
									continue;
								}
								this.state = 325;
								continue;

							case 240:
								this.state = 241;
								// The image list always starts empty for a load.
								parent.imageList.Initialize();
								parent.projectStatus.numImagesNeedingMarking = 0;
								_aline = _textreader1.ReadLine();
								continue;

							case 241:
								this.state = 323;
								if (_aline != null) {
									this.state = 243;
									continue;
								}
								this.state = 322;
								continue;

							case 243:
								this.state = 244;
								continue;

							case 244:
								this.state = 247;
								// ".zoeticpro/" does not contain ".zoetic/", so a path that is
								// already converted is left alone.
								if (_aline.contains(".zoetic/")) {
									this.state = 246;
								}
								continue;

							case 246:
								this.state = 247;
								// Paths of the older app's folder are moved to the pro folder
								_aline = _aline.replace(".zoetic/", ".zoeticpro/");
								continue;

							case 247:
								this.state = 317;
								if (_aline != null) {
									this.state = 249;
								}
								continue;

							case 249:
								this.state = 250;
								parent.mostCurrent.projectModule.updateProgressStatus(processBA, parent.translations.animateSettings("loading_project"), -1);
								// Yields once per image line so progress and the cancelled flag
								// can change between lines. It resumes via 352 into 250.
								Common.Sleep(processBA, this, 0);
								this.state = 352;
								break;

							case 250:
								this.state = 253;
								// Cancel ends the image loop at once. Images already added stay
								// until case 332 resets the project.
								if (parent.cancelled) {
									this.state = 252;
								}
								continue;

							case 252:
								this.state = 253;
								this.state = 317;
								continue;

							case 253:
								this.state = 308;
								if (_aline != null) {
									this.state = 255;
								}
								continue;

							case 255:
								this.state = 256;
								_parts = Common.Regex.Split(";", _aline);
								continue;

							case 256:
								this.state = 307;
								// Fields are 0 for the file name, 1 for date ticks and 2 for the
								// added-order position. Lines with two or fewer fields report
								// error 2293 and are skipped.
								if (_parts.length > 2) {
									this.state = 258;
									continue;
								}
								this.state = 306;
								continue;

							case 258:
								this.state = 259;
								_animagemeta = new starter._imagemeta();
								_afixparas = new starter._fixparas();
								_animagemeta.theFixParas = _afixparas;
								_adirandfilename = new getpathfromcontentresultasync._dirandfilename();
								_animagemeta.DirAndFilename = _adirandfilename;
								_animagemeta.DirAndFilename.Dir = parent.projectStatus.imagesDir;
								// The name is always joined to imagesDir, whatever directory the
								// line held.
								_animagemeta.DirAndFilename.Filename = _parts[0];
								continue;

							case 259:
								this.state = 304;
								// A missing file is only warned about. It fails the load only when
								// no image at all ends up loaded (error 22988).
								if (Common.File.Exists(_animagemeta.DirAndFilename.Dir, _animagemeta.DirAndFilename.Filename)) {
									this.state = 261;
									continue;
								}
								this.state = 303;
								continue;

							case 261:
								this.state = 262;
								_animagemeta.dateTicks = (long) Double.parseDouble(_parts[1]);
								// -1 ticks mark an undated image.
								_animagemeta.dated = _animagemeta.dateTicks != -1L;
								_animagemeta.addedOrderPos = (int) Double.parseDouble(_parts[2]);
								continue;

							case 262:
								this.state = 265;
								if (_parts.length > 3) {
									this.state = 264;
								}
								continue;

							case 264:
								this.state = 265;
								_animagemeta.userOrderPos = (int) Double.parseDouble(_parts[3]);
								// Field 3 is the user order position and field 4 the use flag.
								_animagemeta.useImage = _parts[4].equals("true");
								continue;

							case 265:
								this.state = 287;
								// The per-image layout depends on the header version _ver. Above
								// 0.921, field 5 is the dated flag and overrides the ticks test.
								// Corners then take fields 6 to 13 as four x,y pairs.
								if (_ver > 0.921) {
									this.state = 267;
									continue;
								}
								this.state = 278;
								continue;

							case 267:
								this.state = 268;
								continue;

							case 268:
								this.state = 271;
								if (_parts.length > 5) {
									this.state = 270;
								}
								continue;

							case 270:
								this.state = 271;
								_animagemeta.dated = _parts[5].equals("true");
								continue;

							case 271:
								this.state = 276;
								if (_parts.length > 6) {
									this.state = 273;
								} else if (parent.imageList.getSize() == 0) {
									this.state = 275;
								}
								continue;

							case 273:
								this.state = 276;
								_corners = new bitmapfunctions._pointf[4];
								{
									int d0 = _corners.length;
									for (int i0 = 0; i0 < d0; i0++) {
										_corners[i0] = new bitmapfunctions._pointf();
									}
								}
								_animagemeta.corners = _corners;
								_animagemeta.corners[0].x = (float) Double.parseDouble(_parts[6]);
								_animagemeta.corners[0].y = (float) Double.parseDouble(_parts[7]);
								_animagemeta.corners[1].x = (float) Double.parseDouble(_parts[8]);
								_animagemeta.corners[1].y = (float) Double.parseDouble(_parts[9]);
								_animagemeta.corners[2].x = (float) Double.parseDouble(_parts[10]);
								_animagemeta.corners[2].y = (float) Double.parseDouble(_parts[11]);
								_animagemeta.corners[3].x = (float) Double.parseDouble(_parts[12]);
								_animagemeta.corners[3].y = (float) Double.parseDouble(_parts[13]);
								continue;

							case 275:
								this.state = 276;
								continue;

							case 276:
								this.state = 287;
								continue;

							case 278:
								this.state = 279;
								continue;

							case 279:
								this.state = 286;
								// Up to 0.921, corners take fields 5 to 12 when present and the
								// version is above 0.86. Below 0.87, where those corners are not
								// read, composite.jpg under baseDir/_projectname is deleted for
								// each such line.
								if (_parts.length > 5 && _ver > 0.86) {
									this.state = 281;
								} else if (_ver < 0.87) {
									this.state = 283;
								} else if (parent.imageList.getSize() == 0) {
									this.state = 285;
								}
								continue;

							case 281:
								this.state = 286;
								_corners = new bitmapfunctions._pointf[4];
								{
									int d0 = _corners.length;
									for (int i0 = 0; i0 < d0; i0++) {
										_corners[i0] = new bitmapfunctions._pointf();
									}
								}
								_animagemeta.corners = _corners;
								_animagemeta.corners[0].x = (float) Double.parseDouble(_parts[5]);
								_animagemeta.corners[0].y = (float) Double.parseDouble(_parts[6]);
								_animagemeta.corners[1].x = (float) Double.parseDouble(_parts[7]);
								_animagemeta.corners[1].y = (float) Double.parseDouble(_parts[8]);
								_animagemeta.corners[2].x = (float) Double.parseDouble(_parts[9]);
								_animagemeta.corners[2].y = (float) Double.parseDouble(_parts[10]);
								_animagemeta.corners[3].x = (float) Double.parseDouble(_parts[11]);
								_animagemeta.corners[3].y = (float) Double.parseDouble(_parts[12]);
								continue;

							case 283:
								this.state = 286;
								parent.mostCurrent.commonCode.deleteFile(processBA, parent.baseDir + "/" + _projectname, "composite.jpg");
								continue;

							case 285:
								this.state = 286;
								continue;

							case 286:
								this.state = 287;
								continue;

							case 287:
								this.state = 288;
								// Computed for every existing image, even one the maxImages cap
								// then drops.
								_animagemeta.points = getMaxesFromFacePoints(_animagemeta, parent.projectStatus.nameL);
								continue;

							case 288:
								this.state = 301;
								// Beyond maxImages an image is dropped and only flagged, and the
								// warning is issued after the loop. With maxImages 3, the fourth
								// and later images are dropped.
								if (parent.imageList.getSize() < parent.maxImages) {
									this.state = 290;
									continue;
								}
								this.state = 300;
								continue;

							case 290:
								this.state = 291;
								parent.imageList.Add(_animagemeta);
								continue;

							case 291:
								this.state = 298;
								// In simple mode the first image added becomes the target image,
								// overriding any targetimagefilename setting.
								if (parent.simpleMode) {
									this.state = 293;
								}
								continue;

							case 293:
								this.state = 294;
								continue;

							case 294:
								this.state = 297;
								if (parent.imageList.getSize() == 1) {
									this.state = 296;
								}
								continue;

							case 296:
								this.state = 297;
								parent.projectStatus.targetImage.Filename = _animagemeta.DirAndFilename.Filename;
								continue;

							case 297:
								this.state = 298;
								continue;

							case 298:
								this.state = 301;
								continue;

							case 300:
								this.state = 301;
								_maxnoimagesreached = true;
								continue;

							case 301:
								this.state = 304;
								continue;

							case 303:
								this.state = 304;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Warning: image missing " + _animagemeta.DirAndFilename.Dir + "," + _animagemeta.DirAndFilename.Filename);
								_imagemissing = true;
								continue;

							case 304:
								this.state = 307;
								continue;

							case 306:
								this.state = 307;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:2293");
								_allok = false;
								continue;

							case 307:
								this.state = 308;
								continue;

							case 308:
								this.state = 309;
								// The next line is read and path-converted here. Case 316 then
								// returns to 247, which ends the loop at end of file.
								_aline = _textreader1.ReadLine();
								continue;

							case 309:
								this.state = 316;
								if (_aline != null) {
									this.state = 311;
								}
								continue;

							case 311:
								this.state = 312;
								continue;

							case 312:
								this.state = 315;
								if (_aline.contains(".zoetic/")) {
									this.state = 314;
								}
								continue;

							case 314:
								this.state = 315;
								_aline = _aline.replace(".zoetic/", ".zoeticpro/");
								continue;

							case 315:
								this.state = 316;
								continue;

							case 316:
								this.state = 247;
								continue;

							case 317:
								this.state = 320;
								// Also reached after a cancel before any image was added. Case 332
								// then returns true regardless.
								if (parent.imageList.getSize() == 0) {
									this.state = 319;
								}
								continue;

							case 319:
								this.state = 320;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:2291");
								_allok = false;
								continue;

							case 320:
								this.state = 323;
								continue;

							case 322:
								this.state = 323;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:2199");
								_allok = false;
								continue;

							case 323:
								this.state = 326;
								continue;

							case 325:
								this.state = 326;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:2299");
								_allok = false;
								continue;

							case 326:
								this.state = 329;
								continue;

							case 328:
								this.state = 329;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:2298");
								_allok = false;
								continue;

							case 329:
								this.state = 330;
								_textreader1.Close();
								continue;

							case 330:
								this.state = 333;
								// A cancelled load discards what was read and returns true, not
								// _allok. The reader is already closed.
								if (parent.cancelled) {
									this.state = 332;
								}
								continue;

							case 332:
								this.state = 333;
								_initproject();
								_updateprojectstats();
								parent.imageMetas.Initialize();
								parent.mostCurrent.projectModule.notifyFinished(processBA);
								Common.ReturnFromResumableSub(this, true);
								break;

							case 333:
								this.state = 336;
								if (_maxnoimagesreached) {
									this.state = 335;
								}
								continue;

							case 335:
								this.state = 336;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "Warning:LoadProject tried to load > maxImages");
								continue;

							case 336:
								this.state = 339;
								if (_imagemissing && parent.imageList.getSize() == 0) {
									this.state = 338;
								}
								continue;

							case 338:
								this.state = 339;
								parent.mostCurrent.commonCode.diagnosticMsg(processBA, "error:22988");
								_allok = false;
								continue;

							case 339:
								this.state = 342;
								// Files whose header version is below 1.1 lose composite.jpg in
								// baseDir/nameL.
								if (_version < 1.1) {
									this.state = 341;
								}
								continue;

							case 341:
								this.state = 342;
								parent.mostCurrent.commonCode.deleteFile(processBA, Common.File.Combine(parent.baseDir, parent.projectStatus.nameL), "composite.jpg");
								continue;

							case 342:
								this.state = 343;
								_updateprojectstats();
								parent.imageMetas.Initialize();
								// imageMetas is cleared before the main module repopulates its
								// media drawer.
								Common.CallSubNew(processBA, parent.mostCurrent.mainModule.getObject(), "populateMediaDrawer");
								continue;

							case 343:
								this.state = 350;
								// The sub-project message is shown only when multi-project
								// processing is on, simple mode is off and getSubProjects returns
								// a non-empty string.
								if (parent.processMultiProjects && !parent.simpleMode) {
									this.state = 345;
								}
								continue;

							case 345:
								this.state = 346;
								continue;

							case 346:
								this.state = 349;
								if (!parent.mostCurrent.projectModule.getSubProjects(processBA, parent.baseDir, parent.projectStatus.nameL).equals("")) {
									this.state = 348;
								}
								continue;

							case 348:
								this.state = 349;
								parent.mostCurrent.projectModule.showMessage(processBA, parent.translations.animateSettings("sub_projects_will_be_processed"), true);
								continue;

							case 349:
								this.state = 350;
								continue;

							case 350:
								this.state = -1;
								parent.mostCurrent.projectModule.notifyFinished(processBA);
								// Returns false if any error along the way cleared _allok.
								// Warnings do not affect the result.
								Common.ReturnFromResumableSub(this, _allok);
								break;

							case 351:
								this.state = 44;
								continue;

							case 352:
								this.state = 250;
								continue;

							default:
								continue;
						}
						// Reached only by break: resume exits here until Sleep calls it again.
						return;
					}
				} catch (Exception e) {
					// With catchState 0 the current state has no handler, so the exception leaves
					// resume. Otherwise execution moves to the handler state and the exception is
					// kept for LastException.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					processBA.setLastException(e);
				}
			}
		}
	}
}
