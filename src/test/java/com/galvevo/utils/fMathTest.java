package com.galvevo.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class fMathTest {
	/** Floor, Round (halves up) and Ceil are exact on halves, integers and fractions of either sign. */
	@Test
	public void floorRoundCeilAreExact() {
		// Halves show Round's direction: -2.5 gives -2 and 2.5 gives 3, so halves go toward
		// positive infinity.
		float[] x = { -2.5f, -2f, -0.3f, 0.3f, 2f, 2.5f };
		int[] floor = new int[6], round = new int[6], ceil = new int[6];
		for (int i = 0; i < 6; i++) {
			floor[i] = fMath.Floor(x[i]);
			round[i] = fMath.Round(x[i]);
			ceil[i] = fMath.Ceil(x[i]);
		}
		assertArrayEquals(new int[] { -3, -2, -1, 0, 2, 2 }, floor);
		assertArrayEquals(new int[] { -2, -2, 0, 0, 2, 3 }, round);
		assertArrayEquals(new int[] { -2, -2, 0, 1, 2, 3 }, ceil);
	}

	/** Sqrt stays within 0.2% of Math.sqrt from 1e-3 to 1e6 (its worst is 0.178%). */
	@Test
	public void sqrtIsWithinTwoPerMille() {
		// Steps of 1% cover the nine decades in about 2080 samples.
		for (double x = 1e-3; x <= 1e6; x *= 1.01)
			assertEquals(x + "", 1, fMath.Sqrt(x) / Math.sqrt(x), 2e-3);
	}

	/** atan2 stays within 1e-5 rad of Math.atan2 all round the circle (its worst is 7.8e-6), is exact on the axes, and gives NaN for NaN. */
	@Test
	public void atan2FollowsMathAtan2() {
		// 3600 angles 0.1 degree apart at three radii, so both small and large magnitudes are
		// covered.
		for (double r : new double[] { 1e-3, 0.8, 1e3 })
			for (int i = -1800; i < 1800; i++) {
				double y = r * Math.sin(i * Math.PI / 1800), x = r * Math.cos(i * Math.PI / 1800);
				assertEquals(y + "," + x, Math.atan2(y, x), fMath.atan2(y, x), 1e-5);
			}
		assertArrayEquals(new double[] { 0, Math.PI / 2, Math.PI, -Math.PI / 2 },
				new double[] { fMath.atan2(0, 2), fMath.atan2(2, 0), fMath.atan2(0, -2), fMath.atan2(-2, 0) }, 0);
		assertTrue(Double.isNaN(fMath.atan2(Double.NaN, 1)) && Double.isNaN(fMath.atan2(1, Double.NaN)));
	}
}
