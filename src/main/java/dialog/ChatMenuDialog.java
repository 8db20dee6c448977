/*
 * A one-item dialog that puts a chat message's text on the clipboard. ChatMenuBuilder collects the
 * context and message, and create builds the dialog; tapping the item copies through copyText and
 * closes the dialog. copyText is public and static, so the text can also be copied without showing
 * the menu.
 */
package dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

/**
 * The copy menu a double tap on a text message opens: one item that copies the message text.
 */
public class ChatMenuDialog extends Dialog {

    private ChatMenuDialog(Context context, final ChatMsgEntity msg) {
        super(context);
        TextView copy = new TextView(context);
        copy.setText(R.string.im_menu_copy);
        // 16dp converted to pixels by the display density, e.g. 16 * 2.0 on a 320 dpi screen gives
        // 32 px on each side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        copy.setPadding(padding, padding, padding, padding);
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                copyText(getContext(), msg);
                dismiss();
            }
        });
        setContentView(copy);
    }

    public static void copyText(Context context, ChatMsgEntity msg) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label gives a plain-text clip with no description; it replaces whatever the
        // clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, msg.getText()));
    }

    public static class ChatMenuBuilder {
        private final Context context;
        private ChatMsgEntity msgEntity;

        public ChatMenuBuilder(Context context) {
            this.context = context;
        }

        public ChatMenuBuilder setMsgEntity(ChatMsgEntity msgEntity) {
            this.msgEntity = msgEntity;
            return this;
        }

        /**
         * setMsgEntity must come before create; the dialog keeps the message given here, and later
         * changes to the builder do not reach it.
         */
        public ChatMenuDialog create() {
            return new ChatMenuDialog(context, msgEntity);
        }
    }
}
