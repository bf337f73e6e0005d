package app.callbacks

interface ObservableUseCase<R, in P> {

    /**
     * Defaults to toSource; override only when the target form differs.
     */
    fun toTarget(params: P): R = toSource(params)

    fun toSource(params: P): R
}
