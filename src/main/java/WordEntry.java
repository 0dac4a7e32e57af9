public class WordEntry implements Comparable<WordEntry> {

	private String word;
	public double score;

	public WordEntry(String word, double score) {
		this.word = word;
		this.score = score;
	}

	//*  Highest score first; equal scores are ordered by word so both stay in a TreeSet *//
	public int compareTo(WordEntry o) {
		int cmp = Double.compare(o.score, this.score);
		if (cmp != 0) return cmp;
		return this.word.compareTo(o.word);
	}

	//*  The word, one space, then the score *//
	public String toString() {
		return word + " " + score;
	}
}
