/*
 * Holds one menu entry read from JSON through Moshi, with nullable app-version bounds, module name
 * and hard-login list.
 */
package qa.vodafone.myvodafone.data.models

import com.squareup.moshi.Json

data class MenuResource(
        @Json(name = "minAppVersion") val minAppVersion: String?,
        @Json(name = "maxAppVersion") val maxAppVersion: String?,
        @Json(name = "id")val id: Int,
        @Json(name = "title")val title: String,
        @Json(name = "iconName")val iconName: String,
        @Json(name = "moduleName")val moduleName: String?,
        @Json(name = "visibility")val visibility: List<String>,
        @Json(name = "availability")val availability: List<String>,
        @Json(name = "hardLogin")val hardLogin: List<String>?,
        @Json(name = "moduleParams")val moduleParams: Map<String, String>,
        @Json(name = "subItems")val subItems: List<MenuResource>)
