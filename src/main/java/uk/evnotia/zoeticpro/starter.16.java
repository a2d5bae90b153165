package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.bitmapfunctions;

public class starter extends Service {
	static starter mostCurrent;
	public static BA processBA;
	public static _projectstatus proportionStatus = null;
	public static multilingual translations = null;
	public static multiimagepicker imagePicker = null;
	public static int exportState = 0;
	public static boolean cancelled = false;
	public main mainModule = null;
	public ccz progressHelper = null;

	/**
	 * Walks the marked images in list order and stores four transformed, scaled corner points on
	 * each image's metadata; it returns true whether it finishes or is cancelled.
	 */
	public static class ResumableSub_justCalcCorners extends BA.ResumableSub {
		int limit30;
		int limit7;
		int step30;
		int step7;
		int _p = 0;
		_imagemeta _animagemeta = null;
		bitmapfunctions._point[] _imagesize = null;
		int _subproj = 0;
		int _imageno = 0;
		bitmapfunctions._pointf _apoint = null;
		bitmapfunctions._pointf[] _amarks = null;
		int _ii = 0;
		starter parent;
		List _markedimages;

		public ResumableSub_justCalcCorners(starter parent, List list) {
			this.parent = parent;
			_markedimages = list;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						break;
					case 0:
						{
							state = 1;
							_p = 0;
							_animagemeta = new _imagemeta();
							_imagesize = new bitmapfunctions._point[1];
							int length = _imagesize.length;
							for (int i = 0; i < length; i++) {
								_imagesize[i] = new bitmapfunctions._point();
							}
							_animagemeta.Initialize();
							// The list must hold at least one entry, because Get(0) runs before
							// the loop bounds are checked.
							_animagemeta = (_imagemeta) _markedimages.Get(_p);
							_subproj = 0;
							continue;
						}
					case 1:
						state = 18;
						step7 = 1;
						limit7 = _markedimages.getSize() - 1;
						_imageno = 0;
						state = 19;
						continue;
					case 3:
						state = 4;
						// A zero-length sleep yields once per image, so a change to the cancelled
						// flag can be seen between images.
						Common.Sleep(starter.processBA, this, 0);
						state = 21;
						break;
					case 4:
						state = 7;
						if (starter.cancelled) {
							state = 6;
						}
						continue;
					case 6:
						state = 7;
						state = 18;
						continue;
					case 7:
						state = 8;
						_animagemeta = (_imagemeta) _markedimages.Get(_imageno);
						continue;
					case 8:
						state = 17;
						// An image whose projectNo differs from the last one tracked only updates
						// _subproj and gets no corners; tracking starts at project 0.
						if (_animagemeta.projectNo != _subproj) {
							state = 10;
							continue;
						}
						state = 12;
						continue;
					case 10:
						state = 17;
						_subproj = _animagemeta.projectNo;
						continue;
					case 12:
						{
							state = 13;
							_apoint = new bitmapfunctions._pointf();
							_apoint.x = _animagemeta.theFixParas.offset.x;
							_apoint.y = _animagemeta.theFixParas.offset.y;
							// The one-element array is passed in, and its first entry is then read
							// as the image's width and height.
							ccz.readImageSize(starter.processBA, _animagemeta.DirAndFilename,
									starter.proportionStatus.reqReduceScale, _imagesize, false);
							_amarks = new bitmapfunctions._pointf[4];
							int length = _amarks.length;
							for (int i = 0; i < length; i++) {
								_amarks[i] = new bitmapfunctions._pointf();
							}
							// Corners run clockwise from the origin: (0,0), (w,0), (w,h), (0,h).
							_amarks[0].x = 0.0F;
							_amarks[0].y = 0.0F;
							_amarks[1].x = _imagesize[0].x;
							_amarks[1].y = 0.0F;
							_amarks[2].x = _imagesize[0].x;
							_amarks[2].y = _imagesize[0].y;
							_amarks[3].x = 0.0F;
							_amarks[3].y = _imagesize[0].y;
							ccz.rotatePoints(starter.processBA, _amarks,
									_animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale,
									_animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, _apoint,
									_animagemeta.theFixParas.gScale);
							continue;
						}
					case 13:
						state = 16;
						step30 = 1;
						limit30 = 3;
						_ii = 0;
						state = 22;
						continue;
					case 15:
						// Each rotated corner is divided by 10
						state = 23;
						// For example, a rotated corner at (1200, 800) is stored as (120, 80).
						_amarks[_ii].x = (float) (_amarks[_ii].x / 10.0);
						_amarks[_ii].y = (float) (_amarks[_ii].y / 10.0);
						continue;
					case 16:
						state = 17;
						// A new array is assigned on each pass, so earlier corners of this image
						// are replaced rather than edited.
						_animagemeta.corners = _amarks;
						continue;
					case 17:
						state = 20;
						continue;
					case 18:
						state = -1;
						Common.ReturnFromResumableSub(this, true);
						break;
					case 19:
						state = 18;
						if (step7 > 0 && _imageno <= limit7 || step7 < 0 && _imageno >= limit7) {
							state = 3;
						}
						continue;
					case 20:
						state = 19;
						_imageno = _imageno + 0 + step7;
						continue;
					case 21:
						state = 4;
						continue;
					case 22:
						state = 16;
						if (step30 > 0 && _ii <= limit30 || step30 < 0 && _ii >= limit30) {
							state = 15;
						}
						continue;
					case 23:
						state = 22;
						_ii = _ii + 0 + step30;
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_importProject extends BA.ResumableSub {
		JavaObject _context = null;
		starter parent;

		public ResumableSub_importProject(starter parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] os) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = -1;
						starter.imagePicker = new multiimagepicker();
						_context = new JavaObject();
						// The export state is set and progress is posted with -1 before the picker
						// opens, 500 ms later.
						starter.exportState = 13;
						ccz.updateProgressStatus(starter.processBA,
								starter.translations.animateSettings("importing"),
								-1);
						Common.Sleep(starter.processBA, this, 500);
						state = 1;
						break;
					case 1:
						state = -1;
						_context.InitializeContext(starter.processBA);
						starter.imagePicker._initialize(starter.processBA, main.getObject(), starter.getObject(), "import",
								_context);
						// The sub ends after this call; picking is left to the picker under the
						// "import" name.
						starter.imagePicker.pickImages();
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}
}
