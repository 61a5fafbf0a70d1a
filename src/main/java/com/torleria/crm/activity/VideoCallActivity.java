package com.torleria.crm.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMVideoCallHelper;
import com.torleria.crm.R;
import com.torleria.crm.video.util.CameraHelper;

/** Video call screen (extras username, isComingCall); the call is placed once the far surface has a size. */
public class VideoCallActivity extends BaseActivity {
	String username;
	boolean isInComingCall;
	final Handler handler = new Handler();
	SoundPool soundPool;
	/** the outgoing sound's stream */
	int streamId;
	private int outgoingSound;
	private Ringtone ringtone;
	private AudioManager audioManager;
	private VideoCallStateListener callStateListener;
	EMVideoCallHelper callHelper;
	CameraHelper cameraHelper;
	View rootContainer;
	View waitingView;
	TextView callStateText;
	TextView monitorText;
	Chronometer chronometer;
	ImageView speakerSwitch;
	/** speaker on */
	boolean handsfree;
	String callDuration = "";
	/**
	 * Stays CANCED unless changed; refuse sets UNANSWERED. It is read when the call record is
	 * saved.
	 */
	CallEndReason endReason = CallEndReason.CANCED;
	/** true once we answer: a later disconnect that we did not cause is the other side's hang-up */
	boolean answered;
	/** we pressed hang up */
	boolean selfHungUp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_call);
		// Marks a video call as running for the whole app; onDestroy clears it.
		HXSDKHelper.getInstance().isVideoCalling = true;
		username = getIntent().getStringExtra("username");
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		((TextView) findViewById(R.id.tv_nick)).setText(username);
		rootContainer = findViewById(R.id.root_layout);
		waitingView = findViewById(R.id.ll_waiting);
		callStateText = (TextView) findViewById(R.id.tv_call_state);
		monitorText = (TextView) findViewById(R.id.tv_call_monitor);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
		speakerSwitch = (ImageView) findViewById(R.id.iv_handsfree);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		SurfaceView localSurface = (SurfaceView) findViewById(R.id.local_surface);
		SurfaceView oppositeSurface = (SurfaceView) findViewById(R.id.opposite_surface);
		// Puts the local preview above the far-side video surface so both stay visible.
		localSurface.setZOrderMediaOverlay(true);
		callHelper = EMVideoCallHelper.getInstance();
		// The far surface goes to the call helper; the local holder goes to the camera helper,
		// which captures into it.
		callHelper.setSurfaceView(oppositeSurface);
		cameraHelper = new CameraHelper(callHelper, localSurface.getHolder());
		localSurface.getHolder().addCallback(new VideoSurfaceCallback(this));
		oppositeSurface.getHolder().addCallback(new VideoSurfaceStartCallback(this));
		callStateListener = new VideoCallStateListener(this);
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
			callStateText.setText("正在呼叫对方...");
			// One stream on the ring channel. Loading is asynchronous, hence the delayed setup
			// below.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoingSound = soundPool.load(this, R.raw.outgoing, 1);
			// the sound needs a moment to load
			handler.postDelayed(new VideoCallSetupTask(this), 300);
		}
	}

	int playMakeCallSounds() {
		audioManager.setMode(AudioManager.MODE_RINGTONE);
		audioManager.setSpeakerphoneOn(false);
		// Loops (-1) at 30% volume on the earpiece; returns the stream id, or 0 if playback
		// failed.
		return soundPool.play(outgoingSound, 0.3f, 0.3f, 1, -1, 1);
	}

	void openSpeakerOn() {
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		// Forces the speaker on for the call, whatever handsfree holds.
		audioManager.setSpeakerphoneOn(true);
	}

	/** Shows the local capture's size and frames sent, once a second. */
	void startMonitor() {
		handler.post(new VideoMonitorRunnable(this));
	}

	/** Saves the call record; type 0 voice, 1 video. */
	void saveCallRecord(int type) {
		// The record counts as outgoing exactly when the call was not incoming.
		VoiceCallActivity.saveCallRecord(username, !isInComingCall, type, endReason, callDuration);
	}

	public void answer(View view) {
		findViewById(R.id.ll_coming_call).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_hangup_call).setVisibility(View.VISIBLE);
		if (ringtone != null) ringtone.stop();
		callStateText.setText("正在接听...");
		// Set before answerCall so it holds even if the call drops while answering.
		answered = true;
		try {
			EMChatManager.getInstance().answerCall();
			// Camera capture is flagged only after answerCall returns without error.
			cameraHelper.setStartFlag(true);
		} catch (Exception e) {
			// On a failed answer the record keeps the current endReason and the screen closes.
			saveCallRecord(1);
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
		saveCallRecord(1);
		finish();
	}

	public void hangup(View view) {
		// Disabled at once so repeated taps cannot end the call again.
		view.setEnabled(false);
		// soundPool exists only on outgoing calls.
		if (soundPool != null) soundPool.stop(streamId);
		selfHungUp = true;
		callStateText.setText(R.string.hang_up);
		// The screen is not closed here.
		EMChatManager.getInstance().endCall();
	}

	public void switchSpeaker(View view) {
		handsfree = !handsfree;
		// Switches the speaker only; the audio mode is left as it is.
		audioManager.setSpeakerphoneOn(handsfree);
		speakerSwitch.setImageResource(handsfree ? R.drawable.icon_speaker_on : R.drawable.icon_speaker_normal);
	}

	@Override
	protected void onDestroy() {
		HXSDKHelper.getInstance().isVideoCalling = false;
		// Drops pending setup and monitor callbacks so none run after destroy.
		handler.removeCallbacksAndMessages(null);
		EMChatManager.getInstance().removeCallStateChangeListener(callStateListener);
		// Stops camera capture before the screen goes.
		cameraHelper.stopCapture();
		if (ringtone != null) ringtone.stop();
		if (soundPool != null) soundPool.release();
		// Audio mode and speaker are reset so later audio plays normally.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(false);
		super.onDestroy();
	}
}
