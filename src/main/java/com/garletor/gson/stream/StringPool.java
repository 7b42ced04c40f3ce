package com.garletor.gson.stream;

/** A pool of Strings. */
final class StringPool
{
	/**
	 * Length stays a power of two, so masking with length minus one gives a valid bucket index.
	 */
	private final String[] pool;
	
	public StringPool()
	{
		pool = new String[512];
	}

	/**
	 * Returns a pooled String equal to the given chars, replacing any different one in the same
	 * bucket.
	 */
	public final String get(final char[] array, final int start, final int length)
	{
		// Compute the hashcode inline so we don't have to copy it into a
		// string first. This version of the hash code matches java.lang.String,
		// a useful property when comparing the hashes of Strings and char[]s.
		int hashCode = 0;
		for (int i = start; i < start + length; i++)
		{
			hashCode = array[i] + (31 * hashCode);
		}

		// Spread the higher bits of the hash code into the bucket index.
		int index = hashCode ^ (hashCode >>> 20) ^ (hashCode >>> 12);
		index = index ^ (index >>> 7) ^ (index >>> 4);
		index = index & (pool.length - 1);

		String pooled = pool[index];
		// A length mismatch means a different string, so the bucket is overwritten and nothing is
		// compared.
		if (pooled == null || pooled.length() != length)
		{
			String result = new String(array, start, length);
			pool[index] = result;
			return result;
		}

		// Equal hash bucket and length are not enough; every char must match before reusing the
		// pooled string.
		for (int i = 0; i < length; i++)
		{
			if (pooled.charAt(i) != array[start + i])
			{
				String result = new String(array, start, length);
				pool[index] = result;
				return result;
			}
		}

		return pooled;
	}

}
