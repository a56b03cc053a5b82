/*
 * Sends one service request made of two commands from a ServiceNode and returns the reply body.
 * The first command carries only the input keys that the node lists for it; the second carries the
 * whole input. For bind types other than 2 it opens a fresh connection to the CPMS address that
 * Bind stored in ServerInfo and writes both commands. For bind type 2 it sends only the second
 * command over the still-open packet that Bind returned. Either way, the socket used is closed
 * before returning.
 */
package kr.co.altetra.rnd.service;

import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.altetra.rnd.config.ServiceNode;
import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TimeOutException;
import kr.co.altetra.rnd.net.Packet;
import kr.co.altetra.rnd.net.TimerSocket;
import kr.co.altetra.rnd.util.Initializer;
import kr.co.altetra.rnd.util.PacketStringHelper;
import kr.co.altetra.rnd.util.StringUtil;
import kr.co.altetra.rnd.util.Timer;

public class Service {

    private Initializer initVars;
    private Manager manager;

    public Service() {}

    public void setManager(Manager manager) {
        this.manager = manager;
        initVars = manager.getInitializer();
    }

    public Manager getManager() {
        return this.manager;
    }

    public String execute(Packet packet, String inputString, ServiceNode serviceNode, int cryptoOption,
                          Timer timer, ServerInfo serverInfo, String serviceType)
            throws IOException, TimeOutException, MalFormattedParamException, Exception {

        // Normalised once here, so both command strings are built from the same form of the input.
        inputString = PacketStringHelper.adjustPacketString(inputString);

        TimerSocket timerSocket = new TimerSocket(initVars);
        Socket socket;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        // The first command takes only the keys in the node's Command1KeyList, picked out of the
        // input.
        String sServiceParam1 = "COMMAND=" + serviceNode.getCommand1() + ";"
                                + PacketStringHelper.makePacketString(serviceNode.getCommand1KeyList(), inputString);
        String sServiceParam2 = "COMMAND=" + serviceNode.getCommand2() + ";" + inputString;

        // For SCLIENT the COMMAND element is removed from the second command, leaving only the
        // input pairs.
        if ("SCLIENT".equals(serviceType)) {
            sServiceParam2 = PacketStringHelper.deleteElement(sServiceParam2, "COMMAND");
        }

        Date d = new Date();
        // Only the logged copy is passed through makeBlind; the string that is sent is not.
        String sStrTemp = "input : " + formatter.format(d)
                           + " <" + System.currentTimeMillis() + " ms> "
                           + StringUtil.makeBlind(sServiceParam2) + " / ";
        getManager().appendMessage(sStrTemp);

        if (serviceNode.getBindType() != 2) {
            // open a new connection to the CPMS server from the bind result
            socket = timerSocket.createSocket(serverInfo.getCPMS_IP(), serverInfo.getCPMS_Port(), timer);

            d = new Date();
            sStrTemp = "Connection : " + formatter.format(d)
                    + " <" + System.currentTimeMillis() + " ms> "
                    + "SecIP : " + serverInfo.getCPMS_IP()
                    + " - SecPort : " + serverInfo.getCPMS_Port()
                    + " ConnTimeout : " + initVars.getConnectionTimeout()
                    + " / ";
            getManager().appendMessage(sStrTemp);

            // the connection is closed however the exchange ends
            try {
                packet = new Packet(socket, sServiceParam1, initVars);
                // The key sequence from the bind is put back into the shared Initializer before
                // the first write, because every bind also sets that shared value.
                initVars.setKeySeq(serverInfo.getKey_Seq());
                // Both commands are written before a single reply is read.
                packet.write(0);
                packet.setBody(sServiceParam2);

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
            }
        } else {
            try {
                // Here packet must be the open packet that Bind returned for type 2; only the
                // second command is sent on it.
                packet.setBody(sServiceParam2);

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
                // This closes the socket that the bind left open, so the packet cannot carry a
                // further request.
                packet.getSocket().close();
            }
        }

        // The body comes from the reply read before the finally closed the socket.
        return packet.getBodyString();
    }
}
