/*
 * Turns a response packet into the printed result: it normalizes the packet, strips fields
 * according to the output option, then puts each ';'-separated field on its own line.
 */
package kr.co.altetra.rnd.util;

import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.service.ServerInfo;

public class OutputHelper {
    public static String getOutput(String output, int option, ServerInfo serverInfo) throws MalFormattedParamException {

        String s = PacketStringHelper.adjustPacketString(output);

        switch (option) {
            case 1:
                // Option 1 stores the response TID in serverInfo, appends serverInfo's created
                // text, then drops TID; options other than 1 to 3 change nothing.
                serverInfo.setTID(PacketStringHelper.getString(s, "TID"));
                s = PacketStringHelper.deleteElement(s + "ServerInfo = " + serverInfo.create().trim(), "TID");
                break;
            case 2:
                s = PacketStringHelper.deleteElement(s, "TID");
                // falls through: option 2 also drops Command
            case 3:
                s = PacketStringHelper.deleteElement(s, "Command");
                break;
        }

        return s.replace(';', '\n').trim();
    }
}
