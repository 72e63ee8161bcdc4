package app.traffic;

import android.net.ConnectivityManager;

import app.network.DeviceInfo;
import app.prefs.Prefs;
import app.process.network.ReflectiveInvoker;
import app.tasks.types.TaskEvent;
import app.telephony.ConnectivityProvider;
import app.telephony.ServiceLocator;
import app.telephony.WifiReader;
import app.time.TimeUtils;

import f.z.i0;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class TetheringTraffic {
  public long deltaRxTethering;
  public long deltaTxTethering;
  public HashMap<Integer, Long> counters;
  public TaskEvent stateSource;

  public HashSet<String> tetheringInterfaceName_unknown;
  public HashMap<Integer, List<String>> gambling_tetheringInterfaceName;

  public int lastUid = 0;
  public String lastInterface = "unknown";

  public ReflectiveInvoker reflector;

  public int TetheringTraffic_INTERFACE_UID = 0;


  public TetheringTraffic() {
    ConnectivityProvider provider = (ConnectivityProvider)ServiceLocator.getConnectivity();
    ConnectivityManager manager = provider.getConnectivityManager();
    ReflectiveInvoker invoker = null;
    if (manager != null) {

      try {
        Class<?> clazz
            = Class.forName(provider.systemService.getClass().getName());

        if (clazz != null) {
          invoker = new ReflectiveInvoker(provider.systemService, clazz);
        }
      } catch (Exception ignored) {
      }
    }
    this.reflector = invoker;

    this.counters = new HashMap<>(2);

    tetheringInterfaceName_unknown = new HashSet<>();
    // Read Previously Stored Interface Name
    String line = Prefs.getString3("PREFKEY_UNKNOWN_TETHERING_INTERFACE");
    if (line != null) {
      String namesMessage = "There are interface names: " + line;
      String[] interfaceNames_unknown = line.split("#");
      if (this.tetheringInterfaceName_unknown == null) {
        this.tetheringInterfaceName_unknown = new HashSet<>(interfaceNames_unknown.length);
      }
      for (String interfaceName : interfaceNames_unknown) {
        String addMessage = "Interface name to add: " + interfaceName;

        if(!tetheringInterfaceName_unknown.contains(interfaceName)) {
          tetheringInterfaceName_unknown.add(interfaceName);
        }
      }
    }

    this.stateSource = ServiceLocator.getWifi();

    this.gambling_tetheringInterfaceName = new HashMap<>(3);

    // WiFi Tethering
    List<String> possibleNames = new ArrayList<>();
    possibleNames.add("wlan0");
    possibleNames.add("wl0.1");
    possibleNames.add("swlan0");
    this.gambling_tetheringInterfaceName.put(1, possibleNames);

    // USB Tethering
    possibleNames = new ArrayList<>();
    possibleNames.add("rndis0");
    possibleNames.add("usb0");

    this.gambling_tetheringInterfaceName.put(2, possibleNames);

    // Bluetooth Tethering
    possibleNames = new ArrayList<>();
    possibleNames.add("bt-pan");
    possibleNames.add("bnep0");
    this.gambling_tetheringInterfaceName.put(3, possibleNames);

  }

  public final boolean shouldUseWifiFallback() {
    boolean isClient = this.stateSource != null ? ((WifiReader)this.stateSource).isWifiEnabled() : false;
    boolean isHotspot = ((WifiReader)ServiceLocator.getWifi()).isWifiApEnabled();
    return !isClient && isHotspot;
  }

  public void updateTetheringTraffic() {
    String DEFAULT_TetheringInterfaceName = null;

    if (this.reflector != null && ServiceLocator.getSdkVersion() < 24) {
      Method reflectedMethod = this.reflector.findMethod("getTetheredIfaces", new Class[0]);
      if (reflectedMethod != null) {
        try {
          String[] interfaceNames = (String[])reflectedMethod.invoke(this.reflector.target);
          if (interfaceNames != null) {
            for (String interfaceName: interfaceNames) {
              String foundMessage = " Interface name found by reflection: " + interfaceName;

              if (this.isInterfaceExists(interfaceName)) {
                DEFAULT_TetheringInterfaceName = interfaceName;
                break;
              }
            }
          }
        } catch (IllegalAccessException access) {
          access.toString();
        } catch (InvocationTargetException ive) {
          ive.toString();
          Throwable cause = ive.getCause();
          cause.toString();
        }
      }
    }

    // Tethering interface name found by reflection
    if (DEFAULT_TetheringInterfaceName != null) {
      this.TetheringTraffic_INTERFACE_UID = 4;

      for (Integer i : this.gambling_tetheringInterfaceName.keySet()) {
        if (this.gambling_tetheringInterfaceName.get(i).contains(DEFAULT_TetheringInterfaceName)) {
          String matchMessage = "Reflection: Interface_UID: " + i + " Interface_Name: " + DEFAULT_TetheringInterfaceName;
          this.TetheringTraffic_INTERFACE_UID = i;
          break;
        }
      }

      if (this.TetheringTraffic_INTERFACE_UID == 4) {
        String newMessage = "A new Tethering interface occurs with name: " + DEFAULT_TetheringInterfaceName;
        if (this.shouldUseWifiFallback()) {
          this.TetheringTraffic_INTERFACE_UID = 1 ;
        }
      }

      if(this.tetheringInterfaceName_unknown == null) {
        this.tetheringInterfaceName_unknown = new HashSet<>(1);
      }
      if(!tetheringInterfaceName_unknown.contains(DEFAULT_TetheringInterfaceName)) {
        String addMessage = "Add occured interface name: " + DEFAULT_TetheringInterfaceName;

        tetheringInterfaceName_unknown.add(DEFAULT_TetheringInterfaceName);
        Prefs.put("PREFKEY_UNKNOWN_TETHERING_INTERFACE", this.serializeInterfaces());
      }

    } else {
      this.TetheringTraffic_INTERFACE_UID = 0;

      // No interface found by reflection: probe the typical interface names
      for (Integer interfaceUid : this.gambling_tetheringInterfaceName.keySet()) {
        List<String> possibleNames = this.gambling_tetheringInterfaceName.get(interfaceUid);

        //	Jede mögliche Interface Name der jeden Kategorie durchsuchen und probieren ob sie auf der Gerät vorhanden ist um die Hypotese der typischen Interface Namen zu prüfen
        if (possibleNames != null) {
          List<String> validNames = new ArrayList<>();

          for (String interfaceName : possibleNames) {

            if (this.isInterfaceExists(interfaceName)) {
              validNames.add(interfaceName);
            }
          }

          if (validNames.size() != 0 && validNames.size() == 1) {
            String successMessage = "Gambling successful with the interface name: " + validNames.get(0);
            DEFAULT_TetheringInterfaceName = validNames.get(0);
          } else {
            DEFAULT_TetheringInterfaceName = null;
          }
        } else {
          DEFAULT_TetheringInterfaceName = null;
        }


        if (DEFAULT_TetheringInterfaceName != null) {
          String gamblingMessage = "Gambling: Interface_UID: " + interfaceUid + " Interface_Name: " + DEFAULT_TetheringInterfaceName;
          if (interfaceUid == 1) {
            if (!this.shouldUseWifiFallback()) {
              continue;
            }
            String wifiMessage = "Gambling (WiFi): Interface_UID: " + interfaceUid + " Interface_Name: " + DEFAULT_TetheringInterfaceName;
          }
          this.TetheringTraffic_INTERFACE_UID = interfaceUid;
          break;
        }

      }
    }

    // Tethering interface name found
    if (DEFAULT_TetheringInterfaceName != null) {
      String uidMessage = "current UID: " + this.TetheringTraffic_INTERFACE_UID;
      // Interface changed after traffic was measured: start over
      if ((!DEFAULT_TetheringInterfaceName.equals(this.lastInterface) || this.TetheringTraffic_INTERFACE_UID != this.lastUid) && (this.deltaRxTethering != 0L || this.deltaTxTethering != 0L)) {
        this.resetCounters();
      } else {
        String uidKey = "TetheringTraffic_Uid_" + this.TetheringTraffic_INTERFACE_UID;
        String activeMessage = "Tethering is active and interface name is valid. Interface name: " + DEFAULT_TetheringInterfaceName;
        long rx_bytes = i0.c(new File("/sys/class/net/" + DEFAULT_TetheringInterfaceName + "/statistics/rx_bytes"));
        long tx_bytes = i0.c(new File("/sys/class/net/" + DEFAULT_TetheringInterfaceName + "/statistics/tx_bytes"));

        if(this.counters == null) {
          this.counters = new HashMap<>(2);
        }

        // Create counters for a new TetheringTraffic_INTERFACE_UID (because of change)
        if(this.counters.isEmpty()) {
          this.counters.put(1, rx_bytes);
          this.counters.put(2, tx_bytes);

          String rxCounterMessage = "mRxTetheringCounter = " + String.valueOf(this.counters.get(1));
          String txCounterMessage = "mTxTetheringCounter = " + String.valueOf(this.counters.get(2));
        }

        this.deltaTxTethering = 0L;
        this.deltaRxTethering = 0L;
        if (this.counters != null && this.counters.containsKey(1)) {
          this.deltaRxTethering = rx_bytes - (this.counters.get(1));
        }

        if (this.counters != null && this.counters.containsKey(2)) {
          this.deltaTxTethering = tx_bytes - (this.counters.get(2));
        }
        String rxDeltaMessage = "deltaRxTethering = " + this.deltaRxTethering;
        String txDeltaMessage = "deltaTxTethering = " + this.deltaTxTethering;


        String[] line_tethering = new String[]{TimeUtils.formatDateTime(DeviceInfo.getCurrentTime()), DEFAULT_TetheringInterfaceName, Long.toString(rx_bytes),  Long.toString(tx_bytes), Long.toString(this.deltaRxTethering), Long.toString(this.deltaTxTethering)};
        new ArrayList<String[]>(1).add(line_tethering);
      }

      this.lastInterface = DEFAULT_TetheringInterfaceName;

    } else {
      this.TetheringTraffic_INTERFACE_UID = 0;
      this.lastInterface = "unknown";
      this.resetCounters();
    }

    this.lastUid = this.TetheringTraffic_INTERFACE_UID;
  }

  public Integer getInterfaceUid() { return TetheringTraffic_INTERFACE_UID; }

  public final boolean isInterfaceExists(String filename) {
    File file = new File("/sys/class/net/" + filename);
    boolean exists = file.exists();
    String existsMessage = "doesFileExist - file: " + filename + " exists: " + exists;
    return exists;
  }

  public String serializeInterfaces() {
    if (this.tetheringInterfaceName_unknown == null) {
      return "";
    } else {
      StringBuilder sb = new StringBuilder();
      for(String interfaceName: tetheringInterfaceName_unknown) {
        if(sb.length() != 0) sb.append("#");
        sb.append(interfaceName);
      }

      return sb.toString();
    }
  }


  public final void resetCounters() {
    this.deltaRxTethering = 0L;
    this.deltaTxTethering = 0L;
    if (this.counters == null) {
      this.counters = new HashMap<>(2);
    }

    this.counters.clear();
  }

}
