package com.kakao;

/**
 * Stand-in for the KakaoTalk link SDK: collects the parts added, one a line, into the message
 * that KakaoLink.sendMessage sends.
 */
public class KakaoTalkLinkMessageBuilder {

	private final String appPackage;
	private final StringBuilder parts = new StringBuilder();

	KakaoTalkLinkMessageBuilder(String appPackage) {
		this.appPackage = appPackage;
	}

	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		return add("text", text);
	}

	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
		return add("image", src + " " + width + "x" + height);
	}

	public KakaoTalkLinkMessageBuilder addAppLink(String label) throws KakaoParameterException {
		return add("applink", label + " " + appPackage);
	}

	public KakaoTalkLinkMessageBuilder addWebLink(String label, String url) throws KakaoParameterException {
		return add("weblink", label + " " + url);
	}

	public KakaoTalkLinkMessageBuilder addAppButton(String label) throws KakaoParameterException {
		return add("appbutton", label + " " + appPackage);
	}

	public KakaoTalkLinkMessageBuilder addWebButton(String label, String url) throws KakaoParameterException {
		return add("webbutton", label + (url == null ? "" : " " + url));
	}

	public String build() throws KakaoParameterException {
		if (parts.length() == 0) {
			throw new KakaoParameterException("empty message");
		}
		return parts.toString();
	}

	private KakaoTalkLinkMessageBuilder add(String kind, String value) throws KakaoParameterException {
		if (value == null || value.length() == 0) {
			throw new KakaoParameterException(kind + " is empty");
		}
		parts.append(kind).append(": ").append(value).append('\n');
		return this;
	}
}
