package com.torleria.crm.activity;

/** Shows the conversation again after a message arrives. */
class ChatRefreshTask implements Runnable {
	final ChatActivity owner;

	ChatRefreshTask(ChatActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.refresh();
	}
}
