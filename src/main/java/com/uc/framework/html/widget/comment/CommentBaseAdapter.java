/*
 * Keeps comments in three groups and presents them to a list as one sequence: the first group,
 * then the second, then the third. updateItems merges a batch into the group chosen by index. It
 * can move a comment into a lower-numbered group but never into a higher-numbered one, may re-sort
 * that group, and notifies the list. getCount and getComment map a flat list position onto the
 * groups. getView fills a reused CommentItemView2 with at most one follow-up reply, a more-replies
 * line or a bottom spacer, and the action bar.
 */
package com.uc.framework.html.widget.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.uc.base.util.string.StringUtils;
import com.uc.base.util.temp.ResTools;
import com.uc.framework.html.EmojiParser;
import com.uc.framework.html.article.CommentData;
import com.uc.framework.ui.widget.chatinput.ChatImageView;
import com.uc.framework.ui.widget.chatinput.EmotionHelper;
import com.uc.infoflow.qiqu.R;
import com.uc.infoflow.qiqu.base.params.IUiObserver;
import com.uc.model.DeviceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommentBaseAdapter extends BaseAdapter
{
    protected Context mContext;
    protected IUiObserver uiObserver;
    // 三组评论依次显示
    private List firstGroup = new ArrayList();
    private List secondGroup = new ArrayList();
    private List thirdGroup = new ArrayList();

    public CommentBaseAdapter(Context context, IUiObserver observer)
    {
        mContext = context;
        uiObserver = observer;
    }

    /**
     * Merges commentDatas into the group numbered by index (0, 1 or 2) and returns whether
     * anything was added, replaced or moved. A comment in no group is appended. One already in the
     * target group replaces its equal entry in place. One in a higher-numbered group moves to the
     * end of the target. One already in a lower-numbered group stays put. Any other index changes
     * nothing, and null input returns false without notifying.
     */
    public final boolean updateItems(List commentDatas, int index, boolean comparable)
    {
        boolean hasChanged = false;
        if (commentDatas != null)
        {
            for (CommentData commentData : (List<CommentData>)commentDatas)
            {
                switch (index)
                {
                    case 0:
                    {
                        // findGroup relies on List.contains, so group membership follows
                        // CommentData.equals.
                        int group = findGroup(commentData);
                        if (group < 0)
                        {
                            firstGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        if (0 == group)
                        {// 更新数据
                            // The equal entry is replaced at the same index, so the row keeps its
                            // position while showing the new object. indexOfComment yields -1 for
                            // a comment with an empty id; then nothing is replaced and hasChanged
                            // is left as it was.
                            int idx = indexOfComment(firstGroup, commentData);
                            if (idx >= 0)
                            {
                                firstGroup.remove(idx);
                                firstGroup.add(idx, commentData);
                                hasChanged = true;
                            }
                            break;
                        }
                        if (1 == group)
                        {// 从组2变到组1
                            // remove(Object) drops the equal entry from the second group, and the
                            // new object is appended to the end of the first group rather than put
                            // at the old position.
                            secondGroup.remove(commentData);
                            firstGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        if (2 == group)
                        {// 从组3变到组1
                            thirdGroup.remove(commentData);
                            firstGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        break;
                    }
                    case 1:
                    {
                        // A comment already in the first group is left there: this case has no
                        // branch for group 0, so a batch for the second group cannot pull it down.
                        int group = findGroup(commentData);
                        if (group < 0)
                        {
                            secondGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        if (1 == group)
                        {
                            int idx = indexOfComment(secondGroup, commentData);
                            if (idx >= 0)
                            {
                                secondGroup.remove(idx);
                                secondGroup.add(idx, commentData);
                                hasChanged = true;
                            }
                            break;
                        }
                        if (2 == group)
                        {
                            thirdGroup.remove(commentData);
                            secondGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        break;
                    }
                    case 2:
                    {
                        // Only new comments and in-place replacements affect the third group;
                        // comments in the first or second group stay where they are.
                        int group = findGroup(commentData);
                        if (group < 0)
                        {
                            thirdGroup.add(commentData);
                            hasChanged = true;
                            break;
                        }
                        if (2 == group)
                        {
                            int idx = indexOfComment(thirdGroup, commentData);
                            if (idx >= 0)
                            {
                                thirdGroup.remove(idx);
                                thirdGroup.add(idx, commentData);
                                hasChanged = true;
                            }
                        }
                        break;
                    }
                }
            }
        }
        // Sorting and notifying happen once per batch, not once per comment.
        if (hasChanged)
        {
            List groupToBeOrdered = null;
            // Only the target group is sorted, and only when comparable is true. CommentView
            // passes true for the second group alone, so the other two groups keep insertion
            // order.
            if (comparable)
            {
                switch (index)
                {
                    case 0:
                        groupToBeOrdered = firstGroup;
                        break;
                    case 1:
                        groupToBeOrdered = secondGroup;
                        break;
                    case 2:
                        groupToBeOrdered = thirdGroup;
                        break;
                }
            }
            if (groupToBeOrdered != null)
            {
                Collections.sort(groupToBeOrdered, new TimeDescComparator(this));
            }
            notifyDataSetChanged();
        }
        return hasChanged;
    }

    /**
     * Returns the position of the first entry equal to comment. It returns -1 when comment is
     * null, has an empty id, or is absent.
     */
    private static int indexOfComment(List list, CommentData comment)
    {
        if (comment == null || TextUtils.isEmpty(comment.id))
        {
            return -1;
        }
        for (int i = 0; i < list.size(); i++)
        {
            if (comment.equals(list.get(i)))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Checks the groups in the order 0, 1, 2 and returns the first that contains the comment, or
     * -1 if none does.
     */
    private int findGroup(CommentData commentData)
    {
        if (firstGroup.contains(commentData))
        {
            return 0;
        }
        else if (secondGroup.contains(commentData))
        {
            return 1;
        }
        else if (thirdGroup.contains(commentData))
        {
            return 2;
        }
        return -1;
    }

    @Override
    public int getCount()
    {
        return firstGroup.size() + secondGroup.size() + thirdGroup.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getComment(position);
    }

    /**
     * Maps a flat position across the groups by subtracting each group's size in turn. Example:
     * with sizes 2, 3 and 1, position 4 becomes 4-2=2, which is below 3, so it gives
     * secondGroup[2]. Position 6 becomes 4, then 4-3=1, which is not below 1, so it gives null.
     */
    public final CommentData getComment(int position)
    {
        CommentData commentData;
        if (position < firstGroup.size())
        {
            commentData = (CommentData) firstGroup.get(position);
        }
        else
        {
            position -= firstGroup.size();
            if (position < secondGroup.size())
            {
                commentData = (CommentData) secondGroup.get(position);
            }
            else
            {
                position -= secondGroup.size();
                if (position < thirdGroup.size())
                {
                    commentData = (CommentData) thirdGroup.get(position);
                }
                else
                {
                    commentData = null;
                }
            }
        }
        return commentData;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list recycles views, so every branch below sets visibility explicitly, both VISIBLE
        // and GONE, to clear state left by an earlier row.
        if (convertView == null)
        {
            convertView = new CommentItemView2(mContext, uiObserver);
        }
        CommentItemView2 view = (CommentItemView2) convertView;
        CommentData model = getComment(position);
        // tags holds the replies already loaded and commentCount the total, so restNum is the
        // count not loaded. Example: commentCount 5 with one tag gives restNum 4, so the
        // more-replies line shows 4 and the spacer is hidden. commentCount 1 with one tag gives 0,
        // so the spacer shows instead.
        int followNum = model.tags == null ? 0 : model.tags.size();
        int restNum = model.commentCount - followNum;
        if (followNum > 0 && restNum > 0)
        {
            view.contentBottomView.setVisibility(View.GONE);
            view.moreFollowView.setVisibility(View.VISIBLE);
            String text = String.format(ResTools.getUCString(R.string.comment_more_follow), restNum);
            view.moreFollowView.setText(text);
        }
        else
        {
            view.moreFollowView.setVisibility(View.GONE);
            if (followNum > 0)
            {
                view.contentBottomView.setVisibility(View.VISIBLE);
            }
            else
            {
                view.contentBottomView.setVisibility(View.GONE);
            }
        }

        // Must not exceed the one slot CommentItemView2 creates in each of its lists, or the
        // get(i) calls below would go out of range.
        final int FOLLOW_COUNT = 1;
        int showNum = Math.min(followNum, FOLLOW_COUNT);
        for (int i = 0, size = FOLLOW_COUNT; i < size; i++)
        {
            if (i < showNum)
            {
                String content = ((CommentData) model.tags.get(i)).content;
                String key = EmotionHelper.extractEmotionKey(content);
                if (StringUtils.isNotEmpty(key))
                {
                    // The emotion key is cut from the end of the text together with two more
                    // characters. Example: content of length 20 with a 6-character key keeps its
                    // first 12 characters. Content shorter than the key plus two is left
                    // unchanged.
                    if (content != null && content.length() >= key.length() + 2)
                    {
                        content = content.substring(0, content.length() - key.length() - 2);
                    }
                    ((ChatImageView) view.imageViews.get(i)).setVisibility(View.VISIBLE);
                    // The image address is a stored string value followed by the key.
                    String url = DeviceStore.getStringValue("0372E230B06A452D63479BD165FC075A") + key;
                    ((ChatImageView) view.imageViews.get(i)).setImageUrl(url);
                }
                else
                {
                    ((ChatImageView) view.imageViews.get(i)).setVisibility(View.GONE);
                }
                EmojiParser.getInstance().showEmojiText(((CommentData) model.tags.get(i)).summary, (TextView) view.nicknameViews.get(i));
                EmojiParser.getInstance().showEmojiText(content, (TextView) view.contentViews.get(i));
                // The flag is saved in the view so its theme handler can recolor the nickname
                // later without the data.
                final boolean isLiked = ((CommentData) model.tags.get(i)).read;
                view.likedFlags.set(i, Boolean.valueOf(isLiked));
                ((TextView) view.nicknameViews.get(i)).setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(content))
                {
                    ((TextView) view.contentViews.get(i)).setVisibility(View.VISIBLE);
                }
                else
                {
                    ((TextView) view.contentViews.get(i)).setVisibility(View.GONE);
                }
                if (isLiked)
                {
                    ((TextView) view.nicknameViews.get(i)).setTextColor(ResTools.getColor("constant_yellow"));
                }
                else
                {
                    ((TextView) view.nicknameViews.get(i)).setTextColor(ResTools.getColor("default_gray50"));
                }
            }
            else
            {
                ((TextView) view.nicknameViews.get(i)).setVisibility(View.GONE);
                ((TextView) view.contentViews.get(i)).setVisibility(View.GONE);
                ((ChatImageView) view.imageViews.get(i)).setVisibility(View.GONE);
            }
        }

        // The action bar shows the comment itself; the steps above only handle its first reply.
        view.actionBar.bindComment(model);
        return convertView;
    }
}
