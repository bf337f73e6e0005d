package de.mimerix.begaconnectsdk.gatewayapi.data.event.air

import app.event.LightUpdateEvent
import app.event.UpdatePendingStateEvent
import com.launchdarkly.eventsource.MessageEvent
import de.mimerix.begaconnectsdk.gatewayapi.data.event.common.DeviceState
import de.mimerix.begaconnectsdk.gatewayapi.domain.model.EntityModel
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test

class SseEventMappingTest {

    @Test
    fun gearEventsBecomeLightEventsWithLevelsInPercentAndPendingStates() = runBlocking {
        val client = SseClient("http://127.0.0.1:1/events", OkHttpClient(), coroutineDispatcher = Dispatchers.Unconfined)
        val received = async(start = CoroutineStart.UNDISPATCHED) {
            client.subscribeToEvents<EntityModel>("events").take(3).toList()
        }

        client.onMessage("GearLevelUpdateEvent", MessageEvent("""{"kgc_id":"k","triggered_at":"t","value":127,"gear_id":"g1"}"""))
        client.onMessage("GearLevelUpdateEvent", MessageEvent("""{"kgc_id":"k","triggered_at":"t","value":0,"gear_id":"g1"}"""))
        client.onMessage("GearPendingStateUpdateEvent", MessageEvent("""{"kgc_id":"k","triggered_at":"t","value":"SOMETHING","gear_id":"g2"}"""))

        assertEquals(
            listOf(
                LightUpdateEvent(gearId = "g1", on = true, brightness = 50),
                LightUpdateEvent(gearId = "g1", on = false, brightness = 0),
                UpdatePendingStateEvent(gearId = "g2", deviceState = DeviceState.PENDING),
            ),
            received.await(),
        )
    }
}
