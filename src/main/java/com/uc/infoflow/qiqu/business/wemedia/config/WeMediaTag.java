/*
 * Value key whose type decides which of text, subKey and flag take part in equals. hashCode mixes
 * only type, flag and, for every type except SubscriberList, text, so equal tags always hash
 * alike.
 */
package com.uc.infoflow.qiqu.business.wemedia.config;

import com.uc.base.util.string.StringUtils;

public final class WeMediaTag {

	public static enum Type {
		Message,
		PrivateMessage,
		SpecialMessage,
		SubscriberList
	}

	private WeMediaTag.Type type;
	private String text;
	private String subKey;
	private boolean flag;

	public WeMediaTag(WeMediaTag.Type type, boolean flag) {
		this(type, null, null, flag);
	}

	public WeMediaTag(WeMediaTag.Type type, String text, boolean flag) {
		this(type, text, null, flag);
	}

	public WeMediaTag(WeMediaTag.Type type, String text, String key, boolean flag) {
		this.type = type;
		this.text = text;
		this.subKey = key;
		this.flag = flag;
	}

	@Override
	public final boolean equals(Object object) {
		boolean result = false;

		// Tags of different types never match; two SubscriberList tags with the same flag are
		// equal even when their text differs.
		if (type != null && object instanceof WeMediaTag) {
			WeMediaTag compare = (WeMediaTag) object;
			if (type == compare.type) {
				switch (type) {
				case SubscriberList:
					result = (flag == compare.flag);
					break;
				case Message:
				case PrivateMessage:
					result = StringUtils.equals(text, compare.text)
							&& (flag == compare.flag);
					break;
				case SpecialMessage:  // special == message + subKey
					result = StringUtils.equals(text, compare.text)
							&& (flag == compare.flag)
							&& StringUtils.equals(subKey, compare.subKey);
					break;
				default:
					result = false;
				}
			}
		}
		return result;
	}

	@Override
	public final int hashCode() {
		// For a Message tag with flag true and null text, this gives 1, then 31*1+1=32, then
		// 31*32+0=992.
		int result = (type == null) ? 0 : type.ordinal() + 1;
		result = 31 * result + (flag ? 1 : 0);
		if (type != null && type != WeMediaTag.Type.SubscriberList) {
			result = 31 * result + (text == null ? 0 : text.hashCode());
		}
		return result;
	}
}
