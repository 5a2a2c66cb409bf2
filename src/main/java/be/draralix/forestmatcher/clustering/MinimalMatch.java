package be.draralix.forestmatcher.clustering;

import java.util.Objects;

/**
 * One match reduced to the path of its file and the ID of its root node.
 */
public class MinimalMatch {
	private String path;
	private String id;
	
	public MinimalMatch(String path, String id) {
		this.path = path;
		this.id = id;
	}
	
	public String getPath() {
		return path;
	}
	
	/**
	 * Compared by value, nulls included, so a match read back from a file equals the one built
	 * from the search that wrote it.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MinimalMatch)) {
			return false;
		}
		MinimalMatch other = (MinimalMatch)o;
		return Objects.equals(path, other.path) && Objects.equals(id, other.id);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(path, id);
	}
}
