/*
 * Maps lowercase category keys to drawable resource IDs; synonym keys such as "data" and
 * "internet" share one icon, and getDefault returns the "default" entry's icon.
 */
package qa.vodafone.myvodafone.domain.entity.chatbot

import qa.vodafone.myvodafone.R

class AddonsCategoryIconNames {

    /**
     * The map keeps insertion order, so iteration follows this listing; getIconMap returns this
     * same mutable instance, so callers' changes show up here.
     */
    val iconHashMap = linkedMapOf(
        Pair("default", R.drawable.ic_vfsticker_black),
        Pair("data", R.drawable.ic_addon_category_data),
        Pair("internet", R.drawable.ic_addon_category_data),
        Pair("international", R.drawable.ic_addon_category_international),
        Pair("international call", R.drawable.ic_addon_category_international),
        Pair("call", R.drawable.ic_addon_category_local_call),
        Pair("local call", R.drawable.ic_addon_category_local_call),
        Pair("roaming", R.drawable.ic_addon_category_roaming),
        Pair("flex",R.drawable.ic_flex_color)
    )

    fun getIconMap():LinkedHashMap<String,Int>{
        return iconHashMap
    }
    fun getDefault():Int{
        // "default" is inserted at construction, so !! throws only if a caller removed it through
        // the shared map.
        return iconHashMap["default"]!!
    }
}
