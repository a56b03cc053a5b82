package kr.co.dravibex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rentanix.adlib.util.LogUtil;

import java.io.File;

/**
 * Lazily created singleton. getInstance is synchronized so that concurrent first calls share one
 * instance.
 */
public final class DravibexConfig {
	private static DravibexConfig instance = null;

	private final String prefName = "dravibexPref";

	public static synchronized DravibexConfig getInstance() {
		if (instance == null) {
			instance = new DravibexConfig();
		}
		return instance;
	}

	public enum DravibexType {
		/**
		 * 아이콘 애드
		 */
		ICON,
		/**
		 * 배너 애드
		 */
		BANNER,
		/**
		 * 전면 애드
		 */
		INTERSTITIAL,
		/**
		 * 인트로 애드
		 */
		INTRO,
		/**
		 * 홈 애드
		 */
		HOME_SECTION,
		/**
		 * 배경형 애드
		 */
		VIRTUAL,
		
		/**
		 * 로딩 애드
		 */
		LOADING,
		/**
		 * 구 전면 애드
		 */
		INTERSTITIAL_OLD;
	}

	@SuppressWarnings("javadoc")
	public enum MenuState {
		/**
		 * 모두표시 : 닫기, 리플레이, 사운드
		 */
		ALL,
		/**
		 * 닫기버튼만 표시
		 */
		CLOSE_ONLY,
		/**
		 * 닫기버튼만 안표시 : 리플레이, 사운드
		 */
		CLOSE_EXCEPT,
		/**
		 * 모두 안표시
		 */
		DISABLE;
	}

	@SuppressWarnings("javadoc")
	public enum IconAlign {
		LEFT, RIGHT;
	}

	@SuppressWarnings("javadoc")
	public enum BannerAlign {
		TOP, CENTER, BOTTOM;
	}

	@SuppressWarnings("javadoc")
	public enum ContentMode {
		FULL, ICON, BANNER, VIRTUAL;
	}

	/**
	 * VR 애드 위치
	 *
	 */
	public enum VRAlign {
		/**
		 * 기본(우측하단)
		 */
		DEFAULT("BR"),
		/**
		 * 좌측 상단
		 */
		TOP_LEFT("TL"),
		TOP_CENTER("TC"),
		TOP_RIGHT("TR"),
		MIDDLE_LEFT("ML"),
		MIDDLE_CENTER("MC"),
		MIDDLE_RIGHT("MR"),
		BOTTOM_LEFT("BL"),
		BOTTOM_CENTER("BC"),
		/**
		 * 우측 하단
		 */
		BOTTOM_RIGHT("BR");

		private VRAlign(String value) {
			this.value = value;
		}

		private String value;

		/**
		 * Returns the two-letter position code. DEFAULT and BOTTOM_RIGHT both return "BR", so the
		 * code alone cannot tell them apart.
		 */
		public final String getValue() {
			return this.value;
		}
	}

	// 파일 또는 디렉토리를 하위 항목까지 삭제
	final boolean deleteRecursive(File path) {
		boolean result = false;
		// Deletes children depth-first because File.delete cannot remove a non-empty directory. It
		// stops at the first child that fails and returns false, leaving the remaining entries in
		// place.
		if (path.isDirectory()) {
			String[] children = path.list();
			for (int i = 0; i < children.length; i++) {
				if (!deleteRecursive(new File(path, children[i])))
					return result;
			}
		}
		result = path.delete();
		return result;
	}

	/**
	 * 프리퍼런스 boolean 값 조회
	 * 
	 * @param context
	 *            Context
	 * @param key
	 *            key
	 * @return boolean
	 */
	public final boolean getPrefBoolean(Context context, String key) {
		// Returns false when the context is null, the key is absent, or reading throws. Exceptions
		// are logged, not rethrown.
		boolean result = false;
		try {
			synchronized (this) {
				if (context != null) {
					SharedPreferences pref = context.getSharedPreferences(prefName, Activity.MODE_PRIVATE);
					result = pref.getBoolean(key, false);
				}
			}
		} catch (Exception e) {
			LogUtil.getInstance().printException(getClass(), e);
		}
		return result;
	}
}
