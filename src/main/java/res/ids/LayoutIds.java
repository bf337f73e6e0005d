/*
 * Holds one compile-time int constant, which javac inlines into each class that reads it.
 */
package res.ids;

public final class LayoutIds {
  public static final int layoutId = 2131492948;
}
