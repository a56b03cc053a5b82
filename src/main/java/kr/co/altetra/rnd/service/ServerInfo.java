/*
 * Holds the CPMS address, port, TID and key sequence from a bind, and turns them into an encrypted
 * hex string and back. create joins the four values as key=value pairs, encrypts them with the
 * fixed key and hex-dumps the result. setServerInfo reverses those steps and parses the four
 * values out again. EncodedTID is only stored and returned.
 */
package kr.co.altetra.rnd.service;

import kr.co.altetra.rnd.exception.MalFormattedParamException;
import kr.co.altetra.rnd.exception.TeleditClientException;
import kr.co.altetra.rnd.util.Cryptography;
import kr.co.altetra.rnd.util.HexaHelper;
import kr.co.altetra.rnd.util.PacketStringHelper;

public class ServerInfo{
	private String CPMS_IP;
	private int CPMS_Port;
	private String TID;
	private int Key_Seq;
	private String EncodedTID;

	public ServerInfo() {
	}

	/**
	 * The output holds exactly the nLen2 bytes that encrypt reports, copied out of a 2000-byte
	 * buffer, so the encrypted form must fit in 2000 bytes.
	 */
	public String create() {
		String sInfo = "IP=" + CPMS_IP + "; Port=" + CPMS_Port + "; TID=" + TID
            + "; Key_Seq=" + Key_Seq;

      	byte[] plainByte = sInfo.getBytes();
      	byte[] encKeyBytes = Cryptography.FIXED_KEY;
      	byte[] encBytes = new byte[2000];
      	byte[] resultBytes;
        int nLen = plainByte.length;
      	int nLen2 = Cryptography.encrypt(encBytes, plainByte, encKeyBytes, nLen);
        resultBytes = new byte[nLen2];
      	for (int nTemp=0; nTemp<nLen2; nTemp++)
      		resultBytes[nTemp] = encBytes[nTemp];
      	return HexaHelper.getHexaDump(resultBytes).trim();
	}

	public void setServerInfo(String sData)
    throws MalFormattedParamException, TeleditClientException {

		// The decrypt length is derived from the byte count of the hex-decoded data through
		// getEncodedLength.
		byte[] encBytes = HexaHelper.getDeHexaDumpBytes(sData);
      	byte[] plainByte = new byte[2000];
      	byte[] encKeyBytes = Cryptography.FIXED_KEY;
        int nLen = Cryptography.getEncodedLength(encBytes.length);
      	Cryptography.decrypt(plainByte, encBytes, encKeyBytes, nLen);
        // Bytes of the 2000-byte buffer that decrypt did not fill stay zero, and trim removes them
        // because it strips every char up to a space.
        sData = new String(plainByte).trim();
		// The keys read here match the names that create writes.
		CPMS_IP = PacketStringHelper.getString(sData, "IP");
		CPMS_Port = PacketStringHelper.getInt(sData, "Port");
		TID = PacketStringHelper.getString(sData, "TID");
		Key_Seq = PacketStringHelper.getInt(sData, "Key_Seq");
	}

	public String getCPMS_IP(){
		return CPMS_IP;
	}

	public int getCPMS_Port(){
		return CPMS_Port;
	}

	public String getEncodedTID(){
		return EncodedTID;
	}

	public int getKey_Seq(){
		return Key_Seq;
	}

	public String getTID(){
		return TID;
	}

	public void setCPMS_IP(String cpms_ip){
		CPMS_IP = cpms_ip;
	}

	public void setCPMS_Port(int cpms_port){
		CPMS_Port = cpms_port;
	}

	public void setEncodedTID(String encodedTID){
		this.EncodedTID = encodedTID;
	}

	public void setKey_Seq(int key_Seq){
		Key_Seq = key_Seq;
	}

	public void setTID(String tID){
		TID = tID;
	}
}
