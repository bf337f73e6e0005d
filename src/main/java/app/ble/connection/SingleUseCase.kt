/*
 * Builds the Observable via buildUseCase, subscribing on subscribeScheduler and delivering results
 * on postExecutionScheduler.
 */
package app.ble.connection

public interface SingleUseCase<R : Any, P : Any> : SchedulingUseCase<io.reactivex.Observable<R>, P> {
    fun buildUseCase(params: P): io.reactivex.Observable<R>


    override fun execute(params: P): io.reactivex.Observable<R> {
        return buildUseCase(params)
            .subscribeOn(subscribeScheduler)
            .observeOn(postExecutionScheduler)
    }
}
