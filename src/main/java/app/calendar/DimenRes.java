/*
 * Holds two int constants; as compile-time constants, their values are copied into readers.
 */
package app.calendar;

public final class DimenRes {
  public static final int sizeSmall = 2131165338;

  public static final int sizeLarge = 2131165340;
}
