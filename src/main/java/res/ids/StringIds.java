/*
 * Holds a single compile-time int constant, copied by javac into every class that reads it.
 */
package res.ids;

public final class StringIds {
  public static final int register = 2131886187;
}
