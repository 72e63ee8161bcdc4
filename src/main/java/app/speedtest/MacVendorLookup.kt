/*
 * Maps the first three bytes of a MAC address to a vendor kind, using keys of six hex digits
 * followed by six zeros. One shared instance comes from getInstance. The constructor either seeds
 * a built-in table and saves it, or, once saved lists exist, rebuilds the table from two
 * preference strings. addVendor learns new prefixes and rewrites the stored lists through
 * saveVendors, and getVendor answers from the in-memory table.
 */
package app.speedtest

import app.prefs.AppPrefs
import app.prefs.Prefs

class MacVendorLookup {

    companion object {
        @JvmField
        var instance: MacVendorLookup? = null
        /**
         * Creates the instance on first use; every later call returns that same object.
         */
        fun getInstance(): MacVendorLookup {
            if (instance == null)
                instance = MacVendorLookup()
            return instance!!
        }

    }

    enum class Vendor {
        FRITZBOX, EASYBOX, UNKNOWN, NOT_SUPPORTED
    }

    // keys are the first six hex digits of a MAC address padded with zeros
    val vendorsByOui = HashMap<String, Vendor>()

    init {
        if (vendorsByOui.isEmpty()) {
            // The stored list read here decides the source: when it is empty the built-in entries
            // are used and written out, otherwise only the stored lists are loaded.
            if (AppPrefs.getOuiEasybox().isEmpty()) {
                vendorsByOui["002308000000"] = Vendor.EASYBOX
                vendorsByOui["8A252C000000"] = Vendor.EASYBOX
                vendorsByOui["944A0C000000"] = Vendor.EASYBOX
                vendorsByOui["507E5D000000"] = Vendor.EASYBOX
                vendorsByOui["00264D000000"] = Vendor.EASYBOX
                vendorsByOui["00040E000000"] = Vendor.FRITZBOX
                vendorsByOui["00150C000000"] = Vendor.FRITZBOX
                vendorsByOui["001A4F000000"] = Vendor.FRITZBOX
                vendorsByOui["001C4A000000"] = Vendor.FRITZBOX
                vendorsByOui["001F3F000000"] = Vendor.FRITZBOX
                vendorsByOui["0024FE000000"] = Vendor.FRITZBOX
                vendorsByOui["0896D7000000"] = Vendor.FRITZBOX
                vendorsByOui["246511000000"] = Vendor.FRITZBOX
                vendorsByOui["3431C4000000"] = Vendor.FRITZBOX
                vendorsByOui["3481C4000000"] = Vendor.FRITZBOX
                vendorsByOui["5C4979000000"] = Vendor.FRITZBOX
                vendorsByOui["9CC7A6000000"] = Vendor.FRITZBOX
                vendorsByOui["BC0543000000"] = Vendor.FRITZBOX
                vendorsByOui["C02506000000"] = Vendor.FRITZBOX
                vendorsByOui["C80E14000000"] = Vendor.FRITZBOX
                saveVendors()
            } else {
                loadVendors(AppPrefs.getOuiEasybox(), Vendor.EASYBOX)
                loadVendors(Prefs.getString2("KEY_OUI_FRITZBOX", ""), Vendor.FRITZBOX)
            }
        }
    }

    /**
     * Each kind is written as keys each followed by "#", for example K1#K2#, capped at 100 keys
     * per kind; UNKNOWN and NOT_SUPPORTED entries are never written, and HashMap order decides
     * which keys fit under the cap.
     */
    fun saveVendors() {
        if (vendorsByOui.isNotEmpty()) {
            val ea = StringBuilder(256)
            val fr = StringBuilder(256)
            var cntEa = 0
            var cntFr = 0
            for (entry in vendorsByOui.entries) {
                if (entry.value == Vendor.EASYBOX && cntEa < 100) {
                    ea.append(entry.key)
                    ea.append("#")
                    cntEa++
                } else if (entry.value == Vendor.FRITZBOX && cntFr < 100) {
                    fr.append(entry.key)
                    fr.append("#")
                    cntFr++
                }
            }
            Prefs.put("KEY_OUI_EASYBOX", ea.toString())
            Prefs.put("KEY_OUI_FRITZBOX", fr.toString())
        }
    }


    fun getVendor(macAddress: String?): Vendor? {
        if (macAddress == null)
            return Vendor.UNKNOWN
        // Only colons are stripped: "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF" and looks up
        // "AABBCC000000", while a dash-separated address stays 17 characters and returns UNKNOWN.
        val addr = macAddress.trim().replace(":", "").uppercase()
        if (addr.length != 12) {
            return Vendor.UNKNOWN
        }
        val oui = addr.substring(0, 6) + "000000"
        if (vendorsByOui.containsKey(oui)) {
            return vendorsByOui[oui]
        }
        return Vendor.UNKNOWN
    }

    fun addVendor(macAddress: String?, vendor: Vendor) {
        if (macAddress == null)
            return
        // This exact colon-separated address is never learned.
        if (macAddress == "02:00:00:00:00:00")
            return
        val addr = macAddress.trim().replace(":", "").uppercase()
        if (addr.length != 12) {
            return
        }
        val oui = addr.substring(0, 6) + "000000"
        // An existing mapping is never replaced, yet the lists are saved even when nothing was
        // added.
        if (!vendorsByOui.containsKey(oui)) {
            vendorsByOui[oui] = vendor
        }
        saveVendors()
    }

    fun loadVendors(str: String?, vendor: Vendor) {
        if (str == null) return
        // Pieces between "#" are uppercased and added unless already present; empty pieces, such
        // as after the trailing "#" that saveVendors writes, are skipped.
        if (str.length > 0) {
            val ee = str.split("#")
            if (ee.size > 0) {
                for (e in ee) {
                    if (e.isNotEmpty()) {
                        val key = e.uppercase()
                        if (!vendorsByOui.containsKey(key)) {
                            vendorsByOui[key] = vendor
                        }
                    }
                }
            }
        }
    }
}
