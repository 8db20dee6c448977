/*
 * Renders chat messages that carry shared content (interests, news, blog posts, posts, live rooms
 * and live replays) as a card with an icon and a title, and sends taps on the card to the matching
 * screen. The base renderer supplies the view holder, the bound chatMsgEntity, the adapter and the
 * checkbox. bindData fills the card from the sub-object that the message type selects. The click
 * listener set in setListeners switches on the same type codes to open an interest, a search
 * result, a web page or a live screen. Live and replay messages keep their data as JSON in the
 * message text, which is parsed again on each bind and each tap. In edit mode a tap toggles
 * selection instead of navigating.
 */
package com.veldania.souyue.im.render;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tuita.sdk.ShareSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.R;
import com.veldania.souyue.activity.SRPActivity;
import com.veldania.souyue.activity.WebSrcViewActivity;
import com.veldania.souyue.live.activity.LiveActivity;
import com.veldania.souyue.live.activity.LiveReViewPlayActivity;
import com.veldania.souyue.live.bean.LiveReviewShareInfo;
import com.veldania.souyue.live.bean.LiveShareInfo;
import com.veldania.souyue.live.model.LiveAnchorInfo;
import com.veldania.souyue.live.model.LiveReviewInfo;
import com.veldania.souyue.module.ChatMsgEntity;
import com.veldania.souyue.module.SearchResultItem;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.ActivityJumper;
import com.veldania.souyue.utils.StringUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Message types 7, 8, 9, 13, 14, 20, 23, 28 and 29 are handled in both bindData and the click
 * handler; any other type binds only the base views and does nothing on tap.
 */
public final class ShareMsgRender extends BaseMsgRender {

    private ImageView newsIcon;
    private TextView contentText;
    private TextView logoIcon;
    /**
     * Holds the title of the last bound message, but only for types 9, 13, 20, 23, 28 and 29, and
     * only when that message's payload is present.
     */
    private String shareTitle;

    public ShareMsgRender(Context context, MsgAdapter<ChatMsgEntity> adapter, int itemType) {
        super(context, adapter, itemType);
    }

    @Override
    protected int getLeftLayoutId() {
        return R.layout.msg_share_left_view;
    }

    @Override
    protected int getRightLayoutId() {
        return R.layout.msg_share_right_view;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // The listener sits on the card container, so a tap anywhere on the card lands here; it
        // reads chatMsgEntity when it fires, which is whatever message the renderer was last bound
        // to.
        viewHolder.findView(convertView, R.id.ll_msg_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside edit mode the tap navigates according to the message type; in edit mode
                // the else branch toggles selection instead.
                if (!adapter.isEditMode()) {
                    switch (chatMsgEntity.getType()) {
                        // Type 8 opens the interest whose id comes from getImaskinterest(); a
                        // non-numeric id is logged, and the interest is then opened with id 0.
                        case 8:
                            if (chatMsgEntity.getImaskinterest() == null) break;
                            long zid = 0;
                            try {
                                zid = Long.parseLong(chatMsgEntity.getImaskinterest().getInterest_id());
                            } catch (NumberFormatException e2) {
                                e2.printStackTrace();
                            }
                            ActivityJumper.openInterest(context, zid);
                            break;
                        // Type 14 follows the same path as type 8: the same payload, the same long
                        // parse that falls back to 0, and the same openInterest call.
                        case 14:
                            if (chatMsgEntity.getImaskinterest() == null) break;
                            long promotionId = 0;
                            try {
                                promotionId = Long.parseLong(chatMsgEntity.getImaskinterest().getInterest_id());
                            } catch (NumberFormatException e3) {
                                e3.printStackTrace();
                            }
                            ActivityJumper.openInterest(context, promotionId);
                            break;
                        // Type 13 reads getImshareinterest() instead and parses its id as an int.
                        // An id such as "3000000000" is above the int maximum of 2147483647, so it
                        // falls into the catch and id 0 is opened.
                        case 13:
                            if (chatMsgEntity.getImshareinterest() == null) break;
                            int interestId = 0;
                            try {
                                interestId = Integer.parseInt(chatMsgEntity.getImshareinterest().getInterest_id());
                            } catch (NumberFormatException e1) {
                                e1.printStackTrace();
                            }
                            ActivityJumper.openInterest(context, interestId);
                            break;
                        // Types 9 and 20 share one route, chosen from the news payload. With no
                        // URL, or when the message is not a share-news message, the search page
                        // opens by keyword and srpId. A URL containing the domain string resource
                        // opens the web source viewer. Any other URL opens a search result built
                        // from the payload.
                        case 9:
                        case 20:
                            Context ctx = context;
                            ChatMsgEntity msg = chatMsgEntity;
                            if (msg.getImsharenews() == null) break;
                            String srpId = null;
                            String keyword = null;
                            // The single image URL is wrapped in a list because the search result
                            // item takes a list of images.
                            List<String> images = new ArrayList<String>();
                            images.add(msg.getImsharenews().getImgurl());
                            SearchResultItem item = new SearchResultItem();
                            String url = msg.getImsharenews().getUrl();
                            keyword = msg.getImsharenews().getKeyword();
                            srpId = msg.getImsharenews().getSrpid();
                            String title = msg.getImsharenews().getTitle();
                            // jump
                            if (url == null || "".equals(url) || !msg.isShareNewsType()) {
                                Intent srpIntent = new Intent(ctx, SRPActivity.class);
                                srpIntent.putExtra("keyword", keyword);
                                srpIntent.putExtra("srpId", srpId);
                                ctx.startActivity(srpIntent);
                            } else {
                                // The domain comes from string resources and is matched as a
                                // substring anywhere in the URL, not only in the host part.
                                if (url.contains(ctx.getResources().getString(R.string.trade_zae_domain))) {
                                    Intent intent = new Intent(ctx, WebSrcViewActivity.class);
                                    intent.putExtra("source_url", url);
                                    intent.putExtra("page_keyword", keyword);
                                    ctx.startActivity(intent);
                                } else {
                                    item.setUrl(url);
                                    item.setKeyword(keyword);
                                    item.setSrpId(srpId);
                                    item.setImage(images);
                                    item.setTitle(title);
                                    ActivityJumper.openSearchResult(ctx, item);
                                }
                            }
                            break;
                        // Type 7 opens a blog inside an interest; the interest id falls back to 0
                        // when parsing fails, and the search result item carries only the blog id
                        // and the interest id.
                        case 7:
                            if (chatMsgEntity.getImshareinterest() == null) break;
                            int interId = 0;
                            try {
                                interId = Integer.parseInt(chatMsgEntity.getImshareinterest().getInterest_id());
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            SearchResultItem blogItem = new SearchResultItem();
                            blogItem.setBlog_id(Long.valueOf(chatMsgEntity.getImshareinterest().getBlog_id()));
                            blogItem.setInterest_id(interId);
                            ActivityJumper.openSearchResult(context, blogItem);
                            break;
                        // Type 23 opens the post URL in the in-app web page, using the same
                        // "interactWeb" tag as the other web routes here.
                        case 23:
                            if (chatMsgEntity.getmPosts() == null) break;
                            ActivityJumper.openWebPage(context, chatMsgEntity.getmPosts().getUrl(), "interactWeb");
                            break;

                        // Type 28 is a shared live room whose data is JSON in the message text;
                        // when parsing gives null, the tap does nothing.
                        case 28:
                            // 直播间
                        	LiveShareInfo liveShareInfo = parseLiveShareInfo(chatMsgEntity);
                    		if (liveShareInfo != null) {
                    			// An empty pfAppName selects the widget share page, built from the
                    			// live id, host id and AV room id plus fixed query values. A
                    			// non-empty pfAppName is compared with this app's own name as
                    			// reported by ShareSdk.
                    			if (StringUtils.isEmpty(liveShareInfo.getPfAppName())) {
                    				String shareUrl = UrlConfig.HOST_LIVE_SHARE
									+ "Widgetshare/index?blogType="
									+ 3
									+ "&liveId=" + liveShareInfo.getLiveId() + "&liveMode=" + 1
									+ "&hostUserId=" + liveShareInfo.getHostId()
									+ "&roomId=" + liveShareInfo.getAvRoomId() + "&vc=5.4";
                    				ActivityJumper.openWebPage(context, shareUrl, "interactWeb");
                    				// The return ends the click handler here; it has the same
                    				// effect as the break below, because nothing follows the
                    				// switch.
                    				return;
                    			} else {
                    				// When the names match, the room opens natively in
                    				// LiveActivity; otherwise a web share page on HOST_CLOUDING
                    				// opens, with the source app name in the query.
                    				if (liveShareInfo.getPfAppName().equals(ShareSdk.getAppName(MainApplication.getInstance()))) {
										// 来自于本应用
										LiveActivity.launchLive(context, liveShareInfo.getHostId(), liveShareInfo.getAvRoomId(), liveShareInfo.getLiveId());
									}else {
										//来自于第三方应用
										String shareUrl = UrlConfig.HOST_CLOUDING
												+ "Wxshare/livevideo?"
												+ "liveId=" + liveShareInfo.getLiveId()
												+ "&hostUserId=" + liveShareInfo.getHostId()
												+ "&pfAppName=" + liveShareInfo.getPfAppName();
										ActivityJumper.openWebPage(context, shareUrl, "interactWeb");
									}
								}
							}
                    		break;
                        // Type 29 mirrors type 28 for replays. An empty pfAppName opens the
                        // replay's short URL as given, a matching app name plays the replay
                        // natively, and any other name opens the web share page with the foreshow
                        // id added.
                        case 29:
                        	//直播回放

                        	LiveReviewShareInfo liveReviewShareInfo = parseReviewShareInfo(chatMsgEntity);
                    		if (liveReviewShareInfo != null) {
                    			if (StringUtils.isEmpty(liveReviewShareInfo.getPfAppName())) {
                    				String shareUrl = liveReviewShareInfo.getShortUrl();
                    				ActivityJumper.openWebPage(context, shareUrl, "interactWeb");

                    			} else {
                    				if (liveReviewShareInfo.getPfAppName().equals(ShareSdk.getAppName(MainApplication.getInstance()))) {
										// 来自于本应用
                    					LiveReviewInfo info = new LiveReviewInfo();
                    					LiveAnchorInfo anchorInfo = new LiveAnchorInfo(liveReviewShareInfo.getUserId(),
																					   liveReviewShareInfo.getNickname(),
																					   liveReviewShareInfo.getUserImage());
												anchorInfo.setFansCount(liveReviewShareInfo.getFansCount());
												anchorInfo.setFollowCount(liveReviewShareInfo.getFollowCount());
                    					info.setAnchorInfo(anchorInfo);
                    					info.setTitle(liveReviewShareInfo.getTitle());
                    					info.setForeshowId(liveReviewShareInfo.getForeshowId());
                    					info.setLiveId(liveReviewShareInfo.getLiveId());
                    					info.setLiveThumb(liveReviewShareInfo.getLiveThumb());
                    					info.setShortUrl(liveReviewShareInfo.getShortUrl());
                    					info.setWatchCount(liveReviewShareInfo.getWatchCount());
                    					LiveReViewPlayActivity.start(context, info);
									}else {
										//来自于第三方应用
										String shareUrl = UrlConfig.HOST_CLOUDING
												+ "Wxshare/livevideo?"
												+ "foreshowId=" + liveReviewShareInfo.getForeshowId()
												+ "&liveId=" + liveReviewShareInfo.getLiveId()
												+ "&hostUserId=" + liveReviewShareInfo.getUserId()
												+ "&pfAppName=" + liveReviewShareInfo.getPfAppName();
										ActivityJumper.openWebPage(context, shareUrl, "interactWeb");
									}
								}
							}
                    		break;
                        default:
                    }
                } else {
                    // In edit mode the tap flips the checkbox, the entity's edit flag and the
                    // checkbox background together, so all three stay in step.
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
        // Returning true consumes the long press, so Android does not also deliver a click. The
        // menu appears only outside edit mode; in edit mode a long press does nothing.
        viewHolder.findView(convertView, R.id.ll_msg_share).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!adapter.isEditMode()) {
                    showMsgMenu(false, false);
                }
                return true;
            }
        });
    }

    @Override
    public void bindData(int position) {
        super.bindData(position);
        newsIcon = (ImageView) viewHolder.findView(convertView, R.id.im_share_news_icon);
        contentText = (TextView) viewHolder.findView(convertView, R.id.im_share_news_context);
        logoIcon = (TextView) viewHolder.findView(convertView, R.id.im_logo_icon);
        switch (chatMsgEntity.getType()) {
            // Type 7 prefers the blog title and falls back to the blog content; with no logo URL
            // it shows the default logo, and it always makes the icon visible.
            case 7:
                if (chatMsgEntity.getImshareinterest() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImshareinterest().getBlog_logo(), newsIcon, MsgUtils.getImageOptions());
                    } else {
                        newsIcon.setImageResource(R.drawable.logo);
                    }
                    newsIcon.setVisibility(View.VISIBLE);
                    String title = "";
                    if (!StringUtils.isEmpty(chatMsgEntity.getImshareinterest().getBlog_title())) {
                        title = chatMsgEntity.getImshareinterest().getBlog_title();
                    } else {
                        title = chatMsgEntity.getImshareinterest().getBlog_content();
                    }
                    contentText.setText(title);
                }
                break;
            // Types 8 and 14 also relabel the small logo text view, with the interest icon on its
            // left and the interest string as its text. The content text is set only when the
            // interest name is non-empty; otherwise it keeps its current text.
            case 8:
                if (chatMsgEntity.getImaskinterest() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImaskinterest().getInterest_logo(), newsIcon, MsgUtils.getImageOptions());
                    } else {
                        newsIcon.setImageResource(R.drawable.logo);
                    }
                    newsIcon.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(chatMsgEntity.getImaskinterest().getInterest_name())) {
                        contentText.setText(chatMsgEntity.getImaskinterest().getInterest_name());
                    }
                    logoIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                    logoIcon.setText(R.string.im_interest_text);
                }
                break;
            // Type 9 sets the image and the title but leaves the icon's visibility unchanged,
            // unlike type 20 below, which makes the icon visible.
            case 9:
                if (chatMsgEntity.getImsharenews() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImsharenews().getImgurl(), newsIcon, MsgUtils.getImageOptions());
                    } else {
                        newsIcon.setImageResource(R.drawable.logo);
                    }
                    contentText.setText(chatMsgEntity.getImsharenews().getTitle());
                    shareTitle = chatMsgEntity.getImsharenews().getTitle();
                }
                break;
            case 20:
                if (chatMsgEntity.getImsharenews() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImsharenews().getImgurl())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImsharenews().getImgurl(), newsIcon, MsgUtils.getImageOptions());
                    } else {
                        newsIcon.setImageResource(R.drawable.logo);
                    }
                    newsIcon.setVisibility(View.VISIBLE);
                    contentText.setText(chatMsgEntity.getImsharenews().getTitle());
                    shareTitle = chatMsgEntity.getImsharenews().getTitle();
                }
                break;
            // Type 13 uses the same title-then-content fallback as type 7, but hides the icon when
            // there is no blog logo instead of showing the default logo.
            case 13:
                if (chatMsgEntity.getImshareinterest() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImshareinterest().getBlog_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImshareinterest().getBlog_logo(), newsIcon, MsgUtils.getImageOptions());
                        newsIcon.setVisibility(View.VISIBLE);
                    } else {
                        newsIcon.setVisibility(View.GONE);
                    }
                    String title = "";
                    if (!StringUtils.isEmpty(chatMsgEntity.getImshareinterest().getBlog_title())) {
                        title = chatMsgEntity.getImshareinterest().getBlog_title();
                    } else {
                        title = chatMsgEntity.getImshareinterest().getBlog_content();
                    }
                    contentText.setText(title);
                    shareTitle = title;
                }
                break;
            // Type 14 binds like type 8, except that a missing interest logo hides the icon rather
            // than showing the default logo.
            case 14:
                if (chatMsgEntity.getImaskinterest() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getImaskinterest().getInterest_logo())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getImaskinterest().getInterest_logo(), newsIcon, MsgUtils.getImageOptions());
                        newsIcon.setVisibility(View.VISIBLE);
                    } else {
                        newsIcon.setVisibility(View.GONE);
                    }
                    if (!StringUtils.isEmpty(chatMsgEntity.getImaskinterest().getInterest_name())) {
                        contentText.setText(chatMsgEntity.getImaskinterest().getInterest_name());
                    }
                    logoIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_chat_interest_icon, 0, 0, 0);
                    logoIcon.setText(R.string.im_interest_text);
                }
                break;
            // Type 23 prefers the post title and falls back to the post content; the icon is
            // hidden when there is no image URL.
            case 23:
                if (chatMsgEntity.getmPosts() != null) {
                    if (!StringUtils.isEmpty(chatMsgEntity.getmPosts().getImage_url())) {
                        ImageLoader.getInstance().displayImage(chatMsgEntity.getmPosts().getImage_url(), newsIcon, MsgUtils.getImageOptions());
                        newsIcon.setVisibility(View.VISIBLE);
                    } else {
                        newsIcon.setVisibility(View.GONE);
                    }
                    String title = "";
                    if (!StringUtils.isEmpty(chatMsgEntity.getmPosts().getTitle())) {
                        title = chatMsgEntity.getmPosts().getTitle();
                    } else {
                        title = chatMsgEntity.getmPosts().getContent();
                    }
                    contentText.setText(title);
                    shareTitle = title;
                }
                break;
            // Live shares use the host avatar as the icon; the JSON is parsed here and again on
            // every tap, so the renderer keeps no parsed object.
            case 28:
            	LiveShareInfo liveShareInfo = parseLiveShareInfo(chatMsgEntity);
        		if (liveShareInfo != null) {
        			if (!StringUtils.isEmpty(liveShareInfo.getAvatar())) {
        				ImageLoader.getInstance().displayImage(liveShareInfo.getAvatar(), newsIcon, MsgUtils.getImageOptions());
        			} else {
        				newsIcon.setImageResource(R.drawable.logo);
        			}
        			contentText.setText(liveShareInfo.getTitle());
        			shareTitle = liveShareInfo.getTitle();
        		}
            	break;
            // Replays use the user image as the icon; this case has no break and runs on into
            // default, which only breaks.
            case 29:
            	LiveReviewShareInfo reviewShareInfo = parseReviewShareInfo(chatMsgEntity);
        		if (reviewShareInfo != null) {
        			if (!StringUtils.isEmpty(reviewShareInfo.getUserImage())) {
        				ImageLoader.getInstance().displayImage(reviewShareInfo.getUserImage(), newsIcon, MsgUtils.getImageOptions());
        			} else {
        				newsIcon.setImageResource(R.drawable.logo);
        			}
        			contentText.setText(reviewShareInfo.getTitle());
        			shareTitle = reviewShareInfo.getTitle();
        		}
            default:
                break;
        }
    }

	/**
	 * Parses the message text as JSON into a LiveShareInfo using a new Gson each time; any
	 * exception is logged and turned into null, so every caller checks for null.
	 */
	private static LiveShareInfo parseLiveShareInfo(ChatMsgEntity msg) {
		LiveShareInfo liveShareInfo = null;
		try {
			String json = msg.getText();
			liveShareInfo = new Gson().fromJson(json, LiveShareInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveShareInfo;
	}
   		
	/**
	 * Works like parseLiveShareInfo but for replay data; text that is not valid JSON gives null
	 * rather than an exception.
	 */
	private static LiveReviewShareInfo parseReviewShareInfo(ChatMsgEntity msg) {
		LiveReviewShareInfo reviewShareInfo = null;
		try {
			String json = msg.getText();
			reviewShareInfo = new Gson().fromJson(json, LiveReviewShareInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reviewShareInfo;
	}

   
}
