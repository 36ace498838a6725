package com.priveto.telugunewshub.listener;

import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Receives a dialog built by CommonUtils.showDialog, with its inflated view, before it is shown.
 */
public interface DialogListener {
    void onDialogCreated(AlertDialog dialog, View view);
}
