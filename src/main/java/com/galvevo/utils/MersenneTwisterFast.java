package com.galvevo.utils;

/**
 * Mersenne Twister (MT19937) random source.
 */
public class MersenneTwisterFast {
	private static final int N = 624;
	private final int[] mt = new int[N];

	/**
	 * Seeds the state from the current time, as init_genrand does.
	 */
	public MersenneTwisterFast() {
		// The low 32 bits of the time in ms, so two instances made in the same millisecond produce
		// the same sequence.
		mt[0] = (int) System.currentTimeMillis();
		for (int i = 1; i < N; i++)
			mt[i] = 1812433253 * (mt[i - 1] ^ (mt[i - 1] >>> 30)) + i;
	}
}
