package be.draralix.forestmatcher.metamodel;

import java.util.Objects;

/**
 * Data of one AST node: its type, its contents (null for inner nodes) and its ID (null when the
 * file gives none). Equality rests on type and contents only, since pattern nodes carry no IDs.
 */
public class MetaModelData {
	private String type;
	private String contents;
	private String id;
	
	public MetaModelData(String type, String contents, String id) {
		this.type = type;
		this.contents = contents;
		this.id = id;
	}
	
	public String getType() {
		return type;
	}
	
	public String getContents() {
		return contents;
	}
	
	public String getID() {
		return id;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MetaModelData)) {
			return false;
		}
		MetaModelData other = (MetaModelData)o;
		// The type is dereferenced directly, so equals on an instance with a null type throws;
		// contents may be null on either side.
		return type.equals(other.type) && Objects.equals(contents, other.contents);
	}
	
	@Override
	public int hashCode() {
		// Uses exactly the fields equals compares, so two nodes that differ only in ID hash alike.
		return Objects.hash(type, contents);
	}
}
