package kr.co.dravibex;

import java.util.HashMap;

public final class DravibexManager {
    private static DravibexManager instance;
    /**
     * Static and shared by every caller, keyed by caller ID.
     */
    static HashMap<Long, Dravibex> dravibexes = new HashMap<>();
    
    public static synchronized DravibexManager getInstance() {
        if(instance == null) {
            instance = new DravibexManager();
        }
        
        return instance;
    }
    
    /**
     * Every registered Dravibex is closed and forgotten first, including one under the same
     * callerID. Because the map was just cleared, the new one is normally the only entry
     * afterwards.
     */
    public final void toggleDravibex(long callerID, Dravibex dravibex) {
        synchronized(this) {
            for (Dravibex shown : dravibexes.values()) {
                if(shown != null) {
                    shown.close();
                }
            }
            
            dravibexes.clear();
        }
        
        synchronized(this) {
            if(dravibexes != null) {
                if(!dravibexes.containsKey(callerID)) {
                    dravibexes.put(callerID, dravibex);
                } else {
                    dravibexes.remove(callerID);
                }
            }
        }
    }
    
}
