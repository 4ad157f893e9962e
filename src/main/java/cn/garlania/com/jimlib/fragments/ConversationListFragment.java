/*
 * On a conversation tap, runs the library's own handling first. Then, only if the item's info is
 * an EMConversation, it opens ChatAct with that conversation's id in the "conversationId" extra;
 * other items get just the default handling.
 */
package cn.garlania.com.jimlib.fragments;

import android.content.Intent;
import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.telnenix.master.activity.chat.ChatAct;

/** The user's chat conversations; a tap opens the chat with that user. */
public class ConversationListFragment extends EaseConversationListFragment {

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Object info = conversationListLayout.getItem(position).getInfo();
        if (info instanceof EMConversation) {
            Intent intent = new Intent(getActivity(), ChatAct.class);
            intent.putExtra("conversationId", ((EMConversation) info).conversationId());
            startActivity(intent);
        }
    }
}
