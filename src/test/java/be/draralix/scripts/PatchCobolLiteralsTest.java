/*
 * Checks that processLine wraps a literal's value in TheValue and leaves every other line
 * unchanged.
 */
package be.draralix.scripts;

import org.junit.Assert;
import org.junit.Test;

public class PatchCobolLiteralsTest {

	@Test
	public void wrapsLiteralValues() {
		PatchCobolLiterals patch = new PatchCobolLiterals();
		// The value between a literal's opening and closing tags gets wrapped.
		Assert.assertEquals( "  <IntegerLiteral ID=\"4\"><TheValue>5</TheValue></IntegerLiteral>",
				patch.processLine( "  <IntegerLiteral ID=\"4\">5</IntegerLiteral>" ) );
		Assert.assertEquals( "<left><Other>x</Other>", patch.processLine( "<left><Other>x</Other>" ) );
		// A self-closing literal has no value to wrap.
		Assert.assertEquals( "<StringLiteral ID=\"5\"/>", patch.processLine( "<StringLiteral ID=\"5\"/>" ) );
		// a tag continued on the next line is left as it is
		Assert.assertEquals( "<StringLiteral ID=\"1\"", patch.processLine( "<StringLiteral ID=\"1\"" ) );
	}
}
