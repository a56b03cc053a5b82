package com.kakao;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the KakaoTalk link SDK: sendMessage hands the built message to KakaoTalk in an
 * ACTION_SEND intent on kakaolink://sendurl, the text in EXTRA_TEXT.
 */
public class KakaoLink {

	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		if (context == null) {
			throw new KakaoParameterException("no context");
		}
		return new KakaoLink(context);
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder(context.getPackageName());
	}

	public void sendMessage(String message, Context context) throws KakaoParameterException {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse("kakaolink://sendurl"));
		intent.putExtra(Intent.EXTRA_TEXT, message);
		context.startActivity(intent);
	}
}
