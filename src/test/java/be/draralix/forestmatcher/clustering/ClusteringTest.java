/*
 * Checks pattern clustering end to end and piece by piece. It covers the command line run that
 * matches AST files against patterns and then clusters the patterns, and the matches file written
 * and read back. It also covers each clustering setting on small inputs, the graph and
 * maximal-clique classes next to MaxCliqueClustering, and the matrix a label Database builds from
 * a text file. The CLI tests pass a JSON config and read the clusters file back as sets of pattern
 * IDs, so neither the order of clusters nor the order inside one affects the assertions.
 */
package be.draralix.forestmatcher.clustering;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.ForestMatcher;
import be.draralix.forestmatcher.ForestMatcherCLI;
import be.draralix.forestmatcher.clustering.labeldistance.Database;
import be.draralix.forestmatcher.clustering.matchesdistance.MaxKMeansClustering;
import be.draralix.forestmatcher.clustering.maxcliques.MaxCliqueClustering;
import be.draralix.forestmatcher.clustering.maxcliques.MaxCliques;
import be.draralix.forestmatcher.clustering.maxcliques.UndirectedGraph;
import be.draralix.forestmatcher.clustering.patterndistance.PatternDistanceClusteringMaxClique;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.metamodel.MetaModelNode;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;

public class ClusteringTest {

	/**
	 * JUnit creates a fresh folder per test and deletes it afterwards; config, matches and output
	 * files all go there.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Set<Integer> ids( Integer... ids ) {
		return new HashSet<Integer>( Arrays.asList( ids ) );
	}

	// runs the CLI with a config holding the given clustering settings; gives the clusters written
	private Set<Set<Integer>> cli( String clustering, String... args ) throws Exception {
		// Each call writes a new config file, so one call's settings never carry over to the next.
		File config = tmp.newFile();
		// The fragment becomes the body of the "clustering" object, e.g. "\"type\": \"none\""
		// gives {"clustering": {"type": "none"}}.
		Files.writeString( config.toPath(), "{\"clustering\": {" + clustering + "}}" );
		List<String> all = new ArrayList<String>( Arrays.asList( args ) );
		// The config path is appended after the caller's arguments, so it is always the last
		// argument the CLI sees.
		all.add( config.getPath() );
		ForestMatcherCLI.main( all.toArray( new String[0] ) );
		// The caller's last argument, not the config, is the output path the clusters file is
		// named after.
		String out = args[args.length - 1];
		// Cuts the last four characters, the ".xml" extension, and appends "_clusters.xml":
		// ".../again.xml" gives ".../again_clusters.xml"; an output path without a four-character
		// extension would give a wrong name.
		File file = new File( out.substring( 0, out.length() - 4 ) + "_clusters.xml" );
		Set<Set<Integer>> clusters = new HashSet<Set<Integer>>();
		// Each child of the root element is one cluster, and each child of a cluster is a pattern
		// whose id attribute holds its number.
		for ( Element cluster : MetaModelConverter.elements( MetaModelConverter.parse( file ).getDocumentElement() ) ) {
			Set<Integer> members = new HashSet<Integer>();
			for ( Element pattern : MetaModelConverter.elements( cluster ) ) {
				members.add( Integer.valueOf( pattern.getAttribute( "id" ) ) );
			}
			// Two clusters with the same members would collapse into one entry here.
			clusters.add( members );
		}
		return clusters;
	}

	@Test
	public void cliMatchesAndClusters() throws Exception {
		// matches.xml is written by the full run and then read by every "-cluster" call below;
		// again.xml is their output, overwritten each time.
		String matches = new File( tmp.getRoot(), "matches.xml" ).getPath();
		String again = new File( tmp.getRoot(), "again.xml" ).getPath();
		Set<Set<Integer>> expected = new HashSet<Set<Integer>>( Arrays.asList( ids( 0, 2 ), ids( 1 ) ) );
		// With a 30 percent threshold, patterns 0 and 2 share enough matches to form one clique
		// while pattern 1 stays alone.
		String maxcliques = "\"type\": \"maxcliques\", \"common-percentage\": 30";
		Assert.assertEquals( expected, cli( maxcliques, "example/ast", "example/patterns.xml", matches ) );
		// cluster-only mode on the matches file gives the full run's clusters
		Assert.assertEquals( expected, cli( maxcliques, "-cluster", matches, again ) );
		// For k-means only the number of clusters is asserted, not which patterns fall together.
		Assert.assertEquals( 2, cli( "\"type\": \"kmeans-matches\", \"k\": 2", "-cluster", matches, again ).size() );
		// k reaches the pattern count with no cluster empty: that last result is kept
		Assert.assertEquals( 3, cli( "\"type\": \"max-kmeans-matches\"", "-cluster", matches, again ).size() );
		// The "none" type still writes a clusters file, but one with no cluster in it.
		Assert.assertTrue( cli( "\"type\": \"none\"", "-cluster", matches, again ).isEmpty() );
		File patternFile = new File( "pattern-file" );
		// The kmeans-ted run is expected to read this file from the working directory, one line
		// per pattern; its clusters number patterns from 1, so the equal lines "a b" become
		// patterns 1 and 2 and "c" pattern 3.
		Files.writeString( patternFile.toPath(), "a b\na b\nc\n" );
		try {
			Assert.assertEquals( new HashSet<Set<Integer>>( Arrays.asList( ids( 1, 2 ), ids( 3 ) ) ),
					cli( "\"type\": \"kmeans-ted\", \"k\": 2", "-cluster", matches, again ) );
		} finally {
			// The file lies outside the temporary folder, so the finally block removes it even
			// when the assertion fails.
			patternFile.delete();
		}
	}

	@Test
	public void matchesFileRoundTrip() throws Exception {
		MetaModelConverter converter = new MetaModelConverter();
		CodeBase<MetaModelData> base = converter.convertCodeBase( new File( "example/ast" ) );
		List<MatchResults<MetaModelData>> results = new ArrayList<MatchResults<MetaModelData>>();
		for ( MetaModelNode<MetaModelData> pattern : converter.convertPatterns( new File( "example/patterns.xml" ) ) ) {
			// One matcher run per pattern, added in pattern order, so a result's list index is its
			// pattern number.
			results.add( new ForestMatcher<MetaModelData>( base ).findTemplateMatches( pattern ) );
		}
		File file = tmp.newFile();
		converter.exportMatches( results, base, file );
		MatchResultsImporter importer = new MatchResultsImporter();
		// Match roots taken straight from the in-memory results serve as the reference for the
		// file import.
		Map<Integer, Set<MinimalMatch>> roots = importer.getMatchRoots( results, base );
		// Pattern 2 has four match roots and pattern 1 none, so the round trip covers both a
		// filled and an empty set.
		Assert.assertEquals( 4, roots.get( 2 ).size() );
		Assert.assertTrue( roots.get( 1 ).isEmpty() );
		// Reading the written file must give an equal map, empty sets included.
		Assert.assertEquals( roots, importer.importMatchRoots( file ) );
	}

	@Test
	public void maxCliqueThreshold() {
		// A TreeMap keeps pattern numbers in ascending order.
		Map<Integer, Set<MinimalMatch>> results = new TreeMap<Integer, Set<MinimalMatch>>();
		results.put( 0, new HashSet<MinimalMatch>( Arrays.asList( new MinimalMatch( "A", "1" ), new MinimalMatch( "A", "2" ) ) ) );
		// Pattern 0 has {A1, A2} and pattern 1 {A1, B1, B2}; only A1 is common.
		results.put( 1, new HashSet<MinimalMatch>( Arrays.asList( new MinimalMatch( "A", "1" ), new MinimalMatch( "B", "1" ),
				new MinimalMatch( "B", "2" ) ) ) );
		// one common match of the smaller set's two: 50 %
		Assert.assertEquals( Arrays.asList( ids( 0, 1 ) ), new ArrayList<Set<Integer>>( new MaxCliqueClustering( 50 ).clusterResults( results ) ) );
		// At 51 percent the same single common match of two falls short, so each pattern becomes
		// its own cluster.
		Assert.assertEquals( 2, new MaxCliqueClustering( 51 ).clusterResults( results ).size() );
	}

	@Test
	public void maxCliques() {
		UndirectedGraph<Integer> g = new UndirectedGraph<Integer>();
		for ( int i = 1; i <= 5; i++ ) {
			g.addNode( i );
			// Every node also gets an edge to itself; node 5, with no other edge, is expected as
			// the clique {5}.
			g.addEdge( i, i );
		}
		g.addEdge( 1, 2 );
		g.addEdge( 2, 3 );
		g.addEdge( 1, 3 );
		// 1-2, 2-3 and 1-3 form a triangle and 2-4 hangs off it; {2, 4} is a separate maximal
		// clique because 4 has no edge to 1 or 3.
		g.addEdge( 2, 4 );
		Set<Set<Integer>> cliques = new HashSet<Set<Integer>>( new MaxCliques<Integer>( g ).getAllMaximalCliques() );
		Assert.assertEquals( new HashSet<Set<Integer>>( Arrays.asList( ids( 1, 2, 3 ), ids( 2, 4 ), ids( 5 ) ) ), cliques );
	}

	@Test
	public void undirectedGraph() {
		UndirectedGraph<String> g = new UndirectedGraph<String>();
		Assert.assertTrue( g.addNode( "a" ) );
		// addNode reports whether the node was new, so a second add of "a" gives false.
		Assert.assertFalse( g.addNode( "a" ) );
		g.addNode( "b" );
		g.addNode( "c" );
		g.addEdge( "a", "b" );
		// Edges have no direction: added as a-b, found as b-a, and removed below as b-a.
		Assert.assertTrue( g.edgeExists( "b", "a" ) );
		// Only "c" has no edge at all.
		Assert.assertEquals( new HashSet<String>( Arrays.asList( "c" ) ), g.getAllUnconnectedNodes() );
		g.removeEdge( "b", "a" );
		Assert.assertFalse( g.edgeExists( "a", "b" ) );
		try {
			// An edge to an unknown node throws NoSuchElementException, and the node must not have
			// been added on the way.
			g.addEdge( "a", "z" );
			Assert.fail();
		} catch ( NoSuchElementException e ) {
			Assert.assertFalse( g.containsNode( "z" ) );
		}
	}

	@Test
	public void databaseMatrix() throws Exception {
		File file = tmp.newFile();
		// Line "a b" gives row {1, 1, 0}, the blank line gives no row, and "c a" gives {1, 0, 1}:
		// columns follow first appearance, a, b, c.
		Files.writeString( file.toPath(), "a b\n\nc a\n" );
		double[][] expected = { { 1, 1, 0 }, { 1, 0, 1 } };
		Assert.assertArrayEquals( expected, new Database( file.getPath() ).createMatrix().getData() );
	}

	@Test
	public void maxKMeansStopsAtAnEmptyCluster() {
		Map<Integer, Set<MinimalMatch>> results = new TreeMap<Integer, Set<MinimalMatch>>();
		results.put( 0, new HashSet<MinimalMatch>( Arrays.asList( new MinimalMatch( "A", "1" ) ) ) );
		results.put( 1, new HashSet<MinimalMatch>( Arrays.asList( new MinimalMatch( "A", "1" ) ) ) );
		// Pattern 2's match differs from the other two, so k = 2 gives {0, 1} and {2}.
		results.put( 2, new HashSet<MinimalMatch>( Arrays.asList( new MinimalMatch( "B", "1" ) ) ) );
		// k = 3 leaves a cluster empty, as two patterns have the same matches
		Assert.assertEquals( new HashSet<Set<Integer>>( Arrays.asList( ids( 0, 1 ), ids( 2 ) ) ),
				new HashSet<Set<Integer>>( new MaxKMeansClustering().clusterResults( results ) ) );
	}

	@Test
	public void patternDistanceMaxClique() throws Exception {
		List<MetaModelNode<MetaModelData>> patterns = new MetaModelConverter().convertPatterns( new File( "example/patterns.xml" ) );
		// A distance threshold of 1: patterns 0 and 1 fall within it and pattern 2 does not.
		PatternDistanceClusteringMaxClique clustering = new PatternDistanceClusteringMaxClique( 1 );
		// 0 and 1 differ in contents only; 2 lacks the identifier property and its leaf
		Assert.assertEquals( 2.0, clustering.createData( patterns ).getEntry( 0, 2 ), 0 );
		Assert.assertEquals( new HashSet<Set<Integer>>( Arrays.asList( ids( 0, 1 ), ids( 2 ) ) ),
				new HashSet<Set<Integer>>( clustering.clusterResults( patterns ) ) );
		// A threshold of 2 reaches the distance of 2 to pattern 2, so all three patterns end in
		// one cluster.
		Assert.assertEquals( 1, new PatternDistanceClusteringMaxClique( 2 ).clusterResults( patterns ).size() );
	}
}
