package inject;

import javax.inject.Provider;

/**
 *  A lightweight {@link Provider} implementation that stores the result of a call to
 *  {@link Provider#get()}, making it suitable for scoping dependencies.
 */
public class DoubleCheck<T> implements Provider<T> {

  /**
   * A private marker is used instead of null, so a provider that returns null is cached too and
   * not called again.
   */
  private static final Object UNINITIALIZED = new Object();

  private volatile Provider<T> delegate;  // thread-safe since accessed within synchronized block.
  /**
   * Volatile so the unlocked first read in get sees a fully published value from another thread.
   */
  private volatile Object instance = UNINITIALIZED;

  private DoubleCheck(Provider<T> delegate) {
    this.delegate = delegate;
  }

  @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
  @Override public T get() {
    Object result = instance;
    // Fast path: once a value is stored, later calls return it without taking the lock.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // Read again under the lock, since another thread may have stored the value while this one
        // waited.
        result = instance;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          // If delegate.get() called back into this get and stored a value, instance is no longer
          // the marker and that stored value must be the same object as result.
          instance = reentrantCheck(instance, result);

          // Null out the reference to the provider. We are never going to need it again, so we
          // can make it eligible for GC.
          delegate = null;
        }
      }
    }
    return (T) result;
  }

  /** Returns a {@link Provider} that caches the value from the given delegate provider. */
  public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
    if (delegate == null) {
      throw new IllegalArgumentException("delegate cannot be null");
    }
    if (delegate instanceof DoubleCheck) {
      // Already caching: avoid wrapping the delegate again and caching the value twice.
      return delegate;
    }
    return new DoubleCheck<>(delegate);
  }

  /**
   * Checks that the double-checked lock was not reentrantly called by comparing the provided {@code
   * currentInstance} to the {@link #UNINITIALIZED} marker. If these are not the same and yet {@code
   * newInstance} was produced from the provider, then we have a reentrant bug!
   */
  public static Object reentrantCheck(Object currentInstance, Object newInstance) {
    // A recursive call that produced the same object is accepted; only a different result fails.
    boolean isReentrant = currentInstance != UNINITIALIZED && currentInstance != newInstance;
    if (isReentrant) {
      throw new IllegalStateException(
          "Scoped provider was invoked recursively returning different results: "
              + currentInstance
              + " & "
              + newInstance
              + ". This is likely due to a circular dependency.");
    }
    return newInstance;
  }
}
