import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.jupiter.api.Test;

public class ClusteringTest {

	static final List<Set<String>> TOPICS = Arrays.asList(
			new HashSet<>(Arrays.asList("apple banana mango grape peach cherry plum pear".split(" "))),
			new HashSet<>(Arrays.asList("cat dog goat tiger horse sheep cow lion".split(" "))),
			new HashSet<>(Arrays.asList("car bus truck train bicycle taxi tram van boat ship plane scooter".split(" "))));

	//*  Two keywords on the sample file give three groups, one a topic, ranked and capped at 10 *//
	@Test
	public void clustersKeywordsIntoTopicGroups() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			Clustering.main(new String[] { "apple cat", "src/test/resources/vectors.txt" });
		} finally {
			System.setOut(old);
		}

		JSONArray groups = (JSONArray) new JSONParser().parse(out.toString("UTF-8"));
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
			assertTrue(topicsSeen.add(topic), "a topic is split over two groups");
		}
		// The vehicle group has 11 candidates here, so the cap of 10 is reached.
		assertEquals(1, capped);
	}
}
