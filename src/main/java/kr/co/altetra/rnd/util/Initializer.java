/*
 * Holds the client's connection and logging settings, read from a key=value properties file.
 * Connection values live in instance fields that start as null or -1, and each getter returns its
 * built-in default while its field still has that sentinel. The file name, its directory and the
 * log settings are static, so loading on any instance changes them for every user, LogfileHelper
 * included. Call load() to read the file; values given through setters stay until a later load
 * overwrites or resets them.
 */
package kr.co.altetra.rnd.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import kr.co.altetra.rnd.exception.TeleditClientException;

public class Initializer {
    /**
     * Resolved against PROPERTY_FILE_LOCATION, which defaults to the working directory plus a
     * separator.
     */
    private static String PROPERTY_FILE_NAME = "info.properties";
    private static final String defaultNCMSIP = "trans.gateway.example";
    private static final String defaultBCDSIP = "trans.gateway.example";
    private static final String defaultCPID = "test";
    private static final String defaultCPPWD = "test";
    private static final String defaultKey0 = "09876543";
    private static final String defaultKey1 = "09876543";
    private static final int defaultNCMSPort = 31000;
    private static final int defaultBCDSPort = 13003;
    private static final int defaultKeySeq = 0;
    private static final int defaultTimeoutLimit = 50;
    private static final int defaultProcessTimeout = 120;
    private static final int defaultConnectionTimeout = 10;
    private static final int defaultMinProcessTime = 5;

    private static String PROPERTY_FILE_LOCATION = System.getProperty("user.dir")+System.getProperty("file.separator");
    private static String logDir = System.getProperty("user.dir");
    /**
     * Logging is on only when this is "Y" or "y", as checked in LogfileHelper; "N" is also what a
     * failed load restores.
     */
    private static String logIf = "N";
    private static String logCharset = "EUC-KR";
    /**
     * Null until a LogBlindField line is read; after that it holds that line's comma-separated
     * names.
     */
    private static String[] logBlindKeyName = null;

    private boolean firstFlag=true;

    /**
     * Read from Connection_Retry_Count. setAsDefaultValues does not touch it, so it keeps 2 or its
     * last loaded value.
     */
    private int connRetryCount=2;

    public int getConnRetryCount() {
        return connRetryCount;
    }

    public void setConnRetryCount(int connRetryCount) {
        this.connRetryCount = connRetryCount;
    }

    public static void main(String[] args) {
        new Initializer().loadFromFile();
    }

    /**
     * Setting one of these back to null or -1 through its setter restores the default that the
     * getter returns.
     */
    private String key1 = null;
    private String key0 = null;
    private String ncmsip = null;
    private String bcdsip = null;
    private String cpid = null;
    private String cppwd = null;
    private int ncmsport = -1;
    private int bcdsport = -1;
    private int key_seq = -1;
    private int timeout_limit = -1;
    private int process_timeout = -1;
    private int connection_timeout = -1;
    private int min_process_time = -1;

    /**
     * Reads each non-blank line, splits it on "=", and applies only lines that split into exactly
     * two parts. Keys are matched case-sensitively except LogBlindField, and unknown keys are
     * ignored. Any exception, such as a missing file or a non-numeric port, falls to
     * setAsDefaultValues, which also discards the port, key and timeout values taken from earlier
     * lines.
     */
    private void loadFromFile() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(PROPERTY_FILE_LOCATION + PROPERTY_FILE_NAME));
            String temp = "";
            while ((temp = reader.readLine()) != null) {
                if (temp.trim().equals("")) {
                    continue;
                } else {
                    String[] tempArray = PacketStringHelper.split(temp, "=");
                    String key = tempArray[0];
                    if (tempArray.length == 2) {
                        if (key.equals("Key0")) {
                            key0 = tempArray[1];
                        } else if (key.equals("Key1")) {
                            key1 = tempArray[1];
                        } else if (key.equals("NCMS_IP")) {
                            ncmsip = tempArray[1];
                        } else if (key.equals("BCDS_IP")) {
                            bcdsip = tempArray[1];
                        } else if (key.equals("ID")) {
                            cpid = tempArray[1];
                        } else if (key.equals("PWD")) {
                            cppwd = tempArray[1];
                        } else if (key.equals("NCMS_PORT")) {
                            // A value that is not a plain integer throws NumberFormatException,
                            // which stops reading and resets the settings through the catch below.
                            ncmsport = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("BCDS_PORT")) {
                            bcdsport = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Key_Seq")) {
                            key_seq = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Time_Out_Limit")) {
                            timeout_limit = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Process_Timeout")) {
                            process_timeout = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Connection_Timeout")) {
                            connection_timeout = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Min_Process_Time")) {
                            min_process_time = Integer.parseInt(tempArray[1]);
                        } else if (key.equals("Logdir")) {
                            logDir = tempArray[1];
                        } else if (key.equals("LogIF")) {
                            logIf = tempArray[1];
                        } else if (key.equals("LogCharset")) {
                            logCharset = tempArray[1];
                        }else if (key.equalsIgnoreCase("LogBlindField")) {
                            // Splits on commas without trimming, so "A, B" yields "A" and " B".
                            logBlindKeyName=tempArray[1].split(",");
                        }else if(key.equals("Connection_Retry_Count")){
                            connRetryCount=Integer.parseInt(tempArray[1]);
                        }
                    }
                }
            }
            printLoadingSuccessMessage();
        } catch (Exception e) {
            // Resets rather than keeping partial input, so the getters fall back to their defaults
            // and logging turns off because logIf becomes "N".
            setAsDefaultValues();
        }finally {
            // Closes the reader on every path; a failure to close is only printed.
            if(reader!=null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void printLoadingSuccessMessage() {
        if(firstFlag) {

        }
        firstFlag=false;
    }

    private void setAsDefaultValues() {
        key1 = null;
        key0 = null;
        ncmsip = null;
        bcdsip = null;
        cppwd = null;
        ncmsport = -1;
        bcdsport = -1;
        key_seq = -1;
        timeout_limit = -1;
        process_timeout = -1;
        connection_timeout = -1;
        min_process_time = -1;
        logDir = System.getProperty("user.dir");
        logIf = "N";
        logCharset = "EUC-KR";
    }

    /**
     * Public entry for reading the file; each call rereads it from the start, so edits to the file
     * take effect on the next call.
     */
    public void load(){
        loadFromFile();
    }

    /**
     * Each getter below returns the loaded or set value, or the matching default while it is
     * unset; with no BCDS_PORT line, for example, the result is 13003.
     */
    public String getBCDSIP() {
        return (bcdsip == null) ? defaultBCDSIP : bcdsip;
    }

    public int getBCDSPort() {
        return (bcdsport == -1) ? defaultBCDSPort : bcdsport;
    }

    public int getConnectionTimeout() {
        return (connection_timeout == -1) ? defaultConnectionTimeout : connection_timeout;
    }

    public String getCPID() {
        return (cpid == null) ? defaultCPID : cpid;
    }

    public String getCPPWD() {
        return (cppwd == null) ? defaultCPPWD : cppwd;
    }

    public int getKey_seq() {
        return (key_seq == -1) ? defaultKeySeq : key_seq;
    }

    public String getKey1() {
        return (key1 == null) ? defaultKey1 : key1;
    }

    public String getKey0() {
        return (key0 == null) ? defaultKey0 : key0;
    }

    public int getMinProcessTime() {
        return (min_process_time == -1) ? defaultMinProcessTime : min_process_time;
    }

    public String getNCMSIP() {
        return (ncmsip == null) ? defaultNCMSIP : ncmsip;
    }

    public int getNCMSPort() {
        return (ncmsport == -1) ? defaultNCMSPort : ncmsport;
    }

    public int getProcessTimeout() {
        return (process_timeout == -1) ? defaultProcessTimeout : process_timeout;
    }

    public int getTimeoutLimit() {
        return (timeout_limit == -1) ? defaultTimeoutLimit : timeout_limit;
    }

    public void setBcdsip(String value) {
        this.bcdsip = value;
    }

    public void setBcdsport(int value) {
        this.bcdsport = value;
    }

    public void setConnection_timeout(int value) {
        this.connection_timeout = value;
    }

    public void setCpid(String value) {
        this.cpid = value;
    }

    public void setCppwd(String value) {
        this.cppwd = value;
    }

    public void setKeySeq(int value) {
        this.key_seq = value;
    }

    public void setKey1(String value) {
        this.key1 = value;
    }

    public void setKey0(String value) {
        this.key0 = value;
    }

    public void setMin_process_time(int value) {
        this.min_process_time = value;
    }

    public void setNcmsip(String value) {
        this.ncmsip = value;
    }

    public void setNcmsport(int value) {
        this.ncmsport = value;
    }

    public void setProcess_timeout(int value) {
        this.process_timeout = value;
    }

    public void setTimeout_limit(int value) {
        this.timeout_limit = value;
    }

    /**
     * Reads key_seq directly rather than through getKey_seq, so Key_Seq must have been loaded or
     * set to 0 or 1; while it is still -1 this throws instead of using key 0. Picks Key0 or Key1,
     * falls back to that key's default, and returns it as platform-charset bytes.
     */
    public byte[] getKey() throws TeleditClientException {
        switch (key_seq) {
            case 0:
                return (key0 == null) ? defaultKey0.getBytes() : key0.getBytes();
            case 1:
                return (key1 == null) ? defaultKey1.getBytes() : key1.getBytes();
            default:
                throw new TeleditClientException(-1, "Key_Seq must be 0 or 1[" + key_seq + "]");
        }
    }

    public static void setPropertyFileName(String fileName) {
        PROPERTY_FILE_NAME = fileName;
    }
    public static void setPropertyFileLocation(String location) {
        // Ensures a trailing separator so PROPERTY_FILE_NAME can be appended directly: with "/" as
        // the separator, "conf" becomes "conf/" and "conf/" stays as it is.
        PROPERTY_FILE_LOCATION = location.endsWith(System.getProperty("file.separator")) ? location : location+System.getProperty("file.separator");
    }
    public static String getPropertyFileName() {
        return PROPERTY_FILE_NAME;
    }
    public static String getPropertyFileLocation() {
        return PROPERTY_FILE_LOCATION;
    }

    /**
     * These are static values shared by all instances, and a later load() may overwrite what these
     * setters put in.
     */
    public static String getLogdir() {
        return logDir;
    }

    public static String getLogIF() {
        return logIf;
    }

    public static String getLogCharset() {
        return logCharset;
    }

    public static void setLogdir(String dir) {
        logDir = dir;
    }

    public static void setLogIF(String value) {
        logIf = value;
    }

    public static void setLogCharset(String charset) {
        logCharset = charset;
    }

    /**
     * Returns the shared array itself, or null when no LogBlindField line was read.
     */
    public static String[] getBlindKeyName(){
        return logBlindKeyName;
    }
}
