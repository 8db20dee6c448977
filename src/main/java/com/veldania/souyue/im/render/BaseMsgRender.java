/*
 * Binds one chat row for the adapter. The constructor picks the incoming or sent layout by item
 * type, tags the view with this render so a recycled row can be bound again, and looks up the edit
 * check box. Each bindData loads the message at the position and shows the box only in edit mode,
 * checked from the message's edit flag. Subclasses supply both layout ids. setListeners runs from
 * this constructor, so a subclass override runs before the subclass's own field initializers.
 */
package com.veldania.souyue.im.render;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

import dialog.ChatMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one chat message: inflates the left (incoming) or right (sent) layout by item type, keeps
 * the multi-select check box of edit mode, and offers the long-press message menu.
 */
public abstract class BaseMsgRender {

    protected final Context context;
    protected final MsgAdapter<ChatMsgEntity> adapter;
    protected final View convertView;
    protected final ViewHolder viewHolder = new ViewHolder();
    protected final CheckBox checkBox;
    protected ChatMsgEntity chatMsgEntity;

    public BaseMsgRender(Context context, MsgAdapter<ChatMsgEntity> adapter, int itemType) {
        this.context = context;
        this.adapter = adapter;
        // Even item types are incoming, per MsgAdapter.isLeftType. For example, type 3 inflates
        // the right layout.
        convertView = View.inflate(context, MsgAdapter.isLeftType(itemType) ? getLeftLayoutId() : getRightLayoutId(), null);
        // MsgAdapter.getView reads this tag back to reuse the render for a recycled row.
        convertView.setTag(this);
        checkBox = (CheckBox) viewHolder.findView(convertView, R.id.cb_msg_edit);
        setListeners();
    }

    protected abstract int getLeftLayoutId();

    protected abstract int getRightLayoutId();

    public void setListeners() {
        // The box cannot be clicked itself. It only reflects the edit flag set in bindData.
        checkBox.setClickable(false);
    }

    public void bindData(int position) {
        chatMsgEntity = adapter.getItem(position);
        checkBox.setVisibility(adapter.isEditMode() ? View.VISIBLE : View.GONE);
        checkBox.setChecked(chatMsgEntity.isEdit());
        checkBox.setBackgroundResource(chatMsgEntity.isEdit() ? R.drawable.im_chat_checkbox_selected : R.drawable.im_chat_checkbox);
    }

    /** The long-press menu: copy and delete where allowed, and always "more" to select messages. */
    void showMsgMenu(boolean canCopy, boolean canDelete) {
        final List<String> items = new ArrayList<String>();
        if (canCopy) {
            items.add(context.getString(R.string.im_menu_copy));
        }
        if (canDelete) {
            items.add(context.getString(R.string.im_menu_delete));
        }
        items.add(context.getString(R.string.im_menu_more));
        // Captures the message now, because chatMsgEntity changes if the row is rebound to another
        // position before the dialog is answered.
        final ChatMsgEntity msg = chatMsgEntity;
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Matches by label, not index, because the list length depends on canCopy and
                // canDelete. For example, with neither, index 0 is "more".
                String item = items.get(which);
                if (item.equals(context.getString(R.string.im_menu_copy))) {
                    ChatMenuDialog.copyText(context, msg);
                } else if (item.equals(context.getString(R.string.im_menu_delete))) {
                    adapter.remove(msg);
                } else {
                    // setEditMode calls notifyDataSetChanged, so every visible row rebinds and
                    // this message's box shows as checked.
                    msg.setEdit(true);
                    adapter.setEditMode(true);
                }
            }
        }).show();
    }

    /** Finds a view of the row once and keeps it. */
    protected static final class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();

        /**
         * Calls findViewById only on the first lookup of an id and returns the cached view after
         * that. It relies on one holder serving one row view.
         */
        public View findView(View convertView, int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
