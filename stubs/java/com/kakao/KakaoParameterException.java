package com.kakao;

/** Stand-in for the KakaoTalk link SDK: a message part that can't be sent. */
public class KakaoParameterException extends Exception {

	public KakaoParameterException(String message) {
		super(message);
	}
}
