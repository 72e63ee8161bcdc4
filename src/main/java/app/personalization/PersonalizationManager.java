/*
 * Keeps the list of personalization modes, stores it in preferences and reports mode changes to
 * the server. load rebuilds the list from a preference string that is Base64 decoded and passed
 * through ByteUtils.xorWithCrcTable with a fixed key, and save writes the list back the opposite
 * way. apply changes a mode in memory and submits an anonymisation report whose ApplyModeTask
 * calls save once sending starts. save then posts the matching StateListener callback to the main
 * thread. handleCode turns remote codes into apply calls, and appendTo dumps the list for
 * debugging.
 */
package app.personalization;

import android.util.Base64;

import app.executor.Threads;
import telephony.signal.CollectionUtils;
import app.event.CoreMediator;
import app.event.SignalMonitor;
import app.prefs.Prefs;
import app.prefs.PrefsEditor;
import app.sync.ReportConfig;
import app.sync.ServiceClient;
import app.process.network.ByteUtils;
import app.process.network.LogCategory;
import net.evtedor.context.StateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalizationManager {

    /**
     * Ordered list; findMode returns the first entry of a type, and save removes every entry of a
     * type when that type is switched off.
     */
    public final List<PersonalizationMode> modes = new ArrayList();

    public void load() {
        try {
            // An absent or empty preference leaves the current list untouched.
            String data = Prefs.getString2("KEY_ANON_MODES", "");
            if(data == null || data.length() == 0) {
                return;
            }
            byte[] data1 = Base64.decode(data.getBytes(), 2);
            // The key here must match the one used in save, or stored modes will not parse back.
            ByteUtils.xorWithCrcTable(data1, 0, data1.length,
                    -8526607216885045059L);
            String s = new String(data1);
            JSONArray jsonArray = new JSONArray(s);
            // The list is cleared only after the decode and JSON parse have worked, so a failure
            // there keeps the old modes.
            modes.clear();
            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject dataInfo = jsonArray.getJSONObject(i);
                    PersonalizationMode mode;
                    if (dataInfo == null || !dataInfo.has("t")) {
                        mode = null;
                    } else {
                        int j;
                        try {
                            // A t value that is not an integer falls back to 0, the NONE ordinal,
                            // which matches no subclass, so the entry is skipped.
                            j = dataInfo.getInt("t");
                        } catch (JSONException err) {
                            err.getMessage();
                            j = 0;
                        }
                        mode = null;
                        // Example: t = 1 builds a UserOnlyMode and t = 2 builds a GroupMode; any
                        // other value is dropped.
                        if (j == PersonalizationMode.ModeType.USER_ONLY.ordinal()) {
                            mode = new UserOnlyMode();
                        } else if (j == PersonalizationMode.ModeType.GROUP.ordinal()) {
                            mode = new GroupMode();
                        }
                        if (mode != null) {
                            mode.fromJson(dataInfo);
                        }
                    }
                    if (mode != null) {
                        this.modes.add(mode);
                    }
                }
            }
        } catch (Exception e) {
            CoreMediator.logError(e);
        }

    }

    /**
     * Returns at once when no mode of the given type is in the list; otherwise the mode's state
     * and response flag change right away, while storing waits until the report starts sending.
     */
    public final void apply(PersonalizationMode.ModeType type,
                            PersonalizationMode.ModeState ms,
                            boolean changeResponse,
                            final StateListener listener) {

        final PersonalizationMode mode = findMode(type);
        if(mode == null){
            return;
        }

        mode.state = ms;
        mode.responseEnabled = changeResponse;

        ReportConfig config;
        final ApplyModeTask task = new ApplyModeTask(this, listener, mode);
        // The report's userAgent carries the connection watcher's text when a signal monitor
        // exists; otherwise it is empty.
        final StringBuilder sb = new StringBuilder(50000);
        final SignalMonitor signalMonitor = CoreMediator.instance.signalMonitor;
        if(signalMonitor != null) {
            signalMonitor.connectionWatcher.appendTo(sb);
        }

        config = new ReportConfig(task);
        ReportConfig.ReportType type1;
        // The report type is the inverse of the mode: switching personalization off (OFF_MANUAL or
        // OFF_REMOTE) sends ANONYMISATION_ON, UPDATED sends ANONYMISATION_UPDATE, and ON falls to
        // the default ANONYMISATION_OFF.
        switch (mode.state) {
            case OFF_MANUAL:
            case OFF_REMOTE:
                type1 = ReportConfig.ReportType.ANONYMISATION_ON;
                break;
            case UPDATED:
                type1 = ReportConfig.ReportType.ANONYMISATION_UPDATE;
                break;
            default:
                type1 = ReportConfig.ReportType.ANONYMISATION_OFF;
        }

        config.reportType = type1;
        config.userAgent = sb.toString();
        config.retry = true;
        config.setVersion(102);
        config.anonymisation = ReportConfig.Anonymisation.DEFAULT;
        ServiceClient.submitTask(config);

    }


    /**
     * Called from ApplyModeTask.onSendStarted with the mode that apply already updated.
     */
    public final void save(final StateListener stateListener,
                           PersonalizationMode mode) {

        if(mode.tag != null && mode.tag.length() > 0 ){
            mode.tag = "";
        }

        if(mode.state == PersonalizationMode.ModeState.OFF_REMOTE
                || mode.state == PersonalizationMode.ModeState.OFF_MANUAL){
            // With responseEnabled, switching off also blanks the three stored random ids.
            if(mode.responseEnabled){
                PrefsEditor editor = new PrefsEditor();
                editor.putString("KEY_RANDOM_ID_1", "");
                editor.putString("KEY_RANDOM_ID_2", "");
                editor.putString("KEY_RANDOM_ID_3", "");
                editor.editor.apply();
            }


            PersonalizationMode.ModeType type = mode.type;
            Iterator pmIter = modes.iterator();

            // An off mode is removed together with every other entry of its type, so it is not
            // stored and findMode returns null for that type afterwards.
            while(pmIter.hasNext()) {
                PersonalizationMode pm = (PersonalizationMode)pmIter.next();
                if(pm.type == type) {
                    pmIter.remove();
                }
            }
        }

        // The whole remaining list is rewritten on each call; if writing fails, the error is
        // logged and the listener is still notified.
        try {
            final JSONArray json = new JSONArray();
            for (PersonalizationMode m : this.modes) {
                json.put(m.toJson());
            }
            byte[] data = json.toString().getBytes();
            ByteUtils.xorWithCrcTable(data, 0, data.length,
                    -8526607216885045059L);
            String toBeStored = Base64.encodeToString(data, 2);
            Prefs.put("KEY_ANON_MODES", toBeStored);
        } catch (Exception e) {
            CoreMediator.logError(e);
        }

        if(stateListener != null) {
            // Callbacks run on the main thread: ON reports started, OFF_MANUAL or OFF_REMOTE
            // report stopped, and UPDATED reports updated; a null listener skips this step.
            Threads.mainThread().post(new Runnable() {
                public void run() {
                    switch(mode.state) {
                        case ON:
                            CollectionUtils.log(LogCategory.LIFECYCLE,
                                    "Personalization enabled");
                            stateListener.onPersonalizedStarted();
                            break;
                        case OFF_MANUAL:
                        case OFF_REMOTE:
                            CollectionUtils.log(LogCategory.LIFECYCLE,
                                    "Personalization disabled");
                            stateListener.onPersonalizedStopped();
                            break;
                        case UPDATED:
                            CollectionUtils.log(LogCategory.LIFECYCLE,
                                    "Personalization updated");
                            stateListener.onPersonalizationUpdated();
                    }
                }
            });
        }
    }



    /**
     * Linear scan that returns the first mode whose type matches, or null when none does.
     */
    public PersonalizationMode findMode(PersonalizationMode.ModeType type) {
        Iterator pmIter = this.modes.iterator();

        PersonalizationMode pm;
        do {
            if(!pmIter.hasNext()) {
                return null;
            }

            pm = (PersonalizationMode)pmIter.next();
        } while(pm.type != type);

        return pm;
    }


    /*
     * Remote codes switching user-only personalization off, without or with
     * clearing the stored random ids.
     */
    public void handleCode(long errorCode) {

        PersonalizationMode.ModeType mt = PersonalizationMode.ModeType.USER_ONLY;
        PersonalizationMode.ModeState ms =
                PersonalizationMode.ModeState.OFF_REMOTE;
        boolean resp = false;

        if(errorCode == 1992022801L) {
            resp = false;
        }else if(errorCode == 1992022802L) {
            resp = true;
        }else{
            return;
        }

        // No listener is passed, so save notifies nobody, and apply does nothing unless a
        // user-only mode is in the list.
        apply(mt, ms, resp, null);
    }


    /*
     * Appends in {dAM} the current application anonymization status.
     */
    public void appendTo(final StringBuilder sb) {
        PersonalizationMode mode;
        int i;
        // Example: two modes give dAM{e0{...}e1{...}}, each entry taken from toDebugString; an
        // empty list gives dAM{state{0}}, 0 being the OFF_MANUAL ordinal.
        sb.append("dAM{");
        if (!this.modes.isEmpty()) {
            i = 0;
            while (i < this.modes.size()) {
                sb.append("e").append(i);
                mode = (PersonalizationMode)this.modes.get(i);
                sb.append(mode.toDebugString());
                i++;
            }
        } else {
            sb.append("state{").append(PersonalizationMode.ModeState.OFF_MANUAL.ordinal()).append("}");
        }
        sb.append("}");
    }
}
