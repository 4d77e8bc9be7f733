/*
 * Small statistics helpers over lists of Integer or Float: sorted copies, median, mean (medel),
 * min and max, plus a combined string hash. Sorting and the medians work on a copy, so the
 * caller's list keeps its order. For an empty list the medians return 0, but the mean, min and max
 * return -1, so callers must check the size when -1 could be a real value. Both comparators are
 * shared static instances used by the sort and median methods.
 */
package obderio;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class math {
	
	public static ArrayList<Integer> sort(ArrayList<Integer> data) {
		ArrayList<Integer> sort = new ArrayList<Integer>(data);
		Collections.sort(sort, integerComp);
		return sort;
	}
	public static ArrayList<Float> sortF(ArrayList<Float> data) {
		ArrayList<Float> sort = new ArrayList<Float>(data);
		Collections.sort(sort, floatComp);
		return sort;
	}
	/**
	 * For [5,1,3,2] the sorted copy is [1,2,3,5], sz is 4 and x is 2, giving (2+3)/2f = 2.5. For
	 * [5,1,3] x is 1, and the middle value 3 is returned.
	 */
	public static float median(ArrayList<Integer> data) {
		ArrayList<Integer> calc = new ArrayList<Integer>(data);
		Collections.sort(calc, integerComp);
		int sz = calc.size();
		if (sz == 0) return 0;
		int x = sz / 2;
		// The 2f makes the division a float division, so (2+3) gives 2.5 instead of the truncated
		// 2.
		if (sz % 2 == 0)  return (calc.get(x-1) + calc.get(x)) / 2f;
		return calc.get(x);		
	}
	public static float medel(ArrayList<Integer> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		int t=0, n=0;		
		for (int i=0;i<sz;i++) {
			t += data.get(i);
			n++;
		}
		// t is cast to float before the division, so a sum of 7 over 2 values gives 3.5 rather
		// than 3.
		if (n > 0)
			return (float) t / n ;
		return -1;
	}
	public static float min(ArrayList<Integer> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		// Because t starts at the largest int, the first element always becomes the running
		// minimum.
		int t=Integer.MAX_VALUE;
		for (int i=0;i<sz;i++)
			if (data.get(i) < t)
				t = data.get(i);
		return t;
	}
	public static float max(ArrayList<Integer> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		int t=Integer.MIN_VALUE;
		for (int i=0;i<sz;i++)
			if (data.get(i) > t)
				t = data.get(i);
		return t;
	}
	/**
	 * Sorts ascending: equal values compare as 0, a larger first value gives 1, and anything else
	 * gives -1.
	 */
	private static Comparator<Integer> integerComp = new Comparator<Integer>() {
		@Override
		public int compare(Integer first, Integer second) {
			if (first.equals(second)) return 0;
			if (first > second)	return 1;
			return -1;
		}};
		
	public static float medianF(ArrayList<Float> data) {
		ArrayList<Float> calc = new ArrayList<Float>(data);
		Collections.sort(calc, floatComp);
		int sz = calc.size();
		if (sz == 0) return 0;
		int x = sz / 2;
		// Adding two Float values unboxes them to float, so dividing by 2 is already a float
		// division.
		if (sz % 2 == 0)  return (calc.get(x-1) + calc.get(x)) / 2;
		return calc.get(x);		
	}
	public static float medelF(ArrayList<Float> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		float t=0;
		int n=0;		
		for (int i=0;i<sz;i++) {
			t += data.get(i);
			n++;
		}
		if (n > 0)
			return t / n ;
		return -1;
	}
	public static float minF(ArrayList<Float> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		float t=Float.MAX_VALUE;
		for (int i=0;i<sz;i++)
			if (data.get(i) < t)
				t = data.get(i);
		return t;
	}
	public static float maxF(ArrayList<Float> data) {
		int sz = data.size();
		if (sz == 0) return -1;
		// It starts at -Float.MAX_VALUE and not Float.MIN_VALUE, because MIN_VALUE is the smallest
		// positive float and would hide lists made only of negative values.
		float t=-Float.MAX_VALUE;
		for (int i=0;i<sz;i++)
			if (data.get(i) > t)
				t = data.get(i);
		return t;
	}
	private static Comparator<Float> floatComp = new Comparator<Float>() {
		@Override
		public int compare(Float first, Float second) {
			if (first.equals(second)) return 0;
			if (first > second)	return 1;
			return -1;
		}};

	// String.hashCode plus the digit sum of the MD5 digest written in decimal
	public static int calc_hash_MD5(String stringToHash) {
		int hash = stringToHash.hashCode();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// on machines with different defaults.
			messageDigest.update(stringToHash.getBytes());
		    byte[] digest = messageDigest.digest();
		    // Signum 1 reads the digest as a positive number, so the decimal string never has a
		    // minus sign.
		    BigInteger bigInt = new BigInteger(1,digest);
		    String hashtext = bigInt.toString(10);
		    // This pads the string on the left to at least 32 digits. A 128-bit value can have up
		    // to 39 decimal digits, so longer strings are left as they are.
		    while(hashtext.length() < 32 ){
		      hashtext = "0" + hashtext;
		    }
		    int temp=0;
		    for(int i=0;i<hashtext.length();i++) {
		    	char c = hashtext.charAt(i);
		    	// Each digit adds its char code, not its numeric value, so a '0' adds 48.
		    	temp += c;
		    }
		    return hash+temp;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// Reached only when MD5 is unavailable, and then every input hashes to 42.
		return 42;
	}
}
