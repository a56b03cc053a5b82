/*
 * Keeps the device identity and the signed-in player's account state in static fields, and
 * exchanges form posts with a game server. setInit fills the device fields and must run before any
 * request, because every request sends the stored phone number and most also send the device id
 * and the uid that httpLogin or httpJoin store. Each http method adds form values plus a numeric
 * ptype that selects the server operation, posts them, and hands the reply to spliteParse.
 * spliteParse splits the reply on '^' into the shared sz_packet_value array and sets g_isHttp from
 * the first field. On success a method copies fixed field positions into the account fields. List
 * requests instead leave the rows in sz_packet_value for the caller, which must read them before
 * the next request overwrites them.
 */
package co.sydetia.gr10clashofclan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.text.DecimalFormat;

/**
 * Every member is static, so there is one account state per process and no instance is ever
 * needed. Nothing here synchronizes access, so every caller shares the same fields.
 */
public class CUser {

	/**
	 * Stored by setGameWinLose after httpGame or httpGameChip: reply field 1 "Y" gives GAME_WIN
	 * and "N" gives GAME_LOSE.
	 */
	public static final int GAME_WIN = 1;
	public static final int GAME_LOSE = 2;

	public static final int PM_PLUS = 1;
	public static final int PM_MINUS = 2;

	/**
	 * Each PTYPE value is sent as the "ptype" form field and selects the server operation.
	 * Renumbering one changes which operation a request triggers. PTYPE__ is sent only by http__.
	 */
	public static final int PTYPE__ = 0;
	public static final int PTYPE_LOGIN = 1;
	public static final int PTYPE_JOIN = 2;
	public static final int PTYPE_ISNICK = 3;
	public static final int PTYPE_MAIN = 4;
	public static final int PTYPE_GAME = 5;
	public static final int PTYPE_LOG_GOLD_LIST = 6;
	public static final int PTYPE_CULTUREGIFT_LIST = 7;
	public static final int PTYPE_MY_CULTURE_GIFT_LIST = 8;
	public static final int PTYPE_CULTUREGIFT_CHANGE = 9;
	public static final int PTYPE_RECOM_EVENT = 10;
	public static final int PTYPE_FRIENDTAKE = 11;
	public static final int PTYPE_NOTICEHELP = 12;
	public static final int PTYPE_ALRAM_SET = 13;
	public static final int PTYPE_MO2_SEND = 14;
	public static final int PTYPE_AFTER_GO = 15;
	public static final int PTYPE_FREECHARGE_FINISH = 16;
	public static final int PTYPE_IDREG_KAKAO = 17;
	public static final int PTYPE_PIGM_INFO_GET = 18;
	public static final int PTYPE_PIGM_INFO_SET = 19;
	public static final int PTYPE_PIGM_ADDRESS_GET = 20;

	/**
	 * Of the goldcard constants, only the ready and starting pairs 3 and 6 are sent by the request
	 * methods in this class.
	 */
	public static final int PTYPE_EVENT_GOLDCARD_READY = 21;
	public static final int PTYPE_EVENT_GOLDCARD_STARTING = 22;

	public static final int PTYPE_EVENT_GOLDCARD_READY2 = 23;
	public static final int PTYPE_EVENT_GOLDCARD_STARTING2 = 24;

	public static final int PTYPE_EVENT_GOLDCARD_READY3 = 25;
	public static final int PTYPE_EVENT_GOLDCARD_STARTING3 = 26;

	public static final int PTYPE_EVENT_GOLDCARD_READY6 = 27;
	public static final int PTYPE_EVENT_GOLDCARD_STARTING6 = 28;

	public static final int PTYPE_REVIEW_SET = 29;

	public static final int PTYPE_MOGUMS_SEND = 30;

	public static final int PTYPE_CHIP_GET = 31;
	public static final int PTYPE_GAME_NEW25_CHIP = 32;

	public static final int PTYPE_LOG_CHIP_LIST = 33;

	public static final int PTYPE_MO_VISIT_LOG = 34;

	public static final int PTYPE_MMS_READY = 35;
	public static final int PTYPE_MMS_HISTORY_RESULT = 36;
	public static final int PTYPE_MMS_READY2 = 37;
	public static final int PTYPE_MMS_LOG = 38;

	// ---------------------------------------------------------------------------------------------------

	public static final String PACKAGE_CR = "com.culturelandnew.android";

	// ---------------------------------------------------------------------------------------------------

	public static String URL_SERVER = "http://app-server.example/gameroulette/gr10/";

	/**
	 * Endpoint appended to URL_SERVER by the goldcard, review, chip, visit-log and MMS requests;
	 * the earlier requests post to "index_uni.asp" instead. URL_SERVER is joined by plain
	 * concatenation, so it must end with a slash.
	 */
	public static String URL_SERVER_ASP = "index_new.asp";

	// ---------------------------------------------------------------------------------------------------
	// http 연결에 쓰는 구조체
	public static int[] sz_packet_len;
	/**
	 * Fields of the most recent reply: index 0 is the status and data starts at index 1. Each
	 * spliteParse replaces this array, so list data must be read before another request is sent.
	 */
	public static String[] sz_packet_value;
	/**
	 * Sum of all field lengths, status field included, recomputed by each spliteParse; for
	 * "S^abc^12" it is 1 + 3 + 2 = 6.
	 */
	public static int g_total_len;

	// ---------------------------------------------------------------------------------------------------
	public static boolean g_isHttp;
	private static String g_Phone;
	private static String g_Telecom;
	private static String g_DeviceId;
	private static String g_Model;
	private static String g_Package;
	/**
	 * versionCode read in setInit, or 0 when the package lookup fails.
	 */
	private static int g_LocalVersion;
	private static String g_AppName;
	private static String g_UDID; // android_id
	private static boolean g_IsSdCard; // sdcard장착 or 사용가능
	private static int g_DispW;
	private static int g_DispH;
	private static String g_ServerPackage; // 최신 패키지
	private static String g_ServerVersion; // 최신버전
	private static String g_Mo2Use;
	/**
	 * Set from login reply field 4 and from httpMo2Send reply field 4.
	 */
	private static int g_Mo2Count;
	private static String g_Notice; // 최신공지사항
	private static int g_GoldEvent;
	private static int g_GoldConn;
	private static int g_UseGame;
	private static int g_AfterGo;
	private static int g_JoinGold;
	private static String g_Add1;
	private static String g_Add2;
	private static int g_UID; // 유니크 아이디
	private static int g_Mstate;
	private static String g_NickName;
	private static String g_TakeNickName;
	private static int g_TakeSeq;
	/**
	 * Current gold, replaced wholesale by the login, join, main, game, gift change, Mo2, after-go
	 * and free-charge replies; no code here adds to it locally.
	 */
	private static int g_Gold;
	private static int g_TotalGold;
	/**
	 * Set only by httpGetChip and httpGameChip.
	 */
	private static int g_Chip;
	private static int g_ChipEventGold;
	private static int g_Point;
	private static int g_TotalPoint;
	private static String g_KaKaoId;
	private static String g_KaKaoName;
	private static String g_GcmAlram; // 푸시알람 설정값
	private static String g_Dates;
	private static String g_tickerText;
	private static int g_tickerWonYesterday;
	private static int g_tickerWonToday;
	/**
	 * Stays 0 until the first game reply with a "Y" or "N" flag.
	 */
	private static int g_gameWinLose = 0; // 1: 승, 2: 패
	/**
	 * -1 means no roulette result yet; reply field 2 of httpGame or httpGameChip replaces it.
	 */
	private static int g_gameRoulette = -1;

	public static int g_dnammscnt;
	public static int g_dnammsgetgold; //문상결제 성공하면 얻는 골드 
	public static int g_dnammsremaincnt; //문상결제 남은 결제가능 건수, getDnaMmsRemainCnt()
	public static int g_dnammshistoryresult; // 문상 선물 내역 조회 결과 코드
	public static String g_dnammshistoryresulttext; // 문상 선물 내역 조회 결과 텍스트

	/**
	 * Copied from reply field 6 of the game requests, the same field that sets the total point.
	 */
	private static int g_getPointFlag = 0;

	/**
	 * Daily and monthly counts, taken from fields 4 and 5 of httpDnaMmsReady2; both stay 0 until
	 * that call succeeds.
	 */
	public static int MMS_DAY_CNT = 0;
	public static int MMS_MONTH_CNT = 0;
	
	private static Context context;

	// ---------------------------------------------------------------------------------------------------
	public static String getPhone() {
		// Number as normalized by setInit; once setInit has run it is an empty string rather than
		// null when the system gives no number.
		return g_Phone;
	}

	public static void setPhone(String i_phone) {
		g_Phone = i_phone;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getTelecom() {
		// Either one of the three short operator codes from setInit or the raw operator name when
		// no spelling matched.
		return g_Telecom;
	}

	public static void setTelecom(String i_telecom) {
		g_Telecom = i_telecom;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getDeviceId() {
		return g_DeviceId;
	}

	public static void setDeviceId(String i_deviceid) {
		g_DeviceId = i_deviceid;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getModel() {
		return g_Model;
	}

	public static void setModel(String i_model) {
		g_Model = i_model;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getPackage() {
		return g_Package;
	}

	public static void setPackage(String i_package) {
		g_Package = i_package;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getLocalVersion() {
		return g_LocalVersion;
	}

	public static void setLocalVersion(int i_version) {
		g_LocalVersion = i_version;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getAppName() {
		return g_AppName;
	}

	public static void setAppName(String i_appname) {
		g_AppName = i_appname;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getUDID() {
		return g_UDID;
	}

	public static void setUDID(String i_udid) {
		g_UDID = i_udid;
	}

	// ---------------------------------------------------------------------------------------------------
	public static boolean getIsSdCard() {
		return g_IsSdCard;
	}

	public static void setIsSdCard(boolean i_sdcard) {
		g_IsSdCard = i_sdcard;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getDispW() {
		return g_DispW;
	}

	public static void setDispW(int i_dispw) {
		g_DispW = i_dispw;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getDispH() {
		return g_DispH;
	}

	public static void setDispH(int i_disph) {
		g_DispH = i_disph;
	}

	// ---------------------------------------------------------------------------------------------------
	// 최신 패키지
	public static String getServerPackage() {
		return g_ServerPackage;
	}

	public static void setServerPackage(String i_package) {
		g_ServerPackage = i_package;
	}

	// ---------------------------------------------------------------------------------------------------
	// 최신버전
	public static String getServerVersion() {
		return g_ServerVersion;
	}

	public static void setServerVersion(String i_serverVersion) {
		g_ServerVersion = i_serverVersion;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getMo2Use() {
		return g_Mo2Use;
	}

	public static void setMo2Use(String i_mo2use) {
		g_Mo2Use = i_mo2use;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getMo2Count() {
		return g_Mo2Count;
	}

	public static void setMo2Count(int i_count) {
		g_Mo2Count = i_count;
	}

	// ---------------------------------------------------------------------------------------------------
	// 최신공지사항
	public static String getNotice() {
		return g_Notice;
	}

	public static void setNotice(String i_notice) {
		g_Notice = i_notice;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getGoldEvent() {
		return g_GoldEvent;
	}

	public static void setGoldEvent(int i_goldevent) {
		g_GoldEvent = i_goldevent;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getGoldConn() {
		return g_GoldConn;
	}

	public static void setGoldConn(int i_goldconn) {
		g_GoldConn = i_goldconn;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getUseGame() {
		return g_UseGame;
	}

	public static void setUseGame(int i_param) {
		g_UseGame = i_param;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getAfterGo() {
		return g_AfterGo;
	}

	public static void setAfterGo(int i_aftergo) {
		g_AfterGo = i_aftergo;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getJoinGold() {
		return g_JoinGold;
	}

	public static void setJoinGold(int i_joingold) {
		g_JoinGold = i_joingold;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getAdd1() {
		return g_Add1;
	}

	public static void setAdd1(String i_add1) {
		g_Add1 = i_add1;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getAdd2() {
		return g_Add2;
	}

	public static void setAdd2(String i_add2) {
		g_Add2 = i_add2;
	}

	// ---------------------------------------------------------------------------------------------------
	// 유니크 아이디
	public static int getUID() {
		return g_UID;
	}

	public static void setUID(int i_uid) {
		g_UID = i_uid;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getMstate() {
		return g_Mstate;
	}

	public static void setMstate(int i_mstate) {
		g_Mstate = i_mstate;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getNickName() {
		return g_NickName;
	}

	public static void setNickName(String i_nickname) {
		g_NickName = i_nickname;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getTakeNickName() {
		return g_TakeNickName;
	}

	public static void setTakeNickName(String i_takenickname) {
		g_TakeNickName = i_takenickname;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getTakeSeq() {
		return g_TakeSeq;
	}

	public static void setTakeSeq(int i_takeseq) {
		g_TakeSeq = i_takeseq;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getFormatGold(int i_gold) {
		// The ###,### pattern groups digits by thousands using the default locale's separator, so
		// 1234567 becomes "1,234,567" and -2500 becomes "-2,500". A new formatter is built per
		// call, so no DecimalFormat instance is shared between callers.
		DecimalFormat format = new DecimalFormat("###,###");
		String strGold = format.format(i_gold);
		return strGold;
	}

	public static String getFormatNumber(int i_param) {
		// Same formatting as getFormatGold for any count; 1000 becomes "1,000".
		DecimalFormat format = new DecimalFormat("###,###");
		String strGold = format.format(i_param);
		return strGold;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getGold() {
		return g_Gold;
	}

	public static void setGold(int i_Gold) {
		g_Gold = i_Gold;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getTotalGold() {
		return g_TotalGold;
	}

	public static void setTotalGold(int i_totalgold) {
		g_TotalGold = i_totalgold;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getChip() {
		return g_Chip;
	}

	public static void setChip(int i_Chip) {
		g_Chip = i_Chip;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getChipEventGold() {
		return g_ChipEventGold;
	}

	public static void setChipEventGold(int i_Chip) {
		g_ChipEventGold = i_Chip;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getPoint() {
		return g_Point;
	}

	public static void setPoint(int i_Point) {
		g_Point = i_Point;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getTotalPoint() {
		return g_TotalPoint;
	}

	public static void setTotalPoint(int i_TotalPoint) {
		g_TotalPoint = i_TotalPoint;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getKaKaoId() {
		return g_KaKaoId;
	}

	public static void setKaKaoId(String i_kakaoid) {
		g_KaKaoId = i_kakaoid;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getKaKaoName() {
		return g_KaKaoName;
	}

	public static void setKaKaoName(String i_kakaoname) {
		g_KaKaoName = i_kakaoname;
	}

	// ---------------------------------------------------------------------------------------------------
	// 푸시알람 설정
	public static String getGcmAlram() {
		return g_GcmAlram;
	}

	public static void setGcmAlram(String i_gcmalram) {
		g_GcmAlram = i_gcmalram;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getDates() {
		return g_Dates;
	}

	public static void setDates(String i_dates) {
		g_Dates = i_dates;
	}

	// ---------------------------------------------------------------------------------------------------
	public static String getTickerText() {
		return g_tickerText;
	}

	public static void setTickerText(String i_tickertext) {
		g_tickerText = i_tickertext;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getTickerWonYesterday() {
		return g_tickerWonYesterday;
	}

	public static void setTickerWonYesterday(int i_tickerwon1) {
		g_tickerWonYesterday = i_tickerwon1;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getTickerWonToday() {
		return g_tickerWonToday;
	}

	public static void setTickerWonToday(int i_tickerwon2) {
		g_tickerWonToday = i_tickerwon2;
	}

	// ---------------------------------------------------------------------------------------------------
	// 1: 승, 2: 패
	public static int getGameWinLose() {
		return g_gameWinLose;
	}

	public static void setGameWinLose(int i_winlose) {
		g_gameWinLose = i_winlose;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getGameRoulette() {
		return g_gameRoulette;
	}

	public static void setGameRoulette(int i_resultroulette) {
		g_gameRoulette = i_resultroulette;
	}

	// ---------------------------------------------------------------------------------------------------
	public static int getGetPointFlag() {
		return g_getPointFlag;
	}

	public static void setGetPointFlag(int p_getPointFlag) {
		g_getPointFlag = p_getPointFlag;
	}

	//DNA
	public static int getDnaMmsSendCnt() {
		return g_dnammscnt;
	}
	public static void setDnaMmsSendCnt(int i_val) {
		g_dnammscnt = i_val;
	}	
	
	public static int getDnaMmsGetGold() {
		return g_dnammsgetgold;
	}
	public static void setDnaMmsGetGold(int i_val) {
		g_dnammsgetgold = i_val;
	}

	public static int getDnaMmsRemainCnt() {
		return g_dnammsremaincnt;
	}	
	public static void setDnaMmsRemainCnt(int i_val) {
		g_dnammsremaincnt = i_val;
	}	

	public static int getDnaMmsHistoryResult() {
		return g_dnammshistoryresult;
	}	
	public static void setDnaMmsHistoryResult(int i_val) {
		g_dnammshistoryresult = i_val;
	}		
	public static String getDnaMmsHistoryResultText() {
		return g_dnammshistoryresulttext;
	}	
	public static void setDnaMmsHistoryResultText(String i_val) {
		g_dnammshistoryresulttext = i_val;
	}			
	// ---------------------------------------------------------------------------------------------------
	public static boolean getIsHttp() {
		// Status of the most recently parsed reply. This is the only outcome signal for
		// httpNoticeHelp and httpAlramSet, which always return false.
		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------------------------
	public static void setInit(Context context) {

		// Reads the device and package facts once and stores them in the static fields. It needs a
		// Context with telephony access and must run before any http request, because the requests
		// send the phone number and device id stored here.
		String strPno;
		String strTelecom;

		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		strPno = manager.getLine1Number();

		// getLine1Number can return null when the number is unknown. An empty string is stored
		// instead, so the later indexOf and the m_phone value never see null.
		if (strPno == null) {
			strPno = "";
		}

		// 국가번호(+82)를 0으로 바꾼다
		if (strPno.indexOf("+82") >= 0) {
			// Drops the first three characters and prefixes "0", so "+8210..." becomes "010...";
			// the String.format call that follows returns the same text.
			strPno = "0" + strPno.substring(3);
			strPno = String.format("%s", strPno);
		}

		setPhone(strPno);

		// Several known operator-name spellings collapse onto three short codes. A name that
		// matches none of them, including an empty one, is stored unchanged.
		strTelecom = manager.getNetworkOperatorName();

		if (strTelecom.equals("SKTelecom")) {
			strTelecom = "SKT";
		} else if (strTelecom.equals("olleh") || strTelecom.equals("kt")) {
			strTelecom = "KTF";
		} else if (strTelecom.equals("LGU") || strTelecom.equals("LGT")
				|| strTelecom.equals("로밍 표시기 사용 안함")
				|| strTelecom.equals("LG U+")) {
			strTelecom = "LGT";
		}
		setTelecom(strTelecom);

		// The device id is stored exactly as the system returns it, which can be null on devices
		// without telephony.
		setDeviceId(manager.getDeviceId());
		setModel(Build.MODEL);
		setPackage(context.getPackageName());
		// Stays 0 when the package lookup throws, because the exception is caught and ignored;
		// getLocalVersion then reports 0.
		int code = 0;
		try {
			PackageInfo i = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			code = i.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		Log.i("CUser", "DEV version=" + code);
		setLocalVersion(code);
		// Looks up the string resource named app_name in this package at run time. getIdentifier
		// returns 0 when no such resource exists, and getString(0) then throws
		// Resources.NotFoundException.
		int lid = context.getResources().getIdentifier("app_name", "string",
				context.getPackageName());
		setAppName(context.getString(lid));
		// The system ANDROID_ID, read through the content resolver, becomes the stored UDID.
		setUDID(Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID));
		// True only for a read-write mount; a read-only mount reports a different state and gives
		// false.
		setIsSdCard(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED));
	}

	// ---------------------------------------------------------------------------------
	public static String http__(int i_flag) {
		// Posts the phone number and i_flag with PTYPE__ and returns the raw reply without parsing
		// it. The reply is replaced by "0" when g_isHttp is false. Because this method never calls
		// spliteParse, that flag is whatever the last parsed request left.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_flag", i_flag);

		int ptype = PTYPE__;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		if (!g_isHttp) {
			returnData = "0";
		}

		return returnData;
	}

	// ---------------------------------------------------------------------------------
	public static int httpLogin() {
		// Sends the phone number and device id. On success it fills the account from fixed reply
		// positions and returns 1; otherwise it returns 0. The reply needs at least 28 fields
		// (indexes 0 to 27, with 15 and 16 unread): a shorter one throws
		// ArrayIndexOutOfBoundsException, and a non-numeric value in a numeric position throws
		// NumberFormatException.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", g_Phone);
		http.AddValue("m_deviceid", g_DeviceId);

		int ptype = PTYPE_LOGIN;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		// Field layout: 1-2 newest package and version; 3-4 Mo2 use and count; 5 notice; 6-10
		// event, connection, game, after-go and join integers; 11-12 Add1 and Add2; 13 uid; 14
		// Mstate; 17-19 nickname, take nickname and take seq; 20-23 gold, total gold, point and
		// total point; 24-25 account id and name; 26 push alarm setting; 27 dates.
		if (g_isHttp) {
			setServerPackage(sz_packet_value[1]);
			setServerVersion(sz_packet_value[2]);
			setMo2Use(sz_packet_value[3]);
			setMo2Count(Integer.valueOf(sz_packet_value[4]));
			setNotice(sz_packet_value[5]);
			setGoldEvent(Integer.valueOf(sz_packet_value[6]));
			setGoldConn(Integer.valueOf(sz_packet_value[7]));
			setUseGame(Integer.valueOf(sz_packet_value[8]));
			setAfterGo(Integer.valueOf(sz_packet_value[9]));
			setJoinGold(Integer.valueOf(sz_packet_value[10]));
			setAdd1(sz_packet_value[11]);
			setAdd2(sz_packet_value[12]);
			// Nearly every later request sends this uid as m_uid, so login or join must succeed
			// before them.
			setUID(Integer.valueOf(sz_packet_value[13]));
			setMstate(Integer.valueOf(sz_packet_value[14]));
			setNickName(sz_packet_value[17]);
			setTakeNickName(sz_packet_value[18]);
			setTakeSeq(Integer.valueOf(sz_packet_value[19]));
			setGold(Integer.valueOf(sz_packet_value[20]));
			setTotalGold(Integer.valueOf(sz_packet_value[21]));
			setPoint(Integer.valueOf(sz_packet_value[22]));
			setTotalPoint(Integer.valueOf(sz_packet_value[23]));
			setKaKaoId(sz_packet_value[24]);
			setKaKaoName(sz_packet_value[25]);
			setGcmAlram(sz_packet_value[26]);
			setDates(sz_packet_value[27]);
			return 1;
		}
		return 0;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpJoin(String i_nickname, String i_takenickname,
			String i_gcmid) {
		// Registers the nickname, take nickname and push registration id for this phone and
		// device. It then stores the new account from reply fields 1 to 9 and returns g_isHttp;
		// the reply therefore needs at least ten fields.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_nickname", i_nickname);
		http.AddValue("m_takenickname", i_takenickname);
		http.AddValue("m_gcm_regid", i_gcmid);

		int ptype = PTYPE_JOIN;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
			// Field 2 is written to g_Gold here and to Mstate below, but setGold later overwrites
			// g_Gold with field 8, so the gold that remains is field 8.
			g_Gold = Integer.valueOf(sz_packet_value[2]);
			setUID(Integer.valueOf(sz_packet_value[1]));
			setMstate(Integer.valueOf(sz_packet_value[2]));
			setNickName(sz_packet_value[5]);
			setTakeNickName(sz_packet_value[6]);
			setTakeSeq(Integer.valueOf(sz_packet_value[7]));
			setGold(Integer.valueOf(sz_packet_value[8]));
			setDates(sz_packet_value[9]);
		}

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpIsNick(String i_nickname) {
		// Asks whether i_nickname is accepted for this phone and device. It returns true only when
		// the request succeeded and reply field 1 is exactly "1". A failed request gives false,
		// and a bare "S" reply throws ArrayIndexOutOfBoundsException.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_nickname", i_nickname);

		int ptype = PTYPE_ISNICK;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {

			if (sz_packet_value[1].equals("1")) {
				return true;
			} else {
				return false;
			}

		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpMain() {
		// Refreshes the ticker and balances: fields 1-3 are the ticker text and the yesterday and
		// today amounts, and fields 4-7 are gold, total gold, point and total point.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_MAIN;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
			setTickerText(sz_packet_value[1]);
			setTickerWonYesterday(Integer.valueOf(sz_packet_value[2]));
			setTickerWonToday(Integer.valueOf(sz_packet_value[3]));
			setGold(Integer.valueOf(sz_packet_value[4]));
			setTotalGold(Integer.valueOf(sz_packet_value[5]));
			setPoint(Integer.valueOf(sz_packet_value[6]));
			setTotalPoint(Integer.valueOf(sz_packet_value[7]));
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	// 골드 회전판
	public static boolean httpGame(int i_roulette, String i_select, int i_count) {
		// Plays one gold roulette round, forwarding i_roulette, i_select and i_count unchanged.
		// The reply carries the outcome flag in field 1, the roulette result in field 2 and the
		// new balances in fields 3-6.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_roulette", i_roulette);
		http.AddValue("m_select", i_select);
		http.AddValue("m_count", i_count);

		int ptype = PTYPE_GAME;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");
		Log.i("XUserInfo", "DEV httpGame() = " + returnData);

		spliteParse(returnData);

		if (g_isHttp) {
			// Balances are stored before the flag is checked. Even when false comes back for an
			// unknown flag, the new gold and points are already in place.
			setGameRoulette(Integer.valueOf(sz_packet_value[2]));
			setGold(Integer.valueOf(sz_packet_value[3]));
			setTotalGold(Integer.valueOf(sz_packet_value[4]));
			setPoint(Integer.valueOf(sz_packet_value[5]));
			setTotalPoint(Integer.valueOf(sz_packet_value[6]));
			setGetPointFlag(Integer.valueOf(sz_packet_value[6]));

			// Only "Y" and "N" count as outcomes. Any other flag returns false and leaves
			// g_gameWinLose at its previous value.
			if (sz_packet_value[1].equals("Y")) {
				setGameWinLose(GAME_WIN);
				return true;
			} else if (sz_packet_value[1].equals("N")) {
				setGameWinLose(GAME_LOSE);
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpLogGoldList(int i_pmlog, int i_page) {
		// Requests one page of the gold log, forwarding i_pmlog and i_page. Nothing is copied into
		// fields; the rows stay in sz_packet_value from index 1 for the caller.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_pmlog", i_pmlog);
		http.AddValue("m_page", i_page);

		int ptype = PTYPE_LOG_GOLD_LIST;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpCultureGiftList(int i_page) {
		// Returns only the status; the requested page of gifts stays in sz_packet_value until the
		// next request replaces it.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_page", i_page);

		int ptype = PTYPE_CULTUREGIFT_LIST;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpMyCultureGiftList(int i_page) {
		// Same pattern as httpCultureGiftList, but with PTYPE_MY_CULTURE_GIFT_LIST; the page rows
		// are left in sz_packet_value.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_page", i_page);

		int ptype = PTYPE_MY_CULTURE_GIFT_LIST;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpCultureGiftChange(int i_gift, int i_flag) {
		// Sends i_gift and i_flag, then stores gold, total gold, point and total point from fields
		// 1-4 through chartoint. chartoint throws NumberFormatException on a non-numeric field.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_gift", i_gift);
		http.AddValue("m_flag", i_flag);

		int ptype = PTYPE_CULTUREGIFT_CHANGE;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		// 데이터 결과 처리
		if (g_isHttp) {
			setGold(chartoint(sz_packet_value[1]));
			setTotalGold(chartoint(sz_packet_value[2]));
			setPoint(chartoint(sz_packet_value[3]));
			setTotalPoint(chartoint(sz_packet_value[4]));
			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpRecomEvent(int i_recom) {
		// Sends the stored nickname together with i_recom; only the status is returned.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_nickname", getNickName());
		http.AddValue("m_recom", i_recom);

		int ptype = PTYPE_RECOM_EVENT;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpFriendTake(String i_takenickname) {
		// i_takenickname goes out in the m_nickname field in place of the player's own nickname;
		// only the status is returned.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_nickname", i_takenickname);

		int ptype = PTYPE_FRIENDTAKE;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 사건사고 및 도움말 Y/N
	public static boolean httpNoticeHelp(String i_flag) {
		// Sends i_flag and parses the reply, but returns false on every path. A caller that needs
		// the outcome must read getIsHttp() afterwards.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_flag", i_flag);

		int ptype = PTYPE_NOTICEHELP;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	// 알람 Y/N
	public static boolean httpAlramSet(String i_alram) {
		// Sends i_alram with PTYPE_ALRAM_SET; like httpNoticeHelp, it returns false on every path,
		// so the outcome must be read from getIsHttp().
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_alram", i_alram);

		int ptype = PTYPE_ALRAM_SET;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
			// The stored alarm setting is the value the server puts in field 1, not i_alram
			// itself.
			setGcmAlram(sz_packet_value[1]);
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	// 결제요청
	public static boolean httpMo2Send(int i_confirm) {
		// Sends i_confirm, and on success stores gold, total gold, Mo2 use and Mo2 count from
		// fields 1-4.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_confirm", i_confirm);

		int ptype = PTYPE_MO2_SEND;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {

			setGold(chartoint(sz_packet_value[1]));
			setTotalGold(chartoint(sz_packet_value[2]));
			setMo2Use(sz_packet_value[3]);
			setMo2Count(chartoint(sz_packet_value[4]));
			return true;
		}
		return false;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpAfterGo(int i_cgseq) {
		// Sends the i_cgseq sequence number, and on success stores the remaining gold from field 1
		// and the total gold from field 2.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_cgseq", i_cgseq);

		int ptype = PTYPE_AFTER_GO;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
			// 데이터 결과 처리
			int remindgold = Integer.valueOf(sz_packet_value[1]);
			int totalgold = Integer.valueOf(sz_packet_value[2]);
			setGold(remindgold);
			setTotalGold(totalgold);

			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	// 무료충전소
	public static boolean httpFreeChargeFinish() {
		// Same reply layout as httpAfterGo: field 1 is the remaining gold and field 2 the total
		// gold.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());

		int ptype = PTYPE_FREECHARGE_FINISH;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		if (g_isHttp) {
			// 데이터 결과 처리
			int remindgold = Integer.valueOf(sz_packet_value[1]);
			int totalgold = Integer.valueOf(sz_packet_value[2]);
			setGold(remindgold);
			setTotalGold(totalgold);

			return true;
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	// 카카오 계정 등록 처리
	public static boolean httpIdregKakao(String kakaoid, String kakaoname) {
		// Registers the given account id and name on the server but does not store them locally.
		// The stored pair is set only by httpLogin, from fields 24 and 25.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_kakaoid", kakaoid);
		http.AddValue("m_kakaoname", kakaoname);

		int ptype = PTYPE_IDREG_KAKAO;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + "index_uni.asp");

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 골드카드 이벤트 준비 단계
	public static boolean httpEventGoldcardReady3(int i_goldcardindex) {
		// Sends the goldcard index under the key gIndex to URL_SERVER_ASP rather than
		// index_uni.asp; any reply data stays in sz_packet_value.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());

		int ptype = PTYPE_EVENT_GOLDCARD_READY3;
		http.AddValue("ptype", String.valueOf(ptype));

		http.AddValue("gIndex", i_goldcardindex);

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 골드카드 이벤트 시작 단계
	public static boolean httpEventGoldcardStarting3(int i_goldcardindex,
			int i_ardno, int i_gck) {
		// i_ardno is sent as m_cardno and i_gck as m_gck, alongside the same gIndex key the ready
		// request uses.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_cardno", i_ardno);
		http.AddValue("m_gck", i_gck);

		http.AddValue("gIndex", i_goldcardindex);

		int ptype = PTYPE_EVENT_GOLDCARD_STARTING3;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 골드카드 이벤트 준비 단계
	public static boolean httpEventGoldcardReady6(int i_goldcardindex) {
		// Identical to httpEventGoldcardReady3 except that the ptype selects the 6 variant.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());

		int ptype = PTYPE_EVENT_GOLDCARD_READY6;
		http.AddValue("ptype", String.valueOf(ptype));

		http.AddValue("gIndex", i_goldcardindex);

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 골드카드 이벤트 시작 단계
	public static boolean httpEventGoldcardStarting6(int i_goldcardindex,
			int i_ardno, int i_gck) {
		// Identical to httpEventGoldcardStarting3 except that the ptype selects the 6 variant.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_cardno", i_ardno);
		http.AddValue("m_gck", i_gck);

		http.AddValue("gIndex", i_goldcardindex);

		int ptype = PTYPE_EVENT_GOLDCARD_STARTING6;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 앱 리뷰 플래그 전송
	public static boolean httpReviewSet() {
		// Sends only the identity fields under PTYPE_REVIEW_SET; the parsed status is the result.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());

		int ptype = PTYPE_REVIEW_SET;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// 모굼스 결제 Flag 화면진입시
	public static boolean httpMogumsSend() {
		// Sends only the identity fields under PTYPE_MOGUMS_SEND; the parsed status is the result.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_deviceid", getDeviceId());

		int ptype = PTYPE_MOGUMS_SEND;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ===============================================================================
	// 보유 칩 수 조회
	public static boolean httpGetChip() {
		// On success stores the chip count from reply field 1.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_CHIP_GET;
		http.AddValue("ptype", String.valueOf(ptype));
		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		if (g_isHttp) {
			setChip(Integer.valueOf(sz_packet_value[1]));
			return true;
		}

		return false;
	}

	// =======================================================================================================================================
	// 칩으로하는 게임
	public static boolean httpGameChip(int i_roulette, String i_select,
			int i_count) {
		// Chip version of httpGame, with the same request fields and flag handling. Field 3 is the
		// new chip count and field 4 the event gold, while g_Gold is left untouched.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_roulette", i_roulette);
		http.AddValue("m_select", i_select);
		http.AddValue("m_count", i_count);

		int ptype = PTYPE_GAME_NEW25_CHIP;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);
		if (g_isHttp) {
			setGameRoulette(Integer.valueOf(sz_packet_value[2]));
			setChip(Integer.valueOf(sz_packet_value[3]));
			setChipEventGold(Integer.valueOf(sz_packet_value[4]));
			setPoint(Integer.valueOf(sz_packet_value[5]));
			setTotalPoint(Integer.valueOf(sz_packet_value[6]));
			setGetPointFlag(Integer.valueOf(sz_packet_value[6]));

			if (sz_packet_value[1].equals("Y")) {
				setGameWinLose(GAME_WIN);
				return true;
			} else if (sz_packet_value[1].equals("N")) {
				setGameWinLose(GAME_LOSE);
				return true;
			} else {
				return false;
			}
		}

		return false;
	}

	// ---------------------------------------------------------------------------------
	public static boolean httpLogChipList(int i_pmlog, int i_page) {
		// Chip counterpart of httpLogGoldList, posted to URL_SERVER_ASP; the page rows stay in
		// sz_packet_value.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_pmlog", i_pmlog);
		http.AddValue("m_page", i_page);

		int ptype = PTYPE_LOG_CHIP_LIST;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	// ---------------------------------------------------------------------------------
	// mo 결제 방문 로그
	public static boolean httpMoVisitLog() {
		// Records a visit under PTYPE_MO_VISIT_LOG; only the status is returned.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_MO_VISIT_LOG;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}

	/**
	 * 문상 결제 진입 처리
	 */
	public static boolean httpDnaMmsReady() {
		// On success stores field 1 as the send count and field 2 as the gold to be earned, then
		// returns true. On failure it returns false and leaves both values unchanged.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_MMS_READY;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		if (g_isHttp) {
			int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			int i_getGold = Integer.valueOf(sz_packet_value[2]);
			setDnaMmsSendCnt(i_rtnCode);
			setDnaMmsGetGold(i_getGold);
		} else {
			// a failed request or a reply without a numeric code has no code to read
			try {
				int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Like httpDnaMmsReady, but also stores the remaining count from field 3 and the day and month
	 * counts from fields 4 and 5, so a successful reply needs at least six fields.
	 */
	public static boolean httpDnaMmsReady2() {
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_MMS_READY2;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		if (g_isHttp) {
			int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			int i_getGold = Integer.valueOf(sz_packet_value[2]);
			int i_remaincnt = Integer.valueOf(sz_packet_value[3]);

			MMS_DAY_CNT = Integer.valueOf(sz_packet_value[4]);
			MMS_MONTH_CNT = Integer.valueOf(sz_packet_value[5]);

			setDnaMmsSendCnt(i_rtnCode);
			setDnaMmsGetGold(i_getGold);
			setDnaMmsRemainCnt(i_remaincnt);
		} else {
			// a failed request or a reply without a numeric code has no code to read
			try {
				int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			}
			return false;
		}
		return true;
	}	

	// 문상 선물 내역 조회
	public static boolean httpDnaMmsHistoryResult() {
		// Stores the result code from field 1 and the text from field 2, with every "<br>" turned
		// into a newline, so "done<br>ok" becomes two lines.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());

		int ptype = PTYPE_MMS_HISTORY_RESULT;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		if (g_isHttp) {
			
			int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			String i_rtnResult = sz_packet_value[2];
			String i_rtnResult2 = "";
			// String.split drops trailing empty fields, so a reply like "S^0^" has no index 2 and
			// throws on the line above. An empty field 2 survives only when later fields follow
			// it, and then stays "".
			if (!i_rtnResult.equals("")) {
				i_rtnResult2 = i_rtnResult.replace("<br>", "\n");
			}
			setDnaMmsHistoryResult(i_rtnCode);
			setDnaMmsHistoryResultText(i_rtnResult2);
			
		} else {
			// a failed request or a reply without a numeric code has no code to read
			try {
				int i_rtnCode = Integer.valueOf(sz_packet_value[1]);
			} catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
			}
			return false;
		}
		return true;
	}
	
	// 문상 결제 로그
	public static boolean httpDnaMmsLog(int i_version) {
		// Sends i_version as m_version; only the status is returned.
		CSHttpPost http = new CSHttpPost();
		String returnData;

		http.AddValue("m_phone", getPhone());
		http.AddValue("m_deviceid", getDeviceId());
		http.AddValue("m_uid", getUID());
		http.AddValue("m_version", i_version);

		int ptype = PTYPE_MMS_LOG;
		http.AddValue("ptype", String.valueOf(ptype));

		returnData = http.Send(URL_SERVER + URL_SERVER_ASP);

		spliteParse(returnData);

		return g_isHttp;
	}
	
	// ---------------------------------------------------------------------------------
	// ^로 잘려진 정보를 값으로 넣고
	public static int spliteParse(String i_str) {
		// Splits the reply on '^' into sz_packet_value, records each field's length, and sets
		// g_isHttp true only when field 0 is exactly "S". For example, "S^abc^12" gives three
		// fields, lengths 1, 3 and 2, and success. The return value is always 1.
		g_total_len = 0;

		// The caret is escaped because split takes a regex. Trailing empty fields are dropped, so
		// "S^5^^" yields only ["S", "5"]. An empty reply yields one empty field and counts as a
		// failure, and a null reply throws NullPointerException here.
		sz_packet_value = i_str.split("\\^");
		int i_length = sz_packet_value.length;
		sz_packet_len = new int[i_length];

		for (int i = 0; i < i_length; i++) {
			// The stored value is simply the field's character count; Integer.valueOf only boxes
			// it before it is unboxed into the array.
			sz_packet_len[i] = Integer.valueOf(sz_packet_value[i].length());
			g_total_len += sz_packet_len[i];
		}

		// Callers read g_isHttp right after this call. Any other first field, such as "F" or "",
		// marks the request as failed.
		if (sz_packet_value[0].equals("S")) {
			// 0번째 값이 S이면 성공
			g_isHttp = true;
		} else {
			g_isHttp = false;
		}
		return 1;
	}

	/**
	 * 문자열을 숫자로 변환
	 */
	public static int chartoint(String i) {

		// Integer.valueOf parses decimal text and throws NumberFormatException for empty, null,
		// non-numeric or out-of-range input; "12" gives 12, while "1,200" throws.
		return Integer.valueOf(i);

	}

}
