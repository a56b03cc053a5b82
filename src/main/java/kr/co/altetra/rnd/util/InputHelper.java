/*
 * Inspects a request parameter string to decide how the client talks to the server: whether it
 * binds with an ID and password, which command and key list it sends, and which output option it
 * uses. Each public method checks for empty input, upper-cases the stored parameter in place, and
 * looks up fields through PacketStringHelper.getString, treating null as absent. Because the field
 * itself is rewritten, values read after the first call are upper-case too.
 */
package kr.co.altetra.rnd.util;

import kr.co.altetra.rnd.config.Config;
import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;

public class InputHelper {
    private String inputparameter = "";

    public InputHelper(String inputparameter) {
        this.inputparameter = inputparameter;
    }

    /**
     * Returns true only when SERVERINFO decodes from hex, decrypts with the fixed key into a
     * 2000-byte buffer, and the result carries IP, PORT, TID and KEY_SEQ. Bad hex comes out as a
     * TeleditClientException rather than false.
     */
    private boolean isServerInfoValidCheck() throws MalFormattedParamException, TeleditClientException {
        boolean result = false;

        if (inputparameter == null || inputparameter.trim().length() == 0) {
            return result;
        }

        inputparameter = inputparameter.toUpperCase();

        String serverInfo = PacketStringHelper.getString(inputparameter, "SERVERINFO");
        if (serverInfo != null) {
            byte[] dehexaByte = HexaHelper.getDeHexaDumpBytes(serverInfo);
            byte[] tempByte = new byte[2000];
            int byteLength=Cryptography.getEncodedLength(dehexaByte.length);
            Cryptography.decrypt(tempByte, dehexaByte, Cryptography.FIXED_KEY,byteLength);

            String serverInfo1 = new String(tempByte);
            // trim drops the zero characters left in the unused tail of the buffer before the
            // fields are looked up.
            serverInfo1 = serverInfo1.trim().toUpperCase();

            String ip = PacketStringHelper.getString(serverInfo1, "IP");
            String port = PacketStringHelper.getString(serverInfo1, "PORT");
            String TID = PacketStringHelper.getString(serverInfo1, "TID");
            String key_seq = PacketStringHelper.getString(serverInfo1, "KEY_SEQ");

            if (ip != null && port != null && TID != null && key_seq != null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Returns true only when there is no valid server info, IP or PORT is missing, and both ID and
     * PWD are present. A request that carries all of IP, PORT, ID and PWD is therefore not a bind.
     */
    public boolean IsBindCheck() throws MalFormattedParamException, TeleditClientException {
        boolean result = false;
        if (inputparameter == null || inputparameter.trim().length() == 0) {
            return result;
        }

        inputparameter = inputparameter.toUpperCase();

        if (!isServerInfoValidCheck()) {
            String ip = PacketStringHelper.getString(inputparameter, "IP");
            String port = PacketStringHelper.getString(inputparameter, "PORT");

            if (ip == null || port == null) {
                String id = PacketStringHelper.getString(inputparameter, "ID");
                String pwd = PacketStringHelper.getString(inputparameter, "PWD");

                if (id != null && pwd != null) {
                    result = true;
                }
            }
        }
        return result;
    }

    public String GetCommand() throws MalFormattedParamException, TeleditClientException {
        String command;

        if (inputparameter == null || inputparameter.trim().length() == 0) {
            return null;
        }

        inputparameter = inputparameter.toUpperCase();

        String id = PacketStringHelper.getString(inputparameter, "ID");
        String pwd = PacketStringHelper.getString(inputparameter, "PWD");

        // ID and PWD together select SENDCPID; any other input, including only one of the two,
        // gives SENDTID.
        command = ((id != null && pwd != null) ? "SENDCPID" : "SENDTID");
        return command;
    }

    public String[] GetCommandKeyList() throws MalFormattedParamException, TeleditClientException {
        String[] keyList;

        if (inputparameter == null || inputparameter.trim().length() == 0) {
            return null;
        }

        inputparameter = inputparameter.toUpperCase();

        String id = PacketStringHelper.getString(inputparameter, "ID");
        String pwd = PacketStringHelper.getString(inputparameter, "PWD");

        // Uses the same ID-and-PWD test as GetCommand, so the key list always matches the chosen
        // command.
        keyList = ((id != null && pwd != null) ? Config.itemSendList : Config.sendTIDList);
        return keyList;
    }

    /**
     * Returns 4 for empty input. Otherwise a numeric OUTPUTOPTION is used without a range check,
     * so "2" gives 2; a missing or non-numeric one falls back to 1 when ID and PWD are present,
     * and to 3 otherwise.
     */
    public int GetOutputOption() throws MalFormattedParamException, TeleditClientException {
        if (inputparameter == null || inputparameter.trim().length() == 0) {
            return 4;
        }

        inputparameter = inputparameter.toUpperCase();
        int option = 0;
        boolean outputTypeFlag = false;

        String id = PacketStringHelper.getString(inputparameter, "ID");
        String pwd = PacketStringHelper.getString(inputparameter, "PWD");
        String outputOption = PacketStringHelper.getString(inputparameter, "OUTPUTOPTION");

        if (outputOption != null) {
            try {
                option = Integer.parseInt(outputOption);
                outputTypeFlag = true;
            } catch (NumberFormatException e) {
            }
        }

        if (id != null && pwd != null) {
            if (!outputTypeFlag) {
                option = 1;
            }
        } else {
            if (!outputTypeFlag) {
                option = 3;
            }
        }
        return option;
    }
}
