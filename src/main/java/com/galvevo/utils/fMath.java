/*
 * Fast float and double math helpers: floor, round and ceil by an integer offset, a bit-trick
 * inverse square root and square root, an atan2 that folds the angle into one octant and corrects
 * a table lookup, and sine and cosine read from tables. Both static blocks fill their tables when
 * the class loads, so the lookup methods need no setup call.
 */
package com.galvevo.utils;

public class fMath {

	private static final int BIG_ENOUGH_INT = 16 * 1024;
    private static final double BIG_ENOUGH_FLOOR = BIG_ENOUGH_INT;
    private static final double BIG_ENOUGH_ROUND = BIG_ENOUGH_INT + 0.5;
	
	/**
	 * Adding 16384 makes inputs above -16384 positive, so the truncating int cast acts as floor:
	 * -1.5 becomes 16382.5, casts to 16382, and returns -2.
	 */
	public static int Floor(float x) {
		return (int) (x + BIG_ENOUGH_FLOOR) - BIG_ENOUGH_INT;
	}

	public static int Round(float x) {
		return (int) (x + BIG_ENOUGH_ROUND) - BIG_ENOUGH_INT;
	}

	/**
	 * Mirrors Floor on the negated value: 1.2 gives 16382.8, casts to 16382, and returns 2.
	 */
	public static int Ceil(float x) {
		return BIG_ENOUGH_INT -  (int) (BIG_ENOUGH_FLOOR - x);
	}
	
	/**
	 * Makes the same single-Newton-step estimate as invSqrt and returns its reciprocal, so its
	 * accuracy follows invSqrt's.
	 */
	public static double Sqrt(double x) {
		double xhalf = 0.5d * x;
		long i = Double.doubleToRawLongBits(x);
		i = 0x5fe6ec85e7de30daL - (i >> 1);
		x = Double.longBitsToDouble(i);
		x = x * (1.5d - xhalf * x * x);
		
		x = 1.0d/x;
		return x;
	}
	
	public static double invSqrt(double x) {
		double xhalf = 0.5 * x;
		long i = Double.doubleToRawLongBits(x);
		i = 0x5fe6ec85e7de30daL - (i >> 1);
		x = Double.longBitsToDouble(i);
		x = x * (1.5d - xhalf * x * x);
		return x;
	}
	
	private static final double[] ASIN_TAB = new double[257];
	private static final double[] COS_TAB = new double[257];
	private static final int FRAC_EXP = 8; // LUT precision
	private static final int LUT_SIZE = (1 << FRAC_EXP) + 1;
	private static final double FRAC_BIAS = Double.longBitsToDouble(0x42B0000000000000L);
	private static final double ONE_SIXTH = 1d / 6d;

	public static double atan2(double y, double x) {
		if (Double.isNaN(x) || Double.isNaN(y)) {
			return Double.NaN;
		}

		double r_sq = (x * x) + (y * y);
		if (Double.isNaN(r_sq) || Double.doubleToRawLongBits(r_sq) < 1L << 52) {
			return Double.NaN;
		}

		// initialize the return value and some flags
		double ret;

		boolean rev = y < 0;
		if (rev) {
			y = -y;
		}
		boolean neg = x < 0;
		if (neg) {
			x = -x;
		}

		// After the sign folds and this swap, y <= x, so the angle lies in [0, pi/4] and the
		// normalized y stays within the table.
		boolean invert = y > x;
		if (invert) {
			double t = x;

			x = y;
			y = t;
		}

		double inv_r = invSqrt(r_sq);
		x *= inv_r;
		y *= inv_r;
		
		double yp = FRAC_BIAS + y;
		int ind = (int) Double.doubleToRawLongBits(yp);

		double fi = ASIN_TAB[ind];
		double cfi = COS_TAB[ind];
		double sfi = yp - FRAC_BIAS;
		// sd is the sine of the gap between the true angle and the table angle fi; d adds the
		// cubic term to turn that sine into the gap itself.
		double sd = (y * cfi) - (x * sfi);
		double d = (6.0 + sd * sd) * sd * ONE_SIXTH;

		ret = fi + d;

		// Undo the folds in reverse order; for example (x=-1, y=0) folds to angle 0, and the neg
		// step turns it into pi.
		if (invert) {
			ret = (Math.PI / 2) - ret;
		}
		if (neg) {
			ret = Math.PI - ret;
		}
		if (rev) {
			ret = -ret;
		}

		return ret;
	}

	
	
	static {
		for (int ind = 0; ind < LUT_SIZE; ind++) {
			double v = ((double) ind) / (1 << FRAC_EXP);
			double asinv = Math.asin(v);

			COS_TAB[ind] = Math.cos(asinv);
			ASIN_TAB[ind] = asinv;
		}
	}
	/*
	 *  Fast Trig Math
	 */
	private static final float RAD, DEG;
    private static final int SIN_BITS, SIN_MASK, SIN_COUNT;
    private static final float radFull, radToIndex;
    private static final float degFull, degToIndex;
    private static final float sin[], cos[];
    
    static {
        RAD = (float)Math.PI / 180.0f;
        DEG = 180.0f / (float)Math.PI;

        SIN_BITS = 12;
        SIN_MASK = ~(-1 << SIN_BITS);
        SIN_COUNT = SIN_MASK + 1;

        radFull = (float)(Math.PI * 2.0);
        degFull = 360.0f;
        radToIndex = SIN_COUNT / radFull;
        degToIndex = SIN_COUNT / degFull;

        sin = new float[SIN_COUNT];
        cos = new float[SIN_COUNT];

        for (int i = 0; i < SIN_COUNT; i++) {
            sin[i] = (float)Math.sin((i + 0.5f) / SIN_COUNT * radFull);
            cos[i] = (float)Math.cos((i + 0.5f) / SIN_COUNT * radFull);
        }

        // Bins 0, 1024, 2048 and 3072 are overwritten with the value at 0, 90, 180 and 270 degrees
        // instead of the bin midpoint.
        for (int i = 0; i < 360; i += 90) {
            sin[(int)(i * degToIndex) & SIN_MASK] = (float)Math.sin(i * Math.PI / 180.0);
            cos[(int)(i * degToIndex) & SIN_MASK] = (float)Math.cos(i * Math.PI / 180.0);
        }
    }  
	public static final float sin(float rad) {
		// The cast truncates toward zero and the 12-bit mask wraps any angle, negatives included
		// (bin -1 becomes 4095); sinDeg(90) reads bin 1024.
		return sin[(int)(rad * radToIndex) & SIN_MASK];
	}
	public static final float cos(float rad) {
		return cos[(int)(rad * radToIndex) &  SIN_MASK];
	}
	public static final float sinDeg(float deg) {
		return sin[(int)(deg * degToIndex) & SIN_MASK];			
	}
	public static final float cosDeg(float deg) {
		return cos[(int)(deg * degToIndex) & SIN_MASK];			
	}
}
