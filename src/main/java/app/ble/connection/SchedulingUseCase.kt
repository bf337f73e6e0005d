package app.ble.connection

import app.callbacks.ObservableUseCase

/**
 * A use case, which is thread agnostic. The schedulers are used to specify where computations and interactions shall
 * happen.
 */
public interface SchedulingUseCase<R : Any, P : Any> : ObservableUseCase<R, P> {

    /**
     * The thread from which the use case obtains data.
     */
    public val subscribeScheduler: io.reactivex.Scheduler

    /**
     * The thread from the use case post the result to an observable.
     */
    public val postExecutionScheduler: io.reactivex.Scheduler

}
