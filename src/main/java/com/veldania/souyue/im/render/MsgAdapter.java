/*
 * Backs the chat list. Each message gets a view type from whether it is incoming and which share
 * kind its type has. getView builds a text or share render for a new row, or reuses the render
 * tagged on a recycled row, then binds the position. setEditMode and remove change state and call
 * notifyDataSetChanged, so visible rows rebind.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veldania.souyue.module.ChatMsgEntity;

import java.util.Arrays;
import java.util.List;

/**
 * The chat list: makes a text or share render for each message by its type, incoming messages on
 * the left and sent ones on the right, and keeps the edit (multi-select) mode.
 */
public class MsgAdapter<T extends ChatMsgEntity> extends BaseAdapter {

    private static final int TEXT_LEFT = 0;
    private static final int TEXT_RIGHT = 1;
    private static final int SHARE_LEFT = 2;
    private static final int SHARE_RIGHT = 3;
    /** The share kinds the renderers draw, each with its own left/right view types past SHARE_LEFT. */
    private static final List<Integer> SHARE_KINDS = Arrays.asList(7, 8, 9, 13, 14, 20, 23, 28, 29);

    private final Context context;
    private final List<T> messages;
    private boolean editMode;

    public MsgAdapter(Context context, List<T> messages) {
        this.context = context;
        this.messages = messages;
    }

    static boolean isLeftType(int itemType) {
        // Every left type is even: TEXT_LEFT is 0, SHARE_LEFT is 2, and each share kind's left
        // type is 2+2k.
        return itemType % 2 == 0;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public T getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when a message is removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two text types plus a left/right pair per share kind: 2 + 2×9 = 20. Every value from
        // getItemViewType must stay below this.
        return SHARE_LEFT + 2 * SHARE_KINDS.size();
    }

    @Override
    public int getItemViewType(int position) {
        T msg = getItem(position);
        // The kind is the index in SHARE_KINDS. For example, a sent type 13 has index 3, giving 3
        // + 6 = 9. An incoming one gives 2 + 6 = 8.
        int kind = SHARE_KINDS.indexOf(msg.getType());
        if (kind >= 0) {
            return (msg.isComMsg() ? SHARE_LEFT : SHARE_RIGHT) + 2 * kind;
        }
        return msg.isComMsg() ? TEXT_LEFT : TEXT_RIGHT;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMsgRender render;
        if (convertView == null) {
            int itemType = getItemViewType(position);
            // The cast lets renders typed on ChatMsgEntity hold this adapter. They only read and
            // remove items as ChatMsgEntity.
            MsgAdapter<ChatMsgEntity> self = (MsgAdapter<ChatMsgEntity>) this;
            render = itemType >= SHARE_LEFT ? new ShareMsgRender(context, self, itemType) : new TextMsgRender(context, self, itemType);
        } else {
            render = (BaseMsgRender) convertView.getTag();
        }
        render.bindData(position);
        return render.convertView;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal entry from the list passed to the constructor. That list is held by
     * reference, so the caller sees the change.
     */
    public void remove(ChatMsgEntity msg) {
        messages.remove(msg);
        notifyDataSetChanged();
    }
}
