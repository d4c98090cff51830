package com.quadavan.utils;

import java.util.Random;

/**
 * Picks a random position in a list of the given size.
 */
public class RandomIndexGenerator {
	private static final Random random = new Random();

	public static int nextIndex(int size) {
		// A size of 0 or less gives 0 instead of the IllegalArgumentException nextInt throws for a
		// bound under 1.
		return size > 0 ? random.nextInt(size) : 0;
	}
}
