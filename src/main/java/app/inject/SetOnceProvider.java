/*
 * Wraps a provider that can be supplied at most once after creation, and runs registered handlers
 * once it is set. An empty instance starts with a placeholder that returns null and a no-op
 * handler chain. whenAvailable either calls the handler right away or appends it to the chain.
 * setDelegate swaps in the real provider, then runs the chain once outside the lock.
 */
package app.inject;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Deferred.DeferredHandler;
import com.google.firebase.inject.Provider;

class SetOnceProvider<T> implements Provider<T>, Deferred<T> {

  private static final DeferredHandler<Object> noopInitializer =
      provider -> {};

  private static final Provider<Object> nullProvider =
      () -> null;

  private DeferredHandler<T> initializer;
  private volatile Provider<T> delegate;

  private SetOnceProvider(
      DeferredHandler<T> initializer,
      Provider<T> delegate
  ) {
    this.initializer = initializer;
    this.delegate = delegate;
  }

  static <T> SetOnceProvider<T> empty() {
    return new SetOnceProvider<>(
        (DeferredHandler<T>) noopInitializer,
        (Provider<T>) (Provider<?>) nullProvider
    );
  }

  static <T> SetOnceProvider<T> fromDelegate(Provider<T> delegate) {
    return new SetOnceProvider<>(null, delegate);
  }

  @Override
  public void whenAvailable(DeferredHandler<T> listener) {
    Provider<T> subscription = delegate;
    // Fast path without locking; delegate is volatile, so a provider set on another thread is seen
    // here.
    if (subscription != nullProvider) {
      listener.handle(subscription);
      return;
    }

    Provider<T> toNotify = null;
    synchronized (this) {
      subscription = delegate;
      if (subscription != nullProvider) {
        toNotify = subscription;
      } else {
        // Chain the new listener after the ones already waiting for the delegate.
        DeferredHandler<T> previous = initializer;
        // deliverTo runs previous before listener, so handlers fire in registration order.
        initializer = value -> deliverTo(previous, listener, value);
      }
    }

    if (toNotify != null) {
      listener.handle(subscription);
    }
  }

  @Override
  public T get() {
    // Returns null on an empty instance until setDelegate runs.
    return delegate.get();
  }

  void setDelegate(Provider<T> delegate) {
    // An instance made by fromDelegate never holds the placeholder, so this always throws for it.
    if (this.delegate != nullProvider) {
      throw new IllegalStateException("provide() can be called only once.");
    }

    DeferredHandler<T> initializer;
    synchronized (this) {
      initializer = this.initializer;
      this.initializer = null;
      this.delegate = delegate;
    }
    // The chain runs once, after the lock is released, with the new delegate.
    initializer.handle(delegate);
  }

  private static void deliverTo(
      DeferredHandler first,
      DeferredHandler second,
      Provider value
  ) {
    first.handle(value);
    second.handle(value);
  }
}
