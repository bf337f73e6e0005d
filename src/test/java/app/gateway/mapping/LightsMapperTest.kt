/*
 * Checks SystemDetailMapper. It takes a system's name from the Siren entity's properties and turns
 * each sub-entity that carries the light rel into a light with an id, an on state and a level.
 */
package app.gateway.mapping

import de.mimerix.begaconnectsdk.siren.model.Action
import de.mimerix.begaconnectsdk.siren.model.Entity
import de.mimerix.begaconnectsdk.siren.model.Field
import org.junit.Assert.assertEquals
import org.junit.Test

/** The system detail the overview shows, read from the connector's Siren entity. */
class LightsMapperTest {

    /**
     * A sub-entity must carry this rel to count as a light; the scene entity has another rel and
     * is skipped.
     */
    private val lightRel = listOf("de.mimerix.begaconnect://rels/light")

    @Test
    fun onlyLightEntitiesBecomeLightsWithTheirSwitchStateAndLevel() {
        // Light 1's switch-light action carries an on field of false, and the mapper takes that as
        // its state.
        val system = Entity(
            properties = mapOf("name" to "Home"),
            entities = listOf(
                Entity(rel = lightRel, properties = mapOf("id" to "1", "name" to "Desk", "level" to 40.0, "reachable" to true),
                    actions = listOf(Action(name = "switch-light", href = "lights/1/switch", fields = listOf(Field(name = "on", value = false))))),
                Entity(rel = lightRel, properties = mapOf("id" to "2", "name" to "Hall")),
                Entity(rel = listOf("de.mimerix.begaconnect://rels/scene"), properties = mapOf("id" to "s1")),
            ),
        )

        val detail = LightsMapper.SystemDetailMapper(system)

        assertEquals("Home", detail.name)
        // Only the two light entities become lights, in their given order.
        assertEquals(listOf("1", "2"), detail.lights?.map { it.id })
        assertEquals(listOf(false, true), detail.lights?.map { it.on }) // no switch action counts as on
        // A level of 40.0 becomes 40, and a light without a level gets null.
        assertEquals(listOf(40, null), detail.lights?.map { it.level })
    }
}
