/*
 * Tests the static helpers of Word2Vec: ReadTXT filling a map from a text vector file, distance
 * ranking words against a list of inputs, and Make_Cluster splitting ranked terms into groups
 * named group0 upward. It also tests the two split scores, Cluster_2_Value and Cluster_3_Value.
 * The vectors and v helpers build maps and arrays inline, and several tests copy their inputs
 * first to check they come back unchanged.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class Word2VecTest {

	static HashMap<String, double[]> vectors(Object... pairs) {
		HashMap<String, double[]> map = new HashMap<String, double[]>();
		// Arguments alternate a name then an array; an odd count throws on the missing last array.
		for (int i = 0; i < pairs.length; i += 2)
			map.put((String) pairs[i], (double[]) pairs[i + 1]);
		return map;
	}

	static double[] v(double... d) {
		// Returns the varargs array itself, so assertSame can later check that the map still holds
		// that same object.
		return d;
	}

	//*  Numbers past the stated size are ignored; a short file keeps what was read *//
	@Test
	public void readTXTKeepsStatedSizeAndEntriesBeforeShortEnd(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("v.txt");
		// Line a carries an extra 9 beyond the stated size 2, and the file ends after b although 3
		// words are declared.
		Files.write(file, "3 2\na 1.5 -2 9\nb 0.5 0.25\n".getBytes("UTF-8"));
		HashMap<String, double[]> wordMap = new HashMap<String, double[]>();

		Word2Vec.ReadTXT(file.toString(), wordMap);

		assertEquals(2, wordMap.size());
		assertArrayEquals(v(1.5, -2), wordMap.get("a"));
		assertArrayEquals(v(0.5, 0.25), wordMap.get("b"));
	}

	//*  Highest first, top dropped, ties kept, no non-positive, inputs skipped or restored *//
	@Test
	public void distanceReturnsEveryOtherPositiveWordBelowTheTop() {
		double[] x = v(1, 0);
		double[] y = v(0, 1);
		// Against the input direction (1,1), top scores 1 and is dropped, and a and b tie at
		// 3/sqrt(10), about 0.949, staying in word order. c scores 4/sqrt(20), about 0.894, while
		// z at 0 and n at -1 are left out.
		HashMap<String, double[]> wordMap = vectors("x", x, "y", y, "top", v(1, 1), "a", v(2, 1),
				"b", v(1, 2), "c", v(3, 1), "z", v(1, -1), "n", v(-1, -1));

		// The empty string and the unknown word must be skipped without failing the call.
		Set<WordEntry> result = Word2Vec.distance(Arrays.asList("x", "", "y", "missing"), wordMap);

		List<String> words = new ArrayList<String>();
		double last = Double.MAX_VALUE;
		for (WordEntry e : result) {
			String[] s = (e + "").split(" ");
			words.add(s[0]);
			assertTrue(Double.parseDouble(s[1]) <= last);
			last = Double.parseDouble(s[1]);
		}
		assertEquals(Arrays.asList("a", "b", "c"), words);
		// a lies at angle atan(0.5) and the input direction at atan(1), so this is their cosine.
		assertEquals(Math.cos(Math.atan(1) - Math.atan(0.5)), result.iterator().next().score, 1e-12);
		assertSame(x, wordMap.get("x"));
		assertSame(y, wordMap.get("y"));
		assertArrayEquals(v(1, 0), x);
		assertArrayEquals(v(0, 1), y);

		assertTrue(Word2Vec.distance(Arrays.asList("missing"), wordMap).isEmpty());
	}

	//*  Two groups: threshold halfway between max and min, a term at it goes to the remainder *//
	@Test
	public void makeClusterSplitsInTwoAtTheThreshold() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("t0", "t1", "t2", "t3"));
		HashMap<String, Double> cosine = new HashMap<String, Double>();
		cosine.put("t0", 1.0);
		cosine.put("t1", 0.8);
		cosine.put("t2", 0.6);
		cosine.put("t3", 0.2);
		ArrayList<String> listBefore = new ArrayList<String>(list);
		HashMap<String, Double> cosineBefore = new HashMap<String, Double>(cosine);

		// Max 1.0 and min 0.2 give a threshold of 0.6, so t0 and t1 form group0, and t2, equal to
		// it, joins t3, listed in reverse. An empty vector map is enough for two groups.
		LinkedHashMap<String, ArrayList<String>> group = Word2Vec.Make_Cluster(2, list, new HashMap<String, double[]>(), cosine);

		assertEquals(Arrays.asList("group0", "group1"), new ArrayList<String>(group.keySet()));
		assertEquals(Arrays.asList("t0", "t1"), group.get("group0"));
		assertEquals(Arrays.asList("t3", "t2"), group.get("group1"));
		assertEquals(listBefore, list);
		assertEquals(cosineBefore, cosine);
	}

	//*  Three groups: the middle split measures against the remainder's first term, which is left out *//
	@Test
	public void makeClusterSplitsInThreeAgainstTheRemaindersFirstTerm() {
		ArrayList<String> list = new ArrayList<String>(Arrays.asList("t0", "t1", "t2", "t3", "t4", "t5"));
		HashMap<String, Double> cosine = new HashMap<String, Double>();
		double[] values = { 1.0, 0.9, 0.5, 0.4, 0.3, 0.2 };
		for (int i = 0; i < values.length; i++)
			cosine.put("t" + i, values[i]);
		HashMap<String, Double> cosineBefore = new HashMap<String, Double>(cosine);
		HashMap<String, double[]> wordMap = vectors("t5", v(1, 0), "t4", v(1, 0.1), "t3", v(0, 1), "t2", v(0.1, 1));

		// The 0.6 threshold puts t0 and t1 in group0; t4 lies near t5's vector (1,0) and forms
		// group1, t2 and t3 lie near (0,1) and form group2, and t5 is in no group.
		LinkedHashMap<String, ArrayList<String>> group = Word2Vec.Make_Cluster(3, list, wordMap, cosine);

		assertEquals(Arrays.asList("group0", "group1", "group2"), new ArrayList<String>(group.keySet()));
		assertEquals(Arrays.asList("t0", "t1"), group.get("group0"));
		assertEquals(Arrays.asList("t4"), group.get("group1"));
		assertEquals(Arrays.asList("t2", "t3"), group.get("group2"));
		assertEquals(cosineBefore, cosine);
	}

	//*  A split scores the cosine between group sums, or the mean of the three pairs *//
	@Test
	public void clusterValuesCompareGroupSums() {
		HashMap<String, double[]> wordMap = vectors("a", v(1, 0), "b", v(0, 1), "c", v(1, 0), "d", v(0, 1));
		LinkedHashMap<String, ArrayList<String>> two = new LinkedHashMap<String, ArrayList<String>>();
		two.put("group0", new ArrayList<String>(Arrays.asList("a", "b")));
		two.put("group1", new ArrayList<String>(Arrays.asList("c")));
		// a and b sum to (1,1), compared against c at (1,0), giving a cosine of 1/sqrt(2).
		assertEquals(Math.sqrt(0.5), Word2Vec.Cluster_2_Value(two, wordMap), 1e-12);

		LinkedHashMap<String, ArrayList<String>> three = new LinkedHashMap<String, ArrayList<String>>();
		three.put("group0", new ArrayList<String>(Arrays.asList("a")));
		three.put("group1", new ArrayList<String>(Arrays.asList("b")));
		three.put("group2", new ArrayList<String>(Arrays.asList("c", "d")));
		// Pairing a with b gives 0, and a and b each against the sum (1,1) give 1/sqrt(2),
		// averaged over the three pairs.
		assertEquals((0 + 2 * Math.sqrt(0.5)) / 3, Word2Vec.Cluster_3_Value(three, wordMap), 1e-12);
		// Summing group2 must not change c's own vector.
		assertArrayEquals(v(1, 0), wordMap.get("c"));
	}
}
