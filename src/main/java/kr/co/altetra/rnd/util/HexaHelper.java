/*
 * Converts bytes to a lowercase hex string with two digits per byte, and converts such a string
 * back to bytes. The decoder is used on hex-encoded server info; main round-trips a sample and
 * passes a decoded value to Cryptography.decrypt.
 */
package kr.co.altetra.rnd.util;

import kr.co.altetra.rnd.exception.TeleditClientException;

public class HexaHelper {

    /**
     * Encodes with the platform default charset, so the hex of non-ASCII text depends on the
     * platform.
     */
    public static String getHexaDump(String serverInfo) {
        return getHexaDump(serverInfo.getBytes());
    }

    public static String getHexaDump(byte[] serverInfoBytes) {
        StringBuffer serverInfoBuffer = new StringBuffer("");

        for (int j = 0; j < serverInfoBytes.length; j++) {
            int theInt = serverInfoBytes[j];

            // Maps a negative byte to its unsigned value, so -1 becomes 255 and prints as "ff".
            if (theInt < 0)
                theInt = (theInt & 0xFF) | 0x80;

            String theChar = Integer.toHexString(theInt);
            // Pads single digits so each byte takes two characters: 10 gives "a", which is stored
            // as "0a".
            if (theChar.length() == 1)
                theChar = "0" + theChar;

            serverInfoBuffer.append(theChar);
        }
        return serverInfoBuffer.toString();
    }

    public static String getDeHexaDumpString(String serverInfo) throws TeleditClientException {
        return new String(getDeHexaDumpBytes(serverInfo));
    }

    /**
     * Reads the input two characters at a time, so "ff" decodes as short 255, whose byteValue is
     * -1. A pair that is not hex is reported as TeleditClientException "Invalid ServerInfo".
     */
    public static byte[] getDeHexaDumpBytes(String serverInfo) throws TeleditClientException {
        if (serverInfo == null) {
            throw new TeleditClientException(-1, "Serverinfo is null");
        }

        byte[] serverInfoBytes = new byte[serverInfo.length() / 2];

        try {
            for (int i = 0; i < serverInfo.length(); i = i + 2) {
                byte b = Short.decode("0x"+serverInfo.substring(i, i + 2)).byteValue();
                serverInfoBytes[i / 2] = b;
            }
        } catch (NumberFormatException e) {
            throw new TeleditClientException(-1, "Invalid ServerInfo");
        }

        return serverInfoBytes;
    }

    public static void main(String[] args) {
        try {
            String temp=HexaHelper.getHexaDump("123454");
            System.out.println(temp);
            System.out.println(HexaHelper.getDeHexaDumpString(temp));
            String test="23fe996914129addce8bdb2a9ba1381198c6d17bab6dfe0548c0f543c0843f00796f6f03281f83fbc0c85e1f4ca85d8f28215719042730c588c3980a52f9b0be";
            byte[] deHexaBytes=getDeHexaDumpBytes(test);
            System.out.println(deHexaBytes.length);
            byte[] detemp=new byte[2000];
            Cryptography.decrypt(detemp, deHexaBytes, Cryptography.FIXED_KEY,deHexaBytes.length*2);
            System.out.println(new String(detemp).toString());
        } catch (TeleditClientException e) {
            e.printStackTrace();
        }
    }
}
