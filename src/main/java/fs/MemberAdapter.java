/*
 * Holds the room's viewers for a row of avatars and skips entries already held, as judged by
 * equals. addMembers appends a loaded page after the known viewers, insertMembers and addMember
 * put arrivals at the front, and removeMember drops a leaver; each of them refreshes the whole
 * view when it changes the list. getLastUserId gives the id of the last entry, used to ask for the
 * next page. Taps are forwarded to the ItemListener if one is set.
 */
package fs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.ZSImageView;
import com.veldania.souyue.live.R;
import com.veldania.souyue.live.model.MemberInfo;
import com.veldania.souyue.live.utils.DensityUtils;
import com.veldania.souyue.live.utils.DrawableUtil;

import java.util.ArrayList;

/**
 * The room's viewers as a row of avatars, each viewer once: pages are appended (the last viewer's
 * id asks for the next page), newcomers go first.
 */
public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.Holder> {

    public interface ItemListener {
        void onItemClick(View view, MemberInfo data);
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }

    private final Context context;
    /**
     * Order matters: the newest arrivals sit at index 0 and loaded pages at the end, so the last
     * entry marks where paging resumes.
     */
    private final ArrayList<MemberInfo> members = new ArrayList<MemberInfo>();
    private ItemListener listener;

    public MemberAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemListener listener) {
        this.listener = listener;
    }

    public void addMembers(ArrayList<MemberInfo> page) {
        for (MemberInfo member : page) {
            // contains uses MemberInfo.equals, so an overlapping page adds only unseen members,
            // e.g. a page of A, B added to A, C gives A, C, B.
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        notifyDataSetChanged();
    }

    public void insertMembers(ArrayList<MemberInfo> newcomers) {
        // Existing copies are removed first, so a returning viewer moves to the front instead of
        // appearing twice, e.g. list A, B, C with newcomers C, D gives C, D, A, B.
        members.removeAll(newcomers);
        members.addAll(0, newcomers);
        notifyDataSetChanged();
    }

    /** False when the member is already there. */
    public boolean addMember(MemberInfo member) {
        if (members.contains(member)) {
            return false;
        }
        members.add(0, member);
        notifyDataSetChanged();
        return true;
    }

    public void removeMember(MemberInfo member) {
        if (members.remove(member)) {
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return members.size();
    }

    public MemberInfo getItem(int position) {
        return members.get(position);
    }

    public String getLastUserId() {
        // Empty string when there are no members.
        return members.isEmpty() ? "" : members.get(members.size() - 1).getUserId();
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ZSImageView avatar = new ZSImageView(context);
        // Square 36dp avatars with a 4dp gap on the right.
        int size = DensityUtils.dp2px(context, 36);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = DensityUtils.dp2px(context, 4);
        avatar.setLayoutParams(params);
        return new Holder(avatar);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final MemberInfo member = members.get(position);
        ((ZSImageView) holder.itemView).displayImage(member.getUserImage(), DrawableUtil.getDrawable(context, R.drawable.live_default_head));
        // The listener is read at tap time, not at bind time, so a listener set later still
        // receives taps on rows already shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, member);
                }
            }
        });
    }
}
