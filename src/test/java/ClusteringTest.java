/*
 * Runs the clustering program end to end by calling its main method with a keyword string and a
 * vector file path. It captures what main prints and parses that as a JSON array of groups, each a
 * JSON array of objects holding a keyword and a similarity. The first test checks the groups
 * against three fixed topic word sets. The second writes a tiny vector file into a temporary
 * directory to pin down exact group contents and an empty result for an unknown keyword.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ClusteringTest {

	/**
	 * Topic word sets; a result keyword found in none of them is not checked for topic.
	 */
	static final List<Set<String>> TOPICS = Arrays.asList(
			new HashSet<>(Arrays.asList("apple banana mango grape peach cherry plum pear".split(" "))),
			new HashSet<>(Arrays.asList("cat dog goat tiger horse sheep cow lion".split(" "))),
			new HashSet<>(Arrays.asList("car bus truck train bicycle taxi tram van boat ship plane scooter".split(" "))));

	static JSONArray run(String keywords, String path) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Standard output is swapped only around main and restored in the finally block even when
		// main throws; autoflush makes each println reach the buffer.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Clustering.main(new String[] { keywords, path });
		} finally {
			System.setOut(old);
		}
		// All captured output must parse as a single JSON array, so any other printed text fails
		// the test.
		return (JSONArray) new JSONParser().parse(out.toString("UTF-8"));
	}

	//*  Two keywords on the sample file give three groups, one a topic, ranked and capped at 10 *//
	@Test
	public void clustersKeywordsIntoTopicGroups() throws Exception {
		JSONArray groups = run("apple cat", "src/test/resources/vectors.txt");
		assertEquals(3, groups.size());
		Set<Set<String>> topicsSeen = new HashSet<>();
		int capped = 0;
		for (Object g : groups) {
			JSONArray group = (JSONArray) g;
			assertFalse(group.isEmpty());
			assertTrue(group.size() <= 10);
			if (group.size() == 10) capped++;
			Set<String> topic = null;
			double last = Double.MAX_VALUE;
			for (Object e : group) {
				String keyword = (String) ((JSONObject) e).get("keyword");
				double similarity = (Double) ((JSONObject) e).get("similarity");
				assertTrue(similarity <= last, "similarities descend");
				last = similarity;
				assertNotEquals("apple", keyword);
				assertNotEquals("cat", keyword);
				for (Set<String> t : TOPICS)
					if (t.contains(keyword)) {
						if (topic == null) topic = t;
						assertSame(topic, t, keyword + " is in a group of another topic");
					}
			}
			// add returns false for a topic already seen; a group with no topic word records null,
			// so two such groups also fail.
			assertTrue(topicsSeen.add(topic), "a topic is split over two groups");
		}
		// The vehicle group has 11 candidates here, so the cap of 10 is reached.
		assertEquals(1, capped);
	}

	//*  One word left for the second and third groups gives two groups; no known keyword gives none *//
	@Test
	public void keepsTwoGroupsWhenThreeCannotBeFilledAndPrintsNoneForUnknownKeywords(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("v.txt");
		// The header declares 5 words of 2 dimensions; k, a, b and c point near the first axis and
		// d near the second, and a is expected in no group.
		Files.write(file, "5 2\nk 1 0\na 1 0.1\nb 1 0.2\nc 1 0.3\nd 0.1 1\n".getBytes("UTF-8"));

		List<List<Object>> words = new ArrayList<>();
		for (Object g : run("k", file.toString())) {
			List<Object> group = new ArrayList<>();
			for (Object e : (JSONArray) g)
				group.add(((JSONObject) e).get("keyword"));
			words.add(group);
		}
		assertEquals(Arrays.asList(Arrays.asList("b", "c"), Arrays.asList("d")), words);
		assertTrue(run("missing", file.toString()).isEmpty());
	}
}
