package uk.evnotia.zoeticpro;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.bitmapfunctions;
import b4a.example.getpathfromcontentresultasync;
import b4a.example3.customlistview;

public class ccz {
	private static ccz mostCurrent;
	
	static {
		mostCurrent = new ccz();
	}
	
	public static class ResumableSub_populateList extends BA.ResumableSub {
		BA.IterableList group;
		int groupLen;
		int index;
		String _fnorig = "";
		B4XViewWrapper.XUI _xui = null;
		String _ext = "";
		long _size = 0L;
		boolean _isvideo = false;
		boolean _iszoeticfolder = false;
		starter._dirfilenameproject _dfp = null;
		PanelWrapper _pnl = null;
		getpathfromcontentresultasync._dirandfilename _adf = null;
		ccz parent;
		BA _ba;
		Object _theme;
		Object _host;
		customlistview _clv;
		List _filesproject;
		LabelWrapper _lblnovideos;
		clvswipe _swipe;
		ImageViewWrapper _ivinvisible;
		int _cellheight;
		getpathfromcontentresultasync._dirandfilename _viewing;
		boolean _textmultiline;
		boolean _textbackground;

		public ResumableSub_populateList(ccz parent, BA ba, Object _theme, Object _host, customlistview _clv,
				List _filesproject, LabelWrapper _lblnovideos, clvswipe _swipe, ImageViewWrapper _ivinvisible,
				int _cellheight, getpathfromcontentresultasync._dirandfilename _viewing, boolean _textmultiline,
				boolean _textbackground) {
			this.parent = parent;
			this._ba = ba;
			this._theme = _theme;
			this._host = _host;
			this._clv = _clv;
			this._filesproject = _filesproject;
			this._lblnovideos = _lblnovideos;
			this._swipe = _swipe;
			this._ivinvisible = _ivinvisible;
			this._cellheight = _cellheight;
			this._viewing = _viewing;
			this._textmultiline = _textmultiline;
			this._textbackground = _textbackground;
		}
	}

	public static String _sortimagelist(BA ba, boolean _reverse, boolean _undated) throws Exception {
		// Dated and undated entries are grouped only when more than one is dated and date order is
		// on. Otherwise everything is ordered by addedOrderPos alone.
		if 	(starter._projectstatus.numDated > 1 && starter._projectstatus.orderByDate) {
			List _datedList = new List();
			List _undatedList = new List();
			_datedList.Initialize();
			_undatedList.Initialize();
			starter._imagemeta _entry1 = new starter._imagemeta();
			for (int i = 0; i <= starter._imagelist.getSize() - 1; i++) {
				_entry1 = (starter._imagemeta) starter._imagelist.Get(i);
				if (_entry1.dated) {
					_datedList.Add(_entry1);
				} else {
					_undatedList.Add(_entry1);
				}
			}
			// _reverse flips the order within each group, but the group order comes only from
			// _undated.
			_datedList.SortType("dateTicks", _reverse);
			_undatedList.SortType("addedOrderPos", _reverse);

			starter._imagelist.Clear();
			if(_undated) {
				starter._imagelist.AddAll(_undatedList);
				starter._imagelist.AddAll(_datedList);
			} else {
				starter._imagelist.AddAll(_datedList);
				starter._imagelist.AddAll(_undatedList);
			}
		} else {
			starter._imagelist.SortType("addedOrderPos", _reverse);
		}
		return "";
	}

	public static String _firsttoken(BA ba, String _magicnumber) throws Exception {
		int _pos1 = 0;
		// A newline takes precedence even when a space comes first: "ab cd\nef" gives "ab cd".
		// Input with neither is logged and yields "".
		_pos1 = _magicnumber.indexOf("\n");
		if (_pos1 != -1) {
			return _magicnumber.substring(0, _pos1);
		}

		_pos1 = _magicnumber.indexOf(" ");
		if (_pos1 != -1) {
			return _magicnumber.substring(0, _pos1);
		}

		commoncode._logmessage(ba, "Error: 528291");
		return "";
	}

	public static String _shownotification(BA ba, String _text, boolean _onlywhenfg) throws Exception {
		if (!commoncode._isnotificationsenabled(ba)) {
			commoncode._logmessage(ba, "Warning: Notifications not enabled. Missed message:" + _text);
		}
		// The toast is shown even when notifications are disabled; that case is only logged.
		Common.ToastMessageShow(BA.ObjectToCharSequence(_text), _onlywhenfg);
		starter._cameraSizeList.Add(_text);
		// One removal per add keeps the list from growing past _pageSize, provided it never held
		// more beforehand.
		if (starter._cameraSizeList.getSize() > starter._pageSize) {
			starter._cameraSizeList.RemoveAt(0);
		}
		;
		return "";
	}

	public static String _transformpoints(BA ba, bitmapfunctions._pointf[] _points, bitmapfunctions._pointf _origin,
			bitmapfunctions._pointf _newsizeimproc, float _rad, bitmapfunctions._pointf _offset2,
			bitmapfunctions._pointf _cropoffsetimproc, float _scalebyminreqsize) throws Exception {
		// degrees to radians
		_rad = (float) (_rad / 57.2958);
		// Points are rewritten in place, so the caller's array holds the result. Crop offset
		// first, then shift, divide by size, rotate, unscale, add origin; reordering changes the
		// result. 90 degrees becomes about 1.5708 radians.
		for (int i = 0; i <= _points.length - 1; i++) {
			_points[i].x = _points[i].x + _cropoffsetimproc.x;
			_points[i].y = _points[i].y + _cropoffsetimproc.y;
			float _x1 = (float) ((double) (_points[i].x - (_offset2.x * _scalebyminreqsize - starter._cropRect.left * _scalebyminreqsize))
					/ _newsizeimproc.x);
			float _y1 = (float) ((double) (_points[i].y - (_offset2.y * _scalebyminreqsize - starter._cropRect.bottom * _scalebyminreqsize))
					/ _newsizeimproc.y);
			// This rotates by -_rad. The divisor cos² + sin² is always 1, so it does not rescale.
			// At 90 degrees, (x1, y1) = (1, 0) gives (u, v) = (0, -1).
			float _u = (float) ((_x1 * Common.Cos(-_rad) + _y1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			float _v = (float) ((_y1 * Common.Cos(-_rad) - _x1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			// Dividing by _scalebyminreqsize undoes the scale applied to the offsets. A zero scale
			// gives infinite or NaN coordinates.
			_points[i].x = (float) ((double) _u / _scalebyminreqsize + _origin.x);
			_points[i].y = (float) ((double) _v / _scalebyminreqsize + _origin.y);

		}
		return "";
	}

	public static String _transformpointsscaled(BA ba, bitmapfunctions._pointf[] _points, bitmapfunctions._pointf _origin,
			bitmapfunctions._pointf _newsizeimproc, float _rad, bitmapfunctions._pointf _offset2,
			bitmapfunctions._pointf _cropoffsetimproc, float _scalebyminreqsize, bitmapfunctions._point _frameSize) throws Exception {
		bitmapfunctions._pointf _pSizeScale = new bitmapfunctions._pointf();
		_pSizeScale.Initialize();
		_pSizeScale.x = (float)((double) starter._delayMs / _frameSize.x);
		_pSizeScale.y = (float)((double) starter._delayMs / _frameSize.y);
		bitmapfunctions._pointf _screenSizeScalePF = commoncode._getscale (ba, 1.0f, 1.0f);
		// degrees to radians
		_rad = (float) (_rad / 57.2958);
		for (int i = 0; i <= _points.length - 1; i++) {
			_points[i].x = _points[i].x + _cropoffsetimproc.x;
			_points[i].y = _points[i].y + _cropoffsetimproc.y;
			// Same as _transformpoints, except only the _offset2 term is also scaled by the screen
			// scale.
			float _x1 = (float) ((double) (_points[i].x
					- (_offset2.x * _scalebyminreqsize * _screenSizeScalePF.x - starter._cropRect.left * _scalebyminreqsize))
					/ _newsizeimproc.x);
			float _y1 = (float) ((double) (_points[i].y
					- (_offset2.y * _scalebyminreqsize * _screenSizeScalePF.y - starter._cropRect.bottom * _scalebyminreqsize))
					/ _newsizeimproc.y);
			float _u = (float) ((_x1 * Common.Cos(-_rad) + _y1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			float _v = (float) ((_y1 * Common.Cos(-_rad) - _x1 * Common.Sin(-_rad))
					/ (Common.Cos(-_rad) * Common.Cos(-_rad) + Common.Sin(-_rad) * Common.Sin(-_rad)));
			_points[i].x = (float) ((double) _u / _scalebyminreqsize + _origin.x);
			_points[i].y = (float) ((double) _v / _scalebyminreqsize + _origin.y);
		}
		return "";
	}

	public static String _updateprogressstatus(BA ba, String _nextthing, int _pmperc) throws Exception {
		// The latest label and percentage are stored on every call, even when the update below is
		// not forwarded.
		starter._faceLabel = _nextthing;
		starter._cameraIndex = _pmperc;
		starter._idleTimer.setEnabled(false);

		// pass updates on at most every 500 ms once one has been sent
		if (DateTime.getNow() - starter._lastfacetime >= 500 || starter._isCameraOpen == false) {
			starter._lastfacetime = DateTime.getNow();
			starter._isCameraOpen = true;
			// Nothing is queued while main is paused, so that update is dropped.
			if (Common.Not(Common.IsPaused(
					ba.processBA == null ? ba : ba.processBA, main.getObject()))) {
				Common.CallSubDelayed3(
						ba.processBA != null ? ba.processBA : ba, main.getObject(),
						"updateProgress", _nextthing, _pmperc);
			}
		}
		return "";
	}

	public static boolean _istextfound(BA ba, String actualword, String wordlist) throws Exception {
		// Only wordlist is lowercased; actualword is matched as given. An empty match result means
		// not found.
		return (!commoncode._findfirstmatch(ba, actualword, wordlist.toLowerCase()).equals(""));
	}
}
