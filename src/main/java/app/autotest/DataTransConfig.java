/*
 * Holds the data-transfer run conditions in the inherited values map under "core.auto.data..."
 * keys, with getters returning -1 (or an empty exclusion list) when a key is absent. readFrom
 * loads them from JSON, toJSON writes them back under the same keys, and writeTo emits a short-key
 * form under "dataCfg". Exclusions are stored as a String array and exposed as int[] or as a
 * pipe-joined string. AutoTestTask reads these getters to decide whether a transfer may start.
 */
package app.autotest;

import app.event.CoreMediator;
import app.kv.PairList;
import app.process.network.Attributes;

import org.json.JSONObject;

/**
 * Parameters attached to AutoTest tasks for data transfer Auto Tests.
 */
public class DataTransConfig extends Attributes {

    /**
     * ALL has code 2, which is also its ordinal, so this value works both as an index into
     * values() and as a code.
     */
    public static final int DEFAULT_CONN_TYPE = ConnType.ALL.code;
    public static final String[] EMPTY_LIST = new String[0];

    public void writeTo(PairList record) {
        PairList dataCfg = new PairList();
        // The stored value is used as an index into ConnType.values() and its code is written;
        // because codes equal ordinals, the number is unchanged. A stored value outside 0..2
        // throws here, with no catch in this method.
        dataCfg.putInt("ct", ConnType.values()[getInt("core.auto.data.conn.type", DEFAULT_CONN_TYPE)].code);
        dataCfg.putInt("cto", this.getTimeout());
        dataCfg.putInt("sub", this.getSubtype());
        dataCfg.putInt("fam", this.getFamily());
        dataCfg.putLong("del", this.getTransDelay());
        dataCfg.putInt("bl", this.getBatteryLimit());
        dataCfg.putString("excl", getExclusions());
        record.putPairList("dataCfg", dataCfg);
    }
    
    /**
     * Builds a JSON object from the attributes.
     * 
     * @return json object
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        
        try {
            // Any exception below is logged, and the JSON filled so far is still returned.
            json.put("core.auto.data.conn.type",ConnType.values()[getInt("core.auto.data.conn.type", DEFAULT_CONN_TYPE)].code);
            json.put("core.auto.data.timeout",this.getTimeout());
            json.put("core.auto.data.conn.rat.subtype", this.getSubtype());
            json.put("core.auto.data.conn.rat.familiy", this.getFamily());
            json.put("core.auto.data.conn.trans.delay", this.getTransDelay());
            json.put("core.data.battlimit", this.getBatteryLimit());
            json.put("core.auto.data.rat.excl", getExclusions());
            
        } catch (Exception e) {
            CoreMediator.logError(e);      
        }

        return json;
    }
    
    /**
     * Example: "3|13" is split into ["3","13"], each part is parsed to int and back, so "03"
     * becomes "3". A non-numeric part throws NumberFormatException. An empty string leaves the
     * existing list as it is.
     */
    public final void parseExcluded(String subtypes) {
        if(subtypes.length()>0){
            String[] exSubsArray = subtypes.split("\\|");

            // String to int conversion
            if (exSubsArray.length>0) {
                int ex[] = new int[exSubsArray.length];
                for (int i = 0; i< exSubsArray.length; i++) { ex[i] = Integer.valueOf(exSubsArray[i]); }

                String exclArray[]= new String[ex.length];

                // int[] back to String[]
                if (ex.length>0) {
                    for (int i=0; i<ex.length;i++) { exclArray[i]=String.valueOf(ex[i]); }
                }
                // Replaces any previous exclusion list entirely.
                values.put("core.auto.data.rat.excl", exclArray);
            } 
        }
    }

    /**
     * Reads the attributes from a JSON object.
     * 
     * @param obj
     */
    public void readFrom(JSONObject obj) {
        try {
            // update map
            if ((obj != null) && (obj.length()>0)) {
                if (obj.has("core.auto.data.conn.type")) {
                    // The value is checked by indexing values(); a value outside 0..2 throws, the
                    // catch below logs it, and the keys after this one are not read.
                    Integer ct  =ConnType.values()[obj.optInt("core.auto.data.conn.type", DEFAULT_CONN_TYPE)].ordinal();
                    values.put("core.auto.data.conn.type", ct);
                }

                if (obj.has("core.auto.data.timeout")) {
                    Integer timeout  = obj.optInt("core.auto.data.timeout", -1);
                    values.put("core.auto.data.timeout", timeout);
                }

                if (obj.has("core.auto.data.conn.rat.subtype")) {
                    Integer subtype  = obj.optInt("core.auto.data.conn.rat.subtype", -1);
                    values.put("core.auto.data.conn.rat.subtype", subtype);
                }

                if (obj.has("core.auto.data.conn.rat.familiy")) {
                    Integer family  = obj.optInt("core.auto.data.conn.rat.familiy", -1);
                    values.put("core.auto.data.conn.rat.familiy", family);
                }

                if (obj.has("core.auto.data.conn.trans.delay")) {
                    // Stored as a Long so that getLong reads it back as a long.
                    Long transDelay  = obj.optLong("core.auto.data.conn.trans.delay", -1);
                    values.put("core.auto.data.conn.trans.delay", transDelay);
                }

                if (obj.has("core.data.battlimit")) {
                    Integer battLimit  = obj.optInt("core.data.battlimit", -1);
                    values.put("core.data.battlimit", battLimit);
                }

                if (obj.has("core.auto.data.rat.excl")) {
                    // A numeric JSON value such as 3 is turned into its text "3" before parsing.
                    String subTypes = obj.optString("core.auto.data.rat.excl");
                    this.parseExcluded(subTypes);
                }
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }
    }

    /**
     * Battery level limit.
     * @return battery limit
     */
    public int getBatteryLimit() {
        return this.getInt("core.data.battlimit", -1);
    }

    public int getTimeout() {
        return this.getInt("core.auto.data.timeout", -1);
    }

    public int getSubtype() {
        return this.getInt("core.auto.data.conn.rat.subtype", -1);
    }

    public int getFamily() {
        return this.getInt("core.auto.data.conn.rat.familiy", -1);
    }

    public long getTransDelay() {
        return this.getLong("core.auto.data.conn.trans.delay", -1);
    }

    /**
     * Each stored string is parsed back to int; parseExcluded has already stored them as plain
     * decimal numbers.
     */
    public int[] getSubtypes(){
        String[] exclArray = this.getStringArray("core.auto.data.rat.excl", EMPTY_LIST);
        int[] exclIntArray = new int[exclArray.length];

        if(exclArray.length>0){
            for (int i = 0; i < exclArray.length; i++) {
                exclIntArray[i] = Integer.valueOf(exclArray[i]);
            }
        }
        return exclIntArray;
    }

    /**
     * Joins with "|", giving the same format parseExcluded reads. Example: [3, 13] gives "3|13";
     * no exclusions gives "".
     */
    public final String getExclusions() {
        String excl = "";
        int[] exclArray = this.getSubtypes();
        if(exclArray.length>0){
            for (int i=0; i< exclArray.length; i++) {
                excl += (i==0)?exclArray[i]:"|"+exclArray[i];
            }
        }
        return excl;
    }
    
    public static enum ConnType {
        MOBILE(0), WIFI(1), ALL(2);
        
        public final int code;
        
        private ConnType(int code) {
            this.code = code;
        }
    }
}
