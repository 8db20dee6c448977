/*
 * Renders plain-text chat messages and detects a double tap on the text, which opens a chat menu
 * dialog for that message. setListeners wires up a tap counter whose state lives in three fields
 * shared across taps, a long press that opens the base message menu, and selection toggling in
 * edit mode. bindData formats the text and makes links tappable outside edit mode. Box messages of
 * type 21 are rewritten as plain type 0 text when bound.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.veldania.souyue.R;
import com.veldania.souyue.module.ChatMsgEntity;

import dialog.ChatMenuDialog.ChatMenuBuilder;

public final class TextMsgRender extends BaseMsgRender {

    private TextView contentView;

    /**
     * Tap state for double-tap detection: a runnable posted on the first tap resets the count
     * after 500 ms, and both times are wall-clock milliseconds cast to int.
     */
    private int clickCount = 0;
    private int firstClickTime;
    private int secondClickTime;

    public TextMsgRender(Context context, MsgAdapter<ChatMsgEntity> adapter, int itemType) {
        super(context, adapter, itemType);
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_text_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.msg_text_right_view;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        viewHolder.findView(convertView, R.id.tv_chatcontent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!adapter.isEditMode()) {
                    clickCount++;
                    if (clickCount == 1) {
                        firstClickTime = (int) System.currentTimeMillis(); // 记录第一次点击时间
                        // 延迟500毫秒有时间记录两次点击时间。

                        v.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                clickCount = 0;
                            }
                        }, 500);

                    } else if (clickCount == 2) {
                        // Example: taps at t and t+300 ms give 300 < 500, so the menu opens and
                        // all three fields reset. A second tap that comes after the 500 ms reset
                        // counts as a new first tap.
                        secondClickTime = (int) System.currentTimeMillis();// 记录第二次点击时间

                        // 双击事件
                        if (secondClickTime - firstClickTime < 500) {
                            ChatMenuBuilder chatbuilder = new ChatMenuBuilder(context);
                            chatbuilder.setMsgEntity(chatMsgEntity);
                            chatbuilder.create().show();
                            clickCount = 0;
                            firstClickTime = 0;
                            secondClickTime = 0;
                        }

                    }
                } else {
                    // In edit mode the tap flips the checkbox, the entity's edit flag and the
                    // background together, the same way the share renderer does.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                        chatMsgEntity.setEdit(false);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox);
                    } else {
                        chatMsgEntity.setEdit(true);
                        checkBox.setChecked(true);
                        checkBox.setBackgroundResource(R.drawable.im_chat_checkbox_selected);
                    }
                }
            }
        });

        viewHolder.findView(convertView, R.id.tv_chatcontent).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!adapter.isEditMode()) {
                    // The first argument here is true, while the share renderer passes false for
                    // its cards.
                    showMsgMenu(true, false);
                }
                return true;
            }
        });

    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        contentView = (TextView) viewHolder.findView(convertView, R.id.tv_chatcontent);

        switch (chatMsgEntity.getType()) {
            case 0:
                contentView
                        .setText(MsgUtils.formatText(context, chatMsgEntity));
                // The link movement method is set only outside edit mode, so link spans in the
                // text respond to taps only when the list is not in edit mode.
                if(!adapter.isEditMode()){
                    contentView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                break;
            case 21:
                String text = MsgUtils.getBoxMessageText(context, chatMsgEntity);
                // The entity is switched to type 0 with the resolved text, so later binds of the
                // same entity take the plain-text path.
                chatMsgEntity.setType(0);
                chatMsgEntity.setText(text);
                contentView.setText(MsgUtils.formatText(context, chatMsgEntity));
                break;
            default:

                break;
        }
    }

}
