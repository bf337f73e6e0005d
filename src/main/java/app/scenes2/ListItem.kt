package app.scenes2

import de.mimerix.begaconnectsdk.gatewayapi.data.remote.air.model.LightFeatures

/**
 * This class is used as an entrance for the ListAdapter and use for the [LightItem] and
 * [SceneItem]
 * [viewType] implement the communication between view's xml classes and the ListAdapter
 */
sealed class ListItem(val viewType: Int) : NamedItem {

    /**
     * id: id of the item
     * name: name of the item
     * isChecked: if it is available devices this marks the device inside the scene
     * features: it is a value of [EntityModel]
     */
    data class LightItem(override val id: String,
                         override val name: String?,
                         val isChecked: Boolean,
                         val modelNumber: String?,
                         val features: LightFeatures?,
                         var message: String?, // modified in place instead of creating a new item
                         var isUpdating: Boolean // modified in place instead of creating a new item
    ) : ListItem(0)

    /**
     * id: id of the item
     * name: name of the item
     */
    data class SceneItem(override val id: String,
                         override val name: String?,
                         val message: String? = null) : ListItem(1)
}
