/*
 * Provides integer trigonometry from a quarter-wave sine table in 16.16 fixed point, and a
 * stepwise line walker. sin folds any angle in degrees into 0..360 and mirrors it into the 0..90
 * table; cos is sin shifted by 90. initInterpolation stores start, end and deltas in static fields
 * that nextInterpolatedPos then advances, so the two share state and one line can be walked at a
 * time.
 */
package com.lannolor.mof.checkers2;

import com.lannolor.agave.MainLogic;

public class Utils {

	private static int _x1, _x2, _y2, _y1;
	private static int _dx, _dy, _rest, _ix, _iy;
	// sine of 0..90 degrees in 16.16 fixed point (65536 = 1.0)
	public static final int[] sin = { 0, 1144, 2287, 3430, 4572, 5712, 6850, 7987, 9121, 10252, 11380,
		12505, 13626, 14742, 15855, 16962, 18064, 19161, 20252, 21336, 22415, 23486,
		24550, 25607, 26656, 27697, 28729, 29753, 30767, 31772, 32768, 33754, 34729,
		35693, 36647, 37590, 38521, 39441, 40348, 41243, 42126, 42995, 43852, 44695,
		45525, 46341, 47143, 47930, 48703, 49461, 50203, 50931, 51643, 52339, 53020,
		53684, 54332, 54963, 55578, 56175, 56756, 57319, 57865, 58393, 58903, 59396,
		59870, 60326, 60764, 61183, 61584, 61966, 62328, 62672, 62997, 63303, 63589,
		63856, 64104, 64332, 64540, 64729, 64898, 65048, 65177, 65287, 65376, 65446,
		65496, 65526, 65536 };
	private static int w = MainLogic.width;
	private static int h = MainLogic.height;

	public static int sin(int alpha) {
		// A negative angle is lifted by whole turns. For -30, count is 0, so alpha becomes 330 and
		// the result is -sin[30] = -32768, i.e. -0.5. For -360, count is 1, so alpha becomes 360,
		// giving 0.
		if (alpha < 0) {
			int count = Math.abs(alpha / 360);
			alpha += 360 * (count + 1);
		} else if (alpha > 360) {
			int count = alpha / 360;
			alpha = alpha - 360 * count;
		}
		// Uses quadrant symmetry to read the table: 91..180 mirrors to 180 - alpha, and 181..360
		// negates the value for alpha - 180 or 360 - alpha.
		return (alpha < 91) ? sin[alpha] : (alpha < 181) ? sin[180 - alpha] : (alpha < 271) ? -sin[alpha - 180] : (alpha < 361) ? -sin[360 - alpha] : 0;
	}

	public static int sin(int alpha, int r) {
		// Multiplication binds tighter than the shift, so this is (r * sin) >> 16. For r = 100 and
		// alpha = 30, 100 * 32768 >> 16 = 50. An r above 32767 overflows int at 90 degrees.
		return r * sin(alpha) >> 16;
	}

	public static int cos(int alpha) {
		return sin(alpha + 90);
	}

	public static int cos(int alpha, int r) {
		return r * sin(alpha + 90) >> 16;
	}

	public static void initInterpolation(int x1, int y1, int x2, int y2) {
		_x1 = x1;
		_y1 = y1;
		_x2 = x2;
		_y2 = y2;
		// Absolute deltas pick the major axis in nextInterpolatedPos. Direction is taken later by
		// comparing the stored endpoints.
		_dx = Math.abs(x2 - x1);
		_dy = Math.abs(y2 - y1);
		_rest = 0;
		_ix = _x1;
		_iy = _y1;
	}

	// advances the line started by initInterpolation by dst steps (Bresenham style)
	public static int[] nextInterpolatedPos(int dst) {
		// Walks dst unit steps along the major axis and adds the minor step whenever _rest reaches
		// the major delta. For (0,0) to (4,2), x is major, so two steps give _rest 2 and then 4,
		// which wraps to 0 and moves y, returning {2, 1}. Nothing stops the walk at the endpoint,
		// and a new array is returned on each call.
		int ddx = 0, ddy = 0;
		for (int i = 0; i < dst; ++i) {
			if (_dy >= _dx) {
				ddy += (_y1 < _y2) ? 1 : -1;
				_rest += _dx;
				if (_rest >= _dy) {
					_rest -= _dy;
					ddx += (_x1 < _x2) ? 1 : -1;
				}
			} else {
				ddx += (_x1 < _x2) ? 1 : -1;
				_rest += _dy;
				if (_rest >= _dx) {
					_rest -= _dx;
					ddy += (_y1 < _y2) ? 1 : -1;
				}
			}
		}
		_ix += ddx;
		_iy += ddy;
		return new int[]{_ix, _iy};
	}
}
