/*
 * Loads word vectors from a text file into a shared map, finds up to 100 words nearest the summed
 * vectors of query words, and splits a similarity-ordered word list into groups by cosine
 * thresholds. Make_Cluster drives the grouping: the first split uses the caller's Cosine map, each
 * middle split recomputes cosines against the head of the remaining list through PutCosSim, and
 * the last group takes what is left. Cluster_2_Value and Cluster_3_Value score a grouping by the
 * cosine between summed group vectors. distance removes the query words from wordMap while it
 * scans, then puts the saved entries back.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class Word2Vec {

	//*  Read trained word vector *//
	public static void ReadTXT(String path, HashMap<String, double[]> wordMap) throws IOException {
		File file = new File(path);
		BufferedReader br = new BufferedReader(new FileReader(file));

		String str = null;
		/*  variable declaration */
		double vector = 0.0;
		String word = null;
		double[] vectors = null;
		int words;
		int size;

		try {

			// The header line holds the word count and then the vector size; every later line is a
			// word followed by that many numbers.
			str = br.readLine();
			String[] num = str.split(" ");		
			words = Integer.parseInt(num[0]); // words number
			size  = Integer.parseInt(num[1]); // vector size

			// Exactly the header's count of lines is read; a short file or bad number throws, the
			// exception is printed, and the words read so far stay in wordMap.
			for (int i =0; i < words; i++) {
				str = br.readLine();
				String[] temp = str.split(" ");
				word = temp[0];
				vectors = new double[size];

				// Tokens 1 to size are parsed and any further tokens are ignored.
				for (int j = 1; j < size+1; j++) {
					vector = Double.parseDouble(temp[j]);
					vectors[j-1] = vector;
				}
				wordMap.put(word,vectors);
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		br.close();
	}

	//*  put word in Cosine similarity HashMap *//
	public static void PutCosSim(HashMap<String, Double> Cosine, ArrayList<String> Term, HashMap<String, double[]> wordMap) {
		double cos_sim;
		for (int i =0; i < Term.size(); i++) {
			// The first term is the reference for every entry, so it maps to 1.0 itself when its
			// vector is nonzero; a term with no vector gives NaN.
			String str1 = Term.get(0);
			String str2 = Term.get(i);
			cos_sim = CosineSim(wordMap.get(str1),wordMap.get(str2));
			Cosine.put(str2, cos_sim);
		}
	}

	//*  Cluster first group *//
	public static ArrayList<String> Cluster_First_group(int cnt, HashMap<String, ArrayList<String>>group, ArrayList<String> Ordering_term, HashMap<String, Double> Cosine){

		double max = Cosine.get(Ordering_term.get(0));
		double min = Cosine.get(Ordering_term.get(Ordering_term.size()-1));
		// Ordering_term arrives sorted by descending Cosine, so this is the midpoint of the
		// highest and lowest values; with 1.0 and 0.2 the threshold is 0.6, and a word at exactly
		// 0.6 goes to the returned list.
		double Threshold = (max+min)/2;
		// These keys, group0 to group2, are the names Cluster_2_Value and Cluster_3_Value look up.
		String flag = "group"+cnt;
		ArrayList<String> Threshold_list = new ArrayList<String>();
		ArrayList<String> Threshold_false_list = new ArrayList<String>();

		for (int i = 0; i < Ordering_term.size(); i++) {
			if (Cosine.get(Ordering_term.get(i)) > Threshold) {
				Threshold_list.add(Ordering_term.get(i));
			} else Threshold_false_list.add(Ordering_term.get(i));
		}

		group.put(flag, Threshold_list);	
		// Reversing puts the least similar word first, so it becomes the reference when
		// Make_Cluster recomputes cosines for the next split.
		Collections.reverse(Threshold_false_list);
		return Threshold_false_list;
	}

	//*  Cluster middle group   *//
	public static ArrayList<String> Cluster_Middle_group(int cnt, HashMap<String, ArrayList<String>>group, ArrayList<String> Ordering_term, HashMap<String, Double> Cosine){

		// Index 0 is the reference term for this Cosine; it is left out of both the group and the
		// returned list, which both come back empty when it is the only entry.
		double max = Cosine.get(Ordering_term.get(Ordering_term.size() > 1 ? 1 : 0));
		// The list is ordered by the previous cosines, not by this map, so the threshold is the
		// midpoint of the second and last entries' values rather than a true maximum and minimum.
		double min = Cosine.get(Ordering_term.get(Ordering_term.size()-1));
		double Threshold =  (max+min)/2;

		String flag = "group"+cnt;
		ArrayList<String> Threshold_list = new ArrayList<String>();
		ArrayList<String> Threshold_false_list = new ArrayList<String>();

		for (int i = 1; i < Ordering_term.size(); i++) {
			if (Cosine.get(Ordering_term.get(i)) > Threshold) {
				Threshold_list.add(Ordering_term.get(i));
			} else Threshold_false_list.add(Ordering_term.get(i));
		}	

		group.put(flag, Threshold_list);
		Collections.reverse(Threshold_false_list);
		return Threshold_false_list;
	}

	//*  Cluster last group   *//
	public static void Cluster_Last(int cnt, HashMap<String, ArrayList<String>>group, ArrayList<String> Ordering_term, HashMap<String, Double> Cosine){

		// No threshold is applied here; every remaining word goes into the final group in its
		// current order.
		String flag = "group"+cnt;
		ArrayList<String> Last_list = new ArrayList<String>();	

		for (int i = 0; i < Ordering_term.size(); i++) {
			Last_list.add(Ordering_term.get(i));
		}	
		group.put(flag, Last_list);
	}

	//*  Calculating vector size   *//                              
	public static double VectorSize(double[] vector) {
		// Euclidean length: the square root of the sum of squared components.
		double vector_size = 0.0;
		for (int i = 0; i < vector.length; i++) {  
			vector_size += Math.pow(vector[i], 2);
		}
		vector_size = Math.sqrt(vector_size);
		return vector_size;
	}


	//*  Finding the words closest to the sum of the given words *//
	public static Set<WordEntry> distance(List<String> words, HashMap<String, double[]> wordMap) {

		int topNSize = 100;

		double[] center = null;
		HashMap temp = new HashMap();

		for (String word : words) {
			double[] value = wordMap.get(word);
			// Words with no vector add nothing, so the center is the sum of the vectors that
			// exist.
			center = Sum(center, value);
		}

		if (center == null) {
			return Collections.emptySet();
		}

		// The cap is computed before the query words are removed, so it counts them too.
		int resultSize = wordMap.size() < topNSize ? wordMap.size() : topNSize;
		TreeSet<WordEntry> result = new TreeSet<WordEntry>();

		// Query words are taken out so they cannot appear among their own neighbours; temp keeps
		// their entries to put back.
		for (int i=0; i<words.size(); i++){
			temp.put(words.get(i), wordMap.get(words.get(i)));
			wordMap.remove(words.get(i));
		}

		// Double.MIN_VALUE is the smallest positive double, so only words with a positive cosine
		// are ever added; a zero vector gives NaN, which fails this test too.
		double min_score = Double.MIN_VALUE;
		Iterator it = wordMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();  	
			double[] vector = (double[]) pairs.getValue();
			double vector_size = VectorSize(vector);

			double center_size = VectorSize(center);

			/* cosine similarity between center and vector */
			double dist = 0;
			for (int i = 0; i < vector.length; i++) {
				dist += center[i] * vector[i];
			}
			dist =  dist / (vector_size * center_size);

			if (dist > min_score) {
				result.add(new WordEntry((String) pairs.getKey(), dist));
				if (resultSize < result.size()) {
					result.pollLast();
				}
				// Once the set is full, only scores above that of the set's last entry are added.
				if (result.size() == resultSize) min_score = result.last().score;
			}
		}
		// Dropping the set's first entry means at most resultSize - 1 words are returned.
		result.pollFirst();
		wordMap.putAll(temp);

		return result;
	}

	//*  Function of summing value  *//
	public static double[] Sum (double[] center, double[] fs) {
		// The first non-null vector is copied and later vectors are added into that copy in place,
		// so the caller must use the returned array.
		if (center == null && fs == null) {
			return null;
		}

		if (fs == null) {
			return center;
		}

		if (center == null) {
			// copy so later additions do not change the stored word vector
			return fs.clone();
		}

		// The loop follows fs.length, so center must be at least as long; vectors from ReadTXT all
		// share one size.
		for (int i = 0; i < fs.length; i++) {
			center[i] += fs[i];
		}
		return center;
	}

	//*  Calculating inner product for cosine similarity  *//
	public static double inner_product (double[] vec1, double[] vec2) {
		double inner_product = 0.0;
		// Both vectors must share a length; vec2 shorter than vec1 throws.
		for (int i=0; i<vec1.length;i++){
			inner_product += vec1[i] * vec2[i];
		}
		return inner_product;
	}

	//*  Calculating Cosine Similarity *//
	public static double CosineSim (double[] vec1, double[] vec2) {
		// A zero or null vector, such as the sum of an empty group, makes this NaN.
		if (vec1 == null || vec2 == null) return Double.NaN;
		return inner_product(vec1, vec2) / (VectorSize(vec1) * VectorSize(vec2));
	}

	//*  Sorting Map keys by value, descending  *//
	public static List sortByValue(final Map map) {
		List<String> list = new ArrayList();
		list.addAll(map.keySet());

		// Values are compared through Comparable, so they must all be mutually comparable and
		// non-null; Double puts NaN above every number, so NaN keys come first after the reverse.
		Collections.sort(list,new Comparator() {
			public int compare(Object o1,Object o2) {
				Object v1 = map.get(o1);
				Object v2 = map.get(o2);

				return ((Comparable) v1).compareTo(v2);
			}

		});
		// Reversing the ascending sort gives descending order, and tied keys also come out
		// reversed.
		Collections.reverse(list); 
		return list;
	}

	public static LinkedHashMap<String, ArrayList<String>> Make_Cluster(int groups, ArrayList<String> input_list_real , HashMap<String, double[]> wordMap, HashMap<String, Double> Cosine_real ) {

		LinkedHashMap<String, ArrayList<String>> group = new LinkedHashMap<String, ArrayList<String>>();
		// These alias the caller's map and list; the first split only reads them, and middle
		// splits build a fresh Cosine map, so the caller's Cosine stays as it was.
		HashMap<String, Double> Cosine = Cosine_real;
		ArrayList<String> input_list = input_list_real;
		int cnt = 0;
		// With groups = 2 the first split gives group0 and its remainder becomes group1 at once;
		// with 3, a middle split against the new head forms group1 and what it leaves becomes
		// group2.
		while (true) {
			if (cnt == 0) {
				input_list = Word2Vec.Cluster_First_group(cnt, group, input_list, Cosine);
				cnt++;
			}
			if (cnt == groups-1) {
				Word2Vec.Cluster_Last(cnt, group, input_list, Cosine);
				return group;
			}
			if (cnt != 0 && cnt != groups-1) {
				Cosine = new HashMap<String, Double>();
				Word2Vec.PutCosSim(Cosine, input_list, wordMap);
				input_list = Word2Vec.Cluster_Middle_group(cnt, group, input_list, Cosine);
				cnt++;
			}
		}
	}


	/**
	 * Mean pairwise cosine between the summed vectors of group0, group1 and group2; NaN when a
	 * group has no word with a vector.
	 */
	public static double Cluster_3_Value(LinkedHashMap<String, ArrayList<String>> group, HashMap<String, double[]> wordMap) {
		double result = 0.0; 

		double[] vector_C1 = null;
		double[] vector_C2 = null;
		double[] vector_C3 = null;

		Iterator it_group = group.keySet().iterator();

		while (it_group.hasNext()) {
			String group_num = (String) it_group.next();
			for (int i=0; i < group.get(group_num).size(); i++) {
				String keyword = group.get(group_num).get(i);
				double[] keyword_vector = wordMap.get(keyword);
				// Only these three fixed key names are summed; any other key is ignored.
				if (group_num.equals("group0")) { 
					vector_C1 = Word2Vec.Sum(vector_C1, keyword_vector);
				}
				if (group_num.equals("group1")) { 
					vector_C2 = Word2Vec.Sum(vector_C2, keyword_vector);
				}
				if (group_num.equals("group2")) { 
					vector_C3 = Word2Vec.Sum(vector_C3, keyword_vector);
				}
			}		
		}

		double C12_Value = Word2Vec.CosineSim(vector_C1, vector_C2);
		double C13_Value = Word2Vec.CosineSim(vector_C1, vector_C3);
		double C23_Value = Word2Vec.CosineSim(vector_C2, vector_C3);
		result = (C12_Value + C13_Value + C23_Value ) / 3.0;
		return result;
	}

	/**
	 * Cosine between the summed vectors of group0 and group1; NaN when a group has no word with a
	 * vector.
	 */
	public static double Cluster_2_Value(LinkedHashMap<String, ArrayList<String>> group, HashMap<String, double[]> wordMap) {
		double[] vector_C1 = null;
		double[] vector_C2 = null;

		Iterator it_group = group.keySet().iterator();

		while (it_group.hasNext()) {
			String group_num = (String) it_group.next();
			for (int i=0; i < group.get(group_num).size(); i++) {
				String keyword = group.get(group_num).get(i);
				double[] keyword_vector = wordMap.get(keyword);
				if (group_num.equals("group0")) { 
					vector_C1 = Word2Vec.Sum(vector_C1, keyword_vector);
				}
				if (group_num.equals("group1")) { 
					vector_C2 = Word2Vec.Sum(vector_C2, keyword_vector);
				}
			}		
		}

		double C12_Value = Word2Vec.CosineSim(vector_C1, vector_C2);
		return C12_Value;
	}

}
