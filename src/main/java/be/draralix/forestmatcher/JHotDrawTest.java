/*
 * Runs the tree-matching pipeline from start to end. MetaModelConverter turns a directory of AST
 * files into a CodeBase and a patterns XML file into a list of pattern trees. One ForestMatcher
 * built over that base then matches each pattern in turn. The per-pattern results are kept in
 * pattern order and exported to an XML file together with the base and patterns. A separate method
 * checks MaxCliques on a small hand-built graph.
 */
package be.draralix.forestmatcher;

import be.draralix.forestmatcher.clustering.maxcliques.MaxCliques;
import be.draralix.forestmatcher.clustering.maxcliques.UndirectedGraph;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class JHotDrawTest {
	public static void main(String[] args) throws IOException, SAXException, ParserConfigurationException {
		// Only the COBOL run executes; the other entry points run only if they are called here
		// instead.
		test_cobol();
	}
	
	public static void cliqueTest() {
		UndirectedGraph<Integer> g = new UndirectedGraph<Integer>();
		g.addNode(1);
		g.addNode(2);
		g.addNode(3);
		g.addNode(4);
		g.addEdge(1, 2); // 1, 2
		g.addEdge(2, 3); // 2, 3
		g.addEdge(1, 3); // 1, 3; 1, 2, 3
		g.addEdge(2, 4); // 2, 4;
		
		// In this graph the maximal cliques are {1, 2, 3} and {2, 4}; node 4 is in no triangle
		// because its only edge goes to 2.
		MaxCliques<Integer> mc = new MaxCliques<Integer>(g);
		System.out.println(mc.getAllMaximalCliques());
	}
	
	public static void test_cobol() throws IOException, SAXException, ParserConfigurationException {
		MetaModelConverter converter = new MetaModelConverter();
		// The code base must be built before the matcher, because ForestMatcher takes it in its
		// constructor.
		CodeBase<MetaModelData> base = converter.convertCodeBase(new File("/Users/jdoe/Desktop/cobol85"));
		System.out.println("Parsed " + base.getSize() + " AST files.");
		
		List<MetaModelNode<MetaModelData>> patterns = converter.convertPatterns(new File("/Users/jdoe/Desktop/patterns_new.xml"));
		System.out.println("Parsed " + patterns.size() + " patterns.");
		
		// One matcher is built over the whole base and reused for every pattern, rather than
		// rebuilt per pattern.
		ForestMatcher<MetaModelData> fm = new ForestMatcher<MetaModelData>(base);
		// Visited-node tracking is switched on here and in test_complete, but not in test_subset.
		fm.setVisitedNodeTracking(true);
		
		long time = System.currentTimeMillis();
		// Results are appended in the same order as the patterns, so entry k of this list belongs
		// to pattern k; exportMatches is given both lists and depends on that pairing.
		List<MatchResults<MetaModelData> >resultsList = new ArrayList<MatchResults<MetaModelData>>();
		for (MetaModelNode<MetaModelData> p : patterns) {
			MatchResults<MetaModelData> matches = fm.findTemplateMatches(p);
			resultsList.add(matches);
		}
		// Integer division of milliseconds drops the fraction, so 2999 ms prints as 2 seconds and
		// any run under 1000 ms prints 0.
		System.out.println("Finished matching patterns in " + (System.currentTimeMillis() - time)/1000 + " seconds.");
		
		// The counter starts at 1, so each printed number is the 1-based position of the pattern
		// whose match count follows.
		Integer i = 1;
		for (MatchResults<MetaModelData> result : resultsList) {
			System.out.println(i.toString() + " --- " + result.size());
			i++;
		}
		
		// The export gets the base and patterns as well as the results, so matches can be written
		// alongside the code and pattern they relate to.
		converter.exportMatches(resultsList, base, patterns, new File("/Users/jdoe/Desktop/matches.xml"));
		System.out.println("Matches exported");
	}
	
	/**
	 * Compare AST/pattern matching techniques on a complete code base with all patterns.
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public static void test_complete() throws IOException, SAXException, ParserConfigurationException {
		// Same pipeline as test_cobol on a Java AST directory; the patterns and output paths are
		// relative, so they resolve against the working directory.
		MetaModelConverter converter = new MetaModelConverter();
		CodeBase<MetaModelData> base = converter.convertCodeBase(new File("/Users/jdoe/Documents/Github/DraraLix/fret_java/data/java_AST/jhotdraw"));
		System.out.println("Parsed " + base.getSize() + " AST files.");
		
		List<MetaModelNode<MetaModelData>> patterns = converter.convertPatterns(new File("resources/hotdraw_complete/patterns.xml"));
		System.out.println("Parsed " + patterns.size() + " patterns.");
		
		ForestMatcher<MetaModelData> fm = new ForestMatcher<MetaModelData>(base);
		fm.setVisitedNodeTracking(true);
		
		long time = System.currentTimeMillis();
		List<MatchResults<MetaModelData> >resultsList = new ArrayList<MatchResults<MetaModelData>>();
		for (MetaModelNode<MetaModelData> p : patterns) {
			MatchResults<MetaModelData> matches = fm.findTemplateMatches(p);
			resultsList.add(matches);
		}
		System.out.println("Finished matching patterns in " + (System.currentTimeMillis() - time)/1000 + " seconds.");
		
		Integer i = 1;
		for (MatchResults<MetaModelData> result : resultsList) {
			System.out.println(i.toString() + " --- " + result.size());
			i++;
		}
		
		converter.exportMatches(resultsList, base, patterns, new File("resources/hotdraw_complete/matches.xml"));
		System.out.println("Matches exported to `resources/hotdraw_complete/matches.xml`.");
	}
	
	/**
	 * Requires the *patterns.xml* file to contain the exact same list of patterns 
	 * as the list of code templates.
	 * 
	 * @throws IOException 
	 * @throws SAXException 
	 * @throws ParserConfigurationException 
	 */
	public static void test_subset() throws IOException, SAXException, ParserConfigurationException {
		// Unlike the other two runs, this one leaves visited-node tracking off and skips the
		// per-pattern count printout.
		MetaModelConverter converter = new MetaModelConverter();
		CodeBase<MetaModelData> base = converter.convertCodeBase(new File("resources/hotdraw/ASTs"));
		System.out.println("Parsed " + base.getSize() + " AST files.");
		
		List<MetaModelNode<MetaModelData>> patterns = converter.convertPatterns(new File("resources/hotdraw/patterns.xml"));
		System.out.println("Parsed " + patterns.size() + " patterns.");
		
		ForestMatcher<MetaModelData> fm = new ForestMatcher<MetaModelData>(base);
		
		long time = System.currentTimeMillis();
		List<MatchResults<MetaModelData> >resultsList = new ArrayList<MatchResults<MetaModelData>>();
		for (MetaModelNode<MetaModelData> p : patterns) {
			MatchResults<MetaModelData> matches = fm.findTemplateMatches(p);
			resultsList.add(matches);
		}
		System.out.println("Finished matching patterns in " + (System.currentTimeMillis() - time)/1000 + " seconds.");
		
		converter.exportMatches(resultsList, base, patterns, new File("resources/hotdraw/matches.xml"));
		System.out.println("Matches exported to `resources/hotdraw/matches.xml`.");
	}
}
