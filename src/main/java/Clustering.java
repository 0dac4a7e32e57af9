import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class Clustering {

	public static void main(String[] args) throws IOException {

		/*  input data hashmap setting*/
		HashMap wordMap = new HashMap();

		/* variable declaration */
		ArrayList Term = new ArrayList();
		HashMap Cosine = new HashMap();
		HashMap FirstCosine = new HashMap();

		/*  load word vector data      */
		String wordPath = args[1];
		Word2Vec.ReadTXT(wordPath, wordMap);

		/*  split keywords with space and put in list */
		ArrayList list = new ArrayList();
		// Keywords are split on single spaces; doubled spaces give empty keywords, which have no
		// vector and are skipped when the center is summed.
		for (int i = 0; i < args[0].split(" ").length; i++)
			list.add(args[0].split(" ")[i]);

		/*  find the words closest to the input keywords and keep their similarity */
		Collection c = Word2Vec.distance(list, wordMap);
		for (Iterator it = c.iterator(); it.hasNext();) {
			// The string form of each entry is read as the word, a space, then its cosine with the
			// sum of the input keywords.
			String str = it.next() + "";
			Term.add(str.split(" ")[0]);
			FirstCosine.put(str.split(" ")[0], Double.parseDouble(str.split(" ")[1]));
		}

		// No keyword has a vector, so no word is found and no group is written.
		if (Term.isEmpty()) {
			System.out.println(new JSONArray());
			return;
		}

		/* cosine similarity of each found word with the first one */
		Word2Vec.PutCosSim(Cosine, Term, wordMap);

		/* ordering keywords by cosine similarity with the first */
		ArrayList Ordering_term = new ArrayList();
		// Ordering_term runs from highest to lowest cosine with Term's first word, which
		// Cluster_First_group relies on for its max and min.
		Iterator it_cos_key = Word2Vec.sortByValue(Cosine).iterator();
		while (it_cos_key.hasNext()) {
			String str = (String) it_cos_key.next();
			Ordering_term.add(str);
		}

		//*  Make Cluster *//
		LinkedHashMap group = new LinkedHashMap();
		LinkedHashMap group_3 = new LinkedHashMap();
		LinkedHashMap group_2 = new LinkedHashMap();
		LinkedHashMap Ordering_group = new LinkedHashMap();
		ArrayList input_list = new ArrayList();
		// This aliases Ordering_term; Make_Cluster builds new lists and maps instead of changing
		// its inputs, so both calls below start from the same order.
		input_list = Ordering_term;

		group_3 = Word2Vec.Make_Cluster(3, input_list, wordMap, Cosine);
		group_2 = Word2Vec.Make_Cluster(2, input_list, wordMap, Cosine);

		double group_3_Value = Word2Vec.Cluster_3_Value(group_3, wordMap);
		double group_2_Value = Word2Vec.Cluster_2_Value(group_2, wordMap);

		Iterator it_group;
		// A lower mean cosine between group sums means more distinct groups; on a tie, or when a
		// three-group split has an empty group (NaN), the two-group split is kept.
		if (group_3_Value < group_2_Value) {
			group = group_3;
			it_group = group.keySet().iterator();
		} else {
			group = group_2;
			it_group = group.keySet().iterator();
		}

		//*  Sorting cosine similarity with first keyword in each group *//
		while (it_group.hasNext()) {
			String group_num = (String) it_group.next();
			HashMap obj = new HashMap();
			LinkedHashMap temp = new LinkedHashMap();
			for (int i = 0; i < ((ArrayList) group.get(group_num)).size(); i++) {
				String keyword = (String) ((ArrayList) group.get(group_num)).get(i);
				// Members are ranked by similarity to the input keywords, not by the cosine used
				// for grouping.
				obj.put(keyword, FirstCosine.get(keyword));
			}
			Iterator it_obj = Word2Vec.sortByValue(obj).iterator();
			while (it_obj.hasNext()) {
				String it_key = (String) it_obj.next();
				temp.put(it_key, obj.get(it_key));
			}
			Ordering_group.put(group_num, temp);
		}
		

		JSONArray jsonArr = new JSONArray();
		
		Iterator it_group2 = Ordering_group.keySet().iterator();
		while (it_group2.hasNext()) { 
			String group_num = (String) it_group2.next();	
			JSONArray jsonEle = new JSONArray();
			
			
			Iterator it_order_keyword = ((LinkedHashMap)Ordering_group.get(group_num)).keySet().iterator();
			int top_num = 1;			
			for(int i=0; i<((LinkedHashMap)Ordering_group.get(group_num)).size(); i++){
				// At most 10 keywords per group are written.
				if (top_num > 10) break;

				JSONObject jsonobj = new JSONObject();				
				String keyword = (String)it_order_keyword.next();
				jsonobj.put( "keyword",keyword);
				jsonobj.put( "similarity",((LinkedHashMap)Ordering_group.get(group_num)).get(keyword));
				top_num++;
				jsonEle.add(jsonobj);
			}
			jsonArr.add(jsonEle);
		}

			System.out.println(jsonArr);
	}
}
