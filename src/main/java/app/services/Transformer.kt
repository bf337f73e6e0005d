/*
 * Single-method converter from Input to Output that can also be called like a function.
 */
package app.services

fun interface Transformer<Input, Output> {

    fun transform(input: Input): Output

    operator fun invoke(input: Input): Output = transform(input)
}
