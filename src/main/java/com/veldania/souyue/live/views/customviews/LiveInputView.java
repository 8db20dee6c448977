/*
 * Builds an edit field and a send button in code. showInput makes the view visible, focuses the
 * field, opens the keyboard and asks the listener to hide the overlay; setFocused(true) undoes all
 * of that. Send trims the text and sends non-empty text through the LiveSession with code 0. It
 * then echoes the text to the listener with the user's own id and nickname, clears the field and
 * closes the input. setLiveSession and setListener must be called before send is pressed or
 * showInput runs.
 */
package com.veldania.souyue.live.views.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MySelfInfo;

import fw.LiveSession;

/**
 * The room's chat input: opens over the room's buttons, sends a line to the room (command 0) and
 * shows it in the own chat.
 */
public class LiveInputView extends LinearLayout {

    public interface InputListener {
        void hideOverlay();

        void showOverlay();

        void addChatMessage(String id, String text, String name);
    }

    private final EditText editText;
    private LiveSession liveSession;
    private InputListener listener;

    public LiveInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        editText = new EditText(context);
        editText.setHint(R.string.live_input_hint);
        // Width 0 with weight 1 lets the field take all the space the button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText(R.string.live_input_send);
        addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString().trim();
                // Blank or whitespace-only input is dropped, and the input stays open.
                if (!text.isEmpty()) {
                    liveSession.send(0, text);
                    listener.addChatMessage(MySelfInfo.getInstance().getId(), text, MySelfInfo.getInstance().getNickname());
                    editText.setText("");
                    setFocused(true);
                }
            }
        });
    }

    public void setLiveSession(LiveSession liveSession) {
        this.liveSession = liveSession;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    private InputMethodManager inputMethod() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showInput() {
        setVisibility(VISIBLE);
        editText.requestFocus();
        inputMethod().showSoftInput(editText, 0);
        listener.hideOverlay();
    }

    /** The room has the focus again: the input closes. */
    public void setFocused(boolean roomFocused) {
        // Closing only when visible keeps showOverlay from firing twice; passing false does
        // nothing.
        if (roomFocused && getVisibility() == VISIBLE) {
            inputMethod().hideSoftInputFromWindow(getWindowToken(), 0);
            setVisibility(GONE);
            listener.showOverlay();
        }
    }
}
