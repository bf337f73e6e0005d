package app.ble.connection

public interface SingleUseCase<R : Any, P : Any> : SchedulingUseCase<zc.c_2<R>, P> {

    /**
     * Work runs on subscribeScheduler and results are delivered on postExecutionScheduler.
     */
    override fun execute(params: P): zc.c_2<R> {
        return buildUseCase(params)
            .n(subscribeScheduler)
            .k(postExecutionScheduler)
    }
}
