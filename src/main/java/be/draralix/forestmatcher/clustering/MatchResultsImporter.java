/*
 * Both methods give the same shape, a TreeMap from pattern id to the set of that pattern's
 * matches, each reduced to a file path and a root node ID, so clustering can start from a live
 * search or from a saved file. getMatchRoots numbers patterns by their list index, the same
 * numbering that MetaModelConverter.exportMatches writes as the id attribute. importMatchRoots
 * reads those ids back.
 */
package be.draralix.forestmatcher.clustering;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.tree.Node;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Gives the match roots of each pattern, keyed by the pattern id, from the results of a search or
 * from a matches file that a search wrote.
 */
public class MatchResultsImporter {
	
	public Map<Integer, Set<MinimalMatch>> getMatchRoots(List<MatchResults<MetaModelData>> resultsList, CodeBase<MetaModelData> base) {
		Map<Integer, Set<MinimalMatch>> matchRoots = new TreeMap<Integer, Set<MinimalMatch>>();
		for (int i = 0; i < resultsList.size(); i++) {
			Set<MinimalMatch> matches = new HashSet<MinimalMatch>();
			for (Node<MetaModelData> root : resultsList.get(i).getMatchRoots()) {
				// The HashSet drops a second root with the same path and ID.
				matches.add(new MinimalMatch(base.getPath(root), root.getData().getID()));
			}
			matchRoots.put(i, matches);
		}
		return matchRoots;
	}
	
	public Map<Integer, Set<MinimalMatch>> importMatchRoots(File file) throws IOException, SAXException, ParserConfigurationException {
		Map<Integer, Set<MinimalMatch>> matchRoots = new TreeMap<Integer, Set<MinimalMatch>>();
		for (Element pattern : MetaModelConverter.elements(MetaModelConverter.parse(file).getDocumentElement())) {
			Set<MinimalMatch> matches = new HashSet<MinimalMatch>();
			for (Element match : MetaModelConverter.elements(pattern)) {
				// Other child elements of a pattern, such as the template text that exportMatches
				// can write, are skipped.
				if (match.getTagName().equals("match")) {
					// A missing attribute gives a null field. MinimalMatch compares with
					// Objects.equals, so two such matches with equal other fields count as one.
					matches.add(new MinimalMatch(MetaModelConverter.attribute(match, "file"), MetaModelConverter.attribute(match, "root")));
				}
			}
			// An id that is missing or not a number makes Integer.valueOf throw
			// NumberFormatException. A repeated id replaces the earlier set.
			matchRoots.put(Integer.valueOf(pattern.getAttribute("id")), matches);
		}
		return matchRoots;
	}
}
