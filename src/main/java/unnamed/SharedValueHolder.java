/*
 * Holds one static Object that any code can read or replace.
 */
package unnamed;

public final class SharedValueHolder {
	/**
	 * Starts as null until some code assigns it.
	 */
	public static Object sharedValue;
}
