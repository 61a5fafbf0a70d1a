package com.torleria.crm.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Closes the dialog and shows the save result on the UI thread; a saved check-in also closes the
 * marker info panel.
 */
class AttendanceSavedTask implements Runnable {

    final SaveAttendanceClickListener owner;

    private final boolean saved;

    private final String message;

    AttendanceSavedTask(SaveAttendanceClickListener owner, boolean saved, String message) {
        this.owner = owner;
        this.saved = saved;
        this.message = message;
    }

    public void run() {
        // progressDialog is static on BaiduMapFragment, so this dismisses whichever dialog it
        // holds now.
        BaiduMapFragment.progressDialog.dismiss();
        if (saved) {
            this.owner.fragment.markerInfoLayout.setVisibility(View.GONE);
        }
        // The message toast is shown whether or not the save succeeded.
        Toast.makeText(this.owner.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
