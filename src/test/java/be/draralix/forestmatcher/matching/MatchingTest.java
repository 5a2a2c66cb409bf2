/*
 * Checks ForestMatcher on small trees with String labels built in the test. It covers each
 * directive (Wildcard with If, Equals, ChildStar, Optional in a MatchSequence, MetaVariable in a
 * MatchSet), list lookup by value, visited-node tracking and partial matching. node puts elements
 * under list property "c" at indexes 0, 1, and so on, and match runs a template against a code
 * base of one tree. Partial matching is driven by static Config fields shared by every test, so
 * that test resets them in a finally block.
 */
package be.draralix.forestmatcher.matching;

import be.draralix.forestmatcher.CodeBase;
import be.draralix.forestmatcher.Config;
import be.draralix.forestmatcher.ForestMatcher;
import be.draralix.forestmatcher.directives.ChildStar;
import be.draralix.forestmatcher.directives.Directive;
import be.draralix.forestmatcher.directives.Equals;
import be.draralix.forestmatcher.directives.If;
import be.draralix.forestmatcher.directives.ListDirective;
import be.draralix.forestmatcher.directives.MatchSequence;
import be.draralix.forestmatcher.directives.MatchSet;
import be.draralix.forestmatcher.directives.MetaVariable;
import be.draralix.forestmatcher.directives.Optional;
import be.draralix.forestmatcher.directives.Wildcard;
import be.draralix.forestmatcher.tree.ListProperty;
import be.draralix.forestmatcher.tree.Node;
import be.draralix.forestmatcher.tree.StringProperty;

import java.util.Set;

import org.junit.Assert;
import org.junit.Test;

public class MatchingTest {

	// a node with directives and the given elements under list c
	@SafeVarargs
	private static Node<String> node( String label, Directive<String> dir, Node<String>... elements ) {
		Node<String> node = new Node<String>( label );
		// A null directive gives a plain node that has to match by label alone.
		if ( dir != null ) {
			node.addDirective( dir );
		}
		for ( int i = 0; i < elements.length; i++ ) {
			// The i-th element goes under ListProperty("c", i), so a template and a tree built
			// this way line up index by index.
			node.addChild( new ListProperty( "c", i ), elements[i] );
		}
		return node;
	}

	/**
	 * Binds a list directive to the list property it ranges over and returns it so it can be
	 * passed inline.
	 */
	private static <D extends ListDirective<String>> D on( D dir, String list ) {
		dir.setListProperty( list );
		return dir;
	}

	private static MatchResults<String> match( Node<String> template, Node<String> tree, boolean tracking ) {
		CodeBase<String> base = new CodeBase<String>();
		base.add( tree );
		ForestMatcher<String> fm = new ForestMatcher<String>( base );
		// With tracking off, getVisitedNodes gives null, as visitedNodes asserts.
		fm.setVisitedNodeTracking( tracking );
		return fm.findTemplateMatches( template );
	}

	@Test
	public void ifDirective() {
		Node<String> root = node( "Root", null, node( "Child1", null ), node( "Child2", null ) );
		Node<String> template = node( "Any", new Wildcard<String>() );
		// The Wildcard lets any node match and the If condition on $match then keeps only Child2,
		// the child at index 1; a single result means Root and Child1 are both rejected.
		template.addDirective( new If<String>( "$match.getData() == \"Child2\"" ) );
		MatchResults<String> res = match( template, root, false );
		Assert.assertEquals( 1, res.size() );
		Assert.assertTrue( res.contains( root.getChild( new ListProperty( "c", 1 ) ) ) );
	}

	@Test
	public void equalsBindsAndKeepsTheNodeChecks() {
		Node<String> root = node( "Root", null, node( "A", null ) );
		Node<String> other = node( "Root", null, node( "B", null ) );
		// Equals is the only directive on child A, yet the label check still applies: the same
		// template finds nothing in a tree whose child is B.
		Node<String> template = node( "Root", null, node( "A", new Equals<String>( "?e" ) ) );
		MatchResults<String> res = match( template, root, false );
		Assert.assertEquals( 1, res.size() );
		Assert.assertEquals( 0, match( template, other, false ).size() );
	}

	@Test
	public void childStarReachesEveryNodeBelow() {
		Node<String> root = new Node<String>( "Root" );
		Node<String> mid = new Node<String>( "Mid" );
		root.addChild( new StringProperty( "a" ), mid );
		mid.addChild( new StringProperty( "b" ), new Node<String>( "Deep" ) );
		Node<String> template = new Node<String>( "Root" );
		// Deep lies two levels below Root, via Mid under "a" and then "b", so this match shows
		// ChildStar reaching past the direct child.
		template.addChild( new StringProperty( "a" ), node( "Deep", new ChildStar<String>() ) );
		Assert.assertTrue( match( template, root, false ).contains( root ) );
		// A ChildStar node whose label occurs nowhere below makes the template fail on Root.
		template.addChild( new StringProperty( "a" ), node( "Nowhere", new ChildStar<String>() ) );
		Assert.assertFalse( match( template, root, false ).contains( root ) );
	}

	@Test
	public void optionalElementsInAList() {
		// a later optional element: [A, optional B, C]
		Node<String> template = node( "Root", on( new MatchSequence<String>(), "c" ),
				node( "A", null ), node( "B", new Optional<String>() ), node( "C", null ) );
		// null stands for a tree [A, C] with no middle element, "B" for the optional element
		// present, and "X" for an element it does not match; all three must match.
		for ( String middle : new String[] { null, "B", "X" } ) {
			Node<String> tree = middle == null ? node( "Root", null, node( "A", null ), node( "C", null ) )
					: node( "Root", null, node( "A", null ), node( middle, null ), node( "C", null ) );
			// The middle label is the assertion message, naming the case that failed.
			Assert.assertTrue( middle, match( template, tree, false ).contains( tree ) );
		}
		// a first optional element: [optional B, C]
		Node<String> first = node( "Root", on( new MatchSequence<String>(), "c" ),
				node( "B", new Optional<String>() ), node( "C", null ) );
		Node<String> tree = node( "Root", null, node( "A", null ), node( "C", null ) );
		// [A, C] matches [optional B, C] even though A, not B, comes before C.
		Assert.assertTrue( match( first, tree, false ).contains( tree ) );
		Node<String> noC = node( "Root", null, node( "B", null ) );
		// Without a C the template fails; the optional B alone does not suffice.
		Assert.assertFalse( match( first, noC, false ).contains( noC ) );
	}

	@Test
	public void matchSetRestoresEachAlternative() {
		// [?w, A{k: K}, X] against [X, A{K}, A{K}]: ?w is either A, so two matches
		Node<String> a1 = new Node<String>( "A" );
		a1.addChild( new StringProperty( "k" ), new Node<String>( "K" ) );
		// The copy gives the tree a second A with the same K under "k".
		Node<String> a2 = a1.copy();
		Node<String> tree = node( "Root", null, node( "X", null ), a1, a2 );
		// A MatchSet matches the template elements in any order, so X may come first in the tree.
		Node<String> template = node( "Root", on( new MatchSet<String>(), "c" ),
				node( "W", new MetaVariable<String>( "?w" ) ), a1.copy(), node( "X", null ) );
		Assert.assertEquals( 2, match( template, tree, false ).size() );
	}

	@Test
	public void listNamesCompareByValue() {
		Node<String> tree = node( "Root", null, node( "A", null ), node( "B", null ) );
		// new String("c") is a distinct object equal to "c", so the list is found by value rather
		// than identity; the template order B, A also differs from the tree's A, B.
		Node<String> template = node( "Root", on( new MatchSet<String>(), new String( "c" ) ),
				node( "B", null ), node( "A", null ) );
		Assert.assertTrue( match( template, tree, false ).contains( tree ) );
	}

	@Test
	public void visitedNodes() {
		Node<String> tree = node( "Root", null, node( "A", null ), node( "B", null ) );
		Node<String> template = node( "Root", null, node( "A", null ) );
		// The template has one child, so only Root and its first child need a visit.
		Set<Node<String>> visited = match( template, tree, true ).getVisitedNodes( tree );
		Assert.assertTrue( visited.contains( tree ) );
		Assert.assertTrue( visited.contains( tree.getChild( new ListProperty( "c", 0 ) ) ) );
		// B at index 1 is never compared, so it is not recorded as visited.
		Assert.assertFalse( visited.contains( tree.getChild( new ListProperty( "c", 1 ) ) ) );
		Assert.assertNull( match( template, tree, false ).getVisitedNodes( tree ) );
	}

	@Test
	public void partialResultsCountMismatches() {
		Node<String> tree = node( "Root", null, node( "A", null ), node( "B", null ) );
		Node<String> oneWrong = node( "Root", null, node( "A", null ), node( "Y", null ) );
		Node<String> twoWrong = node( "Root", null, node( "X", null ), node( "Y", null ) );
		Node<String> tooLong = node( "Root", null, node( "A", null ), node( "B", null ), node( "C", null ) );
		// A static flag read by every match, so the finally block restores it whatever happens.
		Config.PARTIAL_MATCHING = true;
		try {
			MatchResults<String> res = match( oneWrong, tree, false );
			// oneWrong differs from the tree only at B versus Y, so there is no full match but a
			// partial result with 1 mismatch.
			Assert.assertEquals( 0, res.size() );
			Assert.assertEquals( 1, res.getPartialResults().get( tree ).mismatchCount() );
			Assert.assertEquals( 2, match( twoWrong, tree, false ).getPartialResults().get( tree ).mismatchCount() );
			// tooLong has one more element than the tree, and that extra C counts as a single
			// mismatch.
			Assert.assertEquals( 1, match( tooLong, tree, false ).getPartialResults().get( tree ).mismatchCount() );
			Config.MAX_ERRORS_IGNORED = 1;
			// With MAX_ERRORS_IGNORED at 1, a template with 2 mismatches gives no partial result
			// for the tree.
			Assert.assertFalse( match( twoWrong, tree, false ).getPartialResults().containsKey( tree ) );
			// a full match is no partial result
			Assert.assertFalse( match( tree, tree, false ).getPartialResults().containsKey( tree ) );
		} finally {
			// Both fields go back to false and 5 so other tests in the same JVM run without these
			// settings.
			Config.PARTIAL_MATCHING = false;
			Config.MAX_ERRORS_IGNORED = 5;
		}
	}
}
