/*
 * Cancels a billing transaction on the BCDS server. It logs in through Bind2, then sends
 * BILL_CANCEL with the caller's parameters over the bound connection and returns the reply body
 * unchanged. An ID or PWD absent from the input is filled in from configuration. It also opens a
 * separate connection of its own, which the finally block closes together with the bound one. The
 * reply's Result is not checked here, so the caller must read it.
 */
package kr.co.altetra.rnd.service;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.altetra.rnd.exception.BindException;
import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.exception.TimeOutException;
import kr.co.altetra.rnd.net.Packet;
import kr.co.altetra.rnd.net.TimerSocket;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.PacketStringHelper;
import kr.co.altetra.rnd.util.Timer;

public class Cancel {
    private Initializer initVars;
    private Manager manager;

	public Cancel() {}

    public void setManager(Manager manager) {
        this.manager = manager;
        initVars = manager.getInitializer();
    }

    public Manager getManager() {
        return this.manager;
    }

	public String cancel (String sInput, Timer timer)
    throws MalFormattedParamException, TeleditClientException, IOException,  TimeOutException,  BindException,  Exception {

        TimerSocket timerSocket = new TimerSocket(initVars);
        // Given this same manager, so Bind2 logs to it and shares the same Initializer and key
        // sequence.
        Bind2 binder = new Bind2();
        binder.setManager(this.manager);
        String BCDS_IP = initVars.getBCDSIP();
        int BCDS_Port = initVars.getBCDSPort();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        // This connection is opened before the bind and carries no traffic; the cancel itself
        // travels on the socket that Bind2 opens.
        Socket socket = timerSocket.createSocket(BCDS_IP, BCDS_Port, timer);

        Date d = new Date();
        String sStrTemp = "Connection : " + formatter.format(d)
        + " <" + System.currentTimeMillis() + " ms> "
        +"FirIP : " + BCDS_IP
        +" - FirPort : " + BCDS_Port
        + " ConnTimeout : " + initVars.getConnectionTimeout()
        + " / ";
        getManager().appendMessage(sStrTemp);

        String CPID = PacketStringHelper.getString(sInput, "ID");
        String CPPWD = PacketStringHelper.getString(sInput, "PWD");
        // Missing credentials default to the configured ones and are appended with a trailing ";"
        // so they also go out in the cancel body. For example, an input without ID gains "ID=",
        // the configured ID and ";".
        if (CPID == null) {
            CPID = initVars.getCPID();
            sInput += "ID=" + CPID + ";";
        }
        if (CPPWD == null) {
            CPPWD = initVars.getCPPWD();
            sInput += "PWD=" + CPPWD + ";";
        }

        // the connection opened here and the one the bind opens are both closed however the cancel ends
        Packet packet = null;
        try {
            // If the bind throws, packet stays null and the finally closes only the first socket;
            // Bind2 has already closed its own.
            packet = binder.bind(CPID, CPPWD, timer);

            // The whole input, credentials included, follows the command in the body.
            packet.setBody("Command=BILL_CANCEL;" + sInput);
            d = new Date();
            // the password is kept out of the log
            sStrTemp = "input : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> "
                    + PacketStringHelper.deleteElement(sInput, "PWD") + " / ";
            getManager().appendMessage(sStrTemp);

            // Written with argument 1, the same as the second bind step.
            packet.write(1);
            d = new Date();
            sStrTemp = "Write : " + formatter.format(d)
                        + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);

            packet.read();
            d = new Date();
            sStrTemp = "Read : " + formatter.format(d)
                    + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);
        } finally {
            socket.close();
            // Packet is null only when the bind threw.
            if (packet != null) {
                packet.getSocket().close();
            }
        }

        // Reached only when nothing above threw, so packet is non-null and holds the reply read
        // before the sockets were closed.
        return packet.getBodyString();
    }
}
