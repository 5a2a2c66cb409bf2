/*
 * Declares an empty pattern string and a main method that does nothing.
 */
package be.draralix.forestmatcher;

public class CobolTest {
	String pattern = "";
	
	public static void main(String [] args) {
	}
}
