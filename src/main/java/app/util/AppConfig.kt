package app.util

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import app.chatbot.domain.Pageable
import app.chatbot.domain.Trackable
import app.data.repository.LocalPreferencesRepositoryImpl
import app.data.repository.ResourcesRepositoryImpl
import app.data.repository.SessionRepositoryImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import qa.vodafone.myvodafone.data.models.MenuResource
import qa.vodafone.myvodafone.data.models.ResourcesVersion
import qa.vodafone.myvodafone.domain.entity.AppModule
import qa.vodafone.myvodafone.domain.entity.ApplicationLanguage
import qa.vodafone.myvodafone.domain.entity.UserDetailed
import qa.vodafone.myvodafone.domain.entity.UserType
import qa.vodafone.myvodafone.util.analytics.adobe.Utilities
import java.io.File
import java.util.zip.ZipInputStream

/**
 * The server-driven resources of the app: the translated strings, the Tobi images, the Labeeb (Lottie) animations
 * and the menu. The server sends them as zip files (`api/v1/resources`, `api/v1/labeeb`) that are kept in the app's
 * files folder and read into the maps below, which every screen reads. A string missing from the maps falls back
 * to its key.
 *
 * Resources zip: `version.json` ({"version": n}), `strings_en.json` and `strings_ar.json` (key to text),
 * `menu.json` ({"menu": [...], "quickAccess": [...], "discover": [...]}, [MenuResource] lists), `mbox.json`
 * (Adobe Target mbox name to "true"/"false") and `images/<ImageKey>.png`.
 * Labeeb zip: `version.json` and `<LabeebAnimations>.json`. The default animations ship in `assets/labeeb/`.
 */
class AppConfig(
    private val application: Application,
    language: ApplicationLanguage,
    private val resourcesRepository: Pageable,
    private val localPreferencesRepository: Trackable
) {

    enum class ImageKey { DefaultImage, BigSmile, Humble, Shocked, Sad, Neutral }

    @Suppress("EnumEntryName")
    enum class LabeebAnimations { whistle, happy }

    object Constants {
        const val EMPTY_STRING = ""
        const val COMMON_CURRENCY = "QAR"
    }

    private val resourcesDir = File(application.filesDir, "resources")
    private val labeebDir = File(application.filesDir, "labeeb")
    private val preferences get() = localPreferencesRepository as LocalPreferencesRepositoryImpl

    init {
        currentLanguage = language
    }

    /** Reads the stored strings and images. */
    fun processResources() {
        englishStrings = readMap(File(resourcesDir, "strings_en.json"))
        arabicStrings = readMap(File(resourcesDir, "strings_ar.json"))
        translations = if (currentLanguage == ApplicationLanguage.AR) arabicStrings else englishStrings
        mboxConfig = readMap(File(resourcesDir, "mbox.json"))
        images = ImageKey.values().associateWith { key ->
            File(resourcesDir, "images/${key.name}.png").takeIf { it.exists() }
                ?.let { BitmapDrawable(application.resources, it.path) }
                ?: ColorDrawable(Color.TRANSPARENT)
        }
    }

    /** Reads the stored Labeeb animations, and the default ones shipped with the app. */
    fun processLabeeb() {
        defaultAnimations = LabeebAnimations.values().mapNotNull { animation ->
            runCatching { application.assets.open("labeeb/${animation.name}.json").bufferedReader().use { it.readText() } }
                .getOrNull()?.let { animation to it }
        }.toMap()
        animations = LabeebAnimations.values().mapNotNull { animation ->
            File(labeebDir, "${animation.name}.json").takeIf { it.exists() }?.let { animation to it.readText() }
        }.toMap()
    }

    /** Reads the stored menu: all sections, the quick-access and the discover menus. */
    fun processMenuResources() {
        val file = File(resourcesDir, "menu.json")
        val menus: Map<String, List<MenuResource>> = if (file.exists()) menuAdapter.fromJson(file.readText()) ?: emptyMap() else emptyMap()
        menuItems = menus["menu"]
        quickAccessMenuResources = menus["quickAccess"]
        discoverMenuResources = menus["discover"]
    }

    /** Downloads the resources when the server has a newer version than the stored one, then reads them. */
    suspend fun validateApplicationResources() {
        try {
            val body = (resourcesRepository as ResourcesRepositoryImpl)
                .downloadResourcesAsync(preferences.retrieveResourcesVersion(), "10.4.7", "android").await()
            unzip(body.byteStream(), resourcesDir)?.let { preferences.storeResourcesVersion(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        processResources()
        processMenuResources()
    }

    /** Downloads the Labeeb animations when the server has a newer version than the stored one, then reads them. */
    suspend fun validateLabeedUpdate() {
        try {
            val body = (resourcesRepository as ResourcesRepositoryImpl)
                .downloadLabeebAsync(preferences.retrieveLabeebVersion()).await()
            unzip(body.byteStream(), labeebDir)?.let { preferences.storeLabeebVersion(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        processLabeeb()
    }

    // Unpacks a zip into the folder; gives the version it holds, or null for an empty answer (already up to date).
    private fun unzip(input: java.io.InputStream, folder: File): Int? {
        var version: Int? = null
        ZipInputStream(input).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                if (!entry.isDirectory) {
                    val file = File(folder, entry.name)
                    if (file.canonicalPath.startsWith(folder.canonicalPath)) {
                        file.parentFile?.mkdirs()
                        file.outputStream().use { zip.copyTo(it) }
                        if (entry.name == "version.json") {
                            version = versionAdapter.fromJson(file.readText())?.version
                        }
                    }
                }
                entry = zip.nextEntry
            }
        }
        return version
    }

    private fun readMap(file: File): Map<String, String> =
        if (file.exists()) stringsAdapter.fromJson(file.readText()) ?: emptyMap() else emptyMap()

    companion object {
        private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        private val stringsAdapter = moshi.adapter<Map<String, String>>(
            Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
        private val menuAdapter = moshi.adapter<Map<String, List<MenuResource>>>(
            Types.newParameterizedType(Map::class.java, String::class.java,
                Types.newParameterizedType(List::class.java, MenuResource::class.java)))
        private val versionAdapter = moshi.adapter(ResourcesVersion::class.java)

        private var currentLanguage = ApplicationLanguage.EN
        private var englishStrings: Map<String, String> = emptyMap()
        private var arabicStrings: Map<String, String> = emptyMap()
        private var mboxConfig: Map<String, String> = emptyMap()
        private var images: Map<ImageKey, Drawable> = emptyMap()
        private var animations: Map<LabeebAnimations, String> = emptyMap()
        private var defaultAnimations: Map<LabeebAnimations, String> = emptyMap()
        private var quickAccessMenuResources: List<MenuResource>? = null
        private var discoverMenuResources: List<MenuResource>? = null

        /** The strings of the app's language. */
        @JvmStatic
        var translations: Map<String, String> = emptyMap()
            private set

        /** Every menu section, with its items. */
        @JvmStatic
        var menuItems: List<MenuResource>? = null
            private set

        @JvmStatic
        fun getStrings(): Map<String, String> = translations

        @JvmStatic
        fun getStringRes(): Map<String, String> = translations

        @JvmStatic
        fun getStringResources(): Map<String, String> = translations

        @JvmStatic
        fun getStringsMap(): Map<String, String> = translations

        @JvmStatic
        fun getEnglishStrings(): Map<String, String> = englishStrings

        /** The app's language code, for dates and numbers. */
        @JvmStatic
        fun getLanguage(): String = if (currentLanguage == ApplicationLanguage.AR) "ar" else "en"

        /** The kind of line for analytics: prepaid, else postpaid (also when no one is logged in). */
        @JvmStatic
        fun getCustomerType(): Utilities.Companion.CUSTOMERTYPE =
            if (SessionRepositoryImpl.getInstance().getUserInfo().value?.userType == UserType.PREPAID)
                Utilities.Companion.CUSTOMERTYPE.PREPAID
            else Utilities.Companion.CUSTOMERTYPE.POSTPAID

        @JvmStatic
        fun getMboxConfig(): Map<String, String> = mboxConfig

        @JvmStatic
        fun getImages(): Map<ImageKey, Drawable> = images

        @JvmStatic
        fun getAnimations(): Map<LabeebAnimations, String> = animations

        @JvmStatic
        fun getDefaultAnimations(): Map<LabeebAnimations, String> = defaultAnimations

        @JvmStatic
        fun getMenuResources(): List<MenuResource>? = menuItems

        @JvmStatic
        fun getQuickAccessMenuResources(): List<MenuResource>? = quickAccessMenuResources

        @JvmStatic
        fun getDiscoverMenuResources(): List<MenuResource>? = discoverMenuResources

        /** The modules that need a hard login, with the users they need it for. */
        @JvmStatic
        fun getHardLoginAppModules(): Map<AppModule, List<UserDetailed.UserDetailedType>> =
            appModules { it.hardLogin ?: emptyList() }

        /** The modules each kind of user may open. */
        @JvmStatic
        fun getAvailableAppModules(): Map<AppModule, List<UserDetailed.UserDetailedType>> =
            appModules { it.availability }

        private fun appModules(userTypes: (MenuResource) -> List<String>): Map<AppModule, List<UserDetailed.UserDetailedType>> {
            val deepLinkHelper = DeepLinkHelper()
            val userDetailed = UserDetailed()
            val modules = LinkedHashMap<AppModule, List<UserDetailed.UserDetailedType>>()
            menuItems.orEmpty().flatMap { listOf(it) + it.subItems }.forEach { item ->
                val appModule = deepLinkHelper.getAppModuleByName(item.moduleName ?: return@forEach)
                if (appModule != AppModule.MOD_NO_MODE) {
                    modules[appModule] = userDetailed.getUserDetailedTypesFromList(userTypes(item))
                }
            }
            return modules
        }
    }
}
