/*
 * Holds one property listing's display data, mostly as strings; isRealEstateProperty is the only
 * mutable field and may be null.
 */
package mx.selrilio.njambre.v2.presentation.models

data class PropertyDto(
        val id: String,
        val title: String,
        val price: String,
        val description: String,
        var isRealEstateProperty: Boolean?,
        val realEstateName: String,
        val simpleName: String,
        val code: String,
        val pictureUrl: String,
        val operation: String
)
