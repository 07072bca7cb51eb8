/*
 * Shows a full-width dialog at the bottom of the screen with one text input and a send button, and
 * forces the keyboard open when it shows. Tapping send shows the progress bar, disables the button
 * and passes the text to the listener. hideProgressdialog undoes both, so the user can try again.
 * The hint and listener come in through the constructor and are used once the view is created.
 */
package com.solranex.refractoryexperts.uis;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.solranex.refractoryexperts.R;

/**
 * Comment box at the bottom of the screen: an input and a send button. Send shows a progress
 * indicator and hands the text to the SendBackListener, which calls hideProgressdialog and
 * dismiss when it is done.
 */
public class KeyMapDailog extends DialogFragment {
    private String hint;
    private SendBackListener sendBackListener;
    private ProgressBar progressSend;
    private Button btnSend;

    public interface SendBackListener {
        void sendBack(String inputText);
    }

    public KeyMapDailog(String hint, SendBackListener sendBackListener) {
        this.hint = hint;
        this.sendBackListener = sendBackListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar, so only the input row shows at the bottom.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_keymap, container, false);
        final EditText editInput = view.findViewById(R.id.edit_input);
        progressSend = view.findViewById(R.id.progress_send);
        btnSend = view.findViewById(R.id.btn_send);
        editInput.setHint(hint);
        // Focus, together with the always-visible soft input mode set in onStart, brings the
        // keyboard up without a tap on the field.
        editInput.requestFocus();
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the listener runs, so further taps cannot send
                // again until hideProgressdialog re-enables it. Empty text is passed on as it is.
                progressSend.setVisibility(View.VISIBLE);
                btnSend.setEnabled(false);
                sendBackListener.sendBack(editInput.getText().toString());
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Full width and pinned to the bottom, with the keyboard kept open while the dialog shows.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Uses the views found in onCreateView, so it may only be called after the view has been
     * created.
     */
    public void hideProgressdialog() {
        progressSend.setVisibility(View.GONE);
        btnSend.setEnabled(true);
    }
}
