/*
 * Exercises a tree pattern matcher through JUnit tests. Each test builds labelled trees with Node
 * and addChild, adds their roots to a CodeBase, and hands that base to a ForestMatcher. A template
 * tree is then matched with findTemplateMatches, and the returned MatchResults are checked by size
 * and membership. The template is either built fresh or copied from a base tree, and it may carry
 * directives: Wildcard, MetaVariable, Optional, MatchSet, MatchSequence or MatchSuccession.
 * Children are keyed either by a StringProperty name or by a ListProperty name plus index, and
 * each list directive is told which list it governs through setListProperty before matching.
 */
package be.draralix.forestmatcher;

import be.draralix.forestmatcher.directives.MatchSequence;
import be.draralix.forestmatcher.directives.MatchSet;
import be.draralix.forestmatcher.directives.MatchSuccession;
import be.draralix.forestmatcher.directives.MetaVariable;
import be.draralix.forestmatcher.directives.Optional;
import be.draralix.forestmatcher.directives.Wildcard;
import be.draralix.forestmatcher.matching.MatchResults;
import be.draralix.forestmatcher.matching.PartialPositionProperties;
import be.draralix.forestmatcher.metamodel.MetaModelConverter;
import be.draralix.forestmatcher.metamodel.MetaModelData;
import be.draralix.forestmatcher.tree.ListProperty;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.StringProperty;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.junit.Assert;
import org.junit.Test;
import org.xml.sax.SAXException;

public class SmokeTest {

	@Test
	public void smoketest1() {
		Node<String> root = new Node<String>( "Root" );
		Node<String> a = new Node<String>( "A" );
		Node<String> b = new Node<String>( "B" );
		
		root.addChild( new StringProperty( "a" ), a );
		root.addChild( new StringProperty( "b" ), b );
		
		// The expected text puts "String --- Root" first. It then lists each property label
		// followed by a colon, with the child's own line under it, both indented two spaces, a
		// before b.
		Assert.assertEquals( root.toString(), "String --- Root\n  a:\n  String --- A\n  b:\n  String --- B\n" );
	}
	
	@Test
	public void smoketest2() {
		Node<String> root = new Node<String>( "Root" );
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// The indexed tree serves as its own template, so exactly one result, the root itself, is
		// expected.
		MatchResults<String> res = fm.findTemplateMatches( root );
		Assert.assertTrue( res.size() == 1 );
		Assert.assertTrue( res.contains( root ) );
	}
	
	@Test
	public void smoketest_metamodel() throws IOException  {
		// The path is relative, so the test only finds the XML when run from a working directory
		// that contains the resources folder.
		File javaFile = new File("resources/HelloWorld.xml");
   	    MetaModelConverter javaTreeConverter = new MetaModelConverter();
   	    
   	    try {
   	    	// A SAX or parser configuration failure during conversion is rethrown below as an
   	    	// AssertionError so that it fails the test, while an IOException leaves through the
   	    	// method's throws clause.
   	    	Node<MetaModelData> node = 
   	    			javaTreeConverter.convert(javaFile);
   	    	CodeBase<MetaModelData> base = new CodeBase<MetaModelData>();
   	    	base.add( node );
   	    	
   	    	// The template is navigated on the copy, down the path types[0], then name[0], then
   	    	// identifier, so the directive lands on the template tree rather than on the node held
   	    	// in base.
   	    	Node<MetaModelData> template = 
   	    			node.copy();
   	        Node<MetaModelData> td = 
   	        		template.getChild( new ListProperty( "types", 0 ) );
   	        Node<MetaModelData> name = 
   	        		td.getChild( new ListProperty( "name", 0 ) );
   	        Node<MetaModelData> id = 
   	        		name.getChild( new StringProperty( "identifier" ) );
   	        // Going by smoketest4, where a Wildcard root matches trees with different values, this
   	        // lets the identifier of the name node differ from the one in the file.
   	        id.addDirective( new Wildcard<MetaModelData>() );
   	    	ForestMatcher<MetaModelData> fm = new ForestMatcher<MetaModelData>( base );
   	    	// Only the name subtree is the template here, not the whole copy, and the assertion
   	    	// asks just for at least one result.
   	    	MatchResults<MetaModelData> res = fm.findTemplateMatches( name );
   	    	Assert.assertTrue( res.size() != 0 );
   	    	
   	    } catch (SAXException | ParserConfigurationException e) {
   	    	// Wrapping keeps the checked parser exceptions out of the method signature while still
   	    	// failing the test with the cause attached.
   	    	throw new AssertionError(e);
   	    }
	}
	
	@Test
	public void smoketest3() {
		Node<String> root = new Node<String>( "Root" );
		Node<String> root2 = new Node<String>( "Root2" );
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// Root2 differs from the only indexed node, Root, and the template carries no directive,
		// so no result is expected.
		MatchResults<String> res = fm.findTemplateMatches( root2 );
		Assert.assertTrue( res.size() == 0 );
	}
	
	@Test
	public void smoketest4() {
		Node<String> root = new Node<String>( "Root" );
		Node<String> root2 = new Node<String>( "Root2" );
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		base.add( root2 );
		
		Node<String> template = root.copy();
		// The Wildcard on the copied root is what lets both Root and Root2 match, giving exactly
		// two results even though their values differ.
		template.addDirective( new Wildcard<String>() );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( root ) );
		Assert.assertTrue( res.contains( root2 ) );
		Assert.assertTrue( res.size() == 2 );
	}
	
	@Test
	public void smoketest5() {
		Node<String> root = new Node<String>( "Root" );
		Node<String> child1 = new Node<String>( "Child1" );
		root.addChild( new StringProperty( "a" ), child1 );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		Node<String> root2 = new Node<String>( "Root2" );
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		base.add( root2 );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		// test that it matches itself
		MatchResults<String> res = fm.findTemplateMatches( root );
		Assert.assertTrue( res.contains( root ) );
		Assert.assertTrue( res.size() == 1 );
		// test that it matches a subtree
		res = fm.findTemplateMatches( child1 );
		Assert.assertTrue( res.contains( child1 ) );
		// child1 sits inside root, so results can be nested nodes and not only roots added to
		// base; a size of one means Child2, root and root2 are not reported for this template.
		Assert.assertTrue( res.size() == 1 );
	}
	
	@Test
	public void smoketest6() {
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		Node<String> root2 = new Node<String>( "Root2" );
		root2.addChild( new StringProperty( "a" ), new Node<String>( "Child3" ) );
		root2.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		base.add( root2 );
		// template
		Node<String> template = root.copy();
		// Under a, root holds Child1 and root2 holds Child3, while both hold Child2 under b.
		Node<String> child = template.getChild( new StringProperty( "a" ) );
		// With the metavariable on a, both roots are expected to match, so its value may differ
		// between trees while the undecorated b child must still equal Child2.
		child.addDirective( new MetaVariable<String>( "?v" ) );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( root ) );
		Assert.assertTrue( res.contains( root2 ) );
		Assert.assertTrue( res.size() == 2 );
	}
	
	@Test
	public void smoketest8() {
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		
		Node<String> root2 = new Node<String>( "Root2" );
		root2.addChild( new StringProperty( "a" ), new Node<String>( "Child3" ) );
		root2.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		
		// root3 is root2 plus an extra c child, so the base holds one tree with c and two without
		// it.
		Node<String> root3 = root2.copy();
		root3.addChild( new StringProperty( "c" ), new Node<String>( "Optional node" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		base.add( root2 );
		base.add( root3 );
		// template
		Node<String> template = root.copy();
		Node<String> a = template.getChild( new StringProperty( "a" ) );
		// The Wildcard frees the a child, so Child1 in root and Child3 in root2 and root3 need not
		// agree with the template's Child1.
		a.addDirective( new Wildcard<String>() );
		template.addChild( new StringProperty( "c" ), new Node<String>( "Optional node" ) );
		Node<String> child = template.getChild( new StringProperty( "c" ) );
		// Optional together with a metavariable on the c child covers both trees that lack c and
		// root3, which has it; the test expects root among the results and a total of four.
		child.addDirective( new Optional<String>() );
		child.addDirective( new MetaVariable<String>( "?v" ) );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( root ) );
		Assert.assertTrue( res.size() == 4 );
	}
	
	@Test
	public void smoketest9() {
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		root.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child3" ) );
		root.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		root.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child5" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		// test 1
		// template
	    Node<String> template = new Node<String>( "Root" );
	    // The tree's c list holds Child3, Child4 and Child5 at 0 to 2, while the template below
	    // names Child5 at index 1 and Child4 at index 0 and leaves out a.
	    MatchSet<String> dir = new MatchSet<String>();
	    dir.setListProperty( "c" );
	    template.addDirective( dir );
	    template.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child5" ) );
	    template.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
		MatchResults<String> res = fm.findTemplateMatches( template );
		// A match is expected, so under MatchSet the template indices do not fix positions, not
		// every c entry has to be named, and the a child may go unmentioned.
		Assert.assertTrue( res.contains( root ) );
		// test 2
		Node<String> template1 = new Node<String>( "Root" );
	    MatchSet<String> dir1 = new MatchSet<String>();
	    dir1.setListProperty( "c" );
	    template1.addDirective( dir1 );
	    // Child6 does not occur anywhere in root's c list, so this set template is expected to
	    // find nothing.
	    template1.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child6" ) );
	    template1.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
		MatchResults<String> res1 = fm.findTemplateMatches( template1 );
		Assert.assertTrue( res1.size() == 0 );
		// test 3
		Node<String> template2 = new Node<String>( "Root" );
	    MatchSet<String> dir2 = new MatchSet<String>();
	    dir2.setListProperty( "c" );
	    template2.addDirective( dir2 );
	    // Child5 is named twice but occurs once in the tree, and Child3 is not named; the expected
	    // empty result shows this set does not match.
	    template2.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child5" ) );
	    template2.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child5" ) );
	    template2.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child4" ) );
		MatchResults<String> res2 = fm.findTemplateMatches( template2 );
		Assert.assertTrue( res2.size() == 0 );
	}
	
	@Test
	public void match_set_nested() {
		CodeBase<String> base = new CodeBase<String>();
		Node<String> ast1 = new Node<String>( "Root" );
		Node<String> root = ast1;
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		Node<String> child = new Node<String>( "ChildX" );
		root.addChild( new ListProperty( "c", 0 ), child );
		child.addChild( new ListProperty( "x", 0 ), new Node<String>( "X" ) );
		child.addChild( new ListProperty( "x", 1 ), new Node<String>( "Y" ) );
		Node<String> child1 = new Node<String>( "ChildX" );
		root.addChild( new ListProperty( "c", 1 ), child1 );
		child1.addChild( new ListProperty( "x", 0 ), new Node<String>( "Z" ) );
		Node<String> ychild = new Node<String>( "Y" );
		child1.addChild( new ListProperty( "x", 1 ), ychild );
		ychild.addChild( new ListProperty( "y", 0), new Node<String>( "_" ) );
		Node<String> child2 = new Node<String>( "ChildX" );
		root.addChild( new ListProperty( "c", 2 ), child2 );
		child2.addChild( new ListProperty( "x", 0 ), new Node<String>( "Z" ) );
		child2.addChild( new ListProperty( "x", 1 ), new Node<String>( "X" ) );
		base.add( root );
		
		// ast2 and ast3 each have a single ChildX in c, while the template below asks for three
		// ChildX entries, and both are expected not to match.
		Node<String> ast2 = new Node<String>( "Root" );
		Node<String> root1 = ast2;
		Node<String> child3 = new Node<String>( "ChildX" );
		root1.addChild( new ListProperty( "c", 0 ), child3 );
		child3.addChild( new ListProperty( "x", 0 ), new Node<String>( "X" ) );
		child3.addChild( new ListProperty( "x", 1 ), new Node<String>( "Y" ) );
		base.add( root1 );
		Node<String> ast3 = new Node<String>( "Root" );
		Node<String> root2 = ast3;
		Node<String> child4 = new Node<String>( "ChildX" );
		root2.addChild( new ListProperty( "c", 0 ), child4 );
		child4.addChild( new ListProperty( "x", 0 ), new Node<String>( "Y" ) );
		child4.addChild( new ListProperty( "x", 1 ), new Node<String>( "X" ) );
		child4.addChild( new ListProperty( "x", 2 ), new Node<String>( "X" ) );
		base.add( root2 );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// template
		Node<String> template = new Node<String>( "Root" );
		MatchSet<String> dir = new MatchSet<String>();
		dir.setListProperty( "c" );
		template.addDirective( dir );
		Node<String> childx = new Node<String>( "ChildX" );
		template.addChild( new ListProperty( "c", 0), childx );
		MatchSet<String> mset = new MatchSet<String>();
		mset.setListProperty( "x" );
		childx.addDirective( mset );
		childx.addChild( new ListProperty( "x", 0 ), new Node<String>( "X" ) );
		Node<String> childx1 = new Node<String>( "ChildX" );
		template.addChild( new ListProperty( "c", 1 ), childx1 );
		MatchSet<String> mset1 = new MatchSet<String>();
		mset1.setListProperty( "x" );
		childx1.addDirective( mset1 );
		childx1.addChild( new ListProperty( "x", 0 ), new Node<String>( "X" ));
		Node<String> childx2 = new Node<String>( "ChildX" );
		template.addChild( new ListProperty( "c", 2 ), childx2);
		MatchSet<String> mset2 = new MatchSet<String>();
		mset2.setListProperty( "x" );
		childx2.addDirective( mset2 );
		childx2.addChild( new ListProperty( "x", 0 ), new Node<String>( "Y" ) );
	
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( ast1 ) );
		Assert.assertTrue( !res.contains( ast2 ) );
		Assert.assertTrue( !res.contains( ast3 ) );
	}
	
	@Test
	public void smoketest10() {
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		root.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child3" ) );
		root.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		root.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child5" ) );
		root.addChild( new ListProperty( "c", 3 ), new Node<String>( "Child6" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// test 1
		Node<String> template = new Node<String>( "Root" );
	    // The tree's c list is Child3, Child4, Child5, Child6 in index order.
	    MatchSequence<String> dir = new MatchSequence<String>();
	    dir.setListProperty( "c" );
	    template.addDirective( dir );
	    // Child4 then Child6 keeps the tree's order but skips Child5, and a match is expected, so
	    // MatchSequence accepts gaps between named entries.
	    template.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
	    template.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child6" ) );
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( root ) );
		
		// test 2
		Node<String> template1 = new Node<String>( "Root" );
	    MatchSequence<String> dir1 = new MatchSequence<String>();
	    dir1.setListProperty( "c" );
	    template1.addDirective( dir1 );
	    template1.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    Node<String> child4 = new Node<String>( "Child4" );
	    // Adding an x child that the tree's Child4 does not have is expected to make the whole
	    // template fail.
	    child4.addChild( new StringProperty("x"), new Node<String>( "ChildX" ) );
	    template1.addChild( new ListProperty( "c", 0 ), child4 );
	    template1.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child6" ) );
		MatchResults<String> res1 = fm.findTemplateMatches( template1 );
		Assert.assertTrue( res1.size() == 0 );
		
		// test 3
		Node<String> template2 = new Node<String>( "Root" );
	    MatchSequence<String> dir2 = new MatchSequence<String>();
	    dir2.setListProperty( "c" );
	    template2.addDirective( dir2 );
	    template2.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template2.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
	    // Child4 twice cannot be matched by the single Child4 in the list, so no result is
	    // expected.
	    template2.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		MatchResults<String> res2 = fm.findTemplateMatches( template2 );
		Assert.assertTrue( res2.size() == 0 );
		
		// test 4
		Node<String> template3 = new Node<String>( "Root" );
	    MatchSequence<String> dir3 = new MatchSequence<String>();
	    dir3.setListProperty( "c" );
	    template3.addDirective( dir3 );
	    template3.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    // Child6 then Child4 reverses the tree's order, and the expected empty result shows that
	    // MatchSequence keeps order.
	    template3.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child6" ) );
	    template3.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		MatchResults<String> res3 = fm.findTemplateMatches( template3 );
		Assert.assertTrue( res3.size() == 0 );
	}
	
	@Test
	public void smoketest_matchSuccession() {
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		root.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child3" ) );
		root.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		root.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child5" ) );
		root.addChild( new ListProperty( "c", 3 ), new Node<String>( "Child6" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// test 1
		Node<String> template = new Node<String>( "Root" );
	    // The c list holds Child3 to Child6 in order, and Child4, Child5, Child6 are adjacent
	    // entries at indices 1 to 3, which the first template is expected to match.
	    MatchSuccession<String> dir = new MatchSuccession<String>();
	    dir.setListProperty( "c" );
	    template.addDirective( dir );
	    template.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
	    template.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child5" ) );
	    template.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child6" ) );
		MatchResults<String> res = fm.findTemplateMatches( template );
		Assert.assertTrue( res.contains( root ) );
		
		// test 2 -- expect non-match
		Node<String> template1 = new Node<String>( "Root" );
	    MatchSuccession<String> dir1 = new MatchSuccession<String>();
	    dir1.setListProperty( "c" );
	    template1.addDirective( dir1 );
	    template1.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    Node<String> child4 = new Node<String>( "Child4" );
	    // As in smoketest10, an x child absent from the tree's Child4 is expected to spoil the
	    // match.
	    child4.addChild( new StringProperty("x"), new Node<String>( "ChildX" ) );
	    template1.addChild( new ListProperty( "c", 0 ), child4 );
	    template1.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child5" ) );
		MatchResults<String> res1 = fm.findTemplateMatches( template1 );
		Assert.assertTrue( res1.size() == 0 );
		
		// test 3 -- expect non-match
		Node<String> template2 = new Node<String>( "Root" );
	    MatchSuccession<String> dir2 = new MatchSuccession<String>();
	    dir2.setListProperty( "c" );
	    template2.addDirective( dir2 );
	    template2.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template2.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child4" ) );
	    // One tree Child4 cannot supply two adjacent Child4 entries.
	    template2.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		MatchResults<String> res2 = fm.findTemplateMatches( template2 );
		Assert.assertTrue( res2.size() == 0 );
		
		// test 4 -- expect non-match
		Node<String> template3 = new Node<String>( "Root" );
	    MatchSuccession<String> dir3 = new MatchSuccession<String>();
	    dir3.setListProperty( "c" );
	    template3.addDirective( dir3 );
	    template3.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template3.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child6" ) );
	    // Child7 does not exist in the tree, so the pair Child6, Child7 is expected to find
	    // nothing.
	    template3.addChild( new ListProperty( "c", 1), new Node<String>( "Child7" ) );
		MatchResults<String> res3 = fm.findTemplateMatches( template3 );
		Assert.assertTrue( res3.size() == 0 );
		
		// test 5 -- expect non-match
		Node<String> template4 = new Node<String>( "Root" );
	    MatchSuccession<String> dir4 = new MatchSuccession<String>();
	    dir4.setListProperty( "c" );
	    template4.addDirective( dir4 );
	    template4.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    template4.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child5" ) );
	    // Child5 followed by Child4 is adjacent in the tree but in reverse order, and no match is
	    // expected.
	    template4.addChild( new ListProperty( "c", 1), new Node<String>( "Child4" ) );
		MatchResults<String> res4 = fm.findTemplateMatches( template4 );
		Assert.assertTrue( res4.size() == 0 );
	}
	
	@Test
	public void smoketest11() {
		Node<String> root = new Node<String>( "Root" );
		// A occurs at indices 0 and 2 and C at 3, so either A can stand before C in the sequence.
		root.addChild( new ListProperty( "c", 0 ), new Node<String>( "A" ) );
		root.addChild( new ListProperty( "c", 1 ), new Node<String>( "B" ) );
		root.addChild( new ListProperty( "c", 2 ), new Node<String>( "A" ) );
		root.addChild( new ListProperty( "c", 3 ), new Node<String>( "C" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		// Only this test turns visited node tracking on, and the assertion below checks only the
		// match itself, not anything the tracking records.
		fm.setVisitedNodeTracking(true);
		
		Node<String> template = new Node<String>( "Root" );
	    MatchSequence<String> dir = new MatchSequence<String>();
	    dir.setListProperty( "c" );
	    template.addDirective( dir );
	    template.addChild( new ListProperty( "c", 0), new Node<String>( "A" ) );
	    template.addChild( new ListProperty( "c", 1), new Node<String>( "C" ) );
	    
		MatchResults<String> res = fm.findTemplateMatches(template);
		Assert.assertTrue( res.contains(root) );
	}
	
	@Test
	public void partialmatch1() {
		// Partial matching is a static setting shared by all matchers; it is set back to false at
		// the end of this test so that the other tests in the same JVM match fully.
		Config.PARTIAL_MATCHING = true;
		Node<String> root = new Node<String>( "Root" );
		root.addChild( new StringProperty( "a" ), new Node<String>( "Child1" ) );
		root.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
		root.addChild( new ListProperty( "c", 0 ), new Node<String>( "Child3" ) );
		root.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child4" ) );
		root.addChild( new ListProperty( "c", 2 ), new Node<String>( "Child5" ) );
		root.addChild( new ListProperty( "c", 3 ), new Node<String>( "Child6" ) );
		
		CodeBase<String> base = new CodeBase<String>();
		base.add( root );
		
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		
		// test 1
		Node<String> template = new Node<String>( "Root" );
	    MatchSequence<String> dir = new MatchSequence<String>();
	    dir.setListProperty( "c" );
	    template.addDirective( dir );
	    template.addChild( new StringProperty( "b" ), new Node<String>( "Child2" ) );
	    Node<String> child4 = new Node<String>( "Child4" );
	    child4.addChild( new StringProperty("x"), new Node<String>( "ChildX" ) );
	    // This is the template of smoketest10 test 2, where the extra x child under Child4 stops a
	    // full match.
	    template.addChild( new ListProperty( "c", 0 ), child4 );
	    template.addChild( new ListProperty( "c", 1 ), new Node<String>( "Child6" ) );
		MatchResults<String> res = fm.findTemplateMatches( template );
		// The full result is still expected to be empty with partial matching on; near misses are
		// reported separately through getPartialResults.
		Assert.assertTrue( res.size() == 0 );
		Map<Node<String>, PartialPositionProperties> pm = res.getPartialResults();

		// Each partial result is printed as the node and its mismatch count, with no assertion
		// made on either.
		for ( Node<String> key : pm.keySet() ) {
			System.out.println( key );
			PartialPositionProperties pmd = pm.get( key );
			System.out.println( pmd.mismatchCount() );
		}
		Config.PARTIAL_MATCHING = false;
	}
}
