package be.draralix.forestmatcher.clustering.labeldistance;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;

/**
 * The patterns of a plain text file, one a line, each given by its labels separated by white
 * space. If reading fails, the stack trace is printed and no pattern is held.
 */
public class Database {
	
	private List<List<String>> patterns = new ArrayList<List<String>>();
	
	/**
	 * Blank lines are skipped and outer white space is trimmed, so a line "a   b " gives the
	 * labels a and b.
	 */
	public Database(String path) {
		try {
			for (String line : Files.readAllLines(Paths.get(path))) {
				if (!line.isBlank()) {
					patterns.add(Arrays.asList(line.trim().split("\\s+")));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One row per pattern and one column per distinct label, in order of first appearance: 1 where
	 * the pattern holds the label, else 0.
	 */
	public Array2DRowRealMatrix createMatrix() {
		// Columns are numbered as labels first appear. Patterns "a b" and "b c" give a=0, b=1, c=2
		// and the rows 1 1 0 and 0 1 1.
		Map<String, Integer> columns = new LinkedHashMap<String, Integer>();
		for (List<String> labels : patterns) {
			for (String label : labels) {
				columns.putIfAbsent(label, columns.size());
			}
		}
		// With no pattern, as after a failed read, this constructor throws, since it needs at
		// least one row and one column.
		Array2DRowRealMatrix matrix = new Array2DRowRealMatrix(patterns.size(), columns.size());
		for (int row = 0; row < patterns.size(); row++) {
			for (String label : patterns.get(row)) {
				// A label repeated in one line still gives 1.
				matrix.setEntry(row, columns.get(label), 1);
			}
		}
		return matrix;
	}
}
