package com.torleria.crm.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EMServiceNotReadyException;
import com.torleria.crm.R;

/** Voice call screen (extras username, isComingCall). */
public class VoiceCallActivity extends BaseActivity {
	String username;
	final Handler handler = new Handler();
	SoundPool ringer;
	int streamId;
	private int outgoingSound;
	private Ringtone ringtone;
	private AudioManager audioManager;
	private CallStateListener callStateListener;
	TextView callStateText;
	TextView statusView;
	String connectingText;
	Chronometer callTimer;
	String elapsedText = "";
	CallEndReason endReason = CallEndReason.CANCED;
	/** true once we answer: a later disconnect that we did not cause is the other side's hang-up */
	boolean answered;
	/** we pressed hang up */
	boolean selfHungUp;
	/** an incoming call: ending before we answer leaves it unanswered */
	boolean isInComingCall;
	/** in-call audio is set up */
	boolean connected;
	private boolean handsfree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_call);
		HXSDKHelper.getInstance().isVoiceCalling = true;
		username = getIntent().getStringExtra("username");
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.tv_nick)).setText(username);
		// callStateText and statusView name the same TextView.
		callStateText = statusView = (TextView) findViewById(R.id.tv_call_state);
		callTimer = (Chronometer) findViewById(R.id.chronometer);
		connectingText = getString(R.string.Are_connected_to_each_other);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		callStateListener = new CallStateListener(this);
		// Registered before ringing or calling, so no state change is missed.
		EMChatManager.getInstance().addVoiceCallStateChangeListener(callStateListener);
		if (isInComingCall) {
			findViewById(R.id.ll_coming_call).setVisibility(View.VISIBLE);
			audioManager.setMode(AudioManager.MODE_RINGTONE);
			audioManager.setSpeakerphoneOn(true);
			// getRingtone can return null, so play and every stop are guarded.
			ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			if (ringtone != null) ringtone.play();
		} else {
			findViewById(R.id.btn_hangup_call).setVisibility(View.VISIBLE);
			statusView.setText("正在呼叫对方...");
			ringer = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoingSound = ringer.load(this, R.raw.outgoing, 1);
			// the sound needs a moment to load
			handler.postDelayed(new CallStartRunnable(this), 300);
			try {
				// The call is placed right away, not after a surface gets its size as on the video
				// screen.
				EMChatManager.getInstance().makeVoiceCall(username);
			} catch (EMServiceNotReadyException e) {
				// Already on the UI thread, so the toast runs at once. The screen closes without a
				// call record.
				runOnUiThread(new ShowToastRunnable(this, getString(R.string.Is_not_yet_connected_to_the_server)));
				finish();
			}
		}
	}

	int playMakeCallSounds() {
		audioManager.setMode(AudioManager.MODE_RINGTONE);
		audioManager.setSpeakerphoneOn(false);
		// Loops (-1) at 30% volume on the earpiece; returns the stream id, or 0 if playback
		// failed.
		return ringer.play(outgoingSound, 0.3f, 0.3f, 1, -1, 1);
	}

	/** Once the call is accepted: in-call audio, on the earpiece unless the speaker was chosen. */
	void startInCallAudio() {
		connected = true;
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// handsfree keeps a speaker choice made before the call connected.
		audioManager.setSpeakerphoneOn(handsfree);
	}

	/** Saves the call record; type 0 voice, 1 video. */
	void saveCallRecord(int type) {
		// The record counts as outgoing exactly when the call was not incoming.
		saveCallRecord(username, !isInComingCall, type, endReason, elapsedText);
	}

	/**
	 * Only added to the local conversation, never sent: addressed to username when outgoing, from
	 * username otherwise.
	 */
	static void saveCallRecord(String username, boolean outgoing, int type, CallEndReason reason, String duration) {
		EMMessage message;
		if (outgoing) {
			message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setReceipt(username);
		} else {
			message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			message.setFrom(username);
		}
		// The duration is appended only for NORMAL. Example: NORMAL with "00:35" gives recordText
		// followed by 00:35.
		message.addBody(new TextMessageBody(reason.recordText + (reason == CallEndReason.NORMAL ? duration : "")));
		// Type 0 is tagged is_voice_call; any other value is tagged is_video_call.
		message.setAttribute(type == 0 ? "is_voice_call" : "is_video_call", true);
		// Status is set to SUCCESS directly, as no sending takes place.
		message.status = EMMessage.Status.SUCCESS;
		EMChatManager.getInstance().getConversation(username).addMessage(message);
	}

	public void answer(View view) {
		findViewById(R.id.ll_coming_call).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_hangup_call).setVisibility(View.VISIBLE);
		if (ringtone != null) ringtone.stop();
		statusView.setText("正在接听...");
		// Set before answerCall so it holds even if the call drops while answering.
		answered = true;
		try {
			EMChatManager.getInstance().answerCall();
		} catch (Exception e) {
			// On a failed answer the record keeps the current endReason and the screen closes.
			saveCallRecord(0);
			finish();
		}
	}

	public void refuse(View view) {
		if (ringtone != null) ringtone.stop();
		// Removed before rejecting, so the reject's state change reaches no listener; this method
		// saves the record itself.
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		try {
			EMChatManager.getInstance().rejectCall();
		} catch (Exception e) {
		}
		// UNANSWERED whether or not the reject succeeded.
		endReason = CallEndReason.UNANSWERED;
		saveCallRecord(0);
		finish();
	}

	public void hangup(View view) {
		// Disabled at once so repeated taps cannot end the call again.
		view.setEnabled(false);
		// ringer exists only on outgoing calls.
		if (ringer != null) ringer.stop(streamId);
		selfHungUp = true;
		statusView.setText(R.string.hang_up);
		// The screen is not closed here.
		EMChatManager.getInstance().endCall();
	}

	public void switchSpeaker(View view) {
		handsfree = !handsfree;
		// Applies at once; startInCallAudio applies the same choice again when the call connects.
		audioManager.setSpeakerphoneOn(handsfree);
		((ImageView) view).setImageResource(handsfree ? R.drawable.icon_speaker_on : R.drawable.icon_speaker_normal);
	}

	@Override
	protected void onDestroy() {
		HXSDKHelper.getInstance().isVoiceCalling = false;
		// Drops pending setup callbacks so none run after destroy.
		handler.removeCallbacksAndMessages(null);
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		if (ringtone != null) ringtone.stop();
		if (ringer != null) ringer.release();
		// Audio mode and speaker are reset so later audio plays normally.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		super.onDestroy();
	}
}
