package json

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.TriggerAdapter

/**
 * The app's one Moshi: the hand-written adapters of the models, the trigger and date adapters, and
 * reflection for the Kotlin classes that have no adapter of their own.
 */
object JsonConfig {
    private val moshi: Moshi by lazy {
        Moshi.Builder()
            .add(TriggerAdapter())
            .add(DateJsonAdapter())
            .addLast(KotlinJsonAdapterFactory())
            .build()
    }

    fun create(): Moshi = moshi
}
