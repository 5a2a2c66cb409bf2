package ca.pfv.spmf.algorithms.associationrules.TopKRules_and_TNR;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Objects;

/**
 * Classification rule itemset1 ==> class, ordered by support, then antecedent length, then
 * confidence, then hash code.
 */
public class ClassRuleG implements Comparable<ClassRuleG> {
	/** the itemset of the rule */
	private Integer[] itemset1;
	/** the class of the rule*/
	private int itemset2;
	
	/**
	 * Antecedent transactions; its cardinality is the denominator of confidence.
	 */
	public BitSet tids1;
	public BitSet common;
	public int maxLeft;
	
	/** the absolute support of the rule **/
	private int count;

	/**
	 * Constructor
	 * @param itemset1  stores the values of the itemset of the rule
	 * @param itemset2  stores the consequent of the rule
	 * @param count : the absolute support of the rule
	 */
	public ClassRuleG(Integer[] itemset1, int itemset2, int count, BitSet tids1, BitSet common,int maxLeft) {
		this.count = count; // absolute support
		this.itemset1 = itemset1; // X
		this.itemset2 = itemset2; // Y
		this.common = common; // transactions having both X and Y
		this.tids1 = tids1; // transactions having X
		this.maxLeft = maxLeft;
	}

	/** get the itemset of this rule */
	public Integer[] getItemset1() {
		return itemset1;
	}

	/** get the class of this rule */
	public int getItemset2() {
		return itemset2;
	}

	/** get absolute support of this rule  */
	public int getAbsoluteSupport() {
		return count;
	}
	
	/**
	 * get the confidence of this rule
	 */
	public double getConfidence() {
		// Confidence is support over the antecedent's transaction count, e.g. 6 / 8 = 0.75; an
		// empty tids1 gives Infinity or NaN.
		return ((double) count) / tids1.cardinality();
	}

	@Override
	public int compareTo(ClassRuleG o) {
		if (o == this) {
			return 0;
		}
		// Plain subtraction; support values are nonnegative counts, so this stays in int range.
		int compare = getAbsoluteSupport() - o.getAbsoluteSupport();
		if (compare != 0) {
			return compare;
		}

		// then compare by the size of itemset1
		int itemset1sizeA = (itemset1 == null) ? 0 : itemset1.length;
		int itemset1sizeB = (o.itemset1 == null) ? 0 : o.itemset1.length;
		int compare2 = itemset1sizeA - itemset1sizeB;
		if (compare2 != 0) {
			return compare2;
		}
		
		// then compare by confidence
		int compare4 = Double.compare(getConfidence(), o.getConfidence());
		if (compare4 != 0) {
			return compare4;
		}
		

		// finally compare by hash code
		return Integer.compare(hashCode(), o.hashCode());
	}

	/**
	 * Hash code of the antecedent and the class, as equals compares them.
	 */
	public int hashCode() {
		return 31 * Arrays.hashCode(itemset1) + itemset2;
	}

	/**
	 * To check if this rule is equal to another rule
	 * @param o : another rule
	 */
	public boolean equals(Object o) {
		// Throws ClassCastException for a non-ClassRuleG and NullPointerException for null or a
		// null itemset1.
		ClassRuleG ruleX = (ClassRuleG) o;
		// if not the same length rule
		if (ruleX.itemset1.length != itemset1.length)
			return false;

		// if the items in the ruleX are not the same ordered items
		for (int i = 0; i < itemset1.length; i++) {
			// Antecedents must match element for element in the same order.
			if (!Objects.equals(itemset1[i], ruleX.itemset1[i])) {
				return false;
			}
		}

		// check for the consequent(Y) of the ruleX
		if (itemset2 != ruleX.itemset2)
			return false;

		return true;
	}

	/**
	 * print out this rule
	 */
	public String toString() {
		return toString(itemset1) + " ==> " + itemset2;
	}

	/**
	 * get the rule in a string forms
	 * @return a string of a rule
	 */
	private String toString(Integer[] itemset) {
		StringBuilder temp = new StringBuilder();
		// Unboxing throws NullPointerException if any item is null; each item is followed by a
		// space.
		for (int item : itemset) {
			temp.append (item + " ");
		}
		return temp.toString();
	}

}
