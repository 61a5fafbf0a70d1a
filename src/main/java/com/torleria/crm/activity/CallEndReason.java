package com.torleria.crm.activity;

/** How a voice or video call ended, with the text saved as the call record. */
enum CallEndReason {
	/**
	 * NORMAL's text ends in a space, unlike the others.
	 */
	CANCED("已取消"), NORMAL("通话时长 "), BEREFUESD("对方已拒绝"), OFFLINE("对方不在线"),
	NORESPONSE("对方无人接听"), BUSY("对方正在通话中"), UNANSWERED("未接听");

	final String recordText;

	CallEndReason(String recordText) {
		this.recordText = recordText;
	}
}
