/*
 * Holds an id string paired with a type string as one immutable value.
 */
package qa.vodafone.myvodafone.data.models

data class QatariIdResponse(
    val id : String,
    val type : String
)
