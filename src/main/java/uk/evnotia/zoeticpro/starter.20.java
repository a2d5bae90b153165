package uk.evnotia.zoeticpro;

import android.app.Service;
import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import b4a.example.bitmapfunctions;

public class starter extends  Service{
	/**
	 * Locals are fields so their values survive each Sleep between resume calls.
	 */
	public static class ResumableSub_extraVideo_AnimatePhotosToAlignmentPos extends BA.ResumableSub {
		public ResumableSub_extraVideo_AnimatePhotosToAlignmentPos(starter parent) {
			this.parent = parent;
		}
		starter parent;
		int limit106;
		int limit227;
		int limit252;
		int limit263;
		int limit287;
		int limit295;
		int limit44;
		int limit54;
		int limit71;
		int step106;
		int step227;
		int step252;
		int step263;
		int step287;
		int step295;
		int step44;
		int step54;
		int step71;
		CanvasWrapper.BitmapWrapper _im1 = null;
		CanvasWrapper.BitmapWrapper _imfinal = null;
		CanvasWrapper.BitmapWrapper _imfinalprev = null;
		CanvasWrapper.BitmapWrapper _imtmp = null;
		_imagemeta _animagemeta = null;
		bitmaptovideo _abitmaptovideo = null;
		_animateframe[] _frames = null;
		int _metaimageptr = 0;
		int _orignumsimul = 0;
		boolean _justskipped = false;
		boolean _res = false;
		bitmapfunctions._point[] _dummy = null;
		bitmapfunctions._point _size = null;
		bitmapfunctions._point _imsize = null;
		int _percent = 0;
		float _ratio = 0f;
		bitmapfunctions._point _pt = null;
		int _i = 0;
		int _steps = 0;
		int _j = 0;
		boolean _keepgoing = false;
		CanvasWrapper.BitmapWrapper _bmpforoutro = null;
		boolean _skipframe = false;
		bitmapfunctions._point _cropsize = null;
		float _f = 0f;
		int _maxsidesize = 0;
		int _maxsize = 0;
		float _scale = 0f;
		float _r = 0f;
		int _seq = 0;
		CanvasWrapper.BitmapWrapper _tmp = null;
		CanvasWrapper.BitmapWrapper _imfinaltmp = null;
	}
/**
 * Locals and loop bounds are fields so their values survive each Sleep between resume calls.
 */
public static class ResumableSub_extraVideo_compositeToSingle extends BA.ResumableSub {
		int limit34;
		int limit39;
		int limit45;
		int limit53;
		int limit64;
		int limit79;
		int step34;
		int step39;
		int step45;
		int step53;
		int step64;
		int step79;
		starter parent;
		CanvasWrapper.BitmapWrapper _im1 = null;
		CanvasWrapper.BitmapWrapper _imfinal = null;
		CanvasWrapper.BitmapWrapper _imtmp = null;
		int _imageno = 0;
		_imagemeta _animagemeta = null;
		bitmaptovideo _abitmaptovideo = null;
		int _i = 0;
		int _p = 0;
		bitmapfunctions._point[] _dummy = null;
		bitmapfunctions._point _size = null;
		bitmapfunctions._point _pt = null;
		int _cnt = 0;
		int _percent = 0;

		// Resumable state machine: Sleep and Return leave the method, "break" moves on to the next state.
		@Override
		public void resume(BA ba, Object[] result) throws Exception{

			// Each pass runs one state. Sleep and Return leave the method, and resume re-enters at
			// the saved state.
			while (true) {
				try {
					switch (state) {
						case -1:
							Common.ReturnFromResumableSub(this, null);
							return;

						case 0:
							this.state = 1;
							_im1 = new CanvasWrapper.BitmapWrapper();
							_imfinal = new CanvasWrapper.BitmapWrapper();
							_imtmp = new CanvasWrapper.BitmapWrapper();
							_imageno = 0;
							_animagemeta = new _imagemeta();
							_abitmaptovideo = new bitmaptovideo();
							starter._bitmaphelper = new bitmapfunctions();
							_i = 0;
							starter._bitmaphelper._initialize(starter.processBA);
							starter._exportstate = 18;
							ccz.UpdateProgressStatus(starter.processBA, starter._translations.AnimateSettings("creating_animate"), 0);
							_abitmaptovideo._initialize(starter.processBA);
							Common.Sleep(starter.processBA, this, 100);
							// The first image must be loaded in 56 before state 1, because _size,
							// _im1 and _imfinal all come from it and PrepareVideo and the blank
							// frames depend on them.
							this.state = 56;
							return;

						case 1:
							// remove an existing output file first
							this.state = 4;
							if (Common.File.Exists(starter._projectstate.theExtraVideoSettings.fn.Dir, starter._projectstate.theExtraVideoSettings.fn.Filename)) {
								this.state = 3;
							}
							break;

						case 3:
							this.state = 4;
							Common.File.Delete(starter._projectstate.theExtraVideoSettings.fn.Dir, starter._projectstate.theExtraVideoSettings.fn.Filename);
							break;

						case 4:
							this.state = 5;
							_abitmaptovideo._initialize(starter.processBA);
							break;

						case 5:
							this.state = 55;
							// bps is scaled by 1,000,000, so a setting of 8 passes 8000000. If
							// PrepareVideo returns false, no frames are written and state 55 ends
							// the sub.
							if (_abitmaptovideo.PrepareVideo(Common.File.Combine(starter._projectstate.theExtraVideoSettings.fn.Dir, starter._projectstate.theExtraVideoSettings.fn.Filename), _size, true, true, starter._projectstate.theExtraVideoSettings.FPS, starter._projectstate.theExtraVideoSettings.bps * 1000000, 2)) {
								this.state = 7;
							}
							break;

						case 7:
							this.state = 8;
							_pt = _abitmaptovideo._getvideosize();
							// For example " (1920x1080)", taken from the size the encoder actually
							// chose rather than _size.
							starter._sizesuffix = " (" + BA.NumberToString(_pt.x) + "x" + BA.NumberToString(_pt.y) + ")";
							break;

						case 8:
							this.state = 15;
							if (starter._projectstate.theExtraVideoSettings.blankAtStart != 0) {
								this.state = 10;
							}
							break;

						case 10:
							this.state = 11;
							_im1 = commoncode.createFilledBitmap(starter.processBA, _im1.getWidth(), _im1.getHeight(), Common.Colors.Black);
							break;

						case 11:
							// For i = 0 To blankAtStart - 1: blank frames
							this.state = 14;
							step34 = 1;
							limit34 = starter._projectstate.theExtraVideoSettings.blankAtStart - 1;
							_i = 0;
							this.state = 57;
							break;

						case 13:
							this.state = 58;
							_abitmaptovideo.addFrame(_im1);
							break;

						case 14: {
							this.state = 15;
							// Reloads the first image, because state 10 overwrote _im1 with a
							// black frame of the same size.
							CanvasWrapper.BitmapWrapper scaled = ccz.loadScaledBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstate.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._touchpoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							break;
						}

						case 15:
							// For i = 0 To FPS * pauseAtStart: pause on the first image
							this.state = 18;
							step39 = 1;
							// The limit is inclusive, so FPS 25 with pauseAtStart 2 writes 51
							// frames, and a pause of 0 still writes one.
							limit39 = starter._projectstate.theExtraVideoSettings.FPS * starter._projectstate.theExtraVideoSettings.pauseAtStart;
							_i = 0;
							this.state = 59;
							break;

						case 17:
							this.state = 60;
							_abitmaptovideo.addFrame(_imfinal);
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imfinal);
							break;

						case 18:
							this.state = 19;
							_cnt = 2;
							_percent = 0;
							break;

						case 19:
							// For imageno = p To imageMetas.Size - 1
							this.state = 46;
							step45 = 1;
							// The limit is read once on entry, so items added to _imagemetas
							// during the loop are not visited.
							limit45 = starter._imagemetas.getSize() - 1;
							// Starts at _p, which is 1 after state 56, because image 0 already
							// seeded _imfinal.
							_imageno = _p;
							this.state = 61;
							break;

						case 21:
							this.state = 22;
							// Only reached when the list holds at least two images (p=1 <=
							// Size-1), so the divisor is never zero. With 5 images, imageno 2
							// gives 50.
							_percent = (int) (_imageno * 100 / (double) (starter._imagemetas.getSize() - 1));
							ccz.UpdateProgressStatus(starter.processBA, starter._translations.AnimateSettings("creating_animate"), _percent);
							Common.Sleep(starter.processBA, this, 0);
							// Sleep(0) yields so the progress update can show; state 63 then loads
							// the image for this imageno.
							this.state = 63;
							return;

						case 22:
							this.state = 45;
							if (_im1 != null) {
								this.state = 24;
							} else {
								this.state = 44;
							}
							break;

						case 24:
							this.state = 25;
							break;

						case 25:
							// Try: errors jump to state 41
							this.state = 42;
							// Any exception thrown while catchState is 41 resumes at state 41
							// instead of leaving resume.
							this.catchState = 41;
							this.state = 27;
							break;

						case 27:
							this.state = 28;
							this.catchState = 41;
							break;

						case 28:
							// For i = 0 To numIntermediates - 1: blend towards the next image
							this.state = 35;
							step53 = 1;
							limit53 = starter._projectstate.theExtraVideoSettings.numIntermediates - 1;
							_i = 0;
							this.state = 64;
							break;

						case 30:
							this.state = 31;
							// Blend weight is 1/cnt * i/(numIntermediates-1). For example, with
							// cnt 2 and numIntermediates 5 it runs 0, 0.125, 0.25, 0.375, 0.5, so
							// the last intermediate frame reaches the same 1/cnt weight that state
							// 35 applies.
							_imtmp = starter._bitmaphelper._mergebitmapswithalpha(_imfinal, _im1, (float) (1.0 / _cnt * _i / (starter._projectstate.theExtraVideoSettings.numIntermediates - 1)));
							_abitmaptovideo.addFrame(_imtmp);
							break;

						case 31:
							this.state = 34;
							// Cancellation is checked only between intermediate frames. It closes
							// the video, hides the preview and returns false.
							if (starter._cancelled) {
								this.state = 33;
							}
							break;

						case 33:
							this.state = 34;
							_abitmaptovideo.finishVideo();
							Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
							Common.ReturnFromResumableSub(this, false);
							return;

						case 34:
							this.state = 65;
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imtmp);
							break;

						case 35:
							this.state = 36;
							// Folds the current image into _imfinal with weight 1/cnt, where cnt
							// is 2 for the second image, 3 for the third, and so on, so every
							// image gets an equal share of the composite.
							_imfinal = starter._bitmaphelper._mergebitmaps(_imfinal, _im1, (float) (1.0 / _cnt));
							break;

						case 36:
							// For i = 0 To numStepsAtEnd * FPS - 1
							this.state = 39;
							step64 = 1;
							limit64 = starter._projectstate.theExtraVideoSettings.numStepsAtEnd * starter._projectstate.theExtraVideoSettings.FPS - 1;
							_i = 0;
							this.state = 66;
							break;

						case 38:
							this.state = 67;
							// Repeats the last intermediate frame, not _imfinal, numStepsAtEnd *
							// FPS times.
							_abitmaptovideo.addFrame(_imtmp);
							break;

						case 39:
							this.state = 42;
							Common.CallSubNew2(starter.processBA, main.getObject(), "previewFrame", _imfinal);
							break;

						case 41:
							this.state = 42;
							// Cleared before handling, so a failure inside the handler propagates
							// out of resume.
							this.catchState = 0;
							commoncode.showMessage(starter.processBA, "Error 7335:" + BA.ObjectToString(Common.LastException(starter.processBA)));
							break;

						case 42:
							this.state = 45;
							this.catchState = 0;
							// Runs after both normal completion and the error path through 41, so
							// cnt advances for every image that reached the Try. A null image in
							// state 44 does not advance it.
							_cnt++;
							break;

						case 44:
							this.state = 45;
							commoncode.showMessage(starter.processBA, "Error 11191");
							break;

						case 45:
							this.state = 62;
							break;

						case 46:
							this.state = 47;
							ccz.UpdateProgressStatus(starter.processBA, starter._translations.AnimateSettings("creating_animate"), 100);
							Common.Sleep(starter.processBA, this, 0);
							this.state = 68;
							return;

						case 47:
							this.state = 54;
							// The end pause is written only when a composite exists.
							if (_imfinal.IsInitialized()) {
								this.state = 49;
							}
							break;

						case 49:
							this.state = 50;
							break;

						case 50:
							// For i = 0 To FPS * pauseAtEnd: pause on the final image
							this.state = 53;
							step79 = 1;
							limit79 = starter._projectstate.theExtraVideoSettings.FPS * starter._projectstate.theExtraVideoSettings.pauseAtEnd;
							_i = 0;
							this.state = 69;
							break;

						case 52:
							this.state = 70;
							_abitmaptovideo.addFrame(_imfinal);
							break;

						case 53:
							this.state = 54;
							break;

						case 54:
							this.state = 55;
							_abitmaptovideo.finishVideo();
							break;

						case 55:
							this.state = -1;
							Common.CallSubNew(starter.processBA, main.getObject(), "hidePreviewFrame");
							Common.ReturnFromResumableSub(this, true);
							return;

						case 56: {
							this.state = 1;
							_p = 0;
							_animagemeta.Initialize();
							_animagemeta = (_imagemeta) starter._imagemetas.Get(_p);
							_p++;
							_dummy = new bitmapfunctions._point[1];
							{
								int d0 = _dummy.length;
								for (int i0 = 0; i0 < d0; i0++) {
									_dummy[i0] = new bitmapfunctions._point();
								}
							}
							_dummy[0].Initialize();
							CanvasWrapper.BitmapWrapper scaled = ccz.loadScaledBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstate.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._touchpoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							_imfinal = _im1;
							_size = new bitmapfunctions._point();
							_size.Initialize();
							_size.x = _im1.getWidth();
							_size.y = _im1.getHeight();
							break;
						}

						case 57:
							this.state = 14;
							// For-loop test: step is always 1 here and the limit is inclusive.
							// State 58 increments, then returns to this test.
							if ((step34 > 0 && _i <= limit34) || (step34 < 0 && _i >= limit34)) this.state = 13;
							break;

						case 58:
							this.state = 57;
							_i = 0 + _i + step34;
							break;

						case 59:
							this.state = 18;
							if ((step39 > 0 && _i <= limit39) || (step39 < 0 && _i >= limit39)) this.state = 17;
							break;

						case 60:
							this.state = 59;
							_i = 0 + _i + step39;
							break;

						case 61:
							this.state = 46;
							if ((step45 > 0 && _imageno <= limit45) || (step45 < 0 && _imageno >= limit45)) this.state = 21;
							break;

						case 62:
							this.state = 61;
							_imageno = 0 + _imageno + step45;
							break;

						case 63: {
							this.state = 22;
							_animagemeta = (_imagemeta) starter._imagemetas.Get(_imageno);
							CanvasWrapper.BitmapWrapper scaled = ccz.loadScaledBitmap(starter.processBA, _animagemeta.DirAndFilename, starter._projectstate.reqReduceScale, _dummy, true);
							_im1 = ccz.drawTransformedFrame(starter.processBA, scaled, _animagemeta.theFixParas.rotationPoint, _animagemeta.theFixParas.scale, _animagemeta.theFixParas.angle, _animagemeta.theFixParas.newPoint, starter._touchpoint, 1.0F, (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null), 1.0F, true);
							break;
						}

						case 64:
							this.state = 35;
							if ((step53 > 0 && _i <= limit53) || (step53 < 0 && _i >= limit53)) this.state = 30;
							break;

						case 65:
							this.state = 64;
							_i = 0 + _i + step53;
							break;

						case 66:
							this.state = 39;
							if ((step64 > 0 && _i <= limit64) || (step64 < 0 && _i >= limit64)) this.state = 38;
							break;

						case 67:
							this.state = 66;
							_i = 0 + _i + step64;
							break;

						case 68:
							this.state = 47;
							break;

						case 69:
							this.state = 53;
							if ((step79 > 0 && _i <= limit79) || (step79 < 0 && _i >= limit79)) this.state = 52;
							break;

						case 70:
							this.state = 69;
							_i = 0 + _i + step79;
							break;

						default:
							break;
					}
				} catch (Exception e) {
					// Outside a Try region the exception propagates. Inside one, it jumps to the
					// handler state and is stored for LastException.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					starter.processBA.setLastException(e);
				}
			}
		}
	}

	static starter mostCurrent;

	public static BA processBA;

public static _projectstatus _projectstate = null;
// list of _imagemeta
public static List _imagemetas = null;
public static uk.evnotia.zoeticpro.multilingual _translations = null;
public static bitmapfunctions _bitmaphelper = null;
public static int _exportstate = 0;
public static boolean _cancelled = false;
public static bitmapfunctions._point _touchpoint = null;
public static String _sizesuffix = "";
public uk.evnotia.zoeticpro.main _main = null;
public uk.evnotia.zoeticpro.commoncode _commoncode = null;
public uk.evnotia.zoeticpro.ccz _progresshelper = null;
}
