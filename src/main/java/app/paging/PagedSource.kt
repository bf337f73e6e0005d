/*
 * Declares a source of T values with a load call and a count.
 */
package app.paging

import qg.h_2

interface PagedSource<T> {

    fun load(): h_2<T>

    val count: Int
}
