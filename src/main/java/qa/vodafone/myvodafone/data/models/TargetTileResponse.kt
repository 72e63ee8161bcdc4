/*
 * Holds a tile's image URL, link, title, description, tracking flag and campaign name as immutable
 * values.
 */
package qa.vodafone.myvodafone.data.models

data class TargetTileResponse(
    val imgUrl: String,
    val imgLink: String,
    val imgTitle: String,
    val imgDesc: String,
    val cta_track: Boolean,
    val campaingName: String
)
