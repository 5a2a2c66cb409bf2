/*
 * Defines a generic class and a subclass that overrides hello, and a main that prints a number in
 * two forms.
 */
package be.draralix.forestmatcher;

import java.lang.reflect.InvocationTargetException;

public class Sandbox {	
	public static class Foo<T> {
		public void hello() {
			System.out.println("Hello");
		}
	}
	
	public static class Bar<T> extends Foo<T> {
		@Override
		public void hello() {
			System.out.println("World");
        }
	}
	
	public static void main(String[] args) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		// Overload choice decides the output: the double overload prints "2.5", and the int
		// overload on the next line prints "2" with no decimal point.
		System.out.println(2.5);
		System.out.println(2);

	}
}
