/*
 * Performs the same two-step login as Bind with bind type 2, always against the configured BCDS
 * server, taking the ID and password as arguments. The socket is opened before the try block, so a
 * failed connection propagates with nothing to close. Once the socket is open, any failure in the
 * exchange closes it and rethrows. On success the Packet comes back with its socket still open,
 * for the caller to send a command on and then close, as Cancel does.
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

public class Bind2 {

    /**
     * Null until setManager runs; it supplies the BCDS address and holds the shared key sequence.
     */
    private Initializer initVars;
    private Manager manager;

	public Bind2() {}

    public void setManager(Manager manager) {
        this.manager = manager;
        initVars = manager.getInitializer();
    }

    public Manager getManager() {
        return this.manager;
    }

	/**
	 * CPID and CPPWD are placed into the requests exactly as given, so filling in defaults for
	 * missing values is the caller's job.
	 */
	public Packet bind (String CPID, String CPPWD, Timer timer)
    throws MalFormattedParamException, TeleditClientException, IOException, TimeOutException, BindException, Exception {

		Packet packet = null;

        String sBindParam;

        String BCDS_IP = initVars.getBCDSIP();
        int BCDS_Port = initVars.getBCDSPort();

        Socket socket;
        int nKey_Seq = 1 - initVars.getKey_seq();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        String sStrTemp;
        TimerSocket timerSocket = new TimerSocket(initVars);

        // The connection is made outside the try, so a connect failure or timeout reaches the
        // caller without any close attempt.
        socket = timerSocket.createSocket(BCDS_IP, BCDS_Port, timer);

        Date d = new Date();
        sStrTemp = "Connection : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> "
                +"SecIP : " + BCDS_IP
                +" - SecPort : " + BCDS_Port
                + " ConnTimeout : " + initVars.getConnectionTimeout()
                + " / ";

        getManager().appendMessage(sStrTemp);

        // The first request carries only the ID and the fixed client version and is written with
        // argument 0.
        sBindParam = "Command=BIND1;"
                + "ID=" + CPID + ";"
                + "Version=" + "J1.2.2" + "." + "11111";

        // a failed bind closes the connection it opened
        try {
            packet = new Packet(socket, sBindParam, initVars);
            packet.write(0);

            d = new Date();
            sStrTemp = "Write : " + formatter.format(d)
                    + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);

            packet.read();

            d = new Date();
            sStrTemp = "Read : " + formatter.format(d)
                    + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);

            sBindParam = packet.getBodyString();

            // A non-zero Result at either step throws TeleditClientException with the server's
            // Result and ErrMsg. The catch below turns that into a closed socket.
            switch (PacketStringHelper.getInt(sBindParam, "Result")) {
                case 0:
                    // Key_Seq must be 0 or 1. It is stored in the shared Initializer, which Bind
                    // and Service also write.
                    nKey_Seq = PacketStringHelper.getInt(sBindParam, "Key_Seq");
                    if (nKey_Seq != 0 && nKey_Seq != 1)
                        throw new BindException("Bind Exception - Key Seq must 0 or 1!");
                    else
                        initVars.setKeySeq(nKey_Seq);

                    // The second request resends the ID along with the password, Mode=0 and the
                    // version, and is written with argument 1.
                    sBindParam =    "Command=BIND2;"
                                    + "ID=" + CPID + ";"
                                    + "PWD=" + CPPWD +";"
                                    + "Mode=0"
                                    + ";Version=" + "J1.2.2" + "." + "11111";

                    packet.setBody(sBindParam);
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

                    sBindParam = packet.getBodyString();

                    switch (PacketStringHelper.getInt(sBindParam, "Result")) {
                        case 0:
                            // The socket is left open here; whoever receives the packet must close
                            // packet.getSocket().
                            return packet;
                        default:
                            throw new TeleditClientException(PacketStringHelper.getInt(sBindParam, "Result"),
                                                                     PacketStringHelper.getString(sBindParam,
                                                                                                  "ErrMsg"));
                    }
                default:
                    throw new TeleditClientException(PacketStringHelper.getInt(sBindParam, "Result"),
                                                                 PacketStringHelper.getString(sBindParam, "ErrMsg"));
            }
        } catch (Exception e) {
            // Any exception after connecting, including the BindException and
            // TeleditClientException thrown above, closes the socket and is rethrown unchanged.
            socket.close();
            throw e;
        }
    }
}
