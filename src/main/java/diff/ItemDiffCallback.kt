/*
 * Turns two lambdas into a DiffUtil.ItemCallback, so list adapters need no subclass. The caller
 * defines identity, and contents fall back to equals.
 */
package diff

import androidx.recyclerview.widget.DiffUtil

/**
 * A list adapter's diff from two rules: which items are the same item, and whether its contents
 * changed (equality unless given).
 */
class ItemDiffCallback<T : Any>(
    private val areItemsTheSame: (T, T) -> Boolean,
    private val areContentsTheSame: (T, T) -> Boolean = { old, new -> old == new },
) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = areItemsTheSame.invoke(oldItem, newItem)

    // The default comparison uses == on a generic T, which lint cannot check, so the lint warning
    // is suppressed.
    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = areContentsTheSame.invoke(oldItem, newItem)
}
