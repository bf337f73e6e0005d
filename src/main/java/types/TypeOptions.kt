/*
 * An immutable bundle of flags plus three optional nested TypeOptions bounds. pickForVariance
 * picks one of the bounds according to variance. copyReified copies an instance with two flags
 * changed. The companion holds preset instances, some of which use DEFAULT or DEFAULT_NULLABLE as
 * their bounds.
 */
package types

import kotlin.reflect.jvm.internal.impl.types.Variance

/**
 * lowerBound and flexibleBound default to whatever upperBound is, so passing only upperBound sets
 * all three bounds.
 */
class TypeOptions(
    public val isStar: Boolean = true,
    public val isReified: Boolean = true,
    public val isInline: Boolean = false,
    private val isCrossinline: Boolean = false,
    private val isNothing: Boolean = false,
    private val upperBound: TypeOptions? = null,
    val isNullable: Boolean = true,
    private val lowerBound: TypeOptions? = upperBound,
    private val flexibleBound: TypeOptions? = upperBound,
    val isMarked: Boolean = false
) {
    /**
     * When useCrossinlineOnly is true and isInline is true, this is returned unchanged. Otherwise
     * IN_VARIANCE picks lowerBound, INVARIANT picks flexibleBound, and any other variance picks
     * upperBound. For example, DEFAULT_CROSSINLINE with IN_VARIANCE gives DEFAULT when
     * useCrossinlineOnly is false, and gives itself when it is true.
     */
    public fun pickForVariance(effectiveVariance: Variance, useCrossinlineOnly: Boolean): TypeOptions {
        val bound: TypeOptions?
        if (!useCrossinlineOnly || !this.isInline) {
            bound = when (effectiveVariance) {
                Variance.IN_VARIANCE -> this.lowerBound
                Variance.INVARIANT -> this.flexibleBound
                else -> this.upperBound
            }
            // A null bound falls back to this, so DEFAULT, which has no bounds, always returns
            // itself.
            return bound ?: this
        }
        return this
    }

    /**
     * Keeps every field except isReified, forced to true, and isMarked, forced to false. The bound
     * objects are passed by reference, so they are shared, not copied.
     */
    fun copyReified(): TypeOptions = TypeOptions(
        isStar = this.isStar,
        isReified = true,
        this.isInline,
        this.isCrossinline,
        this.isNothing,
        this.upperBound,
        this.isNullable,
        this.lowerBound,
        this.flexibleBound,
        false
    )

    public companion object {
        // DEFAULT and DEFAULT_STAR hold the same values but are separate instances. TypeOptions
        // does not override equals, so == tells them apart.
        @JvmField
        public val DEFAULT: TypeOptions = TypeOptions()
        // This differs from DEFAULT only in isMarked being true.
        @JvmField
        public val DEFAULT_NULLABLE: TypeOptions = TypeOptions(
            isStar = true,
            isReified = true,
            isInline = false,
            isCrossinline = false,
            isNothing = false,
            upperBound = null,
            isNullable = true,
            lowerBound = null,
            flexibleBound = null,
            isMarked = true
        )
        @JvmField
        public val DEFAULT_STAR: TypeOptions = TypeOptions(
            isStar = true,
            isReified = true,
            isInline = false,
            isCrossinline = false,
            isNothing = false,
            upperBound = null,
            isNullable = true,
            lowerBound = null,
            flexibleBound = null,
            isMarked = false
        )
        // This reads DEFAULT, so it must stay below it: companion properties initialize in order,
        // and reading DEFAULT earlier would give null bounds.
        @JvmField
        public val DEFAULT_REIFIED: TypeOptions = TypeOptions(
            isStar = false,
            isReified = false,
            isInline = false,
            isCrossinline = false,
            isNothing = false,
            upperBound = DEFAULT,
            isNullable = true,
            lowerBound = DEFAULT,
            flexibleBound = DEFAULT,
            isMarked = false
        )
        @JvmField
        public val DEFAULT_REIFIED_NULLABLE: TypeOptions = TypeOptions(
            isStar = false,
            isReified = false,
            isInline = false,
            isCrossinline = false,
            isNothing = false,
            upperBound = DEFAULT_NULLABLE,
            isNullable = true,
            lowerBound = DEFAULT_NULLABLE,
            flexibleBound = DEFAULT_NULLABLE,
            isMarked = true
        )
        // This differs from DEFAULT_REIFIED only in isReified being true.
        @JvmField
        public val DEFAULT_STAR_REIFIED: TypeOptions = TypeOptions(
            isStar = false,
            isReified = true,
            isInline = false,
            isCrossinline = false,
            isNothing = false,
            upperBound = DEFAULT,
            isNullable = true,
            lowerBound = DEFAULT,
            flexibleBound = DEFAULT,
            isMarked = false
        )
        @JvmField
        public val DEFAULT_INLINE: TypeOptions = TypeOptions(
            isStar = true,
            isReified = true,
            isInline = false,
            isCrossinline = true,
            isNothing = false,
            upperBound = DEFAULT,
            isNullable = true,
            lowerBound = DEFAULT,
            flexibleBound = DEFAULT,
            isMarked = false
        )
        // This differs from DEFAULT_INLINE only in isNullable being false.
        @JvmField
        public val DEFAULT_INLINE_REIFIED: TypeOptions = TypeOptions(
            isStar = true,
            isReified = true,
            isInline = false,
            isCrossinline = true,
            isNothing = false,
            upperBound = DEFAULT,
            isNullable = false,
            lowerBound = TypeOptions.Companion.DEFAULT,
            flexibleBound = TypeOptions.Companion.DEFAULT,
            isMarked = false
        )
        // This is the only preset with isInline true, so it is the only one pickForVariance
        // returns unchanged when useCrossinlineOnly is true.
        @JvmField
        public val DEFAULT_CROSSINLINE: TypeOptions = TypeOptions(
            isStar = false,
            isReified = false,
            isInline = true,
            isCrossinline = false,
            isNothing = false,
            upperBound = DEFAULT,
            isNullable = true,
            lowerBound = DEFAULT,
            flexibleBound = DEFAULT,
            isMarked = false
        )
    }
}
