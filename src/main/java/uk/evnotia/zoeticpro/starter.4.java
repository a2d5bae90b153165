package uk.evnotia.zoeticpro;

import android.app.Service;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;

import b4a.example.bitmapfunctions;

/**
 * Service that keeps the shared project settings in static fields and works out where each effect
 * ends up in the frame.
 */
public class starter extends Service {
    static starter mostCurrent;
	public static BA processBA;

    public static _projectstatus projectStatus = null;

    public commoncode _cc = null;

    /**
     * Returns the end point of effect _i out of _total, placed on _shape inside a _maxsize frame
     * and kept clear of its edges by _effsize. A _total of 0 picks a random spot, 1 the middle,
     * and larger values spread the effects evenly by _i modulo _total. Needs mostCurrent and
     * projectStatus set first.
     */
    public static bitmapfunctions._pointf _calcendposition(int _i, bitmapfunctions._point _maxsize, bitmapfunctions._point _effsize, int _total, String _shape) throws Exception {
        int _a = 0;
        int _cta = 0;
        bitmapfunctions._pointf _endpos = new bitmapfunctions._pointf();
        bitmapfunctions._point _centreoffset = new bitmapfunctions._point();
        _endpos.Initialize();
        // Only "tidy" and "messy" assign the offset; any other value keeps the newly created
        // point.
        switch (BA.switchObjectToInt(projectStatus.theExtraVideoSettings.endTidyness, "tidy", "messy")) {
            case 0: {
                _centreoffset = mostCurrent._cc._newpoint(processBA, 0, 0);
                break; }
            case 1: {
                // random centre offset of up to 10% of the effect size
                int _jitter = (int) (Common.Max(_effsize.x, _effsize.y) * 0.1);
                _centreoffset = mostCurrent._cc._newpoint(processBA,
                        Common.Rnd((int) (-_jitter / 2.0), (int) (_jitter / 2.0)),
                        Common.Rnd((int) (-_jitter / 2.0), (int) (_jitter / 2.0)));
                break; }
            default:
                break;
        }
        // An unmatched sweep leaves both limits at 0, so evenly spread effects all get the
        // rotation angle.
        switch (BA.switchObjectToInt(projectStatus.theExtraVideoSettings.endPosSweep, "-45..45", "-90..90", "-135..135", "-180..180")) {
            case 0:
                _a = -45;
                _cta = 45;
                break;
            case 1:
                _a = -90;
                _cta = 90;
                break;
            case 2:
                _a = -135;
                _cta = 135;
                break;
            case 3: {
                // full circle: leave half a step at each end so the first and last positions don't overlap
                float _step = (float) (360.0 / _total);
                // With _total 8 the step is 45, and the int cast truncates toward zero, giving
                // limits of -157 and 157.
                _a = (int) (-180.0 + _step / 2.0);
                _cta = (int) (180.0 - _step / 2.0);
                break; }
            default:
                break;
        }
        int _rotationangle = _getrotationangle(projectStatus.theExtraVideoSettings.endPosEdge);
        switch (BA.switchObjectToInt(_shape, "circle", "ellipse", "line", "rect")) {
            case 0: {
                // The radius leaves one and a half effect sizes of margin. For example, a 1000x800
                // frame with a 100x60 effect gives (800 - 150) / 2 = 325.
                float _radius = (float) ((Common.Min(_maxsize.x, _maxsize.y) - Common.Max(_effsize.x, _effsize.y) * 1.5) / 2.0);
                int _angle;
                if (_total == 1) {
                    _angle = (int) (_rotationangle + (_cta + _a) / 2.0);
                } else if (_total == 0) {
                    // Rnd excludes its upper bound, so a random angle never lands exactly on the
                    // end of the sweep.
                    _angle = Common.Rnd(_a, _cta) + _rotationangle;
                } else {
                    // Both limits are included. A -90..90 sweep with _total 5 gives -90, -45, 0,
                    // 45 and 90, plus the rotation.
                    _angle = (int) (_rotationangle + _a + (double) ((_cta - _a) * (_i % _total)) / (_total - 1));
                }
                // 57.2958 converts degrees to radians
                float _x = (float) (_centreoffset.x + _maxsize.x / 2.0 + _radius * Common.Cos(_angle / 57.2958));
                double _y = _centreoffset.y + _maxsize.y / 2.0;
                _endpos = mostCurrent._cc._newpointf(processBA, _x,
                        (float) (Common.Sin(_angle / 57.2958) * _radius + _y));
                break; }
            case 1: {
                // Works like the circle, but each axis has its own radius, so the ring follows the
                // frame's aspect ratio.
                float _xradius = (float) ((_maxsize.x - _effsize.x * 1.5) / 2.0);
                float _yradius = (float) ((_maxsize.y - _effsize.y * 1.5) / 2.0);
                int _angle;
                if (_total == 1) {
                    _angle = (int) (_rotationangle + (_cta + _a) / 2.0);
                } else if (_total == 0) {
                    _angle = Common.Rnd(_a, _cta) + _rotationangle;
                } else {
                    _angle = (int) (_rotationangle + _a + (double) ((_cta - _a) * (_i % _total)) / (_total - 1));
                }
                float _x = (float) (_centreoffset.x + _maxsize.x / 2.0 + _xradius * Common.Cos(_angle / 57.2958));
                double _y = _centreoffset.y + _maxsize.y / 2.0;
                _endpos = mostCurrent._cc._newpointf(processBA, _x,
                        (float) (Common.Sin(_angle / 57.2958) * _yradius + _y));
                break; }
            case 2: {
                String _edge = projectStatus.theExtraVideoSettings.endPosEdge;
                if (_edge.equals("whole")) {
                    // pick one of the four edges at random
                    switch (Common.Rnd(0, 4)) {
                        case 0:
                            _edge = "left";
                            break;
                        case 1:
                            _edge = "top";
                            break;
                        case 2:
                            _edge = "right";
                            break;
                        case 3:
                            _edge = "bottom";
                            break;
                        default:
                            break;
                    }
                }
                float _radius = (float) ((Common.Min(_maxsize.x, _maxsize.y) - Common.Max(_effsize.x, _effsize.y) * 1.5) / 2.0);
                int _length;
                int _border;
                // Left and right edges run vertically, so the position is measured along the
                // height.
                if (!_edge.equals("top") && !_edge.equals("bottom")) {
                    _length = _maxsize.y;
                    _border = _effsize.y;
                } else {
                    _length = _maxsize.x;
                    _border = _effsize.x;
                }
                int _pos;
                if (_total == 1) {
                    _pos = (int) (_length / 2.0);
                } else if (_total == 0) {
                    // Rnd(0, 100) yields 0 to 99, and the random position starts half an effect
                    // size in from the edge.
                    _pos = (int) ((_length - _border) * Common.Rnd(0, 100) / 100.0 + _border * 0.5);
                } else {
                    // Spaces effects evenly over the middle 60% of the edge. A length of 1000 with
                    // _total 4 gives 200, 400, 600 and 800.
                    _pos = (int) (_i % _total * _length * 0.6 / (_total - 1) + _length * 0.2);
                }
                // The point sits half an effect size inside its edge, so the effect stays fully in
                // frame.
                switch (BA.switchObjectToInt(_edge, "left", "top", "right", "bottom")) {
                    case 0: {
                        _endpos = mostCurrent._cc._newpointf(processBA, (float) (_centreoffset.x + _effsize.x * 0.5), _pos);
                        break; }
                    case 1: {
                        _endpos = mostCurrent._cc._newpointf(processBA, _pos + _centreoffset.x, (float) (_centreoffset.y + _effsize.y * 0.5));
                        break; }
                    case 2: {
                        _endpos = mostCurrent._cc._newpointf(processBA, (float) (_maxsize.x - _centreoffset.x - _effsize.x * 0.5), _centreoffset.y + _pos);
                        break; }
                    case 3: {
                        _endpos = mostCurrent._cc._newpointf(processBA, _pos + _centreoffset.x, (float) (_maxsize.y - _centreoffset.y - _effsize.y * 0.5));
                        break; }
                    default:
                        break;
                }
                break; }
            case 3: {
                // re-rolls the random position a time-dependent number of times
                int _repeats = (int) (DateTime.getNow() % 5L);
                for (int _n = 0; _n <= _repeats; _n++) {
                    // Each named edge limits the roll to that half of the frame, and "whole" uses
                    // the full frame inset by half the effect size. Any other value leaves the
                    // initialized empty point.
                    switch (BA.switchObjectToInt(projectStatus.theExtraVideoSettings.endPosEdge, "left", "top", "right", "bottom", "whole")) {
                        case 0: {
                            _endpos = mostCurrent._cc._newpointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x / 2.0 - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 1: {
                            _endpos = mostCurrent._cc._newpointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y / 2.0 - _effsize.y / 2.0)));
                            break; }
                        case 2: {
                            _endpos = mostCurrent._cc._newpointf(processBA,
                                    Common.Rnd((int) (_maxsize.x / 2.0 + _effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 3: {
                            _endpos = mostCurrent._cc._newpointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_maxsize.y / 2.0 + _effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        case 4: {
                            _endpos = mostCurrent._cc._newpointf(processBA,
                                    Common.Rnd((int) (_effsize.x / 2.0), (int) (_maxsize.x - _effsize.x / 2.0)),
                                    Common.Rnd((int) (_effsize.y / 2.0), (int) (_maxsize.y - _effsize.y / 2.0)));
                            break; }
                        default:
                            break;
                    }
                }
                break; }
            default:
                break;
        }
        return _endpos;
    }

    /**
     * Returns a rotation in degrees for the named range. The upper bound of Rnd is exclusive, so
     * "-10..10" yields -10 to 9 and "0..360" yields 0 to 359.
     */
    public static int _pickangle(String _rotation, int _maxangle) throws Exception {
        int _angle = 0;
        switch (BA.switchObjectToInt(_rotation, "0", "-10..10", "0..360")) {
            case 0:
                break;
            case 1:
                _angle = Common.Rnd(0, 20) - 10;
                break;
            case 2:
                _angle = Common.Rnd(0, 360);
                break;
            default:
                _angle = (int) BA.ObjectToNumber(Common.Null);
                break;
        }
        return _angle;
    }
}
