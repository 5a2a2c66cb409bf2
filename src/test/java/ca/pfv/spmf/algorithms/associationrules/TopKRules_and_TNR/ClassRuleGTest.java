/*
 * Checks ClassRuleG's confidence, ordering, equality and text form. rule gives each rule a BitSet
 * with bits 0 to 7 set, so confidence is support over 8.
 */
package ca.pfv.spmf.algorithms.associationrules.TopKRules_and_TNR;

import java.util.BitSet;

import org.junit.Assert;
import org.junit.Test;

public class ClassRuleGTest {

	private static ClassRuleG rule( int support, int cls, Integer... items ) {
		BitSet tids = new BitSet();
		// Eight set bits: support 6 gives confidence 6 / 8 = 0.75.
		tids.set( 0, 8 );
		return new ClassRuleG( items, cls, support, tids, new BitSet(), 0 );
	}

	@Test
	public void confidenceOrderEqualityAndText() {
		Assert.assertEquals( 0.75, rule( 6, 3, 1, 2 ).getConfidence(), 0 );
		// by support, then by the antecedent's length
		Assert.assertTrue( rule( 5, 3, 1, 2 ).compareTo( rule( 6, 3, 1 ) ) < 0 );
		// With equal support, the longer antecedent [1, 2] orders after [1].
		Assert.assertTrue( rule( 6, 3, 1, 2 ).compareTo( rule( 6, 3, 1 ) ) > 0 );
		// then by confidence: 6 / 7 after 6 / 8
		BitSet seven = new BitSet();
		seven.set( 0, 7 );
		// Seven set bits give this rule confidence 6 / 7, above the 6 / 8 of an equally long
		// antecedent with the same support.
		Assert.assertTrue( new ClassRuleG( new Integer[] { 1, 2 }, 3, 6, seven, new BitSet(), 0 ).compareTo( rule( 6, 3, 3, 4 ) ) > 0 );
		// Equality ignores support and rests on the class and the items in order, so [2, 1]
		// differs from [1, 2].
		Assert.assertEquals( rule( 6, 3, 1, 2 ), rule( 2, 3, 1, 2 ) );
		Assert.assertNotEquals( rule( 6, 3, 1, 2 ), rule( 6, 4, 1, 2 ) );
		Assert.assertNotEquals( rule( 6, 3, 1, 2 ), rule( 6, 3, 2, 1 ) );
		Assert.assertEquals( "1 2  ==> 3", rule( 6, 3, 1, 2 ).toString() );
	}
}
