/*
 * Checks MetaModelConverter on files: it reads an AST XML file into a Node tree of MetaModelData,
 * reads the pattern file in order, and writes matches and clusters to XML. The AST test walks
 * HelloWorld.xml through list children addressed by ListProperty and leaf values addressed by
 * StringProperty. The export test matches the first example pattern with visited-node tracking on
 * and looks for literal substrings in the written XML.
 */
package be.draralix.forestmatcher.metamodel;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.ForestMatcher;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.tree.ListProperty;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.StringProperty;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MetaModelTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void convertsAnAstFile() throws Exception {
		Node<MetaModelData> root = new MetaModelConverter().convert( new File( "resources/HelloWorld.xml" ) );
		Assert.assertEquals( "CompilationUnit", root.getType() );
		Assert.assertEquals( "1", root.getData().getID() );
		// Child lists are reached by name and index, here the first entry of "types".
		Node<MetaModelData> type = root.getChild( new ListProperty( "types", 0 ) );
		Node<MetaModelData> method = type.getChild( new ListProperty( "bodyDeclarations", 0 ) );
		Assert.assertEquals( "4", method.getData().getID() );
		Node<MetaModelData> name = type.getChild( new ListProperty( "name", 0 ) );
		Node<MetaModelData> id = name.getChild( new StringProperty( "identifier" ) );
		// MetaModelData equality ignores the ID, so the ID is checked as null separately below.
		Assert.assertEquals( new MetaModelData( "identifier", "HelloWorld", null ), id.getData() );
		Assert.assertNull( id.getData().getID() );
		Assert.assertTrue( id.getChildren().isEmpty() );
		Assert.assertNull( name.getData().getContents() );
		// An inner node has null contents and reports no data.
		Assert.assertFalse( name.hasData() );
	}

	@Test
	public void readsPatternsInOrder() throws Exception {
		List<MetaModelNode<MetaModelData>> patterns = new MetaModelConverter().convertPatterns( new File( "example/patterns.xml" ) );
		Assert.assertEquals( 3, patterns.size() );
		// Only the first two patterns' method names are compared; the third pattern has no
		// identifier leaf.
		Assert.assertEquals( Arrays.asList( "draw", "erase" ), Arrays.asList( identifier( patterns.get( 0 ) ), identifier( patterns.get( 1 ) ) ) );
	}

	private static String identifier( Node<MetaModelData> method ) {
		// A method's name sits in list "name" at index 0, its text in the identifier leaf's
		// contents.
		return method.getChild( new ListProperty( "name", 0 ) ).getChild( new StringProperty( "identifier" ) ).getData().getContents();
	}

	@Test
	public void writesMatchesAndClusters() throws Exception {
		MetaModelConverter converter = new MetaModelConverter();
		CodeBase<MetaModelData> base = converter.convertCodeBase( new File( "example/ast" ) );
		// Only the first pattern, "draw", is matched and exported.
		List<MetaModelNode<MetaModelData>> patterns = converter.convertPatterns( new File( "example/patterns.xml" ) ).subList( 0, 1 );
		ForestMatcher<MetaModelData> fm = new ForestMatcher<MetaModelData>( base );
		// Tracking is on so that visited nodes are written into the matches file.
		fm.setVisitedNodeTracking( true );
		List<MatchResults<MetaModelData>> results = Arrays.asList( fm.findTemplateMatches( patterns.get( 0 ) ) );
		File file = tmp.newFile();
		converter.exportMatches( results, base, patterns, file );
		String xml = Files.readString( file.toPath() );
		// A match records its file path and the ID of its root node; Main.xml has no match for
		// this pattern and is not mentioned.
		Assert.assertTrue( xml, xml.contains( "<match file=\"example/ast/Circle.xml\" root=\"4\">" ) );
		Assert.assertTrue( xml, xml.contains( "<match file=\"example/ast/Square.xml\" root=\"4\">" ) );
		Assert.assertFalse( xml, xml.contains( "Main.xml" ) );
		// Visited nodes are written by their ID.
		Assert.assertTrue( xml, xml.contains( "<visited id=\"5\"/>" ) );
		// The pattern itself is written as text, including its identifier leaf with contents draw.
		Assert.assertTrue( xml, xml.contains( "identifier: identifier - draw" ) );
		// Passing null clusters overwrites the file with an empty clusters element.
		converter.exportClusters( null, file );
		Assert.assertTrue( Files.readString( file.toPath() ).contains( "<clusters/>" ) );
	}
}
