package app.callbacks

interface ObservableUseCase<R, in P> {

    /**
     * Defaults to execute; override only when the target form differs.
     */
    fun toTarget(params: P): R = execute(params)

    fun execute(params: P): R
}
