/*
 * Static helpers that check network connectivity and encode the current local time of day as one
 * integer.
 */
package co.sydetia.gr10clashofclan.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Calendar;

public class CommonUtil {

    /**
     * One Calendar shared by all callers; getNowHourMinSec resets its time on each call before
     * reading any fields.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * Returns true when either the mobile or the Wi-Fi network reports connected; a network type
     * the device lacks yields null and counts as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // 네트워크 connection 정보를 얻기 위한 클래스
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 연결 상태를 갖고 있는 NetworkInfo 객체 (Wifi, Mobile)
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 연결 상태 확인
        return (mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());
    }

    public static int getNowHourMinSec() {
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int mm = calendar.get(Calendar.MINUTE);
        int ss = calendar.get(Calendar.SECOND);
        // Packs the 24-hour time into the decimal digits HHMMSS: 14:05:09 gives 140000 + 500 + 9 =
        // 140509.
        int hhmmss = hh * 10000 + mm * 100 + ss;
        return hhmmss;
    }
}
