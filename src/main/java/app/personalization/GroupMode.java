/*
 * Group personalization mode that adds an optional format id, kept under the fmtId key, to the
 * base mode's JSON and to its debug output.
 */
package app.personalization;

import android.text.TextUtils;

import app.event.CoreMediator;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMode extends PersonalizationMode{

    public String formatId = "";

    public GroupMode() {
        this.type = ModeType.GROUP;
    }

    private static String FORMAT_ID_KEY = "fmtId";

    @Override
    public JSONObject toJson(){
        JSONObject obj = super.toJson();
        try{
            // An empty format id is left out of the JSON, so a later fromJson keeps the default
            // empty string.
            if(!TextUtils.isEmpty(formatId)){
                obj.put(FORMAT_ID_KEY, formatId);
            }
        } catch (JSONException e) {
            CoreMediator.logError(e);
        }
        return obj;
    }

    @Override
    public final void appendTo(StringBuilder sb) {
        if(sb == null) {
            return;
        }

        if (!TextUtils.isEmpty(formatId)) {
            sb.append(FORMAT_ID_KEY).append("{").append(formatId).append("}");
        }
    }

    @Override
    public void fromJson(JSONObject dataInfo) {
        // Base fields are read first; a missing fmtId key leaves formatId unchanged.
        super.fromJson(dataInfo);
        try{
            if (dataInfo.has(FORMAT_ID_KEY)){
                formatId = dataInfo.getString(FORMAT_ID_KEY);
            }
        }catch (JSONException e) {
            CoreMediator.logError(e);
        }
    }
}
