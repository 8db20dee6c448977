/*
 * Adapts a shared list of chat entities to a ListView of single TextViews, one per line. getView
 * colours each line according to the entity's type. The overridden notifyDataSetChanged also
 * scrolls to the last entry after every refresh, so callers add to the list they passed in and
 * then notify.
 */
package fs;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.ChatEntity;

import java.util.ArrayList;

/**
 * The room's chat lines, "sender: text"; notices (joins, the host away and back, silencing, the
 * system notice) wholly in the notice colour. The list follows its newest line.
 */
public class ChatAdapter extends BaseAdapter {

    private final Context context;
    private final ListView listView;
    /**
     * The caller's own list, not a copy; changes show after notifyDataSetChanged.
     */
    private final ArrayList<ChatEntity> entities;

    public ChatAdapter(Context context, ListView listView, ArrayList<ChatEntity> entities) {
        this.context = context;
        this.listView = listView;
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews, so any recycled TextView is reused directly.
        TextView line = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        line.setPadding(8, 4, 8, 4);
        line.setTextColor(context.getResources().getColor(R.color.live_im_text));
        ChatEntity entity = entities.get(position);
        String sender = entity.getSenderName() + ": ";
        // Each heart marker in the text becomes a heart glyph, placed after the sender prefix.
        SpannableString text = new SpannableString(sender + entity.getContext().replace("[heart]", "\u2665"));
        int type = entity.getType();
        // Types 1, 4, 5, 7 and 10 are notices and get one colour over the whole line; any other
        // type colours only the sender prefix.
        boolean notice = type == 1 || type == 4 || type == 5 || type == 7 || type == 10;
        // Example: sender "Ann: " and text "hi" give a length of 7; a notice spans 0 to 7, a plain
        // message only 0 to 5.
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(notice ? R.color.live_im_notice : R.color.live_im_name)),
                0, notice ? text.length() : sender.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        line.setText(text);
        return line;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Moves to the newest line after each refresh, keeping the chat at its end.
        listView.setSelection(getCount() - 1);
    }
}
