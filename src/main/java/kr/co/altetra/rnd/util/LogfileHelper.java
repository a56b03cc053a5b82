/*
 * Appends a line to a daily log file when the loaded settings turn logging on. Each write first
 * reloads the properties file through its Initializer, then reads the static log directory,
 * charset and on/off flag that the load just set. A missing or unreadable file resets logging to
 * off, so nothing is written.
 */
package kr.co.altetra.rnd.util;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LogfileHelper {
    private Initializer initVars = new Initializer();

    private void writeFileUTF(String str) {
        // Rereads the file on every write, so changes to LogIF, Logdir or LogCharset apply without
        // a restart.
        initVars.load();

        String defaultDir = Initializer.getLogdir();
        String logCharset = Initializer.getLogCharset();

        if ((Initializer.getLogIF().equals("Y")) || (Initializer.getLogIF().equals("y"))) {
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
            String dt = formatter.format(cal.getTime());
            BufferedWriter out = null;
            try {
                // Appends to one file per day, named info.<yyMMdd>.log, under the log directory. The
                // charset is looked up before the file is opened, so an unknown one opens nothing.
                Charset charset = Charset.forName(logCharset);
                out = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(defaultDir + "/info." + dt + ".log", true), charset));
                out.write(str + "\n");

                // Closing here flushes the line. The second close in finally then has no effect;
                // it only matters when the write threw first.
                out.close();
            } catch (IllegalCharsetNameException e) {
                System.err.println("IllegalCharsetNameException : " + logCharset);
                e.printStackTrace();
            } catch (UnsupportedCharsetException e) {
                System.err.println("UnsupportedCharsetException : " + logCharset);
                e.printStackTrace();
            } catch (IOException e) {
                System.err.println("IOException : " + e.getMessage());
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("Exception");
                e.printStackTrace();
            } finally {
                if (out != null) try {
                    out.close();
                } catch (IOException e) {
                    System.err.println("File write error. Please check the directory.");
                    e.printStackTrace();
                }
            }
        }
    }

    public void write(String str) {
        writeFileUTF(str);
    }

    /**
     * Gives callers the same Initializer that the writer reloads, so its connection values reflect
     * the load done by the last write.
     */
    public Initializer getInitializer() {
        return initVars;
    }

    public static void main(String args[]) throws IOException, FileNotFoundException {
        LogfileHelper logger = new LogfileHelper();
        logger.write("aaaa어");

        System.out.print("aaaa");
    }
}
