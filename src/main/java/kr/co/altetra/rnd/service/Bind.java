/*
 * Performs a two-step login with one of two configured servers and returns either a string or a
 * live packet for the next step. The service node's bind type picks the server. The first request
 * sends the ID and reads back a Key_Seq, which is stored in the shared Initializer before the
 * second request sends the password. For bind type 1 the connection is closed and the server
 * address and port from the reply go into the given ServerInfo. For type 2 the open Packet is
 * returned so the caller can send its command over the same socket.
 */
package kr.co.altetra.rnd.service;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.altetra.rnd.config.ServiceNode;
import kr.co.altetra.rnd.exception.BindException;
import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.exception.TimeOutException;
import kr.co.altetra.rnd.net.Packet;
import kr.co.altetra.rnd.net.TimerSocket;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.PacketStringHelper;
import kr.co.altetra.rnd.util.Timer;

public class Bind {

    /**
     * Set from the manager in setManager and null until then; it supplies server addresses,
     * default credentials and the key sequence that other services also read and write.
     */
    private Initializer initVars;
    private Manager manager;

    public Bind() {}

    /**
     * Must be called before bind, which reads initVars and logs every step through this manager.
     */
    public void setManager(Manager manager) {
        this.manager = manager;
        initVars = manager.getInitializer();
    }

    public Manager getManager() {
        return this.manager;
    }

    /**
     * For bind type 1 this returns a String: the bind parameters with Key_Seq appended. For type 2
     * it returns a Packet whose socket is still open, and the caller must close it. Any other bind
     * type throws TeleditClientException before any connection is made.
     */
    public Object bind(String sBindParam, ServiceNode serviceNode, Timer timer, ServerInfo serverInfo)
            throws MalFormattedParamException, IOException, TimeOutException,
            TeleditClientException, BindException, Exception {

        int _PORT;
        String _IP;
        String _COMMAND;
        Packet packet;

        // bind type 1: NCMS, bind type 2: BCDS
        if (serviceNode.getBindType() == 1) {
            _IP = initVars.getNCMSIP();
            _PORT = initVars.getNCMSPort();
            _COMMAND = "Command=NCMS;CPID=";
        }
        else if (serviceNode.getBindType() == 2) {
            _IP = initVars.getBCDSIP();
            _PORT = initVars.getBCDSPort();
            _COMMAND = "Command=BIND1;ID=";
        }
        else {
            throw new TeleditClientException();
        }

        // An ID or PWD missing from the parameters falls back to the configured default and is
        // appended, so the string that type 1 returns always carries both.
        String ID = PacketStringHelper.getString(sBindParam, "ID");
        String PWD = PacketStringHelper.getString(sBindParam, "PWD");
        if (ID == null) {
            // The string is normalised before and after each append, because the appended pairs
            // are added without a separator of their own.
            sBindParam = PacketStringHelper.adjustPacketString(sBindParam);
            ID = initVars.getCPID();
            sBindParam = sBindParam + "ID=" + ID;
        }
        if (PWD == null) {
            sBindParam = PacketStringHelper.adjustPacketString(sBindParam);
            PWD = initVars.getCPPWD();
            sBindParam = sBindParam + "PWD=" + PWD;
        }
        sBindParam = PacketStringHelper.adjustPacketString(sBindParam);

        int nKey_Seq = 1-initVars.getKey_seq();
        TimerSocket timerSocket = new TimerSocket(initVars);
        // a failed bind closes the connection it opened
        Socket socket = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        String sStrTemp;

        try {
            socket = timerSocket.createSocket(_IP, _PORT, timer);
            Date d = new Date();
            sStrTemp = "Connection : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> "
                    + "FirIP : " + _IP
                    + " - FirPort : " + _PORT
                    + " ConnTimeout : " + initVars.getConnectionTimeout()
                    + " / ";

            getManager().appendMessage(sStrTemp);

            // The first request carries only the ID and the client version. It is written with
            // argument 0, and the password step is written with 1.
            String command = _COMMAND + ID + ";Version=" + "J1.2.2" + "." + "11111";
            packet = new Packet(socket, command, initVars);
            packet.write(0);

            d = new Date();
            sStrTemp = "Write : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);

            packet.read();

            d = new Date();
            sStrTemp = "Read : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> / ";
            getManager().appendMessage(sStrTemp);

            String body = packet.getBodyString();

            // Any non-zero Result, at either step, throws TeleditClientException with the server's
            // Result and ErrMsg. The catch blocks then close the socket.
            switch (PacketStringHelper.getInt(body, "Result")) {

                case 0:

                    // The server's Key_Seq must be 0 or 1. It is saved in the shared Initializer
                    // before the second request is built and written.
                    nKey_Seq = PacketStringHelper.getInt(body, "Key_Seq");
                    if (nKey_Seq != 0 && nKey_Seq != 1)
                        throw new BindException("Bind Exception - Key Seq must 0 or 1!");
                    else
                        initVars.setKeySeq(nKey_Seq);

                    // The second request depends on the type: type 1 sends only the password,
                    // while type 2 repeats the ID and password with Mode=0 and the version.
                    if (serviceNode.getBindType() == 1) {
                        _COMMAND = "Command=NCMS;"
                                + "CPPWD=" + PWD;
                    } else if (serviceNode.getBindType() == 2) {
                        _COMMAND = "Command=BIND2;"
                                + "ID=" + ID + ";"
                                + "PWD=" + PWD + ";"
                                + "Mode=0"
                                + ";Version=" + "J1.2.2" + "." + "11111";
                    }
                    packet.setBody(_COMMAND);
                    packet.write(1);

                    d = new Date();
                    sStrTemp = "Write : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> / ";
                    getManager().appendMessage(sStrTemp);

                    packet.read();

                    d = new Date();
                    sStrTemp = "Read : " + formatter.format(d) + " <" + System.currentTimeMillis() + " ms> / ";
                    getManager().appendMessage(sStrTemp);

                    body = packet.getBodyString();
                    switch (PacketStringHelper.getInt(body, "Result")) {

                        case 0:

                            // For type 1 the login socket is closed here, and the reply's IP, PORT
                            // and Key_Seq are saved for Service.execute to open its own
                            // connection. For example, a Key_Seq of 1 makes the returned string
                            // end in "Key_Seq=1".
                            if (serviceNode.getBindType() == 1) {
                                socket.close();
                                serverInfo.setCPMS_IP(PacketStringHelper.getString(body, "IP"));
                                serverInfo.setCPMS_Port(PacketStringHelper.getInt(body, "PORT"));
                                serverInfo.setKey_Seq(nKey_Seq);
                                sBindParam = sBindParam + "Key_Seq=" + nKey_Seq;
                                return sBindParam;
                            } else if (serviceNode.getBindType() == 2) {
                                // The socket stays open; the caller sends its command on this
                                // packet and closes it afterwards.
                                return packet;
                            }

                        // Reached only on a non-zero Result, because both valid bind types return
                        // above.
                        default:

                            throw new TeleditClientException(PacketStringHelper.getInt(body, "Result"),
                                                                         PacketStringHelper.getString(body, "ErrMsg"));
                    }

                default:

                    throw new TeleditClientException(PacketStringHelper.getInt(body, "Result"),
                                                                 PacketStringHelper.getString(body, "ErrMsg"));
            }
        }
        catch (MalFormattedParamException e) {
            // Every failure path closes the socket if one was opened and rethrows the original
            // exception unchanged.
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
            throw e;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                socket.close();
            }
            throw e;
        }
    }
}
