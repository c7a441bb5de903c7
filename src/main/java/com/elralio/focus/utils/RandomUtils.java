/*
 * Draws random whole numbers in a range from one shared Random.
 */
package com.elralio.focus.utils;

import java.util.Random;

public class RandomUtils
{
	private static Random random = new Random();

	/**
	 * A random whole number from min to max, both included.
	 */
	public static int getRandomNum(int max, int min)
	{
		// max comes first: (5, 2) gives 2 + nextInt(4), so 2 to 5. max below min makes nextInt
		// throw.
		return min + random.nextInt(max - min + 1);
	}
}
