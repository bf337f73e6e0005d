/*
 * Static helpers for joining object arrays and for linear membership tests on int and object
 * arrays.
 */
package util;

import java.lang.reflect.Array;
import java.util.Arrays;

import com.google.android.gms.common.internal.Objects;

public final class ArrayUtils {

	public static <T> T[] concat(T[]... arrays) {
		if (arrays.length == 0)
			return (T[]) Array.newInstance(arrays.getClass(), 0);
		int length = 0;
		for (int i = 0; i < arrays.length; i++)
			length += arrays[i].length;
		// Arrays.copyOf pads the first array with nulls to the total length and keeps its runtime
		// type; e.g. [a,b] and [c] give [a,b,null], then c is copied into index 2.
		T[] array = Arrays.copyOf(arrays[0], length);
		int dstIndex = arrays[0].length;
		for (int i = 1; i < arrays.length; i++) {
			T[] nextArray = arrays[i];
			int nextArrayLength = nextArray.length;
			System.arraycopy(nextArray, 0, array, dstIndex, nextArrayLength);
			dstIndex += nextArrayLength;
		}
		return array;
	}

	/**
	 * A null haystack counts as empty and yields false.
	 */
	public static boolean containsInt(final int[] haystack, int needle) {
		if (haystack == null) {
			return false;
		}
		for (int v : haystack) {
			if (v == needle) {
				return true;
			}
		}
		return false;
	}

	public static <T> boolean containsElement(T[] array, T element) {
		final int length = array != null ? array.length : 0;
		for (int index = 0; index < length; index++) {
			if (Objects.equal(array[index], element)) {
				return index >= 0;
			}
		}
		return false;
	}

}
